// Stand-in for QMUI (com.qmuiteam.qmui), only AndroidX releases served: bottom/top tab bar with icon tabs.
package com.qmuiteam.qmui.widget

import android.content.Context
import android.graphics.Color
import android.graphics.drawable.Drawable
import android.util.TypedValue
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView
import com.qmuiteam.qmui.R

open class QMUITabSegment(context: Context) : LinearLayout(context) {
    private val tabs = ArrayList<Tab>()
    private val listeners = ArrayList<OnTabSelectedListener>()
    /**
     * Only stored: this stub never draws an indicator, whatever is set, while QMUI draws one at
     * the selected tab when it is true.
     */
    private var hasIndicator = true
    private var normalColor = Color.GRAY
    private var selectedColor = Color.BLUE
    private var tabTextSize = 0
    private var iconPosition = 1
    private var selectedIndex = -1

    init {
        orientation = HORIZONTAL
    }

    fun setHasIndicator(hasIndicator: Boolean) {
        this.hasIndicator = hasIndicator
    }

    fun setDefaultNormalColor(color: Int) {
        normalColor = color
    }

    fun setDefaultSelectedColor(color: Int) {
        selectedColor = color
    }

    /** Text size in pixels. */
    fun setTabTextSize(size: Int) {
        tabTextSize = size
    }

    /** 0 left, 1 top, 2 right, 3 bottom of the text. */
    fun setDefaultTabIconPosition(position: Int) {
        iconPosition = position
    }

    fun addOnTabSelectedListener(listener: OnTabSelectedListener) {
        listeners.add(listener)
    }

    fun addTab(tab: Tab): QMUITabSegment {
        tabs.add(tab)
        return this
    }

    /** Rebuilds the tab views from the tabs added so far. */
    fun notifyDataChanged() {
        removeAllViews()
        tabs.forEachIndexed { index, tab ->
            val item = RelativeLayout(context)
            val text = TextView(context).apply {
                id = R.id.qmui_tab_segment_item_id
                this.text = tab.text
                gravity = Gravity.CENTER
                if (tabTextSize > 0) setTextSize(TypedValue.COMPLEX_UNIT_PX, tabTextSize.toFloat())
            }
            item.addView(text, RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT)
                    .apply { addRule(RelativeLayout.CENTER_IN_PARENT) })
            tab.customViews.forEach { v ->
                (v.parent as? ViewGroup)?.removeView(v)
                item.addView(v)
            }
            item.setOnClickListener { selectTab(index) }
            tab.textView = text
            addView(item, LayoutParams(0, ViewGroup.LayoutParams.MATCH_PARENT, 1f))
            updateTab(tab, index == selectedIndex)
        }
    }

    fun selectTab(index: Int) {
        if (index < 0 || index >= tabs.size) return
        if (index == selectedIndex) {
            listeners.toList().forEach { it.onTabReselected(index) }
            return
        }
        val previous = selectedIndex
        selectedIndex = index
        if (previous in tabs.indices) {
            updateTab(tabs[previous], false)
            listeners.toList().forEach { it.onTabUnselected(previous) }
        }
        updateTab(tabs[index], true)
        listeners.toList().forEach { it.onTabSelected(index) }
    }

    private fun updateTab(tab: Tab, selected: Boolean) {
        val text = tab.textView ?: return
        (text.parent as? View)?.isSelected = selected
        text.setTextColor(if (selected) selectedColor else normalColor)
        val icon = if (selected && tab.changeSelectedIcon) tab.selectedIcon ?: tab.normalIcon else tab.normalIcon
        icon?.let { if (it.bounds.isEmpty) it.setBounds(0, 0, it.intrinsicWidth, it.intrinsicHeight) }
        text.setCompoundDrawables(
                icon.takeIf { iconPosition == 0 }, icon.takeIf { iconPosition == 1 },
                icon.takeIf { iconPosition == 2 }, icon.takeIf { iconPosition == 3 })
    }

    /**
     * dynamicChangeIconColor is never read here, so icons are not tinted with the normal and
     * selected colours as QMUI tints them when it is true.
     */
    class Tab(
            internal val normalIcon: Drawable?,
            internal val selectedIcon: Drawable?,
            internal val text: CharSequence?,
            internal val dynamicChangeIconColor: Boolean,
            internal val changeSelectedIcon: Boolean
    ) {
        internal val customViews = ArrayList<View>()
        internal var textView: TextView? = null
        /**
         * Only stored: this stub shows no sign-count badge, so these margins change nothing.
         */
        private var signCountMarginLeft = 0
        private var signCountMarginTop = 0

        /** Adds [view] to the tab's item (a RelativeLayout holding the text view qmui_tab_segment_item_id). */
        fun addCustomView(view: View) {
            customViews.add(view)
        }

        /** Offsets of QMUI's own sign-count badge. */
        fun setSignCountMargin(marginLeft: Int, marginTop: Int) {
            signCountMarginLeft = marginLeft
            signCountMarginTop = marginTop
        }
    }

    interface OnTabSelectedListener {
        fun onTabSelected(index: Int)
        fun onTabUnselected(index: Int)
        fun onTabReselected(index: Int)
        /**
         * Never called by this stub, where a tap only selects; QMUI calls it on a double tap.
         */
        fun onDoubleTap(index: Int)
    }
}
