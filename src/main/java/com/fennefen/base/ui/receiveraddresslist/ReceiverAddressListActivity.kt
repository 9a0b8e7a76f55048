/*
 * Shows the receiver address list and is reachable through the router path in @Route. It gets a
 * ReceiverAddressViewModel from the injected factory and reads from the intent whether the list
 * opens in select mode. It then builds ReceiverAddressListUI from both.
 */
package com.fennefen.base.ui.receiveraddresslist

import android.arch.lifecycle.ViewModelProvider
import android.arch.lifecycle.ViewModelProviders
import android.os.Bundle
import android.support.v7.app.AppCompatActivity
import com.alibaba.android.arouter.facade.annotation.Route
import com.qmuiteam.qmui.util.QMUIStatusBarHelper
import com.fennefen.basiclib.di.Injectable
import org.jetbrains.anko.setContentView
import javax.inject.Inject

@Route(path = "/base/user/receiver_address_list")
class ReceiverAddressListActivity : AppCompatActivity(), Injectable {

    /**
     * Intent extra keys shared with callers; the values are the same strings as the names.
     */
    companion object {
        const val EXTRA_IS_SELECT_MODE = "EXTRA_IS_SELECT_MODE"
        const val EXTRA_ADDRESS_RESULT = "EXTRA_ADDRESS_RESULT"
    }

    override val host = "base"

    @Inject
    lateinit var factory: ViewModelProvider.Factory

    private lateinit var viewModel: ReceiverAddressViewModel

    private var isSelectMode: Boolean = false

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        QMUIStatusBarHelper.setStatusbarLightMode(this)
        // ViewModelProviders keeps this model instance across configuration changes of the
        // activity.
        viewModel = ViewModelProviders.of(this, factory).get(ReceiverAddressViewModel::class.java)
        // Without the extra this defaults to false, so a plain launch shows the list outside
        // select mode.
        isSelectMode = intent.getBooleanExtra(EXTRA_IS_SELECT_MODE, false)
        ReceiverAddressListUI(viewModel, isSelectMode).setContentView(this)
    }

}
