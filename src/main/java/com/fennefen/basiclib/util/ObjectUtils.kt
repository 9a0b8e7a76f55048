/*
 * Emptiness check for any value: null and empty collections, arrays or strings count as empty,
 * while anything else, maps included, does not.
 */
package com.fennefen.basiclib.util

/**
 * 判断Object对象为空或非空
 */
fun Any?.isNullOrEmpty(): Boolean {
    return when (this) {
        null -> true
        is Collection<*> -> this.isEmpty()
        is Array<*> -> this.isEmpty()
        is String -> this.isEmpty()
        else -> false
    }
}

object ObjectUtils {
    fun isNullOrEmpty(any: Any?): Boolean = any.isNullOrEmpty()

    fun isEmpty(any: Any?): Boolean = any.isNullOrEmpty()
}
