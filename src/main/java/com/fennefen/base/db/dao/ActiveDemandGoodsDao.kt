/*
 * Reads, bulk-upserts and clears cached active-demand goods in the ACTIVE_DEMAND_GOODS table.
 */
package com.fennefen.base.db.dao

import android.arch.lifecycle.LiveData
import android.arch.persistence.room.Dao
import android.arch.persistence.room.Insert
import android.arch.persistence.room.OnConflictStrategy.REPLACE
import android.arch.persistence.room.Query
import com.fennefen.base.model.ActiveDemandGoods

@Dao
interface ActiveDemandGoodsDao {

    /**
     * The LiveData re-runs this query and emits a fresh list whenever the table changes.
     */
    @Query("SELECT * FROM ACTIVE_DEMAND_GOODS")
    fun queryAllActiveDemandGoods(): LiveData<List<ActiveDemandGoods>>

    /**
     * Returns one row ID per inserted item, in input order.
     */
    @Insert(onConflict = REPLACE)
    fun insertActiveDemandGoods(repos: List<ActiveDemandGoods?>): List<Long>

    @Query("DELETE FROM ACTIVE_DEMAND_GOODS")
    fun deleteAllActiveDemandGoods()
}
