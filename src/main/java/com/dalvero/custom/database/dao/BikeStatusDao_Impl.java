/*
 * Implements BikeStatusDao on a Room database, reading and writing rows of t_bike_status keyed by
 * code16. Each row holds three int states (acc, defend, silence), each paired with a long sampling
 * time. The constructor builds one insert adapter, one full-row update adapter and four reusable
 * single-purpose statements, all on the same RoomDatabase. The public methods bind arguments into
 * these and run them. Each write runs in its own transaction that is marked successful only after
 * the statement returns, so a thrown exception leaves the table unchanged. The one read copies the
 * first matching row into a new entity, or returns null when nothing matches.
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

import com.dalvero.custom.database.entity.BikeStatusEntity;

import java.util.Collections;
import java.util.List;

@SuppressWarnings({"unchecked", "deprecation"})
public final class BikeStatusDao_Impl implements BikeStatusDao {
    // Database handle shared by every adapter and statement below; all transactions and queries go
    // through it.
    public final RoomDatabase __db;

    // Writes a whole entity with INSERT OR REPLACE, so a new row that clashes with a stored one on
    // a unique or primary-key column replaces it instead of failing.
    public final EntityInsertionAdapter<BikeStatusEntity> __insertionAdapterOfBikeStatusEntity;

    // Rewrites every column of the row whose code16 matches the entity; OR ABORT makes a
    // constraint violation fail the statement, while a code16 with no row simply changes nothing.
    public final EntityDeletionOrUpdateAdapter<BikeStatusEntity> __updateAdapterOfBikeStatusEntity;

    // Each of the three statements below sets one state and its sampling time together for one
    // code16 and leaves the other columns untouched; each is compiled once and reused through
    // acquire and release.
    public final SharedSQLiteStatement __preparedStmtOfUpdateBikeAcc;

    public final SharedSQLiteStatement __preparedStmtOfUpdateBikeDefend;

    public final SharedSQLiteStatement __preparedStmtOfUpdateBikeSilence;

    public final SharedSQLiteStatement __preparedStmtOfDeleteBikeStatusByCode16;

    public BikeStatusDao_Impl(RoomDatabase __db) {
        this.__db = __db;
        this.__insertionAdapterOfBikeStatusEntity = new EntityInsertionAdapter<BikeStatusEntity>(__db) {
            @Override
            public String createQuery() {
                // Placeholders 1 to 7 follow this column order, and bind below must fill them in
                // exactly the same order.
                return "INSERT OR REPLACE INTO `t_bike_status` (`code16`,`acc`,`accSamplingTime`,`defend`,`defendSamplingTime`,`silence`,`silenceSamplingTime`) VALUES (?,?,?,?,?,?,?)";
            }

            @Override
            public void bind(SupportSQLiteStatement stmt, BikeStatusEntity value) {
                stmt.bindString(1, value.code16);
                stmt.bindLong(2, value.acc);
                stmt.bindLong(3, value.accSamplingTime);
                stmt.bindLong(4, value.defend);
                stmt.bindLong(5, value.defendSamplingTime);
                stmt.bindLong(6, value.silence);
                stmt.bindLong(7, value.silenceSamplingTime);
            }
        };
        this.__updateAdapterOfBikeStatusEntity = new EntityDeletionOrUpdateAdapter<BikeStatusEntity>(__db) {
            @Override
            public String createQuery() {
                return "UPDATE OR ABORT `t_bike_status` SET `code16` = ?,`acc` = ?,`accSamplingTime` = ?,`defend` = ?,`defendSamplingTime` = ?,`silence` = ?,`silenceSamplingTime` = ? WHERE `code16` = ?";
            }

            @Override
            public void bind(SupportSQLiteStatement stmt, BikeStatusEntity value) {
                stmt.bindString(1, value.code16);
                stmt.bindLong(2, value.acc);
                stmt.bindLong(3, value.accSamplingTime);
                stmt.bindLong(4, value.defend);
                stmt.bindLong(5, value.defendSamplingTime);
                stmt.bindLong(6, value.silence);
                stmt.bindLong(7, value.silenceSamplingTime);
                // code16 is bound twice, as the new value in slot 1 and in the WHERE clause in
                // slot 8, so the row is found by the entity's own code16 and its key stays the
                // same.
                stmt.bindString(8, value.code16);
            }
        };
        this.__preparedStmtOfUpdateBikeAcc = new SharedSQLiteStatement(__db) {
            @Override
            public String createQuery() {
                final String _query = "UPDATE t_bike_status SET acc=?,accSamplingTime=? WHERE code16=?";
                return _query;
            }
        };
        this.__preparedStmtOfUpdateBikeDefend = new SharedSQLiteStatement(__db) {
            @Override
            public String createQuery() {
                final String _query = "UPDATE t_bike_status SET defend=?,defendSamplingTime=? WHERE code16=?";
                return _query;
            }
        };
        this.__preparedStmtOfUpdateBikeSilence = new SharedSQLiteStatement(__db) {
            @Override
            public String createQuery() {
                final String _query = "UPDATE t_bike_status SET silence=?,silenceSamplingTime=? WHERE code16=?";
                return _query;
            }
        };
        this.__preparedStmtOfDeleteBikeStatusByCode16 = new SharedSQLiteStatement(__db) {
            @Override
            public String createQuery() {
                final String _query = "DELETE FROM t_bike_status WHERE code16 = ?";
                return _query;
            }
        };
    }

    @Override
    public void insertBikeStatus(final BikeStatusEntity entity) {
        // Room's check that this blocking call is not made from inside a suspending transaction;
        // it runs before any transaction is opened.
        __db.assertNotSuspendingTransaction();
        __db.beginTransaction();
        try {
            __insertionAdapterOfBikeStatusEntity.insert(entity);
            // Marked successful only after insert returns; if insert throws, endTransaction in the
            // finally block rolls the write back.
            __db.setTransactionSuccessful();
        } finally {
            __db.endTransaction();
        }
    }

    @Override
    public void updateBikeStatus(final BikeStatusEntity bikeStatus) {
        __db.assertNotSuspendingTransaction();
        __db.beginTransaction();
        try {
            // handle returns the number of rows changed, which is dropped here, so an entity whose
            // code16 has no row passes without any error.
            __updateAdapterOfBikeStatusEntity.handle(bikeStatus);
            __db.setTransactionSuccessful();
        } finally {
            __db.endTransaction();
        }
    }

    @Override
    public void updateBikeAcc(final String code16, final int acc, final long accSamplingTime) {
        __db.assertNotSuspendingTransaction();
        // acquire hands out the shared compiled statement; the outer finally must release it even
        // when the update throws, so later calls can reuse it.
        final SupportSQLiteStatement _stmt = __preparedStmtOfUpdateBikeAcc.acquire();
        int _argIndex = 1;
        _stmt.bindLong(_argIndex, acc);
        _argIndex = 2;
        _stmt.bindLong(_argIndex, accSamplingTime);
        _argIndex = 3;
        // SQL order differs from the parameter order: acc is slot 1, accSamplingTime slot 2 and
        // code16 slot 3 in WHERE, so updateBikeAcc("A1", 1, 5000) binds 1, 5000, "A1".
        _stmt.bindString(_argIndex, code16);
        try {
            __db.beginTransaction();
            try {
                // Changes zero rows when no row has this code16; the count is not checked and no
                // row is created.
                _stmt.executeUpdateDelete();
                __db.setTransactionSuccessful();
            } finally {
                __db.endTransaction();
            }
        } finally {
            __preparedStmtOfUpdateBikeAcc.release(_stmt);
        }
    }

    @Override
    public void updateBikeDefend(final String code16, final int defend,
            final long defendSamplingTime) {
        // Same steps as updateBikeAcc for defend and defendSamplingTime: bind all three slots, run
        // in a one-statement transaction, then release the statement.
        __db.assertNotSuspendingTransaction();
        final SupportSQLiteStatement _stmt = __preparedStmtOfUpdateBikeDefend.acquire();
        int _argIndex = 1;
        _stmt.bindLong(_argIndex, defend);
        _argIndex = 2;
        _stmt.bindLong(_argIndex, defendSamplingTime);
        _argIndex = 3;
        _stmt.bindString(_argIndex, code16);
        try {
            __db.beginTransaction();
            try {
                _stmt.executeUpdateDelete();
                __db.setTransactionSuccessful();
            } finally {
                __db.endTransaction();
            }
        } finally {
            __preparedStmtOfUpdateBikeDefend.release(_stmt);
        }
    }

    @Override
    public void updateBikeSilence(final String code16, final int silence,
            final long silenceSamplingTime) {
        // Same steps again for silence and silenceSamplingTime, with code16 bound last for the
        // WHERE clause.
        __db.assertNotSuspendingTransaction();
        final SupportSQLiteStatement _stmt = __preparedStmtOfUpdateBikeSilence.acquire();
        int _argIndex = 1;
        _stmt.bindLong(_argIndex, silence);
        _argIndex = 2;
        _stmt.bindLong(_argIndex, silenceSamplingTime);
        _argIndex = 3;
        _stmt.bindString(_argIndex, code16);
        try {
            __db.beginTransaction();
            try {
                _stmt.executeUpdateDelete();
                __db.setTransactionSuccessful();
            } finally {
                __db.endTransaction();
            }
        } finally {
            __preparedStmtOfUpdateBikeSilence.release(_stmt);
        }
    }

    @Override
    public BikeStatusEntity queryBikeStatusByCode16(final String code16) {
        final String _sql = "SELECT * FROM t_bike_status WHERE code16 = ?";
        // Pooled query with room for one argument; it is released in the finally block together
        // with the cursor.
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
        int _argIndex = 1;
        _statement.bindString(_argIndex, code16);
        __db.assertNotSuspendingTransaction();
        // false returns the cursor without copying it, and null means the query cannot be
        // cancelled.
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
            // Column positions are looked up by name once before reading; a missing column throws
            // instead of filling a wrong field.
            final int _cursorIndexOfCode16 = CursorUtil.getColumnIndexOrThrow(_cursor, "code16");
            final int _cursorIndexOfAcc = CursorUtil.getColumnIndexOrThrow(_cursor, "acc");
            final int _cursorIndexOfAccSamplingTime = CursorUtil.getColumnIndexOrThrow(_cursor, "accSamplingTime");
            final int _cursorIndexOfDefend = CursorUtil.getColumnIndexOrThrow(_cursor, "defend");
            final int _cursorIndexOfDefendSamplingTime = CursorUtil.getColumnIndexOrThrow(_cursor, "defendSamplingTime");
            final int _cursorIndexOfSilence = CursorUtil.getColumnIndexOrThrow(_cursor, "silence");
            final int _cursorIndexOfSilenceSamplingTime = CursorUtil.getColumnIndexOrThrow(_cursor, "silenceSamplingTime");
            final BikeStatusEntity _result;
            // moveToFirst is false on an empty result, which yields null; any rows after the first
            // are ignored.
            if (_cursor.moveToFirst()) {
                _result = new BikeStatusEntity();
                _result.code16 = _cursor.getString(_cursorIndexOfCode16);
                _result.acc = _cursor.getInt(_cursorIndexOfAcc);
                _result.accSamplingTime = _cursor.getLong(_cursorIndexOfAccSamplingTime);
                _result.defend = _cursor.getInt(_cursorIndexOfDefend);
                _result.defendSamplingTime = _cursor.getLong(_cursorIndexOfDefendSamplingTime);
                _result.silence = _cursor.getInt(_cursorIndexOfSilence);
                _result.silenceSamplingTime = _cursor.getLong(_cursorIndexOfSilenceSamplingTime);
            } else {
                _result = null;
            }
            return _result;
        } finally {
            // The cursor is closed and the query handed back to the pool on every path, including
            // when a column lookup throws.
            _cursor.close();
            _statement.release();
        }
    }

    // Empty list: none of the entity's columns need a type converter.
    public static List<Class<?>> getRequiredConverters() {
        return Collections.emptyList();
    }
}
