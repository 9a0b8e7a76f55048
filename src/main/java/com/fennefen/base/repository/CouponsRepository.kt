/*
 * Loads the user's coupons and checks a single coupon code by building network-bound resources,
 * each exposed as LiveData of Resource. Both requests send the injected user ID. Both then read
 * the coupon array from the JSON body under USER_INFO_RSP and then USER_COUPONS, and parse it with
 * Gson.
 */
package com.fennefen.base.repository

import android.arch.lifecycle.LiveData
import com.google.gson.Gson
import com.google.gson.JsonObject
import com.google.gson.reflect.TypeToken
import com.fennefen.base.api.CouponsApiService
import com.fennefen.base.db.dao.CouponDao
import com.fennefen.base.model.Coupon
import com.fennefen.basiclib.model.Resource
import com.fennefen.basiclib.scope.UserScope
import com.fennefen.basiclib.util.lifecycle.RateLimiter
import com.fennefen.basiclib.util.lifecycle.rxjava.trans2ResponseLiveData
import com.fennefen.basiclib.util.logging.createNetworkBoundResourceLiveData
import com.fennefen.core.util.commonProcess
import java.util.concurrent.TimeUnit
import javax.inject.Inject
import javax.inject.Named

@UserScope
class CouponsRepository @Inject constructor(
    private val couponsApiService: CouponsApiService,
    private val couponsDao: CouponDao,
    @Named("KEY_USER_ID") private val userId: String
) {
    private val rateLimit = RateLimiter<String>(10, TimeUnit.MINUTES)

    fun loadCoupons(force: Boolean = false): LiveData<Resource<List<Coupon>>> =
        createNetworkBoundResourceLiveData<List<Coupon>, JsonObject> {
            commonProcess()
            onCreateCall {
                couponsApiService.getCouponList(userId).trans2ResponseLiveData()
            }
            processResultType {
                // If the body, the object or the array is missing, the result is null rather than
                // an empty list. Only a Gson parse failure yields an empty list.
                val result = it.body ?: return@processResultType null
                val userInfo = result.getAsJsonObject("USER_INFO_RSP") ?: return@processResultType null
                val couponArray = userInfo.getAsJsonArray("USER_COUPONS") ?: return@processResultType null
                // The TypeToken keeps the generic element type, so Gson builds Coupon elements
                // instead of untyped maps.
                val type = object : TypeToken<ArrayList<Coupon>>() {}.type
                try {
                    Gson().fromJson<ArrayList<Coupon>>(couponArray, type)
                } catch (e: Exception) {
                    emptyList<Coupon>()
                }
            }
        }

    fun verifyCoupon(coupon: Coupon): LiveData<Resource<Coupon>> =
        createNetworkBoundResourceLiveData<Coupon, JsonObject> {
            commonProcess()
            onCreateCall {
                // A coupon with a null code is sent with an empty string, so the request is still
                // made.
                couponsApiService.verifyCoupon(userId, coupon.code ?: "").trans2ResponseLiveData()
            }
            processResultType {
                val result = it.body ?: return@processResultType null
                val userInfo = result.getAsJsonObject("USER_INFO_RSP") ?: return@processResultType null
                val couponArray = userInfo.getAsJsonArray("USER_COUPONS") ?: return@processResultType null
                val type = object : TypeToken<ArrayList<Coupon>>() {}.type
                // The verified coupon is the first entry of the returned list
                try {
                    // If parsing fails or the list is empty, firstOrNull makes the result null,
                    // the same as when the body is missing.
                    Gson().fromJson<ArrayList<Coupon>>(couponArray, type)
                } catch (e: Exception) {
                    emptyList<Coupon>()
                }.firstOrNull()
            }
        }

}
