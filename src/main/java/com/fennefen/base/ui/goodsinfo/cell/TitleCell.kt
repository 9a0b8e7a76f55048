/*
 * Draws a section heading: a centred grey title between two thin horizontal rules. bindView builds
 * the three children once per view, then sets the title text from the cell's title param.
 */
package com.fennefen.base.ui.goodsinfo.cell

import android.graphics.Color
import android.view.Gravity
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView
import com.tmall.wireless.tangram.structure.BaseCell
import org.jetbrains.anko._LinearLayout
import org.jetbrains.anko.backgroundColor
import org.jetbrains.anko.dip
import org.jetbrains.anko.textColor
import org.jetbrains.anko.textView
import org.jetbrains.anko.view
import org.jetbrains.anko.wrapContent

class TitleCell : BaseCell<_LinearLayout>() {
    /**
     * This id is looked up only inside this cell's own view, so other cells can use the same value
     * without a clash.
     */
    private val titleId = 0x121

    override fun bindView(view: _LinearLayout){
        super.bindView(view)
        createViewIfNeed(view)
        (view.findViewById<View>(titleId) as TextView).text = optStringParam("title")
    }

    // Builds the child views only once; a recycled view already has them
    private fun createViewIfNeed(view: _LinearLayout) {
        if (view.childCount > 0) {
          return
        }

        view.run {
            orientation = LinearLayout.HORIZONTAL
            gravity = Gravity.CENTER_VERTICAL

            // Both rules have zero width and weight 1. They split the width left after the title
            // and its 13dp side margins equally, which keeps the title centred. Their height is
            // half a dip converted to whole pixels.
            view {
                backgroundColor = Color.parseColor("#cccccc")
            }.layoutParams = LinearLayout.LayoutParams(0, dip(0.5f), 1f)
            textView {
                id = titleId
                gravity = Gravity.CENTER
                backgroundColor = Color.TRANSPARENT
                textColor = Color.parseColor("#999999")
                textSize = 11f
            }.layoutParams = LinearLayout.LayoutParams(wrapContent, wrapContent).apply {
                marginStart = dip(13)
                marginEnd = dip(13)
            }
            view {
                backgroundColor = Color.parseColor("#cccccc")
            }.layoutParams = LinearLayout.LayoutParams(0, dip(0.5f), 1f)
        }
    }
}
