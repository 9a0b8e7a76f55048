/*
 * Builds the personal page through PersonalPageUI and puts the status bar in dark mode whenever
 * the page is created or shown again. The UI first gets a view model from the default provider.
 * Once the account module's fragment injector is bound, the fragment is injected, and the view
 * model is replaced by one from the injected factory. modelFactory is lateinit, so it must not be
 * read before that callback runs.
 */
package com.fennefen.account.ui

import android.arch.lifecycle.ViewModelProvider
import android.arch.lifecycle.ViewModelProviders
import android.os.Bundle
import android.support.v4.app.Fragment
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.qmuiteam.qmui.util.QMUIStatusBarHelper
import com.fennefen.basiclib.di.Injectable
import com.fennefen.basiclib.util.lifecycle.bind
import com.fennefen.basicui.ext.ui
import com.fennefen.core.service.Router
import javax.inject.Inject

class PersonalPageFragment : Fragment(), Injectable {

    @Inject
    lateinit var modelFactory: ViewModelProvider.Factory

    override val host: String = "account"

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        QMUIStatusBarHelper.setStatusbarDarkMode(activity)

        // The default provider gives the UI a model before injection completes.
        val model = ViewModelProviders.of(this).get(PersonalPageViewModel::class.java)
        val ui = PersonalPageUI(model)

        // inject this fragment once the module's injector is available, then refresh the UI's view model
        Router.getComponentInitializer("account")?.fragmentInjector?.bind(this) {
            it?.inject(this@PersonalPageFragment)
            ui.viewModel = ViewModelProviders.of(this@PersonalPageFragment, modelFactory).get(PersonalPageViewModel::class.java)
        }

        return ui.createView(this.ui())
    }

    override fun onHiddenChanged(hidden: Boolean) {
        super.onHiddenChanged(hidden)
        // Reapplied when shown again, because the status bar is otherwise set only in
        // onCreateView.
        if (!hidden){
            QMUIStatusBarHelper.setStatusbarDarkMode(activity)
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }
}
