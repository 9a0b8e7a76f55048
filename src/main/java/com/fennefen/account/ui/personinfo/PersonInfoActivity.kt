/*
 * Builds a profile screen in code with Anko: a top bar, then a scrolling grouped list whose rows
 * show fields of the user held by the view model's user LiveData. Each row binds to that one
 * LiveData, so every emission refreshes every row. Tapping the avatar opens a picker, and tapping
 * nickname, phone, WeChat or QQ opens a text input page. Each result goes to the view model, and
 * the operation it returns is bound to a dialog. The view model has to exist before the layout is
 * built, because every row binds to its LiveData while the layout is built. Logout calls the
 * account service and closes the screen, and outside callers start the screen through a
 * login-checking action chain.
 */
package com.fennefen.account.ui.personinfo

import android.annotation.SuppressLint
import android.arch.lifecycle.ViewModelProvider
import android.arch.lifecycle.ViewModelProviders
import android.content.Context
import android.content.Intent
import android.content.res.ColorStateList
import android.graphics.Color
import android.os.Bundle
import android.support.v7.app.AppCompatActivity
import android.text.InputType
import android.util.TypedValue
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager

import com.qmuiteam.qmui.util.QMUIResHelper
import com.qmuiteam.qmui.util.QMUIStatusBarHelper
import com.qmuiteam.qmui.widget.QMUITopBar
import com.qmuiteam.qmui.widget.grouplist.QMUICommonListItemView
import com.qmuiteam.qmui.widget.grouplist.QMUIGroupListView
import com.jalberel.libaction.chain.ActionCallback
import com.jalberel.libaction.chain.ActionQueue
import com.fennefen.basiclib.di.Injectable
import com.fennefen.basicui.ext.commonBackButton
import com.fennefen.basicui.ext.commonTitle
import com.fennefen.basicui.ext.createBindingDialog
import com.fennefen.basicui.ext.onThrottleFirstClick
import com.fennefen.basicui.ext.showRoundImage
import com.fennefen.basiclib.util.lifecycle.bind
import com.fennefen.core.service.Router
import com.fennefen.core.service.factory.LoginValid

import javax.inject.Inject

import org.jetbrains.anko._LinearLayout
import org.jetbrains.anko.backgroundColor
import org.jetbrains.anko.backgroundResource
import org.jetbrains.anko.custom.ankoView
import org.jetbrains.anko.dip
import org.jetbrains.anko.imageView
import org.jetbrains.anko.matchParent
import org.jetbrains.anko.scrollView
import org.jetbrains.anko.space
import org.jetbrains.anko.textColor
import org.jetbrains.anko.textView
import org.jetbrains.anko.verticalLayout
import org.jetbrains.anko.wrapContent

/**
 * onCreate reads factory, so injection must fill it before super.onCreate returns; a lateinit read
 * before that throws UninitializedPropertyAccessException.
 */
class PersonInfoActivity : AppCompatActivity(), Injectable {


    @SuppressLint("CheckResult")
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        QMUIStatusBarHelper.setStatusbarLightMode(this)
        window.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN)
        // This has to run before user() is read and before the layout is built, since every row
        // below uses viewModel or its LiveData.
        viewModel = ViewModelProviders.of(this, factory).get(PersonInfoViewModel::class.java)
        // A single LiveData instance is shared by all rows, so one user update redraws id, avatar,
        // nickname and contact rows together.
        val userLiveData = viewModel.user()
        verticalLayout {
            backgroundColor = Color.parseColor("#f3f5f9")
            ankoView({ QMUITopBar(it) }, 0) {
                QMUIStatusBarHelper.getStatusbarHeight(context)
                val topBarHeight = QMUIResHelper.getAttrDimen(context, com.fennefen.basicui.R.attr.qmui_topbar_height)
                // The bar height comes from a theme attribute rather than a fixed size, so it
                // follows the theme used by the app.
                layoutParams = ViewGroup.MarginLayoutParams(matchParent, topBarHeight)
                commonBackButton()
                commonTitle { text = "个人信息" }
            }
            scrollView {
                ankoView({ QMUIGroupListView(it) }, 0) {
                    // The id row has no accessory and an empty click listener; its detail text is
                    // null until user data with an id arrives.
                    QMUIGroupListView.newSection(context).addItemView(createItemView("id").apply {
                        userLiveData.bind(this@PersonInfoActivity) { resource ->
                            setDetailText(resource?.data?.id?.toString())
                        }
                    }, View.OnClickListener { }).addTo(this)
                    // This uses QMUI's six-argument createItemView: no icon, empty detail,
                    // horizontal layout, a custom accessory and a row height of 70dp, which leaves
                    // room for the 45dp avatar.
                    QMUIGroupListView.newSection(context).addItemView(createItemView(null, "头像", "", QMUICommonListItemView.HORIZONTAL, QMUICommonListItemView.ACCESSORY_TYPE_CUSTOM, dip(70)).apply {
                        // The custom accessory lays out, left to right, the 45dp avatar, a 10dp
                        // gap and the standard list chevron, centred vertically.
                        addAccessoryCustomView(_LinearLayout(context).apply {
                            setGravity(Gravity.CENTER_VERTICAL)
                            imageView {
                                // Rounded grey background used for the avatar
                                val avatarBackground = com.qmuiteam.qmui.widget.roundwidget.QMUIRoundButtonDrawable().apply {
                                    // A ColorStateList with a single empty state set matches every
                                    // view state, so the grey fill stays the same when the view is
                                    // pressed or disabled.
                                    setBgData(ColorStateList(arrayOf(intArrayOf()), intArrayOf(Color.parseColor("#737373"))))
                                    // With radius adjusted to bounds, the corner radius is half
                                    // the shorter side; on the 45dp by 45dp view this gives a
                                    // circle.
                                    setIsRadiusAdjustBounds(true)
                                }
                                // Each emission shows the user's avatar, with the grey background
                                // drawable as placeholder and fallback.
                                userLiveData.bind(this@PersonInfoActivity) { resource ->
                                    showRoundImage(resource?.data?.headpicUrl) { it.placeholder(avatarBackground).error(avatarBackground) }
                                }
                                layoutParams = ViewGroup.LayoutParams(dip(45), dip(45))
                            }
                            space().lparams(width = dip(10), height = wrapContent)
                            imageView {
                                setImageDrawable(QMUIResHelper.getAttrDrawable(context, com.qmuiteam.qmui.R.attr.qmui_common_list_item_chevron))
                            }
                        })
                    }, View.OnClickListener {
                        // If Router.picker is null the tap does nothing; from the returned paths
                        // only the first is uploaded, and an empty list does nothing.
                        Router.picker?.showPicker(1) { paths ->
                            paths.firstOrNull()?.let { path ->
                                this@PersonInfoActivity.createBindingDialog()
                                    .bind(viewModel.updateAvatar(path))?.show()
                            }
                        }
                    }).addTo(this)
                    QMUIGroupListView.newSection(context).addItemView(createItemView("昵称").apply {
                        setAccessoryType(QMUICommonListItemView.ACCESSORY_TYPE_CHEVRON)
                        userLiveData.bind(this@PersonInfoActivity) { resource ->
                            setDetailText(resource?.data?.name)
                        }
                    }, View.OnClickListener {
                        // The value is read when the row is tapped, not when it was built, so the
                        // input page starts from the latest emitted name; it is null before any
                        // data arrives.
                        val name = userLiveData.value?.data?.name
                        startInput(name, "请输入昵称", "昵称", "name")
                    }).addTo(this)
                    QMUIGroupListView.newSection(context).addItemView(createItemView("手机号").apply {
                        setAccessoryType(QMUICommonListItemView.ACCESSORY_TYPE_CHEVRON)
                        userLiveData.bind(this@PersonInfoActivity) { resource ->
                            setDetailText(resource?.data?.phone)
                        }
                    }, View.OnClickListener {
                        val phone = userLiveData.value?.data?.phone
                        // Phone and QQ pass TYPE_CLASS_NUMBER so the input page shows a numeric
                        // keyboard, while nickname and WeChat keep the default text type.
                        startInput(phone, "请输入手机号", "手机号", "phone", InputType.TYPE_CLASS_NUMBER)
                    }).addItemView(createItemView("微信号").apply {
                        setAccessoryType(QMUICommonListItemView.ACCESSORY_TYPE_CHEVRON)
                        userLiveData.bind(this@PersonInfoActivity) { resource ->
                            setDetailText(resource?.data?.wechat)
                        }
                    }, View.OnClickListener {
                        val wechat = userLiveData.value?.data?.wechat
                        startInput(wechat, "请输入微信号", "微信号", "wechat")
                    }).addItemView(createItemView("QQ号").apply {
                        setAccessoryType(QMUICommonListItemView.ACCESSORY_TYPE_CHEVRON)
                        userLiveData.bind(this@PersonInfoActivity) { resource ->
                            setDetailText(resource?.data?.qq)
                        }
                    }, View.OnClickListener {
                        val qq = userLiveData.value?.data?.qq
                        startInput(qq, "请输入QQ号", "QQ号", "qq", InputType.TYPE_CLASS_NUMBER)
                    }).addTo(this)
                    QMUIGroupListView.newSection(context).addTo(this)
                    textView {
                        // The text size is read in pixels and set with COMPLEX_UNIT_PX, so it
                        // matches the QMUI list title size without being scaled a second time.
                        setTextSize(TypedValue.COMPLEX_UNIT_PX, resources.getDimensionPixelSize(com.qmuiteam.qmui.R.dimen.list_item_textSize_title_style_vertical).toFloat())
                        backgroundResource = com.qmuiteam.qmui.R.drawable.qmui_s_list_item_bg_with_border_double
                        textColor = QMUIResHelper.getAttrColor(context, com.qmuiteam.qmui.R.attr.qmui_config_color_red)
                        text = "退出登录"
                        gravity = Gravity.CENTER
                        layoutParams = ViewGroup.MarginLayoutParams(matchParent, QMUIResHelper.getAttrDimen(context, com.qmuiteam.qmui.R.attr.qmui_list_item_height))
                        onThrottleFirstClick {
                            // Logout runs before finish(), so the account state is cleared before
                            // this screen goes away.
                            Router.accountService.loginOut()
                            finish()
                        }
                    }
                }
            }
        }
    }

    /**
     * Every step is a safe call, so if textInputService is null or any builder step returns null,
     * the chain stops and no page opens; a null currentValue starts the field empty.
     */
    private fun startInput(currentValue: String?, inputHint: String, pageTitle: String, requestKey: String, inputType: Int = InputType.TYPE_CLASS_TEXT) {
        Router.textInputService?.createTextInputStarter()
            ?.setInputHint(inputHint)
            ?.setEditable(true)
            ?.setDefaultInputContent(currentValue ?: "")
            ?.setPageTitle(pageTitle)
            ?.setKeyboardInputType(inputType)
            ?.setResultListener {
                // Each result is sent under the field key given by the caller ("name", "phone",
                // "wechat" or "qq"). The dialog is shown only when bind returns non-null.
                this@PersonInfoActivity.createBindingDialog().bind(viewModel.update(requestKey, it))?.show()
            }?.start()
    }

    /**
     * This is a lateinit field set by injection, not in this class; ViewModelProviders uses it to
     * build PersonInfoViewModel.
     */
    @Inject
    lateinit var factory: ViewModelProvider.Factory
    /**
     * It is assigned at the start of onCreate, and the click handlers and result listeners read it
     * later.
     */
    private lateinit var viewModel: PersonInfoViewModel

    companion object {
        fun startPersonInfoActivity(context: Context) {
            // The start intent is wrapped in an ActionCallback and chained with LoginValid, so callers
            // go through this chain instead of starting the activity directly.
            ActionQueue.getInstance().withAction(ActionCallback {
                // Runs only when the queue reaches this callback after the LoginValid step, so the
                // activity opens only if that step lets the chain continue.
                context.startActivity(Intent(context, PersonInfoActivity::class.java))
            }).addStep(LoginValid()).next()
        }
    }

    /**
     * Overrides the host property declared by a supertype with the fixed value account.
     */
    override val host: String = "account"

}
