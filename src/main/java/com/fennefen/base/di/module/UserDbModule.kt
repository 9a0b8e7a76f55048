/*
 * Opens a Room database for the current user and exposes its DAOs. Every binding is UserScope, so
 * each DAO comes from the single UserDb of the owning UserComponent and lives as long as it does.
 */
package com.fennefen.base.di.module

import android.app.Application
import android.arch.persistence.room.Room
import com.fennefen.base.db.UserDb
import com.fennefen.basiclib.scope.UserScope
import dagger.Module
import dagger.Provides
import javax.inject.Named

@Module
class UserDbModule {

    @Provides
    @UserScope
    fun provideUserDb(app: Application, @Named("KEY_USER_ID") userId: String): UserDb {
        // One database file per user
        return Room.databaseBuilder(app, UserDb::class.java, "base" + userId).build()
    }

    @Provides
    @UserScope
    fun provideReceiverAddressDao(userDb: UserDb) = userDb.getReceiverAddressDao()

    @Provides
    @UserScope
    fun provideCollectGoodsInfoDao(userDb: UserDb) = userDb.getCollectGoodsInfoDao()

    /**
     * Injection sites must request this DAO with the same name. An unqualified GoodsInfoDao
     * request does not match it.
     */
    @Provides
    @UserScope
    @Named("KEY_USER_GOODS_INFO_DAO")
    fun provideGoodsInfoDao(userDb: UserDb) = userDb.getGoodsInfoDao()

    @Provides
    @UserScope
    fun provideCartGoodsDao(userDb: UserDb) = userDb.getCartGoodsDao()

    @Provides
    @UserScope
    fun provideCouponDao(userDb: UserDb) = userDb.getCouponDao()

    @Provides
    @UserScope
    fun provideOrderDao(userDb: UserDb) = userDb.getOrderDao()
}
