/*
 * Route-registered screen that reads a product id and a sale-button flag from its launch intent,
 * gets a GoodsInfoViewModel through the injected factory, and builds its layout with GoodsInfoUI.
 * onCreate makes the status bar translucent and then calls onInjected directly.
 */
package com.fennefen.base.ui.goodsinfo

import android.arch.lifecycle.ViewModelProvider
import android.arch.lifecycle.ViewModelProviders
import android.os.Bundle
import android.support.v7.app.AppCompatActivity
import com.alibaba.android.arouter.facade.annotation.Route
import com.qmuiteam.qmui.util.QMUIStatusBarHelper
import com.fennefen.basiclib.di.Injectable
import javax.inject.Inject
import org.jetbrains.anko.setContentView

@Route(path = "/base/product_detail")
class GoodsInfoActivity: AppCompatActivity(), Injectable {

    @Inject
    lateinit var factory: ViewModelProvider.Factory

    override val host: String = "base"

    lateinit var ui: GoodsInfoUI


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        QMUIStatusBarHelper.translucent(this)
        onInjected()
    }

    override fun onInjected() {
        val productId = intent.getStringExtra("param_product_id")
        // When the intent has no such extra, the sale button flag defaults to true.
        val showSaleBtn = intent.getBooleanExtra("param_show_saler_btn", true)
        // factory is lateinit, so it must be assigned before this line runs, or Kotlin throws
        // UninitializedPropertyAccessException.
        val viewModel = ViewModelProviders.of(this, factory).get(GoodsInfoViewModel::class.java)
        ui = GoodsInfoUI(productId, showSaleBtn, viewModel)
        ui.setContentView(this)
    }
}
