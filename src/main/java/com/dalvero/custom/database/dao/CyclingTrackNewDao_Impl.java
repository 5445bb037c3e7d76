/*
 * Implements CyclingTrackNewDao over the RoomDatabase passed to the constructor. The constructor
 * prepares an insertion adapter that binds an entity's track_id and cycling_track_json into an
 * INSERT OR REPLACE statement. inserCyclingTrack runs that adapter inside one transaction.
 * queryCyclingTrackByTrackId binds the id into a pooled query, maps at most the first row to an
 * entity, and frees the cursor and query whether or not mapping succeeds.
 */
package com.dalvero.custom.database.dao;

import android.database.Cursor;

import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.SharedSQLiteStatement;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;
import androidx.sqlite.db.SupportSQLiteStatement;

import com.dalvero.custom.database.entity.CyclingTrackNewEntity;

import java.util.Collections;
import java.util.List;

@SuppressWarnings(value = {"unchecked", "deprecation"})
public final class CyclingTrackNewDao_Impl implements CyclingTrackNewDao {
  public final RoomDatabase __db;

  public final EntityInsertionAdapter __insertionAdapterOfCyclingTrackNewEntity;

  public final SharedSQLiteStatement __preparedStmtOfDeleteAllCyclingTrack;

  public CyclingTrackNewDao_Impl(RoomDatabase __db) {
    this.__db = __db;
    // The bind indexes follow the column list in createQuery: 1 is track_id and 2 is
    // cycling_track_json, so reordering one requires reordering the other.
    this.__insertionAdapterOfCyclingTrackNewEntity = new EntityInsertionAdapter<CyclingTrackNewEntity>(__db) {
      @Override
      public String createQuery() {
        return "INSERT OR REPLACE INTO `t_cycling_track_new` (`track_id`,`cycling_track_json`) VALUES (?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, CyclingTrackNewEntity value) {
        stmt.bindString(1, value.track_id);
        stmt.bindString(2, value.cycling_track_json);
      }
    };
    this.__preparedStmtOfDeleteAllCyclingTrack = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        final String _query = "DELETE FROM t_cycling_track_new";
        return _query;
      }
    };
  }

  @Override
  public void inserCyclingTrack(CyclingTrackNewEntity... cyclingTrackEntity) {
    __db.assertNotSuspendingTransaction();
    // All varargs entities share one transaction. If any insert throws, setTransactionSuccessful
    // is skipped and endTransaction in the finally block rolls back every row of this call.
    __db.beginTransaction();
    try {
      __insertionAdapterOfCyclingTrackNewEntity.insert(cyclingTrackEntity);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public CyclingTrackNewEntity queryCyclingTrackByTrackId(String track_id) {
    final String _sql = "SELECT * FROM t_cycling_track_new WHERE track_id = ?";
    // One argument slot is reserved, and release in the finally block hands the query back to
    // Room's pool.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    _statement.bindString(_argIndex, track_id);
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final int _cursorIndexOfTrackId = CursorUtil.getColumnIndexOrThrow(_cursor, "track_id");
      final int _cursorIndexOfCyclingTrackJson = CursorUtil.getColumnIndexOrThrow(_cursor, "cycling_track_json");
      final CyclingTrackNewEntity _result;
      // Only the first matching row is mapped. With no match the method returns null, so callers
      // must check for it.
      if(_cursor.moveToFirst()) {
        _result = new CyclingTrackNewEntity();
        final String _tmpTrackId;
        _tmpTrackId = _cursor.getString(_cursorIndexOfTrackId);
        _result.track_id = _tmpTrackId;
        final String _tmpCyclingTrackJson;
        _tmpCyclingTrackJson = _cursor.getString(_cursorIndexOfCyclingTrackJson);
        _result.cycling_track_json = _tmpCyclingTrackJson;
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
