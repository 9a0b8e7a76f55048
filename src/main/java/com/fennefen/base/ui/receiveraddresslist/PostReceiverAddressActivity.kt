/*
 * Shows the screen for editing a receiver address. It takes an optional Address from the launching
 * intent and gets a ReceiverAddressViewModel through the injected factory. Both go to
 * PostReceiverAddressUI. Closing goes through finish(), which asks for confirmation while the UI
 * reports unsaved changes.
 */
package com.fennefen.base.ui.receiveraddresslist

import android.arch.lifecycle.ViewModelProvider
import android.arch.lifecycle.ViewModelProviders
import android.os.Bundle
import android.support.v7.app.AppCompatActivity
import com.qmuiteam.qmui.widget.dialog.QMUIDialogAction
import com.fennefen.basiclib.di.Injectable
import com.fennefen.basicui.ext.createWarningDialog
import com.fennefen.core.service.Address
import org.jetbrains.anko.setContentView
import javax.inject.Inject

class PostReceiverAddressActivity : AppCompatActivity(), Injectable {

    override val host = "base"

    /**
     * This must be set before onCreate reaches the ViewModelProviders call, or the lateinit read
     * throws.
     */
    @Inject
    lateinit var factory: ViewModelProvider.Factory

    lateinit var ui: PostReceiverAddressUI

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // A missing extra gives null, and null is passed to the UI unchanged; callers must use
        // this exact key string.
        val address: Address? = intent.getParcelableExtra("javaClass")
        val model = ViewModelProviders.of(this, factory).get(ReceiverAddressViewModel::class.java)
        ui = PostReceiverAddressUI(model, address)
        ui.setContentView(this)
    }

    override fun finish() {
        // ui is assigned only in onCreate, so finish() must not run before that.
        if (ui.hasChange) {
            createWarningDialog {
                setTitle("提示")
                setMessage("确定退出编辑吗？")
                addAction("取消") { dialog, _ -> dialog.dismiss() }
                // Only this confirm action closes the activity; cancel just dismisses the dialog
                // and keeps editing open.
                addAction(0, "确定", QMUIDialogAction.ACTION_PROP_NEGATIVE) { _, _ -> super.finish() }
            }.show()
        } else {
            super.finish()
        }
    }

}
