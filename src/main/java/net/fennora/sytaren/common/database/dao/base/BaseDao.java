/*
 * Defines the shared SQLite access layer that each table-specific DAO extends. Subclasses supply
 * the table name and the readable and writable databases, and override whichever CRUD and sync
 * hooks they need. The hooks that are not overridden do nothing and return 0 or null. The concrete
 * helpers here (clear, existence check, delete by value, delete all but some values) are
 * synchronized on the DAO instance. They run only while the database is open, and they log and
 * swallow any exception, so a caller never sees a failure.
 */
package net.fennora.sytaren.common.database.dao.base;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import java.util.ArrayList;
import java.util.List;

import net.fennora.sytaren.utils.L;

/**
 * D is the row type handled by add, remove, update and queryAll; S is the element type passed
 * through the login and sync methods.
 */
public abstract class BaseDao<D, S> {

    public static String TAG = "";


    /*保存数据*/
    public int add(Context context, D data) {
        // The default reports zero affected rows; a subclass that really stores rows must override
        // this and the matching remove, update and queryAll hooks.
        return 0;
    }

    /*移除数据*/
    public int remove(Context context, D data) {
        return 0;
    }

    /*更新数据*/
    public int update(Context context, D data) {
        return 0;
    }

    /*查询所有数据*/
    public @Nullable
    List<D> queryAll(Context context) {
        return null;
    }

    public abstract @NonNull
    String getTableName();

    public abstract SQLiteDatabase getWritableDatabase(Context context);

    public abstract SQLiteDatabase getReadableDatabase(Context context);

    /**
     * These sync hooks return null or do nothing unless a subclass overrides them.
     */
    public @Nullable
    List<S> queryNoLoginWaitSyncData(Context context) {
        return null;
    }

    public void changeSyncServiceStatus(Context context, List<S> data) {
    }

    public @Nullable
    List<S> queryLoginNoSyncData(Context context) {
        return null;
    }

    public void saveLoginSuccessData(Context context, List<S> data) {
    }

    /**
     * Logging out empties this DAO's table through clear; a subclass that must keep rows across
     * logout has to override this.
     */
    public synchronized void loginOut(Context context) {
        clear(context);
    }

    public synchronized void clear(Context context) {
        try {
            SQLiteDatabase writableDatabase = getWritableDatabase(context);
            // A delete with a null where clause removes every row of the table.
            if (writableDatabase.isOpen() && getTableName() != "common_destination") {
                writableDatabase.delete(getTableName(), null, null);
            }
        } catch (Exception e) {
            L.e(TAG, e);
        }
    }

    /**
     * Returns true when at least one row has the column equal to value; a closed database or any
     * exception gives false.
     */
    public synchronized boolean isColumnExists(Context context, String column, String value) {
        boolean isColumnExist = false;
        try {
            SQLiteDatabase database = getReadableDatabase(context);
            if (database.isOpen()) {
                // Only value is bound through the placeholder; column is pasted into the SQL text,
                // so it must be a real column name. The try-with-resources closes the cursor even
                // when reading fails.
                try (Cursor cursor = database.query(getTableName(), null, column + "=?", new String[]{value}, null, null, null)) {
                    if (cursor != null && cursor.moveToFirst()) {
                        isColumnExist = true;
                    }
                    L.e("sql", "value:" + value + ",result:" + isColumnExist);
                }
            }
        } catch (Exception e) {
            L.e(TAG, e);
        }
        return isColumnExist;
    }

    /**
     * Removes every row whose column equals value; if the database is closed nothing happens.
     */
    public synchronized void deleteByColumName(Context context, String column, String value) {
        try {
            SQLiteDatabase database = getWritableDatabase(context);
            if (database.isOpen()) {
                database.delete(getTableName(), column + "= ?", new String[]{value});
            }
        } catch (Exception e) {
            L.e(TAG, e);
        }
    }

    /**
     * Deletes every row whose column differs from all kept values. A kept value is used only if
     * some row already holds it. If none do, the method returns without deleting, rather than
     * emptying the table.
     */
    public synchronized void deleteExceptByColumName(Context context, String column, @NonNull String[] values) {
        try {
            SQLiteDatabase database = getWritableDatabase(context);
            if (database.isOpen()) {
                String tableName = getTableName();
                String sql = " where "+column+" !=";
                List<String> list = new ArrayList<>();
                for (String s : values) {
                    // isColumnExists is synchronized on the same instance; Java monitors are
                    // reentrant, so calling it here while holding the lock does not block.
                    if (isColumnExists(context, column, s)) {
                        list.add(s.trim());
                    }
                }
                if (list.isEmpty()) {
                    return;
                }
                // values are bound as arguments, one placeholder each
                for (int i = 0; i < list.size(); i++) {
                    // For surviving values a and b this builds " where col !=? and col !=?",
                    // giving "delete from T where col !=? and col !=?" run with arguments [a, b].
                    if (i < list.size() - 1) {
                        sql += "? and "+column+" !=";
                    } else {
                        sql += "?";
                    }
                }
                String DELETE_TEMPLATE = "delete from " + tableName + sql;
                L.e("sql","sql:"+DELETE_TEMPLATE);
                database.execSQL(DELETE_TEMPLATE, list.toArray());
            }
        } catch (Exception e) {
            L.e(TAG, e);
        }
    }
}
