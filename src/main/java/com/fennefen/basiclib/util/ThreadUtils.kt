/*
 * Compares the calling thread's Looper with the main Looper; a thread without a Looper yields
 * false.
 */
package com.fennefen.basiclib.util

import android.os.Looper

/**
 * 是否是主线程
 */
fun isMainThread(): Boolean {
    return Looper.myLooper() == Looper.getMainLooper()
}
