/*
 * Room generates the implementation of this abstract class; any change to User's columns needs the
 * version raised past 1 together with a migration or a destructive fallback where the database is
 * built.
 */
package com.fennefen.account.db

import android.arch.persistence.room.Database
import android.arch.persistence.room.RoomDatabase
import com.fennefen.account.db.dao.UserDao
import com.fennefen.core.model.User

/**
 * The account module's database: the signed-in user's row in USER (AccountDB_Impl holds the schema).
 */
@Database(entities = [User::class], version = 1)
abstract class AccountDB : RoomDatabase() {
    abstract fun accountDao(): UserDao
}
