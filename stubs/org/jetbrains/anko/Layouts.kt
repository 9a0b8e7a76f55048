// Stand-in for Anko (org.jetbrains.anko), not served by Maven Central: layout DSL used by the app.
package org.jetbrains.anko

import android.app.Activity
import android.content.Context
import android.view.View
import android.view.ViewGroup
import android.view.ViewManager
import android.webkit.WebView
import android.widget.EditText
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.ScrollView
import android.widget.Space
import android.widget.TextView
import org.jetbrains.anko.custom.ankoView

const val matchParent: Int = ViewGroup.LayoutParams.MATCH_PARENT
const val wrapContent: Int = ViewGroup.LayoutParams.WRAP_CONTENT

open class _LinearLayout(ctx: Context) : LinearLayout(ctx) {
    inline fun <T : View> T.lparams(
        width: Int = wrapContent, height: Int = wrapContent,
        init: LinearLayout.LayoutParams.() -> Unit = {}
    ): T {
        layoutParams = LinearLayout.LayoutParams(width, height).apply(init)
        return this
    }

    inline fun <T : View> T.lparams(
        width: Int = wrapContent, height: Int = wrapContent, weight: Float,
        init: LinearLayout.LayoutParams.() -> Unit = {}
    ): T {
        layoutParams = LinearLayout.LayoutParams(width, height, weight).apply(init)
        return this
    }
}

open class _FrameLayout(ctx: Context) : FrameLayout(ctx) {
    inline fun <T : View> T.lparams(
        width: Int = wrapContent, height: Int = wrapContent,
        init: FrameLayout.LayoutParams.() -> Unit = {}
    ): T {
        layoutParams = FrameLayout.LayoutParams(width, height).apply(init)
        return this
    }

    inline fun <T : View> T.lparams(
        width: Int = wrapContent, height: Int = wrapContent, gravity: Int,
        init: FrameLayout.LayoutParams.() -> Unit = {}
    ): T {
        layoutParams = FrameLayout.LayoutParams(width, height, gravity).apply(init)
        return this
    }
}

open class _RelativeLayout(ctx: Context) : RelativeLayout(ctx) {
    inline fun <T : View> T.lparams(
        width: Int = wrapContent, height: Int = wrapContent,
        init: RelativeLayout.LayoutParams.() -> Unit = {}
    ): T {
        layoutParams = RelativeLayout.LayoutParams(width, height).apply(init)
        return this
    }
}

open class _ScrollView(ctx: Context) : ScrollView(ctx) {
    inline fun <T : View> T.lparams(
        width: Int = wrapContent, height: Int = wrapContent,
        init: FrameLayout.LayoutParams.() -> Unit = {}
    ): T {
        layoutParams = FrameLayout.LayoutParams(width, height).apply(init)
        return this
    }
}

// Layouts: in a parent they are added to it; on an Activity they become its content view.

inline fun ViewManager.verticalLayout(init: (@AnkoViewDslMarker _LinearLayout).() -> Unit): LinearLayout =
    ankoView({ _LinearLayout(it).apply { orientation = LinearLayout.VERTICAL } }, 0, init)

inline fun Activity.verticalLayout(init: (@AnkoViewDslMarker _LinearLayout).() -> Unit): LinearLayout {
    val layout = _LinearLayout(this)
    layout.orientation = LinearLayout.VERTICAL
    layout.init()
    setContentView(layout)
    return layout
}

/**
 * These builders take no theme and always pass 0, so the context is never wrapped; Anko's builders
 * take an optional theme, default 0, and wrap the context in a ContextThemeWrapper when it is
 * non-zero.
 */
inline fun ViewManager.linearLayout(init: (@AnkoViewDslMarker _LinearLayout).() -> Unit): LinearLayout =
    ankoView({ _LinearLayout(it) }, 0, init)

inline fun ViewManager.frameLayout(init: (@AnkoViewDslMarker _FrameLayout).() -> Unit): FrameLayout =
    ankoView({ _FrameLayout(it) }, 0, init)

inline fun Activity.frameLayout(init: (@AnkoViewDslMarker _FrameLayout).() -> Unit): FrameLayout {
    val layout = _FrameLayout(this)
    layout.init()
    setContentView(layout)
    return layout
}

inline fun ViewManager.relativeLayout(init: (@AnkoViewDslMarker _RelativeLayout).() -> Unit): RelativeLayout =
    ankoView({ _RelativeLayout(it) }, 0, init)

inline fun ViewManager.scrollView(init: (@AnkoViewDslMarker _ScrollView).() -> Unit): ScrollView =
    ankoView({ _ScrollView(it) }, 0, init)

// Plain views.

inline fun ViewManager.view(init: (@AnkoViewDslMarker View).() -> Unit = {}): View =
    ankoView({ View(it) }, 0, init)

inline fun ViewManager.space(init: (@AnkoViewDslMarker Space).() -> Unit = {}): Space =
    ankoView({ Space(it) }, 0, init)

inline fun ViewManager.textView(init: (@AnkoViewDslMarker TextView).() -> Unit = {}): TextView =
    ankoView({ TextView(it) }, 0, init)

inline fun ViewManager.textView(text: CharSequence?, init: (@AnkoViewDslMarker TextView).() -> Unit = {}): TextView =
    ankoView({ TextView(it).apply { setText(text) } }, 0, init)

inline fun ViewManager.editText(init: (@AnkoViewDslMarker EditText).() -> Unit = {}): EditText =
    ankoView({ EditText(it) }, 0, init)

inline fun ViewManager.imageView(init: (@AnkoViewDslMarker ImageView).() -> Unit = {}): ImageView =
    ankoView({ ImageView(it) }, 0, init)

inline fun ViewManager.imageView(imageResource: Int, init: (@AnkoViewDslMarker ImageView).() -> Unit = {}): ImageView =
    ankoView({ ImageView(it).apply { setImageResource(imageResource) } }, 0, init)

inline fun ViewManager.webView(init: (@AnkoViewDslMarker WebView).() -> Unit = {}): WebView =
    ankoView({ WebView(it) }, 0, init)
