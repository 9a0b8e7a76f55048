// Stand-in for QMUI (com.qmuiteam.qmui), only AndroidX releases served: app bar layout.
package com.qmuiteam.qmui.widget

import android.content.Context
import android.support.design.widget.AppBarLayout

open class QMUIAppBarLayout(context: Context) : AppBarLayout(context)
