/*
 * Hosts the main screen: a bottom bar of five tabs that swaps fragments in one container, a count
 * badge on the cart tab, and a right-hand drawer that stays locked closed. The tab index comes
 * from saved state or the "home_tab_index" extra in onCreate, or from onNewIntent. It is passed to
 * selectTab on the bar, whose listener calls switchFragment to record the index and replace the
 * container's fragment. The mine tab (index 4) is gated by a LoginValid check. The badge follows
 * GoodsCartViewModel, which is reloaded in onResume and onInjected and is built with the injected
 * factory.
 */
package com.fennefen.base.ui

import android.arch.lifecycle.LiveData
import android.arch.lifecycle.ViewModelProvider
import android.arch.lifecycle.ViewModelProviders
import android.content.Intent
import android.graphics.Color
import android.os.Bundle
import android.support.v4.app.Fragment
import android.support.v4.widget.DrawerLayout
import android.support.v7.app.AppCompatActivity
import android.view.Gravity
import android.view.View
import android.widget.RelativeLayout
import android.widget.TextView

import com.alibaba.android.arouter.facade.annotation.Route
import com.blankj.utilcode.util.FragmentUtils
import com.blankj.utilcode.util.ScreenUtils
import com.qmuiteam.qmui.widget.QMUITabSegment
import com.fennefen.base.R
import com.fennefen.base.ui.goodscart.GoodsCartFragment
import com.fennefen.base.ui.goodscart.GoodsCartViewModel
import com.fennefen.base.ui.goodsmainlist.GoodMainListFragment
import com.fennefen.base.ui.homepage.HomeFragment
import com.fennefen.base.ui.watchselector.WatchSelectorFragment
import com.fennefen.basiclib.di.Injectable
import com.fennefen.basiclib.util.lifecycle.bind
import com.fennefen.basicui.ext.getDrawableWithSize
import com.fennefen.core.service.Router
import com.fennefen.core.service.factory.LoginValid

import javax.inject.Inject
import timber.log.Timber

import org.jetbrains.anko.backgroundColor
import org.jetbrains.anko.custom.ankoView
import org.jetbrains.anko.dip
import org.jetbrains.anko.frameLayout
import org.jetbrains.anko.matchParent
import org.jetbrains.anko.sp
import org.jetbrains.anko.support.v4._DrawerLayout
import org.jetbrains.anko.support.v4.drawerLayout
import org.jetbrains.anko.verticalLayout
import org.jetbrains.anko.view
import org.jetbrains.anko.wrapContent

/**
 * 主界面
 */
@Route(path = "/base/main")
class MainActivity : AppCompatActivity(), Injectable {


    /**
     * Used only by refreshCartCount to build GoodsCartViewModel; as a lateinit property, reading
     * it before injection throws UninitializedPropertyAccessException.
     */
    @Inject
    lateinit var factory: ViewModelProvider.Factory

    /**
     * Root drawer built in onCreate; onBackPressed uses it to close the end drawer.
     */
    private lateinit var contentView: DrawerLayout

    /**
     * Null until contentInDrawer builds the bar, which is why onNewIntent uses a safe call.
     */
    private var tabSegment: QMUITabSegment? = null
    private lateinit var cartTab: QMUITabSegment.Tab
    /**
     * Badge view inside the cart tab; refreshCartCount sets its text and visibility.
     */
    private lateinit var cartCountTv: TextView


    override val host: String
        get() = "base"


    /**
     * The tab fragments are created once with the activity and reused by switchFragment, so each
     * keeps its instance across tab changes; onInjected may swap goodsCart for a new one.
     */
    var homeFragment: HomeFragment = HomeFragment()
    var goodsCart: GoodsCartFragment = GoodsCartFragment()
    var goodMainListFragment: GoodMainListFragment = GoodMainListFragment()
    var mineFragment: Fragment = Router.accountService.getPersonalPageFragment()
    var watchSelectorFragment: WatchSelectorFragment = WatchSelectorFragment()


    /**
     * Stays -1 only until onCreate assigns it; afterwards it holds the last index passed to
     * switchFragment.
     */
    var selectedTabIndex = -1

    /** The cart list the badge observes, from the view model of the current user's graph. */
    private var cartCountSource: LiveData<*>? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The translucent status bar is set before the layout is built.
        com.qmuiteam.qmui.util.QMUIStatusBarHelper.translucent(this)
        // Must be set before the layout is built, because the tab bar calls
        // selectTab(selectedTabIndex) while being created. On a fresh start there is no saved
        // state, so the "home_tab_index" extra is used, or else the first tab (0).
        selectedTabIndex = savedInstanceState?.getInt(EXTRA_SELECTED_TAB_INDEX) ?: intent.getIntExtra(EXTRA_SELECTED_TAB_INDEX, 0)
        // The main content is added first without gravity, and the frame added after it with
        // gravity END becomes the drawer. Because the drawer is locked closed, it can't be swiped
        // open by the user.
        contentView = drawerLayout {
            id = R.id.base_activity_content_view
            setDrawerLockMode(DrawerLayout.LOCK_MODE_LOCKED_CLOSED)
            contentInDrawer()
            // 右侧抽屉,宽度为屏幕的 80%
            frameLayout {
                id = R.id.base_drawer_fragment_container
                backgroundColor = Color.WHITE
            }.lparams(width = (ScreenUtils.getScreenWidth() * 0.8).toInt(), height = matchParent, gravity = Gravity.END)
        }
        // If saleService is null, the safe call skips this step entirely.
        Router.saleService?.enterServiceInMainActivity(this)
    }

    override fun onResume() {
        super.onResume()
        Timber.d("refreshCartCount")
        // Runs on every resume, so the badge reloads after the user returns from other screens
        // that may have changed the cart.
        refreshCartCount()
    }

    override fun onNewIntent(intent: Intent?) {
        super.onNewIntent(intent)
        // A null intent or a missing extra both fall back to tab 0.
        selectedTabIndex = intent?.getIntExtra(EXTRA_SELECTED_TAB_INDEX, 0) ?: 0
        // The listener runs as if the tab had been tapped, so the mine tab still goes through the
        // login check.
        tabSegment?.selectTab(selectedTabIndex)
    }

    override fun onSaveInstanceState(outState: Bundle?) {
        super.onSaveInstanceState(outState)
        // Read back in onCreate so a recreated activity reopens the same tab.
        outState?.apply { putInt(EXTRA_SELECTED_TAB_INDEX, selectedTabIndex) }
    }

    override fun onInjected() {
        super.onInjected()
        // Only when the cart tab (index 2) is current is the shown GoodsCartFragment removed and a
        // fresh one put into the container. The field is reassigned, so later switchFragment(2)
        // calls use the new instance; any other index leaves the fragments unchanged.
        when (selectedTabIndex) {
            2 -> {
                FragmentUtils.remove(goodsCart)
                goodsCart = GoodsCartFragment()
                FragmentUtils.replace(supportFragmentManager, goodsCart, R.id.fragment_container)

            }
        }
        // Refreshed here as well as in onResume.
        refreshCartCount()
    }

    override fun onBackPressed() {
        // Back closes the drawer first and leaves the activity only when the drawer is already
        // shut.
        if (contentView.isDrawerOpen(Gravity.END)) {
            contentView.closeDrawer(Gravity.END)
        } else {
            super.onBackPressed()
        }
    }


    /**
     * Builds the main column: the fragment container takes all remaining height (height 0, weight
     * 1), then a 0.5 dp divider, then the 50 dp tab bar.
     */
    private fun _DrawerLayout.contentInDrawer() {
        verticalLayout {
            backgroundColor = Color.parseColor("#ebebeb")

            frameLayout {
                id = R.id.fragment_container
            }.lparams(width = matchParent, height = 0, weight = 1.0f)


            //分割线
            view {
                backgroundColor = Color.parseColor("#ebebeb")
            }.lparams(width = matchParent, height = dip(0.5f))

            tabSegment = ankoView({ QMUITabSegment(it) }, theme = 0) {
                setBackgroundColor(Color.WHITE)
                setHasIndicator(false)
                setDefaultNormalColor(Color.parseColor("#444444"))
                setDefaultSelectedColor(Color.parseColor("#d50303"))
                setTabTextSize(sp(11))
                setDefaultTabIconPosition(1)
                // Only onTabSelected does work; reselecting, unselecting and double taps are
                // ignored.
                addOnTabSelectedListener(object : QMUITabSegment.OnTabSelectedListener {
                    override fun onTabReselected(index: Int) {

                    }

                    override fun onTabUnselected(index: Int) {
                    }

                    override fun onDoubleTap(index: Int) {
                    }

                    override fun onTabSelected(index: Int) {
                        // Index 4 is the fifth tab added, the "mine" tab. If LoginValid().isDone()
                        // is false, the bar is switched back to the previous tab. selectedTabIndex
                        // still holds that tab, since switchFragment was not called. The
                        // switch-back is posted so it runs after the current selection has been
                        // handled.
                        if (index == 4 && !LoginValid().isDone()) {
                            //未通过校验时先切回当前 tab
                            post {
                                selectTab(selectedTabIndex)
                            }
                            // A callback that selects the same index again is queued, with
                            // LoginValid as its step, and next() starts the queue. When the
                            // callback runs, the repeated selectTab passes back through this
                            // listener and reaches switchFragment once isDone() returns true.
                            com.jalberel.libaction.chain.ActionQueue.getInstance()
                                    .withAction(object : com.jalberel.libaction.chain.ActionCallback {
                                        override fun call() {
                                            selectTab(index)
                                        }
                                    })
                                    .addStep(LoginValid())
                                    .next()
                        } else {
                            switchFragment(index)

                        }

                    }

                })

                // The order of addTab calls fixes the indices: home 0, watch 1, cart 2, goods 3,
                // mine 4. switchFragment, onInjected and the login check all depend on this order.
                addTab(QMUITabSegment.Tab(
                        this@MainActivity.getDrawableWithSize(R.drawable.base_ic_homepage,
                                dip(23), dip(23), 0, dip(6)),
                        this@MainActivity.getDrawableWithSize(R.drawable.base_ic_homepage_selected,
                                dip(23), dip(23), 0, dip(6)),
                        getString(R.string.base_home),
                        false,
                        true
                ))

                addTab(QMUITabSegment.Tab(
                        this@MainActivity.getDrawableWithSize(R.drawable.base_ic_watch,
                                dip(18), dip(24), 0, dip(6)),
                        this@MainActivity.getDrawableWithSize(R.drawable.base_ic_watch_selected,
                                dip(18), dip(24), 0, dip(6)),
                        getString(R.string.base_select_watch),
                        false,
                        true
                ))

                // The cart tab is kept in a field because it carries the custom badge view.
                cartTab = QMUITabSegment.Tab(
                        this@MainActivity.getDrawableWithSize(R.drawable.base_ic_shopping_cart,
                                dip(24.3f), dip(23), 0, dip(6)),
                        this@MainActivity.getDrawableWithSize(R.drawable.base_ic_shopping_cart_selected,
                                dip(24.3f), dip(23), 0, dip(6)),
                        getString(R.string.base_shopping_cart),
                        false,
                        true
                ).apply {
                    // The badge takes its look from QMUI's sign-count attribute, then is pinned to
                    // the top and end edges of the tab item through the RelativeLayout rules
                    // below.
                    cartCountTv = TextView(context, null, com.qmuiteam.qmui.R.attr.qmui_tab_sign_count_view)
                    cartCountTv.textSize = 10f

                    cartCountTv.layoutParams = RelativeLayout.LayoutParams(wrapContent, wrapContent).apply {
                        addRule(RelativeLayout.ALIGN_TOP, com.qmuiteam.qmui.R.id.qmui_tab_segment_item_id)
                        addRule(RelativeLayout.ALIGN_END, com.qmuiteam.qmui.R.id.qmui_tab_segment_item_id)
                    }
                    this.addCustomView(cartCountTv)

                    setSignCountMargin(dip(10), 0)

                }

                addTab(cartTab)

                addTab(QMUITabSegment.Tab(
                        this@MainActivity.getDrawableWithSize(R.drawable.base_ic_goods,
                                dip(21.3f), dip(23), 0, dip(6)),
                        this@MainActivity.getDrawableWithSize(R.drawable.base_ic_goods_selected,
                                dip(21.3f), dip(23), 0, dip(6)),
                        getString(R.string.base_goods),
                        false,
                        true
                ))

                addTab(QMUITabSegment.Tab(
                        this@MainActivity.getDrawableWithSize(R.drawable.base_ic_mine,
                                dip(20.3f), dip(22.6f), 0, dip(6)),
                        this@MainActivity.getDrawableWithSize(R.drawable.base_ic_mine_selected,
                                dip(20.3f), dip(22.6f), 0, dip(6)),
                        getString(R.string.base_mine),
                        false,
                        true
                ))

                // The tabs are applied first, and only then is the index from onCreate selected;
                // this selection shows the first fragment.
                notifyDataChanged()
                selectTab(selectedTabIndex)
            }.lparams(width = matchParent, height = dip(50))

        }.lparams(width = matchParent, height = matchParent)
    }


    /**
     * Any index other than 0–3 maps to mineFragment. The index is recorded before the fragment is
     * chosen. Replace runs only when the fragment isn't attached. Example: after 0→1, the replace
     * removes homeFragment, so going back to 0 replaces it in again. Picking a tab whose fragment
     * is already attached changes nothing.
     */
    private fun switchFragment(index: Int) {
        selectedTabIndex = index
        val f = when (index) {
            0 -> homeFragment
            1 -> watchSelectorFragment
            2 -> goodsCart
            3 -> goodMainListFragment
            else -> mineFragment
        }
        if (!f.isAdded)
            FragmentUtils.replace(supportFragmentManager, f, R.id.fragment_container)
    }

    private fun refreshCartCount() {
        Timber.d("refreshCartCount2")
        // Within this activity's lifetime, the provider hands back the same view model on each
        // call.
        val cartGoodsListViewModel = ViewModelProviders.of(this, factory).get(GoodsCartViewModel::class.java)
        // The cart list is reloaded on every call, even when the observer is already attached.
        cartGoodsListViewModel.loadOriginCartGoodsList()
        // The badge observer is added once per view model; later calls only load the cart again.
        if (cartCountSource === cartGoodsListViewModel.originCartGoodsList) return
        // Observers on an earlier list are removed so that only one source drives the badge.
        cartCountSource?.removeObservers(this)
        cartCountSource = cartGoodsListViewModel.originCartGoodsList
        cartGoodsListViewModel.originCartGoodsList.bind(this) {
            // A null response or null data counts as 0 and hides the badge. For example, three
            // items show "3".
            val count = it?.data?.size ?: 0
            if (count == 0) {
                cartCountTv.visibility = View.GONE
            } else {
                cartCountTv.visibility = View.VISIBLE
                cartCountTv.text = count.toString()
            }
        }
    }

    companion object {

        /**
         * The same key is used for the launch intent's extra and the saved-state bundle.
         */
        const val EXTRA_SELECTED_TAB_INDEX = "home_tab_index"

    }

}
