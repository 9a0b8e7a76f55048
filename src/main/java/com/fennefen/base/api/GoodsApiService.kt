/*
 * Retrofit calls for the goods list, goods detail, classifications, the cart and favourites, each
 * returning the raw JsonObject through an Observable. A nullable query such as order or brand is
 * left out of the URL by Retrofit when it is null, while an empty string is still sent as an empty
 * value, e.g. "order=". A List query is written once per element, so cartIds ["a","b"] becomes
 * cartIds=a&cartIds=b and an empty list adds nothing.
 */
package com.fennefen.base.api

import com.google.gson.JsonObject
import io.reactivex.Observable
import retrofit2.http.GET
import retrofit2.http.Query

/**
 * Paged calls take pageNum, and the caller reads PAGE_INFO to learn about further pages. Cart
 * calls that change a row need both the cart id and the user id; the count sent to
 * replaceShoppingCartGoodsCount is the new quantity as given, not a change to add. The reply
 * formats named in each comment are what the repositories parse.
 */
interface GoodsApiService {
    /**
     * 商品列表
     * 参数：页码，价格排序（"asc"/"desc"，空为按上架时间），品牌名（空为全部）；
     * 返回 PAGE_INFO，PACKAGE_RSP.PACKAGE[Featured]
     */
    @GET("Interface/ProductList?type=11001")
    fun getGoodsList(@Query("pageNum") pageNum: Int, @Query("order") order: String?,
                     @Query("brand") brand: String?): Observable<JsonObject>

    /**
     * 商品详情
     * 参数：商品ID；返回 PRODUCT_RSP（GoodsInfo）
     */
    @GET("Interface/ProductDetail?type=11002")
    fun getGoodsInfo(@Query("goodsId") goodsId: String): Observable<JsonObject>

    /**
     * 分类列表
     * 返回 PACKAGE_RSP.PACKAGE[SecondType]
     */
    @GET("Interface/Classification?type=11003")
    fun getClassification(): Observable<JsonObject>

    /**
     * 购物车列表
     * 参数：用户ID；返回 USER_INFO_RSP.USER_CART[CartGoods]
     */
    @GET("Interface/ShoppingCart?type=12001")
    fun getShoppingCartList(@Query("userId") userId: String): Observable<JsonObject>

    /**
     * 加入购物车
     * 参数：用户ID，商品ID
     */
    @GET("Interface/ShoppingCart?type=12002")
    fun addShoppingCart(@Query("userId") userId: String, @Query("goodsId") goodsId: String): Observable<JsonObject>

    /**
     * 修改购物车商品数量
     * 参数：购物车ID，用户ID，数量
     */
    @GET("Interface/ShoppingCart?type=12003")
    fun replaceShoppingCartGoodsCount(@Query("cartId") cartId: String, @Query("userId") userId: String,
                                      @Query("count") count: Int): Observable<JsonObject>

    /**
     * 删除购物车商品
     * 参数：用户ID，购物车ID列表
     */
    @GET("Interface/ShoppingCart?type=12004")
    fun deleteCartGoods(@Query("userId") userId: String, @Query("cartIds") cartIds: List<String>): Observable<JsonObject>

    /**
     * 收藏列表
     * 参数：页码，用户ID；返回 PAGE_INFO，PACKAGE_RSP.PACKAGE[CollectGoodsInfo]
     */
    @GET("Interface/MyCollect?type=12101")
    fun getCollectGoodsList(@Query("pageNum") pageNum: Int, @Query("userId") userId: String): Observable<JsonObject>

    /**
     * 收藏商品
     * 参数：用户ID，商品ID列表
     */
    @GET("Interface/MyCollect?type=12102")
    fun collectGoodsInfo(@Query("userId") userId: String, @Query("goodsIds") goodsIds: List<String>): Observable<JsonObject>
}
