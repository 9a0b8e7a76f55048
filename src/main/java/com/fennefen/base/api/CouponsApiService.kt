/*
 * Retrofit endpoints for the coupon interface: both calls share one path, told apart by a fixed
 * type query, and emit the raw JSON reply as an RxJava Observable.
 */
package com.fennefen.base.api

import com.google.gson.JsonObject
import io.reactivex.Observable
import retrofit2.http.GET
import retrofit2.http.Query

interface CouponsApiService {
    /**
     * 优惠券列表
     * 参数：用户ID
     */
    @GET("Interface/MyCoupons?type=13001")
    fun getCouponList(@Query("userId")userId:String):Observable<JsonObject>

    /**
     * 验证优惠券
     * 参数：用户ID，优惠券Code
     */
    @GET("Interface/MyCoupons?type=13002")
    fun verifyCoupon(@Query("userId")userId:String, @Query("code")code:String):Observable<JsonObject>
}
