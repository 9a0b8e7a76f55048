/*
 * Factories and extensions for LiveData: ready-made empty or error Resource streams, observer
 * binding tied to a lifecycle, and MediatorLiveData helpers that forward values from sources or
 * detach every source. Values sent with postValue reach observers later on the main thread, not at
 * once.
 */
package com.fennefen.basiclib.util.lifecycle

import android.arch.lifecycle.LifecycleOwner
import android.arch.lifecycle.LiveData
import android.arch.lifecycle.MediatorLiveData
import android.arch.lifecycle.MutableLiveData
import android.arch.lifecycle.Observer
import android.arch.lifecycle.Transformations
import android.content.Context
import com.blankj.utilcode.util.ReflectUtils
import com.fennefen.basiclib.exception.DataException
import com.fennefen.basiclib.model.Resource
import com.fennefen.basiclib.util.isMainThread
import timber.log.Timber

fun <T> createEmptyLiveData(emptyStr: CharSequence? = ""): LiveData<Resource<T?>> {
    val data = MutableLiveData<Resource<T?>>()
    data.postValue(Resource.empty(emptyStr))
    return data
}

fun <T> createErrorLiveData(value: T?, throwable: Throwable = DataException(DataException.PARSE_ERROR)): LiveData<Resource<T?>> {
    val data = MutableLiveData<Resource<T?>>()
    data.postValue(Resource.error(throwable, value))
    return data
}


fun <T> LiveData<Resource<T>>.createResourceBinder(): ResourceBinderBuilder<T> = ResourceBinderBuilder(this)

fun <T> LiveData<T>.bindOptional(context: Context, block: Observer<T>.(T?) -> Unit): Observer<T>? {
    // A context that is not a LifecycleOwner gives null, and no observer is registered.
    return bind(context as? LifecycleOwner, block)
}

fun <T> LiveData<T>.bind(lifecycleOwner: LifecycleOwner?, block: Observer<T>.(T?) -> Unit): Observer<T>? {
    return lifecycleOwner?.let {
        // Wrapping the block in an object passes the observer as its receiver, so the block can,
        // for example, remove itself.
        val observer = object : Observer<T> {
            override fun onChanged(t: T?) {
                block(this, t)
            }

        }
        observe(it, observer)
        observer
    }
}

/**
 * just alias for [Transformations.map]
 * if you want the liveData to be Same Source, use [addSameSource]
 */
fun <T, R> LiveData<T>.map(func: (input: T) -> R): LiveData<R> {
    return Transformations.map(this, func)
}

/**
 * just for transform the LiveData to Same Source,
 * remember add source before bind
 */
fun <T> MediatorLiveData<T>.addSameSource(liveData: LiveData<T>, block: ((T?) -> Unit)? = null) {
    addSource(liveData) {
        // On the main thread the value is set directly, so observers see it at once; elsewhere it
        // falls back to postValue.
        if (isMainThread()) value = it
        else postValue(it)
        block?.invoke(it)
    }
}

/**
 * this method will focus add source
 */
fun <T> MediatorLiveData<Resource<*>>.addResource(liveData: LiveData<Resource<T>>) {
    try {
        // addSource throws if this LiveData was already added with a different observer, and each
        // call makes a new lambda; the catch only logs that.
        addSource(liveData) {
            this.postValue(it)
        }
    } catch (e: Exception) {
        Timber.e(e)
    }
}

fun MediatorLiveData<*>.removeAllResource() {
    try {
        // Reads the mediator's private source map by reflection; the keys are copied into a list
        // first, so removeSource does not change the map while it is being iterated.
        val sources = ReflectUtils.reflect(this).field("mSources").get<Iterable<Map.Entry<LiveData<*>, *>>>()
        val keys = sources.map { it.key }
        keys.forEach({
            removeSource(it)
        })
    } catch (e: Exception) {
        Timber.e(e)
    }
}
