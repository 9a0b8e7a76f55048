/*
 * Builds a status item as a vertical Anko layout of a spacer, an icon, a second spacer and a
 * message, and keeps references to the icon and text views so iconResource and showMsg can update
 * them once the view exists.
 */
package com.fennefen.basicui.component.status

import android.support.v4.content.ContextCompat
import android.view.Gravity
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import com.fennefen.basicui.R
import com.fennefen.basicui.status.BaseStatusItemUIComponent
import org.jetbrains.anko.AnkoContext
import org.jetbrains.anko.imageView
import org.jetbrains.anko.matchParent
import org.jetbrains.anko.space
import org.jetbrains.anko.textColor
import org.jetbrains.anko.textView
import org.jetbrains.anko.verticalLayout
import org.jetbrains.anko.wrapContent

class DefaultStatusItemUIComponent : BaseStatusItemUIComponent<LinearLayout>() {

    var tvMessage : TextView? = null

    var icon : ImageView? = null


    /**
     * Before createComponentView runs, setting this only stores the id for the build to read;
     * after that, each set also goes straight to the live icon.
     */
    var iconResource : Int = R.drawable.ic_waring
        set(it) {
            field = it
            icon?.setImageResource(it)
        }

    override fun AnkoContext<ViewGroup>.createComponentView(): LinearLayout =
        verticalLayout  {
            // With weightSum 100, the icon gets 30 parts of the free height and each spacer 5; the
            // message has no weight and keeps its wrap_content height.
            weightSum = 100f
            // The whole item is the action view that StatusUIComponent binds the retry click to.
            id = BaseStatusItemUIComponent.VIEW_ID_BTN_RETRY
            gravity = Gravity.CENTER_HORIZONTAL
            space {
            }.lparams(width = matchParent, height = 0, weight = 5f)

            icon = imageView {
                id = R.id.basic_ui_status_layout_icon_id
                setImageResource(iconResource)
                scaleType = ImageView.ScaleType.FIT_CENTER
            }.lparams(width = matchParent, height = 0, weight = 30f)

            space {
            }.lparams(width = matchParent, height = 0, weight = 5f)
            tvMessage = textView {
                id = R.id.basic_ui_status_layout_message_id
                gravity = Gravity.CENTER_HORIZONTAL or Gravity.CENTER_VERTICAL
                textSize = 14f
                textColor = ContextCompat.getColor(context,R.color.default_status_layout_hint_color)
            }.lparams(width = wrapContent, height = wrapContent)
        }

    /**
     * Has no effect until createComponentView has run, because tvMessage stays null until then.
     */
    override fun showMsg(msg: CharSequence?) {
        tvMessage?.text = msg
    }

    override fun showLayout(isShow: Boolean) {
    }

}
