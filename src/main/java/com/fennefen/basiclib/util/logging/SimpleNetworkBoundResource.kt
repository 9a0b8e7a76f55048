package com.fennefen.basiclib.util.logging

import android.arch.lifecycle.LiveData
import com.fennefen.basiclib.api.ApiResponse
import com.fennefen.basiclib.util.ObjectUtils
import com.fennefen.basiclib.util.lifecycle.NullLiveData

class SimpleNetworkBoundResource<ResultType, RequestType> : NetworkBoundResource<ResultType, RequestType>() {
    /**
     * Every field starts null, and null means the matching override uses its default.
     */
    private var saveCallResult: ((requestData: RequestType, resultData: ResultType) -> Boolean)? = null
    private var loadFromDb: (() -> LiveData<ResultType>)? = null
    private var shouldFetch: ((data: ResultType?) -> Boolean)? = null
    private var createCall: (() -> LiveData<ApiResponse<RequestType>>)? = null
    private var processResultType: ((ApiResponse<RequestType>) -> ResultType?)? = null
    private var requestSuccessFilter: ((ApiResponse<RequestType>) -> Boolean)? = null
    private var errorMessageProvider: ((ApiResponse<RequestType>) -> String?)? = null
    private var resultEmptyCheck: ((ResultType?) -> Boolean)? = null
    fun onSaveCallResult(block: ((requestData: RequestType, resultData: ResultType) -> Boolean)?) {
        saveCallResult = block
    }

    fun onLoadFromDb(block: (() -> LiveData<ResultType>)?) {
        loadFromDb = block
    }

    fun onShouldFetch(block: ((data: ResultType?) -> Boolean)?) {
        shouldFetch = block
    }

    fun onCreateCall(block: () -> LiveData<ApiResponse<RequestType>>) {
        this.createCall = block
    }

    fun processResultType(block: (ApiResponse<RequestType>) -> ResultType?) {
        this.processResultType = block
    }

    fun processRequestSuccess(block: (ApiResponse<RequestType>) -> Boolean){
        this.requestSuccessFilter = block
    }

    fun processErrorMessage(block: (ApiResponse<RequestType>) -> String?) {
        this.errorMessageProvider = block
    }

    fun processResultEmpty(block: (ResultType?) -> Boolean){
        this.resultEmptyCheck = block
    }

    override fun saveCallResult(requestData: RequestType, resultData: ResultType): Boolean {
        // With no block registered, nothing is saved and this reports false.
        return saveCallResult?.invoke(requestData, resultData) ?: false
    }

    override fun loadFromDb(): LiveData<ResultType> {
        // With no block registered, this falls back to a NullLiveData.
        return loadFromDb?.invoke() ?: NullLiveData()
    }

    override fun shouldFetch(data: ResultType?): Boolean {
        // The default is true, so data is fetched whatever its current value when no predicate is
        // set.
        return shouldFetch?.invoke(data) ?: true
    }

    override fun createCall(): LiveData<ApiResponse<RequestType>> {
        return createCall?.invoke() ?: NullLiveData()
    }

    override fun processRequestSuccess(response: ApiResponse<RequestType>?): Boolean {
        // A null response counts as a failure before the filter is consulted.
        response ?: return false
        val isSuccess = response.isSuccessful()
        // The filter is evaluated first and can only veto: filter false with isSuccessful true
        // gives false, and with no filter the result is isSuccessful alone.
        return (requestSuccessFilter?.invoke(response) ?: true) && isSuccess
    }

    override fun processResultType(data: ApiResponse<RequestType>): ResultType? {
        // Registration is mandatory here, and there is no fallback conversion.
        if (processResultType == null) {
            throw RuntimeException("your should user processResultType to parse requestType to resultType")
        }
        return processResultType?.invoke(data)
    }

    override fun processErrorMessage(data: ApiResponse<RequestType>): String? {
        return errorMessageProvider?.invoke(data)
    }

    override fun processResultEmpty(resultData: ResultType?): Boolean {
        // A registered check replaces the ObjectUtils.isNullOrEmpty test rather than adding to it.
        return resultEmptyCheck?.invoke(resultData) ?: ObjectUtils.isNullOrEmpty(resultData)
    }
}
