/*
 * Builds image buttons inside the given LinearLayout. Each call adds an ImageView with the icon
 * and a throttled click handler, sized to an equal share of the row at 32dp high.
 */
package com.fennefen.base.ui.goodsinfo

import android.view.Gravity
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import com.fennefen.basicui.ext.onThrottleFirstClick
import org.jetbrains.anko.dip

class ImageButtonBuilder(private val owner: LinearLayout) :
    (Int, (View?) -> Unit) -> ImageView {
    override fun invoke(imageRes: Int, onClick: (View?) -> Unit): ImageView {
        val imageView = ImageView(owner.context).apply {
            setImageResource(imageRes)
            scaleType = ImageView.ScaleType.FIT_CENTER
            onThrottleFirstClick( l = ClickListenerWrapper(imageRes, onClick))
            owner.addView(this)

            // A width of 0 with weight 1 splits the row evenly, so four buttons each get a quarter
            // of it.
            layoutParams = LinearLayout.LayoutParams(0,owner.dip(32),1f).apply {
                gravity = Gravity.CENTER_VERTICAL
            }
        }
        return imageView
    }
}
