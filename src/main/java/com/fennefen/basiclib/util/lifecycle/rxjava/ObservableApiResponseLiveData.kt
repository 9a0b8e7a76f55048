/*
 * Exposes an RxJava Observable as a LiveData of ApiResponse. The stream runs on the io scheduler,
 * each item is posted with code "200", and an error is logged and posted as an ApiResponse. The
 * Disposable is kept weakly under a lock so that onInactive can cancel a request that is still
 * running.
 */
package com.fennefen.basiclib.util.lifecycle.rxjava

import android.arch.lifecycle.LiveData
import com.fennefen.basiclib.api.ApiResponse
import timber.log.Timber
import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import io.reactivex.schedulers.Schedulers
import java.lang.ref.WeakReference
import java.util.concurrent.atomic.AtomicBoolean

class ObservableApiResponseLiveData<T>(private val observable: Observable<T>) : LiveData<ApiResponse<T>>() {
    private var disposableRef: WeakReference<Disposable>? = null
    private val lock = Any()
    private val subscribed = AtomicBoolean(false)

    override fun onActive() {
        super.onActive()
        // Subscribes on first activation, and again after onInactive disposed a request still
        // in flight; a finished request is not issued again.
        if (subscribed.compareAndSet(false, true)) {
            observable
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .onHandleCommonError()
                    .subscribe({ t ->
                        postValue(ApiResponse<T>("200", null, t))
                    }, { e ->
                        synchronized(lock) {
                            // Clearing the reference on error or completion means a later
                            // onInactive skips disposal and leaves subscribed true, so no new
                            // request follows.
                            disposableRef = null
                        }
                        Timber.e(e)
                        postValue(ApiResponse(e))
                    }, {
                        synchronized(lock) {
                            disposableRef = null
                        }
                    }, { d ->
                        synchronized(lock) {
                            disposableRef = WeakReference<Disposable>(d)
                        }
                    })
        }
    }

    override fun onInactive() {
        super.onInactive()
        synchronized(lock) {
            // Only a live Disposable is disposed and resets subscribed. A collected or already
            // disposed one leaves subscribed as it is.
            disposableRef?.get()?.takeUnless { it.isDisposed }?.let {
                it.dispose()
                subscribed.set(false)
            }
            disposableRef = null
        }
    }
}
