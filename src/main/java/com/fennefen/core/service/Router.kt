/*
 * Every property has a custom getter, so each read asks ARouter again and nothing is kept here.
 * The optional services share service(), a lookup by interface type. The account service alone is
 * non-null, because it comes straight from AccountServiceDelegate. Component initializers are
 * found by route path instead of by type.
 */
package com.fennefen.core.service

import com.alibaba.android.arouter.launcher.ARouter
import com.fennefen.account.services.AccountServiceDelegate

/**
 * The modules' services, looked up through ARouter; a service whose module is absent is null.
 */
object Router {
    val instance: ARouter get() = ARouter.getInstance()

    val accountService: IAccountServices get() = AccountServiceDelegate.instance

    val saleService: ISaleServiceService? get() = service(ISaleServiceService::class.java)
    val orderService: IOrderService? get() = service(IOrderService::class.java)
    val webService: IWebService? get() = service(IWebService::class.java)
    val textInputService: ITextInputService? get() = service(ITextInputService::class.java)
    val picker: Picker? get() = service(Picker::class.java)
    val socialService: ISocialService? get() = service(ISocialService::class.java)
    val receiverAddressService: IReceiverAddressService? get() = service(IReceiverAddressService::class.java)
    val couponService: ICouponService? get() = service(ICouponService::class.java)
    val feedbackService: IFeedbackService? get() = service(IFeedbackService::class.java)
    val paymentService: IPayService? get() = service(IPayService::class.java)
    val analyticsService: IAnalyticsService? get() = service(IAnalyticsService::class.java)

    /**
     * The host "base" gives the path "/base/initializer", which BaseGraph reads. The as? cast
     * yields null when the route returns anything other than an IComponentInitializer.
     */
    fun getComponentInitializer(host: String): IComponentInitializer? =
        instance.build("/$host/initializer").navigation() as? IComponentInitializer

    /**
     * The result is nullable, so every caller of an optional service must handle a null service.
     */
    private fun <T> service(type: Class<T>): T? = instance.navigation(type)
}
