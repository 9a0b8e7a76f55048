package com.fennefen.base.ui.goodsinfo

import android.annotation.SuppressLint
import android.arch.lifecycle.LiveData
import android.arch.lifecycle.MediatorLiveData
import android.arch.lifecycle.Observer
import android.content.Context
import android.content.res.ColorStateList
import android.graphics.Color
import android.support.design.widget.BottomSheetDialog
import android.support.v4.content.ContextCompat
import android.support.v4.graphics.drawable.DrawableCompat
import android.support.v7.app.AppCompatActivity
import android.support.v7.widget.RecyclerView
import android.text.TextUtils
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout

import cn.bingoogolapple.bgabanner.BGABanner

import com.bumptech.glide.Glide
import com.qmuiteam.qmui.alpha.QMUIAlphaButton
import com.qmuiteam.qmui.util.QMUIDisplayHelper
import com.qmuiteam.qmui.util.QMUIResHelper
import com.qmuiteam.qmui.util.QMUIStatusBarHelper
import com.qmuiteam.qmui.widget.QMUITopBar
import com.qmuiteam.qmui.widget.roundwidget.QMUIRoundButtonDrawable
import com.tmall.wireless.tangram.TangramBuilder
import com.tmall.wireless.tangram.structure.card.DoubleColumnCard
import com.tmall.wireless.tangram.structure.card.SingleColumnCard
import com.tmall.wireless.tangram.structure.viewcreator.ViewHolderCreator
import com.fennefen.base.R
import com.fennefen.base.model.CartGoods
import com.fennefen.base.ui.ext.listenScrollProgress
import com.fennefen.base.ui.goodsinfo.cell.BannerCell
import com.fennefen.base.ui.goodsinfo.cell.BannerViewHolder
import com.fennefen.base.ui.goodsinfo.cell.DetailCell
import com.fennefen.base.ui.goodsinfo.cell.FakeInfoCell
import com.fennefen.base.ui.goodsinfo.cell.RecommendItemCell
import com.fennefen.base.ui.goodsinfo.cell.RecommendTitleCell
import com.fennefen.base.ui.goodsinfo.cell.UserInfoCell
import com.fennefen.base.ui.tangram.TangramDataParser
import com.fennefen.basiclib.model.Resource
import com.fennefen.basiclib.util.lifecycle.bindTo
import com.fennefen.basicui.component.StandardListComponent
import com.fennefen.basicui.base.BaseUiComponent
import com.fennefen.basicui.ext.expandViewTouchDelegate
import com.fennefen.basicui.ext.observeResource
import com.fennefen.basicui.ext.commonMenuButton
import com.fennefen.basicui.ext.rightMoreImg
import com.fennefen.basicui.ext.onThrottleFirstClick
import com.fennefen.basicui.ext.commonBackButton
import com.fennefen.core.getString
import com.fennefen.core.service.Router

import org.jetbrains.anko._RelativeLayout
import org.jetbrains.anko.AnkoContext
import org.jetbrains.anko._FrameLayout
import org.jetbrains.anko._LinearLayout
import org.jetbrains.anko.backgroundColor
import org.jetbrains.anko.backgroundDrawable
import org.jetbrains.anko.custom.ankoView
import org.jetbrains.anko.dip
import org.jetbrains.anko.frameLayout
import org.jetbrains.anko.imageResource
import org.jetbrains.anko.imageView
import org.jetbrains.anko.linearLayout
import org.jetbrains.anko.matchParent
import org.jetbrains.anko.maxLines
import org.jetbrains.anko.space
import org.jetbrains.anko.textColor
import org.jetbrains.anko.textView
import org.jetbrains.anko.verticalLayout
import org.jetbrains.anko.view
import org.jetbrains.anko.wrapContent
import org.json.JSONArray

/**
 * Goods detail screen: a Tangram-rendered list fed from a JSON array, a top bar that fades in on
 * scroll, a bottom action bar, and a direct-buy bottom sheet.
 */
class GoodsInfoUI(private val id: String?, private val showSalerBtn: Boolean, private var viewModel: GoodsInfoViewModel)
    : BaseUiComponent<LinearLayout, AppCompatActivity>() {
    /**
     * Must hold a LiveData before init runs, because rebindSource removes the current source
     * before it loads the next one.
     */
    private var source: LiveData<Resource<JSONArray>> = viewModel.loadGoodsInfo(id)
    /**
     * Stays the same object for the whole component, so the list component and the Tangram engine
     * observe it once; reloads only swap its source.
     */
    private val goodsInfo = MediatorLiveData<Resource<JSONArray>>()
    private val standComponent by lazy {
        // The no-argument callback reloads through rebindSource. The other callback receives the
        // list's RecyclerView, which initTangram sets up.
        StandardListComponent<FrameLayout>(goodsInfo, { rebindSource() }, { initTangram(it) })
    }

    init {
        rebindSource()
        viewModel.initialize()
    }

    /**
     * The order matters. Clearing first means observers get null instead of stale data while the
     * reload runs. Removing before adding keeps only one source feeding goodsInfo, and it avoids
     * the exception addSource throws when the same LiveData is added again with a different
     * observer.
     */
    private fun rebindSource() {
        // setValue must run on the main thread, so rebindSource may only be called from there.
        goodsInfo.value = null
        goodsInfo.removeSource(source)
        source = viewModel.loadGoodsInfo(id)
        goodsInfo.addSource(source, Observer {
            // postValue delivers on the main thread later. If several values are posted before
            // dispatch, only the last one reaches observers.
            goodsInfo.postValue(it)
        })
    }

    override fun AnkoContext<AppCompatActivity>.createComponentView(): LinearLayout = verticalLayout {
        // Success needs no extra action here; the collect state also drives the collect icon's
        // selection below.
        observeResource(owner).showLoading(false).onSuccess { }.observe(viewModel.collectState)
        observeResource(owner).showLoading(false).onSuccess { }.observe(viewModel.addCartState)

        frameLayout {
            backgroundColor = Color.parseColor("#f3f1f1")
            addComponent(standComponent) { FrameLayout.LayoutParams(matchParent, matchParent) }
            ankoView({ QMUITopBar(it) }, theme = 0) {
                val statusbarHeight = QMUIStatusBarHelper.getStatusbarHeight(context)
                val topBarHeight = QMUIResHelper.getAttrDimen(context, com.fennefen.basicui.R.attr.qmui_topbar_height) + statusbarHeight
                setPadding(0, statusbarHeight, 0, 0)
                // The padding set above equals the status bar amount added to the height, so the
                // bar's own content keeps the full attribute height.
                layoutParams = ViewGroup.MarginLayoutParams(matchParent, topBarHeight)
                // Starts fully transparent; the scroll listener below raises the alpha.
                backgroundColor = 0
                commonBackButton()
                if (showSalerBtn) {
                    commonMenuButton(R.drawable.base_ic_message,
                            width = dip(22),
                            height = dip(22)) {
                        startSaleService(context)
                    }
                }
                val moreView = rightMoreImg { }
                // The top bar fades in while the list scrolls over the first part of the screen
                standComponent.contentComponent?.listComponent?.view?.let { recyclerView ->
                    recyclerView.listenScrollProgress((QMUIDisplayHelper.getScreenWidth(context) * 0.83).toInt()) { progress ->
                        backgroundColor = Color.argb((255 * progress).toInt(), 255, 255, 255)
                        // The more icon fades in with the same progress as the background.
                        moreView.alpha = progress
                    }
                }
            }
        }.lparams(width = matchParent, height = 0, weight = 1f)

        linearLayout {
            // The bottom bar stays hidden until the content is visible; a null value counts as
            // hidden.
            standComponent.contentVisible.bindTo(lifecycleOwner) { _, visible ->
                visibility = if (visible == true) View.VISIBLE else View.GONE
            }
            linearLayout {
                // Every action icon gets weight 1, so the icons share their group's width equally.
                fun addAction(icon: Int, onClick: (View?) -> Unit): ImageView = imageView {
                    imageResource = icon
                    onThrottleFirstClick { onClick(it) }
                }.lparams(width = 0, height = matchParent, weight = 1f)

                addAction(R.drawable.base_ic_share) { }
                val collectView = addAction(R.drawable.base_ic_collect) {
                    viewModel.toggleCollect()
                }
                // Any state without data == true, including null or a failed load, shows the icon
                // unselected.
                viewModel.collectState.bindTo(owner) { _, state ->
                    collectView.isSelected = state?.data == true
                }
                addAction(R.drawable.base_ic_sale_service) {
                    startSaleService(ctx)
                }
            }.lparams(width = 0, height = matchParent, weight = 135f)

            ankoView({ QMUIAlphaButton(it).apply { setPadding(0, 0, 0, 0) } }, theme = 0) {
                backgroundColor = Color.parseColor("#444444")
                textColor = Color.WHITE
                textSize = 16f
                text = "加入购物车"
                onThrottleFirstClick { viewModel.addToCart() }
            }.lparams(width = 0, height = matchParent, weight = 105f)

            ankoView({ QMUIAlphaButton(it).apply { setPadding(0, 0, 0, 0) } }, theme = 0) {
                backgroundColor = Color.parseColor("#cf0202")
                textColor = Color.WHITE
                textSize = 16f
                text = "立即购买"
                onThrottleFirstClick {
                    // Taps are ignored unless the view model allows a direct purchase.
                    if (viewModel.canDirectBuy()) {
                        showDirectBuyDialog()
                    }
                }
            }.lparams(width = 0, height = matchParent, weight = 105f)
        }
    }

    private fun startSaleService(context: Context) {
        // When no sale service is registered, the call does nothing.
        Router.saleService?.open(context, getString(R.string.app_name),
                viewModel.seller.id)
    }

    private fun initTangram(recyclerView: RecyclerView) {
        val builder = TangramBuilder.newInnerBuilder(recyclerView.context)
        builder.setDataParser(TangramDataParser())
        // Registrations must come before build(). The type strings must match the types in the
        // JSON that TangramDataParser reads.
        builder.registerCard("card_single_column", SingleColumnCard::class.java)
        builder.registerCell("cell_banner", BannerCell::class.java,
                ViewHolderCreator(
                        R.layout.layout_banner_with_number_indicator,
                        BannerViewHolder::class.java, BGABanner::class.java))
        builder.registerCell("cell_detail", DetailCell::class.java, _LinearLayout::class.java)
        builder.registerCell("cell_fake_info", FakeInfoCell::class.java, _LinearLayout::class.java)
        builder.registerCell("cell_user_info", UserInfoCell::class.java, _RelativeLayout::class.java)
        builder.registerCell("cell_recommend_title", RecommendTitleCell::class.java, _LinearLayout::class.java)
        builder.registerCard("card_grid_list", DoubleColumnCard::class.java)
        builder.registerCell("cell_recommend_item", RecommendItemCell::class.java, _LinearLayout::class.java)

        val engine = builder.build()
        engine.bindView(recyclerView)
        // Null data is skipped, so the reset in rebindSource leaves the previous items on screen
        // until new data arrives.
        goodsInfo.bindTo(lifecycleOwner) { _, resource ->
            resource?.data?.let { engine.setData(it) }
        }
    }

    @SuppressLint("SetTextI18n")
    private fun showDirectBuyDialog() {
        val goods = viewModel.goodsDetail
        val count = viewModel.buyCount
        // No dialog is shown if this component's view has not been created yet.
        view?.context?.let { context ->
            val dialog = BottomSheetDialog(context)
            val root = _FrameLayout(context)
            with(root) {
                val headerHPadding = dip(20)
                // The sheet starts headerHeight / 2 = 50dp below the top, and the 100dp picture
                // sits at the top. The lower 50dp of the picture therefore overlaps the sheet.
                val headerHeight = dip(100)
                frameLayout {
                    backgroundColor = Color.WHITE
                    setPadding(headerHPadding, 0, headerHPadding, 0)
                    imageView {
                        imageResource = R.drawable.base_ic_close
                        val touchPadding = dip(10)
                        // A 15dp icon with 10dp added on each side gives a 35dp touch target.
                        expandViewTouchDelegate(touchPadding, touchPadding, touchPadding, touchPadding)
                        onThrottleFirstClick { dialog.dismiss() }
                    }.lparams(width = dip(15), height = dip(15)) {
                        gravity = Gravity.END
                        topMargin = dip(7.5f)
                    }
                    verticalLayout {
                        // Top padding is 50dp − 16dp = 34dp, which places the name beside the
                        // overlapping picture.
                        setPadding(0, headerHeight / 2 - dip(16), 0, dip(12))
                        textView {
                            goods.bindTo(lifecycleOwner) { _, value -> text = value?.name }
                            textColor = Color.parseColor("#333333")
                            textSize = 15.7f
                        }.lparams(width = wrapContent, height = wrapContent) {
                            // With the sheet's 20dp padding, the picture spans 20–120dp from the
                            // start edge. A margin of 110dp puts the name at 130dp, 10dp past the
                            // picture.
                            marginStart = dip(10) + headerHeight
                        }
                        view {
                            backgroundColor = Color.parseColor("#cccccc")
                        }.lparams(width = matchParent, height = dip(0.5f)) {
                            topMargin = dip(15)
                        }
                        textView {
                            maxLines = 2
                            goods.bindTo(lifecycleOwner) { _, value -> text = value?.desc }
                            textColor = Color.parseColor("#666666")
                            textSize = 11f
                            setLineSpacing(lineSpacingExtra, 1.5f)
                            ellipsize = TextUtils.TruncateAt.END
                        }.lparams(width = matchParent, height = wrapContent) {
                            topMargin = dip(10f)
                            bottomMargin = dip(12.5f)
                        }
                        linearLayout {
                            gravity = Gravity.CENTER_VERTICAL
                            textView {
                                text = "数量"
                                textColor = Color.parseColor("#666666")
                                textSize = 12f
                            }
                            space().lparams(width = 0, height = 1, weight = 1f)
                            textView {
                                text = "现货"
                                textColor = Color.parseColor("#666666")
                                textSize = 12f
                            }
                            space().lparams(width = dip(10), height = 1)
                            // Count stepper: minus, current count, plus
                            linearLayout {
                                setPadding(dip(10), 0, dip(10), 0)
                                gravity = Gravity.CENTER
                                backgroundDrawable = QMUIRoundButtonDrawable().apply {
                                    setStrokeData(dip(0.5f),
                                            ColorStateList(arrayOf(intArrayOf()), intArrayOf(Color.parseColor("#dddddd"))))
                                    setIsRadiusAdjustBounds(false)
                                }
                                imageView {
                                    // mutate() keeps the tint from changing other users of the
                                    // same drawable's shared state.
                                    val minus = ContextCompat.getDrawable(context, R.drawable.base_ic_minus)!!.mutate()
                                    DrawableCompat.setTint(minus, Color.parseColor("#999999"))
                                    setImageDrawable(minus)
                                    val touchPadding = dip(10)
                                    expandViewTouchDelegate(touchPadding, touchPadding, touchPadding, touchPadding)
                                    // A null count is treated as 0. No lower bound is applied
                                    // here, so a tap on 0 gives −1.
                                    onThrottleFirstClick { count.value = (count.value ?: 0) - 1 }
                                }.lparams(width = dip(12), height = dip(12))
                                textView {
                                    gravity = Gravity.CENTER
                                    textSize = 16f
                                    count.bindTo(lifecycleOwner) { _, value -> text = value?.toString() }
                                    textColor = Color.parseColor("#333333")
                                }.lparams(width = 0, height = matchParent, weight = 1f)
                                imageView {
                                    val plus = ContextCompat.getDrawable(context, R.drawable.base_ic_plus)!!.mutate()
                                    DrawableCompat.setTint(plus, Color.parseColor("#999999"))
                                    setImageDrawable(plus)
                                    val touchPadding = dip(10)
                                    expandViewTouchDelegate(touchPadding, touchPadding, touchPadding, touchPadding)
                                    // A null count is treated as 0, so the first tap gives 1.
                                    onThrottleFirstClick { count.value = (count.value ?: 0) + 1 }
                                }.lparams(width = dip(12), height = dip(12))
                            }.lparams(width = dip(90), height = dip(23))
                        }.lparams(width = matchParent, height = wrapContent) {
                            bottomMargin = dip(10f)
                        }
                        view {
                            backgroundColor = Color.parseColor("#cccccc")
                        }.lparams(width = matchParent, height = dip(0.5f))
                        linearLayout {
                            textView {
                                text = "合计:"
                                textSize = 12f
                                textColor = Color.parseColor("#666666")
                            }
                            space().lparams(width = 0, height = 1, weight = 1f)
                            textView {
                                fun showTotal(goodsValue: CartGoods?, countValue: Int?) {
                                    // The total is price × count, for example 99 × 3 = 297. A
                                    // missing goods value or count gives a zero total.
                                    text = "¥${(goodsValue?.price ?: 0) * (countValue ?: 0)}"
                                }
                                // Bound to both values, so the total updates when either changes;
                                // each callback reads the other value's current state.
                                count.bindTo(lifecycleOwner) { _, value -> showTotal(goods.value, value) }
                                goods.bindTo(lifecycleOwner) { _, value -> showTotal(value, count.value) }
                                textSize = 15.7f
                                textColor = Color.parseColor("#333333")
                            }
                        }.lparams(width = matchParent, height = wrapContent) {
                            topMargin = dip(10f)
                            bottomMargin = dip(10f)
                        }
                        ankoView({ QMUIAlphaButton(it).apply { setPadding(0, 0, 0, 0) } }, theme = 0) {
                            backgroundColor = Color.parseColor("#444444")
                            textColor = Color.WHITE
                            textSize = 13f
                            text = "确认"
                            onThrottleFirstClick {
                                // The purchase is started before dismissing; dismissing does not
                                // undo it.
                                viewModel.directBuy()
                                dialog.dismiss()
                            }
                        }.lparams(width = matchParent, height = dip(36))
                    }
                }.lparams(width = matchParent, height = wrapContent) {
                    topMargin = headerHeight / 2
                }
                // Goods picture overlapping the top edge of the sheet
                imageView {
                    val borderWidth = dip(0.5f)
                    // Padding equal to the stroke width keeps the image inside the 0.5dp border.
                    setPadding(borderWidth, borderWidth, borderWidth, borderWidth)
                    goods.bindTo(lifecycleOwner) { _, value ->
                        Glide.with(this).load(value?.picUrl).into(this)
                    }
                    backgroundDrawable = QMUIRoundButtonDrawable().apply {
                        setStrokeData(dip(0.5f),
                                ColorStateList(arrayOf(intArrayOf()), intArrayOf(Color.parseColor("#999999"))))
                        setIsRadiusAdjustBounds(false)
                    }
                }.lparams(width = headerHeight, height = headerHeight) {
                    marginStart = headerHPadding
                }
            }
            // Wrap-content height sizes the sheet to its content.
            dialog.setContentView(root, ViewGroup.LayoutParams(matchParent, wrapContent))
            // The sheet container's own background is cleared. Otherwise it would fill the 50dp
            // strip above the white frame, where the picture overlaps the sheet's edge.
            dialog.window.findViewById<View>(R.id.design_bottom_sheet)?.backgroundColor = 0
            dialog.show()
        }
    }

    private fun changeCartCount(cartGoods: CartGoods, newCount: Int) {
        viewModel.changeCartCount(cartGoods, newCount)
    }
}
