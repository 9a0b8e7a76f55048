/*
 * Retrofit calls for the home page's banner ads and featured packages, each returning the raw
 * JsonObject through an Observable.
 */
package com.fennefen.base.api

import com.google.gson.JsonObject
import io.reactivex.Observable
import retrofit2.http.GET
import retrofit2.http.Query

/**
 * getFeatureList sends the screen width as the width query.
 */
interface AdApiService {
    /**
     * 首页广告
     * 返回 {code:"0", contents:[Banner]}
     */
    @GET("Interface/Advertisement?type=10001")
    fun getBannerList(): Observable<JsonObject>

    /**
     * 首页精选专题
     * 参数：屏幕宽度；返回 PACKAGE_RSP.PACKAGE[Featured]
     */
    @GET("Interface/Featured?type=10002")
    fun getFeatureList(@Query("width") width: Int): Observable<JsonObject>
}
