/*
 * Runtime exception pairing an integer error code with a message taken from errorMsg.
 */
package com.fennefen.basiclib.exception

class APIException(
    val code: Int,
    val errorMsg: CharSequence
) : RuntimeException(errorMsg.toString()) {

    companion object {
        const val ERROR_CODE_NET_ENABLE = 39203
        const val SERVER_ERROR = 39204
    }
}
