/*
 * Draws a centred section heading made of a short grey line, the title text, and a second grey
 * line, laid out in a horizontal row. bindView builds these children once and then sets the title
 * from the "title" param. No click handling is attached.
 */
package com.fennefen.base.ui.watchselector.cells

import android.graphics.Color
import android.view.Gravity
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView
import com.tmall.wireless.tangram.structure.BaseCell
import org.jetbrains.anko._LinearLayout
import org.jetbrains.anko.dip
import org.jetbrains.anko.textColor
import org.jetbrains.anko.textView
import org.jetbrains.anko.view

class TitleViewHolderCell : BaseCell<_LinearLayout>() {

    /**
     * Only the title needs an id; the two lines are never looked up after they are created.
     */
    private val titleId = 0x121

    override fun bindView(view: _LinearLayout) {
        super.bindView(view)
        // Creates the children on a fresh view first, so that the title lookup below succeeds.
        createViews(view)

        view.findViewById<TextView>(titleId).text = optStringParam("title")
    }

    // Builds the child views only once; recycled views already have them.
    private fun createViews(view: _LinearLayout) {
        if (view.childCount <= 0) {
            view.orientation = LinearLayout.HORIZONTAL
            view.gravity = Gravity.CENTER

            // Left divider, dip(58) wide and dip(1) tall. With CENTER gravity, the line, title and
            // line group sits in the middle of the row.
            view.view {
                setBackgroundColor(Color.parseColor("#e3e2e2"))
            }.apply {
                layoutParams = LinearLayout.LayoutParams(
                        dip(58),
                        dip(1)
                )
            }
            view.textView {
                id = titleId
                gravity = Gravity.CENTER
                setBackgroundColor(Color.TRANSPARENT)
                textColor = Color.parseColor("#4e4c4c")
                textSize = 11f
            }.apply {
                layoutParams = LinearLayout.LayoutParams(
                        ViewGroup.LayoutParams.WRAP_CONTENT,
                        ViewGroup.LayoutParams.WRAP_CONTENT
                ).also {
                    // dip(13) on each side keeps the title clear of both lines.
                    it.marginEnd = dip(13)
                    it.marginStart = dip(13)
                }
            }
            // Right divider, the same size and colour as the left one, so the title stays centred
            // between them.
            view.view {

                setBackgroundColor(Color.parseColor("#e3e2e2"))
            }.apply {
                layoutParams = LinearLayout.LayoutParams(
                        dip(58),
                        dip(1)
                )
            }
        }
    }
}
