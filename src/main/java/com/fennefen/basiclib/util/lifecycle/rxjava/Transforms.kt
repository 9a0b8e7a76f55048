/*
 * Adapts an Observable to LiveData, either as ApiResponse values through
 * ObservableApiResponseLiveData or as Resource values through ObservableLiveData.
 */
package com.fennefen.basiclib.util.lifecycle.rxjava

import android.arch.lifecycle.LiveData
import com.fennefen.basiclib.model.Resource
import com.fennefen.basiclib.api.ApiResponse
import io.reactivex.Observable

fun <T> Observable<T>.trans2ResponseLiveData(): LiveData<ApiResponse<T>> {
    return ObservableApiResponseLiveData(this)
}

fun <T> Observable<T>.trans2ResourceLiveData(): LiveData<Resource<out T>> {
    return ObservableLiveData(this)
}
