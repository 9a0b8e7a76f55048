/*
 * Builds one coupon card for a list adapter: a frame holds a background image and a percent-sized
 * relative layout. The text views in that layout follow the data LiveData through bind with
 * lifecycleOwner, so setting data.value refreshes the price, minimum spend, name and validity text
 * together. type picks the background and decides whether the use button is visible. isSelector
 * decides whether a tap on the whole inner layout, or only on that button, passes the current
 * coupon to onUseCouponAction.
 */
package com.fennefen.base.ui.coupon

import android.annotation.SuppressLint
import android.arch.lifecycle.MutableLiveData
import android.graphics.Color
import android.view.Gravity
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.RelativeLayout
import com.qmuiteam.qmui.alpha.QMUIAlphaButton
import com.qmuiteam.qmui.widget.roundwidget.QMUIRoundButtonDrawable
import com.fennefen.base.R
import com.fennefen.base.model.Coupon
import com.fennefen.basiclib.util.lifecycle.bind
import com.fennefen.basicui.base.BaseUiComponent
import com.fennefen.basicui.component.recyclerview.viewholder.IAdapterItemComponent
import com.fennefen.basicui.ext.onThrottleFirstClick
import com.fennefen.basicui.ext.trans2Visibility
import com.fennefen.basicui.widget.FrameContainerView
import org.jetbrains.anko.AnkoContext
import org.jetbrains.anko.backgroundDrawable
import org.jetbrains.anko.custom.ankoView
import org.jetbrains.anko.dip
import org.jetbrains.anko.imageResource
import org.jetbrains.anko.imageView
import org.jetbrains.anko.matchParent
import org.jetbrains.anko.percent.percentRelativeLayout
import org.jetbrains.anko.space
import org.jetbrains.anko.textColor
import org.jetbrains.anko.textView
import org.jetbrains.anko.wrapContent

/**
 * A type of 0 gets the active background and a visible use button; any other value gets the
 * overdue background, and the button's visibility comes from false through trans2Visibility.
 */
class CouponItemComponent(private val type: Int, private val isSelector: Boolean = false) :
    BaseUiComponent<FrameLayout, ViewGroup>(), IAdapterItemComponent<Coupon> {
    /**
     * Bound views read the coupon with safe calls, so a null value still renders, and string
     * templates show the word null, as in "￥null".
     */
    override val data: MutableLiveData<Coupon> = MutableLiveData()

    /**
     * Left null, a tap calls nothing; a tap also does nothing while data.value is null.
     */
    var onUseCouponAction: ((Coupon) -> Unit)? = null

    @SuppressLint("SetTextI18n")
    override fun AnkoContext<ViewGroup>.createComponentView(): FrameLayout =
        ankoView({ FrameContainerView(it).apply { aspectRatio = 2.3F } }, theme = 0) {
            imageView {
                // The image fills the whole frame, so the percent layout added after it draws on
                // top.
                imageResource = if (type == 0) R.drawable.base_bg_active_coupon else R.drawable.base_bg_overdue_coupon
            }.layoutParams = FrameLayout.LayoutParams(matchParent, matchParent)
            percentRelativeLayout {
                textView {
                    textColor = Color.parseColor("#222222")
                    textSize = 45F
                    data.bind(lifecycleOwner) { text = "￥${it?.price}" }
                }.lparams(wrapContent, wrapContent) {
                    // Horizontal percent margins scale with the layout's width and vertical ones
                    // with its height: on a 300px-wide, 130px-high layout, 0.06 gives 18px from
                    // the left and 0.15 gives about 20px from the top.
                    with(percentLayoutInfo) {
                        leftMarginPercent = 0.06F
                        topMarginPercent = 0.15F
                    }
                }
                textView {
                    textColor = Color.parseColor("#aaaaaa")
                    textSize = 14F
                    data.bind(lifecycleOwner) { text = "(满${it?.limitPrice}使用)" }
                }.lparams(wrapContent, wrapContent) {
                    with(percentLayoutInfo) {
                        leftMarginPercent = 0.06F
                        topMarginPercent = 0.5553F
                    }
                }
                textView {
                    textColor = Color.parseColor("#bbbbbb")
                    textSize = 12F
                    text = "全场商品可用"
                }.lparams(wrapContent, wrapContent) {
                    with(percentLayoutInfo) {
                        leftMarginPercent = 0.55F
                        topMarginPercent = 0.5151F
                    }
                }
                textView {
                    textColor = Color.parseColor("#bbbbbb")
                    textSize = 12F
                    data.bind(lifecycleOwner) { text = it?.name }
                }.lparams(wrapContent, wrapContent) {
                    with(percentLayoutInfo) {
                        leftMarginPercent = 0.55F
                        topMarginPercent = 0.34F
                    }
                }
                // Bottom row anchor: the use button and the validity text align to it
                space { id = 1362 }.lparams(matchParent, wrapContent) {
                    addRule(RelativeLayout.ALIGN_PARENT_BOTTOM)
                    with(percentLayoutInfo) {
                        heightPercent = 0.15F
                        bottomMarginPercent = 0.035F
                    }
                }
                // In selector mode no button is created, and the whole inner layout becomes the
                // throttled tap target.
                if (isSelector) {
                    this.onThrottleFirstClick {
                        data.value?.apply { onUseCouponAction?.invoke(this) }
                    }
                } else {
                    // Zero padding lets the percent width and the anchor's height alone set the
                    // button's size.
                    ankoView({ QMUIAlphaButton(it).apply { setPadding(0, 0, 0, 0) } }, theme = 0) {
                        text = "立即使用"
                        textSize = 12f
                        textColor = Color.WHITE
                        gravity = Gravity.CENTER
                        backgroundDrawable = QMUIRoundButtonDrawable().apply {
                            setIsRadiusAdjustBounds(false)
                            setCornerRadius(dip(1.7f).toFloat())
                            setColor(Color.parseColor("#333333"))
                        }
                        // The button keeps its place in the layout, but it only shows for type 0.
                        visibility = (type == 0).trans2Visibility()
                        onThrottleFirstClick { data.value?.apply { onUseCouponAction?.invoke(this) } }
                    }.lparams(wrapContent, wrapContent) {
                        // Aligning both the top and the bottom to the anchor gives the button
                        // exactly the anchor's height, and its width is 22.65% of the layout
                        // width.
                        addRule(RelativeLayout.ALIGN_PARENT_END)
                        addRule(RelativeLayout.ALIGN_TOP, 1362)
                        addRule(RelativeLayout.ALIGN_BOTTOM, 1362)
                        with(percentLayoutInfo) {
                            widthPercent = 0.2265F
                            rightMarginPercent = 0.06F
                        }
                    }
                }
                textView {
                    textColor = Color.parseColor("#bbbbbb")
                    textSize = 12F
                    gravity = Gravity.CENTER
                    // The effective and ineffective dates are printed exactly as the coupon holds
                    // them, with no formatting.
                    data.bind(lifecycleOwner) { text = "使用期限：${it?.effectiveDate} - ${it?.ineffectiveDate}" }
                }.lparams(wrapContent, wrapContent) {
                    with(percentLayoutInfo) {
                        leftMarginPercent = 0.06F
                    }
                    // Sharing the anchor's top and bottom keeps this text on the same row as the
                    // use button.
                    addRule(RelativeLayout.ALIGN_TOP, 1362)
                    addRule(RelativeLayout.ALIGN_BOTTOM, 1362)
                }
            }
            // The 15dp start and end margins inset the card from the list edges.
            layoutParams = ViewGroup.MarginLayoutParams(matchParent, wrapContent).apply {
                marginStart = dip(15)
                marginEnd = dip(15)
            }
        }
}
