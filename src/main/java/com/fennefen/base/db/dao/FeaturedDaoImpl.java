/*
 * Stores Featured records in a FEATURED table and reads them back as live lists that refresh when
 * the table changes. Writes go through an insertion adapter that flattens each Featured, its
 * subject items and its embedded SecondType into twenty-two columns. A shared DELETE statement
 * clears the table. Each read builds a ComputableLiveData around one pooled query, registers a
 * table observer on its first compute, and rebuilds Featured objects from the cursor. Any insert
 * or delete on FEATURED invalidates every live list built here, so each is queried again.
 */
package com.fennefen.base.db.dao;

import android.arch.lifecycle.ComputableLiveData;
import android.arch.lifecycle.LiveData;
import android.arch.persistence.db.SupportSQLiteStatement;
import android.arch.persistence.room.EntityInsertionAdapter;
import android.arch.persistence.room.InvalidationTracker;
import android.arch.persistence.room.RoomDatabase;
import android.arch.persistence.room.RoomSQLiteQuery;
import android.arch.persistence.room.SharedSQLiteStatement;
import android.database.Cursor;
import android.support.annotation.NonNull;

import com.fennefen.base.model.Featured;
import com.fennefen.base.model.SecondType;

import java.util.ArrayList;
import java.util.List;
import java.util.Set;

/**
 * Room DAO for the FEATURED table; all methods use the single RoomDatabase passed to the
 * constructor and share one converter for the subject item column.
 */
public class FeaturedDaoImpl implements FeaturedDao {
    private final RoomDatabase database;
    /**
     * Prepares and reuses the INSERT OR REPLACE statement, calling bind once per Featured to fill
     * its twenty-two placeholders.
     */
    private final EntityInsertionAdapter insertionAdapter;
    /**
     * Pooled statement that empties the table; callers must pair each acquire with a release so
     * the compiled statement can be reused.
     */
    private final SharedSQLiteStatement clearStatement;
    /**
     * Used on both the write path (list to string) and the read path (string to list), so any
     * change to its format affects rows already stored.
     */
    private final SubjectItemConverters converter = new SubjectItemConverters();
    public FeaturedDaoImpl(RoomDatabase database) {
        this.database = database;
        // The column list and the placeholder order in bind must match one to one; adding a column
        // means changing the query text, the bind indices and both read loops.
        this.insertionAdapter = new EntityInsertionAdapter<Featured>(database) {
            public String createQuery() {
                // OR REPLACE makes a conflicting row be overwritten rather than failing the
                // insert, so inserting the same records again updates them in place.
                return "INSERT OR REPLACE INTO `FEATURED`(`subjectitems`,`FEATURED_ID`,`name`,`thumbnailUrl`,`width`,`height`,`description`,`brandName`,`sHighlight`,`tHighlight`,`createDate`,`price`,`userId`,`username`,`commentNum`,`shareUrl`,`headPicUrl`,`subject`,`SECONDTYPE_THUMBNAILURL`,`SECONDTYPE_TYPE_ID`,`SECONDTYPE_ID`,`SECONDTYPE_NAME`) VALUES (?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)";
            }

            // Binds each getter to its placeholder by position (1 for subject items through 22 for
            // the second type name), binding SQL NULL wherever a value is null.
            public void bind(SupportSQLiteStatement stmt, Featured value) {
                // The subject item list is stored as a single text column; a null result from the
                // converter is stored as NULL.
                String _tmp = converter.subjectItemListToString(value.getSubjectitems());
                if(_tmp == null) {
                    stmt.bindNull(1);
                } else {
                    stmt.bindString(1, _tmp);
                }

                if(value.getId() == null) {
                    stmt.bindNull(2);
                } else {
                    stmt.bindString(2, value.getId());
                }

                if(value.getName() == null) {
                    stmt.bindNull(3);
                } else {
                    stmt.bindString(3, value.getName());
                }

                if(value.getThumbnailUrl() == null) {
                    stmt.bindNull(4);
                } else {
                    stmt.bindString(4, value.getThumbnailUrl());
                }

                if(value.getWidth() == null) {
                    stmt.bindNull(5);
                } else {
                    stmt.bindString(5, value.getWidth());
                }

                if(value.getHeight() == null) {
                    stmt.bindNull(6);
                } else {
                    stmt.bindString(6, value.getHeight());
                }

                if(value.getDescription() == null) {
                    stmt.bindNull(7);
                } else {
                    stmt.bindString(7, value.getDescription());
                }

                if(value.getBrandName() == null) {
                    stmt.bindNull(8);
                } else {
                    stmt.bindString(8, value.getBrandName());
                }

                if(value.getSHighlight() == null) {
                    stmt.bindNull(9);
                } else {
                    stmt.bindString(9, value.getSHighlight());
                }

                if(value.getTHighlight() == null) {
                    stmt.bindNull(10);
                } else {
                    stmt.bindString(10, value.getTHighlight());
                }

                if(value.getCreateDate() == null) {
                    stmt.bindNull(11);
                } else {
                    stmt.bindString(11, value.getCreateDate());
                }

                if(value.getPrice() == null) {
                    stmt.bindNull(12);
                } else {
                    stmt.bindString(12, value.getPrice());
                }

                if(value.getUserId() == null) {
                    stmt.bindNull(13);
                } else {
                    stmt.bindString(13, value.getUserId());
                }

                if(value.getUsername() == null) {
                    stmt.bindNull(14);
                } else {
                    stmt.bindString(14, value.getUsername());
                }

                if(value.getCommentNum() == null) {
                    stmt.bindNull(15);
                } else {
                    stmt.bindString(15, value.getCommentNum());
                }

                if(value.getShareUrl() == null) {
                    stmt.bindNull(16);
                } else {
                    stmt.bindString(16, value.getShareUrl());
                }

                if(value.getHeadPicUrl() == null) {
                    stmt.bindNull(17);
                } else {
                    stmt.bindString(17, value.getHeadPicUrl());
                }

                if(value.getSubject() == null) {
                    stmt.bindNull(18);
                } else {
                    stmt.bindString(18, value.getSubject());
                }

                // The four SecondType fields are flattened into the SECONDTYPE_ columns of the
                // same row instead of a separate table.
                SecondType _secondtype = value.getSecondtype();
                if(_secondtype != null) {
                    if(_secondtype.getThumbnailUrl() == null) {
                        stmt.bindNull(19);
                    } else {
                        stmt.bindString(19, _secondtype.getThumbnailUrl());
                    }

                    if(_secondtype.getTypeId() == null) {
                        stmt.bindNull(20);
                    } else {
                        stmt.bindString(20, _secondtype.getTypeId());
                    }

                    if(_secondtype.getId() == null) {
                        stmt.bindNull(21);
                    } else {
                        stmt.bindString(21, _secondtype.getId());
                    }

                    if(_secondtype.getName() == null) {
                        stmt.bindNull(22);
                    } else {
                        stmt.bindString(22, _secondtype.getName());
                    }
                } else {
                    // With no SecondType, the four columns receive empty strings rather than NULL.
                    // Because the read loops only skip the SecondType when all four columns are
                    // NULL, such a row reads back with a SecondType whose four fields are empty
                    // strings.
                    stmt.bindString(19, "");
                    stmt.bindString(20, "");
                    stmt.bindString(21, "");
                    stmt.bindString(22, "");
                }

            }
        };
        // Built once per DAO; the DELETE has no arguments, so the same compiled statement serves
        // every call.
        this.clearStatement = new SharedSQLiteStatement(database) {
            public String createQuery() {
                String query = "DELETE FROM FEATURED";
                return query;
            }
        };
    }

    /**
     * Inserts the whole list in one transaction and returns one row id per element, in the list's
     * order.
     */
    @Override
    public List<Long> insertFeatured(List<Featured> featuredList) {
        // Without the transaction each row would commit on its own; here a failure part way
        // through rolls back every row inserted by this call.
        this.database.beginTransaction();

        List result;
        try {
            List<Long> ids = this.insertionAdapter.insertAndReturnIdsList(featuredList);
            // Only reached when every insert succeeded; if an exception skips it, endTransaction
            // in the finally block rolls back instead of committing.
            this.database.setTransactionSuccessful();
            result = ids;
        } finally {
            this.database.endTransaction();
        }

        // For an empty input list no rows are written and the returned list is empty.
        return result;
    }

    /**
     * Removes every row from FEATURED; observers on the table then trigger a reload of any live
     * list built by the query methods.
     */
    @Override
    public void deleteAllFeatured() {
        // Acquired before the transaction starts so that the finally block can always release it,
        // whether the delete succeeds or throws.
        SupportSQLiteStatement _stmt = this.clearStatement.acquire();
        this.database.beginTransaction();

        try {
            _stmt.executeUpdateDelete();
            this.database.setTransactionSuccessful();
        } finally {
            this.database.endTransaction();
            // Released after the transaction ends, so the pooled statement is handed back only
            // once no transaction is still using it.
            this.clearStatement.release(_stmt);
        }

    }

    /**
     * Returns rows that have subject items, newest first, as LiveData that recomputes whenever
     * FEATURED changes.
     */
    @Override
    public LiveData<List<Featured>> queryRecentFeatured() {
        // SQL NULL compared with '' gives NULL, so rows whose subject items are NULL are dropped
        // along with empty strings and '[]'. createDate is stored as text, so the descending order
        // is by text: "9" sorts above "10". Column names here differ from the schema only in case,
        // which SQLite ignores.
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire("\n" +
                "                SELECT * FROM FEATURED\n" +
                "                WHERE sUBJECTITEMS <> '' AND sUBJECTITEMS != '[]'\n" +
                "                ORDER BY cREATEDATE DESC\n" +
                "            ", 0);
        // compute runs on a background thread when the LiveData becomes active and again after
        // each invalidate call; the same pooled _statement is reused for every run.
        return (new ComputableLiveData<List<Featured>>() {
            // Created lazily on the first compute so that observation starts only once the list is
            // actually in use.
            private InvalidationTracker.Observer observer;

            protected List<Featured> queryRecentFeatured() {
                // The null check makes registration happen once per LiveData even though compute
                // runs many times.
                if(this.observer == null) {
                    this.observer = new InvalidationTracker.Observer("FEATURED") {
                        public void onInvalidated(@NonNull Set<String> tables) {
                            invalidate();
                        }
                    };
                    // Registered as a weak observer so that the tracker does not keep this
                    // LiveData alive; once the LiveData is collected, the observer goes away with
                    // it.
                    database.getInvalidationTracker().addWeakObserver(this.observer);
                }

                // Runs the query on the calling background thread; the cursor must be closed in
                // the finally block even if reading a row throws.
                Cursor _cursor = database.query(_statement);

                ArrayList _result;
                try {
                    // Column positions are looked up once before the loop; getColumnIndexOrThrow
                    // throws if the table lacks any of these columns, which fails the whole
                    // compute.
                    int _cursorIndexOfSubjectitems = _cursor.getColumnIndexOrThrow("subjectitems");
                    int _cursorIndexOfId = _cursor.getColumnIndexOrThrow("FEATURED_ID");
                    int _cursorIndexOfName = _cursor.getColumnIndexOrThrow("name");
                    int _cursorIndexOfThumbnailUrl = _cursor.getColumnIndexOrThrow("thumbnailUrl");
                    int _cursorIndexOfWidth = _cursor.getColumnIndexOrThrow("width");
                    int _cursorIndexOfHeight = _cursor.getColumnIndexOrThrow("height");
                    int _cursorIndexOfDescription = _cursor.getColumnIndexOrThrow("description");
                    int _cursorIndexOfBrandName = _cursor.getColumnIndexOrThrow("brandName");
                    int _cursorIndexOfSHighlight = _cursor.getColumnIndexOrThrow("sHighlight");
                    int _cursorIndexOfTHighlight = _cursor.getColumnIndexOrThrow("tHighlight");
                    int _cursorIndexOfCreateDate = _cursor.getColumnIndexOrThrow("createDate");
                    int _cursorIndexOfPrice = _cursor.getColumnIndexOrThrow("price");
                    int _cursorIndexOfUserId = _cursor.getColumnIndexOrThrow("userId");
                    int _cursorIndexOfUsername = _cursor.getColumnIndexOrThrow("username");
                    int _cursorIndexOfCommentNum = _cursor.getColumnIndexOrThrow("commentNum");
                    int _cursorIndexOfShareUrl = _cursor.getColumnIndexOrThrow("shareUrl");
                    int _cursorIndexOfHeadPicUrl = _cursor.getColumnIndexOrThrow("headPicUrl");
                    int _cursorIndexOfSubject = _cursor.getColumnIndexOrThrow("subject");
                    int _cursorIndexOfSecondtypeThumbnailUrl = _cursor.getColumnIndexOrThrow("SECONDTYPE_THUMBNAILURL");
                    int _cursorIndexOfSecondtypeTypeId = _cursor.getColumnIndexOrThrow("SECONDTYPE_TYPE_ID");
                    int _cursorIndexOfSecondtypeId = _cursor.getColumnIndexOrThrow("SECONDTYPE_ID");
                    int _cursorIndexOfSecondtypeName = _cursor.getColumnIndexOrThrow("SECONDTYPE_NAME");
                    // The row count only presizes the list; rows are still added one by one as the
                    // cursor advances.
                    _result = new ArrayList(_cursor.getCount());

                    while(_cursor.moveToNext()) {
                        // The embedded second type stays null when all of its columns are null
                        SecondType _secondtype = null;
                        // A SecondType is built if any one of the four columns is non-null, so a
                        // row with only a name still gets a SecondType whose other three fields
                        // are null.
                        if((!_cursor.isNull(_cursorIndexOfSecondtypeThumbnailUrl) || !_cursor.isNull(_cursorIndexOfSecondtypeTypeId) || !_cursor.isNull(_cursorIndexOfSecondtypeId) || !_cursor.isNull(_cursorIndexOfSecondtypeName))) {
                            _secondtype = new SecondType();
                            _secondtype.setThumbnailUrl(_cursor.getString(_cursorIndexOfSecondtypeThumbnailUrl));
                            _secondtype.setTypeId(_cursor.getString(_cursorIndexOfSecondtypeTypeId));
                            _secondtype.setId(_cursor.getString(_cursorIndexOfSecondtypeId));
                            _secondtype.setName(_cursor.getString(_cursorIndexOfSecondtypeName));
                        }

                        Featured _item = new Featured();
                        final String subjectItems = _cursor.getString(_cursorIndexOfSubjectitems);
                        // Turns the stored text back into the subject item list using the same
                        // converter that produced it in bind.
                        _item.setSubjectitems(converter.fromSubjectItems(subjectItems));
                        _item.setId(_cursor.getString(_cursorIndexOfId));
                        _item.setName(_cursor.getString(_cursorIndexOfName));
                        _item.setThumbnailUrl(_cursor.getString(_cursorIndexOfThumbnailUrl));
                        _item.setWidth(_cursor.getString(_cursorIndexOfWidth));
                        _item.setHeight(_cursor.getString(_cursorIndexOfHeight));
                        _item.setDescription(_cursor.getString(_cursorIndexOfDescription));
                        _item.setBrandName(_cursor.getString(_cursorIndexOfBrandName));
                        _item.setSHighlight(_cursor.getString(_cursorIndexOfSHighlight));
                        _item.setTHighlight(_cursor.getString(_cursorIndexOfTHighlight));
                        _item.setCreateDate(_cursor.getString(_cursorIndexOfCreateDate));
                        _item.setPrice(_cursor.getString(_cursorIndexOfPrice));
                        _item.setUserId(_cursor.getString(_cursorIndexOfUserId));
                        _item.setUsername(_cursor.getString(_cursorIndexOfUsername));
                        _item.setCommentNum(_cursor.getString(_cursorIndexOfCommentNum));
                        _item.setShareUrl(_cursor.getString(_cursorIndexOfShareUrl));
                        _item.setHeadPicUrl(_cursor.getString(_cursorIndexOfHeadPicUrl));
                        _item.setSubject(_cursor.getString(_cursorIndexOfSubject));
                        // May be null (all four columns NULL) or a SecondType with empty fields
                        // (the columns were written as empty strings).
                        _item.setSecondtype(_secondtype);
                        _result.add(_item);
                    }
                } finally {
                    // Closing here frees the cursor's window whether the loop completes or throws
                    // partway through.
                    _cursor.close();
                }

                return _result;
            }

            // Hands the pooled query back when this LiveData is garbage collected, since no other
            // code releases it.
            @Override
            protected void finalize() {
                _statement.release();
            }

            // Entry point called by ComputableLiveData; it delegates to the query method so the
            // observer setup happens inside each compute.
            protected List<Featured> compute() {
                return queryRecentFeatured();
            }
        }).getLiveData();
    }

    /**
     * Same live list as queryRecentFeatured but with no filter and no ORDER BY, so rows come back
     * in whatever order SQLite returns them.
     */
    @Override
    public LiveData<List<Featured>> queryAllFeatured() {
        // Zero arguments are acquired because the query has no placeholders.
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire("SELECT * FROM FEATURED", 0);
        return (new ComputableLiveData<List<Featured>>() {
            private InvalidationTracker.Observer observer;

            // Registers the same kind of FEATURED observer as the recent query; each LiveData from
            // this method keeps its own observer and pooled statement.
            protected List<Featured> queryAllFeatured() {
                if(this.observer == null) {
                    this.observer = new InvalidationTracker.Observer("FEATURED") {
                        public void onInvalidated(@NonNull Set<String> tables) {
                            invalidate();
                        }
                    };
                    database.getInvalidationTracker().addWeakObserver(this.observer);
                }

                // Every recompute reruns the full table scan, so the cost grows with the number of
                // stored rows.
                Cursor _cursor = database.query(_statement);

                ArrayList _result;
                try {
                    int _cursorIndexOfSubjectitems = _cursor.getColumnIndexOrThrow("subjectitems");
                    int _cursorIndexOfId = _cursor.getColumnIndexOrThrow("FEATURED_ID");
                    int _cursorIndexOfName = _cursor.getColumnIndexOrThrow("name");
                    int _cursorIndexOfThumbnailUrl = _cursor.getColumnIndexOrThrow("thumbnailUrl");
                    int _cursorIndexOfWidth = _cursor.getColumnIndexOrThrow("width");
                    int _cursorIndexOfHeight = _cursor.getColumnIndexOrThrow("height");
                    int _cursorIndexOfDescription = _cursor.getColumnIndexOrThrow("description");
                    int _cursorIndexOfBrandName = _cursor.getColumnIndexOrThrow("brandName");
                    int _cursorIndexOfSHighlight = _cursor.getColumnIndexOrThrow("sHighlight");
                    int _cursorIndexOfTHighlight = _cursor.getColumnIndexOrThrow("tHighlight");
                    int _cursorIndexOfCreateDate = _cursor.getColumnIndexOrThrow("createDate");
                    int _cursorIndexOfPrice = _cursor.getColumnIndexOrThrow("price");
                    int _cursorIndexOfUserId = _cursor.getColumnIndexOrThrow("userId");
                    int _cursorIndexOfUsername = _cursor.getColumnIndexOrThrow("username");
                    int _cursorIndexOfCommentNum = _cursor.getColumnIndexOrThrow("commentNum");
                    int _cursorIndexOfShareUrl = _cursor.getColumnIndexOrThrow("shareUrl");
                    int _cursorIndexOfHeadPicUrl = _cursor.getColumnIndexOrThrow("headPicUrl");
                    int _cursorIndexOfSubject = _cursor.getColumnIndexOrThrow("subject");
                    int _cursorIndexOfSecondtypeThumbnailUrl = _cursor.getColumnIndexOrThrow("SECONDTYPE_THUMBNAILURL");
                    int _cursorIndexOfSecondtypeTypeId = _cursor.getColumnIndexOrThrow("SECONDTYPE_TYPE_ID");
                    int _cursorIndexOfSecondtypeId = _cursor.getColumnIndexOrThrow("SECONDTYPE_ID");
                    int _cursorIndexOfSecondtypeName = _cursor.getColumnIndexOrThrow("SECONDTYPE_NAME");
                    // An empty table gives an empty list rather than null, so observers always
                    // receive a list.
                    _result = new ArrayList(_cursor.getCount());

                    while(_cursor.moveToNext()) {
                        // The embedded second type stays null when all of its columns are null
                        SecondType _secondtype = null;
                        // The same any-column-non-null rule as in the recent query decides whether
                        // a SecondType is created.
                        if((!_cursor.isNull(_cursorIndexOfSecondtypeThumbnailUrl) || !_cursor.isNull(_cursorIndexOfSecondtypeTypeId) || !_cursor.isNull(_cursorIndexOfSecondtypeId) || !_cursor.isNull(_cursorIndexOfSecondtypeName))) {
                            _secondtype = new SecondType();
                            _secondtype.setThumbnailUrl(_cursor.getString(_cursorIndexOfSecondtypeThumbnailUrl));
                            _secondtype.setTypeId(_cursor.getString(_cursorIndexOfSecondtypeTypeId));
                            _secondtype.setId(_cursor.getString(_cursorIndexOfSecondtypeId));
                            _secondtype.setName(_cursor.getString(_cursorIndexOfSecondtypeName));
                        }

                        Featured _item = new Featured();
                        final String subjectItems = _cursor.getString(_cursorIndexOfSubjectitems);
                        // A NULL subjectitems column is passed to the converter as null; what
                        // comes back depends on the converter.
                        _item.setSubjectitems(converter.fromSubjectItems(subjectItems));
                        _item.setId(_cursor.getString(_cursorIndexOfId));
                        _item.setName(_cursor.getString(_cursorIndexOfName));
                        _item.setThumbnailUrl(_cursor.getString(_cursorIndexOfThumbnailUrl));
                        _item.setWidth(_cursor.getString(_cursorIndexOfWidth));
                        _item.setHeight(_cursor.getString(_cursorIndexOfHeight));
                        _item.setDescription(_cursor.getString(_cursorIndexOfDescription));
                        _item.setBrandName(_cursor.getString(_cursorIndexOfBrandName));
                        _item.setSHighlight(_cursor.getString(_cursorIndexOfSHighlight));
                        _item.setTHighlight(_cursor.getString(_cursorIndexOfTHighlight));
                        _item.setCreateDate(_cursor.getString(_cursorIndexOfCreateDate));
                        _item.setPrice(_cursor.getString(_cursorIndexOfPrice));
                        _item.setUserId(_cursor.getString(_cursorIndexOfUserId));
                        _item.setUsername(_cursor.getString(_cursorIndexOfUsername));
                        _item.setCommentNum(_cursor.getString(_cursorIndexOfCommentNum));
                        _item.setShareUrl(_cursor.getString(_cursorIndexOfShareUrl));
                        _item.setHeadPicUrl(_cursor.getString(_cursorIndexOfHeadPicUrl));
                        _item.setSubject(_cursor.getString(_cursorIndexOfSubject));
                        // Every row read becomes one Featured, with no filtering, so the list size
                        // equals the cursor count.
                        _item.setSecondtype(_secondtype);
                        _result.add(_item);
                    }
                } finally {
                    // Closed in finally so a failure in the converter or a setter does not leak
                    // the cursor.
                    _cursor.close();
                }

                return _result;
            }

            // Returns the pooled query to Room's pool once this LiveData becomes unreachable.
            @Override
            protected void finalize() {
                _statement.release();
            }

            // Called by ComputableLiveData on its background executor, both at first activation
            // and after each invalidation by the FEATURED observer.
            protected List<Featured> compute() {
                return queryAllFeatured();
            }
        }).getLiveData();
    }
}
