/*
 * Room database for account data with a single USER table, keyed by a text USER_ID and holding
 * thirteen nullable text profile columns. createOpenHelper gives a RoomOpenHelper a delegate that
 * creates, drops, validates and opens that schema, then passes it to the configured SQLite helper
 * factory. accountDao lazily builds one UserDaoImpl over this database. The invalidation tracker
 * watches USER so observers hear of writes, and clearAllTables empties it away from the main
 * thread.
 */
package com.fennefen.account.db;

import android.arch.persistence.db.SupportSQLiteDatabase;
import android.arch.persistence.db.SupportSQLiteOpenHelper;
import android.arch.persistence.room.DatabaseConfiguration;
import android.arch.persistence.room.InvalidationTracker;
import android.arch.persistence.room.RoomOpenHelper;
import android.arch.persistence.room.util.TableInfo;

import com.fennefen.account.db.dao.UserDao;
import com.fennefen.account.db.dao.UserDaoImpl;

import java.util.HashMap;
import java.util.HashSet;

public class AccountDB_Impl extends AccountDB {
  private volatile UserDao accountDao;

  @Override
  protected SupportSQLiteOpenHelper createOpenHelper(DatabaseConfiguration configuration) {
    // Schema version is 1. The trailing string is the identity hash that RoomOpenHelper checks
    // against the row in room_master_table when opening, so it must stay equal to the value
    // inserted in createAllTables.
    final RoomOpenHelper _openCallback = new RoomOpenHelper(configuration, new RoomOpenHelper.Delegate(1) {

      @Override
      public void createAllTables(SupportSQLiteDatabase _db) {
        _db.execSQL("CREATE TABLE IF NOT EXISTS `USER` (`USER_ID` TEXT NOT NULL, `USER_LOGIN_NAME` TEXT, `USER_NAME` TEXT, `USER_HEAD_PIC_URL` TEXT, `USER_PHONE` TEXT, `USER_UPDATE_COUNT` TEXT, `USER_FANS_TOTAL` TEXT, `USER_FOLLOWED_TOTAL` TEXT, `USER_SHARED_TOTAL` TEXT, `USER_SIGNATURE` TEXT, `USER_QQ` TEXT, `USER_WECHAT` TEXT, `USER_NOTICE_NUM` TEXT, `USER_SHARE_URL` TEXT, PRIMARY KEY(`USER_ID`))");
        _db.execSQL("CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)");
        // INSERT OR REPLACE on the fixed id 42 keeps room_master_table at a single hash row even
        // if creation runs again.
        _db.execSQL("INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, \"2cbfa8bc9cf70fc1de4003b37b3df57c\")");
      }

      @Override
      public void dropAllTables(SupportSQLiteDatabase _db) {
        _db.execSQL("DROP TABLE IF EXISTS `USER`");
      }

      @Override
      protected void onCreate(SupportSQLiteDatabase _db) {
        // mCallbacks is null when no callbacks were registered. Otherwise each callback is told in
        // registration order.
        if (mCallbacks != null) {
          for (int _i = 0, _size = mCallbacks.size(); _i < _size; _i++) {
            mCallbacks.get(_i).onCreate(_db);
          }
        }
      }

      @Override
      public void onOpen(SupportSQLiteDatabase _db) {
        // The database is stored and the tracker set up before user callbacks run, so those
        // callbacks can already query and observe it.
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
        // Expected USER shape: all 14 columns are TEXT and only USER_ID is NOT NULL, with
        // primary-key position 1. Every other column has position 0, meaning it is not part of the
        // key, and there are no foreign keys or indices.
        final HashMap<String, TableInfo.Column> _columnsUser = new HashMap<String, TableInfo.Column>(14);
        _columnsUser.put("USER_ID", new TableInfo.Column("USER_ID", "TEXT", true, 1));
        _columnsUser.put("USER_LOGIN_NAME", new TableInfo.Column("USER_LOGIN_NAME", "TEXT", false, 0));
        _columnsUser.put("USER_NAME", new TableInfo.Column("USER_NAME", "TEXT", false, 0));
        _columnsUser.put("USER_HEAD_PIC_URL", new TableInfo.Column("USER_HEAD_PIC_URL", "TEXT", false, 0));
        _columnsUser.put("USER_PHONE", new TableInfo.Column("USER_PHONE", "TEXT", false, 0));
        _columnsUser.put("USER_UPDATE_COUNT", new TableInfo.Column("USER_UPDATE_COUNT", "TEXT", false, 0));
        _columnsUser.put("USER_FANS_TOTAL", new TableInfo.Column("USER_FANS_TOTAL", "TEXT", false, 0));
        _columnsUser.put("USER_FOLLOWED_TOTAL", new TableInfo.Column("USER_FOLLOWED_TOTAL", "TEXT", false, 0));
        _columnsUser.put("USER_SHARED_TOTAL", new TableInfo.Column("USER_SHARED_TOTAL", "TEXT", false, 0));
        _columnsUser.put("USER_SIGNATURE", new TableInfo.Column("USER_SIGNATURE", "TEXT", false, 0));
        _columnsUser.put("USER_QQ", new TableInfo.Column("USER_QQ", "TEXT", false, 0));
        _columnsUser.put("USER_WECHAT", new TableInfo.Column("USER_WECHAT", "TEXT", false, 0));
        _columnsUser.put("USER_NOTICE_NUM", new TableInfo.Column("USER_NOTICE_NUM", "TEXT", false, 0));
        _columnsUser.put("USER_SHARE_URL", new TableInfo.Column("USER_SHARE_URL", "TEXT", false, 0));
        final HashSet<TableInfo.ForeignKey> _foreignKeysUser = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesUser = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoUser = new TableInfo("USER", _columnsUser, _foreignKeysUser, _indicesUser);
        // Reads USER as it actually exists after the migration. Any differing column type,
        // nullability or key position fails the comparison and throws.
        final TableInfo _existingUser = TableInfo.read(_db, "USER");
        if (! _infoUser.equals(_existingUser)) {
          throw new IllegalStateException("Migration didn't properly handle USER(com.fennefen.core.model.User).\n"
                  + " Expected:\n" + _infoUser + "\n"
                  + " Found:\n" + _existingUser);
        }
      }
    }, "2cbfa8bc9cf70fc1de4003b37b3df57c");
    final SupportSQLiteOpenHelper.Configuration _sqliteConfig = SupportSQLiteOpenHelper.Configuration.builder(configuration.context)
        .name(configuration.name)
        .callback(_openCallback)
        .build();
    final SupportSQLiteOpenHelper _helper = configuration.sqliteOpenHelperFactory.create(_sqliteConfig);
    return _helper;
  }

  @Override
  protected InvalidationTracker createInvalidationTracker() {
    return new InvalidationTracker(this, "USER");
  }

  @Override
  public UserDao accountDao() {
    // Lock-free path once the DAO exists. The re-check under the lock stops two racing threads
    // from each creating a UserDaoImpl.
    if (accountDao != null) {
      return accountDao;
    } else {
      synchronized(this) {
        if(accountDao == null) {
          accountDao = new UserDaoImpl(this);
        }
        return accountDao;
      }
    }
  }

  @Override
  public void clearAllTables() {
    // Empties the USER table in one transaction.
    super.assertNotMainThread();
    final SupportSQLiteDatabase _db = super.getOpenHelper().getWritableDatabase();
    try {
      // If the DELETE throws, setTransactionSuccessful is skipped and endTransaction rolls the
      // deletion back, leaving USER unchanged.
      super.beginTransaction();
      _db.execSQL("DELETE FROM `USER`");
      super.setTransactionSuccessful();
    } finally {
      super.endTransaction();
    }
  }
}
