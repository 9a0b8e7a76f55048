// Stand-in for QMUI (com.qmuiteam.qmui), only AndroidX releases served: button on a round drawable.
package com.qmuiteam.qmui.widget.roundwidget

import android.content.Context
import com.qmuiteam.qmui.alpha.QMUIAlphaButton

open class QMUIRoundButton(context: Context) : QMUIAlphaButton(context) {
    init {
        background = QMUIRoundButtonDrawable()
    }
}
