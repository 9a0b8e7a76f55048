/*
 * Captures an HTTP call's status code, error and body; non-2xx Responses get an APIException built
 * from the error body text.
 */
package com.fennefen.basiclib.api

import com.google.gson.annotations.SerializedName
import com.fennefen.basiclib.exception.APIException
import retrofit2.Response
import java.io.IOException

data class ApiResponse<DATA>(
    @SerializedName("code") val code: String?,
    @SerializedName("message") val error: Throwable?,
    @SerializedName("contents") val body: DATA?
) {
    constructor(error: Throwable) : this("0", error, null)

    @Throws(IOException::class)
    constructor(response: Response<DATA>) : this(
        response.code().toString(),
        if (response.isSuccessful) null else APIException(response.code(), response.errorBody()?.string()?:""),
        response.body()
    )

    /**
     * Code "0" from the Throwable constructor, or null or non-numeric text, counts as failure.
     */
    fun isSuccessful(): Boolean = code?.toIntOrNull() in 200..299
}
