/*
 * Draws a seller row in a Tangram list. bindView builds the avatar and name views once on the
 * reused layout, then fills them from the cell's avatar and name parameters: the avatar goes
 * through showRoundImage and the name is set as text. The two children are found again by the
 * fixed ids given to them when they are built, so createViewIfNeed has to run before the lookups.
 */
package com.fennefen.base.ui.goodscart.cell

import android.graphics.Color
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import com.tmall.wireless.tangram.structure.BaseCell
import com.fennefen.basicui.ext.showRoundImage
import org.jetbrains.anko._LinearLayout
import org.jetbrains.anko.backgroundColor
import org.jetbrains.anko.dip
import org.jetbrains.anko.imageView
import org.jetbrains.anko.matchParent
import org.jetbrains.anko.textColor
import org.jetbrains.anko.textView
import org.jetbrains.anko.wrapContent

/**
 * The seller heading a group of cart goods (cell_user_info): avatar and name.
 */
class UserInfoCell : BaseCell<_LinearLayout>() {
    /**
     * Fixed ids of the built children. bindView finds them by these ids and casts with as?, so a
     * child of another type is left unfilled.
     */
    private val avatarId = 0x123
    private val nameId = 0x124

    override fun bindView(view: _LinearLayout) {
        super.bindView(view)
        createViewIfNeed(view)
        (view.findViewById<View>(avatarId) as? ImageView)?.showRoundImage(optStringParam("avatar"))
        (view.findViewById<View>(nameId) as? TextView)?.text = optStringParam("name")
    }

    private fun createViewIfNeed(view: _LinearLayout) {
        // A layout with children was built by an earlier bind, and building again would append a
        // second avatar and name.
        if (view.childCount > 0) {
            return
        }
        view.apply {
            layoutParams = ViewGroup.LayoutParams(matchParent, wrapContent)
            orientation = LinearLayout.HORIZONTAL
            gravity = Gravity.CENTER_VERTICAL
            backgroundColor = Color.WHITE
            setPadding(dip(15), dip(8), dip(15), dip(8))
            imageView {
                id = avatarId
            }.lparams(width = dip(25), height = dip(25)) {
                marginEnd = dip(7)
            }
            textView {
                id = nameId
                textSize = 13f
                textColor = Color.parseColor("#444444")
            }.lparams(width = wrapContent, height = wrapContent)
        }
    }
}
