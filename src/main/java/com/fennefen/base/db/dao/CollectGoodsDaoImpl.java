/*
 * Stores and serves CollectGoodsInfo rows of the COLLECT_GOODS_INFO table. Each row is flattened
 * into sixteen columns of its own plus four SECONDTYPE_ columns for its nested SecondType. Writes
 * go through an insert-or-replace adapter, a delete-by-COLLECT_GOODS_ID adapter and a shared
 * delete-all statement; all three are built on the constructor's RoomDatabase, and each runs in
 * its own transaction. The read method returns a LiveData that loads the whole table and rebuilds
 * each nested SecondType from its four columns. It recomputes whenever the invalidation tracker
 * reports that COLLECT_GOODS_INFO changed.
 */
package com.fennefen.base.db.dao;

import android.arch.lifecycle.ComputableLiveData;
import android.arch.lifecycle.LiveData;
import android.arch.persistence.db.SupportSQLiteStatement;
import android.arch.persistence.room.EntityDeletionOrUpdateAdapter;
import android.arch.persistence.room.EntityInsertionAdapter;
import android.arch.persistence.room.InvalidationTracker.Observer;
import android.arch.persistence.room.RoomDatabase;
import android.arch.persistence.room.RoomSQLiteQuery;
import android.arch.persistence.room.SharedSQLiteStatement;
import android.database.Cursor;
import android.support.annotation.NonNull;

import com.fennefen.base.model.CollectGoodsInfo;
import com.fennefen.base.model.SecondType;

import java.util.ArrayList;
import java.util.List;
import java.util.Set;

public class CollectGoodsDaoImpl implements CollectGoodsInfoDao {
  private final RoomDatabase __db;
  private final EntityInsertionAdapter __insertionAdapterOfCollectGoodsInfo;
  /**
   * Keyed only on COLLECT_GOODS_ID, so the other fields of a passed item play no part in choosing
   * which row is removed.
   */
  private final EntityDeletionOrUpdateAdapter __deletionAdapterOfCollectGoodsInfo;
  private final SharedSQLiteStatement __deleteAllStatement;

  public CollectGoodsDaoImpl(RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfCollectGoodsInfo = new EntityInsertionAdapter<CollectGoodsInfo>(__db) {
      @Override
      public String createQuery() {
        // There are twenty placeholders: sixteen for the item's own fields and four, positions 17
        // to 20, for the embedded SecondType columns, which use the same names as the
        // CLASSIFICATION columns. OR REPLACE lets an item whose key clashes with a stored row
        // overwrite that row.
        return "INSERT OR REPLACE INTO `COLLECT_GOODS_INFO`(`COLLECT_GOODS_ID`,`NAME`,`THUMBNAIL_URL`,`WIDTH`,`HEIGHT`,`DESCRIPTION`,`BRAND_NAME`,`S_HIGHLIGHT`,`T_HIGHLIGHT`,`CREATE_DATE`,`PRICE`,`USER_ID`,`USER_NAME`,`COMMENT_NUM`,`HEAD_PIC_URL`,`SUBJECT`,`SECONDTYPE_THUMBNAILURL`,`SECONDTYPE_TYPE_ID`,`SECONDTYPE_ID`,`SECONDTYPE_NAME`) VALUES (?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, CollectGoodsInfo value) {
        // Bind positions follow the column list; for example 1 is COLLECT_GOODS_ID, 11 is PRICE
        // and 16 is SUBJECT. Every field, including WIDTH, HEIGHT, PRICE and COMMENT_NUM, is bound
        // as a string, or as NULL when its getter returns null.
        if (value.getID() == null) {
          stmt.bindNull(1);
        } else {
          stmt.bindString(1, value.getID());
        }
        if (value.getNAME() == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, value.getNAME());
        }
        if (value.getTHUMBNAIL_URL() == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindString(3, value.getTHUMBNAIL_URL());
        }
        if (value.getWIDTH() == null) {
          stmt.bindNull(4);
        } else {
          stmt.bindString(4, value.getWIDTH());
        }
        if (value.getHEIGHT() == null) {
          stmt.bindNull(5);
        } else {
          stmt.bindString(5, value.getHEIGHT());
        }
        if (value.getDESCRIPTION() == null) {
          stmt.bindNull(6);
        } else {
          stmt.bindString(6, value.getDESCRIPTION());
        }
        if (value.getBRAND_NAME() == null) {
          stmt.bindNull(7);
        } else {
          stmt.bindString(7, value.getBRAND_NAME());
        }
        if (value.getS_HIGHLIGHT() == null) {
          stmt.bindNull(8);
        } else {
          stmt.bindString(8, value.getS_HIGHLIGHT());
        }
        if (value.getT_HIGHLIGHT() == null) {
          stmt.bindNull(9);
        } else {
          stmt.bindString(9, value.getT_HIGHLIGHT());
        }
        if (value.getCREATE_DATE() == null) {
          stmt.bindNull(10);
        } else {
          stmt.bindString(10, value.getCREATE_DATE());
        }
        if (value.getPRICE() == null) {
          stmt.bindNull(11);
        } else {
          stmt.bindString(11, value.getPRICE());
        }
        if (value.getUSER_ID() == null) {
          stmt.bindNull(12);
        } else {
          stmt.bindString(12, value.getUSER_ID());
        }
        if (value.getUSER_NAME() == null) {
          stmt.bindNull(13);
        } else {
          stmt.bindString(13, value.getUSER_NAME());
        }
        if (value.getCOMMENT_NUM() == null) {
          stmt.bindNull(14);
        } else {
          stmt.bindString(14, value.getCOMMENT_NUM());
        }
        if (value.getHEAD_PIC_URL() == null) {
          stmt.bindNull(15);
        } else {
          stmt.bindString(15, value.getHEAD_PIC_URL());
        }
        if (value.getSUBJECT() == null) {
          stmt.bindNull(16);
        } else {
          stmt.bindString(16, value.getSUBJECT());
        }
        // The nested SecondType is read once into a local. When it is present, each of its four
        // fields goes to positions 17 to 20 under the same null-to-NULL rule as the fields above.
        final SecondType _tmpSECOND_TYPE = value.getSECOND_TYPE();
        if (_tmpSECOND_TYPE != null) {
          if (_tmpSECOND_TYPE.getThumbnailUrl() == null) {
            stmt.bindNull(17);
          } else {
            stmt.bindString(17, _tmpSECOND_TYPE.getThumbnailUrl());
          }
          if (_tmpSECOND_TYPE.getTypeId() == null) {
            stmt.bindNull(18);
          } else {
            stmt.bindString(18, _tmpSECOND_TYPE.getTypeId());
          }
          if (_tmpSECOND_TYPE.getId() == null) {
            stmt.bindNull(19);
          } else {
            stmt.bindString(19, _tmpSECOND_TYPE.getId());
          }
          if (_tmpSECOND_TYPE.getName() == null) {
            stmt.bindNull(20);
          } else {
            stmt.bindString(20, _tmpSECOND_TYPE.getName());
          }
        } else {
          // With no SecondType, the four columns get empty strings rather than NULL. The read path
          // turns a row back into a null SecondType only when all four columns are NULL, so such a
          // row is read back with a SecondType whose four fields hold empty strings.
          stmt.bindString(17, "");
          stmt.bindString(18, "");
          stmt.bindString(19, "");
          stmt.bindString(20, "");
        }
      }
    };
    this.__deletionAdapterOfCollectGoodsInfo = new EntityDeletionOrUpdateAdapter<CollectGoodsInfo>(__db) {
      @Override
      public String createQuery() {
        // An item whose ID is null binds NULL here. Because COLLECT_GOODS_ID = NULL is never true
        // in SQL, no row is deleted for that item.
        return "DELETE FROM `COLLECT_GOODS_INFO` WHERE `COLLECT_GOODS_ID` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, CollectGoodsInfo value) {
        if (value.getID() == null) {
          stmt.bindNull(1);
        } else {
          stmt.bindString(1, value.getID());
        }
      }
    };
    this.__deleteAllStatement = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        final String _query = "DELETE FROM COLLECT_GOODS_INFO";
        return _query;
      }
    };
  }

  /**
   * Returns one row id per item, in input order; for example two items give a two-element list. An
   * item that replaces a stored row still has an id in the list.
   */
  @Override
  public List<Long> insertCollectGoodsInfo(final List<CollectGoodsInfo> collectGoodsInfoList) {
    // __db.setTransactionSuccessful() is reached only when the batch call returns without throwing, while __db.endTransaction() runs
    // on every path.
    __db.beginTransaction();
    try {
      List<Long> _result = __insertionAdapterOfCollectGoodsInfo.insertAndReturnIdsList(collectGoodsInfoList);
      __db.setTransactionSuccessful();
      return _result;
    } finally {
      __db.endTransaction();
    }
  }

  /**
   * Deletes each item by its COLLECT_GOODS_ID inside one transaction. Items that match no row
   * change nothing, and the affected-row count from handleMultiple is not returned.
   */
  @Override
  public void deleteCollectGoodsInfo(final List<CollectGoodsInfo> collectGoodsInfoList) {
    __db.beginTransaction();
    try {
      // An exception from any item skips __db.setTransactionSuccessful() for the whole list.
      __deletionAdapterOfCollectGoodsInfo.handleMultiple(collectGoodsInfoList);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void deleteAllCollectGoodsInfo() {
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
  public LiveData<List<CollectGoodsInfo>> queryAllCollectGoodsInfo() {
    final String _sql = "SELECT * FROM COLLECT_GOODS_INFO";
    // Zero bind arguments, since the SQL has no placeholders. This query object serves every
    // compute() of the returned LiveData and is released only in finalize().
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    return new ComputableLiveData<List<CollectGoodsInfo>>() {
      // Kept in a field because the tracker holds the observer only weakly; dropping this
      // reference could let it be collected and stop the recomputes.
      private Observer _observer;

      @Override
      protected List<CollectGoodsInfo> compute() {
        // The null check means one observer is created and handed to addWeakObserver, however often
        // compute() reruns. A change to COLLECT_GOODS_INFO calls invalidate() and triggers a new
        // compute.
        if (_observer == null) {
          _observer = new Observer("COLLECT_GOODS_INFO") {
            @Override
            public void onInvalidated(@NonNull Set<String> tables) {
              invalidate();
            }
          };
          __db.getInvalidationTracker().addWeakObserver(_observer);
        }
        final Cursor _cursor = __db.query(_statement);
        try {
          // All twenty column positions are resolved once, before the loop. A missing column
          // throws here instead of corrupting rows later.
          final int _cursorIndexOfID = _cursor.getColumnIndexOrThrow("COLLECT_GOODS_ID");
          final int _cursorIndexOfNAME = _cursor.getColumnIndexOrThrow("NAME");
          final int _cursorIndexOfTHUMBNAILURL = _cursor.getColumnIndexOrThrow("THUMBNAIL_URL");
          final int _cursorIndexOfWIDTH = _cursor.getColumnIndexOrThrow("WIDTH");
          final int _cursorIndexOfHEIGHT = _cursor.getColumnIndexOrThrow("HEIGHT");
          final int _cursorIndexOfDESCRIPTION = _cursor.getColumnIndexOrThrow("DESCRIPTION");
          final int _cursorIndexOfBRANDNAME = _cursor.getColumnIndexOrThrow("BRAND_NAME");
          final int _cursorIndexOfSHIGHLIGHT = _cursor.getColumnIndexOrThrow("S_HIGHLIGHT");
          final int _cursorIndexOfTHIGHLIGHT = _cursor.getColumnIndexOrThrow("T_HIGHLIGHT");
          final int _cursorIndexOfCREATEDATE = _cursor.getColumnIndexOrThrow("CREATE_DATE");
          final int _cursorIndexOfPRICE = _cursor.getColumnIndexOrThrow("PRICE");
          final int _cursorIndexOfUSERID = _cursor.getColumnIndexOrThrow("USER_ID");
          final int _cursorIndexOfUSERNAME = _cursor.getColumnIndexOrThrow("USER_NAME");
          final int _cursorIndexOfCOMMENTNUM = _cursor.getColumnIndexOrThrow("COMMENT_NUM");
          final int _cursorIndexOfHEADPICURL = _cursor.getColumnIndexOrThrow("HEAD_PIC_URL");
          final int _cursorIndexOfSUBJECT = _cursor.getColumnIndexOrThrow("SUBJECT");
          final int _cursorIndexOfThumbnailUrl = _cursor.getColumnIndexOrThrow("SECONDTYPE_THUMBNAILURL");
          final int _cursorIndexOfTypeId = _cursor.getColumnIndexOrThrow("SECONDTYPE_TYPE_ID");
          final int _cursorIndexOfId = _cursor.getColumnIndexOrThrow("SECONDTYPE_ID");
          final int _cursorIndexOfName = _cursor.getColumnIndexOrThrow("SECONDTYPE_NAME");
          // Sized to the row count up front; an empty table yields an empty list, not null.
          final List<CollectGoodsInfo> _result = new ArrayList<CollectGoodsInfo>(_cursor.getCount());
          while(_cursor.moveToNext()) {
            final CollectGoodsInfo _item;
            final SecondType _tmpSECOND_TYPE;
            // A SecondType is built unless all four of its columns are NULL. For example, a row
            // with only SECONDTYPE_NAME set still gets a SecondType, while a row with four NULLs
            // gets null.
            if (! (_cursor.isNull(_cursorIndexOfThumbnailUrl) && _cursor.isNull(_cursorIndexOfTypeId) && _cursor.isNull(_cursorIndexOfId) && _cursor.isNull(_cursorIndexOfName))) {
              _tmpSECOND_TYPE = new SecondType();
              final String _tmpThumbnailUrl;
              _tmpThumbnailUrl = _cursor.getString(_cursorIndexOfThumbnailUrl);
              _tmpSECOND_TYPE.setThumbnailUrl(_tmpThumbnailUrl);
              final String _tmpTypeId;
              _tmpTypeId = _cursor.getString(_cursorIndexOfTypeId);
              _tmpSECOND_TYPE.setTypeId(_tmpTypeId);
              final String _tmpId;
              _tmpId = _cursor.getString(_cursorIndexOfId);
              _tmpSECOND_TYPE.setId(_tmpId);
              final String _tmpName;
              _tmpName = _cursor.getString(_cursorIndexOfName);
              _tmpSECOND_TYPE.setName(_tmpName);
            }  else  {
              _tmpSECOND_TYPE = null;
            }
            // The nested value is resolved before the outer item is created, and it is attached
            // last through setSECOND_TYPE.
            _item = new CollectGoodsInfo();
            final String _tmpID;
            _tmpID = _cursor.getString(_cursorIndexOfID);
            _item.setID(_tmpID);
            final String _tmpNAME;
            _tmpNAME = _cursor.getString(_cursorIndexOfNAME);
            _item.setNAME(_tmpNAME);
            final String _tmpTHUMBNAIL_URL;
            _tmpTHUMBNAIL_URL = _cursor.getString(_cursorIndexOfTHUMBNAILURL);
            _item.setTHUMBNAIL_URL(_tmpTHUMBNAIL_URL);
            final String _tmpWIDTH;
            _tmpWIDTH = _cursor.getString(_cursorIndexOfWIDTH);
            _item.setWIDTH(_tmpWIDTH);
            final String _tmpHEIGHT;
            _tmpHEIGHT = _cursor.getString(_cursorIndexOfHEIGHT);
            _item.setHEIGHT(_tmpHEIGHT);
            final String _tmpDESCRIPTION;
            _tmpDESCRIPTION = _cursor.getString(_cursorIndexOfDESCRIPTION);
            _item.setDESCRIPTION(_tmpDESCRIPTION);
            final String _tmpBRAND_NAME;
            _tmpBRAND_NAME = _cursor.getString(_cursorIndexOfBRANDNAME);
            _item.setBRAND_NAME(_tmpBRAND_NAME);
            final String _tmpS_HIGHLIGHT;
            _tmpS_HIGHLIGHT = _cursor.getString(_cursorIndexOfSHIGHLIGHT);
            _item.setS_HIGHLIGHT(_tmpS_HIGHLIGHT);
            final String _tmpT_HIGHLIGHT;
            _tmpT_HIGHLIGHT = _cursor.getString(_cursorIndexOfTHIGHLIGHT);
            _item.setT_HIGHLIGHT(_tmpT_HIGHLIGHT);
            final String _tmpCREATE_DATE;
            _tmpCREATE_DATE = _cursor.getString(_cursorIndexOfCREATEDATE);
            _item.setCREATE_DATE(_tmpCREATE_DATE);
            final String _tmpPRICE;
            _tmpPRICE = _cursor.getString(_cursorIndexOfPRICE);
            _item.setPRICE(_tmpPRICE);
            final String _tmpUSER_ID;
            _tmpUSER_ID = _cursor.getString(_cursorIndexOfUSERID);
            _item.setUSER_ID(_tmpUSER_ID);
            final String _tmpUSER_NAME;
            _tmpUSER_NAME = _cursor.getString(_cursorIndexOfUSERNAME);
            _item.setUSER_NAME(_tmpUSER_NAME);
            final String _tmpCOMMENT_NUM;
            _tmpCOMMENT_NUM = _cursor.getString(_cursorIndexOfCOMMENTNUM);
            _item.setCOMMENT_NUM(_tmpCOMMENT_NUM);
            final String _tmpHEAD_PIC_URL;
            _tmpHEAD_PIC_URL = _cursor.getString(_cursorIndexOfHEADPICURL);
            _item.setHEAD_PIC_URL(_tmpHEAD_PIC_URL);
            final String _tmpSUBJECT;
            _tmpSUBJECT = _cursor.getString(_cursorIndexOfSUBJECT);
            _item.setSUBJECT(_tmpSUBJECT);
            _item.setSECOND_TYPE(_tmpSECOND_TYPE);
            _result.add(_item);
          }
          return _result;
        } finally {
          _cursor.close();
        }
      }

      @Override
      protected void finalize() {
        // Gives the pooled query back only when this LiveData source is garbage collected, because
        // compute() can rerun on any later invalidation until then.
        _statement.release();
      }
    }.getLiveData();
  }
}
