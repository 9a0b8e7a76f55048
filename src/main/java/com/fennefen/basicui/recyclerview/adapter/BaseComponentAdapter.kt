/*
 * Adapter whose rows are built from a new item component made by the factory for each view holder.
 * The holder keeps that component, and each bind pushes the row's item into it.
 */
package com.fennefen.basicui.recyclerview.adapter

import android.view.ViewGroup
import com.chad.library.adapter.base.BaseQuickAdapter
import com.fennefen.basicui.component.recyclerview.viewholder.IAdapterItemComponent
import com.fennefen.basicui.component.recyclerview.viewholder.UIComponentViewHolder
import org.jetbrains.anko.AnkoContext

class BaseComponentAdapter<DATA>(private val createItemUIBlock: () -> IAdapterItemComponent<DATA>) : BaseQuickAdapter<DATA, UIComponentViewHolder<DATA>>(0) {
    override fun convert(helper: UIComponentViewHolder<DATA>?, item: DATA) {
        // With a null holder nothing happens. Otherwise the component's data value is updated
        // first, then convert runs with the same item.
        helper?.iAdapterItemComponent?.data?.value = item
        helper?.iAdapterItemComponent?.convert(item)
    }

    override fun onCreateDefViewHolder(parent: ViewGroup?, viewType: Int): UIComponentViewHolder<DATA> {

        val uiComponentOfItem = createItemUIBlock()
        // Requires a non-null parent. The parent acts only as the owner here, and the RecyclerView
        // attaches the returned view itself.
        val itemView = uiComponentOfItem.createItemView(AnkoContext.create(parent!!.context, parent, false))

        return UIComponentViewHolder(itemView, uiComponentOfItem)
    }
}
