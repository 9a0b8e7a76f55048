/*
 * Shows a poster row: a round 33dp avatar, with the name above the creation date to its right.
 * Each view's children are built once and fed through the LiveData holders of the cell stored in
 * the view's tag, so a bind only has to set values.
 */
package com.fennefen.base.ui.goodsinfo.cell

import android.arch.lifecycle.MutableLiveData
import android.graphics.Color
import android.widget.LinearLayout
import android.widget.RelativeLayout
import com.tmall.wireless.tangram.structure.BaseCell
import com.fennefen.basiclib.util.lifecycle.bindOptional
import com.fennefen.basicui.ext.showRoundImage
import org.jetbrains.anko._RelativeLayout
import org.jetbrains.anko.backgroundColor
import org.jetbrains.anko.dip
import org.jetbrains.anko.imageView
import org.jetbrains.anko.linearLayout
import org.jetbrains.anko.matchParent
import org.jetbrains.anko.space
import org.jetbrains.anko.textColor
import org.jetbrains.anko.textView
import org.jetbrains.anko.wrapContent

class UserInfoCell : BaseCell<_RelativeLayout>() {
    /**
     * Each bind writes its params into the holders of the cell that built the view (the view's
     * tag). The observers registered in createViewIfNeed then push the values into the avatar and
     * texts.
     */
    private val avatarData = MutableLiveData<String>()
    private val nameData = MutableLiveData<String>()
    private val timeData = MutableLiveData<String>()

    override fun bindView(view: _RelativeLayout) {
        super.bindView(view)
        // This call must come first. On a fresh view the tag is set only inside createViewIfNeed,
        // and the casts below need the tag to be a UserInfoCell.
        createViewIfNeed(view)
        (view.tag as UserInfoCell).avatarData.value = optStringParam("avatar")
        (view.tag as UserInfoCell).nameData.value = optStringParam("name")
        (view.tag as UserInfoCell).timeData.value = optStringParam("create_date")
    }

    // Builds the child views only once; a recycled view already has them
    private fun createViewIfNeed(view: _RelativeLayout) {
        if (view.childCount > 0) {
            return
        }

        view.run {
            // The tag is set before the observers are bound, so it names the cell whose holders
            // those observers watch.
            tag = this@UserInfoCell
            backgroundColor = Color.WHITE
            setPadding(dip(15), 0, dip(15), 0)

            imageView {
                // The fixed id lets the text column below anchor itself RIGHT_OF the avatar.
                id = 0x123
                avatarData.bindOptional(context) { this@imageView.showRoundImage(it) }
            }.layoutParams = RelativeLayout.LayoutParams(dip(33), dip(33)).apply {
                addRule(RelativeLayout.CENTER_VERTICAL)
                topMargin = dip(7)
                bottomMargin = dip(7)
            }

            linearLayout {
                orientation = LinearLayout.VERTICAL
                textView {
                    // Each text view watches a single holder, so setting one field leaves the
                    // other views untouched.
                    nameData.bindOptional(context) { text = it }
                    textSize = 10f
                    textColor = Color.parseColor("#999999")
                }.layoutParams = LinearLayout.LayoutParams(wrapContent, wrapContent)

                space {

                }.layoutParams = LinearLayout.LayoutParams(matchParent, dip(5))

                textView {
                    timeData.bindOptional(context) { text = it }
                    textSize = 10f
                    textColor = Color.parseColor("#999999")
                }.layoutParams = LinearLayout.LayoutParams(wrapContent, wrapContent)
            }.layoutParams = RelativeLayout.LayoutParams(wrapContent, wrapContent).apply {
                addRule(RelativeLayout.RIGHT_OF, 0x123)
                addRule(RelativeLayout.CENTER_VERTICAL)
                marginStart = dip(7)
            }
        }
    }
}
