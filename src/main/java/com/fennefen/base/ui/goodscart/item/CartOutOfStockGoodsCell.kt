/*
 * Renders a cart row for an out-of-stock item in a Tangram list. The Anko view tree is built once
 * per container, and each bind then fills it from the presenter's live data, keyed by the cell's
 * cart_data_id parameter. bindView registers an observer with observeForever, and unbindView
 * removes that observer under the same key. So every unbind must follow a bind, or the lateinit
 * observer is read before it is set. Tapping the row navigates to the product detail route.
 */
package com.fennefen.base.ui.goodscart.item

import android.annotation.SuppressLint
import android.arch.lifecycle.Observer
import android.content.res.ColorStateList
import android.graphics.Color
import android.support.v4.content.ContextCompat
import android.support.v4.graphics.drawable.DrawableCompat
import android.text.TextUtils
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import com.qmuiteam.qmui.widget.roundwidget.QMUIRoundButtonDrawable
import com.tmall.wireless.tangram.structure.BaseCell
import com.fennefen.base.R
import com.fennefen.base.model.CartGoods
import com.fennefen.base.ui.goodscart.GoodsCartViewModel
import com.fennefen.base.ui.goodscart.data.GoodsCartPresenter
import com.fennefen.basicui.ext.showImage
import com.fennefen.core.service.Router

import org.jetbrains.anko._LinearLayout
import org.jetbrains.anko.alignParentBottom
import org.jetbrains.anko.alignParentEnd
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
import org.jetbrains.anko.sdk25.coroutines.onClick
import org.jetbrains.anko.textColor
import org.jetbrains.anko.textView
import org.jetbrains.anko.view
import org.jetbrains.anko.wrapContent

class CartOutOfStockGoodsCell : BaseCell<_LinearLayout>() {

    /**
     * Each id below takes the next value in turn: thumbnailId is 0x123, checkBoxId 0x124, titleId
     * 0x125, countId 0x126 and stepperCountId 0x127. Every instance starts from the same value, so
     * a cell can find views in a container that another cell instance built.
     */
    private var nextId: Int = 0x123

    private val thumbnailId = nextId++
    private val checkBoxId = nextId++
    private val titleId = nextId++
    private val countId = nextId++
    private val stepperCountId = nextId++


    private lateinit var observer: Observer<Pair<CartGoods, Boolean>>

    /**
     * This is resolved lazily on first use. It is null when serviceManager or the
     * GoodsCartViewModel service is absent, and then bind and unbind skip the live data entirely.
     */
    private val presenter: GoodsCartPresenter? by lazy {
        serviceManager?.getService(GoodsCartViewModel::class.java)?.presenter
    }

    @SuppressLint("SetTextI18n")
    override fun bindView(view: _LinearLayout) {
        super.bindView(view)
        // This must run before the observer is created, because the observer looks up child views
        // by id.
        createViewIfNeed(view)
        // The row's click handler is set once per container and reads the cell bound now.
        view.tag = this
        // A null emission throws here because of the non-null assertion.
        observer = Observer {
            val (goods, selected) = it!!
            // The selected flag switches the checkbox image through its selector drawable.
            view.findViewById<View>(checkBoxId)?.isSelected = selected
            (view.findViewById<View>(thumbnailId) as? ImageView)?.showImage(goods.thumbnailUrl)

            (view.findViewById<View>(titleId) as? TextView)?.text = goods.description
            (view.findViewById<View>(countId) as? TextView)?.text = "数量：${goods.count}"
            (view.findViewById<View>(stepperCountId) as? TextView)?.text = goods.count
        }
        // observeForever is not tied to any lifecycle, so the observer stays registered until
        // unbindView removes it. Without that removal, it would keep writing into a container that
        // may since have been rebound to another cell.
        presenter?.getCartGoodsLiveData(optStringParam("cart_data_id"))?.observeForever(observer)
    }


    override fun unbindView(view: _LinearLayout) {
        super.unbindView(view)
        // The same cart_data_id lookup is needed here so that the observer is removed from the
        // live data it was added to.
        presenter?.getCartGoodsLiveData(optStringParam("cart_data_id"))?.removeObserver(observer)
    }

    private fun createViewIfNeed(container: _LinearLayout) {
        // The tree is built only when the container is empty. A reused container keeps its
        // existing children and is only refilled by the observer.
        if (container.childCount <= 0) {
            container.apply {
                layoutParams = ViewGroup.LayoutParams(matchParent, wrapContent)
                backgroundColor = Color.WHITE
                orientation = LinearLayout.VERTICAL
                linearLayout {
                    gravity = Gravity.CENTER_VERTICAL
                    setPadding(dip(7), dip(10), dip(15), dip(10))
                    // opens the product detail page of this cart item
                    onClick {
                        // The cart_data_id param of the cell bound now is passed as the product id.
                        Router.instance.build("/base/product_detail")
                                .withString("param_product_id", (container.tag as CartOutOfStockGoodsCell).optStringParam("cart_data_id")).navigation()
                    }
                    // This image is only a display, and no click handler is attached to it.
                    imageView {
                        id = checkBoxId
                        imageResource = R.drawable.base_selector_checkbox
                    }.lparams(width = dip(18), height = dip(18))

                    // This image is filled from goods.thumbnailUrl on each emission.
                    imageView {
                        id = thumbnailId
                    }.lparams(width = dip(100), height = dip(100)) {
                        marginEnd = dip(7)
                        marginStart = dip(7)
                    }

                    // The title is pinned to the top, with the count text below it. The
                    // out-of-stock badge and the stepper are pinned to the bottom edge.
                    relativeLayout {
                        textView {
                            id = titleId
                            textSize = 12f
                            // The existing lineSpacingExtra is kept, and the spacing multiplier is
                            // raised to 1.2.
                            setLineSpacing(lineSpacingExtra, 1.2f)
                            textColor = Color.parseColor("#444444")
                            maxLines = 2
                            // Descriptions longer than two lines are cut off with a trailing
                            // ellipsis.
                            ellipsize = TextUtils.TruncateAt.END
                        }.lparams(width = matchParent, height = wrapContent) {
                            alignParentTop()
                        }

                        textView {
                            id = countId
                            textSize = 12f
                            textColor = Color.parseColor("#bbbbbb")
                        }.lparams(width = wrapContent, height = wrapContent) {
                            // This resolves against titleId, which was assigned to the view above
                            // inside this same relative layout.
                            below(titleId)
                            topMargin = dip(7)
                            // The 35dp bottom margin reserves height for the badge and stepper
                            // that are aligned to the parent's bottom.
                            bottomMargin = dip(35)
                        }

                        textView {
                            textSize = 12f
                            textColor = Color.parseColor("#d80101")
                            text = "商品无货"
                            gravity = Gravity.CENTER
                            backgroundDrawable = QMUIRoundButtonDrawable().apply {
                                // A ColorStateList with one empty state set matches every state,
                                // so the stroke keeps this red color regardless of view state.
                                setStrokeData(dip(1), ColorStateList(arrayOf(intArrayOf()), intArrayOf(Color.parseColor("#d80101"))))
                                setIsRadiusAdjustBounds(true)
                            }
                        }.lparams(dip(60), dip(16)) {
                            topMargin = dip(3)
                            alignParentBottom()
                        }

                        // This is a count stepper drawn entirely in grey, with no click handlers
                        // on the minus or plus icons.
                        linearLayout {
                            setPadding(dip(10), 0, dip(10), 0)
                            gravity = Gravity.CENTER
                            backgroundDrawable = QMUIRoundButtonDrawable().apply {
                                setStrokeData(dip(1), ColorStateList(arrayOf(intArrayOf()), intArrayOf(Color.parseColor("#cccccc"))))
                                setIsRadiusAdjustBounds(true)
                            }
                            imageView {
                                // mutate gives this view its own drawable state, so the tint does
                                // not spread to other users of the same resource. The non-null
                                // assertion throws if the drawable cannot be loaded.
                                val minus = ContextCompat.getDrawable(context, R.drawable.base_ic_minus)!!.mutate()
                                DrawableCompat.setTint(minus, Color.parseColor("#cccccc"))
                                setImageDrawable(minus)
                            }.lparams(dip(12), dip(12))
                            textView {
                                id = stepperCountId
                                gravity = Gravity.CENTER
                                textSize = 16f
                                textColor = Color.parseColor("#cccccc")
                            }.lparams(0, matchParent, 1f)
                            imageView {
                                val plus = ContextCompat.getDrawable(context, R.drawable.base_ic_plus)!!.mutate()
                                DrawableCompat.setTint(plus, Color.parseColor("#cccccc"))
                                setImageDrawable(plus)
                            }.lparams(dip(12), dip(12))
                        }.lparams(width = dip(90), height = dip(23)) {
                            alignParentEnd()
                            alignParentBottom()
                        }
                    }.lparams(width = matchParent, height = wrapContent)
                }
                // This 1dp divider under the row is inset 30dp from the start edge.
                view {
                    backgroundColor = Color.parseColor("#f0f0f0")
                }.lparams(width = matchParent, height = dip(1)) {
                    marginStart = dip(30)
                }
            }
        }
    }
}
