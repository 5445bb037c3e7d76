/*
 * Keeps a download queue for car recorder files in two SQLite tables, one for unfinished tasks and
 * one for finished ones, and shares it through one instance. Each database method opens its own
 * CRecorderSQLiteOpenHelper, runs its query or change, and closes the helper before it returns, so
 * no connection is held between calls. A task stays in the incomplete table until setTaskState
 * gets state 15, which copies the row into the complete table and deletes the original in one
 * transaction. Loading the class first moves every incomplete row not in state 4 to state 3.
 */
package net.fennora.sytaren.carRecorder.database;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.SystemClock;
import android.text.TextUtils;
import android.util.Log;

import androidx.annotation.Nullable;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import net.fennora.sytaren.carRecorder.model.CarRecorderDownInfo;
import net.fennora.sytaren.common.base.MainApplication;
import net.fennora.sytaren.utils.L;

/**
 * Holds no fields of its own; all state lives in the database, so an instance made through the
 * public constructor reads and writes the same rows as the shared one.
 */
public class CRecorderData {

    private static final String TAG = "CRecorderData";

    public CRecorderData(){}

    static {
        // Runs once, when the class is first loaded and before any caller gets the instance. For
        // example, incomplete rows in states 1, 2 and 4 become 3, 3 and 4. The context comes from
        // MainApplication.getInstance() rather than from a caller.
        getInstance().setAllIncompleteState(
                MainApplication.getInstance(), 3,true);
    }

    public static CRecorderData getInstance() {
        return Inner.getInstance();
    }

    /**
     * INSTANCE is built when Inner is first used, and the static block above triggers that during
     * CRecorderData's own class initialization.
     */
    public static class Inner {
        public static final CRecorderData INSTANCE = new CRecorderData();

        public static CRecorderData getInstance() {
            return INSTANCE;
        }
    }

    /**
     * Highest _id first, so the most recently inserted finished row leads the list.
     */
    public List<CarRecorderDownInfo> getCompleteList(Context context) {
        return queryAllData(context, CRecorderSQLiteOpenHelper.Table.COMPLETE_TABLE,
                "_id desc");
    }

    /**
     * Lowest _id first; autoincrement ids grow, so this is insertion order.
     */
    public List<CarRecorderDownInfo> getIncompleteList(Context context) {
        return queryAllData(context, CRecorderSQLiteOpenHelper.Table.INCOMPLETE_TABLE,
                "_id asc");
    }

    /**
     * Reads every row of the given table with no filter, ordered by the raw ORDER BY text in sort,
     * such as "_id desc". Both tables share one column layout, so the same row mapping works for
     * either. An empty table gives an empty list, never null. The try-with-resources blocks close
     * the cursor and the helper even if mapping a row throws.
     */
    public static ArrayList queryAllData(Context context, String tableName, String sort) {
        long startTime = SystemClock.elapsedRealtime();
        ArrayList<CarRecorderDownInfo> list = new ArrayList<>();
        try (CRecorderSQLiteOpenHelper helper = new CRecorderSQLiteOpenHelper(context)) {
            try (Cursor cursor = helper.getReadableDatabase().query(
                    tableName, null, null, null,
                    null, null, sort)) {
                while (cursor.moveToNext()) {
                    list.add(helper.toCarRecorderDownInfo(cursor));
                }
            }
        }
        Log.d(TAG, "getAllData: table = " + tableName + " ,time:"
                + (SystemClock.elapsedRealtime() - startTime));
        return list;
    }


    public void setTaskState(Context context, int sqlId, int state) {
        // Passes null totalBytes, so the stored total_bytes is kept as it is.
        setTaskState(context, sqlId, state, null);
    }

    public void setTaskState(Context context, @Nullable Integer sqlId, int state, @Nullable Long totalBytes) {
        // Passes an empty error code, so an update to any state other than 15 overwrites the
        // error_code stored before.
        setTaskState(context, sqlId, state, totalBytes, "");
    }

    /**
     * Stores the flag as 1 or 0 on the complete-table row with this _id; toCarRecorderDownInfo
     * reads only 1 back as true. An id with no matching row updates nothing and raises no error.
     */
    public void setCompleteFileExists(Context context, int sqlId, boolean exists) {
        String sqlIdStr = String.valueOf(sqlId);
        String[] bothSelectionArgs = {sqlIdStr};
        try (CRecorderSQLiteOpenHelper helper = new CRecorderSQLiteOpenHelper(context)) {
            SQLiteDatabase db = helper.getWritableDatabase();
            db.beginTransaction();
            try {
                ContentValues values = new ContentValues();
                values.put(CRecorderSQLiteOpenHelper.Key.FILE_EXISTS, exists ? 1 : 0);
                db.update(CRecorderSQLiteOpenHelper.Table.COMPLETE_TABLE, values, "_id=?",
                        bothSelectionArgs);
                db.setTransactionSuccessful();
            } finally {
                db.endTransaction();
            }
        }
    }

    /**
     * Synchronized on this instance, so two calls here, or one here and one in
     * setAllIncompleteState, do not run their database work at the same time.
     */
    public synchronized void setTaskState(Context context, @Nullable Integer sqlId, int state,
                                          @Nullable Long totalBytes, String errorCode) {
        // A null id returns before any database is opened.
        if (sqlId == null) return;
        Log.d(TAG, String.format("setTaskState: sqlId = %s ,state = %s", sqlId, state));
        long startTime = SystemClock.elapsedRealtime();
        String sqlIdStr = String.valueOf(sqlId);
        String[] bothSelectionArgs = {sqlIdStr};
        try (CRecorderSQLiteOpenHelper helper = new CRecorderSQLiteOpenHelper(context)) {
            SQLiteDatabase db = helper.getWritableDatabase();
            // The transaction makes the state-15 move all or nothing. If the insert or the delete
            // throws, endTransaction runs without setTransactionSuccessful and both changes are
            // rolled back.
            db.beginTransaction();
            try {
                // State 15 reads the incomplete row, gives it the new state and, when supplied,
                // the new total, and inserts it into the complete table. errorCode is not used on
                // this path.
                if (15 == state) {
                    try (Cursor cursor = db.query(CRecorderSQLiteOpenHelper.Table.INCOMPLETE_TABLE,
                            null, "_id=?", bothSelectionArgs,null,null,null)) {
                        if (cursor.moveToFirst()) {
                            CarRecorderDownInfo downInfo = helper.toCarRecorderDownInfo(cursor);
                            downInfo.setState(state);
                            if (totalBytes != null) downInfo.setTotalBytes(totalBytes);
                            // toContentValues carries no _id, so the complete row gets a fresh
                            // autoincrement id; for example, incomplete row 7 may become complete
                            // row 42. The old id then no longer addresses the row.
                            db.insert(CRecorderSQLiteOpenHelper.Table.COMPLETE_TABLE, null,
                                    helper.toContentValues(downInfo));
                        }
                    }
                    // Runs even when no incomplete row matched. In that case it removes nothing
                    // and the complete table is left unchanged.
                    db.delete(CRecorderSQLiteOpenHelper.Table.INCOMPLETE_TABLE, "_id=?",
                            bothSelectionArgs);
                } else {
                    // Any other state updates the incomplete row in place: state and error_code
                    // always, total_bytes only when given. An unknown id matches no row and
                    // changes nothing.
                    ContentValues values = new ContentValues();
                    values.put(CRecorderSQLiteOpenHelper.Key.STATE, state);
                    values.put(CRecorderSQLiteOpenHelper.Key.ERROR_CODE, errorCode);
                    if (totalBytes != null) values.put(CRecorderSQLiteOpenHelper.Key.TOTAL_BYTES, totalBytes);
                    db.update(CRecorderSQLiteOpenHelper.Table.INCOMPLETE_TABLE, values, "_id=?",
                            bothSelectionArgs);
                }
                db.setTransactionSuccessful();
            } finally {
                db.endTransaction();
            }
        }
        Log.d(TAG, String.format("setTaskState: time = %s",
                SystemClock.elapsedRealtime() - startTime));
    }

    /**
     * Sets every incomplete row to the given state, rows in state 4 included.
     */
    public void setAllIncompleteState(Context context, int state) {
        setAllIncompleteState(context, state, false);
    }

    public synchronized void setAllIncompleteState(Context context,
                                                   int state, boolean prohibitDownConversion) {
        long startTime = SystemClock.elapsedRealtime();

        String where = null;
        String[] selectionArgs = null;

        // With the flag set, rows already in state 4 are left out. For example, a call with state
        // 1 turns rows in states 2 and 4 into 1 and 4. Without the flag, where stays null and
        // every row is updated.
        if (prohibitDownConversion) {
            where = String.format("%s!=?", CRecorderSQLiteOpenHelper.Key.STATE);
            selectionArgs = new String[]{String.valueOf(4)};
        }

        try (CRecorderSQLiteOpenHelper helper = new CRecorderSQLiteOpenHelper(context)) {
            SQLiteDatabase db = helper.getWritableDatabase();
            ContentValues values = new ContentValues();
            values.put(CRecorderSQLiteOpenHelper.Key.STATE, state);
            // A single UPDATE statement applies to all matched rows at once, so no explicit
            // transaction is opened here.
            db.update(CRecorderSQLiteOpenHelper.Table.INCOMPLETE_TABLE, values, where, selectionArgs);
        }

        Log.d(TAG, String.format("setAllIncompleteState: time = %s",
                SystemClock.elapsedRealtime() - startTime));
    }

    public void deleteIncomplete(Context context, int sqlId) {
        Log.d(TAG, "deleteIncomplete: sqlId = " + sqlId);
        // -1 is treated as no id and nothing is deleted. The log line comes before this check, so
        // skipped calls are logged too.
        if (sqlId == -1) return;
        String sqlIdStr = String.valueOf(sqlId);
        try (CRecorderSQLiteOpenHelper helper = new CRecorderSQLiteOpenHelper(context)) {
            helper.getWritableDatabase().delete(CRecorderSQLiteOpenHelper.Table.INCOMPLETE_TABLE,
                    "_id=?", new String[]{sqlIdStr});
        }
    }

    public void deleteComplete(Context context, int sqlId) {
        Log.d(TAG, "deleteComplete: sqlId = " + sqlId);
        // Same -1 guard as deleteIncomplete, applied to the complete table.
        if (sqlId == -1) return;
        String sqlIdStr = String.valueOf(sqlId);
        try (CRecorderSQLiteOpenHelper helper = new CRecorderSQLiteOpenHelper(context)) {
            helper.getWritableDatabase().delete(CRecorderSQLiteOpenHelper.Table.COMPLETE_TABLE,
                    "_id=?", new String[]{sqlIdStr});
        }
    }

    public void deleteAllComplete(Context context) {
        Log.d(TAG, "deleteAllComplete: ");
        try (CRecorderSQLiteOpenHelper helper = new CRecorderSQLiteOpenHelper(context)) {
            SQLiteDatabase db = helper.getWritableDatabase();
            // A null where clause and null arguments delete every row of the complete table; the
            // incomplete table is untouched.
            db.delete(CRecorderSQLiteOpenHelper.Table.COMPLETE_TABLE, null, null);
        }
    }

    /**
     * Finds incomplete rows in state 1, ordered by _id and limited to one, so the result is the
     * lowest-id such row, or null when there is none.
     */
    @Nullable
    public CarRecorderDownInfo getFirstWaitTask(Context context) {
        long startTime = SystemClock.elapsedRealtime();
        CarRecorderDownInfo downInfo = null;
        try (CRecorderSQLiteOpenHelper helper = new CRecorderSQLiteOpenHelper(context)) {
            try (Cursor cursor = helper.getReadableDatabase().query(CRecorderSQLiteOpenHelper.Table.INCOMPLETE_TABLE,
                    null,
                    String.format("%s=?", CRecorderSQLiteOpenHelper.Key.STATE),
                    new String[]{String.valueOf(1)},
                    null,
                    null,
                    "_id",
                    "1")) {
                if (cursor.moveToFirst()) {
                    downInfo = helper.toCarRecorderDownInfo(cursor);
                }
                // The limit caps this count at 1, so it logs 0 or 1, not the total number of rows
                // in state 1.
                Log.d(TAG, "getFirstWaitTask: count = " + cursor.getCount());
            }
        }
        Log.d(TAG, "getFirstWaitTask: time:"
                + (SystemClock.elapsedRealtime() - startTime));
        return downInfo;
    }

    /**
     * Same lookup as getFirstWaitTask but for state 2. Because of the limit of one,
     * downloadingCount is only 0 or 1 and cannot show several rows in state 2.
     */
    @Nullable
    public CarRecorderDownInfo getDownloading(Context context) {
        long startTime = SystemClock.elapsedRealtime();
        CarRecorderDownInfo downInfo = null;
        int downloadingCount;
        try (CRecorderSQLiteOpenHelper helper = new CRecorderSQLiteOpenHelper(context)) {
            try (Cursor cursor = helper.getReadableDatabase().query(CRecorderSQLiteOpenHelper.Table.INCOMPLETE_TABLE,
                    null,
                    String.format("%s=?", CRecorderSQLiteOpenHelper.Key.STATE),
                    new String[]{String.valueOf(2)},
                    null,
                    null,
                    "_id",
                    "1")) {
                downloadingCount = cursor.getCount();
                if (cursor.moveToFirst()) {
                    downInfo = helper.toCarRecorderDownInfo(cursor);
                }
            }
        }
        Log.d(TAG, String.format("getDownloading: queryCount = %s ,time = %s", downloadingCount,
                SystemClock.elapsedRealtime() - startTime));
        return downInfo;
    }

    public int getIncompleteCount(Context context) {
        long startTime = SystemClock.elapsedRealtime();
        try (CRecorderSQLiteOpenHelper helper = new CRecorderSQLiteOpenHelper(context)) {
            // A count(*) query with no GROUP BY yields a single row, so the value read here is the
            // row count, which is 0 for an empty table.
            try (Cursor cursor = helper.getReadableDatabase().query(CRecorderSQLiteOpenHelper.Table.INCOMPLETE_TABLE,
                    new String[]{"count(*)"}, null, null, null, null, null)) {
                if (cursor.moveToFirst()) {
                    return cursor.getInt(0);
                }
            }
        }
        Log.d(TAG, "queryCount: table = " + CRecorderSQLiteOpenHelper.Table.INCOMPLETE_TABLE
                + " ,time:" + (SystemClock.elapsedRealtime() - startTime));
        return 0;
    }

    // 如果已存在未下载的队列，更新下载状态
    public void addDownloadTask(Context context, String serverName, List<CarRecorderDownInfo> downinfos) {
        long startTime = SystemClock.elapsedRealtime();
        try (CRecorderSQLiteOpenHelper helper = new CRecorderSQLiteOpenHelper(context)) {
            SQLiteDatabase db = helper.getWritableDatabase();
            // All deletes, inserts and updates for the whole list commit together, or, if any step
            // throws, are rolled back together.
            db.beginTransaction();
            try {
                // A null serverName skips both deletes. Because this runs before the loop, an
                // incoming item whose file name equals serverName finds no old incomplete row and
                // is inserted fresh rather than updated.
                if (serverName != null) { // 先删除该文件名的旧记录
                    db.delete(CRecorderSQLiteOpenHelper.Table.INCOMPLETE_TABLE,
                            String.format("%s=?",CRecorderSQLiteOpenHelper.Key.FILE_NAME),
                            new String[] {serverName});
                    db.delete(CRecorderSQLiteOpenHelper.Table.COMPLETE_TABLE,
                            String.format("%s=?",CRecorderSQLiteOpenHelper.Key.FILE_NAME),
                            new String[] {serverName});
                }
                for (CarRecorderDownInfo downInfo : downinfos) {
                    // Items already in state 15 go straight into the complete table, with no
                    // duplicate check and no url or file-name check.
                    if (downInfo.getState() == 15) {
                        db.insert(CRecorderSQLiteOpenHelper.Table.COMPLETE_TABLE, null,
                                helper.toContentValues(downInfo));
                    } else {
                        L.d(TAG,"queryIncomplete url= "
                                + downInfo.getUrl() + " "
                                + " fileName= " + downInfo.getFileName());
                        // TextUtils.isEmpty is true for null or empty strings. Such items are
                        // logged and skipped without being written, and the rest of the list is
                        // still processed.
                        if (TextUtils.isEmpty(downInfo.getUrl()) || TextUtils.isEmpty(downInfo.getFileName())) {
                            L.e(TAG,"downInfo.getUrl() or getFileName() is null");
                            continue;
                        }
                        // A queued item is matched on both url and file name. If several rows
                        // match, the one with the lowest _id is taken.
                        String where = String.format("%s=? AND %s=?",
                                CRecorderSQLiteOpenHelper.Key.URL,
                                CRecorderSQLiteOpenHelper.Key.FILE_NAME);
                        try (Cursor cursor = db.query(CRecorderSQLiteOpenHelper.Table.INCOMPLETE_TABLE,
                                null,
                                where,
                                new String[]{downInfo.getUrl(), downInfo.getFileName()},
                                null,
                                null,
                                "_id",
                                "1")) {
                            // On a match only the state is reset to 1; the stored path, size and
                            // other fields are kept, and the incoming item's other values are
                            // ignored. For example, existing row 7 in state 2 becomes state 1 and
                            // keeps id 7.
                            if (cursor.moveToFirst()) {
                                int sqlId = helper.getIntValue(cursor,
                                        CRecorderSQLiteOpenHelper.Key._ID);
                                ContentValues values = new ContentValues();
                                values.put(CRecorderSQLiteOpenHelper.Key.STATE,
                                        1);
                                L.d(TAG,"更新下载状态 "
                                        + " fileName= " + downInfo.getFileName());
                                db.update(CRecorderSQLiteOpenHelper.Table.INCOMPLETE_TABLE, values,
                                        "_id=?",
                                        new String[] {String.valueOf(sqlId)});
                            } else {
                                L.d(TAG,"增加新条目   "
                                        + " fileName= " + downInfo.getFileName());
                                // With no match, the whole item is inserted under a new
                                // autoincrement id, keeping the state it carries.
                                db.insert(CRecorderSQLiteOpenHelper.Table.INCOMPLETE_TABLE, null,
                                        helper.toContentValues(downInfo));
                            }
                        }
                    }
                }
                db.setTransactionSuccessful();
            } finally {
                db.endTransaction();
            }
        }
        Log.d(TAG, "addDownloadTask: time:"
                + (SystemClock.elapsedRealtime() - startTime));
    }

    public void addDownloadTask(Context context, String serverName, CarRecorderDownInfo downInfo) {
        // Wraps the one item in a single-element list, so the same serverName cleanup and matching
        // rules apply.
        addDownloadTask(context, serverName, Collections.singletonList(downInfo));
    }

    /**
     * Returns the matching row itself, not a flag, so callers can read its id and state; returns
     * null when no row matches. Matching uses url and file name and prefers the lowest _id, the
     * same rule addDownloadTask uses.
     */
    @Nullable
    public CarRecorderDownInfo isExistIncomplete(Context context, String url, String fileName) {
        long startTime = SystemClock.elapsedRealtime();
        CarRecorderDownInfo info = null;
        try (CRecorderSQLiteOpenHelper helper = new CRecorderSQLiteOpenHelper(context)) {
            try (Cursor cursor = helper.getReadableDatabase().query(CRecorderSQLiteOpenHelper.Table.INCOMPLETE_TABLE,
                    null,
                    String.format("%s=? AND %s=?",
                            CRecorderSQLiteOpenHelper.Key.URL,
                            CRecorderSQLiteOpenHelper.Key.FILE_NAME),
                    new String[]{url, fileName},
                    null,
                    null,
                    "_id",
                    "1")) {
                if (cursor.moveToFirst()) {
                    info = helper.toCarRecorderDownInfo(cursor);
                }
            }
        }
        Log.d(TAG, "isExistIncomplete: time:"
                + (SystemClock.elapsedRealtime() - startTime));
        return info;
    }
}
