/*
 * Draws the 26 letters centred horizontally, each in an equal slice of the padded height.
 */
package com.fennefen.basicui.widget

import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.view.View

/**
 * A vertical strip of the letters A–Z, spread evenly over its height.
 */
class IndexBar(context: Context) : View(context) {

    private val letters = ('A'..'Z').map { it.toString() }

    private val paint = Paint(Paint.ANTI_ALIAS_FLAG).apply {
        color = Color.parseColor("#666666")
        textAlign = Paint.Align.CENTER
        // The size is 11 scaled pixels, so the letters follow the user's font size setting.
        textSize = 11 * resources.displayMetrics.scaledDensity
    }

    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)
        val cellHeight = (height - paddingTop - paddingBottom).toFloat() / letters.size
        val x = width / 2f
        letters.forEachIndexed { index, letter ->
            val y = paddingTop + cellHeight * index + (cellHeight - paint.ascent() - paint.descent()) / 2
            canvas.drawText(letter, x, y, paint)
        }
    }
}
