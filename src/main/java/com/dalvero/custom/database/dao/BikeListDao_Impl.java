/*
 * Implements BikeListDao on one RoomDatabase for t_bike_list. The constructor builds an insert
 * adapter, an update adapter and a shared statement. insertBikeList and updateBikeList each run
 * one adapter call inside a database transaction, which commits only if the call does not throw.
 * queryBikeById binds the id as a long, reads the first matching row by column name and fills a
 * new BikeListEntity.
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

import com.dalvero.custom.database.entity.BikeListEntity;

import java.util.Collections;
import java.util.List;

@SuppressWarnings({"unchecked", "deprecation"})
public final class BikeListDao_Impl implements BikeListDao {
    @NonNull
    public final RoomDatabase __db;

    // Insert adapter whose SQL maps a bike_id of 0 to NULL.
    @NonNull
    public final EntityInsertionAdapter<BikeListEntity> __insertionAdapterOfBikeListEntity;

    @NonNull
    public final EntityDeletionOrUpdateAdapter<BikeListEntity> __updateAdapterOfBikeListEntity;

    @NonNull
    public final SharedSQLiteStatement __preparedStmtOfDeleteBikeListAll;

    public BikeListDao_Impl(@NonNull final RoomDatabase __db) {
        this.__db = __db;
        this.__insertionAdapterOfBikeListEntity = new EntityInsertionAdapter<BikeListEntity>(__db) {
            @Override
            @NonNull
            public String createQuery() {
                // nullif(?, 0) stores NULL when bike_id is 0; for an integer primary key, SQLite
                // then assigns a new rowid. Any other bike_id is written as given, replacing a
                // conflicting row.
                return "INSERT OR REPLACE INTO `t_bike_list` (`bike_id`,`bike_json`) VALUES (nullif(?, 0),?)";
            }

            @Override
            public void bind(@NonNull final SupportSQLiteStatement statement,
                    @NonNull final BikeListEntity entity) {
                statement.bindLong(1, entity.bike_id);
                // bike_json goes to bindString with no null branch.
                statement.bindString(2, entity.bike_json);
            }
        };
        this.__updateAdapterOfBikeListEntity = new EntityDeletionOrUpdateAdapter<BikeListEntity>(__db) {
            @Override
            @NonNull
            public String createQuery() {
                // bike_id is both a SET value and the WHERE key, so the row is chosen by the
                // entity's id. A constraint violation aborts the statement.
                return "UPDATE OR ABORT `t_bike_list` SET `bike_id` = ?,`bike_json` = ? WHERE `bike_id` = ?";
            }

            @Override
            public void bind(@NonNull final SupportSQLiteStatement statement,
                    @NonNull final BikeListEntity entity) {
                statement.bindLong(1, entity.bike_id);
                statement.bindString(2, entity.bike_json);
                // The third placeholder binds bike_id again for the WHERE clause.
                statement.bindLong(3, entity.bike_id);
            }
        };
        this.__preparedStmtOfDeleteBikeListAll = new SharedSQLiteStatement(__db) {
            @Override
            @NonNull
            public String createQuery() {
                final String _query = "DELETE FROM t_bike_list";
                return _query;
            }
        };
    }

    @Override
    public void insertBikeList(final BikeListEntity bikeListEntity) {
        __db.assertNotSuspendingTransaction();
        __db.beginTransaction();
        try {
            // An exception from the insert skips setTransactionSuccessful, so endTransaction rolls
            // it back.
            __insertionAdapterOfBikeListEntity.insert(bikeListEntity);
            __db.setTransactionSuccessful();
        } finally {
            __db.endTransaction();
        }
    }

    @Override
    public void updateBikeList(final BikeListEntity bikeListEntity) {
        __db.assertNotSuspendingTransaction();
        __db.beginTransaction();
        try {
            // The changed-row count from handle is dropped. An entity whose bike_id matches no row
            // changes nothing and raises no error.
            __updateAdapterOfBikeListEntity.handle(bikeListEntity);
            __db.setTransactionSuccessful();
        } finally {
            __db.endTransaction();
        }
    }

    @Override
    public BikeListEntity queryBikeById(final int bikeId) {
        final String _sql = "SELECT * FROM t_bike_list WHERE bike_id = ?";
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
        int _argIndex = 1;
        // The int argument is widened to long for binding.
        _statement.bindLong(_argIndex, bikeId);
        __db.assertNotSuspendingTransaction();
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
            // Columns are found by name, and a missing column throws.
            final int _cursorIndexOfBikeId = CursorUtil.getColumnIndexOrThrow(_cursor, "bike_id");
            final int _cursorIndexOfBikeJson = CursorUtil.getColumnIndexOrThrow(_cursor, "bike_json");
            final BikeListEntity _result;
            // Only the first row is mapped. With no match the result is null.
            if(_cursor.moveToFirst()) {
                _result = new BikeListEntity();
                // The key is read back with getInt into bike_id.
                _result.bike_id = _cursor.getInt(_cursorIndexOfBikeId);
                _result.bike_json = _cursor.getString(_cursorIndexOfBikeJson);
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
        // An empty list means no type converters are needed.
        return Collections.emptyList();
    }
}
