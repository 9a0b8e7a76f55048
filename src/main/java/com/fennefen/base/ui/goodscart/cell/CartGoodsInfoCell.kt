/*
 * Draws one cart goods row for a Tangram list. bindView builds the row's views once per container,
 * opens a fresh lifecycle on it and hands it to GoodsCartItemBinder; unbindView ends that
 * lifecycle. The binder finds the views by the fixed ids below and gets GoodsCartViewModel through
 * the cell's serviceManager. It finds the goods by the cart_data_id parameter, and count changes
 * go back to the view model through changeCount.
 */
package com.fennefen.base.ui.goodscart.cell

import android.arch.lifecycle.Lifecycle
import android.arch.lifecycle.LifecycleOwner
import android.arch.lifecycle.LifecycleRegistry
import android.content.Context
import android.content.res.ColorStateList
import android.graphics.Color
import android.support.v4.content.ContextCompat
import android.support.v4.graphics.drawable.DrawableCompat
import android.text.TextUtils
import android.view.Gravity
import android.view.ViewGroup
import android.widget.LinearLayout
import com.qmuiteam.qmui.widget.roundwidget.QMUIRoundButtonDrawable
import com.tmall.wireless.tangram.structure.BaseCell
import com.fennefen.base.R
import com.fennefen.base.model.CartGoods
import com.fennefen.base.ui.goodscart.GoodsCartViewModel
import com.fennefen.base.ui.goodscart.item.GoodsCartItemBinder
import org.jetbrains.anko._LinearLayout
import org.jetbrains.anko.alignParentBottom
import org.jetbrains.anko.alignParentEnd
import org.jetbrains.anko.alignParentStart
import org.jetbrains.anko.alignParentTop
import org.jetbrains.anko.backgroundColor
import org.jetbrains.anko.backgroundDrawable
import org.jetbrains.anko.below
import org.jetbrains.anko.dip
import org.jetbrains.anko.imageResource
import org.jetbrains.anko.imageView
import org.jetbrains.anko.linearLayout
import org.jetbrains.anko.matchParent
import org.jetbrains.anko.relativeLayout
import org.jetbrains.anko.textColor
import org.jetbrains.anko.textView
import org.jetbrains.anko.view
import org.jetbrains.anko.wrapContent

// Ids of the row's views; they only need to be unique inside one row.
private const val CHECKBOX_ID = 0x123
private const val THUMBNAIL_ID = 0x124
private const val DESCRIPTION_ID = 0x125
private const val COUNT_LABEL_ID = 0x126
private const val COUNT_ID = 0x127
private const val DECREASE_ID = 0x128
private const val INCREASE_ID = 0x129
private const val PRICE_ID = 0x12a

/**
 * An in-stock goods of the cart (cell_cart_goods_info): checkbox, picture, description, count,
 * price and a count stepper, filled by GoodsCartItemBinder from the goods' LiveData.
 */
class CartGoodsInfoCell : BaseCell<CartGoodsItemLayout>() {

    private val binder = object : GoodsCartItemBinder() {
        // Looked up on every read; it is null when serviceManager is null or gives no
        // GoodsCartViewModel.
        override val viewModel: GoodsCartViewModel?
            get() = serviceManager?.getService(GoodsCartViewModel::class.java)
        override val productId: String
            get() = optStringParam("cart_data_id")
        override val checkboxId = CHECKBOX_ID
        override val thumbnailId = THUMBNAIL_ID
        override val descriptionId = DESCRIPTION_ID
        override val countLabelId = COUNT_LABEL_ID
        override val countId = COUNT_ID
        override val decreaseId = DECREASE_ID
        override val increaseId = INCREASE_ID
        override val priceId = PRICE_ID

        override fun changeCount(context: Context, goods: CartGoods, count: Int) {
            // The context is passed as a LifecycleOwner only when it is one, otherwise as null;
            // with no viewModel the change is dropped.
            viewModel?.changeCartGoodsCount(context as? LifecycleOwner, goods, count)
        }
    }

    override fun bindView(view: CartGoodsItemLayout) {
        super.bindView(view)
        // The views must exist before binder.bind looks them up by id.
        createViewIfNeed(view)
        // The new lifecycle starts before bind, so the observers the binder adds attach to this
        // binding and not to the previous one.
        view.startBinding()
        binder.bind(view)
    }

    override fun unbindView(view: CartGoodsItemLayout) {
        super.unbindView(view)
        // Ending the lifecycle on unbind lets LiveData drop this row's observers right away, not
        // only at the next bind.
        view.endBinding()
    }

    private fun createViewIfNeed(container: CartGoodsItemLayout) {
        // A recycled container already holds its children.
        if (container.childCount > 0) {
            return
        }
        container.apply {
            // The row fills the list width, and its height follows its content.
            layoutParams = ViewGroup.LayoutParams(matchParent, wrapContent)
            backgroundColor = Color.WHITE
            orientation = LinearLayout.VERTICAL
            linearLayout {
                gravity = Gravity.CENTER_VERTICAL
                setPadding(dip(7), dip(10), dip(15), dip(10))
                imageView {
                    id = CHECKBOX_ID
                    imageResource = R.drawable.base_selector_checkbox
                }.lparams(width = dip(18), height = dip(18))

                imageView {
                    id = THUMBNAIL_ID
                }.lparams(width = dip(100), height = dip(100)) {
                    marginEnd = dip(7)
                    marginStart = dip(7)
                }

                relativeLayout {
                    textView {
                        id = DESCRIPTION_ID
                        textSize = 12f
                        // Keeps the current extra spacing and sets the multiplier to 1.2.
                        setLineSpacing(lineSpacingExtra, 1.2f)
                        textColor = Color.parseColor("#444444")
                        maxLines = 2
                        ellipsize = TextUtils.TruncateAt.END
                    }.lparams(width = matchParent, height = wrapContent) {
                        alignParentTop()
                    }

                    textView {
                        id = COUNT_LABEL_ID
                        textSize = 12f
                        textColor = Color.parseColor("#bbbbbb")
                    }.lparams(width = wrapContent, height = wrapContent) {
                        below(DESCRIPTION_ID)
                        topMargin = dip(7)
                        // The bottom margin leaves room for the price and the stepper, which sit
                        // on the layout's bottom edge under this label.
                        bottomMargin = dip(35)
                    }

                    textView {
                        id = PRICE_ID
                        textSize = 14f
                        textColor = Color.parseColor("#d80101")
                    }.lparams(width = wrapContent, height = wrapContent) {
                        alignParentStart()
                        alignParentBottom()
                    }

                    linearLayout {
                        setPadding(dip(10), 0, dip(10), 0)
                        gravity = Gravity.CENTER
                        backgroundDrawable = QMUIRoundButtonDrawable().apply {
                            // A single empty state set matches every state, so the 1dp stroke has
                            // the same colour in all states.
                            setStrokeData(dip(1), ColorStateList(arrayOf(intArrayOf()), intArrayOf(Color.parseColor("#cccccc"))))
                            setIsRadiusAdjustBounds(true)
                        }
                        imageView {
                            id = DECREASE_ID
                            // mutate() gives this view its own drawable state, so the tint does
                            // not reach other users of the same resource; !! throws if the
                            // resource cannot be loaded.
                            val minus = ContextCompat.getDrawable(context, R.drawable.base_ic_minus)!!.mutate()
                            DrawableCompat.setTint(minus, Color.parseColor("#999999"))
                            setImageDrawable(minus)
                        }.lparams(dip(12), dip(12))
                        textView {
                            id = COUNT_ID
                            gravity = Gravity.CENTER
                            textSize = 16f
                            textColor = Color.parseColor("#333333")
                        }.lparams(0, matchParent, 1f)
                        imageView {
                            id = INCREASE_ID
                            // Mutated before tinting, for the same reason as the minus icon.
                            val plus = ContextCompat.getDrawable(context, R.drawable.base_ic_plus)!!.mutate()
                            DrawableCompat.setTint(plus, Color.parseColor("#999999"))
                            setImageDrawable(plus)
                        }.lparams(dip(12), dip(12))
                    }.lparams(width = dip(90), height = dip(23)) {
                        alignParentEnd()
                        alignParentBottom()
                    }
                }.lparams(width = matchParent, height = wrapContent)
            }
            view {
                backgroundColor = Color.parseColor("#f0f0f0")
            }.lparams(width = matchParent, height = dip(1)) {
                // The divider starts 30dp in from the row's start edge.
                marginStart = dip(30)
            }
        }
    }
}

/**
 * The row view of CartGoodsInfoCell. It is the lifecycle owner of what the row observes: each
 * binding gets a fresh lifecycle, ended when the row is unbound, so a recycled row stops
 * following the goods it showed before.
 */
class CartGoodsItemLayout(ctx: Context) : _LinearLayout(ctx), LifecycleOwner {
    /**
     * Replaced on each startBinding, which is why it is a var and why getLifecycle reads it on
     * every call.
     */
    private var lifecycleRegistry = LifecycleRegistry(this)

    override fun getLifecycle(): Lifecycle = lifecycleRegistry

    /**
     * Ends the current lifecycle first, so a row that was bound again without being unbound still
     * loses its old observers. It then opens a new lifecycle at RESUMED, where LiveData observers
     * are active.
     */
    fun startBinding() {
        endBinding()
        lifecycleRegistry = LifecycleRegistry(this)
        lifecycleRegistry.markState(Lifecycle.State.RESUMED)
    }

    fun endBinding() {
        lifecycleRegistry.markState(Lifecycle.State.DESTROYED)
    }
}
