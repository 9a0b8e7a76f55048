/*
 * A Tangram cell for a watch brand that shows the brand image above its name on a white background
 * and opens a brand search when tapped. Each bind builds the children if the layout is still
 * empty, loads the "image" parameter into the image view, sets the "title" text, and sets a
 * throttled click handler on the whole cell. The fixed ids 289 and 290 connect the views created
 * in buildLayout to the lookups in bindView.
 */
package com.fennefen.base.ui.homepage.cells

import android.annotation.SuppressLint
import android.graphics.Color
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import com.tmall.wireless.tangram.structure.BaseCell
import com.fennefen.base.R
import com.fennefen.base.ui.goodslist.GoodsListActivity
import com.fennefen.basicui.ext.onThrottleFirstClick
import com.fennefen.basicui.ext.showImage
import org.jetbrains.anko._LinearLayout
import org.jetbrains.anko.dip
import org.jetbrains.anko.imageView
import org.jetbrains.anko.textView

class WatchBrandCell : BaseCell<_LinearLayout>() {
    private val titleId = 289
    private val imageId = 290

    @SuppressLint("CheckResult")
    override fun bindView(view: _LinearLayout) {
        super.bindView(view)
        buildLayout(view)

        val imageView = view.findViewById<View>(imageId) as ImageView
        // The lambda configures the load so that ic_img_error is shown if the image cannot be
        // loaded.
        imageView.showImage(optStringParam("image")) { it.error(R.drawable.ic_img_error) }

        val titleView = view.findViewById<View>(titleId) as TextView
        titleView.text = optStringParam("title")
        // The title is read when the click happens, not at bind time, so the search uses whatever
        // "title" the cell holds at that moment.
        view.onThrottleFirstClick {
            GoodsListActivity.startSearchByBrand(view.context,optStringParam("title"))
        }
    }

    // Child views are created only on the first bind and reused afterwards
    private fun buildLayout(view: _LinearLayout) {
        if (view.childCount <= 0) {
            view.run {
                gravity = Gravity.CENTER
                setBackgroundColor(Color.WHITE)
                orientation = LinearLayout.VERTICAL

                // The image spans the full width less 7dip on each side at a fixed 86dip height,
                // and CENTER_CROP fills that box by cropping any overflow.
                imageView {
                    id = imageId
                    scaleType = ImageView.ScaleType.CENTER_CROP
                }.layoutParams = LinearLayout.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT,
                    dip(86)
                ).apply {
                    marginStart = dip(7)
                    marginEnd = dip(7)
                    topMargin = dip(7)
                }

                textView {
                    id = titleId
                    textSize = 14f
                    setTextColor(Color.parseColor("#555555"))
                }.layoutParams = LinearLayout.LayoutParams(
                    ViewGroup.LayoutParams.WRAP_CONTENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT
                ).apply {
                    // Spaces the name 7dip below the image and 7dip above the cell's bottom edge.
                    topMargin = dip(7)
                    bottomMargin = dip(7)
                }

            }
        }
    }

}
