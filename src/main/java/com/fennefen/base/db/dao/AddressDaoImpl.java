/*
 * Stores and reads Address rows in the ADDRESS table of a Room database. It supports list inserts
 * and deletes, a single-row update, clearing the whole table, and a text MARK flag: resetMarks
 * sets MARK to '0' on every row and setMark sets it to '1' for one ID. The constructor compiles
 * each statement once against the shared database. Each write method then wraps its statement in
 * its own transaction, so a throw rolls that whole call back. queryAll returns LiveData that
 * re-runs its SELECT each time the invalidation tracker reports a change to ADDRESS.
 */
package com.fennefen.base.db.dao;

import android.arch.lifecycle.ComputableLiveData;
import android.arch.lifecycle.LiveData;
import android.arch.persistence.db.SupportSQLiteStatement;
import android.arch.persistence.room.EntityDeletionOrUpdateAdapter;
import android.arch.persistence.room.EntityInsertionAdapter;
import android.arch.persistence.room.InvalidationTracker;
import android.arch.persistence.room.RoomDatabase;
import android.arch.persistence.room.RoomSQLiteQuery;
import android.arch.persistence.room.SharedSQLiteStatement;
import android.database.Cursor;
import android.support.annotation.NonNull;

import com.fennefen.core.service.Address;

import java.util.ArrayList;
import java.util.List;
import java.util.Set;

@SuppressWarnings("unchecked")
public class AddressDaoImpl implements AddressDao {
    /**
     * Shared by every statement below and by queryAll; each write begins and ends its transaction
     * on this object.
     */
    private final RoomDatabase database;

    /**
     * Compiled once; each insert call binds one Address per row into the same statement.
     */
    private final EntityInsertionAdapter insertAddressAdapter;

    private final EntityDeletionOrUpdateAdapter deleteAddressAdapter;

    private final EntityDeletionOrUpdateAdapter updateAddressAdapter;

    private final SharedSQLiteStatement deleteAllQuery;

    /**
     * Clears MARK on every row; setMarkQuery below then marks rows by ID.
     */
    private final SharedSQLiteStatement resetMarkQuery;

    private final SharedSQLiteStatement setMarkQuery;

    public AddressDaoImpl(RoomDatabase database) {
        this.database = database;
        // Binds the five columns in the order the INSERT lists them: ADDRESS 1, ID 2, MARK 3,
        // CONTACT 4, PHONE 5. Reordering either side writes values into the wrong columns. A null
        // getter is stored as SQL NULL, not as an empty string.
        this.insertAddressAdapter = new EntityInsertionAdapter<Address>(database) {
            @Override
            public String createQuery() {
                // OR REPLACE means a row that collides with an existing one on a unique or
                // primary-key constraint replaces the old row instead of throwing. Inserting the
                // same address twice therefore leaves one stored copy.
                return "INSERT OR REPLACE INTO `ADDRESS`(`ADDRESS`,`ID`,`MARK`,`CONTACT`,`PHONE`) VALUES (?,?,?,?,?)";
            }

            @Override
            public void bind(SupportSQLiteStatement stmt, Address value) {
                if (value.getAddress() == null) {
                    stmt.bindNull(1);
                } else {
                    stmt.bindString(1, value.getAddress());
                }
                if (value.getId() == null) {
                    stmt.bindNull(2);
                } else {
                    stmt.bindString(2, value.getId());
                }
                if (value.getMark() == null) {
                    stmt.bindNull(3);
                } else {
                    stmt.bindString(3, value.getMark());
                }
                if (value.getContact() == null) {
                    stmt.bindNull(4);
                } else {
                    stmt.bindString(4, value.getContact());
                }
                if (value.getPhone() == null) {
                    stmt.bindNull(5);
                } else {
                    stmt.bindString(5, value.getPhone());
                }
            }
        };
        // Deletes by ID only, and the other fields of the passed Address are ignored. An Address
        // whose ID is null binds NULL, and because ID = NULL is never true in SQL, it deletes
        // nothing.
        this.deleteAddressAdapter = new EntityDeletionOrUpdateAdapter<Address>(database) {
            @Override
            public String createQuery() {
                return "DELETE FROM `ADDRESS` WHERE `ID` = ?";
            }

            @Override
            public void bind(SupportSQLiteStatement stmt, Address value) {
                if (value.getId() == null) {
                    stmt.bindNull(1);
                } else {
                    stmt.bindString(1, value.getId());
                }
            }
        };
        this.updateAddressAdapter = new EntityDeletionOrUpdateAdapter<Address>(database) {
            @Override
            public String createQuery() {
                // OR ABORT makes a constraint failure throw and undo this statement. Together with
                // the transaction in update(), that leaves the table as it was.
                return "UPDATE OR ABORT `ADDRESS` SET `ADDRESS` = ?,`ID` = ?,`MARK` = ?,`CONTACT` = ?,`PHONE` = ? WHERE `ID` = ?";
            }

            @Override
            public void bind(SupportSQLiteStatement stmt, Address value) {
                if (value.getAddress() == null) {
                    stmt.bindNull(1);
                } else {
                    stmt.bindString(1, value.getAddress());
                }
                if (value.getId() == null) {
                    stmt.bindNull(2);
                } else {
                    stmt.bindString(2, value.getId());
                }
                if (value.getMark() == null) {
                    stmt.bindNull(3);
                } else {
                    stmt.bindString(3, value.getMark());
                }
                if (value.getContact() == null) {
                    stmt.bindNull(4);
                } else {
                    stmt.bindString(4, value.getContact());
                }
                if (value.getPhone() == null) {
                    stmt.bindNull(5);
                } else {
                    stmt.bindString(5, value.getPhone());
                }
                // Parameter 6 is the WHERE key and repeats the ID from parameter 2, so the matched
                // row is rewritten with the same ID. A null ID matches no row, and the update
                // changes nothing without any error.
                if (value.getId() == null) {
                    stmt.bindNull(6);
                } else {
                    stmt.bindString(6, value.getId());
                }
            }
        };
        this.deleteAllQuery = new SharedSQLiteStatement(database) {
            @Override
            public String createQuery() {
                final String _query = "DELETE FROM ADDRESS";
                return _query;
            }
        };
        this.resetMarkQuery = new SharedSQLiteStatement(database) {
            @Override
            public String createQuery() {
                // Sets MARK to the text '0' on every row, since there is no WHERE clause. The
                // surrounding newlines and spaces are part of the SQL text and do not change what
                // it does.
                final String _query = "\n" +
                        "        UPDATE ADDRESS SET MARK = '0'\n" +
                        "    ";
                return _query;
            }
        };
        this.setMarkQuery = new SharedSQLiteStatement(database) {
            @Override
            public String createQuery() {
                // Marks only rows whose ID equals the bound value and leaves other marks
                // untouched. Calling resetMarks first leaves rows with the given ID as the only
                // ones marked '1'.
                final String _query = "\n" +
                        "        UPDATE ADDRESS SET MARK = '1' WHERE ID = ?\n" +
                        "    ";
                return _query;
            }
        };
    }

    @Override
    public List<Long> insert(List<Address> addresses) {
        // All inserts run in one transaction. If any row throws, endTransaction runs without
        // setTransactionSuccessful and the whole list rolls back. The result holds one row id per
        // input address, in input order, and an empty input gives an empty list.
        database.beginTransaction();
        try {
            List<Long> _result = insertAddressAdapter.insertAndReturnIdsList(addresses);
            database.setTransactionSuccessful();
            return (_result);
        } finally {
            database.endTransaction();
        }
    }

    @Override
    public void delete(List<Address> addresses) {
        database.beginTransaction();
        try {
            // handleMultiple runs the ID delete once per address, and its count of deleted rows is
            // discarded.
            deleteAddressAdapter.handleMultiple(addresses);
            database.setTransactionSuccessful();
            return;
        } finally {
            database.endTransaction();
        }
    }

    @Override
    public void update(Address addresses) {
        database.beginTransaction();
        try {
            // The count of updated rows from handle is discarded, so a caller cannot tell whether
            // a row with this ID existed.
            updateAddressAdapter.handle(addresses);
            database.setTransactionSuccessful();
            return;
        } finally {
            database.endTransaction();
        }
    }

    @Override
    public void deleteAll() {
        // The statement is acquired before the transaction and released in finally after
        // endTransaction, so it returns to the shared statement even when the delete throws.
        final SupportSQLiteStatement _stmt = deleteAllQuery.acquire();
        database.beginTransaction();
        try {
            _stmt.executeUpdateDelete();
            database.setTransactionSuccessful();
        } finally {
            database.endTransaction();
            deleteAllQuery.release(_stmt);
        }
    }

    @Override
    public void resetMarks() {
        // Same acquire, transaction, release order as deleteAll; the statement has no parameters,
        // so nothing is bound.
        final SupportSQLiteStatement _stmt = resetMarkQuery.acquire();
        database.beginTransaction();
        try {
            _stmt.executeUpdateDelete();
            database.setTransactionSuccessful();
        } finally {
            database.endTransaction();
            resetMarkQuery.release(_stmt);
        }
    }

    @Override
    public void setMark(String id) {
        // The ID is bound on every call because the acquired statement is shared between calls. A
        // null ID binds NULL and marks no row.
        final SupportSQLiteStatement _stmt = setMarkQuery.acquire();
        database.beginTransaction();
        try {
            if (id == null) {
                _stmt.bindNull(1);
            } else {
                _stmt.bindString(1, id);
            }
            _stmt.executeUpdateDelete();
            database.setTransactionSuccessful();
        } finally {
            database.endTransaction();
            setMarkQuery.release(_stmt);
        }
    }

    @Override
    public LiveData<List<Address>> queryAll() {
        // Compiled with zero arguments and held for the life of the returned LiveData, which
        // re-runs it on every compute; finalize releases it.
        final String _sql = "SELECT * FROM ADDRESS";
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
        return new ComputableLiveData<List<Address>>() {
            private InvalidationTracker.Observer observer;

            @Override
            protected List<Address> compute() {
                // Recompute whenever the ADDRESS table changes
                if (observer == null) {
                    // Created on the first compute and kept in a field, because addWeakObserver
                    // holds it only weakly. Without the field it could be collected and updates
                    // would stop. invalidate() schedules another compute with fresh rows.
                    observer = new InvalidationTracker.Observer("ADDRESS") {
                        @Override
                        public void onInvalidated(@NonNull Set<String> tables) {
                            invalidate();
                        }
                    };
                    database.getInvalidationTracker().addWeakObserver(observer);
                }
                final Cursor _cursor = database.query(_statement);
                try {
                    // Column indexes are looked up by name once per compute, so the column order
                    // of SELECT * does not matter. getColumnIndexOrThrow throws
                    // IllegalArgumentException if a column is missing, which fails the compute
                    // rather than reading null.
                    final int _cursorIndexOfAddress = _cursor.getColumnIndexOrThrow("ADDRESS");
                    final int _cursorIndexOfId = _cursor.getColumnIndexOrThrow("ID");
                    final int _cursorIndexOfMark = _cursor.getColumnIndexOrThrow("MARK");
                    final int _cursorIndexOfContact = _cursor.getColumnIndexOrThrow("CONTACT");
                    final int _cursorIndexOfPhone = _cursor.getColumnIndexOrThrow("PHONE");
                    // Presized to the row count, so an empty table yields an empty list, not null.
                    // A NULL column comes back from getString as null and is set as such.
                    final List<Address> _result = new ArrayList<Address>(_cursor.getCount());
                    while(_cursor.moveToNext()) {
                        final Address _item;
                        _item = new Address();
                        final String _tmpAddress;
                        _tmpAddress = _cursor.getString(_cursorIndexOfAddress);
                        _item.setAddress(_tmpAddress);
                        final String _tmpId;
                        _tmpId = _cursor.getString(_cursorIndexOfId);
                        _item.setId(_tmpId);
                        final String _tmpMark;
                        _tmpMark = _cursor.getString(_cursorIndexOfMark);
                        _item.setMark(_tmpMark);
                        final String _tmpContact;
                        _tmpContact = _cursor.getString(_cursorIndexOfContact);
                        _item.setContact(_tmpContact);
                        final String _tmpPhone;
                        _tmpPhone = _cursor.getString(_cursorIndexOfPhone);
                        _item.setPhone(_tmpPhone);
                        _result.add(_item);
                    }
                    return _result;
                } finally {
                    // Closed in finally, so a throw from a setter or an index lookup does not
                    // leave the cursor open.
                    _cursor.close();
                }
            }

            @Override
            protected void finalize() {
                _statement.release();
            }
        }.getLiveData();
    }
}
