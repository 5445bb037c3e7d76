/*
 * Implements a Room DAO over table t_baidu_navi_record, whose rows hold a name, a naviJson value
 * stored as converted text, and an updateTime string. Each write runs in its own transaction and
 * refuses to start inside a suspending one: an insert-or-replace of one entity, a trim to the ten
 * newest rows, or a full wipe. Reads return all rows ordered by updateTime descending and map
 * naviJson back through the converter instance that the writes use. The insert adapter and the two
 * delete statements are built once in the constructor and reused on every call.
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

import com.dalvero.custom.newversion.room.converter.BaiduNaviRecordConverter;
import com.dalvero.custom.newversion.room.entity.BaiduNaviRecordEntity;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public final class BaiduNaviRecordDao_Impl implements BaiduNaviRecordDao {
  public final RoomDatabase __db;

  /**
   * Compiles the INSERT OR REPLACE once per database; a row that conflicts on a unique key
   * overwrites the stored one instead of failing.
   */
  public final EntityInsertionAdapter<BaiduNaviRecordEntity> __insertionAdapterOfBaiduNaviRecordEntity;

  /**
   * One instance serves both directions: toJson when binding an insert, and fromJson when reading
   * rows back.
   */
  public final BaiduNaviRecordConverter __baiduNaviRecordConverter = new BaiduNaviRecordConverter();

  public final SharedSQLiteStatement __preparedStmtOfDeleteOldBaiduNaviRecords;

  public final SharedSQLiteStatement __preparedStmtOfDeleteAllBaiduNaviRecords;

  public BaiduNaviRecordDao_Impl(RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfBaiduNaviRecordEntity = new EntityInsertionAdapter<BaiduNaviRecordEntity>(__db) {
      @Override
      public String createQuery() {
        return "INSERT OR REPLACE INTO `t_baidu_navi_record` (`name`,`naviJson`,`updateTime`) VALUES (?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement statement, BaiduNaviRecordEntity value) {
        statement.bindString(1, value.getName());
        // toJson may return null, which is bound as SQL NULL; the read path turns NULL back into a
        // null argument to fromJson.
        final String _tmp = __baiduNaviRecordConverter.toJson(value.getNaviJson());
        if (_tmp == null) {
          statement.bindNull(2);
        } else {
          statement.bindString(2, _tmp);
        }
        statement.bindString(3, value.getUpdateTime());
      }
    };
    this.__preparedStmtOfDeleteOldBaiduNaviRecords = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        final String _query = "DELETE FROM t_baidu_navi_record WHERE name NOT IN (SELECT name FROM t_baidu_navi_record ORDER BY updateTime DESC LIMIT 10)";
        return _query;
      }
    };
    this.__preparedStmtOfDeleteAllBaiduNaviRecords = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        final String _query = "DELETE FROM t_baidu_navi_record";
        return _query;
      }
    };
  }

  @Override
  public void insertBaiduNaviRecord(BaiduNaviRecordEntity baiduNaviRecord) {
    // Throws if the caller is inside a suspending Room transaction, keeping this blocking write
    // off that path.
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      __insertionAdapterOfBaiduNaviRecordEntity.insert(baiduNaviRecord);
      // Commit happens only if this line is reached; if insert throws, the endTransaction in
      // finally rolls the insert back.
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void deleteOldBaiduNaviRecords() {
    __db.assertNotSuspendingTransaction();
    // The shared compiled statement is handed out here and returned in the outer finally, even
    // when the transaction throws.
    final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteOldBaiduNaviRecords.acquire();
    try {
      __db.beginTransaction();
      try {
        // This keeps rows whose name is among the ten with the greatest updateTime. For example,
        // thirteen rows with distinct names lose their three oldest, while ten or fewer rows lose
        // nothing. Because the test is on name, an older row that shares a name with a kept row
        // also stays.
        _stmt.executeUpdateDelete();
        __db.setTransactionSuccessful();
      } finally {
        __db.endTransaction();
      }
    } finally {
      __preparedStmtOfDeleteOldBaiduNaviRecords.release(_stmt);
    }
  }

  @Override
  public void deleteAllBaiduNaviRecords() {
    __db.assertNotSuspendingTransaction();
    final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteAllBaiduNaviRecords.acquire();
    try {
      __db.beginTransaction();
      try {
        // This removes every row in the table; the row count returned by executeUpdateDelete is
        // ignored.
        _stmt.executeUpdateDelete();
        __db.setTransactionSuccessful();
      } finally {
        __db.endTransaction();
      }
    } finally {
      __preparedStmtOfDeleteAllBaiduNaviRecords.release(_stmt);
    }
  }

  @Override
  public List<BaiduNaviRecordEntity> queryNaviRecords() {
    final String _sql = "SELECT * FROM t_baidu_navi_record ORDER BY updateTime DESC";
    // The query has zero bind arguments. The pooled query object is released in finally after the
    // cursor closes.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    __db.assertNotSuspendingTransaction();
    // Passing false means the result is not copied into memory first, so the cursor is read
    // directly and must be closed in finally.
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      // Indexes are resolved by column name, so the column order produced by SELECT * does not
      // matter; a missing column throws IllegalArgumentException.
      final int _cursorIndexOfName = CursorUtil.getColumnIndexOrThrow(_cursor, "name");
      final int _cursorIndexOfNaviJson = CursorUtil.getColumnIndexOrThrow(_cursor, "naviJson");
      final int _cursorIndexOfUpdateTime = CursorUtil.getColumnIndexOrThrow(_cursor, "updateTime");
      // The list is presized to the cursor's row count; an empty table yields an empty list, not
      // null.
      final List<BaiduNaviRecordEntity> _result = new ArrayList<BaiduNaviRecordEntity>(_cursor.getCount());
      while (_cursor.moveToNext()) {
        final BaiduNaviRecordEntity _item;
        _item = new BaiduNaviRecordEntity();
        final String _tmpName;
        _tmpName = _cursor.getString(_cursorIndexOfName);
        _item.setName(_tmpName);
        final String _tmp;
        if (_cursor.isNull(_cursorIndexOfNaviJson)) {
          _tmp = null;
        } else {
          _tmp = _cursor.getString(_cursorIndexOfNaviJson);
        }
        _item.setNaviJson(__baiduNaviRecordConverter.fromJson(_tmp));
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
  public List<BaiduNaviRecordEntity> queryBaiduNaviRecords() {
    // The body lives in the interface's DefaultImpls holder, a static method that takes this DAO
    // as its receiver.
    return BaiduNaviRecordDao.DefaultImpls.queryBaiduNaviRecords(BaiduNaviRecordDao_Impl.this);
  }

  /**
   * Returns an empty list, so no type converters must be supplied from outside; the converter
   * above is instantiated directly.
   */
  public static List<Class<?>> getRequiredConverters() {
    return Collections.emptyList();
  }
}
