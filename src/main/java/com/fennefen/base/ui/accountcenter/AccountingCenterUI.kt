/*
 * Builds the checkout screen for an Activity with the Anko DSL: a light status bar, a top bar, a
 * scrolling column of sections, and a fixed bottom bar. Receiver address, coupon, freight and pay
 * amount are observed from AccountingCenterViewModel through binders, so assigning those values
 * redraws the matching views. Per-seller note text flows the other way, into viewModel.notes. The
 * confirm button asks the view model to create orders and observes the result twice: once with a
 * binding dialog and once with a resource binder. That binder passes the created orders to
 * OrderSubmitHandler.
 */
package com.fennefen.base.ui.accountcenter

import android.annotation.SuppressLint
import android.app.Activity
import android.graphics.Color
import android.os.Build
import android.text.TextUtils
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView
import com.blankj.utilcode.util.SpanUtils
import com.qmuiteam.qmui.alpha.QMUIAlphaButton
import com.qmuiteam.qmui.util.QMUIResHelper
import com.qmuiteam.qmui.util.QMUIStatusBarHelper
import com.qmuiteam.qmui.widget.QMUITopBar
import com.qmuiteam.qmui.widget.roundwidget.QMUIRoundButtonDrawable
import com.fennefen.base.R
import com.fennefen.base.model.CartGoods
import com.fennefen.base.model.Order
import com.fennefen.basiclib.util.lifecycle.bind
import com.fennefen.basiclib.util.lifecycle.createResourceBinder
import com.fennefen.basicui.base.BaseUiComponent
import com.fennefen.basicui.ext.commonBackButton
import com.fennefen.basicui.ext.commonMenuButton
import com.fennefen.basicui.ext.commonTitle
import com.fennefen.basicui.ext.createBindingDialog
import com.fennefen.basicui.ext.onThrottleFirstClick
import com.fennefen.basicui.ext.showImage
import com.fennefen.basicui.ext.showRoundImage
import com.fennefen.core.dip as dpToPx
import com.fennefen.core.getStringById
import com.fennefen.core.service.Router
import com.fennefen.base.ui.accountcenter.CommTextBuilder.Companion.commText
import org.jetbrains.anko.sdk25.coroutines.textChangedListener
import org.jetbrains.anko.AnkoContext
import org.jetbrains.anko._LinearLayout
import org.jetbrains.anko.alignParentBottom
import org.jetbrains.anko.alignParentEnd
import org.jetbrains.anko.alignTop
import org.jetbrains.anko.backgroundColor
import org.jetbrains.anko.backgroundDrawable
import org.jetbrains.anko.below
import org.jetbrains.anko.centerVertically
import org.jetbrains.anko.custom.ankoView
import org.jetbrains.anko.dip
import org.jetbrains.anko.editText
import org.jetbrains.anko.frameLayout
import org.jetbrains.anko.imageResource
import org.jetbrains.anko.imageView
import org.jetbrains.anko.linearLayout
import org.jetbrains.anko.matchParent
import org.jetbrains.anko.relativeLayout
import org.jetbrains.anko.rightOf
import org.jetbrains.anko.scrollView
import org.jetbrains.anko.singleLine
import org.jetbrains.anko.space
import org.jetbrains.anko.textColor
import org.jetbrains.anko.textView
import org.jetbrains.anko.verticalLayout
import org.jetbrains.anko.view
import org.jetbrains.anko.wrapContent
import java.util.ArrayList

/**
 * Each section is an extension on _LinearLayout, so a section's views are added to whichever
 * column calls it, and the order of the calls is the order the sections appear on screen.
 */
class AccountingCenterUI(private val viewModel: AccountingCenterViewModel) : BaseUiComponent<LinearLayout, Activity>() {
    /**
     * The root column stacks three parts: the top bar, a scroll view weighted to fill the
     * remaining height, and the fixed 48dp bottom bar, so the bottom bar stays visible however
     * long the content grows.
     */
    override fun AnkoContext<Activity>.createComponentView(): LinearLayout = verticalLayout {
        // Light status bar mode is set on the owning Activity while the view is being built,
        // before the grey page background is drawn beneath it.
        QMUIStatusBarHelper.setStatusbarLightMode(this@createComponentView.owner)
        // The grey page colour shows through the gaps left by the sections' top margins, because
        // every section paints itself white via commonBg.
        backgroundColor = Color.parseColor("#f0f0f0")
        // top bar
        ankoView({ QMUITopBar(it) }, 0) {
            QMUIStatusBarHelper.getStatusbarHeight(context)
            // The bar's height is read from the theme attribute qmui_topbar_height rather than
            // fixed here, so it follows the QMUI theme.
            layoutParams = ViewGroup.MarginLayoutParams(matchParent, QMUIResHelper.getAttrDimen(context, com.fennefen.basicui.R.attr.qmui_topbar_height))
            OrderTitleBinder.bindTitle(commonTitle())
            // The back button finishes the screen only when the clicked view's context is an
            // Activity; with any other context the safe cast yields null and the click does
            // nothing.
            commonBackButton { (it?.context as? Activity)?.finish() }
            commonMenuButton(R.drawable.base_ic_message, dip(22), dip(22)) {
                // When Router.saleService is null the message button click is silently ignored;
                // otherwise it opens the service screen and passes the app name string.
                Router.saleService?.startServiceActivity(this@createComponentView.ctx, getStringById(R.string.app_name))
            }
        }
        // The scroll view's height of 0 with weight 1f lets it take exactly the space between the
        // top bar and the bottom bar.
        scrollView {
            verticalLayout {
                // The 10dp bottom padding leaves a grey strip under the last section when the list
                // is scrolled to its end.
                setPadding(0, 0, 0, dip(10))
                textView("商品与配送") {
                    textSize = 13f
                    setTextColor(Color.parseColor("#666666"))
                    gravity = Gravity.CENTER
                }.lparams(matchParent, dip(30))

                // These four calls add their sections to this inner column in order: address, one
                // card per seller, coupon row, then the price summary.
                receiverInfo()
                cartList()
                coupon()
                orderInfo()
            }
        }.lparams(matchParent, 0, 1f)

        // The callback runs with the created orders and hands them to a new OrderSubmitHandler,
        // together with this bottom bar layout, this UI component and the Anko context.
        bottomBar { orders ->
            OrderSubmitHandler(this, this@AccountingCenterUI, this@createComponentView).submitOrders(orders)
        }
    }

    /**
     * White section backgrounds contrast with the #f0f0f0 page, so a topMargin on a section shows
     * as a grey separator.
     */
    private fun View.commonBg() {
        backgroundColor = Color.WHITE
    }

    /**
     * Bottom bar showing the bound pay amount text and the confirm button; onSuccess receives the
     * created orders.
     */
    private fun _LinearLayout.bottomBar(onSuccess: (ArrayList<Order>) -> Unit) {
        linearLayout {
            backgroundColor = Color.WHITE
            gravity = Gravity.CENTER_VERTICAL
            setPadding(dip(15), 0, 0, 0)

            textView {
                textSize = 14f
                // A null pay amount shows as ￥0.
                viewModel.payAmount.bind(lifecycleOwner, PaymentAmountBinder(this)::bindAmount)
            }

            // A zero-width space with weight 1 takes all the free width, pushing the confirm
            // button to the right edge while the amount text stays on the left.
            space().lparams(0, 0, 1f)

            // The padding is cleared when the button is created and then set to 35dp on each side
            // in the init block, so only the horizontal padding remains.
            ankoView({ QMUIAlphaButton(it).apply { setPadding(0, 0, 0, 0) } }, 0) {
                setPadding(dip(35), 0, dip(35), 0)
                text = "确认订单"
                textColor = Color.WHITE
                textSize = 14f
                backgroundColor = Color.parseColor("#e93d3b")

                onThrottleFirstClick {
                    // Each click calls createOrder, which returns the LiveData for that attempt;
                    // both the dialog and the resource binder below observe this same instance.
                    val liveData = viewModel.createOrder()
                    // If lifecycleOwner is null the safe-call chain skips the dialog entirely, but
                    // the resource binder below is still set up, with a null owner.
                    lifecycleOwner?.createBindingDialog()
                        ?.withObserverSuccess(false)?.bind(liveData)?.show()
                    liveData.createResourceBinder()
                        .withIsSuccessWhenNull(true)
                        .withObserveError(false)
                        .withLifecycleOwner(lifecycleOwner).bind {
                            // The result is copied into a fresh ArrayList, so a null result
                            // reaches onSuccess as an empty list and never as null.
                            onSuccess(ArrayList<Order>().apply { it?.let { addAll(it) } })
                        }
                }
            }.lparams(wrapContent, matchParent)
            // View.elevation exists only from API 21, so older devices get the bar without a
            // shadow.
            if (Build.VERSION.SDK_INT >= 21) {
                elevation = 10f
            }
        }.lparams(matchParent, dip(48))

    }

    /**
     * The 133dp frame holds two overlapping children whose visibility is bound to opposite tests
     * of receiver == null, so exactly one of them shows. Tapping anywhere opens the address
     * selector, and the picked address is assigned to viewModel.receiver, which fires every
     * receiver binding in this section. If receiverAddressService is null, the tap does nothing.
     */
    private fun _LinearLayout.receiverInfo() {
        frameLayout {
            commonBg()
            onThrottleFirstClick {
                Router.receiverAddressService
                    ?.startReceiverAddressSelectorActivity(context) {
                        viewModel.receiver.value = it
                    }
            }
            // shown while no address is chosen
            verticalLayout {
                viewModel.receiver.bind(lifecycleOwner) { address ->
                    visibility = if (address == null) View.VISIBLE else View.GONE
                }
                gravity = Gravity.CENTER_HORIZONTAL
                imageView {
                    imageResource = R.drawable.base_ic_receiver_address_1
                }.lparams(dip(68), dip(68)) {
                    topMargin = dip(10)
                    bottomMargin = dip(13)
                }
                textView {
                    backgroundDrawable = QMUIRoundButtonDrawable().apply {
                        setStroke(dip(1), Color.parseColor("#666666"))
                    }
                    gravity = Gravity.CENTER
                    textColor = Color.parseColor("#666666")
                    textSize = 14f
                    text = "添加地址+"
                }.lparams(dip(130), dip(32))
            }.lparams(matchParent, matchParent)
            // shown once an address is chosen
            linearLayout {
                // This is the mirror of the empty-state test above; the two bindings must stay
                // opposite, or both panels could show at once or neither.
                viewModel.receiver.bind(lifecycleOwner) { address ->
                    visibility = if (address == null) View.GONE else View.VISIBLE
                }
                gravity = Gravity.CENTER_VERTICAL
                imageView {
                    imageResource = R.drawable.base_ic_receiver_address
                }.lparams(dip(40), dip(40)) {
                    marginStart = dip(15)
                    marginEnd = dip(15)
                }
                // This grey box takes the width left after the 40dp icon and its margins, and
                // splits it between the three text lines (weight 1) and the chevron.
                linearLayout {
                    backgroundColor = Color.parseColor("#f5f5f5")
                    setPadding(dip(8), dip(10), dip(8), dip(10))
                    gravity = Gravity.CENTER_VERTICAL
                    verticalLayout {
                        textView {
                            // Each of the three lines has its own binder on the same receiver
                            // LiveData, so a single assignment updates the recipient, the address
                            // lines and the extra line together.
                            viewModel.receiver.bind(lifecycleOwner, RecipientBinder(this)::bindRecipient)
                            textSize = 12f
                            textColor = Color.parseColor("#444444")
                        }.lparams(matchParent, wrapContent)
                        textView {
                            viewModel.receiver.bind(lifecycleOwner, AddressLinesBinder(this)::bindAddressLines)
                            textSize = 12f
                            textColor = Color.parseColor("#444444")
                        }.lparams(matchParent, wrapContent) {
                            topMargin = dip(7)
                        }
                        textView {
                            viewModel.receiver.bind(lifecycleOwner, AddressExtraBinder(this)::bindExtra)
                            textSize = 12f
                            textColor = Color.parseColor("#444444")
                        }.lparams(matchParent, wrapContent) {
                            topMargin = dip(7)
                        }
                    }.lparams(0, wrapContent, 1f)
                    imageView {
                        id = R.id.chevron
                        setImageDrawable(QMUIResHelper.getAttrDrawable(context, R.attr.qmui_common_list_item_chevron))
                    }
                }.lparams(0, matchParent, 1f) {
                    marginEnd = dip(15)
                    topMargin = dip(10)
                    bottomMargin = dip(10)
                }
            }.lparams(matchParent, matchParent)
        }.lparams(matchParent, dip(133))
    }

    /**
     * Tapping the row calls setupCoupon; the text shown here and the deduction row in orderInfo
     * both observe viewModel.coupon, so one coupon change updates both places.
     */
    private fun _LinearLayout.coupon() {
        linearLayout {
            commonBg()
            gravity = Gravity.CENTER_VERTICAL
            setPadding(dip(15), dip(15), dip(15), dip(15))
            textView("优惠券") {
                textSize = 14f
                textColor = Color.BLACK
            }.lparams(wrapContent, wrapContent)
            space().lparams(0, 0, 1f)
            textView {
                textSize = 12f
                setTextColor(Color.parseColor("#a9a8a8"))
                viewModel.coupon.bind(lifecycleOwner, CouponDiscountBinder(this)::bindDiscount)
            }.lparams(wrapContent, wrapContent) {
                marginEnd = dip(10)
            }
            imageView {
                id = R.id.chevron
                setImageDrawable(QMUIResHelper.getAttrDrawable(context, R.attr.qmui_common_list_item_chevron))
            }
            onThrottleFirstClick {
                viewModel.setupCoupon()
            }
        }.lparams(matchParent, wrapContent) {
            topMargin = dip(10)
        }
    }

    @SuppressLint("SetTextI18n")
    private fun _LinearLayout.cartGoodsItem(cartGoods: CartGoods) {
        relativeLayout {
            imageView {
                id = R.id.thumbnail
                showImage(cartGoods.thumbnailUrl)
            }.lparams(dip(90), dip(90)) {
                centerVertically()
            }
            textView(cartGoods.description) {
                id = R.id.description
                maxLines = 2
                // The description is limited to two lines, with overflow cut off by a trailing
                // ellipsis so it cannot push the shipping label out of the 110dp row.
                ellipsize = TextUtils.TruncateAt.END
                textSize = 12f
                setTextColor(Color.parseColor("#666666"))
            }.lparams(matchParent, wrapContent) {
                alignParentEnd()
                rightOf(R.id.thumbnail)
                alignTop(R.id.thumbnail)
                marginStart = dip(15)
            }
            textView {
                id = R.id.shipping_status
                textSize = 12f
                text =
                    SpanUtils().append("现货").setForegroundColor(Color.parseColor("#db0202"))
                        .appendSpace(dpToPx(5))
                        .append("免邮").setForegroundColor(Color.parseColor("#666666"))
                        .create()
            }.lparams(wrapContent, wrapContent) {
                below(R.id.description)
                rightOf(R.id.thumbnail)
                marginStart = dip(15)
                topMargin = dip(10)
            }
            textView {
                id = R.id.count
                textSize = 12f
                text = "数量: ${cartGoods.count}"
                textColor = Color.parseColor("#999999")
            }.lparams(wrapContent, wrapContent) {
                rightOf(R.id.thumbnail)
                alignParentBottom()
                marginStart = dip(15)
                bottomMargin = dip(10)
            }
            textView {
                textSize = 14f
                setTextColor(Color.parseColor("#333333"))
                gravity = Gravity.END
                text = "￥${cartGoods.price}"
            }.lparams(wrapContent, wrapContent) {
                alignParentEnd()
                alignTop(R.id.count)
            }
        }.lparams(matchParent, dip(110))
    }

    @SuppressLint("SetTextI18n")
    private fun _LinearLayout.cartList() {
        viewModel.cartGoods.forEach { (adminId, list) ->
            val user = viewModel.adminUserData[adminId]
            verticalLayout {
                commonBg()
                setPadding(dip(13.5f), 0, dip(13.5f), dip(10))
                linearLayout {
                    setPadding(0, dip(6.7f), 0, dip(6.7f))
                    imageView {
                        showRoundImage(user?.headpicUrl)
                    }.lparams(dip(20), dip(20))
                    space().lparams(dip(4), wrapContent)
                    textView {
                        // The phone number is shown only when the name is null; an empty name is
                        // still used and shows nothing.
                        text = user?.name ?: user?.phone
                        textSize = 12f
                        setTextColor(Color.parseColor("#999999"))
                    }.lparams(wrapContent, wrapContent)
                }.lparams(matchParent, wrapContent)
                // A divider follows the header and every goods row, so the last row is separated
                // from the note field as well.
                divider()
                list.forEach {
                    cartGoodsItem(it)
                    divider()
                }
                linearLayout {
                    textView("留言") {
                        textSize = 12f
                        setTextColor(Color.parseColor("#333333"))
                    }
                    editText {
                        backgroundDrawable = QMUIRoundButtonDrawable().apply {
                            setIsRadiusAdjustBounds(false)
                            setStroke(dip(1), Color.parseColor("#cccccc"))
                            setCornerRadius(dip(3).toFloat())
                        }
                        setPadding(dip(10), 0, dip(10), 0)
                        singleLine = true
                        // After every edit the note for this card is stored under its adminId,
                        // replacing the previous text; a null Editable is stored as an empty
                        // string.
                        textChangedListener { afterTextChanged { viewModel.notes[adminId] = it?.toString() ?: "" } }
                        gravity = Gravity.CENTER_VERTICAL
                        textSize = 12f
                        setTextColor(Color.parseColor("#333333"))
                    }.lparams(matchParent, dip(25)) {
                        marginStart = dip(6.7f)
                    }
                }.lparams(matchParent, wrapContent) {
                    topMargin = dip(10)
                }
                // Fixed at build time, like the total in orderInfo; only coupon, freight, payAmount
                // and receiver are bound.
                textView("共${viewModel.countGoods(adminId)}件商品，合计：￥${viewModel.calculateGoodsPrice(adminId)}") {
                    gravity = Gravity.END
                    setTextColor(Color.parseColor("#333333"))
                    textSize = 12f
                }.lparams(matchParent, wrapContent) {
                    topMargin = dip(10)
                }
            }.lparams(matchParent, wrapContent) {
                topMargin = dip(10)
            }
        }
    }

    @SuppressLint("SetTextI18n")
    private fun _LinearLayout.orderInfo() {
        verticalLayout {
            setPadding(0, dip(5), 0, dip(5))
            commonBg()

            // one label of an order summary row
            fun _LinearLayout.orderItem(content: CharSequence? = null, init: TextView.() -> Unit = {}) {
                commText(content) {
                    init()
                }
            }

            linearLayout {
                setPadding(0, dip(2.5f), 0, dip(2.5f))

                orderItem("商品总价:")
                space().lparams(0, wrapContent, 1f)
                // calculateTotalGoodsPrice is called only here while the layout is built, so this
                // value does not change when the cart data changes later.
                orderItem("￥${viewModel.calculateTotalGoodsPrice()}")
            }.lparams(matchParent, wrapContent)

            linearLayout {
                setPadding(0, dip(5), 0, dip(5))
                orderItem("优惠金额:")
                space().lparams(0, wrapContent, 1f)
                orderItem {
                    // Shows ￥0 until the binding delivers, then the coupon's discount after "- ￥".
                    text = "￥0"
                    viewModel.coupon.bind(lifecycleOwner, CouponDeductionBinder(this)::bindDeduction)
                }
            }.lparams(matchParent, wrapContent)

            linearLayout {
                setPadding(0, dip(5), 0, dip(5))
                orderItem("运费:")
                space().lparams(0, wrapContent, 1f)
                orderItem {
                    // The price is shown after ￥ as given.
                    viewModel.freight.bind(lifecycleOwner, PriceBinder(this)::bindPrice)
                }
            }.lparams(matchParent, wrapContent)
        }.lparams(matchParent, wrapContent) {
            topMargin = dip(10)
        }
    }

    private fun _LinearLayout.divider() {
        // A plain view with a grey background and a 0.5dp height forms a hairline the full width
        // of the card.
        view {
            backgroundColor = Color.parseColor("#dddddd")
        }.lparams(matchParent, dip(0.5f))
    }
}
