/*
 * Base for status layouts driven by two MediatorLiveData fields. bindData observes both through
 * the given lifecycle owner and forwards each change to the subclass's showLayout and showMsg.
 * Changes that arrive while no root view exists are skipped, and unBind removes both observers.
 */
package com.fennefen.basicui.status

import android.arch.lifecycle.LifecycleOwner
import android.arch.lifecycle.MediatorLiveData
import android.view.View
import android.view.ViewGroup
import com.fennefen.basicui.base.BaseUiComponent
import com.fennefen.basiclib.util.lifecycle.bind

abstract class BaseStatusItemUIComponent<RootView : View> : BaseUiComponent<RootView, ViewGroup>() {


    // View ids shared by the status item layouts
    companion object {
        const val VIEW_ID_TV_MSG = 274
        const val VIEW_ID_ICON = 275
        const val VIEW_ID_BTN_RETRY = 276
    }

    val isShow = MediatorLiveData<Boolean>()

    val msg = MediatorLiveData<CharSequence>()


    override fun bindData(lifecycleOwner: LifecycleOwner) {
        isShow.bind(lifecycleOwner) {
            root ?: return@bind
            // A null value counts as hidden.
            showLayout(it ?: false)
        }
        msg.bind(lifecycleOwner) {
            root ?: return@bind
            showMsg(it)
        }
    }

    override fun unBind() {
        // Nothing is removed while lifecycleOwner is null.
        lifecycleOwner?.let {
            isShow.removeObservers(it)
            msg.removeObservers(it)
        }
    }

    protected abstract fun showLayout(isShow: Boolean)

    protected abstract fun showMsg(msg: CharSequence? = null)



}
