/*
 * Persists Order rows in TABLE_ORDER and reads them back as LiveData lists, either of all orders
 * or of those with one status. Every field is written as text or NULL. The order-item list is
 * packed into ORDER_ORDER_ITEM by the shared orderItemConverter on insert, and the same instance
 * unpacks it in both read paths. The constructor compiles the insert, delete-by-ID,
 * delete-by-status and delete-all statements once, and each write method runs in its own
 * transaction that rolls back on a throw. Both queries register an observer on TABLE_ORDER, so any
 * write to the table, whichever rows it touches, makes every live query recompute.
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

import com.fennefen.base.model.Order;

import java.util.ArrayList;
import java.util.List;
import java.util.Set;

@SuppressWarnings("unchecked")
public class OrderDaoImpl implements OrderDao {
    private final RoomDatabase database;

    /**
     * Compiled once and reused for every order of every insert call.
     */
    private final EntityInsertionAdapter insertOrderAdapter;

    private final EntityDeletionOrUpdateAdapter deleteOrderAdapter;

    /**
     * Pooled statement whose single parameter is the status to delete; it is re-bound on each
     * call.
     */
    private final SharedSQLiteStatement deleteByStatusQuery;

    private final SharedSQLiteStatement deleteAllQuery;

    /**
     * One converter instance serves the insert binding and both query loops, so both directions of
     * the order-item mapping use the same object.
     */
    private final OrderItemConverters orderItemConverter = new OrderItemConverters();

    public OrderDaoImpl(RoomDatabase database) {
        this.database = database;
        // Binds twelve parameters in the INSERT's column order, from ORDER_ID at 1 to
        // ORDER_TRADE_NO at 12. A new Order field needs a column, a placeholder and a bind at the
        // same position, plus a read in both query loops.
        this.insertOrderAdapter = new EntityInsertionAdapter<Order>(database) {
            @Override
            public String createQuery() {
                // OR REPLACE means an order that collides with an existing row on a unique or
                // primary-key constraint replaces that row instead of failing the insert.
                return "INSERT OR REPLACE INTO `TABLE_ORDER`(`ORDER_ID`,`ORDER_CREATEDATE`,`ORDER_ADDRESS`,`ORDER_CONTACT`,`ORDER_PHONE`,`ORDER_TOTAL_PRICE`,`ORDER_TOTAL_NUM`,`ORDER_ACTUAL_PRICE`,`ORDER_NOTES`,`ORDER_STATUS`,`ORDER_ORDER_ITEM`,`ORDER_TRADE_NO`) VALUES (?,?,?,?,?,?,?,?,?,?,?,?)";
            }

            @Override
            public void bind(SupportSQLiteStatement stmt, Order value) {
                if (value.getId() == null) {
                    stmt.bindNull(1);
                } else {
                    stmt.bindString(1, value.getId());
                }
                if (value.getCreatedate() == null) {
                    stmt.bindNull(2);
                } else {
                    stmt.bindString(2, value.getCreatedate());
                }
                if (value.getAddress() == null) {
                    stmt.bindNull(3);
                } else {
                    stmt.bindString(3, value.getAddress());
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
                // Prices and the item count are bound as strings like every other field, so they
                // are stored as text and read back with getString.
                if (value.getTotal_price() == null) {
                    stmt.bindNull(6);
                } else {
                    stmt.bindString(6, value.getTotal_price());
                }
                if (value.getTotal_num() == null) {
                    stmt.bindNull(7);
                } else {
                    stmt.bindString(7, value.getTotal_num());
                }
                if (value.getActual_price() == null) {
                    stmt.bindNull(8);
                } else {
                    stmt.bindString(8, value.getActual_price());
                }
                if (value.getNotes() == null) {
                    stmt.bindNull(9);
                } else {
                    stmt.bindString(9, value.getNotes());
                }
                if (value.getStatus() == null) {
                    stmt.bindNull(10);
                } else {
                    stmt.bindString(10, value.getStatus());
                }
                // The order items go into one text column through the converter; fromOrderItems in
                // the read paths must undo orderItemListToString, or stored orders will not read
                // back as written.
                String _tmp = orderItemConverter.orderItemListToString(value.getOrder_item());
                // A null result from the converter stores SQL NULL in ORDER_ORDER_ITEM.
                if (_tmp == null) {
                    stmt.bindNull(11);
                } else {
                    stmt.bindString(11, _tmp);
                }
                if (value.getTrade_no() == null) {
                    stmt.bindNull(12);
                } else {
                    stmt.bindString(12, value.getTrade_no());
                }
            }
        };
        // Deletes by ORDER_ID only. An order with a null ID binds NULL, which matches no row
        // because ORDER_ID = NULL is never true in SQL.
        this.deleteOrderAdapter = new EntityDeletionOrUpdateAdapter<Order>(database) {
            @Override
            public String createQuery() {
                return "DELETE FROM `TABLE_ORDER` WHERE `ORDER_ID` = ?";
            }

            @Override
            public void bind(SupportSQLiteStatement stmt, Order value) {
                if (value.getId() == null) {
                    stmt.bindNull(1);
                } else {
                    stmt.bindString(1, value.getId());
                }
            }
        };
        this.deleteByStatusQuery = new SharedSQLiteStatement(database) {
            @Override
            public String createQuery() {
                // Removes every order with the bound status in one statement. Rows whose status is
                // NULL are never matched, even when null is bound.
                final String _query = "DELETE FROM TABLE_ORDER WHERE ORDER_STATUS = ?";
                return _query;
            }
        };
        this.deleteAllQuery = new SharedSQLiteStatement(database) {
            @Override
            public String createQuery() {
                // No WHERE clause, so every order is removed whatever its status.
                final String _query = "DELETE FROM TABLE_ORDER";
                return _query;
            }
        };
    }

    @Override
    public List<Long> insert(List<Order> orders) {
        // All orders of the list are inserted in one transaction, so a throw from any row,
        // including one inside the converter, rolls back the whole list. The result holds one row
        // id per order in input order, and an empty input gives an empty list.
        database.beginTransaction();
        try {
            List<Long> _result = insertOrderAdapter.insertAndReturnIdsList(orders);
            database.setTransactionSuccessful();
            return (_result);
        } finally {
            database.endTransaction();
        }
    }

    @Override
    public void delete(List<Order> orders) {
        database.beginTransaction();
        try {
            // Runs one ID delete per order and discards the counts, so an order not in the table
            // is skipped without error.
            deleteOrderAdapter.handleMultiple(orders);
            database.setTransactionSuccessful();
            return;
        } finally {
            database.endTransaction();
        }
    }

    @Override
    public void deleteByStatus(String status) {
        // Acquired before the transaction and released in finally after endTransaction, so the
        // shared statement is returned even when the delete throws.
        final SupportSQLiteStatement _stmt = deleteByStatusQuery.acquire();
        database.beginTransaction();
        try {
            // The status is bound on every call because the shared statement may still carry the
            // value from a previous call.
            if (status == null) {
                _stmt.bindNull(1);
            } else {
                _stmt.bindString(1, status);
            }
            _stmt.executeUpdateDelete();
            database.setTransactionSuccessful();
        } finally {
            database.endTransaction();
            deleteByStatusQuery.release(_stmt);
        }
    }

    @Override
    public void deleteAll() {
        // Same acquire and release order as deleteByStatus. Live queries produce an empty list on
        // their next compute.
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
    public LiveData<List<Order>> queryAll() {
        // Compiled with no arguments and kept for the life of the returned LiveData, which reruns
        // it on every compute; finalize releases it.
        final String _sql = "\n" +
                "        SELECT * FROM TABLE_ORDER\n" +
                "    ";
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
        return new ComputableLiveData<List<Order>>() {
            private InvalidationTracker.Observer observer;

            @Override
            protected List<Order> compute() {
                // Recompute whenever TABLE_ORDER changes
                if (observer == null) {
                    // Created on the first compute only and stored in the field, because
                    // addWeakObserver keeps just a weak reference and an unreferenced observer
                    // could be collected, ending updates.
                    observer = new InvalidationTracker.Observer("TABLE_ORDER") {
                        @Override
                        public void onInvalidated(@NonNull Set<String> tables) {
                            invalidate();
                        }
                    };
                    database.getInvalidationTracker().addWeakObserver(observer);
                }
                final Cursor _cursor = database.query(_statement);
                try {
                    // Indexes are found by name, so the column order of SELECT * does not matter.
                    // A missing column makes getColumnIndexOrThrow throw IllegalArgumentException
                    // and fail the compute.
                    final int _cursorIndexOfId = _cursor.getColumnIndexOrThrow("ORDER_ID");
                    final int _cursorIndexOfCreatedate = _cursor.getColumnIndexOrThrow("ORDER_CREATEDATE");
                    final int _cursorIndexOfAddress = _cursor.getColumnIndexOrThrow("ORDER_ADDRESS");
                    final int _cursorIndexOfContact = _cursor.getColumnIndexOrThrow("ORDER_CONTACT");
                    final int _cursorIndexOfPhone = _cursor.getColumnIndexOrThrow("ORDER_PHONE");
                    final int _cursorIndexOfTotalPrice = _cursor.getColumnIndexOrThrow("ORDER_TOTAL_PRICE");
                    final int _cursorIndexOfTotalNum = _cursor.getColumnIndexOrThrow("ORDER_TOTAL_NUM");
                    final int _cursorIndexOfActualPrice = _cursor.getColumnIndexOrThrow("ORDER_ACTUAL_PRICE");
                    final int _cursorIndexOfNotes = _cursor.getColumnIndexOrThrow("ORDER_NOTES");
                    final int _cursorIndexOfStatus = _cursor.getColumnIndexOrThrow("ORDER_STATUS");
                    final int _cursorIndexOfOrderItem = _cursor.getColumnIndexOrThrow("ORDER_ORDER_ITEM");
                    final int _cursorIndexOfTradeNo = _cursor.getColumnIndexOrThrow("ORDER_TRADE_NO");
                    // Presized to the row count, so no rows gives an empty list rather than null.
                    // Each NULL column arrives from getString as null and is set unchanged.
                    final List<Order> _result = new ArrayList<Order>(_cursor.getCount());
                    while(_cursor.moveToNext()) {
                        final Order _item;
                        _item = new Order();
                        final String _tmpId;
                        _tmpId = _cursor.getString(_cursorIndexOfId);
                        _item.setId(_tmpId);
                        final String _tmpCreatedate;
                        _tmpCreatedate = _cursor.getString(_cursorIndexOfCreatedate);
                        _item.setCreatedate(_tmpCreatedate);
                        final String _tmpAddress;
                        _tmpAddress = _cursor.getString(_cursorIndexOfAddress);
                        _item.setAddress(_tmpAddress);
                        final String _tmpContact;
                        _tmpContact = _cursor.getString(_cursorIndexOfContact);
                        _item.setContact(_tmpContact);
                        final String _tmpPhone;
                        _tmpPhone = _cursor.getString(_cursorIndexOfPhone);
                        _item.setPhone(_tmpPhone);
                        final String _tmpTotal_price;
                        _tmpTotal_price = _cursor.getString(_cursorIndexOfTotalPrice);
                        _item.setTotal_price(_tmpTotal_price);
                        final String _tmpTotal_num;
                        _tmpTotal_num = _cursor.getString(_cursorIndexOfTotalNum);
                        _item.setTotal_num(_tmpTotal_num);
                        final String _tmpActual_price;
                        _tmpActual_price = _cursor.getString(_cursorIndexOfActualPrice);
                        _item.setActual_price(_tmpActual_price);
                        final String _tmpNotes;
                        _tmpNotes = _cursor.getString(_cursorIndexOfNotes);
                        _item.setNotes(_tmpNotes);
                        final String _tmpStatus;
                        _tmpStatus = _cursor.getString(_cursorIndexOfStatus);
                        _item.setStatus(_tmpStatus);
                        final String _tmp;
                        _tmp = _cursor.getString(_cursorIndexOfOrderItem);
                        // ORDER_ORDER_ITEM holds the text written by orderItemListToString; a NULL
                        // column reaches fromOrderItems as null.
                        _item.setOrder_item(orderItemConverter.fromOrderItems(_tmp));
                        final String _tmpTrade_no;
                        _tmpTrade_no = _cursor.getString(_cursorIndexOfTradeNo);
                        _item.setTrade_no(_tmpTrade_no);
                        _result.add(_item);
                    }
                    return _result;
                } finally {
                    // Closed in finally, so a throw from the converter or a setter does not leave
                    // the cursor open.
                    _cursor.close();
                }
            }

            @Override
            protected void finalize() {
                _statement.release();
            }
        }.getLiveData();
    }

    @Override
    public LiveData<List<Order>> queryByStatus(String status) {
        // The status is bound once here, before the LiveData exists, and every recompute reruns
        // the statement with that same value. Watching another status needs another call.
        final String _sql = "\n" +
                "        SELECT * FROM TABLE_ORDER WHERE ORDER_STATUS = ?\n" +
                "    ";
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
        // A null status binds NULL, and ORDER_STATUS = NULL matches nothing, so
        // queryByStatus(null) yields an empty list even when rows have a NULL status.
        if (status == null) {
            _statement.bindNull(1);
        } else {
            _statement.bindString(1, status);
        }
        return new ComputableLiveData<List<Order>>() {
            private InvalidationTracker.Observer observer;

            @Override
            protected List<Order> compute() {
                // Recompute whenever TABLE_ORDER changes
                if (observer == null) {
                    // Watches the whole of TABLE_ORDER, not just this status. Inserting an order
                    // with another status still triggers a recompute, which returns the same
                    // matching rows.
                    observer = new InvalidationTracker.Observer("TABLE_ORDER") {
                        @Override
                        public void onInvalidated(@NonNull Set<String> tables) {
                            invalidate();
                        }
                    };
                    database.getInvalidationTracker().addWeakObserver(observer);
                }
                final Cursor _cursor = database.query(_statement);
                try {
                    final int _cursorIndexOfId = _cursor.getColumnIndexOrThrow("ORDER_ID");
                    final int _cursorIndexOfCreatedate = _cursor.getColumnIndexOrThrow("ORDER_CREATEDATE");
                    final int _cursorIndexOfAddress = _cursor.getColumnIndexOrThrow("ORDER_ADDRESS");
                    final int _cursorIndexOfContact = _cursor.getColumnIndexOrThrow("ORDER_CONTACT");
                    final int _cursorIndexOfPhone = _cursor.getColumnIndexOrThrow("ORDER_PHONE");
                    final int _cursorIndexOfTotalPrice = _cursor.getColumnIndexOrThrow("ORDER_TOTAL_PRICE");
                    final int _cursorIndexOfTotalNum = _cursor.getColumnIndexOrThrow("ORDER_TOTAL_NUM");
                    final int _cursorIndexOfActualPrice = _cursor.getColumnIndexOrThrow("ORDER_ACTUAL_PRICE");
                    final int _cursorIndexOfNotes = _cursor.getColumnIndexOrThrow("ORDER_NOTES");
                    final int _cursorIndexOfStatus = _cursor.getColumnIndexOrThrow("ORDER_STATUS");
                    final int _cursorIndexOfOrderItem = _cursor.getColumnIndexOrThrow("ORDER_ORDER_ITEM");
                    final int _cursorIndexOfTradeNo = _cursor.getColumnIndexOrThrow("ORDER_TRADE_NO");
                    // Row mapping is the same as in queryAll's loop. A column added to one loop
                    // must be added to the other, or the two queries return orders filled
                    // differently.
                    final List<Order> _result = new ArrayList<Order>(_cursor.getCount());
                    while(_cursor.moveToNext()) {
                        final Order _item;
                        _item = new Order();
                        final String _tmpId;
                        _tmpId = _cursor.getString(_cursorIndexOfId);
                        _item.setId(_tmpId);
                        final String _tmpCreatedate;
                        _tmpCreatedate = _cursor.getString(_cursorIndexOfCreatedate);
                        _item.setCreatedate(_tmpCreatedate);
                        final String _tmpAddress;
                        _tmpAddress = _cursor.getString(_cursorIndexOfAddress);
                        _item.setAddress(_tmpAddress);
                        final String _tmpContact;
                        _tmpContact = _cursor.getString(_cursorIndexOfContact);
                        _item.setContact(_tmpContact);
                        final String _tmpPhone;
                        _tmpPhone = _cursor.getString(_cursorIndexOfPhone);
                        _item.setPhone(_tmpPhone);
                        final String _tmpTotal_price;
                        _tmpTotal_price = _cursor.getString(_cursorIndexOfTotalPrice);
                        _item.setTotal_price(_tmpTotal_price);
                        final String _tmpTotal_num;
                        _tmpTotal_num = _cursor.getString(_cursorIndexOfTotalNum);
                        _item.setTotal_num(_tmpTotal_num);
                        final String _tmpActual_price;
                        _tmpActual_price = _cursor.getString(_cursorIndexOfActualPrice);
                        _item.setActual_price(_tmpActual_price);
                        final String _tmpNotes;
                        _tmpNotes = _cursor.getString(_cursorIndexOfNotes);
                        _item.setNotes(_tmpNotes);
                        final String _tmpStatus;
                        _tmpStatus = _cursor.getString(_cursorIndexOfStatus);
                        _item.setStatus(_tmpStatus);
                        final String _tmp;
                        _tmp = _cursor.getString(_cursorIndexOfOrderItem);
                        _item.setOrder_item(orderItemConverter.fromOrderItems(_tmp));
                        final String _tmpTrade_no;
                        _tmpTrade_no = _cursor.getString(_cursorIndexOfTradeNo);
                        _item.setTrade_no(_tmpTrade_no);
                        _result.add(_item);
                    }
                    return _result;
                } finally {
                    // Only the cursor is closed per compute; the compiled _statement with its
                    // bound status stays open for the next one.
                    _cursor.close();
                }
            }

            @Override
            protected void finalize() {
                // Releasing here ties the statement's lifetime to garbage collection of this
                // object, not to how many observers the LiveData has.
                _statement.release();
            }
        }.getLiveData();
    }
}
