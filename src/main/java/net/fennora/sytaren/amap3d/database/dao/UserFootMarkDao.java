/*
 * Keeps one row per navigation route in the local SQLite table foot_mark, keyed by navigation_code
 * and tagged with the id from Accounts.getUserId, or with the MyUuid value in the uuid column when
 * that id is empty. A route starts with addRoutePlanInfo, which inserts an unsynced row and
 * records its code in currentNavigationCode. updateOnLocationMove then refreshes that row during
 * the trip, and queryItem writes the completion details and reads the row back. Rows become synced
 * through onNavigationCompleteSuccess, markSynced or addFromService. The list queries skip the
 * recorded in-progress code and delete rows that are too short or incomplete, and login or logout
 * wipes the whole table. Most methods lock on the one shared instance, and exceptions raised
 * inside their try blocks are passed to L.e instead of being rethrown.
 */
package net.fennora.sytaren.amap3d.database.dao;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import java.util.ArrayList;
import java.util.List;

import net.fennora.sytaren.amap3d.database.YoungSQLiteOpenHelper;
import net.fennora.sytaren.amap3d.database.model.FootMarkModel;
import net.fennora.sytaren.amap3d.database.model.FootMarkResult;
import net.fennora.sytaren.common.httpapi.response.FootMarkResponse;
import net.fennora.sytaren.utils.Accounts;
import net.fennora.sytaren.utils.L;
import net.fennora.sytaren.utils.MyUuid;

/**
 * One shared object holds currentNavigationCode, so every caller sees the same in-progress route
 * and locks on the same monitor.
 */
public class UserFootMarkDao {

    /**
     * Set lazily by get() and left null until the first call.
     */
    public static UserFootMarkDao instance;

    // Navigation code of the route in progress; skipped when listing stored foot marks.
    public String currentNavigationCode = "";

    /**
     * Uses double-checked creation. The outer null check skips the lock once the object exists.
     * The inner check stops two threads that both saw null from each building an instance.
     */
    public static UserFootMarkDao get() {
        if (instance == null) {
            synchronized (UserFootMarkDao.class) {
                if (instance == null) {
                    instance = new UserFootMarkDao();
                }
            }
        }
        return instance;
    }

    /**
     * Starts a route record. The estimates and start time come from the model, and max speed, end
     * time, distance and destination stay unset until later updates fill them.
     */
    public synchronized void addRoutePlanInfo(Context context, @NonNull FootMarkModel footMarkModel) {
        // The code is recorded before the insert, so the list queries skip this unfinished route
        // even if the insert below fails.
        this.currentNavigationCode = footMarkModel.getNavigation_code();
        String userId = Accounts.getUserId(context);
        try {
            SQLiteDatabase db = YoungSQLiteOpenHelper.getInstance(context).getWritableDatabase();
            if (db.isOpen()) {
                ContentValues cv = new ContentValues();
                cv.put("navigation_code", footMarkModel.getNavigation_code());
                cv.put("est_distance", footMarkModel.getEst_distance());
                cv.put("est_toll_cost", footMarkModel.getEst_toll_cost());
                cv.put("est_time", footMarkModel.getEst_time());
                cv.put("route_type", footMarkModel.getRoute_type());
                // A value of 0 marks the row as not yet uploaded, and getNoSyncServiceData selects
                // rows by this value.
                cv.put("sync_service", 0);
                cv.put("order_id", footMarkModel.getOrder_id());
                cv.put("navigation_start_time", footMarkModel.getNavigation_start_time());
                // Only one owner column is written. A row inserted while logged out matches only
                // uuid lookups until queryItem adds the user_id.
                if (TextUtils.isEmpty(userId)) {
                    cv.put("uuid", MyUuid.getUuid(context));
                } else {
                    cv.put("user_id", userId);
                }
                // A null or empty origin is stored as a fixed placeholder name, so origin_name is
                // never empty for rows made here.
                cv.put("origin_name", TextUtils.isEmpty(footMarkModel.getOrigin_name()) ? "无名道路" : footMarkModel.getOrigin_name());
                // SQLiteDatabase.insert returns -1 on failure instead of throwing, and that result
                // is ignored here.
                db.insert("foot_mark", null, cv);
            }
        } catch (Exception e) {
            L.e("UserFootMarkDao", e);
        }
    }

    /**
     * Marks a finished route as uploaded and can also correct its endpoint names. An empty name
     * argument leaves the stored value unchanged.
     */
    public synchronized void onNavigationCompleteSuccess(Context context, String navigation_code, String orientation_name, String destination_name) {
        try {
            SQLiteDatabase db = YoungSQLiteOpenHelper.getInstance(context).getWritableDatabase();
            if (db.isOpen()) {
                ContentValues cv = new ContentValues();
                cv.put("sync_service", 1);
                if (!TextUtils.isEmpty(orientation_name)) {
                    cv.put("origin_name", orientation_name);
                }
                if (!TextUtils.isEmpty(destination_name)) {
                    cv.put("destination_name", destination_name);
                }
                // The match uses the navigation code only, not the owner. An unknown code updates
                // zero rows without any error.
                db.update("foot_mark", cv, String.format("%s = ?", "navigation_code"), new String[]{navigation_code});
            }
        } catch (Exception e) {
            L.e("UserFootMarkDao", e);
        }
    }

    /**
     * Meant to be called repeatedly while driving. Each call overwrites max_speed and
     * navigation_end_time with the model's values, so the row holds whatever the caller last
     * passed, not a maximum computed here.
     */
    public synchronized void updateOnLocationMove(Context context, @NonNull FootMarkModel footMarkModel) {
        try {
            SQLiteDatabase db = YoungSQLiteOpenHelper.getInstance(context).getWritableDatabase();
            if (db.isOpen()) {
                ContentValues cv = new ContentValues();
                cv.put("max_speed", footMarkModel.getMax_speed());
                cv.put("navigation_end_time", footMarkModel.getNavigation_end_time());
                String destination_name = footMarkModel.getDestination_name();
                // An empty destination keeps the one already stored, so a missing name in one
                // update does not erase an earlier one.
                if (!TextUtils.isEmpty(destination_name)) {
                    cv.put("destination_name", destination_name);
                }
                db.update("foot_mark", cv, String.format("%s = ?", "navigation_code"), new String[]{footMarkModel.getNavigation_code()});
            }
        } catch (Exception e) {
            L.e("UserFootMarkDao", e);
        }
    }

    /**
     * The list queries test isEmpty before comparing, so the empty string turns off their skip
     * check.
     */
    public void clearOnNavigationCode() {
        currentNavigationCode = "";
    }

    /**
     * Applies an upload reply. Invalid codes are deleted first, then valid ones are flagged
     * synced. A null reply does nothing.
     */
    public synchronized void disposeFootMarkResponse(Context context, @Nullable FootMarkResponse.Reupload reupload) {
        if (null != reupload) {
            delete(context, reupload.getInvalid());
            markSynced(context, reupload.getValid());
        }
    }

    /**
     * Runs one update per code without a transaction, so each update commits on its own. A failure
     * partway leaves the earlier codes already marked.
     */
    public final synchronized void markSynced(Context context, List<String> valid) {
        if (null == valid || valid.isEmpty()) return;
        try {
            SQLiteDatabase db = YoungSQLiteOpenHelper.getInstance(context).getWritableDatabase();
            if (db.isOpen()) {
                ContentValues values = new ContentValues();
                values.put("sync_service", 1);
                for (String str : valid) {
                    String[] whereArgs = new String[]{str};
                    db.update("foot_mark", values, String.format("%s = ?", "navigation_code"), whereArgs);
                }
            }
        } catch (Exception e) {
            L.e("UserFootMarkDao", e);
        }
    }

    /**
     * Wraps a single code in a list and passes it to the list overload.
     */
    public void delete(Context context, String invalid) {
        ArrayList<String> code = new ArrayList<>();
        code.add(invalid);
        delete(context, code);
    }

    /**
     * Deletes each listed code with its own statement. A null or empty list returns before the
     * database is opened.
     */
    public void delete(Context context, @Nullable List<String> invalid) {
        if (null == invalid || invalid.isEmpty()) return;
        try {
            SQLiteDatabase db = YoungSQLiteOpenHelper.getInstance(context).getWritableDatabase();
            if (db.isOpen()) {
                for (String str : invalid) {
                    String[] whereArgs = new String[]{str};
                    db.delete("foot_mark", String.format("%s = ?", "navigation_code"), whereArgs);
                }
            }
        } catch (Exception e) {
            L.e("UserFootMarkDao", e);
        }
    }

    /**
     * Removes every row, whatever its owner or sync state, so unsynced routes are dropped as well.
     */
    public void loginOut(Context context) {
        synchronized (this) {
            try {
                SQLiteDatabase db = YoungSQLiteOpenHelper.getInstance(context).getWritableDatabase();
                if (db.isOpen()) {
                    db.delete("foot_mark", null, null);
                }
            } catch (Exception e) {
                L.e("UserFootMarkDao", e);
            }
        }
    }

    /**
     * Runs the same full wipe as loginOut, so after login the table is empty until addFromService
     * or new routes fill it.
     */
    public void onLoginSuccess(Context context) {
        synchronized (this) {
            try {
                SQLiteDatabase db = YoungSQLiteOpenHelper.getInstance(context).getWritableDatabase();
                if (db.isOpen()) {
                    db.delete("foot_mark", null, null);
                }
            } catch (Exception e) {
                L.e("UserFootMarkDao", e);
            }
        }
    }

    /**
     * Imports the server's history for the current owner, inside one transaction.
     */
    public synchronized void addFromService(Context context, @Nullable List<FootMarkResponse.NaviHistory> naviHistoryList) throws IllegalStateException {
        if (null == naviHistoryList || naviHistoryList.isEmpty()) return;
        String userId = Accounts.getUserId(context);
        // This call sits outside the try, so a failure to open the database reaches the caller
        // instead of L.e.
        SQLiteDatabase db = YoungSQLiteOpenHelper.getInstance(context).getWritableDatabase();
        try {
            if (db.isOpen()) {
                db.beginTransaction();
                // One ContentValues is reused for every record. The owner column is set once, and
                // every per-record key is put again on each pass, so no values carry over from the
                // previous record.
                ContentValues cv = new ContentValues();
                if (TextUtils.isEmpty(userId)) {
                    cv.put("uuid", MyUuid.getUuid(context));
                } else {
                    cv.put("user_id", userId);
                }
                for (FootMarkResponse.NaviHistory naviHistory : naviHistoryList) {
                    String navi_code = naviHistory.getNavi_code();
                    String[] args = new String[]{navi_code};
                    try (Cursor queryCurSor = db.query("foot_mark", new String[]{"*"},
                            String.format("%s = ?", "navigation_code"), args,
                            null, null, null)) {
                        boolean invalid = false;
                        // A local row with the same code wins. The server record is skipped, so
                        // local edits and unsynced data are not replaced.
                        if (queryCurSor.moveToNext()) {
                            invalid = true;
                        }
                        if (!invalid) {
                            cv.put("navigation_code", navi_code);
                            cv.put("origin_name", naviHistory.getOrigin_name());
                            cv.put("destination_name", naviHistory.getDestination_name());
                            cv.put("distance", naviHistory.getDistance());
                            cv.put("max_speed", naviHistory.getMax_sph());
                            cv.put("navigation_start_time", naviHistory.getStart_time());
                            // The end time is the start time plus the spend time. For example, a
                            // start of 1000 and a spend of 600 give 1600, in whatever unit the
                            // server uses.
                            cv.put("navigation_end_time", naviHistory.getStart_time() + naviHistory.getSpend_time());
                            // Imported rows count as synced because they came from the server.
                            cv.put("sync_service", 1);
                            db.insert("foot_mark", null, cv);
                        }
                    }
                }
                // An exception before this line leaves the transaction unmarked, so endTransaction
                // rolls back every insert from this batch.
                db.setTransactionSuccessful();
            }
        } catch (Exception e) {
            L.e("UserFootMarkDao", e);
        } finally {
            if (db.inTransaction())
                db.endTransaction();
        }
    }

    /**
     * Completes a route and returns its stored record, or null if no row has the code, the
     * database is closed or an exception occurs.
     */
    @Nullable
    public FootMarkModel queryItem(Context context, String navigation_complete_type, int re_plan_count, float distance, String navigation_code) {
        // Clearing the code first lets the list queries include this route from now on, even if
        // the update below fails.
        currentNavigationCode = "";
        FootMarkModel footMark = null;
        SQLiteDatabase db = YoungSQLiteOpenHelper.getInstance(context).getWritableDatabase();
        String userId = Accounts.getUserId(context);
        try {
            if (db.isOpen()) {
                db.beginTransaction();
                ContentValues cv = new ContentValues();
                cv.put("complete_type", navigation_complete_type);
                cv.put("re_plan_count", re_plan_count);
                cv.put("distance", distance);
                // When logged in, the row is claimed for the account. user_id is set and uuid
                // emptied, so user_id lookups now find a row that was inserted while logged out.
                if (!TextUtils.isEmpty(userId)) {
                    cv.put("user_id", userId);
                    cv.put("uuid", "");
                }
                // The update and the read share one transaction, so the cursor sees the values
                // just written.
                db.update("foot_mark", cv, String.format("%s = ?", "navigation_code"), new String[]{navigation_code});
                try (Cursor queryCurSor = db.query("foot_mark", new String[]{"*"},
                        String.format("%s = ?", "navigation_code"), new String[]{navigation_code},
                        null, null, null, null)) {
                    // Only the first matching row is read.
                    if (queryCurSor.moveToNext()) {
                        float est_distance = queryCurSor.getFloat(queryCurSor.getColumnIndex("est_distance"));
                        int est_toll_cost = queryCurSor.getInt(queryCurSor.getColumnIndex("est_toll_cost"));
                        float est_time = queryCurSor.getFloat(queryCurSor.getColumnIndex("est_time"));
                        String route_type = queryCurSor.getString(queryCurSor.getColumnIndex("route_type"));
                        // No method here writes strategy, so this value is whatever the schema
                        // gives an unset column.
                        int strategy = queryCurSor.getInt(queryCurSor.getColumnIndex("strategy"));
                        String uuid = queryCurSor.getString(queryCurSor.getColumnIndex("uuid"));
                        String user_id = queryCurSor.getString(queryCurSor.getColumnIndex("user_id"));
                        String navicode = queryCurSor.getString(queryCurSor.getColumnIndex("navigation_code"));
                        String origin_name = queryCurSor.getString(queryCurSor.getColumnIndex("origin_name"));
                        String destination_name = queryCurSor.getString(queryCurSor.getColumnIndex("destination_name"));
                        float map_distance = queryCurSor.getFloat(queryCurSor.getColumnIndex("distance"));
                        int osr_re_plan_count = queryCurSor.getInt(queryCurSor.getColumnIndex("re_plan_count"));
                        String complete_type = queryCurSor.getString(queryCurSor.getColumnIndex("complete_type"));
                        float max_speed = queryCurSor.getFloat(queryCurSor.getColumnIndex("max_speed"));
                        long navigation_start_time = queryCurSor.getLong(queryCurSor.getColumnIndex("navigation_start_time"));
                        long navigation_end_time = queryCurSor.getLong(queryCurSor.getColumnIndex("navigation_end_time"));
                        footMark = new FootMarkModel();
                        footMark.setEst_distance(est_distance);
                        footMark.setEst_toll_cost(est_toll_cost);
                        footMark.setEst_time(est_time);
                        footMark.setRoute_type(route_type);
                        footMark.setRe_plan_count(osr_re_plan_count);
                        footMark.setStrategy(strategy);
                        footMark.setUuid(uuid);
                        footMark.setUser_id(user_id);
                        footMark.setNavigation_code(navicode);
                        footMark.setOrigin_name(origin_name);
                        footMark.setDestination_name(destination_name);
                        footMark.setDistance(map_distance);
                        footMark.setMax_speed(max_speed);
                        footMark.setComplete_type(complete_type);
                        footMark.setNavigation_start_time(navigation_start_time);
                        footMark.setNavigation_end_time(navigation_end_time);
                    }
                }
                // Commits the update. Without this call, endTransaction in the finally block would
                // roll it back.
                db.setTransactionSuccessful();
            }
        } catch (Exception e) {
            L.e("UserFootMarkDao", e);
        } finally {
            if (db.inTransaction())
                db.endTransaction();
        }
        return footMark;
    }

    /**
     * Lists the owner's finished routes, newest first, and the sum of their distances. It also
     * deletes rows that fail the validity test.
     */
    @NonNull
    public synchronized FootMarkResult queryAllFromFootMark(Context context) {
        FootMarkResult footMarkResult = new FootMarkResult();
        List<FootMarkModel> footMarkModelList = new ArrayList<>();
        SQLiteDatabase db = YoungSQLiteOpenHelper.getInstance(context).getWritableDatabase();
        List<String> invalidCode = new ArrayList<>();
        String userId = Accounts.getUserId(context);
        try {
            if (db.isOpen()) {
                db.beginTransaction();
                // This is an int, so each float added below is truncated. For example, 0 + 1234.7
                // becomes 1234, then 1234 + 600.5 becomes 1834.
                int distance = 0;
                String identify_user_id = "";
                // Picks the owner column the same way the insert did. It is uuid with the MyUuid
                // value when no user id exists, otherwise user_id.
                if (TextUtils.isEmpty(userId)) {
                    identify_user_id = "uuid";
                    userId = MyUuid.getUuid(context);
                } else {
                    identify_user_id = "user_id";
                }
                try (Cursor queryCurSor = db.query("foot_mark", new String[]{"*"},
                        String.format("%s = ?", identify_user_id), new String[]{userId},
                        null, null, "navigation_start_time DESC", null)) {
                    while (queryCurSor.moveToNext()) {
                        String navicode = queryCurSor.getString(queryCurSor.getColumnIndex("navigation_code"));
                        // Skips the route currently in progress so it is neither shown nor deleted
                        // as incomplete.
                        if (!TextUtils.isEmpty(currentNavigationCode) && currentNavigationCode.equals(navicode)) {
                            continue;
                        }
                        String uuid = queryCurSor.getString(queryCurSor.getColumnIndex("uuid"));
                        String user_id = queryCurSor.getString(queryCurSor.getColumnIndex("user_id"));
                        String origin_name = queryCurSor.getString(queryCurSor.getColumnIndex("origin_name"));
                        String destination_name = queryCurSor.getString(queryCurSor.getColumnIndex("destination_name"));
                        float map_distance = queryCurSor.getFloat(queryCurSor.getColumnIndex("distance"));
                        float max_speed = queryCurSor.getFloat(queryCurSor.getColumnIndex("max_speed"));
                        long navigation_start_time = queryCurSor.getLong(queryCurSor.getColumnIndex("navigation_start_time"));
                        long navigation_end_time = queryCurSor.getLong(queryCurSor.getColumnIndex("navigation_end_time"));
                        // A row is dropped if its distance is below 500 or its max speed or end
                        // time is 0. For example, a distance of 499.9 is deleted, while 500 with a
                        // max speed of 12 and a set end time is kept. The distance == 0 case is
                        // already covered by < 500.
                        if (map_distance == 0 || max_speed == 0 || navigation_end_time == 0 || map_distance < 500) {
                            invalidCode.add(navicode);
                            continue;
                        }
                        FootMarkModel footMark = new FootMarkModel();
                        footMark.setUuid(uuid);
                        footMark.setUser_id(user_id);
                        footMark.setNavigation_code(navicode);
                        footMark.setOrigin_name(origin_name);
                        footMark.setDestination_name(destination_name);
                        footMark.setDistance(map_distance);
                        footMark.setMax_speed(max_speed);
                        footMark.setNavigation_start_time(navigation_start_time);
                        footMark.setNavigation_end_time(navigation_end_time);
                        footMarkModelList.add(footMark);
                        distance += map_distance;
                    }
                    // Set inside the cursor block, so the result keeps its list and total even if
                    // a delete below throws. An exception before this point leaves the empty
                    // result created above.
                    footMarkResult.setDistance(distance);
                    footMarkResult.setNativeData(footMarkModelList);
                }
                // Deletes run after the cursor closes but inside the same transaction, so they
                // commit together with the read or roll back together.
                if (!invalidCode.isEmpty()) {
                    for (String s : invalidCode) {
                        String[] whereArgs = new String[]{s};
                        db.delete("foot_mark", String.format("%s = ?", "navigation_code"), whereArgs);
                    }
                }
                db.setTransactionSuccessful();
            }
        } catch (Exception e) {
            L.e("UserFootMarkDao", e);
        } finally {
            if (db.inTransaction())
                db.endTransaction();
        }
        return footMarkResult;
    }

    /**
     * Gathers the owner's unsynced rows for upload, newest first. It uses the same skip and
     * deletion rules as queryAllFromFootMark.
     */
    @NonNull
    public synchronized List<FootMarkModel> getNoSyncServiceData(Context context) {
        List<FootMarkModel> footMarkList = new ArrayList<>();
        List<String> invalidCode = new ArrayList<>();
        String userId = Accounts.getUserId(context);
        SQLiteDatabase db = YoungSQLiteOpenHelper.getInstance(context).getWritableDatabase();
        try {
            if (db.isOpen()) {
                db.beginTransaction();
                String identify_user_id = "";
                if (TextUtils.isEmpty(userId)) {
                    identify_user_id = "uuid";
                    userId = MyUuid.getUuid(context);
                } else {
                    identify_user_id = "user_id";
                }
                // The 0 is bound as the string "0", because selection arguments are strings.
                try (Cursor queryCurSor = db.query("foot_mark", new String[]{"*"},
                        String.format("%s = ? AND %s = ?", identify_user_id, "sync_service"),
                        new String[]{userId, Integer.toString(0)}, null, null, "navigation_start_time DESC", null)) {
                    while (queryCurSor.moveToNext()) {
                        String navicode = queryCurSor.getString(queryCurSor.getColumnIndex("navigation_code"));
                        if (!TextUtils.isEmpty(currentNavigationCode) && currentNavigationCode.equals(navicode)) {
                            continue;
                        }
                        float est_distance = queryCurSor.getFloat(queryCurSor.getColumnIndex("est_distance"));
                        int est_toll_cost = queryCurSor.getInt(queryCurSor.getColumnIndex("est_toll_cost"));
                        float est_time = queryCurSor.getFloat(queryCurSor.getColumnIndex("est_time"));
                        String route_type = queryCurSor.getString(queryCurSor.getColumnIndex("route_type"));
                        int re_plan_count = queryCurSor.getInt(queryCurSor.getColumnIndex("re_plan_count"));
                        int strategy = queryCurSor.getInt(queryCurSor.getColumnIndex("strategy"));
                        String uuid = queryCurSor.getString(queryCurSor.getColumnIndex("uuid"));
                        String user_id = queryCurSor.getString(queryCurSor.getColumnIndex("user_id"));
                        String origin_name = queryCurSor.getString(queryCurSor.getColumnIndex("origin_name"));
                        String destination_name = queryCurSor.getString(queryCurSor.getColumnIndex("destination_name"));
                        String complete_type = queryCurSor.getString(queryCurSor.getColumnIndex("complete_type"));
                        float map_distance = queryCurSor.getFloat(queryCurSor.getColumnIndex("distance"));
                        float max_speed = queryCurSor.getFloat(queryCurSor.getColumnIndex("max_speed"));
                        long navigation_start_time = queryCurSor.getLong(queryCurSor.getColumnIndex("navigation_start_time"));
                        long navigation_end_time = queryCurSor.getLong(queryCurSor.getColumnIndex("navigation_end_time"));
                        // The same validity test, so short or incomplete unsynced trips are
                        // deleted and never returned for upload.
                        if (map_distance == 0 || max_speed == 0 || navigation_end_time == 0 || map_distance < 500) {
                            invalidCode.add(navicode);
                            continue;
                        }
                        FootMarkModel footMark = new FootMarkModel();
                        footMark.setEst_distance(est_distance);
                        footMark.setEst_toll_cost(est_toll_cost);
                        footMark.setEst_time(est_time);
                        footMark.setRoute_type(route_type);
                        footMark.setRe_plan_count(re_plan_count);
                        footMark.setStrategy(strategy);
                        footMark.setUuid(uuid);
                        footMark.setUser_id(user_id);
                        footMark.setNavigation_code(navicode);
                        footMark.setOrigin_name(origin_name);
                        footMark.setDestination_name(destination_name);
                        footMark.setDistance(map_distance);
                        footMark.setMax_speed(max_speed);
                        // An empty completion type is reported as "unexpected" in the returned
                        // model only. The stored row is left unchanged.
                        footMark.setComplete_type(TextUtils.isEmpty(complete_type) ? "unexpected" : complete_type);
                        footMark.setNavigation_start_time(navigation_start_time);
                        footMark.setNavigation_end_time(navigation_end_time);
                        footMarkList.add(footMark);
                    }
                }
                // These deletes share the read's transaction, so an exception after the loop rolls
                // them back. The rows then reappear on the next call.
                if (!invalidCode.isEmpty()) {
                    for (String s : invalidCode) {
                        String[] whereArgs = new String[]{s};
                        db.delete("foot_mark", String.format("%s = ?", "navigation_code"), whereArgs);
                    }
                }
                db.setTransactionSuccessful();
            }
        } catch (Exception e) {
            L.e("UserFootMarkDao", e);
        } finally {
            if (db.inTransaction())
                db.endTransaction();
        }
        return footMarkList;
    }

    /**
     * Counts every row of the current owner, including the in-progress route and rows the list
     * queries would delete. The count can therefore be larger than the list they return.
     */
    public int queryNativeCount(Context context) {
        int size = 0;
        String userId = Accounts.getUserId(context);
        try {
            // Uses the readable database because it only counts rows.
            SQLiteDatabase db = YoungSQLiteOpenHelper.getInstance(context).getReadableDatabase();
            if (db.isOpen()) {
                String identify_user_id = "";
                if (TextUtils.isEmpty(userId)) {
                    identify_user_id = "uuid";
                    userId = MyUuid.getUuid(context);
                } else {
                    identify_user_id = "user_id";
                }
                // The column name concatenated here is always one of the two literals above, while
                // the owner value is bound as a parameter.
                try (Cursor queryCurSor = db.rawQuery("select count(*) from foot_mark where " + identify_user_id + " = ?", new String[]{userId})) {
                    if (queryCurSor.moveToNext()) {
                        size = queryCurSor.getInt(0);
                    }
                }
            }
        } catch (Exception e) {
            L.e("UserFootMarkDao", e);
        }
        // Returns 0 when the database is closed, has no matching rows, or an exception occurs.
        return size;
    }

}
