/*
 * Reads and writes SecondType rows of the CLASSIFICATION table through the RoomDatabase passed to
 * the constructor. The constructor builds an insert-or-replace adapter and a shared delete-all
 * statement on that database, and the two write methods run them inside a transaction. The read
 * method returns a LiveData whose compute() loads the whole table. It runs again whenever the
 * database's invalidation tracker reports a change to CLASSIFICATION, so rows written or cleared
 * by the other two methods show up without a manual refresh.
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

import com.fennefen.base.model.SecondType;

import java.util.ArrayList;
import java.util.List;
import java.util.Set;

public class ClassificationDaoImpl implements ClassificationDao {
  private final RoomDatabase __db;
  private final EntityInsertionAdapter __insertionAdapterOfSecondType;
  private final SharedSQLiteStatement __deleteAllStatement;

  public ClassificationDaoImpl(RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfSecondType = new EntityInsertionAdapter<SecondType>(__db) {
      @Override
      public String createQuery() {
        // OR REPLACE means a row that clashes with a stored row on a key or unique constraint
        // replaces it instead of failing the batch.
        return "INSERT OR REPLACE INTO `CLASSIFICATION`(`SECONDTYPE_THUMBNAILURL`,`SECONDTYPE_TYPE_ID`,`SECONDTYPE_ID`,`SECONDTYPE_NAME`) VALUES (?,?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, SecondType value) {
        // Each bind index is the position of its column in the INSERT list: 1 is
        // SECONDTYPE_THUMBNAILURL and 4 is SECONDTYPE_NAME, so reordering one side means
        // reordering the other. A null field is stored as SQL NULL.
        if (value.getThumbnailUrl() == null) {
          stmt.bindNull(1);
        } else {
          stmt.bindString(1, value.getThumbnailUrl());
        }
        if (value.getTypeId() == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, value.getTypeId());
        }
        if (value.getId() == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindString(3, value.getId());
        }
        if (value.getName() == null) {
          stmt.bindNull(4);
        } else {
          stmt.bindString(4, value.getName());
        }
      }
    };
    this.__deleteAllStatement = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        final String _query = "DELETE FROM CLASSIFICATION";
        return _query;
      }
    };
  }

  /**
   * Returns one row id per input item, in input order, so three SecondType values give three ids
   * and an empty list gives an empty list.
   */
  @Override
  public List<Long> insertClassification(final List<SecondType> classificationList) {
    // __db.setTransactionSuccessful() is reached only when the batch call returns without throwing, while __db.endTransaction() runs
    // on every path.
    __db.beginTransaction();
    try {
      List<Long> _result = __insertionAdapterOfSecondType.insertAndReturnIdsList(classificationList);
      __db.setTransactionSuccessful();
      return _result;
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void deleteAllClassification() {
    // The statement is taken before the transaction starts and is handed back with release only
    // after endTransaction, whether or not the delete throws.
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
  public LiveData<List<SecondType>> queryAllClassification() {
    final String _sql = "SELECT * FROM CLASSIFICATION";
    // Zero bind arguments, since the SQL has no placeholders. Every compute() of the returned
    // LiveData reuses this query object, and it is given back only in finalize().
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    return new ComputableLiveData<List<SecondType>>() {
      // Kept in a field because addWeakObserver holds the observer only weakly; without this
      // reference it could be collected, and table changes would no longer trigger a recompute.
      private Observer _observer;

      @Override
      protected List<SecondType> compute() {
        // The null check means one observer is created and handed to addWeakObserver, however often
        // compute() reruns. Any change to CLASSIFICATION then calls invalidate(), which makes the
        // LiveData compute again.
        if (_observer == null) {
          _observer = new Observer("CLASSIFICATION") {
            @Override
            public void onInvalidated(@NonNull Set<String> tables) {
              invalidate();
            }
          };
          __db.getInvalidationTracker().addWeakObserver(_observer);
        }
        final Cursor _cursor = __db.query(_statement);
        try {
          // Column positions are looked up once per compute, before the loop.
          // getColumnIndexOrThrow fails at once if a column is missing, rather than reading wrong
          // columns row by row.
          final int _cursorIndexOfThumbnailUrl = _cursor.getColumnIndexOrThrow("SECONDTYPE_THUMBNAILURL");
          final int _cursorIndexOfTypeId = _cursor.getColumnIndexOrThrow("SECONDTYPE_TYPE_ID");
          final int _cursorIndexOfId = _cursor.getColumnIndexOrThrow("SECONDTYPE_ID");
          final int _cursorIndexOfName = _cursor.getColumnIndexOrThrow("SECONDTYPE_NAME");
          // The list is sized to the row count up front; an empty table yields an empty list, not
          // null.
          final List<SecondType> _result = new ArrayList<SecondType>(_cursor.getCount());
          while(_cursor.moveToNext()) {
            final SecondType _item;
            _item = new SecondType();
            final String _tmpThumbnailUrl;
            _tmpThumbnailUrl = _cursor.getString(_cursorIndexOfThumbnailUrl);
            _item.setThumbnailUrl(_tmpThumbnailUrl);
            final String _tmpTypeId;
            _tmpTypeId = _cursor.getString(_cursorIndexOfTypeId);
            _item.setTypeId(_tmpTypeId);
            final String _tmpId;
            _tmpId = _cursor.getString(_cursorIndexOfId);
            _item.setId(_tmpId);
            final String _tmpName;
            _tmpName = _cursor.getString(_cursorIndexOfName);
            _item.setName(_tmpName);
            _result.add(_item);
          }
          return _result;
        } finally {
          _cursor.close();
        }
      }

      @Override
      protected void finalize() {
        // Returns the pooled query only when this ComputableLiveData is garbage collected, since
        // compute() may run again at any time before that.
        _statement.release();
      }
    }.getLiveData();
  }
}
