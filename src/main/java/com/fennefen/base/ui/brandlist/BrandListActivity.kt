/*
 * Builds the brand list screen from a view model and binds it as the activity's content.
 */
package com.fennefen.base.ui.brandlist

import android.arch.lifecycle.ViewModelProvider
import android.arch.lifecycle.ViewModelProviders
import android.os.Bundle
import android.support.v7.app.AppCompatActivity
import com.fennefen.basiclib.di.Injectable
import javax.inject.Inject
import org.jetbrains.anko.setContentView

class BrandListActivity : AppCompatActivity(), Injectable {

	override val host = "base"

	@Inject
	lateinit var factory: ViewModelProvider.Factory

	override fun onCreate(savedInstanceState: Bundle?) {
		super.onCreate(savedInstanceState)
		// Because factory is lateinit, it must be injected before this line runs, or reading it
		// throws.
		val viewModel = ViewModelProviders.of(this, factory).get(BrandListViewModel::class.java)
		BrandListBinding(viewModel).setContentView(this)
	}
}
