/*
 * Backs the routed main-page service by pushing a goods filter into the newest MainActivity or
 * starting MainActivity on a given tab.
 */
package com.fennefen.base.ui

import com.alibaba.android.arouter.facade.annotation.Route
import com.fennefen.core.AppDelegate
import com.fennefen.core.model.ParamGoodsFilter
import com.fennefen.core.service.IMainPageService
import com.fennefen.core.util.getCurrentActivity as currentActivity
import org.jetbrains.anko.startActivity

@Route(path = "/base/service/main_page")
class IMainPageServiceImpl : IMainPageService {

    /**
     * Picks the last tracked MainActivity; entries whose get() is null fail the type check, and
     * with no match the filter is dropped.
     */
    override fun filterGoodsList(filter: ParamGoodsFilter) {

        (AppDelegate.activityList.map {
            it.get()
        }.lastOrNull { it is MainActivity } as? MainActivity)?.run {
            goodMainListFragment.filter.value = filter
        }


    }

    override fun openGoodsMainList() {
        // Does nothing when there is no current activity.
        currentActivity()?.startActivity<MainActivity>(MainActivity.EXTRA_SELECTED_TAB_INDEX to 3)
    }
}
