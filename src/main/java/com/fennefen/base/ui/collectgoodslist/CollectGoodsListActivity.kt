/*
 * Screen for the collected goods list: onCreate obtains the list ViewModel through the injected
 * factory and installs an Anko UI built around it as the content view.
 */
package com.fennefen.base.ui.collectgoodslist

import android.arch.lifecycle.ViewModelProvider
import android.arch.lifecycle.ViewModelProviders
import android.os.Bundle
import android.support.v7.app.AppCompatActivity
import com.alibaba.android.arouter.facade.annotation.Route
import com.fennefen.basiclib.di.Injectable
import org.jetbrains.anko.setContentView
import javax.inject.Inject

@Route(path = "/base/user/collect_goods_list")
class CollectGoodsListActivity  : AppCompatActivity(), Injectable {
    @Inject
    lateinit var factory: ViewModelProvider.Factory
    override val host: String = "base"


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // factory must be injected before this line, or reading the lateinit property throws.
        val viewModel = ViewModelProviders.of(this, factory).get(CollectGoodsListViewModel::class.java)

        CollectGoodsListUI(viewModel).setContentView(this)
    }

}
