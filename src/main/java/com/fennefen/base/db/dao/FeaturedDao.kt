/*
 * Caches featured entries in FEATURED, with a filtered newest-first live query besides the full
 * read, upsert and clear.
 */
package com.fennefen.base.db.dao

import android.arch.lifecycle.LiveData
import android.arch.persistence.room.Dao
import android.arch.persistence.room.Insert
import android.arch.persistence.room.OnConflictStrategy.REPLACE
import android.arch.persistence.room.Query
import com.fennefen.base.model.Featured

@Dao
interface FeaturedDao {

    /**
     * Rows whose sUBJECTITEMS is '' or '[]' are skipped, and so are NULLs, since a comparison with
     * NULL is never true. The remaining rows come newest cREATEDATE first.
     */
    @Query(
        """
                SELECT * FROM FEATURED
                WHERE sUBJECTITEMS <> '' AND sUBJECTITEMS != '[]'
                ORDER BY cREATEDATE DESC
            """
    )
    fun queryRecentFeatured(): LiveData<List<Featured>>

    // replace一个表被参照，那么这个表的任何一行记录被replace删除时，都会触发参照这个表的其他依赖表的ONDELETE动作，后果是在内部执行了一次delete from + insert into。
    @Insert(onConflict = REPLACE)
    fun insertFeatured(repos: List<Featured?>): List<Long>

    @Query("SELECT * FROM FEATURED")
    fun queryAllFeatured(): LiveData<List<Featured>>

    @Query("DELETE FROM FEATURED")
    fun deleteAllFeatured()
}
