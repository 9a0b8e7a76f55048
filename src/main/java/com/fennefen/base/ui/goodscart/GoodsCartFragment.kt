/*
 * Creates the cart's GoodsCartViewModel through the injected factory and builds GoodsCartUI as the
 * view, keeping the UI so that onActivityResult can reload it.
 */
package com.fennefen.base.ui.goodscart

import android.arch.lifecycle.ViewModelProvider
import android.arch.lifecycle.ViewModelProviders
import android.content.Intent
import android.os.Bundle
import android.support.v4.app.Fragment
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.fennefen.base.ui.accountcenter.AccountingCenterActivity
import com.fennefen.basiclib.di.Injectable
import com.fennefen.basicui.ext.createComponentView
import javax.inject.Inject

/**
 * The cart tab: builds GoodsCartUI, and reloads the cart when the checkout it opened comes back.
 */
class GoodsCartFragment : Fragment(), Injectable {

    /**
     * Must be injected before onCreateView runs, since reading an unset lateinit throws.
     */
    @Inject
    lateinit var factory: ViewModelProvider.Factory

    override val host: String = "base"

    /**
     * Null before onCreateView; a result that arrives then triggers no reload.
     */
    private var ui: GoodsCartUI? = null

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        val viewModel = ViewModelProviders.of(this, factory).get(GoodsCartViewModel::class.java)
        return GoodsCartUI(viewModel).also { ui = it }.let { createComponentView(it) }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // The checkout was opened with startCreateOrderWithFragment; an order may have emptied
        // part of the cart.
        if (requestCode == AccountingCenterActivity.REQUEST_ORDER_CODE) {
            // Runs for any resultCode, a cancelled checkout included.
            ui?.reInit()
        }
    }
}
