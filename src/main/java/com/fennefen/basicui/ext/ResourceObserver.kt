/*
 * observeResource creates the object, showLoading and onSuccess each return it for chaining, and
 * observe starts the watch. showLoading is read once, when observe runs, while the onSuccess block
 * is looked up again on every emission, so a later onSuccess call still takes effect.
 */
package com.fennefen.basicui.ext

import android.arch.lifecycle.LifecycleOwner
import android.arch.lifecycle.LiveData
import com.fennefen.basiclib.model.Resource
import com.fennefen.basiclib.model.ResourceStatus
import com.fennefen.basiclib.model.isLoading
import com.fennefen.basiclib.util.lifecycle.bind
import com.fennefen.basiclib.util.lifecycle.getAppCompatActivity

/**
 * Follows a Resource LiveData for an owner: a loading tip dialog while it loads (when showLoading),
 * the error tip dialog with its message when it fails, and onSuccess with the data when it succeeds.
 */
class ResourceObserver(private val owner: LifecycleOwner) {

    private var showLoading = true
    private var onSuccess: ((Any?) -> Unit)? = null

    fun showLoading(show: Boolean): ResourceObserver {
        showLoading = show
        return this
    }

    fun onSuccess(block: (Any?) -> Unit): ResourceObserver {
        onSuccess = block
        return this
    }

    fun <T> observe(liveData: LiveData<Resource<T>>) {
        // One dialog is made per observe call and reused for every emission, so repeated loading
        // states show that same dialog.
        val loadingDialog = if (showLoading) owner.createLoadingDialog() else null
        liveData.bind(owner) {
            // Every state that is not loading dismisses the dialog before success or error is
            // handled.
            if (it.isLoading(false)) loadingDialog?.show() else loadingDialog?.dismiss()
            // A null resource, or any status other than success and error, falls through to the
            // empty branch.
            when (it?.status) {
                ResourceStatus.STATUS_SUCCESS -> onSuccess?.invoke(it.data)
                ResourceStatus.STATUS_ERROR -> owner.getAppCompatActivity()
                    .createErrorDialog { setTipWord(it.optMessage()) }
                    .show(owner)
                else -> {
                }
            }
        }
    }
}

fun observeResource(owner: LifecycleOwner): ResourceObserver = ResourceObserver(owner)
