/*
 * Starts an activity for result from any Context by adding a headless HolderFragment to a
 * FragmentActivity, which is either the receiver or the newest activity in
 * AppDelegate.activityList. The fragment launches the Intent once attached and passes only an OK
 * result to the callback.
 */
package com.fennefen.core.util

import android.content.Context
import android.content.Intent
import android.support.v4.app.FragmentActivity
import android.support.v7.app.AppCompatActivity
import com.fennefen.core.AppDelegate

/**
 * Yields null when activityList is empty, the last entry holds nothing or isn't an
 * AppCompatActivity.
 */
fun getCurrentActivity(): AppCompatActivity? =
        AppDelegate.activityList.lastOrNull()?.get() as? AppCompatActivity

fun Context?.startActivityForResultByHolderFragment(tag: String, block: () -> Intent, onResultOkAction: (data: Intent) -> Unit) {
    // When neither source yields a FragmentActivity, nothing is launched.
    val activity = this as? FragmentActivity?: getCurrentActivity()

    activity?.let {
        val holderFragment = HolderFragment()
        holderFragment.onResultOkAction = onResultOkAction

        it.supportFragmentManager.beginTransaction().add(holderFragment, tag).commit()

        // commit() only schedules the transaction, so this callback is in place before onAttach
        // runs.
        holderFragment.onAttachAction = {
            holderFragment.startActivityForResult(block.invoke(), HolderFragment.REQUEST_CODE)
        }
    }

}
