/*
 * Keeps the collect button in step with a collected flag. A true value shows the selected icon and
 * disables the button. False, null data or a null resource shows the plain icon and enables the
 * button.
 */
package com.fennefen.base.ui.goodsinfo

import android.arch.lifecycle.Observer
import android.widget.ImageView
import com.fennefen.base.R
import com.fennefen.basiclib.model.Resource

/**
 * 更新收藏按钮ui
 */
class CollectStateObserver(
    private val view: ImageView
) : (Observer<Resource<Boolean>>, Resource<Boolean>?) -> Unit {
    override fun invoke(observer: Observer<Resource<Boolean>>, resource: Resource<Boolean>?) =
        updateCollectIcon(observer, resource)

    private fun updateCollectIcon(observer: Observer<Resource<Boolean>>, resource: Resource<Boolean>?) {
        if (resource?.data == true) {//已收藏
            view.isEnabled = false
            view.setImageResource(R.drawable.base_ic_collect_selected)
        } else { // 未收藏
            view.isEnabled = true
            view.setImageResource(R.drawable.base_ic_collect)
        }
    }
}
