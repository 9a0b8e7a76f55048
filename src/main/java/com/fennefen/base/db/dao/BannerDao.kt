/*
 * Reads, bulk-upserts and clears cached banners in the BANNER table.
 */
package com.fennefen.base.db.dao

import android.arch.lifecycle.LiveData
import android.arch.persistence.room.Dao
import android.arch.persistence.room.Insert
import android.arch.persistence.room.OnConflictStrategy.REPLACE
import android.arch.persistence.room.Query
import com.fennefen.base.model.Banner

@Dao
interface BannerDao {

    @Query("SELECT * FROM BANNER")
    fun queryAllBanner(): LiveData<List<Banner>>

    /**
     * REPLACE deletes any row with the same primary key before inserting, so a re-fetched banner
     * overwrites its old copy.
     */
    @Insert(onConflict = REPLACE)
    fun insertBanner(repos: List<Banner?>): List<Long>

    @Query("DELETE FROM BANNER")
    fun deleteAllBanner()
}
