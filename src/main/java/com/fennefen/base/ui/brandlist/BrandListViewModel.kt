/*
 * Keeps one LiveData, brands, for the screen to observe while the source behind it changes. Each
 * loadBrands call asks GoodsRepository for a fresh brand load and makes brands follow only that
 * load. The first load starts in init.
 */
package com.fennefen.base.ui.brandlist

import android.arch.lifecycle.LiveData
import android.arch.lifecycle.MediatorLiveData
import android.arch.lifecycle.ViewModel
import com.fennefen.base.model.Brand
import com.fennefen.base.repository.GoodsRepository
import com.fennefen.basiclib.model.Resource
import com.fennefen.basiclib.util.lifecycle.removeAllResource
import javax.inject.Inject

/**
 * The watch brands of the brand list (the brand list screen and the filter drawer): the brands in
 * list order, and the section title (A-Z) that starts at each list index.
 */
class BrandListViewModel @Inject constructor(private val goodsRepository: GoodsRepository) : ViewModel() {

    val brands: LiveData<Resource<Pair<Map<Int, String>, List<Brand>>>> =
        MediatorLiveData<Resource<Pair<Map<Int, String>, List<Brand>>>>()

    init {
        loadBrands()
    }

    /**
     * Loads the brands again; brands follows the new load, which is returned for its status.
     */
    fun loadBrands(): LiveData<Resource<Pair<Map<Int, String>, List<Brand>>>> {
        val source = goodsRepository.loadBrandList()
        (brands as MediatorLiveData).apply {
            // Earlier loads are detached first, so a late result of an old load cannot overwrite
            // the new one.
            removeAllResource()
            addSource(source) { value = it }
        }
        return source
    }
}
