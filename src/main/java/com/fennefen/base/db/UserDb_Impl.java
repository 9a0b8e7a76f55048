/*
 * Opens and describes a Room-backed SQLite database with six tables: GOODS_INFO,
 * TABLE_NAME_CART_GOODS, ADDRESS, COLLECT_GOODS_INFO, TABLE_ORDER and TABLE_NAME_COUPON.
 * createOpenHelper gives the platform helper a RoomOpenHelper delegate that creates, drops and
 * checks these tables and stores an identity hash, so an existing file with another schema is
 * detected when opened. createInvalidationTracker registers the same six tables, so observers hear
 * about writes to them. Each DAO getter builds one DAO bound to this database on first use and
 * caches it, and clearAllTables empties all six tables in a single transaction.
 */
package com.fennefen.base.db;

import android.arch.persistence.db.SupportSQLiteDatabase;
import android.arch.persistence.db.SupportSQLiteOpenHelper;
import android.arch.persistence.room.DatabaseConfiguration;
import android.arch.persistence.room.InvalidationTracker;
import android.arch.persistence.room.RoomOpenHelper;
import android.arch.persistence.room.util.TableInfo;

import com.fennefen.base.db.dao.AddressDao;
import com.fennefen.base.db.dao.CartGoodsDao;
import com.fennefen.base.db.dao.CollectGoodsInfoDao;
import com.fennefen.base.db.dao.CouponDao;
import com.fennefen.base.db.dao.GoodsInfoDao;
import com.fennefen.base.db.dao.GoodsInfoDao_Impl;
import com.fennefen.base.db.dao.OrderDao;
import com.fennefen.base.db.dao.CartGoodsDaoImpl;
import com.fennefen.base.db.dao.CollectGoodsDaoImpl;
import com.fennefen.base.db.dao.CouponDaoImpl;
import com.fennefen.base.db.dao.OrderDaoImpl;
import com.fennefen.base.db.dao.AddressDaoImpl;

import java.util.HashMap;
import java.util.HashSet;

/**
 * Each table name appears in five places in this class: createAllTables, dropAllTables,
 * validateMigration, the invalidation tracker and clearAllTables. A renamed or added table has to
 * change in all five, or the schema check, the observers or the clear will miss it.
 */
public class UserDb_Impl extends UserDb {
  /**
   * The cached DAOs below are null until their getter first runs. They are volatile so that a
   * thread reading one without the lock sees a fully built object once another thread has assigned
   * it.
   */
  private volatile GoodsInfoDao _goodsInfoDao;

  private volatile CartGoodsDao _cartGoodsDao;

  private volatile AddressDao _addressDao;

  private volatile CollectGoodsInfoDao _collectGoodsInfoDao;

  private volatile OrderDao _orderDao;

  private volatile CouponDao _couponDao;

  @Override
  protected SupportSQLiteOpenHelper createOpenHelper(DatabaseConfiguration configuration) {
    // The delegate's argument 1 is the schema version this code expects. The hash passed as the
    // second constructor argument must equal the one written in createAllTables, because
    // RoomOpenHelper compares it with the stored value when the file is opened.
    final RoomOpenHelper _openCallback = new RoomOpenHelper(configuration, new RoomOpenHelper.Delegate(1) {
      @Override
      public void createAllTables(SupportSQLiteDatabase _db) {
        // Every column is TEXT, so numeric-looking values such as PRICE are stored as strings. Any
        // SQL comparison or ORDER BY on them is textual, so "10" sorts before "9". GOODS_ID is the
        // only key, so a second row with the same GOODS_ID conflicts, and the inserting
        // statement's conflict clause decides the outcome.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `GOODS_INFO` (`PRODUCT` TEXT NOT NULL, `PACKAGE` TEXT NOT NULL, `GOODS_ID` TEXT NOT NULL, `NAME` TEXT NOT NULL, `PRICE` TEXT NOT NULL, `DESCRIPTION` TEXT NOT NULL, `SHARE_URL` TEXT NOT NULL, `CATEGORY` TEXT NOT NULL, `CREATE_DATE` TEXT NOT NULL, `BRAND_NAME` TEXT NOT NULL, `TYPE_NAME` TEXT NOT NULL, `SECOND_TYPE` TEXT NOT NULL, `SECOND_TYPE_ID` TEXT NOT NULL, `TYPE_ID` TEXT NOT NULL, `BUSINESS_TAG_ID` TEXT NOT NULL, `BUSINESS_TAG_NAME` TEXT NOT NULL, `USER_ID` TEXT NOT NULL, `USER_LOGIN_NAME` TEXT, `USER_NAME` TEXT, `USER_HEAD_PIC_URL` TEXT, `USER_PHONE` TEXT, `USER_UPDATE_COUNT` TEXT, `USER_FANS_TOTAL` TEXT, `USER_FOLLOWED_TOTAL` TEXT, `USER_SHARED_TOTAL` TEXT, `USER_SIGNATURE` TEXT, `USER_QQ` TEXT, `USER_WECHAT` TEXT, `USER_NOTICE_NUM` TEXT, `USER_SHARE_URL` TEXT, PRIMARY KEY(`GOODS_ID`))");
        // The key is CART_ID, not id, so the same id may appear in several rows with different
        // CART_ID values. The lowercase userid is required, while the USER_* block here allows
        // null, unlike in GOODS_INFO.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `TABLE_NAME_CART_GOODS` (`CART_ID` TEXT NOT NULL, `id` TEXT NOT NULL, `name` TEXT NOT NULL, `thumbnailUrl` TEXT NOT NULL, `width` TEXT NOT NULL, `height` TEXT NOT NULL, `description` TEXT NOT NULL, `count` TEXT NOT NULL, `price` TEXT NOT NULL, `userid` TEXT NOT NULL, `status` TEXT NOT NULL, `USER_ID` TEXT, `USER_LOGIN_NAME` TEXT, `USER_NAME` TEXT, `USER_HEAD_PIC_URL` TEXT, `USER_PHONE` TEXT, `USER_UPDATE_COUNT` TEXT, `USER_FANS_TOTAL` TEXT, `USER_FOLLOWED_TOTAL` TEXT, `USER_SHARED_TOTAL` TEXT, `USER_SIGNATURE` TEXT, `USER_QQ` TEXT, `USER_WECHAT` TEXT, `USER_NOTICE_NUM` TEXT, `USER_SHARE_URL` TEXT, PRIMARY KEY(`CART_ID`))");
        // Only ID is NOT NULL here. A row may therefore have a null ADDRESS, MARK, CONTACT or
        // PHONE, and readers must handle that.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `ADDRESS` (`ADDRESS` TEXT, `ID` TEXT NOT NULL, `MARK` TEXT, `CONTACT` TEXT, `PHONE` TEXT, PRIMARY KEY(`ID`))");
        // All twenty columns are NOT NULL, so an insert with any missing value fails rather than
        // storing null.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `COLLECT_GOODS_INFO` (`COLLECT_GOODS_ID` TEXT NOT NULL, `NAME` TEXT NOT NULL, `THUMBNAIL_URL` TEXT NOT NULL, `WIDTH` TEXT NOT NULL, `HEIGHT` TEXT NOT NULL, `DESCRIPTION` TEXT NOT NULL, `BRAND_NAME` TEXT NOT NULL, `S_HIGHLIGHT` TEXT NOT NULL, `T_HIGHLIGHT` TEXT NOT NULL, `CREATE_DATE` TEXT NOT NULL, `PRICE` TEXT NOT NULL, `USER_ID` TEXT NOT NULL, `USER_NAME` TEXT NOT NULL, `COMMENT_NUM` TEXT NOT NULL, `HEAD_PIC_URL` TEXT NOT NULL, `SUBJECT` TEXT NOT NULL, `SECONDTYPE_THUMBNAILURL` TEXT NOT NULL, `SECONDTYPE_TYPE_ID` TEXT NOT NULL, `SECONDTYPE_ID` TEXT NOT NULL, `SECONDTYPE_NAME` TEXT NOT NULL, PRIMARY KEY(`COLLECT_GOODS_ID`))");
        // Twelve required TEXT columns keyed by ORDER_ID. Totals and counts are strings here as
        // well, so any arithmetic on them happens outside SQL.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `TABLE_ORDER` (`ORDER_ID` TEXT NOT NULL, `ORDER_CREATEDATE` TEXT NOT NULL, `ORDER_ADDRESS` TEXT NOT NULL, `ORDER_CONTACT` TEXT NOT NULL, `ORDER_PHONE` TEXT NOT NULL, `ORDER_TOTAL_PRICE` TEXT NOT NULL, `ORDER_TOTAL_NUM` TEXT NOT NULL, `ORDER_ACTUAL_PRICE` TEXT NOT NULL, `ORDER_NOTES` TEXT NOT NULL, `ORDER_STATUS` TEXT NOT NULL, `ORDER_ORDER_ITEM` TEXT NOT NULL, `ORDER_TRADE_NO` TEXT NOT NULL, PRIMARY KEY(`ORDER_ID`))");
        // Apart from COUPON_ID, every coupon column may be null.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `TABLE_NAME_COUPON` (`COUPON_ID` TEXT NOT NULL, `COUPON_CODE` TEXT, `COUPON_EFFECTIVEDATE` TEXT, `COUPON_INEFFECTIVEDATE` TEXT, `COUPON_NAME` TEXT, `COUPON_PRICE` TEXT, `COUPON_URL` TEXT, `COUPON_TYPE` TEXT, `COUPON_LIMIT` TEXT, `COUPON_LIMITPRICE` TEXT, PRIMARY KEY(`COUPON_ID`))");
        // The master table holds the schema identity hash that the library checks on open. IF NOT
        // EXISTS lets this run on a file where it already exists.
        _db.execSQL("CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)");
        // INSERT OR REPLACE keyed on the fixed id keeps exactly one row, so recreating the tables
        // overwrites the hash instead of adding a second row.
        _db.execSQL("INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, \"3dc4efa8f4afbf9c20365bca4d0723c1\")");
      }

      @Override
      public void dropAllTables(SupportSQLiteDatabase _db) {
        _db.execSQL("DROP TABLE IF EXISTS `GOODS_INFO`");
        _db.execSQL("DROP TABLE IF EXISTS `TABLE_NAME_CART_GOODS`");
        _db.execSQL("DROP TABLE IF EXISTS `ADDRESS`");
        _db.execSQL("DROP TABLE IF EXISTS `COLLECT_GOODS_INFO`");
        _db.execSQL("DROP TABLE IF EXISTS `TABLE_ORDER`");
        _db.execSQL("DROP TABLE IF EXISTS `TABLE_NAME_COUPON`");
      }

      @Override
      protected void onCreate(SupportSQLiteDatabase _db) {
        if (mCallbacks != null) {
          for (int _i = 0, _size = mCallbacks.size(); _i < _size; _i++) {
            mCallbacks.get(_i).onCreate(_db);
          }
        }
      }

      @Override
      public void onOpen(SupportSQLiteDatabase _db) {
        mDatabase = _db;
        internalInitInvalidationTracker(_db);
        if (mCallbacks != null) {
          for (int _i = 0, _size = mCallbacks.size(); _i < _size; _i++) {
            mCallbacks.get(_i).onOpen(_db);
          }
        }
      }

      @Override
      protected void validateMigration(SupportSQLiteDatabase _db) {
        // The initial capacity of 30 equals the number of GOODS_INFO columns put below. Each
        // Column takes a name, a declared type, a not-null flag and the column's 1-based position
        // in the primary key, with 0 meaning not part of the key.
        final HashMap<String, TableInfo.Column> _columnsGoodsInfo = new HashMap<String, TableInfo.Column>(30);
        _columnsGoodsInfo.put("PRODUCT", new TableInfo.Column("PRODUCT", "TEXT", true, 0));
        _columnsGoodsInfo.put("PACKAGE", new TableInfo.Column("PACKAGE", "TEXT", true, 0));
        // The arguments true and 1 say GOODS_ID is NOT NULL and the first and only key column,
        // matching PRIMARY KEY(`GOODS_ID`) in createAllTables.
        _columnsGoodsInfo.put("GOODS_ID", new TableInfo.Column("GOODS_ID", "TEXT", true, 1));
        _columnsGoodsInfo.put("NAME", new TableInfo.Column("NAME", "TEXT", true, 0));
        _columnsGoodsInfo.put("PRICE", new TableInfo.Column("PRICE", "TEXT", true, 0));
        _columnsGoodsInfo.put("DESCRIPTION", new TableInfo.Column("DESCRIPTION", "TEXT", true, 0));
        _columnsGoodsInfo.put("SHARE_URL", new TableInfo.Column("SHARE_URL", "TEXT", true, 0));
        _columnsGoodsInfo.put("CATEGORY", new TableInfo.Column("CATEGORY", "TEXT", true, 0));
        _columnsGoodsInfo.put("CREATE_DATE", new TableInfo.Column("CREATE_DATE", "TEXT", true, 0));
        _columnsGoodsInfo.put("BRAND_NAME", new TableInfo.Column("BRAND_NAME", "TEXT", true, 0));
        _columnsGoodsInfo.put("TYPE_NAME", new TableInfo.Column("TYPE_NAME", "TEXT", true, 0));
        _columnsGoodsInfo.put("SECOND_TYPE", new TableInfo.Column("SECOND_TYPE", "TEXT", true, 0));
        _columnsGoodsInfo.put("SECOND_TYPE_ID", new TableInfo.Column("SECOND_TYPE_ID", "TEXT", true, 0));
        _columnsGoodsInfo.put("TYPE_ID", new TableInfo.Column("TYPE_ID", "TEXT", true, 0));
        _columnsGoodsInfo.put("BUSINESS_TAG_ID", new TableInfo.Column("BUSINESS_TAG_ID", "TEXT", true, 0));
        _columnsGoodsInfo.put("BUSINESS_TAG_NAME", new TableInfo.Column("BUSINESS_TAG_NAME", "TEXT", true, 0));
        // USER_ID is true and the USER_* columns after it are false, mirroring the NOT NULL flags
        // in the CREATE statement. Changing one side without the other makes every existing
        // install fail this check.
        _columnsGoodsInfo.put("USER_ID", new TableInfo.Column("USER_ID", "TEXT", true, 0));
        _columnsGoodsInfo.put("USER_LOGIN_NAME", new TableInfo.Column("USER_LOGIN_NAME", "TEXT", false, 0));
        _columnsGoodsInfo.put("USER_NAME", new TableInfo.Column("USER_NAME", "TEXT", false, 0));
        _columnsGoodsInfo.put("USER_HEAD_PIC_URL", new TableInfo.Column("USER_HEAD_PIC_URL", "TEXT", false, 0));
        _columnsGoodsInfo.put("USER_PHONE", new TableInfo.Column("USER_PHONE", "TEXT", false, 0));
        _columnsGoodsInfo.put("USER_UPDATE_COUNT", new TableInfo.Column("USER_UPDATE_COUNT", "TEXT", false, 0));
        _columnsGoodsInfo.put("USER_FANS_TOTAL", new TableInfo.Column("USER_FANS_TOTAL", "TEXT", false, 0));
        _columnsGoodsInfo.put("USER_FOLLOWED_TOTAL", new TableInfo.Column("USER_FOLLOWED_TOTAL", "TEXT", false, 0));
        _columnsGoodsInfo.put("USER_SHARED_TOTAL", new TableInfo.Column("USER_SHARED_TOTAL", "TEXT", false, 0));
        _columnsGoodsInfo.put("USER_SIGNATURE", new TableInfo.Column("USER_SIGNATURE", "TEXT", false, 0));
        _columnsGoodsInfo.put("USER_QQ", new TableInfo.Column("USER_QQ", "TEXT", false, 0));
        _columnsGoodsInfo.put("USER_WECHAT", new TableInfo.Column("USER_WECHAT", "TEXT", false, 0));
        _columnsGoodsInfo.put("USER_NOTICE_NUM", new TableInfo.Column("USER_NOTICE_NUM", "TEXT", false, 0));
        _columnsGoodsInfo.put("USER_SHARE_URL", new TableInfo.Column("USER_SHARE_URL", "TEXT", false, 0));
        // The empty foreign-key and index sets say this table is declared with neither. The same
        // holds for every table checked below.
        final HashSet<TableInfo.ForeignKey> _foreignKeysGoodsInfo = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesGoodsInfo = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoGoodsInfo = new TableInfo("GOODS_INFO", _columnsGoodsInfo, _foreignKeysGoodsInfo, _indicesGoodsInfo);
        // Reads the table's actual columns from the open file, so the comparison reflects what
        // migrations produced, not what the code declares.
        final TableInfo _existingGoodsInfo = TableInfo.read(_db, "GOODS_INFO");
        // Any difference in a column's name, type, nullability or key position fails the check.
        // The message prints both shapes, so the differing column can be found by comparing them.
        if (! _infoGoodsInfo.equals(_existingGoodsInfo)) {
          throw new IllegalStateException("Migration didn't properly handle GOODS_INFO(com.fennefen.base.model.GoodsInfo).\n"
                  + " Expected:\n" + _infoGoodsInfo + "\n"
                  + " Found:\n" + _existingGoodsInfo);
        }
        // Cart rows have 25 columns. Unlike GOODS_INFO, USER_ID is nullable here (false below), so
        // the two tables' user blocks cannot be copied between each other unchanged.
        final HashMap<String, TableInfo.Column> _columnsCartGoods = new HashMap<String, TableInfo.Column>(25);
        _columnsCartGoods.put("CART_ID", new TableInfo.Column("CART_ID", "TEXT", true, 1));
        // Lowercase names such as id and thumbnailUrl must match the CREATE statement exactly as
        // spelled here.
        _columnsCartGoods.put("id", new TableInfo.Column("id", "TEXT", true, 0));
        _columnsCartGoods.put("name", new TableInfo.Column("name", "TEXT", true, 0));
        _columnsCartGoods.put("thumbnailUrl", new TableInfo.Column("thumbnailUrl", "TEXT", true, 0));
        _columnsCartGoods.put("width", new TableInfo.Column("width", "TEXT", true, 0));
        _columnsCartGoods.put("height", new TableInfo.Column("height", "TEXT", true, 0));
        _columnsCartGoods.put("description", new TableInfo.Column("description", "TEXT", true, 0));
        _columnsCartGoods.put("count", new TableInfo.Column("count", "TEXT", true, 0));
        _columnsCartGoods.put("price", new TableInfo.Column("price", "TEXT", true, 0));
        _columnsCartGoods.put("userid", new TableInfo.Column("userid", "TEXT", true, 0));
        _columnsCartGoods.put("status", new TableInfo.Column("status", "TEXT", true, 0));
        _columnsCartGoods.put("USER_ID", new TableInfo.Column("USER_ID", "TEXT", false, 0));
        _columnsCartGoods.put("USER_LOGIN_NAME", new TableInfo.Column("USER_LOGIN_NAME", "TEXT", false, 0));
        _columnsCartGoods.put("USER_NAME", new TableInfo.Column("USER_NAME", "TEXT", false, 0));
        _columnsCartGoods.put("USER_HEAD_PIC_URL", new TableInfo.Column("USER_HEAD_PIC_URL", "TEXT", false, 0));
        _columnsCartGoods.put("USER_PHONE", new TableInfo.Column("USER_PHONE", "TEXT", false, 0));
        _columnsCartGoods.put("USER_UPDATE_COUNT", new TableInfo.Column("USER_UPDATE_COUNT", "TEXT", false, 0));
        _columnsCartGoods.put("USER_FANS_TOTAL", new TableInfo.Column("USER_FANS_TOTAL", "TEXT", false, 0));
        _columnsCartGoods.put("USER_FOLLOWED_TOTAL", new TableInfo.Column("USER_FOLLOWED_TOTAL", "TEXT", false, 0));
        _columnsCartGoods.put("USER_SHARED_TOTAL", new TableInfo.Column("USER_SHARED_TOTAL", "TEXT", false, 0));
        _columnsCartGoods.put("USER_SIGNATURE", new TableInfo.Column("USER_SIGNATURE", "TEXT", false, 0));
        _columnsCartGoods.put("USER_QQ", new TableInfo.Column("USER_QQ", "TEXT", false, 0));
        _columnsCartGoods.put("USER_WECHAT", new TableInfo.Column("USER_WECHAT", "TEXT", false, 0));
        _columnsCartGoods.put("USER_NOTICE_NUM", new TableInfo.Column("USER_NOTICE_NUM", "TEXT", false, 0));
        _columnsCartGoods.put("USER_SHARE_URL", new TableInfo.Column("USER_SHARE_URL", "TEXT", false, 0));
        final HashSet<TableInfo.ForeignKey> _foreignKeysCartGoods = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesCartGoods = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoCartGoods = new TableInfo("TABLE_NAME_CART_GOODS", _columnsCartGoods, _foreignKeysCartGoods, _indicesCartGoods);
        final TableInfo _existingCartGoods = TableInfo.read(_db, "TABLE_NAME_CART_GOODS");
        if (! _infoCartGoods.equals(_existingCartGoods)) {
          throw new IllegalStateException("Migration didn't properly handle TABLE_NAME_CART_GOODS(com.fennefen.base.model.CartGoods).\n"
                  + " Expected:\n" + _infoCartGoods + "\n"
                  + " Found:\n" + _existingCartGoods);
        }
        // Five address columns with ID as the only key and the only required column, as in the
        // CREATE statement.
        final HashMap<String, TableInfo.Column> _columnsAddress = new HashMap<String, TableInfo.Column>(5);
        _columnsAddress.put("ADDRESS", new TableInfo.Column("ADDRESS", "TEXT", false, 0));
        _columnsAddress.put("ID", new TableInfo.Column("ID", "TEXT", true, 1));
        _columnsAddress.put("MARK", new TableInfo.Column("MARK", "TEXT", false, 0));
        _columnsAddress.put("CONTACT", new TableInfo.Column("CONTACT", "TEXT", false, 0));
        _columnsAddress.put("PHONE", new TableInfo.Column("PHONE", "TEXT", false, 0));
        final HashSet<TableInfo.ForeignKey> _foreignKeysAddress = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesAddress = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoAddress = new TableInfo("ADDRESS", _columnsAddress, _foreignKeysAddress, _indicesAddress);
        final TableInfo _existingAddress = TableInfo.read(_db, "ADDRESS");
        if (! _infoAddress.equals(_existingAddress)) {
          throw new IllegalStateException("Migration didn't properly handle ADDRESS(com.fennefen.core.service.Address).\n"
                  + " Expected:\n" + _infoAddress + "\n"
                  + " Found:\n" + _existingAddress);
        }
        // Twenty columns, all with the not-null flag true. COLLECT_GOODS_ID is the sole key.
        final HashMap<String, TableInfo.Column> _columnsCollectGoodsInfo = new HashMap<String, TableInfo.Column>(20);
        _columnsCollectGoodsInfo.put("COLLECT_GOODS_ID", new TableInfo.Column("COLLECT_GOODS_ID", "TEXT", true, 1));
        _columnsCollectGoodsInfo.put("NAME", new TableInfo.Column("NAME", "TEXT", true, 0));
        _columnsCollectGoodsInfo.put("THUMBNAIL_URL", new TableInfo.Column("THUMBNAIL_URL", "TEXT", true, 0));
        _columnsCollectGoodsInfo.put("WIDTH", new TableInfo.Column("WIDTH", "TEXT", true, 0));
        _columnsCollectGoodsInfo.put("HEIGHT", new TableInfo.Column("HEIGHT", "TEXT", true, 0));
        _columnsCollectGoodsInfo.put("DESCRIPTION", new TableInfo.Column("DESCRIPTION", "TEXT", true, 0));
        _columnsCollectGoodsInfo.put("BRAND_NAME", new TableInfo.Column("BRAND_NAME", "TEXT", true, 0));
        _columnsCollectGoodsInfo.put("S_HIGHLIGHT", new TableInfo.Column("S_HIGHLIGHT", "TEXT", true, 0));
        _columnsCollectGoodsInfo.put("T_HIGHLIGHT", new TableInfo.Column("T_HIGHLIGHT", "TEXT", true, 0));
        _columnsCollectGoodsInfo.put("CREATE_DATE", new TableInfo.Column("CREATE_DATE", "TEXT", true, 0));
        _columnsCollectGoodsInfo.put("PRICE", new TableInfo.Column("PRICE", "TEXT", true, 0));
        _columnsCollectGoodsInfo.put("USER_ID", new TableInfo.Column("USER_ID", "TEXT", true, 0));
        _columnsCollectGoodsInfo.put("USER_NAME", new TableInfo.Column("USER_NAME", "TEXT", true, 0));
        _columnsCollectGoodsInfo.put("COMMENT_NUM", new TableInfo.Column("COMMENT_NUM", "TEXT", true, 0));
        _columnsCollectGoodsInfo.put("HEAD_PIC_URL", new TableInfo.Column("HEAD_PIC_URL", "TEXT", true, 0));
        _columnsCollectGoodsInfo.put("SUBJECT", new TableInfo.Column("SUBJECT", "TEXT", true, 0));
        _columnsCollectGoodsInfo.put("SECONDTYPE_THUMBNAILURL", new TableInfo.Column("SECONDTYPE_THUMBNAILURL", "TEXT", true, 0));
        _columnsCollectGoodsInfo.put("SECONDTYPE_TYPE_ID", new TableInfo.Column("SECONDTYPE_TYPE_ID", "TEXT", true, 0));
        _columnsCollectGoodsInfo.put("SECONDTYPE_ID", new TableInfo.Column("SECONDTYPE_ID", "TEXT", true, 0));
        _columnsCollectGoodsInfo.put("SECONDTYPE_NAME", new TableInfo.Column("SECONDTYPE_NAME", "TEXT", true, 0));
        final HashSet<TableInfo.ForeignKey> _foreignKeysCollectGoodsInfo = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesCollectGoodsInfo = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoCollectGoodsInfo = new TableInfo("COLLECT_GOODS_INFO", _columnsCollectGoodsInfo, _foreignKeysCollectGoodsInfo, _indicesCollectGoodsInfo);
        final TableInfo _existingCollectGoodsInfo = TableInfo.read(_db, "COLLECT_GOODS_INFO");
        if (! _infoCollectGoodsInfo.equals(_existingCollectGoodsInfo)) {
          throw new IllegalStateException("Migration didn't properly handle COLLECT_GOODS_INFO(com.fennefen.base.model.CollectGoodsInfo).\n"
                  + " Expected:\n" + _infoCollectGoodsInfo + "\n"
                  + " Found:\n" + _existingCollectGoodsInfo);
        }
        // Order rows have twelve required columns keyed by ORDER_ID. The expected table name is
        // TABLE_ORDER, not ORDER.
        final HashMap<String, TableInfo.Column> _columnsOrder = new HashMap<String, TableInfo.Column>(12);
        _columnsOrder.put("ORDER_ID", new TableInfo.Column("ORDER_ID", "TEXT", true, 1));
        _columnsOrder.put("ORDER_CREATEDATE", new TableInfo.Column("ORDER_CREATEDATE", "TEXT", true, 0));
        _columnsOrder.put("ORDER_ADDRESS", new TableInfo.Column("ORDER_ADDRESS", "TEXT", true, 0));
        _columnsOrder.put("ORDER_CONTACT", new TableInfo.Column("ORDER_CONTACT", "TEXT", true, 0));
        _columnsOrder.put("ORDER_PHONE", new TableInfo.Column("ORDER_PHONE", "TEXT", true, 0));
        _columnsOrder.put("ORDER_TOTAL_PRICE", new TableInfo.Column("ORDER_TOTAL_PRICE", "TEXT", true, 0));
        _columnsOrder.put("ORDER_TOTAL_NUM", new TableInfo.Column("ORDER_TOTAL_NUM", "TEXT", true, 0));
        _columnsOrder.put("ORDER_ACTUAL_PRICE", new TableInfo.Column("ORDER_ACTUAL_PRICE", "TEXT", true, 0));
        _columnsOrder.put("ORDER_NOTES", new TableInfo.Column("ORDER_NOTES", "TEXT", true, 0));
        _columnsOrder.put("ORDER_STATUS", new TableInfo.Column("ORDER_STATUS", "TEXT", true, 0));
        _columnsOrder.put("ORDER_ORDER_ITEM", new TableInfo.Column("ORDER_ORDER_ITEM", "TEXT", true, 0));
        _columnsOrder.put("ORDER_TRADE_NO", new TableInfo.Column("ORDER_TRADE_NO", "TEXT", true, 0));
        final HashSet<TableInfo.ForeignKey> _foreignKeysOrder = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesOrder = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoOrder = new TableInfo("TABLE_ORDER", _columnsOrder, _foreignKeysOrder, _indicesOrder);
        final TableInfo _existingOrder = TableInfo.read(_db, "TABLE_ORDER");
        if (! _infoOrder.equals(_existingOrder)) {
          throw new IllegalStateException("Migration didn't properly handle TABLE_ORDER(com.fennefen.base.model.Order).\n"
                  + " Expected:\n" + _infoOrder + "\n"
                  + " Found:\n" + _existingOrder);
        }
        // Ten coupon columns. Only COUPON_ID is required, and it is the key.
        final HashMap<String, TableInfo.Column> _columnsCoupon = new HashMap<String, TableInfo.Column>(10);
        _columnsCoupon.put("COUPON_ID", new TableInfo.Column("COUPON_ID", "TEXT", true, 1));
        _columnsCoupon.put("COUPON_CODE", new TableInfo.Column("COUPON_CODE", "TEXT", false, 0));
        _columnsCoupon.put("COUPON_EFFECTIVEDATE", new TableInfo.Column("COUPON_EFFECTIVEDATE", "TEXT", false, 0));
        _columnsCoupon.put("COUPON_INEFFECTIVEDATE", new TableInfo.Column("COUPON_INEFFECTIVEDATE", "TEXT", false, 0));
        _columnsCoupon.put("COUPON_NAME", new TableInfo.Column("COUPON_NAME", "TEXT", false, 0));
        _columnsCoupon.put("COUPON_PRICE", new TableInfo.Column("COUPON_PRICE", "TEXT", false, 0));
        _columnsCoupon.put("COUPON_URL", new TableInfo.Column("COUPON_URL", "TEXT", false, 0));
        _columnsCoupon.put("COUPON_TYPE", new TableInfo.Column("COUPON_TYPE", "TEXT", false, 0));
        _columnsCoupon.put("COUPON_LIMIT", new TableInfo.Column("COUPON_LIMIT", "TEXT", false, 0));
        _columnsCoupon.put("COUPON_LIMITPRICE", new TableInfo.Column("COUPON_LIMITPRICE", "TEXT", false, 0));
        final HashSet<TableInfo.ForeignKey> _foreignKeysCoupon = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesCoupon = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoCoupon = new TableInfo("TABLE_NAME_COUPON", _columnsCoupon, _foreignKeysCoupon, _indicesCoupon);
        final TableInfo _existingCoupon = TableInfo.read(_db, "TABLE_NAME_COUPON");
        if (! _infoCoupon.equals(_existingCoupon)) {
          throw new IllegalStateException("Migration didn't properly handle TABLE_NAME_COUPON(com.fennefen.base.model.Coupon).\n"
                  + " Expected:\n" + _infoCoupon + "\n"
                  + " Found:\n" + _existingCoupon);
        }
      }
    }, "3dc4efa8f4afbf9c20365bca4d0723c1");
    // Builds the platform configuration from the library configuration's context and file name,
    // with the RoomOpenHelper above as the callback that receives create, upgrade and open events.
    final SupportSQLiteOpenHelper.Configuration _sqliteConfig = SupportSQLiteOpenHelper.Configuration.builder(configuration.context)
        .name(configuration.name)
        .callback(_openCallback)
        .build();
    // The factory named in the configuration creates the helper, so the same schema logic runs
    // whichever SQLite implementation that factory supplies.
    return configuration.sqliteOpenHelperFactory.create(_sqliteConfig);
  }

  @Override
  protected InvalidationTracker createInvalidationTracker() {
    // Observers are told about changes only in the tables listed here, so a table left out would
    // never trigger a refresh.
    return new InvalidationTracker(this, "GOODS_INFO","TABLE_NAME_CART_GOODS","ADDRESS","COLLECT_GOODS_INFO","TABLE_ORDER","TABLE_NAME_COUPON");
  }

  @Override
  public GoodsInfoDao getGoodsInfoDao() {
    if (_goodsInfoDao != null) {
      return _goodsInfoDao;
    } else {
      synchronized(this) {
        // The check is repeated inside the lock because a second thread may have created the DAO
        // between the unlocked read and acquiring the lock. Without it, two DAO instances could
        // exist.
        if(_goodsInfoDao == null) {
          _goodsInfoDao = new GoodsInfoDao_Impl(this);
        }
        return _goodsInfoDao;
      }
    }
  }

  @Override
  public CartGoodsDao getCartGoodsDao() {
    if (_cartGoodsDao != null) {
      return _cartGoodsDao;
    } else {
      synchronized(this) {
        if(_cartGoodsDao == null) {
          _cartGoodsDao = new CartGoodsDaoImpl(this);
        }
        return _cartGoodsDao;
      }
    }
  }

  @Override
  public AddressDao getReceiverAddressDao() {
    if (_addressDao != null) {
      return _addressDao;
    } else {
      synchronized(this) {
        if(_addressDao == null) {
          _addressDao = new AddressDaoImpl(this);
        }
        return _addressDao;
      }
    }
  }

  @Override
  public CollectGoodsInfoDao getCollectGoodsInfoDao() {
    if (_collectGoodsInfoDao != null) {
      return _collectGoodsInfoDao;
    } else {
      synchronized(this) {
        if(_collectGoodsInfoDao == null) {
          _collectGoodsInfoDao = new CollectGoodsDaoImpl(this);
        }
        return _collectGoodsInfoDao;
      }
    }
  }

  @Override
  public OrderDao getOrderDao() {
    if (_orderDao != null) {
      return _orderDao;
    } else {
      synchronized(this) {
        if(_orderDao == null) {
          _orderDao = new OrderDaoImpl(this);
        }
        return _orderDao;
      }
    }
  }

  @Override
  public CouponDao getCouponDao() {
    if (_couponDao != null) {
      return _couponDao;
    } else {
      synchronized(this) {
        if(_couponDao == null) {
          _couponDao = new CouponDaoImpl(this);
        }
        return _couponDao;
      }
    }
  }

  @Override
  public void clearAllTables() {
    // Empties every table of this database in one transaction.
    super.assertNotMainThread();
    // The main-thread assertion runs before the writable database is opened, so no connection is
    // touched when it throws.
    final SupportSQLiteDatabase _db = super.getOpenHelper().getWritableDatabase();
    try {
      // DELETE removes rows but keeps each table's schema. room_master_table is not listed, so the
      // stored hash survives and the next open still validates.
      super.beginTransaction();
      _db.execSQL("DELETE FROM `GOODS_INFO`");
      _db.execSQL("DELETE FROM `TABLE_NAME_CART_GOODS`");
      _db.execSQL("DELETE FROM `ADDRESS`");
      _db.execSQL("DELETE FROM `COLLECT_GOODS_INFO`");
      _db.execSQL("DELETE FROM `TABLE_ORDER`");
      _db.execSQL("DELETE FROM `TABLE_NAME_COUPON`");
      // Only when all six deletes succeed is the transaction marked successful. If one throws,
      // endTransaction rolls back, and every table keeps its rows.
      super.setTransactionSuccessful();
    } finally {
      // endTransaction runs in finally, so the transaction begun above is always closed, whether
      // it commits or rolls back.
      super.endTransaction();
    }
  }
}
