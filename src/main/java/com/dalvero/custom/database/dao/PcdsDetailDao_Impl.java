/*
 * Implements PcdsDetailDao over the RoomDatabase supplied to the constructor. The constructor
 * prepares a replacing insert, an update matched on code16, and a shared DELETE statement for
 * t_pcds_detail. Every write runs inside its own transaction, which is rolled back if the
 * statement throws. queryPcdsDetailByCode16 binds the code into a pooled query, maps at most one
 * row, and always closes the cursor and releases the query.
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

import com.dalvero.custom.database.entity.PcdsDetailEntity;

import java.util.Collections;
import java.util.List;

@SuppressWarnings(value = {"unchecked", "deprecation"})
public final class PcdsDetailDao_Impl implements PcdsDetailDao {
  public final RoomDatabase __db;

  public final EntityInsertionAdapter __insertionAdapterOfPcdsDetailEntity;

  public final EntityDeletionOrUpdateAdapter __updateAdapterOfPcdsDetailEntity;

  public final SharedSQLiteStatement __preparedStmtOfDeleteAll;

  public PcdsDetailDao_Impl(RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfPcdsDetailEntity = new EntityInsertionAdapter<PcdsDetailEntity>(__db) {
      @Override
      public String createQuery() {
        return "INSERT OR REPLACE INTO `t_pcds_detail` (`code16`,`pcds_detail_json`) VALUES (?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, PcdsDetailEntity value) {
        // Bind positions follow the INSERT column list: 1 is code16 and 2 is pcds_detail_json.
        stmt.bindString(1, value.code16);
        stmt.bindString(2, value.pcds_detail_json);
      }
    };
    this.__updateAdapterOfPcdsDetailEntity = new EntityDeletionOrUpdateAdapter<PcdsDetailEntity>(__db) {
      @Override
      public String createQuery() {
        return "UPDATE OR ABORT `t_pcds_detail` SET `code16` = ?,`pcds_detail_json` = ? WHERE `code16` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, PcdsDetailEntity value) {
        stmt.bindString(1, value.code16);
        stmt.bindString(2, value.pcds_detail_json);
        // code16 is bound twice, once for SET and once for WHERE. An entity with code16 X rewrites
        // the json of row X and leaves the table unchanged when no such row exists.
        stmt.bindString(3, value.code16);
      }
    };
    // A SharedSQLiteStatement lets the DELETE statement be reused across calls through acquire and
    // release, so deleteAll does not rebuild it each time.
    this.__preparedStmtOfDeleteAll = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        final String _query = "DELETE FROM t_pcds_detail";
        return _query;
      }
    };
  }

  @Override
  public void insertPcdsDetail(PcdsDetailEntity... pcdsDetailEntity) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      __insertionAdapterOfPcdsDetailEntity.insert(pcdsDetailEntity);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void updatePcdsDetail(PcdsDetailEntity pcdsDetailEntity) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // Rows are matched by code16 only, and a count of zero changed rows is not reported to the
      // caller.
      __updateAdapterOfPcdsDetailEntity.handle(pcdsDetailEntity);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void deleteAll() {
    __db.assertNotSuspendingTransaction();
    // The statement is acquired before the transaction and released in the outer finally, so it is
    // handed back even if beginning or ending the transaction throws.
    final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteAll.acquire();
    try {
      __db.beginTransaction();
      try {
        // Removes every row in the table; the returned count is not used.
        _stmt.executeUpdateDelete();
        __db.setTransactionSuccessful();
      } finally {
        __db.endTransaction();
      }
    } finally {
      __preparedStmtOfDeleteAll.release(_stmt);
    }
  }

  @Override
  public PcdsDetailEntity queryPcdsDetailByCode16(String data) {
    final String _sql = "SELECT * FROM t_pcds_detail WHERE code16=?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    _statement.bindString(_argIndex, data);
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final int _cursorIndexOfCode16 = CursorUtil.getColumnIndexOrThrow(_cursor, "code16");
      final int _cursorIndexOfPcdsDetailJson = CursorUtil.getColumnIndexOrThrow(_cursor, "pcds_detail_json");
      final PcdsDetailEntity _result;
      // Returns null when no row has the given code16; otherwise only the first row is mapped.
      if(_cursor.moveToFirst()) {
        _result = new PcdsDetailEntity();
        final String _tmpCode16;
        _tmpCode16 = _cursor.getString(_cursorIndexOfCode16);
        _result.code16 = _tmpCode16;
        final String _tmpPcds_detail_json;
        _tmpPcds_detail_json = _cursor.getString(_cursorIndexOfPcdsDetailJson);
        _result.pcds_detail_json = _tmpPcds_detail_json;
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
    return Collections.emptyList();
  }
}
