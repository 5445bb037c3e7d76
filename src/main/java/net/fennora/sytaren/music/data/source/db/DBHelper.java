/*
 * Defines the SQLite schema for two tables and exposes one shared helper that opens them. One
 * table maps an audio info id to a status. The other holds play history for each track, with its
 * times and a status.
 */
package net.fennora.sytaren.music.data.source.db;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import androidx.annotation.NonNull;

import net.fennora.sytaren.common.base.MainApplication;

public class DBHelper extends SQLiteOpenHelper {

    public static final String COLLECTION = "collection";

    public static final String HISTORY = "history";

    /**
     * The holder class is loaded on the first call, so the helper is built then with the
     * application context, and every later call returns the same object.
     */
    @NonNull
    public static DBHelper getInstance() {
        return SingletonInstance.INSTANCE;
    }

    @Override
    public void onCreate(@NonNull SQLiteDatabase db) {
        StringBuilder sb = new StringBuilder();
        sb.append("CREATE TABLE")
                .append(" IF NOT EXISTS ")
                .append(COLLECTION)
                .append(" (_id INTEGER PRIMARY KEY AUTOINCREMENT, ")
                .append("status INTEGER, ")
                .append("audio_info_id text")
                .append(")");
        db.execSQL(sb.toString());

        StringBuilder sbHistory = new StringBuilder();
        sbHistory.append("CREATE TABLE")
                .append(" IF NOT EXISTS ")
                .append(HISTORY)
                .append(" (_id INTEGER PRIMARY KEY AUTOINCREMENT, ")
                .append("content_type INTEGER, ")
                .append("album_id INTEGER, ")
                .append("track_id INTEGER, ")
                .append("played_secs INTEGER, ")
                .append("status INTEGER, ")
                .append("started_at long, ")
                .append("ended_at long")
                .append(")");
        db.execSQL(sbHistory.toString());
    }

    @Override
    public void onUpgrade(@NonNull SQLiteDatabase db, int oldVersion, int newVersion) {
        // Any version change drops both tables and rebuilds them, so all stored rows are lost
        // rather than migrated.
        db.execSQL("drop table if exists " + COLLECTION);
        db.execSQL("drop table if exists " + HISTORY);
        onCreate(db);
    }

    public static class SingletonInstance {
        public static final DBHelper INSTANCE = new DBHelper(MainApplication.getInstance());
    }

    private DBHelper(Context context) {
        // This is version 1 of the file; raising this number is what makes SQLite call onUpgrade.
        super(context, "collection.db", null, 1);
    }
}
