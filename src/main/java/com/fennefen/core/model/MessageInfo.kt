/*
 * Gson fills the fields from the upper-case keys. Success is an exact string match, so any other
 * code, including one with spaces, counts as failure.
 */
package com.fennefen.core.model

import com.google.gson.annotations.SerializedName

/**
 * MESSAGE_INFO of an answer: CODE "0000" on success, MESSAGE says what went wrong otherwise.
 */
data class MessageInfo(
    @SerializedName("MESSAGE") val message: String?,
    @SerializedName("CODE") val code: String
) {
    fun isSuccess(): Boolean = code == "0000"
}
