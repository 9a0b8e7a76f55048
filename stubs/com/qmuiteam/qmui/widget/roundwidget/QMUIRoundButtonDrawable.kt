// Stand-in for QMUI (com.qmuiteam.qmui), only AndroidX releases served: rounded fill/stroke drawable.
package com.qmuiteam.qmui.widget.roundwidget

import android.content.res.ColorStateList
import android.graphics.Rect
import android.graphics.drawable.GradientDrawable

open class QMUIRoundButtonDrawable : GradientDrawable() {
    private var radiusAdjustBounds = true

    fun setBgData(colors: ColorStateList?) = setColor(colors)

    fun setStrokeData(width: Int, colors: ColorStateList?) = setStroke(width, colors)

    /** When true the corner radius is half the shorter side, so the shape reads as a pill or circle. */
    fun setIsRadiusAdjustBounds(isRadiusAdjustBounds: Boolean) {
        radiusAdjustBounds = isRadiusAdjustBounds
        if (isRadiusAdjustBounds) cornerRadius = minOf(bounds.width(), bounds.height()) / 2f
    }

    override fun onBoundsChange(r: Rect) {
        super.onBoundsChange(r)
        if (radiusAdjustBounds) cornerRadius = minOf(r.width(), r.height()) / 2f
    }
}
