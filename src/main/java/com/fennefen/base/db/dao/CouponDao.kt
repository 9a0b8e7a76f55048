/*
 * Caches coupons in the TABLE_NAME_COUPON table with a live read of every row, a bulk upsert and a
 * full clear.
 */
package com.fennefen.base.db.dao

import android.arch.lifecycle.LiveData
import android.arch.persistence.room.Dao
import android.arch.persistence.room.Insert
import android.arch.persistence.room.OnConflictStrategy.REPLACE
import android.arch.persistence.room.Query
import com.fennefen.base.model.Coupon

@Dao
interface CouponDao {

    @Query("SELECT * FROM TABLE_NAME_COUPON")
    fun queryAllCoupon(): LiveData<List<Coupon>>

    /**
     * Each returned Long is the row ID of the input item at the same position.
     */
    @Insert(onConflict = REPLACE)
    fun insertCoupon(repos: List<Coupon?>): List<Long>

    @Query("DELETE FROM TABLE_NAME_COUPON")
    fun deleteAllCoupon()
}
