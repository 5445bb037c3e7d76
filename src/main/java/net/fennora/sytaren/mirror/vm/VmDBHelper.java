/*
 * Opens the app's SQLite database VmDB.db at version 1 and creates one table holding, per package
 * name, a DPI ratio and a resolution ratio as short text. A single shared helper, built from the
 * application object, is reached through getInstance.
 */
package net.fennora.sytaren.mirror.vm;

import android.app.Application;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import androidx.annotation.NonNull;

import net.fennora.sytaren.common.base.MainApplication;

public class VmDBHelper extends SQLiteOpenHelper {
    public static final Integer DATABASE_VERSION = 1;

    /**
     * The holder's static field is initialised when the holder class is first used, so the JVM
     * builds the helper lazily and only once.
     */
    public static class DBHelperHolder {
        public static final VmDBHelper instance = new VmDBHelper(MainApplication.getInstance(), 0);

        public static VmDBHelper get() {
            return instance;
        }
    }

    public VmDBHelper(Application application) {
        super(application, "VmDB" + ".db", null, DATABASE_VERSION);
    }

    /**
     * The int argument is discarded; this constructor delegates to the one-argument form.
     */
    public VmDBHelper(Application application, int ignored) {
        this(application);
    }

    public static @NonNull VmDBHelper getInstance() {
        return DBHelperHolder.get();
    }

    public static final String TABLE_DYNAMIC_DPI_RESOLUTION = "dynamic_dpi_resolution";
    public static String COLUMN_PKG_NAME = "pkg_name";
    public static String COLUMN_DPI_RATIO = "dpi_ratio";
    public static String COLUMN_RESOLUTION_RATIO = "resolution_ratio";

    @Override
    public void onCreate(SQLiteDatabase sqLiteDatabase) {
        // pkg_name is the primary key, so each package has at most one row. SQLite does not
        // enforce the varchar(8) length.
        String CREATE_TABLE2 = "CREATE TABLE IF NOT EXISTS " + TABLE_DYNAMIC_DPI_RESOLUTION + " ("
                + COLUMN_PKG_NAME + " TEXT PRIMARY KEY, "
                + COLUMN_DPI_RATIO + " varchar(8), "
                + COLUMN_RESOLUTION_RATIO + " varchar(8)" + ")";
        sqLiteDatabase.execSQL(CREATE_TABLE2);
    }

    @Override
    public void onUpgrade(SQLiteDatabase sqLiteDatabase, int oldVersion, int newVersion) {

    }
}
