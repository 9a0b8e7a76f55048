/*
 * Robolectric tests of MainActivity from app start. startMain runs the launch through the splash,
 * tests switch tabs by their labels, and tab() reads the fragment in fragment_container, assuming
 * MainActivity is current. The cart badge is the cart tab's TextView other than its label, and its
 * visibility follows the signed-in user's cart.
 */
package com.fennefen.base.ui

import android.support.v4.view.GravityCompat
import android.support.v4.widget.DrawerLayout
import android.view.View
import android.widget.TextView
import com.fennefen.account.ui.PersonalPageFragment
import com.fennefen.account.ui.login.LoginActivity
import com.fennefen.base.R
import com.fennefen.base.ui.goodscart.GoodsCartFragment
import com.fennefen.base.ui.goodsmainlist.GoodMainListFragment
import com.fennefen.base.ui.homepage.HomeFragment
import com.fennefen.base.ui.watchselector.WatchSelectorFragment
import com.fennefen.core.service.IMainPageService
import com.fennefen.core.AppDelegate
import com.fennefen.core.service.Router
import com.fennefen.watchstore.AppDriver
import com.fennefen.watchstore.startMain
import com.fennefen.watchstore.until
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import java.net.URL

@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
class MainActivityTest {

    private fun AppDriver.tab() = (activity() as MainActivity).supportFragmentManager.findFragmentById(R.id.fragment_container)

    @Test
    fun theStartReachesTheMainScreenOnTheHomeTab() {
        val driver = startMain()
        // the splash closed behind it
        assertEquals(1, driver.stack.size)
        assertTrue(driver.tab() is HomeFragment)
        // The tab labels are the last five texts on screen. selectedTabIndex counts from 0 in this
        // order, so 商品 is index 3.
        assertEquals(listOf("首页", "选表", "购物车", "商品", "我的"), driver.texts().takeLast(5))
        // until waits for home content to arrive from the server.
        driver.until("home content") { driver.shows("欧米茄碟飞系列石英女表") }
    }

    @Test
    fun theTabBarSwitchesBetweenTheTabs() {
        val driver = startMain()
        driver.tap("选表")
        assertTrue(driver.tab() is WatchSelectorFragment)
        // Each content tab loads from the server, so its text is awaited rather than asserted at
        // once.
        driver.until("watch selector") { driver.shows("分类精选") }
        driver.tap("购物车")
        assertTrue(driver.tab() is GoodsCartFragment)
        driver.tap("商品")
        assertTrue(driver.tab() is GoodMainListFragment)
        driver.until("goods") { driver.shows("天梭魅时系列石英女表") }
        driver.tap("首页")
        assertTrue(driver.tab() is HomeFragment)
        assertEquals(0, (driver.activity() as MainActivity).selectedTabIndex)
    }

    @Test
    fun theMineTabIsBehindTheLoginAndTheCartBadgeCountsTheUsersCart() {
        val server = AppDriver.server()
        // a user whose cart holds two goods on the stand-in
        val phone = "139" + (10000000 + (System.nanoTime() % 89999999)).toString()
        // Sets the cart up over plain HTTP before the app starts. The first Login request leaves
        // an SMS code that the second sends back, and the user ID is cut from that reply. Two
        // ShoppingCart requests then add goods 1001 and 1004.
        val base = "http://127.0.0.1:${server.port()}/app/Interface/"
        URL("${base}Login?type=16001&phone=$phone").readText()
        val answer = URL("${base}Login?type=16002&phone=$phone&code=${server.lastSmsCode(phone)}").readText()
        val userId = Regex("\"ID\":\"([^\"]+)\"").find(answer)!!.groupValues[1]
        URL("${base}ShoppingCart?type=12002&userId=$userId&goodsId=1001").readText()
        URL("${base}ShoppingCart?type=12002&userId=$userId&goodsId=1004").readText()

        val driver = startMain()
        // The user is signed out at start, so the badge is hidden.
        assertEquals(View.GONE, badge(driver).visibility)
        driver.tap("我的")
        assertTrue(driver.activity() is LoginActivity)
        // Login from the mine tab returns to MainActivity, and the mine tab needs a second tap.
        driver.signIn(phone)
        assertTrue(driver.activity() is MainActivity)
        driver.tap("我的")
        assertTrue(driver.tab() is PersonalPageFragment)
        // the badge was refreshed when the main screen came back after the login
        driver.until("cart badge") { badge(driver).visibility == View.VISIBLE }
        assertEquals("2", badge(driver).text.toString())

        // the logout reaches the main screen open behind it: its badge no longer counts that cart
        driver.tap("个人信息").tap("退出登录")
        assertTrue(driver.activity() is MainActivity)
        driver.until("no cart badge") { badge(driver).visibility == View.GONE }
    }

    @Test
    fun openGoodsMainListShowsTheGoodsTabAndBackClosesTheFilterDrawerFirst() {
        val driver = startMain()
        // Opens the goods list through the main page service rather than by a tap; settle lets it
        // take effect.
        Router.instance.navigation(IMainPageService::class.java)!!.openGoodsMainList()
        driver.settle()
        assertTrue(driver.activity() is MainActivity)
        assertTrue(driver.tab() is GoodMainListFragment)
        driver.until("goods") { driver.shows("天梭魅时系列石英女表") }

        driver.tap("筛选")
        // The filter drawer is the base_activity_content_view DrawerLayout, which opens at the end
        // edge.
        val drawer = driver.activity()!!.findViewById<DrawerLayout>(R.id.base_activity_content_view)
        assertTrue(drawer.isDrawerOpen(GravityCompat.END))
        val main = driver.activity()
        // Back with the drawer open only closes the drawer; the same MainActivity stays and is not
        // finishing.
        driver.back()
        assertFalse(drawer.isDrawerOpen(GravityCompat.END))
        assertTrue(driver.activity() === main && !main!!.isFinishing)
    }

    @Test
    fun theSelectedTabSurvivesRecreation() {
        val driver = startMain()
        driver.tap("商品")
        val main = driver.activity() as MainActivity
        // recreate() makes a new instance. The checks find it as the last MainActivity in
        // AppDelegate.activityList, after dropping entries whose get() is null.
        main.recreate()
        driver.settle()
        val recreated = AppDelegate.activityList.mapNotNull { it.get() }.last { it is MainActivity } as MainActivity
        assertTrue(recreated !== main)
        // Index 3 is the 商品 tab, which was tapped before the recreation.
        assertEquals(3, recreated.selectedTabIndex)
        assertTrue(recreated.supportFragmentManager.findFragmentById(R.id.fragment_container) is GoodMainListFragment)
    }

    private fun badge(driver: AppDriver): TextView {
        // The label's parent is taken as the cart tab. The badge is its first TextView child whose
        // text is not the label, and first throws if there is none.
        val cartTab = driver.find("购物车")!!.parent as android.view.ViewGroup
        return (0 until cartTab.childCount).map { cartTab.getChildAt(it) }.filterIsInstance<TextView>().first { it.text.toString() != "购物车" }
    }
}
