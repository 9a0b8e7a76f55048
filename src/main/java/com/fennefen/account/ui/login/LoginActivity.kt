/*
 * Shows a sign-in screen with a phone number and SMS code, plus QQ and WeChat sign-in, with the
 * whole layout built in code using Anko and QMUI widgets. The send-code button asks LoginViewModel
 * for a code. On success it runs a 60-tick countdown that reads the remaining time from that same
 * LiveData. Platform buttons first get a user from Router.socialService and then hand it to the
 * model. Both the phone path and the platform path end in signIn(LiveData), which binds a dialog
 * and a second binder that sets RESULT_OK and finishes.
 */
package com.fennefen.account.ui.login

import android.annotation.SuppressLint
import android.app.Activity
import android.arch.lifecycle.LiveData
import android.arch.lifecycle.ViewModelProvider
import android.arch.lifecycle.ViewModelProviders
import android.content.Intent
import android.graphics.Color
import android.os.Bundle
import android.os.SystemClock
import android.support.v7.app.AppCompatActivity
import android.view.Gravity
import android.view.ViewGroup
import android.widget.EditText
import android.widget.LinearLayout
import android.widget.TextView

import io.reactivex.Observable

import com.alibaba.android.arouter.facade.annotation.Route
import com.qmuiteam.qmui.util.QMUIResHelper
import com.qmuiteam.qmui.util.QMUIStatusBarHelper
import com.qmuiteam.qmui.widget.QMUITopBar
import com.qmuiteam.qmui.widget.roundwidget.QMUIRoundButton
import com.fennefen.account.R
import com.fennefen.account.model.SmsStatus
import com.fennefen.basiclib.di.Injectable
import com.fennefen.basiclib.model.Resource
import com.fennefen.basiclib.model.isCompleted
import com.fennefen.basiclib.model.isError
import com.fennefen.basiclib.model.isLoading
import com.fennefen.basiclib.model.isSuccess
import com.fennefen.basiclib.util.lifecycle.bind
import com.fennefen.basiclib.util.lifecycle.createResourceBinder
import com.fennefen.basiclib.util.lifecycle.rxjava.applySchedulers
import com.fennefen.basiclib.util.lifecycle.rxjava.bindLifeCycle
import com.fennefen.basicui.ext.commonBackButton
import com.fennefen.basicui.ext.createBindingDialog
import com.fennefen.basicui.ext.createErrorDialog
import com.fennefen.basicui.ext.onThrottleFirstClick
import com.fennefen.basicui.ext.show
import com.fennefen.core.model.User
import com.fennefen.core.service.Platform
import com.fennefen.core.service.Router

import java.util.concurrent.TimeUnit

import javax.inject.Inject

import org.jetbrains.anko.backgroundColor
import org.jetbrains.anko.backgroundDrawable
import org.jetbrains.anko.backgroundResource
import org.jetbrains.anko.custom.ankoView
import org.jetbrains.anko.dip
import org.jetbrains.anko.editText
import org.jetbrains.anko.frameLayout
import org.jetbrains.anko.hintTextColor
import org.jetbrains.anko.linearLayout
import org.jetbrains.anko.matchParent
import org.jetbrains.anko.singleLine
import org.jetbrains.anko.space
import org.jetbrains.anko.textColor
import org.jetbrains.anko.textView
import org.jetbrains.anko.toast
import org.jetbrains.anko.verticalLayout
import org.jetbrains.anko.view
import org.jetbrains.anko.wrapContent

/**
 * ARouter registers this activity under the path "/account/login", so other modules can open it by
 * that path rather than by class.
 */
@Route(path = "/account/login")
class LoginActivity : AppCompatActivity(), Injectable {
    @Inject
    lateinit var modelFactory: ViewModelProvider.Factory

    /**
     * AppCompatActivity has no host property, so this override comes from Injectable and always
     * returns the fixed value "account".
     */
    override val host: String
        get() = "account"

    /**
     * modelFactory is lateinit and filled by injection. The model is taken from this activity's
     * store lazily, on first access from a click handler, instead of at construction.
     */
    private val loginViewModel by lazy {
        ViewModelProviders.of(this, modelFactory).get(LoginViewModel::class.java)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Puts the status bar in light mode so its icons stay readable over the light top bar and
        // white content below it.
        QMUIStatusBarHelper.setStatusbarLightMode(this)
        verticalLayout {
            ankoView({ QMUITopBar(it) }, 0) {
                QMUIStatusBarHelper.getStatusbarHeight(context)
                // top bar sized by the qmui_topbar_height theme attribute
                layoutParams = ViewGroup.MarginLayoutParams(matchParent,
                        QMUIResHelper.getAttrDimen(context, com.fennefen.basicui.R.attr.qmui_topbar_height))
                commonBackButton(null, R.drawable.ic_close, dip(22))
                setBackgroundDividerEnabled(false)
            }
            // The white column with 22dp side padding holds every form row, stacked in the order
            // they are built below.
            verticalLayout {
                backgroundColor = Color.WHITE
                setPadding(dip(22), 0, dip(22), 0)
                textView {
                    text = "您好，请注册登录"
                    textSize = 30f
                    textColor = Color.parseColor("#333333")
                }.lparams {
                    width = matchParent
                    height = wrapContent
                    topMargin = dip(12)
                }
                textView {
                    text = "欢迎来到示例商城，登录享好礼"
                    textSize = 16f
                    textColor = Color.parseColor("#333333")
                }.lparams {
                    width = matchParent
                    height = wrapContent
                    topMargin = dip(20)
                }
                // Kept as a val so that both click handlers read the phone text at click time, not
                // at build time.
                val phoneField = editText {
                    setPadding(dip(10), dip(20), dip(10), dip(20))
                    hint = "请输入手机号码"
                    hintTextColor = Color.parseColor("#cccccc")
                    textColor = Color.parseColor("#333333")
                    textSize = 16f
                    singleLine = true
                    backgroundDrawable = null
                }.lparams {
                    width = matchParent
                    height = wrapContent
                    topMargin = dip(20)
                }
                view {
                    backgroundColor = Color.parseColor("#cccccc")
                }.lparams {
                    width = LinearLayout.LayoutParams.MATCH_PARENT
                    height = dip(0.5f)
                }
                // Declared as a nullable var because it is assigned inside the nested row builder.
                // That builder runs during onCreate, so the field is set before any click handler
                // can read it.
                var codeField: EditText? = null
                linearLayout {
                    gravity = Gravity.CENTER_VERTICAL
                    codeField = editText {
                        setPadding(dip(10), dip(20), dip(10), dip(20))
                        hint = "请输入验证码"
                        hintTextColor = Color.parseColor("#cccccc")
                        textColor = Color.parseColor("#333333")
                        textSize = 16f
                        singleLine = true
                        backgroundDrawable = null
                    }.lparams {
                        // A width of 0 with weight 1 lets the code field take whatever width is
                        // left after the 100dp button and its 10dp end margin.
                        width = 0
                        height = wrapContent
                        weight = 1f
                    }
                    ankoView({ com.qmuiteam.qmui.alpha.QMUIAlphaButton(it).apply { setPadding(0, 0, 0, 0) } }, 0) {
                        backgroundColor = Color.parseColor("#333333")
                        text = "获取验证码"
                        textColor = Color.WHITE
                        textSize = 14f
                        onThrottleFirstClick {
                            // Each press reads the phone text and gets a fresh LiveData from the
                            // model, then binds an observer to it with this activity as the owner.
                            val sendCodeLiveData = loginViewModel.sendSmsCode(phoneField.text.toString())
                            sendCodeLiveData.bind(this@LoginActivity) { sendRes ->
                                when {
                                    sendRes.isSuccess() -> {
                                        toast("发送验证码成功")
                                        // The countdown gets the same LiveData, so each tick can
                                        // read the remaining time from the latest SmsStatus rather
                                        // than counting on its own.
                                        countDownSmsAuthCode(this@ankoView, sendCodeLiveData)
                                    }
                                    sendRes.isLoading() -> {
                                        // The receiver here is the button itself, so this replaces
                                        // its own label while the request is in flight.
                                        text = "正在发送中"
                                    }
                                    sendRes.isError() -> {
                                        createErrorDialog {
                                            setTipWord(sendRes?.optMessage())
                                        }.show(this@LoginActivity)
                                    }
                                }
                                // The button is enabled only when the resource counts as completed
                                // and hasSend is not true. A null resource or null data counts as
                                // hasSend false. For example, a completed result with hasSend =
                                // true leaves it disabled until the countdown's completion
                                // re-enables it.
                                isEnabled = !(sendRes?.data?.hasSend ?: false) and sendRes.isCompleted()
                            }
                        }
                    }.lparams {
                        width = dip(100)
                        height = dip(30)
                        marginEnd = dip(10)
                    }
                }.lparams {
                    width = matchParent
                    topMargin = dip(20)
                }
                view {
                    backgroundColor = Color.parseColor("#cccccc")
                }.lparams {
                    width = LinearLayout.LayoutParams.MATCH_PARENT
                    height = dip(0.5f)
                }

                ankoView({ com.qmuiteam.qmui.alpha.QMUIAlphaButton(it).apply { setPadding(0, 0, 0, 0) } }, 0) {
                    backgroundColor = Color.parseColor("#333333")
                    text = "登录"
                    textColor = Color.WHITE
                    textSize = 14f
                    onThrottleFirstClick {
                        // Both texts are read at the moment of the click and handed to signIn,
                        // which forwards them to the model.
                        signIn(phoneField.text.toString(), codeField?.text.toString())
                    }
                }.lparams {
                    width = matchParent
                    height = dip(48)
                    topMargin = dip(36)
                }
                // The frame overlays a 0.5dp rule and a label. The rule is vertically centered and
                // the label fully centered, so the label sits over the middle of the line, inset
                // 75dp on each side.
                frameLayout {
                    view {
                        backgroundColor = Color.parseColor("#cccccc")
                    }.lparams {
                        width = LinearLayout.LayoutParams.MATCH_PARENT
                        height = dip(0.5f)
                        gravity = Gravity.CENTER_VERTICAL
                    }
                    textView {
                        text = "其他登录方式"
                        textColor = Color.parseColor("#999999")
                        textSize = 11f
                    }.lparams {
                        width = wrapContent
                        height = wrapContent
                        gravity = Gravity.CENTER
                    }
                }.lparams {
                    width = LinearLayout.LayoutParams.MATCH_PARENT
                    height = wrapContent
                    topMargin = dip(35)
                    marginStart = dip(75)
                    marginEnd = dip(75)
                }
                linearLayout {
                    gravity = Gravity.CENTER
                    ankoView({ QMUIRoundButton(it).apply { setPadding(0, 0, 0, 0) } }, 0) {
                        backgroundResource = R.drawable.account_ic_qq
                        onThrottleFirstClick {
                            signInWithPlatform(Platform.QQ)
                        }
                    }.lparams {
                        width = dip(35)
                        height = dip(35)
                    }
                    // Leaves a 75dp gap between the two 35dp platform icons, which are centered
                    // together in the row.
                    space().lparams { width = dip(75) }
                    ankoView({ QMUIRoundButton(it).apply { setPadding(0, 0, 0, 0) } }, 0) {
                        backgroundResource = R.drawable.account_ic_wechat
                        onThrottleFirstClick {
                            signInWithPlatform(Platform.WEIXIN)
                        }
                    }.lparams {
                        width = dip(35)
                        height = dip(35)
                    }
                }.lparams {
                    width = matchParent
                    height = wrapContent
                    topMargin = dip(15)
                }
            }
        }
    }

    /**
     * Forwards every activity result to the router service, so a platform auth started with
     * signInWithPlatform(this, ...) can get its callback. Nothing is forwarded when no service
     * exists.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        Router.socialService?.onActivityResult(this, requestCode, resultCode, data)
    }

    private fun signIn(phone: String?, authCode: String?) {
        // The model's login LiveData passes through also unchanged into the LiveData overload, so
        // phone sign-in and platform sign-in share one ending.
        loginViewModel.login(phone, authCode)
                .also { signIn(it) }
    }

    private fun signInWithPlatform(platform: Platform) {
        // When socialService is null, the whole safe-call chain stops at once and the click does
        // nothing.
        Router.socialService?.signInWithPlatform(this, platform)
                ?.createResourceBinder()
                ?.withObserveError(false)
                ?.withBindJustOnce(true)
                ?.withLifecycleOwner(this)
                ?.bind { user ->
                    if (user != null) {
                        // A null channel is sent as an empty string, and the user from the
                        // platform step is passed along with it.
                        val liveData = loginViewModel.loginWithPlatform(user.channel ?: "", user)
                        signIn(liveData)
                    }
                }
    }

    /**
     * Two binders observe the same LiveData: a dialog bound with withObserverSuccess(false), then
     * a return binder set up like the platform one. The return block ignores its value and,
     * whenever the binder calls it, sets RESULT_OK and finishes. That result only reaches a caller
     * that started this screen for a result.
     */
    private fun signIn(liveData: LiveData<Resource<User>>) {
        //绑定对话框
        createBindingDialog()
                .withObserverSuccess(false)
                .bind(liveData)
        //绑定返回
        liveData.createResourceBinder()
                .withObserveError(false)
                .withBindJustOnce(true)
                .withLifecycleOwner(this)
                .bind {
                    setResult(Activity.RESULT_OK)
                    finish()
                }
    }

    @SuppressLint("SetTextI18n")
    private fun countDownSmsAuthCode(button: TextView, smsStatus: LiveData<Resource<SmsStatus>>) {
        // interval emits its first tick after one second and take(60) stops it after 60 ticks, so
        // the countdown ends about a minute after a successful send. bindLifeCycle ties the stream
        // to this activity.
        Observable.interval(1L, TimeUnit.SECONDS).take(60L)
                .applySchedulers()
                .bindLifeCycle(this)
                .doOnComplete {
                    // Completion is what re-enables the button after a send that left it disabled,
                    // and it sets a shorter label than the initial one.
                    button.isEnabled = true
                    button.text = "验证码"
                }
                .subscribe {
                    // If the LiveData has no value or no data, the tick is skipped and the
                    // previous label stays. Otherwise the number comes from leftTime at the
                    // current uptime, so a leftTime of 42 shows "42秒" whatever the tick count is.
                    smsStatus.value?.data?.let { status ->
                        val leftTime = status.leftTime(SystemClock.uptimeMillis())
                        button.text = leftTime.toString() + "秒"
                    }
                }
    }
}
