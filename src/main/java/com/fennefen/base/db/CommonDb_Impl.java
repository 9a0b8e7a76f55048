/*
 * Implements the concrete SQLite-backed database for five entity tables (BANNER, FEATURED,
 * CLASSIFICATION, ACTIVE_DEMAND_GOODS, GOODS_INFO) on top of Room's RoomDatabase machinery.
 * createOpenHelper wires a RoomOpenHelper delegate that creates, drops and checks the schema, and
 * it also hooks database opening into the invalidation tracker and any registered callbacks. Each
 * DAO getter lazily builds one implementation bound to this instance, and clearAllTables wipes
 * every row inside a single transaction. A table added or changed here must be kept in step across
 * createAllTables, dropAllTables, validateMigration, createInvalidationTracker and clearAllTables,
 * because each lists the tables by name.
 */
package com.fennefen.base.db;

import android.arch.persistence.db.SupportSQLiteDatabase;
import android.arch.persistence.db.SupportSQLiteOpenHelper;
import android.arch.persistence.room.DatabaseConfiguration;
import android.arch.persistence.room.InvalidationTracker;
import android.arch.persistence.room.RoomOpenHelper;
import android.arch.persistence.room.util.TableInfo;

import com.fennefen.base.db.dao.ActiveDemandGoodsDao;
import com.fennefen.base.db.dao.ActiveDemandGoodsDaoImpl;
import com.fennefen.base.db.dao.BannerDao;
import com.fennefen.base.db.dao.BannerDaoImpl;
import com.fennefen.base.db.dao.ClassificationDao;
import com.fennefen.base.db.dao.ClassificationDaoImpl;
import com.fennefen.base.db.dao.FeaturedDao;
import com.fennefen.base.db.dao.FeaturedDaoImpl;
import com.fennefen.base.db.dao.GoodsInfoDao;
import com.fennefen.base.db.dao.GoodsInfoDao_Impl;

import java.util.HashMap;
import java.util.HashSet;

/**
 * The unchecked warnings come from the raw callback list inherited from the base class, which is
 * read in onCreate and onOpen.
 */
@SuppressWarnings("unchecked")
public class CommonDb_Impl extends CommonDb {
  /**
   * Each DAO field is volatile so that the unlocked first read in its getter sees a fully
   * constructed instance published by another thread; without volatile, double-checked locking
   * could hand out a partially built object.
   */
  private volatile BannerDao _bannerDao;

  private volatile FeaturedDao _featuredDao;

  private volatile ClassificationDao _classificationDao;

  private volatile ActiveDemandGoodsDao _activeDemandGoodsDao;

  private volatile GoodsInfoDao _goodsInfoDao;

  /**
   * Builds the open helper the base class uses for every connection, passing schema version 2 and
   * the expected identity hash to RoomOpenHelper. RoomOpenHelper then calls back into the delegate
   * below on create, upgrade and open.
   */
  @Override
  protected SupportSQLiteOpenHelper createOpenHelper(
      DatabaseConfiguration configuration) {
    // The delegate's version number and the hash string passed after it must match what
    // createAllTables writes, or opening an existing file fails the identity check.
    final RoomOpenHelper _openCallback = new RoomOpenHelper(configuration, new RoomOpenHelper.Delegate(2) {
      @Override
      public void createAllTables(SupportSQLiteDatabase _db) {
        _db.execSQL("CREATE TABLE IF NOT EXISTS `BANNER` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `product_id` TEXT NOT NULL, `width` TEXT NOT NULL, `advertisement_pic` TEXT NOT NULL, `user_id` TEXT NOT NULL, `url` TEXT NOT NULL, `height` TEXT NOT NULL)");
        // FEATURED repeats the four SECONDTYPE_* columns of CLASSIFICATION as plain columns,
        // without a foreign key, so the two tables are not linked by the schema.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `FEATURED` (`subjectitems` TEXT NOT NULL, `FEATURED_ID` TEXT NOT NULL, `name` TEXT NOT NULL, `thumbnailUrl` TEXT NOT NULL, `width` TEXT NOT NULL, `height` TEXT NOT NULL, `description` TEXT NOT NULL, `brandName` TEXT NOT NULL, `sHighlight` TEXT NOT NULL, `tHighlight` TEXT NOT NULL, `createDate` TEXT NOT NULL, `price` TEXT NOT NULL, `userId` TEXT NOT NULL, `username` TEXT NOT NULL, `commentNum` TEXT NOT NULL, `shareUrl` TEXT NOT NULL, `headPicUrl` TEXT NOT NULL, `subject` TEXT NOT NULL, `SECONDTYPE_THUMBNAILURL` TEXT NOT NULL, `SECONDTYPE_TYPE_ID` TEXT NOT NULL, `SECONDTYPE_ID` TEXT NOT NULL, `SECONDTYPE_NAME` TEXT NOT NULL, PRIMARY KEY(`FEATURED_ID`))");
        _db.execSQL("CREATE TABLE IF NOT EXISTS `CLASSIFICATION` (`SECONDTYPE_THUMBNAILURL` TEXT NOT NULL, `SECONDTYPE_TYPE_ID` TEXT NOT NULL, `SECONDTYPE_ID` TEXT NOT NULL, `SECONDTYPE_NAME` TEXT NOT NULL, PRIMARY KEY(`SECONDTYPE_ID`))");
        _db.execSQL("CREATE TABLE IF NOT EXISTS `ACTIVE_DEMAND_GOODS` (`PRODUCT_ID` TEXT NOT NULL, `PRICE` TEXT NOT NULL, `PIC` TEXT NOT NULL, PRIMARY KEY(`PRODUCT_ID`))");
        // Every GOODS_INFO column from USER_LOGIN_NAME onward is declared without NOT NULL, so
        // those fields may be stored as null while the earlier ones may not.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `GOODS_INFO` (`PRODUCT` TEXT NOT NULL, `PACKAGE` TEXT NOT NULL, `GOODS_ID` TEXT NOT NULL, `NAME` TEXT NOT NULL, `PRICE` TEXT NOT NULL, `DESCRIPTION` TEXT NOT NULL, `SHARE_URL` TEXT NOT NULL, `CATEGORY` TEXT NOT NULL, `CREATE_DATE` TEXT NOT NULL, `BRAND_NAME` TEXT NOT NULL, `TYPE_NAME` TEXT NOT NULL, `SECOND_TYPE` TEXT NOT NULL, `SECOND_TYPE_ID` TEXT NOT NULL, `TYPE_ID` TEXT NOT NULL, `BUSINESS_TAG_ID` TEXT NOT NULL, `BUSINESS_TAG_NAME` TEXT NOT NULL, `USER_ID` TEXT NOT NULL, `USER_LOGIN_NAME` TEXT, `USER_NAME` TEXT, `USER_HEAD_PIC_URL` TEXT, `USER_PHONE` TEXT, `USER_UPDATE_COUNT` TEXT, `USER_FANS_TOTAL` TEXT, `USER_FOLLOWED_TOTAL` TEXT, `USER_SHARED_TOTAL` TEXT, `USER_SIGNATURE` TEXT, `USER_QQ` TEXT, `USER_WECHAT` TEXT, `USER_NOTICE_NUM` TEXT, `USER_SHARE_URL` TEXT, PRIMARY KEY(`GOODS_ID`))");
        // Room's bookkeeping table stores the schema identity hash in a single fixed row that
        // RoomOpenHelper reads back on every open.
        _db.execSQL("CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)");
        // INSERT OR REPLACE keeps exactly one row even when createAllTables runs again after a
        // destructive reset.
        _db.execSQL("INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, \"be0ece53bf23bb05d5291d8cab35b114\")");
      }

      // Runs only when Room falls back to rebuilding the schema; all user data is lost.
      // room_master_table is left in place, and its row is overwritten by the following
      // createAllTables.
      @Override
      public void dropAllTables(SupportSQLiteDatabase _db) {
        _db.execSQL("DROP TABLE IF EXISTS `BANNER`");
        _db.execSQL("DROP TABLE IF EXISTS `FEATURED`");
        _db.execSQL("DROP TABLE IF EXISTS `CLASSIFICATION`");
        _db.execSQL("DROP TABLE IF EXISTS `ACTIVE_DEMAND_GOODS`");
        _db.execSQL("DROP TABLE IF EXISTS `GOODS_INFO`");
      }

      // Called after createAllTables on a brand-new file; mCallbacks is null when no callbacks
      // were registered with the builder, so the null check is required. Callbacks run in
      // registration order.
      @Override
      protected void onCreate(SupportSQLiteDatabase _db) {
        if (CommonDb_Impl.this.mCallbacks != null) {
          for (int _i = 0, _size = CommonDb_Impl.this.mCallbacks.size(); _i < _size; _i++) {
            CommonDb_Impl.this.mCallbacks.get(_i).onCreate(_db);
          }
        }
      }

      // Runs on every open, after any create or migration has finished.
      @Override
      public void onOpen(SupportSQLiteDatabase _db) {
        // mDatabase must be assigned before the tracker is initialised and before callbacks run,
        // because both may issue queries through this instance.
        CommonDb_Impl.this.mDatabase = _db;
        // Sets up the tracking triggers for the tables named in createInvalidationTracker on this
        // connection.
        CommonDb_Impl.this.internalInitInvalidationTracker(_db);
        if (CommonDb_Impl.this.mCallbacks != null) {
          for (int _i = 0, _size = CommonDb_Impl.this.mCallbacks.size(); _i < _size; _i++) {
            CommonDb_Impl.this.mCallbacks.get(_i).onOpen(_db);
          }
        }
      }

      // Run after migrations have been applied: for each table it builds the expected TableInfo
      // and compares it with what TableInfo.read finds in the file, throwing on the first mismatch
      // so a bad migration cannot open with a drifted schema. Tables are checked in the same order
      // they are created.
      @Override
      protected void validateMigration(SupportSQLiteDatabase _db) {
        final HashMap<String, TableInfo.Column> _columnsBanner = new HashMap<String, TableInfo.Column>(7);
        // Column arguments are name, declared type, not-null flag and position in the primary key;
        // id has position 1 as the sole key column, and 0 marks a column outside the key.
        _columnsBanner.put("id", new TableInfo.Column("id", "INTEGER", true, 1));
        _columnsBanner.put("product_id", new TableInfo.Column("product_id", "TEXT", true, 0));
        _columnsBanner.put("width", new TableInfo.Column("width", "TEXT", true, 0));
        _columnsBanner.put("advertisement_pic", new TableInfo.Column("advertisement_pic", "TEXT", true, 0));
        _columnsBanner.put("user_id", new TableInfo.Column("user_id", "TEXT", true, 0));
        _columnsBanner.put("url", new TableInfo.Column("url", "TEXT", true, 0));
        _columnsBanner.put("height", new TableInfo.Column("height", "TEXT", true, 0));
        // Empty foreign-key and index sets mean the expected schema has none; a migration that
        // adds an index to BANNER would therefore fail this check.
        final HashSet<TableInfo.ForeignKey> _foreignKeysBanner = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesBanner = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoBanner = new TableInfo("BANNER", _columnsBanner, _foreignKeysBanner, _indicesBanner);
        final TableInfo _existingBanner = TableInfo.read(_db, "BANNER");
        // TableInfo equality compares the table name, columns, foreign keys and indices; for
        // example, a migration that leaves `url` nullable produces a Column with notNull false,
        // equals returns false, and the message shows both descriptions.
        if (! _infoBanner.equals(_existingBanner)) {
          throw new IllegalStateException("Migration didn't properly handle BANNER(com.fennefen.base.model.Banner).\n"
                  + " Expected:\n" + _infoBanner + "\n"
                  + " Found:\n" + _existingBanner);
        }
        // The map capacity matches the 22 columns of the FEATURED CREATE statement; FEATURED_ID is
        // the only column with primary key position 1.
        final HashMap<String, TableInfo.Column> _columnsFeatured = new HashMap<String, TableInfo.Column>(22);
        _columnsFeatured.put("subjectitems", new TableInfo.Column("subjectitems", "TEXT", true, 0));
        _columnsFeatured.put("FEATURED_ID", new TableInfo.Column("FEATURED_ID", "TEXT", true, 1));
        _columnsFeatured.put("name", new TableInfo.Column("name", "TEXT", true, 0));
        _columnsFeatured.put("thumbnailUrl", new TableInfo.Column("thumbnailUrl", "TEXT", true, 0));
        _columnsFeatured.put("width", new TableInfo.Column("width", "TEXT", true, 0));
        _columnsFeatured.put("height", new TableInfo.Column("height", "TEXT", true, 0));
        _columnsFeatured.put("description", new TableInfo.Column("description", "TEXT", true, 0));
        _columnsFeatured.put("brandName", new TableInfo.Column("brandName", "TEXT", true, 0));
        _columnsFeatured.put("sHighlight", new TableInfo.Column("sHighlight", "TEXT", true, 0));
        _columnsFeatured.put("tHighlight", new TableInfo.Column("tHighlight", "TEXT", true, 0));
        _columnsFeatured.put("createDate", new TableInfo.Column("createDate", "TEXT", true, 0));
        _columnsFeatured.put("price", new TableInfo.Column("price", "TEXT", true, 0));
        _columnsFeatured.put("userId", new TableInfo.Column("userId", "TEXT", true, 0));
        _columnsFeatured.put("username", new TableInfo.Column("username", "TEXT", true, 0));
        _columnsFeatured.put("commentNum", new TableInfo.Column("commentNum", "TEXT", true, 0));
        _columnsFeatured.put("shareUrl", new TableInfo.Column("shareUrl", "TEXT", true, 0));
        _columnsFeatured.put("headPicUrl", new TableInfo.Column("headPicUrl", "TEXT", true, 0));
        _columnsFeatured.put("subject", new TableInfo.Column("subject", "TEXT", true, 0));
        _columnsFeatured.put("SECONDTYPE_THUMBNAILURL", new TableInfo.Column("SECONDTYPE_THUMBNAILURL", "TEXT", true, 0));
        _columnsFeatured.put("SECONDTYPE_TYPE_ID", new TableInfo.Column("SECONDTYPE_TYPE_ID", "TEXT", true, 0));
        _columnsFeatured.put("SECONDTYPE_ID", new TableInfo.Column("SECONDTYPE_ID", "TEXT", true, 0));
        _columnsFeatured.put("SECONDTYPE_NAME", new TableInfo.Column("SECONDTYPE_NAME", "TEXT", true, 0));
        final HashSet<TableInfo.ForeignKey> _foreignKeysFeatured = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesFeatured = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoFeatured = new TableInfo("FEATURED", _columnsFeatured, _foreignKeysFeatured, _indicesFeatured);
        final TableInfo _existingFeatured = TableInfo.read(_db, "FEATURED");
        if (! _infoFeatured.equals(_existingFeatured)) {
          throw new IllegalStateException("Migration didn't properly handle FEATURED(com.fennefen.base.model.Featured).\n"
                  + " Expected:\n" + _infoFeatured + "\n"
                  + " Found:\n" + _existingFeatured);
        }
        // Primary key here is SECONDTYPE_ID, matching PRIMARY KEY(`SECONDTYPE_ID`) in
        // createAllTables.
        final HashMap<String, TableInfo.Column> _columnsClassification = new HashMap<String, TableInfo.Column>(4);
        _columnsClassification.put("SECONDTYPE_THUMBNAILURL", new TableInfo.Column("SECONDTYPE_THUMBNAILURL", "TEXT", true, 0));
        _columnsClassification.put("SECONDTYPE_TYPE_ID", new TableInfo.Column("SECONDTYPE_TYPE_ID", "TEXT", true, 0));
        _columnsClassification.put("SECONDTYPE_ID", new TableInfo.Column("SECONDTYPE_ID", "TEXT", true, 1));
        _columnsClassification.put("SECONDTYPE_NAME", new TableInfo.Column("SECONDTYPE_NAME", "TEXT", true, 0));
        final HashSet<TableInfo.ForeignKey> _foreignKeysClassification = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesClassification = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoClassification = new TableInfo("CLASSIFICATION", _columnsClassification, _foreignKeysClassification, _indicesClassification);
        final TableInfo _existingClassification = TableInfo.read(_db, "CLASSIFICATION");
        if (! _infoClassification.equals(_existingClassification)) {
          throw new IllegalStateException("Migration didn't properly handle CLASSIFICATION(com.fennefen.base.model.SecondType).\n"
                  + " Expected:\n" + _infoClassification + "\n"
                  + " Found:\n" + _existingClassification);
        }
        // Three columns, with PRODUCT_ID as the primary key and all of them NOT NULL.
        final HashMap<String, TableInfo.Column> _columnsActiveDemandGoods = new HashMap<String, TableInfo.Column>(3);
        _columnsActiveDemandGoods.put("PRODUCT_ID", new TableInfo.Column("PRODUCT_ID", "TEXT", true, 1));
        _columnsActiveDemandGoods.put("PRICE", new TableInfo.Column("PRICE", "TEXT", true, 0));
        _columnsActiveDemandGoods.put("PIC", new TableInfo.Column("PIC", "TEXT", true, 0));
        final HashSet<TableInfo.ForeignKey> _foreignKeysActiveDemandGoods = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesActiveDemandGoods = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoActiveDemandGoods = new TableInfo("ACTIVE_DEMAND_GOODS", _columnsActiveDemandGoods, _foreignKeysActiveDemandGoods, _indicesActiveDemandGoods);
        final TableInfo _existingActiveDemandGoods = TableInfo.read(_db, "ACTIVE_DEMAND_GOODS");
        if (! _infoActiveDemandGoods.equals(_existingActiveDemandGoods)) {
          throw new IllegalStateException("Migration didn't properly handle ACTIVE_DEMAND_GOODS(com.fennefen.base.model.ActiveDemandGoods).\n"
                  + " Expected:\n" + _infoActiveDemandGoods + "\n"
                  + " Found:\n" + _existingActiveDemandGoods);
        }
        // Thirty columns; the last thirteen use a not-null flag of false, mirroring the nullable
        // USER_* declarations in createAllTables.
        final HashMap<String, TableInfo.Column> _columnsGoodsInfo = new HashMap<String, TableInfo.Column>(30);
        _columnsGoodsInfo.put("PRODUCT", new TableInfo.Column("PRODUCT", "TEXT", true, 0));
        _columnsGoodsInfo.put("PACKAGE", new TableInfo.Column("PACKAGE", "TEXT", true, 0));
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
        _columnsGoodsInfo.put("USER_ID", new TableInfo.Column("USER_ID", "TEXT", true, 0));
        // Any mismatch in nullability here versus the CREATE statement would make validation fail
        // after a migration even though the data is intact.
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
        final HashSet<TableInfo.ForeignKey> _foreignKeysGoodsInfo = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesGoodsInfo = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoGoodsInfo = new TableInfo("GOODS_INFO", _columnsGoodsInfo, _foreignKeysGoodsInfo, _indicesGoodsInfo);
        final TableInfo _existingGoodsInfo = TableInfo.read(_db, "GOODS_INFO");
        if (! _infoGoodsInfo.equals(_existingGoodsInfo)) {
          throw new IllegalStateException("Migration didn't properly handle GOODS_INFO(com.fennefen.base.model.GoodsInfo).\n"
                  + " Expected:\n" + _infoGoodsInfo + "\n"
                  + " Found:\n" + _existingGoodsInfo);
        }
      }
    }, "be0ece53bf23bb05d5291d8cab35b114");
    // The database file name and context come from the builder's configuration, and the
    // RoomOpenHelper above becomes the SQLite callback that receives create, upgrade and open
    // events.
    final SupportSQLiteOpenHelper.Configuration _sqliteConfig = SupportSQLiteOpenHelper.Configuration.builder(configuration.context).name(configuration.name).callback(_openCallback).build();
    // The factory from the configuration decides which SupportSQLiteOpenHelper implementation is
    // returned; this class only supplies the callback and settings.
    final SupportSQLiteOpenHelper _helper = configuration.sqliteOpenHelperFactory.create(_sqliteConfig);
    return _helper;
  }

  /**
   * The tracker watches only the tables listed here; observers of any table left out would not be
   * notified of changes.
   */
  @Override
  protected InvalidationTracker createInvalidationTracker() {
    return new InvalidationTracker(this, "BANNER","FEATURED","CLASSIFICATION","ACTIVE_DEMAND_GOODS","GOODS_INFO");
  }

  /**
   * Returns the same BannerDaoImpl for the life of this database instance, creating it on first
   * use.
   */
  @Override
  public BannerDao getBannerDao() {
    // Fast path without locking once the DAO exists.
    if (_bannerDao != null) {
      return _bannerDao;
    } else {
      // Locking on this database instance serialises first-time creation, and the second null
      // check stops two racing threads from each building a DAO.
      synchronized(this) {
        if(_bannerDao == null) {
          _bannerDao = new BannerDaoImpl(this);
        }
        return _bannerDao;
      }
    }
  }

  /**
   * Same lazy single-instance pattern as getBannerDao, for FeaturedDaoImpl.
   */
  @Override
  public FeaturedDao getFeaturedDao() {
    if (_featuredDao != null) {
      return _featuredDao;
    } else {
      synchronized(this) {
        if(_featuredDao == null) {
          _featuredDao = new FeaturedDaoImpl(this);
        }
        return _featuredDao;
      }
    }
  }

  /**
   * Same lazy single-instance pattern, for ClassificationDaoImpl.
   */
  @Override
  public ClassificationDao getClassificationDao() {
    if (_classificationDao != null) {
      return _classificationDao;
    } else {
      synchronized(this) {
        if(_classificationDao == null) {
          _classificationDao = new ClassificationDaoImpl(this);
        }
        return _classificationDao;
      }
    }
  }

  /**
   * Same lazy single-instance pattern, for ActiveDemandGoodsDaoImpl.
   */
  @Override
  public ActiveDemandGoodsDao getActiveDemandGoodsDao() {
    if (_activeDemandGoodsDao != null) {
      return _activeDemandGoodsDao;
    } else {
      synchronized(this) {
        if(_activeDemandGoodsDao == null) {
          _activeDemandGoodsDao = new ActiveDemandGoodsDaoImpl(this);
        }
        return _activeDemandGoodsDao;
      }
    }
  }

  /**
   * Same lazy single-instance pattern, for GoodsInfoDao_Impl.
   */
  @Override
  public GoodsInfoDao getGoodsInfoDao() {
    if (_goodsInfoDao != null) {
      return _goodsInfoDao;
    } else {
      synchronized(this) {
        if(_goodsInfoDao == null) {
          _goodsInfoDao = new GoodsInfoDao_Impl(this);
        }
        return _goodsInfoDao;
      }
    }
  }

  @Override
  public void clearAllTables() {
    // Empties every table of this database in one transaction.
    super.assertNotMainThread();
    // The writable database is fetched before the try block, so if opening fails no transaction
    // has been started and endTransaction is not reached.
    final SupportSQLiteDatabase _db = super.getOpenHelper().getWritableDatabase();
    try {
      // The transaction goes through the base class so its own transaction bookkeeping stays
      // consistent with the deletes issued directly on _db.
      super.beginTransaction();
      // Deletion order does not matter here because the schema declares no foreign keys between
      // these tables.
      _db.execSQL("DELETE FROM `BANNER`");
      _db.execSQL("DELETE FROM `FEATURED`");
      _db.execSQL("DELETE FROM `CLASSIFICATION`");
      _db.execSQL("DELETE FROM `ACTIVE_DEMAND_GOODS`");
      _db.execSQL("DELETE FROM `GOODS_INFO`");
      // Only reached when all five deletes succeed; if any delete throws, endTransaction rolls
      // back, so either every table is emptied or none is.
      super.setTransactionSuccessful();
    } finally {
      // Always runs, committing or rolling back so that no transaction is left open on the
      // connection.
      super.endTransaction();
    }
  }
}
