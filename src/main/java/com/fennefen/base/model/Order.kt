/*
 * Writes an order to a Parcel as ten strings, then the list of items, then trade_no, and CREATOR
 * reads them back in that order.
 */
package com.fennefen.base.model

import android.os.Parcel
import android.os.Parcelable

/**
 * An order of the user (server USER_INFO_RSP.ORDER_INFO; table TABLE_ORDER, key ORDER_ID).
 * createdate is "yyyyMMddHHmmss"; status is one of OrderStatus.status.
 */
data class Order(
    var id: String = "",
    var createdate: String = "",
    var address: String = "",
    var contact: String = "",
    var phone: String = "",
    var total_price: String = "",
    var total_num: String = "",
    var actual_price: String = "",
    var notes: String = "",
    var status: String = "",
    var order_item: List<OrderItem> = emptyList(),
    var trade_no: String = ""
) : Parcelable {

    /**
     * type: the tab index of the order list; status: the ORDER_STATUS value the server and the
     * database use ("" asks for every status).
     */
    enum class OrderStatus(val type: Int, val status: String) {
        /**
         * "" means every status to the server; in OrderDao, queryByStatus("") would match only
         * rows with an empty status, so queryAll serves this tab.
         */
        ALL(0, ""),
        WAIT_TO_PAY(1, "0"),
        WAIT_TO_DELIVERY(2, "1"),
        ALREADY_DELIVERY(3, "2"),
        COMPLETED(4, "3")
    }

    override fun writeToParcel(dest: Parcel, flags: Int) {
        listOf(id, createdate, address, contact, phone, total_price, total_num, actual_price, notes, status)
            .forEach { dest.writeString(it) }
        // The list is written between the ten strings and trade_no, so it has to be read before
        // trade_no.
        dest.writeTypedList(order_item)
        dest.writeString(trade_no)
    }

    override fun describeContents() = 0

    companion object {
        @JvmField
        val CREATOR = object : Parcelable.Creator<Order> {
            override fun createFromParcel(src: Parcel): Order {
                // Each null string becomes "".
                val s = Array(10) { src.readString() ?: "" }
                // createTypedArrayList gives null only when a null list was written; an empty list
                // stands in for it.
                val items = src.createTypedArrayList(OrderItem.CREATOR) ?: arrayListOf<OrderItem>()
                // trade_no is read last and becomes "" when null.
                return Order(s[0], s[1], s[2], s[3], s[4], s[5], s[6], s[7], s[8], s[9], items, src.readString() ?: "")
            }

            override fun newArray(size: Int) = arrayOfNulls<Order>(size)
        }
    }
}
