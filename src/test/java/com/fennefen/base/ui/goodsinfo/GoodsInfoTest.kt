/*
 * Tests of the goods detail screen against the server AppDriver.server() starts. They cover its
 * sections, following a newer stored copy of the goods, collecting, adding to the cart after a
 * login from a signed-out start, buy-now with its count stepper, sharing, an unknown goods, and
 * retrying after a failed load. The helpers find views by their place beside known texts, so they
 * depend on the layout. The bottom bar's icons sit in the first child of the row holding the
 * add-to-cart button. The stepper is the last child of the row holding the count label. tearDown
 * clears any share failure a test sets, so it can't reach later tests.
 */
package com.fennefen.base.ui.goodsinfo

import android.Manifest
import android.arch.lifecycle.Observer
import android.content.Intent
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import com.fennefen.account.ui.login.LoginActivity
import com.fennefen.base.R
import com.fennefen.base.db.dao.GoodsInfoDao
import com.fennefen.base.model.CartGoods
import com.fennefen.base.model.GoodsInfo
import com.fennefen.base.repository.BaseGraph
import com.fennefen.base.ui.accountcenter.AccountingCenterActivity
import com.fennefen.watchstore.AppDriver
import com.fennefen.watchstore.serverDown
import com.fennefen.watchstore.standIn
import com.fennefen.watchstore.until
import com.umeng.socialize.ShareAction
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertSame
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowToast
import kotlin.concurrent.thread

@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
class GoodsInfoTest {

    @After
    fun tearDown() {
        ShareAction.failureForTest = null
    }

    private fun detail(id: String) = Intent(RuntimeEnvironment.getApplication(), GoodsInfoActivity::class.java)
        .putExtra("param_product_id", id)

    /** The goods detail, signed in on it through the app's login screen. */
    private fun openSignedIn(id: String): AppDriver {
        AppDriver.server()
        return AppDriver.open(detail(id)).signIn(BaseGraph.newPhone())
    }

    /** The icons of the bottom bar: share, collect, customer service. */
    private fun icon(driver: AppDriver, index: Int) =
        ((driver.find("加入购物车")!!.parent as ViewGroup).getChildAt(0) as ViewGroup).getChildAt(index) as ImageView

    /**
     * Compares drawables by their constant state, because each getDrawable call returns a new
     * object, while drawables of the same resource share that state.
     */
    private fun drawable(id: Int) = RuntimeEnvironment.getApplication().getDrawable(id)!!.constantState

    /** The count stepper of the buy-now sheet: minus, count, plus. */
    private fun stepper(driver: AppDriver) = driver.find("数量")!!.parent.let { row ->
        (row as ViewGroup).getChildAt(row.childCount - 1) as ViewGroup
    }

    @Test
    fun showsTheGoodsSections() {
        val driver = openSignedIn("1010")
        driver.until("goods detail") { driver.shows("￥4950") }
        // the goods, its seller and the fixed delivery section
        assertTrue(driver.allTexts().toString(), driver.shows("天梭力洛克系列80小时动储机械表"))
        assertTrue(driver.allTexts().toString(), driver.shows("上海名表行"))
        // the seller's time stands under the name, not pushed out of the row
        assertTrue(driver.find("2018 03.18 10:00")!!.width > 0)
        assertTrue(driver.allTexts().toString(), driver.shows("顺丰免运费"))
        assertTrue(driver.shows("立即购买"))
    }

    @Test
    fun theDetailFollowsANewerCopyOfItsGoods() {
        val driver = openSignedIn("1010")
        driver.until("goods detail") { driver.shows("上海名表行") }
        // A newer copy of the goods is stored (as another screen that loads it saves it), with
        // another price and seller; the shown detail is built anew from it.
        val dao = BaseGraph.get<GoodsInfoDao>()
        // The DAO gives a LiveData of the stored goods. The observer captures its first value so a
        // changed copy can be written back.
        val kept = dao.queryGoodsInfo("1010")
        var info: GoodsInfo? = null
        val observer = Observer<GoodsInfo> { info = it }
        // observeForever needs no lifecycle owner. The observer is removed once a value has
        // arrived, so it stops receiving.
        kept.observeForever(observer)
        driver.until("stored goods") { info != null }
        kept.removeObserver(observer)
        val stored = info!!
        // The insert runs on a separate thread and is joined, so the write is done before the test
        // waits on the screen.
        thread { dao.insertGoodsInfo(stored.copy(PRODUCT_INFO = stored.PRODUCT_INFO.copy(PRICE = "4500"),
            USER_INFO = stored.USER_INFO!!.copy(name = "上海钟表店"))) }.join()

        driver.until("the newer price and seller") { driver.shows("￥4500") && driver.shows("上海钟表店") }
        // The old seller name is gone, so the detail was rebuilt from the new copy rather than
        // added to.
        assertFalse(driver.shows("上海名表行"))
    }

    @Test
    fun collectMarksTheGoodsAsFavourite() {
        val driver = openSignedIn("1010")
        val collect = icon(driver, 1)
        driver.tap(collect)
        // The collect is checked on the server's favourites list first, then on the icon.
        driver.until("favourite on the stand-in") { standIn("MyCollect", "12101").contains("\"ID\":\"1010\"") }
        driver.until("collect icon disabled") { !collect.isEnabled }
        // After collecting, the icon is disabled and shows the selected drawable, so it can't be
        // tapped again.
        assertSame(drawable(R.drawable.base_ic_collect_selected), collect.drawable.constantState)
    }

    @Test
    fun addToCartSignedOutAsksForTheLoginThenTheSameDetailAddsIt() {
        AppDriver.server()
        val driver = AppDriver.open(detail("1010"))
        // The detail activity is kept so the test can check that the login returns to this same
        // instance.
        val detail = driver.activity()
        driver.tap("加入购物车")
        assertTrue(driver.activity() is LoginActivity)
        driver.signIn(BaseGraph.newPhone())
        assertSame(detail, driver.activity())
        driver.tap("加入购物车")
        driver.until("confirmation") { driver.shows("添加成功") }
        // After the second tap, the server's cart holds goods 1010.
        assertTrue(standIn("ShoppingCart", "12001").contains("\"id\":\"1010\""))
    }

    @Test
    fun buyNowOpensTheCheckoutWithTheCountThatStopsAtOne() {
        val driver = openSignedIn("1010")
        driver.tap("立即购买")
        // Minus at a count of one leaves the count at one.
        driver.tap(stepper(driver).getChildAt(0))
        assertEquals("1", (stepper(driver).getChildAt(1) as android.widget.TextView).text.toString())
        // At one piece the sheet's total is the goods' price, shown with a thousands separator.
        assertTrue(driver.shows("￥4,950"))

        val plus = stepper(driver).getChildAt(2)
        driver.tap(plus).waitFor(600).tap(plus)
        // Two plus taps take the count from 1 to 3, and the total becomes 3 × 4950 = 14850.
        assertEquals("3", (stepper(driver).getChildAt(1) as android.widget.TextView).text.toString())
        assertTrue(driver.shows("￥14,850"))

        driver.tap("确认")
        driver.until("checkout") { driver.activity() is AccountingCenterActivity }
        val goods = driver.activity()!!.intent.getParcelableArrayListExtra<CartGoods>(AccountingCenterActivity.EXTRA_CART_GOODS)!!
        // Buy now opens the checkout with this goods alone at its count of 3, and the server's
        // cart holds that count too.
        assertEquals(listOf("1010" to "3"), goods.map { it.id to it.count })
        assertTrue(standIn("ShoppingCart", "12001").contains("\"count\":\"3\""))
    }

    @Test
    fun shareSendsTheGoodsToTheShareService() {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE)
        val driver = openSignedIn("1010")
        driver.tap(icon(driver, 0))
        // ShareAction keeps the last shared web item. Here it has the goods' page address and a
        // title.
        assertEquals("http://www.watchmall.example/goods/1010.html", ShareAction.lastSharedWeb.toUrl())
        assertEquals("机械表", ShareAction.lastSharedWeb.title)

        // With a failure set, the share reports the exception's message in a toast.
        ShareAction.failureForTest = RuntimeException("没有安装微信")
        driver.waitFor(600).tap(icon(driver, 0))
        assertEquals("没有安装微信", ShadowToast.getTextOfLatestToast())
    }

    @Test
    fun anUnknownGoodsShowsTheStandInsMessage() {
        AppDriver.server()
        val driver = AppDriver.open(detail("9999"))
        // The server's message for an unknown id is shown, and the buy button never appears.
        driver.until("the stand-in's message") { driver.shows("商品不存在") }
        assertFalse(driver.shows("立即购买"))
    }

    @Test
    fun aFailedLoadCanBeRetried() = serverDown { up ->
        val driver = AppDriver.open(detail("1010"))
        // The status message view is looked up by id on every call, because it only appears after
        // the failure.
        val status = { driver.activity()!!.findViewById<View>(com.fennefen.basicui.R.id.basic_ui_status_layout_message_id) }
        driver.until("error status") { status()?.isShown == true }
        assertFalse(driver.shows("立即购买"))

        up()
        driver.tap(status()!!)
        driver.until("goods after retry") { driver.shows("￥4950") }
        assertTrue(driver.shows("立即购买"))
    }
}
