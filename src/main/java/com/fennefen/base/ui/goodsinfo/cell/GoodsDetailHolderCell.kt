package com.fennefen.base.ui.goodsinfo.cell

import android.arch.lifecycle.MutableLiveData
import android.graphics.Color
import android.text.TextUtils
import android.widget.LinearLayout
import com.tmall.wireless.tangram.structure.BaseCell
import com.fennefen.basiclib.util.lifecycle.bindOptional
import org.jetbrains.anko._LinearLayout
import org.jetbrains.anko.backgroundColor
import org.jetbrains.anko.dip
import org.jetbrains.anko.matchParent
import org.jetbrains.anko.textColor
import org.jetbrains.anko.textView
import org.jetbrains.anko.wrapContent

/**
 * Price and description go through the LiveData of the cell that built the views, so views built
 * on the first bind pick up values set on later binds, also by other cells bound to them.
 */
class GoodsDetailHolderCell : BaseCell<_LinearLayout>() {

    private val priceLiveData = MutableLiveData<String>()
    private val descriptionLiveData = MutableLiveData<String>()

    override fun bindView(view: _LinearLayout) {
        super.bindView(view)
        view.createViewIfNeed()

        // These are set after createViewIfNeed, so the observers bound while building the views
        // are in place first. They observe the LiveData of the cell that built the views (the
        // view's tag), which may be another instance than this one.
        (view.tag as GoodsDetailHolderCell).priceLiveData.value = optStringParam("price")
        (view.tag as GoodsDetailHolderCell).descriptionLiveData.value = optStringParam("description")
    }

    fun getPrice() = priceLiveData

    fun getDescription() = descriptionLiveData

    private fun _LinearLayout.createViewIfNeed() {
        // Observers are registered only when the views are first built, never on rebinding an
        // already filled layout.
        val need = childCount <= 0

        if (need) {
            tag = this@GoodsDetailHolderCell
            orientation = LinearLayout.VERTICAL
            backgroundColor = Color.WHITE
            textView {
                priceLiveData.bindOptional(context) {
                    text = it
                }
                textSize = 16f
                textColor = Color.parseColor("#f00000")
            }.lparams(width = matchParent, height = wrapContent) {
                topMargin = dip(10)
                bottomMargin = dip(10)
                marginStart = dip(15)
            }
            textView {
                descriptionLiveData.bindOptional(context) {
                    text = it
                }
                textSize = 12f
                textColor = Color.parseColor("#666666")
                ellipsize = TextUtils.TruncateAt.END
                // This keeps the current extra spacing and scales line height by 1.2.
                setLineSpacing(lineSpacingExtra, 1.2f)
            }.lparams(width = matchParent, height = wrapContent) {
                bottomMargin = dip(10)
                marginStart = dip(15)
                marginEnd = dip(15)
            }
        }
    }
}
