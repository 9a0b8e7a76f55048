/*
 * Fragment lifecycle callback that injects a fragment just before it attaches, if it is Injectable
 * and its host equals this callback's host. Fragments of other hosts, fragments that are not
 * Injectable, and any fragment when the injector is null are left untouched.
 */
package com.fennefen.core.applike

import android.content.Context
import android.support.v4.app.Fragment
import android.support.v4.app.FragmentManager
import com.fennefen.basiclib.di.Injectable
import dagger.android.DispatchingAndroidInjector

/**
 * 在Fragment attach之前，对属于当前host的Fragment进行注入
 */
class FragmentInjectionCallbacks(private val host: String,
                                 private val fragmentInjector: DispatchingAndroidInjector<Fragment>?): FragmentManager.FragmentLifecycleCallbacks() {

    override fun onFragmentPreAttached(fm: FragmentManager?, f: Fragment?, context: Context?) {
        super.onFragmentPreAttached(fm, f, context)
        if (f is Injectable && f.host == host) {
            fragmentInjector?.inject(f)
        }
    }
}
