/*
 * Builds the card for one collected goods item in a list: a product image, a description and a
 * price, stacked vertically. All three views watch the same `data` holder, so setting one item on
 * it refreshes the whole card. A tap on the card opens the product detail route with that item's
 * ID.
 */
package com.fennefen.base.ui.collectgoods

import android.arch.lifecycle.MediatorLiveData
import android.arch.lifecycle.Observer
import android.graphics.Color
import android.text.TextUtils
import android.view.Gravity
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout

import com.fennefen.base.model.CollectGoodsInfo
import com.fennefen.basiclib.util.lifecycle.bindOptional
import com.fennefen.basicui.base.BaseUiComponent
import com.fennefen.basicui.component.recyclerview.viewholder.IAdapterItemComponent
import com.fennefen.basicui.ext.onThrottleFirstClick
import com.fennefen.basicui.ext.showImage
import com.fennefen.basicui.widget.AspectRatioImageView
import com.fennefen.core.service.Router

import org.jetbrains.anko.AnkoContext
import org.jetbrains.anko.backgroundColor
import org.jetbrains.anko.custom.ankoView
import org.jetbrains.anko.dip
import org.jetbrains.anko.matchParent
import org.jetbrains.anko.textColor
import org.jetbrains.anko.textView
import org.jetbrains.anko.verticalLayout
import org.jetbrains.anko.wrapContent

class CollectGoodsItemComponent : BaseUiComponent<LinearLayout, ViewGroup>(), IAdapterItemComponent<CollectGoodsInfo> {
    /**
     * This is the single source for the card. Each child view registers its own callback on it
     * through bindOptional, so a new value reaches the image, the description and the price
     * together.
     */
    override val data = MediatorLiveData<CollectGoodsInfo>()

    override fun AnkoContext<ViewGroup>.createComponentView(): LinearLayout {
        return verticalLayout {
            gravity = Gravity.CENTER_HORIZONTAL
            backgroundColor = Color.WHITE
            orientation = LinearLayout.VERTICAL
            // The click handler reads data.value when the tap happens, not when the view is built.
            // A recycled card therefore opens the item it currently shows, and passes a null ID if
            // no item has been set.
            onThrottleFirstClick {
                Router.instance.build("/base/product_detail")
                    .withString("param_product_id", this@CollectGoodsItemComponent.data.value?.ID)
                    .navigation()
            }
            ankoView({ AspectRatioImageView(it) }, theme = 0) {
                // The image starts square until an item arrives. The image callback then replaces
                // this ratio with the item's own.
                aspectRatio = 1f
                scaleType = ImageView.ScaleType.CENTER_CROP

                this@CollectGoodsItemComponent.data.bindOptional(
                    context,
                    object : (Observer<CollectGoodsInfo>, CollectGoodsInfo?) -> Unit {
                        override fun invoke(observer: Observer<CollectGoodsInfo>, data: CollectGoodsInfo?) {
                            bindThumbnail(observer, data)
                        }

                        private fun bindThumbnail(observer: Observer<CollectGoodsInfo>, data: CollectGoodsInfo?) {
                            // Missing or unparsable dimensions fall back to a square ratio
                            val w = data?.WIDTH?.toFloatOrNull() ?: 1f
                            val h = data?.HEIGHT?.toFloatOrNull() ?: 1f
                            // For example, WIDTH "300" and HEIGHT "400" give 300 / 400 = 0.75.
                            aspectRatio = w / h

                            // The URL is read through a safe call, so it is null whenever the item
                            // or its THUMBNAIL_URL is null.
                            showImage(data?.THUMBNAIL_URL)
                        }
                    })
            }.lparams(width = matchParent, height = matchParent)

            textView {
                textSize = 12f
                textColor = Color.parseColor("#666666")
                // Long descriptions stop at two lines, and the end of the second line is cut with
                // an ellipsis.
                maxLines = 2
                ellipsize = TextUtils.TruncateAt.END
                this@CollectGoodsItemComponent.data.bindOptional(
                    context,
                    object : (Observer<CollectGoodsInfo>, CollectGoodsInfo?) -> Unit {
                        override fun invoke(observer: Observer<CollectGoodsInfo>, data: CollectGoodsInfo?) {
                            bindDescription(observer, data)
                        }

                        private fun bindDescription(observer: Observer<CollectGoodsInfo>, data: CollectGoodsInfo?) {
                            text = "${data?.DESCRIPTION}"
                        }
                    })
            }.lparams(width = matchParent, height = wrapContent) {
                topMargin = dip(6)
                marginStart = dip(7)
                marginEnd = dip(7)
            }
            textView {
                textSize = 11f
                textColor = Color.parseColor("#d50303")

                this@CollectGoodsItemComponent.data.bindOptional(
                    context,
                    object : (Observer<CollectGoodsInfo>, CollectGoodsInfo?) -> Unit {
                        override fun invoke(observer: Observer<CollectGoodsInfo>, data: CollectGoodsInfo?) {
                            bindPrice(observer, data)
                        }

                        private fun bindPrice(observer: Observer<CollectGoodsInfo>, data: CollectGoodsInfo?) {
                            // The elvis operator shows "￥0" when there is no item or its PRICE is
                            // null. A PRICE of 12.5 shows "￥12.5".
                            text = "￥${data?.PRICE ?: 0}"
                        }
                    })
            }.lparams(width = matchParent, height = wrapContent) {
                topMargin = dip(6)
                bottomMargin = dip(6)
                marginStart = dip(7)
                marginEnd = dip(7)
            }
        }.apply {
            // The root view's size in its parent is set here rather than through lparams. It fills
            // the cell's width, and its height follows the content.
            layoutParams = ViewGroup.LayoutParams(matchParent, wrapContent)
        }
    }
}
