/*
 * Contract for a component that renders one adapter item: the implementer must also be a
 * BaseUiComponent so createItemView can build its view, and data holds the item as LiveData.
 */
package com.fennefen.basicui.component.recyclerview.viewholder

import android.arch.lifecycle.MutableLiveData
import android.view.View
import android.view.ViewGroup
import com.fennefen.basicui.base.BaseUiComponent
import org.jetbrains.anko.AnkoContext

interface IAdapterItemComponent<T> {

    fun convert(data: T) {}

    // Item views are only supported for components built on BaseUiComponent
    fun createItemView(ankoContext: AnkoContext<ViewGroup>): View {
        // Any exception from the cast or from createView itself comes out as this one
        // RuntimeException.
        return try {
            (this as BaseUiComponent<*, ViewGroup>).createView(ankoContext)
        } catch (e: Exception) {
            throw RuntimeException("you should extends BaseUiComponent when use IAdapterItemComponent")
        }
    }

    val data: MutableLiveData<T>

}
