/*
 * Helpers for lifecycle owners: one creates a CommonLifecycleObserver, lets the caller configure
 * it and then registers it, and the other resolves the hosting AppCompatActivity or throws.
 */
package com.fennefen.basiclib.util.lifecycle

import android.arch.lifecycle.LifecycleObserver
import android.arch.lifecycle.LifecycleOwner
import android.support.v4.app.Fragment
import android.support.v7.app.AppCompatActivity

fun LifecycleOwner.addObserver(block: (CommonLifecycleObserver.() -> Unit)? = null): LifecycleObserver {

    return CommonLifecycleObserver().apply {
        // The block runs before registration, so its setup is already in place when the owner
        // replays its current state to the new observer.
        if (block != null) block()
        lifecycle.addObserver(this)
    }
}

fun LifecycleOwner.getAppCompatActivity(): AppCompatActivity {
    return if (this is AppCompatActivity) this else
        if (this is Fragment) this.activity as? AppCompatActivity
                ?: throw RuntimeException("activity not attach the fragment") else
            throw RuntimeException("your should user activity or fragment for create dialog")
}
