/*
 * Binds a banner from the cell's "images" array: each object's "image" and "name" become parallel
 * URL and caption lists, and the adapter loads each page's model string into its ImageView.
 */
package com.fennefen.base.ui.goodsinfo.cell

import android.view.View
import android.widget.ImageView
import cn.bingoogolapple.bgabanner.BGABanner
import com.tmall.wireless.tangram.structure.BaseCell
import com.fennefen.basicui.ext.showImage

class BannerHolderCell : BaseCell<BGABanner>() {

    override fun bindView(view: BGABanner) {
        super.bindView(view)
        val images = optJsonArrayParam("images")
        val imageUrl = ArrayList<String>()
        val imageDes = ArrayList<String>()
        // An empty array gives the range 0..-1, which runs no iterations, so the banner gets empty
        // lists.
        for (i in 0..images.length() - 1) {
            val element = images.optJSONObject(i)
            imageUrl.add(element.optString("image"))
            imageDes.add(element.optString("name"))
        }
        view.setAdapter(BGABanner.Adapter<View, Any> { _, itemView, model, _ ->
            itemView as ImageView
            itemView.showImage(model.toString())
        })
        view.setData(imageUrl, imageDes)
    }

}
