/*
 * Opens the text_chat.db SQLite database through SQLiteOpenHelper and defines the text_chat table
 * that TextChatDao reads and writes. getHelper keeps one shared helper built from the application
 * context, so every caller goes through the same helper. onCreate builds the complete current
 * schema, and onUpgrade steps through the versions to add the columns an older database lacks.
 */
package net.fennora.sytaren.navi.database.dao;

import android.content.Context;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import androidx.annotation.NonNull;

import net.fennora.sytaren.utils.L;

public class TextChatDaoHelper extends SQLiteOpenHelper {

    public static TextChatDaoHelper instance;
    public String tag = "TextChatDaoHelper";
    private static final String DATABASES_NAME = "text_chat.db";
    /**
     * Raising this makes SQLiteOpenHelper call onUpgrade on existing databases at their next open,
     * so each new step needs its own case in onUpgrade.
     */
    private static final int VERSION = 4;
    /**
     * onUpgrade returns without changes when the target version equals this value.
     */
    private static final int LAST_VERSION = 1;

    @NonNull
    public static synchronized TextChatDaoHelper getHelper(@NonNull Context context) {
        if (instance == null) {
            instance = new TextChatDaoHelper(context.getApplicationContext(), DATABASES_NAME, null, VERSION);
        }
        return instance;
    }

    public TextChatDaoHelper(Context context, String name, SQLiteDatabase.CursorFactory factory, int version) {
        super(context, name, factory, version);
    }

    @Override
    public void onCreate(@NonNull SQLiteDatabase db) {
        try {
            StringBuilder sql = new StringBuilder("CREATE TABLE IF NOT EXISTS ")
                    .append("text_chat")
                    .append(" ( ")
                    .append("id integer primary key autoincrement, ")
                    .append("from_id bigint, ")
                    .append("from_name text, ")
                    .append("from_photo text, ")
                    .append("progress integer, ")
                    .append("froms integer, ")
                    .append("room_id text, ")
                    .append("room_name text, ")
                    .append("user_id bigint, ")
                    .append("content text, ")
                    .append("type integer, ")
                    .append("state integer, ")
                    .append("time_send bigint, ")
                    .append("time_receiver bigint, ")
                    .append("uuid text UNIQUE, ")
                    .append("media blob, ")
                    .append("photo text, ")
                    .append("to_id text, ")
                    .append("to_name text, ")
                    .append("to_photo text ")
                    .append(" ) ");
            db.execSQL(sql.toString());
        } catch (SQLException e) {
            L.e(tag, e);
        }
    }

    @Override
    public void onUpgrade(@NonNull SQLiteDatabase db, int oldVersion, int newVersion) {
        // Upgrade requests that do not raise the version return without touching the schema.
        if (newVersion <= oldVersion || newVersion == LAST_VERSION) {
            return;
        }
        // The loop starts after oldVersion. For example, 1 to 4 runs cases 2, 3 and 4: the
        // ALTERs add the columns that the older schema lacks. From 2 to 4, only case 3 adds
        // user_id.
        for (int i = oldVersion + 1; i <= newVersion; i++) {
            switch (i) {
                // Drops and rebuilds the table, discarding every stored message.
                case 1:
                    db.execSQL("drop table if exists text_chat");
                    onCreate(db);
                    break;
                case 2:
                    // Each ALTER failure is caught, so a column that already exists does not stop
                    // the remaining steps from running.
                    try {
                        db.execSQL(new StringBuilder("ALTER TABLE text_chat ADD COLUMN  ")
                                .append("froms").append(" ")
                                .append("integer").toString());
                    } catch (SQLException e) {
                        L.e(tag, e);
                    }
                    break;
                case 3:
                    try {
                        db.execSQL(new StringBuilder("ALTER TABLE text_chat ADD COLUMN  ")
                                .append("user_id").append(" ")
                                .append("bigint").toString());
                    } catch (SQLException e) {
                        L.e(tag, e);
                    }
                    break;
                default:
                    break;
            }
        }
        // Logged after every step has run, even if some ALTER failed.
        L.v(tag, "onUpgrade");
    }
}
