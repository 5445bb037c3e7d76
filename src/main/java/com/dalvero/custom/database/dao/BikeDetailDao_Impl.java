/*
 * Implements BikeDetailDao on one RoomDatabase, with a prebuilt SQL statement for each write to
 * t_bike_detail. The constructor builds an insert adapter, an update adapter and a shared
 * delete-all statement against the same database. Each write method runs its statement inside a
 * database transaction, which commits only if the statement returns without throwing. The read
 * method binds code16, finds the cursor's columns by name and maps the first row onto a
 * BikeDetailEntity.
 */
package com.dalvero.custom.database.dao;

import android.database.Cursor;

import androidx.annotation.NonNull;
import androidx.room.EntityDeletionOrUpdateAdapter;
import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.SharedSQLiteStatement;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;
import androidx.sqlite.db.SupportSQLiteStatement;

import com.dalvero.custom.database.entity.BikeDetailEntity;

import java.util.Collections;
import java.util.List;

@SuppressWarnings({"unchecked", "deprecation"})
public final class BikeDetailDao_Impl implements BikeDetailDao {
    // Database used by every transaction and query, and passed to each adapter and shared
    // statement built in the constructor.
    @NonNull
    public final RoomDatabase __db;

    @NonNull
    public final EntityInsertionAdapter<BikeDetailEntity> __insertionAdapterOfBikeDetailEntity;

    @NonNull
    public final EntityDeletionOrUpdateAdapter<BikeDetailEntity> __deletionAdapterOfBikeDetailEntity;

    @NonNull
    public final EntityDeletionOrUpdateAdapter<BikeDetailEntity> __updateAdapterOfBikeDetailEntity;

    // acquire hands out the compiled statement and release gives it back for reuse, so
    // deleteBikeDetailAll must release it in a finally block.
    @NonNull
    public final SharedSQLiteStatement __preparedStmtOfDeleteBikeDetailAll;

    public BikeDetailDao_Impl(@NonNull final RoomDatabase __db) {
        this.__db = __db;
        this.__insertionAdapterOfBikeDetailEntity = new EntityInsertionAdapter<BikeDetailEntity>(__db) {
            @Override
            @NonNull
            public String createQuery() {
                // Columns are bound in the order code16, bike_detail_json. A row that conflicts on
                // a constraint is removed, and the new one is written in its place.
                return "INSERT OR REPLACE INTO `t_bike_detail` (`code16`,`bike_detail_json`) VALUES (?,?)";
            }

            @Override
            public void bind(@NonNull final SupportSQLiteStatement statement,
                    @NonNull final BikeDetailEntity entity) {
                // Both fields are passed to bindString as they are, with no null branch.
                statement.bindString(1, entity.code16);
                statement.bindString(2, entity.bike_detail_json);
            }
        };
        this.__deletionAdapterOfBikeDetailEntity = new EntityDeletionOrUpdateAdapter<BikeDetailEntity>(__db) {
            @Override
            @NonNull
            public String createQuery() {
                return "DELETE FROM `t_bike_detail` WHERE `code16` = ?";
            }

            @Override
            public void bind(@NonNull final SupportSQLiteStatement statement,
                    @NonNull final BikeDetailEntity entity) {
                statement.bindString(1, entity.code16);
            }
        };
        this.__updateAdapterOfBikeDetailEntity = new EntityDeletionOrUpdateAdapter<BikeDetailEntity>(__db) {
            @Override
            @NonNull
            public String createQuery() {
                // The row is chosen by the entity's own code16, so the key is written back
                // unchanged. A constraint violation aborts the statement.
                return "UPDATE OR ABORT `t_bike_detail` SET `code16` = ?,`bike_detail_json` = ? WHERE `code16` = ?";
            }

            @Override
            public void bind(@NonNull final SupportSQLiteStatement statement,
                    @NonNull final BikeDetailEntity entity) {
                statement.bindString(1, entity.code16);
                statement.bindString(2, entity.bike_detail_json);
                // The third placeholder is the WHERE key, so code16 is bound twice: once as the
                // new value and once to pick the row.
                statement.bindString(3, entity.code16);
            }
        };
        this.__preparedStmtOfDeleteBikeDetailAll = new SharedSQLiteStatement(__db) {
            @Override
            @NonNull
            public String createQuery() {
                final String _query = "DELETE FROM t_bike_detail";
                return _query;
            }
        };
    }

    @Override
    public void insert(final BikeDetailEntity... bikeDetailEntity) {
        // Room's check that this blocking call is not made from within a suspending transaction;
        // it runs before any transaction is opened here.
        __db.assertNotSuspendingTransaction();
        __db.beginTransaction();
        try {
            // Each entity in the varargs array is written in turn inside this one transaction, and
            // an empty array writes nothing. If any row throws, setTransactionSuccessful is
            // skipped and endTransaction rolls all of them back.
            __insertionAdapterOfBikeDetailEntity.insert(bikeDetailEntity);
            __db.setTransactionSuccessful();
        } finally {
            __db.endTransaction();
        }
    }

    @Override
    public void update(final BikeDetailEntity bikeDetailEntity) {
        __db.assertNotSuspendingTransaction();
        __db.beginTransaction();
        try {
            // The changed-row count returned by handle is dropped. An entity whose code16 matches
            // no row leaves the table unchanged and raises no error.
            __updateAdapterOfBikeDetailEntity.handle(bikeDetailEntity);
            __db.setTransactionSuccessful();
        } finally {
            __db.endTransaction();
        }
    }

    @Override
    public void deleteBikeDetailAll() {
        __db.assertNotSuspendingTransaction();
        // Acquired outside the outer try, so release below runs only for a statement that was
        // actually obtained.
        final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteBikeDetailAll.acquire();
        try {
            __db.beginTransaction();
            try {
                _stmt.executeUpdateDelete();
                __db.setTransactionSuccessful();
            } finally {
                __db.endTransaction();
            }
        } finally {
            // Releasing in the outer finally returns the statement for reuse whether the delete
            // commits or rolls back.
            __preparedStmtOfDeleteBikeDetailAll.release(_stmt);
        }
    }

    @Override
    public BikeDetailEntity queryBikeDetailByCode16(final String code16) {
        final String _sql = "SELECT * FROM t_bike_detail WHERE code16 = ?";
        // Borrows a pooled query object with one argument slot. It is released in the finally
        // block, after the cursor is closed.
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
        int _argIndex = 1;
        _statement.bindString(_argIndex, code16);
        __db.assertNotSuspendingTransaction();
        // false asks for the cursor as it is rather than a copy, and null means no cancellation
        // signal.
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
            // Columns are found by name, so a result missing either column throws rather than
            // reading a wrong index.
            final int _cursorIndexOfCode16 = CursorUtil.getColumnIndexOrThrow(_cursor, "code16");
            final int _cursorIndexOfBikeDetailJson = CursorUtil.getColumnIndexOrThrow(_cursor, "bike_detail_json");
            final BikeDetailEntity _result;
            // Only the first row is read. With no match the method returns null, not an empty
            // entity.
            if(_cursor.moveToFirst()) {
                _result = new BikeDetailEntity();
                _result.code16 = _cursor.getString(_cursorIndexOfCode16);
                _result.bike_detail_json = _cursor.getString(_cursorIndexOfBikeDetailJson);
            } else {
                _result = null;
            }
            return _result;
        } finally {
            _cursor.close();
            _statement.release();
        }
    }

    public static List<Class<?>> getRequiredConverters() {
        // An empty list means no type converters are needed for this DAO's fields.
        return Collections.emptyList();
    }
}
