/*
 * Opens settings.db through one shared helper instance and creates the user_settings table whose
 * columns SettingsDao reads and writes by name. Upgrading to version 3 drops that table and
 * recreates it empty, discarding every stored setting.
 */
package net.fennora.sytaren.common.database.dao;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import androidx.annotation.NonNull;

import net.fennora.sytaren.utils.L;

public class SettingsSQLiteOpenHelper extends SQLiteOpenHelper {

    public static SettingsSQLiteOpenHelper instance;

    private static final int DATABASE_VERSION = 3;
    private static final String DATABASE_NAME = "settings.db";

    public static synchronized @NonNull SQLiteOpenHelper getInstance(Context context) {
        if (instance == null) {
            instance = new SettingsSQLiteOpenHelper(context);
        }
        return instance;
    }

    public SettingsSQLiteOpenHelper(Context context) {
        super(context, DATABASE_NAME, null, DATABASE_VERSION);
    }

    @Override
    public void onCreate(@NonNull SQLiteDatabase db) {
        // _id is the key update uses to target a row; setting_name is the lookup column and has no
        // uniqueness constraint.
        db.execSQL("CREATE TABLE IF NOT EXISTS user_settings(" +
                "_id integer primary key autoincrement, " +
                "uuid text, " +
                "user_id text, " +
                "time long, " +
                "sync_service integer DEFAULT 0, " +
                "id integer, " +
                "setting_name text, " +
                "setting_value integer)");
    }

    @Override
    public void onUpgrade(@NonNull SQLiteDatabase db, int oldVersion, int newVersion) {
        // Runs only when the target is version 3, so an upgrade from 1 or 2 rebuilds the table and
        // the DAO then reads every setting as unset (-1).
        if (newVersion > oldVersion && newVersion == 3) {
            db.execSQL("drop table if exists user_settings");
            onCreate(db);
            L.d("SettingsSQLiteOpenHelper", "onUpgrade");
        }
    }
}
