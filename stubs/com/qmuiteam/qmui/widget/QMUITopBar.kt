// Stand-in for QMUI (com.qmuiteam.qmui), only AndroidX releases served: top bar with left/right views.
package com.qmuiteam.qmui.widget

import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.RelativeLayout

open class QMUITopBar(context: Context) : RelativeLayout(context) {
    private var lastLeftViewId = 0
    private var lastRightViewId = 0
    private var dividerEnabled = true
    /**
     * The divider colour and white background are fixed here; QMUI takes both from theme
     * attributes.
     */
    private val dividerPaint = Paint().apply { color = Color.parseColor("#dddddd") }

    init {
        setWillNotDraw(false)
        setBackgroundColor(Color.WHITE)
    }

    /** Adds [view] after the left views already added, vertically centred. */
    fun addLeftView(view: View, viewId: Int, layoutParams: LayoutParams) {
        if (lastLeftViewId == 0) layoutParams.addRule(ALIGN_PARENT_LEFT) else layoutParams.addRule(RIGHT_OF, lastLeftViewId)
        layoutParams.addRule(CENTER_VERTICAL)
        view.id = viewId
        lastLeftViewId = viewId
        addView(view, layoutParams)
    }

    /** Adds [view] before (to the left of) the right views already added, vertically centred. */
    fun addRightView(view: View, viewId: Int, layoutParams: LayoutParams) {
        if (lastRightViewId == 0) layoutParams.addRule(ALIGN_PARENT_RIGHT) else layoutParams.addRule(LEFT_OF, lastRightViewId)
        layoutParams.addRule(CENTER_VERTICAL)
        view.id = viewId
        lastRightViewId = viewId
        addView(view, layoutParams)
    }

    fun addRightTextButton(text: String, viewId: Int): Button {
        val button = Button(context).apply {
            this.text = text
            gravity = Gravity.CENTER
            background = null
            minWidth = 0
            minimumWidth = 0
        }
        addRightView(button, viewId, LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT))
        return button
    }

    /** Whether a one-pixel divider line is drawn along the bottom edge. */
    fun setBackgroundDividerEnabled(enabled: Boolean) {
        dividerEnabled = enabled
        invalidate()
    }

    override fun dispatchDraw(canvas: Canvas) {
        super.dispatchDraw(canvas)
        if (dividerEnabled) canvas.drawRect(0f, height - 1f, width.toFloat(), height.toFloat(), dividerPaint)
    }
}
