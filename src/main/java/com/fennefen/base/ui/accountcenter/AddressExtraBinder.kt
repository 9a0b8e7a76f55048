/*
 * Renders an address's detail field into the TextView as spanned text followed by a 10dp gap; a
 * null address or detail leaves the text empty.
 */
package com.fennefen.base.ui.accountcenter

import android.arch.lifecycle.Observer
import android.widget.TextView
import com.blankj.utilcode.util.SpanUtils
import com.fennefen.core.service.Address
import org.jetbrains.anko.dip

class AddressExtraBinder(private val view: TextView) {
    fun bindExtra(observer: Observer<Address>, address: Address?) {
        val addressStr = SpanUtils()
        address?.detail?.let { addressStr.append(it).appendSpace(view.context.dip(10)) }
        view.text = addressStr.create()

    }
}
