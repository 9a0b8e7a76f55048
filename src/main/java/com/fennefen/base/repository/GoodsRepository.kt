/*
 * Serves goods data to the UI as LiveData of Resource, each method describing one load through
 * createNetworkBoundResourceLiveData. The steps are optional onLoadFromDb and onShouldFetch for
 * cached data, onCreateCall for the request, processResultType to parse the body, and
 * onSaveCallResult to write the DAO. The classification and active-demand loads share one
 * rateLimiter under separate keys, so their ten-minute windows run independently. loadBrandList is
 * the only load that does not use the network; it reads and groups the brand asset on an RxJava io
 * thread.
 */
package com.fennefen.base.repository

import android.arch.lifecycle.LiveData
import android.arch.lifecycle.MutableLiveData
import android.arch.lifecycle.Transformations
import com.google.gson.JsonObject
import com.fennefen.base.api.GoodsApiService
import com.fennefen.base.api.OriginTextService
import com.fennefen.base.db.dao.ActiveDemandGoodsDao
import com.fennefen.base.db.dao.ClassificationDao
import com.fennefen.base.db.dao.FeaturedDao
import com.fennefen.base.db.dao.GoodsInfoDao
import com.fennefen.base.model.ActiveDemandGoods
import com.fennefen.base.model.Brand
import com.fennefen.base.model.Featured
import com.fennefen.base.model.GoodsInfo
import com.fennefen.base.model.SecondType
import com.fennefen.basiclib.model.Resource
import com.fennefen.basiclib.scope.AppScope
import com.fennefen.basiclib.util.lifecycle.RateLimiter
import com.fennefen.basiclib.util.lifecycle.rxjava.trans2ResponseLiveData
import com.fennefen.basiclib.util.logging.createNetworkBoundResourceLiveData
import com.fennefen.core.model.PageInfo
import com.fennefen.core.model.ParamGoodsFilter
import com.fennefen.core.util.optMessageInfo
import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers
import java.util.concurrent.TimeUnit
import javax.inject.Inject

/**
 * The goods every user sees: goods detail (cached in GOODS_INFO), the goods list, the
 * classifications and the active-demand goods of the watch selector (cached in CLASSIFICATION and
 * ACTIVE_DEMAND_GOODS), and the brand list of the asset WatchBrand.json.
 *
 * The goods list is not cached: its items are Featured rows, and the FEATURED table belongs to the
 * home page's packages (FeatureRepository replaces it on every load).
 */
@AppScope
class GoodsRepository @Inject constructor(
    private val goodsApiService: GoodsApiService,
    private val originTextService: OriginTextService,
    private val classificationDao: ClassificationDao,
    private val activeDemandGoodsDao: ActiveDemandGoodsDao,
    private val featuredDao: FeaturedDao,
    private val goodsInfoDao: GoodsInfoDao
) {
    /**
     * The classifications and the active-demand goods are fetched again at most once per ten
     * minutes unless the cache is empty or a refresh is asked for.
     */
    private val rateLimiter = RateLimiter<String>(10, TimeUnit.MINUTES)

    /**
     * The goods detail. A cached copy shows while the server is asked; the server's answer is
     * stored and shown.
     */
    fun loadGoodsInfo(goodsId: String): LiveData<Resource<GoodsInfo>> =
        createNetworkBoundResourceLiveData<GoodsInfo, JsonObject> {
            // The success checker decides whether the answer counts as a success. When it does
            // not, the message info of the body becomes the error text, or null when the body or
            // the message is missing.
            processRequestSuccess(GoodsResponseSuccessChecker::isResponseSuccess)
            processErrorMessage { it.body?.optMessageInfo()?.message }
            // Emits null until the goods is cached. Transformations.map runs again on every change
            // of the row, so PRODUCT_ID is filled in again on each emission.
            onLoadFromDb {
                // PRODUCT_INFO.PRODUCT_ID is not a column: it comes back from GOODS_ID.
                Transformations.map<GoodsInfo, GoodsInfo>(goodsInfoDao.queryGoodsInfo(goodsId)) { info ->
                    info?.apply { PRODUCT_INFO.PRODUCT_ID = productId }
                }
            }
            onCreateCall { goodsApiService.getGoodsInfo(goodsId).trans2ResponseLiveData() }
            processResultType(ProductInfoMapper::parseProduct)
            // The save counts as done only when insertGoodsInfo returns a value above zero.
            onSaveCallResult { _, goodsInfo -> goodsInfoDao.insertGoodsInfo(goodsInfo) > 0 }
        }

    /**
     * One page of the goods list: newest first, or by price (reverseByPrice false ascending, true
     * descending); filter narrows it to one brand.
     */
    fun getGoodsInfoList(
        pageNum: Int,
        force: Boolean = false,
        reverseByPrice: Boolean? = null,
        filter: ParamGoodsFilter? = null
    ): LiveData<Resource<Pair<PageInfo, List<Featured>>>> =
        createNetworkBoundResourceLiveData<Pair<PageInfo, List<Featured>>, JsonObject> {
            // No onLoadFromDb is given, so the page is never read from a DAO and no list is
            // written back.
            processRequestSuccess(GoodsResponseSuccessChecker::isResponseSuccess)
            processErrorMessage { it.body?.optMessageInfo()?.message }
            onCreateCall {
                // Example: reverseByPrice true sends "desc", false sends "asc", and null sends no
                // order value.
                val order = when (reverseByPrice) {
                    null -> null
                    true -> "desc"
                    false -> "asc"
                }
                // A null or empty brand is sent as null, the same as passing no filter at all.
                goodsApiService.getGoodsList(pageNum, order, filter?.brand?.takeIf { it.isNotEmpty() })
                    .trans2ResponseLiveData()
            }
            // A missing body is parsed as an empty JsonObject instead of null, so
            // FeaturedPageParser always receives an object.
            processResultType { FeaturedPageParser.apply(it.body ?: JsonObject()) }
            // NonEmptyFeaturedFilter.hasNoItems decides when a parsed page counts as empty.
            processResultEmpty(NonEmptyFeaturedFilter::hasNoItems)
        }

    fun obtainClassification(refresh: Boolean = false): LiveData<Resource<List<SecondType>>> =
        createNetworkBoundResourceLiveData<List<SecondType>, JsonObject> {
            processRequestSuccess(BrandResponseSuccessChecker::isResponseSuccess)
            processErrorMessage { it.body?.optMessageInfo()?.message }
            onLoadFromDb { classificationDao.queryAllClassification() }
            // The or here does not short-circuit, so rateLimiter.shouldFetch is called on every
            // check under KEY_CLASSIFICATION, even when the cache is empty or refresh is set.
            onShouldFetch { it.isNullOrEmpty() or rateLimiter.shouldFetch(KEY_CLASSIFICATION) or refresh }
            onCreateCall { goodsApiService.getClassification().trans2ResponseLiveData() }
            processResultType(PackageListMapper)
            onSaveCallResult { _, classification ->
                classificationDao.deleteAllClassification()
                classificationDao.insertClassification(classification).isNotEmpty()
            }
        }

    fun obtainActiveDemandGoodsList(refresh: Boolean = false): LiveData<Resource<List<ActiveDemandGoods>>> =
        createNetworkBoundResourceLiveData<List<ActiveDemandGoods>, String> {
            onLoadFromDb { activeDemandGoodsDao.queryAllActiveDemandGoods() }
            // Uses KEY_ACTIVE_DEMAND, so a recent classification fetch does not hold this list
            // back, and the other way round.
            onShouldFetch { it.isNullOrEmpty() or rateLimiter.shouldFetch(KEY_ACTIVE_DEMAND) or refresh }
            onCreateCall { originTextService.getActiveDemand().trans2ResponseLiveData() }
            processResultType(ActiveDemandGoodsParser)
            onSaveCallResult { _, goods ->
                activeDemandGoodsDao.deleteAllActiveDemandGoods()
                // A trailing separator in the text can give a null element, which has no row.
                activeDemandGoodsDao.insertActiveDemandGoods(goods.filterNotNull()).isNotEmpty()
            }
        }

    /**
     * The watch brands of the asset WatchBrand.json: the brands in list order, and the section
     * title that starts at each list index.
     */
    fun loadBrandList(): LiveData<Resource<Pair<Map<Int, String>, List<Brand>>>> {
        // A new LiveData is made on every call and nothing is cached, so every call reads the
        // asset again.
        val brands = MutableLiveData<Resource<Pair<Map<Int, String>, List<Brand>>>>()
        // postValue delivers the loading state on the main thread later, not before this method
        // returns.
        brands.postValue(Resource.loading())
        // WatchBrandLoader emits the asset's brands, and BrandSectionMapper pairs them with the
        // section titles by index. The work runs on Schedulers.io(), and both observers write into
        // brands on the main thread.
        Observable.create(WatchBrandLoader)
            .map(BrandSectionMapper)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(SuccessObserver(brands), ErrorObserver(brands))
        return brands
    }

    /**
     * Keys of rateLimiter, one for each cached list.
     */
    private companion object {
        const val KEY_CLASSIFICATION = "obtainClassification"
        const val KEY_ACTIVE_DEMAND = "obtainActiveDemandGoodsList"
    }
}
