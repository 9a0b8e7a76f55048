package com.fennefen.basicui.widget

import android.content.Context
import android.widget.GridLayout

/**
 * The GridLayout that the gridLayout DSL builds its children into.
 */
open class _GridLayout(ctx: Context) : GridLayout(ctx)
