/*
 * Holds order-list state for each order status, keyed by the status's type number in sparse arrays
 * of LiveData that are created on first request. The holders are refresh status, load-more status,
 * the accumulated orders, JSON data parsed from them and page info. A refresh asks the repository
 * for page 1, and load-more asks for the page after the stored page info. Each result replaces or
 * extends the list, which is then parsed by the presenter into the data holder, and the page info
 * is stored last.
 */
package com.fennefen.base.ui.orderlist

import android.arch.lifecycle.LiveData
import android.arch.lifecycle.MutableLiveData
import android.arch.lifecycle.ViewModel
import android.util.SparseArray
import com.fennefen.base.model.Order
import com.fennefen.base.model.Order.OrderStatus
import com.fennefen.base.repository.OrderRepository
import com.fennefen.base.ui.orderlist.factory.OrderListPresenter
import com.fennefen.basiclib.model.Resource
import com.fennefen.basiclib.scope.UserScope
import com.fennefen.basiclib.util.lifecycle.createResourceBinder
import com.fennefen.basiclib.util.lifecycle.map
import com.fennefen.basiclib.util.lifecycle.rxjava.applySchedulers
import com.fennefen.core.model.PageInfo
import io.reactivex.Observable
import io.reactivex.functions.Consumer
import org.json.JSONArray
import javax.inject.Inject

@UserScope
class OrderListViewModel @Inject constructor(private val orderRepository: OrderRepository, private val orderListPresenter: OrderListPresenter) : ViewModel() {
    /**
     * Each getter returns the same instance for a type, so observers attached before a load still
     * receive its later updates.
     */
    private val refreshStatus = SparseArray<MutableLiveData<Resource<*>>>()
    private val loadMoreStatus = SparseArray<MutableLiveData<Resource<*>>>()
    private val list = SparseArray<LiveData<List<Order>>>() //加载更多也放在一起
    private val data = SparseArray<LiveData<JSONArray>>()

    private val pageInfo = SparseArray<LiveData<PageInfo>>()

    fun getRefreshStatus(type: OrderStatus): LiveData<Resource<*>> {
        return refreshStatus[type.type] ?: MutableLiveData<Resource<*>>().also { refreshStatus.put(type.type, it) }
    }

    fun getLoadMoreStatus(type: OrderStatus): LiveData<Resource<*>> {
        return loadMoreStatus[type.type] ?: MutableLiveData<Resource<*>>().also { loadMoreStatus.put(type.type, it) }
    }

    fun getListLiveData(type: OrderStatus): LiveData<List<Order>> {
        return list[type.type] ?: MutableLiveData<List<Order>>().also { list.put(type.type, it) }
    }

    fun getDataLiveData(type: OrderStatus): LiveData<JSONArray> {
        return data[type.type] ?: MutableLiveData<JSONArray>().also { data.put(type.type, it) }
    }

    private fun getPageInfo(type: OrderStatus): LiveData<PageInfo> {
        return pageInfo[type.type] ?: MutableLiveData<PageInfo>().also { pageInfo.put(type.type, it) }
    }

    /**
     * 刷新
     */
    fun refreshOrderList(type: OrderStatus,forceRequest: Boolean) {
        loadOrderList(type, 1,forceRequest)
    }

    fun loadMoreOrderList(type: OrderStatus) {
        // A missing page info or a non-numeric next value falls back to page 1, which makes
        // load-more act as a refresh: it uses the refresh status and replaces the list. A next of
        // "3" requests page 3.
        val next = (getPageInfo(type).value?.next?.toIntOrNull()) ?: 1
        loadOrderList(type, next, true)
    }

    private fun loadOrderList(type: OrderStatus, pageNum: Int,forceRequest: Boolean) {
        val isFirstPage = pageNum == 1
        val status = if (isFirstPage) getRefreshStatus(type) else getLoadMoreStatus(type)
        // Only a first-page load with forceRequest false passes force as false.
        val force = pageNum != 1 || forceRequest
        orderRepository.loadOrderList(pageNum,force,type)
            .map(EmptyResultMapper)
            .createResourceBinder()
            .withBindJustOnce(true).withObserveError(false)
            .withStatusData(status)
            .bind {
                (getListLiveData(type) as? MutableLiveData)?.apply{
                    val list = it?.second ?: emptyList<Order>()
                    // Later pages go into the current list only if it is a MutableList, otherwise
                    // into a new one. For example, 10 orders from page 1 plus 5 from page 2 give
                    // 15.
                    value = if (isFirstPage) list else ((value as? MutableList<Order>) ?: mutableListOf<Order>()).apply{addAll(list)}//防止value为null
                    parse2TangramData(type,value!!)
                }
                (getPageInfo(type) as? MutableLiveData)?.value = it?.first
            }
    }

    private fun parse2TangramData(type: OrderStatus,orders: List<Order>) {
        // The presenter parses the whole accumulated list on each load, not only the new page, and
        // the result overwrites the data holder for that type.
        Observable.just(orders).map {
            orderListPresenter.parse(orders)
        }.applySchedulers().subscribe(Consumer{data ->
            (getDataLiveData(type) as? MutableLiveData)?.apply{
                value = data
            }
        })
    }

    /**
     * Every resource gets the same empty message, and a null resource becomes an empty resource
     * carrying it.
     */
    private object EmptyResultMapper : (Resource<Pair<PageInfo, List<Order>>>?) -> Resource<Pair<PageInfo, List<Order>>> {
        override fun invoke(resource: Resource<Pair<PageInfo, List<Order>>>?): Resource<Pair<PageInfo, List<Order>>> {
            return resource?.emptyMsg("空空如也") ?: Resource.empty("空空如也")
        }
    }

}
