/*
 * When the hosting activity delivers a result for this request code, an OK result schedules the
 * shared ActionQueue's next step and a cancel schedules its reset. Both are posted to the first
 * child of the activity's content view. The fragment then removes itself and clears its attach
 * callback.
 */
package com.fennefen.core.service.factory

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.support.v4.app.Fragment
import android.view.View
import android.view.ViewGroup
import android.view.Window
import com.jalberel.libaction.chain.ActionQueue

/**
 * Receives the result of a validation screen, then continues or resets the action queue
 * and removes itself.
 */
class ValidFragment : Fragment() {

    /**
     * Invoked on every attach until a result for this request clears it.
     */
    var onAttachAction: (() -> Unit)? = null


    override fun onAttach(context: Context?) {
        super.onAttach(context)
        onAttachAction?.invoke()
    }


    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        when (requestCode) {
            REQUEST_VALID_CODE -> {
                if (resultCode == Activity.RESULT_OK) {
                    (activity?.findViewById<View>(Window.ID_ANDROID_CONTENT) as? ViewGroup)?.getChildAt(0)?.post {
                        // A failure while advancing the queue is logged instead of escaping the
                        // posted runnable.
                        try {
                            ActionQueue.getInstance().next()
                        } catch (e: Exception) {
                            timber.log.Timber.e(e)
                        }
                    }
                } else if (resultCode == Activity.RESULT_CANCELED) {
                    (activity?.findViewById<View>(Window.ID_ANDROID_CONTENT) as? ViewGroup)?.getChildAt(0)?.post {
                        ActionQueue.getInstance().reset()
                    }
                }
                // Removal runs for any result under this request code, including ones that are
                // neither OK nor canceled.
                activity?.apply {
                    supportFragmentManager?.beginTransaction()?.remove(this@ValidFragment)?.commit()
                }
                onAttachAction = null
            }
        }
    }

    companion object {
        const val REQUEST_VALID_CODE = 291
        const val TAG_VALID_FRAGMENT = "TAG_VALID_FRAGMENT"
    }


}
