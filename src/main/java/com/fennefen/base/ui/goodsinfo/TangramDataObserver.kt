/*
 * Feeds list data from a resource into the Tangram engine. Each update whose resource and data are
 * both non-null is passed to engine.setData. Any other update leaves the list as it is.
 */
package com.fennefen.base.ui.goodsinfo

import android.arch.lifecycle.Observer
import com.tmall.wireless.tangram.TangramEngine
import com.fennefen.basiclib.model.Resource
import org.json.JSONArray

/**
 * 设置窗口列表数据的观察者
 */
class TangramDataObserver(
    private val engine : TangramEngine
) : (Observer<Resource<JSONArray>>, Resource<JSONArray >?) ->Unit {
    override fun invoke(observer: Observer<Resource<JSONArray>>, resource: Resource<JSONArray>?) {
        updateTangramData(observer, resource)
    }

    private fun updateTangramData(observer: Observer<Resource<JSONArray>>, resource: Resource<JSONArray>?) {
        if (resource != null) {
            val data = resource.data
            if (data != null) {
                engine.setData(data)
            }
        }
    }
}
