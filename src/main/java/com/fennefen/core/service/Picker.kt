/*
 * Picker provider with a no-op init. showPicker returns strings through onPickerAction, and
 * showCityPicker accepts null current values but reports three non-null names.
 */
package com.fennefen.core.service

import android.content.Context
import com.alibaba.android.arouter.facade.template.IProvider

interface Picker : IProvider {
    override fun init(context: Context?) {}

    fun showPicker(imageCount: Int, onPickerAction: (List<String>) -> Unit)

    fun showCityPicker(context: Context?, currentProvince: String?, currentCity: String?, currentArea: String?, callback: (province: String, city: String, area: String) -> Unit)
}
