/*
 * Anko DSL builders that add a LoadingIndicatorView to any ViewManager, either configured by an
 * init block or with defaults.
 */
package com.fennefen.basicui.widget.loadingindicator

import android.view.ViewManager
import org.jetbrains.anko.AnkoViewDslMarker
import org.jetbrains.anko.custom.ankoView

const val TAG = "LoadingIndicatorView"
inline fun ViewManager.loadingIndicatorView(init: (@AnkoViewDslMarker LoadingIndicatorView).() -> Unit): LoadingIndicatorView {
    // Theme argument 0 builds the view without a themed context wrapper.
    return ankoView({ LoadingIndicatorView(it) }, 0, init)
}

fun ViewManager.loadingIndicatorView() = loadingIndicatorView {}
