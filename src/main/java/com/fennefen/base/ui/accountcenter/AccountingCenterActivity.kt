/*
 * Receives a list of cart goods through an intent extra, hands it to a view model built with the
 * injected factory, and then builds its layout from that view model. Callers start it through the
 * companion helpers, which pack the list as a parcelable array list under EXTRA_CART_GOODS and
 * pass REQUEST_ORDER_CODE so the caller can match the returned result. The factory is lateinit, so
 * it must be set before onCreate reads it, or that access throws.
 */
package com.fennefen.base.ui.accountcenter

import android.app.Activity
import android.arch.lifecycle.ViewModelProvider
import android.arch.lifecycle.ViewModelProviders
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.support.v4.app.Fragment
import android.support.v7.app.AppCompatActivity
import com.fennefen.base.model.CartGoods
import com.fennefen.basiclib.di.Injectable
import com.fennefen.basiclib.util.collections.toArrayList
import javax.inject.Inject
import org.jetbrains.anko.intentFor
import org.jetbrains.anko.setContentView

class AccountingCenterActivity : AppCompatActivity(), Injectable {

    @Inject
    lateinit var factory: ViewModelProvider.Factory

    companion object {
        const val REQUEST_ORDER_CODE = 0x441
        const val EXTRA_CART_GOODS = "EXTRA_CART_GOODS"
        /**
         * Starting through the fragment sends the result to that fragment's onActivityResult
         * rather than only to its hosting activity.
         */
        fun startCreateOrderWithFragment(fragment: Fragment, cartGoods: List<CartGoods>) {
            val intent = Intent(fragment.activity, AccountingCenterActivity::class.java)
            intent.putParcelableArrayListExtra(EXTRA_CART_GOODS, cartGoods.toArrayList())
            fragment.startActivityForResult(intent, REQUEST_ORDER_CODE)
        }

        fun startCreateOrder(context: Context, cartGoods: List<CartGoods>) {
            val intent = context.intentFor<AccountingCenterActivity>()
            intent.putParcelableArrayListExtra(EXTRA_CART_GOODS, cartGoods.toArrayList())
            // Only an activity can receive a result; other contexts start it in a new task
            if (context is Activity)
                context.startActivityForResult(intent, REQUEST_ORDER_CODE)
            else
                context.startActivity(intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK))
        }
    }

    override val host: String
        get() = "base"

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The provider is scoped to this activity, so the same view model survives configuration
        // changes, and setCartGoods runs again with the same extra on each recreation.
        val viewModel = ViewModelProviders.of(this, factory).get(AccountingCenterViewModel::class.java)
        @Suppress("UNCHECKED_CAST")
        val cartGoods = intent.getParcelableArrayListExtra<CartGoods>(EXTRA_CART_GOODS)
        viewModel.setCartGoods(cartGoods)
        // Anko's setContentView builds the view tree from the UI component and installs it as this
        // activity's content.
        AccountingCenterUI(viewModel).setContentView(this)
    }
}
