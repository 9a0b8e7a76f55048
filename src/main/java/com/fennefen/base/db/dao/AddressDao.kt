/*
 * Room DAO over ADDRESS, where MARK '1' marks the default address and '0' every other.
 */
package com.fennefen.base.db.dao

import android.arch.lifecycle.LiveData
import android.arch.persistence.room.Dao
import android.arch.persistence.room.Delete
import android.arch.persistence.room.Insert
import android.arch.persistence.room.OnConflictStrategy.REPLACE
import android.arch.persistence.room.Query
import android.arch.persistence.room.Update
import com.fennefen.core.service.Address

/**
 * The user's receiver addresses (ADDRESS); implemented by AddressDaoImpl.
 */
@Dao
interface AddressDao {

    /**
     * REPLACE overwrites a row with the same primary key; the returned row ids follow the input
     * order.
     */
    @Insert(onConflict = REPLACE)
    fun insert(addresses: List<Address>): List<Long>

    @Delete
    fun delete(addresses: List<Address>)

    /**
     * Matches by primary key; a row that is not present is left alone and nothing is inserted.
     */
    @Update
    fun update(addresses: Address)

    @Query("DELETE FROM ADDRESS")
    fun deleteAll()

    /**
     * Called before setMark to clear every default, so that afterwards exactly one row has '1'.
     */
    @Query("UPDATE ADDRESS SET MARK = '0'")
    fun resetMarks()

    /**
     * If no row has this ID, nothing changes and, after resetMarks, the table has no default.
     */
    @Query("UPDATE ADDRESS SET MARK = '1' WHERE ID = :id")
    fun setMark(id: String)

    /**
     * Room re-runs the query and emits a new list whenever ADDRESS changes.
     */
    @Query("SELECT * FROM ADDRESS")
    fun queryAll(): LiveData<List<Address>>
}
