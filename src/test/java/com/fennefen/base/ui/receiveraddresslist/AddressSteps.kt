/*
 * Step helpers for the receiver address screens. openAddressList starts the server and app, signs
 * in, and opens the list. pickOption and rowTexts find views by their text; when none is found
 * they fail with all shown texts. addAddress fills the edit screen, confirms the picker's default
 * region, saves, and confirms the dialog.
 */
package com.fennefen.base.ui.receiveraddresslist

import android.view.View
import android.widget.ListView
import com.fennefen.core.service.Router
import com.fennefen.watchstore.AppDriver
import com.fennefen.watchstore.fill
import com.fennefen.watchstore.views

/** Starts the app, signs in and opens the address list as the mine tab does. */
fun openAddressList(phone: String): AppDriver {
    AppDriver.server()
    val driver = AppDriver.launch().waitFor(1200).signIn(phone)
    Router.receiverAddressService!!.startReceiverAddressListActivity(driver.activity())
    return driver.settle()
}

/** Picks an entry in a column of the shown city picker. */
fun AppDriver.pickOption(text: String): AppDriver {
    val item = find(text) ?: throw AssertionError("no option \"$text\"; shown: ${allTexts()}")
    val list = item.parent as ListView
    // The click goes through the ListView with its position and id, so the list's item click
    // listener runs.
    val position = list.getPositionForView(item)
    list.performItemClick(item, position, list.getItemIdAtPosition(position))
    return settle()
}

/** The texts of the list row (or any group under the top window) holding this text. */
fun AppDriver.rowTexts(text: String): List<String> {
    var row: View = find(text) ?: throw AssertionError("no \"$text\"; shown: ${allTexts()}")
    // Climbs parents until the next one up is a RecyclerView or not a View, so row ends as the
    // list row or the top group.
    while ((row.parent as? View)?.let { it !is android.support.v7.widget.RecyclerView } == true) row = row.parent as View
    return views(row).filter { it.isShown }.filterIsInstance<android.widget.TextView>().map { it.text.toString() }
}

/** On the address list: adds an address through the edit screen with the picker's first region. */
fun AppDriver.addAddress(name: String, phone: String, detail: String): AppDriver {
    tap("+ 新建地址")
    fill("收货人名字", name)
    fill("手机号码", phone)
    tap("所在省市区")
    tap("确定")
    fill("详细街道地址", detail)
    tap("保存")
    return tap("确定")
}
