/*
 * Tests GoodsRepository from the real base graph against the local server, without signing in, and
 * checks that loaded data arrives mapped into the app's models.
 */
package com.fennefen.base.repository

import com.fennefen.basiclib.model.ResourceStatus
import com.fennefen.watchstore.AppDriver
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
class GoodsRepositoryTest {

    private lateinit var goods: GoodsRepository

    @Before
    fun setUp() {
        AppDriver.server()
        goods = BaseGraph.get()
    }

    @Test
    fun goodsDetailIsStoredAndShown() {
        // Product 1001 must map completely: both id fields, name, tag, USER_INFO, three PRODUCT
        // entries and at least one PACKAGE entry.
        val info = BaseGraph.await(goods.loadGoodsInfo("1001"))
        assertEquals(ResourceStatus.STATUS_SUCCESS, info.status)
        val data = info.data!!
        assertEquals("1001", data.productId)
        assertEquals("1001", data.PRODUCT_INFO.PRODUCT_ID)
        assertEquals("劳力士日志型", data.PRODUCT_INFO.NAME)
        assertEquals("热卖", data.BUSINESS_TAG.NAME)
        assertEquals("S1", data.USER_INFO!!.id)
        assertEquals(3, data.PRODUCT.size)
        assertTrue(data.PACKAGE.isNotEmpty())
    }

    @Test
    fun goodsListByPriceWithPageInfo() {
        // Page 1 gives six ids in a fixed order and "2" as the next page.
        val list = BaseGraph.await(goods.getGoodsInfoList(1, false, false, null))
        assertEquals(ResourceStatus.STATUS_SUCCESS, list.status)
        assertEquals(listOf("1012", "1010", "1011", "1008", "1009", "1007"), list.data!!.second.map { it.id })
        assertEquals("2", list.data!!.first.next)
        // The second call changes both the page and the third argument, and expects the same six
        // ids in reverse order; on that page, next equals pages.
        val second = BaseGraph.await(goods.getGoodsInfoList(2, false, true, null))
        assertEquals(listOf("1007", "1009", "1008", "1011", "1010", "1012"), second.data!!.second.map { it.id })
        assertEquals(second.data!!.first.pages, second.data!!.first.next)
    }

    @Test
    fun brandsComeFromTheAssetBySection() {
        val brands = BaseGraph.await(goods.loadBrandList())
        assertEquals(ResourceStatus.STATUS_SUCCESS, brands.status)
        // sections maps list positions to index letters. Position 0 is "C", and the position whose
        // letter is "R" holds Rolex.
        val (sections, list) = brands.data!!
        assertTrue(list.map { it.brandName }.containsAll(listOf("劳力士", "欧米茄", "浪琴", "天梭")))
        assertEquals("C", sections[0])
        assertEquals("Rolex", list[sections.entries.first { it.value == "R" }.key].brandNameEn)
    }
}
