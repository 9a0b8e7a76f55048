/*
 * Builds a screen that shows collected goods as a two-column staggered grid below a top bar with a
 * back button and a title. The list component is created lazily and wired so that its initial
 * load, retry, pull-to-refresh and load-more all call viewModel.loadCollectGoodsList and pass the
 * returned resource to the matching status. Results arrive through viewModel.data, whose page info
 * decides whether the adapter replaces or appends items. The first page is requested in
 * createComponentView, before the list is added to the layout.
 */
package com.fennefen.base.ui.collectgoodslist

import android.app.Activity
import android.graphics.Color
import android.support.v7.widget.StaggeredGridLayoutManager
import android.view.ViewGroup
import android.widget.LinearLayout

import com.qmuiteam.qmui.util.QMUIResHelper
import com.qmuiteam.qmui.util.QMUIStatusBarHelper
import com.qmuiteam.qmui.widget.QMUITopBar
import com.fennefen.base.model.CollectGoodsInfo
import com.fennefen.base.ui.collectgoods.CollectGoodsItemComponent
import com.fennefen.basiclib.util.lifecycle.addResource
import com.fennefen.basiclib.util.lifecycle.bind
import com.fennefen.basicui.R
import com.fennefen.basicui.base.BaseUiComponent
import com.fennefen.basicui.component.StandardListComponent
import com.fennefen.basicui.recyclerview.adapter.BaseComponentAdapter
import com.fennefen.basicui.ext.commonBackButton
import com.fennefen.basicui.ext.commonTitle
import com.fennefen.basicui.widget.itemdecoration.SpacesItemDecoration
import com.fennefen.core.model.PageInfo

import org.jetbrains.anko.AnkoContext
import org.jetbrains.anko.backgroundColor
import org.jetbrains.anko.custom.ankoView
import org.jetbrains.anko.dip
import org.jetbrains.anko.matchParent
import org.jetbrains.anko.verticalLayout

class CollectGoodsListUI(private val viewModel: CollectGoodsListViewModel) : BaseUiComponent<LinearLayout, Activity>() {

    /**
     * Lazy, so the component is built on its first use in createComponentView and that same
     * instance is reused afterwards; the first lambda sets up swipe-to-load behaviour and the
     * second sets up the list view.
     */
    private val standListUI: StandardListComponent<LinearLayout> by lazy {
        StandardListComponent<LinearLayout>(
            { swipeToLoadLayout ->
                swipeToLoadLayout.backgroundColor = Color.parseColor("#f3f3f1")

                loadMoreEnable = true
                // With a null contentUI the retry action is skipped.
                contentUI?.onInit = {
                    addInitSource(viewModel.loadCollectGoodsList(1, true))
                }

                // Refresh always restarts from page 1, and its progress is tracked through
                // refreshStatus rather than the init source.
                onRefresh = {
                    refreshStatus.addResource(
                        viewModel.loadCollectGoodsList(
                            1,
                            true
                        )
                    )
                }

                // The page to request comes from the page info last stored in viewModel.data;
                // before any data has arrived, a default PageInfo supplies the page number.
                onLoadMore = {
                    val pageInfo = viewModel.data.value?.first ?: PageInfo()
                    loadMoreStatus.addResource(
                        viewModel.loadCollectGoodsList(
                            pageInfo.next.toInt(),
                            true
                        )
                    )
                }

            },
            {

                // Two columns laid out vertically, and each item is spaced dip(7) apart by the
                // decoration below.
                layoutManager = StaggeredGridLayoutManager(2, StaggeredGridLayoutManager.VERTICAL)
                addItemDecoration(
                    SpacesItemDecoration(
                        dip(7)
                    )
                )

                val adapter = BaseComponentAdapter<CollectGoodsInfo> {
                    CollectGoodsItemComponent()
                }

                // Null values are ignored. A first-page result, such as one from refresh, replaces
                // every item, while any later page, such as page 2, is appended after the existing
                // ones.
                viewModel.data.bind(lifecycleOwner) {
                    if (it != null) {
                        if (it.first.isFirstPage) {
                            adapter.replaceData(it.second)
                        } else {
                            adapter.addData(it.second)
                        }
                    }
                }
                this.adapter = adapter
            }
        )
    }

    override fun AnkoContext<Activity>.createComponentView(): LinearLayout {
        return verticalLayout {
            backgroundColor = Color.parseColor("#f0f0f0")
            ankoView({ QMUITopBar(it) }, theme = 0) {
                QMUIStatusBarHelper.getStatusbarHeight(context)
                val topBarHeight = QMUIResHelper.getAttrDimen(context, R.attr.qmui_topbar_height)
                layoutParams = ViewGroup.MarginLayoutParams(matchParent, topBarHeight)
                commonBackButton()
                commonTitle {
                    setText("收藏商品")
                }
            }

            // Load the first page before the list is attached
            standListUI.addInitSource(viewModel.loadCollectGoodsList())
            // A height of 0 with weight 1 makes the list fill all the vertical space left below
            // the top bar.
            addComponent(standListUI) {
                LinearLayout.LayoutParams(matchParent, 0, 1f)
            }
        }
    }
}
