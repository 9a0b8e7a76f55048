/*
 * Joins two repository lists, the classification and the active-demand goods, into one recommend
 * resource. Loading starts when the object is built. Each time either source emits, both current
 * values go into the shared presenter on an io worker. Then one combined success, error or loading
 * state is posted.
 */
package com.fennefen.base.ui.watchselector

import android.arch.lifecycle.LiveData
import android.arch.lifecycle.MediatorLiveData
import android.arch.lifecycle.ViewModel
import com.fennefen.base.model.ActiveDemandGoods
import com.fennefen.base.model.SecondType
import com.fennefen.base.repository.GoodsRepository
import com.fennefen.base.ui.watchselector.cards.WatchSelectorCards as WatchSelectorDataPresenter
import io.reactivex.schedulers.Schedulers
import com.fennefen.basiclib.model.Resource
import com.fennefen.basiclib.model.isCompleted
import com.fennefen.basiclib.model.isSuccess
import org.json.JSONArray
import javax.inject.Inject

class WatchSelectorViewModel @Inject constructor(
    private val goodsRepository: GoodsRepository,
    private val dataPresenter: WatchSelectorDataPresenter
) : ViewModel() {

    /**
     * The public type is read-only LiveData, but the object is a MediatorLiveData, which this
     * class casts back to add sources and post values.
     */
    val recommendData: LiveData<Resource<JSONArray>> = MediatorLiveData()

    private lateinit var classificationData: LiveData<Resource<List<SecondType>>>
    private lateinit var activeDemandGoodsData: LiveData<Resource<List<ActiveDemandGoods>>>

    /**
     * This replaces both source fields. Callers must first remove the previous sources from the
     * mediator, as refresh does, or the old ones stay attached.
     */
    private fun loadData(refresh: Boolean = false) {
        classificationData = goodsRepository.obtainClassification(refresh)
        activeDemandGoodsData = goodsRepository.obtainActiveDemandGoodsList(refresh)

        (recommendData as MediatorLiveData).apply {
            addSource(classificationData) { publishResult() }
            addSource(activeDemandGoodsData) { publishResult() }
        }
    }

    private fun publishResult() {
        // This runs off the main thread, so the result goes out with postValue. The lock on
        // dataPresenter keeps two publishes from mixing their writes into it.
        Schedulers.io().createWorker().schedule {
            synchronized(dataPresenter) {
                dataPresenter.addClassificationData(classificationData.value?.data)
                dataPresenter.addActiveDemandData(activeDemandGoodsData.value?.data)

                val classificationCompleted = classificationData.value.isCompleted()
                val classificationSuccess = classificationData.value.isSuccess()

                val activeDemandCompleted = activeDemandGoodsData.value.isCompleted()
                val activeDemandSuccess = activeDemandGoodsData.value.isSuccess()
                // For example, if classification has finished with success while goods are still
                // loading, the loading branch posts the presenter's current data.
                val result = if (classificationCompleted and activeDemandCompleted) {
                    if (activeDemandSuccess and classificationSuccess) {
                        Resource.success(dataPresenter.originRecommend)
                    } else {
                        // When both sources failed, the classification error is used, and the
                        // current presenter data goes along with it.
                        Resource.error(
                            classificationData.value?.error
                                ?: activeDemandGoodsData.value?.error,
                            dataPresenter.originRecommend
                        )
                    }
                } else {
                    Resource.loading("", dataPresenter.originRecommend)
                }

                (recommendData as MediatorLiveData).postValue(result)
            }
        }
    }

    /**
     * This runs after the property initializers, so recommendData already exists when the sources
     * are added.
     */
    init {
        loadData()
    }

    /**
     * Loads both lists again (the retry of the status view): the old sources are dropped and the
     * result shows as loading at once.
     */
    fun refresh() {
        (recommendData as MediatorLiveData).apply {
            removeSource(classificationData)
            removeSource(activeDemandGoodsData)
            value = Resource.loading("", value?.data)
        }
        loadData(true)
    }
}
