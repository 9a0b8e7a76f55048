/*
 * Because the @GET path is an absolute URL, Retrofit ignores the base URL, and the body arrives as
 * one String.
 */
package com.fennefen.base.api

import io.reactivex.Observable
import retrofit2.http.GET

interface OriginTextService {
    /**
     * 活动文案
     */
    @GET("http://pic.shop.example/soushuo.txt")
    fun getActiveDemand():Observable<String>

}
