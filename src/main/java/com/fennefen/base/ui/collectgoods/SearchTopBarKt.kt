/*
 * Extension functions that build top bars and a scroll helper. Both builders inflate a QMUITopBar
 * through Anko and lay out a rounded search box between a back button and a sale-service menu
 * button, using relative rules keyed on the view ids those button helpers return.
 * commEditableSearchTopBar's box only acts as a button that opens GoodsListActivity.
 * commSearchTopBar's box holds a real edit field with a clear icon. onCommonScrollListener turns a
 * RecyclerView's vertical scrolling into a 0 to 1 progress value.
 */
package com.fennefen.base.ui.collectgoods

import android.app.Activity
import android.graphics.Color
import android.support.v7.widget.RecyclerView
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.view.ViewManager
import android.widget.RelativeLayout

import com.qmuiteam.qmui.util.QMUIResHelper
import com.qmuiteam.qmui.util.QMUIStatusBarHelper
import com.qmuiteam.qmui.widget.QMUITopBar
import com.fennefen.base.R
import com.fennefen.base.ui.goodslist.GoodsListActivity
import com.fennefen.basicui.ext.commonBackButton
import com.fennefen.basicui.ext.commonMenuButton
import com.fennefen.basicui.ext.trans2Visibility
import com.fennefen.basicui.ext.onThrottleFirstClick
import com.fennefen.core.getStringById
import com.fennefen.core.service.Router

import org.jetbrains.anko._LinearLayout
import org.jetbrains.anko.backgroundResource
import org.jetbrains.anko.custom.ankoView
import org.jetbrains.anko.dip
import org.jetbrains.anko.editText
import org.jetbrains.anko.imageResource
import org.jetbrains.anko.imageView
import org.jetbrains.anko.intentFor
import org.jetbrains.anko.matchParent
import org.jetbrains.anko.sdk25.coroutines.textChangedListener
import org.jetbrains.anko.textColor
import org.jetbrains.anko.textResource
import org.jetbrains.anko.textView
import org.jetbrains.anko.wrapContent

/**
 * withBackButton decides how the search box's start edge is anchored, and hasDivider is passed
 * straight to setBackgroundDividerEnabled.
 */
fun ViewManager.commEditableSearchTopBar(withBackButton: Boolean = false,hasDivider:Boolean = true) {
    ankoView({ QMUITopBar(it) }, 0) {
        QMUIStatusBarHelper.getStatusbarHeight(context)
        // The height comes from the qmui_topbar_height theme attribute, so the bar follows the
        // theme instead of a fixed size.
        layoutParams = ViewGroup.MarginLayoutParams(matchParent, QMUIResHelper.getAttrDimen(context, com.fennefen.basicui.R.attr.qmui_topbar_height))
        setBackgroundDividerEnabled(hasDivider)

        var backButtonId:Int? = null
        val gap = 15
        // backButtonId stays null when there is no back button, and that null picks the margin
        // branch in the layout rules below.
        if (withBackButton) backButtonId = commonBackButton()

        // The returned id is the LEFT_OF anchor for the search box, so this button must be added
        // before those rules are built. A tap does nothing when Router.saleService is null.
        var saleServiceButtonId = commonMenuButton(imageResource = R.drawable.base_ic_sale_service) {
            Router.saleService?.startServiceActivity(context, getStringById(R.string.app_name))
        }

        // Search box; opens the goods list when tapped
        val searchLayout = _LinearLayout(context).apply {
            backgroundResource = R.drawable.base_bg_round_gray_5dp
            gravity = Gravity.CENTER_VERTICAL
            // The cast means this bar only works when its context is an Activity.
            onThrottleFirstClick {
                (context as Activity).startActivity(context.intentFor<GoodsListActivity>())
            }
            imageView {
                imageResource = R.drawable.base_ic_search

            }.lparams(dip(13), dip(13)) {
                marginStart = dip(10)
            }
            textView {
                textResource = R.string.base_search_hint
                textColor = Color.parseColor("#a19d9d")
                textSize = 11f
                gravity = Gravity.CENTER_VERTICAL
            }.lparams(matchParent, wrapContent) {
                marginStart = dip(8)
                marginEnd = dip(8)
                topMargin = dip(9)
                bottomMargin = dip(9)
            }
            layoutParams = RelativeLayout.LayoutParams(matchParent, wrapContent).apply {
                // With no back button the box starts dip(15) from the bar's start edge. Otherwise
                // it sits to the right of the back button.
                if (backButtonId == null) marginStart = dip(gap)
                else addRule(RelativeLayout.RIGHT_OF, backButtonId)
                addRule(RelativeLayout.LEFT_OF, saleServiceButtonId)
                addRule(RelativeLayout.CENTER_VERTICAL)
            }
        }
        addView(searchLayout)
    }
}

fun ViewManager.commSearchTopBar() {
    ankoView({ QMUITopBar(it) }, 0) {
        QMUIStatusBarHelper.getStatusbarHeight(context)
        layoutParams = ViewGroup.MarginLayoutParams(matchParent, QMUIResHelper.getAttrDimen(context, com.fennefen.basicui.R.attr.qmui_topbar_height))
        setPadding(0, 0, 0, 0)

        // This bar always has a back button, so the search box is always anchored right of it.
        var backButtonId = commonBackButton(dip(44))

        var saleServiceButtonId = commonMenuButton(imageResource = R.drawable.base_ic_sale_service) {
            Router.saleService?.startServiceActivity(context, getStringById(R.string.app_name))
        }

        val searchLayout = _LinearLayout(context).apply {
            backgroundResource = R.drawable.base_bg_round_gray_10dp
            gravity = Gravity.CENTER_VERTICAL
            imageView {
                imageResource = R.drawable.base_ic_search

            }.lparams(dip(13), dip(13)) {
                marginStart = dip(10)
            }
            val et = editText {
                setHint(R.string.base_search_hint)
                textColor = Color.parseColor("#a19d9d")
                maxLines = 1
                textSize = 12f
                background = null
                gravity = Gravity.CENTER_VERTICAL
            }.lparams(0, wrapContent, 1f) {
                marginStart = dip(4)
                marginEnd = dip(8)
            }
            val actionClose = imageView {
                imageResource = R.drawable.base_ic_delete
                // The clear icon starts hidden because the field starts empty.
                visibility = View.GONE
            }.lparams(dip(17), dip(17)) {
                marginEnd = dip(10)
            }
            // The clear button is only shown while there is text
            et.textChangedListener {
                afterTextChanged {
                    actionClose.visibility = (!it.isNullOrEmpty()).trans2Visibility()
                }
            }
            actionClose.onThrottleFirstClick {
                // Clearing the text fires afterTextChanged with empty text, which hides the icon
                // again.
                et.text.clear()
            }
            layoutParams = RelativeLayout.LayoutParams(matchParent, wrapContent).apply {
                addRule(RelativeLayout.RIGHT_OF, backButtonId)
                addRule(RelativeLayout.LEFT_OF, saleServiceButtonId)
                addRule(RelativeLayout.CENTER_VERTICAL)
            }
        }
        addView(searchLayout)
    }
}

// Reports the scrolled distance as a fraction of maxDistance, clamped to [0, 1]
fun RecyclerView.onCommonScrollListener(maxDistance: Int,block: (Float) -> Unit) {
    // A new listener is added on each call, and each keeps its own running total.
    addOnScrollListener(object : RecyclerView.OnScrollListener() {

        // scrolled is the running sum of dy since the listener was attached, and it is never
        // reset.
        var scrolled = 0
        override fun onScrolled(recyclerView: RecyclerView?, dx: Int, dy: Int) {
            scrolled += dy

            // Flooring at zero keeps scrolling back past the start from giving a negative sum.
            if (scrolled < 0) {
                scrolled = 0
            }

            // For example, with maxDistance 200, a sum of 50 gives 0.25, and a sum of 300 gives
            // 1.5, which is clamped to 1.
            var alpha = scrolled.toFloat() / maxDistance
            if (alpha >= 1) {
                alpha = 1.0f
            } else if (alpha < 0) {
                alpha = 0.0f
            }
            // block is called on every scroll event, even when the value has not changed.
            block(alpha)
        }
    })
}
