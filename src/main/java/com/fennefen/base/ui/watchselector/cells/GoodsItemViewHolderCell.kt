/*
 * Renders one goods entry: a spacer, a product image inside a FrameContainerView, and a red price
 * line. bindView builds the children once through createViews. It then fills the price and image
 * from the "price" and "image" params. A throttled click routes to "/base/product_detail" and
 * passes the cell's "productId" as "param_product_id".
 */
package com.fennefen.base.ui.watchselector.cells

import android.annotation.SuppressLint
import android.graphics.Color
import android.view.Gravity
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import com.tmall.wireless.tangram.structure.BaseCell
import com.fennefen.basicui.ext.showImage
import com.fennefen.basicui.ext.onThrottleFirstClick
import com.fennefen.basicui.widget.FrameContainerView
import com.fennefen.core.service.Router
import org.jetbrains.anko._LinearLayout
import org.jetbrains.anko.custom.ankoView
import org.jetbrains.anko.dip
import org.jetbrains.anko.imageView
import org.jetbrains.anko.space
import org.jetbrains.anko.textColor
import org.jetbrains.anko.textView

class GoodsItemViewHolderCell : BaseCell<_LinearLayout>() {
    /**
     * These ids only need to be unique within this cell's own view, because findViewById searches
     * only that view; imageId has the same value as in ClassificationItemViewHolderCell.
     */
    private val imageId = 0x122
    private val priceId = 0x123

    @SuppressLint("CheckResult")
    override fun bindView(view: _LinearLayout) {
        super.bindView(view)
        // Creates the children on a fresh view so that the two lookups below find them.
        createViews(view)

        view.findViewById<TextView>(priceId).text = optStringParam("price")
        view.findViewById<ImageView>(imageId).showImage(optStringParam("image"), GoodsImageOptions)

        view.onThrottleFirstClick {
            // The product id is read from the params when the click fires, so a rebound view
            // routes with its current data.
            Router.instance
                .build("/base/product_detail")
                .withString("param_product_id", optStringParam("productId"))
                .navigation()
        }
    }

    // Builds the child views only once; recycled views already have them.
    private fun createViews(view: _LinearLayout) {
        if (view.childCount <= 0) {
            view.gravity = Gravity.CENTER_HORIZONTAL
            view.orientation = LinearLayout.VERTICAL

            // Adds dip(6) of empty space above the image.
            view.space().apply {
                layoutParams = LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, dip(6))
            }

            // The image fills this container with match-parent params, so its size follows the
            // container, which is itself match-parent wide and wrap-content tall.
            view.ankoView({ FrameContainerView(it) }, theme = 0) {
                imageView {
                    id = imageId
                    scaleType = ImageView.ScaleType.CENTER_CROP
                }.apply {
                    layoutParams = FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)
                }
            }.apply {
                layoutParams = LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
            }

            // The price text is centred horizontally, with dip(6) of margin above and below.
            view.textView {
                id = priceId
                textSize = 11f
                textColor = Color.parseColor("#DD0202")
                gravity = Gravity.CENTER_HORIZONTAL
            }.apply {
                layoutParams = LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT).apply {
                    topMargin = dip(6)
                    bottomMargin = dip(6)
                }
            }


        }
    }
}
