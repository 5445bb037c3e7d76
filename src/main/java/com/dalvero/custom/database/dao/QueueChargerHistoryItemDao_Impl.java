/*
 * Implements QueueChargerHistoryItemDao over the RoomDatabase passed to the constructor, which
 * prepares an insertion adapter and shared DELETE statements for t_charger_history. Each deletion
 * acquires a shared statement and binds the chargerid, plus data and sampletime for a single item.
 * It then runs the statement in a transaction and releases it in an outer finally.
 * queryAllChargerHistoryItem binds the chargerid into a pooled query and copies each row's data
 * and sampletime into a new PostChargerHistoryItemData.
 */
package com.dalvero.custom.database.dao;

import android.database.Cursor;

import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.SharedSQLiteStatement;
import androidx.room.util.DBUtil;
import androidx.sqlite.db.SupportSQLiteStatement;

import com.dalvero.custom.database.entity.QueueChargerHistoryItemEntity;
import com.dalvero.custom.newversion.domain.data.postData.PostChargerHistoryItemData;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

@SuppressWarnings(value = {"unchecked", "deprecation"})
public final class QueueChargerHistoryItemDao_Impl implements QueueChargerHistoryItemDao {
  public final RoomDatabase __db;

  public final EntityInsertionAdapter __insertionAdapterOfQueueChargerHistoryItemEntity;

  public final SharedSQLiteStatement __preparedStmtOfDeleteAllChargerHistoryItem;

  public final SharedSQLiteStatement __preparedStmtOfDeleteChargerHistoryItem;

  public final SharedSQLiteStatement __preparedStmtOfDeleteAll;

  public QueueChargerHistoryItemDao_Impl(RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfQueueChargerHistoryItemEntity = new EntityInsertionAdapter<QueueChargerHistoryItemEntity>(__db) {
      @Override
      public String createQuery() {
        // nullif turns a charger_history_id of 0 into NULL, so an entity whose id is still 0 is
        // written with a NULL id, while any other id is written as given.
        return "INSERT OR REPLACE INTO `t_charger_history` (`charger_history_id`,`chargerid`,`data`,`sampletime`) VALUES (nullif(?, 0),?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, QueueChargerHistoryItemEntity value) {
        // Positions 1 to 4 follow the column list: id, chargerid, data, sampletime.
        stmt.bindLong(1, value.charger_history_id);
        stmt.bindString(2, value.chargerid);
        stmt.bindString(3, value.data);
        stmt.bindString(4, value.sampletime);
      }
    };
    this.__preparedStmtOfDeleteAllChargerHistoryItem = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        final String _query = "DELETE FROM t_charger_history WHERE chargerid=?";
        return _query;
      }
    };
    this.__preparedStmtOfDeleteChargerHistoryItem = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        final String _query = "DELETE FROM t_charger_history WHERE chargerid=? AND data=? AND sampletime=?";
        return _query;
      }
    };
    this.__preparedStmtOfDeleteAll = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        final String _query = "DELETE FROM t_charger_history";
        return _query;
      }
    };
  }

  @Override
  public void insertChargerHistoryItem(QueueChargerHistoryItemEntity chargerHistoryItemEntity) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      __insertionAdapterOfQueueChargerHistoryItemEntity.insert(chargerHistoryItemEntity);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void deleteAllChargerHistoryItem(String chargerid) {
    __db.assertNotSuspendingTransaction();
    final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteAllChargerHistoryItem.acquire();
    int _argIndex = 1;
    // The chargerid is bound before the transaction starts; the statement then deletes every row
    // for that charger in one transaction.
    _stmt.bindString(_argIndex, chargerid);
    try {
      __db.beginTransaction();
      try {
        _stmt.executeUpdateDelete();
        __db.setTransactionSuccessful();
      } finally {
        __db.endTransaction();
      }
    } finally {
      __preparedStmtOfDeleteAllChargerHistoryItem.release(_stmt);
    }
  }

  @Override
  public void deleteChargerHistoryItem(String chargerid, String data, String sampletime) {
    __db.assertNotSuspendingTransaction();
    final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteChargerHistoryItem.acquire();
    // Binding order follows the WHERE clause: 1 chargerid, 2 data, 3 sampletime. When several rows
    // share the same triple, all of them are deleted in this one call.
    _stmt.bindString(1, chargerid);
    _stmt.bindString(2, data);
    _stmt.bindString(3, sampletime);
    try {
      __db.beginTransaction();
      try {
        _stmt.executeUpdateDelete();
        __db.setTransactionSuccessful();
      } finally {
        __db.endTransaction();
      }
    } finally {
      __preparedStmtOfDeleteChargerHistoryItem.release(_stmt);
    }
  }

  @Override
  public List queryAllChargerHistoryItem(String chargerid) {
    final String _sql = "SELECT data,sampletime FROM t_charger_history WHERE chargerid=?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    _statement.bindString(_argIndex, chargerid);
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      // The list is presized to the row count, and it is empty, never null, when the charger has
      // no rows.
      final List<PostChargerHistoryItemData> _result = new ArrayList<PostChargerHistoryItemData>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final PostChargerHistoryItemData _item;
        final String _tmpData;
        // Columns are read by position, 0 for data and 1 for sampletime, matching the SELECT
        // order. A NULL column becomes a null field instead of being read with getString.
        if (_cursor.isNull(0)) {
          _tmpData = null;
        } else {
          _tmpData = _cursor.getString(0);
        }
        final String _tmpSampletime;
        if (_cursor.isNull(1)) {
          _tmpSampletime = null;
        } else {
          _tmpSampletime = _cursor.getString(1);
        }
        _item = new PostChargerHistoryItemData(_tmpData,_tmpSampletime);
        // Rows are added in the order the cursor returns them. The SQL has no ORDER BY, so no
        // ordering by sampletime is guaranteed.
        _result.add(_item);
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
