/*
 * Defines and opens the SQLite file that holds the app table, through a lazily created,
 * process-wide singleton bound to the application context. Building the helper opens the database
 * at once with write-ahead logging enabled. Schema version 9 decides when onUpgrade runs. The
 * column-name constants are shared with ThirdAppDao, which builds all of its queries from them.
 */
package net.fennora.sytaren.thirdapp.db;

import android.app.Application;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import androidx.annotation.NonNull;

import net.fennora.sytaren.common.base.MainApplication;
import net.fennora.sytaren.utils.L;

public class ThirdAppSQLiteOpenHelper extends SQLiteOpenHelper {
    private static final String DATABASE_NAME = "appinfo.db";

    public static final String TB_NAME = "net_fennora_sytaren_thirdapp_AppInfo";

    //包名字段
    public static final String COLUMN_PACKAGENAME = "packageName";
    public static final String COLUMN_IS_LANDSCAPE_SCREEN = "is_landscape_srceen";//是否横屏
    public static final String COLUMN_IS_USER_SET = "is_user_set";
    public static final String COLUMN_USER_ID = "user_id";
    public static final String COLUMN_SYNC_SERVICE = "sync_service";
    public static final String COLUMN_EDIT_STATUS = "edit_status";//编辑状态

    /**
     * volatile so the double-checked locking in getInstance never publishes a partly built helper.
     */
    public static volatile ThirdAppSQLiteOpenHelper instance = null;

    public ThirdAppSQLiteOpenHelper(Application context) {
        // Raising this version makes onUpgrade drop and recreate the table on existing installs.
        super(context, DATABASE_NAME, null, 9);
        // Opening here creates or upgrades the file right away, so the first getInstance call does
        // disk work on the calling thread.
        getWritableDatabase().enableWriteAheadLogging();
    }

    /**
     * 单例获取该Helper
     *
     * @return helper
     */
    @NonNull
    public static SQLiteOpenHelper getInstance() {
        if (instance == null) {
            synchronized (ThirdAppSQLiteOpenHelper.class) {
                if (instance == null) {
                    instance = new ThirdAppSQLiteOpenHelper(MainApplication.getInstance());
                }
            }
        }
        return instance;
    }

    @Override
    public void onCreate(@NonNull SQLiteDatabase db) {
        String sql = "CREATE TABLE IF NOT EXISTS " + TB_NAME + " ( " +
                "_id" + " integer primary key autoincrement, " +
                COLUMN_PACKAGENAME + " text UNIQUE, " +
                COLUMN_IS_LANDSCAPE_SCREEN + " integer, " +
                COLUMN_IS_USER_SET + " integer, " +
                COLUMN_USER_ID + " text, " +
                COLUMN_SYNC_SERVICE + " integer, " +
                COLUMN_EDIT_STATUS + " integer " +
                ") ";
        db.execSQL(sql);
    }

    @Override
    public void onUpgrade(@NonNull SQLiteDatabase db, int oldVersion, int newVersion) {
        L.d("ThirdAppSQLiteOpenHelper", String.format("onUpgrade() version %d -> %d", oldVersion, newVersion));
        // A same or lower version, or a target of 1, leaves the schema untouched. For example, 8
        // to 9 drops the table with all its rows and recreates it empty.
        if ((newVersion <= oldVersion) || (newVersion == 1)) {
            // actually, we don't support downgrading
            return;
        } else {
            db.execSQL("drop table if exists " + TB_NAME);
            onCreate(db);
            L.v("ThirdAppSQLiteOpenHelper", "onUpgrade");
        }
    }
}
