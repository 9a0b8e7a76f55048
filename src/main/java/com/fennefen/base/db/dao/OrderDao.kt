/*
 * Room DAO over TABLE_ORDER, filtered by ORDER_STATUS when a status is given.
 */
package com.fennefen.base.db.dao

import android.arch.lifecycle.LiveData
import android.arch.persistence.room.Dao
import android.arch.persistence.room.Delete
import android.arch.persistence.room.Insert
import android.arch.persistence.room.OnConflictStrategy.REPLACE
import android.arch.persistence.room.Query
import com.fennefen.base.model.Order

/**
 * The user's orders (TABLE_ORDER); implemented by OrderDaoImpl.
 */
@Dao
interface OrderDao {

    /**
     * An order with an ORDER_ID already present is replaced.
     */
    @Insert(onConflict = REPLACE)
    fun insert(orders: List<Order>): List<Long>

    @Delete
    fun delete(orders: List<Order>)

    /**
     * Clears one tab's orders, e.g. status "0" removes only those waiting for payment.
     */
    @Query("DELETE FROM TABLE_ORDER WHERE ORDER_STATUS = :status")
    fun deleteByStatus(status: String)

    @Query("DELETE FROM TABLE_ORDER")
    fun deleteAll()

    /**
     * Use this for OrderStatus.ALL, since its status "" would match only rows whose status is
     * empty.
     */
    @Query("SELECT * FROM TABLE_ORDER")
    fun queryAll(): LiveData<List<Order>>

    /**
     * Emits again whenever TABLE_ORDER changes, filtered to the one status.
     */
    @Query("SELECT * FROM TABLE_ORDER WHERE ORDER_STATUS = :status")
    fun queryByStatus(status: String): LiveData<List<Order>>
}
