/*
 * Provides Anko-style builders that create QMUI, Design Support, banner and local custom widgets
 * inside a ViewManager, such as a layout DSL block. Each builder passes a factory lambda to Anko's
 * ankoView with theme 0, which builds the view from the manager's context, runs the init block on
 * it, then adds it to the manager and returns it. Each no-argument overload only delegates to its
 * init-taking twin with an empty block. Any setup done inside a factory or before init() can still
 * be overridden by the caller's block.
 */
package com.fennefen.basicui.ext

import android.annotation.SuppressLint
import android.support.design.widget.CoordinatorLayout
import android.support.design.widget.TextInputEditText
import android.support.design.widget.TextInputLayout
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.ViewManager
import android.widget.FrameLayout
import android.widget.ImageView

import cn.bingoogolapple.bgabanner.BGABanner

import com.qmuiteam.qmui.alpha.QMUIAlphaButton
import com.qmuiteam.qmui.util.QMUIResHelper
import com.qmuiteam.qmui.util.QMUIStatusBarHelper
import com.qmuiteam.qmui.widget.QMUIAppBarLayout
import com.qmuiteam.qmui.widget.QMUITopBar
import com.qmuiteam.qmui.widget.QMUITabSegment
import com.qmuiteam.qmui.widget.QMUITopBarLayout
import com.qmuiteam.qmui.widget.grouplist.QMUIGroupListView
import com.qmuiteam.qmui.widget.roundwidget.QMUIRoundButton
import com.fennefen.basicui.R
import com.fennefen.basicui.widget.AspectRatioImageView
import com.fennefen.basicui.widget.IndexBar
import com.fennefen.basicui.widget.SquareFrameLayout
import com.fennefen.basicui.widget._GridLayout

import org.jetbrains.anko.matchParent
import org.jetbrains.anko.AnkoViewDslMarker
import org.jetbrains.anko.custom.ankoView

/**
 * Inflates [layoutRes] without a parent, runs [init] on it and adds it to this manager.
 */
inline fun <reified T : View> ViewManager.inflateLayout(
    layoutRes: Int = 0,
    init: T.() -> Unit
): T =
    ankoView({ LayoutInflater.from(it).inflate(layoutRes, null) as T }, 0, init)

/**
 * [QMUIAppBarLayout] DSL
 */

inline fun ViewManager.appBarLayout() = appBarLayout {}

/**
 * Uses Anko's ankoView with no extra setup, so the bar keeps whatever default layout params the
 * parent gives it.
 */
inline fun ViewManager.appBarLayout(init: (@AnkoViewDslMarker QMUIAppBarLayout).() -> Unit) =
    ankoView({ QMUIAppBarLayout(it) }, 0, init)

/**
 * [QMUITopBar] DSL
 */

inline fun ViewManager.topBar() = topBar(isTranslucent = false) {}

/**
 * When isTranslucent is true, the bar is stretched to sit under a translucent status bar.
 */
inline fun ViewManager.topBar(
    isTranslucent: Boolean = false,
    init: (@AnkoViewDslMarker QMUITopBar).() -> Unit
): QMUITopBar {
    // Height and padding are applied inside the ankoView block rather than the factory, but still
    // before the caller's init.
    return ankoView({ QMUITopBar(it) }, 0) {
        val statusBarHeight = QMUIStatusBarHelper.getStatusbarHeight(context)
        val topbarHeight = QMUIResHelper.getAttrDimen(context, R.attr.qmui_topbar_height)
        var height = topbarHeight
        // For example, with a 56px topbar height and a 24px status bar, height becomes 80 and the
        // top padding of 24 keeps the bar's content below the status bar.
        if (isTranslucent) {
            height += statusBarHeight
            setPadding(0, statusBarHeight, 0, 0)
        }
        // The width always matches the parent. Because this is set before init(), the caller may
        // replace these layout params.
        layoutParams = ViewGroup.MarginLayoutParams(matchParent, height)
        init()
    }
}

/**
 * [QMUIAlphaButton] DSL
 */

inline fun ViewManager.commonButton(init: (@AnkoViewDslMarker QMUIAlphaButton).() -> Unit) =
    ankoView({ QMUIAlphaButton(it) }, 0) {
        // Default padding is cleared first, so init() starts from zero padding and can set its
        // own.
        setPadding(0, 0, 0, 0)
        init()
    }

/**
 * [QMUIRoundButton] DSL
 */
inline fun ViewManager.roundButton(init: (@AnkoViewDslMarker QMUIRoundButton).() -> Unit) =
    ankoView({ QMUIRoundButton(it) }, 0) {
        // This is the same zero-padding reset as commonButton, applied before the caller's block.
        setPadding(0, 0, 0, 0)
        init()
    }

inline fun ViewManager.banner() = banner {}

@SuppressLint("InflateParams")
inline fun ViewManager.banner(init: (@AnkoViewDslMarker BGABanner).() -> Unit) =
    ankoView({ BGABanner(it, null) }, 0, init)

inline fun ViewManager.coordinatorLayout() = coordinatorLayout {}

inline fun ViewManager.coordinatorLayout(init: (@AnkoViewDslMarker CoordinatorLayout).() -> Unit) =
    ankoView({ CoordinatorLayout(it) }, 0, init)

inline fun ViewManager.tabSegment() = tabSegment {}

inline fun ViewManager.tabSegment(init: (@AnkoViewDslMarker QMUITabSegment).() -> Unit) =
    ankoView({ QMUITabSegment(it) }, 0, init)

/**
 * [QMUITopBarLayout] DSL
 */
inline fun ViewManager.topBarLayout() = topBarLayout {}

inline fun ViewManager.topBarLayout(init: (@AnkoViewDslMarker QMUITopBarLayout).() -> Unit) =
    ankoView({ QMUITopBarLayout(it) }, 0, init)

/**
 * [AspectRatioImageView] DSL
 */

inline fun ViewManager.aspectRatioImageView(): ImageView =
    aspectRatioImageView(aspectRatio = 1.0f) {}

/**
 * The ratio is set inside the factory, so it is already applied when init runs. The default of 1.0
 * gives equal width and height.
 */
inline fun ViewManager.aspectRatioImageView(
    aspectRatio: Float = 1.0f,
    init: (@AnkoViewDslMarker AspectRatioImageView).() -> Unit
): AspectRatioImageView =
    ankoView({ AspectRatioImageView(it).apply { setAspectRatio(aspectRatio) } }, 0, init)

/**
 * [SquareFrameLayout] DSL
 */

inline fun ViewManager.square(): FrameLayout = square {}

/**
 * This creates a SquareFrameLayout with no ratio call, leaving the widget's own default.
 */
inline fun ViewManager.square(init: (@AnkoViewDslMarker SquareFrameLayout).() -> Unit): FrameLayout =
    ankoView({ SquareFrameLayout(it) }, 0, init)

/**
 * The no-argument form falls back to the default ratio of 1.0.
 */
inline fun ViewManager.aspectFrameLayout(): FrameLayout = aspectFrameLayout {}

/**
 * This builds a SquareFrameLayout and sets the given ratio in the factory, before init runs.
 */
inline fun ViewManager.aspectFrameLayout(
    aspectRatio: Float = 1.0f,
    init: (@AnkoViewDslMarker SquareFrameLayout).() -> Unit
): FrameLayout =
    ankoView({ SquareFrameLayout(it).apply { setAspectRatio(aspectRatio) } }, 0, init)

/**
 * [IndexBar] DSL
 */

inline fun ViewManager.indexBar() = indexBar {}

inline fun ViewManager.indexBar(init: (@AnkoViewDslMarker IndexBar).() -> Unit) =
    ankoView({ IndexBar(it) }, 0, init)

/**
 * [_GridLayout] DSL
 */

inline fun ViewManager.gridLayout() = gridLayout {}

/**
 * The builder creates the local _GridLayout widget, not the framework GridLayout.
 */
inline fun ViewManager.gridLayout(init: (@AnkoViewDslMarker _GridLayout).() -> Unit) =
    ankoView({ _GridLayout(it) }, 0, init)

inline fun ViewManager.groupList() = groupList {}

inline fun ViewManager.groupList(init: (@AnkoViewDslMarker QMUIGroupListView).() -> Unit) =
    ankoView({ QMUIGroupListView(it) }, 0, init)

inline fun ViewManager.textInputLayout() = textInputLayout {}

/**
 * The caller's block is expected to add the edit text itself, for example by calling
 * textInputEditText inside it.
 */
inline fun ViewManager.textInputLayout(init: (@AnkoViewDslMarker TextInputLayout).() -> Unit) =
    ankoView({ TextInputLayout(it) }, 0, init)

inline fun ViewManager.textInputEditText() = textInputEditText {}

/**
 * This builds a bare TextInputEditText. Hints and input types come only from init.
 */
inline fun ViewManager.textInputEditText(init: (@AnkoViewDslMarker TextInputEditText).() -> Unit) =
    ankoView({ TextInputEditText(it) }, 0, init)
