/*
 * Gives an Rx stream a replacement when it fails: the error is logged, then a source is returned
 * that fails again with a mapped exception. Network and HTTP failures become an APIException, and
 * parse and database failures become a DataException. Other errors pass through unchanged while
 * the device is connected. It is attached through onErrorResumeNext by onHandleCommonError.
 */
package com.fennefen.basiclib.util.lifecycle.rxjava

import android.database.SQLException
import com.blankj.utilcode.util.NetworkUtils
import com.fennefen.basiclib.exception.APIException
import com.fennefen.basiclib.exception.DataException
import io.reactivex.ObservableSource
import io.reactivex.functions.Function
import retrofit2.HttpException
import timber.log.Timber
import java.io.IOException
import java.net.ConnectException
import java.net.SocketTimeoutException
import java.text.ParseException

// Logs the failure and re-emits it mapped to the app's own exception types
internal class ErrorMapper<T> : Function<Throwable, ObservableSource<out T>> {
    override fun apply(throwable: Throwable): ObservableSource<out T> {
        Timber.e(throwable)
        return ObservableSource { observer ->
            val error = when (throwable) {
                is SocketTimeoutException, is ConnectException
                , is IOException, is HttpException -> APIException(APIException.ERROR_CODE_NET_ENABLE, "")
                is IllegalArgumentException, is ParseException, is SQLException, is java.sql.SQLException ->
                    DataException(DataException.PARSE_ERROR)
                else -> {
                    // An unrecognised error is kept only when connected; offline it is reported as
                    // the same network APIException.
                    if (NetworkUtils.isConnected()) {
                        throwable
                    } else {
                        APIException(APIException.ERROR_CODE_NET_ENABLE, "")
                    }
                }
            }
            // The returned source emits no items, only this single error, to each observer that
            // subscribes.
            observer.onError(error)
        }
    }
}
