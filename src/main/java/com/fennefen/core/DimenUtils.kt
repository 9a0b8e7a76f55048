/*
 * Converts between dp, sp and pixels and looks up resources through AppDelegate.app, so these
 * helpers work only after AppDelegate.init.
 */
package com.fennefen.core

import android.support.annotation.DimenRes

/**
 * toInt truncates toward zero: 10 dp at density 2.75 gives 27.5, which becomes 27 px.
 */
fun dip(value: Int) = (value * AppDelegate.app.resources.displayMetrics.density).toInt()

fun dip(value: Float) = (AppDelegate.app.resources.displayMetrics.density * value).toInt()

fun sp(value: Int) = (value * AppDelegate.app.resources.displayMetrics.scaledDensity).toInt()

fun sp(value: Float) = (AppDelegate.app.resources.displayMetrics.scaledDensity * value).toInt()

/**
 * Returns a Float and is not rounded: 27 px at density 2.75 gives about 9.82.
 */
fun px2dip(px: Int) = (px / AppDelegate.app.resources.displayMetrics.density)

fun px2sp(px: Int) = (px / AppDelegate.app.resources.displayMetrics.scaledDensity)

/**
 * Unlike dip, getDimensionPixelSize rounds the dimension to a whole pixel count.
 */
fun dimen(@DimenRes resource: Int) = AppDelegate.app.resources.getDimensionPixelSize(resource)

fun getStringById(strId: Int): String = AppDelegate.app.getString(strId)
