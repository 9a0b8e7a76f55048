/*
 * View helpers that map a nullable flag to a visibility constant, throttle click handling through
 * RxBinding, and widen a view's touch area through its parent's TouchDelegate.
 */
package com.fennefen.basicui.ext

import android.graphics.Rect
import android.view.TouchDelegate
import android.view.View
import com.jakewharton.rxbinding2.view.RxView
import java.util.concurrent.TimeUnit

/**
 * Null yields default; false maps to GONE, never INVISIBLE.
 */
fun Boolean?.trans2Visibility(default:Int = View.GONE):Int{
    if(this == null) return default
    else return if(this){View.VISIBLE}else{View.GONE}
}

fun View.onThrottleFirstClick(duration: Long = 500, timeUnit: TimeUnit = TimeUnit.MILLISECONDS, l:((v: View?)->Unit)? = null){
    // The listener receives this view, not the emitted click event.
    RxView.clicks(this).throttleFirst(duration,timeUnit).subscribe {
        l?.invoke(this)
    }
}

/**
 * Enlarges the touch area of this view by the given amounts on each side, via the parent's touch delegate.
 */
fun View.expandViewTouchDelegate(left: Int, top: Int, right: Int, bottom: Int) {
    // Posting defers the work until after layout, so getHitRect returns the view's real bounds.
    this.post {
        if (View::class.java.isInstance(this.parent)) {
            val bounds: Rect = Rect()
            this.isEnabled = true
            this.getHitRect(bounds)
            // For example, a hit rect of (10,10)-(50,50) widened by 8 on each side becomes
            // (2,2)-(58,58), in the parent's coordinates.
            bounds.top -= top
            bounds.bottom += bottom
            bounds.left -= left
            bounds.right += right
            (this.parent as? View)?.setTouchDelegate(TouchDelegate(bounds, this))
        }
    }
}
