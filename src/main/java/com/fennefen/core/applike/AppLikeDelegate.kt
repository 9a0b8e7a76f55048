/*
 * Injects Dagger dependencies into the activities and support fragments that belong to one host,
 * both those already alive and those created later. registerCallbacks builds the shared
 * FragmentInjectionCallbacks, injects existing FragmentActivity instances from
 * AppDelegate.activityList and their top-level fragments, then registers a lazily built
 * activity-created callback on the application. unregisterCallbacks detaches those same callback
 * objects. Both injector fields must be filled before registerCallbacks, because each injection is
 * skipped while they are null.
 */
package com.fennefen.core.applike

import android.app.Activity
import android.support.v4.app.Fragment
import android.support.v4.app.FragmentActivity
import com.fennefen.basiclib.CoreActivityLifecycleCallbacks
import com.fennefen.basiclib.di.Injectable
import com.fennefen.core.AppDelegate
import dagger.android.DispatchingAndroidInjector
import javax.inject.Inject

/**
 * host is the filter value: only Injectable activities and fragments whose host equals it are
 * injected by this delegate.
 */
class AppLikeDelegate(private val host: String) {
    @Inject
    @JvmField
    var activityInjector: DispatchingAndroidInjector<Activity>? = null

    @Inject
    @JvmField
    var fragmentInjector: DispatchingAndroidInjector<Fragment>? = null

    // 由于原生Fragment在onAttach方法中才进行注入，所以通过使用FragmentLifecycleCallbacks.onFragmentPreAttached来进行自动注入
    private var fragmentCallback: FragmentInjectionCallbacks? = null

    /**
     * 注入当前已存在的Activity及其Fragment，并注册生命周期回调，需与unregisterCallbacks成对调用
     */
    fun registerCallbacks() {
        // Built before the loop because this one instance is registered on every existing activity
        // here and on new ones in injectActivity, and unregisterCallbacks removes it by reference.
        fragmentCallback = FragmentInjectionCallbacks(host, fragmentInjector)

        // Entries are dereferenced with get(); an entry that yields null fails the
        // FragmentActivity check and is skipped.
        AppDelegate.activityList
            .map { it.get() }
            .forEach {
                if (it is FragmentActivity) {
                    // Any fragment under the holder tag is removed before this activity and its
                    // fragments are injected.
                    clearHolderFragment(it)
                    if (it is Injectable && it.host == host) {
                        activityInjector?.inject(it)
                        // onInjected runs here for an activity that already existed; the
                        // created-callback path in injectActivity does not call it.
                        it.onInjected()
                    }
                    it.supportFragmentManager.fragments.forEach { fragment ->
                        clearChildHolderFragment(fragment)
                        if (fragment is Injectable && fragment.host == host) {
                            fragmentInjector?.inject(fragment)
                            fragment.onInjected()
                        }
                    }
                    // 原生Fragment在onAttach调用注入，必须注册FragmentLifecycleCallbacks
                    it.supportFragmentManager.registerFragmentLifecycleCallbacks(fragmentCallback, true)
                }
            }

        // Covers activities created after this point; those created earlier were handled by the
        // loop above.
        AppDelegate.app.registerActivityLifecycleCallbacks(activityCallback)

    }

    fun unregisterCallbacks() {
        AppDelegate.activityList.map { it.get() }
            .forEach {
                if (it is FragmentActivity) {
                    // 原生Fragment在onAttach调用注入，必须反注册FragmentLifecycleCallbacks
                    it.supportFragmentManager.unregisterFragmentLifecycleCallbacks(fragmentCallback)
                }
            }
        AppDelegate.app.unregisterActivityLifecycleCallbacks(activityCallback)
    }


    /**
     * 对新创建的Activity进行注入
     */
    private val activityCallback by lazy {
        CoreActivityLifecycleCallbacks().apply {
            onActivityCreated { activity, _ ->
                injectActivity(activity)
            }
        }
    }

    private fun injectActivity(activity: Activity) {
        // With a null activityInjector nothing happens, so the fragment callback is not registered
        // on the new activity either.
        activityInjector?.let { injector ->
            if (activity is Injectable && activity.host == host) {
                injector.inject(activity)
            }

            if (activity is FragmentActivity) {
                activity.supportFragmentManager.registerFragmentLifecycleCallbacks(
                    fragmentCallback,
                    true
                )
            }
        }
    }

    private fun clearHolderFragment(activity: FragmentActivity) {
        val manager = activity.supportFragmentManager
        val fragment = manager.findFragmentByTag("android.arch.lifecycle.state.StateProviderHolderFragment")
        if (fragment != null) {
            manager.beginTransaction().remove(fragment).commitNowAllowingStateLoss()
        }
    }

    private fun clearChildHolderFragment(fragment: Fragment) {
        val manager = fragment.childFragmentManager
        val holderFragment = manager.findFragmentByTag("android.arch.lifecycle.state.StateProviderHolderFragment")
        if (holderFragment != null) {
            manager.beginTransaction().remove(holderFragment).commitNowAllowingStateLoss()
        }
    }

}
