/*
 * Default loading status view: a vertical layout that stacks weighted spacers, a spinning
 * LineSpinLoaderIndicator and a hint TextView. Both views are kept in fields so the showLayout and
 * showMsg callbacks can toggle the spinner and set the text.
 */
package com.fennefen.basicui.status

import android.support.v4.content.ContextCompat
import android.view.Gravity
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView
import com.fennefen.basicui.R
import com.fennefen.basicui.ext.trans2Visibility
import com.fennefen.basicui.widget.loadingindicator.LoadingIndicatorView
import com.fennefen.basicui.widget.loadingindicator.indicators.LineSpinLoaderIndicator
import org.jetbrains.anko.AnkoContext
import org.jetbrains.anko.custom.ankoView
import org.jetbrains.anko.matchParent
import org.jetbrains.anko.space
import org.jetbrains.anko.textColor
import org.jetbrains.anko.textView
import org.jetbrains.anko.verticalLayout
import org.jetbrains.anko.wrapContent

class DefaultLoadingUIComponent : BaseStatusItemUIComponent<LinearLayout>()  {

    var indicatorView: LoadingIndicatorView? = null
    var tvMessage: TextView? = null

    override fun AnkoContext<ViewGroup>.createComponentView(): LinearLayout =
        verticalLayout {
            gravity = Gravity.CENTER_HORIZONTAL
            // With weightSum 100, the first spacer, the indicator and the second spacer get 20, 10
            // and 10 percent of the height left after the wrap-content text is measured.
            weightSum = 100f
            space {
            }.lparams(width = matchParent, height = 0, weight = 20f)

            indicatorView = ankoView({ LoadingIndicatorView(it) }, theme = 0) {
                // Ids come from the BaseStatusItemUIComponent companion constants.
                id = BaseStatusItemUIComponent.VIEW_ID_ICON
                setIndicator(LineSpinLoaderIndicator())
            }.lparams(width = matchParent, height = 0, weight = 10f)
            space {
            }.lparams(width = matchParent, height = 0, weight = 10f)

            tvMessage = textView {
                id = BaseStatusItemUIComponent.VIEW_ID_TV_MSG
                textSize = 16f
                textColor = ContextCompat.getColor(context, R.color.default_status_layout_hint_color)
            }.lparams(width = wrapContent, height = wrapContent)

        }

    override fun showLayout(isShow: Boolean) {
        // Visibility and the indicator's show or hide are switched together; nothing happens if
        // the view was never created.
        indicatorView?.let {
            it.visibility = isShow.trans2Visibility()
            if (isShow) {
                it.show()
            } else {
                it.hide()
            }
        }
    }

    override fun showMsg(msg: CharSequence?) {
        // A null msg is set as is, which clears the text.
        tvMessage?.let {
            it.text = msg
        }
    }
}
