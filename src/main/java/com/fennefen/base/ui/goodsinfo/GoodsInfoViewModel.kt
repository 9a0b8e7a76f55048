/*
 * Drives the product detail page. getGoodsInfo streams goods from GoodsRepository, publishes them
 * in goodsInfo and hands them to the presenter, whose goodsInfo later feeds the collect, cart and
 * direct-buy calls to UserGoodsRepository. Collect and cart results build up in two
 * MediatorLiveData fields that init resets. Each of those two actions first passes checkLogin and
 * then a Valid from atomicValid that looks at the field's last result. With no goods loaded,
 * collect, cart and direct buy emit an error instead.
 */
package com.fennefen.base.ui.goodsinfo

import android.arch.lifecycle.LiveData
import android.arch.lifecycle.MediatorLiveData
import android.arch.lifecycle.MutableLiveData
import android.arch.lifecycle.Transformations
import android.arch.lifecycle.ViewModel
import com.fennefen.core.service.factory.Valid
import com.fennefen.base.model.CartGoods
import com.fennefen.base.model.GoodsInfo
import com.fennefen.base.repository.GoodsRepository
import com.fennefen.base.repository.UserGoodsRepository
import com.fennefen.base.ui.goodsinfo.presenter.GoodsInfoPresenter
import com.fennefen.basiclib.exception.InteractiveException as UserVisibleException
import com.fennefen.basiclib.model.Resource
import com.fennefen.basiclib.exception.DataException
import com.fennefen.basiclib.model.isError
import com.fennefen.basiclib.util.lifecycle.addSameSource
import com.fennefen.basiclib.util.lifecycle.createErrorLiveData
import com.fennefen.core.service.factory.LoginValid
import com.fennefen.core.service.factory.checkAndDoValid
import javax.inject.Inject
import org.json.JSONArray

/**
 *
 *   商品详情页
 *
 *
 *
 */
class GoodsInfoViewModel
@Inject constructor(
        private val goodsRepository: GoodsRepository,
        private var userRepository: UserGoodsRepository,
        private val loginValid: LoginValid,
        val presenter: GoodsInfoPresenter): ViewModel() {
    // Holds the results of collect requests; the Boolean data survives the error posts from
    // atomicValid and from the no-goods path, because both copy the previous flag.
    val collectGoods = MediatorLiveData<Resource<Boolean>>()
    val insertToShoppingCart = MediatorLiveData<Resource<Boolean>>()

    val goodsInfo : LiveData<GoodsInfo> = MutableLiveData<GoodsInfo>()

    val buyCount = MutableLiveData<Int>()

    // Clearing both results to null makes atomicValid's isDone return true for the next action;
    // buyCount starts at 1.
    fun init() {
        collectGoods.value = null
        insertToShoppingCart.value = null
        buyCount.value = 1
    }

    // A null id never reaches the repository; it yields a LiveData holding a DataException(1)
    // error.
    fun getGoodsInfo(id: String?): LiveData<Resource<JSONArray>> {
        return if(id != null) {
            // Each emission also publishes the raw goods and rebuilds the presenter sections; the
            // returned resource carries originGoodsInfo, not the goods.
            Transformations.map(goodsRepository.loadGoodsInfo(id)) {
                (goodsInfo as MutableLiveData<GoodsInfo>).postValue(it.data)
                // Runs before the Resource is built, so originGoodsInfo already reflects this
                // emission's data.
                presenter.addInfoData(it.data)
                Resource(it.status, it.msg, presenter.originGoodsInfo, it.error)
            }
        } else {
            MutableLiveData<Resource<JSONArray>>().apply {
                postValue(Resource.error(DataException(1)))
            }
        }
    }

    fun collectGoods() {
        if(checkLogin()) {
            if(atomicValid(collectGoods, "已收藏").checkAndDoValid()) {
                val goodsInfo = presenter.goodsInfo
                val liveData =
                        if(goodsInfo == null) {
                            collectGoods.value?.data.let {
                                createErrorLiveData(it ?: false) as LiveData<Resource<Boolean>>
                            }
                        } else {
                            userRepository.collectGoods(listOf(goodsInfo.optGoodsId()))
                        }
                collectGoods.addSameSource(liveData)

            }
        }
    }

    fun insertToShoppingCart() {
        if(checkLogin()) {
            if(atomicValid(insertToShoppingCart, "已添加至购物车").checkAndDoValid()) {
                presenter.goodsInfo?.let {
                    val data = userRepository.insertToShoppingCart(it)
                    insertToShoppingCart.addSameSource(data)
                } ?: run {
                    insertToShoppingCart.addSameSource(createErrorLiveData(insertToShoppingCart.value?.data ?: false) as LiveData<Resource<Boolean>>)
                }
            }
        }
    }

    // Uses the presenter's current goods; if none are loaded, returns an error LiveData with
    // DataException(0) without calling the repository.
    fun directBuy(buyCount: Int = 1): LiveData<Resource<CartGoods>> {
        val goodsInfo = presenter.goodsInfo
        return goodsInfo?.let {
            userRepository.directBuy(it, buyCount)
        } ?: Resource.errorLiveData(DataException(0))
    }

    fun changeCartGoodsCount(cartGoods: CartGoods, count: Int): LiveData<Resource<Int>> {
        return userRepository.changeCartGoodsCount(cartGoods, count)
    }

    fun checkLogin(): Boolean = loginValid.checkAndDoValid()


    // Builds the second-stage check for collect and cart, judged from the current value of the
    // given result field.
    private fun atomicValid(data: MediatorLiveData<Resource<Boolean>>, errorMessage: String) : Valid {
        return object : Valid {
            override fun isDone(): Boolean {
                val value = data.value?: return true
                // Example: a last value with data true and no error gives false, while data false
                // or any error gives true.
                return value.data == false || value.isError()
            }

            override fun run() {
                val v = data.value?.data?: false
                // Posts an error with the given message while keeping the previous flag, so a true
                // result stays true.
                data.postValue(Resource.error(UserVisibleException(errorMessage), v))
            }
        }
    }


}
