/*
 * Implements a Room DAO for table t_jiuchang_navi_record, each row holding a name, a naviJson
 * payload kept as converted text, and an updateTime string. Three writes are available:
 * insert-or-replace a single entity, cut the table down to its ten newest rows, or delete
 * everything. Each write opens its own transaction and asserts that it is not inside a suspending
 * one. queryNaviRecords returns every row with updateTime descending, decoding naviJson with the
 * same converter that encodes it on insert. The insertion adapter and both delete statements are
 * created once in the constructor and then shared across calls.
 */
package com.dalvero.custom.newversion.room.dao;

import android.database.Cursor;

import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.SharedSQLiteStatement;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;
import androidx.sqlite.db.SupportSQLiteStatement;

import com.dalvero.custom.newversion.room.converter.JiuChangeNaviRecordConverter;
import com.dalvero.custom.newversion.room.entity.JiuChangeNaviRecordEntity;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public final class JiuChangeNaviRecordDao_Impl implements JiuChangeNaviRecordDao {
  public final RoomDatabase __db;

  /**
   * The INSERT OR REPLACE is prepared once per database. On a unique-key conflict, the existing
   * row is replaced rather than the insert being rejected.
   */
  public final EntityInsertionAdapter<JiuChangeNaviRecordEntity> __insertionAdapterOfJiuChangeNaviRecordEntity;

  /**
   * This single converter encodes in the insert binder and decodes in queryNaviRecords, so both
   * sides use the same format.
   */
  public final JiuChangeNaviRecordConverter __jiuChangeNaviRecordConverter = new JiuChangeNaviRecordConverter();

  public final SharedSQLiteStatement __preparedStmtOfDeleteOldJiuChangNaviRecords;

  public final SharedSQLiteStatement __preparedStmtOfDeleteAllJiuChangNaviRecords;

  public JiuChangeNaviRecordDao_Impl(RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfJiuChangeNaviRecordEntity = new EntityInsertionAdapter<JiuChangeNaviRecordEntity>(__db) {
      @Override
      public String createQuery() {
        return "INSERT OR REPLACE INTO `t_jiuchang_navi_record` (`name`,`naviJson`,`updateTime`) VALUES (?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement statement, JiuChangeNaviRecordEntity value) {
        statement.bindString(1, value.getName());
        // When toJson gives null, the column is bound as SQL NULL instead of text, and
        // queryNaviRecords maps that NULL back to a null input for fromJson.
        final String _tmp = __jiuChangeNaviRecordConverter.toJson(value.getNaviJson());
        if (_tmp == null) {
          statement.bindNull(2);
        } else {
          statement.bindString(2, _tmp);
        }
        statement.bindString(3, value.getUpdateTime());
      }
    };
    this.__preparedStmtOfDeleteOldJiuChangNaviRecords = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        final String _query = "DELETE FROM t_jiuchang_navi_record WHERE name NOT IN (SELECT name FROM t_jiuchang_navi_record ORDER BY updateTime DESC LIMIT 10)";
        return _query;
      }
    };
    this.__preparedStmtOfDeleteAllJiuChangNaviRecords = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        final String _query = "DELETE FROM t_jiuchang_navi_record";
        return _query;
      }
    };
  }

  @Override
  public void insertJiuChangNaviRecord(JiuChangeNaviRecordEntity jiuChangeNaviRecord) {
    // Fails fast when called within a suspending Room transaction, since this method blocks on its
    // own transaction.
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      __insertionAdapterOfJiuChangeNaviRecordEntity.insert(jiuChangeNaviRecord);
      // The insert commits only if this line is reached. An exception from insert bypasses it, and
      // endTransaction in finally then rolls back.
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void deleteOldJiuChangNaviRecords() {
    __db.assertNotSuspendingTransaction();
    // acquire lends out the shared statement, or a new one if it is in use; the outer finally
    // always gives it back, including on failure.
    final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteOldJiuChangNaviRecords.acquire();
    try {
      __db.beginTransaction();
      try {
        // The subquery picks the ten names with the latest updateTime, and every other name is
        // deleted. For example, fifteen rows with distinct names keep ten and drop five; with ten
        // or fewer rows nothing is removed. Since the match is on name, an older row that shares
        // its name with a kept one survives.
        _stmt.executeUpdateDelete();
        __db.setTransactionSuccessful();
      } finally {
        __db.endTransaction();
      }
    } finally {
      __preparedStmtOfDeleteOldJiuChangNaviRecords.release(_stmt);
    }
  }

  @Override
  public void deleteAllJiuChangNaviRecords() {
    __db.assertNotSuspendingTransaction();
    final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteAllJiuChangNaviRecords.acquire();
    try {
      __db.beginTransaction();
      try {
        // This deletes all rows unconditionally; the count that executeUpdateDelete reports is
        // discarded.
        _stmt.executeUpdateDelete();
        __db.setTransactionSuccessful();
      } finally {
        __db.endTransaction();
      }
    } finally {
      __preparedStmtOfDeleteAllJiuChangNaviRecords.release(_stmt);
    }
  }

  @Override
  public List<JiuChangeNaviRecordEntity> queryNaviRecords() {
    final String _sql = "SELECT * FROM t_jiuchang_navi_record ORDER BY updateTime DESC";
    // No arguments are bound. The pooled query is released only after the cursor is closed, in the
    // finally block.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    __db.assertNotSuspendingTransaction();
    // With false, the cursor is not copied up front, so rows are read straight from it and it is
    // closed in finally.
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      // Looking up columns by name makes the mapping independent of the column order of SELECT *;
      // an absent column raises IllegalArgumentException.
      final int _cursorIndexOfName = CursorUtil.getColumnIndexOrThrow(_cursor, "name");
      final int _cursorIndexOfNaviJson = CursorUtil.getColumnIndexOrThrow(_cursor, "naviJson");
      final int _cursorIndexOfUpdateTime = CursorUtil.getColumnIndexOrThrow(_cursor, "updateTime");
      // Capacity is set from the row count, so an empty table returns an empty list rather than
      // null.
      final List<JiuChangeNaviRecordEntity> _result = new ArrayList<JiuChangeNaviRecordEntity>(_cursor.getCount());
      while (_cursor.moveToNext()) {
        final JiuChangeNaviRecordEntity _item;
        _item = new JiuChangeNaviRecordEntity();
        final String _tmpName;
        _tmpName = _cursor.getString(_cursorIndexOfName);
        _item.setName(_tmpName);
        final String _tmp;
        if (_cursor.isNull(_cursorIndexOfNaviJson)) {
          _tmp = null;
        } else {
          _tmp = _cursor.getString(_cursorIndexOfNaviJson);
        }
        _item.setNaviJson(__jiuChangeNaviRecordConverter.fromJson(_tmp));
        final String _tmpUpdateTime;
        _tmpUpdateTime = _cursor.getString(_cursorIndexOfUpdateTime);
        _item.setUpdateTime(_tmpUpdateTime);
        _result.add(_item);
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  public List<JiuChangeNaviRecordEntity> queryJiuChangNaviRecords() {
    // Forwards to the interface's DefaultImpls static method, passing this DAO as the receiver its
    // body runs against.
    return JiuChangeNaviRecordDao.DefaultImpls.queryJiuChangNaviRecords(JiuChangeNaviRecordDao_Impl.this);
  }

  /**
   * No type converters are required from outside, because the converter field above is constructed
   * in place.
   */
  public static List<Class<?>> getRequiredConverters() {
    return Collections.emptyList();
  }
}
