/*
 * Builds a swipe-to-load list whose content is a StatusUIComponent wrapping a
 * RecyclerViewComponent set up by recyclerViewBlock. The three callback properties forward to that
 * status component, so they work only while contentUI is non-null, which init ensures. After the
 * parent's binding, bindData feeds initStatus and loadMoreStatus into the swipe toggles and the
 * status view for the given lifecycle owner.
 */
package com.fennefen.basicui.component

import android.arch.lifecycle.LifecycleOwner
import android.arch.lifecycle.MediatorLiveData
import android.support.v7.widget.RecyclerView
import android.widget.FrameLayout
import com.fennefen.basiclib.model.Resource
import com.fennefen.basiclib.model.ResourceStatus
import com.fennefen.basiclib.util.lifecycle.bind
import com.fennefen.basicui.recyclerview.RecyclerViewComponent
import com.fennefen.basicui.status.StatusUIComponent
import com.fennefen.basicui.status2.SwipeToLoadComponent
import com.fennefen.basicui.widget.SwipeToLoadLayout

class StandardListComponent<in Parent>(
    swipeViewStyle:(SwipeToLoadComponent<StatusUIComponent<RecyclerViewComponent<FrameLayout>, SwipeToLoadLayout>, Parent>.(SwipeToLoadLayout)->Unit)?=null,
    recyclerViewBlock:RecyclerView.()->Unit)
    : SwipeToLoadComponent<StatusUIComponent<RecyclerViewComponent<FrameLayout>, SwipeToLoadLayout>, Parent>(swipeViewStyle) {
    /**
     * Reads give null and writes are dropped whenever contentUI is null.
     */
    var onEmptyAction: (MediatorLiveData<Resource<*>>.() -> Unit)?
        get() {
            return this.contentUI?.onEmptyAction
        }
        set(value) {
            this.contentUI?.onEmptyAction=value
        }

    var onErrorAction: (MediatorLiveData<Resource<*>>.() -> Unit)? 
        get() {
            return this.contentUI?.onErrorAction
        }
        set(value) {
            this.contentUI?.onErrorAction=value
        }


    var onInit: (MediatorLiveData<Resource<*>>.() -> Unit)? 
        get() {
            return this.contentUI?.onInit
        }
        set(value) {
            this.contentUI?.onInit=value
        }

    /**
     * Order matters: the status component is created first, because its content is then set
     * through it.
     */
    init {
        this.contentUI = StatusUIComponent<RecyclerViewComponent<FrameLayout>, SwipeToLoadLayout>()
        this.contentUI?.contentUI = RecyclerViewComponent(recyclerViewBlock)
    }

    override fun bindData(lifecycleOwner: LifecycleOwner) {
        super.bindData(lifecycleOwner)
        initStatus.bind(lifecycleOwner){
            // swiping is only allowed while nothing is loading
            val notLoading=it?.status!=ResourceStatus.STATUS_LOADING
            // For example, with loadMoreEnable true and a loading value, load more stays off until
            // a non-loading value arrives.
            root?.setLoadMoreEnabled(notLoading and loadMoreEnable)
            root?.setRefreshEnabled(refreshEnable and notLoading)
            // Every initStatus value, loading included, is shown in the status view.
            contentUI?.status?.value=it
        }
        // Loading and empty values are not shown here: an empty page past the last one leaves the
        // loaded list shown. Only error and success reach the status view.
        loadMoreStatus.bind(lifecycleOwner){
            if (it?.status==ResourceStatus.STATUS_ERROR){
                contentUI?.status?.value=it
            }
            else if (it?.status==ResourceStatus.STATUS_SUCCESS) {
                contentUI?.status?.value=it
            }
        }
    }
}
