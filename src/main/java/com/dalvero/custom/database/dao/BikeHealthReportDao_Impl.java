/*
 * Implements BikeHealthReportDao on one RoomDatabase for the t_bike_health_report table, whose
 * rows have an id, a code16 and a data string. The constructor builds an insert adapter and an
 * update adapter. insertBikeHealthReport and updateBikeHealthReport each run one adapter call
 * inside a database transaction, which commits only if the call does not throw. The query binds
 * code16, builds the entity from code16 and data through its constructor, then sets id from the
 * same row.
 */
package com.dalvero.custom.database.dao;

import android.database.Cursor;

import androidx.annotation.NonNull;
import androidx.room.EntityDeletionOrUpdateAdapter;
import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;
import androidx.sqlite.db.SupportSQLiteStatement;

import com.dalvero.custom.database.entity.BikeHealthReportEntity;

import java.util.Collections;
import java.util.List;

@SuppressWarnings({"unchecked", "deprecation"})
public final class BikeHealthReportDao_Impl implements BikeHealthReportDao {
    @NonNull
    public final RoomDatabase __db;

    // Insert adapter whose SQL maps an id of 0 to NULL, so new reports can be inserted without
    // choosing an id.
    @NonNull
    public final EntityInsertionAdapter<BikeHealthReportEntity> __insertionAdapterOfBikeHealthReportEntity;

    @NonNull
    public final EntityDeletionOrUpdateAdapter<BikeHealthReportEntity> __updateAdapterOfBikeHealthReportEntity;

    public BikeHealthReportDao_Impl(@NonNull final RoomDatabase __db) {
        this.__db = __db;
        this.__insertionAdapterOfBikeHealthReportEntity = new EntityInsertionAdapter<BikeHealthReportEntity>(__db) {
            @Override
            @NonNull
            public String createQuery() {
                // nullif(?, 0) turns a bound id of 0 into NULL. For an integer primary key, that
                // lets SQLite assign a new rowid; any other id is stored as given, replacing a
                // conflicting row.
                return "INSERT OR REPLACE INTO `t_bike_health_report` (`id`,`code16`,`data`) VALUES (nullif(?, 0),?,?)";
            }

            @Override
            public void bind(@NonNull final SupportSQLiteStatement statement,
                    @NonNull final BikeHealthReportEntity entity) {
                // Binding order follows the column list: id, code16, data. Both strings go to
                // bindString with no null branch.
                statement.bindLong(1, entity.id);
                statement.bindString(2, entity.code16);
                statement.bindString(3, entity.data);
            }
        };
        this.__updateAdapterOfBikeHealthReportEntity = new EntityDeletionOrUpdateAdapter<BikeHealthReportEntity>(__db) {
            @Override
            @NonNull
            public String createQuery() {
                // The row is chosen by id alone. code16 and data are overwritten, and a constraint
                // violation aborts the statement.
                return "UPDATE OR ABORT `t_bike_health_report` SET `id` = ?,`code16` = ?,`data` = ? WHERE `id` = ?";
            }

            @Override
            public void bind(@NonNull final SupportSQLiteStatement statement,
                    @NonNull final BikeHealthReportEntity entity) {
                statement.bindLong(1, entity.id);
                statement.bindString(2, entity.code16);
                statement.bindString(3, entity.data);
                // The fourth placeholder is the WHERE key, so id is bound twice.
                statement.bindLong(4, entity.id);
            }
        };
    }

    @Override
    public void insertBikeHealthReport(final BikeHealthReportEntity bikeHealthReportEntity) {
        __db.assertNotSuspendingTransaction();
        __db.beginTransaction();
        try {
            // One entity per transaction. An exception skips setTransactionSuccessful, so
            // endTransaction rolls the insert back.
            __insertionAdapterOfBikeHealthReportEntity.insert(bikeHealthReportEntity);
            __db.setTransactionSuccessful();
        } finally {
            __db.endTransaction();
        }
    }

    @Override
    public void updateBikeHealthReport(final BikeHealthReportEntity bikeHealthReportEntity) {
        __db.assertNotSuspendingTransaction();
        __db.beginTransaction();
        try {
            // handle's changed-row count is ignored. An entity whose id matches no row changes
            // nothing and raises no error.
            __updateAdapterOfBikeHealthReportEntity.handle(bikeHealthReportEntity);
            __db.setTransactionSuccessful();
        } finally {
            __db.endTransaction();
        }
    }

    @Override
    public BikeHealthReportEntity queryBikeHealthReport(final String code16) {
        final String _sql = "SELECT * FROM t_bike_health_report WHERE code16 = ?";
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
        int _argIndex = 1;
        _statement.bindString(_argIndex, code16);
        __db.assertNotSuspendingTransaction();
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
            // Columns are found by name, and a missing column throws.
            final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
            final int _cursorIndexOfCode16 = CursorUtil.getColumnIndexOrThrow(_cursor, "code16");
            final int _cursorIndexOfData = CursorUtil.getColumnIndexOrThrow(_cursor, "data");
            final BikeHealthReportEntity _result;
            // moveToFirst is false when no row matches, which yields null.
            if(_cursor.moveToFirst()) {
                final String _tmpCode16;
                _tmpCode16 = _cursor.getString(_cursorIndexOfCode16);
                final String _tmpData;
                _tmpData = _cursor.getString(_cursorIndexOfData);
                // The entity is built from code16 and data, and id is set after construction from
                // the same row.
                _result = new BikeHealthReportEntity(_tmpCode16,_tmpData);
                _result.id = _cursor.getInt(_cursorIndexOfId);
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
