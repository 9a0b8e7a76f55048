/*
 * Builds a goods search screen: a top bar holding a back button, a search field and a sale-service
 * button, then a row of three tabs, then a two-column list fed by the view model. Typing in the
 * search field writes a new ParamGoodsFilter to viewModel.filter. The list's binding on that
 * filter then calls reInit, which hands a first-page load to the list as its init source.
 * Pull-to-refresh and load-more call the view model directly. Pages arriving on viewModel.data
 * either replace or extend the adapter's items.
 */
package com.fennefen.base.ui.goodslist

import android.app.Activity
import android.graphics.Color
import android.support.v4.content.ContextCompat
import android.support.v7.widget.StaggeredGridLayoutManager
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.RelativeLayout
import com.qmuiteam.qmui.util.QMUIResHelper
import com.qmuiteam.qmui.util.QMUIStatusBarHelper
import com.qmuiteam.qmui.widget.QMUITopBar
import com.fennefen.base.R
import com.fennefen.base.ui.collectgoods.GoodsItemComponent
import com.fennefen.base.ui.goodsmainlist.GoodMainListViewModel
import com.fennefen.basiclib.util.lifecycle.bind
import com.fennefen.basicui.component.StandardListComponent
import com.fennefen.basicui.base.BaseUiComponent
import com.fennefen.basicui.recyclerview.adapter.BaseComponentAdapter
import com.fennefen.basicui.ext.commonBackButton
import com.fennefen.basicui.ext.commonMenuButton
import com.fennefen.basicui.ext.onThrottleFirstClick
import com.fennefen.basicui.ext.trans2Visibility
import com.fennefen.basicui.widget.itemdecoration.SpacesItemDecoration
import com.fennefen.core.model.ParamGoodsFilter
import com.fennefen.core.service.Router
import org.jetbrains.anko.AnkoContext
import org.jetbrains.anko._LinearLayout
import org.jetbrains.anko.backgroundColor
import org.jetbrains.anko.backgroundResource
import org.jetbrains.anko.custom.ankoView
import org.jetbrains.anko.dip
import org.jetbrains.anko.editText
import org.jetbrains.anko.imageResource
import org.jetbrains.anko.imageView
import org.jetbrains.anko.linearLayout
import org.jetbrains.anko.matchParent
import org.jetbrains.anko.sdk25.coroutines.textChangedListener
import org.jetbrains.anko.textView
import org.jetbrains.anko.verticalLayout
import org.jetbrains.anko.wrapContent
import java.util.concurrent.TimeUnit

/**
 * Holds no list state of its own. Filtering, paging and loading calls all go through the passed
 * view model, and this component only binds views to them.
 */
class GoodsListUI(
        private val viewModel: GoodMainListViewModel
) : BaseUiComponent<LinearLayout, Activity>() {

    /**
     * Lazy, so the list component and its bindings are first built when something reads
     * standListUI: the addComponent call below, or reInit.
     */
    private val standListUI by lazy {
        StandardListComponent<LinearLayout>({
            it.backgroundColor = Color.parseColor("#f3f3f1")
            refreshEnable = true
            loadMoreEnable = true
            // Error retry and the initial load both go through reInit, so each restarts from the
            // first page using the current filter.
            contentUI?.onErrorAction = {
                reInit()
            }
            contentUI?.onInit = {
                reInit()
            }
            // Pull-to-refresh passes true to refreshGoodsInfoList, while reInit passes false. The
            // returned LiveData goes to the list component so it can follow that request.
            onRefresh = {
                val liveData = viewModel.refreshGoodsInfoList(true)
                bindRefreshLiveData(liveData)
            }
            // Each load-more starts a request for the next page, and the list component is bound
            // to its LiveData.
            onLoadMore = {
                val liveData = viewModel.loadMoreGoodsInfoList()
                bindLoadMoreLiveData(liveData)
            }
            // Load the list with the filter it holds, and again whenever the filter changes
            viewModel.filter?.let { filter ->
                filter.bind(lifecycleOwner) {
                    reInit()
                }
            }
        }, {
            // Two columns scrolling vertically. Items of different heights are placed in whichever
            // column is shorter.
            setLayoutManager(
                    StaggeredGridLayoutManager(2, StaggeredGridLayoutManager.VERTICAL)
            )
            addItemDecoration(SpacesItemDecoration(dip(7)))
            val adapter = BaseComponentAdapter {
                GoodsItemComponent()
            }
            // The first page replaces the items, later pages are appended
            viewModel.data.bind(lifecycleOwner) {
                // A null value is skipped, so the adapter keeps whatever it already shows.
                if (it != null) {
                    // For example, a first page of 20 items replaces everything, and a second page
                    // of 20 then leaves 40 items in the adapter.
                    if (it.first.isFirstPage) {
                        adapter.replaceData(it.second)
                    } else {
                        adapter.addData(it.second)
                    }
                }
            }
            setAdapter(adapter)
        })
    }

    override fun AnkoContext<Activity>.createComponentView(): LinearLayout = verticalLayout {

        // Casts context to Activity, so the view must be created with an Activity context.
        QMUIStatusBarHelper.setStatusbarLightMode(context as Activity)
        // Index 0 puts the top bar first in the vertical layout, above the tabs and the list.
        ankoView({ QMUITopBar(it) }, 0) {
            QMUIStatusBarHelper.getStatusbarHeight(context)
            val topBarHeight = QMUIResHelper.getAttrDimen(context, com.fennefen.basicui.R.attr.qmui_topbar_height)
            // The height comes from the qmui_topbar_height theme attribute, not a fixed dip value.
            layoutParams = ViewGroup.MarginLayoutParams(matchParent, topBarHeight)
            // These two view ids are used below in the search box's RelativeLayout rules.
            val backButtonId = commonBackButton()
            val saleServiceButtonId = commonMenuButton(R.drawable.base_ic_sale_service) {
                Router.saleService?.startServiceActivity(context)
            }
            addView(_LinearLayout(context).apply {
                gravity = Gravity.CENTER_VERTICAL
                backgroundResource = R.drawable.base_bg_round_gray_10dp
                imageView {
                    imageResource = R.drawable.base_ic_search
                }.lparams(dip(13), dip(13)) {
                    marginStart = dip(10)
                }
                val etSearch = editText {
                    setHint(R.string.base_search_hint)
                    setHintTextColor(Color.parseColor("#a19d9d"))
                    maxLines = 1
                    textSize = 12f
                    background = null
                    gravity = Gravity.CENTER_VERTICAL
                    // Starts with the brand from the current filter. If the filter or its value is
                    // null, the field is left empty and shows the hint.
                    setText(viewModel.filter?.value?.brand)
                }.lparams(0, wrapContent, 1f) {
                    marginStart = dip(4)
                    marginEnd = dip(8)
                }
                val ivClear = imageView {
                    imageResource = R.drawable.base_ic_delete
                    visibility = View.GONE
                }.lparams(dip(17), dip(17)) {
                    marginEnd = dip(10)
                }
                etSearch.textChangedListener {
                    afterTextChanged {
                        ivClear.visibility = (!it.isNullOrEmpty()).trans2Visibility()
                        // Each text change replaces the whole filter with one that sets only
                        // brand, leaving other fields at their defaults. A null text becomes "".
                        // The filter binding above answers the change with reInit, so every edit
                        // reloads the first page.
                        viewModel.filter?.value = ParamGoodsFilter(brand = it?.toString() ?: "")
                    }
                }
                ivClear.onThrottleFirstClick {
                    // Clearing the text fires afterTextChanged, which updates the clear button's
                    // visibility and resets brand to "".
                    etSearch.text.clear()
                }
                // Stretches the search box between the back button and the sale-service button,
                // centered vertically.
                layoutParams = RelativeLayout.LayoutParams(matchParent, wrapContent).apply {
                    addRule(RelativeLayout.RIGHT_OF, backButtonId)
                    addRule(RelativeLayout.LEFT_OF, saleServiceButtonId)
                    addRule(RelativeLayout.CENTER_VERTICAL)
                    marginStart = dip(0)
                    marginEnd = dip(8)
                }
            })
        }

        linearLayout {
            // Starts as GONE, so the row takes no space and the list sits directly under the top
            // bar.
            visibility = View.GONE
            // Marks only the clicked tab as selected
            val onTab: (View?) -> Unit = { clickView ->
                for (i in 0..childCount - 1) {
                    val child = getChildAt(i)
                    child.isSelected = child == clickView
                }
            }
            linearLayout {
                // Click handling uses a 500 ms throttle window and passes the clicked view to
                // onTab.
                onThrottleFirstClick(500, TimeUnit.MILLISECONDS, onTab)
                gravity = Gravity.CENTER
                textView("综合") {
                    // A color state list, so the label color can change with the isSelected flag
                    // that onTab sets.
                    setTextColor(ContextCompat.getColorStateList(this@createComponentView.ctx,
                            R.color.base_radio_text_color))
                    textSize = 17f
                }
            }.lparams(0, matchParent, 1f)

            linearLayout {
                onThrottleFirstClick(500, TimeUnit.MILLISECONDS, onTab)
                gravity = Gravity.CENTER
                textView("时间") {
                    setTextColor(ContextCompat.getColorStateList(this@createComponentView.ctx,
                            R.color.base_radio_text_color))
                    textSize = 17f
                }
            }.lparams(0, matchParent, 1f)

            linearLayout {
                onThrottleFirstClick(500, TimeUnit.MILLISECONDS, onTab)
                gravity = Gravity.CENTER
                textView("价格") {
                    setTextColor(ContextCompat.getColorStateList(this@createComponentView.ctx,
                            R.color.base_radio_text_color))
                    textSize = 17f
                }
            }.lparams(0, matchParent, 1f)
        }.lparams(matchParent, dip(50))

        addComponent(standListUI) {
            // A height of 0 with weight 1 gives the list all the height left below the top bar and
            // the tab row.
            LinearLayout.LayoutParams(matchParent, 0, 1f)
        }
    }

    private fun reInit() {
        // Used for the initial load, for error retry and after every filter change. Each call
        // requests the first page again with refreshGoodsInfoList(false).
        standListUI.addInitSource(viewModel.refreshGoodsInfoList(false))
    }

}
