/*
 * Builds the home page screen from a HomePageViewModel. onCreateView gets the view model through
 * the injected factory and passes it to HomePageUi, which builds the view through this.ui(). After
 * the view exists, it sets the host activity's status bar to light mode and turns on system window
 * fitting. A lifecycle observer turns that fitting off again on destroy.
 */
package com.fennefen.base.ui.homepage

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

class HomeFragment : Fragment(), Injectable {
    override val host: String = "base"

    /**
     * Lateinit, so reading it before injection throws; it must be set before onCreateView runs.
     */
    @Inject
    lateinit var factory: ViewModelProvider.Factory

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        // Scoped to this fragment, so a recreated view reuses the same view model and the data it
        // already loaded.
        val viewModel = ViewModelProviders.of(this, factory).get(HomePageViewModel::class.java)
        return HomePageUi(viewModel).createView(this.ui())
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        QMUIStatusBarHelper.setStatusbarLightMode(activity)
        fitsSystemWindows(true)
        // Undo the system window fitting once the observed lifecycle ends
        addObserver {
            onDestroy {
            fitsSystemWindows(false)
        }}
    }
}
