// Stand-in for QMUI (com.qmuiteam.qmui), only AndroidX releases served: button that dims when pressed or disabled.
package com.qmuiteam.qmui.alpha

import android.content.Context
import android.widget.Button

open class QMUIAlphaButton(context: Context) : Button(context) {
    override fun setPressed(pressed: Boolean) {
        super.setPressed(pressed)
        alpha = if (pressed || !isEnabled) 0.5f else 1f
    }

    override fun setEnabled(enabled: Boolean) {
        super.setEnabled(enabled)
        alpha = if (enabled) 1f else 0.5f
    }
}
