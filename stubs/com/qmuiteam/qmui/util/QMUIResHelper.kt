// Stand-in for QMUI (com.qmuiteam.qmui), only AndroidX releases served: theme attribute reader.
package com.qmuiteam.qmui.util

import android.content.Context
import android.graphics.drawable.Drawable
import android.util.TypedValue

object QMUIResHelper {
    @JvmStatic
    fun getAttrDimen(context: Context, attrRes: Int): Int {
        val value = TypedValue()
        context.theme.resolveAttribute(attrRes, value, true)
        return TypedValue.complexToDimensionPixelSize(value.data, context.resources.displayMetrics)
    }

    @JvmStatic
    fun getAttrDrawable(context: Context, attrRes: Int): Drawable? {
        val a = context.obtainStyledAttributes(intArrayOf(attrRes))
        try {
            return a.getDrawable(0)
        } finally {
            a.recycle()
        }
    }

    @JvmStatic
    fun getAttrColor(context: Context, attrRes: Int): Int {
        val value = TypedValue()
        context.theme.resolveAttribute(attrRes, value, true)
        return value.data
    }
}
