package com.fennefen.base.ui.goodscart

import android.content.Intent
import android.support.v7.widget.RecyclerView
import android.view.View
import android.view.ViewGroup
import com.fennefen.base.repository.BaseGraph
import com.fennefen.base.ui.collectgoodslist.CollectGoodsListActivity
import com.fennefen.base.ui.goodsinfo.GoodsInfoActivity
import com.fennefen.basicui.widget.SwipeToLoadLayout
import com.fennefen.core.service.Router
import com.fennefen.watchstore.AppDriver
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Config
import java.net.URL

@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
class CollectGoodsListTest {

    private fun <T : View> find(view: View, type: Class<T>): T? = when {
        type.isInstance(view) -> type.cast(view)
        view is ViewGroup -> (0 until view.childCount).asSequence().mapNotNull { find(view.getChildAt(it), type) }.firstOrNull()
        else -> null
    }

    private fun until(driver: AppDriver, done: () -> Boolean): Boolean {
        val end = System.currentTimeMillis() + 10000
        while (!done() && System.currentTimeMillis() < end) driver.settle()
        return done()
    }

    @Test
    fun favouritesArePagedAndOpenTheGoods() {
        AppDriver.server()
        val list = Intent(RuntimeEnvironment.getApplication(), CollectGoodsListActivity::class.java)
        AppDriver.open(list).signIn(BaseGraph.newPhone())
        // Eight favourites, 1001 first; a page holds six.
        URL("http://127.0.0.1:${AppDriver.server().port()}/app/Interface/MyCollect?type=12102&userId=" +
                Router.accountService.getCurrentUserIdentify() + "&goodsIds=1001,1002,1003,1004,1005,1006,1007,1008").readText()

        val driver = AppDriver.open(list)
        val items = { find(driver.activity()!!.window.decorView, RecyclerView::class.java)?.adapter?.itemCount }
        assertTrue(until(driver) { items() == 6 })
        find(driver.activity()!!.window.decorView, SwipeToLoadLayout::class.java)!!.startLoadMore()
        assertTrue(until(driver) { items() == 8 })

        driver.tap("劳力士日志型36毫米蚝式钢自动机械男表")
        assertTrue(until(driver) { driver.activity() is GoodsInfoActivity })
        assertEquals("1001", driver.activity()!!.intent.getStringExtra("param_product_id"))
    }
}
