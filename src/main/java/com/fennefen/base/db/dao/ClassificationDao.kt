/*
 * Caches SecondType rows, which live in the CLASSIFICATION table, with a live full read, a bulk
 * upsert and a clear.
 */
package com.fennefen.base.db.dao

import android.arch.lifecycle.LiveData
import android.arch.persistence.room.Dao
import android.arch.persistence.room.Insert
import android.arch.persistence.room.OnConflictStrategy.REPLACE
import android.arch.persistence.room.Query
import com.fennefen.base.model.SecondType

@Dao
interface ClassificationDao {

    @Query("SELECT * FROM CLASSIFICATION")
    fun queryAllClassification(): LiveData<List<SecondType>>

    @Insert(onConflict = REPLACE)
    fun insertClassification(repos: List<SecondType?>): List<Long>

    /**
     * Removes every row in one statement, so observers of queryAllClassification then receive an
     * empty list.
     */
    @Query("DELETE FROM CLASSIFICATION")
    fun deleteAllClassification()
}
