/*
 * The code sent lives in value, so renaming a constant leaves it unchanged.
 */
package com.fennefen.core.service

/**
 * Pay channel of an order; value is what the pay request sends as payType.
 */
enum class PayType(val value: String) {
    ALIBABA_PAY("1"),
    WECHAT_PAY("2")
}
