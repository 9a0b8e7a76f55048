/*
 * Sets a layout's visibility from whether the Address is null, the inverse test of
 * AddressVisibilityBinder, converting through trans2Visibility.
 */
package com.fennefen.base.ui.accountcenter

import android.arch.lifecycle.Observer
import com.fennefen.basicui.ext.trans2Visibility
import com.fennefen.core.service.Address
import org.jetbrains.anko._LinearLayout

class EmptyAddressVisibilityBinder(private val view:_LinearLayout) {
    fun bindEmptyVisibility(observer: Observer<Address>, address: Address?){
        view.visibility = (address == null).trans2Visibility()
    }
}
