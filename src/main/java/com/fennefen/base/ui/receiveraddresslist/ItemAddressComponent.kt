/*
 * Builds, with Anko, the view for one receiver address row and keeps it in step with the Address
 * held in data. Each text and state widget subscribes to data through bindOptional, so posting a
 * new value redraws the contact, tag, region, phone, default badge and checkbox. Click handlers
 * read data.value at click time and pass it to whichever callback the owner has set, so an unset
 * callback or a null value makes the click do nothing. Edit opens PostReceiverAddressActivity with
 * the address, and isSelectMode decides whether a delete button is built at all.
 */
package com.fennefen.base.ui.receiveraddresslist

import android.arch.lifecycle.MutableLiveData
import android.graphics.Color
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import com.blankj.utilcode.util.SpanUtils
import com.fennefen.base.R
import com.fennefen.basicui.base.BaseUiComponent
import com.fennefen.basicui.component.recyclerview.viewholder.IAdapterItemComponent
import com.fennefen.basicui.ext.expandViewTouchDelegate
import com.fennefen.basicui.ext.onThrottleFirstClick
import com.fennefen.basicui.ext.trans2Visibility
import com.fennefen.basiclib.util.lifecycle.bindOptional
import com.fennefen.core.service.Address
import org.jetbrains.anko.AnkoContext
import org.jetbrains.anko.backgroundColor
import org.jetbrains.anko.dip
import org.jetbrains.anko.imageResource
import org.jetbrains.anko.imageView
import org.jetbrains.anko.intentFor
import org.jetbrains.anko.linearLayout
import org.jetbrains.anko.matchParent
import org.jetbrains.anko.padding
import org.jetbrains.anko.sdk25.coroutines.onClick
import org.jetbrains.anko.space
import org.jetbrains.anko.textColor
import org.jetbrains.anko.textView
import org.jetbrains.anko.verticalLayout
import org.jetbrains.anko.view
import org.jetbrains.anko.wrapContent

/**
 * isSelectMode is read only while the view is being built, so switching modes needs a new
 * component.
 */
class ItemAddressComponent(private val isSelectMode: Boolean = false) :
    BaseUiComponent<LinearLayout, ViewGroup>(),
    IAdapterItemComponent<Address> {

    /**
     * The single source for every bound widget; a null value shows empty texts, a hidden badge and
     * an unchecked box.
     */
    override val data: MutableLiveData<Address> = MutableLiveData()
    /**
     * These callbacks are read on each click rather than captured at build time, so the owner may
     * assign them after the view exists.
     */
    var deleteAction: ((data: Address) -> Unit)? = null
    var onItemClickAction: ((data: Address) -> Unit)? = null
    var setDefaultAction: ((data: Address) -> Unit)? = null

    override fun AnkoContext<ViewGroup>.createComponentView(): LinearLayout {
        return verticalLayout {
            backgroundColor = Color.WHITE
            // A tap anywhere on the row goes through the throttled click and reaches
            // onItemClickAction with the current address.
            onThrottleFirstClick { data.value?.let { onItemClickAction?.invoke(it) } }

            linearLayout {

                gravity = Gravity.CENTER_VERTICAL
                textView {
                    textSize = 12f
                    textColor = Color.parseColor("#333333")
                    data.bindOptional(context) {
                        // The tag is appended after a 17dp gap only when it is non-null, so
                        // contact "Li" with tag "home" renders as "Li", a gap, then "home". A null
                        // contact renders as an empty start.
                        text = SpanUtils()
                            .append(it?.contact ?: "")
                            .apply {
                                it?.tag?.let {
                                    appendSpace(dip(17))
                                    append(it)
                                }
                            }
                            .create()
                    }
                }
                textView {
                    textSize = 11f
                    textColor = Color.WHITE
                    text = "默认地址"
                    backgroundColor = Color.parseColor("#333333")
                    padding = dip(2)
                    data.bindOptional(context) {
                        // The badge shows only when mark is exactly "1". A null address or
                        // any other value hides it.
                        visibility = (it?.mark == "1").trans2Visibility()
                    }
                }.lparams {
                    marginStart = dip(20)
                }
            }.lparams(wrapContent, wrapContent) {
                topMargin = dip(10)
                marginStart = dip(15)
                marginEnd = dip(10)
            }

            textView {
                textSize = 12f
                textColor = Color.parseColor("#333333")
                data.bindOptional(context) {
                    text = SpanUtils()
                        .apply {
                            // Province is captured before the nested lets shadow it, so the city
                            // can be compared against it. For province "X", city "X", district
                            // "Y", the text is "X", a gap, then "Y", with each shown part followed
                            // by a 10dp space.
                            val province = it?.province
                            province?.let {
                                append(it).appendSpace(dip(10))
                            }
                            it?.city?.let {
                                if (it != province) {
                                    append(it).appendSpace(dip(10))
                                }
                            }
                            it?.district?.let {
                                append(it).appendSpace(dip(10))
                            }
                        }
                        .create()
                }
            }.lparams(matchParent, wrapContent) {
                topMargin = dip(10)
                marginStart = dip(15)
                marginEnd = dip(10)
            }
            textView {
                textSize = 12f
                textColor = Color.parseColor("#333333")
                data.bindOptional(context) {
                    text = SpanUtils()
                        .apply {
                            // A null phone or null address leaves this line as empty text.
                            // Otherwise the number is followed by a trailing 10dp space.
                            it?.phone?.let {
                                append(it).appendSpace(dip(10))
                            }
                        }
                        .create()
                }
            }.lparams(matchParent, wrapContent) {
                topMargin = dip(10)
                marginStart = dip(15)
                marginEnd = dip(10)
            }

            view {
                backgroundColor = Color.parseColor("#dddddd")
            }.lparams(matchParent, dip(0.5f)) {
                marginStart = dip(0)
                topMargin = dip(10)
            }

            linearLayout {
                setPadding(dip(15), dip(7), dip(0), dip(7))
                gravity = Gravity.CENTER_VERTICAL
                // Both the label and the checkbox use this one listener, so tapping either one
                // triggers setDefaultAction.
                val listener = View.OnClickListener {
                    data.value?.let { setDefaultAction?.invoke(it) }
                }
                textView {
                    textSize = 14f
                    textColor = Color.parseColor("#333333")
                    text = "设为默认地址"
                    setOnClickListener(listener)
                }
                imageView {
                    imageResource = R.drawable.base_selector_checkbox
                    // 增加子 view 的点击范围
                    expandViewTouchDelegate(dip(20), dip(20), dip(20), dip(20))
                    data.bindOptional(context) {
                        // The checkbox uses the same mark == "1" rule as the badge, so the two
                        // always agree.
                        isSelected = it?.mark == "1"
                    }
                    setOnClickListener(listener)
                }.lparams(dip(18), dip(18)) {
                    marginStart = dip(10)
                }

                // The weight of 1 lets this space absorb the leftover width, which pushes edit and
                // delete to the right end.
                space().lparams(0, matchParent, 1f)

                textView {
                    textSize = 14f
                    textColor = Color.parseColor("#333333")
                    setPadding(dip(20), dip(5), dip(20), dip(5))
                    text = "编辑"
                    onClick {
                        // This passes the current address, which may be null, under the extra key
                        // "javaClass". The opened activity must read it under that same key.
                        val intent = intentFor<PostReceiverAddressActivity>("javaClass" to data.value)
                        ctx.startActivity(intent)
                    }
                }.lparams(wrapContent, wrapContent)
                // In select mode no delete view is created, so deleteAction is never invoked.
                if (!isSelectMode) {
                    textView {
                        textSize = 14f
                        textColor = Color.parseColor("#333333")
                        setPadding(dip(20), dip(5), dip(20), dip(5))
                        text = "删除"
                        onClick { data.value?.let { deleteAction?.invoke(it) } }
                    }.lparams(wrapContent, wrapContent)
                }
            }
        }.apply {
            // This is applied to the finished root so the row fills its parent's width and wraps
            // its content's height.
            layoutParams = LinearLayout.LayoutParams(matchParent, wrapContent)
        }
    }
}
