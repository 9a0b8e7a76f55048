/*
 * Extension helpers for Observable and Flowable. applySchedulers runs subscription work on the io
 * scheduler and delivers on the Android main thread. bindLifeCycle ends a subscription when a
 * LifecycleOwner reaches a chosen event, and onHandleCommonError attaches ErrorMapper.
 */
package com.fennefen.basiclib.util.lifecycle.rxjava

import android.arch.lifecycle.GenericLifecycleObserver
import android.arch.lifecycle.Lifecycle
import android.arch.lifecycle.LifecycleOwner
import io.reactivex.Flowable
import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

fun <T> Observable<T>.applySchedulers(): Observable<T> {
    return this.subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
}

fun <T> Flowable<T>.applySchedulers(): Flowable<T> {
    return this.subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
}

/**
 * A null owner leaves the stream unchanged; otherwise each subscription registers its own observer
 * on the owner's lifecycle.
 */
fun <T> Observable<T>.bindLifeCycle(lifecycleOwner: LifecycleOwner?
                                    , event: Lifecycle.Event = Lifecycle.Event.ON_DESTROY)
        : Observable<T> {
    return if (lifecycleOwner == null) {
        this
    } else this.doOnSubscribe { d ->
        lifecycleOwner.lifecycle.addObserver(GenericLifecycleObserver { _, state ->
            if (event == state)
                // The second lambda argument is the lifecycle event, so only the exact event
                // passed in, ON_DESTROY by default, disposes the subscription.
                d.dispose()
        })
    }
}

fun <T> Flowable<T>.bindLifeCycle(lifecycleOwner: LifecycleOwner?
                                  , event: Lifecycle.Event = Lifecycle.Event.ON_DESTROY)
        : Flowable<T> {
    return if (lifecycleOwner == null) {
        this
    } else this.doOnSubscribe { s ->
        lifecycleOwner.lifecycle.addObserver(GenericLifecycleObserver { _, state ->
            if (event == state)
                // Flowable subscriptions are cancelled rather than disposed, but the trigger is
                // the same event match.
                s.cancel()
        })
    }
}

fun <T> Observable<T>.onHandleCommonError(): Observable<T> {
    // Each call builds a new ErrorMapper for this stream.
    return onErrorResumeNext(ErrorMapper())
}
