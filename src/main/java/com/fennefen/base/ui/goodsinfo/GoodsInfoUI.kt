/*
 * Builds the goods detail screen: a Tangram-driven list fills most of the height under a floating
 * top bar, and a bottom action bar offers share, collect, sale service, add-to-cart and buy-now.
 * The goods resource comes from the view model through goodsInfo, a MediatorLiveData that
 * rebindSource points at a freshly fetched source. The list's status view, the Tangram engine and
 * the bottom bar's visibility all observe goodsInfo. Collect and add-to-cart results from the view
 * model are watched so that a success opens a tip dialog. Buy-now, after a login check, opens a
 * bottom sheet whose picture, price, description, count stepper and total bind to the view model's
 * goodsInfo and buyCount, with clicks handled by separate listener classes.
 */
package com.fennefen.base.ui.goodsinfo

import android.annotation.SuppressLint
import android.app.Activity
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
import com.fennefen.base.ui.collectgoods.onCommonScrollListener as listenScrollProgress
import com.fennefen.base.ui.goodsinfo.cell.BannerHolderCell as BannerCell
import com.fennefen.base.ui.goodsinfo.cell.BannerViewHolder
import com.fennefen.base.ui.goodsinfo.cell.GoodsDetailHolderCell as DetailCell
import com.fennefen.base.ui.goodsinfo.cell.FakeInfoHolderCell as FakeInfoCell
import com.fennefen.base.ui.goodsinfo.cell.RecommendCell as RecommendItemCell
import com.fennefen.base.ui.goodsinfo.cell.TitleCell as RecommendTitleCell
import com.fennefen.base.ui.goodsinfo.cell.UserInfoCell
import com.fennefen.base.ui.parser.CustomDataParser as TangramDataParser
import com.fennefen.basiclib.model.Resource
import com.fennefen.basiclib.model.isSuccess
import com.fennefen.basiclib.util.collections.opt
import com.fennefen.basiclib.util.lifecycle.bind
import com.fennefen.basiclib.util.lifecycle.addResource
import com.fennefen.basicui.component.StandardListComponent
import com.fennefen.basicui.base.BaseUiComponent
import com.fennefen.basicui.ext.createSuccessDialog
import com.fennefen.basicui.ext.expandViewTouchDelegate
import com.fennefen.basicui.ext.observeResource
import com.fennefen.basicui.ext.commonMenuButton
import com.fennefen.basicui.ext.rightMoreImg
import com.fennefen.basicui.ext.onThrottleFirstClick
import com.fennefen.basicui.ext.commonBackButton
import com.fennefen.basicui.ext.show
import com.fennefen.core.getStringById as getString
import com.fennefen.core.service.Router
import com.fennefen.core.service.shareListener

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
import org.jetbrains.anko.toast
import org.jetbrains.anko.textColor
import org.jetbrains.anko.textView
import org.jetbrains.anko.verticalLayout
import org.jetbrains.anko.view
import org.jetbrains.anko.wrapContent
import org.json.JSONArray

/**
 * The id is passed to viewModel.getGoodsInfo on every fetch, and showSalerBtn decides whether the
 * message button is added to the top bar.
 */
class GoodsInfoUI(private val id: String?, private val showSalerBtn: Boolean, private var viewModel: GoodsInfoViewModel)
    : BaseUiComponent<LinearLayout, AppCompatActivity>() {
    /**
     * Remembers which LiveData is currently wired into goodsInfo, so rebindSource can detach it
     * before asking for a replacement. It is set here because Kotlin runs property initializers
     * before the init block that first uses it.
     */
    private var source: LiveData<Resource<JSONArray>> = viewModel.getGoodsInfo(id)
    /**
     * One stable LiveData that the rest of the screen observes. It forwards whichever source is
     * current, so observers stay attached when a reload swaps sources underneath.
     */
    private val goodsInfo = MediatorLiveData<Resource<JSONArray>>()
    /**
     * Built lazily, on first access when createComponentView adds it. Pull-to-refresh is off, the
     * initial status view follows goodsInfo, and the content's onInit hook runs rebindSource
     * again; the second block hands the list's RecyclerView to initTangram.
     */
    private val standComponent by lazy {
        StandardListComponent<FrameLayout>({
            refreshEnable = false
            initStatus.addResource(goodsInfo)
            contentUI?.onInit = { rebindSource() }
        }, { initTangram(this) })
    }

    /**
     * The view model the screen's click and observer classes act on.
     */
    fun getViewModel() = viewModel

    /**
     * Starts the first fetch, then lets the view model set itself up. Both run after source and
     * goodsInfo exist, because initializers and init blocks run in declaration order.
     */
    init {
        rebindSource()
        viewModel.init()
    }

    /**
     * Sets goodsInfo to null right away so observers drop the old goods while the new fetch is
     * pending. It then detaches the old source, takes a new one from the view model and forwards
     * each of its values with postValue, which delivers later on the main thread. On the first
     * call from init, removeSource is given a source that was never added, and MediatorLiveData
     * simply ignores that.
     */
    private fun rebindSource() {
        goodsInfo.value = null
        goodsInfo.removeSource(source)
        source = viewModel.getGoodsInfo(id)
        goodsInfo.addSource(source, Observer {
            goodsInfo.postValue(it)
        })
    }

    /**
     * A vertical column: the weighted frame takes all height left over by the bottom bar beneath
     * it.
     */
    override fun AnkoContext<AppCompatActivity>.createComponentView(): LinearLayout = verticalLayout {
        // Both result streams run without a loading indicator, and only a success result opens a
        // tip dialog here. The same collectGoods stream also drives CollectStateObserver further
        // down.
        observeResource(owner).showLoading(false).onSuccess {
            owner.createSuccessDialog {
                setTipWord("收藏成功")
            }.show(owner)
        }.observe(viewModel.collectGoods)
        observeResource(owner).showLoading(false).onSuccess {
            owner.createSuccessDialog {
                setTipWord("添加成功")
            }.show(owner)
        }.observe(viewModel.insertToShoppingCart)

        // The list and the top bar share one FrameLayout, so the bar floats over the list content
        // instead of pushing it down.
        frameLayout {
            backgroundColor = Color.parseColor("#f3f1f1")
            addComponent(standComponent) { FrameLayout.LayoutParams(matchParent, matchParent) }
            ankoView({ QMUITopBar(it) }, theme = 0) {
                // The bar's height is its theme height plus the status bar, with the status bar
                // height as top padding. For example, a 72px status bar and a 132px bar give
                // 204px, and the buttons sit in the lower 132px.
                val statusbarHeight = QMUIStatusBarHelper.getStatusbarHeight(context)
                val topBarHeight = QMUIResHelper.getAttrDimen(context, com.fennefen.basicui.R.attr.qmui_topbar_height) + statusbarHeight
                setPadding(0, statusbarHeight, 0, 0)
                layoutParams = ViewGroup.MarginLayoutParams(matchParent, topBarHeight)
                backgroundColor = Color.TRANSPARENT
                commonBackButton()
                // The message button opens the same sale service screen as the bottom bar's
                // service icon.
                if (showSalerBtn) {
                    commonMenuButton(R.drawable.base_ic_message,
                            width = dip(22),
                            height = dip(22)) {
                        startSaleService(context)
                    }
                }
                // The more icon is kept so the scroll listener below can fade it with the
                // background.
                val moreView = rightMoreImg { }
                // The top bar fades in while the list scrolls over the first part of the screen
                standComponent.contentUI?.contentUI?.root?.let { recyclerView ->
                    recyclerView.listenScrollProgress((QMUIDisplayHelper.getScreenWidth(context) * 0.83).toInt()) { progress ->
                        backgroundColor = Color.argb((255 * progress).toInt(), 255, 255, 255)
                        // The threshold is 0.83 of the screen width, so a 1080px-wide screen gives
                        // 896px. A progress of 0.5 gives a white background with alpha 127 and a
                        // half-transparent more icon.
                        moreView.alpha = progress
                    }
                }
            }
        }.lparams(width = matchParent, height = 0, weight = 1f)

        // Bottom action bar. Its weights are 135:105:105, so on a 345dp-wide bar the icon group
        // gets 135dp and each text button gets 105dp.
        linearLayout {
            // The bar shows only while goodsInfo holds a successful resource. Comparing with true
            // also maps a null result, such as the null that rebindSource sets, to GONE.
            goodsInfo.bind(lifecycleOwner) { resource ->
                val visible = resource.isSuccess()
                visibility = if (visible == true) View.VISIBLE else View.GONE
            }
            linearLayout {
                // Each addAction call takes an icon and a click handler. The value it returns for
                // the collect icon is kept for CollectStateObserver.
                val addAction = ImageButtonBuilder(this)

                addAction(R.drawable.base_ic_share) {
                    // Sharing does nothing until goodsInfo holds a value. The picture
                    // is the first PRODUCT entry's PIC_URL, or null when the list is
                    // empty.
                    viewModel.goodsInfo.value?.let { info ->
                        Router.socialService?.shareWeb(
                                this@linearLayout.context as Activity,
                                info.PRODUCT_INFO.SHARE_URL,
                                info.PRODUCT_INFO.TYPE_NAME,
                                info.PRODUCT_INFO.DESCRIPTION,
                                info.PRODUCT.opt(0)?.PIC_URL,
                                shareListener {
                                    // Shows the share error's message, or an empty toast when the
                                    // error or its message is null.
                                    onError {
                                        ctx.toast(it?.message ?: "")
                                    }
                                }
                        )
                    }
                }
                // Tapping the icon only asks the view model to collect; the icon's look is driven
                // by the collectGoods stream bound just below.
                val collectView = addAction(R.drawable.base_ic_collect) {
                    viewModel.collectGoods()
                }
                viewModel.collectGoods.bind(owner, CollectStateObserver(collectView))
                // Opens the same sale service screen as the top bar's message button.
                addAction(R.drawable.base_ic_sale_service) {
                    startSaleService(ctx)
                }
            }.lparams(width = 0, height = matchParent, weight = 135f)

            // The click is throttled to the first tap, and its result tip comes from the
            // insertToShoppingCart observer set up at the start of this method.
            ankoView({ QMUIAlphaButton(it).apply { setPadding(0, 0, 0, 0) } }, theme = 0) {
                backgroundColor = Color.parseColor("#444444")
                textColor = Color.WHITE
                textSize = 16f
                text = "加入购物车"
                onThrottleFirstClick { viewModel.insertToShoppingCart() }
            }.lparams(width = 0, height = matchParent, weight = 105f)

            ankoView({ QMUIAlphaButton(it).apply { setPadding(0, 0, 0, 0) } }, theme = 0) {
                backgroundColor = Color.parseColor("#cf0202")
                textColor = Color.WHITE
                textSize = 16f
                text = "立即购买"
                // When checkLogin returns false, no sheet opens.
                onThrottleFirstClick {
                    if (viewModel.checkLogin()) {
                        showDirectBuyDialog()
                    }
                }
            }.lparams(width = 0, height = matchParent, weight = 105f)
        }
    }

    /**
     * Does nothing when Router.saleService is null. Otherwise it passes the app name and the
     * presenter's consult source to the service screen.
     */
    private fun startSaleService(context: Context) {
        Router.saleService?.startServiceActivity(context, getString(R.string.app_name),
                viewModel.presenter.getConsultSource())
    }

    /**
     * All card and cell types must be registered before build. The type strings are the names the
     * parsed JSON uses to pick each card or cell class.
     */
    private fun initTangram(recyclerView: RecyclerView) {
        val builder = TangramBuilder.newInnerBuilder(recyclerView.context)
        builder.setDataParser(TangramDataParser())
        builder.registerCard("card_single_column", SingleColumnCard::class.java)
        // The banner's view comes from an inflated layout through BannerViewHolder. The other
        // cells are built from the Anko layout classes given next to them.
        builder.registerCell<BGABanner>("cell_banner", BannerCell::class.java,
                ViewHolderCreator(
                        R.layout.layout_banner_with_number_indicator,
                        BannerViewHolder::class.java, BGABanner::class.java))
        builder.registerCell("cell_detail", DetailCell::class.java, _LinearLayout::class.java)
        builder.registerCell("cell_fake_info", FakeInfoCell::class.java, _LinearLayout::class.java)
        builder.registerCell("cell_user_info", UserInfoCell::class.java, _RelativeLayout::class.java)
        builder.registerCell("cell_recommend_title", RecommendTitleCell::class.java, _LinearLayout::class.java)
        builder.registerCard("card_grid_list", DoubleColumnCard::class.java)
        builder.registerCell("cell_recommend_item", RecommendItemCell::class.java, _LinearLayout::class.java)

        // The engine is built only after every registration and then attached to the list. Each
        // later goodsInfo value reaches it through TangramDataObserver.
        val engine = builder.build()
        engine.bindView(recyclerView)
        goodsInfo.bind(lifecycleOwner, TangramDataObserver(engine))
    }

    /**
     * Builds the buy-now bottom sheet. A white panel starts 50dp below the top, and a 100dp goods
     * picture overlaps its top edge. The panel holds a close button, price, description, count
     * stepper, total and a confirm button. Nothing is shown when the component's root or its
     * context is null.
     */
    @SuppressLint("SetTextI18n")
    private fun showDirectBuyDialog() {
        // These two LiveData belong to the view model. Every click and observer class below
        // receives them together with the count limits, the dialog, the context and this
        // component.
        val goods = viewModel.goodsInfo
        val count = viewModel.buyCount
        root?.context?.let { context ->
            val dialog = BottomSheetDialog(context)
            // The stepper never goes below one piece; there is no stock figure to cap it above.
            val minCount = 1
            val maxCount = Int.MAX_VALUE
            // The root FrameLayout stacks the white panel and the goods picture, so the picture
            // can sit across the panel's top edge.
            val root = _FrameLayout(context)
            with(root) {
                val headerHPadding = dip(20)
                val headerHeight = dip(100)
                frameLayout {
                    backgroundColor = Color.WHITE
                    setPadding(headerHPadding, 0, headerHPadding, 0)
                    imageView {
                        imageResource = R.drawable.base_ic_close
                        val touchPadding = dip(10)
                        expandViewTouchDelegate(touchPadding, touchPadding, touchPadding, touchPadding)
                        // The close button's listener gets the same arguments as the stepper and
                        // confirm listeners.
                        onThrottleFirstClick(l = DismissDialogClick(maxCount, minCount, dialog, context, this@GoodsInfoUI, goods, count))
                    }.lparams(width = dip(15), height = dip(15)) {
                        gravity = Gravity.END
                        topMargin = dip(7.5f)
                    }
                    verticalLayout {
                        // Top padding is 50dp − 16dp = 34dp, which places the price beside the
                        // overlapping picture.
                        setPadding(0, headerHeight / 2 - dip(16), 0, dip(12))
                        textView {
                            goods.bind(lifecycleOwner, PriceTextObserver(this))
                            textColor = Color.parseColor("#333333")
                            textSize = 15.7f
                        }.lparams(width = wrapContent, height = wrapContent) {
                            // With the sheet's 20dp padding, the picture spans 20–120dp from the
                            // start edge. A margin of 110dp puts the price at 130dp, 10dp past the
                            // picture.
                            marginStart = dip(10) + headerHeight
                        }
                        view {
                            backgroundColor = Color.parseColor("#cccccc")
                        }.lparams(width = matchParent, height = dip(0.5f)) {
                            topMargin = dip(15)
                        }
                        textView {
                            // The description is capped at two lines, and longer text is cut with
                            // an ellipsis at the end.
                            maxLines = 2
                            goods.bind(lifecycleOwner, DescriptionBinder(this))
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
                            // The weighted space pushes the quantity label to the start and the
                            // stock label and stepper to the end.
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
                                // A single empty state set in the ColorStateList matches every
                                // view state, so the border keeps one color whether pressed or
                                // not.
                                backgroundDrawable = QMUIRoundButtonDrawable().apply {
                                    setStrokeData(dip(0.5f),
                                            ColorStateList(arrayOf(intArrayOf()), intArrayOf(Color.parseColor("#dddddd"))))
                                    setIsRadiusAdjustBounds(false)
                                }
                                imageView {
                                    // mutate gives this view its own copy of the drawable before
                                    // tinting, so the tint does not reach other users of the same
                                    // resource. The !! throws if the drawable cannot be loaded.
                                    val minus = ContextCompat.getDrawable(context, R.drawable.base_ic_minus)!!.mutate()
                                    DrawableCompat.setTint(minus, Color.parseColor("#999999"))
                                    setImageDrawable(minus)
                                    val touchPadding = dip(10)
                                    expandViewTouchDelegate(touchPadding, touchPadding, touchPadding, touchPadding)
                                    // A null count stays null; the count never goes below minCount.
                                    onThrottleFirstClick(l = DecrementClick(maxCount, minCount, dialog, context, this@GoodsInfoUI, goods, count))
                                }.lparams(width = dip(12), height = dip(12))
                                textView {
                                    gravity = Gravity.CENTER
                                    textSize = 16f
                                    // The middle text follows buyCount, so changes made by the
                                    // minus and plus listeners show here.
                                    count.bind(lifecycleOwner, CountBinder(this))
                                    textColor = Color.parseColor("#333333")
                                }.lparams(width = 0, height = matchParent, weight = 1f)
                                imageView {
                                    val plus = ContextCompat.getDrawable(context, R.drawable.base_ic_plus)!!.mutate()
                                    DrawableCompat.setTint(plus, Color.parseColor("#999999"))
                                    setImageDrawable(plus)
                                    val touchPadding = dip(10)
                                    expandViewTouchDelegate(touchPadding, touchPadding, touchPadding, touchPadding)
                                    // A null count stays null; the count never goes above maxCount.
                                    onThrottleFirstClick(l = IncrementClick(maxCount, minCount, dialog, context, this@GoodsInfoUI, goods, count))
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
                                // The total is price × count, for example 99 × 3 = 297.
                                val priceBinder = PriceBinder(this)
                                // Both the count and the goods feed the same priceBinder, so the
                                // total is recomputed when either one changes.
                                count.bind(lifecycleOwner, QuantityObserver(priceBinder, maxCount, minCount, dialog, context, this@GoodsInfoUI, goods, count))
                                goods.bind(lifecycleOwner, GoodsPriceObserver(priceBinder, maxCount, minCount, dialog, context, this@GoodsInfoUI, goods, count))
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
                            // Buys the chosen count and opens the checkout with the resulting cart goods.
                            onThrottleFirstClick(l = AddToCartClick(maxCount, minCount, dialog, context, this@GoodsInfoUI, goods, count))
                        }.lparams(width = matchParent, height = dip(36))
                    }
                }.lparams(width = matchParent, height = wrapContent) {
                    // The 50dp top margin is half the 100dp picture, so the upper half of the
                    // picture sticks out above the white panel.
                    topMargin = headerHeight / 2
                }
                // Goods picture overlapping the top edge of the sheet
                imageView {
                    val borderWidth = dip(0.5f)
                    setPadding(borderWidth, borderWidth, borderWidth, borderWidth)
                    // The picture reloads on every goods value. Null goods or an empty PRODUCT
                    // list pass null to Glide.
                    goods.bind(lifecycleOwner) { value ->
                        Glide.with(this@imageView).load(value?.PRODUCT?.firstOrNull()?.PIC_URL).into(this@imageView)
                    }
                    // Gives the picture a thin gray border, inset by the 0.5dp padding above.
                    backgroundDrawable = QMUIRoundButtonDrawable().apply {
                        setStrokeData(dip(0.5f),
                                ColorStateList(arrayOf(intArrayOf()), intArrayOf(Color.parseColor("#999999"))))
                        setIsRadiusAdjustBounds(false)
                    }
                }.lparams(width = headerHeight, height = headerHeight) {
                    marginStart = headerHPadding
                }
            }
            dialog.setContentView(root, ViewGroup.LayoutParams(matchParent, wrapContent))
            // Makes the support library's bottom sheet container transparent, so the overhanging
            // half of the picture shows over the dimmed screen instead of a white block. If that
            // view is not found, the safe call skips the change.
            dialog.window.findViewById<View>(R.id.design_bottom_sheet)?.backgroundColor = Color.TRANSPARENT
            dialog.show()
        }
    }

    /**
     * Passes the cart goods and the new count straight to the view model's changeCartGoodsCount.
     */
    private fun changeCartCount(cartGoods: CartGoods, newCount: Int) {
        viewModel.changeCartGoodsCount(cartGoods, newCount)
    }
}
