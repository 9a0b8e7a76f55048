/*
 * Settable share callbacks, each null until set. onError(block) just stores block in the onError
 * property, and only that callback gets a Throwable, which may be null.
 */
package com.fennefen.core.service

/**
 * Callbacks of a share; each is optional.
 */
class ShareListener {
    var onStart: (() -> Unit)? = null
    var onResult: (() -> Unit)? = null
    var onCancel: (() -> Unit)? = null
    var onError: ((Throwable?) -> Unit)? = null

    fun onError(block: (Throwable?) -> Unit) {
        onError = block
    }
}
