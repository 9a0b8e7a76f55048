/*
 * Builds the JSON card array that Tangram reads from a list of orders, one card per order in input
 * order; an empty list gives an empty array. The companion's functions supply the type strings
 * written into every card and cell. statusLabel turns a status code into the label shown in the
 * header.
 */
package com.fennefen.base.ui.orderlist.factory

import com.fennefen.base.model.Order
import org.json.JSONArray
import org.json.JSONObject
import javax.inject.Inject

/**
 * Turns orders into Tangram data: one single-column card per order holding the seller row, one
 * row per goods and the order summary row.
 */
class OrderListPresenter @Inject constructor() {

    companion object {
        fun cardType() = "card_order"
        fun userInfoType() = "cell_order_user_info"
        fun goodsInfoType() = "cell_order_goods_info"
        fun orderInfoType() = "cell_order_info"

        /** The label shown for an order status code. */
        fun statusLabel(status: String?): String = when (status) {
            Order.OrderStatus.WAIT_TO_PAY.status -> "待支付"
            Order.OrderStatus.WAIT_TO_DELIVERY.status -> "待发货"
            Order.OrderStatus.ALREADY_DELIVERY.status -> "已发货"
            Order.OrderStatus.COMPLETED.status -> "已完成"
            else -> ""
        }
    }

    fun parse(orders: List<Order>): JSONArray {
        val cards = JSONArray()
        orders.forEach { order ->
            val items = JSONArray()
            // The seller is taken from the first goods that has seller info. The name falls back
            // to the phone number, and with no seller both avatar and name are empty strings.
            val seller = order.order_item.firstOrNull { it.USER_INFO != null }?.USER_INFO
            items.put(JSONObject().apply {
                put("type", userInfoType())
                put("avatar", seller?.headpicUrl ?: "")
                put("name", seller?.name ?: seller?.phone ?: "")
                // a label here; the summary row below carries the status code
                put("status", statusLabel(order.status))
            })
            // Goods rows follow the order's own item order.
            order.order_item.forEach { goods ->
                items.put(JSONObject().apply {
                    put("type", goodsInfoType())
                    put("image", goods.thumbnailUrl)
                    // An empty description falls back to the goods name.
                    put("description", goods.description.ifEmpty { goods.name })
                    put("price", goods.price)
                    put("count", goods.count)
                })
            }
            items.put(JSONObject().apply {
                put("type", orderInfoType())
                put("count", order.total_num)
                put("price", order.actual_price)
                put("status", order.status)
                // The order id is set on both this summary row and the card.
                put("id", order.id)
            })
            cards.put(JSONObject().apply {
                put("type", cardType())
                put("id", order.id)
                // a white block per order, 10dp apart, cells 15dp from the sides
                put("style", JSONObject().apply {
                    put("bgColor", "#ffffff")
                    put("margin", JSONArray(listOf(0, 0, 10, 0)))
                    put("padding", JSONArray(listOf(0, 15, 0, 15)))
                })
                put("items", items)
            })
        }
        return cards
    }
}
