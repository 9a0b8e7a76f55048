/*
 * Binds a full-width product image with an indicator drawable laid over its bottom centre. The
 * children and a layout listener are created once per container. The listener sets the image's
 * height from the container width and from the width and height params of whichever cell the
 * container's tag holds. A click opens product detail for a non-empty productId, and otherwise a
 * web page for productUrl.
 */
package com.fennefen.base.ui.homepage.cells

import android.annotation.SuppressLint
import android.view.Gravity
import android.view.ViewTreeObserver
import android.widget.ImageView
import com.tmall.wireless.tangram.structure.BaseCell
import com.fennefen.base.R
import com.fennefen.basicui.ext.onThrottleFirstClick
import com.fennefen.basicui.ext.showImage
import com.fennefen.core.service.Router
import com.fennefen.core.service.WebParam
import org.jetbrains.anko._FrameLayout
import org.jetbrains.anko.dip
import org.jetbrains.anko.imageResource
import org.jetbrains.anko.imageView
import org.jetbrains.anko.matchParent
import org.jetbrains.anko.wrapContent
import kotlin.math.max

class FeatureImageCell:BaseCell<_FrameLayout>() {

    @SuppressLint("CheckResult")
    override fun bindView(view: _FrameLayout) {
        super.bindView(view)
        // Children are built once, so a reused container is only rebound here. The tag holds the
        // cell now bound, whose width and height the layout listener reads.
        view.tag = this
        view.createViewIfNeeded()

        view.findViewById<ImageView>(imageId).run {
            showImage(
                imageUrl = optStringParam("image"),
                block = { it.error(R.drawable.ic_img_error) }
            )
        }

        view.onThrottleFirstClick {
         val productId = optStringParam("productId")
            // This follows the same rule as the banner, but the fallback reads productUrl instead
            // of url.
            if (productId.isNullOrEmpty()) {
                Router.webService?.startWebActivity(WebParam(optStringParam("productUrl")))
            } else {
                Router.instance.build("/base/product_detail")
                    .withString("param_product_id", productId)
                    .navigation()
            }
        }
    }

    private val imageId = 290

    private fun _FrameLayout.createViewIfNeeded() {
        if (childCount > 0) {
            return
        }

        // This is the lowest width-to-height ratio allowed, and it is also used when either size
        // param is zero.
        val initRatio = 2.07f

        imageView {
            id = imageId
            scaleType = ImageView.ScaleType.CENTER_CROP
        }.lparams (width = matchParent, height = wrapContent) {
            // Once the container has a width, size the image by the configured width/height ratio (at least 2.07)
            viewTreeObserver.addOnGlobalLayoutListener(object : ViewTreeObserver.OnGlobalLayoutListener {
                override fun onGlobalLayout() {
                    // Before the first layout the width is 0, so nothing is set then. The listener
                    // is never removed here, so it runs again on every later layout pass.
                    if (this@createViewIfNeeded.width > 0) {
                        // The tag is read on each pass, so a rebound container picks up the new
                        // cell's sizes.
                        val w = (this@createViewIfNeeded.tag as FeatureImageCell).optDoubleParam("width")
                        val h = (this@createViewIfNeeded.tag as FeatureImageCell).optDoubleParam("height")
                        // Example: with width 600 and height 200, where dip(10) gives 30 px, the
                        // ratio is 600/230 ≈ 2.61, which is above the floor. A 1080 px container
                        // then gets an image about 414 px tall.
                        val ratio = if (h == 0.0 || w == 0.0) {
                            initRatio
                        } else {
                            max((w/ (h + dip(10))).toFloat(), initRatio)
                        }
                        // This writes the height into the image's own layout params, while the
                        // width keeps matching the parent.
                        this@lparams.height = (this@createViewIfNeeded.width / ratio).toInt()
                    }
                }
            })
        }

        // It is added after the main image, so in this frame it draws on top of it.
        imageView {
            imageResource = R.drawable.base_rectangle_indicator
        }.lparams (width = dip(30), height = dip(30)) {
            gravity = Gravity.CENTER_HORIZONTAL or Gravity.BOTTOM
        }
    }

}
