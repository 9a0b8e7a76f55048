/*
 * Renders one brand as a white, 50dp-tall list row whose text label shows the bound brand's
 * brandName and turns red while the row is selected. convert compares a brand with the shared
 * selected LiveData and sets the root's selected state, which ViewGroup passes down to the label
 * so its color list reacts. Tapping the label hands this component to the optional click callback.
 */
package com.fennefen.base.ui.collectgoods

import android.arch.lifecycle.LiveData
import android.arch.lifecycle.MutableLiveData
import android.content.res.ColorStateList
import android.graphics.Color
import android.view.ViewGroup
import android.widget.FrameLayout
import com.fennefen.base.model.Brand
import com.fennefen.basiclib.util.lifecycle.NullLiveData
import com.fennefen.basiclib.util.lifecycle.bindOptional
import com.fennefen.basicui.base.BaseUiComponent
import com.fennefen.basicui.component.recyclerview.viewholder.IAdapterItemComponent
import org.jetbrains.anko.AnkoContext
import org.jetbrains.anko.backgroundColor
import org.jetbrains.anko.dip
import org.jetbrains.anko.frameLayout
import org.jetbrains.anko.matchParent
import org.jetbrains.anko.sdk25.coroutines.onClick
import org.jetbrains.anko.textView

class BrandItemComponent(
    private val selected: LiveData<Brand> = NullLiveData(),
    private val onClickListener: (BrandItemComponent.() -> Unit)? = null
) : BaseUiComponent<FrameLayout, ViewGroup>(), IAdapterItemComponent<Brand> {

    override val data: MutableLiveData<Brand> = MutableLiveData()

    // Marks the item as selected when it equals the currently selected brand
    override fun convert(data: Brand) {
        root?.apply {
            val isSelected = selected.value != null
            // Kotlin == calls Brand's equals, so a different but equal brand instance is
            // highlighted too.
            this.isSelected = isSelected && selected.value == data
        }
    }

    override fun AnkoContext<ViewGroup>.createComponentView(): FrameLayout = frameLayout {
        textView {
            textSize = 15f
            setTextColor(
                ColorStateList(
                    arrayOf(
                        intArrayOf(android.R.attr.state_selected),
                        intArrayOf()
                    ),
                    intArrayOf(
                        Color.parseColor("#d50303"),
                        Color.parseColor("#333333")
                    )
                )
            )
            gravity = android.view.Gravity.CENTER_VERTICAL
            backgroundColor = Color.WHITE
            dip(15).apply {
                setPadding(this, 0, 0, 0)
            }
            data.bindOptional(context) {
                // A null brand sets the text to null, clearing the label.
                text = it?.brandName
            }
            onClick {
                // The component itself is passed, not the brand, so the callback reads data
                // through its receiver.
                onClickListener?.invoke(this@BrandItemComponent)
            }
        }.lparams(matchParent, matchParent)
    }.apply {
        layoutParams = ViewGroup.LayoutParams(matchParent, dip(50))
    }
}
