/*
 * Implements BikeHomeLiveDao on one RoomDatabase, storing one JSON string per code16 in
 * t_bike_home_live. The constructor builds an insert adapter and two shared delete statements, one
 * for a single code16 and one for the whole table. Each write runs inside a database transaction,
 * which commits only if the statement does not throw. The shared statements are acquired, used and
 * released in a finally block so they can be reused. The query reads only the json column of the
 * first matching row.
 */
package com.dalvero.custom.database.dao;

import android.database.Cursor;

import androidx.annotation.NonNull;
import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.SharedSQLiteStatement;
import androidx.room.util.DBUtil;
import androidx.sqlite.db.SupportSQLiteStatement;

import com.dalvero.custom.database.entity.BikeHomeLiveEntity;

import java.util.Collections;
import java.util.List;

@SuppressWarnings({"unchecked", "deprecation"})
public final class BikeHomeLiveDao_Impl implements BikeHomeLiveDao {
    @NonNull
    public final RoomDatabase __db;

    // Insert adapter that writes code16 and json through the entity's getters.
    @NonNull
    public final EntityInsertionAdapter<BikeHomeLiveEntity> __insertionAdapterOfBikeHomeLiveEntity;

    // Shared statement that deletes the rows for one code16; its only placeholder is bound on each
    // call.
    @NonNull
    public final SharedSQLiteStatement __preparedStmtOfDeleteBikeHomeLiveData;

    // Shared statement with no placeholders that empties the whole table.
    @NonNull
    public final SharedSQLiteStatement __preparedStmtOfDeleteAllBikeHomeLiveData;

    public BikeHomeLiveDao_Impl(@NonNull final RoomDatabase __db) {
        this.__db = __db;
        this.__insertionAdapterOfBikeHomeLiveEntity = new EntityInsertionAdapter<BikeHomeLiveEntity>(__db) {
            @Override
            @NonNull
            public String createQuery() {
                // A row that conflicts on a constraint is replaced, so inserting for an existing
                // code16 swaps in the new json if code16 is the conflicting key.
                return "INSERT OR REPLACE INTO `t_bike_home_live` (`code16`,`json`) VALUES (?,?)";
            }

            @Override
            public void bind(@NonNull final SupportSQLiteStatement statement,
                    @NonNull final BikeHomeLiveEntity entity) {
                // code16 goes to bindString with no null branch, unlike json below.
                statement.bindString(1, entity.getCode16());
                // A null json is stored as SQL NULL rather than passed to bindString.
                if(entity.getJson() == null) {
                    statement.bindNull(2);
                } else {
                    statement.bindString(2, entity.getJson());
                }
            }
        };
        this.__preparedStmtOfDeleteBikeHomeLiveData = new SharedSQLiteStatement(__db) {
            @Override
            @NonNull
            public String createQuery() {
                final String _query = "DELETE FROM t_bike_home_live WHERE code16=?";
                return _query;
            }
        };
        this.__preparedStmtOfDeleteAllBikeHomeLiveData = new SharedSQLiteStatement(__db) {
            @Override
            @NonNull
            public String createQuery() {
                final String _query = "DELETE FROM t_bike_home_live";
                return _query;
            }
        };
    }

    @Override
    public void insertBikeHomeLiveData(final BikeHomeLiveEntity bikeHomeLiveEntity) {
        __db.assertNotSuspendingTransaction();
        __db.beginTransaction();
        try {
            __insertionAdapterOfBikeHomeLiveEntity.insert(bikeHomeLiveEntity);
            __db.setTransactionSuccessful();
        } finally {
            __db.endTransaction();
        }
    }

    @Override
    public void deleteBikeHomeLiveData(final String bikeId) {
        __db.assertNotSuspendingTransaction();
        final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteBikeHomeLiveData.acquire();
        int _argIndex = 1;
        // The value is bound to the acquired statement before it runs; release clears nothing the
        // next acquire depends on, because each call binds again.
        _stmt.bindString(_argIndex, bikeId);
        try {
            __db.beginTransaction();
            try {
                // The count of deleted rows is discarded, so an unknown code16 is not an error.
                _stmt.executeUpdateDelete();
                __db.setTransactionSuccessful();
            } finally {
                __db.endTransaction();
            }
        } finally {
            __preparedStmtOfDeleteBikeHomeLiveData.release(_stmt);
        }
    }

    @Override
    public void deleteAllBikeHomeLiveData() {
        __db.assertNotSuspendingTransaction();
        // Acquired outside the outer try, so release runs only for a statement that was obtained.
        final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteAllBikeHomeLiveData.acquire();
        try {
            __db.beginTransaction();
            try {
                _stmt.executeUpdateDelete();
                __db.setTransactionSuccessful();
            } finally {
                __db.endTransaction();
            }
        } finally {
            __preparedStmtOfDeleteAllBikeHomeLiveData.release(_stmt);
        }
    }

    @Override
    public String queryBikeHomeLiveData(final String bikeId) {
        // Only json is selected, and LIMIT 1 stops after the first row for this code16.
        final String _sql = "SELECT json FROM t_bike_home_live WHERE code16=? LIMIT 1";
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
        int _argIndex = 1;
        _statement.bindString(_argIndex, bikeId);
        __db.assertNotSuspendingTransaction();
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
            final String _result;
            if(_cursor.moveToFirst()) {
                // Index 0 is the single selected column. A stored NULL and a missing row both give
                // null, so callers cannot tell them apart.
                if(_cursor.isNull(0)) {
                    _result = null;
                } else {
                    _result = _cursor.getString(0);
                }
            } else {
                _result = null;
            }
            return _result;
        } finally {
            _cursor.close();
            // Returns the pooled query object only after the cursor is closed.
            _statement.release();
        }
    }

    public static List<Class<?>> getRequiredConverters() {
        // An empty list means no type converters are needed.
        return Collections.emptyList();
    }
}
