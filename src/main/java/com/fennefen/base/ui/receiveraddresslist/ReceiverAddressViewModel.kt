/*
 * Keeps the receiver address list as one long-lived LiveData and routes add, update, delete and
 * set-default requests to the repository. Each change returns the repository's result LiveData to
 * the caller and also watches it, so a true result reloads the list. A reload detaches the old
 * repository source before attaching a new one, so observers keep the same list object. The first
 * load runs during construction.
 */
package com.fennefen.base.ui.receiveraddresslist

import android.arch.lifecycle.LiveData
import android.arch.lifecycle.MediatorLiveData
import android.arch.lifecycle.ViewModel
import com.fennefen.base.repository.AddressRepository
import com.fennefen.basiclib.exception.InteractiveException
import com.fennefen.basiclib.model.Resource
import com.fennefen.basiclib.scope.UserScope
import com.fennefen.basiclib.util.lifecycle.addSameSource
import com.fennefen.basiclib.util.lifecycle.createErrorLiveData
import com.fennefen.basiclib.util.lifecycle.createResourceBinder
import com.fennefen.basiclib.util.lifecycle.map
import com.fennefen.basiclib.util.lifecycle.removeAllResource
import com.fennefen.core.service.Address
import javax.inject.Inject

@UserScope
class ReceiverAddressViewModel @Inject constructor(private val userReceiverAddressRepository: AddressRepository) :
    ViewModel() {

    /**
     * The field is typed as read-only LiveData but holds a MediatorLiveData, so loadAddressList
     * can swap sources while UI observers stay attached.
     */
    val addressList: LiveData<Resource<List<Address>>> = MediatorLiveData()

    init {
        loadAddressList()
    }

    /**
     * 加载地址列表数据
     * @param forceRequest 传递给仓库加载方法的参数
     */
    fun loadAddressList(forceRequest: Boolean = false) {

        // The cast succeeds here because the field is assigned a MediatorLiveData at declaration.
        val mediator = addressList as? MediatorLiveData ?: return

        // 先清除已有数据，再挂上新的加载结果
        mediator.removeAllResource()

        mediator.addSameSource(userReceiverAddressRepository.loadAddressList(forceRequest).map {
            // A null repository value becomes an empty Resource with the same no-address message,
            // so this mapping never emits null.
            it?.emptyMsg("你暂时没有收货地址\n\n请点击下方按钮添加新地址") ?: Resource.empty("你暂时没有收货地址\n\n请点击下方按钮添加新地址")
        })
    }

    fun addAddress(address: Address): LiveData<Resource<Boolean>> {

        // Validation runs before any repository call, so an invalid address causes neither a
        // request nor a reload.
        val error = checkAddress(address)

        if (error != null) {
            return error
        }

        val resource = userReceiverAddressRepository.addAddress(address)

        // Only adding passes true as forceRequest to the reload; update, delete and set-default
        // pass false.
        observeAndReload(resource, true)

        return resource
    }

    fun updateAddress(address: Address): LiveData<Resource<Boolean>> {
        val error = checkAddress(address)

        if (error != null) {
            return error
        }

        val resource = userReceiverAddressRepository.updateAddress(address)

        observeAndReload(resource, false)

        return resource
    }

    /**
     * Delete and set-default skip checkAddress and go straight to the repository.
     */
    fun deleteAddress(address: Address): LiveData<Resource<Boolean>> {
        val resource = userReceiverAddressRepository.deleteAddress(address)

        observeAndReload(resource, false)

        return resource
    }

    fun setDefaultAddress(address: Address): LiveData<Resource<Boolean>> {
        val resource = userReceiverAddressRepository.setDefaultAddress(address)

        observeAndReload(resource, false)

        return resource
    }

    private fun checkAddress(address: Address): LiveData<Resource<Boolean>>? {
        // Checks run in order and only the first failure is reported; if contact and phone are
        // both empty, only the contact message is returned.
        if (address.contact.isNullOrEmpty()) {
            return createErrorLiveData(false, InteractiveException("请输入收货人名称")) as LiveData<Resource<Boolean>>
        }

        if (address.phone.isNullOrEmpty()) {
            return createErrorLiveData(false, InteractiveException("请输入联系电话")) as LiveData<Resource<Boolean>>
        }

        // The non-short-circuit or evaluates all three fields, and any one empty region field
        // fails the check.
        if (address.province.isEmpty() or address.city.isEmpty() or address.district.isEmpty()) {
            return createErrorLiveData(false, InteractiveException("请选择所在地区")) as LiveData<Resource<Boolean>>
        }

        if (address.detail.isEmpty()) {
            return createErrorLiveData(false, InteractiveException("请输入详细地址")) as LiveData<Resource<Boolean>>
        }

        return null
    }

    /**
     * 操作成功后重新加载地址列表
     */
    private fun observeAndReload(resource: LiveData<Resource<Boolean>>, forceRequest: Boolean = false) {
        // The binder fires once and ignores errors, and only a result equal to true triggers a
        // reload; false or null leaves the list unchanged.
        resource.createResourceBinder()
            .withBindJustOnce(true)
            .withObserveError(false)
            .bind { result ->

                if (result == true) {
                    loadAddressList(forceRequest)
                }
            }
    }
}
