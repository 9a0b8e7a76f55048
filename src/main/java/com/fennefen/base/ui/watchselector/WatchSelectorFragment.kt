/*
 * Shows the watch selector screen. A view model from the injected factory drives a
 * WatchSelectorUI, and the fragment returns that UI's root as its view. While the screen is shown,
 * the status bar uses light mode and the content fits system windows.
 */
package com.fennefen.base.ui.watchselector

import android.arch.lifecycle.ViewModelProvider
import android.arch.lifecycle.ViewModelProviders
import android.os.Bundle
import android.support.v4.app.Fragment
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.qmuiteam.qmui.util.QMUIStatusBarHelper
import com.fennefen.basiclib.di.Injectable
import com.fennefen.basiclib.util.lifecycle.addObserver
import com.fennefen.basicui.ext.ui
import com.fennefen.basicui.ext.fitsSystemWindows
import javax.inject.Inject

class WatchSelectorFragment : Fragment(), Injectable {

    @Inject
    lateinit var factory: ViewModelProvider.Factory

    override val host = "base"


    /**
     * This is built on first access from onCreateView, so factory must be injected before then.
     * Later onCreateView calls reuse the same instance and its root.
     */
    private val ui: WatchSelectorUI by lazy {
        val viewModel = ViewModelProviders.of(this, factory)
            .get(WatchSelectorViewModel::class.java)
        WatchSelectorUI(viewModel).apply {
            createView(this@WatchSelectorFragment.ui())
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? = ui.root

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        QMUIStatusBarHelper.setStatusbarLightMode(activity)
        fitsSystemWindows(true)
        // The window fitting is turned off again in the onDestroy callback registered here, so the
        // setting does not outlast this screen.
        addObserver {
            onDestroy {
                fitsSystemWindows(false)
            }
        }
    }

}
