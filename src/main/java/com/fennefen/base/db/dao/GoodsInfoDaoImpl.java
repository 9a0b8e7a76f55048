/*
 * Saves GoodsInfo objects as GOODS_INFO rows in a Room database and reads them back. The three
 * nested objects, ProductInfo, BusinessTag and User, are flattened into one thirty-column row.
 * Writes go through an insertion adapter built in the constructor, whose bind() fills the
 * placeholders in the same order as the column list in createQuery(). Reads return a LiveData that
 * runs the SELECT again whenever the invalidation tracker reports a change to GOODS_INFO. PRODUCT
 * and PACKAGE are stored as text through one shared GoodsInfoConverters instance, turned to text
 * on insert and back on read.
 */
package com.fennefen.base.db.dao;

import android.arch.lifecycle.ComputableLiveData;
import android.arch.lifecycle.LiveData;
import android.arch.persistence.db.SupportSQLiteStatement;
import android.arch.persistence.room.EntityInsertionAdapter;
import android.arch.persistence.room.InvalidationTracker.Observer;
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
 * GoodsInfoDao backed by the RoomDatabase passed to the constructor; the insertion adapter and
 * every LiveData from queryGoodsInfo use that same instance.
 */
public class GoodsInfoDaoImpl implements GoodsInfoDao {
    /**
     * Used for the insert transaction, for running the SELECT and for its invalidation tracker,
     * which drives LiveData refreshes.
     */
    private final RoomDatabase database;
    /**
     * Built once in the constructor and reused for every insertGoodsInfo call.
     */
    private final EntityInsertionAdapter<GoodsInfo> insertionAdapter;
    /**
     * One instance serves both directions: bind() uses productToString/packageToString and
     * compute() uses fromProduct/fromPackage, so the two pairs must stay inverses of each other.
     */
    private final GoodsInfoConverters converter = new GoodsInfoConverters();

    public GoodsInfoDaoImpl(RoomDatabase database) {
        this.database = database;
        // The anonymous adapter captures the converter field, so it must be created after the
        // field initializer has run, which happens before the constructor body.
        this.insertionAdapter = new EntityInsertionAdapter<GoodsInfo>(database) {
            @Override
            public String createQuery() {
                // OR REPLACE makes SQLite delete any row that conflicts on a uniqueness constraint
                // and insert this one, instead of failing. The list has thirty columns and thirty
                // placeholders, and the n-th column is bound at index n in bind(); for example
                // GOODS_ID is third, so it is bound at index 3.
                return "INSERT OR REPLACE INTO `GOODS_INFO`(`PRODUCT`,`PACKAGE`,`GOODS_ID`,`NAME`,`PRICE`,`DESCRIPTION`,`SHARE_URL`,`CATEGORY`,`CREATE_DATE`,`BRAND_NAME`,`TYPE_NAME`,`SECOND_TYPE`,`SECOND_TYPE_ID`,`TYPE_ID`,`BUSINESS_TAG_ID`,`BUSINESS_TAG_NAME`,`USER_ID`,`USER_LOGIN_NAME`,`USER_NAME`,`USER_HEAD_PIC_URL`,`USER_PHONE`,`USER_UPDATE_COUNT`,`USER_FANS_TOTAL`,`USER_FOLLOWED_TOTAL`,`USER_SHARED_TOTAL`,`USER_SIGNATURE`,`USER_QQ`,`USER_WECHAT`,`USER_NOTICE_NUM`,`USER_SHARE_URL`) VALUES (?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)";
            }

            @Override
            public void bind(SupportSQLiteStatement stmt, GoodsInfo value) {
                // Holds each converter result in turn; a null result is bound as SQL NULL rather
                // than passed to bindString.
                String _tmp;
                _tmp = converter.productToString(value.getPRODUCT());
                if (_tmp == null) {
                    stmt.bindNull(1);
                } else {
                    stmt.bindString(1, _tmp);
                }
                _tmp = converter.packageToString(value.getPACKAGE());
                if (_tmp == null) {
                    stmt.bindNull(2);
                } else {
                    stmt.bindString(2, _tmp);
                }
                // The productId property is stored in the GOODS_ID column, the column
                // queryGoodsInfo filters on.
                if (value.getProductId() == null) {
                    stmt.bindNull(3);
                } else {
                    stmt.bindString(3, value.getProductId());
                }
                // ProductInfo fills placeholders 4 to 14, eleven columns in the same order as NAME
                // through TYPE_ID in the column list.
                ProductInfo PRODUCT_INFO = value.getPRODUCT_INFO();
                if (PRODUCT_INFO != null) {
                    if (PRODUCT_INFO.getNAME() == null) {
                        stmt.bindNull(4);
                    } else {
                        stmt.bindString(4, PRODUCT_INFO.getNAME());
                    }
                    if (PRODUCT_INFO.getPRICE() == null) {
                        stmt.bindNull(5);
                    } else {
                        stmt.bindString(5, PRODUCT_INFO.getPRICE());
                    }
                    if (PRODUCT_INFO.getDESCRIPTION() == null) {
                        stmt.bindNull(6);
                    } else {
                        stmt.bindString(6, PRODUCT_INFO.getDESCRIPTION());
                    }
                    if (PRODUCT_INFO.getSHARE_URL() == null) {
                        stmt.bindNull(7);
                    } else {
                        stmt.bindString(7, PRODUCT_INFO.getSHARE_URL());
                    }
                    if (PRODUCT_INFO.getCATEGORY() == null) {
                        stmt.bindNull(8);
                    } else {
                        stmt.bindString(8, PRODUCT_INFO.getCATEGORY());
                    }
                    if (PRODUCT_INFO.getCREATE_DATE() == null) {
                        stmt.bindNull(9);
                    } else {
                        stmt.bindString(9, PRODUCT_INFO.getCREATE_DATE());
                    }
                    if (PRODUCT_INFO.getBRAND_NAME() == null) {
                        stmt.bindNull(10);
                    } else {
                        stmt.bindString(10, PRODUCT_INFO.getBRAND_NAME());
                    }
                    if (PRODUCT_INFO.getTYPE_NAME() == null) {
                        stmt.bindNull(11);
                    } else {
                        stmt.bindString(11, PRODUCT_INFO.getTYPE_NAME());
                    }
                    if (PRODUCT_INFO.getSECOND_TYPE() == null) {
                        stmt.bindNull(12);
                    } else {
                        stmt.bindString(12, PRODUCT_INFO.getSECOND_TYPE());
                    }
                    if (PRODUCT_INFO.getSECOND_TYPE_ID() == null) {
                        stmt.bindNull(13);
                    } else {
                        stmt.bindString(13, PRODUCT_INFO.getSECOND_TYPE_ID());
                    }
                    if (PRODUCT_INFO.getTYPE_ID() == null) {
                        stmt.bindNull(14);
                    } else {
                        stmt.bindString(14, PRODUCT_INFO.getTYPE_ID());
                    }
                } else {
                    // A null ProductInfo still binds all eleven placeholders, as NULL. On read, a
                    // row whose eleven columns are all NULL gives back a null ProductInfo, so a
                    // null survives the round trip.
                    stmt.bindNull(4);
                    stmt.bindNull(5);
                    stmt.bindNull(6);
                    stmt.bindNull(7);
                    stmt.bindNull(8);
                    stmt.bindNull(9);
                    stmt.bindNull(10);
                    stmt.bindNull(11);
                    stmt.bindNull(12);
                    stmt.bindNull(13);
                    stmt.bindNull(14);
                }
                // BusinessTag fills placeholders 15 and 16, its ID and NAME.
                BusinessTag BUSINESS_TAG = value.getBUSINESS_TAG();
                if (BUSINESS_TAG != null) {
                    if (BUSINESS_TAG.getID() == null) {
                        stmt.bindNull(15);
                    } else {
                        stmt.bindString(15, BUSINESS_TAG.getID());
                    }
                    if (BUSINESS_TAG.getNAME() == null) {
                        stmt.bindNull(16);
                    } else {
                        stmt.bindString(16, BUSINESS_TAG.getNAME());
                    }
                } else {
                    // A null BusinessTag binds both of its columns as NULL, which compute() reads
                    // back as a null BusinessTag.
                    stmt.bindNull(15);
                    stmt.bindNull(16);
                }
                // User fills placeholders 17 to 30. Every field, counts such as update count and
                // fans total included, is bound with bindString, so it is stored as text.
                User USER_INFO = value.getUSER_INFO();
                if (USER_INFO != null) {
                    if (USER_INFO.getId() == null) {
                        stmt.bindNull(17);
                    } else {
                        stmt.bindString(17, USER_INFO.getId());
                    }
                    if (USER_INFO.getLoginName() == null) {
                        stmt.bindNull(18);
                    } else {
                        stmt.bindString(18, USER_INFO.getLoginName());
                    }
                    if (USER_INFO.getName() == null) {
                        stmt.bindNull(19);
                    } else {
                        stmt.bindString(19, USER_INFO.getName());
                    }
                    if (USER_INFO.getHeadpicUrl() == null) {
                        stmt.bindNull(20);
                    } else {
                        stmt.bindString(20, USER_INFO.getHeadpicUrl());
                    }
                    if (USER_INFO.getPhone() == null) {
                        stmt.bindNull(21);
                    } else {
                        stmt.bindString(21, USER_INFO.getPhone());
                    }
                    if (USER_INFO.getUpdateCount() == null) {
                        stmt.bindNull(22);
                    } else {
                        stmt.bindString(22, USER_INFO.getUpdateCount());
                    }
                    if (USER_INFO.getFansTotal() == null) {
                        stmt.bindNull(23);
                    } else {
                        stmt.bindString(23, USER_INFO.getFansTotal());
                    }
                    if (USER_INFO.getFollowedTotal() == null) {
                        stmt.bindNull(24);
                    } else {
                        stmt.bindString(24, USER_INFO.getFollowedTotal());
                    }
                    if (USER_INFO.getSharedTotal() == null) {
                        stmt.bindNull(25);
                    } else {
                        stmt.bindString(25, USER_INFO.getSharedTotal());
                    }
                    if (USER_INFO.getSignature() == null) {
                        stmt.bindNull(26);
                    } else {
                        stmt.bindString(26, USER_INFO.getSignature());
                    }
                    if (USER_INFO.getQq() == null) {
                        stmt.bindNull(27);
                    } else {
                        stmt.bindString(27, USER_INFO.getQq());
                    }
                    if (USER_INFO.getWechat() == null) {
                        stmt.bindNull(28);
                    } else {
                        stmt.bindString(28, USER_INFO.getWechat());
                    }
                    if (USER_INFO.getNoticeNum() == null) {
                        stmt.bindNull(29);
                    } else {
                        stmt.bindString(29, USER_INFO.getNoticeNum());
                    }
                    if (USER_INFO.getShareUrl() == null) {
                        stmt.bindNull(30);
                    } else {
                        stmt.bindString(30, USER_INFO.getShareUrl());
                    }
                } else {
                    // A null User binds all fourteen user columns as NULL, which compute() turns
                    // back into a null User.
                    stmt.bindNull(17);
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
     * The value returned is whatever insertAndReturnId() gives for this row.
     */
    @Override
    public long insertGoodsInfo(GoodsInfo goodsInfo) {
        // setTransactionSuccessful() is reached only if insertAndReturnId() returns normally.
        // endTransaction() runs on every path, so an exception skips setTransactionSuccessful() but
        // still reaches endTransaction().
        database.beginTransaction();
        try {
            long _result = insertionAdapter.insertAndReturnId(goodsInfo);
            database.setTransactionSuccessful();
            return _result;
        } finally {
            database.endTransaction();
        }
    }

    /**
     * Binds the id now and returns a LiveData whose value is computed later; the value is null
     * when no row matches. A null goodsId binds NULL, and GOODS_ID = NULL is never true in SQL, so
     * that case also yields null.
     */
    @Override
    public LiveData<GoodsInfo> queryGoodsInfo(String goodsId) {
        // The second argument, 1, is the number of placeholders in the SQL, and it matches the
        // single bind below.
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire("\n" +
                "        SELECT * FROM GOODS_INFO\n" +
                "        WHERE GOODS_ID = ?\n" +
                "        ", 1);
        int _argIndex = 1;
        if (goodsId == null) {
            _statement.bindNull(_argIndex);
        } else {
            _statement.bindString(_argIndex, goodsId);
        }
        // ComputableLiveData runs compute() on a background executor when the LiveData first
        // becomes active and again after each invalidate(), then posts the result to the LiveData.
        return new ComputableLiveData<GoodsInfo>() {
            // Created on the first compute() and kept in this field. addWeakObserver keeps only a
            // weak reference, so this strong reference keeps the observer alive as long as this
            // object.
            private Observer observer;

            @Override
            protected GoodsInfo compute() {
                // The null check registers the observer on the first compute() only, so later runs
                // do not add duplicate observers.
                if (observer == null) {
                    observer = new Observer("GOODS_INFO") {
                        @Override
                        public void onInvalidated(@NonNull Set<String> tables) {
                            // Any change to GOODS_INFO triggers this, not only changes to the
                            // requested goods id, and invalidate() schedules another compute()
                            // that runs the query again.
                            invalidate();
                        }
                    };
                    database.getInvalidationTracker().addWeakObserver(observer);
                }
                // The observer is registered before the query runs, so a write that lands while
                // the query is running still schedules another compute().
                final Cursor _cursor = database.query(_statement);
                try {
                    // Columns are looked up by name because the query is SELECT *.
                    // getColumnIndexOrThrow throws IllegalArgumentException if a column is
                    // missing, and the finally block still closes the cursor.
                    final int _cursorIndexOfPRODUCT = _cursor.getColumnIndexOrThrow("PRODUCT");
                    final int _cursorIndexOfPACKAGE = _cursor.getColumnIndexOrThrow("PACKAGE");
                    final int _cursorIndexOfProductId = _cursor.getColumnIndexOrThrow("GOODS_ID");
                    final int _cursorIndexOfNAME = _cursor.getColumnIndexOrThrow("NAME");
                    final int _cursorIndexOfPRICE = _cursor.getColumnIndexOrThrow("PRICE");
                    final int _cursorIndexOfDESCRIPTION = _cursor.getColumnIndexOrThrow("DESCRIPTION");
                    final int _cursorIndexOfSHARE_URL = _cursor.getColumnIndexOrThrow("SHARE_URL");
                    final int _cursorIndexOfCATEGORY = _cursor.getColumnIndexOrThrow("CATEGORY");
                    final int _cursorIndexOfCREATE_DATE = _cursor.getColumnIndexOrThrow("CREATE_DATE");
                    final int _cursorIndexOfBRAND_NAME = _cursor.getColumnIndexOrThrow("BRAND_NAME");
                    final int _cursorIndexOfTYPE_NAME = _cursor.getColumnIndexOrThrow("TYPE_NAME");
                    final int _cursorIndexOfSECOND_TYPE = _cursor.getColumnIndexOrThrow("SECOND_TYPE");
                    final int _cursorIndexOfSECOND_TYPE_ID = _cursor.getColumnIndexOrThrow("SECOND_TYPE_ID");
                    final int _cursorIndexOfTYPE_ID = _cursor.getColumnIndexOrThrow("TYPE_ID");
                    // Index names differ only by case: _cursorIndexOfID and _cursorIndexOfNAME_1
                    // are the BusinessTag columns, _cursorIndexOfNAME is the product name and
                    // _cursorIndexOfName is USER_NAME. Keep them apart when editing.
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
                    // Only the first row is read; an empty result gives null, and any further
                    // matching rows are ignored.
                    if(_cursor.moveToFirst()) {
                        // An embedded object stays null when all of its columns are null
                        final ProductInfo _tmpProduct_info;
                        // Example: a row with only PRICE non-null still creates a ProductInfo
                        // whose other ten fields are null, while a row with all eleven columns
                        // NULL leaves it null.
                        if (! (_cursor.isNull(_cursorIndexOfNAME) && _cursor.isNull(_cursorIndexOfPRICE) && _cursor.isNull(_cursorIndexOfDESCRIPTION) && _cursor.isNull(_cursorIndexOfSHARE_URL) && _cursor.isNull(_cursorIndexOfCATEGORY) && _cursor.isNull(_cursorIndexOfCREATE_DATE) && _cursor.isNull(_cursorIndexOfBRAND_NAME) && _cursor.isNull(_cursorIndexOfTYPE_NAME) && _cursor.isNull(_cursorIndexOfSECOND_TYPE) && _cursor.isNull(_cursorIndexOfSECOND_TYPE_ID) && _cursor.isNull(_cursorIndexOfTYPE_ID))) {
                            _tmpProduct_info = new ProductInfo();
                            _tmpProduct_info.setNAME(_cursor.getString(_cursorIndexOfNAME));
                            _tmpProduct_info.setPRICE(_cursor.getString(_cursorIndexOfPRICE));
                            _tmpProduct_info.setDESCRIPTION(_cursor.getString(_cursorIndexOfDESCRIPTION));
                            _tmpProduct_info.setSHARE_URL(_cursor.getString(_cursorIndexOfSHARE_URL));
                            _tmpProduct_info.setCATEGORY(_cursor.getString(_cursorIndexOfCATEGORY));
                            _tmpProduct_info.setCREATE_DATE(_cursor.getString(_cursorIndexOfCREATE_DATE));
                            _tmpProduct_info.setBRAND_NAME(_cursor.getString(_cursorIndexOfBRAND_NAME));
                            _tmpProduct_info.setTYPE_NAME(_cursor.getString(_cursorIndexOfTYPE_NAME));
                            _tmpProduct_info.setSECOND_TYPE(_cursor.getString(_cursorIndexOfSECOND_TYPE));
                            _tmpProduct_info.setSECOND_TYPE_ID(_cursor.getString(_cursorIndexOfSECOND_TYPE_ID));
                            _tmpProduct_info.setTYPE_ID(_cursor.getString(_cursorIndexOfTYPE_ID));
                        }  else  {
                            _tmpProduct_info = null;
                        }
                        final BusinessTag _tmpBusiness_tag;
                        // Example: BUSINESS_TAG_ID NULL with a non-null BUSINESS_TAG_NAME still
                        // builds a BusinessTag whose ID is null.
                        if (! (_cursor.isNull(_cursorIndexOfID) && _cursor.isNull(_cursorIndexOfNAME_1))) {
                            _tmpBusiness_tag = new BusinessTag();
                            _tmpBusiness_tag.setID(_cursor.getString(_cursorIndexOfID));
                            _tmpBusiness_tag.setNAME(_cursor.getString(_cursorIndexOfNAME_1));
                        }  else  {
                            _tmpBusiness_tag = null;
                        }
                        final User _tmpUser_info;
                        // The test covers all fourteen user columns, the same set that bind()
                        // writes at placeholders 17 to 30.
                        if (! (_cursor.isNull(_cursorIndexOfId) && _cursor.isNull(_cursorIndexOfLoginName) && _cursor.isNull(_cursorIndexOfName) && _cursor.isNull(_cursorIndexOfHeadpicUrl) && _cursor.isNull(_cursorIndexOfPhone) && _cursor.isNull(_cursorIndexOfUpdateCount) && _cursor.isNull(_cursorIndexOfFansTotal) && _cursor.isNull(_cursorIndexOfFollowedTotal) && _cursor.isNull(_cursorIndexOfSharedTotal) && _cursor.isNull(_cursorIndexOfSignature) && _cursor.isNull(_cursorIndexOfQq) && _cursor.isNull(_cursorIndexOfWechat) && _cursor.isNull(_cursorIndexOfNoticeNum) && _cursor.isNull(_cursorIndexOfShareUrl))) {
                            _tmpUser_info = new User();
                            _tmpUser_info.setId(_cursor.getString(_cursorIndexOfId));
                            _tmpUser_info.setLoginName(_cursor.getString(_cursorIndexOfLoginName));
                            _tmpUser_info.setName(_cursor.getString(_cursorIndexOfName));
                            _tmpUser_info.setHeadpicUrl(_cursor.getString(_cursorIndexOfHeadpicUrl));
                            _tmpUser_info.setPhone(_cursor.getString(_cursorIndexOfPhone));
                            _tmpUser_info.setUpdateCount(_cursor.getString(_cursorIndexOfUpdateCount));
                            _tmpUser_info.setFansTotal(_cursor.getString(_cursorIndexOfFansTotal));
                            _tmpUser_info.setFollowedTotal(_cursor.getString(_cursorIndexOfFollowedTotal));
                            _tmpUser_info.setSharedTotal(_cursor.getString(_cursorIndexOfSharedTotal));
                            _tmpUser_info.setSignature(_cursor.getString(_cursorIndexOfSignature));
                            _tmpUser_info.setQq(_cursor.getString(_cursorIndexOfQq));
                            _tmpUser_info.setWechat(_cursor.getString(_cursorIndexOfWechat));
                            _tmpUser_info.setNoticeNum(_cursor.getString(_cursorIndexOfNoticeNum));
                            _tmpUser_info.setShareUrl(_cursor.getString(_cursorIndexOfShareUrl));
                        }  else  {
                            _tmpUser_info = null;
                        }
                        // The nested objects are built first so that each can be set on the new
                        // GoodsInfo in one step.
                        _result = new GoodsInfo();
                        final String _tmp;
                        // The PRODUCT column is passed to fromProduct and the PACKAGE column to
                        // fromPackage, so each stored value must be text that its converter can
                        // turn back.
                        _tmp = _cursor.getString(_cursorIndexOfPRODUCT);
                        _result.setPRODUCT(converter.fromProduct(_tmp));
                        final String _tmp_1;
                        _tmp_1 = _cursor.getString(_cursorIndexOfPACKAGE);
                        _result.setPACKAGE(converter.fromPackage(_tmp_1));
                        // GOODS_ID goes back into productId, mirroring placeholder 3 in bind().
                        _result.setProductId(_cursor.getString(_cursorIndexOfProductId));
                        _result.setPRODUCT_INFO(_tmpProduct_info);
                        _result.setBUSINESS_TAG(_tmpBusiness_tag);
                        _result.setUSER_INFO(_tmpUser_info);
                    }  else  {
                        _result = null;
                    }
                    // Either the assembled GoodsInfo or null for no match; the LiveData publishes
                    // this value.
                    return _result;
                } finally {
                    // Runs on every path, including exceptions from column lookup or the
                    // converters, so each compute() releases its cursor.
                    _cursor.close();
                }
            }

            @Override
            protected void finalize() {
                // Every compute() run shares the statement, so release() is left until this object is
                // finalized rather than called after each query.
                _statement.release();
            }
        }.getLiveData();
    }
}
