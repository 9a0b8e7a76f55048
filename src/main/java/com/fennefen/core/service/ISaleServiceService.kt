/*
 * Declares customer-service entry points: opening the service screen, entering from MainActivity,
 * and following user sign-in and sign-off.
 */
package com.fennefen.core.service

import android.content.Context
import android.support.v7.app.AppCompatActivity
import com.alibaba.android.arouter.facade.template.IProvider
import com.fennefen.core.getStringById
import com.fennefen.core.R
import com.fennefen.core.model.ConsultSource
import com.fennefen.core.model.User

interface ISaleServiceService : IProvider {
    fun getGoToSaleParamKey(): String

    /**
     * 在MainActivity进入进线
     */
    fun enterServiceInMainActivity(activity: AppCompatActivity): Boolean

    fun onUserSignIn(user: User)

    /**
     * The default title is read from the app_name string resource on each call that omits it.
     */
    fun startServiceActivity(context: Context, title: String = getStringById(R.string.app_name), consultSource: ConsultSource? = null)

    fun onUserSignOff()
}
