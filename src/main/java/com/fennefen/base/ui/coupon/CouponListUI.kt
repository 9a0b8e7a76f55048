/*
 * Builds the coupon screen as a vertical layout with a top bar, an optional tab strip and a
 * weighted frame that hosts a CouponListFragment. The intent flag "EXTRA_IS_SELECTOR" picks the
 * mode. In list mode, two tabs each hold their own fragment and swap it into the container when
 * clicked. In selector mode, there are no tabs, and a single fragment built with index 0 and the
 * intent's cart goods fills the container.
 */
package com.fennefen.base.ui.coupon

import android.graphics.Color
import android.support.v7.app.AppCompatActivity
import android.view.Gravity
import android.view.ViewGroup
import android.widget.LinearLayout
import com.blankj.utilcode.util.FragmentUtils
import com.qmuiteam.qmui.util.QMUIResHelper
import com.qmuiteam.qmui.util.QMUIStatusBarHelper
import com.qmuiteam.qmui.widget.QMUITopBar
import com.fennefen.base.R
import com.fennefen.base.model.CartGoods
import com.fennefen.basicui.R as BasicR
import com.fennefen.basicui.base.BaseUiComponent
import com.fennefen.basicui.ext.commonBackButton
import com.fennefen.basicui.ext.commonTitle
import com.fennefen.basicui.ext.stateColors
import com.fennefen.basicui.ext.stateColorsBackground
import org.jetbrains.anko.AnkoContext
import org.jetbrains.anko.backgroundColor
import org.jetbrains.anko.backgroundDrawable
import org.jetbrains.anko.custom.ankoView
import org.jetbrains.anko.dip
import org.jetbrains.anko.frameLayout
import org.jetbrains.anko.linearLayout
import org.jetbrains.anko.matchParent
import org.jetbrains.anko.sdk15.coroutines.onClick
import org.jetbrains.anko.textView
import org.jetbrains.anko.verticalLayout

class CouponListUI : BaseUiComponent<LinearLayout, AppCompatActivity>() {

    override fun AnkoContext<AppCompatActivity>.createComponentView(): LinearLayout {
        return verticalLayout {
            // Read once while the view is built; a missing extra gives false, so the tabbed list
            // mode is the default.
            val isSelector = owner.intent.getBooleanExtra("EXTRA_IS_SELECTOR", false)
            QMUIStatusBarHelper.setStatusbarLightMode(owner)
            backgroundColor = Color.parseColor("#f5f5f5")
            ankoView({ QMUITopBar(it) }, 0) {
                QMUIStatusBarHelper.getStatusbarHeight(context)
                val topBarHeight = QMUIResHelper.getAttrDimen(context, BasicR.attr.qmui_topbar_height)
                layoutParams = ViewGroup.MarginLayoutParams(matchParent, topBarHeight)
                commonBackButton()
                commonTitle { text = "优惠券" }
            }
            // Tabs exist only in list mode; selector mode shows one list with no way to switch.
            if (!isSelector) {

                linearLayout {
                    val titles = arrayOf("未过期", "已过期")
                    // The index j serves as both the title index and the createFragment argument,
                    // so tab 0 shows the first title with fragment 0, and tab 1 the second title
                    // with fragment 1. Each fragment is built once here and reused on every
                    // switch.
                    val tabs = Array(titles.size) { j ->
                        textView {
                            backgroundDrawable = stateColorsBackground(Color.WHITE, Color.parseColor("#333333"))
                            setTextColor(stateColors(Color.parseColor("#333333"), Color.WHITE))
                            textSize = 14f
                            text = titles[j]
                            gravity = Gravity.CENTER
                            // each tab carries the fragment it shows
                            tag = CouponListFragment.createFragment(j)
                            // The first tab starts selected, so its state colours show before any
                            // click.
                            isSelected = j == 0

                        }.lparams {
                            // A zero width with weight 1 on both tabs splits the strip's width
                            // equally.
                            width = 0
                            height = matchParent
                            weight = 1f
                        }
                    }
                    for (tab in tabs) {
                        // A click keeps only the clicked view selected and puts only its tagged
                        // fragment in the container; a tag that is not a CouponListFragment is
                        // skipped.
                        tab.onClick { curTab ->
                            tabs.forEach {
                                it.isSelected = curTab == it
                                if (it.isSelected) {
                                    (it.tag as? CouponListFragment)?.let { fragment ->
                                        FragmentUtils.replace(owner.supportFragmentManager, fragment, R.id.fragment_container)
                                    }
                                }
                            }
                        }
                    }
                    // Runs the click handler for the first tab so its fragment is loaded on open;
                    // nothing happens if there are no tabs.
                    tabs.firstOrNull()?.performClick()
                }.lparams {
                    width = matchParent
                    height = dip(32)
                }
            }

            frameLayout {
                id = R.id.fragment_container
            }.lparams {
                width = matchParent
                // A zero height with weight 1 lets the container take all the space left below the
                // top bar and tab strip.
                height = 0
                weight = 1f
            }

            // Selector mode passes the cart goods to fragment 0, which may be null if the extra is
            // absent.
            if (isSelector) {

                val cartGoods = owner.intent
                    .getParcelableArrayListExtra<CartGoods>("EXTRA_CART_GOODS")
                FragmentUtils.replace(owner.supportFragmentManager, CouponListFragment.createFragment(0, cartGoods), R.id.fragment_container)
            }


        }
    }
}
