/*
 * Opens a feedback web page for the current user after the phone-state permission is granted.
 * startFeedbackActivity falls back to the current activity and requests READ_PHONE_STATE. If the
 * permission is refused, a toast is shown. If it is granted, showFeedbackPage binds the current
 * user to a dialog. It then starts the web activity with a page URL built from productId and with
 * form data from buildPostData.
 */
package com.fennefen.sdk.service

import android.Manifest
import android.content.Context
import android.support.v7.app.AppCompatActivity
import com.alibaba.android.arouter.facade.annotation.Route
import com.blankj.utilcode.util.DeviceUtils
import com.blankj.utilcode.util.PermissionUtils
import com.blankj.utilcode.util.PhoneUtils
import com.fennefen.basiclib.util.lifecycle.createResourceBinder
import com.fennefen.basicui.ext.createBindingDialog
import com.fennefen.core.getStringById
import com.fennefen.core.model.User
import com.fennefen.core.service.IFeedbackService
import com.fennefen.core.service.Router
import com.fennefen.core.service.WebParam
import com.fennefen.core.util.getCurrentActivity
import com.fennefen.sdk.R
import java.net.URLEncoder
import org.jetbrains.anko.toast

/**
 * 腾讯 吐槽
 */
@Route(path = "/sdk/service/feedback")
class TucaoService : IFeedbackService {
    /**
     * Used as the last path segment of the feedback page URL.
     */
    private val productId = 23566

    override fun init(context: Context?) {
        super.init(context)
    }

    override fun startFeedbackActivity(context: Context?) {
        // If both the argument and the current activity are null, nothing happens.
        val context = context ?: getCurrentActivity()
        if (context != null) {
            // A non-AppCompatActivity context gives a null activity, so no dialog or toast
            // appears, but the permission is still requested.
            val activity = context as? AppCompatActivity
            // The permission is needed because buildPostData reads the IMEI.
            PermissionUtils.permission(Manifest.permission.READ_PHONE_STATE)
                    .callback(object : PermissionUtils.SimpleCallback {
                        override fun onGranted() {
                            showFeedbackPage(activity)
                        }

                        override fun onDenied() {
                            activity?.toast("获取权限失败")
                        }
                    })
                    .request()
        }
    }

    private fun showFeedbackPage(activity: AppCompatActivity?) {
        val data = Router.accountService.getCurrentUser()

        // 将数据绑定到对话框
        activity?.createBindingDialog()
                ?.withObserverSuccess(false)
                ?.withObserverError(false)
                ?.bind(data)

        // A null user still opens the page, and the post data then carries only the device fields.
        data.createResourceBinder()
                .withLifecycleOwner(activity)
                .withBindJustOnce(true)
                .withObserveError(false).bind { user ->
                    Router.webService?.startWebActivity(
                            WebParam(
                                    "https://support.qq.com/product/$productId",
                                    buildPostData(user),
                                    "意见反馈"),
                            activity
                    )
                }

    }

    /**
     * Builds key=value pairs joined by '&', for example "clientInfo=<app
     * name>&clientVersion=1.0.150.eaeede&os=Android+<maker>+<model>&osVersion=<sdk>&imei=<imei>";
     * the os, nickname and avatar values are URL-encoded.
     */
    private fun buildPostData(user: User?): String {
        val builder = StringBuilder()
        builder.append("clientInfo=${getStringById(R.string.app_name)}")
        builder.append("&clientVersion=1.0.150.eaeede")
        val os = "Android ${DeviceUtils.getManufacturer()} ${DeviceUtils.getModel()}"
        builder.append("&os=${URLEncoder.encode(os, "UTF-8")}")
        builder.append("&osVersion=${DeviceUtils.getSDKVersion()}")
        // Reading the IMEI depends on the permission granted in startFeedbackActivity.
        builder.append("&imei=${PhoneUtils.getIMEI()}")
        if (user != null) {
            // The string template turns a null name or avatar into the text "null" before
            // encoding.
            builder.append("&nickName=${URLEncoder.encode("${user.name}", "UTF-8")}")
            builder.append("&openid=${user.id}")
            builder.append("&avatar=${URLEncoder.encode("${user.headpicUrl}", "UTF-8")}")
        }

        return builder.toString()
    }

}
