/*
 * Opens the car_recorder.db SQLite file at schema version 1, creates its two task tables, and
 * converts between their rows and CarRecorderDownInfo objects. CRecorderData builds its SQL from
 * the Key and Table constants, so renaming one changes the schema and the queries together.
 * CRecorderData creates and closes one instance of this class per operation.
 */
package net.fennora.sytaren.carRecorder.database;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import androidx.annotation.Nullable;

import net.fennora.sytaren.carRecorder.model.CarRecorderDownInfo;

class CRecorderSQLiteOpenHelper extends SQLiteOpenHelper {

    public CRecorderSQLiteOpenHelper(@Nullable Context context) {
        super(context, "car_recorder.db", null, 1);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        // Both tables get the same eleven columns in the same order, which lets one mapping move
        // rows between them. SQLiteOpenHelper calls onCreate only for a new database file, and "if
        // not exists" keeps a repeat call from failing.
        db.execSQL(String.format(
                "create table if not exists %s(" +
                        "%s integer primary key autoincrement," +
                        "%s TEXT," +
                        "%s INTEGER," +
                        "%s TEXT," +
                        "%s TEXT," +
                        "%s TEXT," +
                        "%s INTEGER," +
                        "%s INTEGER," +
                        "%s INTEGER," +
                        "%s INTEGER," +
                        "%s TEXT)",
                Table.INCOMPLETE_TABLE,
                Key._ID,
                Key.FILE_NAME,
                Key.FILE_TYPE,
                Key.URL,
                Key.THUMBNAIL_URL,
                Key.SD_FILE_PATH,
                Key.STATE,
                "task_id",
                Key.TOTAL_BYTES,
                Key.FILE_EXISTS,
                Key.ERROR_CODE));
        // A column change has to be made in both statements to keep the two layouts equal.
        db.execSQL(String.format(
                "create table if not exists %s(" +
                        "%s integer primary key autoincrement," +
                        "%s TEXT," +
                        "%s INTEGER," +
                        "%s TEXT," +
                        "%s TEXT," +
                        "%s TEXT," +
                        "%s INTEGER," +
                        "%s INTEGER," +
                        "%s INTEGER," +
                        "%s INTEGER," +
                        "%s TEXT)",
                Table.COMPLETE_TABLE,
                Key._ID,
                Key.FILE_NAME,
                Key.FILE_TYPE,
                Key.URL,
                Key.THUMBNAIL_URL,
                Key.SD_FILE_PATH,
                Key.STATE,
                "task_id",
                Key.TOTAL_BYTES,
                Key.FILE_EXISTS,
                Key.ERROR_CODE));
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {

    }


    /**
     * Looks up each column by name, so the cursor must contain all of them, as the null-projection
     * queries in CRecorderData do; a missing one makes getColumnIndexOrThrow throw. file_exists
     * maps to true only for the value 1.
     */
    public CarRecorderDownInfo toCarRecorderDownInfo(Cursor cursor) {
        return new CarRecorderDownInfo(
                getIntValue(cursor, Key._ID),
                cursor.getString(cursor.getColumnIndexOrThrow(Key.FILE_NAME)),
                getIntValue(cursor, Key.FILE_TYPE),
                cursor.getString(cursor.getColumnIndexOrThrow(Key.URL)),
                cursor.getString(cursor.getColumnIndexOrThrow(Key.THUMBNAIL_URL)),
                getIntValue(cursor, Key.STATE),
                cursor.getString(cursor.getColumnIndexOrThrow(Key.SD_FILE_PATH)),
                cursor.getLong(cursor.getColumnIndexOrThrow(Key.TOTAL_BYTES)),
                getIntValue(cursor, Key.FILE_EXISTS) == 1,
                cursor.getString(cursor.getColumnIndexOrThrow(Key.ERROR_CODE))
        );
    }

    /**
     * Leaves out _id, so each insert receives a new autoincrement id. The boolean flag is stored
     * as 1 or 0 to match the reader above.
     */
    public ContentValues toContentValues(CarRecorderDownInfo downInfo) {
        ContentValues values = new ContentValues();
        values.put(Key.FILE_NAME, downInfo.getFileName());
        values.put(Key.FILE_TYPE, downInfo.getFileType());
        values.put(Key.URL, downInfo.getUrl());
        values.put(Key.THUMBNAIL_URL, downInfo.getThumbnailUrl());
        values.put(Key.STATE, downInfo.getState());
        values.put(Key.SD_FILE_PATH, downInfo.getSdFilePath());
        values.put(Key.TOTAL_BYTES, downInfo.getTotalBytes());
        values.put(Key.FILE_TYPE, downInfo.getFileType());
        values.put(Key.ERROR_CODE, downInfo.getErrorCode());
        values.put(Key.FILE_EXISTS, downInfo.isFileExists() ? 1 : 0);
        return values;
    }

    /**
     * Throws IllegalArgumentException when the cursor lacks the named column, rather than
     * returning a default.
     */
    public int getIntValue(Cursor cursor, String key) {
        return cursor.getInt(cursor.getColumnIndexOrThrow(key));
    }

    /**
     * Column names shared by the schema, the two mappers and the where clauses in CRecorderData;
     * interface fields are implicitly public static final.
     */
    public interface Key {
        String _ID = "_id";
        String FILE_NAME = "file_name";
        String FILE_TYPE = "file_type";
        String URL = "url";
        String THUMBNAIL_URL = "thumbnail_url";
        String STATE = "state";
        String SD_FILE_PATH = "sd_file_path";
        String TOTAL_BYTES = "total_bytes";
        String FILE_EXISTS = "file_exists";
        String ERROR_CODE = "error_code";
    }

    /**
     * Names of the two tables, which share one column layout.
     */
    public interface Table {
        String INCOMPLETE_TABLE = "incomplete_record";
        String COMPLETE_TABLE = "complete_record";
    }
}
