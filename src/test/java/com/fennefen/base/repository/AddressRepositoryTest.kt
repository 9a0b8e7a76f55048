package com.fennefen.base.repository

import com.fennefen.basiclib.model.ResourceStatus
import com.fennefen.core.service.Address
import com.fennefen.watchstore.AppDriver
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
class AddressRepositoryTest {

    private lateinit var addresses: AddressRepository

    @Before
    fun setUp() {
        AppDriver.server()
        BaseGraph.signIn(BaseGraph.newPhone())
        addresses = BaseGraph.get()
    }

    private fun add(contact: String, address: String) =
        BaseGraph.await(addresses.addAddress(Address(contact = contact, phone = "13800000000", address = address, mark = "0")))

    private fun list() = BaseGraph.await(addresses.loadAddressList(false)).data!!

    @Test
    fun aNewUserHasNoAddress() {
        assertEquals(ResourceStatus.STATUS_EMPTY, BaseGraph.await(addresses.loadAddressList(false)).status)
    }

    @Test
    fun addedAddressIsListedAsTheDefault() {
        assertEquals(true, add("张三", "广东省 深圳市 南山区 科技园1号").data)
        val listed = list().single()
        assertEquals("张三", listed.contact)
        assertEquals("科技园1号", listed.detail)
        assertEquals("1", listed.mark)
    }

    @Test
    fun updateSetDefaultAndDelete() {
        add("张三", "广东省 深圳市 南山区 科技园1号")
        add("李四", "浙江省 杭州市 西湖区 文三路2号")
        val (first, second) = list().sortedBy { it.contact != "张三" }

        assertEquals(true, BaseGraph.await(addresses.updateAddress(first.copy(phone = "13911112222"))).data)
        assertEquals("13911112222", list().first { it.id == first.id }.phone)

        assertEquals(true, BaseGraph.await(addresses.setDefaultAddress(second)).data)
        assertEquals(second.id, list().single { it.mark == "1" }.id)

        assertEquals(true, BaseGraph.await(addresses.deleteAddress(first)).data)
        assertEquals(listOf(second.id), list().map { it.id })
    }

    @Test
    fun anIncompleteAddressIsRefused() {
        val added = add("", "广东省 深圳市 南山区 科技园1号")
        assertEquals(ResourceStatus.STATUS_ERROR, added.status)
        assertEquals("请填写完整的收货地址", added.error!!.message)
    }
}
