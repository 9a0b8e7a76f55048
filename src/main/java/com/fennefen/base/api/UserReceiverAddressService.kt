package com.fennefen.base.api

import com.google.gson.JsonObject
import io.reactivex.Observable
import retrofit2.http.GET
import retrofit2.http.Query

/**
 * Every call answers with the user's whole address list in USER_INFO_RSP.ADDRESS[Address].
 */
interface UserReceiverAddressService {
    /**
     * 收货地址列表
     */
    @GET("Interface/MyAddress?type=15001")
    fun getAddressList(@Query("userId") userId: String): Observable<JsonObject>

    /**
     * 新增收货地址
     * 参数：用户ID，收货人，电话，地址，默认标记（"1" 为默认）
     */
    @GET("Interface/MyAddress?type=15002")
    fun addAddress(@Query("userId") userId: String, @Query("contact") contact: String?,
                   @Query("phone") phone: String?, @Query("address") address: String?,
                   @Query("mark") mark: String?): Observable<JsonObject>

    /**
     * 修改收货地址
     */
    @GET("Interface/MyAddress?type=15003")
    fun updateAddress(@Query("userId") userId: String, @Query("id") id: String,
                      @Query("contact") contact: String?, @Query("phone") phone: String?,
                      @Query("address") address: String?, @Query("mark") mark: String?): Observable<JsonObject>

    /**
     * 删除收货地址
     */
    @GET("Interface/MyAddress?type=15004")
    fun deleteAddress(@Query("userId") userId: String, @Query("id") id: String): Observable<JsonObject>

    /**
     * 设为默认地址
     */
    @GET("Interface/MyAddress?type=15005")
    fun setDefaultAddress(@Query("userId") userId: String, @Query("id") id: String): Observable<JsonObject>
}
