/*
 * Keeps the user's shopping cart and collected goods in step between the goods API and the local
 * DAOs, returning each operation as LiveData of Resource. Most methods use the
 * createNetworkBoundResourceLiveData builder: an optional database load, a network call wrapped by
 * trans2ResponseLiveData, a shouldFetch check, a JSON-to-model step and an optional save. One
 * RateLimiter per instance throttles list refreshes by key. Methods that change the cart or
 * collection reset the matching key, so the next list load goes to the network. directBuy does not
 * use the builder; it chains RxJava calls directly.
 */
package com.fennefen.base.repository

import android.arch.lifecycle.LiveData
import android.arch.lifecycle.MutableLiveData
import com.google.gson.Gson
import com.google.gson.JsonObject
import com.google.gson.reflect.TypeToken
import com.fennefen.base.api.GoodsApiService
import com.fennefen.base.db.dao.CartGoodsDao
import com.fennefen.base.db.dao.CollectGoodsInfoDao
import com.fennefen.base.model.CartGoods
import com.fennefen.base.model.CollectGoodsInfo
import com.fennefen.base.model.GoodsInfo
import com.fennefen.basiclib.model.Resource
import com.fennefen.basiclib.exception.APIException
import com.fennefen.basiclib.scope.UserScope
import com.fennefen.basiclib.util.isNullOrEmpty
import com.fennefen.basiclib.util.lifecycle.NullLiveData
import com.fennefen.basiclib.util.lifecycle.RateLimiter
import com.fennefen.basiclib.util.lifecycle.map
import com.fennefen.basiclib.util.lifecycle.rxjava.applySchedulers
import com.fennefen.basiclib.util.lifecycle.rxjava.onHandleCommonError
import com.fennefen.basiclib.util.lifecycle.rxjava.trans2ResourceLiveData
import com.fennefen.basiclib.util.lifecycle.rxjava.trans2ResponseLiveData
import com.fennefen.basiclib.util.logging.createNetworkBoundResourceLiveData
import com.fennefen.core.model.MessageInfo
import com.fennefen.core.model.PageInfo
import com.fennefen.core.util.commonProcess
import com.fennefen.core.util.optMessageInfo
import com.fennefen.core.util.optPageInfo
import java.util.concurrent.TimeUnit
import javax.inject.Inject
import javax.inject.Named

/**
 * Every API call below passes the injected userId.
 */
@UserScope
class UserGoodsRepository @Inject constructor(
    private val goodsApiService: GoodsApiService,
    private val cartGoodsDao: CartGoodsDao,
    private val collectGoodsInfoDao: CollectGoodsInfoDao,
    @Named("KEY_USER_ID") private val userId: String
) {
    /**
     * Only two keys are used: the name of loadCollectGoodsList and the literal "shoppingCartList".
     * Both are reset by the mutating methods below.
     */
    private val rateLimiter = RateLimiter<Any>(10, TimeUnit.MINUTES)
    val cartCount: LiveData<Int> = MutableLiveData()
    /**
     * Loads one page of the collected goods; the first page is also cached in the database.
     */
    fun loadCollectGoodsList(pageNum: Int, force: Boolean = false): LiveData<Resource<Pair<PageInfo, List<CollectGoodsInfo>>>> {
        // Only page 1 reads the cache and replaces it; later pages are appended to it.
        val isFirstPage = pageNum == 1
        return createNetworkBoundResourceLiveData<Pair<PageInfo, List<CollectGoodsInfo>>, JsonObject> {
            commonProcess()

            onLoadFromDb {
                if (isFirstPage) {
                    // The cache stores no paging data, so an empty PageInfo is paired with the
                    // rows, and a null query result becomes an empty list.
                    collectGoodsInfoDao.queryAllCollectGoodsInfo().map {
                        Pair(PageInfo(), it ?: emptyList())
                    }
                } else {
                    // Pages after the first have no cached view, so only the network result
                    // reaches the caller.
                    NullLiveData()
                }
            }
            onCreateCall {
                (
                    goodsApiService.getCollectGoodsList(
                        pageNum,
                        userId
                    )
                ).trans2ResponseLiveData()
            }

            // `or` does not short-circuit, so shouldFetch always runs and uses up the ten-minute
            // slot even when the cache is empty or force is set.
            onShouldFetch {
                (it.isNullOrEmpty() or rateLimiter.shouldFetch(::loadCollectGoodsList.name) or force)
            }

            // Page 1 clears the table first, so stale items are dropped. Later pages are inserted
            // without clearing, so the table holds every page loaded since the last page 1.
            onSaveCallResult { _, resultData ->
                if (isFirstPage) {
                    collectGoodsInfoDao.deleteAllCollectGoodsInfo()
                }
                collectGoodsInfoDao.insertCollectGoodsInfo(resultData.second)
                false
            }

            processResultType {  response ->
                val responseBody = response.body
                // If the body has no page info, a fallback is built from pageNum as strings. For
                // example, pageNum 3 gives PageInfo("3", "4").
                Pair(
                    response.body?.optPageInfo() ?: PageInfo(pageNum.toString(), (pageNum + 1).toString()),
                    responseBody?.getAsJsonObject("PACKAGE_RSP")
                        ?.getAsJsonArray("PACKAGE")
                        ?.let {
                            // A missing PACKAGE_RSP or PACKAGE node, or JSON that Gson cannot
                            // parse, gives an empty list rather than an error.
                            try {
                                Gson().fromJson<ArrayList<CollectGoodsInfo>>(
                                    it,
                                    object : TypeToken<ArrayList<CollectGoodsInfo>>() {}.type
                                )
                            } catch (e: Exception) {
                                emptyList<CollectGoodsInfo>()
                            }
                        } ?: emptyList())
            }

            // Treated as empty when the list is null or has no items.
            processResultEmpty {
                it?.second.isNullOrEmpty()
            }
        }
    }

    /**
     * Adding to the cart resets the "shoppingCartList" key, so the next loadShoppingCartList
     * refetches. doOnNext runs only when the add call emits.
     */
    fun insertToShoppingCart(goodsInfo: GoodsInfo) =
        createNetworkBoundResourceLiveData<Boolean, JsonObject> {
            onCreateCall {
                (
                    goodsApiService.addShoppingCart(userId, goodsInfo.optGoodsId())
                        .doOnNext {
                            rateLimiter.reset("shoppingCartList")
                        }
                ).trans2ResponseLiveData()
            }

            processResultType {
                // Yields null when the body or its message info is missing.
                it.body?.optMessageInfo()?.isSuccess()
            }

            commonProcess()
        }

    /**
     * Adds the goods, reloads the whole cart, replaces the cart table, picks the added goods by id
     * and can set its count on the server. It then emits that CartGoods. An error in any step goes
     * through onHandleCommonError.
     */
    fun directBuy(goodsInfo: GoodsInfo, buyCount: Int? = null): LiveData<Resource<CartGoods>> {
        return goodsApiService.addShoppingCart(userId, goodsInfo.optGoodsId())
            .doOnNext {
                rateLimiter.reset("shoppingCartList")
            }
            .flatMap {
                // The add response is ignored; only the fetched cart list moves on.
                goodsApiService.getShoppingCartList(userId)
            }
            .doOnNext {
                // clear all cart data
                cartGoodsDao.deleteAll()
            }
            .map { json ->
                json.getAsJsonObject("USER_INFO_RSP")
                    ?.getAsJsonArray("USER_CART")
                    ?.let {
                        try {
                            Gson().fromJson<ArrayList<CartGoods>>(
                                it,
                                object : TypeToken<ArrayList<CartGoods>>() {}.type
                            )
                        } catch (e: Exception) {
                            emptyList<CartGoods>()
                        }
                    } ?: emptyList()
            }
            .doOnNext {
                // insert all data into db
                cartGoodsDao.insert(it)
            }
            .map {
                // get buy goods
                it.firstOrNull {
                    // The cart entry is matched by comparing its id with the goods id.
                    it.id == goodsInfo.optGoodsId()
                } ?: throw APIException(39204, "此商品无货")
            }
            .doOnNext {
                // Goods not found in the cart raised the out-of-stock error above; any status
                // other than "0" raises it too.
                if (it?.status == "0") {
                    if (buyCount != null) {
                        // blockingFirst waits for the count change inside the stream, so the local
                        // count is set only after that call returns. Its response body is not
                        // checked.
                        goodsApiService.replaceShoppingCartGoodsCount(
                            it.cartId,
                            userId,
                            buyCount
                        ).blockingFirst()
                        // CartGoods keeps the count as a string.
                        it.count = buyCount.toString()
                    }
                } else {
                    throw APIException(39204, "此商品无货")
                }
            }
            .onHandleCommonError()
            .applySchedulers()
            .trans2ResourceLiveData() as LiveData<Resource<CartGoods>>
    }

    /**
     * Reads the cart table and refetches when the table is empty, when forced, or when the shared
     * "shoppingCartList" key allows it.
     */
    fun loadShoppingCartList(force: Boolean) =
        createNetworkBoundResourceLiveData<List<CartGoods>, JsonObject> {
            commonProcess()
            onLoadFromDb {
                cartGoodsDao.getAll()
            }

            onCreateCall {
                (
                    goodsApiService.getShoppingCartList(
                        userId
                    )
                ).trans2ResponseLiveData()
            }

            // Uses the same key that insertToShoppingCart and directBuy reset.
            onShouldFetch {
                (it.isNullOrEmpty() or rateLimiter.shouldFetch("shoppingCartList") or force)
            }

            // Replaces the whole table with the server list.
            onSaveCallResult { _, resultData ->
                cartGoodsDao.deleteAll()
                // Returns true only when the DAO's insert result is non-empty.
                cartGoodsDao.insert(resultData).isNotEmpty()
            }

            processResultType {
                val responseBody = it.body
                // Parses the cart the same way directBuy does. Missing nodes or bad JSON give an
                // empty list.
                responseBody?.getAsJsonObject("USER_INFO_RSP")
                    ?.getAsJsonArray("USER_CART")
                    ?.let {
                        try {
                            Gson().fromJson<ArrayList<CartGoods>>(
                                it,
                                object : TypeToken<ArrayList<CartGoods>>() {}.type
                            )
                        } catch (e: Exception) {
                            emptyList<CartGoods>()
                        }
                    } ?: emptyList()
            }
        }

    /**
     * Sends the new count for one cart entry and yields the count the entry should show
     * afterwards.
     */
    fun changeCartGoodsCount(cartGoods: CartGoods, count: Int) =
        createNetworkBoundResourceLiveData<Int, JsonObject> {
            onCreateCall {
                (
                    goodsApiService.replaceShoppingCartGoodsCount(
                        cartGoods.cartId,
                        userId,
                        count
                    )
                ).trans2ResponseLiveData()
            }

            processResultType {
                // On success the requested count is returned. Otherwise the old count is returned;
                // for example, count "2" with a failed request for 5 gives 2. toInt throws if the
                // stored count is not a decimal integer.
                if (it.body?.optMessageInfo()?.isSuccess() == true) {
                    count
                } else {
                    cartGoods.count.toInt()
                }
            }
            commonProcess()
        }

    /**
     * Collects the given goods ids. The same predicate decides both the result value and whether
     * the request counts as a success.
     */
    fun collectGoods(goodsInfo: List<String>) =
        createNetworkBoundResourceLiveData<Boolean, JsonObject> {
            commonProcess()
            onCreateCall {
                (
                    goodsApiService.collectGoodsInfo(
                        userId,
                        goodsInfo
                    )
                ).trans2ResponseLiveData()
            }

            // code "9999" is treated as success as well
            val processResult = { messageInfo: MessageInfo? ->
                messageInfo?.code == "9999" || (messageInfo?.isSuccess() ?: false)
            }

            // Nothing is written locally; only the collect-list key is reset, so the next
            // loadCollectGoodsList goes to the network.
            onSaveCallResult { _, _ ->
                rateLimiter.reset(::loadCollectGoodsList.name)
                false
            }

            processResultType {
                processResult(it.body?.optMessageInfo())
            }

            processRequestSuccess {
                processResult(it.body?.optMessageInfo())
            }
        }

    /**
     * Deletes cart entries on the server by cartId, then removes the same objects from the local
     * table.
     */
    fun deleteCartGoods(cartGoods: List<CartGoods>) =
        createNetworkBoundResourceLiveData<Boolean, JsonObject> {
            onCreateCall {
                (
                    goodsApiService.deleteCartGoods(
                        userId,
                        cartGoods.map {
                            it.cartId
                        }
                    )
                ).trans2ResponseLiveData()
            }

            processResultType {
                // A missing body or missing message info counts as failure.
                it.body?.optMessageInfo()?.isSuccess() ?: false
            }

            // Removes exactly the objects passed in, not a fresh server list.
            onSaveCallResult { _, _ ->
                cartGoodsDao.delete(cartGoods)
                true
            }
            commonProcess()
        }

}
