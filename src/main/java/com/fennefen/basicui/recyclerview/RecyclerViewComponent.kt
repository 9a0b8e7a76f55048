/*
 * Wraps a RecyclerView as a component and applies the optional style block to it.
 */
package com.fennefen.basicui.recyclerview

import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import com.fennefen.basicui.base.BaseUiComponent
import org.jetbrains.anko.AnkoContext
import org.jetbrains.anko.recyclerview.v7._RecyclerView

class RecyclerViewComponent<in Parent>(private val recyclerViewStyle: (RecyclerView.() -> Unit)? = null) : BaseUiComponent<RecyclerView, Parent>() {

    override fun AnkoContext<Parent>.createComponentView(): RecyclerView {
        val recyclerView = _RecyclerView(ctx)
        recyclerViewStyle?.invoke(recyclerView)
        // Falls back to a vertical LinearLayoutManager only when the style block did not set a
        // layout manager.
        if (recyclerView.layoutManager == null)
            recyclerView.layoutManager = LinearLayoutManager(ctx)
        return recyclerView
    }
}
