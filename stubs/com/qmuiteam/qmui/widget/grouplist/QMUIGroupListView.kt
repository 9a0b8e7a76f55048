// Stand-in for QMUI (com.qmuiteam.qmui), only AndroidX releases served: grouped list of rows in sections.
package com.qmuiteam.qmui.widget.grouplist

import android.content.Context
import android.graphics.drawable.Drawable
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import com.qmuiteam.qmui.R
import com.qmuiteam.qmui.util.QMUIResHelper

open class QMUIGroupListView(context: Context) : LinearLayout(context) {

    init {
        orientation = VERTICAL
    }

    fun createItemView(title: CharSequence?): QMUICommonListItemView =
            createItemView(null, title, null, QMUICommonListItemView.HORIZONTAL, QMUICommonListItemView.ACCESSORY_TYPE_NONE)

    /**
     * Every orientation takes qmui_list_item_height here; the library gives vertical rows the
     * taller qmui_list_item_height_higher.
     */
    fun createItemView(image: Drawable?, title: CharSequence?, detailText: String?, orientation: Int, accessoryType: Int): QMUICommonListItemView =
            createItemView(image, title, detailText, orientation, accessoryType,
                    QMUIResHelper.getAttrDimen(context, R.attr.qmui_list_item_height))

    fun createItemView(image: Drawable?, title: CharSequence?, detailText: String?, orientation: Int, accessoryType: Int, height: Int): QMUICommonListItemView =
            QMUICommonListItemView(context).apply {
                layoutParams = LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, height)
                setOrientation(orientation)
                if (image != null) {
                    imageView.setImageDrawable(image)
                    imageView.visibility = View.VISIBLE
                }
                setText(title)
                setDetailText(detailText)
                setAccessoryType(accessoryType)
            }

    class Section(private val context: Context) {
        private val items = ArrayList<Pair<QMUICommonListItemView, View.OnClickListener?>>()

        fun addItemView(itemView: QMUICommonListItemView, onClickListener: View.OnClickListener?): Section =
                apply { items.add(itemView to onClickListener) }

        /** Adds the section's rows to [groupListView], below a gap that separates sections. */
        fun addTo(groupListView: QMUIGroupListView) {
            // The library adds a section title view here and gives rows position-based
            // backgrounds; this stub adds only a 10 dp gap (30 px at density 3).
            groupListView.addView(View(context), LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    (10 * context.resources.displayMetrics.density).toInt()))
            items.forEach { (item, listener) ->
                if (listener != null) item.setOnClickListener(listener)
                groupListView.addView(item)
            }
        }
    }

    companion object {
        @JvmStatic
        fun newSection(context: Context): Section = Section(context)
    }
}
