/*
 * Shows a tappable brand list and reports the chosen brand through selectedBrand. Brand data comes
 * from a BrandListViewModel built with the injected factory. Each update swaps the adapter's items
 * and refills a title map that the sticky header decoration reads. A brand tap or a tap on the
 * layout removes the fragment with a slide animation.
 */
package com.fennefen.base.ui.branddrawer

import android.arch.lifecycle.MutableLiveData
import android.arch.lifecycle.Observer
import android.arch.lifecycle.ViewModelProvider
import android.arch.lifecycle.ViewModelProviders
import android.os.Bundle
import android.support.v4.app.Fragment
import android.support.v7.app.AppCompatActivity
import android.support.v7.widget.LinearLayoutManager
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.fennefen.base.R
import com.fennefen.base.model.Brand
import com.fennefen.base.ui.brandlist.BrandListViewModel
import com.fennefen.base.ui.brandlist.decoration.StickyHeaderDecoration
import com.fennefen.base.ui.collectgoods.BrandItemComponent
import com.fennefen.basiclib.di.Injectable
import com.fennefen.basicui.recyclerview.adapter.BaseComponentAdapter
import javax.inject.Inject
import org.jetbrains.anko.recyclerview.v7.recyclerView
import org.jetbrains.anko.sdk25.coroutines.onClick
import org.jetbrains.anko.support.v4.UI
import org.jetbrains.anko.verticalLayout

class BrandListFragment : Fragment(), Injectable {

    @Inject
    lateinit var factory: ViewModelProvider.Factory
    override val host = "base"

    /**
     * Each BrandItemComponent receives this same LiveData, and it is set only when a brand is
     * tapped.
     */
    val selectedBrand = MutableLiveData<Brand>()
    /**
     * The lazy lookup waits until onCreateView first reads it, so factory must be injected before
     * the view is created.
     */
    private val viewModel: BrandListViewModel by lazy {
        ViewModelProviders.of(this, factory).get(BrandListViewModel::class.java)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return UI {
            verticalLayout {
                // The observer mutates this map in place so the decoration keeps reading the same
                // instance.
                val sectionTitles = mutableMapOf<Int, String>()
                val brandAdapter = BaseComponentAdapter {
                    BrandItemComponent(selectedBrand, {
                        // This copies the tapped component's data into selectedBrand before the
                        // fragment is removed.
                        selectedBrand.value = data.value
                        removeFromActivity()
                    })
                }
                // A tap on the layout itself dismisses the fragment without changing the
                // selection.
                onClick { removeFromActivity() }
                recyclerView {
                    layoutManager = LinearLayoutManager(context)
                    adapter = brandAdapter
                    // The section titles float above their brands.
                    addItemDecoration(StickyHeaderDecoration(context, sectionTitles))
                }
                // A null resource or missing data clears the list and the title map rather than
                // keeping stale entries.
                viewModel.brands.observe(this@BrandListFragment, Observer { resource ->
                    brandAdapter.replaceData(resource?.data?.second ?: emptyList<Brand>())
                    sectionTitles.clear()
                    sectionTitles.putAll(resource?.data?.first ?: emptyMap())
                })
            }
        }.view
    }

    /**
     * If the activity is not an AppCompatActivity, the safe calls stop the chain and nothing is
     * removed. The animations are set before remove so the exit uses slide_out_right.
     */
    private fun removeFromActivity() {
        (activity as? AppCompatActivity)?.supportFragmentManager
                ?.beginTransaction()
                ?.setCustomAnimations(R.anim.slide_in_right, R.anim.slide_out_right)
                ?.remove(this)
                ?.commit()
    }
}
