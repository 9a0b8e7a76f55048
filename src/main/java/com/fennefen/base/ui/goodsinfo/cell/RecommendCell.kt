/*
 * Renders one recommended product as a vertical card: an image, a title of up to two lines and a
 * price, stacked in a white LinearLayout. Tangram calls bindView with a view that may be new or
 * recycled. createViewIfNeed builds the children only when that view is empty, and bindView then
 * finds them by fixed ids and fills them from the cell's string params. Tapping the card routes to
 * the product detail page with the cell's product id.
 */
package com.fennefen.base.ui.goodsinfo.cell

import android.graphics.Color
import android.text.TextUtils
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import com.tmall.wireless.tangram.structure.BaseCell
import com.fennefen.basicui.ext.onThrottleFirstClick
import com.fennefen.basicui.ext.showImage
import com.fennefen.basicui.widget.FrameContainerView
import com.fennefen.core.service.Router
import org.jetbrains.anko._LinearLayout
import org.jetbrains.anko.backgroundColor
import org.jetbrains.anko.custom.ankoView
import org.jetbrains.anko.dip
import org.jetbrains.anko.imageView
import org.jetbrains.anko.matchParent
import org.jetbrains.anko.textColor
import org.jetbrains.anko.textView
import org.jetbrains.anko.wrapContent

class RecommendCell : BaseCell<_LinearLayout>(){
    /**
     * Child ids run consecutively from this value: title 0x121, image 0x122, price 0x123. They
     * only need to be distinct inside this card, since every lookup goes through the card's own
     * findViewById.
     */
    private val titleId = 0x121
    private val imageId = titleId + 1
    private val priceId = imageId + 1

    override fun bindView(view: _LinearLayout) {
        createViewIfNeed(view)

        (view.findViewById<View>(titleId) as TextView).text = optStringParam("title")
        (view.findViewById<View>(priceId) as TextView).text = optStringParam("price")
        val image = view.findViewById<View>(imageId) as ImageView
        image.showImage(optStringParam("image"))
        // The product id is read inside the click lambda, so it comes from this cell's params when
        // the card is tapped, not when it is bound.
        view.onThrottleFirstClick {
            Router.instance
                .build("/base/product_detail")
                .withString("param_product_id", optStringParam("productId"))
                .navigation()
        }
    }

    // Builds the child views only once; a recycled view already has them
    private fun createViewIfNeed(view: _LinearLayout) {
        if (view.childCount > 0) {
            return
        }
        view.run {
            layoutParams = ViewGroup.LayoutParams(matchParent, wrapContent)
            gravity = Gravity.CENTER_HORIZONTAL
            orientation = LinearLayout.VERTICAL
            backgroundColor = Color.WHITE

            ankoView({ FrameContainerView(it) }, 0) {
                imageView {
                    id = imageId
                    scaleType = ImageView.ScaleType.CENTER_CROP
                }.layoutParams = FrameLayout.LayoutParams(matchParent, matchParent)
            }.layoutParams = LinearLayout.LayoutParams(matchParent, matchParent)

            textView {
                id = titleId
                textSize = 12f
                textColor = Color.parseColor("#333333")
                // Long titles stop at two lines and end with an ellipsis, so the title takes at
                // most two lines of height above the price.
                maxLines = 2
                ellipsize = TextUtils.TruncateAt.END
            }.layoutParams = LinearLayout.LayoutParams(matchParent, wrapContent).apply {
                topMargin = dip(7)
            }

            textView {
                id = priceId
                textSize = 16f
                textColor = Color.parseColor("#e70000")
            }.layoutParams = LinearLayout.LayoutParams(matchParent, wrapContent).apply {
                topMargin = dip(10)
                bottomMargin = dip(10)
            }
        }
    }
}
