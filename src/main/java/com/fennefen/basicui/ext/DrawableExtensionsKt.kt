/*
 * Loads a drawable resource and, when it is a bitmap, rescales it to an exact pixel size,
 * optionally adding padding around it. Every overload that takes padding ends up in the array
 * version, which wraps the scaled bitmap in an InsetDrawable inside a one-layer LayerDrawable. A
 * drawable that is not a bitmap comes back unchanged, with no scaling and no padding.
 */
package com.fennefen.basicui.ext

import android.content.Context
import android.graphics.Bitmap
import android.graphics.drawable.BitmapDrawable
import android.graphics.drawable.Drawable
import android.graphics.drawable.InsetDrawable
import android.graphics.drawable.LayerDrawable
import android.support.v4.content.ContextCompat

/**
 * If ContextCompat returns null for the resource, the trailing !! throws a NullPointerException.
 */
fun Context.getDrawableWithSize(imageRes: Int, width: Int, height: Int): Drawable {
    return ContextCompat.getDrawable(this, imageRes)
            ?.let {
                if (it is BitmapDrawable) {
                    // Passing true turns on filtering while scaling; for example, a 48x48 bitmap
                    // asked for at 24x24 becomes a new 24x24 bitmap.
                    val bitmap = Bitmap.createScaledBitmap(it.bitmap, width, height, true)
                    BitmapDrawable(resources, bitmap)
                } else {
                    // Vector and other non-bitmap drawables ignore width and height.
                    it
                }
            }!!
}

fun Context.getDrawableWithSize(imageRes: Int, width: Int, height: Int, padding: Int): Drawable {
    // One value pads all four sides, so 8 gives insets of 8, 8, 8, 8.
    return getDrawableWithSize(imageRes, width, height, arrayOf(padding, padding, padding, padding))
}

/**
 * A call with only imageRes, width and height resolves to the three-parameter overload, because
 * Kotlin prefers a candidate that needs no defaults, and a single padding resolves to the Int
 * overload, so this one is reached only through named padding or two or more padding values.
 */
fun Context.getDrawableWithSize(
        imageRes: Int,
        width: Int,
        height: Int,
        paddingLeft: Int = 0,
        paddingTop: Int = 0,
        paddingRight: Int = 0,
        paddingBottom: Int = 0
): Drawable {
    return getDrawableWithSize(imageRes, width, height, arrayOf(paddingLeft, paddingTop, paddingRight, paddingBottom))
}

fun Context.getDrawableWithSize(imageRes: Int, width: Int, height: Int, padding: Array<Int>): Drawable {
    return ContextCompat.getDrawable(this, imageRes)
            ?.let {
                if (it is BitmapDrawable) {
                    val bitmap = Bitmap.createScaledBitmap(it.bitmap, width, height, true)
                    // Missing padding entries count as 0
                    fun getPadding(index: Int): Int = padding.getOrNull(index) ?: 0
                    // Insets are read in the order left, top, right, bottom, so an array [4, 6]
                    // gives 4, 6, 0, 0, and the intrinsic size grows by the insets on each axis.
                    InsetDrawable(BitmapDrawable(resources, bitmap), getPadding(0), getPadding(1), getPadding(2), getPadding(3))
                            .let {
                                LayerDrawable(arrayOf(it))
                            }
                } else {
                    it
                }
            }!!
}
