/*
 * Holds the shopping-cart screen state. It loads the cart through the repository only for a
 * logged-in user, and exposes it both as raw CartGoods and as a JSON array built by the presenter.
 * Edits such as count changes, collecting and deleting each call bindDialog first, which resets
 * the shared dialogStatus and can attach a dialog to it. The repository binder then writes that
 * request's status into dialogStatus. Selection and totals live in the presenter, whose cartStatus
 * is re-exposed here.
 */
package com.fennefen.base.ui.goodscart

import android.arch.lifecycle.LifecycleOwner
import android.arch.lifecycle.LiveData
import android.arch.lifecycle.MediatorLiveData
import android.arch.lifecycle.MutableLiveData
import android.arch.lifecycle.ViewModel
import com.fennefen.base.model.CartGoods
import com.fennefen.base.repository.UserGoodsRepository
import com.fennefen.base.ui.goodscart.data.GoodsCartPresenter
import com.fennefen.base.ui.goodscart.data.GoodsCartPresenter.CartStatus
import com.fennefen.basiclib.exception.InteractiveException
import com.fennefen.basiclib.model.Resource
import com.fennefen.basiclib.model.map
import com.fennefen.basiclib.util.lifecycle.addSameSource
import com.fennefen.basiclib.util.lifecycle.createResourceBinder
import com.fennefen.basiclib.util.lifecycle.map
import com.fennefen.basiclib.util.lifecycle.removeAllResource
import com.fennefen.basicui.ext.DialogBindingBuilder
import com.fennefen.basicui.ext.createBindingDialog
import com.fennefen.basicui.ext.createWarningDialog
import com.fennefen.core.service.factory.LoginValid
import com.qmuiteam.qmui.widget.dialog.QMUIDialogAction
import java.math.BigDecimal
import javax.inject.Inject
import org.json.JSONArray

class GoodsCartViewModel @Inject constructor(
	private val userGoodsRepository: UserGoodsRepository,
	val loginValid: LoginValid,
	val presenter: GoodsCartPresenter
	): ViewModel() {
	val cartStatus = presenter.cartStatus
	/**
	 * Starts false, and switchEditMode flips it.
	 */
	val editMode: LiveData<Boolean> = MutableLiveData<Boolean>().apply {
		value = false
	}
	/**
	 * Public type is read-only, but the object is a MediatorLiveData, so only this class's casts
	 * write to it.
	 */
	val cartGoodsList: LiveData<Resource<JSONArray>> = MediatorLiveData<Resource<JSONArray>>()
	val originCartGoodsList: LiveData<Resource<List<CartGoods>>?> = MediatorLiveData<Resource<List<CartGoods>>?>()

	private val dialogStatus: LiveData<Resource<Any?>> = MutableLiveData<Resource<Any?>>()

	fun init() {
		(cartGoodsList as? MutableLiveData)?.value = null
		(cartStatus as? MutableLiveData)?.value = CartStatus(false, 0, 0, BigDecimal(0))
		refreshCartGoodsList()
	}

	fun switchEditMode() {
		(editMode as? MutableLiveData)?.apply {
			// postValue hands the flipped value to the main thread rather than setting it at once.
			postValue(value?.not())
		}
	}

	fun checkAll() {
		presenter.toggleSelectAll()
	}

	fun refreshCartGoodsList(force: Boolean = false) {
		val mediator = cartGoodsList as? MediatorLiveData
		// A logged-out user gets an error Resource instead of a repository call.
		if (loginValid.isDone()) {
			// The raw list also feeds originCartGoodsList before being converted to JSON
			val result = userGoodsRepository.loadShoppingCartList(force).map {
				(originCartGoodsList as? MediatorLiveData)?.postValue(it)
				it?.emptyMsg("空空如也")
			}
			// Only the latest load feeds the list.
			mediator?.removeAllResource()
			mediator?.addSource(result) {
				// Each repository emission is re-posted with its list payload turned into JSON by
				// presenter.toJsonArray.
				mediator.postValue(
					it.map { list ->
						presenter.toJsonArray(list)
					}
				)
			}
		} else {
			// setValue, unlike postValue, must run on the main thread.
			mediator?.setValue(Resource.error(InteractiveException("登录之后查看更多精彩内容")))
		}
	}

	fun loadOriginCartGoodsList(force: Boolean = false) {
		val mediator = originCartGoodsList as? MediatorLiveData
		if (loginValid.isDone()) {
			val result = userGoodsRepository.loadShoppingCartList(force).map { it?.emptyMsg("空空如也") }
			// Earlier loads are dropped, so only the latest one feeds the list.
			mediator?.removeAllResource()
			mediator?.addSameSource(result)
		} else {
			mediator?.setValue(Resource.error(InteractiveException("登录之后查看更多精彩内容")))
		}
	}

	fun changeCartGoodsCount(lifecycleOwner: LifecycleOwner?, cartGoods: CartGoods, count: Int, dialogBindingBuilder: (DialogBindingBuilder.() -> Unit)? = null) {
		bindDialog(lifecycleOwner, dialogBindingBuilder)
		// withBindJustOnce(true) keeps the binder from delivering again after its first result.
		userGoodsRepository.changeCartGoodsCount(cartGoods, count).createResourceBinder().withBindJustOnce(true).withStatusData(dialogStatus).bind {
			(presenter.getCartGoodsLiveData(cartGoods.id) as? MutableLiveData)?.run {
				// The !! assumes the presenter already holds a pair for this id; the pair's second
				// part is kept unchanged.
				val newGoods = value!!.first
				// A result of 3 gives count "3"; a null result falls back to the old count, so "2"
				// stays "2".
				newGoods.count = (it ?: cartGoods.count.toInt()).toString()
				postValue(Pair(newGoods, value!!.second))
			}
		}
	}

	fun collectSelectedCartGoods(lifecycleOwner: LifecycleOwner?, dialogBindingBuilder: (DialogBindingBuilder.() -> Unit)? = null) {
		bindDialog(lifecycleOwner, dialogBindingBuilder)
		// Only the ids of the goods selected at call time are sent.
		userGoodsRepository.collectGoods(presenter.selectedGoods.map { it.id }).createResourceBinder().withBindJustOnce(true).withStatusData(dialogStatus).bind()
	}

	fun deleteSelectedCartGoods(lifecycleOwner: LifecycleOwner?, dialogBindingBuilder: (DialogBindingBuilder.() -> Unit)? = null) {
		// Without a lifecycle owner no confirmation is shown and nothing is deleted.
		if (lifecycleOwner != null)
			lifecycleOwner.createWarningDialog {
				// Captured when the dialog is built, so the deletion uses the same items the
				// message counted.
				val list = presenter.selectedGoods
				setMessage("确定要删除这${list.size}种商品吗?")
				addAction("取消") { dialog, _ ->
					dialog.dismiss()
				}
				addAction(0, "删除", QMUIDialogAction.ACTION_PROP_NEGATIVE) { dialog, _ ->
					dialog.dismiss()
					// The dialog is bound only after confirming, so cancelling leaves dialogStatus
					// untouched.
					bindDialog(lifecycleOwner, dialogBindingBuilder)
					userGoodsRepository.deleteCartGoods(list).createResourceBinder().withBindJustOnce(true).withStatusData(dialogStatus).bind {
						// Comparing with true means a null or false result skips the reload.
						if (it == true) {
							// init clears the list and resets cartStatus before loading again.
							init()
						}
					}
				}
			}?.show()
	}

	private fun bindDialog(lifecycleOwner: LifecycleOwner?, dialogBindingBuilder: (DialogBindingBuilder.() -> Unit)? = null) {
		// The shared status is cleared first, so the new dialog does not take the last request's result.
		(dialogStatus as MutableLiveData).value = null
		if (lifecycleOwner != null)
			// If no dialog is created, nothing is bound to dialogStatus.
			lifecycleOwner.createBindingDialog()?.apply {
				dialogBindingBuilder?.invoke(this)
			}?.bind(dialogStatus)
	}
}
