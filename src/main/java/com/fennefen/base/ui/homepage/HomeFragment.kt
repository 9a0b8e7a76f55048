package com.fennefen.base.ui.homepage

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

class HomeFragment : Fragment(), Injectable {
    override val host: String = "base"

    @Inject
    lateinit var factory: ViewModelProvider.Factory

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        // Scoped to this fragment, so the same view model, and its single initial load, survives
        // configuration changes.
        val viewModel = ViewModelProviders.of(this, factory).get(HomePageViewModel::class.java)
        return HomePageUi(viewModel).createView(this.createAnkoContext())
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        m.b(activity)
        // Paired with the observer below, which turns this off again.
        fitsSystemWindows(true)
        // Undo the system window fitting once the observed lifecycle ends
        addObserver2 {
            doOnDestroy {
            fitsSystemWindows(false)
        }}
    }
}
