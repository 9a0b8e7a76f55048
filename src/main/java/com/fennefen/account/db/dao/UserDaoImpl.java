/*
 * Stores and reads User records in the USER table of a Room database. insertUserInfo writes a
 * whole User inside a transaction, using the insertion adapter built in the constructor.
 * queryUserInfo returns a LiveData that reruns its SELECT whenever the invalidation tracker
 * reports that USER changed. Both paths share the one RoomDatabase held in __db. Each of the
 * fourteen User fields maps to one text column, written by bind and read back in compute.
 */
package com.fennefen.account.db.dao;

import android.arch.lifecycle.ComputableLiveData;
import android.arch.lifecycle.LiveData;
import android.arch.persistence.db.SupportSQLiteStatement;
import android.arch.persistence.room.EntityInsertionAdapter;
import android.arch.persistence.room.InvalidationTracker;
import android.arch.persistence.room.RoomDatabase;
import android.arch.persistence.room.RoomSQLiteQuery;
import android.database.Cursor;
import android.support.annotation.NonNull;

import com.fennefen.core.model.User;

import java.util.Set;

@SuppressWarnings("unchecked")
public class UserDaoImpl implements UserDao {
    /**
     * Shared by insert and query; the query also uses it to reach the invalidation tracker that
     * drives LiveData refreshes.
     */
    private final RoomDatabase __db;
    /**
     * Built once in the constructor and reused by every insertUserInfo call; its SQL and its bind
     * must name the same fourteen columns in the same order.
     */
    private final EntityInsertionAdapter __insertionAdapterOfUser;

    public UserDaoImpl(RoomDatabase database) {
        this.__db = database;
        this.__insertionAdapterOfUser = new EntityInsertionAdapter<User>(database) {
            @Override
            public String createQuery() {
                // OR REPLACE means a row that collides on a unique or primary key is overwritten
                // in full rather than failing the insert, so saving a user again replaces every
                // column, including ones that are now null.
                return "INSERT OR REPLACE INTO `USER`(`USER_ID`,`USER_LOGIN_NAME`,`USER_NAME`,`USER_HEAD_PIC_URL`,`USER_PHONE`,`USER_UPDATE_COUNT`,`USER_FANS_TOTAL`,`USER_FOLLOWED_TOTAL`,`USER_SHARED_TOTAL`,`USER_SIGNATURE`,`USER_QQ`,`USER_WECHAT`,`USER_NOTICE_NUM`,`USER_SHARE_URL`) VALUES (?,?,?,?,?,?,?,?,?,?,?,?,?,?)";
            }

            @Override
            public void bind(SupportSQLiteStatement statement, User value) {
                // Placeholders are 1-based and follow the column list above, from 1 for USER_ID to
                // 14 for USER_SHARE_URL. Each field is checked for null so a missing value is
                // stored as SQL NULL, and all fourteen are bound as text, counts included.
                if (value.getId() == null) {
                    statement.bindNull(1);
                } else {
                    statement.bindString(1, value.getId());
                }
                if (value.getLoginName() == null) {
                    statement.bindNull(2);
                } else {
                    statement.bindString(2, value.getLoginName());
                }
                if (value.getName() == null) {
                    statement.bindNull(3);
                } else {
                    statement.bindString(3, value.getName());
                }
                if (value.getHeadpicUrl() == null) {
                    statement.bindNull(4);
                } else {
                    statement.bindString(4, value.getHeadpicUrl());
                }
                if (value.getPhone() == null) {
                    statement.bindNull(5);
                } else {
                    statement.bindString(5, value.getPhone());
                }
                if (value.getUpdateCount() == null) {
                    statement.bindNull(6);
                } else {
                    statement.bindString(6, value.getUpdateCount());
                }
                if (value.getFansTotal() == null) {
                    statement.bindNull(7);
                } else {
                    statement.bindString(7, value.getFansTotal());
                }
                if (value.getFollowedTotal() == null) {
                    statement.bindNull(8);
                } else {
                    statement.bindString(8, value.getFollowedTotal());
                }
                if (value.getSharedTotal() == null) {
                    statement.bindNull(9);
                } else {
                    statement.bindString(9, value.getSharedTotal());
                }
                if (value.getSignature() == null) {
                    statement.bindNull(10);
                } else {
                    statement.bindString(10, value.getSignature());
                }
                if (value.getQq() == null) {
                    statement.bindNull(11);
                } else {
                    statement.bindString(11, value.getQq());
                }
                if (value.getWechat() == null) {
                    statement.bindNull(12);
                } else {
                    statement.bindString(12, value.getWechat());
                }
                if (value.getNoticeNum() == null) {
                    statement.bindNull(13);
                } else {
                    statement.bindString(13, value.getNoticeNum());
                }
                if (value.getShareUrl() == null) {
                    statement.bindNull(14);
                } else {
                    statement.bindString(14, value.getShareUrl());
                }
            }
        };
    }

    @Override
    public long insertUserInfo(User user) {
        // setTransactionSuccessful is reached only if insertAndReturnId returns, so if it throws,
        // the endTransaction in finally rolls the write back.
        this.__db.beginTransaction();
        try {
            // The row id SQLite reports for the written row.
            long _result = this.__insertionAdapterOfUser.insertAndReturnId(user);
            this.__db.setTransactionSuccessful();
            return _result;
        } finally {
            this.__db.endTransaction();
        }
    }

    @Override
    public LiveData<User> queryUserInfo(String user_id) {
        // The compiled query is acquired once per call and reused by every later recompute, so it
        // is released only in finalize, not after the first read.
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire("SELECT * FROM USER WHERE USER_ID = ?", 1);
        // A null id is bound as SQL NULL, and because USER_ID = NULL is never true in SQL, such a
        // query always emits null.
        if (user_id == null) {
            _statement.bindNull(1);
        } else {
            _statement.bindString(1, user_id);
        }
        final ComputableLiveData<User> _result = new ComputableLiveData<User>() {
            private InvalidationTracker.Observer _observer;

            @Override
            protected User compute() {
                // The observer is created and registered lazily on the first compute. It is
                // registered weakly, so this field is what keeps it alive for as long as this
                // object lives.
                if (this._observer == null) {
                    // Recompute whenever the USER table changes
                    this._observer = new InvalidationTracker.Observer("USER") {
                        @Override
                        public void onInvalidated(@NonNull Set<String> tables) {
                            // Marks the current value stale so that compute runs again and
                            // re-reads the row after any write to USER, including one from
                            // insertUserInfo.
                            invalidate();
                        }
                    };
                    UserDaoImpl.this.__db.getInvalidationTracker().addWeakObserver(this._observer);
                }
                Cursor _cursor = UserDaoImpl.this.__db.query(_statement);
                try {
                    // Indexes are looked up by column name, so the column order of SELECT * does
                    // not matter. A missing column throws IllegalArgumentException instead of
                    // reading the wrong field.
                    int _cursorIndexOfUserId = _cursor.getColumnIndexOrThrow("USER_ID");
                    int _cursorIndexOfUserLoginName = _cursor.getColumnIndexOrThrow("USER_LOGIN_NAME");
                    int _cursorIndexOfUserName = _cursor.getColumnIndexOrThrow("USER_NAME");
                    int _cursorIndexOfUserHeadPicUrl = _cursor.getColumnIndexOrThrow("USER_HEAD_PIC_URL");
                    int _cursorIndexOfUserPhone = _cursor.getColumnIndexOrThrow("USER_PHONE");
                    int _cursorIndexOfUserUpdateCount = _cursor.getColumnIndexOrThrow("USER_UPDATE_COUNT");
                    int _cursorIndexOfUserFansTotal = _cursor.getColumnIndexOrThrow("USER_FANS_TOTAL");
                    int _cursorIndexOfUserFollowedTotal = _cursor.getColumnIndexOrThrow("USER_FOLLOWED_TOTAL");
                    int _cursorIndexOfUserSharedTotal = _cursor.getColumnIndexOrThrow("USER_SHARED_TOTAL");
                    int _cursorIndexOfUserSignature = _cursor.getColumnIndexOrThrow("USER_SIGNATURE");
                    int _cursorIndexOfUserQq = _cursor.getColumnIndexOrThrow("USER_QQ");
                    int _cursorIndexOfUserWechat = _cursor.getColumnIndexOrThrow("USER_WECHAT");
                    int _cursorIndexOfUserNoticeNum = _cursor.getColumnIndexOrThrow("USER_NOTICE_NUM");
                    int _cursorIndexOfUserShareUrl = _cursor.getColumnIndexOrThrow("USER_SHARE_URL");
                    User _result = null;
                    // Only the first row is read. If no row matches, _result stays null and
                    // observers receive null.
                    if (_cursor.moveToFirst()) {
                        _result = new User();
                        _result.setId(_cursor.getString(_cursorIndexOfUserId));
                        _result.setLoginName(_cursor.getString(_cursorIndexOfUserLoginName));
                        _result.setName(_cursor.getString(_cursorIndexOfUserName));
                        _result.setHeadpicUrl(_cursor.getString(_cursorIndexOfUserHeadPicUrl));
                        _result.setPhone(_cursor.getString(_cursorIndexOfUserPhone));
                        _result.setUpdateCount(_cursor.getString(_cursorIndexOfUserUpdateCount));
                        _result.setFansTotal(_cursor.getString(_cursorIndexOfUserFansTotal));
                        _result.setFollowedTotal(_cursor.getString(_cursorIndexOfUserFollowedTotal));
                        _result.setSharedTotal(_cursor.getString(_cursorIndexOfUserSharedTotal));
                        _result.setSignature(_cursor.getString(_cursorIndexOfUserSignature));
                        _result.setQq(_cursor.getString(_cursorIndexOfUserQq));
                        _result.setWechat(_cursor.getString(_cursorIndexOfUserWechat));
                        _result.setNoticeNum(_cursor.getString(_cursorIndexOfUserNoticeNum));
                        _result.setShareUrl(_cursor.getString(_cursorIndexOfUserShareUrl));
                    }
                    return _result;
                } finally {
                    // The cursor is closed on every path, including a throw from the column
                    // lookups, while the statement stays open for the next compute.
                    _cursor.close();
                }
            }

            @Override
            protected void finalize() {
                // Returns the shared statement to the RoomSQLiteQuery pool once this object is
                // garbage collected, since every recompute until then reuses it.
                _statement.release();
            }
        };
        // Each call builds its own query and LiveData, so two calls with the same id do not share
        // results.
        return _result.getLiveData();
    }
}
