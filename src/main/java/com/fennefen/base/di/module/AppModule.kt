/*
 * Dagger module for the app-scoped graph: one CommonDb built from the Application and the name
 * bound under KEY_COMMON_DB_NAME, and each DAO taken from it. AppScope keeps every provided object
 * single within the component that installs this module, so all DAOs share one database and one
 * connection pool.
 */
package com.fennefen.base.di.module

import android.app.Application
import android.arch.persistence.room.Room
import com.fennefen.base.db.CommonDb
import com.fennefen.base.db.dao.ActiveDemandGoodsDao
import com.fennefen.base.db.dao.BannerDao
import com.fennefen.base.db.dao.ClassificationDao
import com.fennefen.base.db.dao.FeaturedDao
import com.fennefen.base.db.dao.GoodsInfoDao
import com.fennefen.basiclib.scope.AppScope
import dagger.Module
import dagger.Provides
import javax.inject.Named

/**
 * The app-wide database of the base module (CommonDb, a cache of what every user sees) and its DAOs.
 */
@Module
class AppModule {

    /**
     * The file is named by the app's common DB name. CommonDb is at version 2 with no migration
     * given, so an older file is dropped and rebuilt (it holds only cached server data).
     */
    @Provides
    @AppScope
    fun provideCommonDb(app: Application, @Named("KEY_COMMON_DB_NAME") dbName: String): CommonDb =
        Room.databaseBuilder(app, CommonDb::class.java, dbName)
            .fallbackToDestructiveMigration()
            .build()

    /**
     * Each DAO provider depends on the single CommonDb, and the DAO is scoped as well, so repeated
     * injections get the same instance; a new DAO needs both an accessor on CommonDb and a
     * provider here.
     */
    @Provides
    @AppScope
    fun provideBannerDao(commonDb: CommonDb): BannerDao = commonDb.getBannerDao()

    @Provides
    @AppScope
    fun provideFeaturedDao(commonDb: CommonDb): FeaturedDao = commonDb.getFeaturedDao()

    @Provides
    @AppScope
    fun provideClassificationDao(commonDb: CommonDb): ClassificationDao = commonDb.getClassificationDao()

    @Provides
    @AppScope
    fun provideActiveDemandGoodsDao(commonDb: CommonDb): ActiveDemandGoodsDao = commonDb.getActiveDemandGoodsDao()

    @Provides
    @AppScope
    fun provideGoodsInfoDao(commonDb: CommonDb): GoodsInfoDao = commonDb.getGoodsInfoDao()
}
