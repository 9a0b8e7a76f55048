/*
 * Step helpers that drive the order list screen. openOrderList starts it through the router on a
 * given tab index. page, pageTexts and tapOnPage all read the view of the current tab's fragment,
 * found through the first ViewPager's FragmentPagerAdapter. selectTab changes which tab is
 * current.
 */
package com.fennefen.base.ui.orderlist

import android.support.v4.view.ViewPager
import android.view.View
import android.widget.TextView
import com.fennefen.core.service.Router
import com.fennefen.watchstore.AppDriver
import com.fennefen.watchstore.views

/** Opens the order list on this tab as the mine tab does. */
fun AppDriver.openOrderList(tab: Int): AppDriver {
    Router.orderService!!.startOrderListActivity(activity()!!, tab)
    return settle()
}

/** The view of the order list's current tab. */
fun AppDriver.page(): View {
    val pager = views(activity()!!.window.decorView).filterIsInstance<ViewPager>().first()
    return (pager.adapter as android.support.v4.app.FragmentPagerAdapter).getItem(pager.currentItem).view!!
}

/** The texts shown on the order list's current tab. */
fun AppDriver.pageTexts(): List<String> =
    views(page()).filter { it.isShown }.filterIsInstance<TextView>().map { it.text.toString() }.filter { it.isNotEmpty() }

/** Taps the view with this text on the order list's current tab. */
fun AppDriver.tapOnPage(text: String): AppDriver =
    tap(views(page()).first { it.isShown && it is TextView && it.text.toString() == text })

/** Selects the order list's tab with this title. */
fun AppDriver.selectTab(title: String): AppDriver {
    val tabs = views(activity()!!.window.decorView).filterIsInstance<android.support.design.widget.TabLayout>().first()
    (0 until tabs.tabCount).map { tabs.getTabAt(it)!! }.first { it.text == title }.select()
    return settle()
}
