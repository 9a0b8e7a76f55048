/*
 * Shows contact and phone separated by a 10dp gap; a null address or field appends empty text,
 * which leaves only the gap.
 */
package com.fennefen.base.ui.accountcenter

import android.arch.lifecycle.Observer
import android.widget.TextView
import com.blankj.utilcode.util.SpanUtils
import com.fennefen.core.service.Address
import org.jetbrains.anko.dip

class RecipientBinder(private val view: TextView) {
    fun bindRecipient(observer: Observer<Address>, address: Address?) {
        view.text = SpanUtils().append(address?.contact ?: "").appendSpace(view.context.dip(10))
            .append(address?.phone ?: "").create()
    }
}
