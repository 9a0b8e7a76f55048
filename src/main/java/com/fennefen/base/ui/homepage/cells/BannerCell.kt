/*
 * Binds a homepage banner image from the cell's advertisementPic param and makes it clickable: a
 * click opens the product detail route when productId is set, and otherwise opens a web page for
 * the url param.
 */
package com.fennefen.base.ui.homepage.cells

import android.annotation.SuppressLint
import android.widget.ImageView
import com.tmall.wireless.tangram.structure.BaseCell
import com.fennefen.base.R
import com.fennefen.basicui.ext.onThrottleFirstClick
import com.fennefen.basicui.ext.showImage
import com.fennefen.core.service.Router
import com.fennefen.core.service.WebParam

class BannerCell:BaseCell<ImageView>() {
    @SuppressLint("CheckResult")
    override fun bindView(view: ImageView) {
        super.bindView(view)
        view.scaleType = ImageView.ScaleType.CENTER_CROP
        view.showImage(
            optStringParam("advertisementPic"),
            block = { it.error(R.drawable.ic_img_error) }
        )
        // The params are read inside the click lambda, so they come from this cell's data at the
        // moment of the click.
        view.onThrottleFirstClick {
            val productId = optStringParam("productId")
            // A null or empty productId counts as absent, so only a non-empty id leads to the
            // native product page.
            if (productId.isNullOrEmpty()) {
                // If webService is null, the click does nothing.
                Router.webService?.startWebActivity(WebParam(optStringParam("url")))
            } else {
                Router.instance.build("/base/product_detail")
                    .withString("param_product_id", productId)
                    .navigation()
            }
        }
    }
}
