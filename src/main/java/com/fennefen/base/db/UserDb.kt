/*
 * Declares the Room database for user data: goods info, cart goods, addresses, collected goods,
 * orders and coupons. GoodsInfo is also listed in CommonDb, but each database keeps its own table
 * in its own file. A GoodsInfoDao from one database therefore never reads the other's rows.
 */
package com.fennefen.base.db

import android.arch.persistence.room.Database
import android.arch.persistence.room.RoomDatabase
import android.arch.persistence.room.TypeConverters
import com.fennefen.base.db.dao.CartGoodsDao
import com.fennefen.base.db.dao.CollectGoodsInfoDao
import com.fennefen.base.db.dao.CouponDao
import com.fennefen.base.db.dao.GoodsInfoConverters
import com.fennefen.base.db.dao.GoodsInfoDao
import com.fennefen.base.db.dao.OrderDao
import com.fennefen.base.db.dao.OrderItemConverters
import com.fennefen.base.db.dao.AddressDao
import com.fennefen.base.db.dao.SubjectItemConverters
import com.fennefen.base.model.CartGoods
import com.fennefen.base.model.CollectGoodsInfo
import com.fennefen.base.model.Coupon
import com.fennefen.base.model.GoodsInfo
import com.fennefen.base.model.Order
import com.fennefen.core.service.Address

/**
 * 用户数据库，用于缓存数据，
 */
@Database(
        entities = [GoodsInfo::class, CartGoods::class, Address::class,CollectGoodsInfo :: class,
            Order :: class,Coupon :: class],
        version = 1
)
/**
 * OrderItemConverters is registered only here, so entities that need it must live in this
 * database. Version 1 must be raised, with a migration, whenever an entity changes.
 */
@TypeConverters(SubjectItemConverters::class, GoodsInfoConverters::class,OrderItemConverters::class)
abstract class UserDb : RoomDatabase() {

    abstract fun getGoodsInfoDao(): GoodsInfoDao

    abstract fun getCartGoodsDao(): CartGoodsDao

    abstract fun getReceiverAddressDao(): AddressDao

    abstract fun getCollectGoodsInfoDao(): CollectGoodsInfoDao

    abstract fun getOrderDao(): OrderDao

    abstract fun getCouponDao(): CouponDao


}
