/*
 * Implements CloseBannerDao on Room by writing user_code and id_total pairs into t_close_banner
 * and reading back the id_total for one user_code. The insert adapter runs inside its own
 * transaction. The read uses a pooled one-argument query and returns null when no row matches.
 */
package com.dalvero.custom.database.dao;

import android.database.Cursor;

import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.util.DBUtil;
import androidx.sqlite.db.SupportSQLiteStatement;

import com.dalvero.custom.database.entity.CloseBannerEntity;

import java.util.Collections;
import java.util.List;

@SuppressWarnings({"unchecked", "deprecation"})
public final class CloseBannerDao_Impl implements CloseBannerDao {
    public final RoomDatabase __db;

    public final EntityInsertionAdapter<CloseBannerEntity> __insertionAdapterOfCloseBannerEntity;

    public CloseBannerDao_Impl(RoomDatabase __db) {
        this.__db = __db;
        this.__insertionAdapterOfCloseBannerEntity = new EntityInsertionAdapter<CloseBannerEntity>(__db) {
            @Override
            public String createQuery() {
                // OR REPLACE lets insertOrUpdate overwrite a row that clashes on a unique or
                // primary-key column instead of failing, which is how repeated saves update it.
                return "INSERT OR REPLACE INTO `t_close_banner` (`user_code`,`id_total`) VALUES (?,?)";
            }

            @Override
            public void bind(SupportSQLiteStatement stmt, CloseBannerEntity value) {
                stmt.bindString(1, value.user_code);
                stmt.bindString(2, value.id_total);
            }
        };
    }

    @Override
    public void insertOrUpdate(final CloseBannerEntity closeBanner) {
        __db.assertNotSuspendingTransaction();
        __db.beginTransaction();
        try {
            __insertionAdapterOfCloseBannerEntity.insert(closeBanner);
            // Committed only after insert returns; otherwise endTransaction rolls the write back.
            __db.setTransactionSuccessful();
        } finally {
            __db.endTransaction();
        }
    }

    @Override
    public String queryIdTotalByUserCode(final String userCode) {
        final String _sql = "SELECT id_total FROM t_close_banner WHERE user_code = ?";
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
        int _argIndex = 1;
        _statement.bindString(_argIndex, userCode);
        __db.assertNotSuspendingTransaction();
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
            final String _result;
            if (_cursor.moveToFirst()) {
                // Only id_total is selected, so it sits at column 0 and needs no lookup by name;
                // only the first row is read.
                _result = _cursor.getString(0);
            } else {
                // No row for the user code gives null; a stored id_total that is SQL NULL also
                // comes back as null from getString.
                _result = null;
            }
            return _result;
        } finally {
            // The cursor and pooled query are freed on every path, including when reading throws.
            _cursor.close();
            _statement.release();
        }
    }

    // Empty list: both string columns are stored without a type converter.
    public static List<Class<?>> getRequiredConverters() {
        return Collections.emptyList();
    }
}
