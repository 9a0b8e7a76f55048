/*
 * Opens the customer-service chat and keeps the chat SDK's user profile in step with the app's
 * sign-in state. startServiceActivity queues an action together with a LoginValid step. The action
 * binds the current user data to a dialog, sends that user's profile to Unicorn, converts the
 * app's consult source into the SDK type and opens the chat. enterServiceInMainActivity reacts to
 * the chat notification extra on a launching intent. onUserSignIn and onUserSignOff push or clear
 * the SDK-side user.
 */
package com.fennefen.sdk.service

import android.content.Context
import android.content.Intent
import android.support.v7.app.AppCompatActivity
import com.alibaba.android.arouter.facade.annotation.Route
import com.google.gson.Gson
import com.qiyukf.unicorn.api.ConsultSource
import com.qiyukf.unicorn.api.RequestCallback
import com.qiyukf.unicorn.api.Unicorn
import com.qiyukf.unicorn.api.YSFUserInfo
import com.jalberel.libaction.chain.ActionCallback
import com.jalberel.libaction.chain.ActionQueue
import com.fennefen.basiclib.util.json.toJsonString
import com.fennefen.basiclib.util.lifecycle.createResourceBinder
import com.fennefen.basicui.ext.createBindingDialog
import com.fennefen.core.getStringById
import com.fennefen.core.model.ConsultSource as ShareContent
import com.fennefen.core.model.User
import com.fennefen.core.service.ISaleServiceService
import com.fennefen.core.service.Router
import com.fennefen.core.service.factory.LoginValid
import com.fennefen.sdk.R
import timber.log.Timber

/**
 * 客服
 */
@Route(path = "/sdk/sale_service")
class SaleService : ISaleServiceService {

    override fun init(context: Context?) {
    }

    /**
     * Returns the same extra key that enterServiceInMainActivity looks for on the intent.
     */
    override fun getGoToSaleParamKey(): String = "com.netease.nim.EXTRA.NOTIFY_CONTENT.UNICORN"

    override fun enterServiceInMainActivity(activity: AppCompatActivity): Boolean {
        // The result tells the caller whether the chat was opened for a notification.
        val hasExtra = activity.intent.hasExtra("com.netease.nim.EXTRA.NOTIFY_CONTENT.UNICORN")
        if (hasExtra) {
            startServiceActivity(activity, getStringById(R.string.app_name))
            // Replacing the intent with an empty one drops the extra, so a later call on the same
            // activity does not open the chat a second time.
            activity.intent = Intent()
        }

        return hasExtra
    }

    /**
     * A null consultSource opens the chat with no source attached.
     */
    override fun startServiceActivity(context: Context, title: String, consultSource: ShareContent?) {
        // The chat-opening action is queued together with a LoginValid step, and next() starts the
        // queue.
        ActionQueue.getInstance()
                .withAction(object : ActionCallback {
                    override fun call() {
                        val data = Router.accountService.getCurrentUser()

                        // 将数据绑定到对话框
                        val activity = context as? AppCompatActivity
                        // When context is not an AppCompatActivity no dialog is shown, but the
                        // binding below still runs.
                        activity?.createBindingDialog()
                                ?.withObserverSuccess(false)
                                ?.withObserverError(false)
                                ?.bind(data)

                        data.createResourceBinder()
                                .withLifecycleOwner(context)
                                .withBindJustOnce(true)
                                .withObserveError(false).bind {
                                    // A null user only skips the profile update; the chat is still
                                    // opened.
                                    if (it != null) {
                                        this@SaleService.onUserSignIn(it)
                                    }

                                    // The flag is set before serialization so that it is carried
                                    // into the SDK object.
                                    consultSource?.productDetail?.alwaysSend = true
                                    // 跳转到指定商品
                                    val json = consultSource?.toJsonString()
                                    // The app model is turned into the SDK ConsultSource by a JSON
                                    // round trip, so the field names of both types must match.
                                    val source: ConsultSource? = json?.let { Gson().fromJson(json, ConsultSource::class.java) }

                                    Unicorn.openServiceActivity(context, title, source)
                                }
                    }
                })
                .addStep(LoginValid())
                .next()
    }

    /**
     * Builds the SDK's user-data JSON array, with phone, name, avatar and an id entry linking to
     * the share URL, then registers it under user.id. Gson().toJson quotes and escapes each value,
     * so a name that contains quotes still yields valid JSON. A null field becomes the literal
     * null.
     */
    override fun onUserSignIn(user: User) {
        val info = """
                [
                    {
                        "key":"mobile_phone",
                        "value":${Gson().toJson(user.phone)},
                        "hidden":false
                    },
                    {
                        "key":"real_name",
                        "value":${Gson().toJson(user.name)}
                    },
                    {
                        "key":"avatar",
                        "value": ${Gson().toJson(user.headpicUrl)}
                    },
                    {
                        "index":0,
                        "key":"wanbiao_id",
                        "label":"用户id",
                        "value":${Gson().toJson(user.id)},
                        "href":${Gson().toJson(user.shareUrl)}
                    }
                ]
            """
                // Values are written as JSON strings; only the line breaks and the indentation after
                // them are dropped, so spaces inside a value stay.
                .replace(Regex("\n\\s*"), "")
                .trimIndent()

        val userInfo = YSFUserInfo().apply {
            userId = user.id
            data = info
        }

        // The callbacks only log their outcome; the call's return value is logged separately
        // below.
        val setUserInfo = Unicorn.setUserInfo(userInfo, object : RequestCallback<Void> {
            override fun onSuccess(param: Void?) {
                Timber.tag(SaleService::class.java.simpleName).d("onSuccess, userId = ${user.id}, data = $info")
            }

            override fun onException(exception: Throwable?) {
                Timber.tag(SaleService::class.java.simpleName).d("onException, message = ${exception?.message}")
            }

            override fun onFailed(code: Int) {
                Timber.tag(SaleService::class.java.simpleName).d("onFailed, code = $code")
            }
        })
        Timber.tag(SaleService::class.java.simpleName).d("Unicorn.setUserInfo = $setUserInfo")
    }

    override fun onUserSignOff() {
        // Clears the SDK user when the app user signs out.
        Unicorn.logout()
    }

}
