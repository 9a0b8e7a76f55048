/*
 * Null-tolerant extensions on Resource. Each returns its default argument when the receiver is
 * null, and otherwise reads the status.
 */
package com.fennefen.basiclib.model

fun <DATA, RESULT> Resource<out DATA>?.map(
    transform: (DATA?) -> RESULT,
): Resource<RESULT>? {
    // Status, message and error are kept and only data is transformed; a null receiver gives null.
    return this?.run { Resource(status, msg, transform(data), error) }
}


/**
 * Inverts isLoading with an inverted default, so a null receiver returns default and a non-null
 * one is true unless loading.
 */
fun <DATA> Resource<out DATA>?.isCompleted(default: Boolean = true): Boolean {
    return !isLoading(!default)
}

fun <DATA> Resource<out DATA>?.isLoading(default: Boolean = true): Boolean {
    return this?.run { status == ResourceStatus.STATUS_LOADING } ?: default
}

fun <DATA> Resource<out DATA>?.isSuccess(default: Boolean = false): Boolean {
    return this?.run { status == ResourceStatus.STATUS_SUCCESS } ?: default
}


/**
 * An empty status counts as an error here.
 */
fun <DATA> Resource<out DATA>?.isError(default: Boolean = true): Boolean {
    return this?.run {
        (status == ResourceStatus.STATUS_ERROR) or (status == ResourceStatus.STATUS_EMPTY)
    } ?: default
}
