/*
 * Provides the receiver-address service to other modules through an ARouter route: it loads the
 * address list, opens the list screen for browsing, and opens it in select mode so the caller can
 * pick one address. Both start methods queue an action behind a LoginValid step on the shared
 * ActionQueue and then call next, so the actual launch happens only as the queue's chain proceeds.
 * In select mode, the result comes back through a holder fragment tagged TAG_PICKER_FRAGMENT, and
 * the chosen Address is passed to the caller's callback.
 */
package com.fennefen.base.ui.receiveraddresslist

import android.arch.lifecycle.LiveData
import android.content.Context
import android.support.v4.app.Fragment
import android.support.v7.app.AppCompatActivity

import com.alibaba.android.arouter.facade.annotation.Route
import com.jalberel.libaction.chain.ActionCallback
import com.jalberel.libaction.chain.ActionQueue
import com.fennefen.base.repository.AddressRepository
import com.fennefen.basiclib.di.Injectable
import com.fennefen.basiclib.model.Resource
import com.fennefen.basiclib.exception.DataException
import com.fennefen.basiclib.util.lifecycle.createErrorLiveData
import com.fennefen.core.service.Address
import com.fennefen.core.service.IReceiverAddressService
import com.fennefen.core.service.Router
import com.fennefen.core.service.factory.LoginValid
import com.fennefen.core.util.getCurrentActivity
import com.fennefen.core.util.startActivityForResultByHolderFragment

import org.jetbrains.anko.intentFor
import org.jetbrains.anko.startActivity

import javax.inject.Inject

@Route(path = "/base/service/receiver_address")
class IReceiverAddressServiceImpl : Fragment(),
    Injectable,
    IReceiverAddressService {

    /**
     * The host names the component whose initializer supplies the fragment injector used in
     * loadReceiverAddressList.
     */
    override val host: String
        get() = "base"

    /**
     * This field is set by field injection and stays null until loadReceiverAddressList runs the
     * injector.
     */
    @Inject
    @JvmField
    var receiverRepository: AddressRepository? = null

    companion object {
        const val REQUEST_CODE = 9011
        const val TAG_PICKER_FRAGMENT: String = "TAG_RECEIVER_ADDRESS_SELECTOR_FRAGMENT"
    }

    override fun loadReceiverAddressList(): LiveData<Resource<List<Address>>> {
        // Injection runs here on every call. If the host has no initializer or injector, the
        // repository stays null.
        Router.getComponentInitializer(host)?.fragmentInjector?.value?.inject(this)
        // Without a repository, callers get error LiveData holding an empty list and
        // DataException(0), not a null.
        return receiverRepository?.loadAddressList() ?: createErrorLiveData<List<Address>>(emptyList(), DataException(0)) as LiveData<Resource<List<Address>>>
    }

    override fun startReceiverAddressListActivity(context: Context?) {
        ActionQueue.getInstance().withAction(StartReceiverAddressListAction(context))
            .addStep(LoginValid())
            .next()
    }

    override fun startReceiverAddressSelectorActivity(context: Context?,
                                                      onPickerAction: (Address?) -> Unit) {
        // If context is null, the current activity is used instead. If the result is not an
        // AppCompatActivity, the method returns without queueing anything, so onPickerAction is
        // never called.
        val activity: AppCompatActivity = (context ?: getCurrentActivity()) as? AppCompatActivity ?: return
        ActionQueue.getInstance().withAction(SelectReceiverAddressAction(context, activity, onPickerAction))
            .addStep(LoginValid())
            .next()
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    internal class StartReceiverAddressListAction(private val context: Context?) : ActionCallback {

        /**
         * This runs only when the chain reaches this action. If both the context and the current
         * activity are null, nothing is started.
         */
        override fun call() {
            (context ?: getCurrentActivity())?.let {
                it.startActivity<ReceiverAddressListActivity>()
            }
        }

    }

    internal class SelectReceiverAddressAction(private val context: Context?,
                                               private val activity: AppCompatActivity,
                                               private val onPickerAction: (Address?) -> Unit) : ActionCallback {

        override fun call() {
            // The first lambda builds the intent with select mode on. The second reads the
            // parceled Address from the result intent, which may be null, and hands it to
            // onPickerAction.
            context.startActivityForResultByHolderFragment(TAG_PICKER_FRAGMENT,
                    {
                        activity.intentFor<ReceiverAddressListActivity>()
                                .putExtra("EXTRA_IS_SELECT_MODE", true)
                    },
                    {
                        onPickerAction(it.getParcelableExtra<Address>("EXTRA_ADDRESS_RESULT"))
                    }
            )
        }

    }

}
