/*
 * Binds a product tile in a vertical linear layout: an image, a title of up to two lines and a
 * price, all taken from the cell's string params. The container's children are created on the
 * first bind only. Each later bind finds them by their fixed ids and refreshes the text and the
 * image. A click routes to the product detail page with the productId param.
 */
package com.fennefen.base.ui.homepage.cells

import android.graphics.Color
import android.text.TextUtils
import android.view.Gravity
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
import org.jetbrains.anko.custom.ankoView
import org.jetbrains.anko.dip
import org.jetbrains.anko.imageView
import org.jetbrains.anko.matchParent
import org.jetbrains.anko.textColor
import org.jetbrains.anko.textView
import org.jetbrains.anko.wrapContent

class FeatureCell:BaseCell<_LinearLayout>() {

    override fun bindView(view: _LinearLayout) {
        super.bindView(view)
        // Must run before the lookups below, because a fresh container has no children yet for
        // these ids.
        view.createViewIfNeeded()

        view.findViewById<TextView>(titleId).run {
            this.text = optStringParam("title")

        }

        view.findViewById<TextView>(priceId).run {
            this.text = optStringParam("price")

        }

        view.findViewById<ImageView>(imageId).run {
            showImage(
                imageUrl = optStringParam("image")
            )
        }

        // There is no web fallback here: the route is built with whatever productId holds, even
        // when it is empty.
        view.onThrottleFirstClick {
            Router.instance.build("/base/product_detail")
                .withString("param_product_id",optStringParam("productId")).navigation()
        }
    }
    /**
     * These ids are given to the children in createViewIfNeeded, and bindView finds the children
     * only if both places use the same values.
     */
    private val titleId = 289
    private val imageId = 290
    private val priceId = 291

    private fun _LinearLayout.createViewIfNeeded() {
        // Any existing child means an earlier bind already built this reused container, and
        // building again would add a second set of children.
        if (childCount > 0) {
            return
        }

        gravity = Gravity.CENTER_HORIZONTAL

        orientation = LinearLayout.VERTICAL

        // The image sits inside a full-width FrameContainerView and fills it in both directions.
        ankoView({ FrameContainerView(it) }, theme = 0) {
            imageView {
                id = imageId
                scaleType = ImageView.ScaleType.CENTER_CROP
            }.layoutParams = FrameLayout.LayoutParams(matchParent, matchParent)
        }.lparams (width = matchParent)

        textView {
            id = titleId
            textSize = 10f
            textColor = Color.BLACK
            maxLines = 2
            ellipsize = TextUtils.TruncateAt.END
        }.lparams (width = matchParent, height = wrapContent) {
            topMargin = dip(6)
        }
        textView {
            id = priceId
            textSize = 11f
            textColor = Color.parseColor("#DD0202")
        }.lparams (width = matchParent, height = wrapContent) {
            topMargin = dip(6)
            bottomMargin = dip(6)
        }

        // The container takes full width, and its height wraps the three stacked children.
        layoutParams = ViewGroup.LayoutParams(matchParent, wrapContent)
    }
}
