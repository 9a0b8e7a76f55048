/*
 * Builds a white vertical card for one featured product in a list, showing an image, a two-line
 * description and a price. All three views subscribe to the shared data LiveData through
 * bindOptional, so posting a new Featured value refreshes each of them. A throttled tap on the
 * card opens the product detail route with the current item's id.
 */
package com.fennefen.base.ui.collectgoods

import android.arch.lifecycle.MediatorLiveData
import android.graphics.Color
import android.text.TextUtils
import android.view.Gravity
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout

import com.fennefen.base.model.Featured
import com.fennefen.basiclib.util.lifecycle.bindOptional
import com.fennefen.basicui.base.BaseUiComponent
import com.fennefen.basicui.component.recyclerview.viewholder.IAdapterItemComponent
import com.fennefen.basicui.ext.onThrottleFirstClick
import com.fennefen.basicui.ext.showImage
import com.fennefen.basicui.widget.AspectRatioImageView
import com.fennefen.core.service.Router

import org.jetbrains.anko.AnkoContext
import org.jetbrains.anko.backgroundColor
import org.jetbrains.anko.custom.ankoView
import org.jetbrains.anko.dip
import org.jetbrains.anko.linearLayout
import org.jetbrains.anko.matchParent
import org.jetbrains.anko.textColor
import org.jetbrains.anko.textView
import org.jetbrains.anko.wrapContent

class GoodsItemComponent :
    BaseUiComponent<LinearLayout, ViewGroup>(),
    IAdapterItemComponent<Featured>{
    /**
     * Single source for every binding and for the click handler. The handler reads data.value only
     * at tap time, so it sends the id of whichever item is bound then, or null if none is.
     */
    override val data = MediatorLiveData<Featured>()

    override fun AnkoContext<ViewGroup>.createComponentView(): LinearLayout = linearLayout{
             orientation = LinearLayout.VERTICAL
             gravity = Gravity.CENTER_HORIZONTAL
             backgroundColor = Color.WHITE
             onThrottleFirstClick {
                 Router.instance.build("/base/product_detail")
                     .withString("param_product_id", data.value?.id)
                     .navigation()
             }
             ankoView({ AspectRatioImageView(it).apply { aspectRatio = 1f } }, theme = 0) {
                 scaleType = ImageView.ScaleType.CENTER_CROP
                 data.bindOptional(context){ featured ->
                     // Width and height arrive as strings; fall back to a square image
                     var w = featured?.width?.toFloatOrNull()?: 1f
                     var h  = featured?.height?.toFloatOrNull()?: 1f
                     // Example: width "300" and height "600" give a ratio of 0.5. A missing or
                     // non-numeric side counts as 1, so a null item gives 1.
                     aspectRatio = w / h
                     showImage(featured?.thumbnailUrl)
                 }
             }.lparams(matchParent, matchParent)

             textView {
                 textSize = 12f
                 textColor = Color.parseColor("#666666")
                 // With END ellipsizing, a longer description is cut after two lines and ends with
                 // an ellipsis.
                 maxLines = 2
                 ellipsize = TextUtils.TruncateAt.END
                 data.bindOptional(context){ data ->
                     text = "${data?.description}"
                 }
             }.lparams(matchParent, wrapContent){
                 topMargin = dip(6)
                 marginStart = dip(7)
                 marginEnd = dip(7)
             }

             textView {
                 textSize = 11f
                 textColor = Color.parseColor("#d50303")

                 // Prefixes the fullwidth currency sign; a missing price or item shows 0.
                 data.bindOptional(context){ data ->
                     text = "\uffe5${data?.price?:0}"
                 }
             }.lparams(matchParent, wrapContent){
                 topMargin = dip(6)
                 bottomMargin = dip(6)
                 marginStart = dip(7)
                 marginEnd = dip(7)
             }
    }.apply {
        // Full width with content height, so the card's height follows the image ratio plus the
        // text rows.
        layoutParams = ViewGroup.LayoutParams(matchParent, wrapContent)
    }

}
