/*
 * Keeps the BANNER table on the given RoomDatabase in step with Banner objects. A list insert goes
 * through a replacing insertion adapter and a full delete through one reused statement, each in
 * its own transaction. A LiveData read re-runs its SELECT whenever the invalidation tracker marks
 * BANNER as changed. The numeric id is the only column bound and read as a long; the other six
 * columns pass through as strings, with a null value becoming SQL NULL.
 */
package com.fennefen.base.db.dao;

import android.arch.lifecycle.ComputableLiveData;
import android.arch.lifecycle.LiveData;
import android.arch.persistence.db.SupportSQLiteStatement;
import android.arch.persistence.room.SharedSQLiteStatement;
import android.arch.persistence.room.EntityInsertionAdapter;
import android.arch.persistence.room.RoomDatabase;
import android.arch.persistence.room.RoomSQLiteQuery;
import android.database.Cursor;
import android.support.annotation.NonNull;

import com.fennefen.base.model.Banner;

import java.util.ArrayList;
import java.util.List;
import java.util.Set;

public class BannerDaoImpl implements BannerDao {

    private final RoomDatabase __db;

    private final EntityInsertionAdapter __insertionAdapterOfBanner;

    /**
     * Holds one DELETE statement that deleteAllBanner borrows with acquire() and gives back with
     * release().
     */
    private final SharedSQLiteStatement __deleteAllAdapter;

    public BannerDaoImpl(RoomDatabase __db) {
        this.__db = __db;
        this.__insertionAdapterOfBanner = new EntityInsertionAdapter<Banner>(__db) {
            @Override
            public String createQuery() {
                // nullif(?, 0) stores NULL instead of the bound id when that id is 0. A Banner
                // with id 0 is written with id NULL, while one with id 12 keeps 12. OR REPLACE
                // lets a row that clashes on a unique or primary key replace the stored row.
                return "INSERT OR REPLACE INTO `BANNER`(`id`,`product_id`,`width`,`advertisement_pic`,`user_id`,`url`,`height`) VALUES (nullif(?, 0),?,?,?,?,?,?)";
            }

            @Override
            public void bind(SupportSQLiteStatement stmt, Banner value) {
                // The id goes in through bindLong with no null branch, unlike the six string
                // fields below, and reaches the nullif above as placeholder 1.
                stmt.bindLong(1, value.getId());
                // Placeholders 2 to 7 follow the INSERT's column order, from product_id to height.
                if (value.getProductId() == null) {
                    stmt.bindNull(2);
                } else {
                    stmt.bindString(2, value.getProductId());
                }
                if (value.getWidth() == null) {
                    stmt.bindNull(3);
                } else {
                    stmt.bindString(3, value.getWidth());
                }
                if (value.getAdvertisementPic() == null) {
                    stmt.bindNull(4);
                } else {
                    stmt.bindString(4, value.getAdvertisementPic());
                }
                if (value.getUserId() == null) {
                    stmt.bindNull(5);
                } else {
                    stmt.bindString(5, value.getUserId());
                }
                if (value.getUrl() == null) {
                    stmt.bindNull(6);
                } else {
                    stmt.bindString(6, value.getUrl());
                }
                if (value.getHeight() == null) {
                    stmt.bindNull(7);
                } else {
                    stmt.bindString(7, value.getHeight());
                }
            }
        };
        this.__deleteAllAdapter = new SharedSQLiteStatement(__db) {
            @Override
            public String createQuery() {
                final String query = "DELETE FROM BANNER";
                return query;
            }
        };
    }

    @Override
    public List<Long> insertBanner( final List<Banner> bannerList) {
        // setTransactionSuccessful() is reached only when every row in bannerList was handled without
        // an exception. endTransaction() runs on every path.
        this.__db.beginTransaction();
        try {
            // The returned list has one row id per element of bannerList, in list order.
            final List<Long> _result = this.__insertionAdapterOfBanner.insertAndReturnIdsList(bannerList);
            this.__db.setTransactionSuccessful();
            return _result;
        } finally {
            this.__db.endTransaction();
        }
    }

    @Override
    public void deleteAllBanner() {
        // _stmt is taken before beginTransaction() and returned through release(_stmt) after
        // endTransaction() in the finally, so failure in executeUpdateDelete() still gives it back.
        final SupportSQLiteStatement _stmt = this.__deleteAllAdapter.acquire();
        this.__db.beginTransaction();
        try {
            _stmt.executeUpdateDelete();
            this.__db.setTransactionSuccessful();
        } finally {
            this.__db.endTransaction();
            this.__deleteAllAdapter.release(_stmt);
        }
    }

    @Override
    public LiveData<List<Banner>> queryAllBanner() {
        final String _sql = "SELECT * FROM BANNER";
        // There are no placeholders in the SELECT, hence 0 bind arguments. The object stays
        // acquired until finalize() releases it.
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
        return new ComputableLiveData<List<Banner>>() {
            private android.arch.persistence.room.InvalidationTracker.Observer _observer;

            @Override
            protected List<Banner> compute() {
                // Registration happens once, on the first compute(). The weakly held observer
                // survives only through this _observer field.
                if (_observer == null) {
                    // Recompute the data whenever the table changes
                    _observer = new android.arch.persistence.room.InvalidationTracker.Observer("BANNER") {
                        @Override
                        public void onInvalidated(@NonNull Set<String> tables) {
                            // Flags the cached list as stale, which makes compute() query BANNER
                            // again.
                            invalidate();
                        }
                    };
                    __db.getInvalidationTracker().addWeakObserver(_observer);
                }
                final Cursor _cursor = __db.query(_statement);
                try {
                    // Indices are resolved by column name on each run, so the order of columns in
                    // the table does not matter. A missing name throws IllegalArgumentException.
                    final int _cursorIndexOfId = _cursor.getColumnIndexOrThrow("id");
                    final int _cursorIndexOfProductId = _cursor.getColumnIndexOrThrow("product_id");
                    final int _cursorIndexOfWidth = _cursor.getColumnIndexOrThrow("width");
                    final int _cursorIndexOfAdvertisementPic = _cursor.getColumnIndexOrThrow("advertisement_pic");
                    final int _cursorIndexOfUserId = _cursor.getColumnIndexOrThrow("user_id");
                    final int _cursorIndexOfUrl = _cursor.getColumnIndexOrThrow("url");
                    final int _cursorIndexOfHeight = _cursor.getColumnIndexOrThrow("height");
                    // Capacity is set from the row count. With no rows the loop never runs and an
                    // empty list is returned.
                    final List<Banner> _result = new ArrayList<Banner>(_cursor.getCount());
                    while(_cursor.moveToNext()) {
                        final Banner _item;
                        final long _tmpId;
                        // Read into a primitive long, matching bindLong on the write side.
                        _tmpId = _cursor.getLong(_cursorIndexOfId);
                        final String _tmpProductId;
                        _tmpProductId = _cursor.getString(_cursorIndexOfProductId);
                        final String _tmpWidth;
                        _tmpWidth = _cursor.getString(_cursorIndexOfWidth);
                        final String _tmpAdvertisementPic;
                        _tmpAdvertisementPic = _cursor.getString(_cursorIndexOfAdvertisementPic);
                        final String _tmpUserId;
                        _tmpUserId = _cursor.getString(_cursorIndexOfUserId);
                        final String _tmpUrl;
                        _tmpUrl = _cursor.getString(_cursorIndexOfUrl);
                        final String _tmpHeight;
                        _tmpHeight = _cursor.getString(_cursorIndexOfHeight);
                        // Arguments follow the same order as the INSERT's columns, id first and
                        // height last.
                        _item = new Banner(_tmpId,_tmpProductId,_tmpWidth,_tmpAdvertisementPic,_tmpUserId,_tmpUrl,_tmpHeight);
                        _result.add(_item);
                    }
                    return _result;
                } finally {
                    // The cursor is closed even if mapping a row throws.
                    _cursor.close();
                }
            }

            @Override
            protected void finalize() {
                // Runs when this ComputableLiveData is garbage-collected and returns the query
                // object to its pool.
                _statement.release();
            }
        }.getLiveData();
    }

}
