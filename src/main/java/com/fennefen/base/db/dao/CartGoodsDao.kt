/*
 * Room DAO over the cart table, keyed by CART_ID.
 */
package com.fennefen.base.db.dao

import android.arch.lifecycle.LiveData
import android.arch.persistence.room.Dao
import android.arch.persistence.room.Delete
import android.arch.persistence.room.Insert
import android.arch.persistence.room.OnConflictStrategy.REPLACE
import android.arch.persistence.room.Query
import com.fennefen.base.model.CartGoods

/**
 * The user's cart (TABLE_NAME_CART_GOODS); implemented by CartGoodsDaoImpl.
 */
@Dao
interface CartGoodsDao {

    /**
     * A cart row with a CART_ID already present is overwritten, which keeps one row per cart id;
     * the returned ids follow the input order.
     */
    @Insert(onConflict = REPLACE)
    fun insert(cartGoods: List<CartGoods>): List<Long>

    /**
     * Rows are matched by primary key only.
     */
    @Delete
    fun delete(cartGoods: List<CartGoods>)

    @Query("DELETE FROM TABLE_NAME_CART_GOODS")
    fun deleteAll()

    /**
     * The LiveData emits again whenever the table changes.
     */
    @Query("SELECT * FROM TABLE_NAME_CART_GOODS")
    fun getAll(): LiveData<List<CartGoods>>
}
