/*
 * Social provider reached through Router.socialService. It checks the platform apps, shares a web
 * page where only url is required, and signs in with a Platform, delivering the User as LiveData
 * of Resource. onActivityResult takes the host Activity's request code, result code and Intent.
 */
package com.fennefen.core.service

import android.app.Activity
import android.arch.lifecycle.LiveData
import android.content.Intent
import com.alibaba.android.arouter.facade.template.IProvider
import com.fennefen.basiclib.model.Resource
import com.fennefen.core.model.User

interface ISocialService : IProvider {
    fun checkWeixin(activity: Activity)

    fun checkQQ(activity: Activity)

    fun onActivityResult(activity: Activity, requestCode: Int, resultCode: Int, data: Intent?)

    fun shareWeb(activity: Activity, url: String, title: String?, description: String?, thumbUrl: String?, shareListener: ShareListener?)

    fun signInWithPlatform(activity: Activity, platform: Platform): LiveData<Resource<User>>
}
