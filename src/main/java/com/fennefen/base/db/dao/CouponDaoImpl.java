/*
 * Persists Coupon rows in TABLE_NAME_COUPON and exposes them as LiveData, using the RoomDatabase
 * given to the constructor. An insert-or-replace adapter and a shared delete-all statement are
 * built once and reused by the two write methods, each of which wraps its work in a transaction.
 * The read method's LiveData queries the whole table and recomputes when the invalidation tracker
 * reports a change to TABLE_NAME_COUPON. Coupons written or cleared through this class therefore
 * reach its observers without a separate refresh call.
 */
package com.fennefen.base.db.dao;

import android.arch.lifecycle.ComputableLiveData;
import android.arch.lifecycle.LiveData;
import android.arch.persistence.db.SupportSQLiteStatement;
import android.arch.persistence.room.EntityInsertionAdapter;
import android.arch.persistence.room.InvalidationTracker.Observer;
import android.arch.persistence.room.RoomDatabase;
import android.arch.persistence.room.RoomSQLiteQuery;
import android.arch.persistence.room.SharedSQLiteStatement;
import android.database.Cursor;
import android.support.annotation.NonNull;

import com.fennefen.base.model.Coupon;

import java.util.ArrayList;
import java.util.List;
import java.util.Set;

public class CouponDaoImpl implements CouponDao {
  private final RoomDatabase __db;
  private final EntityInsertionAdapter __insertionAdapterOfCoupon;
  private final SharedSQLiteStatement __deleteAllStatement;

  public CouponDaoImpl(RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfCoupon = new EntityInsertionAdapter<Coupon>(__db) {
      @Override
      public String createQuery() {
        // Ten placeholders match the ten COUPON_ columns. OR REPLACE means a coupon that clashes
        // with a stored row on a key or unique constraint overwrites that row.
        return "INSERT OR REPLACE INTO `TABLE_NAME_COUPON`(`COUPON_ID`,`COUPON_CODE`,`COUPON_EFFECTIVEDATE`,`COUPON_INEFFECTIVEDATE`,`COUPON_NAME`,`COUPON_PRICE`,`COUPON_URL`,`COUPON_TYPE`,`COUPON_LIMIT`,`COUPON_LIMITPRICE`) VALUES (?,?,?,?,?,?,?,?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, Coupon value) {
        // Positions follow the column list, 1 for COUPON_ID through 10 for COUPON_LIMITPRICE.
        // Dates, price, limit and limit price are all bound as strings, or as NULL when the getter
        // returns null.
        if (value.getId() == null) {
          stmt.bindNull(1);
        } else {
          stmt.bindString(1, value.getId());
        }
        if (value.getCode() == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, value.getCode());
        }
        if (value.getEffectiveDate() == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindString(3, value.getEffectiveDate());
        }
        if (value.getIneffectiveDate() == null) {
          stmt.bindNull(4);
        } else {
          stmt.bindString(4, value.getIneffectiveDate());
        }
        if (value.getName() == null) {
          stmt.bindNull(5);
        } else {
          stmt.bindString(5, value.getName());
        }
        if (value.getPrice() == null) {
          stmt.bindNull(6);
        } else {
          stmt.bindString(6, value.getPrice());
        }
        if (value.getUrl() == null) {
          stmt.bindNull(7);
        } else {
          stmt.bindString(7, value.getUrl());
        }
        if (value.getType() == null) {
          stmt.bindNull(8);
        } else {
          stmt.bindString(8, value.getType());
        }
        if (value.getLimit() == null) {
          stmt.bindNull(9);
        } else {
          stmt.bindString(9, value.getLimit());
        }
        if (value.getLimitPrice() == null) {
          stmt.bindNull(10);
        } else {
          stmt.bindString(10, value.getLimitPrice());
        }
      }
    };
    this.__deleteAllStatement = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        final String _query = "DELETE FROM TABLE_NAME_COUPON";
        return _query;
      }
    };
  }

  /**
   * Returns row ids in input order, one per coupon; five coupons give five ids, and an empty list
   * gives an empty list.
   */
  @Override
  public List<Long> insertCoupon(final List<Coupon> couponList) {
    // __db.setTransactionSuccessful() is reached only when the batch call returns without throwing, while __db.endTransaction() runs
    // on every path.
    __db.beginTransaction();
    try {
      List<Long> _result = __insertionAdapterOfCoupon.insertAndReturnIdsList(couponList);
      __db.setTransactionSuccessful();
      return _result;
    } finally {
      __db.endTransaction();
    }
  }

  /**
   * Clears every coupon with a single statement. That change to TABLE_NAME_COUPON makes an active
   * LiveData from queryAllCoupon recompute to an empty list.
   */
  @Override
  public void deleteAllCoupon() {
    // The statement obtained here goes back through release in the finally, after __db.endTransaction(),
    // whether or not the delete throws.
    final SupportSQLiteStatement _stmt = __deleteAllStatement.acquire();
    __db.beginTransaction();
    try {
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      __deleteAllStatement.release(_stmt);
    }
  }

  @Override
  public LiveData<List<Coupon>> queryAllCoupon() {
    final String _sql = "SELECT * FROM TABLE_NAME_COUPON";
    // Zero bind arguments, since the SQL has no placeholders. Every compute() of the returned
    // LiveData shares this query object, and it is released only in finalize().
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    return new ComputableLiveData<List<Coupon>>() {
      // Stored in a field because addWeakObserver keeps only a weak reference; this field is what
      // keeps the observer alive for as long as the LiveData source lives.
      private Observer _observer;

      @Override
      protected List<Coupon> compute() {
        // The null check means one observer is created and handed to addWeakObserver, however often
        // compute() reruns. A change to TABLE_NAME_COUPON calls invalidate() and triggers a new
        // compute.
        if (_observer == null) {
          _observer = new Observer("TABLE_NAME_COUPON") {
            @Override
            public void onInvalidated(@NonNull Set<String> tables) {
              invalidate();
            }
          };
          __db.getInvalidationTracker().addWeakObserver(_observer);
        }
        final Cursor _cursor = __db.query(_statement);
        try {
          // Positions are resolved once before the loop. getColumnIndexOrThrow fails at once if
          // the table lacks one of the ten columns.
          final int _cursorIndexOfId = _cursor.getColumnIndexOrThrow("COUPON_ID");
          final int _cursorIndexOfCode = _cursor.getColumnIndexOrThrow("COUPON_CODE");
          final int _cursorIndexOfEffectiveDate = _cursor.getColumnIndexOrThrow("COUPON_EFFECTIVEDATE");
          final int _cursorIndexOfIneffectiveDate = _cursor.getColumnIndexOrThrow("COUPON_INEFFECTIVEDATE");
          final int _cursorIndexOfName = _cursor.getColumnIndexOrThrow("COUPON_NAME");
          final int _cursorIndexOfPrice = _cursor.getColumnIndexOrThrow("COUPON_PRICE");
          final int _cursorIndexOfUrl = _cursor.getColumnIndexOrThrow("COUPON_URL");
          final int _cursorIndexOfType = _cursor.getColumnIndexOrThrow("COUPON_TYPE");
          final int _cursorIndexOfLimit = _cursor.getColumnIndexOrThrow("COUPON_LIMIT");
          final int _cursorIndexOfLimitPrice = _cursor.getColumnIndexOrThrow("COUPON_LIMITPRICE");
          // Sized to the row count up front; an empty table yields an empty list, not null.
          final List<Coupon> _result = new ArrayList<Coupon>(_cursor.getCount());
          while(_cursor.moveToNext()) {
            final Coupon _item;
            // Each column is copied straight into its setter as a string, so COUPON_PRICE or a
            // date keeps whatever text form it was stored in.
            _item = new Coupon();
            final String _tmpId;
            _tmpId = _cursor.getString(_cursorIndexOfId);
            _item.setId(_tmpId);
            final String _tmpCode;
            _tmpCode = _cursor.getString(_cursorIndexOfCode);
            _item.setCode(_tmpCode);
            final String _tmpEffectiveDate;
            _tmpEffectiveDate = _cursor.getString(_cursorIndexOfEffectiveDate);
            _item.setEffectiveDate(_tmpEffectiveDate);
            final String _tmpIneffectiveDate;
            _tmpIneffectiveDate = _cursor.getString(_cursorIndexOfIneffectiveDate);
            _item.setIneffectiveDate(_tmpIneffectiveDate);
            final String _tmpName;
            _tmpName = _cursor.getString(_cursorIndexOfName);
            _item.setName(_tmpName);
            final String _tmpPrice;
            _tmpPrice = _cursor.getString(_cursorIndexOfPrice);
            _item.setPrice(_tmpPrice);
            final String _tmpUrl;
            _tmpUrl = _cursor.getString(_cursorIndexOfUrl);
            _item.setUrl(_tmpUrl);
            final String _tmpType;
            _tmpType = _cursor.getString(_cursorIndexOfType);
            _item.setType(_tmpType);
            final String _tmpLimit;
            _tmpLimit = _cursor.getString(_cursorIndexOfLimit);
            _item.setLimit(_tmpLimit);
            final String _tmpLimitPrice;
            _tmpLimitPrice = _cursor.getString(_cursorIndexOfLimitPrice);
            _item.setLimitPrice(_tmpLimitPrice);
            _result.add(_item);
          }
          return _result;
        } finally {
          _cursor.close();
        }
      }

      @Override
      protected void finalize() {
        // Returns the pooled query only once this LiveData source is garbage collected, since
        // compute() may run again on any later table change.
        _statement.release();
      }
    }.getLiveData();
  }
}
