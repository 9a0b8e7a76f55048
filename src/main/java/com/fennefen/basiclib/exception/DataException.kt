/*
 * Runtime exception with a code defaulting to NULL_ERROR; a null message becomes empty.
 */
package com.fennefen.basiclib.exception

class DataException(
    val code: Int = NULL_ERROR,
    errorMsg: CharSequence? = ""
) : RuntimeException(errorMsg?.toString() ?: "") {

    companion object {
        const val NULL_ERROR = 0
        const val PARSE_ERROR = 1
    }
}
