/*
 * Builds one spanned line of province, city and district from an Address for a TextView, each part
 * followed by a 10dp gap.
 */
package com.fennefen.base.ui.accountcenter

import android.arch.lifecycle.Observer
import android.widget.TextView
import com.blankj.utilcode.util.SpanUtils
import com.fennefen.core.service.Address
import org.jetbrains.anko.dip

class AddressLinesBinder(private val view: TextView) {
    fun bindAddressLines(observer: Observer<Address>, address: Address?) {
        val addressStr = SpanUtils()
        address?.province?.let { addressStr.append(it).appendSpace(view.context.dip(10)) }
        // A null field is skipped; for example, province and city both Beijing yields Beijing, one
        // gap, then the district.
        address?.city?.let {
            // 与省相同时不重复显示
            if (it != address?.province) addressStr.append(it).appendSpace(view.context.dip(10))
        }
        address?.district?.let { addressStr.append(it).appendSpace(view.context.dip(10)) }
        view.text = addressStr.create()
    }
}
