/*
 * Adds an extension that creates a 12sp grey TextView, appends it to the receiving Anko linear
 * layout and returns it.
 */
package com.fennefen.base.ui.accountcenter

import android.graphics.Color
import android.widget.TextView
import org.jetbrains.anko._LinearLayout
import org.jetbrains.anko.dip

class CommTextBuilder {
    companion object {
        fun _LinearLayout.commText(
            txt: CharSequence? = null,
            block: (TextView.() -> Unit)? = null
        ) = TextView(context).apply {
            setPadding(context.dip(15), context.dip(2.5f), context.dip(15), context.dip(2.5f))
            text = txt
            textSize = 12f
            setTextColor(Color.parseColor("#666666"))
            // This runs after the defaults, so the block can override padding, size or colour.
            block?.invoke(this)
        }.also { addView(it) }
    }
}
