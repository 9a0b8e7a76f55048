/*
 * A Tangram cell that shows a small gray title centered between two thin gray horizontal rules.
 * Each bind first makes sure the row's children exist, then finds the text view by its fixed id
 * and sets its text from the cell's "title" parameter.
 */
package com.fennefen.base.ui.homepage.cells

import android.graphics.Color
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView
import com.tmall.wireless.tangram.structure.BaseCell
import org.jetbrains.anko._LinearLayout
import org.jetbrains.anko.dip
import org.jetbrains.anko.textView
import org.jetbrains.anko.view

class TitleCell : BaseCell<_LinearLayout>() {

    /**
     * Fixed id given to the title view in buildLayout so that bindView can look it up again;
     * findViewById searches only this cell's own view tree.
     */
    private val titleId = 289

    override fun bindView(view: _LinearLayout) {
        super.bindView(view)
        buildLayout(view)
        // The cast holds only because buildLayout has already created a TextView with titleId.
        val titleView = view.findViewById<View>(titleId) as TextView
        titleView.text = optStringParam("title")
    }

    // Child views are created only on the first bind and reused afterwards
    private fun buildLayout(view: _LinearLayout) {
        if (view.childCount <= 0) {
            view.run {
                orientation = LinearLayout.HORIZONTAL
                gravity = Gravity.CENTER_VERTICAL

                // Each rule has width 0 and weight 1, so the two rules split the leftover width
                // equally and keep the 1dip-high line on either side of a centered title.
                view {
                    setBackgroundColor(Color.parseColor("#cccccc"))
                }.layoutParams = LinearLayout.LayoutParams(0, dip(1), 1f)

                textView {
                    id = titleId
                    gravity = Gravity.CENTER
                    setBackgroundColor(Color.TRANSPARENT)
                    setTextColor(Color.parseColor("#999999"))
                    textSize = 11f
                }.layoutParams = LinearLayout.LayoutParams(
                    ViewGroup.LayoutParams.WRAP_CONTENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT
                ).apply {
                    // Leaves a 13dip gap between the title and each rule.
                    marginStart = dip(13)
                    marginEnd = dip(13)
                }

                view {
                    setBackgroundColor(Color.parseColor("#cccccc"))
                }.layoutParams = LinearLayout.LayoutParams(0, dip(1), 1f)
            }
        }
    }
}
