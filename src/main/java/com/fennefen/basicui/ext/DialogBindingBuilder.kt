/*
 * Connects a LiveData of Resource to QMUI tip dialogs. The with-methods store optional dialog
 * customisers and flags. Then bind finds an activity from the lifecycle owner, creates a loading
 * dialog and observes the resource. Each emission can show or dismiss the loading dialog, show a
 * success or error dialog that dismisses itself, and remove the observer. Set every option before
 * bind, because the observer reads the fields only when emissions arrive.
 */
package com.fennefen.basicui.ext

import android.app.Dialog
import android.arch.lifecycle.LifecycleOwner
import android.arch.lifecycle.LiveData
import android.support.v4.app.Fragment
import android.support.v7.app.AppCompatActivity
import com.qmuiteam.qmui.widget.dialog.QMUITipDialog
import com.fennefen.basiclib.model.Resource
import com.fennefen.basiclib.model.isCompleted
import com.fennefen.basiclib.model.isError
import com.fennefen.basiclib.model.isLoading
import com.fennefen.basiclib.model.isSuccess
import com.fennefen.basiclib.util.optErrorMessage
import com.fennefen.basiclib.util.lifecycle.bind

class DialogBindingBuilder(private val lifecycleOwner: LifecycleOwner) {

    /**
     * Optional builder customisers for the loading, success and error dialogs. Each is handed
     * unchanged to its create helper, including when it is null.
     */
    private var onCreateLoadingDialog: (QMUITipDialog.Builder.() -> Unit)? = null
    private var onCreateSuccessDialog: (QMUITipDialog.Builder.() -> Unit)? = null
    private var onCreateErrorDialog: (QMUITipDialog.Builder.() -> Unit)? = null
    /**
     * Together with observerNull, this decides the boolean passed to isSuccess and isError in
     * bind, so the two flags act as a pair.
     */
    private var isSuccessWhenNull: Boolean = false
    private var observerNull: Boolean = false
    /**
     * Success为null的含义需要参考[observerNull] 和 [isSuccessWhenNull]
     */
    private var observerSuccess: Boolean = true
    private var observerError: Boolean = true
    private var removeAfterComplete: Boolean = true

    /**
     * Each with-method only stores its argument and returns the same builder for chaining.
     */
    fun withOnCreateLoadingDialog(block: (QMUITipDialog.Builder.() -> Unit)?): DialogBindingBuilder {
        onCreateLoadingDialog = block
        return this
    }

    fun withOnCreateSuccessDialog(block: (QMUITipDialog.Builder.() -> Unit)?): DialogBindingBuilder {
        onCreateSuccessDialog = block
        return this
    }

    fun withOnCreateErrorDialog(block: (QMUITipDialog.Builder.() -> Unit)?): DialogBindingBuilder {
        onCreateErrorDialog = block
        return this
    }

    fun withIsSuccessWhenNull(value: Boolean): DialogBindingBuilder {
        isSuccessWhenNull = value
        return this
    }

    fun withObserverNull(value: Boolean): DialogBindingBuilder {
        observerNull = value
        return this
    }

    fun withObserverSuccess(value: Boolean): DialogBindingBuilder {
        observerSuccess = value
        return this
    }

    fun withObserverError(value: Boolean): DialogBindingBuilder {
        observerError = value
        return this
    }

    fun withRemoveAfterComplete(value: Boolean): DialogBindingBuilder {
        removeAfterComplete = value
        return this
    }

    /**
     * Binds the resource and shows the loading dialog at once. It does nothing when no activity
     * can be found.
     */
    fun <T> bindAndShowNow(resource: LiveData<Resource<T>>) {
        bind(resource)?.show()
    }

    fun <T> bind(resource: LiveData<Resource<T>>): Dialog? {
        // A fragment that is not attached, or whose host is not an AppCompatActivity, gives null.
        // In that case no dialog is created and the resource is not observed.
        val activity: AppCompatActivity? = when (val owner = lifecycleOwner) {
            is AppCompatActivity -> owner
            is Fragment -> owner.activity as? AppCompatActivity
            else -> null
        }
        if (activity == null) return null
        val loadingDialog = activity.createLoadingDialog(onCreateLoadingDialog)
        // The isShowing check is needed because several of the branches below can run for the same
        // emission, and each one calls this.
        val dismissLoadingDialog = {
            if (loadingDialog.isShowing) {
                loadingDialog.dismiss()
            }
        }
        resource.bind(lifecycleOwner, {
            if (it.isLoading(false)) {
                loadingDialog.show()
            }
            if (it.isCompleted(false)) {
                dismissLoadingDialog()
                // When this is set, removeObserver is called on the resource at the first
                // completed emission.
                if (removeAfterComplete) {
                    resource.removeObserver(this)
                }
            }
            // Only the pair isSuccessWhenNull true and observerNull true passes true here. Any
            // other combination passes false.
            if (observerSuccess and it.isSuccess(isSuccessWhenNull and observerNull)) {
                dismissLoadingDialog()
                activity.createSuccessDialog(onCreateSuccessDialog).apply {
                    show()
                    autoDismiss(lifecycleOwner)
                }
            }
            // This argument is true only when isSuccessWhenNull is true and observerNull is false.
            // For example, the default pair false/false passes false.
            if (observerError and it.isError(!observerNull and isSuccessWhenNull)) {
                dismissLoadingDialog()
                activity.createErrorDialog {
                    // The message comes from the LiveData's current value, not from the emitted
                    // item.
                    val errorMessage = resource.value?.error?.optErrorMessage()
                    setTipWord(errorMessage)
                    onCreateErrorDialog?.invoke(this)
                }.apply {
                    show()
                    autoDismiss(activity)
                }
            }
        })
        // Returns the loading dialog, which bind shows only when a loading emission arrives.
        return loadingDialog
    }
}
