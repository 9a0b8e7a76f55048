/*
 * Builds the goods screen as a vertical layout: a top bar whose text button calls onFilterClick,
 * and a StandardListComponent below it that lays the goods out in a two-column staggered grid.
 * Every first-page load goes through reInit, which gives the list the view model's non-refreshing
 * request as its init source. Pull to refresh and load more bind the view model's other requests
 * to the list. Pages arrive through viewModel.data, and the adapter places them by their
 * first-page flag.
 */
package com.fennefen.base.ui.goodsmainlist

import android.graphics.Color
import android.support.v4.app.Fragment
import android.support.v7.widget.StaggeredGridLayoutManager
import android.view.ViewGroup
import android.widget.LinearLayout
import com.fennefen.base.R
import com.fennefen.base.ui.collectgoods.GoodsItemComponent
import com.fennefen.basiclib.util.lifecycle.bind
import com.fennefen.basicui.base.BaseUiComponent
import com.fennefen.basicui.component.StandardListComponent
import com.fennefen.basicui.ext.commonTextButton
import com.fennefen.basicui.ext.commonTitle
import com.fennefen.basicui.recyclerview.adapter.BaseComponentAdapter
import com.fennefen.basicui.widget.itemdecoration.SpacesItemDecoration
import com.qmuiteam.qmui.util.QMUIResHelper
import com.qmuiteam.qmui.widget.QMUITopBar
import org.jetbrains.anko.AnkoContext
import org.jetbrains.anko.backgroundColor
import org.jetbrains.anko.custom.ankoView
import org.jetbrains.anko.dip
import org.jetbrains.anko.matchParent
import org.jetbrains.anko.verticalLayout

/**
 * The goods tab: a top bar with the filter button, and the paged goods list (pull to refresh, load
 * more at the end). The list loads with the view model's filter and again whenever it changes.
 */
class GoodMainListUI(
    private val viewModel: GoodMainListViewModel,
    private val onFilterClick: () -> Unit
) : BaseUiComponent<LinearLayout, Fragment>() {

    /**
     * Built on first access, which is the addComponent call in createComponentView.
     */
    private val listUI by lazy {
        StandardListComponent<LinearLayout>({
            it.backgroundColor = Color.parseColor("#f3f3f1")
            refreshEnable = true
            loadMoreEnable = true
            // The retry of the failed or empty status loads the first page again.
            contentUI?.onErrorAction = { reInit() }
            contentUI?.onInit = { reInit() }
            // Makes the same request as reInit but passes true instead of false, and binds it to
            // the list as a refresh result rather than as the init source.
            onRefresh = { bindRefreshLiveData(viewModel.refreshGoodsInfoList(true)) }
            onLoadMore = { bindLoadMoreLiveData(viewModel.loadMoreGoodsInfoList()) }
            // A set filter loads the first page when bound, and every new filter loads it again.
            viewModel.filter?.bind(lifecycleOwner) { reInit() }
            // With no filter value set, or no filter LiveData at all, the first page is requested
            // here directly.
            if (viewModel.filter?.value == null) reInit()
        }, {
            layoutManager = StaggeredGridLayoutManager(2, StaggeredGridLayoutManager.VERTICAL)
            addItemDecoration(SpacesItemDecoration(dip(7)))
            val goodsAdapter = BaseComponentAdapter { GoodsItemComponent() }
            // The first page replaces the items, later pages are appended.
            viewModel.data.bind(lifecycleOwner) {
                // A null page result leaves the adapter unchanged.
                if (it != null) {
                    if (it.first.isFirstPage) goodsAdapter.replaceData(it.second) else goodsAdapter.addData(it.second)
                }
            }
            adapter = goodsAdapter
        })
    }

    override fun AnkoContext<Fragment>.createComponentView(): LinearLayout = verticalLayout {
        fitsSystemWindows = true
        backgroundColor = Color.WHITE
        ankoView({ QMUITopBar(it) }, 0) {
            layoutParams = ViewGroup.MarginLayoutParams(matchParent,
                QMUIResHelper.getAttrDimen(context, com.fennefen.basicui.R.attr.qmui_topbar_height))
            commonTitle { setText(R.string.base_goods) }
            commonTextButton(context.getString(R.string.base_filter)) { onFilterClick() }
        }
        // A weight of 1 with zero height gives the list all the height left below the top bar.
        addComponent(listUI) { LinearLayout.LayoutParams(matchParent, 0, 1f) }
    }

    private fun reInit() {
        listUI.addInitSource(viewModel.refreshGoodsInfoList(false))
    }
}
