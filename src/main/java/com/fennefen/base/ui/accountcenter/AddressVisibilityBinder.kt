/*
 * Sets a layout's visibility from whether an Address is present, converting through
 * trans2Visibility; EmptyAddressVisibilityBinder applies the opposite test.
 */
package com.fennefen.base.ui.accountcenter

import android.arch.lifecycle.Observer
import com.fennefen.basicui.ext.trans2Visibility
import com.fennefen.core.service.Address
import org.jetbrains.anko._LinearLayout

/**
 * 有地址时显示
 */
class AddressVisibilityBinder(private val view:_LinearLayout) {
    fun bindVisibility(observer: Observer<Address>, address: Address?){
        view.visibility = (address != null).trans2Visibility()
    }
}
