/*
 * Builds the order list screen entirely in code: a top bar, a scrollable tab row, and a view pager
 * holding one OrderListFragment per status title. Callers go through start, which stores the
 * requested tab index in the intent. onCreate reads that index back and selects the tab once tabs
 * and pager are linked.
 */
package com.fennefen.base.ui.orderlist

import android.content.Context
import android.graphics.Color
import android.os.Bundle
import android.support.design.widget.TabLayout
import android.support.v4.app.Fragment
import android.support.v7.app.AppCompatActivity
import android.view.ViewGroup
import com.qmuiteam.qmui.util.QMUIResHelper
import com.qmuiteam.qmui.util.QMUIStatusBarHelper
import com.qmuiteam.qmui.widget.QMUITopBar
import com.fennefen.basicui.R
import com.fennefen.basicui.ext.TabFragmentPagerAdapter
import com.fennefen.basicui.ext.commonBackButton
import com.fennefen.basicui.ext.commonTitle
import org.jetbrains.anko.backgroundColor
import org.jetbrains.anko.custom.ankoView
import org.jetbrains.anko.design.tabLayout
import org.jetbrains.anko.dip
import org.jetbrains.anko.matchParent
import org.jetbrains.anko.startActivity
import org.jetbrains.anko.support.v4.viewPager
import org.jetbrains.anko.verticalLayout

/**
 * 我的订单列表
 */
class MyOrderListActivity : AppCompatActivity() {

    companion object {
        private const val EXTRA_DEFAULT_INDEX = "EXTRA_DEFAULT_INDEX"

        /**
         * With the default of 0, the first tab, the all-orders list, is shown.
         */
        fun start(context: Context, defaultIndex: Int = 0) {
            context.startActivity<MyOrderListActivity>(EXTRA_DEFAULT_INDEX to defaultIndex)
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        QMUIStatusBarHelper.setStatusbarLightMode(this)
        // A missing extra also falls back to 0.
        val defaultIndex = intent.getIntExtra(EXTRA_DEFAULT_INDEX, 0)
        verticalLayout {
            backgroundColor = Color.parseColor("#f5f5f5")
            ankoView({ QMUITopBar(it) }, theme = 0) {
                QMUIStatusBarHelper.getStatusbarHeight(context)
                val topBarHeight = QMUIResHelper.getAttrDimen(context, R.attr.qmui_topbar_height)
                layoutParams = ViewGroup.MarginLayoutParams(matchParent, topBarHeight)
                commonBackButton()
                commonTitle { text = "我的订单" }
            }
            val titles = arrayOf("全部订单", "待支付", "待发货", "已发货", "已完成")
            // Each fragment gets its array position, so the second title's fragment is created
            // with 1.
            val fragments = Array<Fragment>(titles.size) { OrderListFragment.createFragment(it) }
            val tabs = tabLayout {
                backgroundColor = Color.WHITE
                setTabTextColors(Color.parseColor("#888888"), Color.parseColor("#333333"))
                setSelectedTabIndicatorColor(Color.parseColor("#333333"))
                setSelectedTabIndicatorHeight(dip(2))
                tabMode = TabLayout.MODE_SCROLLABLE
            }.lparams(width = matchParent, height = dip(35))
            val pager = viewPager {
                id = 1110
                adapter = TabFragmentPagerAdapter(supportFragmentManager, fragments, titles)
                // Keeps up to three pages on each side alive, so from the middle tab (index 2) all
                // five fragments stay loaded.
                offscreenPageLimit = 3
            }.lparams(width = matchParent, height = 0, weight = 1.0f)
            // Tabs are created here from the adapter's titles, so this must run before getTabAt.
            tabs.setupWithViewPager(pager)
            // Only indexes 0 to 4 are valid with five tabs; anything else, such as -1 or 7,
            // selects tab 0.
            tabs.getTabAt(if (defaultIndex >= 0 && defaultIndex < tabs.tabCount) defaultIndex else 0)?.select()
        }
    }


}
