/*
 * Loads banner and featured lists from two repositories and merges them into one JSONArray page
 * description, plus a stream holding only the first banner. _homePageData listens to both
 * repository LiveData, and every emission from either calls combineData. combineData rebuilds the
 * whole array on an io worker and posts it with a combined status. Loading starts at construction
 * through init; refresh detaches the old sources before reloading with needRefresh true.
 */
package com.fennefen.base.ui.homepage

import android.arch.lifecycle.LiveData
import android.arch.lifecycle.MediatorLiveData
import android.arch.lifecycle.ViewModel
import com.fennefen.base.model.Banner
import com.fennefen.base.model.Featured
import com.fennefen.base.repository.BannerRepository
import com.fennefen.base.repository.FeatureRepository
import com.fennefen.base.ui.homepage.cards.HomePageCardBuilder
import io.reactivex.schedulers.Schedulers
import com.fennefen.basiclib.model.Resource
import com.fennefen.basiclib.model.ResourceStatus
import com.fennefen.basiclib.model.isCompleted
import com.fennefen.basiclib.model.isSuccess
import org.json.JSONArray
import javax.inject.Inject

class HomePageViewModel @Inject constructor(private val bannerRepository: BannerRepository, private val featureRepository: FeatureRepository, private val dataPresenter: HomePageCardBuilder) : ViewModel() {

    /**
     * Reassigned by every loadData; combineData always reads whichever instances are current.
     */
    private lateinit var banner: LiveData<Resource<List<Banner>>>
    private lateinit var feature: LiveData<Resource<List<Featured>>>
    private val _homePageData = MediatorLiveData<Resource<JSONArray>>()
    val homePageData: LiveData<Resource<JSONArray>>
        get() = _homePageData
    private val _bannerData = MediatorLiveData<Resource<Banner>>()
    val bannerData: LiveData<Resource<Banner>>
        get() = _bannerData

    init {
        loadData()
    }

    private fun loadData(needRefresh: Boolean = false) {
        banner = bannerRepository.loadBanner(needRefresh)
        feature = featureRepository.loadFeature(needRefresh)
        // The emitted value is ignored; combineData reads both sources' current values, so an
        // update from either rebuilds the page from the latest of both.
        _homePageData.addSource(banner) {
            combineData()
        }
        _homePageData.addSource(feature) {
            combineData()
        }

        // Exposes the first banner with the state of the whole banner request
        _bannerData.addSource(banner) {
            // A successful banner list [a, b] becomes success with a. An empty list gives null
            // data, and a null emission is reported as loading.
            _bannerData.value = Resource(it?.status ?: ResourceStatus.STATUS_LOADING, it?.msg, it?.data?.firstOrNull(), it?.error)
        }
    }

    // Rebuilds the page list from banner and feature data on a background worker
    private fun combineData() {
        // Each call gets a new worker. The lock on the shared builder keeps concurrent rebuilds
        // from interleaving. postValue is used because this runs off the main thread.
        Schedulers.io().createWorker().schedule(Runnable {
            synchronized(dataPresenter) {
                val ja = JSONArray()
                dataPresenter.addBannerData(ja, banner.value?.data)
                dataPresenter.addFeatureData(ja, feature.value?.data)
                dataPresenter.addCenterTitleData(ja)
                dataPresenter.addWatchBrandData(ja)

                // If banner succeeded but feature is still loading, the result is loading with the
                // partial array. If both completed and one failed, the result is an error that
                // prefers banner's error over feature's.
                val isCompleted = banner.value.isCompleted() and feature.value.isCompleted()
                val isSuccess = feature.value.isSuccess() and banner.value.isSuccess()

                val result = when {
                    isCompleted -> when {
                        isSuccess -> Resource.success(ja)
                        else -> Resource.error(banner.value?.error ?: feature.value?.error, ja)
                    }
                    else -> Resource.loading("", ja)
                }

                _homePageData.postValue(result)
            }

        })
    }


    fun refresh() {
        // The old sources are removed first so they can no longer trigger combineData after the
        // new ones are attached.
        _homePageData.run {
            removeSource(banner)
            removeSource(feature)
            // The reload shows as loading at once, before the new sources post anything.
            value = Resource.loading("", value?.data)
        }
        _bannerData.removeSource(banner)
        loadData(true)
    }
}
