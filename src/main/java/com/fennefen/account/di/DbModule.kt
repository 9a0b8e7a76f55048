/*
 * Dagger module that builds the account Room database once per AppScope component and hands out
 * its UserDao from that same instance.
 */
package com.fennefen.account.di

import android.app.Application
import android.arch.persistence.room.Room
import com.fennefen.account.db.AccountDB
import com.fennefen.account.db.dao.UserDao
import com.fennefen.basiclib.scope.AppScope
import dagger.Module
import dagger.Provides
import javax.inject.Named

@Module
class DbModule {
    @AppScope
    @Provides
    fun provideAccountDb(app:Application,@Named("KEY_COMMON_DB_NAME") commonDbName:String):AccountDB{
        // The file name is "account" followed by the shared name, so a common name "_x" gives
        // "account_x".
        return Room.databaseBuilder(app,AccountDB::class.java,"account" + commonDbName).build()
    }

    @AppScope
    @Provides
    fun provideUserDao(accountDB: AccountDB):UserDao{
        return accountDB.accountDao()
    }
}
