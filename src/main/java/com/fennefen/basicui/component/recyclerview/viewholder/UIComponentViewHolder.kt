/*
 * BaseViewHolder that also carries the IAdapterItemComponent whose view it holds, so callers can
 * reach that component.
 */
package com.fennefen.basicui.component.recyclerview.viewholder

import android.view.View
import com.chad.library.adapter.base.BaseViewHolder

open class UIComponentViewHolder<DATA>(rootView: View, val iAdapterItemComponent: IAdapterItemComponent<DATA>) :
    BaseViewHolder(rootView) {
}
