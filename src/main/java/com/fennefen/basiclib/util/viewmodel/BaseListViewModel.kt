/*
 * Pages a list through LiveData requests that a subclass supplies, driven by writes to offset.
 * Each new offset makes switchMap call getRequestData for a fresh request. The request's status
 * goes to refreshStatus or loadMoreStatus, and its data either replaces list at offset 0 or is
 * appended to it. loadMore sets offset to the current list size, so a 20-item list asks from
 * offset 20; refresh sets it back to 0. Subclasses only implement getRequestData.
 */
package com.fennefen.basiclib.util.viewmodel

import android.arch.lifecycle.LiveData
import android.arch.lifecycle.MediatorLiveData
import android.arch.lifecycle.MutableLiveData
import android.arch.lifecycle.Observer
import android.arch.lifecycle.Transformations
import android.arch.lifecycle.ViewModel
import com.fennefen.basiclib.model.Resource
import com.fennefen.basiclib.model.ResourceStatus

abstract class BaseListViewModel<DATA> : ViewModel() {
    /**
     * Read by switchMap on each offset change; false until loadMore or refresh first runs, after
     * which every request receives true.
     */
    private var forceFetchFromNet=false
    protected val offset=MutableLiveData<Int>()
    /**
     * Created as MediatorLiveData but exposed read-only, so this class casts back to add sources
     * and set values.
     */
    val list:LiveData<List<DATA>> = MediatorLiveData<List<DATA>>()
    val loadMoreStatus:LiveData<Resource<*>> = MediatorLiveData<Resource<*>>()
    val refreshStatus:LiveData<Resource<*>> = MediatorLiveData<Resource<*>>()

    private val requestData:LiveData<Resource<List<DATA>>> = Transformations.switchMap(offset){
        val request=getRequestData(forceFetchFromNet)
        // A positive offset reports into loadMoreStatus; zero reports into refreshStatus.
        val statusData=if (it > 0) loadMoreStatus as MediatorLiveData<Resource<*>> else refreshStatus as MediatorLiveData<Resource<*>>
        // forward the request's status until it is no longer loading
        statusData.addSource(request,object : Observer<Resource<List<DATA>>> {
            override fun onChanged(t: Resource<List<DATA>>?) {
                statusData.value=t
                if (statusData.value?.status!=ResourceStatus.STATUS_LOADING){
                    statusData.removeSource(request)
                }
            }
        })
        // Returning the request makes requestData follow it; switchMap detaches the previous
        // request when offset changes again.
        request
    }

    init {
        (list as MediatorLiveData<List<DATA>>).addSource(requestData, Observer<Resource<List<DATA>>>{
            // a positive offset appends the new page to the current list
            if ((offset.value?:0)>0) {
                val merged=ArrayList<DATA>()
                list.value?.let {
                    merged.addAll(it)
                }
                it?.data?.let {
                    merged.addAll(it)
                }
                (list as MediatorLiveData<List<DATA>>).value=merged
            }else{
                (list as MediatorLiveData<List<DATA>>).value=it?.data
            }
        })
        // The first request runs with forceFetchFromNet still false, once list has an active
        // observer.
        offset.value=0
    }

    fun loadMore(){
        forceFetchFromNet=true
        // The offset equals the number of items already loaded; with no list yet it is 0, which
        // takes the refresh path.
        offset.value=list.value?.size?:0
    }

    fun refresh(){
        forceFetchFromNet=true
        offset.value=0
    }

    abstract fun getRequestData(forceFetchFromNet:Boolean):LiveData<Resource<List<DATA>>>

    /**
     * Empties list and detaches it from requestData so it no longer receives request results.
     */
    override fun onCleared() {
        super.onCleared()
        (list as? MediatorLiveData<List<DATA>>)?.let {
            it.value=null
            it.removeSource(requestData)
        }
        (requestData as? MutableLiveData<Resource<List<DATA>>>)?.value=null
    }
}
