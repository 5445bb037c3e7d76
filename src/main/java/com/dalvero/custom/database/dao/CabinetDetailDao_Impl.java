/*
 * Implements CabinetDetailDao on Room for t_cabinet_detail, where each row stores one
 * cabinet_detail_json string under a deviceCode. The constructor prepares insert, delete and
 * update adapters plus two reusable delete statements, all bound to one RoomDatabase. Each write
 * wraps its statement in a transaction that commits only when the statement returns normally. The
 * shared statements are handed back in finally blocks. The lookup copies the first row for a
 * deviceCode into a new entity, or returns null.
 */
package com.dalvero.custom.database.dao;

import android.database.Cursor;

import androidx.room.EntityDeletionOrUpdateAdapter;
import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.SharedSQLiteStatement;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;
import androidx.sqlite.db.SupportSQLiteStatement;

import com.dalvero.custom.database.entity.CabinetDetailEntity;

import java.util.Collections;
import java.util.List;

@SuppressWarnings({"unchecked", "deprecation"})
public final class CabinetDetailDao_Impl implements CabinetDetailDao {
    public final RoomDatabase __db;

    // INSERT OR REPLACE: an incoming row that clashes on a unique or primary-key column replaces
    // the stored one instead of failing.
    public final EntityInsertionAdapter<CabinetDetailEntity> __insertionAdapterOfCabinetDetailEntity;

    public final EntityDeletionOrUpdateAdapter<CabinetDetailEntity> __deletionAdapterOfCabinetDetailEntity;

    public final EntityDeletionOrUpdateAdapter<CabinetDetailEntity> __updateAdapterOfCabinetDetailEntity;

    public final SharedSQLiteStatement __preparedStmtOfDeleteCabinetByDeviceCode;

    public final SharedSQLiteStatement __preparedStmtOfDeleteCabinetDetailAll;

    public CabinetDetailDao_Impl(RoomDatabase __db) {
        this.__db = __db;
        this.__insertionAdapterOfCabinetDetailEntity = new EntityInsertionAdapter<CabinetDetailEntity>(__db) {
            @Override
            public String createQuery() {
                return "INSERT OR REPLACE INTO `t_cabinet_detail` (`deviceCode`,`cabinet_detail_json`) VALUES (?,?)";
            }

            @Override
            public void bind(SupportSQLiteStatement stmt, CabinetDetailEntity value) {
                stmt.bindString(1, value.deviceCode);
                stmt.bindString(2, value.cabinet_detail_json);
            }
        };
        this.__deletionAdapterOfCabinetDetailEntity = new EntityDeletionOrUpdateAdapter<CabinetDetailEntity>(__db) {
            @Override
            public String createQuery() {
                return "DELETE FROM `t_cabinet_detail` WHERE `deviceCode` = ?";
            }

            @Override
            public void bind(SupportSQLiteStatement stmt, CabinetDetailEntity value) {
                stmt.bindString(1, value.deviceCode);
            }
        };
        this.__updateAdapterOfCabinetDetailEntity = new EntityDeletionOrUpdateAdapter<CabinetDetailEntity>(__db) {
            @Override
            public String createQuery() {
                return "UPDATE OR ABORT `t_cabinet_detail` SET `deviceCode` = ?,`cabinet_detail_json` = ? WHERE `deviceCode` = ?";
            }

            @Override
            public void bind(SupportSQLiteStatement stmt, CabinetDetailEntity value) {
                stmt.bindString(1, value.deviceCode);
                stmt.bindString(2, value.cabinet_detail_json);
                // deviceCode fills both the SET value and the WHERE clause, so the row is matched
                // by the entity's own deviceCode and only its JSON really changes.
                stmt.bindString(3, value.deviceCode);
            }
        };
        this.__preparedStmtOfDeleteCabinetByDeviceCode = new SharedSQLiteStatement(__db) {
            @Override
            public String createQuery() {
                // The upper-case table name refers to the same table as t_cabinet_detail, since
                // SQLite matches table names regardless of case.
                final String _query = "DELETE FROM T_CABINET_DETAIL WHERE deviceCode= ?";
                return _query;
            }
        };
        this.__preparedStmtOfDeleteCabinetDetailAll = new SharedSQLiteStatement(__db) {
            @Override
            public String createQuery() {
                // No WHERE clause and no arguments, so running it empties the whole table.
                final String _query = "DELETE FROM t_cabinet_detail";
                return _query;
            }
        };
    }

    @Override
    public void insert(final CabinetDetailEntity... cabinetDetailEntities) {
        __db.assertNotSuspendingTransaction();
        __db.beginTransaction();
        try {
            // Every entity in the varargs array is written in this one transaction, so an
            // exception on any of them also rolls back the ones already written.
            __insertionAdapterOfCabinetDetailEntity.insert(cabinetDetailEntities);
            __db.setTransactionSuccessful();
        } finally {
            __db.endTransaction();
        }
    }

    @Override
    public void update(final CabinetDetailEntity cabinetDetailEntity) {
        __db.assertNotSuspendingTransaction();
        __db.beginTransaction();
        try {
            // The changed-row count from handle is discarded; an entity with no matching
            // deviceCode leaves the table as it was, without error.
            __updateAdapterOfCabinetDetailEntity.handle(cabinetDetailEntity);
            __db.setTransactionSuccessful();
        } finally {
            __db.endTransaction();
        }
    }

    @Override
    public void deleteCabinetByDeviceCode(final String deviceCode) {
        __db.assertNotSuspendingTransaction();
        // Shared compiled statement, released in the outer finally whether or not execution
        // throws.
        final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteCabinetByDeviceCode.acquire();
        int _argIndex = 1;
        _stmt.bindString(_argIndex, deviceCode);
        try {
            __db.beginTransaction();
            try {
                _stmt.executeUpdateDelete();
                __db.setTransactionSuccessful();
            } finally {
                __db.endTransaction();
            }
        } finally {
            __preparedStmtOfDeleteCabinetByDeviceCode.release(_stmt);
        }
    }

    @Override
    public void deleteCabinetDetailAll() {
        __db.assertNotSuspendingTransaction();
        // Nothing to bind; the statement is only acquired, run in a transaction and released.
        final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteCabinetDetailAll.acquire();
        try {
            __db.beginTransaction();
            try {
                _stmt.executeUpdateDelete();
                __db.setTransactionSuccessful();
            } finally {
                __db.endTransaction();
            }
        } finally {
            __preparedStmtOfDeleteCabinetDetailAll.release(_stmt);
        }
    }

    @Override
    public CabinetDetailEntity queryCabinetDetailByDeviceCode(final String deviceCode) {
        final String _sql = "SELECT * FROM t_cabinet_detail WHERE deviceCode = ?";
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
        int _argIndex = 1;
        _statement.bindString(_argIndex, deviceCode);
        __db.assertNotSuspendingTransaction();
        // Single-row lookup: the cursor is returned without copying and cannot be cancelled.
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
            final int _cursorIndexOfDeviceCode = CursorUtil.getColumnIndexOrThrow(_cursor, "deviceCode");
            final int _cursorIndexOfCabinetDetailJson = CursorUtil.getColumnIndexOrThrow(_cursor, "cabinet_detail_json");
            final CabinetDetailEntity _result;
            // Only the first matching row is copied; an empty result returns null.
            if (_cursor.moveToFirst()) {
                _result = new CabinetDetailEntity();
                _result.deviceCode = _cursor.getString(_cursorIndexOfDeviceCode);
                _result.cabinet_detail_json = _cursor.getString(_cursorIndexOfCabinetDetailJson);
            } else {
                _result = null;
            }
            return _result;
        } finally {
            // The cursor and pooled query are freed on every path, including when
            // getColumnIndexOrThrow throws on a missing column.
            _cursor.close();
            _statement.release();
        }
    }

    // No type converters are needed for the two string columns.
    public static List<Class<?>> getRequiredConverters() {
        return Collections.emptyList();
    }
}
