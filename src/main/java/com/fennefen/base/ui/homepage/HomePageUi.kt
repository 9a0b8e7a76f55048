/*
 * Builds the home page: a vertical layout with a search top bar above a pull-to-refresh list whose
 * RecyclerView is drawn by a Tangram engine. The list component takes the view model's
 * homePageData as its load source and asks the view model to refresh on pull or on error retry.
 * setupTangram, passed as the component's second lambda with the list's RecyclerView as receiver,
 * observes the same homePageData and feeds each non-null payload to the engine.
 */
package com.fennefen.base.ui.homepage

import android.graphics.Color
import android.support.v4.app.Fragment
import android.support.v7.widget.RecyclerView
import android.widget.ImageView
import android.widget.LinearLayout
import com.tmall.wireless.tangram.TangramBuilder
import com.tmall.wireless.tangram.structure.card.BannerCard
import com.tmall.wireless.tangram.structure.card.DoubleColumnCard
import com.tmall.wireless.tangram.structure.card.SingleColumnCard
import com.fennefen.base.ui.collectgoods.commEditableSearchTopBar
import com.fennefen.base.ui.parser.CustomDataParser
import com.fennefen.base.ui.homepage.cells.BannerCell
import com.fennefen.base.ui.homepage.cells.FeatureCell
import com.fennefen.base.ui.homepage.cells.FeatureImageCell
import com.fennefen.base.ui.homepage.cells.TitleCell
import com.fennefen.base.ui.homepage.cells.WatchBrandCell
import com.fennefen.basiclib.util.lifecycle.bind
import com.fennefen.basicui.base.BaseUiComponent
import com.fennefen.basicui.component.StandardListComponent
import org.jetbrains.anko._FrameLayout
import org.jetbrains.anko.AnkoContext
import org.jetbrains.anko._LinearLayout
import org.jetbrains.anko.backgroundColor
import org.jetbrains.anko.matchParent
import org.jetbrains.anko.verticalLayout

class HomePageUi(
    private val homePageViewModel: HomePageViewModel
) : BaseUiComponent<LinearLayout, Fragment>() {

    /**
     * Lazy, so the list component is created on first access, which happens when
     * createComponentView adds it.
     */
    private val refreshComponent: StandardListComponent<LinearLayout> by lazy {
        StandardListComponent<LinearLayout>({ target ->
            target.backgroundColor = Color.parseColor("#f3f3f1")

            // Pull-to-refresh is off while the first load runs; the list component turns it on after.
            target.setRefreshEnabled(false)

            // Registers homePageData as the source of the first load.
            addInitSource(homePageViewModel.homePageData)
            onRefresh = {
                // After the first load, addInitSource keeps the home page data as the refresh
                // source, so the reloaded result reaches this component.
                homePageViewModel.refresh()
            }

            // The retry of the failed-load status view loads the page again as a first load.
            contentUI?.onErrorAction = {
                homePageViewModel.refresh()
                addInitSource(homePageViewModel.homePageData)
            }
        }, { setupTangram(this) })
    }

    override fun AnkoContext<Fragment>.createComponentView(): LinearLayout = verticalLayout {
        // Pads the layout for the system bars so the top bar is not drawn under the status bar.
        fitsSystemWindows = true
        backgroundColor = Color.WHITE

        commEditableSearchTopBar()

        // A height of 0 with weight 1 makes the list fill all vertical space left below the top
        // bar.
        addComponent(refreshComponent) { LinearLayout.LayoutParams(matchParent, 0, 1f) }
    }

    /**
     * Configures the engine's parser and type registrations, binds it to the list, then subscribes
     * it to home page data updates.
     */
    private fun setupTangram(view: RecyclerView) {
        val engine = TangramBuilder
            .newInnerBuilder(view.context)
            .apply {
                // Data given to setData is parsed by CustomDataParser instead of the builder's
                // default parser.
                setDataParser(CustomDataParser())

                registerCard(bannerCardType, BannerCard::class.java)
                // Each registerCell maps a cell type to its cell class and the view class created
                // for it, so banner items are plain ImageViews.
                registerCell(imageBannerCellType, BannerCell::class.java, ImageView::class.java)

                registerCell(featureListCellType, FeatureCell::class.java, _LinearLayout::class.java)

                registerCard(singleColumnCardType, SingleColumnCard::class.java)
                registerCell(topBrandsTitleCellType, TitleCell::class.java, _LinearLayout::class.java)

                registerCell(featureTopImageCellType, FeatureImageCell::class.java, _FrameLayout::class.java)

                // DoubleColumnCard lays the top brand items out two per row.
                registerCard(topBrandsListCardType, DoubleColumnCard::class.java)
                registerCell(watchBrandItemCellType, WatchBrandCell::class.java, _LinearLayout::class.java)
            }.build()

        // The engine is bound to the RecyclerView before any data arrives, so each later setData
        // renders into it.
        engine.bindView(view)

        // Updates are tied to lifecycleOwner; a null resource or one with null data skips setData,
        // leaving the engine showing its last content.
        homePageViewModel.homePageData.bind(lifecycleOwner) { resource ->
            resource?.data?.let {
                engine.setData(it)
            }
        }
    }
}
