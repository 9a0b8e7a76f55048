/*
 * Room data access for the GOODS_INFO table: it reads one goods row by GOODS_ID as observable
 * data, and its insert replaces a conflicting row and returns the row id.
 */
package com.fennefen.base.db.dao

import android.arch.lifecycle.LiveData
import android.arch.persistence.room.Dao
import android.arch.persistence.room.Insert
import android.arch.persistence.room.OnConflictStrategy
import android.arch.persistence.room.Query
import com.fennefen.base.model.GoodsInfo

@Dao
interface GoodsInfoDao {
    /**
     * 获取 商品信息
     */
    @Query("""
        SELECT * FROM GOODS_INFO
        WHERE GOODS_ID = :goodsId
        """)
    /**
     * Room runs this query again and emits whenever the table changes, and emits null while no row
     * matches the id.
     */
    fun queryGoodsInfo(goodsId: String): LiveData<GoodsInfo>

    /**
     * 保存 商品信息
     */
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    fun insertGoodsInfo(goodsInfo: GoodsInfo): Long
}
