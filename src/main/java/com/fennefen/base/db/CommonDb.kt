/*
 * Declares the Room database that caches banners, featured items, classifications, active-demand
 * goods and goods info. Room generates the implementation and one DAO per getter, each bound to
 * this database. List fields in the entities are stored through the two registered converter
 * classes.
 */
package com.fennefen.base.db

import android.arch.persistence.room.Database
import android.arch.persistence.room.RoomDatabase
import android.arch.persistence.room.TypeConverters
import com.fennefen.base.db.dao.ActiveDemandGoodsDao
import com.fennefen.base.db.dao.BannerDao
import com.fennefen.base.db.dao.ClassificationDao
import com.fennefen.base.db.dao.FeaturedDao
import com.fennefen.base.db.dao.GoodsInfoConverters
import com.fennefen.base.db.dao.GoodsInfoDao
import com.fennefen.base.db.dao.SubjectItemConverters
import com.fennefen.base.model.ActiveDemandGoods
import com.fennefen.base.model.Banner
import com.fennefen.base.model.Featured
import com.fennefen.base.model.GoodsInfo
import com.fennefen.base.model.SecondType

/**
 * 全局数据库，用于缓存数据，
 */
@Database(
        entities = [Banner::class, Featured::class, SecondType::class, ActiveDemandGoods::class,
            GoodsInfo ::class],
        version = 2
)
/**
 * Changing any entity requires raising the version past 2, with a migration or destructive
 * fallback, because Room checks the stored schema hash when it opens the database.
 */
@TypeConverters(SubjectItemConverters::class, GoodsInfoConverters::class)
abstract class CommonDb : RoomDatabase() {

    abstract fun getBannerDao(): BannerDao

    abstract fun getFeaturedDao(): FeaturedDao

    abstract fun getClassificationDao(): ClassificationDao

    abstract fun getActiveDemandGoodsDao(): ActiveDemandGoodsDao

    abstract fun getGoodsInfoDao(): GoodsInfoDao
}
