/*
 * Builds a Dagger subcomponent for the module named by host and publishes its activity and
 * fragment injectors as LiveData. createDaggerComponent runs preCreateDaggerComponent, rebuilds
 * the subcomponent for the stored user id, injects the delegate, then calls
 * onDaggerComponentCreated.
 */
package com.fennefen.core.service

import android.app.Activity
import android.arch.lifecycle.LiveData
import android.arch.lifecycle.MutableLiveData
import android.content.Context
import android.support.v4.app.Fragment
import com.alibaba.android.arouter.facade.template.IProvider
import com.fennefen.base.component.SubComponent
import com.fennefen.core.AppDelegate
import com.fennefen.core.applike.AppLikeDelegate
import com.fennefen.core.component.AppComponent
import dagger.android.DispatchingAndroidInjector

abstract class IComponentInitializer : IProvider {

    /**
     * Empty until createDaggerComponent runs; the casts there rely on this MutableLiveData
     * instance.
     */
    var activityInjector: LiveData<DispatchingAndroidInjector<Activity>> = MutableLiveData()
    var fragmentInjector: LiveData<DispatchingAndroidInjector<Fragment>> = MutableLiveData()

    /**
     * Lazy, so host is read on first use, after the subclass has set it.
     */
    private val delegate: AppLikeDelegate by lazy {
        AppLikeDelegate(host)
    }

    abstract val host: String

    override fun init(context: Context?) {

    }

    open fun preCreateDaggerComponent() {
    }

    fun createDaggerComponent() {
        preCreateDaggerComponent()
        // Callbacks are registered again only after the new component has injected the delegate.
        delegate.unregisterCallbacks()

        val appComponent = AppDelegate.appComponent
        // A missing key gives an empty user id, which is still passed on.
        val userId = appComponent.provideApplication().getSharedPreferences(
                appComponent.provideAppCommonDbName(),
                Context.MODE_PRIVATE
        ).getString(
                "KEY_USER_ID",
                ""
        )

        createDaggerComponent(appComponent, userId).inject(delegate)
        delegate.registerCallbacks()
        (activityInjector as MutableLiveData).value = delegate.activityInjector
        (fragmentInjector as MutableLiveData).value = delegate.fragmentInjector
        onDaggerComponentCreated()
    }

    open fun onDaggerComponentCreated() {}


    protected abstract fun createDaggerComponent(app: AppComponent, userIdentify: String): SubComponent
}
