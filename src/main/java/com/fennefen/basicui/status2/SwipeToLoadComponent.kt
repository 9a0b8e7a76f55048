/*
 * Wraps a SwipeToLoadLayout as a UI component that hosts a child content component and drives the
 * layout's refresh, load-more, initial-loading and error states from three MediatorLiveData status
 * streams. Callers feed Resource LiveData in through the bind and addInitSource methods; each
 * mediator re-posts values and detaches its source once that source reports completion. bindData
 * observes the mediators and maps each status onto the layout. Property setters reach the layout
 * only when root already exists; otherwise createComponentView applies the stored values when the
 * view is built.
 */
package com.fennefen.basicui.status2

import android.arch.lifecycle.LifecycleOwner
import android.arch.lifecycle.LiveData
import android.arch.lifecycle.MediatorLiveData
import com.scwang.smartrefresh.layout.api.RefreshLayout
import com.scwang.smartrefresh.layout.listener.OnLoadmoreListener
import com.scwang.smartrefresh.layout.listener.OnRefreshListener
import com.fennefen.basiclib.model.Resource
import com.fennefen.basiclib.model.ResourceStatus
import com.fennefen.basiclib.model.isCompleted
import com.fennefen.basiclib.util.lifecycle.addResource
import com.fennefen.basiclib.util.lifecycle.bind
import com.fennefen.basiclib.util.lifecycle.createResourceBinder
import com.fennefen.basiclib.util.lifecycle.removeAllResource
import com.fennefen.basicui.base.BaseUiComponent
import com.fennefen.basicui.widget.SwipeToLoadLayout
import org.jetbrains.anko.AnkoContext
import org.jetbrains.anko.custom.ankoView

open class SwipeToLoadComponent<ContentUI : BaseUiComponent<*, SwipeToLoadLayout>, in Parent>
constructor(private val viewStyle: (SwipeToLoadComponent<ContentUI, Parent>.(SwipeToLoadLayout) -> Unit)? = null) : BaseUiComponent<SwipeToLoadLayout, Parent>() {
    var refreshEnable = true
        set(value) {
            // Pushes the flag to an existing layout; before the view exists it is only stored and
            // applied during view creation.
            root?.setRefreshEnabled(value)
            field = value
        }

    var loadMoreEnable = false
        set(value) {
            root?.setLoadMoreEnabled(value)
            field = value
        }

    val initStatus = MediatorLiveData<Resource<*>>()
    val refreshStatus = MediatorLiveData<Resource<*>>()
    val loadMoreStatus = MediatorLiveData<Resource<*>>()

    var onRefresh: (() -> Unit)? = null
        set(value) {
            // RefreshListener captures this exact callback, so every assignment installs a fresh
            // listener on an existing layout.
            root?.setOnRefreshListener(RefreshListener(value))
            field = value
        }

    var onLoadMore: (() -> Unit)? = null
        set(value) {
            root?.setOnLoadMoreListener(LoadMoreListener(value))
            field = value
        }

    var contentUI: ContentUI? = null
        set(value) {
            // With a live layout, the old content's view is removed and the new content builds its
            // view straight into the layout; with no layout yet, the content is only stored and
            // attached in createComponentView.
            root?.let {
                var oldRoot = field?.root
                if (oldRoot != null) {
                    it.removeView(oldRoot)
                }
                value?.createView(AnkoContext.createDelegate(it))
            }
            field = value
        }

    override fun AnkoContext<Parent>.createComponentView(): SwipeToLoadLayout =
            ankoView({ SwipeToLoadLayout(it) }, theme = 0) {
                setRefreshEnabled(refreshEnable)
                setLoadMoreEnabled(loadMoreEnable)
                setRefreshHeaderVisible(false)
                setLoadMoreFooterVisible(false)
                viewStyle?.invoke(this@SwipeToLoadComponent, this)
                // Only content whose view has not been created yet is added, so content that
                // already has a root is not built a second time.
                if (contentUI != null && contentUI?.root == null) {
                    addComponent(contentUI as BaseUiComponent<*, SwipeToLoadLayout>)
                }
                // listeners read the current callbacks when triggered
                setOnRefreshListener(OnRefreshListener { this@SwipeToLoadComponent.onRefresh?.invoke() })
                setOnLoadMoreListener(OnLoadmoreListener { this@SwipeToLoadComponent.onLoadMore?.invoke() })
            }

    override fun bindData(lifecycleOwner: LifecycleOwner) {
        //状态绑定

        initStatus.bind(lifecycleOwner) {
            // A null resource is neither loading nor error, so both the initial-loading and the
            // error state are switched off.
            root?.setInitLoading(it?.status == ResourceStatus.STATUS_LOADING)
            root?.setErrorVisible(it?.status == ResourceStatus.STATUS_ERROR)
        }

        refreshStatus.bind(lifecycleOwner) { data ->
            data?.let {
                onRefreshStateChange(it)
            }

        }

        loadMoreStatus.bind(lifecycleOwner) { data ->
            data?.let {
                onLoadStateChange(it)
            }
        }

        // The listeners are reinstalled here because the setters' listeners hold a fixed callback;
        // these read the property on each trigger.
        root?.setOnRefreshListener(OnRefreshListener { onRefresh?.invoke() })
        root?.setOnLoadMoreListener(OnLoadmoreListener { onLoadMore?.invoke() })
    }

    /**
     * LOADING starts the refresh animation unless one is running; ERROR and EMPTY stop it and
     * clear initial loading; SUCCESS stops it and finishes after a delay of 100. Any status
     * arriving while no refresh is running is ignored except LOADING.
     */
    private fun onRefreshStateChange(loadState: Resource<*>) {
        root?.let {
            when (loadState.status) {
                ResourceStatus.STATUS_LOADING -> {
                    if (!it.isRefreshing) {
                        it.startRefresh()
                    }
                }
                ResourceStatus.STATUS_ERROR, ResourceStatus.STATUS_EMPTY -> {
                    if (it.isRefreshing) {
                        it.setRefreshing(false)
                        it.setInitLoading(false)
                    }
                }
                ResourceStatus.STATUS_SUCCESS -> {
                    if (it.isRefreshing) {
                        it.setRefreshing(false)
                        it.finishRefreshWithDelay(100, true)
                    }
                }
                else -> {
                    //do nothing
                }
            }

        }
    }

    /**
     * Each terminal status changes the layout only while a load-more is in progress, so a late
     * ERROR, EMPTY or SUCCESS after loading has ended leaves the layout unchanged.
     */
    private fun onLoadStateChange(loadState: Resource<*>) {
        root?.let {
            when (loadState.status) {
                ResourceStatus.STATUS_LOADING -> {
                    if (!it.isLoadingMore) {
                        it.startLoadMore()
                    }
                }
                ResourceStatus.STATUS_ERROR -> {
                    if (it.isLoadingMore) {
                        it.setErrorVisible(true)
                    }
                }
                ResourceStatus.STATUS_EMPTY -> {
                    if (it.isLoadingMore) {
                        it.showEmpty()
                    }
                }
                ResourceStatus.STATUS_SUCCESS -> {
                    if (it.isLoadingMore) {
                        it.showContent()
                    }
                }
                else -> {
                    //do nothing
                }
            }

        }
    }

    /**
     * Emissions are re-posted with postValue, so observers see them asynchronously; the source is
     * detached after its first completed value, so one bound LiveData drives the status for one
     * request. Adding the same LiveData again while it is still attached makes MediatorLiveData
     * throw, because each call passes a new observer.
     */
    fun <T> bindInitLiveData(data: LiveData<Resource<T>>) {
        initStatus.addSource(data) {
            initStatus.postValue(it)
            if (data.value.isCompleted()) {
                initStatus.removeSource(data)
            }
        }
    }

    fun <T> bindRefreshLiveData(data: LiveData<Resource<T>>) {
        refreshStatus.addSource(data) {
            refreshStatus.postValue(it)
            if (data.value.isCompleted()) {
                refreshStatus.removeSource(data)
            }
        }
    }

    /**
     * Same forwarding as the other bind methods, but accepts a LiveData of any Resource subtype.
     */
    fun bindLoadMoreLiveData(data: LiveData<out Resource<*>>) {
        loadMoreStatus.addSource(data) {
            loadMoreStatus.postValue(it)
            if (data.value.isCompleted()) {
                loadMoreStatus.removeSource(data)
            }
        }
    }

    /**
     * Clears previous refresh sources, then binds the LiveData once into initStatus, using the
     * layout's context as the lifecycle owner.
     */
    fun <T> addInitSource(liveData: LiveData<Resource<T>>) {
        refreshStatus.removeAllResource()
        liveData.createResourceBinder()
                .withBindJustOnce(true)
                .withIsSuccessWhenNull(false)
                //refreshLayout.getContext为bindActivity(isActivity is LifecycleOwner)
                .withLifecycleOwner(root?.context)
                .withStatusData(initStatus)
                .bind {
                    //只有load接口完成时，把它作为更新的资源，进行刷新监听
                    if (liveData.value.isCompleted(false)) {
                        // Registering the loaded LiveData as a refresh resource lets later
                        // emissions of it drive the refresh indicator.
                        refreshStatus.addResource(liveData)
                    }
                }
    }

    /**
     * Adapts a nullable callback to the layout's listener interface; a null callback makes a
     * refresh trigger do nothing.
     */
    private class RefreshListener(val onRefresh: (() -> Unit)?) : OnRefreshListener {
        override fun onRefresh(refreshLayout: RefreshLayout) {
            onRefresh?.invoke()
        }
    }

    /**
     * Load-more counterpart of RefreshListener, with the same null handling.
     */
    private class LoadMoreListener(val onLoadMore: (() -> Unit)?) : OnLoadmoreListener {
        override fun onLoadmore(refreshLayout: RefreshLayout) {
            onLoadMore?.invoke()
        }
    }
}
