/*
 * Builds two-state colour resources where the selected state takes priority and an empty state set
 * matches every other state.
 */
package com.fennefen.basicui.ext

import android.content.res.ColorStateList
import android.graphics.drawable.ColorDrawable
import android.graphics.drawable.StateListDrawable

fun stateColors(defaultColor: Int, selectedColor: Int): ColorStateList {
    return ColorStateList(
        arrayOf(
            intArrayOf(android.R.attr.state_selected),
            intArrayOf()
        ),
        intArrayOf(
            selectedColor,
            defaultColor
        )
    )
}

fun stateColorsBackground(defaultColor: Int, selectedColor: Int): StateListDrawable {
    return StateListDrawable().apply {
        // Matching runs first to last, so the empty catch-all state must come after the selected
        // one. The same order is used in stateColors above.
        addState(
            intArrayOf(android.R.attr.state_selected),
            ColorDrawable(selectedColor)
        )
        addState(
            intArrayOf(),
            ColorDrawable(defaultColor)
        )
    }
}
