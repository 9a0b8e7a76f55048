/*
 * Checks the favourites list. After signing in through the list screen, eight favourites are
 * stored on the server through standIn. The list is then reopened and shows a first page of six. A
 * load-more brings it to eight, and tapping an item opens that goods' detail with its id.
 */
package com.fennefen.base.ui.goodscart

import android.content.Intent
import android.support.v7.widget.RecyclerView
import com.fennefen.base.repository.BaseGraph
import com.fennefen.base.ui.collectgoodslist.CollectGoodsListActivity
import com.fennefen.base.ui.goodsinfo.GoodsInfoActivity
import com.fennefen.basicui.widget.SwipeToLoadLayout
import com.fennefen.watchstore.AppDriver
import com.fennefen.watchstore.standIn
import com.fennefen.watchstore.until
import com.fennefen.watchstore.views
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Config

@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
class CollectGoodsListTest {

    @Test
    fun favouritesArePagedAndOpenTheGoods() {
        AppDriver.server()
        val list = Intent(RuntimeEnvironment.getApplication(), CollectGoodsListActivity::class.java)
        // This first open only signs in. The list is opened again once the favourites exist, so
        // its first load sees them.
        AppDriver.open(list).signIn(BaseGraph.newPhone())
        // Eight favourites, 1001 first; a page holds six.
        standIn("MyCollect", "12102", "goodsIds=1001,1002,1003,1004,1005,1006,1007,1008")

        val driver = AppDriver.open(list)
        // Reads the item count of the first RecyclerView under the window on every call. It gives
        // null while no list or adapter is there yet.
        val items = { views(driver.activity()!!.window.decorView).filterIsInstance<RecyclerView>().firstOrNull()?.adapter?.itemCount }
        driver.until("first page") { items() == 6 }
        val swipe = views(driver.activity()!!.window.decorView).filterIsInstance<SwipeToLoadLayout>().first()
        // The load-more is started on the layout directly, without a drag.
        swipe.startLoadMore()
        driver.until("second page") { items() == 8 }
        // the load-more's own state ends with its page, so the list can load or refresh again
        driver.until("load-more ended") { !swipe.isLoadingMore }

        driver.tap("劳力士日志型36毫米蚝式钢自动机械男表")
        driver.until("goods detail") { driver.activity() is GoodsInfoActivity }
        // The detail's intent carries the id of the tapped favourite.
        assertEquals("1001", driver.activity()!!.intent.getStringExtra("param_product_id"))
    }
}
