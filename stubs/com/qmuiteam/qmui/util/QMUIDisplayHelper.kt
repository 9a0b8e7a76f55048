// Stand-in for QMUI (com.qmuiteam.qmui), only AndroidX releases served: display metrics helper.
package com.qmuiteam.qmui.util

import android.content.Context
import android.graphics.Point
import android.view.WindowManager

object QMUIDisplayHelper {
    @JvmStatic
    fun getScreenWidth(context: Context): Int = context.resources.displayMetrics.widthPixels

    @JvmStatic
    fun getStatusBarHeight(context: Context): Int {
        val id = context.resources.getIdentifier("status_bar_height", "dimen", "android")
        return if (id > 0) context.resources.getDimensionPixelSize(id) else 0
    }

    /** Height of the navigation bar: the real display height less the usable one. */
    @JvmStatic
    fun getNavMenuHeight(context: Context): Int {
        val wm = context.getSystemService(Context.WINDOW_SERVICE) as WindowManager
        val real = Point().also { wm.defaultDisplay.getRealSize(it) }
        return maxOf(0, real.y - context.resources.displayMetrics.heightPixels)
    }
}
