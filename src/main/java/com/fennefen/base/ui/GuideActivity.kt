/*
 * Shows a three-page swipeable guide of full-screen images and leaves for the main route in one of
 * two ways: tapping a hidden area on the last page, or dragging past the last page. A local
 * PagerAdapter serves ImageViews built up front, and a page-change listener tracks a drag flag and
 * toggles the start area. Both paths finish this activity once navigation arrives.
 */
package com.fennefen.base.ui

import android.os.Bundle
import android.support.v4.view.PagerAdapter
import android.support.v4.view.ViewPager
import android.support.v7.app.AppCompatActivity
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import com.blankj.utilcode.util.ScreenUtils
import com.qmuiteam.qmui.util.QMUIDisplayHelper
import com.qmuiteam.qmui.util.QMUIStatusBarHelper
import com.fennefen.base.R
import com.fennefen.basiclib.util.navigation.SimpleNavigationCallback
import com.fennefen.basicui.ext.onThrottleFirstClick
import com.fennefen.basicui.ext.trans2Visibility
import com.fennefen.core.service.Router
import org.jetbrains.anko._FrameLayout
import org.jetbrains.anko.frameLayout
import org.jetbrains.anko.support.v4.viewPager
import org.jetbrains.anko.view

class GuideActivity : AppCompatActivity() {


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        QMUIStatusBarHelper.setStatusbarLightMode(this)

        // Holds one ImageView per drawable, created once and reused, so viewList[i] shows
        // drawables[i].
        val viewList: MutableList<ImageView> = mutableListOf()

        val drawables = listOf(
                R.drawable.base_bg_guide_1,
                R.drawable.base_bg_guide_2,
                R.drawable.base_bg_guide_3
        )

        drawables.indices.forEach {
            val imageView = ImageView(this)
            viewList.add(imageView)
        }
        var startView: View? = null
        fun _FrameLayout.initGuide() {
            viewPager {
                adapter = object : PagerAdapter() {
                    override fun isViewFromObject(view: View, `object`: Any) = view == `object`

                    override fun getCount() = viewList.size


                    // Re-adds the same prebuilt view and resets its image each time; returning the
                    // view itself lets isViewFromObject match by equality.
                    override fun instantiateItem(container: ViewGroup, position: Int): Any {
                        val imageView = viewList[position]
                        container.addView(imageView)
                        imageView.setImageResource(drawables[position])
                        return imageView
                    }

                    override fun destroyItem(container: ViewGroup, position: Int, `object`: Any) {
                        container.removeView(viewList[position])
                    }
                }
                addOnPageChangeListener(object : ViewPager.OnPageChangeListener {
                    override fun onPageScrollStateChanged(state: Int) {
                        when (state) {
                            ViewPager.SCROLL_STATE_IDLE -> {
                                // A drag that reaches idle with no settle phase means the pager
                                // could not move, which on the last page is a swipe past the end;
                                // e.g. on page 2 of 3, DRAGGING then IDLE opens the main route,
                                // while a swipe from page 1 to 2 passes through SETTLING and does
                                // not.
                                if (currentItem == (adapter?.count ?: 0) - 1 && !isScrolled) {
                                    Router.instance.build("/base/main")
                                            .navigation(this@GuideActivity, SimpleNavigationCallback().apply { doOnArrival { finish() } })
                                }
                                isScrolled = true
                            }
                            ViewPager.SCROLL_STATE_DRAGGING -> {
                                isScrolled = false
                            }
                            ViewPager.SCROLL_STATE_SETTLING -> {
                                isScrolled = true
                            }
                        }
                    }


                    override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {

                    }

                    // False only from the start of a drag until a settle or idle state.
                    var isScrolled = false

                    override fun onPageSelected(position: Int) {
                        // startView is assigned after this listener is added; until then the safe
                        // call does nothing.
                        startView?.visibility = (position == drawables.size - 1).trans2Visibility()
                    }


                })
            }
            val screenWidth = ScreenUtils.getScreenWidth()
            // Usable height leaves out the status bar and navigation menu, so the scaling below
            // follows the visible area.
            val screenHeight = ScreenUtils.getScreenHeight() - QMUIDisplayHelper.getStatusBarHeight(context) - QMUIDisplayHelper.getNavMenuHeight(context)
            // Start area is placed relative to a 1080x1920 design of the guide images
            startView = view {
                // Stays hidden until onPageSelected reports the last page, so the tap target
                // exists only there.
                visibility = View.GONE
                onThrottleFirstClick {
                    Router.instance.build("/base/main")
                            .navigation(this@GuideActivity, SimpleNavigationCallback().apply { doOnArrival { finish() } })
                }
            }.lparams(width = (screenWidth / 1080f * 350).toInt(), height = (screenHeight / 1920f * 113).toInt()) {
                gravity = Gravity.CENTER_HORIZONTAL or Gravity.BOTTOM
                // Sizes scale linearly: a 720-pixel-wide screen gives 720 / 1080 * 350 = 233 px
                // width, and a 1920-pixel usable height gives 113 px height and a 115 px bottom
                // margin.
                bottomMargin = (screenHeight / 1920f * 115).toInt()
            }
        }

        frameLayout {
            initGuide()
        }

    }
}
