/*
 * Stores and reads the app's collection entries and play-history records in the SQLite database
 * built by DBHelper. Each public method is synchronized on the single shared instance, takes the
 * connection from getWritableDatabase, and wraps its work in a transaction that is marked
 * successful only when no exception occurs. An exception is logged and swallowed, so the
 * transaction rolls back and the method returns its default: false, 0, or a list holding only what
 * was read before the error. The history writers keep one row per track by updating first and
 * inserting only when nothing matched.
 */
package net.fennora.sytaren.music.data.source.db;

import static net.fennora.sytaren.music.data.source.db.DBHelper.COLLECTION;
import static net.fennora.sytaren.music.data.source.db.DBHelper.HISTORY;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteException;

import androidx.annotation.NonNull;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.atomic.AtomicInteger;

import net.fennora.sytaren.music.data.model.HistoryPlayRecord;
import net.fennora.sytaren.utils.L;

public class DbSource {
    public static final String TAG = "DbSource";

    /**
     * Counts calls to getWritableDatabase; this class only increments it, and uses it to detect
     * the very first call.
     */
    public AtomicInteger mOpenCounter = new AtomicInteger();
    /**
     * The one connection shared by all callers; it is static, so it outlives any instance, and it
     * stays null while no open has succeeded.
     */
    public static SQLiteDatabase mDatabase;

    @NonNull
    public static DbSource get() {
        return SingletonInstance.INSTANCE;
    }

    /**
     * Saves a batch of history records in one transaction. Records with zero played seconds are
     * skipped, and the rest are written with content_type and status both set to the given status.
     * If any write throws, the whole batch rolls back.
     */
    public synchronized void addOrUpdateHistorys(@NonNull List<HistoryPlayRecord> hprList, int status) {
        SQLiteDatabase db = getWritableDatabase();
        try {
            db.beginTransaction();
            for (int i=0; i< hprList.size(); i++) {
                HistoryPlayRecord hpr = hprList.get(i);
                int album_id = hpr.getAlbum_id();
                if (hpr.getPlayed_secs()== 0) continue;
                int track_id = hpr.getTrack_id();
                ContentValues values = new ContentValues();
                values.put("content_type", status);
                values.put("album_id", album_id);
                values.put("track_id", track_id);
                values.put("status", status);
                values.put("played_secs", hpr.getPlayed_secs());
                values.put("started_at", hpr.getStarted_at());
                values.put("ended_at", hpr.getEnded_at());
                L.d(TAG, "addOrUpdateHistorys album_id: " + album_id + "  trackid： " + track_id + " played_secs: "+hpr.getPlayed_secs());
                // Update by track first, and let the returned row count pick the path. If track 7
                // is stored once, count is 1 and the update stands. If it is stored twice, count
                // is 2, so both rows are deleted, count is reset to 0 and one fresh row is
                // inserted. If it is not stored, count is 0 and this is a plain insert.
                long count = db.update(HISTORY, values, "track_id = ?", new String[]{String.valueOf(track_id)});
                if (count > 1){
                    db.execSQL("delete from " + HISTORY + " where track_id = ? ", new String[]{String.valueOf(track_id)});
                    count = 0;
                }
                if (count <= 0){
                    db.insert(HISTORY, null, values);
                }
            }
            db.setTransactionSuccessful();
        } catch (Exception e) {
            L.e(TAG, e.getMessage());
        } finally {
            if (db.inTransaction()) db.endTransaction();
        }
    }

    /**
     * This single-record variant always stores content_type 1 and reports whether a row was
     * written. It returns true when the update touched a row or the insert returned a positive row
     * id. A record with zero played seconds returns false before any write, and the finally block
     * ends the open transaction without marking it successful.
     */
    public synchronized boolean addOrUpdate(@NonNull HistoryPlayRecord hpr, int status) {
        SQLiteDatabase db = getWritableDatabase();
        long rowID = 0;
        try {
            db.beginTransaction();
            int album_id = hpr.getAlbum_id();
            if (hpr.getPlayed_secs() == 0) return false;
            int track_id = hpr.getTrack_id();

            ContentValues values = new ContentValues();
            values.put("content_type", 1);
            values.put("album_id", album_id);
            values.put("track_id", track_id);
            values.put("status", status);
            values.put("played_secs", hpr.getPlayed_secs());
            values.put("started_at", hpr.getStarted_at());
            values.put("ended_at", hpr.getEnded_at());
            L.d(TAG, "addOrUpdate album_id: " + album_id + "  trackid： " + track_id + " played_secs: "+hpr.getPlayed_secs());
            rowID = db.update(HISTORY, values, " track_id = ?", new String[]{String.valueOf(track_id)});
            if (rowID > 1){
                db.execSQL("delete from " + HISTORY + " where track_id = ? ", new String[]{String.valueOf(track_id)});
                rowID = 0;
            }
            if (rowID <= 0){
                // insert returns -1 on failure, which the final rowID > 0 test turns into false.
                rowID = db.insert(HISTORY, null, values);
            }
            db.setTransactionSuccessful();
        } catch (Exception e) {
            L.e(TAG, e.getMessage());
        } finally {
            if (db.inTransaction()) db.endTransaction();
        }
        return rowID > 0;
    }

    /**
     * Sets the status for an audio info id in the collection table. Existing rows are updated when
     * the id is already present, and a new row is inserted otherwise. Returns true when the update
     * changed at least one row or the insert gave a positive row id.
     */
    public synchronized boolean addOrUpdate(String id, int status) {
        SQLiteDatabase db = getWritableDatabase();
        long rowID = 0;
        try {
            db.beginTransaction();
            ContentValues values = new ContentValues();
            values.put("audio_info_id", id);
            values.put("status", status);
            try (Cursor cursor = db.query(COLLECTION, new String[]{"audio_info_id"}, "audio_info_id = ?", new String[]{id}, null, null, null)) {
                if (cursor != null && cursor.getCount() > 0) {
                    rowID = db.update(COLLECTION, values, "audio_info_id = ?", new String[]{id});
                } else {
                    rowID = db.insert(COLLECTION, null, values);
                }
                db.setTransactionSuccessful();
            }
        } catch (Exception e) {
            L.e(TAG, e.getMessage());
        } finally {
            if (db.inTransaction()) db.endTransaction();
        }
        return rowID > 0;
    }

    /**
     * Inserts each map entry as a new collection row without checking for existing rows.
     * audio_info_id has no unique constraint, so an id already stored ends up with more than one
     * row. An exception rolls back every insert in the batch.
     */
    public synchronized void batchAdd(@NonNull Map<String, Integer> idMap) {
        SQLiteDatabase db = getWritableDatabase();
        try {
            db.beginTransaction();
            for (Map.Entry<String, Integer> entry : idMap.entrySet()) {
                ContentValues values = new ContentValues();
                values.put("audio_info_id", entry.getKey());
                values.put("status", entry.getValue());
                db.insert(COLLECTION, null, values);
            }
            db.setTransactionSuccessful();
        } catch (Exception e) {
            L.e(TAG, e.getMessage());
        } finally {
            if (db.inTransaction()) db.endTransaction();
        }
    }

    public synchronized void delete(String id) {
        SQLiteDatabase db = getWritableDatabase();
        try {
            db.beginTransaction();
            // Removes every collection row for the id; history rows are left untouched.
            db.execSQL("delete from " + COLLECTION + " where audio_info_id = ? ", new Object[]{id});
            db.setTransactionSuccessful();
        } catch (Exception e) {
            L.e(TAG, e.getMessage());
        } finally {
            if (db.inTransaction()) db.endTransaction();
        }
    }

    /**
     * Empties both tables in one transaction, so either both are cleared or, on an exception,
     * neither is.
     */
    public synchronized void deleteAll() {
        SQLiteDatabase db = getWritableDatabase();
        try {
            db.beginTransaction();
            db.delete(COLLECTION, null, null);
            db.delete(HISTORY, null, null);
            db.setTransactionSuccessful();
        } catch (Exception e) {
            L.e(TAG, e.getMessage());
        } finally {
            if (db.inTransaction()) db.endTransaction();
        }
    }

    @NonNull
    public synchronized List<String> getNotUploadedList() {
        List<String> notUploadedList = new ArrayList<>();

        SQLiteDatabase db = getWritableDatabase();
        try {
            db.beginTransaction();
            // Collects audio_info_id from each collection row whose status is 0, in the order the
            // cursor yields them.
            try (Cursor cursor = db.rawQuery(String.format("select * from %s where status = 0 ", COLLECTION), null)) {
                while (cursor != null && cursor.moveToNext()) {
                    String id = cursor.getString(cursor.getColumnIndex("audio_info_id"));
                    notUploadedList.add(id);
                }
            }
            db.setTransactionSuccessful();
        } catch (Exception e) {
            L.e(TAG, e.getMessage());
        } finally {
            if (db.inTransaction()) db.endTransaction();
        }

        return notUploadedList;
    }

    @NonNull
    public synchronized List<HistoryPlayRecord> getHistoryList() {
        List<HistoryPlayRecord> historyPlayRecordList = new ArrayList<>();

        SQLiteDatabase db = getWritableDatabase();
        try {
            db.beginTransaction();
            // Only history rows with status 0 are returned. Each is rebuilt with content_type
            // forced to 1, whatever value was stored, and status is not copied onto the record.
            try (Cursor cursor = db.rawQuery(String.format("select * from %s where status = 0 ", HISTORY), null)) {
                while (cursor != null && cursor.moveToNext()) {
                    HistoryPlayRecord hpr = new HistoryPlayRecord();
                    int album_id = cursor.getInt(cursor.getColumnIndex("album_id"));
                    int trackid = cursor.getInt(cursor.getColumnIndex("track_id"));
                    int play_time = cursor.getInt(cursor.getColumnIndex("played_secs"));
                    long started_at = cursor.getLong(cursor.getColumnIndex("started_at"));
                    long ended_at = cursor.getLong(cursor.getColumnIndex("ended_at"));
                    hpr.setContent_type(1);
                    hpr.setAlbum_id(album_id);
                    hpr.setTrack_id(trackid);
                    hpr.setPlayed_secs(play_time);
                    hpr.setStarted_at(started_at);
                    hpr.setEnded_at(ended_at);
                    historyPlayRecordList.add(hpr);
                    L.d(TAG, "getHistoryList album_id: " + album_id + "  trackid： " + trackid + " played_secs: "+hpr.getPlayed_secs());
                }
            }
            db.setTransactionSuccessful();
        } catch (Exception e) {
            L.e(TAG, e.getMessage());
        } finally {
            if (db.inTransaction()) db.endTransaction();
        }

        return historyPlayRecordList;
    }

    public synchronized int getPlayedSeconds(String trackid) {
        int play_time = 0;
        SQLiteDatabase db = getWritableDatabase();
        try {
            db.beginTransaction();
            // If several rows exist for the track, the loop keeps overwriting play_time, so the
            // result is played_secs of the last row the cursor returns. With no row the result
            // stays 0.
            try (Cursor cursor = db.rawQuery(String.format("select * from %s where track_id = ? ", HISTORY), new String[]{trackid})) {
                while (cursor != null && cursor.moveToNext()) {
                    int playSecond = cursor.getInt(cursor.getColumnIndex("played_secs"));
                    play_time = playSecond;
                    L.d(TAG, "getPlayedSecond  trackid： " + trackid + " played_secs: "+ playSecond );
                }
            }
            db.setTransactionSuccessful();
        } catch (Exception e) {
            L.e(TAG, e.getMessage());
        } finally {
            if (db.inTransaction()) db.endTransaction();
        }
        return play_time;
    }

    public synchronized boolean isExist(String id) {
        boolean isExist = false;
        SQLiteDatabase db = getWritableDatabase();
        try {
            db.beginTransaction();
            // Any matching row counts, whatever its status.
            try (Cursor cursor = db.rawQuery("SELECT * FROM " + COLLECTION + " where " + "audio_info_id" + " = ?", new String[]{id})) {
                if (cursor != null && cursor.moveToNext()) {
                    isExist = true;
                }
            }
            db.setTransactionSuccessful();
        } catch (Exception e) {
            L.e(TAG, e.getMessage());
        } finally {
            if (db.inTransaction()) db.endTransaction();
        }

        return isExist;
    }

    // Opens the shared database on the first call, or again while no open has succeeded; later calls reuse it.
    public final synchronized SQLiteDatabase getWritableDatabase() {
        // An open failure is caught and logged at debug level, leaving mDatabase null, so this
        // call returns null and the next call tries again. The first successful open is where
        // DBHelper creates or upgrades the tables.
        if (mOpenCounter.incrementAndGet() == 1 || mDatabase == null) {
            try {
                mDatabase = DBHelper.getInstance().getWritableDatabase();
            } catch (SQLiteException e) {
                L.d(TAG, e.getMessage());
            }
        }
        return mDatabase;
    }

    public static class SingletonInstance {
        /**
         * Holder class, so the instance is created only when get() is first called. Class
         * initialization makes that creation happen once, even across threads.
         */
        public static final DbSource INSTANCE = new DbSource();
    }

    private DbSource() {
    }
}
