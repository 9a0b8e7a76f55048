/*
 * Persists CartGoods items in TABLE_NAME_CART_GOODS, spreading each item's nested User over
 * fourteen USER_-prefixed columns beside the eleven item columns. insert writes a list through a
 * replacing insertion adapter, delete removes items matched by CART_ID, and deleteAll empties the
 * table through one reused statement, each inside its own transaction. getAll returns LiveData
 * that re-reads every row and rebuilds the CartGoods and User objects whenever the database's
 * invalidation tracker reports the table as changed. The write and read sides use the same column
 * names, so a user's fourteen fields travel out and back through the same columns.
 */
package com.fennefen.base.db.dao;

import android.arch.lifecycle.ComputableLiveData;
import android.arch.lifecycle.LiveData;
import android.arch.persistence.room.SharedSQLiteStatement;
import android.arch.persistence.room.EntityDeletionOrUpdateAdapter;
import android.arch.persistence.room.EntityInsertionAdapter;
import android.arch.persistence.room.RoomDatabase;
import android.arch.persistence.room.RoomSQLiteQuery;
import android.database.Cursor;
import android.support.annotation.NonNull;

import com.fennefen.base.model.CartGoods;
import com.fennefen.core.model.User;

import java.util.ArrayList;
import java.util.List;
import java.util.Set;

public class CartGoodsDaoImpl implements CartGoodsDao {

    /**
     * One database serves every operation here: transactions for the writes, and queries plus the
     * invalidation tracker for getAll.
     */
    private final RoomDatabase __db;

    /**
     * Built in the constructor and reused by every insert call. For each CartGoods it runs the
     * 25-column INSERT after bind() fills the placeholders.
     */
    private final EntityInsertionAdapter __insertionAdapterOfCartGoods;

    /**
     * Used by delete. It binds only the CART_ID of each CartGoods, so no other field decides which
     * row goes.
     */
    private final EntityDeletionOrUpdateAdapter __deletionAdapterOfCartGoods;

    /**
     * One DELETE statement without a WHERE, lent out by acquire() and taken back by release() in
     * deleteAll.
     */
    private final SharedSQLiteStatement __deleteAllAdapter;

    public CartGoodsDaoImpl(RoomDatabase __db) {
        this.__db = __db;
        this.__insertionAdapterOfCartGoods = new EntityInsertionAdapter<CartGoods>(__db) {
            @Override
            public String createQuery() {
                // Twenty-five placeholders: 1 to 11 take the item's own fields, and 12 to 25 take
                // the nested User's fields in the order bound below. OR REPLACE makes a row that
                // clashes on a unique or primary key overwrite the stored row, user columns
                // included, instead of failing.
                return "INSERT OR REPLACE INTO `TABLE_NAME_CART_GOODS`(`CART_ID`,`id`,`name`,`thumbnailUrl`,`width`,`height`,`description`,`count`,`price`,`userid`,`status`,`USER_ID`,`USER_LOGIN_NAME`,`USER_NAME`,`USER_HEAD_PIC_URL`,`USER_PHONE`,`USER_UPDATE_COUNT`,`USER_FANS_TOTAL`,`USER_FOLLOWED_TOTAL`,`USER_SHARED_TOTAL`,`USER_SIGNATURE`,`USER_QQ`,`USER_WECHAT`,`USER_NOTICE_NUM`,`USER_SHARE_URL`) VALUES (?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)";
            }

            // Called once per element. Placeholder numbers must keep matching the column list in
            // createQuery(), since a shift would put each value into its neighbour's column.
            @Override
            public void bind(android.arch.persistence.db.SupportSQLiteStatement stmt, CartGoods value) {
                // Each item field binds SQL NULL when its getter returns null, so an absent value
                // is stored as NULL rather than as text.
                if (value.getCartId() == null) {
                    stmt.bindNull(1);
                } else {
                    stmt.bindString(1, value.getCartId());
                }
                if (value.getId() == null) {
                    stmt.bindNull(2);
                } else {
                    stmt.bindString(2, value.getId());
                }
                if (value.getName() == null) {
                    stmt.bindNull(3);
                } else {
                    stmt.bindString(3, value.getName());
                }
                if (value.getThumbnailUrl() == null) {
                    stmt.bindNull(4);
                } else {
                    stmt.bindString(4, value.getThumbnailUrl());
                }
                if (value.getWidth() == null) {
                    stmt.bindNull(5);
                } else {
                    stmt.bindString(5, value.getWidth());
                }
                if (value.getHeight() == null) {
                    stmt.bindNull(6);
                } else {
                    stmt.bindString(6, value.getHeight());
                }
                if (value.getDescription() == null) {
                    stmt.bindNull(7);
                } else {
                    stmt.bindString(7, value.getDescription());
                }
                // The count is bound as a string like every other field here, not as a number.
                if (value.getCount() == null) {
                    stmt.bindNull(8);
                } else {
                    stmt.bindString(8, value.getCount());
                }
                if (value.getPrice() == null) {
                    stmt.bindNull(9);
                } else {
                    stmt.bindString(9, value.getPrice());
                }
                if (value.getUserid() == null) {
                    stmt.bindNull(10);
                } else {
                    stmt.bindString(10, value.getUserid());
                }
                if (value.getStatus() == null) {
                    stmt.bindNull(11);
                } else {
                    stmt.bindString(11, value.getStatus());
                }
                // Read once into a local so all fourteen user getters below work on the same
                // object.
                final User _tmpUSER_INFO = value.getUSER_INFO();
                // With a user present, each field is bound on its own. A null field becomes NULL
                // in its column while the others keep their values.
                if (_tmpUSER_INFO != null) {
                    // The user's id lands in USER_ID, placeholder 12, kept apart from the item's
                    // own id in placeholder 2.
                    if (_tmpUSER_INFO.getId() == null) {
                        stmt.bindNull(12);
                    } else {
                        stmt.bindString(12, _tmpUSER_INFO.getId());
                    }
                    if (_tmpUSER_INFO.getLoginName() == null) {
                        stmt.bindNull(13);
                    } else {
                        stmt.bindString(13, _tmpUSER_INFO.getLoginName());
                    }
                    if (_tmpUSER_INFO.getName() == null) {
                        stmt.bindNull(14);
                    } else {
                        stmt.bindString(14, _tmpUSER_INFO.getName());
                    }
                    if (_tmpUSER_INFO.getHeadpicUrl() == null) {
                        stmt.bindNull(15);
                    } else {
                        stmt.bindString(15, _tmpUSER_INFO.getHeadpicUrl());
                    }
                    if (_tmpUSER_INFO.getPhone() == null) {
                        stmt.bindNull(16);
                    } else {
                        stmt.bindString(16, _tmpUSER_INFO.getPhone());
                    }
                    if (_tmpUSER_INFO.getUpdateCount() == null) {
                        stmt.bindNull(17);
                    } else {
                        stmt.bindString(17, _tmpUSER_INFO.getUpdateCount());
                    }
                    if (_tmpUSER_INFO.getFansTotal() == null) {
                        stmt.bindNull(18);
                    } else {
                        stmt.bindString(18, _tmpUSER_INFO.getFansTotal());
                    }
                    if (_tmpUSER_INFO.getFollowedTotal() == null) {
                        stmt.bindNull(19);
                    } else {
                        stmt.bindString(19, _tmpUSER_INFO.getFollowedTotal());
                    }
                    if (_tmpUSER_INFO.getSharedTotal() == null) {
                        stmt.bindNull(20);
                    } else {
                        stmt.bindString(20, _tmpUSER_INFO.getSharedTotal());
                    }
                    if (_tmpUSER_INFO.getSignature() == null) {
                        stmt.bindNull(21);
                    } else {
                        stmt.bindString(21, _tmpUSER_INFO.getSignature());
                    }
                    if (_tmpUSER_INFO.getQq() == null) {
                        stmt.bindNull(22);
                    } else {
                        stmt.bindString(22, _tmpUSER_INFO.getQq());
                    }
                    if (_tmpUSER_INFO.getWechat() == null) {
                        stmt.bindNull(23);
                    } else {
                        stmt.bindString(23, _tmpUSER_INFO.getWechat());
                    }
                    if (_tmpUSER_INFO.getNoticeNum() == null) {
                        stmt.bindNull(24);
                    } else {
                        stmt.bindString(24, _tmpUSER_INFO.getNoticeNum());
                    }
                    if (_tmpUSER_INFO.getShareUrl() == null) {
                        stmt.bindNull(25);
                    } else {
                        stmt.bindString(25, _tmpUSER_INFO.getShareUrl());
                    }
                } else {
                    // Without a user, all fourteen user columns are written as NULL. Reading back
                    // turns fourteen NULLs into a null user, so a User whose every field is null
                    // also comes back as null rather than as an empty User.
                    stmt.bindNull(12);
                    stmt.bindNull(13);
                    stmt.bindNull(14);
                    stmt.bindNull(15);
                    stmt.bindNull(16);
                    stmt.bindNull(17);
                    stmt.bindNull(18);
                    stmt.bindNull(19);
                    stmt.bindNull(20);
                    stmt.bindNull(21);
                    stmt.bindNull(22);
                    stmt.bindNull(23);
                    stmt.bindNull(24);
                    stmt.bindNull(25);
                }
            }
        };
        // Created once. handleMultiple in delete runs its statement for each element after bind()
        // has set the CART_ID.
        this.__deletionAdapterOfCartGoods = new EntityDeletionOrUpdateAdapter<CartGoods>(__db) {
            @Override
            public String createQuery() {
                // Rows match on CART_ID alone. When getCartId() is null the placeholder binds
                // NULL, and in SQL `CART_ID = NULL` is never true, so that item deletes nothing.
                return "DELETE FROM `TABLE_NAME_CART_GOODS` WHERE `CART_ID` = ?";
            }

            @Override
            public void bind(android.arch.persistence.db.SupportSQLiteStatement stmt, CartGoods value) {
                if (value.getCartId() == null) {
                    stmt.bindNull(1);
                } else {
                    stmt.bindString(1, value.getCartId());
                }
            }
        };
        this.__deleteAllAdapter = new SharedSQLiteStatement(__db) {
            @Override
            public String createQuery() {
                final String query = "DELETE FROM TABLE_NAME_CART_GOODS";
                return query;
            }
        };
    }

    @Override
    public List<Long> insert( final List<CartGoods> cartGoods) {
        // setTransactionSuccessful() is reached only after the whole cartGoods list has been handled
        // without an exception. endTransaction() runs on every path, so a throw part-way never
        // reaches setTransactionSuccessful().
        this.__db.beginTransaction();
        try {
            // The returned list holds one row id for each element of cartGoods, in list order; an
            // empty list gives an empty result.
            final List<Long> _result = this.__insertionAdapterOfCartGoods.insertAndReturnIdsList(cartGoods);
            this.__db.setTransactionSuccessful();
            return _result;
        } finally {
            this.__db.endTransaction();
        }
    }

    @Override
    public void delete( final List<CartGoods> cartGoods) {
        // Same order as insert: handleMultiple(cartGoods) handles the whole list between
        // beginTransaction() and setTransactionSuccessful(), and endTransaction() runs even if it throws.
        this.__db.beginTransaction();
        try {
            // Items whose CART_ID matches no stored row delete nothing and do not stop the rest.
            // The count of removed rows that handleMultiple returns is dropped here.
            this.__deletionAdapterOfCartGoods.handleMultiple(cartGoods);
            this.__db.setTransactionSuccessful();
        } finally {
            this.__db.endTransaction();
        }
    }

    @Override
    public void deleteAll() {
        // _stmt is obtained before beginTransaction() and returned through release(_stmt) after
        // endTransaction() in the finally, so it is handed back whether or not executeUpdateDelete() throws.
        final android.arch.persistence.db.SupportSQLiteStatement _stmt = this.__deleteAllAdapter.acquire();
        this.__db.beginTransaction();
        try {
            // Removes every row, user columns included, since they live in the same rows.
            _stmt.executeUpdateDelete();
            this.__db.setTransactionSuccessful();
        } finally {
            this.__db.endTransaction();
            this.__deleteAllAdapter.release(_stmt);
        }
    }

    @Override
    public LiveData<List<CartGoods>> getAll() {
        // SQLite ignores the newlines and spaces around the SELECT. There are no placeholders,
        // hence 0 bind arguments, and the query stays acquired until finalize() releases it.
        final String _sql = "\n        SELECT * FROM TABLE_NAME_CART_GOODS\n        ";
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
        // compute() supplies each list to the LiveData returned by getLiveData(), which is what
        // getAll hands back.
        return new ComputableLiveData<List<CartGoods>>() {
            private android.arch.persistence.room.InvalidationTracker.Observer _observer;

            @Override
            protected List<CartGoods> compute() {
                // The observer is built and registered only on the first compute(), so later runs
                // reuse it instead of adding another.
                if (_observer == null) {
                    // Recompute the data whenever the table changes
                    _observer = new android.arch.persistence.room.InvalidationTracker.Observer("TABLE_NAME_CART_GOODS") {
                        @Override
                        public void onInvalidated(@NonNull Set<String> tables) {
                            // Changes to other tables never get here, since the observer names
                            // only TABLE_NAME_CART_GOODS. invalidate() marks the list stale so
                            // compute() runs again.
                            invalidate();
                        }
                    };
                    // addWeakObserver lets the tracker drop the observer once it is unreferenced.
                    // The _observer field keeps it reachable while this ComputableLiveData lives.
                    __db.getInvalidationTracker().addWeakObserver(_observer);
                }
                // Each run re-executes the whole SELECT, and no rows from an earlier run are kept.
                final Cursor _cursor = __db.query(_statement);
                try {
                    // All twenty-five indices are looked up by name on each run, so column order
                    // in the table does not matter. A missing name throws IllegalArgumentException
                    // before any row is read.
                    final int _cursorIndexOfCartId = _cursor.getColumnIndexOrThrow("CART_ID");
                    final int _cursorIndexOfId = _cursor.getColumnIndexOrThrow("id");
                    final int _cursorIndexOfName = _cursor.getColumnIndexOrThrow("name");
                    final int _cursorIndexOfThumbnailUrl = _cursor.getColumnIndexOrThrow("thumbnailUrl");
                    final int _cursorIndexOfWidth = _cursor.getColumnIndexOrThrow("width");
                    final int _cursorIndexOfHeight = _cursor.getColumnIndexOrThrow("height");
                    final int _cursorIndexOfDescription = _cursor.getColumnIndexOrThrow("description");
                    final int _cursorIndexOfCount = _cursor.getColumnIndexOrThrow("count");
                    final int _cursorIndexOfPrice = _cursor.getColumnIndexOrThrow("price");
                    final int _cursorIndexOfUserid = _cursor.getColumnIndexOrThrow("userid");
                    final int _cursorIndexOfStatus = _cursor.getColumnIndexOrThrow("status");
                    // The _1 suffix keeps the user's USER_ID and USER_NAME indices apart from the
                    // item's own id and name columns.
                    final int _cursorIndexOfId_1 = _cursor.getColumnIndexOrThrow("USER_ID");
                    final int _cursorIndexOfLoginName = _cursor.getColumnIndexOrThrow("USER_LOGIN_NAME");
                    final int _cursorIndexOfName_1 = _cursor.getColumnIndexOrThrow("USER_NAME");
                    final int _cursorIndexOfHeadpicUrl = _cursor.getColumnIndexOrThrow("USER_HEAD_PIC_URL");
                    final int _cursorIndexOfPhone = _cursor.getColumnIndexOrThrow("USER_PHONE");
                    final int _cursorIndexOfUpdateCount = _cursor.getColumnIndexOrThrow("USER_UPDATE_COUNT");
                    final int _cursorIndexOfFansTotal = _cursor.getColumnIndexOrThrow("USER_FANS_TOTAL");
                    final int _cursorIndexOfFollowedTotal = _cursor.getColumnIndexOrThrow("USER_FOLLOWED_TOTAL");
                    final int _cursorIndexOfSharedTotal = _cursor.getColumnIndexOrThrow("USER_SHARED_TOTAL");
                    final int _cursorIndexOfSignature = _cursor.getColumnIndexOrThrow("USER_SIGNATURE");
                    final int _cursorIndexOfQq = _cursor.getColumnIndexOrThrow("USER_QQ");
                    final int _cursorIndexOfWechat = _cursor.getColumnIndexOrThrow("USER_WECHAT");
                    final int _cursorIndexOfNoticeNum = _cursor.getColumnIndexOrThrow("USER_NOTICE_NUM");
                    final int _cursorIndexOfShareUrl = _cursor.getColumnIndexOrThrow("USER_SHARE_URL");
                    // Presized to the row count. An empty table returns an empty list, not null.
                    final List<CartGoods> _result = new ArrayList<CartGoods>(_cursor.getCount());
                    // One CartGoods is built per row, in the order the cursor yields them.
                    while(_cursor.moveToNext()) {
                        final CartGoods _item;
                        final String _tmpCartId;
                        // The eleven item fields are read with getString, in the column order of
                        // the INSERT.
                        _tmpCartId = _cursor.getString(_cursorIndexOfCartId);
                        final String _tmpId;
                        _tmpId = _cursor.getString(_cursorIndexOfId);
                        final String _tmpName;
                        _tmpName = _cursor.getString(_cursorIndexOfName);
                        final String _tmpThumbnailUrl;
                        _tmpThumbnailUrl = _cursor.getString(_cursorIndexOfThumbnailUrl);
                        final String _tmpWidth;
                        _tmpWidth = _cursor.getString(_cursorIndexOfWidth);
                        final String _tmpHeight;
                        _tmpHeight = _cursor.getString(_cursorIndexOfHeight);
                        final String _tmpDescription;
                        _tmpDescription = _cursor.getString(_cursorIndexOfDescription);
                        final String _tmpCount;
                        _tmpCount = _cursor.getString(_cursorIndexOfCount);
                        final String _tmpPrice;
                        _tmpPrice = _cursor.getString(_cursorIndexOfPrice);
                        final String _tmpUserid;
                        _tmpUserid = _cursor.getString(_cursorIndexOfUserid);
                        final String _tmpStatus;
                        _tmpStatus = _cursor.getString(_cursorIndexOfStatus);
                        // Assigned on both branches below, so it is either a new User filled from
                        // the fourteen columns or null.
                        final User _tmpUSER_INFO;
                        // The embedded user is null only when all of its columns are null
                        if (!(_cursor.isNull(_cursorIndexOfId_1) && _cursor.isNull(_cursorIndexOfLoginName) && _cursor.isNull(_cursorIndexOfName_1) && _cursor.isNull(_cursorIndexOfHeadpicUrl) && _cursor.isNull(_cursorIndexOfPhone) && _cursor.isNull(_cursorIndexOfUpdateCount) && _cursor.isNull(_cursorIndexOfFansTotal) && _cursor.isNull(_cursorIndexOfFollowedTotal) && _cursor.isNull(_cursorIndexOfSharedTotal) && _cursor.isNull(_cursorIndexOfSignature) && _cursor.isNull(_cursorIndexOfQq) && _cursor.isNull(_cursorIndexOfWechat) && _cursor.isNull(_cursorIndexOfNoticeNum) && _cursor.isNull(_cursorIndexOfShareUrl))) {
                            // One non-null user column is enough to build a User. A row where only
                            // USER_PHONE holds a value gives a User with that phone and the other
                            // thirteen fields read from NULL columns.
                            _tmpUSER_INFO = new User();
                            _tmpUSER_INFO.setId(_cursor.getString(_cursorIndexOfId_1));
                            _tmpUSER_INFO.setLoginName(_cursor.getString(_cursorIndexOfLoginName));
                            _tmpUSER_INFO.setName(_cursor.getString(_cursorIndexOfName_1));
                            _tmpUSER_INFO.setHeadpicUrl(_cursor.getString(_cursorIndexOfHeadpicUrl));
                            _tmpUSER_INFO.setPhone(_cursor.getString(_cursorIndexOfPhone));
                            _tmpUSER_INFO.setUpdateCount(_cursor.getString(_cursorIndexOfUpdateCount));
                            _tmpUSER_INFO.setFansTotal(_cursor.getString(_cursorIndexOfFansTotal));
                            _tmpUSER_INFO.setFollowedTotal(_cursor.getString(_cursorIndexOfFollowedTotal));
                            _tmpUSER_INFO.setSharedTotal(_cursor.getString(_cursorIndexOfSharedTotal));
                            _tmpUSER_INFO.setSignature(_cursor.getString(_cursorIndexOfSignature));
                            _tmpUSER_INFO.setQq(_cursor.getString(_cursorIndexOfQq));
                            _tmpUSER_INFO.setWechat(_cursor.getString(_cursorIndexOfWechat));
                            _tmpUSER_INFO.setNoticeNum(_cursor.getString(_cursorIndexOfNoticeNum));
                            _tmpUSER_INFO.setShareUrl(_cursor.getString(_cursorIndexOfShareUrl));
                        }  else  {
                            _tmpUSER_INFO = null;
                        }
                        // The user goes in last, after the eleven item values, whether it was
                        // built or left null.
                        _item = new CartGoods(_tmpCartId,_tmpId,_tmpName,_tmpThumbnailUrl,_tmpWidth,_tmpHeight,_tmpDescription,_tmpCount,_tmpPrice,_tmpUserid,_tmpStatus,_tmpUSER_INFO);
                        _result.add(_item);
                    }
                    return _result;
                } finally {
                    // Closing in finally releases the cursor even when a lookup or a row read
                    // throws.
                    _cursor.close();
                }
            }

            @Override
            protected void finalize() {
                // Returns the pooled query object once this ComputableLiveData is
                // garbage-collected, so every recomputation before then reuses _statement.
                _statement.release();
            }
        }.getLiveData();
    }

}
