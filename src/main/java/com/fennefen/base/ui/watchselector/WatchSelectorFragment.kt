package com.fennefen.base.ui.watchselector

import android.arch.lifecycle.ViewModelProvider
import android.arch.lifecycle.ViewModelProviders
import android.os.Bundle
import android.support.v4.app.Fragment
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.qmuiteam.qmui.d.m
import com.fennefen.basiclib.di.Injectable
import com.fennefen.basiclib.util.lifecycle.addObserver2
import com.fennefen.basicui.ext.createAnkoContext
import com.fennefen.basicui.ext.fitsSystemWindows
import javax.inject.Inject

class WatchSelectorFragment : Fragment(), Injectable {

    @Inject
    lateinit var factory: ViewModelProvider.Factory

    override val host = "base"


    /**
     * Built once on first use, after injection sets factory, so every onCreateView returns the
     * same root view.
     */
    private val ui: WatchSelectorUI by lazy {
        val viewModel = ViewModelProviders.of(this, factory)
            .get(WatchSelectorViewModel::class.java)
        WatchSelectorUI(viewModel).apply {
            createView(this@WatchSelectorFragment.createAnkoContext())
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? = ui.root

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        m.b(activity)
        // Turned on for this screen and turned back off in the onDestroy callback so the setting
        // does not outlast the fragment.
        fitsSystemWindows(true)
        addObserver2 {
            onDestroy {
                fitsSystemWindows(false)
            }
        }
    }

}
