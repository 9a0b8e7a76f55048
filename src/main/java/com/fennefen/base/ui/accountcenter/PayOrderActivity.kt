/*
 * A checkout screen built with Anko that shows one order's total and trade number, a countdown
 * until the order lapses, and a choice between two payment types. The order comes from the intent
 * extra filled by the companion start methods, and the lazy viewModel is seeded from it. Row
 * clicks write the chosen PayType into viewModel.payType. startCountdown writes each remaining
 * second back into viewModel.countdownSeconds, and the pay button observes that value to enable or
 * disable itself. A click on the button calls viewModel.pay with success, cancel and error
 * callbacks and shows a binding dialog over the result.
 */
package com.fennefen.base.ui.accountcenter

import android.annotation.SuppressLint
import android.arch.lifecycle.ViewModelProvider
import android.arch.lifecycle.ViewModelProviders
import android.content.Context
import android.graphics.Color
import android.os.Bundle
import android.support.v7.app.AppCompatActivity
import android.view.Gravity
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView
import io.reactivex.Observable
import com.qmuiteam.qmui.alpha.QMUIAlphaButton
import com.qmuiteam.qmui.util.QMUIResHelper
import com.qmuiteam.qmui.util.QMUIStatusBarHelper
import com.qmuiteam.qmui.widget.QMUITopBar
import com.fennefen.base.R
import com.fennefen.base.model.Order
import com.fennefen.basiclib.di.Injectable
import com.fennefen.basiclib.exception.APIException
import com.fennefen.basiclib.util.lifecycle.bind
import com.fennefen.basiclib.util.lifecycle.rxjava.applySchedulers
import com.fennefen.basiclib.util.lifecycle.rxjava.bindLifeCycle
import com.fennefen.basicui.R as UiR
import com.fennefen.basicui.ext.commonBackButton
import com.fennefen.basicui.ext.commonMenuButton
import com.fennefen.basicui.ext.commonTitle
import com.fennefen.basicui.ext.createBindingDialog
import com.fennefen.basicui.ext.createWarningDialog
import com.fennefen.basicui.ext.onThrottleFirstClick
import com.fennefen.core.model.ConsultSource
import com.fennefen.core.service.PayType
import com.fennefen.core.service.Router
import java.util.concurrent.TimeUnit
import javax.inject.Inject
import org.jetbrains.anko.backgroundColor
import org.jetbrains.anko.custom.ankoView
import org.jetbrains.anko.dip
import org.jetbrains.anko.imageResource
import org.jetbrains.anko.imageView
import org.jetbrains.anko.intentFor
import org.jetbrains.anko.linearLayout
import org.jetbrains.anko.matchParent
import org.jetbrains.anko.scrollView
import org.jetbrains.anko.sdk25.coroutines.onClick
import org.jetbrains.anko.space
import org.jetbrains.anko.textColor
import org.jetbrains.anko.textView
import org.jetbrains.anko.toast
import org.jetbrains.anko.verticalLayout
import org.jetbrains.anko.view
import org.jetbrains.anko.wrapContent

/**
 * The factory must be injected before viewModel is first read, since reading an unset lateinit
 * property throws.
 */
class PayOrderActivity : AppCompatActivity(), Injectable {


    @Inject
    lateinit var factory: ViewModelProvider.Factory
    override val host: String = "base"

    val viewModel by lazy {
        // Only the first order in the extra is used and later entries are ignored; an empty list
        // makes first() throw.
        val order = intent.getParcelableArrayListExtra<Order>(EXTRA_ORDER).first()
        // Any later read returns the same instance, because the lazy delegate runs this block,
        // including initOrder, once per activity instance.
        ViewModelProviders.of(this, factory).get(PayOrderViewModel::class.java).apply {
            initOrder(order)
        }
    }

    @SuppressLint("SimpleDateFormat", "SetTextI18n")
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // Switches the status bar to dark icons so they stay visible over the light top bar.
        QMUIStatusBarHelper.setStatusbarLightMode(this)

        verticalLayout {
            backgroundColor = Color.parseColor("#f0f0f0")

            // Theme 0 builds the top bar with the activity context as it is, with no theme
            // wrapper.
            ankoView({ QMUITopBar(it) }, theme = 0) {
                QMUIStatusBarHelper.getStatusbarHeight(context)
                layoutParams = ViewGroup.MarginLayoutParams(matchParent, QMUIResHelper.getAttrDimen(context, UiR.attr.qmui_topbar_height))
                commonBackButton()
                commonTitle { text = "收银台" }
                // The message button opens the consult screen titled with the trade number.
                // Nothing happens when Router.saleService is null.
                commonMenuButton(R.drawable.base_ic_message, dip(22), dip(22)) {
                    val data = ConsultSource()
                    data.title = viewModel.order.value?.trade_no

                    Router.saleService?.startServiceActivity(this@PayOrderActivity, getString(R.string.app_name), data)
                }
            }

            scrollView {
                verticalLayout {
                    verticalLayout {
                        backgroundColor = Color.WHITE
                        gravity = Gravity.CENTER_HORIZONTAL

                        space().layoutParams = LinearLayout.LayoutParams(matchParent, dip(30))
                        textView {
                            textSize = 14f
                            textColor = Color.parseColor("#999999")
                            text = "合计金额"
                        }.layoutParams = LinearLayout.LayoutParams(wrapContent, wrapContent)
                        space().layoutParams = LinearLayout.LayoutParams(matchParent, dip(20))
                        textView {
                            textSize = 40f
                            textColor = Color.parseColor("#666666")
                            // The order LiveData is read once while the view is built, so this
                            // text does not update if the order changes later. The prefix is the
                            // fullwidth yen sign.
                            text = "\uffe5${viewModel.order.value?.actual_price}"
                        }.layoutParams = LinearLayout.LayoutParams(wrapContent, wrapContent)
                        space().layoutParams = LinearLayout.LayoutParams(matchParent, dip(20))
                        textView {
                            textSize = 13f
                            textColor = Color.parseColor("#aaaaaa")
                            text = "订单号：${viewModel.order.value?.trade_no}"
                        }.layoutParams = LinearLayout.LayoutParams(wrapContent, wrapContent)
                        space().layoutParams = LinearLayout.LayoutParams(matchParent, dip(25))
                    }

                    // The countdown banner is added only when an order value is present.
                    if (viewModel.order.value != null) {
                        textView {
                            backgroundColor = Color.parseColor("#e8e8e8")
                            gravity = Gravity.CENTER
                            textSize = 12f
                            textColor = Color.parseColor("#e40303")
                            // Either writes the expired text at once or starts the per-second
                            // ticker that rewrites this TextView.
                            startCountdown(this)

                        }.layoutParams = LinearLayout.LayoutParams(matchParent, dip(32))
                    }

                    space().layoutParams = LinearLayout.LayoutParams(matchParent, dip(25))


                    textView {
                        text = "示例平台支付"
                        textColor = Color.WHITE

                        textSize = 12f
                        gravity = Gravity.CENTER
                        backgroundColor = Color.parseColor("#555555")
                    }.layoutParams = LinearLayout.LayoutParams(matchParent, dip(27))

                    verticalLayout {
                        fun createDivider() {
                            view {
                                backgroundColor = Color.parseColor("#dddddd")
                            }.layoutParams = LinearLayout.LayoutParams(matchParent, dip(0.5f))
                        }

                        // Builds one selectable row and tags it with its PayType so the shared
                        // click handler can tell which type was chosen.
                        fun payTypeRow(payType: PayType, checked: Boolean = false) {

                            linearLayout {
                                setTag(R.id.base_pay_type, payType)
                                gravity = Gravity.CENTER_VERTICAL
                                setPadding(dip(10), dip(6), dip(10), dip(6))
                                imageView {
                                    // This when is used as an expression, so it must cover every
                                    // PayType. A new PayType value needs a branch here and in the
                                    // label when below.
                                    imageResource = when (payType) {
                                        PayType.ALIBABA_PAY -> {
                                            R.drawable.base_ic_alipay
                                        }
                                        PayType.WECHAT_PAY -> {
                                            R.drawable.base_ic_wechat_pay
                                        }
                                    }
                                }.layoutParams = LinearLayout.LayoutParams(dip(38), dip(38))
                                space().layoutParams = LinearLayout.LayoutParams(dip(10), wrapContent)
                                textView {
                                    text = when (payType) {
                                        PayType.ALIBABA_PAY -> {
                                            "支付宝"
                                        }
                                        PayType.WECHAT_PAY -> {
                                            "微信"
                                        }
                                    }
                                    textSize = 15f
                                    textColor = Color.parseColor("#333333")
                                }.layoutParams = LinearLayout.LayoutParams(wrapContent, wrapContent)
                                // A space with weight 1 takes up the leftover width and pushes the
                                // checkbox to the right edge.
                                space().layoutParams = LinearLayout.LayoutParams(0, wrapContent, 1f)
                                imageView {
                                    imageResource = R.drawable.base_selector_checkbox
                                }.layoutParams = LinearLayout.LayoutParams(dip(25), dip(25))

                                // Selecting a ViewGroup passes the state to its children, so the
                                // checkbox selector drawable shows the checked image.
                                isSelected = checked
                            }.lparams(matchParent, dip(50))
                                    .onClick { clickView ->
                                        // Only the clicked row stays selected; its pay type goes to the view model
                                        for (i in 0 until childCount) {
                                            // childCount and getChildAt refer to the enclosing
                                            // pay-type container, not to the row, so the loop
                                            // visits the title, the dividers and both rows.
                                            val child = getChildAt(i)
                                            // The LinearLayout check skips the title TextView and
                                            // the plain divider Views, so only pay-type rows
                                            // change selection.
                                            if (child is LinearLayout) {
                                                child.isSelected = child == clickView
                                                if (child.isSelected) {
                                                    viewModel.payType.value = child.getTag(R.id.base_pay_type) as PayType
                                                }
                                            }
                                        }
                                    }
                        }

                        backgroundColor = Color.WHITE

                        textView {
                            text = "选择支付方式"
                            textColor = Color.parseColor("#444444")
                            textSize = 14f
                            gravity = Gravity.CENTER
                        }.layoutParams = LinearLayout.LayoutParams(matchParent, dip(32))
                        createDivider()
                        // The Alipay row starts visually selected; clicking a row is the only
                        // place in this file that sets viewModel.payType.
                        payTypeRow(PayType.ALIBABA_PAY, checked = true)
                        createDivider()
                        payTypeRow(PayType.WECHAT_PAY)
                    }


                    space().layoutParams = LinearLayout.LayoutParams(matchParent, dip(10))


                }
            }.layoutParams = LinearLayout.LayoutParams(matchParent, 0, 1f)


            // Zeroing the padding lets the text centre in the full 48dp height.
            ankoView({ QMUIAlphaButton(it).apply { setPadding(0, 0, 0, 0) } }, theme = 0) {
                viewModel.countdownSeconds.bind(this@PayOrderActivity) {
                    // A null value counts as 0, so the button stays disabled until a positive
                    // countdown is present. It turns off once the countdown reaches 0.
                    isEnabled = (it ?: 0L) > 0L
                }
                backgroundColor = Color.parseColor("#ce0000")
                text = "去支付"
                textColor = Color.WHITE
                textSize = 17f

                onThrottleFirstClick {
                    // pay takes a block that registers the three outcome callbacks and returns the
                    // value that the binding dialog below tracks.
                    val data = viewModel.pay {
                        onPaySuccess {
                            showPaySuccessDialog()
                        }
                        onCancel {
                            this@PayOrderActivity.toast("取消支付")
                        }
                        onPayError {
                            showPayErrorDialog(it)
                        }
                    }
                    // The dialog cannot be closed by tapping outside it; the safe call covers a
                    // null return from bind.
                    this@PayOrderActivity.createBindingDialog().withObserverSuccess(false)
                            .bind(data)
                            ?.setCanceledOnTouchOutside(false)
                }
            }.layoutParams = LinearLayout.LayoutParams(matchParent, dip(48))


        }
    }

    /**
     * The dialog cannot be cancelled, so the OK action, which also finishes the activity, is the
     * only way out.
     */
    private fun showPaySuccessDialog() {
        createWarningDialog {
            setTitle("提示")
            setMessage("支付成功")
            addAction("确定") { dialog, _ ->
                dialog.dismiss()
                finish()
            }
        }.apply {
            setCancelable(false)
            setCanceledOnTouchOutside(false)
        }.show()
    }

    /**
     * Only dismisses the dialog and leaves the screen open, so the user can press pay again.
     */
    private fun showPayErrorDialog(apiException: APIException) {
        createWarningDialog {
            setTitle("提示")
            setMessage(apiException.message)
            addAction("确定") { dialog, _ ->
                dialog.dismiss()
            }
        }.show()
    }

    /**
     * For totalSeconds = 3, interval emits ticks 0, 1 and 2 at 1, 2 and 3 seconds. secondsLeft
     * becomes 2, 1 and then 0, and take(3) ends the stream after the third tick.
     */
    private fun startCountdown(text: TextView) {
        val totalSeconds = viewModel.countdownSeconds.value ?: 0L

        // A missing or non-positive remaining time shows the expired text and starts no timer.
        if (totalSeconds <= 0) {
            text.text = "订单已过时"
            return
        }

        // bindLifeCycle ties the subscription to this activity, so that ticks do not keep updating
        // a destroyed view.
        Observable.interval(1L, TimeUnit.SECONDS)
                .take(totalSeconds)
                .applySchedulers()
                .bindLifeCycle(this)
                .subscribe { tick ->
                    val secondsLeft = totalSeconds - tick - 1
                    // Writing back to the view model is what drives the pay button's enabled state
                    // through its binding.
                    viewModel.countdownSeconds.value = secondsLeft
                    text.text = if (secondsLeft == 0L) {
                        "订单已过时"
                    } else {
                        // For secondsLeft = 125, minute is 2 and second is 125 - 120 = 5.
                        val minute = TimeUnit.SECONDS.toMinutes(secondsLeft)
                        val second = secondsLeft - minute * 60
                        "剩下${minute}分${second}秒付完订单全款"
                    }
                }
    }

    companion object {
        const val EXTRA_ORDER = "EXTRA_ORDER"

        /**
         * Wraps the single order in a list so both overloads go through one code path.
         */
        fun start(context: Context, order: Order) {
            start(context, arrayListOf(order))
        }

        /**
         * The parameter is an ArrayList because putParcelableArrayListExtra requires one.
         * viewModel later reads this extra and uses only its first element.
         */
        fun start(context: Context, orders: ArrayList<Order>) {
            val intent = context.intentFor<PayOrderActivity>()
            intent.putParcelableArrayListExtra(EXTRA_ORDER, orders)
            context.startActivity(intent)
        }

    }

}
