/*
 * Builds the order, order-list and payment-request flows for the signed-in user. Each flow is a
 * `LiveData<Resource<...>>` assembled with `createNetworkBoundResourceLiveData`, which wires
 * together four pieces: an optional Room read, an `OrderApiService` call, an optional save step,
 * and a parser. The private parser objects at the bottom turn the `USER_INFO_RSP` JSON body into
 * typed results. The injected `userId` is sent with every request. One shared `RateLimiter`
 * decides, together with the cache and the `force` flag, when list queries go to the network.
 */
package com.fennefen.base.repository

import android.arch.lifecycle.LiveData
import com.google.gson.Gson
import com.google.gson.JsonObject
import com.google.gson.reflect.TypeToken
import com.fennefen.base.api.OrderApiService
import com.fennefen.base.db.dao.CartGoodsDao
import com.fennefen.base.db.dao.OrderDao
import com.fennefen.base.model.CartGoods
import com.fennefen.base.model.Coupon
import com.fennefen.base.model.Order
import com.fennefen.basiclib.api.ApiResponse
import com.fennefen.basiclib.model.Resource
import com.fennefen.basiclib.scope.UserScope
import com.fennefen.basiclib.util.ObjectUtils
import com.fennefen.basiclib.util.lifecycle.NullLiveData
import com.fennefen.basiclib.util.lifecycle.RateLimiter
import com.fennefen.basiclib.util.lifecycle.map
import com.fennefen.basiclib.util.lifecycle.rxjava.trans2ResponseLiveData
import com.fennefen.basiclib.util.logging.createNetworkBoundResourceLiveData
import com.fennefen.core.model.PageInfo
import com.fennefen.core.service.Address
import com.fennefen.core.service.PayType
import com.fennefen.core.service.WeChatPayOrder
import com.fennefen.core.util.commonProcess
import com.fennefen.core.util.optPageInfo
import java.util.ArrayList
import java.util.concurrent.TimeUnit
import javax.inject.Inject
import javax.inject.Named

@UserScope
class OrderRepository @Inject constructor(
    private val orderApiService: OrderApiService,
    private val orderDao: OrderDao,
    private val cartGoodsDao: CartGoodsDao,
    @Named("KEY_USER_ID") private val userId: String
) {
    /**
     * Shared by both list loaders. Entries are keyed by string, so the all-orders key and each
     * per-status key run separate 10-minute windows.
     */
    private val rateLimit = RateLimiter<Any>(10L, TimeUnit.MINUTES)

    /**
     * There is no `onLoadFromDb` step, so this flow only posts the order and stores what the
     * server returns.
     */
    fun placeOrder(
        cartGoods: List<CartGoods>,
        address: Address,
        coupon: List<Coupon>,
        notes: String? = null
    ): LiveData<Resource<List<Order>>> {
        return createNetworkBoundResourceLiveData<List<Order>, JsonObject> {
            commonProcess()

            // The cart rows removed are the ones passed in, not ones read back from the response.
            // The new orders come from `AllOrderListParser`, so an unparseable body inserts an
            // empty list.
            onSaveCallResult { _, resultData ->
                cartGoodsDao.delete(cartGoods)
                orderDao.insert(resultData)
                false
            }

            onCreateCall {
                // Ids keep input order, and duplicates are sent as given.
                val cartIds = ArrayList<String>(cartGoods.size)
                cartGoods.forEach {
                    cartIds.add(it.cartId)
                }
                val couponIds = ArrayList<String>(coupon.size)
                coupon.forEach {
                    couponIds.add(it.id)
                }

                orderApiService.postOrder(
                    userId,
                    cartIds,
                    couponIds,
                    address.contact,
                    address.phone,
                    address.detail,
                    notes
                ).trans2ResponseLiveData()
            }

            // The result here is a bare list, unlike the list loaders, which also return a
            // `PageInfo`.
            processResultType(AllOrderListParser::parseOrders)
        }
    }

    fun loadOrderList(
        pageNum: Int,
        force: Boolean = false,
        status: Order.OrderStatus
    ): LiveData<Resource<Pair<PageInfo, List<Order>>>> {
        // `ALL` takes a separate path with its own cache query, rate-limit key and delete rule.
        if (status == Order.OrderStatus.ALL) {
            return loadAllOrderList(pageNum, force)
        }

        // Only page 1 shows cached rows and clears old ones. Later pages stream from the network
        // and are added to the table.
        val readFromDb = pageNum == 1
        return createNetworkBoundResourceLiveData<
                Pair<PageInfo, List<Order>>, JsonObject
                > {
            commonProcess()

            onLoadFromDb {
                if (readFromDb) {
                    // Cached data carries a default `PageInfo`, since paging details exist only in
                    // server responses. A null query result becomes an empty list.
                    orderDao.queryByStatus(status.status)
                        .map { PageInfo() to (it ?: emptyList<Order>()) }
                } else NullLiveData()
            }

            onCreateCall {
                orderApiService.requestOrderList(
                    pageNum,
                    userId,
                    status.status
                ).trans2ResponseLiveData()
            }

            // Kotlin's infix or evaluates both sides, so shouldFetch runs and is keyed per status
            // even when the cached list is empty or force is set.
            onShouldFetch {
                (ObjectUtils.isEmpty(it) or rateLimit.shouldFetch("loadOrderList,status=${status.status}"))
                        .or(force)
            }

            onSaveCallResult { _, resultData ->
                // For the first page, delete the data by status
                if (readFromDb) {
                    // For example, after refreshing page 1 of one status, only that status's rows
                    // are replaced. Rows cached for other statuses stay.
                    orderDao.deleteByStatus(status.status)
                }

                orderDao.insert(resultData.second)
                false
            }

            // Page info is read from the body. If it is missing, a default `PageInfo()` is used.
            processResultType(StatusOrderListParser::parseOrders)

            // hasNoOrders returns true when the parsed list is null or empty.
            processResultEmpty(StatusNoOrdersFilter::hasNoOrders)
        }
    }

    private fun loadAllOrderList(
        pageNum: Int, force: Boolean = false
    ): LiveData<Resource<Pair<PageInfo, List<Order>>>> {
        // Page 1 reads `queryAll`, and saving it wipes the whole order table.
        val readFromDb = pageNum == 1
        return createNetworkBoundResourceLiveData<
                Pair<PageInfo, List<Order>>, JsonObject
                > {
            commonProcess()

            onLoadFromDb {
                if (readFromDb) {
                    orderDao.queryAll().map { PageInfo() to (it ?: emptyList<Order>()) }
                } else NullLiveData()
            }

            onCreateCall {
                orderApiService.requestOrderList(
                    pageNum, userId, Order.OrderStatus.ALL.status
                ).trans2ResponseLiveData()
            }

            // This key has no status suffix, so it never collides with the per-status keys in
            // `loadOrderList`.
            onShouldFetch {
                (ObjectUtils.isEmpty(it) or rateLimit.shouldFetch("loadOrderList"))
                    .or(force)
            }

            onSaveCallResult { _, resultData ->
                // For the first page, delete all the data
                if (readFromDb) {
                    // This also removes rows that `loadOrderList` cached for individual statuses.
                    orderDao.deleteAll()
                }

                orderDao.insert(resultData.second)
                false
            }

            processResultType(OrderListParser::parseOrders)

            processResultEmpty(NoOrdersFilter::hasNoOrders)
        }
    }

    /**
     * Only the `NONCE_STR` string from `ORDER_RESULT` is returned. Nothing is cached.
     */
    fun requestAliPayOrder(orderId: String): LiveData<Resource<String>> {
        return createNetworkBoundResourceLiveData<String, JsonObject> {
            commonProcess()

            onCreateCall {
                orderApiService.getPayOrder(
                    userId, orderId, PayType.ALIBABA_PAY.value
                ).trans2ResponseLiveData()
            }

            // Yields null when the body or any nested object is absent.
            processResultType(NonceStrExtractor::extractNonceStr)
        }
    }

    /**
     * Same endpoint as the Alipay request. Only the pay type differs, and the whole `ORDER_RESULT`
     * object is mapped.
     */
    fun requestWeChatPayOrder(orderId: String): LiveData<Resource<WeChatPayOrder>> {
        return createNetworkBoundResourceLiveData<
                WeChatPayOrder, JsonObject
                > {
            commonProcess()

            onCreateCall {
                orderApiService.getPayOrder(
                    userId, orderId, PayType.WECHAT_PAY.value
                ).trans2ResponseLiveData()
            }

            processResultType(WeChatPayOrderParser::parseWeChatPayOrder)
        }
    }
}

/**
 * Expects a body like `{"USER_INFO_RSP":{"ORDER_INFO":[...]}}` plus page fields. A malformed order
 * array gives an empty list but keeps the parsed `PageInfo`.
 */
private object OrderListParser {
    fun parseOrders(it: ApiResponse<JsonObject>): Pair<PageInfo, List<Order>> {
        val pageInfo = it.body?.optPageInfo() ?: PageInfo()
        val orderListJson = it.body
            ?.getAsJsonObject("USER_INFO_RSP")
            ?.getAsJsonArray("ORDER_INFO")

        // Any exception Gson raises while mapping the array ends up as an empty list, so the
        // caller cannot tell a bad payload from no orders.
        val result: List<Order> = try {
            Gson().fromJson<ArrayList<Order>>(
                orderListJson, OrderListTypeToken().type
            )
        } catch (e: Exception) {
            emptyList<Order>()
        }
        return pageInfo to result
    }
}

/**
 * An anonymous-style subclass captures `ArrayList<Order>` as a runtime generic type, which a plain
 * class literal would lose to erasure.
 */
private class OrderListTypeToken : TypeToken<ArrayList<Order>>()

private object NoOrdersFilter {
    fun hasNoOrders(w: Pair<PageInfo, List<Order>>?): Boolean {
        return ObjectUtils.isEmpty(w?.second)
    }
}

/**
 * Reads the same `ORDER_INFO` array as the list parsers but ignores paging. Parse failures become
 * an empty list.
 */
private object AllOrderListParser {
    fun parseOrders(it: ApiResponse<JsonObject>): List<Order> {
        val orderListJson = it.body
            ?.getAsJsonObject("USER_INFO_RSP")
            ?.getAsJsonArray("ORDER_INFO")

        return try {
            Gson().fromJson<ArrayList<Order>>(
                orderListJson, AllOrderListTypeToken().type
            )
        } catch (e: Exception) {
            emptyList<Order>()
        }
    }
}

/**
 * Same captured generic type as `OrderListTypeToken`, kept as its own class.
 */
private class AllOrderListTypeToken : TypeToken<ArrayList<Order>>()

private object StatusNoOrdersFilter {
    fun hasNoOrders(w: Pair<PageInfo, List<Order>>?): Boolean {
        return ObjectUtils.isEmpty(w?.second)
    }
}

/**
 * Mirrors `OrderListParser`: a missing body gives a default `PageInfo` and a failed array mapping
 * gives an empty list.
 */
private object StatusOrderListParser {
    fun parseOrders(it: ApiResponse<JsonObject>): Pair<PageInfo, List<Order>> {
        val pageInfo = it.body?.optPageInfo() ?: PageInfo()
        val orderListJson = it.body
            ?.getAsJsonObject("USER_INFO_RSP")
            ?.getAsJsonArray("ORDER_INFO")

        val result: List<Order> = try {
            Gson().fromJson<ArrayList<Order>>(
                orderListJson, StatusOrderListTypeToken().type
            )
        } catch (e: Exception) {
            emptyList<Order>()
        }
        return pageInfo to result
    }
}

private class StatusOrderListTypeToken : TypeToken<ArrayList<Order>>()

/**
 * This parser has no try/catch, unlike the list parsers. A member of an unexpected JSON type
 * therefore makes Gson throw instead of producing null.
 */
private object NonceStrExtractor {
    fun extractNonceStr(it: ApiResponse<JsonObject>): String? {
        return it.body
            ?.getAsJsonObject("USER_INFO_RSP")
            ?.getAsJsonObject("ORDER_RESULT")
            ?.get("NONCE_STR")?.asString
    }
}

private object WeChatPayOrderParser {
    /**
     * Maps every field of `ORDER_RESULT` onto `WeChatPayOrder` by Gson's field matching. It
     * returns null if the body, `USER_INFO_RSP` or `ORDER_RESULT` is absent.
     */
    fun parseWeChatPayOrder(it: ApiResponse<JsonObject>): WeChatPayOrder? {
        return it.body
            ?.getAsJsonObject("USER_INFO_RSP")
            ?.getAsJsonObject("ORDER_RESULT")?.run {
                Gson().fromJson(this, WeChatPayOrder::class.java)
            }
    }
}
