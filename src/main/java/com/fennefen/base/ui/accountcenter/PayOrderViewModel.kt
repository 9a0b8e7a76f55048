/*
 * Drives the payment screen. initOrder sets the order, resets the channel to ALIBABA_PAY and
 * computes the seconds left. pay requests a pay order from OrderRepository for the chosen channel.
 * Once that request yields data, the binder hands it to Router.paymentService, and PayResult wires
 * the service's PayCallBack to the success, cancel and error blocks the caller registered.
 */
package com.fennefen.base.ui.accountcenter

import android.arch.lifecycle.LiveData
import android.arch.lifecycle.MutableLiveData
import android.arch.lifecycle.ViewModel
import com.fennefen.base.model.Order
import com.fennefen.base.repository.OrderRepository
import com.fennefen.basiclib.exception.APIException
import com.fennefen.basiclib.model.Resource
import com.fennefen.basiclib.util.lifecycle.createResourceBinder
import com.fennefen.core.service.PayCallBack
import com.fennefen.core.service.PayType
import com.fennefen.core.service.Router
import java.text.SimpleDateFormat
import java.util.Locale
import java.util.concurrent.TimeUnit
import javax.inject.Inject

/**
 * Pay screen: the order, the seconds left to pay it and the chosen channel; pay asks the server
 * for the pay order and hands it to the pay service.
 */
class PayOrderViewModel @Inject constructor(private val orderRepository: OrderRepository) : ViewModel() {

    val order = MutableLiveData<Order>()

    val countdownSeconds = MutableLiveData<Long>()

    val payType = MutableLiveData<PayType>().apply { value = PayType.ALIBABA_PAY }

    /**
     * The countdown runs from the order's creation time, so a reopened order resumes where it is.
     */
    fun initOrder(order: Order) {
        this.order.value = order
        // The channel is reset on every initOrder, so a channel picked for an earlier order does
        // not carry over.
        payType.value = PayType.ALIBABA_PAY
        countdownSeconds.value = secondsLeft(order)
    }

    private fun secondsLeft(order: Order): Long {
        // The creation date must be in yyyyMMddHHmmss form; a parse failure or a null time gives 0
        // seconds left.
        val created = try {
            SimpleDateFormat("yyyyMMddHHmmss", Locale.CHINA).parse(order.createdate)?.time
        } catch (e: Exception) {
            null
        } ?: return 0L
        val left = TimeUnit.MILLISECONDS.toSeconds(created + TimeUnit.MINUTES.toMillis(PAY_MINUTES) - System.currentTimeMillis())
        // The result is clamped to between 0 and PAY_MINUTES in seconds. An order created 10
        // minutes ago leaves 1200 s, one created 40 minutes ago gives 0, and a creation time ahead
        // of the device clock is capped at 1800 s.
        return maxOf(0L, minOf(left, TimeUnit.MINUTES.toSeconds(PAY_MINUTES)))
    }

    /**
     * The returned data follows the pay order request; the payment's outcome goes to the block.
     */
    fun pay(block: PayResult.() -> Unit): LiveData<Resource<Any>> {
        // The outcome blocks are registered before any request starts, so they are in place when
        // the callback fires.
        val result = PayResult().apply(block)
        val orderId = order.value?.id ?: ""
        val request: LiveData<out Resource<*>> = when (payType.value ?: PayType.ALIBABA_PAY) {
            PayType.ALIBABA_PAY -> orderRepository.requestAliPayOrder(orderId).also {
                // The binder's block receives the request's data. Null data reports an error to
                // onPayError through PayResult.error instead of starting the pay service.
                it.createResourceBinder().withBindJustOnce(true).withObserveError(false).bind { nonceStr ->
                    if (nonceStr == null) result.error(null)
                    else Router.paymentService?.payWithAliPay(nonceStr) { result.attach(this) }
                }
            }
            PayType.WECHAT_PAY -> orderRepository.requestWeChatPayOrder(orderId).also {
                it.createResourceBinder().withBindJustOnce(true).withObserveError(false).bind { payOrder ->
                    if (payOrder == null) result.error(null)
                    else Router.paymentService?.payWithWeChat(payOrder) { result.attach(this) }
                }
            }
        }
        // The cast only widens the type for the caller, which reads the status; the data keeps the
        // type of the chosen request.
        @Suppress("UNCHECKED_CAST")
        return request as LiveData<Resource<Any>>
    }

    /** The outcome blocks of one payment. */
    class PayResult {
        private var success: (() -> Unit)? = null
        private var cancel: (() -> Unit)? = null
        private var failure: ((APIException) -> Unit)? = null

        fun onPaySuccess(block: () -> Unit) {
            success = block
        }

        fun onCancel(block: () -> Unit) {
            cancel = block
        }

        fun onPayError(block: (APIException) -> Unit) {
            failure = block
        }

        /**
         * Each lambda reads its field when it runs, so a block registered after attach is still
         * the one that is called.
         */
        internal fun attach(callBack: PayCallBack) {
            callBack.successBlock = { success?.invoke() }
            callBack.cancelBlock = { cancel?.invoke() }
            callBack.errorBlock = { error(it) }
        }

        internal fun error(throwable: Throwable?) {
            // A throwable that is not an APIException, or no throwable at all, becomes an
            // APIException with code -1 and the throwable's message or the default text.
            failure?.invoke(throwable as? APIException ?: APIException(-1, throwable?.message ?: "支付失败"))
        }
    }

    companion object {
        /** Minutes an order waits for payment. */
        const val PAY_MINUTES = 30L
    }
}
