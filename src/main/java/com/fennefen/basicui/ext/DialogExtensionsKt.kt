/*
 * Builds QMUI tip and message dialogs for the activity behind a lifecycle owner, and registers an
 * observer on that owner so each dialog is dismissed when the owner is destroyed. The timed
 * helpers hide a dialog after a delay using an RxJava timer that is passed through applySchedulers
 * and bindLifeCycle with the given owner. Callers create a dialog here, then either show it
 * themselves or use the timed show.
 */
package com.fennefen.basicui.ext

import android.app.Dialog
import android.arch.lifecycle.LifecycleOwner
import android.support.v7.app.AppCompatActivity
import io.reactivex.Observable
import com.qmuiteam.qmui.widget.dialog.QMUIDialog
import com.qmuiteam.qmui.widget.dialog.QMUITipDialog
import com.fennefen.basiclib.util.lifecycle.addObserver
import com.fennefen.basiclib.util.lifecycle.getAppCompatActivity
import com.fennefen.basiclib.util.lifecycle.rxjava.applySchedulers
import com.fennefen.basiclib.util.lifecycle.rxjava.bindLifeCycle
import java.util.concurrent.TimeUnit

fun LifecycleOwner.createLoadingDialog(block: (QMUITipDialog.Builder.() -> Unit)? = null): Dialog {
    val dialog = getAppCompatActivity().let {
        // The optional block runs after the loading icon is set, so it can change the builder
        // further before create() is called.
        QMUITipDialog.Builder(it).setIconType(QMUITipDialog.Builder.ICON_TYPE_LOADING).apply { block?.invoke(this) }.create()
    }
    // Dismissing on destroy keeps a dialog that is still showing from outliving its owner.
    addObserver { onDestroy { dialog.dismiss() } }
    return dialog
}

fun AppCompatActivity.createErrorDialog(block: (QMUITipDialog.Builder.() -> Unit)? = null): Dialog {
    return QMUITipDialog.Builder(getAppCompatActivity()).setIconType(QMUITipDialog.Builder.ICON_TYPE_FAIL).apply { block?.invoke(this) }.create().apply {
        // Touching outside does not close the dialog, but the back key still cancels it.
        setCanceledOnTouchOutside(false)
        setCancelable(true)
        addObserver { onDestroy { this@apply.dismiss() } }
    }
}

fun AppCompatActivity.createSuccessDialog(block: (QMUITipDialog.Builder.() -> Unit)? = null): Dialog {
    return QMUITipDialog.Builder(getAppCompatActivity()).setIconType(QMUITipDialog.Builder.ICON_TYPE_SUCCESS).apply { block?.invoke(this) }.create().apply {
        setCanceledOnTouchOutside(false)
        setCancelable(true)
        addObserver { onDestroy { this@apply.dismiss() } }
    }
}

fun Dialog.show(lifecycleOwner: LifecycleOwner, delay: Long = 1500L) {
    // The dialog shows at once and is dismissed after delay milliseconds, which defaults to 1500.
    show()
    Observable.timer(delay, TimeUnit.MILLISECONDS)
            .applySchedulers()
            .bindLifeCycle(lifecycleOwner)
            .subscribe { dismiss() }
}

fun Dialog.autoDismiss(lifecycleOwner: LifecycleOwner, delay: Long = 1500L) {
    // Unlike show, this only schedules the dismissal, so the caller must show the dialog.
    Observable.timer(delay, TimeUnit.MILLISECONDS)
            .applySchedulers()
            .bindLifeCycle(lifecycleOwner)
            .subscribe { dismiss() }
}

fun LifecycleOwner.createBindingDialog(): DialogBindingBuilder {
    return DialogBindingBuilder(this)

}

fun LifecycleOwner.createWarningDialog(block: QMUIDialog.MessageDialogBuilder.() -> Unit): QMUIDialog {
    val builder = QMUIDialog.MessageDialogBuilder(getAppCompatActivity())
    // The block runs before create, so any title, message or actions it sets are part of the built
    // dialog.
    block(builder)
    return builder.create().apply {
        addObserver { onDestroy { this@apply.dismiss() } }
    }

}
