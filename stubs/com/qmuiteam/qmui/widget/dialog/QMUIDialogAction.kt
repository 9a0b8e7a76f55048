// Stand-in for QMUI (com.qmuiteam.qmui), only AndroidX releases served: dialog action constants and listener.
package com.qmuiteam.qmui.widget.dialog

object QMUIDialogAction {
    const val ACTION_PROP_POSITIVE = 0
    const val ACTION_PROP_NEUTRAL = 1
    const val ACTION_PROP_NEGATIVE = 2

    fun interface ActionListener {
        fun onClick(dialog: QMUIDialog, index: Int)
    }
}
