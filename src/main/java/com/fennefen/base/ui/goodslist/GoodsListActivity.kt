/*
 * Opens a goods list screen filtered by brand. startSearchByBrand puts the brand into the launch
 * intent, and onCreate reads it back, gets GoodMainListViewModel through the injected factory,
 * seeds its filter with that brand and then builds the layout with GoodsListUI. The factory must
 * be injected before the ViewModelProviders call in onCreate.
 */
package com.fennefen.base.ui.goodslist

import android.arch.lifecycle.MutableLiveData
import android.arch.lifecycle.ViewModelProvider
import android.arch.lifecycle.ViewModelProviders
import android.content.Context
import android.os.Bundle
import android.support.v7.app.AppCompatActivity
import com.fennefen.base.ui.goodsmainlist.GoodMainListViewModel
import com.fennefen.basiclib.di.Injectable
import com.fennefen.core.model.ParamGoodsFilter
import org.jetbrains.anko.setContentView
import org.jetbrains.anko.startActivity
import javax.inject.Inject

class GoodsListActivity : AppCompatActivity(), Injectable {

    @Inject
    lateinit var factory: ViewModelProvider.Factory

    override val host: String = "base"


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val mainListViewModel =
                ViewModelProviders.of(this, factory).get(GoodMainListViewModel::class.java)
        mainListViewModel.filter = MutableLiveData<ParamGoodsFilter>().apply {
            // A launch without the extra gives an empty brand instead of null, so the filter
            // always holds a non-null brand.
            this.value = ParamGoodsFilter(brand = intent.getStringExtra(extraBrandKey) ?: "")
        }
        GoodsListUI(mainListViewModel).setContentView(this)
    }

    companion object {
        /**
         * The starter writes this key and onCreate reads it.
         */
        private const val extraBrandKey = "EXTRA_BRAND"
        fun startSearchByBrand(context: Context, brand: String) {
            context.startActivity<GoodsListActivity>(
                    extraBrandKey to brand
            )
        }
    }
}
