/*
 * Loads paged goods lists from GoodsRepository and exposes the newest page info and items through
 * data. Each load, whether a refresh or the next page, makes a new repository LiveData the source
 * of data and returns that same stream so the caller can follow its Resource states. filter and
 * reverseByPrice are read at load time, so they must be set before a load.
 */
package com.fennefen.base.ui.goodsmainlist

import android.arch.lifecycle.LiveData
import android.arch.lifecycle.MediatorLiveData
import android.arch.lifecycle.MutableLiveData
import android.arch.lifecycle.ViewModel
import com.fennefen.base.model.Featured
import com.fennefen.base.repository.GoodsRepository
import com.fennefen.basiclib.model.Resource
import com.fennefen.basiclib.util.lifecycle.createEmptyLiveData
import com.fennefen.basiclib.util.lifecycle.map
import com.fennefen.basiclib.util.lifecycle.removeAllResource
import com.fennefen.core.model.PageInfo
import com.fennefen.core.model.ParamGoodsFilter
import javax.inject.Inject

class GoodMainListViewModel @Inject constructor(private val goodsRepository: GoodsRepository) : ViewModel() {

    val data: LiveData<Pair<PageInfo, List<Featured>>> = MediatorLiveData()
    var filter: MutableLiveData<ParamGoodsFilter>? = null
    //价格排序
    var reverseByPrice: Boolean? = null

    /**
     * A refresh always loads page 1, and the flag only sets force.
     */
    fun refreshGoodsInfoList(refresh: Boolean = true) = loadGoodsInfoList(force = refresh)

    fun loadMoreGoodsInfoList(): LiveData<Resource<Any?>> =
            data.value
                    ?.first
                    .let {
                        // Paging stops when next equals pages or nothing is loaded yet. A next
                        // that is not a number falls back to page 2.
                        if (it != null && it.next != it.pages) {
                            loadGoodsInfoList(it.next.toIntOrNull() ?: 2, true)
                        } else {
                            createEmptyLiveData<Any>("没有商品列表")
                        }
                    }


    private fun loadGoodsInfoList(pageNum: Int = 1, force: Boolean = false): LiveData<Resource<Any?>> {
        val src =
                goodsRepository.getGoodsInfoList(pageNum, force, reverseByPrice, filter?.value).map(EmptyResultMapper)
        (data as MediatorLiveData)
                .apply {
                    removeAllResource()
                    addSource(src) {
                        // Only resources with non-null data update data, so emissions without data
                        // keep the last page shown.
                        it?.data?.let(this::postValue)
                    }
                }
        // This cast is needed because src is typed as Resource<Pair<PageInfo, List<Featured>>>.
        @Suppress("UNCHECKED_CAST")
        return src as LiveData<Resource<Any?>>
    }

    /**
     * Passes each emission through emptyMsg with the message, and a null resource stays null.
     */
    private object EmptyResultMapper : ((Resource<Pair<PageInfo, List<Featured>>>?) -> Resource<Pair<PageInfo, List<Featured>>>?) {
        override fun invoke(it: Resource<Pair<PageInfo, List<Featured>>>?) = it?.emptyMsg("没有商品列表")
    }
}
