/*
 * An RxJava error consumer that publishes any throwable into the given LiveData as an error
 * Resource.
 */
package com.fennefen.base.repository

import android.arch.lifecycle.MutableLiveData
import com.fennefen.basiclib.model.Resource
import io.reactivex.functions.Consumer

class ErrorObserver<T>(private val data: MutableLiveData<Resource<T>>) : Consumer<Throwable> {

    override fun accept(t: Throwable) {
        data.value = Resource.error(t)
    }
}
