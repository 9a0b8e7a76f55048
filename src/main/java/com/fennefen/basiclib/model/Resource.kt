/*
 * Wraps a value with one of four loading states, plus an optional message and error, and is built
 * through the companion's factories. Callers read the state and data, use optMessage for the text
 * to show, and can relabel an empty result with emptyMsg.
 */
package com.fennefen.basiclib.model

import com.fennefen.basiclib.exception.InteractiveException
import com.fennefen.basiclib.util.optErrorMessage

enum class ResourceStatus { STATUS_LOADING, STATUS_SUCCESS, STATUS_ERROR, STATUS_EMPTY }

/**
 * A value with its loading state: data while loading or after success, error on failure.
 */
data class Resource<T>(
    val status: ResourceStatus,
    val msg: CharSequence? = null,
    val data: T? = null,
    val error: Throwable? = null
) {
    /** An empty result takes the given message; other states stay as they are. */
    fun emptyMsg(message: CharSequence?): Resource<T> =
        if (status == ResourceStatus.STATUS_EMPTY) copy(msg = message) else this

    /** The message, or else the error's message. */
    fun optMessage(): CharSequence? = if (msg.isNullOrEmpty()) error.optErrorMessage() else msg

    companion object {
        fun <T> loading(msg: CharSequence? = null, data: T? = null) = Resource(ResourceStatus.STATUS_LOADING, msg, data)
        /**
         * A success never carries a message, so optMessage falls back to the error, which is also
         * absent.
         */
        fun <T> success(data: T?) = Resource(ResourceStatus.STATUS_SUCCESS, null, data)
        fun <T> error(error: Throwable?, data: T? = null) = Resource(ResourceStatus.STATUS_ERROR, null, data, error)
        /**
         * Sets both the message and an InteractiveException carrying it, so optMessage returns the
         * message directly.
         */
        fun <T> error(message: String) = Resource<T>(ResourceStatus.STATUS_ERROR, message, null, InteractiveException(message))
        fun <T> empty(msg: CharSequence? = null) = Resource<T>(ResourceStatus.STATUS_EMPTY, msg)
        /**
         * A LiveData that already holds an error Resource, for returning a failure where a
         * LiveData result is expected.
         */
        fun <T> errorLiveData(error: Throwable?): android.arch.lifecycle.LiveData<Resource<T>> =
            android.arch.lifecycle.MutableLiveData<Resource<T>>().apply { value = error(error) }
    }
}
