/*
 * Stores collected goods in COLLECT_GOODS_INFO with a live full read, bulk upsert, full clear and
 * per-item removal.
 */
package com.fennefen.base.db.dao

import android.arch.lifecycle.LiveData
import android.arch.persistence.room.Dao
import android.arch.persistence.room.Delete
import android.arch.persistence.room.Insert
import android.arch.persistence.room.OnConflictStrategy.REPLACE
import android.arch.persistence.room.Query
import com.fennefen.base.model.CollectGoodsInfo

@Dao
interface CollectGoodsInfoDao {

    @Query("SELECT * FROM COLLECT_GOODS_INFO")
    fun queryAllCollectGoodsInfo(): LiveData<List<CollectGoodsInfo>>

    @Insert(onConflict = REPLACE)
    fun insertCollectGoodsInfo(repos: List<CollectGoodsInfo?>): List<Long>

    @Query("DELETE FROM COLLECT_GOODS_INFO")
    fun deleteAllCollectGoodsInfo()

    /**
     * Matches rows only by each item's primary key; items with no matching row are skipped without
     * error.
     */
    @Delete
    fun deleteCollectGoodsInfo(repos: List<CollectGoodsInfo?>)
}
