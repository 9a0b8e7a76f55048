/*
 * Room data-access interface that reads one user row by ID as observable LiveData and writes user
 * rows.
 */
package com.fennefen.account.db.dao

import android.arch.lifecycle.LiveData
import android.arch.persistence.room.Dao
import android.arch.persistence.room.Insert
import android.arch.persistence.room.OnConflictStrategy
import android.arch.persistence.room.Query
import com.fennefen.core.model.User

@Dao
interface UserDao {
    @Query("SELECT * FROM USER WHERE USER_ID = :userId")
    fun queryUserInfo(userId:String):LiveData<User>

    /**
     * REPLACE overwrites a conflicting row instead of failing; the returned Long is the inserted
     * row's ID.
     */
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    fun insertUserInfo(user:User):Long
}
