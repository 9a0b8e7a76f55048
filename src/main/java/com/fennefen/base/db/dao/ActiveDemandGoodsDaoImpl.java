/*
 * Writes, clears and watches the ACTIVE_DEMAND_GOODS table on the RoomDatabase handed to the
 * constructor. Inserts go through a reusable insertion adapter and the full delete through one
 * shared statement, each inside its own transaction. The read returns LiveData whose list is
 * rebuilt from a fresh SELECT whenever the database's invalidation tracker reports this table as
 * changed. Rows map to ActiveDemandGoods through three string columns, in the same order both
 * ways.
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

import com.fennefen.base.model.ActiveDemandGoods;

import java.util.ArrayList;
import java.util.List;
import java.util.Set;

public class ActiveDemandGoodsDaoImpl implements ActiveDemandGoodsDao {

    private final RoomDatabase __db;

    private final EntityInsertionAdapter __insertionAdapterOfActiveDemandGoods;

    private final SharedSQLiteStatement __deleteAllAdapter;

    public ActiveDemandGoodsDaoImpl(RoomDatabase __db) {
        this.__db = __db;
        // Created once per DAO. For every element of a list, it runs the statement from
        // createQuery() after bind() has filled the placeholders.
        this.__insertionAdapterOfActiveDemandGoods = new EntityInsertionAdapter<ActiveDemandGoods>(__db) {
            @Override
            public String createQuery() {
                // OR REPLACE means a row that clashes with a stored row on a unique or primary key
                // replaces that row instead of aborting the insert.
                return "INSERT OR REPLACE INTO `ACTIVE_DEMAND_GOODS`(`PRODUCT_ID`,`PRICE`,`PIC`) VALUES (?,?,?)";
            }

            @Override
            public void bind(SupportSQLiteStatement stmt, ActiveDemandGoods value) {
                // Placeholders count from 1 in the INSERT's column order: PRODUCT_ID, PRICE, PIC.
                // A null getter binds SQL NULL.
                if (value.getProductId() == null) {
                    stmt.bindNull(1);
                } else {
                    stmt.bindString(1, value.getProductId());
                }
                if (value.getPrice() == null) {
                    stmt.bindNull(2);
                } else {
                    stmt.bindString(2, value.getPrice());
                }
                if (value.getPic() == null) {
                    stmt.bindNull(3);
                } else {
                    stmt.bindString(3, value.getPic());
                }
            }
        };
        this.__deleteAllAdapter = new SharedSQLiteStatement(__db) {
            @Override
            public String createQuery() {
                final String query = "DELETE FROM ACTIVE_DEMAND_GOODS";
                return query;
            }
        };
    }

    @Override
    public List<Long> insertActiveDemandGoods(
             List<ActiveDemandGoods> bannerList) {
        // setTransactionSuccessful() is reached only if insertAndReturnIdsList() returns without
        // throwing, and endTransaction() runs on every path, including an exception.
        this.__db.beginTransaction();
        try {
            final List<Long> _result = this.__insertionAdapterOfActiveDemandGoods.insertAndReturnIdsList(bannerList);
            this.__db.setTransactionSuccessful();
            return _result;
        } finally {
            this.__db.endTransaction();
        }
    }

    @Override
    public void deleteAllActiveDemandGoods() {
        // _stmt is taken before beginTransaction() and handed back through release(_stmt) in the
        // finally, after endTransaction(), so it is returned even when executeUpdateDelete() throws.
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
    public LiveData<List<ActiveDemandGoods>> queryAllActiveDemandGoods() {
        final String _sql = "SELECT * FROM ACTIVE_DEMAND_GOODS";
        // The 0 is the count of bind arguments, since the SELECT has no placeholders. This query
        // object lives until finalize() below releases it.
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
        return new ComputableLiveData<List<ActiveDemandGoods>>() {
            private android.arch.persistence.room.InvalidationTracker.Observer _observer;

            @Override
            protected List<ActiveDemandGoods> compute() {
                // The observer is made and registered on the first compute() only. The tracker
                // keeps it weakly, so the _observer field is what holds it alive for as long as
                // this ComputableLiveData exists.
                if (_observer == null) {
                    // Recompute the data whenever the table changes
                    _observer = new android.arch.persistence.room.InvalidationTracker.Observer("ACTIVE_DEMAND_GOODS") {
                        @Override
                        public void onInvalidated(@NonNull Set<String> tables) {
                            // Marks the current list stale, which leads to compute() running the
                            // SELECT again.
                            invalidate();
                        }
                    };
                    __db.getInvalidationTracker().addWeakObserver(_observer);
                }
                final Cursor _cursor = __db.query(_statement);
                try {
                    // Column positions are looked up by name on every run. A missing column makes
                    // getColumnIndexOrThrow throw IllegalArgumentException.
                    final int _cursorIndexOfProductId = _cursor.getColumnIndexOrThrow("PRODUCT_ID");
                    final int _cursorIndexOfPrice = _cursor.getColumnIndexOrThrow("PRICE");
                    final int _cursorIndexOfPic = _cursor.getColumnIndexOrThrow("PIC");
                    // Presized to the row count. An empty table yields an empty list, never null.
                    final List<ActiveDemandGoods> _result = new ArrayList<ActiveDemandGoods>(_cursor.getCount());
                    while(_cursor.moveToNext()) {
                        final ActiveDemandGoods _item;
                        final String _tmpProductId;
                        _tmpProductId = _cursor.getString(_cursorIndexOfProductId);
                        final String _tmpPrice;
                        _tmpPrice = _cursor.getString(_cursorIndexOfPrice);
                        final String _tmpPic;
                        _tmpPic = _cursor.getString(_cursorIndexOfPic);
                        _item = new ActiveDemandGoods(_tmpProductId,_tmpPrice,_tmpPic);
                        _result.add(_item);
                    }
                    return _result;
                } finally {
                    // Closing in finally frees the cursor even when a lookup or a read throws.
                    _cursor.close();
                }
            }

            @Override
            protected void finalize() {
                // Hands the pooled query back once this object is finalized, so every
                // recomputation before then reuses the same _statement.
                _statement.release();
            }
        }.getLiveData();
    }

}
