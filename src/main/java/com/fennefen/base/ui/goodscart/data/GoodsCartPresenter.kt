/*
 * Turns the cart's goods into Tangram card JSON and keeps, per goods id, a LiveData of the goods
 * and its selection flag, which cells read through getCartGoodsLiveData. toJsonArray has to run
 * first: it refills both maps, reusing the LiveData and selection of ids still present, then
 * recomputes cartStatus. Later selection changes write the in-stock LiveData, whose setValue
 * recomputes cartStatus, so the toggles need no status call of their own.
 */
package com.fennefen.base.ui.goodscart.data

import android.arch.lifecycle.LiveData
import android.arch.lifecycle.MutableLiveData
import com.fennefen.base.model.CartGoods
import java.math.BigDecimal
import javax.inject.Inject
import org.json.JSONArray
import org.json.JSONObject

/**
 * Turns the cart into Tangram cards (in-stock goods first, then out-of-stock goods, each grouped by
 * seller) and keeps, per goods id, the goods with its selection, plus the status of the selection.
 */
class GoodsCartPresenter @Inject constructor() {

    /**
     * allSelected: every in-stock goods is selected; count: selected goods; quantity: pieces of
     * the selected goods; totalPrice: their price times their count, summed.
     */
    data class CartStatus(
        val allSelected: Boolean = false,
        val count: Int = 0,
        val quantity: Int = 0,
        val totalPrice: BigDecimal = BigDecimal(0)
    )

    /**
     * Read-only outside this class. Only updateStatus writes it, through a cast, and it has no
     * value until that first runs.
     */
    val cartStatus: LiveData<CartStatus> = MutableLiveData<CartStatus>()

    /** In-stock goods by goods id (the cells' cart_data_id); only these can be selected. */
    private val cartGoods = LinkedHashMap<String, CartGoodsLiveData>()
    private val outOfStockGoods = LinkedHashMap<String, CartGoodsLiveData>()

    /** The selected goods, in cart order. */
    val selectedGoods: List<CartGoods>
        get() = cartGoods.values.mapNotNull { it.value }.filter { it.second }.map { it.first }

    fun getCartGoodsLiveData(id: String?): LiveData<Pair<CartGoods, Boolean>>? =
        cartGoods[id] ?: outOfStockGoods[id]

    /**
     * Selects every in-stock goods, or unselects them all when all are selected already.
     */
    fun toggleSelectAll() {
        // With no status yet, or not all selected, this selects. With 2 of 3 selected all 3 become
        // selected; with 3 of 3 all become unselected.
        val select = cartStatus.value?.allSelected != true
        cartGoods.values.forEach { data ->
            data.value?.let { data.value = Pair(it.first, select) }
        }
        // Each setValue above already updated the status. This call covers an empty cart, where no
        // setValue runs.
        updateStatus()
    }

    /** Selects or unselects one in-stock goods. */
    fun toggleCartGoods(id: String) {
        cartGoods[id]?.let { data ->
            data.value?.let { data.value = Pair(it.first, !it.second) }
        }
    }

    /**
     * Keeps the LiveData of goods still in the cart (with their selection), so bound cells keep
     * following them, and drops the others.
     */
    fun toJsonArray(list: List<CartGoods>?): JSONArray {
        val goods = list ?: emptyList()
        // Only status "0" counts as in stock, and every other value goes to the out-of-stock
        // cards.
        val (inStock, outOfStock) = goods.partition { it.status == "0" }
        update(cartGoods, inStock)
        update(outOfStockGoods, outOfStock)
        updateStatus()
        val cards = JSONArray()
        addSellerCards(cards, inStock, "cell_cart_goods_info")
        addSellerCards(cards, outOfStock, "CELL_CART_OUT_OF_STOKE_GOODS_INFO")
        return cards
    }

    private fun update(map: LinkedHashMap<String, CartGoodsLiveData>, list: List<CartGoods>) {
        // The copy of the old entries is what lets an id keep its LiveData and selection across
        // the clear. A new id starts unselected.
        val old = HashMap(map)
        map.clear()
        list.forEach { goods ->
            val data = old[goods.id] ?: CartGoodsLiveData()
            // The entry is stored only after this write, so setValue does not find it in cartGoods
            // and skips updateStatus. toJsonArray recomputes the status once, after both maps are
            // filled.
            data.value = Pair(goods, data.value?.second ?: false)
            map[goods.id] = data
        }
    }

    private fun addSellerCards(cards: JSONArray, list: List<CartGoods>, cellType: String) {
        // groupBy keeps the order of first appearance. Goods without seller info are grouped by
        // userid, and their seller row gets no avatar or name. Each goods row carries only its id,
        // which is the key for getCartGoodsLiveData.
        list.groupBy { it.USER_INFO?.id ?: it.userid }.values.forEach { sellerGoods ->
            val seller = sellerGoods.first().USER_INFO
            val items = JSONArray()
            items.put(JSONObject().apply {
                put("type", "cell_user_info")
                put("avatar", seller?.headpicUrl)
                put("name", seller?.name)
            })
            sellerGoods.forEach {
                items.put(JSONObject().apply {
                    put("type", cellType)
                    put("cart_data_id", it.id)
                })
            }
            cards.put(JSONObject().apply {
                put("type", "card_single_column")
                put("style", JSONObject().put("margin", "[10,0,0,0]"))
                put("items", items)
            })
        }
    }

    private fun updateStatus() {
        // allSelected needs a non-empty cart, since 0 of 0 would otherwise count as all.
        // Unparsable counts and prices count as zero. For example, price "12.50" with count "2"
        // adds 2 pieces and 25.00 to the total.
        val selected = selectedGoods
        (cartStatus as MutableLiveData).value = CartStatus(
            cartGoods.isNotEmpty() && selected.size == cartGoods.size,
            selected.size,
            selected.sumOf { it.count.toIntOrNull() ?: 0 },
            selected.fold(BigDecimal(0)) { total, goods ->
                total + (goods.price.toBigDecimalOrNull() ?: BigDecimal(0)) * BigDecimal(goods.count.toIntOrNull() ?: 0)
            })
    }

    /** A goods and its selection; every change also updates the status of the selection. */
    private inner class CartGoodsLiveData : MutableLiveData<Pair<CartGoods, Boolean>>() {
        override fun setValue(value: Pair<CartGoods, Boolean>?) {
            super.setValue(value)
            if (cartGoods.containsValue(this)) {
                updateStatus()
            }
        }
    }
}
