/*
 * Adds a user-info row to a Tangram cell's frame layout: a thin divider along the bottom, then an
 * avatar, a name and a status. On each bind it first builds the views if the frame has none, then
 * finds them again by fixed ids and fills them from the cell's "avatar", "name" and "status"
 * string params. A reused frame keeps its views, and only their content changes.
 */
package com.fennefen.base.ui.orderlist.cell

import android.graphics.Color
import android.view.Gravity
import android.view.View
import android.widget.ImageView
import android.widget.TextView

import com.tmall.wireless.tangram.structure.BaseCell
import com.fennefen.basicui.ext.showRoundImage

import org.jetbrains.anko._FrameLayout
import org.jetbrains.anko.backgroundColor
import org.jetbrains.anko.dip
import org.jetbrains.anko.imageView
import org.jetbrains.anko.linearLayout
import org.jetbrains.anko.matchParent
import org.jetbrains.anko.space
import org.jetbrains.anko.textColor
import org.jetbrains.anko.textView
import org.jetbrains.anko.view
import org.jetbrains.anko.wrapContent

class UserInfoViewHolderCell : BaseCell<_FrameLayout>() {

    /**
     * These ids are set on the views in createLayout and used by bindView to find them again, so
     * the three values must stay distinct.
     */
    private val avatarId = 273
    private val nameId = 274
    private val statusId = 275

    override fun bindView(view: _FrameLayout) {
        super.bindView(view)

        // This must run before the lookups below, because on a fresh frame the views they look for
        // do not exist until this call builds them.
        view.createLayout()

        (view.findViewById<View>(avatarId) as? ImageView)?.let {
            // The safe cast makes a missing or differently typed view a no-op instead of a crash;
            // the same holds for the two text lookups.
            it.showRoundImage(optStringParam("avatar"))
        }
        (view.findViewById<View>(nameId) as? TextView)?.let { it.text = optStringParam("name") }
        (view.findViewById<View>(statusId) as? TextView)?.let { it.text = optStringParam("status") }
    }

    // Builds the divider and the avatar/name/status row only on the first bind.
    private fun _FrameLayout.createLayout() {
        if (this.childCount > 0) return

        view {
            backgroundColor = Color.parseColor("#dddddd")
        }.lparams(width = matchParent, height = dip(0.5f)) {
            gravity = Gravity.BOTTOM
        }

        linearLayout {
            gravity = Gravity.CENTER_VERTICAL

            setPadding(0, dip(5), 0, dip(5))

            imageView {
                id = avatarId
            }.lparams(dip(23), dip(23))

            textView {
                id = nameId
                textSize = 12f
                textColor = Color.parseColor("#666666")
            }.lparams(wrapContent, wrapContent) {
                this.marginStart = dip(15)
            }

            // The zero-width space with weight 1 takes all leftover width, which pushes the status
            // text to the right end of the row.
            space().lparams(width = 0, height = wrapContent, weight = 1f)

            textView {
                id = statusId
                textSize = 13f
                textColor = Color.parseColor("#999999")
            }
        }
    }

}
