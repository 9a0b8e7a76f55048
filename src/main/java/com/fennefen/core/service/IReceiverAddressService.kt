/*
 * ARouter provider for receiver addresses with a no-op init. The list arrives as LiveData of
 * Resource, and the selector screen passes the picked Address, possibly null, to onPickerAction.
 */
package com.fennefen.core.service

import android.arch.lifecycle.LiveData
import android.content.Context
import com.alibaba.android.arouter.facade.template.IProvider
import com.fennefen.basiclib.model.Resource

interface IReceiverAddressService : IProvider {
    override fun init(context: Context?) {}

    fun loadReceiverAddressList(): LiveData<Resource<List<Address>>>

    fun startReceiverAddressListActivity(context: Context?)

    fun startReceiverAddressSelectorActivity(context: Context?, onPickerAction: (Address?) -> Unit)
}
