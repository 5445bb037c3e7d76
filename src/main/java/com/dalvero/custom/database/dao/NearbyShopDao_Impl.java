/*
 * Implements NearbyShopDao over the RoomDatabase given to the constructor, which prepares one
 * adapter for replacing inserts into t_nearby_shop and one for updates. Each write runs its
 * adapter inside its own transaction, committed only if the adapter returns normally.
 * queryNearbyShop binds the integer id into a pooled query, maps the first row if there is one,
 * and always closes the cursor and releases the query.
 */
package com.dalvero.custom.database.dao;

import android.database.Cursor;

import androidx.room.EntityDeletionOrUpdateAdapter;
import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;
import androidx.sqlite.db.SupportSQLiteStatement;

import com.dalvero.custom.database.entity.NearbyShopEntity;

import java.util.Collections;
import java.util.List;

@SuppressWarnings(value = {"unchecked", "deprecation"})
public final class NearbyShopDao_Impl implements NearbyShopDao {
  public final RoomDatabase __db;

  public final EntityInsertionAdapter __insertionAdapterOfNearbyShopEntity;

  public final EntityDeletionOrUpdateAdapter __updateAdapterOfNearbyShopEntity;

  public NearbyShopDao_Impl(RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfNearbyShopEntity = new EntityInsertionAdapter<NearbyShopEntity>(__db) {
      @Override
      public String createQuery() {
        return "INSERT OR REPLACE INTO `t_nearby_shop` (`nearby_shop_id`,`nearby_shop_json`) VALUES (?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, NearbyShopEntity value) {
        // Index 1 is nearby_shop_id, bound as a long from the int field, and index 2 is the
        // nearby_shop_json string, matching the column order of the INSERT.
        stmt.bindLong(1, value.nearby_shop_id);
        stmt.bindString(2, value.nearby_shop_json);
      }
    };
    this.__updateAdapterOfNearbyShopEntity = new EntityDeletionOrUpdateAdapter<NearbyShopEntity>(__db) {
      @Override
      public String createQuery() {
        // The row to change is found by its current nearby_shop_id. OR ABORT makes a constraint
        // violation fail the statement instead of replacing another row.
        return "UPDATE OR ABORT `t_nearby_shop` SET `nearby_shop_id` = ?,`nearby_shop_json` = ? WHERE `nearby_shop_id` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, NearbyShopEntity value) {
        stmt.bindLong(1, value.nearby_shop_id);
        stmt.bindString(2, value.nearby_shop_json);
        // The third parameter fills the WHERE clause with the same id. For an entity with id 7 the
        // statement sets id 7 and the json on the row whose id is 7; if no row 7 exists, nothing
        // changes.
        stmt.bindLong(3, value.nearby_shop_id);
      }
    };
  }

  @Override
  public void insertNearbyShop(NearbyShopEntity NearbyShopEntity) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      __insertionAdapterOfNearbyShopEntity.insert(NearbyShopEntity);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void updateNearbyShop(NearbyShopEntity NearbyShopEntity) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // handle returns the number of rows changed, which this method discards, so a missing row is
      // not reported to the caller.
      __updateAdapterOfNearbyShopEntity.handle(NearbyShopEntity);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public NearbyShopEntity queryNearbyShop(int nearby_shop_id) {
    final String _sql = "SELECT * FROM t_nearby_shop WHERE nearby_shop_id=?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    _statement.bindLong(_argIndex, nearby_shop_id);
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final int _cursorIndexOfNearbyShopId = CursorUtil.getColumnIndexOrThrow(_cursor, "nearby_shop_id");
      final int _cursorIndexOfNearbyShopJson = CursorUtil.getColumnIndexOrThrow(_cursor, "nearby_shop_json");
      final NearbyShopEntity _result;
      // Only the first row is mapped; with no matching id the result is null.
      if(_cursor.moveToFirst()) {
        _result = new NearbyShopEntity();
        final int _tmpNearby_shop_id;
        _tmpNearby_shop_id = _cursor.getInt(_cursorIndexOfNearbyShopId);
        _result.nearby_shop_id = _tmpNearby_shop_id;
        final String _tmpNearby_shop_json;
        _tmpNearby_shop_json = _cursor.getString(_cursorIndexOfNearbyShopJson);
        _result.nearby_shop_json = _tmpNearby_shop_json;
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
