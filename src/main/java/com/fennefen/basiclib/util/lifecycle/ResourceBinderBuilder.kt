/*
 * Wraps a LiveData of Resource values so that a caller can chain settings and then attach one
 * observer. That observer forwards each resource to an optional status LiveData and passes its
 * data to a callback. The with methods only set fields and bind reads them once, so every setting
 * must come before bind.
 */
package com.fennefen.basiclib.util.lifecycle

import android.arch.lifecycle.LifecycleOwner
import android.arch.lifecycle.LiveData
import android.arch.lifecycle.MutableLiveData
import android.arch.lifecycle.Observer
import com.fennefen.basiclib.model.Resource
import com.fennefen.basiclib.model.isCompleted
import com.fennefen.basiclib.model.isError
import com.fennefen.basiclib.model.isSuccess

class ResourceBinderBuilder<T>(private val liveData: LiveData<Resource<T>>) {

    private var observeForeverWhenLifecycleOwnerIsNull = false
    private var lifecycleOwner: LifecycleOwner? = null
    private var bindJustOnce = false
    private var observerNull = false
    private var observeSuccess: Boolean = true
    private var isSuccessWhenNull = false
    private var observeError = true
    private var statusData: LiveData<Resource<*>>? = null

    /**
     * Any call here turns on forever-observation. An argument that is null or not a LifecycleOwner
     * therefore makes bind use observeForever instead of observing nothing.
     */
    fun withLifecycleOwner(lifecycleOwner: Any?): ResourceBinderBuilder<T> {
        observeForeverWhenLifecycleOwnerIsNull = true
        this.lifecycleOwner = lifecycleOwner as? LifecycleOwner
        return this
    }

    fun withBindJustOnce(bindJustOnce: Boolean = false): ResourceBinderBuilder<T> {
        this.bindJustOnce = bindJustOnce
        // A one-shot observer removes itself on completion, so it may observe forever without an
        // owner.
        if (bindJustOnce) {
            observeForeverWhenLifecycleOwnerIsNull = true
        }
        return this
    }

    fun withObserverNull(observerNull: Boolean): ResourceBinderBuilder<T> {
        this.observerNull = observerNull
        return this
    }

    fun withObserveSuccess(observeSuccess: Boolean = true): ResourceBinderBuilder<T> {
        this.observeSuccess = observeSuccess
        return this
    }

    fun withIsSuccessWhenNull(isSuccessWhenNull: Boolean): ResourceBinderBuilder<T> {
        this.isSuccessWhenNull = isSuccessWhenNull
        return this
    }

    fun withObserveError(observeError: Boolean = true): ResourceBinderBuilder<T> {
        this.observeError = observeError
        return this
    }

    fun withStatusData(statusData: LiveData<*>): ResourceBinderBuilder<T> {
        try {
            this.statusData = statusData as LiveData<Resource<*>>
        } catch (ex: Exception) {
        }
        return this
    }

    /**
     * One block serves both success and error and receives only the data; with observeSuccess and
     * observeError both false it is never called.
     */
    fun bind(block: ((T?) -> Unit)? = null) {
        val observer = object : Observer<Resource<T>> {
            override fun onChanged(t: Resource<T>?) {
                (statusData as? MutableLiveData<Resource<*>>)?.postValue(t)

                // Both operands of the non-short-circuit and are evaluated, so isCompleted runs
                // for every resource even when bindJustOnce is false.
                if (t.isCompleted(isSuccessWhenNull) and bindJustOnce) {
                    liveData.removeObserver(this)
                }
                // a null resource counts as success when observerNull is set, otherwise as error
                if ((t?.isSuccess() ?: observerNull) and observeSuccess) {
                    block?.invoke(t?.data)
                }
                if ((t?.isError() ?: observerNull.not()) and observeError) {
                    block?.invoke(t?.data)
                }
            }
        }
        // With no owner, and neither withLifecycleOwner nor withBindJustOnce(true) called, bind
        // attaches nothing.
        if (lifecycleOwner == null) {
            if (observeForeverWhenLifecycleOwnerIsNull) {
                liveData.observeForever(observer)
            }
        } else {
            liveData.observe(lifecycleOwner!!, observer)
        }
    }
}
