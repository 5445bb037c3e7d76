/*
 * Stores and reads SOEChargerHistoryEntity rows in t_soe_charger_history through a RoomDatabase.
 * The constructor compiles reusable statement adapters once. Insert and delete run those adapters
 * inside a database transaction. The query binds code16 into a pooled RoomSQLiteQuery and maps
 * each cursor row back into an entity. Every DAO method calls assertNotSuspendingTransaction
 * before touching the database.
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

import com.dalvero.custom.database.entity.SOEChargerHistoryEntity;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

@SuppressWarnings({"unchecked", "deprecation"})
public final class SOEChargerHistoryDao_Impl implements SOEChargerHistoryDao {
    public final RoomDatabase __db;

    public final EntityInsertionAdapter<SOEChargerHistoryEntity> __insertionAdapterOfSOEChargerHistoryEntity;

    public final EntityDeletionOrUpdateAdapter<SOEChargerHistoryEntity> __deletionAdapterOfSOEChargerHistoryEntity;

    public final SharedSQLiteStatement __preparedStmtOfDeleteSOEChargerHistory;

    public SOEChargerHistoryDao_Impl(RoomDatabase __db) {
        this.__db = __db;
        // Compiled once and reused on every insert; bind fills the three placeholders from a
        // single entity.
        this.__insertionAdapterOfSOEChargerHistoryEntity = new EntityInsertionAdapter<SOEChargerHistoryEntity>(__db) {
            @Override
            public String createQuery() {
                // nullif(?, 0) turns an id of 0, the value a freshly constructed entity carries,
                // into NULL instead of writing 0. OR REPLACE overwrites any row that conflicts on
                // a key or unique column.
                return "INSERT OR REPLACE INTO `t_soe_charger_history` (`id`,`code16`,`data`) VALUES (nullif(?, 0),?,?)";
            }

            @Override
            public void bind(SupportSQLiteStatement stmt, SOEChargerHistoryEntity value) {
                stmt.bindLong(1, value.id);
                stmt.bindString(2, value.code16);
                stmt.bindString(3, value.data);
            }
        };
        // Rows are matched only by id, so code16 and data are ignored; an id not present in the
        // table deletes nothing.
        this.__deletionAdapterOfSOEChargerHistoryEntity = new EntityDeletionOrUpdateAdapter<SOEChargerHistoryEntity>(__db) {
            @Override
            public String createQuery() {
                return "DELETE FROM `t_soe_charger_history` WHERE `id` = ?";
            }

            @Override
            public void bind(SupportSQLiteStatement stmt, SOEChargerHistoryEntity value) {
                stmt.bindLong(1, value.id);
            }
        };
        // Removes every row carrying the bound code16 in one statement.
        this.__preparedStmtOfDeleteSOEChargerHistory = new SharedSQLiteStatement(__db) {
            @Override
            public String createQuery() {
                String _query = "DELETE FROM t_soe_charger_history WHERE code16=?";
                return _query;
            }
        };
    }

    @Override
    public void insertSOEChargerHistory(SOEChargerHistoryEntity chargerhistory) {
        __db.assertNotSuspendingTransaction();
        __db.beginTransaction();
        try {
            __insertionAdapterOfSOEChargerHistoryEntity.insert(chargerhistory);
            // This is reached only if insert returns normally; if insert throws, endTransaction in
            // the finally block rolls the insert back.
            __db.setTransactionSuccessful();
        } finally {
            __db.endTransaction();
        }
    }

    @Override
    public void deleteSOEChargerHistorys(SOEChargerHistoryEntity... chargerhistory) {
        __db.assertNotSuspendingTransaction();
        __db.beginTransaction();
        try {
            // Deletes each entity by id within one transaction, so all the deletes commit together
            // or, on an exception, none do. Empty varargs commit without deleting anything.
            __deletionAdapterOfSOEChargerHistoryEntity.handleMultiple(chargerhistory);
            __db.setTransactionSuccessful();
        } finally {
            __db.endTransaction();
        }
    }

    @Override
    public List<SOEChargerHistoryEntity> querySOEChargerHistory(String code16) {
        final String _sql = "SELECT * FROM t_soe_charger_history WHERE code16=?";
        // Borrowed from Room's statement pool with one argument slot; the finally block must
        // release it.
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
        int _argIndex = 1;
        _statement.bindString(_argIndex, code16);
        __db.assertNotSuspendingTransaction();
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
            // Columns are looked up by name once, before the loop; a missing column throws rather
            // than reading a wrong index.
            final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
            final int _cursorIndexOfCode16 = CursorUtil.getColumnIndexOrThrow(_cursor, "code16");
            final int _cursorIndexOfData = CursorUtil.getColumnIndexOrThrow(_cursor, "data");
            // Pre-sized from the row count; no match gives an empty list, not null.
            final List<SOEChargerHistoryEntity> _result = new ArrayList<SOEChargerHistoryEntity>(_cursor.getCount());
            while (_cursor.moveToNext()) {
                final String _tmpCode16;
                _tmpCode16 = _cursor.getString(_cursorIndexOfCode16);
                final String _tmpData;
                _tmpData = _cursor.getString(_cursorIndexOfData);
                // The constructor takes only code16 and data, so id is copied from the row
                // afterwards.
                final SOEChargerHistoryEntity _item = new SOEChargerHistoryEntity(_tmpCode16,_tmpData);
                final int _tmpId;
                _tmpId = _cursor.getInt(_cursorIndexOfId);
                _item.id = _tmpId;
                _result.add(_item);
            }
            return _result;
        } finally {
            _cursor.close();
            _statement.release();
        }
    }

    // Empty because every column is an int or a String, which needs no type converter.
    public static List<Class<?>> getRequiredConverters() {
        return Collections.emptyList();
    }
}
