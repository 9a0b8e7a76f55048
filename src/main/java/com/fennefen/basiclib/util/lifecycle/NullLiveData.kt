/*
 * LiveData that posts null on creation, so observers receive null.
 */
package com.fennefen.basiclib.util.lifecycle

import android.arch.lifecycle.LiveData

class NullLiveData<T> : LiveData<T>() {
    init {
        postValue(null)
    }
}
