/*
 * Renders one classification entry in a Tangram layout: a centre-cropped image sized dip(70) by
 * dip(70), with a single-line title below it. Tapping the entry starts a goods search by that
 * title. bindView first calls createViews, which adds the children only when the LinearLayout is
 * empty. It then finds those children by fixed ids and fills them from the cell's "title" and
 * "image" params.
 */
package com.fennefen.base.ui.watchselector.cells

import android.annotation.SuppressLint
import android.graphics.Color
import android.text.TextUtils
import android.view.Gravity
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import com.tmall.wireless.tangram.structure.BaseCell
import com.fennefen.base.ui.goodslist.GoodsListActivity
import com.fennefen.basicui.ext.showImage
import com.fennefen.basicui.ext.onThrottleFirstClick
import org.jetbrains.anko._LinearLayout
import org.jetbrains.anko.dip
import org.jetbrains.anko.imageView
import org.jetbrains.anko.textColor
import org.jetbrains.anko.textView

class ClassificationItemViewHolderCell : BaseCell<_LinearLayout>() {

    /**
     * Fixed ids are the only link between createViews and bindView, so each value must match the
     * id set on the view it finds.
     */
    private val titleId = 0x121
    private val imageId = 0x122


    @SuppressLint("CheckResult")
    override fun bindView(view: _LinearLayout) {
        super.bindView(view)
        // Must run before the lookups below, or a fresh view has no children for findViewById to
        // return.
        createViews(view)

        view.findViewById<TextView>(titleId).text = optStringParam("title")
        view.findViewById<ImageView>(imageId).showImage(optStringParam("image"), ClassificationImageOptions)

        // The title is read again when the click fires, not captured at bind time.
        view.onThrottleFirstClick {
            GoodsListActivity.startSearchByBrand(view.context, optStringParam("title"))
        }
    }

    // Builds the child views only once; recycled views already have them.
    private fun createViews(view: _LinearLayout) {
        // A child count of zero marks a view that has never been built; any view with children is
        // assumed to already hold the image and the title.
        if (view.childCount <= 0) {

            view.gravity = Gravity.CENTER_HORIZONTAL
            view.orientation = LinearLayout.VERTICAL
            view.imageView {
                id = imageId
                scaleType = ImageView.ScaleType.CENTER_CROP
            }.apply {
                layoutParams = LinearLayout.LayoutParams(dip(70), dip(70))
            }
            view.textView {
                id = titleId
                textSize = 13f
                gravity = Gravity.CENTER
                textColor = Color.parseColor("#4e4c4c")
                maxLines=1
                ellipsize = TextUtils.TruncateAt.END
            }.apply {
                // Match-parent width lets the centred, ellipsized title use the whole cell width.
                layoutParams = LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT).apply {
                    topMargin = dip(10)
                    bottomMargin = dip(10)
                }
            }

        }
    }
}
