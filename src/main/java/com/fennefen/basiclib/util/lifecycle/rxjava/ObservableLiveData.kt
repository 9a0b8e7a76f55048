/*
 * Exposes an Observable as LiveData of Resource values, subscribing when the LiveData becomes
 * active. Work runs on the io scheduler and results arrive on the main thread, with errors mapped
 * by onHandleCommonError. Loading is posted on subscribe, then success for each item or error on
 * failure. The subscribed flag and the weakly held Disposable, guarded by lock, decide whether
 * onActive starts a subscription and what onInactive disposes.
 */
package com.fennefen.basiclib.util.lifecycle.rxjava

import android.arch.lifecycle.LiveData
import com.fennefen.basiclib.model.Resource
import com.fennefen.basiclib.model.isLoading
import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import io.reactivex.schedulers.Schedulers
import java.lang.ref.WeakReference
import java.util.concurrent.atomic.AtomicBoolean

class ObservableLiveData<T>(private val observable: Observable<T>) : LiveData<Resource<out T>>() {

    /**
     * Set from the onSubscribe callback and cleared by every onInactive call.
     */
    private var disposableRef: WeakReference<Disposable>? = null
    private val lock = Any()

    private val subscribed = AtomicBoolean(false)

    /**
     * Lets callers dispose a running subscription by hand, with the same reset as a lifecycle
     * deactivation.
     */
    fun inactive() = onInactive()

    override fun onActive() {
        super.onActive()
        // Subscribes on the first activation, and again after onInactive disposed a running
        // subscription; a finished stream is not run again.
        if (subscribed.compareAndSet(false, true)) {
            observable.subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .onHandleCommonError()
                    .subscribe({ data ->
                        postValue(Resource.success(data))
                    }, { e ->
                        onInactive()
                        // onInactive runs before the error is posted, so the stored Disposable is
                        // already dropped when observers see the error.
                        postValue(Resource.error(e))
                    }, {
                        onInactive()
                    }, { d ->
                        synchronized(lock) { disposableRef = WeakReference(d) }
                        // Skips posting loading when the current value already counts as loading
                        // under isLoading.
                        if (!value.isLoading(false)) {
                            postValue(Resource.loading())
                        }
                    })
        }
    }

    override fun onInactive() {
        super.onInactive()
        synchronized(lock) {
            // The terminal callbacks come here already disposed, so only a running stream resets
            // the flag.
            disposableRef?.get()?.takeUnless { it.isDisposed }?.let {
                it.dispose()
                subscribed.set(false)
            }
            // Cleared in every case, so a repeated onInactive finds nothing to dispose until a new
            // subscription stores its Disposable.
            disposableRef = null
        }
    }

}
