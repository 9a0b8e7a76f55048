/*
 * Robolectric tests of the receiver address list, its edit screen and its select mode. Each test
 * signs in with its own phone number, so addresses from other tests don't show up. Tests add,
 * edit, delete or pick addresses through the step helpers, then check list rows by their texts.
 * Where the region is confirmed without picking, the checks rely on the picker's first entries.
 */
package com.fennefen.base.ui.receiveraddresslist

import android.view.View
import android.view.ViewGroup
import com.fennefen.core.service.Address
import com.fennefen.core.service.Router
import com.fennefen.watchstore.fill
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
class ReceiverAddressTest {

    @Test
    fun addShowsTheAddressInTheListAsDefault() {
        val driver = openAddressList("13900000101")
        assertTrue(driver.shows("你暂时没有收货地址"))

        driver.addAddress("张三", "13800000001", "长安街1号")

        assertTrue(driver.activity() is ReceiverAddressListActivity)
        val row = driver.rowTexts("张三")
        // The phone is compared trimmed, so whitespace around it in the row's text doesn't fail
        // the check.
        assertTrue(row.toString(), row.contains("默认地址") && row.any { it.trim() == "13800000001" })
        // The region text must hold the province and district that the untouched picker confirms.
        assertTrue(row.toString(), row.any { it.contains("北京") && it.contains("东城区") })
    }

    @Test
    fun cityPickerFillsTheChosenRegion() {
        val driver = openAddressList("13900000102")
        driver.tap("+ 新建地址").tap("所在省市区")
        assertTrue(driver.shows("城市选择"))

        // Each pick fills the next column, so province, city and district must be picked in that
        // order.
        driver.pickOption("广东").pickOption("深圳").pickOption("南山区").tap("确定")

        val region = driver.allTexts().first { it.contains("广东") }
        assertTrue(region, region.contains("深圳") && region.contains("南山区"))
    }

    @Test
    fun editSavesTheChangedName() {
        val driver = openAddressList("13900000103").addAddress("张三", "13800000001", "长安街1号")

        driver.tap("编辑")
        assertTrue(driver.shows("保存地址"))
        // the only address is the default one: its box starts checked, and one tap unchecks it
        val defaultBox = (driver.find("设置为默认地址")!!.parent as ViewGroup).getChildAt(1)
        assertTrue(defaultBox.isSelected)
        driver.tap(defaultBox)
        assertFalse(defaultBox.isSelected)
        driver.fill("收货人名字", "李四").tap("保存")
        assertTrue(driver.shows("保存成功"))
        driver.tap("确定")

        assertTrue(driver.activity() is ReceiverAddressListActivity)
        assertTrue(driver.shows("李四"))
        // The old name must be gone, showing the edit replaced the entry instead of adding
        // another.
        assertFalse(driver.shows("张三"))
    }

    @Test
    fun deleteEmptiesTheList() {
        val driver = openAddressList("13900000104").addAddress("张三", "13800000001", "长安街1号")

        driver.tap("删除")

        // One tap on delete is enough to remove the row and bring back the empty text.
        assertFalse(driver.shows("张三"))
        assertTrue(driver.shows("你暂时没有收货地址"))
    }

    @Test
    fun setDefaultMovesTheBadge() {
        val driver = openAddressList("13900000105")
            .addAddress("张三", "13800000001", "长安街1号")
            .addAddress("李四", "13800000002", "南京路2号")
        assertTrue(driver.rowTexts("张三").contains("默认地址"))
        assertFalse(driver.rowTexts("李四").contains("默认地址"))

        // the last row's check box
        driver.tap("设为默认地址")

        // The badge moves rather than being added: after the tap only the second row shows it.
        assertTrue(driver.rowTexts("李四").contains("默认地址"))
        assertFalse(driver.rowTexts("张三").contains("默认地址"))
    }

    @Test
    fun selectModeReturnsTheTappedAddress() {
        val driver = openAddressList("13900000106").addAddress("张三", "13800000001", "长安街1号")
        var picked: Address? = null
        Router.receiverAddressService!!.startReceiverAddressSelectorActivity(driver.activity()) { picked = it }
        driver.settle()
        // Select mode travels as an intent extra, so after the pick a top activity without it
        // shows the selector has closed.
        assertTrue(driver.activity()!!.intent.getBooleanExtra(ReceiverAddressListActivity.EXTRA_IS_SELECT_MODE, false))
        // no delete in select mode
        assertFalse(driver.texts().contains("删除"))

        driver.tap("张三")

        // The listener gets the tapped row's address, with its contact and detail fields as
        // entered.
        assertEquals("张三", picked?.contact)
        assertEquals("长安街1号", picked?.detail)
        assertFalse(driver.activity()!!.intent.getBooleanExtra(ReceiverAddressListActivity.EXTRA_IS_SELECT_MODE, false))
    }

    @Test
    fun saveSaysWhatIsMissing() {
        val driver = openAddressList("13900000107").tap("+ 新建地址")

        // Each save shows the message for the first missing field, in the order name, phone,
        // region, detail, and the edit screen stays open.
        driver.tap("保存")
        assertTrue(driver.shows("请输入收货人名称"))
        driver.fill("收货人名字", "张三").tap("保存")
        assertTrue(driver.shows("请输入联系电话"))
        driver.fill("手机号码", "13800000001").tap("保存")
        assertTrue(driver.shows("请选择所在地区"))
        driver.tap("所在省市区").tap("确定").tap("保存")
        assertTrue(driver.shows("请输入详细地址"))
        assertTrue(driver.activity() is PostReceiverAddressActivity)
    }

    @Test
    fun leavingWithChangesAsksFirst() {
        val driver = openAddressList("13900000108").tap("+ 新建地址")
        driver.fill("收货人名字", "张三")

        // the top bar's back button
        driver.tap(driver.activity()!!.findViewById<View>(com.fennefen.basicui.R.id.qmui_topbar_item_left_back))
        // Leaving with an unsaved change asks first, and confirming returns to the list.
        assertTrue(driver.shows("确定退出编辑吗？"))
        driver.tap("确定")

        assertTrue(driver.activity() is ReceiverAddressListActivity)
    }
}
