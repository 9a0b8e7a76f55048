// Stand-in for QMUI (com.qmuiteam.qmui), only AndroidX releases served: frame that holds a top bar.
package com.qmuiteam.qmui.widget

import android.content.Context
import android.widget.FrameLayout

/**
 * Unlike QMUI's, it builds no QMUITopBar inside.
 */
open class QMUITopBarLayout(context: Context) : FrameLayout(context)
