/*
 * Holds the favourited goods list for the screen as page info plus items, loaded through
 * UserGoodsRepository. Each load returns its own Resource stream for status display and also
 * copies every payload that carries data into one shared LiveData, so observers of data see the
 * latest page from whichever request produced it.
 */
package com.fennefen.base.ui.collectgoodslist

import android.arch.lifecycle.LiveData
import android.arch.lifecycle.MediatorLiveData
import android.arch.lifecycle.ViewModel
import com.fennefen.base.model.CollectGoodsInfo
import com.fennefen.base.repository.UserGoodsRepository
import com.fennefen.basiclib.model.Resource
import com.fennefen.basiclib.scope.UserScope
import com.fennefen.basiclib.util.lifecycle.map
import com.fennefen.basiclib.util.lifecycle.removeAllResource
import com.fennefen.core.model.PageInfo
import javax.inject.Inject

@UserScope
class CollectGoodsListViewModel @Inject constructor(
        private val userGoodsRepository: UserGoodsRepository
): ViewModel() {
    /**
     * Typed as LiveData so callers can only observe it; loadCollectGoodsList casts it back to the
     * MediatorLiveData it is and feeds it.
     */
    val data: LiveData<Pair<PageInfo, List<CollectGoodsInfo>>> = MediatorLiveData()

    /**
     * 加载数据
     */
    fun loadCollectGoodsList(pageNum: Int = 1, forceRequest: Boolean = false): LiveData<Resource<Pair<PageInfo, List<CollectGoodsInfo>>>> {
        // By default this loads page 1 without forcing a request; the returned stream carries
        // every Resource state, while data only receives payloads.
        return userGoodsRepository.loadCollectGoodsList(pageNum, forceRequest).map { it?.emptyMsg("没有收藏商品") }.apply {
            val mediator = data as MediatorLiveData<Pair<PageInfo, List<CollectGoodsInfo>>>
            mediator.removeAllResource()
            // Only resources with non-null data are posted, so a resource without data leaves the
            // previous list in place; postValue delivers the value on the main thread later.
            mediator.addSource(this) { resource ->
                resource?.data?.let { mediator.postValue(it) }
            }

        } as LiveData<Resource<Pair<PageInfo, List<CollectGoodsInfo>>>>
    }
}
