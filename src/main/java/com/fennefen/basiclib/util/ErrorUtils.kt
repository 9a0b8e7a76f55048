/*
 * Maps a possibly null Throwable to display text; the type checks run in order, so a later match
 * replaces an earlier message.
 */
package com.fennefen.basiclib.util

import com.fennefen.basiclib.exception.InteractiveException as UserVisibleException
import com.fennefen.basiclib.exception.APIException
import com.fennefen.basiclib.exception.DataException

/**
 * 获取Throwable错误信息
 */
fun Throwable?.optErrorMessage() : CharSequence {
    return when(this) {
        null -> ""
        else -> {
            var errMsg: CharSequence = ""
            if (this is APIException) {
                errMsg = when (this.code) {
                    APIException.ERROR_CODE_NET_ENABLE -> "网络连接错误"
                    else -> this.errorMsg
                }
            }
            // A DataException with PARSE_ERROR gets fixed text; any other code uses its message,
            // or empty text if that is null.
            if (this is DataException) {
                errMsg = when (this.code) {
                    DataException.PARSE_ERROR -> "数据解析错误"
                    else -> this.message ?: ""
                }
            }
            // Returned directly, so it wins over both checks above; a Throwable matching none of
            // the three types gives empty text.
            if (this is UserVisibleException) {
                return this.errorMessage
            }
            errMsg
        }
    }
}
