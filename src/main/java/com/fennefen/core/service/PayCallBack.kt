/*
 * One settable block per payment outcome, each null until set; only errorBlock receives the
 * Throwable.
 */
package com.fennefen.core.service

/**
 * Outcome blocks of a payment; each is optional.
 */
class PayCallBack {
    var successBlock: (() -> Unit)? = null
    var dealingBlock: (() -> Unit)? = null
    var errorBlock: ((Throwable) -> Unit)? = null
    var cancelBlock: (() -> Unit)? = null
}
