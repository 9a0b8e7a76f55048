/*
 * Shows a filter panel and, when its brand row is expanded, slides a reused brand list fragment
 * into the drawer container. A brand picked there is written into the panel's filter parameters.
 */
package com.fennefen.base.ui.branddrawer

import android.os.Bundle
import android.support.v4.app.Fragment
import android.support.v7.app.AppCompatActivity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.fennefen.base.R
import com.fennefen.basiclib.di.Injectable
import com.fennefen.basiclib.util.lifecycle.bind
import com.fennefen.basicui.ext.ui

class BrandDrawerFragment : Fragment(), Injectable {

	override val host = "base"

	val ui = FilterPanel()

	// Writes the chosen brand into the filter parameters and re-posts them
	private val brandListFragment: BrandListFragment by lazy {
		BrandListFragment().apply {
			selectedBrand.bind(this@BrandDrawerFragment.activity) { brand ->
				brand ?: return@bind
				ui.filterParam.value?.addProperty(FilterPanel.KEY_BRAND, brand.brandName)
				ui.filterParam.value = ui.filterParam.value
			}
		}
	}

	override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
		ui.onBrandExpandClick {
			(activity as? AppCompatActivity)
				?.supportFragmentManager
				?.beginTransaction()
				?.setCustomAnimations(R.anim.slide_in_right, R.anim.slide_out_right)
				?.apply {
					// Adding the same fragment instance a second time throws, so a list that is
					// already attached is only shown again.
					if (brandListFragment.isAdded)
						show(brandListFragment)
					else
						add(R.id.base_drawer_fragment_container, brandListFragment)
				}
				?.commit()
		}
		// Each new view starts from the reset filter rather than from earlier choices.
		ui.resetFilter()
		return ui.createView(this.ui())
	}

	/**
	 * The brand list is removed along with this fragment so that it does not stay in the drawer
	 * container.
	 */
	fun removeDrawer() {
		(activity as? AppCompatActivity)
			?.supportFragmentManager
			?.beginTransaction()
			?.remove(this)
			?.remove(brandListFragment)
			?.commit()
	}
}
