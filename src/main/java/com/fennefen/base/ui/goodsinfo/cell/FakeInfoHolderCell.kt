/*
 * Builds a fixed white vertical info block: a three-colour shipping line, a grey delivery note and
 * a row of four check-marked service labels. bindView only calls createViewIfNeed, which returns
 * early when the layout already has children. So rebinding a reused view adds nothing, and no cell
 * parameter is ever read.
 */
package com.fennefen.base.ui.goodsinfo.cell

import android.graphics.Color
import android.text.SpannableString
import android.text.Spanned
import android.text.style.ForegroundColorSpan
import android.widget.LinearLayout
import com.tmall.wireless.tangram.structure.BaseCell
import com.fennefen.base.R
import org.jetbrains.anko._LinearLayout
import org.jetbrains.anko.backgroundColor
import org.jetbrains.anko.dip
import org.jetbrains.anko.imageResource
import org.jetbrains.anko.imageView
import org.jetbrains.anko.linearLayout
import org.jetbrains.anko.matchParent
import org.jetbrains.anko.textColor
import org.jetbrains.anko.textView
import org.jetbrains.anko.wrapContent

class FakeInfoHolderCell : BaseCell<_LinearLayout>() {

    override fun bindView(view: _LinearLayout) {
        super.bindView(view)
        view.createViewIfNeed()
    }

    private fun _LinearLayout.createViewIfNeed() {
        // A recycled view that already holds children keeps them; without this check each bind
        // would append another full set.
        val need = childCount <= 0

        if (need) {
            backgroundColor = Color.WHITE
            orientation = LinearLayout.VERTICAL

            textView {
                this.textSize = 12f
                val productSellType = "现货"
                val shipType = "顺丰免运费"
                val distributionType = "配送"
                // The two spaces on each side set the red label apart from the grey text around
                // it, and they count toward its span length.
                val productSellTypeLabel = "  $productSellType  "
                val str = "$distributionType$productSellTypeLabel$shipType"
                val spannableString = SpannableString(str)

                // start and end walk the joined string segment by segment. distributionType is 2
                // chars, so grey covers [0,2). The padded label is 6 chars, so red covers [2,8).
                // shipType is 5 chars, so grey covers [8,13), the full length.
                var start = 0
                var end = distributionType.length
                val graySpan = ForegroundColorSpan(Color.parseColor("#666666"))
                spannableString.setSpan(graySpan, start, end, Spanned.SPAN_INCLUSIVE_EXCLUSIVE)

                start = end
                end += productSellTypeLabel.length
                val redSpan = ForegroundColorSpan(Color.parseColor("#cb0202"))
                spannableString.setSpan(redSpan, start, end, Spanned.SPAN_INCLUSIVE_EXCLUSIVE)

                start = end
                end += shipType.length
                val graySpan2 = ForegroundColorSpan(Color.parseColor("#666666"))
                spannableString.setSpan(graySpan2, start, end, Spanned.SPAN_INCLUSIVE_EXCLUSIVE)

                text = spannableString
            }.lparams(width = matchParent, height = wrapContent) {
                topMargin = dip(10)
                bottomMargin = dip(5)
                marginEnd = dip(15)
                marginStart = dip(15)
            }
            textView {
                textSize = 11f
                text = "当天支付，预计3-7个工作日内发货,航空运送"
                textColor = Color.parseColor("#999999")
            }.lparams(width = matchParent, height = wrapContent) {
                topMargin = dip(5)
                bottomMargin = dip(10)
                marginEnd = dip(15)
                marginStart = dip(15)
            }
            //服务
            linearLayout {
                backgroundColor = Color.parseColor("#eaeaea")
                setPadding(dip(15), dip(8), dip(15), dip(8))

                addServiceItem("正品发票")
                addServiceItem("鉴定认证")
                addServiceItem("店铺保障")
                addServiceItem("终身售后")
            }
        }
    }


    /**
     * Appends a 15dp check-mark icon and an 11sp label to the receiver, so each call adds two
     * children to the horizontal service row; the label's 10dp end margin spaces one item from the
     * next.
     */
    private fun _LinearLayout.addServiceItem(text: String) {
        val image = imageView {
            imageResource = R.drawable.base_ic_check_mark
        }
        image.lparams(width = dip(15), height = dip(15)) {
            marginEnd = dip(3)
        }
        val txt = textView {
            textSize = 11f
            this.text = text
            textColor = Color.parseColor("#777777")
        }
        txt.lparams(width = wrapContent, height = wrapContent) {
            marginEnd = dip(10)
        }
    }
}
