/*
 * Stores GoodsInfo records in the GOODS_INFO table and reads one back as observable data. On the
 * write path, a GoodsInfo is flattened into thirty positional parameters. Two of them come from
 * the shared GoodsInfoConverters instance, one is the goods id, and the rest are the fields of the
 * nested ProductInfo, BusinessTag and User objects. On the read path, a single-row SELECT by
 * GOODS_ID runs inside a ComputableLiveData, which rebuilds the nested objects from the same
 * columns and reverses the two converted ones. The column names and bind positions must stay in
 * step across the insert text, the binder and the cursor reader.
 */
package com.fennefen.base.db.dao;

import android.arch.lifecycle.ComputableLiveData;
import android.arch.lifecycle.LiveData;
import android.arch.persistence.db.SupportSQLiteStatement;
import android.arch.persistence.room.EntityInsertionAdapter;
import android.arch.persistence.room.InvalidationTracker;
import android.arch.persistence.room.RoomDatabase;
import android.arch.persistence.room.RoomSQLiteQuery;
import android.database.Cursor;
import android.support.annotation.NonNull;

import com.fennefen.base.model.BusinessTag;
import com.fennefen.base.model.GoodsInfo;
import com.fennefen.base.model.ProductInfo;
import com.fennefen.core.model.User;

import java.util.Set;

/**
 * Implements GoodsInfoDao on top of a caller-supplied RoomDatabase, keeping one insertion adapter
 * and one converter for the life of the instance.
 */
public class GoodsInfoDao_Impl implements GoodsInfoDao {
    /**
     * Used for the insert transaction, the raw query and the invalidation tracker that drives
     * LiveData refreshes.
     */
    private final RoomDatabase database;

    /**
     * Built once in the constructor and used only by insertGoodsInfo, which hands it each
     * GoodsInfo to bind and execute.
     */
    private final EntityInsertionAdapter insertionAdapter;

    /**
     * Turns the PRODUCT and PACKAGE values into the strings stored in their columns and back
     * again; the same instance serves bind() when writing and compute() when reading.
     */
    private final GoodsInfoConverters converter = new GoodsInfoConverters();

    public GoodsInfoDao_Impl(RoomDatabase database) {
        this.database = database;
        // The anonymous adapter supplies the SQL text and maps each GoodsInfo field onto a
        // numbered placeholder.
        this.insertionAdapter = new EntityInsertionAdapter<GoodsInfo>(database) {
            @Override
            public String createQuery() {
                // The thirty column names appear in exactly the order bind() fills placeholders 1
                // to 30, so adding, removing or moving a column means editing both places
                // together. OR REPLACE makes a row that clashes with an existing key replace it
                // instead of failing with a constraint error.
                return "INSERT OR REPLACE INTO `GOODS_INFO`(`PRODUCT`,`PACKAGE`,`GOODS_ID`,`NAME`,`PRICE`,`DESCRIPTION`,`SHARE_URL`,`CATEGORY`,`CREATE_DATE`,`BRAND_NAME`,`TYPE_NAME`,`SECOND_TYPE`,`SECOND_TYPE_ID`,`TYPE_ID`,`BUSINESS_TAG_ID`,`BUSINESS_TAG_NAME`,`USER_ID`,`USER_LOGIN_NAME`,`USER_NAME`,`USER_HEAD_PIC_URL`,`USER_PHONE`,`USER_UPDATE_COUNT`,`USER_FANS_TOTAL`,`USER_FOLLOWED_TOTAL`,`USER_SHARED_TOTAL`,`USER_SIGNATURE`,`USER_QQ`,`USER_WECHAT`,`USER_NOTICE_NUM`,`USER_SHARE_URL`) VALUES (?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)";
            }

            // Each branch combination below binds every placeholder from 1 to 30, so the statement
            // is complete whichever nested objects are null. A null string is stored as SQL NULL,
            // except where a branch writes an empty string instead.
            @Override
            public void bind(SupportSQLiteStatement stmt, GoodsInfo value) {
                // Placeholder 1 holds the converter's string form of PRODUCT; if the converter
                // returns null, the column gets SQL NULL.
                String _tmpPRODUCT = converter.productToString(value.getPRODUCT());
                if (_tmpPRODUCT == null) {
                    stmt.bindNull(1);
                } else {
                    stmt.bindString(1, _tmpPRODUCT);
                }
                String _tmpPACKAGE = converter.packageToString(value.getPACKAGE());
                if (_tmpPACKAGE == null) {
                    stmt.bindNull(2);
                } else {
                    stmt.bindString(2, _tmpPACKAGE);
                }
                // Placeholder 3 is the GOODS_ID column, filled from getProductId; queryGoodsInfo
                // filters on this same column.
                if (value.getProductId() == null) {
                    stmt.bindNull(3);
                } else {
                    stmt.bindString(3, value.getProductId());
                }
                // Placeholders 4 to 14 come from the nested ProductInfo, one per field, in column
                // order from NAME through TYPE_ID.
                ProductInfo value_PRODUCT_INFO = value.getPRODUCT_INFO();
                if (value_PRODUCT_INFO != null) {
                    if (value_PRODUCT_INFO.getNAME() == null) {
                        stmt.bindNull(4);
                    } else {
                        stmt.bindString(4, value_PRODUCT_INFO.getNAME());
                    }
                    if (value_PRODUCT_INFO.getPRICE() == null) {
                        stmt.bindNull(5);
                    } else {
                        stmt.bindString(5, value_PRODUCT_INFO.getPRICE());
                    }
                    if (value_PRODUCT_INFO.getDESCRIPTION() == null) {
                        stmt.bindNull(6);
                    } else {
                        stmt.bindString(6, value_PRODUCT_INFO.getDESCRIPTION());
                    }
                    if (value_PRODUCT_INFO.getSHARE_URL() == null) {
                        stmt.bindNull(7);
                    } else {
                        stmt.bindString(7, value_PRODUCT_INFO.getSHARE_URL());
                    }
                    if (value_PRODUCT_INFO.getCATEGORY() == null) {
                        stmt.bindNull(8);
                    } else {
                        stmt.bindString(8, value_PRODUCT_INFO.getCATEGORY());
                    }
                    if (value_PRODUCT_INFO.getCREATE_DATE() == null) {
                        stmt.bindNull(9);
                    } else {
                        stmt.bindString(9, value_PRODUCT_INFO.getCREATE_DATE());
                    }
                    if (value_PRODUCT_INFO.getBRAND_NAME() == null) {
                        stmt.bindNull(10);
                    } else {
                        stmt.bindString(10, value_PRODUCT_INFO.getBRAND_NAME());
                    }
                    if (value_PRODUCT_INFO.getTYPE_NAME() == null) {
                        stmt.bindNull(11);
                    } else {
                        stmt.bindString(11, value_PRODUCT_INFO.getTYPE_NAME());
                    }
                    if (value_PRODUCT_INFO.getSECOND_TYPE() == null) {
                        stmt.bindNull(12);
                    } else {
                        stmt.bindString(12, value_PRODUCT_INFO.getSECOND_TYPE());
                    }
                    if (value_PRODUCT_INFO.getSECOND_TYPE_ID() == null) {
                        stmt.bindNull(13);
                    } else {
                        stmt.bindString(13, value_PRODUCT_INFO.getSECOND_TYPE_ID());
                    }
                    if (value_PRODUCT_INFO.getTYPE_ID() == null) {
                        stmt.bindNull(14);
                    } else {
                        stmt.bindString(14, value_PRODUCT_INFO.getTYPE_ID());
                    }
                } else {
                    // Without a ProductInfo, all eleven product columns receive an empty string
                    // rather than NULL. When such a row is read back, the all-NULL test in compute
                    // does not hold, so the GoodsInfo comes back with a ProductInfo whose fields
                    // are all empty strings instead of a null ProductInfo.
                    stmt.bindString(4, "");
                    stmt.bindString(5, "");
                    stmt.bindString(6, "");
                    stmt.bindString(7, "");
                    stmt.bindString(8, "");
                    stmt.bindString(9, "");
                    stmt.bindString(10, "");
                    stmt.bindString(11, "");
                    stmt.bindString(12, "");
                    stmt.bindString(13, "");
                    stmt.bindString(14, "");
                }
                // Placeholders 15 and 16 are the BusinessTag id and name, stored under
                // BUSINESS_TAG_ID and BUSINESS_TAG_NAME.
                BusinessTag value_BUSINESS_TAG = value.getBUSINESS_TAG();
                if (value_BUSINESS_TAG != null) {
                    if (value_BUSINESS_TAG.getID() == null) {
                        stmt.bindNull(15);
                    } else {
                        stmt.bindString(15, value_BUSINESS_TAG.getID());
                    }
                    if (value_BUSINESS_TAG.getNAME() == null) {
                        stmt.bindNull(16);
                    } else {
                        stmt.bindString(16, value_BUSINESS_TAG.getNAME());
                    }
                } else {
                    // As with the product columns, a missing BusinessTag is written as two empty
                    // strings, so it reads back as a BusinessTag with an empty id and an empty
                    // name.
                    stmt.bindString(15, "");
                    stmt.bindString(16, "");
                }
                // Placeholders 17 to 30 come from the nested User, from USER_ID through
                // USER_SHARE_URL.
                User value_USER_INFO = value.getUSER_INFO();
                if (value_USER_INFO != null) {
                    // USER_ID is never bound as NULL. A null user id is written as an empty
                    // string, and so is the id when the whole User is absent.
                    if (value_USER_INFO.getId() == null) {
                        stmt.bindString(17, "");
                    } else {
                        stmt.bindString(17, value_USER_INFO.getId());
                    }
                    if (value_USER_INFO.getLoginName() == null) {
                        stmt.bindNull(18);
                    } else {
                        stmt.bindString(18, value_USER_INFO.getLoginName());
                    }
                    if (value_USER_INFO.getName() == null) {
                        stmt.bindNull(19);
                    } else {
                        stmt.bindString(19, value_USER_INFO.getName());
                    }
                    if (value_USER_INFO.getHeadpicUrl() == null) {
                        stmt.bindNull(20);
                    } else {
                        stmt.bindString(20, value_USER_INFO.getHeadpicUrl());
                    }
                    if (value_USER_INFO.getPhone() == null) {
                        stmt.bindNull(21);
                    } else {
                        stmt.bindString(21, value_USER_INFO.getPhone());
                    }
                    if (value_USER_INFO.getUpdateCount() == null) {
                        stmt.bindNull(22);
                    } else {
                        stmt.bindString(22, value_USER_INFO.getUpdateCount());
                    }
                    if (value_USER_INFO.getFansTotal() == null) {
                        stmt.bindNull(23);
                    } else {
                        stmt.bindString(23, value_USER_INFO.getFansTotal());
                    }
                    if (value_USER_INFO.getFollowedTotal() == null) {
                        stmt.bindNull(24);
                    } else {
                        stmt.bindString(24, value_USER_INFO.getFollowedTotal());
                    }
                    if (value_USER_INFO.getSharedTotal() == null) {
                        stmt.bindNull(25);
                    } else {
                        stmt.bindString(25, value_USER_INFO.getSharedTotal());
                    }
                    if (value_USER_INFO.getSignature() == null) {
                        stmt.bindNull(26);
                    } else {
                        stmt.bindString(26, value_USER_INFO.getSignature());
                    }
                    if (value_USER_INFO.getQq() == null) {
                        stmt.bindNull(27);
                    } else {
                        stmt.bindString(27, value_USER_INFO.getQq());
                    }
                    if (value_USER_INFO.getWechat() == null) {
                        stmt.bindNull(28);
                    } else {
                        stmt.bindString(28, value_USER_INFO.getWechat());
                    }
                    if (value_USER_INFO.getNoticeNum() == null) {
                        stmt.bindNull(29);
                    } else {
                        stmt.bindString(29, value_USER_INFO.getNoticeNum());
                    }
                    if (value_USER_INFO.getShareUrl() == null) {
                        stmt.bindNull(30);
                    } else {
                        stmt.bindString(30, value_USER_INFO.getShareUrl());
                    }
                } else {
                    // A missing User writes an empty USER_ID and NULL for the other thirteen user
                    // columns. On reading, the non-null USER_ID alone makes compute build a User
                    // whose id is the empty string and whose other fields are null.
                    stmt.bindString(17, "");
                    stmt.bindNull(18);
                    stmt.bindNull(19);
                    stmt.bindNull(20);
                    stmt.bindNull(21);
                    stmt.bindNull(22);
                    stmt.bindNull(23);
                    stmt.bindNull(24);
                    stmt.bindNull(25);
                    stmt.bindNull(26);
                    stmt.bindNull(27);
                    stmt.bindNull(28);
                    stmt.bindNull(29);
                    stmt.bindNull(30);
                }
            }
        };
    }

    /**
     * Runs the insert inside an explicit transaction and returns the row id that the adapter
     * reports for the inserted row.
     */
    @Override
    public long insertGoodsInfo(GoodsInfo info) {
        // Every beginTransaction must be matched by the endTransaction in the finally block, even
        // when the insert throws.
        database.beginTransaction();
        try {
            // Binds info through bind() above, executes the statement and returns SQLite's rowid
            // for the new row.
            long _result = insertionAdapter.insertAndReturnId(info);
            // Marking success before endTransaction is what makes the insert commit. If
            // insertAndReturnId throws, this line is skipped and endTransaction rolls the work
            // back.
            database.setTransactionSuccessful();
            return _result;
        } finally {
            // Runs on both success and failure, closing the transaction opened above.
            database.endTransaction();
        }
    }

    /**
     * Returns a LiveData that emits the GOODS_INFO row whose GOODS_ID equals productId, or null
     * when no row matches, and recomputes whenever the table is reported changed.
     */
    @Override
    public LiveData<GoodsInfo> queryGoodsInfo(String productId) {
        // The statement is acquired once with one argument slot and bound here at call time. Every
        // later recompute of this LiveData therefore reuses the same productId.
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire("\n"
                + "        SELECT * FROM GOODS_INFO\n"
                + "        WHERE GOODS_ID = ?\n"
                + "        ", 1);
        int _argIndex = 1;
        // Binding NULL turns the filter into GOODS_ID = NULL, which SQL never evaluates as true,
        // so a null productId always yields a null result.
        if (productId == null) {
            _statement.bindNull(_argIndex);
        } else {
            _statement.bindString(_argIndex, productId);
        }
        // ComputableLiveData calls compute() when the LiveData becomes active and again after each
        // invalidate(), and publishes every result through getLiveData().
        return new ComputableLiveData<GoodsInfo>() {
            // Held in a field because the tracker keeps observers only through weak references;
            // this strong reference keeps the observer alive as long as the ComputableLiveData is
            // reachable.
            private InvalidationTracker.Observer _observer;

            @Override
            protected GoodsInfo compute() {
                // The observer is created and registered on the first compute only; later
                // recomputes skip this block and just rerun the query.
                if (_observer == null) {
                    _observer = new InvalidationTracker.Observer("GOODS_INFO") {
                        @Override
                        public void onInvalidated(@NonNull Set<String> tables) {
                            // Any change the tracker reports for GOODS_INFO, such as a write from
                            // insertGoodsInfo, marks the data stale, which triggers another
                            // compute() and a fresh emission.
                            invalidate();
                        }
                    };
                    // Registers with this database's tracker, so only changes made through the
                    // same RoomDatabase are seen.
                    database.getInvalidationTracker().addWeakObserver(_observer);
                }
                // Runs the query with the productId bound above; the finally block closes the
                // cursor whether the mapping succeeds or throws.
                Cursor _cursor = database.query(_statement);
                try {
                    // Column indexes are found by name, so the table's column order does not
                    // matter here. A renamed or missing column makes getColumnIndexOrThrow throw
                    // IllegalArgumentException before any row is read.
                    final int _cursorIndexOfPRODUCT = _cursor.getColumnIndexOrThrow("PRODUCT");
                    final int _cursorIndexOfPACKAGE = _cursor.getColumnIndexOrThrow("PACKAGE");
                    final int _cursorIndexOfProductId = _cursor.getColumnIndexOrThrow("GOODS_ID");
                    final int _cursorIndexOfNAME = _cursor.getColumnIndexOrThrow("NAME");
                    final int _cursorIndexOfPRICE = _cursor.getColumnIndexOrThrow("PRICE");
                    final int _cursorIndexOfDESCRIPTION = _cursor.getColumnIndexOrThrow("DESCRIPTION");
                    final int _cursorIndexOfSHAREURL = _cursor.getColumnIndexOrThrow("SHARE_URL");
                    final int _cursorIndexOfCATEGORY = _cursor.getColumnIndexOrThrow("CATEGORY");
                    final int _cursorIndexOfCREATEDATE = _cursor.getColumnIndexOrThrow("CREATE_DATE");
                    final int _cursorIndexOfBRANDNAME = _cursor.getColumnIndexOrThrow("BRAND_NAME");
                    final int _cursorIndexOfTYPENAME = _cursor.getColumnIndexOrThrow("TYPE_NAME");
                    final int _cursorIndexOfSECONDTYPE = _cursor.getColumnIndexOrThrow("SECOND_TYPE");
                    final int _cursorIndexOfSECONDTYPEID = _cursor.getColumnIndexOrThrow("SECOND_TYPE_ID");
                    final int _cursorIndexOfTYPEID = _cursor.getColumnIndexOrThrow("TYPE_ID");
                    // The business tag columns are held as _cursorIndexOfID and
                    // _cursorIndexOfNAME_1. These are separate from the product NAME index and the
                    // user Id index, which differ only in letter case or suffix, so each must be
                    // matched to the right column.
                    final int _cursorIndexOfID = _cursor.getColumnIndexOrThrow("BUSINESS_TAG_ID");
                    final int _cursorIndexOfNAME_1 = _cursor.getColumnIndexOrThrow("BUSINESS_TAG_NAME");
                    final int _cursorIndexOfId = _cursor.getColumnIndexOrThrow("USER_ID");
                    final int _cursorIndexOfLoginName = _cursor.getColumnIndexOrThrow("USER_LOGIN_NAME");
                    final int _cursorIndexOfName = _cursor.getColumnIndexOrThrow("USER_NAME");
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
                    final GoodsInfo _result;
                    // Only the first row is used. An empty cursor produces a null result, and the
                    // LiveData emits null.
                    if(_cursor.moveToFirst()) {
                        // an embedded object stays null when all of its columns are null
                        final ProductInfo _tmpPRODUCT_INFO;
                        // One non-null column is enough to create a ProductInfo. For example, a
                        // row with NAME set and the other ten product columns NULL yields a
                        // ProductInfo with a name and ten null fields.
                        if (!(_cursor.isNull(_cursorIndexOfNAME) && _cursor.isNull(_cursorIndexOfPRICE) && _cursor.isNull(_cursorIndexOfDESCRIPTION) && _cursor.isNull(_cursorIndexOfSHAREURL) && _cursor.isNull(_cursorIndexOfCATEGORY) && _cursor.isNull(_cursorIndexOfCREATEDATE) && _cursor.isNull(_cursorIndexOfBRANDNAME) && _cursor.isNull(_cursorIndexOfTYPENAME) && _cursor.isNull(_cursorIndexOfSECONDTYPE) && _cursor.isNull(_cursorIndexOfSECONDTYPEID) && _cursor.isNull(_cursorIndexOfTYPEID))) {
                            _tmpPRODUCT_INFO = new ProductInfo();
                            _tmpPRODUCT_INFO.setNAME(_cursor.getString(_cursorIndexOfNAME));
                            _tmpPRODUCT_INFO.setPRICE(_cursor.getString(_cursorIndexOfPRICE));
                            _tmpPRODUCT_INFO.setDESCRIPTION(_cursor.getString(_cursorIndexOfDESCRIPTION));
                            _tmpPRODUCT_INFO.setSHARE_URL(_cursor.getString(_cursorIndexOfSHAREURL));
                            _tmpPRODUCT_INFO.setCATEGORY(_cursor.getString(_cursorIndexOfCATEGORY));
                            _tmpPRODUCT_INFO.setCREATE_DATE(_cursor.getString(_cursorIndexOfCREATEDATE));
                            _tmpPRODUCT_INFO.setBRAND_NAME(_cursor.getString(_cursorIndexOfBRANDNAME));
                            _tmpPRODUCT_INFO.setTYPE_NAME(_cursor.getString(_cursorIndexOfTYPENAME));
                            _tmpPRODUCT_INFO.setSECOND_TYPE(_cursor.getString(_cursorIndexOfSECONDTYPE));
                            _tmpPRODUCT_INFO.setSECOND_TYPE_ID(_cursor.getString(_cursorIndexOfSECONDTYPEID));
                            _tmpPRODUCT_INFO.setTYPE_ID(_cursor.getString(_cursorIndexOfTYPEID));
                        }  else  {
                            _tmpPRODUCT_INFO = null;
                        }
                        final BusinessTag _tmpBUSINESS_TAG;
                        // A BusinessTag is built when either of its two columns is non-null; only
                        // when both are NULL is the tag left null.
                        if (!(_cursor.isNull(_cursorIndexOfID) && _cursor.isNull(_cursorIndexOfNAME_1))) {
                            _tmpBUSINESS_TAG = new BusinessTag();
                            _tmpBUSINESS_TAG.setID(_cursor.getString(_cursorIndexOfID));
                            _tmpBUSINESS_TAG.setNAME(_cursor.getString(_cursorIndexOfNAME_1));
                        }  else  {
                            _tmpBUSINESS_TAG = null;
                        }
                        final User _tmpUSER_INFO;
                        // The test spans all fourteen user columns. Because bind always writes
                        // USER_ID as a string, any row saved through insertGoodsInfo passes this
                        // test and produces a User.
                        if (!(_cursor.isNull(_cursorIndexOfId) && _cursor.isNull(_cursorIndexOfLoginName) && _cursor.isNull(_cursorIndexOfName) && _cursor.isNull(_cursorIndexOfHeadpicUrl) && _cursor.isNull(_cursorIndexOfPhone) && _cursor.isNull(_cursorIndexOfUpdateCount) && _cursor.isNull(_cursorIndexOfFansTotal) && _cursor.isNull(_cursorIndexOfFollowedTotal) && _cursor.isNull(_cursorIndexOfSharedTotal) && _cursor.isNull(_cursorIndexOfSignature) && _cursor.isNull(_cursorIndexOfQq) && _cursor.isNull(_cursorIndexOfWechat) && _cursor.isNull(_cursorIndexOfNoticeNum) && _cursor.isNull(_cursorIndexOfShareUrl))) {
                            _tmpUSER_INFO = new User();
                            _tmpUSER_INFO.setId(_cursor.getString(_cursorIndexOfId));
                            _tmpUSER_INFO.setLoginName(_cursor.getString(_cursorIndexOfLoginName));
                            _tmpUSER_INFO.setName(_cursor.getString(_cursorIndexOfName));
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
                        // The top-level fields are set directly. PRODUCT and PACKAGE pass through
                        // the converter, GOODS_ID is copied as read, and the three nested objects
                        // built above are attached, any of them possibly null.
                        _result = new GoodsInfo();
                        final String _tmpProductString = _cursor.getString(_cursorIndexOfPRODUCT);
                        // getString returns null for a NULL column, so fromProduct and fromPackage
                        // receive null wherever bind stored NULL for a null converter result.
                        _result.setPRODUCT(converter.fromProduct(_tmpProductString));
                        final String _tmpPackageString = _cursor.getString(_cursorIndexOfPACKAGE);
                        _result.setPACKAGE(converter.fromPackage(_tmpPackageString));
                        _result.setProductId(_cursor.getString(_cursorIndexOfProductId));
                        _result.setPRODUCT_INFO(_tmpPRODUCT_INFO);
                        _result.setBUSINESS_TAG(_tmpBUSINESS_TAG);
                        _result.setUSER_INFO(_tmpUSER_INFO);
                    }  else  {
                        _result = null;
                    }
                    return _result;
                } finally {
                    // Closing here frees the cursor on every path, including exceptions thrown by
                    // the column lookups or the converter calls.
                    _cursor.close();
                }
            }

            // The acquired statement is reused by every compute() call, so it is released only
            // when this ComputableLiveData is finalized by the garbage collector.
            @Override
            protected void finalize() {
                _statement.release();
            }
        }.getLiveData();
    }
}
