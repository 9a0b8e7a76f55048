/*
 * Helpers for building BaseUiComponent views inside fragments and activities, for fetching
 * ViewModels through a supplied factory, and for toggling fitsSystemWindows on a fragment's root
 * view.
 */
package com.fennefen.basicui.ext

import android.app.Activity
import android.arch.lifecycle.ViewModel
import android.arch.lifecycle.ViewModelProvider
import android.arch.lifecycle.ViewModelProviders
import android.support.v4.app.Fragment
import android.support.v4.app.FragmentActivity
import android.view.View
import com.fennefen.basicui.base.BaseUiComponent
import kotlin.reflect.KClass
import org.jetbrains.anko.AnkoContextImpl

fun Fragment.createComponentView(component: BaseUiComponent<*, Fragment>): View {
    // A detached fragment fails here with IllegalArgumentException before any view is built.
    requireNotNull(activity) { "activity should no be null" }
    // Passing false for Anko's setContentView returns the view without attaching it, leaving that
    // to the caller.
    return component.createView(AnkoContextImpl(activity!!, this, false))
}

fun Activity.createComponentView(component: BaseUiComponent<*, Activity>): View {
    return component.createView(AnkoContextImpl(this, this, false))
}

/**
 * ViewModelProviders keeps one instance per owner and class, so repeated calls return the same
 * object and the factory only runs the first time.
 */
inline fun <reified T : ViewModel> Fragment.getViewModel(
        factory: ViewModelProvider.Factory
): T = ViewModelProviders.of(this, factory).get(T::class.java)

inline fun <reified T : ViewModel> FragmentActivity.getViewModel(
        factory: ViewModelProvider.Factory
): T = ViewModelProviders.of(this, factory).get(T::class.java)

/**
 * A non-reified variant for callers that only have the class as a KClass value at runtime.
 */
fun <T : ViewModel> FragmentActivity.getViewModel(
        clz: KClass<T>,
        factory: ViewModelProvider.Factory
): T = ViewModelProviders.of(this, factory).get(clz.java)

/**
 * Unlike createComponentView, this skips the readable check, so a detached fragment throws
 * NullPointerException.
 */
fun Fragment.ui(): AnkoContextImpl<Fragment> = AnkoContextImpl(activity!!, this, false)

fun Fragment.fitsSystemWindows(fitsSystemWindows: Boolean) {
    // Before the view is created or after it is destroyed, view is null and the call does nothing.
    view?.apply {
        this.fitsSystemWindows = fitsSystemWindows
        // requestApplyInsets exists from API 20. It re-sends the window insets so that the changed
        // flag takes effect.
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.KITKAT_WATCH) {
            requestApplyInsets()
        }
    }
}
