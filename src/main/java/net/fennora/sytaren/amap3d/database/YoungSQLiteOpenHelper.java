/*
 * Defines and migrates the SQLite schema of a local database file named young.db at schema version
 * 12, shared through one lazily built helper. On a fresh file the framework calls onCreate, which
 * builds five tables: history, favorite, common_destination, foot_mark and moto_path. When the
 * stored version is lower, onUpgrade runs its version branches top to bottom in one call, dropping
 * and recreating some tables and adding columns to others, with execAlter absorbing the
 * SQLException from an ADD of a column that already exists. Callers obtain the helper through
 * getInstance and open the database from it.
 */
package net.fennora.sytaren.amap3d.database;

import android.content.Context;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import androidx.annotation.NonNull;

import net.fennora.sytaren.utils.Config;
import net.fennora.sytaren.utils.L;

/**
 * No table work happens at construction; the framework runs onCreate or onUpgrade the first time a
 * database is opened through this helper, by comparing the version stored in the file with the one
 * given to the superclass.
 */
public class YoungSQLiteOpenHelper extends SQLiteOpenHelper {

    public YoungSQLiteOpenHelper(Context context) {
        // Version 12 reaches onUpgrade as newVersion. Fresh installs skip onUpgrade, so onCreate
        // has to build the latest schema directly. The null factory selects the default cursor
        // factory.
        super(context, "young.db", null, 12);
    }

    /**
     * Holds the shared helper once getInstance has built it, and stays null until then.
     */
    public static YoungSQLiteOpenHelper instance;

    /**
     * Runs only for a file with no stored version, inside the framework's transaction. Every
     * CREATE uses IF NOT EXISTS, so the method can run again on an existing file, as the version 8
     * branch of onUpgrade does, and any table that already exists keeps its rows.
     */
    @Override
    public void onCreate(@NonNull SQLiteDatabase db) {
        // In SQLite, columns declared long get NUMERIC affinity, so whole-number time values are
        // stored as integers. Coordinates in point_latitude and point_longitude are kept as text.
        String sqlHistory = "CREATE TABLE IF NOT EXISTS history(" +
                "_id integer primary key autoincrement, " +
                "uuid text, " +
                "user_id text, " +
                "time long, " +
                "type integer, " +
                "sync_service integer DEFAULT 0, " +
                "ad_code text, " +
                "district text, " +
                "poi_id text, " +
                "point_latitude text, " +
                "point_longitude text, " +
                "name text" +
                ")";
        L.d("YoungSQLiteOpenHelper", "sql - " + sqlHistory);
        db.execSQL(sqlHistory);


        // Here is_sticky defaults to 0, but sticky_time has no default, so it is null for any row
        // inserted without it. The id column sits alongside the _id key.
        String sqlCollect = "CREATE TABLE IF NOT EXISTS favorite(" +
                "_id integer primary key autoincrement, " +
                "id integer, " +
                "uuid text, " +
                "user_id text, " +
                "time long, " +
                "type integer, " +
                "sync_service integer DEFAULT 0, " +
                "ad_code text, " +
                "edit_status integer, " +
                "district text, " +
                "poi_id text, " +
                "point_latitude text, " +
                "point_longitude text, " +
                "new_name text, " +
                "is_sticky integer DEFAULT 0, " +
                "sticky_time long, " +
                "name text" +
                ")";
        L.d("YoungSQLiteOpenHelper", "sql - " + sqlCollect);
        db.execSQL(sqlCollect);

        // strategy defaults to -1 when an insert omits it. These column lists must match the
        // copies in onUpgrade, or fresh and upgraded files end up with different layouts.
        String sqlCommonDestination = "CREATE TABLE IF NOT EXISTS common_destination(" +
                "_id integer primary key autoincrement, " +
                "uuid text, " +
                "user_id text, " +
                "time long, " +
                "order_id integer, " +
                "dest_name text, " +
                "dest_address text, " +
                "sync_service integer DEFAULT 0, " +
                "service_id text, " +
                "key_points text, " +//points
                "strategy integer DEFAULT -1, " +//strategy
                "latitude text, " +//end latitude
                "longitude text" +//end longitude
                ")";
        L.d("YoungSQLiteOpenHelper", "sql - " + sqlCommonDestination);
        db.execSQL(sqlCommonDestination);

        // re_plan_count, sync_service and recording start at 0 unless the insert sets them.
        String sqlFootMark = "CREATE TABLE IF NOT EXISTS foot_mark(" +
                "_id integer primary key autoincrement, " +
                "est_distance float, " +
                "est_toll_cost integer, " +
                "est_time float, " +
                "route_type text, " +
                "route_start_location text, " +
                "route_end_location text, " +
                "re_plan_count integer DEFAULT 0, " +
                "sync_service integer DEFAULT 0, " +
                "recording integer DEFAULT 0, " +
                "strategy integer DEFAULT -1, " +
                "uuid text, " +
                "user_id text, " +
                "order_id integer, " +
                "complete_type text, " +
                "navigation_code text, " +
                "origin_name text, " +
                "destination_name text, " +
                "distance float, " +
                "max_speed float, " +
                "navigation_start_time long, " +
                "navigation_end_time long" +
                ")";
        L.d("YoungSQLiteOpenHelper", "sql - " + sqlFootMark);
        db.execSQL(sqlFootMark);
        // moto_path is the only table that no branch of onUpgrade drops, and the version 12 branch
        // creates it with the same columns.
        String sqlMotoPath = "CREATE TABLE IF NOT EXISTS moto_path(" +
                "_id integer primary key autoincrement, " +
                "path_file_name text, " +
                "average_speed float, " +
                "range float, " +
                "use_time float, " +
                "max_speed float, " +
                "start_time long, " +
                "end_time long" +
                ")";
        L.d("YoungSQLiteOpenHelper", "sql - " + sqlMotoPath);
        db.execSQL(sqlMotoPath);
    }

    /**
     * The framework calls this when the stored version is below 12, inside a transaction that
     * commits only if the method returns normally, after which the stored version becomes
     * newVersion. Example, 5 to 12: the version 6 branch rebuilds history, common_destination and
     * foot_mark and keeps an existing favorite, then the version 10 branch adds three columns to
     * that kept favorite. The version 11 ADD fails on the rebuilt common_destination and is
     * skipped, and the version 12 branch creates moto_path.
     */
    @Override
    public void onUpgrade(@NonNull SQLiteDatabase db, int oldVersion, int newVersion) {
        L.e("YoungSQLiteOpenHelper", "onUpgrade oldVersion " + oldVersion + " newVersion " + newVersion);
        // The first two branches match an exact old/new pair and fire only for a single-step
        // upgrade such as 3 to 4, never for 3 to 12. The third fires for any target past its step.
        if (oldVersion == 3 && newVersion == 4) {
            // Replaces foot_mark outright instead of altering it column by column, so its rows are
            // discarded.
            String name = "foot_mark";
            String sql;
            sql = "DROP TABLE IF EXISTS " + name;
            L.e("YoungSQLiteOpenHelper", "sql - " + sql);
            db.execSQL(sql);

            String sqlMT = "CREATE TABLE IF NOT EXISTS " + name + "(" +
                    "_id integer primary key autoincrement, " +
                    "est_distance float, " +
                    "est_toll_cost integer, " +
                    "est_time float, " +
                    "route_type text, " +
                    "route_start_location text, " +
                    "route_end_location text, " +
                    "re_plan_count integer DEFAULT 0, " +
                    "sync_service integer DEFAULT 0, " +
                    "recording integer DEFAULT 0, " +
                    "strategy integer DEFAULT -1, " +
                    "uuid text, " +
                    "user_id text, " +
                    "order_id integer, " +
                    "complete_type text, " +
                    "navigation_code text, " +
                    "origin_name text, " +
                    "destination_name text, " +
                    "distance float, " +
                    "max_speed float, " +
                    "navigation_start_time long, " +
                    "navigation_end_time long" +
                    ")";
            L.d("YoungSQLiteOpenHelper", "sql - " + sqlMT);
            db.execSQL(sqlMT);
        }
        if (oldVersion == 4 && newVersion == 5) {
            String sql;
            // Rebuilding history discards every stored history row.
            sql = "DROP TABLE IF EXISTS history";
            L.e("YoungSQLiteOpenHelper", "sql - " + sql);
            db.execSQL(sql);
            String sqlHistory = "CREATE TABLE IF NOT EXISTS history(" +
                    "_id integer primary key autoincrement, " +
                    "uuid text, " +
                    "user_id text, " +
                    "time long, " +
                    "type integer, " +
                    "sync_service integer DEFAULT 0, " +
                    "ad_code text, " +
                    "district text, " +
                    "poi_id text, " +
                    "point_latitude text, " +
                    "point_longitude text, " +
                    "name text" +
                    ")";
            L.d("YoungSQLiteOpenHelper", "sql - " + sqlHistory);
            db.execSQL(sqlHistory);

            //foot mark
            String name = "foot_mark";
            // Runs through db.execSQL directly, not execAlter. If foot_mark already has strategy,
            // the SQLException leaves onUpgrade and the framework rolls back the whole upgrade.
            sql = "ALTER TABLE " + name + " ADD COLUMN strategy integer DEFAULT -1";
            db.execSQL(sql);
        }
        // Covers any file below 6, not only 5. After it, history, common_destination and foot_mark
        // are empty and in the current layout. favorite is created only if absent, so an existing
        // favorite keeps its rows and its old columns.
        if (oldVersion <= 5 && newVersion >= 6) {
            String sql;
            sql = "DROP TABLE IF EXISTS history";
            L.e("YoungSQLiteOpenHelper", "sql - " + sql);
            db.execSQL(sql);
            sql = "DROP TABLE IF EXISTS common_destination";
            L.e("YoungSQLiteOpenHelper", "sql - " + sql);
            db.execSQL(sql);
            sql = "DROP TABLE IF EXISTS foot_mark";
            L.e("YoungSQLiteOpenHelper", "sql - " + sql);
            db.execSQL(sql);

            String sqlHistory = "CREATE TABLE IF NOT EXISTS history(" +
                    "_id integer primary key autoincrement, " +
                    "uuid text, " +
                    "user_id text, " +
                    "time long, " +
                    "type integer, " +
                    "sync_service integer DEFAULT 0, " +
                    "ad_code text, " +
                    "district text, " +
                    "poi_id text, " +
                    "point_latitude text, " +
                    "point_longitude text, " +
                    "name text" +
                    ")";
            L.d("YoungSQLiteOpenHelper", "sql - " + sqlHistory);
            db.execSQL(sqlHistory);

            String sqlCommonDestination = "CREATE TABLE IF NOT EXISTS common_destination(" +
                    "_id integer primary key autoincrement, " +
                    "uuid text, " +
                    "user_id text, " +
                    "time long, " +
                    "order_id integer, " +
                    "dest_name text, " +
                    "dest_address text, " +
                    "sync_service integer DEFAULT 0, " +
                    "service_id text, " +
                    "key_points text, " +//points
                    "strategy integer DEFAULT -1, " +//strategy
                    "latitude text, " +//end latitude
                    "longitude text" +//end longitude
                    ")";
            L.d("YoungSQLiteOpenHelper", "sql - " + sqlCommonDestination);
            db.execSQL(sqlCommonDestination);

            String sqlFootMark = "CREATE TABLE IF NOT EXISTS foot_mark(" +
                    "_id integer primary key autoincrement, " +
                    "est_distance float, " +
                    "est_toll_cost integer, " +
                    "est_time float, " +
                    "route_type text, " +
                    "route_start_location text, " +
                    "route_end_location text, " +
                    "re_plan_count integer DEFAULT 0, " +
                    "sync_service integer DEFAULT 0, " +
                    "recording integer DEFAULT 0, " +
                    "strategy integer DEFAULT -1, " +
                    "uuid text, " +
                    "user_id text, " +
                    "order_id integer, " +
                    "complete_type text, " +
                    "navigation_code text, " +
                    "origin_name text, " +
                    "destination_name text, " +
                    "distance float, " +
                    "max_speed float, " +
                    "navigation_start_time long, " +
                    "navigation_end_time long" +
                    ")";
            L.d("YoungSQLiteOpenHelper", "sql - " + sqlFootMark);
            db.execSQL(sqlFootMark);

            // This is a no-op when favorite survived from the old file; such a table reaches the
            // current columns only through the version 10 branch.
            String sqlCollect = "CREATE TABLE IF NOT EXISTS favorite(" +
                    "_id integer primary key autoincrement, " +
                    "id integer, " +
                    "uuid text, " +
                    "user_id text, " +
                    "time long, " +
                    "type integer, " +
                    "sync_service integer DEFAULT 0, " +
                    "ad_code text, " +
                    "edit_status integer, " +
                    "district text, " +
                    "poi_id text, " +
                    "point_latitude text, " +
                    "point_longitude text, " +
                    "new_name text, " +
                    "is_sticky integer DEFAULT 0, " +
                    "sticky_time long, " +
                    "name text" +
                    ")";
            L.d("YoungSQLiteOpenHelper", "sql - " + sqlCollect);
            db.execSQL(sqlCollect);
        }
        // The branches for versions 7, 8, 9 and 12 test newVersion alone, so the target version
        // decides those steps whatever oldVersion is.
        if (newVersion == 7) {
            String sql;
            // Empties both common_destination and favorite by rebuilding them, and leaves history
            // and foot_mark as they are.
            sql = "DROP TABLE IF EXISTS common_destination";
            L.e("YoungSQLiteOpenHelper", "sql - " + sql);
            db.execSQL(sql);
            sql = "DROP TABLE IF EXISTS favorite";
            L.e("YoungSQLiteOpenHelper", "sql - " + sql);
            db.execSQL(sql);

            String sqlCommonDestination = "CREATE TABLE IF NOT EXISTS common_destination(" +
                    "_id integer primary key autoincrement, " +
                    "uuid text, " +
                    "user_id text, " +
                    "time long, " +
                    "order_id integer, " +
                    "dest_name text, " +
                    "dest_address text, " +
                    "sync_service integer DEFAULT 0, " +
                    "service_id text, " +
                    "key_points text, " +//points
                    "strategy integer DEFAULT -1, " +//strategy
                    "latitude text, " +//end latitude
                    "longitude text" +//end longitude
                    ")";
            L.d("YoungSQLiteOpenHelper", "sql - " + sqlCommonDestination);
            db.execSQL(sqlCommonDestination);

            String sqlCollect = "CREATE TABLE IF NOT EXISTS favorite(" +
                    "_id integer primary key autoincrement, " +
                    "id integer, " +
                    "uuid text, " +
                    "user_id text, " +
                    "time long, " +
                    "type integer, " +
                    "sync_service integer DEFAULT 0, " +
                    "ad_code text, " +
                    "edit_status integer, " +
                    "district text, " +
                    "poi_id text, " +
                    "point_latitude text, " +
                    "point_longitude text, " +
                    "new_name text, " +
                    "is_sticky integer DEFAULT 0, " +
                    "sticky_time long, " +
                    "name text" +
                    ")";
            L.d("YoungSQLiteOpenHelper", "sql - " + sqlCollect);
            db.execSQL(sqlCollect);
        }
        if (newVersion == 8) {
            String sql;
            // moto_path is not dropped here. The onCreate call below rebuilds the four dropped
            // tables empty and creates moto_path only if it is absent.
            sql = "DROP TABLE IF EXISTS history";
            L.e("YoungSQLiteOpenHelper", "sql - " + sql);
            db.execSQL(sql);
            sql = "DROP TABLE IF EXISTS common_destination";
            L.e("YoungSQLiteOpenHelper", "sql - " + sql);
            db.execSQL(sql);
            sql = "DROP TABLE IF EXISTS favorite";
            L.e("YoungSQLiteOpenHelper", "sql - " + sql);
            db.execSQL(sql);
            sql = "DROP TABLE IF EXISTS foot_mark";
            L.e("YoungSQLiteOpenHelper", "sql - " + sql);
            db.execSQL(sql);
            // recreate all tables
            onCreate(db);
        }
        // Only history is rebuilt, and the other tables keep their rows.
        if (newVersion == 9) {
            String sql;
            sql = "DROP TABLE IF EXISTS history";
            L.e("YoungSQLiteOpenHelper", "sql - " + sql);
            db.execSQL(sql);
            String sqlHistory = "CREATE TABLE IF NOT EXISTS history(" +
                    "_id integer primary key autoincrement, " +
                    "uuid text, " +
                    "user_id text, " +
                    "time long, " +
                    "type integer, " +
                    "sync_service integer DEFAULT 0, " +
                    "ad_code text, " +
                    "district text, " +
                    "poi_id text, " +
                    "point_latitude text, " +
                    "point_longitude text, " +
                    "name text" +
                    ")";
            L.d("YoungSQLiteOpenHelper", "sql - " + sqlHistory);
            db.execSQL(sqlHistory);
        }
        // A favorite built by onCreate or by the version 6, 7 or 8 branches already has all three
        // columns, so each ADD goes through execAlter, which logs and skips the SQLException.
        if (oldVersion < 10 && newVersion >= 10) {
            // SQLite accepts ADD without the COLUMN keyword and with the extra spaces. Each
            // statement runs on its own, so a failure on one does not stop the next two.
            execAlter(db, "ALTER  TABLE favorite ADD new_name text");
            execAlter(db, "ALTER  TABLE favorite ADD is_sticky integer DEFAULT 0");
            execAlter(db, "ALTER  TABLE favorite ADD sticky_time long");
        }
        if (oldVersion < 11 && newVersion >= 11) {
            // Example, 10 to 12 with a common_destination made before service_id existed: the
            // column is added here. When Config.isMotoOrEasyRide() returns true, the version 12
            // branch repeats the same ADD, and execAlter skips that second failure.
            execAlter(db, "ALTER  TABLE common_destination ADD service_id text");
        }
        // service_id is already part of common_destination when that table came from onCreate or
        // from the version 6, 7 or 8 branches. On such a table SQLite rejects a second ADD with
        // SQLException. execAlter catches it, which keeps the transaction alive, so moto_path
        // below still gets created and the version is still stored.
        if (newVersion == 12) {
            // moto_path below is created whatever this test returns.
            if (Config.isMotoOrEasyRide()) {
                execAlter(db, "ALTER  TABLE common_destination  ADD service_id text");
            }
            // If moto_path was already made by an earlier onCreate, IF NOT EXISTS keeps it and its
            // rows.
            String sqlMotoPath = "CREATE TABLE IF NOT EXISTS moto_path(" +
                    "_id integer primary key autoincrement, " +
                    "path_file_name text, " +
                    "average_speed float, " +
                    "range float, " +
                    "use_time float, " +
                    "max_speed float, " +
                    "start_time long, " +
                    "end_time long" +
                    ")";
            L.d("YoungSQLiteOpenHelper", "sql - " + sqlMotoPath);
            db.execSQL(sqlMotoPath);
        }
    }


    /**
     * The catch takes android.database.SQLException and its subclasses, including the
     * SQLiteException that execSQL throws for a duplicate column. Other runtime errors still
     * propagate and abort the upgrade.
     */
    private static void execAlter(@NonNull SQLiteDatabase db, String sql) {
        try {
            db.execSQL(sql);
        } catch (SQLException e) {
            L.e("YoungSQLiteOpenHelper", "e = " + e);
        }
    }

    /**
     * Synchronized on the class, so concurrent first calls build only one helper. It stores the
     * application context rather than the caller's, so the shared helper does not hold a
     * short-lived context such as an Activity. Later calls ignore their context argument and
     * return the first helper.
     */
    @NonNull
    public static synchronized SQLiteOpenHelper getInstance(Context context) {
        if (instance == null) {
            instance = new YoungSQLiteOpenHelper(context.getApplicationContext());
        }
        return instance;
    }
}
