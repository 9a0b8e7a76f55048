/*
 * Builds the shopping-cart screen: a top bar with an edit toggle, a pull-to-refresh list drawn by
 * a Tangram engine, and a bottom bar with select-all, the total price and two action buttons.
 * Every view watches LiveData on GoodsCartViewModel, and clicks go back to that view model.
 * bindData must run after the view exists: it pipes cartGoodsList into the engine and then calls
 * reInit. The engine is built lazily inside the list component, so data that arrives before
 * initTangram has run is skipped by the null-safe call.
 */
package com.fennefen.base.ui.goodscart

import android.annotation.SuppressLint
import android.arch.lifecycle.LifecycleOwner
import android.arch.lifecycle.MediatorLiveData
import android.graphics.Color
import android.support.v4.app.Fragment
import android.support.v7.widget.RecyclerView
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout

import com.qmuiteam.qmui.util.QMUIResHelper
import com.qmuiteam.qmui.widget.QMUITopBar
import com.tmall.wireless.tangram.TangramBuilder
import com.tmall.wireless.tangram.TangramEngine
import com.tmall.wireless.tangram.structure.card.SingleColumnCard
import com.fennefen.base.R
import com.fennefen.base.ui.accountcenter.AccountingCenterActivity
import com.fennefen.base.ui.goodscart.cell.CartGoodsInfoCell
import com.fennefen.base.ui.goodscart.cell.CartGoodsItemLayout
import com.fennefen.base.ui.goodscart.item.CartOutOfStockGoodsCell
import com.fennefen.base.ui.goodscart.cell.UserInfoCell
import com.fennefen.base.ui.goodscart.data.GoodsCartPresenter
import com.fennefen.base.ui.parser.CustomDataParser
import com.fennefen.basicui.component.StandardListComponent
import com.fennefen.basicui.base.BaseUiComponent
import com.fennefen.basicui.ext.commonTitle
import com.fennefen.basicui.ext.onThrottleFirstClick
import com.fennefen.basicui.ext.trans2Visibility
import com.fennefen.basiclib.model.isCompleted
import com.fennefen.basiclib.model.isSuccess
import com.fennefen.basiclib.util.lifecycle.bind
import com.fennefen.core.service.Router

import org.jetbrains.anko.AnkoContext
import org.jetbrains.anko._LinearLayout
import org.jetbrains.anko.backgroundColor
import org.jetbrains.anko.custom.ankoView
import org.jetbrains.anko.dip
import org.jetbrains.anko.imageResource
import org.jetbrains.anko.imageView
import org.jetbrains.anko.linearLayout
import org.jetbrains.anko.matchParent
import org.jetbrains.anko.sdk25.coroutines.onClick
import org.jetbrains.anko.textColor
import org.jetbrains.anko.textView
import org.jetbrains.anko.verticalLayout
import org.jetbrains.anko.wrapContent

/**
 * Holds the view model it is given and makes no other state of its own beyond the engine and the
 * list component.
 */
class GoodsCartUI(private var viewModel: GoodsCartViewModel) : BaseUiComponent<LinearLayout, Fragment>() {

    /**
     * Stays null until initTangram runs from the list component's builder, so every use goes
     * through a safe call.
     */
    private var engine: TangramEngine? = null

    /**
     * Lazy, so the first access from either createComponentView or reInit builds it. The first
     * lambda sets list behaviour and the second hands over the RecyclerView for Tangram setup.
     */
    private val standComponent by lazy {
        StandardListComponent<LinearLayout>(
                {
                    it.backgroundColor = Color.parseColor("#f0f0f0")
                    // Pull-to-refresh is on and load-more is off, so the whole cart arrives in one
                    // load.
                    refreshEnable = true
                    loadMoreEnable = false
                    // Retrying from the empty state runs the same path as the first load.
                    contentUI?.onEmptyAction = {
                        reInit()
                    }
                    // Loads the cart only when the login check is done; otherwise it opens the
                    // login screen instead of requesting data.
                    contentUI?.onInit = {
                        if (viewModel.loginValid.isDone()) {
                            reInit()
                        } else {
                            Router.accountService.startLoginActivity()
                        }
                    }
                    // Passes true to the view model's refresh each time the user pulls down.
                    onRefresh = {
                        viewModel.refreshCartGoodsList(true)
                    }
                }, {
            // Here the receiver is the list's RecyclerView, which initTangram binds the engine to.
            initTangram(this)
        })
    }

    /**
     * Restarts the view model, then hands cartGoodsList to the list component as its source so
     * loading, empty and error states follow that LiveData.
     */
    internal fun reInit() {
        viewModel.init()
        standComponent.addInitSource(viewModel.cartGoodsList)
    }


    /**
     * The engine observer is attached before reInit, so the first result of init reaches setData;
     * a resource with null data leaves the list unchanged.
     */
    override fun bindData(lifecycleOwner: LifecycleOwner) {
        viewModel.cartGoodsList.bind(lifecycleOwner) { resource ->
            resource?.data?.let {
                engine?.setData(it)
            }
        }
        reInit()
    }


    /**
     * Lays out three vertical parts: a fixed top bar, the list with weight 1 filling the rest, and
     * a 48dp bottom bar.
     */
    @SuppressLint("SetTextI18n")
    override fun AnkoContext<Fragment>.createComponentView(): LinearLayout = verticalLayout {
        fitsSystemWindows = true
        backgroundColor = Color.WHITE

        ankoView({ QMUITopBar(it) }, theme = 0) {
            com.qmuiteam.qmui.util.QMUIStatusBarHelper.getStatusbarHeight(context)
            val topBarHeight = QMUIResHelper.getAttrDimen(context, com.fennefen.basicui.R.attr.qmui_topbar_height)
            layoutParams = ViewGroup.MarginLayoutParams(matchParent, topBarHeight)
            commonTitle { text = "购物车" }
            // The same button toggles edit mode and changes its label as editMode changes.
            val button = addRightTextButton("编辑", R.id.top_bar_right_button)
            viewModel.editMode.bind(owner) { editMode ->
                button.text = if (editMode == true) "取消" else "编辑"
            }
            button.textColor = Color.parseColor("#444444")
            button.textSize = 13f
            button.onClick {
                viewModel.switchEditMode()
            }
            // The edit button is hidden until the list's initial load succeeds, so it can't be
            // used on an empty or failed cart.
            standComponent.initStatus.bind(lifecycleOwner) { status ->
                button.visibility = status.isSuccess(false).trans2Visibility()
            }
        }

        // A height of 0 with weight 1 lets the list take all space left between the top bar and
        // the bottom bar.
        addComponent(standComponent) {
            LinearLayout.LayoutParams(matchParent, 0, 1f)
        }

        linearLayout {
            gravity = Gravity.CENTER_VERTICAL
            // One lambda is shared by the checkbox and its label, so tapping either selects all.
            val selectAllClick: View.() -> Unit = {
                viewModel.checkAll()
            }
            imageView {
                // The checkbox shows selected only when the status says all items are selected; a
                // null status counts as not selected.
                viewModel.cartStatus.bind(owner) { cartStatus ->
                    isSelected = cartStatus?.allSelected ?: false
                }
                imageResource = R.drawable.base_selector_checkbox
                setOnClickListener(selectAllClick)
            }.lparams(width = dip(18), height = dip(18)) {
                marginStart = dip(7)
                marginEnd = dip(7)
            }

            val selectAllText = textView {
                text = "全选"
                gravity = Gravity.CENTER_VERTICAL
                textColor = Color.parseColor("#666666")
                setOnClickListener(selectAllClick)
            }.lparams(width = 0, height = matchParent, weight = 1f)

            verticalLayout {
                // The total column is shown outside edit mode; a null editMode gets the VISIBLE
                // default passed in.
                viewModel.editMode.bind(owner) { editMode ->
                    visibility = (editMode?.not()).trans2Visibility(View.VISIBLE)
                }
                gravity = Gravity.END or Gravity.CENTER_VERTICAL
                textView {
                    // A null status or price shows 0 as the total.
                    viewModel.cartStatus.bind(owner) { cartStatus ->
                        text = "合计：￥${cartStatus?.totalPrice?.toPlainString() ?: "0"}"
                    }
                    textSize = 14f
                    textColor = Color.parseColor("#d80101")
                    gravity = Gravity.END
                }
                textView {
                    text = "全国包邮"
                    textSize = 13f
                    textColor = Color.parseColor("#aaaaaa")
                    gravity = Gravity.END
                }
            }.lparams(width = wrapContent, height = matchParent) {
                marginEnd = dip(7)
            }

            // Shown only in edit mode, the opposite of the total column.
            val favoriteButton = ankoView({ com.qmuiteam.qmui.alpha.QMUIAlphaButton(it).apply { setPadding(0, 0, 0, 0) } }, theme = 0) {
                viewModel.editMode.bind(owner) { editMode ->
                    visibility = editMode.trans2Visibility()
                }
                // Stays enabled only while the status count is above zero.
                viewModel.cartStatus.bind(owner) { cartStatus ->
                    isEnabled = (cartStatus?.count ?: 0) > 0
                }
                text = "加入收藏夹"
                gravity = Gravity.CENTER
                textColor = Color.WHITE
                backgroundColor = Color.parseColor("#fda307")
                onThrottleFirstClick {
                    viewModel.collectSelectedCartGoods(owner)
                }
            }.lparams(width = 0, height = matchParent, weight = 1f)

            val settleButton = ankoView({ com.qmuiteam.qmui.alpha.QMUIAlphaButton(it).apply { setPadding(0, 0, 0, 0) } }, theme = 0) {
                // Edit mode and cart status combined, so the button reacts to either
                val modeAndStatus = MediatorLiveData<Pair<Boolean, GoodsCartPresenter.CartStatus>>().apply {
                    // Either source firing rebuilds the pair from its own new value and the
                    // other's current value. Null values become false or an empty CartStatus, so
                    // the observer never gets a null half.
                    this.addSource(viewModel.editMode) {
                        val editMode = it ?: false
                        val cartStatus = viewModel.cartStatus.value ?: GoodsCartPresenter.CartStatus()
                        // postValue delivers on the main thread later, so a change to both sources
                        // at once can collapse into one emission.
                        this.postValue(Pair(editMode, cartStatus))

                    }
                    this.addSource(viewModel.cartStatus) {
                        val editMode = viewModel.editMode.value ?: false
                        val cartStatus = it ?: GoodsCartPresenter.CartStatus()
                        this.postValue(Pair(editMode, cartStatus))
                    }
                }

                // Each emission sets the label and the click action for the current mode: delete
                // in edit mode, checkout otherwise.
                modeAndStatus.bind(owner) { pair ->
                    if (pair?.first == true) {
                        text = "移出购物车"
                        onThrottleFirstClick {
                            viewModel.deleteSelectedCartGoods(owner)
                        }
                    } else {
                        // Uses the combined status count; for example, a count of 3 gives the
                        // label with (3).
                        val goodCount = pair?.second?.count ?: 0
                        text = "去结算($goodCount)"
                        onThrottleFirstClick {
                            // Passes the presenter's selectedGoods as read at click time, not at
                            // bind time.
                            AccountingCenterActivity.startCreateOrderWithFragment(owner, viewModel.presenter.selectedGoods)
                        }
                    }
                }
                gravity = Gravity.CENTER
                textColor = Color.WHITE
                backgroundColor = Color.parseColor("#cd0202")
            }.lparams(width = 0, height = matchParent, weight = 1f)

            // The whole bottom bar stays hidden unless the cart resource reports success.
            viewModel.cartGoodsList.bind(lifecycleOwner) { resource ->
                visibility = resource.isSuccess(false).trans2Visibility()
            }
            // The label and both buttons are disabled while a refresh is in progress and become
            // enabled again once it completes.
            standComponent.refreshStatus.bind(lifecycleOwner) { status ->
                selectAllText.isEnabled = status.isCompleted()
                favoriteButton.isEnabled = status.isCompleted()
                settleButton.isEnabled = status.isCompleted()
            }
        }.lparams(width = matchParent, height = dip(48))
    }


    /**
     * Maps type strings in the data to card and cell classes, so the CustomDataParser output must
     * use these exact keys.
     */
    private fun initTangram(recyclerView: RecyclerView) {
        val builder = TangramBuilder.newInnerBuilder(recyclerView.context)
        builder.apply {
            setDataParser(CustomDataParser())
            registerCard("card_single_column", SingleColumnCard::class.java)
            // Each cell pairs a model class with the view class that renders it.
            registerCell("cell_user_info", UserInfoCell::class.java, _LinearLayout::class.java)
            registerCell("cell_cart_goods_info", CartGoodsInfoCell::class.java, CartGoodsItemLayout::class.java)
            registerCell("CELL_CART_OUT_OF_STOKE_GOODS_INFO", CartOutOfStockGoodsCell::class.java, _LinearLayout::class.java)
        }
        engine = builder.build()
        // Registers the view model as an engine service so cells can fetch it from the engine.
        engine?.register(GoodsCartViewModel::class.java, viewModel)
        engine?.bindView(recyclerView)
    }


}
