/*
 * Hosts one Indicator drawable. The view registers as its callback so that the drawable's
 * invalidations redraw the view, keeps its bounds a centred square, and starts or stops it on
 * show, hide and detachment.
 */
package com.fennefen.basicui.widget.loadingindicator

import android.content.Context
import android.graphics.Canvas
import android.graphics.drawable.Drawable
import android.view.View

/**
 * Shows an [Indicator] over the view's content area and runs its animation while shown.
 */
class LoadingIndicatorView(context: Context) : View(context) {

    private var indicator: Indicator? = null

    fun setIndicator(indicator: Indicator) {
        // The previous indicator is detached and stopped, so it neither keeps animating nor
        // redraws this view.
        this.indicator?.let {
            it.callback = null
            it.stop()
        }
        this.indicator = indicator
        indicator.callback = this
        // Bounds are set at once from the current size, which is zero before the first layout;
        // onSizeChanged sets them again later.
        updateIndicatorBounds(width, height)
        invalidate()
    }

    fun show() {
        visibility = View.VISIBLE
        indicator?.start()
    }

    fun hide() {
        indicator?.stop()
        visibility = View.GONE
    }

    override fun verifyDrawable(who: Drawable): Boolean = who === indicator || super.verifyDrawable(who)

    override fun invalidateDrawable(drawable: Drawable) {
        if (drawable === indicator) invalidate() else super.invalidateDrawable(drawable)
    }

    override fun onSizeChanged(w: Int, h: Int, oldw: Int, oldh: Int) {
        super.onSizeChanged(w, h, oldw, oldh)
        updateIndicatorBounds(w, h)
    }

    /** A square of the shorter side, centred in the padded area. */
    private fun updateIndicatorBounds(w: Int, h: Int) {
        val availableWidth = w - paddingLeft - paddingRight
        val availableHeight = h - paddingTop - paddingBottom
        // For example, 200 by 120 with 10-pixel padding all round leaves 180 by 100, so the square
        // is 100 pixels, with left 50 and top 10.
        val size = Math.max(0, Math.min(availableWidth, availableHeight))
        val left = paddingLeft + (availableWidth - size) / 2
        val top = paddingTop + (availableHeight - size) / 2
        indicator?.setBounds(left, top, left + size, top + size)
    }

    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)
        indicator?.draw(canvas)
    }

    override fun onDetachedFromWindow() {
        // Stopping on detach keeps the animators from running for a view that is no longer in a
        // window.
        indicator?.stop()
        super.onDetachedFromWindow()
    }
}
