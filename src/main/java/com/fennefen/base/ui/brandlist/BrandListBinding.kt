/*
 * Lays out the brand screen with Anko: a QMUITopBar above a StandardListComponent that takes the
 * rest of the height. The list follows viewModel.brands, which BrandListViewModel keeps pointed at
 * its latest load, so retry and init only need to start a new load. Each emission refills the
 * section titles that StickyHeaderDecoration reads, and then the adapter's data.
 */
package com.fennefen.base.ui.brandlist

import android.app.Activity
import android.graphics.Color
import android.view.ViewGroup
import android.widget.LinearLayout
import com.fennefen.base.R
import com.fennefen.base.ui.brandlist.decoration.StickyHeaderDecoration
import com.fennefen.base.ui.collectgoods.BrandItemComponent
import com.fennefen.base.ui.goodslist.GoodsListActivity
import com.fennefen.basiclib.util.lifecycle.bind
import com.fennefen.basicui.base.BaseUiComponent
import com.fennefen.basicui.component.StandardListComponent
import com.fennefen.basicui.ext.commonBackButton
import com.fennefen.basicui.ext.commonTitle
import com.fennefen.basicui.recyclerview.adapter.BaseComponentAdapter
import com.qmuiteam.qmui.util.QMUIResHelper
import com.qmuiteam.qmui.widget.QMUITopBar
import org.jetbrains.anko.AnkoContext
import org.jetbrains.anko.backgroundColor
import org.jetbrains.anko.custom.ankoView
import org.jetbrains.anko.matchParent
import org.jetbrains.anko.verticalLayout

/**
 * The brand list screen: a top bar and the brands in a sticky A-Z list; tapping a brand searches
 * the goods of that brand.
 */
class BrandListBinding(private val viewModel: BrandListViewModel) : BaseUiComponent<LinearLayout, Activity>() {

    /**
     * Built lazily, the first time createComponentView adds it to the layout.
     */
    private val listUI by lazy {
        StandardListComponent<LinearLayout>({
            refreshEnable = false
            addInitSource(viewModel.brands)
            // The retry of the status view loads the brands again.
            contentUI?.onErrorAction = { addInitSource(viewModel.loadBrands()) }
            // onInit also starts a new load, so the brands are read again on top of the load
            // started in the view model's init.
            contentUI?.onInit = { addInitSource(viewModel.loadBrands()) }
        }, {
            // The section titles by list index, drawn by the sticky header decoration.
            val sectionTitles = mutableMapOf<Int, String>()
            val brandAdapter = BaseComponentAdapter {
                BrandItemComponent(onClickListener = {
                    val brand = data.value
                    val context = root?.context
                    if (brand != null && context != null) {
                        GoodsListActivity.startSearchByBrand(context, brand.brandName)
                    }
                })
            }
            adapter = brandAdapter
            // The decoration holds this same map object, so the clear and putAll below change what
            // it draws without adding the decoration again.
            addItemDecoration(StickyHeaderDecoration(context, sectionTitles))
            viewModel.brands.bind(lifecycleOwner) { resource ->
                resource?.data?.let {
                    // The titles are replaced before replaceData, so they already match the new
                    // list when the adapter shows it.
                    sectionTitles.clear()
                    sectionTitles.putAll(it.first)
                    brandAdapter.replaceData(it.second)
                }
            }
        })
    }

    override fun AnkoContext<Activity>.createComponentView(): LinearLayout = verticalLayout {
        backgroundColor = Color.WHITE
        // The height comes from the QMUI topbar height attribute, so the bar follows the theme.
        ankoView({ QMUITopBar(it) }, 0) {
            layoutParams = ViewGroup.MarginLayoutParams(matchParent,
                QMUIResHelper.getAttrDimen(context, com.fennefen.basicui.R.attr.qmui_topbar_height))
            commonBackButton()
            commonTitle { setText(R.string.base_brand) }
        }
        // Height 0 with weight 1 lets the list fill the space under the bar.
        addComponent(listUI) { LinearLayout.LayoutParams(matchParent, 0, 1f) }
    }
}
