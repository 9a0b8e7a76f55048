/*
 * Supplies the banner list as LiveData of Resource by combining the local banner table with the ad
 * API through a network-bound resource builder. Cached rows are loaded first. A fetch runs when
 * the cache is null or empty, the rate-limit window allows it, or the caller forces it. A reply
 * counts only when its code field is "0". Its contents are then parsed into banners and replace
 * every stored row.
 */
package com.fennefen.base.repository

import android.arch.lifecycle.LiveData
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import com.fennefen.base.api.AdApiService
import com.fennefen.base.db.dao.BannerDao
import com.fennefen.base.model.Banner
import com.fennefen.basiclib.model.Resource
import com.fennefen.basiclib.scope.AppScope
import com.fennefen.basiclib.util.ObjectUtils
import com.fennefen.basiclib.util.lifecycle.RateLimiter
import com.fennefen.basiclib.util.lifecycle.rxjava.trans2ResponseLiveData
import com.fennefen.basiclib.util.logging.createNetworkBoundResourceLiveData
import java.util.concurrent.TimeUnit
import javax.inject.Inject

@AppScope
class BannerRepository @Inject constructor(private val adApiService: AdApiService,private val bannerDao: BannerDao) {


    /**
     * The single shared key gives all loadBanner calls one common 10-minute window, not a window
     * per caller.
     */
    private val key=Any()
    private val rateLimit= RateLimiter<Any>(10, TimeUnit.MINUTES)

    fun loadBanner(forceRequest:Boolean=false):LiveData<Resource<List<Banner>>> = createNetworkBoundResourceLiveData {
        onLoadFromDb { bannerDao.queryAllBanner() }
        // Every existing row is deleted before the insert, so stale banners never mix with new
        // ones. The save reports success only when insertBanner returns a non-empty result, so an
        // empty parsed list clears the table and reports false.
        onSaveCallResult { _, resultData ->
            bannerDao.deleteAllBanner()
            bannerDao.insertBanner(resultData).isNotEmpty()
        }
        onShouldFetch {
            // `or` does not short-circuit, so the rate limiter is asked even when the cache is
            // empty or forceRequest is set.
            ObjectUtils.isNullOrEmpty(it)  or rateLimit.shouldFetch(key) or forceRequest
        }
        onCreateCall { adApiService.getBannerList().trans2ResponseLiveData() }
        // A missing body, a missing code field or any other value fails the request, so nothing is
        // parsed or saved.
        processRequestSuccess { response -> response.body?.get("code")?.asString == "0" }
        processResultType {
            val contents = it.body?.get("contents")
            var data=listOf<Banner>()
            try {
                // The TypeToken keeps the ArrayList<Banner> element type, which Gson needs to
                // build Banner objects rather than generic maps.
                data= Gson().fromJson<ArrayList<Banner>>(contents, object : TypeToken<ArrayList<Banner>>() {}.type)
            } catch (e: Exception) {
                // unparsable or missing contents yield an empty list
            }

            data
        }
    }

}
