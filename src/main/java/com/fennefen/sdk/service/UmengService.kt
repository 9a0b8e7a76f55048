/*
 * Connects the app's ISocialService contract to the UMShareAPI social SDK, for sharing web pages
 * and for signing in with Weixin or QQ. Sharing builds a UMWeb page and asks for storage
 * permission. Once permission is granted, it opens a ShareAction panel whose SDK callbacks are
 * logged and passed on to the caller's optional ShareListener. Sign-in maps Platform to
 * SHARE_MEDIA and requests the platform profile, turning the asynchronous callbacks into a
 * LiveData of Resource<User>.
 */
package com.fennefen.sdk.service

import android.app.Activity
import android.arch.lifecycle.LiveData
import android.arch.lifecycle.MutableLiveData
import android.content.Context
import android.content.Intent
import com.alibaba.android.arouter.facade.annotation.Route
import com.blankj.utilcode.util.PermissionUtils
import com.umeng.socialize.ShareAction
import com.umeng.socialize.UMAuthListener
import com.umeng.socialize.UMShareAPI
import com.umeng.socialize.UMShareListener
import com.umeng.socialize.UmengTool
import com.umeng.socialize.bean.SHARE_MEDIA
import com.umeng.socialize.media.UMImage
import com.umeng.socialize.media.UMWeb
import com.fennefen.basiclib.model.Resource
import com.fennefen.basiclib.util.json.toJsonString
import com.fennefen.core.AppDelegate
import com.fennefen.core.model.User
import com.fennefen.core.service.ISocialService
import com.fennefen.core.service.Platform
import com.fennefen.core.service.ShareListener
import timber.log.Timber
import org.jetbrains.anko.toast

@Route(path = "/sdk/service/social")
class UmengService:ISocialService {
    override fun init(context: Context?) {
    }

    override fun checkWeixin(activity: Activity) {
       //社交服务检测微信
        UmengTool.checkWx(activity)
    }

    override fun checkQQ(activity: Activity) {
        //社交服务检测QQ
        UmengTool.checkQQ(activity)
    }

    override fun onActivityResult(activity: Activity, requestCode: Int, resultCode: Int, data: Intent?) {
        // Passes the activity result to the SDK so that an authorisation or share started from
        // this activity can deliver its callbacks.
        UMShareAPI.get(activity).onActivityResult(requestCode, resultCode, data)
    }


    override fun shareWeb(
        activity: Activity,
        url: String,
        title: String?,
        description: String?,
        thumbUrl: String?,
        shareListener: ShareListener?
    ) {
        //构建要分享的网页
        val web = UMWeb(url)


        //设置标题和描述
        web.setTitle(title)
        web.setDescription(description)

        // A null thumbUrl shares the page without a thumbnail. Title and description are set even
        // when null.
        if (thumbUrl != null) {
            //构建要分享的图片
            val image = UMImage(activity, thumbUrl)
            web.setThumb(image)
        }


        // The share panel opens only after the permission is granted. On denial the user sees a
        // toast, and shareListener gets no callback at all.
        PermissionUtils.permission("android.permission.WRITE_EXTERNAL_STORAGE")
                .callback(object : PermissionUtils.SimpleCallback {
                    override fun onGranted() {
                        //打开界面
                        buildShareAction(activity, shareListener).withMedia(web).open()
                    }

                    override fun onDenied() {
                        activity.toast("分享失败：无法获取SD卡读写权限")
                    }
                })
                .request()
    }

    /**
     * 创建分享ShareAction
     */
    private fun buildShareAction(activity: Activity,shareListener: ShareListener?=null): ShareAction {


        // The panel offers these four targets in this order. Every SDK callback is logged under
        // the "umeng" tag and then forwarded through safe calls, so a null listener or a null
        // lambda only logs.
        return ShareAction(activity)
                .setDisplayList(SHARE_MEDIA.WEIXIN, SHARE_MEDIA.QQ, SHARE_MEDIA.EMAIL, SHARE_MEDIA.SMS)
                .setCallback(object : UMShareListener{
                    override fun onResult(p0: SHARE_MEDIA?) {
                        Timber.tag("umeng").d("${p0}分享成功")
                        shareListener?.onResult?.invoke()
                    }

                    override fun onCancel(p0: SHARE_MEDIA?) {
                        Timber.tag("umeng").d("${p0}分享取消")
                        shareListener?.onCancel?.invoke()
                    }

                    override fun onError(p0: SHARE_MEDIA?, p1: Throwable?) {
                        Timber.tag("umeng").d("${p0}分享错误：${p1?.message}")
                        shareListener?.onError?.invoke(p1)
                    }

                    override fun onStart(p0: SHARE_MEDIA?) {
                        Timber.tag("umeng").d("分享到$p0")
                        shareListener?.onStart?.invoke()
                    }
                })
    }

    override fun signInWithPlatform(activity: Activity, platform: Platform): LiveData<Resource<User>> {
        // This is a when expression with no else branch, so adding a Platform value fails to
        // compile until it is mapped here.
        val media = when(platform){
            Platform.WEIXIN -> SHARE_MEDIA.WEIXIN
            Platform.QQ -> SHARE_MEDIA.QQ
        }
        return requestPlatformInfo(activity, media)
    }

    private fun requestPlatformInfo(activity: Activity, media: SHARE_MEDIA) : LiveData<Resource<User>>{
        // The LiveData is returned right away and filled later by the callbacks. postValue lets
        // them post from any thread, so observers see loading first, then success or error.
        val data = MutableLiveData<Resource<User>>()
        UMShareAPI.get(AppDelegate.app).getPlatformInfo(activity, media, object: UMAuthListener{
            override fun onComplete(p0: SHARE_MEDIA?, p1: Int, p2: MutableMap<String, String>?) {
                Timber.tag("umeng").d("${p0}授权成功, action = $p1, data = ${p2?.toJsonString()}")

                // Missing keys become empty strings. A null p2 therefore yields a User whose
                // loginName, name and headpicUrl are all "".
                val user = User()
                user.loginName = p2?.get("openid") ?: ""
                user.name = p2?.get("screen_name") ?: ""
                user.headpicUrl = p2?.get("profile_image_url") ?: ""
                //渠道编号：QQ为0，新浪为1，微信为2
                user.channel = when (p0) {
                    // For example, a Weixin result sets channel to "2", and any media outside
                    // these three sets it to "".
                    SHARE_MEDIA.QQ -> "0"
                    SHARE_MEDIA.SINA -> "1"
                    SHARE_MEDIA.WEIXIN -> "2"
                    else -> {
                        ""
                    }
                }
                data.postValue(Resource.success(user))
            }

            override fun onCancel(p0: SHARE_MEDIA?, p1: Int) {
                Timber.tag("umeng").d("${p0}授权取消, action = $p1")
                // A cancel is reported as an error whose message is the action code as text; for
                // example, p1 = 0 gives "0".
                data.postValue(Resource.error(p1.toString()))
            }

            override fun onError(p0: SHARE_MEDIA?, p1: Int, p2: Throwable?) {
                Timber.tag("umeng").d("${p0}授权失败, action = $p1, error = ${p2?.message}")
                // The Throwable goes into the error Resource as it is, even when it is null.
                data.postValue(Resource.error(p2))
            }

            override fun onStart(p0: SHARE_MEDIA?) {
                Timber.tag("umeng").d("${p0}开始授权")
                data.postValue(Resource.loading())
            }
        })
        return data
    }

}
