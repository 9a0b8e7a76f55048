/*
 * Shows the orders for one status as a list with pull-to-refresh and load-more, with rows drawn by
 * a Tangram engine. The fragment turns its integer argument into an order status, and every
 * view-model call is keyed by that status. onCreateView builds a StandardListComponent: the first
 * lambda wires the status LiveData and callbacks and then starts the first load, and the second
 * sets up the engine on the list's RecyclerView. Each emission of the status's data LiveData is
 * then pushed into the engine.
 */
package com.fennefen.base.ui.orderlist

import android.arch.lifecycle.ViewModelProvider
import android.arch.lifecycle.ViewModelProviders
import android.os.Bundle
import android.support.v4.app.Fragment
import android.support.v7.widget.RecyclerView
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import com.tmall.wireless.tangram.TangramBuilder
import com.tmall.wireless.tangram.structure.card.SingleColumnCard
import com.fennefen.base.model.Order.OrderStatus
import com.fennefen.base.ui.parser.CustomDataParser
import com.fennefen.base.ui.orderlist.cell.GoodsInfoViewHolderCell
import com.fennefen.base.ui.orderlist.cell.OrderInfoViewHolderCell
import com.fennefen.base.ui.orderlist.cell.UserInfoViewHolderCell
import com.fennefen.base.ui.orderlist.factory.OrderListPresenter
import com.fennefen.basiclib.di.Injectable
import com.fennefen.basiclib.util.lifecycle.bind
import com.fennefen.basicui.component.StandardListComponent
import com.fennefen.basicui.ext.ui

import javax.inject.Inject

import org.jetbrains.anko._FrameLayout
import org.jetbrains.anko._RelativeLayout

class OrderListFragment : Fragment(), Injectable {
    @Inject
    lateinit var factory: ViewModelProvider.Factory

    override val host: String = "base"

    private val viewModel by lazy {
        ViewModelProviders.of(this, factory).get(OrderListViewModel::class.java)
    }

    /**
     * Lazy, so the arguments are read on first use. Values 1 to 4 pick a specific status. Missing
     * arguments, a missing key or any other value, such as 0 or 7, fall back to ALL.
     */
    val type by lazy {
        when (arguments?.getInt(EXTRA_ORDER_TYPE, 0) ?: 0) {
            1 -> OrderStatus.WAIT_TO_PAY
            2 -> OrderStatus.WAIT_TO_DELIVERY
            3 -> OrderStatus.ALREADY_DELIVERY
            4 -> OrderStatus.COMPLETED
            else -> OrderStatus.ALL
        }
    }

    companion object {
        private const val EXTRA_ORDER_TYPE = "EXTRA_ORDER_TYPE"

        /**
         * The raw int is stored as given, so a type outside 1 to 4 yields the ALL list.
         */
        fun createFragment(type: Int): OrderListFragment {
            val fragment = OrderListFragment()

            val arg = Bundle()
            arg.putInt(EXTRA_ORDER_TYPE, type)
            fragment.arguments = arg

            return fragment
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return StandardListComponent<Fragment>(
                {
                    // The first page drives the status view and the refresh, later pages the load-more
                    initStatus.addSource(viewModel.getRefreshStatus(type)) { initStatus.value = it }
                    refreshStatus.addSource(viewModel.getRefreshStatus(type)) { refreshStatus.value = it }
                    loadMoreStatus.addSource(viewModel.getLoadMoreStatus(type)) { loadMoreStatus.value = it }

                    // Loads the first page
                    val init = { viewModel.refreshOrderList(type, false) }

                    refreshEnable = true
                    loadMoreEnable = true

                    // The only difference from init is the true flag, which separates a user
                    // pull-to-refresh from the first load.
                    onRefresh = { viewModel.refreshOrderList(type, true) }
                    onLoadMore = { viewModel.loadMoreOrderList(type) }

                    // If contentUI is null, the empty view gets no retry action. Otherwise tapping
                    // it reruns the first-page load.
                    contentUI?.apply {
                        onEmptyAction = {
                            init()
                        }
                    }

                    // The first load starts only after the status sources and callbacks have been
                    // attached.
                    init()
                },
                {
                    initTangram(this)
                }).createView(this.ui())
    }

    private fun initTangram(recyclerView: RecyclerView) {
        val builder = TangramBuilder.newInnerBuilder(recyclerView.context)

        builder.setDataParser(CustomDataParser())

        // These type keys must match the types carried by the data given to setData. Each cell is
        // paired with a view holder class and a layout class.
        builder.registerCard(OrderListPresenter.cardType(), SingleColumnCard::class.java)
        builder.registerCell(OrderListPresenter.userInfoType(), UserInfoViewHolderCell::class.java, _FrameLayout::class.java)
        builder.registerCell(OrderListPresenter.goodsInfoType(), GoodsInfoViewHolderCell::class.java, _RelativeLayout::class.java)
        builder.registerCell(OrderListPresenter.orderInfoType(), OrderInfoViewHolderCell::class.java, _RelativeLayout::class.java)

        val engine = builder.build()
        // Both are registered as engine services, so the cells can look up the view model and the
        // current status.
        engine.register(OrderListViewModel::class.java, viewModel)
        engine.register(OrderStatus::class.java, type)

        engine.bindView(recyclerView)

        // Null emissions are skipped, so the engine keeps showing the last list it received.
        viewModel.getDataLiveData(type).bind(this) {
            if (it != null) {
                engine.setData(it)
            }
        }
    }
}
