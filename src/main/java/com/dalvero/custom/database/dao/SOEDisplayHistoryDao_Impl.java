/*
 * Persists SOEDisplayHistoryEntity rows, made of id, code16, data and originaldata, in
 * t_soe_display_history via a RoomDatabase. Statement adapters are built once in the constructor
 * and reused. Inserts and deletes each run inside their own transaction that commits only on
 * success. querySOEDisplayHistory reads all rows for one code16 through a pooled query and
 * rebuilds entities column by column. Each method asserts that no suspending transaction is active
 * before running.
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

import com.dalvero.custom.database.entity.SOEDisplayHistoryEntity;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

@SuppressWarnings({"unchecked", "deprecation"})
public final class SOEDisplayHistoryDao_Impl implements SOEDisplayHistoryDao {
    public final RoomDatabase __db;

    public final EntityInsertionAdapter<SOEDisplayHistoryEntity> __insertionAdapterOfSOEDisplayHistoryEntity;

    public final EntityDeletionOrUpdateAdapter<SOEDisplayHistoryEntity> __deletionAdapterOfSOEDisplayHistoryEntity;

    public final SharedSQLiteStatement __preparedStmtOfDeleteSOEDisplayHistoryEntity;

    public SOEDisplayHistoryDao_Impl(RoomDatabase __db) {
        this.__db = __db;
        // Reused for each insert; bind copies the entity's four fields into placeholders 1 through
        // 4 in column order.
        this.__insertionAdapterOfSOEDisplayHistoryEntity = new EntityInsertionAdapter<SOEDisplayHistoryEntity>(__db) {
            @Override
            public String createQuery() {
                // An id of 0 is sent as NULL through nullif rather than stored as 0. OR REPLACE
                // replaces any existing row that conflicts on a key or unique column instead of
                // failing.
                return "INSERT OR REPLACE INTO `t_soe_display_history` (`id`,`code16`,`data`,`originaldata`) VALUES (nullif(?, 0),?,?,?)";
            }

            @Override
            public void bind(SupportSQLiteStatement stmt, SOEDisplayHistoryEntity value) {
                stmt.bindLong(1, value.id);
                stmt.bindString(2, value.code16);
                stmt.bindString(3, value.data);
                stmt.bindString(4, value.originaldata);
            }
        };
        // The delete binds only id, so two entities with equal ids but different data remove the
        // same row.
        this.__deletionAdapterOfSOEDisplayHistoryEntity = new EntityDeletionOrUpdateAdapter<SOEDisplayHistoryEntity>(__db) {
            @Override
            public String createQuery() {
                return "DELETE FROM `t_soe_display_history` WHERE `id` = ?";
            }

            @Override
            public void bind(SupportSQLiteStatement stmt, SOEDisplayHistoryEntity value) {
                stmt.bindLong(1, value.id);
            }
        };
        // Deletes all rows for the bound code16 at once, as one shared compiled statement.
        this.__preparedStmtOfDeleteSOEDisplayHistoryEntity = new SharedSQLiteStatement(__db) {
            @Override
            public String createQuery() {
                String _query = "DELETE FROM t_soe_display_history WHERE code16=?";
                return _query;
            }
        };
    }

    @Override
    public void insertSOEDisplayHistoryEntity(SOEDisplayHistoryEntity cabinet) {
        __db.assertNotSuspendingTransaction();
        __db.beginTransaction();
        try {
            __insertionAdapterOfSOEDisplayHistoryEntity.insert(cabinet);
            // Marked successful only after insert returns; an exception skips this line, so
            // endTransaction rolls back.
            __db.setTransactionSuccessful();
        } finally {
            __db.endTransaction();
        }
    }

    @Override
    public void deleteSOEDisplayHistoryEntitys(SOEDisplayHistoryEntity... cabinet) {
        __db.assertNotSuspendingTransaction();
        __db.beginTransaction();
        try {
            // Each entity is deleted by id inside this single transaction, so a failure part way
            // leaves every row in place. An empty array commits with no change.
            __deletionAdapterOfSOEDisplayHistoryEntity.handleMultiple(cabinet);
            __db.setTransactionSuccessful();
        } finally {
            __db.endTransaction();
        }
    }

    @Override
    public List<SOEDisplayHistoryEntity> querySOEDisplayHistory(String code16) {
        final String _sql = "SELECT * FROM t_soe_display_history WHERE code16=?";
        // Pooled statement with one bind slot; the finally block returns it to the pool.
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
        int _argIndex = 1;
        _statement.bindString(_argIndex, code16);
        __db.assertNotSuspendingTransaction();
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
            // Each column index is resolved by name before iterating; a missing column throws
            // instead of mapping wrong data.
            final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
            final int _cursorIndexOfCode16 = CursorUtil.getColumnIndexOrThrow(_cursor, "code16");
            final int _cursorIndexOfData = CursorUtil.getColumnIndexOrThrow(_cursor, "data");
            final int _cursorIndexOfOriginaldata = CursorUtil.getColumnIndexOrThrow(_cursor, "originaldata");
            // Capacity comes from the cursor's row count; when nothing matches, the result is an
            // empty list.
            final List<SOEDisplayHistoryEntity> _result = new ArrayList<SOEDisplayHistoryEntity>(_cursor.getCount());
            while (_cursor.moveToNext()) {
                final String _tmpCode16;
                _tmpCode16 = _cursor.getString(_cursorIndexOfCode16);
                final String _tmpData;
                _tmpData = _cursor.getString(_cursorIndexOfData);
                final String _tmpOriginaldata;
                _tmpOriginaldata = _cursor.getString(_cursorIndexOfOriginaldata);
                // id is not a constructor parameter, so it is read separately and assigned after
                // the entity is built.
                final SOEDisplayHistoryEntity _item = new SOEDisplayHistoryEntity(_tmpCode16,_tmpData,_tmpOriginaldata);
                final int _tmpId;
                _tmpId = _cursor.getInt(_cursorIndexOfId);
                _item.id = _tmpId;
                _result.add(_item);
            }
            return _result;
        } finally {
            // Runs even if mapping throws, so the cursor and the pooled statement are never
            // leaked.
            _cursor.close();
            _statement.release();
        }
    }

    // Returns an empty list because all columns are int or String and need no converter.
    public static List<Class<?>> getRequiredConverters() {
        return Collections.emptyList();
    }
}
