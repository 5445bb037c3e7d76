/*
 * Records a user's connection sessions as rows of the interconnect_integral SQLite table.
 * onConnect inserts a row stamped with a start time and returns its row id, which the caller must
 * hand back to onDisconnect to either stamp the end time or, for an empty user id, delete the row.
 * getAll and getWaitSendAll return only finished sessions (both start and end nonzero), the latter
 * limited to rows with sync_service 0, and both purge rows that have no start. Every public method
 * is synchronized on the shared instance and lazily obtains the shared helper from the context
 * passed in.
 */
package net.fennora.sytaren.common.database.dao;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import java.util.ArrayList;
import java.util.List;

import net.fennora.sytaren.common.database.model.Interconnect;
import net.fennora.sytaren.utils.L;

public class InterconnectDao {
    public static String TAG = "InterconnectDao";

    public SQLiteOpenHelper dbHelper;
    public static InterconnectDao instance;

    /**
     * Lazily creates the one shared DAO; its database helper is attached on the first database
     * call, not here.
     */
    public static InterconnectDao get() {
        if (instance == null) {
            synchronized (InterconnectDao.class) {
                if (instance == null)
                    instance = new InterconnectDao();
            }
        }

        return instance;
    }

    /**
     * Deletes the given sessions by _id inside one transaction, so either all deletes commit or,
     * if one throws, none do; a null or empty list returns before any database is opened.
     */
    public synchronized void delete(Context context, @Nullable List<Interconnect> list) {
        if (list == null || list.isEmpty())
            return;

        if (dbHelper == null)
            dbHelper = InterconnectSQLiteOpenHelper.getInstance(context);

        SQLiteDatabase db = dbHelper.getWritableDatabase();

        try {
            if (db.isOpen()) {
                db.beginTransaction();

                for (Interconnect interconnect : list) {
                    db.delete("interconnect_integral", "_id = ?", new String[] { Long.toString(interconnect.get_id()) });
                }

                db.setTransactionSuccessful();
            }
        }
        catch (Exception e) {
            L.e(TAG, e);
        }
        finally {
            // Runs whether or not the loop finished; without setTransactionSuccessful,
            // endTransaction rolls back every delete in the batch.
            if (db.inTransaction()) {
                db.endTransaction();
            }
        }
    }

    @NonNull
    public synchronized List<Interconnect> getAll(Context context) {
        List<Interconnect> interconnectList = new ArrayList<>();

        List<Long> noneList = new ArrayList<>();
        if (dbHelper == null)
            dbHelper = InterconnectSQLiteOpenHelper.getInstance(context);

        SQLiteDatabase db = null;

        try {
            try {
                db = dbHelper.getReadableDatabase();

                if (db.isOpen()) {
                    db.beginTransaction();

                    try(Cursor dbCursor = db.query("interconnect_integral", new String[]{"*"},
                            null, null, null, null, null, null)) {

                        while (dbCursor.moveToNext()) {
                            long id = dbCursor.getLong(dbCursor.getColumnIndex("_id"));
                            long start = dbCursor.getLong(dbCursor.getColumnIndex("start"));
                            long end = dbCursor.getLong(dbCursor.getColumnIndex("end"));

                            // Records without a start are removed; open sessions are skipped
                            if (start == 0) {
                                noneList.add(id);
                                continue;
                            }
                            if (end == 0) {
                                continue;
                            }

                            Interconnect interconnect = new Interconnect();
                            interconnect.set_id(id);
                            interconnect.setStart(start);
                            interconnect.setEnd(end);
                            interconnectList.add(interconnect);
                        }

                        // The purge runs only after the scan and inside the same transaction, so
                        // it commits only if the whole read succeeds.
                        if (!noneList.isEmpty()) {
                            for (Long aLong : noneList) {
                                db.delete("interconnect_integral", "_id = ?", new String[]{Long.toString(aLong)});
                            }
                        }

                        // If anything above throws, this is skipped and the finally block rolls
                        // back the purge, while the caller still receives the rows collected
                        // before the failure.
                        db.setTransactionSuccessful();
                    }
                }
            }
            finally {
                if (db != null && db.inTransaction()) {
                    db.endTransaction();
                }
            }
        }
        catch (Exception e) {
            L.e(TAG, e);
        }

        return interconnectList;
    }

    @NonNull
    public synchronized List<Interconnect> getWaitSendAll(Context context) {
        List<Interconnect> interconnectList = new ArrayList<>();

        List<Long> noneList = new ArrayList<>();
        if (dbHelper == null)
            dbHelper = InterconnectSQLiteOpenHelper.getInstance(context);

        SQLiteDatabase db = null;

        try {
            try {
                db = dbHelper.getReadableDatabase();

                if (db.isOpen()) {
                    db.beginTransaction();

                    try(Cursor dbCursor = db.query("interconnect_integral", new String[]{"*"},
                            "sync_service = 0", null, null, null, null, null)) {

                        while (dbCursor.moveToNext()) {
                            long id = dbCursor.getLong(dbCursor.getColumnIndex("_id"));
                            long start = dbCursor.getLong(dbCursor.getColumnIndex("start"));
                            long end = dbCursor.getLong(dbCursor.getColumnIndex("end"));

                            // Records without a start are removed; open sessions are skipped
                            if (start == 0) {
                                noneList.add(id);
                                continue;
                            }
                            if (end == 0) {
                                continue;
                            }

                            Interconnect interconnect = new Interconnect();
                            interconnect.set_id(id);
                            interconnect.setStart(start);
                            interconnect.setEnd(end);
                            interconnectList.add(interconnect);
                        }

                        if (!noneList.isEmpty()) {
                            for (Long aLong : noneList) {
                                db.delete("interconnect_integral", "_id = ?", new String[]{Long.toString(aLong)});
                            }
                        }

                        db.setTransactionSuccessful();
                    }
                }
            }
            finally {
                if (db != null && db.inTransaction()) {
                    db.endTransaction();
                }
            }
        }
        catch (Exception e) {
            L.e(TAG, e);
        }

        return interconnectList;
    }

    /**
     * Returns the new row's _id, or -1 when userId is empty, the database is not open or the
     * insert fails; insert itself returns -1 on failure and any exception is only logged.
     */
    public synchronized long onConnect(Context context, String userId) {
        if (TextUtils.isEmpty(userId))
            return -1;

        long localId = -1;

        if (dbHelper == null)
            dbHelper = InterconnectSQLiteOpenHelper.getInstance(context);

        SQLiteDatabase db = dbHelper.getWritableDatabase();

        try {
            if (db.isOpen()) {
                ContentValues values = new ContentValues();
                values.put("user_id", userId);
                // start is epoch milliseconds. end stays NULL, which getLong reads as 0, so both
                // getAll methods skip the row until onDisconnect sets end.
                values.put("start", System.currentTimeMillis());
                // Marks the session as not yet sent, which is what getWaitSendAll selects.
                values.put("sync_service", 0);

                localId = db.insert("interconnect_integral", null, values);
            }
        }
        catch (Exception e) {
            L.e(TAG, e);
        }

        return localId;
    }

    /**
     * localId is the value onConnect returned. An empty userId deletes the row instead of closing
     * it, so that session never reaches either list; otherwise end is set to now, which makes the
     * row visible to both getAll methods. A localId of -1 matches no row, so the call changes
     * nothing.
     */
    public synchronized void onDisconnect(long localId, Context context, String userId) {
        if (dbHelper == null)
            dbHelper = InterconnectSQLiteOpenHelper.getInstance(context);

        try {
            SQLiteDatabase db = dbHelper.getWritableDatabase();

            if (db.isOpen()) {
                if (TextUtils.isEmpty(userId)) {
                    db.delete("interconnect_integral", "_id = ?", new String[]{Long.toString(localId)});
                }
                else {
                    ContentValues values = new ContentValues();
                    values.put("end", System.currentTimeMillis());

                    db.update("interconnect_integral", values, "_id = ?", new String[] { Long.toString(localId) });
                }
            }
        }
        catch (Exception e) {
            L.e(TAG, e);
        }
    }
}
