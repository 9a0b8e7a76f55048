// Stand-in for Anko (org.jetbrains.anko.support.v4), not served by Maven Central: support-library layout DSL.
package org.jetbrains.anko.support.v4

import android.app.Activity
import android.content.Context
import android.support.v4.app.Fragment
import android.support.v4.view.ViewPager
import android.support.v4.widget.DrawerLayout
import android.view.View
import android.view.ViewManager
import org.jetbrains.anko.AnkoContext
import org.jetbrains.anko.AnkoContextImpl
import org.jetbrains.anko.AnkoViewDslMarker
import org.jetbrains.anko.custom.ankoView
import org.jetbrains.anko.wrapContent

open class _DrawerLayout(ctx: Context) : DrawerLayout(ctx) {
    inline fun <T : View> T.lparams(
        width: Int = wrapContent, height: Int = wrapContent,
        init: DrawerLayout.LayoutParams.() -> Unit = {}
    ): T {
        layoutParams = DrawerLayout.LayoutParams(width, height).apply(init)
        return this
    }

    inline fun <T : View> T.lparams(
        width: Int = wrapContent, height: Int = wrapContent, gravity: Int,
        init: DrawerLayout.LayoutParams.() -> Unit = {}
    ): T {
        layoutParams = DrawerLayout.LayoutParams(width, height, gravity).apply(init)
        return this
    }
}

/** Builds a drawer layout as the content view of this activity. */
inline fun Activity.drawerLayout(init: (@AnkoViewDslMarker _DrawerLayout).() -> Unit): DrawerLayout {
    val layout = _DrawerLayout(this)
    layout.init()
    setContentView(layout)
    return layout
}

inline fun ViewManager.viewPager(init: (@AnkoViewDslMarker ViewPager).() -> Unit): ViewPager =
    ankoView({ ViewPager(it) }, 0, init)

/** Builds this fragment's views in a context of its activity; the root is the context's view. */
inline fun Fragment.UI(init: AnkoContext<Fragment>.() -> Unit): AnkoContext<Fragment> =
    AnkoContextImpl(activity!!, this, false).apply(init)
