/*
 * Retrofit calls for placing, listing and paying orders. Null name, phone, address or notes are
 * left out of the URL, and each cart or coupon id becomes its own repeated query.
 */
package com.fennefen.base.api

import com.google.gson.JsonObject
import io.reactivex.Observable
import retrofit2.http.GET
import retrofit2.http.Query

/**
 * requestOrderList's status is not nullable, so OrderStatus.ALL sends "status=" with an empty
 * value while WAIT_TO_PAY sends "status=0". getPayOrder needs the order id that postOrder returned
 * in ORDER_INFO, so the two calls run in that order.
 */
interface OrderApiService {
    /**
     * 下单
     * 参数：用户ID，购物车ID列表，优惠券ID列表，收货人，电话，地址，备注；
     * 返回 USER_INFO_RSP.ORDER_INFO[Order]
     */
    @GET("Interface/MyOrder?type=14001")
    fun postOrder(@Query("userId") userId: String, @Query("cartIds") cartIds: List<String>,
                  @Query("couponIds") couponIds: List<String>, @Query("name") name: String?,
                  @Query("phone") phone: String?, @Query("address") address: String?,
                  @Query("notes") notes: String?): Observable<JsonObject>

    /**
     * 订单列表
     * 参数：页码，用户ID，订单状态（Order.OrderStatus.status，空为全部）；
     * 返回 PAGE_INFO，USER_INFO_RSP.ORDER_INFO[Order]
     */
    @GET("Interface/MyOrder?type=14002")
    fun requestOrderList(@Query("pageNum") pageNum: Int, @Query("userId") userId: String,
                         @Query("status") status: String): Observable<JsonObject>

    /**
     * 支付请求
     * 参数：用户ID，订单ID，支付方式（PayType.value）；返回 USER_INFO_RSP.ORDER_RESULT
     */
    @GET("Interface/MyOrder?type=14003")
    fun getPayOrder(@Query("userId") userId: String, @Query("orderId") orderId: String,
                    @Query("payType") payType: String): Observable<JsonObject>
}
