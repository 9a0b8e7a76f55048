/*
 * Renders one goods line of an order list as a Tangram cell. The first bind into an empty
 * container builds a 100dp row with a divider, thumbnail, description, price and count. Every bind
 * then fills those views from the cell's string params. bindView must call createIfNeed before the
 * lookups, because the children are found by the fixed ids declared in the class.
 */
package com.fennefen.base.ui.orderlist.cell

import android.annotation.SuppressLint
import android.graphics.Color
import android.text.TextUtils
import android.view.View
import android.widget.ImageView
import android.widget.TextView

import com.tmall.wireless.tangram.structure.BaseCell
import com.fennefen.basicui.ext.showImage

import org.jetbrains.anko._RelativeLayout
import org.jetbrains.anko.alignBottom
import org.jetbrains.anko.alignParentBottom
import org.jetbrains.anko.alignParentEnd
import org.jetbrains.anko.alignTop
import org.jetbrains.anko.backgroundColor
import org.jetbrains.anko.centerVertically
import org.jetbrains.anko.dip
import org.jetbrains.anko.imageView
import org.jetbrains.anko.matchParent
import org.jetbrains.anko.relativeLayout
import org.jetbrains.anko.rightOf
import org.jetbrains.anko.textColor
import org.jetbrains.anko.textView
import org.jetbrains.anko.view
import org.jetbrains.anko.wrapContent

class GoodsInfoViewHolderCell : BaseCell<_RelativeLayout>() {

    /**
     * Fixed view ids, used both when building the row and when finding its children; they must
     * stay distinct from one another within the row.
     */
    private val imageId = 273
    private val descriptionId = 274
    private val priceId = 275
    private val countId = 276

    @SuppressLint("SetTextI18n")
    override fun bindView(view: _RelativeLayout) {
        super.bindView(view)
        createIfNeed(view)

        // Each lookup is type-checked, so a child with one of these ids that is not the expected
        // widget is skipped instead of causing a cast error.
        view.findViewById<View>(imageId)?.apply {
            if (this is ImageView) {
                this.showImage(
                    optStringParam("image")
                )
            }
        }

        view.findViewById<View>(descriptionId)?.apply {
            if (this is TextView) {
                this.text = optStringParam("description")
            }
        }

        view.findViewById<View>(priceId)?.apply {
            if (this is TextView) {
                // The price param is shown as given with a currency sign in front, e.g. "12.50"
                // becomes "￥12.50"; count works the same way with an x, so "3" becomes "x3".
                this.text = "￥" + optStringParam("price")
            }
        }

        view.findViewById<View>(countId)?.apply {
            if (this is TextView) {
                this.text = "x" + optStringParam("count")
            }
        }
    }

    private fun createIfNeed(item: _RelativeLayout) {
        // Children exist only after a first build, so a reused container skips the whole tree and
        // keeps its views for rebinding.
        if (item.childCount <= 0) {
            item.apply {
                relativeLayout {

                    view {
                        backgroundColor = Color.parseColor("#dddddd")
                    }.lparams(matchParent, dip(0.5f)) {
                        alignParentBottom()
                    }

                    imageView {
                        id = imageId
                    }.lparams(dip(73), dip(73)) {
                        centerVertically()
                    }

                    textView {
                        id = descriptionId
                        textSize = 11f

                        textColor = Color.parseColor("#666666")

                        maxLines = 2
                        ellipsize = TextUtils.TruncateAt.END
                    }.lparams(matchParent, wrapContent) {
                        rightOf(imageId)
                        alignTop(imageId)
                        marginStart = dip(7)
                    }

                    textView {
                        id = priceId
                        textSize = 14f

                        textColor = Color.parseColor("#444444")

                    }.lparams(wrapContent, wrapContent) {
                        rightOf(imageId)
                        alignBottom(imageId)
                        marginStart = dip(7)
                    }

                    textView {
                        id = countId
                        textSize = 13f

                        textColor = Color.parseColor("#999999")

                    }.lparams(wrapContent, wrapContent) {
                        alignParentEnd()
                        alignBottom(imageId)
                        marginStart = dip(7)
                    }

                }.lparams(matchParent, dip(100))

            }
        }
    }

}
