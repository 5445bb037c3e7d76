/*
 * Implements CabinetListDao on Room for t_cabinet_list, storing one cabinet_json string per int
 * cabinet_id. The constructor prepares an insert adapter, an update adapter and a shared
 * delete-all statement against one RoomDatabase. Insert and update each run in their own
 * transaction, which commits only if the statement returns. The lookup copies the first row for an
 * id into a new entity, or returns null.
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

import com.dalvero.custom.database.entity.CabinetListEntity;

import java.util.Collections;
import java.util.List;

@SuppressWarnings({"unchecked", "deprecation"})
public final class CabinetListDao_Impl implements CabinetListDao {
    public final RoomDatabase __db;

    public final EntityInsertionAdapter<CabinetListEntity> __insertionAdapterOfCabinetListEntity;

    public final EntityDeletionOrUpdateAdapter<CabinetListEntity> __updateAdapterOfCabinetListEntity;

    public final SharedSQLiteStatement __preparedStmtOfDeleteCabinetListAll;

    public CabinetListDao_Impl(RoomDatabase __db) {
        this.__db = __db;
        this.__insertionAdapterOfCabinetListEntity = new EntityInsertionAdapter<CabinetListEntity>(__db) {
            @Override
            public String createQuery() {
                // nullif sends a cabinet_id of 0 as NULL and any other id, such as 7, unchanged;
                // REPLACE then overwrites a row that clashes on a unique or primary-key column.
                return "INSERT OR REPLACE INTO `t_cabinet_list` (`cabinet_id`,`cabinet_json`) VALUES (nullif(?, 0),?)";
            }

            @Override
            public void bind(SupportSQLiteStatement stmt, CabinetListEntity value) {
                stmt.bindLong(1, value.cabinet_id);
                stmt.bindString(2, value.cabinet_json);
            }
        };
        this.__updateAdapterOfCabinetListEntity = new EntityDeletionOrUpdateAdapter<CabinetListEntity>(__db) {
            @Override
            public String createQuery() {
                return "UPDATE OR ABORT `t_cabinet_list` SET `cabinet_id` = ?,`cabinet_json` = ? WHERE `cabinet_id` = ?";
            }

            @Override
            public void bind(SupportSQLiteStatement stmt, CabinetListEntity value) {
                stmt.bindLong(1, value.cabinet_id);
                stmt.bindString(2, value.cabinet_json);
                // cabinet_id fills both the SET value and the WHERE clause, so the row keeps its
                // id and only cabinet_json changes; when no row matches, nothing changes.
                stmt.bindLong(3, value.cabinet_id);
            }
        };
        this.__preparedStmtOfDeleteCabinetListAll = new SharedSQLiteStatement(__db) {
            @Override
            public String createQuery() {
                final String _query = "DELETE FROM t_cabinet_list";
                return _query;
            }
        };
    }

    @Override
    public void insertCabinetList(final CabinetListEntity cabinetListEntity) {
        __db.assertNotSuspendingTransaction();
        __db.beginTransaction();
        try {
            __insertionAdapterOfCabinetListEntity.insert(cabinetListEntity);
            // Commit is marked only after the insert returns; an exception skips it, and
            // endTransaction then rolls back.
            __db.setTransactionSuccessful();
        } finally {
            __db.endTransaction();
        }
    }

    @Override
    public void updateCabinetList(final CabinetListEntity cabinetListEntity) {
        __db.assertNotSuspendingTransaction();
        __db.beginTransaction();
        try {
            // The row count from handle is ignored, so updating an id that is not stored fails
            // silently.
            __updateAdapterOfCabinetListEntity.handle(cabinetListEntity);
            __db.setTransactionSuccessful();
        } finally {
            __db.endTransaction();
        }
    }

    @Override
    public CabinetListEntity queryCabinetById(final int cabinetId) {
        final String _sql = "SELECT * FROM t_cabinet_list WHERE cabinet_id = ?";
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
        int _argIndex = 1;
        // The int id is bound with bindLong, since SQLite integers are 64-bit and take an int
        // without loss.
        _statement.bindLong(_argIndex, cabinetId);
        __db.assertNotSuspendingTransaction();
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
            final int _cursorIndexOfCabinetId = CursorUtil.getColumnIndexOrThrow(_cursor, "cabinet_id");
            final int _cursorIndexOfCabinetJson = CursorUtil.getColumnIndexOrThrow(_cursor, "cabinet_json");
            final CabinetListEntity _result;
            // An empty result gives null; rows after the first are ignored.
            if (_cursor.moveToFirst()) {
                _result = new CabinetListEntity();
                _result.cabinet_id = _cursor.getInt(_cursorIndexOfCabinetId);
                _result.cabinet_json = _cursor.getString(_cursorIndexOfCabinetJson);
            } else {
                _result = null;
            }
            return _result;
        } finally {
            // Freed on every path, so the cursor is closed and the pooled query can be reused.
            _cursor.close();
            _statement.release();
        }
    }

    public static List<Class<?>> getRequiredConverters() {
        return Collections.emptyList();
    }
}
