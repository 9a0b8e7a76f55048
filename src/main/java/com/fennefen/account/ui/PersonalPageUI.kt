/*
 * Builds the personal account page as an Anko view tree inside a ScrollView: a 220dp header with a
 * background image, the user's avatar, name and login hint, and a bar of three shortcuts, followed
 * by an order section and menu rows. The header views read PersonalPageViewModel.userInfoData
 * through bind(owner), so their content follows the loaded user resource. The header container is
 * enabled only once loading has completed with no user data. The private _LinearLayout helpers
 * each add one kind of cell or row to the layout they are called on, and each click handler starts
 * an activity directly, through a nullable Router service, through a route path, or as a web page.
 */
package com.fennefen.account.ui

import android.annotation.SuppressLint
import android.content.res.ColorStateList
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.support.v4.app.Fragment
import android.view.Gravity
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.ScrollView
import com.qmuiteam.qmui.widget.roundwidget.QMUIRoundButtonDrawable
import com.fennefen.account.R
import com.fennefen.account.ui.login.LoginActivity
import com.fennefen.account.ui.personinfo.PersonInfoActivity
import com.fennefen.basiclib.model.isCompleted
import com.fennefen.basiclib.util.lifecycle.bind
import com.fennefen.basicui.base.BaseUiComponent
import com.fennefen.basicui.ext.onThrottleFirstClick
import com.fennefen.basicui.ext.showImage
import com.fennefen.basicui.ext.showRoundImage
import com.fennefen.basicui.ext.trans2Visibility
import com.fennefen.core.getStringById
import com.fennefen.core.service.Router
import com.fennefen.core.service.WebParam
import org.jetbrains.anko.AnkoContext
import org.jetbrains.anko._LinearLayout
import org.jetbrains.anko.alignParentBottom
import org.jetbrains.anko.backgroundColor
import org.jetbrains.anko.centerVertically
import org.jetbrains.anko.dip
import org.jetbrains.anko.imageResource
import org.jetbrains.anko.imageView
import org.jetbrains.anko.linearLayout
import org.jetbrains.anko.matchParent
import org.jetbrains.anko.relativeLayout
import org.jetbrains.anko.rightOf
import org.jetbrains.anko.sameBottom
import org.jetbrains.anko.sameTop
import org.jetbrains.anko.scrollView
import org.jetbrains.anko.space
import org.jetbrains.anko.startActivity
import org.jetbrains.anko.textColor
import org.jetbrains.anko.textResource
import org.jetbrains.anko.textView
import org.jetbrains.anko.verticalLayout
import org.jetbrains.anko.view
import org.jetbrains.anko.wrapContent

/**
 * viewModel must expose userInfoData before createComponentView runs, since four separate bind
 * calls in the header read it while the tree is being built.
 */
class PersonalPageUI(var viewModel: PersonalPageViewModel) : BaseUiComponent<ScrollView, Fragment>() {

    /**
     * Local view ids used only for the RelativeLayout rules in the header (sameTop, rightOf,
     * sameBottom); they only need to be distinct among the siblings of that one relativeLayout.
     */
    private val idAvatar = 1
    private val idName = 2
    private val idHint = 3

    @SuppressLint("CheckResult")
    override fun AnkoContext<Fragment>.createComponentView(): ScrollView = scrollView {
        verticalLayout {
            // This grey fills every gap not covered by a child with its own background, such as
            // the 10dp spaces and the section label rows below.
            backgroundColor = Color.parseColor("#f5f5f5")
            relativeLayout {
                imageView {
                    scaleType = ImageView.ScaleType.CENTER_CROP
                    // The grey placeholder drawable is shown until the header picture loads.
                    showImage("http://www.watchmall.example/zt/wanbiaouser-top.jpg") {
                        it.placeholder(ColorDrawable(Color.parseColor("#737373")))
                    }
                }.lparams(matchParent, matchParent)

                // Avatar, name and login hint; tapping opens login while no user is signed in
                relativeLayout {
                    imageView {
                        id = idAvatar
                        // One drawable serves as both the initial picture and the error fallback
                        // for the avatar, so a failed or missing headpicUrl still shows a grey
                        // round shape.
                        val defaultDrawable = QMUIRoundButtonDrawable()
                        defaultDrawable.setBgData(
                            ColorStateList(
                                arrayOf(IntArray(0)),
                                intArrayOf(Color.parseColor("#737373"))
                            )
                        )
                        // Asks the drawable to derive its corner radius from its bounds instead of
                        // using a fixed radius, which keeps the shape matched to the 60dp size.
                        defaultDrawable.setIsRadiusAdjustBounds(true)
                        setImageDrawable(defaultDrawable)
                        viewModel.userInfoData.bind(owner) {
                            // A null user or a null headpicUrl falls through to the same error
                            // drawable.
                            showRoundImage(it?.data?.headpicUrl) { options ->
                                options.error(defaultDrawable)
                            }
                        }
                    }.lparams(dip(60), dip(60)) {
                        marginStart = dip(15)
                    }
                    textView {
                        id = idName
                        // This text is shown before the first bind callback and is also the
                        // fallback whenever the resource has no user name.
                        text = ctx.getString(R.string.account_sign_up_and_login)
                        textColor = Color.WHITE
                        textSize = 12f
                        viewModel.userInfoData.bind(owner) { resource ->
                            text = resource?.data?.name
                                ?: getStringById(R.string.account_sign_up_and_login)
                        }
                    }.lparams(wrapContent, wrapContent) {
                        // Aligning to the avatar's top here and the hint to its bottom stacks the
                        // two texts beside the 60dp avatar, each inset 10dp from its edge.
                        sameTop(idAvatar)
                        rightOf(idAvatar)
                        marginStart = dip(14)
                        topMargin = dip(10)
                    }
                    textView {
                        id = idHint
                        textResource = R.string.account_login_hint
                        textColor = Color.WHITE
                        textSize = 13f
                        // The hint is visible only while there is no user data, so it disappears
                        // once a signed-in user is loaded.
                        viewModel.userInfoData.bind(owner) { resource ->
                            visibility = (resource?.data == null).trans2Visibility()
                        }
                    }.lparams(wrapContent, wrapContent) {
                        rightOf(idAvatar)
                        sameBottom(idAvatar)
                        marginStart = dip(14)
                        bottomMargin = dip(10)
                    }
                    // Requires both a completed load and null data, so the container cannot be
                    // tapped while loading is still in progress, nor once a user is present; a
                    // disabled view does not deliver its click.
                    viewModel.userInfoData.bind(owner) { resource ->
                        isEnabled = resource.isCompleted() && resource?.data == null
                    }
                    onThrottleFirstClick {
                        owner.activity?.startActivity<LoginActivity>()
                    }
                }.lparams(wrapContent, wrapContent) {
                    centerVertically()
                }
                // Shortcut bar pinned to the bottom of the 220dp header, drawn over the lower part
                // of the background image.
                linearLayout {
                    orientation = LinearLayout.HORIZONTAL
                    addShortcut(
                        R.drawable.account_ic_edit,
                        R.string.account_person_info
                    ) {
                        PersonInfoActivity.startPersonInfoActivity(context)
                    }
                    // The 2dp spaces have no background, so the header image shows through between
                    // the translucent shortcut cells as thin separators.
                    space().lparams(dip(2), matchParent)
                    addShortcut(
                        R.drawable.account_address,
                        R.string.account_gains_address
                    ) {
                        // The safe call means the tap does nothing when no receiver address
                        // service is registered with Router.
                        Router.receiverAddressService?.startReceiverAddressListActivity(ctx)
                    }
                    space().lparams(dip(2), matchParent)
                    addShortcut(
                        R.drawable.account_ic_my_collections,
                        R.string.account_my_collections
                    ) {
                        Router.instance.build("/base/user/collect_goods_list")
                            .navigation()
                    }
                }.lparams(matchParent, dip(60)) {
                    alignParentBottom()
                }
            }.lparams(matchParent, dip(220))
            // Lower section beneath the header: the order label and entries, then the discounts
            // and service menu rows.
            linearLayout {
                orientation = LinearLayout.VERTICAL
                space().lparams(matchParent, dip(10))
                textView {
                    gravity = Gravity.CENTER_VERTICAL
                    setPadding(dip(15), 0, 0, 0)
                    backgroundColor = Color.parseColor("#ffffff")
                    textColor = Color.parseColor("#333333")
                    textSize = 13f
                    textResource = R.string.account_my_order
                }.lparams(matchParent, dip(30))
                addDivider()
                linearLayout {
                    orientation = LinearLayout.HORIZONTAL
                    backgroundColor = Color.WHITE
                    setPadding(dip(15), dip(10), dip(15), dip(10))
                    // Each entry passes its position from 0 to 3 to startOrderListActivity; the
                    // ratio only widens or narrows the icon, e.g. at density 3.0 the 90px icon
                    // height gives a width of (90 * 0.82).toInt() = 73px for the first entry and
                    // 111px for the last two.
                    addOrderEntry(R.drawable.account_ic_all_order, R.string.account_all_order, 0.82f) {
                        Router.orderService?.startOrderListActivity(ctx, 0)
                    }
                    addOrderEntry(R.drawable.account_ic_wait_to_pay, R.string.account_wait_to_pay, 1.0f) {
                        Router.orderService?.startOrderListActivity(ctx, 1)
                    }
                    addOrderEntry(R.drawable.account_ic_wait_to_send_out, R.string.account_wait_to_send_out, 1.24f) {
                        Router.orderService?.startOrderListActivity(ctx, 2)
                    }
                    addOrderEntry(R.drawable.account_already_send_out, R.string.account_already_send_out, 1.24f) {
                        Router.orderService?.startOrderListActivity(ctx, 3)
                    }
                }
                // No background is set here, so this label sits on the parent's #f5f5f5 grey,
                // unlike the white order label above.
                textView {
                    gravity = Gravity.CENTER_VERTICAL
                    setPadding(dip(15), 0, 0, 0)
                    textColor = Color.parseColor("#444444")
                    textSize = 13f
                    textResource = R.string.account_my_discounts
                }.lparams(matchParent, dip(27))
                addMenuRow(R.drawable.account_ic_coupon, R.string.account_discounts_card_manager) {
                    Router.couponService?.startCouponListActivity(ctx)
                }
                // A 10dp grey gap separates the discounts group from the service group.
                space().lparams(matchParent, dip(10))
                addMenuRow(R.drawable.account_ic_feed_back, R.string.account_feed_back) {
                    Router.feedbackService?.startFeedbackActivity()
                }
                addDivider()
                addMenuRow(R.drawable.account_ic_after_sale, R.string.account_after_sale_service) {
                    // Both web rows open a page with its title taken from the same string resource
                    // as the row label.
                    Router.webService?.startWebActivity(
                        WebParam(
                            "http://www.watchmall.example/shoubiao/sh.html",
                            title = getStringById(R.string.account_after_sale_service)
                        )
                    )
                }
                addDivider()
                addMenuRow(R.drawable.account_ic_about_us, R.string.account_about_us) {
                    Router.webService?.startWebActivity(
                        WebParam(
                            "http://www.watchmall.example/shoubiao/gywm.html",
                            title = getStringById(R.string.account_about_us)
                        )
                    )
                }
            }
        }
    }

    /**
     * The 15dp start margin matches the 15dp content padding of the rows, so the line starts under
     * the row content. dip(0.5f) is converted to whole pixels, e.g. 1px at density 2.0.
     */
    private fun _LinearLayout.addDivider() {
        view {
            backgroundColor = Color.parseColor("#dddddd")
        }.lparams(matchParent, dip(0.5f)) {
            marginStart = dip(15)
        }
    }

    /**
     * 个人信息 地址 收藏
     */
    private fun _LinearLayout.addShortcut(
        iconRes: Int,
        title: Int,
        onClick: (() -> Unit)? = null
    ) {
        // Weight 1 with zero width shares the bar's width equally among the three cells after the
        // two 2dp spaces are taken. The #99000000 background is translucent black, darkening the
        // header image behind each cell.
        linearLayout {
            orientation = LinearLayout.VERTICAL
            gravity = Gravity.CENTER
            backgroundColor = Color.parseColor("#99000000")
            imageView {
                imageResource = iconRes
            }.lparams(dip(20), dip(20))
            textView {
                textResource = title
                textColor = Color.parseColor("#ffffff")
                textSize = 12f
            }.lparams(wrapContent, wrapContent) {
                topMargin = dip(5)
            }
            // A null onClick still registers the handler, so the cell stays tappable but does
            // nothing.
            onThrottleFirstClick {
                onClick?.invoke()
            }
        }.lparams(0, matchParent, 1f)
    }

    /**
     * 我的订单
     */
    // ratio scales the icon width relative to its height
    private fun _LinearLayout.addOrderEntry(
        iconRes: Int,
        title: Int,
        ratio: Float = 1f,
        onClick: (() -> Unit)? = null
    ) {
        linearLayout {
            orientation = LinearLayout.VERTICAL
            gravity = Gravity.CENTER
            // The icon height is fixed at 30dp while its width is height times ratio, so icons
            // with different aspect ratios line up on one baseline.
            val imageSizeHeight = dip(30)
            imageView {
                imageResource = iconRes
                scaleType = ImageView.ScaleType.FIT_CENTER
            }.lparams((imageSizeHeight * ratio).toInt(), imageSizeHeight)
            textView {
                textResource = title
                textColor = Color.parseColor("#4e4c4c")
                textSize = 13f
            }.lparams(wrapContent, wrapContent) {
                topMargin = dip(5)
            }
            onThrottleFirstClick {
                onClick?.invoke()
            }
        }.lparams(0, matchParent, 1f)
    }

    /**
     * Unlike addShortcut and addOrderEntry, this row uses a plain setOnClickListener instead of
     * onThrottleFirstClick, and its lambda receives the clicked view.
     */
    private fun _LinearLayout.addMenuRow(
        iconRes: Int,
        title: Int,
        onClick: ((View) -> Unit)? = null
    ) {
        linearLayout {
            orientation = LinearLayout.HORIZONTAL
            gravity = Gravity.CENTER_VERTICAL
            backgroundColor = Color.WHITE
            // Top padding is 10dp and bottom padding 15dp inside a fixed 48dp height, so the icon
            // and text sit slightly above the row's centre.
            setPadding(dip(15), dip(10), dip(15), dip(15))
            imageView {
                imageResource = iconRes
            }.lparams(dip(20), dip(20))
            textView {
                textResource = title
                textColor = Color.parseColor("#333333")
                textSize = 13f
            }.lparams(wrapContent, wrapContent) {
                marginStart = dip(13)
            }
            setOnClickListener(onClick)
        }.lparams(matchParent, dip(48))
    }
}
