/*
 * Loads and changes the user's receiver addresses through UserReceiverAddressService, always
 * passing the injected userId, and mirrors the server's list into AddressDao. loadAddressList
 * reads the DAO first and then decides whether to call the server. The four write methods all go
 * through writeAddress, whose answer is parsed by the same AddressListMapper that the list load
 * uses. Both paths end in replaceAddresses, so the DAO holds the last list the server sent.
 */
package com.fennefen.base.repository

import android.arch.lifecycle.LiveData
import com.google.gson.JsonObject
import com.fennefen.base.api.UserReceiverAddressService
import com.fennefen.base.db.dao.AddressDao
import com.fennefen.basiclib.api.ApiResponse
import com.fennefen.basiclib.model.Resource
import com.fennefen.basiclib.scope.UserScope
import com.fennefen.basiclib.util.lifecycle.RateLimiter
import com.fennefen.basiclib.util.lifecycle.rxjava.trans2ResponseLiveData
import com.fennefen.basiclib.util.logging.createNetworkBoundResourceLiveData
import com.fennefen.core.service.Address
import com.fennefen.core.util.commonProcess
import com.fennefen.core.util.optMessageInfo
import io.reactivex.Observable
import java.util.concurrent.TimeUnit
import javax.inject.Inject
import javax.inject.Named

/**
 * The user's receiver addresses (also known as UserReceiverAddressRepository): the server's list,
 * cached in the user's ADDRESS table. Every answer of the server carries the whole list, so each
 * write also refreshes the cache.
 */
@UserScope
class AddressRepository @Inject constructor(
    private val addressDao: AddressDao,
    private val addressService: UserReceiverAddressService,
    @Named("KEY_USER_ID") private val userId: String
) {
    /**
     * The list is fetched again at most once per ten minutes unless the cache is empty or a
     * refresh is asked for.
     */
    private val rateLimiter = RateLimiter<String>(10, TimeUnit.MINUTES)

    fun loadAddressList(forceRequest: Boolean = false): LiveData<Resource<List<Address>>> =
        createNetworkBoundResourceLiveData<List<Address>, JsonObject> {
            commonProcess()
            onLoadFromDb { addressDao.queryAll() }
            // Kotlin's infix or on Booleans does not short-circuit, so rateLimiter.shouldFetch is
            // called on every check, even when the cache is empty or forceRequest is true. Any one
            // of the three being true starts a fetch; for example, an empty cache with
            // forceRequest false still fetches.
            onShouldFetch { it.isNullOrEmpty() or rateLimiter.shouldFetch(KEY_ADDRESS_LIST) or forceRequest }
            onCreateCall { addressService.getAddressList(userId).trans2ResponseLiveData() }
            // AddressListMapper turns the ApiResponse into the address list that onSaveCallResult
            // then receives as resultData.
            processResultType(AddressListMapper)
            onSaveCallResult { _, resultData ->
                replaceAddresses(resultData)
                true
            }
        }

    fun addAddress(address: Address): LiveData<Resource<Boolean>> = writeAddress {
        addressService.addAddress(userId, address.contact, address.phone, address.address, address.mark)
    }

    fun updateAddress(address: Address): LiveData<Resource<Boolean>> = writeAddress {
        addressService.updateAddress(userId, address.id ?: "", address.contact, address.phone, address.address, address.mark)
    }

    fun deleteAddress(address: Address): LiveData<Resource<Boolean>> = writeAddress {
        addressService.deleteAddress(userId, address.id ?: "")
    }

    fun setDefaultAddress(address: Address): LiveData<Resource<Boolean>> = writeAddress {
        addressService.setDefaultAddress(userId, address.id ?: "")
    }

    /**
     * Sends one write; on success the list in the answer replaces the cached one and the result is
     * true, on failure the result is an error with the server's message.
     */
    private fun writeAddress(call: () -> Observable<JsonObject>): LiveData<Resource<Boolean>> =
        createNetworkBoundResourceLiveData<Boolean, JsonObject> {
            commonProcess()
            onCreateCall { call().trans2ResponseLiveData() }
            // A write's result is the isSuccess() of the message info in the body; a missing body
            // or message info gives null rather than false.
            processResultType { it.body?.optMessageInfo()?.isSuccess() }
            onSaveCallResult { requestData, _ ->
                replaceAddresses(AddressListMapper(ApiResponse("200", null, requestData)))
                false
            }
        }

    /**
     * Rows are deleted before the insert, so addresses the server no longer lists do not stay
     * behind; an empty list leaves the table empty.
     */
    private fun replaceAddresses(addresses: List<Address>) {
        addressDao.deleteAll()
        addressDao.insert(addresses)
    }

    private companion object {
        /**
         * Key of the address list in rateLimiter; this is the only key this repository uses, so
         * the limiter tracks one time window.
         */
        const val KEY_ADDRESS_LIST = "loadAddressList"
    }
}
