// Stand-in for QMUI (com.qmuiteam.qmui), only AndroidX releases served: status-bar helper.
package com.qmuiteam.qmui.util

import android.app.Activity
import android.content.Context
import android.graphics.Color
import android.view.View
import android.view.WindowManager

object QMUIStatusBarHelper {
    /** Lays the content out under a transparent status bar. */
    @JvmStatic
    fun translucent(activity: Activity?) {
        val window = activity?.window ?: return
        window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS)
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS)
        window.decorView.systemUiVisibility = window.decorView.systemUiVisibility or
                View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN or View.SYSTEM_UI_FLAG_LAYOUT_STABLE
        window.statusBarColor = Color.TRANSPARENT
    }

    /** Dark status-bar icons (for a light bar). */
    @JvmStatic
    fun setStatusbarLightMode(activity: Activity?): Boolean {
        // Returns true whenever there is a window, even below API 23 where the flag does nothing;
        // QMUI returns false where it cannot switch icons.
        val decor = activity?.window?.decorView ?: return false
        decor.systemUiVisibility = decor.systemUiVisibility or View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR
        return true
    }

    /** Light status-bar icons (for a dark bar). */
    @JvmStatic
    fun setStatusbarDarkMode(activity: Activity?): Boolean {
        val decor = activity?.window?.decorView ?: return false
        decor.systemUiVisibility = decor.systemUiVisibility and View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR.inv()
        return true
    }

    @JvmStatic
    fun getStatusbarHeight(context: Context): Int = QMUIDisplayHelper.getStatusBarHeight(context)
}
