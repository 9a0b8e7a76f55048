/*
 * Publishes a successful brand result into the given LiveData as a success Resource; the result
 * pairs the index-to-title map with the flat brand list.
 */
package com.fennefen.base.repository

import android.arch.lifecycle.MutableLiveData
import com.fennefen.base.model.Brand
import com.fennefen.basiclib.model.Resource
import io.reactivex.functions.Consumer

class SuccessObserver(private val data: MutableLiveData<Resource<Pair<Map<Int, String>, List<Brand>>>>) :
    Consumer<Pair<Map<Int, String>, List<Brand>>> {
    override fun accept(it: Pair<Map<Int, String>, List<Brand>>) {
        data.value = Resource.success(it)
    }
}
