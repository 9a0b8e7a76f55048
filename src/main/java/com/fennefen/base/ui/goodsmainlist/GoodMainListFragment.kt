/*
 * Builds a goods list screen whose UI can open an end-side drawer holding a goods filter fragment.
 * onCreateView gets a view model from the injected factory, gives it this fragment's filter
 * LiveData and passes GoodMainListUI a callback that finds the activity's DrawerLayout and opens
 * it. The first open adds a listener that puts the filter fragment into the drawer container when
 * the drawer opens and calls removeDrawer on it when it closes. onViewCreated sets a light status
 * bar and turns fitsSystemWindows on until destroy.
 */
package com.fennefen.base.ui.goodsmainlist

import android.app.Activity
import android.arch.lifecycle.MutableLiveData
import android.arch.lifecycle.ViewModelProvider
import android.arch.lifecycle.ViewModelProviders
import android.os.Bundle
import android.support.v4.app.Fragment
import android.support.v4.widget.DrawerLayout
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.blankj.utilcode.util.FragmentUtils
import com.qmuiteam.qmui.util.QMUIStatusBarHelper
import com.fennefen.base.R
import com.fennefen.base.ui.branddrawer.BrandDrawerFragment as GoodsFilterFragment
import com.fennefen.basiclib.di.Injectable
import com.fennefen.basiclib.util.lifecycle.addObserver
import com.fennefen.basicui.ext.ui
import com.fennefen.basicui.ext.fitsSystemWindows
import com.fennefen.core.model.ParamGoodsFilter
import java.util.concurrent.atomic.AtomicBoolean
import javax.inject.Inject

class GoodMainListFragment : Fragment(), Injectable {

    override val host: String = "base"

    @Inject
    lateinit var factory: ViewModelProvider.Factory

    // The drawer listener is registered only on the first open while this fragment lives
    private val hasInitDrawer = AtomicBoolean(false)

    val goodsFilterFragment = GoodsFilterFragment()
    /**
     * The view model gets this same instance in onCreateView, so both sides see the same filter
     * values.
     */
    val filter = MutableLiveData<ParamGoodsFilter>()

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ) = with(ViewModelProviders.of(this, factory).get(GoodMainListViewModel::class.java)) {
        this.filter = this@GoodMainListFragment.filter
        // The callback does nothing if the fragment has no activity or the content view is not a
        // DrawerLayout, since each as?/?. step yields null.
        GoodMainListUI(this) {
            (activity
                ?.findViewById<View>(R.id.base_activity_content_view) as? DrawerLayout)
                ?.apply {
                    // Only the first call after creation (or after a destroy resets the flag) sets
                    // up the listener; later calls skip straight to openDrawer.
                    if (hasInitDrawer.compareAndSet(false, true)) {
                        // While closed the drawer stays locked, so a swipe cannot open it.
                        setDrawerLockMode(DrawerLayout.LOCK_MODE_LOCKED_CLOSED)
                        addDrawerListener(object : DrawerLayout.DrawerListener {
                            override fun onDrawerStateChanged(newState: Int) {}

                            override fun onDrawerSlide(drawerView: View, slideOffset: Float) {}

                            override fun onDrawerClosed(drawerView: View) {
                                goodsFilterFragment.removeDrawer()
                                setDrawerLockMode(DrawerLayout.LOCK_MODE_LOCKED_CLOSED)
                            }

                            override fun onDrawerOpened(drawerView: View) {
                                // Skips the replace if the filter fragment is still attached from
                                // an earlier open.
                                if (!goodsFilterFragment.isAdded) {
                                    FragmentUtils.replace(
                                        activity!!.supportFragmentManager,
                                        goodsFilterFragment,
                                        R.id.base_drawer_fragment_container
                                    )
                                }
                                // Unlocked while open so the user can swipe it closed, which
                                // relocks it in onDrawerClosed.
                                setDrawerLockMode(DrawerLayout.LOCK_MODE_UNLOCKED)
                            }
                        }.also { listener ->
                            // The drawer outlives this fragment: the listener leaves it when this
                            // fragment is destroyed, and the next open adds it again.
                            addObserver { onDestroy { removeDrawerListener(listener); hasInitDrawer.set(false) } }
                        })
                    }
                    openDrawer(Gravity.END)
                }
        }.createView(ui())
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // The context must be an Activity, or this cast throws.
        QMUIStatusBarHelper.setStatusbarLightMode(context as Activity)
        fitsSystemWindows(true)
        // Undoes the fitsSystemWindows change once this fragment is destroyed.
        addObserver { onDestroy { fitsSystemWindows(false) } }
    }

}
