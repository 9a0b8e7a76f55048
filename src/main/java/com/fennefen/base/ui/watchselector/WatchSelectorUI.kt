/*
 * Builds the watch selector screen with Anko: a search top bar, then a row with a fixed left
 * column, a hairline divider and a list area that fills the rest. The left column shows a
 * highlighted recommend label above a brand entry that opens BrandListActivity. The list area is a
 * RecyclerView rendered by a Tangram engine and wrapped in a status component tied to
 * viewModel.recommendData. Each non-null data payload from recommendData is handed to the engine,
 * which lays it out with the card and cell types registered in initTangram.
 */
package com.fennefen.base.ui.watchselector

import android.content.res.ColorStateList
import android.graphics.Color
import android.support.v4.app.Fragment
import android.support.v7.widget.RecyclerView
import android.view.Gravity
import android.widget.FrameLayout
import android.widget.LinearLayout
import com.qmuiteam.qmui.widget.roundwidget.QMUIRoundButtonDrawable
import com.tmall.wireless.tangram.TangramBuilder
import com.tmall.wireless.tangram.structure.card.DoubleColumnCard
import com.tmall.wireless.tangram.structure.card.SingleColumnCard
import com.fennefen.base.R
import com.fennefen.base.ui.brandlist.BrandListActivity
import com.fennefen.base.ui.collectgoods.commEditableSearchTopBar
import com.fennefen.base.ui.parser.CustomDataParser
import com.fennefen.base.ui.watchselector.cells.ClassificationItemViewHolderCell
import com.fennefen.base.ui.watchselector.cells.GoodsItemViewHolderCell
import com.fennefen.base.ui.watchselector.cells.TitleViewHolderCell
import com.fennefen.basicui.base.BaseUiComponent
import com.fennefen.basicui.status.StatusUIComponent
import com.fennefen.basicui.ext.onThrottleFirstClick
import com.fennefen.basiclib.util.lifecycle.addResource
import com.fennefen.basiclib.util.lifecycle.bind
import org.jetbrains.anko.AnkoContext
import org.jetbrains.anko._LinearLayout
import org.jetbrains.anko.backgroundColor
import org.jetbrains.anko.backgroundDrawable
import org.jetbrains.anko.dip
import org.jetbrains.anko.linearLayout
import org.jetbrains.anko.matchParent
import org.jetbrains.anko.recyclerview.v7.recyclerView
import org.jetbrains.anko.startActivity
import org.jetbrains.anko.textColor
import org.jetbrains.anko.textView
import org.jetbrains.anko.verticalLayout
import org.jetbrains.anko.view

class WatchSelectorUI(private val viewModel: WatchSelectorViewModel) :
    BaseUiComponent<LinearLayout, Fragment>() {

    /**
     * Built lazily the first time statusUI reads it; the Tangram engine is set up while the
     * RecyclerView is being created.
     */
    private val listUI: BaseUiComponent<RecyclerView, FrameLayout> by lazy {
        object :
            BaseUiComponent<RecyclerView, FrameLayout>() {
            override fun AnkoContext<FrameLayout>.createComponentView(): RecyclerView =
                recyclerView {
                    initTangram(this)
                }
        }
    }

    /**
     * The status component decides what is shown in the list area: the list content from listUI or
     * a status view driven by recommendData.
     */
    private val statusUI: StatusUIComponent<BaseUiComponent<RecyclerView, FrameLayout>, LinearLayout> by lazy {
        StatusUIComponent<BaseUiComponent<RecyclerView, FrameLayout>, LinearLayout>().apply {
            contentUI = listUI
            // The status follows the combined load; its retry loads both lists again.
            status.addResource(viewModel.recommendData)
            // Retrying calls viewModel.refresh() rather than rebinding the engine, so new data
            // reaches the list only through the recommendData observer set up in initTangram.
            onErrorAction = { viewModel.refresh() }
        }
    }

    override fun AnkoContext<Fragment>.createComponentView(): LinearLayout =
        verticalLayout {
            fitsSystemWindows = true
            backgroundColor = Color.WHITE
            commEditableSearchTopBar()
            // With height 0 and weight 1 (see its lparams), this row takes all the vertical space
            // left below the top bar.
            linearLayout {
                verticalLayout {
                    backgroundColor = Color.parseColor("#ffffff")
                    textView {
                        setText(R.string.base_recommend)
                        gravity = Gravity.CENTER
                        textColor = Color.WHITE
                        textSize = 13f
                        backgroundDrawable = QMUIRoundButtonDrawable().apply {
                            // A single empty state set matches every view state, so the pill stays
                            // #333333 whether it is pressed or not.
                            setBgData(ColorStateList(arrayOf(intArrayOf()), intArrayOf(Color.parseColor("#333333"))))
                            // The corner radius follows the bounds, so the 60x20dp label gets
                            // fully rounded ends (a 10dp radius).
                            setIsRadiusAdjustBounds(true)
                        }
                    }.lparams(context.dip(60), context.dip(20)) {
                        topMargin = context.dip(15)
                        bottomMargin = context.dip(15)
                        marginStart = context.dip(20)
                        marginEnd = context.dip(20)
                    }
                    view {
                        backgroundColor = Color.parseColor("#dfdede")
                    }.lparams(matchParent, context.dip(0.5f))
                    textView {
                        setText(R.string.base_brand)
                        gravity = Gravity.CENTER
                        textColor = Color.parseColor("#333333")
                        textSize = 13f
                        // Throttled so that quick repeated taps do not open the brand list more
                        // than once.
                        onThrottleFirstClick {
                            ctx.startActivity<BrandListActivity>()
                        }
                    }.lparams(matchParent, context.dip(50))
                    view {
                        backgroundColor = Color.parseColor("#dfdede")
                    }.lparams(matchParent, context.dip(0.5f))
                }.lparams(context.dip(100), matchParent)
                view {
                    backgroundColor = Color.parseColor("#dfdede")
                }.lparams(context.dip(0.5f), matchParent)
                // The block returns the layout params for the status root: width 0 with weight 1
                // fills the width left after the 100dp column and the 0.5dp divider.
                addComponent(statusUI) {
                    statusUI.root?.backgroundColor = Color.WHITE
                    LinearLayout.LayoutParams(0, matchParent, 1f)
                }
            }.lparams(matchParent, 0, 1f)
        }

    /**
     * Order matters: the parser and every card and cell type must be registered before build().
     * The type strings must match the type keys in the data the parser reads, or those entries
     * cannot be mapped to a card or cell.
     */
    private fun initTangram(recyclerView: RecyclerView) {
        val engine = TangramBuilder.newInnerBuilder(recyclerView.context).run {
            setDataParser(CustomDataParser())
            registerCard("card_type_list_title", SingleColumnCard::class.java)
            registerCell("cell_type_list_title", TitleViewHolderCell::class.java, _LinearLayout::class.java)
            registerCard("card_grid_list", DoubleColumnCard::class.java)
            registerCell(
                "cell_common_item",
                ClassificationItemViewHolderCell::class.java,
                _LinearLayout::class.java
            )
            registerCell("cell_goods_item", GoodsItemViewHolderCell::class.java, _LinearLayout::class.java)
            build()
        }
        // The engine is attached before any data arrives, so the first setData renders straight
        // into this RecyclerView.
        engine.bindView(recyclerView)
        // The observer is tied to lifecycleOwner. Emissions whose payload or data is null are
        // skipped, so the content already shown stays in place.
        viewModel.recommendData.bind(lifecycleOwner) {
            it?.data?.let { data ->
                engine.setData(data)
            }
        }
    }
}
