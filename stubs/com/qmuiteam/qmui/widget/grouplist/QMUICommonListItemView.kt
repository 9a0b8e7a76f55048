// Stand-in for QMUI (com.qmuiteam.qmui), only AndroidX releases served: list row (icon, title, detail, accessory).
package com.qmuiteam.qmui.widget.grouplist

import android.content.Context
import android.graphics.Color
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView
import com.qmuiteam.qmui.R
import com.qmuiteam.qmui.util.QMUIResHelper

open class QMUICommonListItemView(context: Context) : RelativeLayout(context) {
    val imageView = ImageView(context)
    val textView = TextView(context)
    val detailTextView = TextView(context)
    private val row = LinearLayout(context)
    private val textContainer = LinearLayout(context)
    private val accessoryView = LinearLayout(context)

    init {
        row.gravity = Gravity.CENTER_VERTICAL
        addView(row, LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT))
        val pad = (15 * context.resources.displayMetrics.density).toInt()
        setPadding(pad, 0, pad, 0)
        setBackgroundResource(R.drawable.qmui_s_list_item_bg_with_border_double)
        imageView.visibility = View.GONE
        row.addView(imageView, LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT).apply { marginEnd = pad / 2 })
        textView.textSize = 16f
        textView.setTextColor(Color.parseColor("#333333"))
        detailTextView.textSize = 14f
        detailTextView.setTextColor(Color.parseColor("#999999"))
        textContainer.gravity = Gravity.CENTER_VERTICAL
        textContainer.addView(textView)
        textContainer.addView(detailTextView, LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1f))
        detailTextView.gravity = Gravity.END
        row.addView(textContainer, LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1f))
        accessoryView.gravity = Gravity.CENTER_VERTICAL
        row.addView(accessoryView, LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT))
    }

    /** VERTICAL puts the detail under the title; HORIZONTAL beside it, at the end. */
    fun setOrientation(orientation: Int) {
        textContainer.orientation = if (orientation == VERTICAL) LinearLayout.VERTICAL else LinearLayout.HORIZONTAL
        detailTextView.layoutParams = if (orientation == VERTICAL)
            LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT)
        else LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1f)
    }

    fun setText(text: CharSequence?) {
        textView.text = text
    }

    fun setDetailText(text: CharSequence?) {
        detailTextView.text = text
    }

    /** ACCESSORY_TYPE_NONE, _CHEVRON (the theme's qmui_common_list_item_chevron) or _CUSTOM. */
    fun setAccessoryType(type: Int) {
        accessoryView.removeAllViews()
        if (type == ACCESSORY_TYPE_CHEVRON) {
            accessoryView.addView(ImageView(context).apply {
                setImageDrawable(QMUIResHelper.getAttrDrawable(context, R.attr.qmui_common_list_item_chevron))
            })
        }
        // ACCESSORY_TYPE_SWITCH adds no switch here; the accessory area is only made visible and
        // stays empty unless addAccessoryCustomView fills it, while QMUI puts a switch there.
        accessoryView.visibility = if (type == ACCESSORY_TYPE_NONE) View.GONE else View.VISIBLE
    }

    fun addAccessoryCustomView(view: View) {
        accessoryView.addView(view)
    }

    companion object {
        const val VERTICAL = 0
        const val HORIZONTAL = 1
        const val ACCESSORY_TYPE_NONE = 0
        const val ACCESSORY_TYPE_CHEVRON = 1
        const val ACCESSORY_TYPE_SWITCH = 2
        const val ACCESSORY_TYPE_CUSTOM = 3
    }
}
