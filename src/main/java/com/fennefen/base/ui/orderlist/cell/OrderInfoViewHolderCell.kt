/*
 * Renders the summary row under an order as a Tangram cell: item count, paid amount, and a status
 * button whose label and colours follow the order's status param. The view tree is built once per
 * empty container. After that, each bind refreshes the texts and the button and stores the bound
 * cell in the container's tag. The button's tap handler reads the cell back from that tag. For an
 * unpaid order, it finds the matching Order in the OrderListViewModel list for the current filter
 * and opens PayOrderActivity with it.
 */
package com.fennefen.base.ui.orderlist.cell

import android.annotation.SuppressLint
import android.graphics.Color
import android.view.Gravity
import android.view.View
import android.widget.TextView

import com.qmuiteam.qmui.widget.roundwidget.QMUIRoundButtonDrawable
import com.tmall.wireless.tangram.structure.BaseCell
import com.fennefen.base.model.Order
import com.fennefen.base.ui.accountcenter.PayOrderActivity
import com.fennefen.base.ui.orderlist.OrderListViewModel
import com.fennefen.basicui.ext.onThrottleFirstClick

import org.jetbrains.anko._RelativeLayout
import org.jetbrains.anko.above
import org.jetbrains.anko.alignParentEnd
import org.jetbrains.anko.backgroundDrawable
import org.jetbrains.anko.below
import org.jetbrains.anko.centerVertically
import org.jetbrains.anko.dip
import org.jetbrains.anko.matchParent
import org.jetbrains.anko.relativeLayout
import org.jetbrains.anko.space
import org.jetbrains.anko.textColor
import org.jetbrains.anko.textView
import org.jetbrains.anko.wrapContent

class OrderInfoViewHolderCell : BaseCell<_RelativeLayout>() {

    /**
     * View ids for lookups within this row only; the anchor space uses its own literal id.
     */
    private val countId = 273
    private val priceId = 274
    private val statusId = 275

    @SuppressLint("SetTextI18n")
    override fun bindView(view: _RelativeLayout) {
        super.bindView(view)
        createIfNeed(view)
        // The status button's handler is set once per container and reads the cell bound now.
        view.tag = this

        view.findViewById<View>(countId)?.apply {
            if (this is TextView) {
                // Count and price are placed into fixed text, e.g. count "2" and price "30" give
                // "共2件商品" and "支付金额：￥30".
                this.text = "共" + optStringParam("count") + "件商品"
            }
        }

        view.findViewById<View>(priceId)?.apply {
            if (this is TextView) {
                this.text = "支付金额：￥" + optStringParam("price")
            }
        }

        view.findViewById<View>(statusId)?.apply {
            if (this is TextView) {
                val status = optStringParam("status")
                // Every branch sets stroke, text colour, visibility and label, because a reused
                // container may still show the look left by another order's status.
                if (status == Order.OrderStatus.WAIT_TO_PAY.status) {
                    (this.background as? QMUIRoundButtonDrawable)?.apply {
                        this.setStroke(dip(0.7f), Color.parseColor("#333333"))
                    }
                    textColor = Color.parseColor("#333333")
                    visibility = View.VISIBLE
                    this.text = "去支付"
                } else if (status == Order.OrderStatus.WAIT_TO_DELIVERY.status) {
                    (this.background as? QMUIRoundButtonDrawable)?.apply {
                        this.setStroke(dip(0.7f), Color.parseColor("#cccccc"))
                    }
                    textColor = Color.parseColor("#999999")
                    visibility = View.VISIBLE
                    this.text = "提醒发货"
                } else if (status == Order.OrderStatus.ALREADY_DELIVERY.status) {
                    (this.background as? QMUIRoundButtonDrawable)?.apply {
                        this.setStroke(dip(0.7f), Color.parseColor("#cccccc"))
                    }
                    textColor = Color.parseColor("#999999")
                    visibility = View.VISIBLE
                    this.text = "查询物流"
                } else {
                    // Any other status hides the button; the branches above make it visible again
                    // when the container is reused for such an order.
                    visibility = View.GONE
                }
            }
        }
    }

    private fun createIfNeed(item: _RelativeLayout) {
        if (item.childCount <= 0) {
            item.apply {
                relativeLayout {

                    // Vertically centered anchor that splits the count line from the price line
                    space {
                        id = 2456
                    }.lparams(matchParent, 1) {
                        centerVertically()
                    }

                    textView {
                        id = countId
                        textSize = 11f

                        textColor = Color.parseColor("#cccccc")
                    }.lparams(wrapContent, wrapContent) {
                        above(2456)
                        bottomMargin = dip(1.5f)
                    }

                    textView {
                        id = priceId
                        textSize = 14f

                        textColor = Color.parseColor("#333333")

                    }.lparams(wrapContent, wrapContent) {
                        below(2456)
                        topMargin = dip(1.5f)
                    }

                    textView {
                        id = statusId

                        // A square-cornered outline drawable; bindView casts the background back
                        // to QMUIRoundButtonDrawable to change its stroke, so a different drawable
                        // type here would make those stroke updates silently do nothing.
                        backgroundDrawable = QMUIRoundButtonDrawable().apply {
                            setIsRadiusAdjustBounds(false)
                            setCornerRadius(0f)
                            // This 1dp stroke is replaced by a 0.7dp one on the first bind that
                            // shows the button.
                            setStroke(dip(1), Color.parseColor("#333333"))
                        }

                        textSize = 14f

                        gravity = Gravity.CENTER

                        textColor = Color.parseColor("#111111")

                        onThrottleFirstClick {
                            // Only a waiting-to-pay order reacts to taps. The status and id are
                            // read when the tap happens, from the cell the container is bound to
                            // then, not from the one that built the button.
                            val cell = item.tag as OrderInfoViewHolderCell
                            if (cell.optStringParam("status") == Order.OrderStatus.WAIT_TO_PAY.status) {
                                // The list filter comes from the service registered under
                                // Order.OrderStatus, falling back to ALL when none is registered;
                                // it selects which LiveData list is searched.
                                val status =
                                    serviceManager?.getService(Order.OrderStatus::class.java)
                                        ?: Order.OrderStatus.ALL
                                serviceManager?.getService(OrderListViewModel::class.java)
                                    ?.getListLiveData(status)
                                    ?.value?.find {
                                        it.id == cell.optStringParam("id")
                                    }?.apply {
                                        PayOrderActivity.start(context, this)
                                    }
                            }
                        }

                    }.lparams(dip(90), dip(27)) {
                        centerVertically()
                        alignParentEnd()
                    }

                }.lparams(matchParent, dip(47))

            }
        }
    }

}
