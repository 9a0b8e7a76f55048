/*
 * Serves the featured list as a network-bound resource. It reads cached rows from FeaturedDao,
 * fetches remotely when needed, and has SuccessCodeFilter judge the response. processData extracts
 * the list, which is then filtered and replaces the stored rows.
 */
package com.fennefen.base.repository

import android.arch.lifecycle.LiveData
import com.blankj.utilcode.util.ScreenUtils
import com.google.gson.Gson
import com.google.gson.JsonObject
import com.fennefen.base.api.AdApiService
import com.fennefen.base.db.dao.FeaturedDao
import com.fennefen.base.model.Featured
import com.fennefen.basiclib.model.Resource
import com.fennefen.basiclib.scope.AppScope
import com.fennefen.basiclib.util.ObjectUtils
import com.fennefen.basiclib.util.lifecycle.RateLimiter
import com.fennefen.basiclib.util.lifecycle.rxjava.trans2ResponseLiveData
import com.fennefen.basiclib.util.logging.createNetworkBoundResource
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers
import java.util.concurrent.TimeUnit
import javax.inject.Inject

@AppScope
class FeatureRepository @Inject constructor(private val adApiService: AdApiService,
                                            private val featuredDao: FeaturedDao) {

    /**
     * This is the sole key handed to rateLimit, so every loadFeature call shares one limiter
     * entry.
     */
    private val key = Object()

    private val rateLimit = RateLimiter<Any>(10, TimeUnit.MINUTES)

    fun loadFeature(forceRequest: Boolean = false): LiveData<Resource<List<Featured>>> {
        return createNetworkBoundResource<List<Featured>, JsonObject> {
            onLoadFromDb { featuredDao.queryRecentFeatured() }

            // Infix or evaluates every operand, so the rate limiter is queried on each load even
            // when the cache is empty or forceRequest is set.
            onShouldFetch { ObjectUtils.isEmpty(it) or rateLimit.shouldFetch(key) or forceRequest }

            onCreateCall {
                // The screen width goes with the request; the call runs on the io scheduler and is
                // observed on the main thread.
                adApiService.getFeatureList(ScreenUtils.getScreenWidth())
                        .subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .trans2ResponseLiveData()
            }

            onSaveCallResult { _, resultData ->
                try {
                    // Rows are cleared before inserting, so the table keeps only the latest
                    // result; saving counts as successful only when the insert returns a non-empty
                    // result, and any exception gives false.
                    featuredDao.deleteAllFeatured()
                    featuredDao.insertFeatured(resultData).isNotEmpty()
                } catch (e: Exception) {
                    false
                }
            }

            // Only items whose subject is "1" are returned, and only those are stored.
            processResultType {
                processData(it.body).filter { item -> item.subject == "1" }
            }

            processRequestSuccess(SuccessCodeFilter)
        }.asLiveData
    }

    private fun processData(originData: JsonObject?) = originData?.run {
        // A missing PACKAGE_RSP, or a value that is not an object, throws here and becomes null.
        try {
            get("PACKAGE_RSP").asJsonObject.get("PACKAGE")
        } catch (e: Exception) {
            null
        }
    }.run {
        try {
            // Gson yields null for a null element, and orEmpty turns every failure into an empty
            // list; e.g. a body lacking PACKAGE_RSP gives [].
            Gson().fromJson<List<Featured>>(this, FeatureListTypeToken().type)
        } catch (e: Exception) {
            null
        }
    }.orEmpty()
}
