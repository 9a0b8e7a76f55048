// Stand-in for Anko (org.jetbrains.anko.percent), not served by Maven Central: PercentRelativeLayout DSL.
package org.jetbrains.anko.percent

import android.content.Context
import android.support.percent.PercentRelativeLayout
import android.view.View
import android.view.ViewManager
import org.jetbrains.anko.AnkoViewDslMarker
import org.jetbrains.anko.custom.ankoView
import org.jetbrains.anko.wrapContent

open class _PercentRelativeLayout(ctx: Context) : PercentRelativeLayout(ctx) {
    /**
     * Anko also has lparams overloads that copy given layout params, but this stub has only this
     * one.
     */
    inline fun <T : View> T.lparams(
        width: Int = wrapContent, height: Int = wrapContent,
        init: PercentRelativeLayout.LayoutParams.() -> Unit = {}
    ): T {
        layoutParams = PercentRelativeLayout.LayoutParams(width, height).apply(init)
        return this
    }
}

inline fun ViewManager.percentRelativeLayout(init: (@AnkoViewDslMarker _PercentRelativeLayout).() -> Unit): PercentRelativeLayout =
    ankoView({ _PercentRelativeLayout(it) }, 0, init)
