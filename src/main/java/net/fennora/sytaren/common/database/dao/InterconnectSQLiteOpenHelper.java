/*
 * Opens the interconnect.db file and creates its single interconnect_integral table on first use.
 * getInstance hands out one shared helper bound to the application context, so the activity or
 * service passed in is not kept alive by it.
 */
package net.fennora.sytaren.common.database.dao;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import androidx.annotation.NonNull;

public class InterconnectSQLiteOpenHelper extends SQLiteOpenHelper {

    private static final String B_NAME = "interconnect.db";
    /**
     * Columns declared long get integer affinity in SQLite, so millisecond timestamps are stored
     * as integers; sync_service defaults to 0 for rows inserted without it.
     */
    private static final String B_SQL = "CREATE TABLE IF NOT EXISTS interconnect_integral(" +
            "_id integer primary key autoincrement, " +
            "user_id text, " +
            "start long, " +
            "end long, " +
            "sync_service integer DEFAULT 0)";
    private static final int DB_VERSION = 1;
    public static InterconnectSQLiteOpenHelper instance;

    public InterconnectSQLiteOpenHelper(Context context) {
        super(context, B_NAME, null, DB_VERSION);
    }

    @NonNull
    public static synchronized SQLiteOpenHelper getInstance(Context context) {
        if (instance == null)
            instance = new InterconnectSQLiteOpenHelper(context.getApplicationContext());

        return instance;
    }

    @Override
    public void onCreate(@NonNull SQLiteDatabase db) {
        db.execSQL(B_SQL);
    }


    @Override
    public void onUpgrade(SQLiteDatabase sqLiteDatabase, int oldVersion, int newVersion) {}
}
