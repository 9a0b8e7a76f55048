/*
 * Binds one goods-cart row to its cart entry, which it reads from the view model's presenter. bind
 * subscribes a CartObserver to that entry's live data, with the row itself as lifecycle owner, and
 * makes a row click open the product detail page for productId. Each emission fills the views
 * found by the ids the subclass supplies. Any view that is missing or of the wrong type is
 * skipped. The count buttons read the latest entry and pass the new count to the subclass's
 * changeCount, while the checkbox toggles the entry through the presenter.
 */
package com.fennefen.base.ui.goodscart.item

import android.arch.lifecycle.LifecycleOwner
import android.arch.lifecycle.Observer
import android.content.Context
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import com.fennefen.base.model.CartGoods
import com.fennefen.base.ui.goodscart.GoodsCartViewModel
import com.fennefen.basicui.ext.onThrottleFirstClick
import com.fennefen.basicui.ext.showImage
import com.fennefen.core.service.Router
import org.jetbrains.anko._LinearLayout
import org.jetbrains.anko.sdk25.coroutines.onClick

abstract class GoodsCartItemBinder {

    /**
     * When null, nothing is subscribed and the count and checkbox clicks do nothing, but the row
     * click still navigates.
     */
    protected abstract val viewModel: GoodsCartViewModel?

    protected abstract val productId: String

    protected abstract val checkboxId: Int
    protected abstract val thumbnailId: Int
    protected abstract val descriptionId: Int
    protected abstract val countLabelId: Int
    protected abstract val countId: Int
    protected abstract val decreaseId: Int
    protected abstract val increaseId: Int
    protected abstract val priceId: Int

    protected abstract fun changeCount(context: Context, goods: CartGoods, count: Int)

    fun bind(itemView: _LinearLayout) {

        // The cast throws if the row does not implement LifecycleOwner, and updates stop when that
        // owner is destroyed.
        viewModel?.presenter?.getCartGoodsLiveData(productId)?.observe(
            itemView as LifecycleOwner,
            CartObserver(
                itemView
            )
        )

        // Clicking the row opens the product detail page
        itemView.onClick {
            Router.instance.build("/base/product_detail")
                .withString("param_product_id", productId)
                .navigation()
        }
    }


    // Refreshes the row whenever the cart entry or its checked state changes
    inner class CartObserver(private val itemView: _LinearLayout) : Observer<Pair<CartGoods, Boolean>> {

        override fun onChanged(t: Pair<CartGoods, Boolean>?) {
            // A null emission throws here.
            t!!.let {
                val goods = it.first
                val isChecked = it.second

                itemView.findViewById<View>(checkboxId)?.run {
                    isSelected = isChecked

                    // Runs on every emission, and each call replaces the previous click listener,
                    // so listeners do not pile up.
                    onClick {
                        viewModel?.presenter?.toggleCartGoods(goods.id)
                    }
                }


                (itemView.findViewById<View>(thumbnailId) as? ImageView)?.run {
                    showImage(goods.thumbnailUrl)
                }


                (itemView.findViewById<View>(descriptionId) as? TextView)?.run {
                    text = goods.description
                }

                (itemView.findViewById<View>(countLabelId) as? TextView)?.run {
                    text = "数量：${goods.count}"
                }

                (itemView.findViewById<View>(countId) as? TextView)?.run {
                    text = goods.count
                }

                itemView.findViewById<View>(decreaseId)?.run {
                    // count is text, and toInt throws on non-numeric text. A count of "1" disables
                    // the button, so it never requests 0.
                    isEnabled = goods.count.toInt() > 1
                    onThrottleFirstClick {
                        viewModel?.apply {
                            presenter?.let {
                                // Reads the current value instead of the captured goods, so if the
                                // entry changed to "3" after this listener was set, a click
                                // requests 2.
                                val current = it.getCartGoodsLiveData(goods.id)?.value

                                if (current != null) {
                                    changeCount(context, current.first, current.first.count.toInt() - 1)
                                }
                            }
                        }
                    }

                }

                itemView.findViewById<View>(increaseId)?.run {
                    onThrottleFirstClick {
                        viewModel?.apply {
                            presenter?.let {
                                val current = it.getCartGoodsLiveData(goods.id)?.value

                                if (current != null) {
                                    changeCount(itemView.context, current.first, current.first.count.toInt() + 1)
                                }
                            }
                        }
                    }
                }

                (itemView.findViewById<View>(priceId) as? TextView)?.run {
                    // Price is shown with a yen prefix, so 12.5 displays as "¥12.5".
                    text = "¥${goods.price}"
                }
            }
        }

    }

}
