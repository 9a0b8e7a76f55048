/*
 * Merges a database LiveData and a network call into one LiveData of Resource values. initData
 * uses the first cached value and shouldFetch to decide between mirroring the database and
 * fetchFromNetWork. During a fetch, cached data is shown as loading. The response is checked,
 * mapped and saved on an io thread through RxJava, and the main thread then either reloads the
 * database or emits the network data. Subclasses supply the hooks, and the three message fields
 * label the states.
 */
package com.fennefen.basiclib.util.logging

import android.arch.lifecycle.LiveData
import android.arch.lifecycle.MediatorLiveData
import android.arch.lifecycle.Observer
import android.support.annotation.MainThread
import android.support.annotation.WorkerThread

import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers.mainThread
import io.reactivex.schedulers.Schedulers.io

import com.fennefen.basiclib.api.ApiResponse
import com.fennefen.basiclib.exception.APIException
import com.fennefen.basiclib.exception.DataException
import com.fennefen.basiclib.model.Resource
import com.fennefen.basiclib.model.ResourceStatus
import com.fennefen.basiclib.util.lifecycle.NullLiveData

import timber.log.Timber

abstract class NetworkBoundResource<ResultType, RequestType> {

    /**
     * These are read at each emission, so values set in the factory block before initData apply to
     * every emitted Resource.
     */
    var loadingMsg: CharSequence? = ""
    var successMsg: CharSequence? = ""
    var emptyMsg: CharSequence? = ""

    private val result = MediatorLiveData<Resource<ResultType>>()

    val asLiveData: LiveData<Resource<ResultType>> get() = result

    internal fun initData() {
        // A failing loadFromDb is logged and replaced by NullLiveData, which the fetch path later
        // checks with is NullLiveData.
        val source = try {
            loadFromDb()
        } catch (e: Exception) {
            Timber.tag(javaClass.name).e(e)
            NullLiveData<ResultType>()
        }

        result.postValue(Resource.loading())
        result.addSource(source, object : Observer<ResultType> {
            override fun onChanged(data: ResultType?) {//有条件从网络取数据
                // Only the first database value decides whether to fetch, and removing the source
                // stops this observer from running again.
                result.removeSource(source)
                if (shouldFetch(data)) {
                    fetchFromNetWork(source)
                } else {//直接取网络缓存数据
                    // The source is re-added with an observer that maps each value to EMPTY or
                    // SUCCESS, and an exception from processResultEmpty counts as not empty.
                    result.addSource(source, object : Observer<ResultType> {
                        override fun onChanged(data: ResultType?) {
                            val isEmpty = try {
                                processResultEmpty(data)
                            } catch (e: Exception) {
                                false
                            }

                            val status =
                                if (isEmpty) ResourceStatus.STATUS_EMPTY else ResourceStatus.STATUS_SUCCESS
                            val msg = if (isEmpty) emptyMsg else successMsg
                            setValue(Resource(status, msg, data))
                        }
                    })
                }
            }
        })
    }

    private fun fetchFromNetWork(dbSource: LiveData<ResultType>) {
        val apiResponse = createCall()
        // While the request is pending, each database value is re-emitted as LOADING with the
        // cached data.
        result.addSource(dbSource, object : Observer<ResultType> {
            override fun onChanged(oldValue: ResultType?) {
                setValue(Resource(ResourceStatus.STATUS_LOADING, loadingMsg, oldValue))
            }
        })
        result.addSource(apiResponse, object : Observer<ApiResponse<RequestType>> {
            override fun onChanged(response: ApiResponse<RequestType>?) {//网络请求回调
                // The first response detaches both sources, so later responses or database values
                // no longer reach result.
                result.removeSource(apiResponse)
                result.removeSource(dbSource)

                // Emits a pair of saved flag and mapped data, or an error, which is handled back
                // on the main thread.
                Observable.unsafeCreate<Pair<Boolean, ResultType?>> { observer ->
                    try {
                        if (processRequestSuccess(response)) {
                            val body = response!!.body
                            val resultData = processResultType(response)
                            // A save that throws, including !! on a null body or null mapped data,
                            // counts as not saved, so the mapped network data is still emitted.
                            val isSuccess = try {
                                saveCallResult(body!!, resultData!!)
                            } catch (e: Exception) {
                                false
                            }

                            observer.onNext(isSuccess to resultData)
                        } else {
                            var msg = "未知错误"
                            if (response != null) {
                                processErrorMessage(response)?.apply {
                                    msg = this
                                } ?: response?.let {
                                    if (it != null) {
                                        msg = it.error?.message ?: msg
                                    }
                                }
                            }

                            // The message comes from processErrorMessage, then the response's
                            // error message, then the default. It is only used when the response
                            // carries no error of its own, as an APIException with code 0.
                            val t = response?.error
                                ?: APIException(0, msg)
                            observer.onError(t)
                        }
                    } catch (t: Exception) {
                        Timber.tag("http").e(t)
                        observer.onError(DataException(DataException.PARSE_ERROR))
                    }
                }.subscribeOn(io()).observeOn(mainThread()).subscribe({ saveResponse ->
                    val localSource = loadFromDb()
                    // If the save succeeded and a database exists, a fresh database source becomes
                    // the output. Otherwise the mapped network data is emitted once directly.
                    if (saveResponse.first && localSource !is NullLiveData) {
                        result.addSource(localSource, object : Observer<ResultType> {
                            override fun onChanged(data: ResultType?) {
                                val isEmpty = try {
                                    processResultEmpty(data)
                                } catch (e: Exception) {
                                    false
                                }
                                val status =
                                    if (isEmpty) ResourceStatus.STATUS_EMPTY else ResourceStatus.STATUS_SUCCESS
                                val msg = if (isEmpty) emptyMsg else successMsg
                                setValue(Resource(status, msg, data))
                            }
                        })
                    } else {
                        val isEmpty = try {
                            processResultEmpty(saveResponse.second)
                        } catch (e: Exception) {
                            false
                        }
                        val status =
                            if (isEmpty) ResourceStatus.STATUS_EMPTY else ResourceStatus.STATUS_SUCCESS
                        val msg = if (isEmpty) emptyMsg else successMsg
                        result.value = Resource(status, msg, saveResponse.second)
                    }
                }, { t ->
                    val d = loadFromDb()
                    if (d is NullLiveData) {
                        setValue(Resource.error(t))
                    } else {
                        result.addSource(d, object : Observer<ResultType> {
                            override fun onChanged(data: ResultType?) {
                                setValue(Resource.error(t, data))
                            }
                        })
                    }
                })
            }
        })
    }

    /**
     * Runs on the io thread, and returning false or throwing makes the result come from network
     * data rather than the database.
     */
    @WorkerThread
    protected abstract fun saveCallResult(requestData: RequestType, resultData: ResultType): Boolean

    @MainThread
    protected abstract fun shouldFetch(resultData: ResultType?): Boolean

    @MainThread
    protected abstract fun createCall(): LiveData<ApiResponse<RequestType>>

    @MainThread
    protected abstract fun loadFromDb(): LiveData<ResultType>

    //请求是否成功
    protected abstract fun processRequestSuccess(response: ApiResponse<RequestType>?): Boolean

    //请求返回的数据为空
    protected abstract fun processResultEmpty(resultData: ResultType?): Boolean

    /**
     * By default the response body is passed through as the result, so override this when the
     * stored type differs.
     */
    open fun processResultType(data: ApiResponse<RequestType>): ResultType? {
        return data.body as? ResultType
    }

    /**
     * Consulted only for failed requests, and a null return falls back to the response's error
     * message.
     */
    protected abstract fun processErrorMessage(data: ApiResponse<RequestType>): String?

    private fun setValue(newValue: Resource<ResultType>) {
        // Values equal to the current one are skipped, so a repeated database emission does not
        // notify observers again.
        if (result.value != newValue) {
            result.value = newValue
        }
    }
}
