/*
 * Keeps a search history in the SQLite table "history", reached through one shared open helper.
 * Each add method first looks for a matching row by name and type, plus district where one is
 * given. On a match it only refreshes that row's time; otherwise it inserts a new row, so a
 * repeated search moves the entry to the top instead of duplicating it. The read methods return
 * rows newest first by time. The delete methods locate a row the same way and remove it by _id.
 * The query, add and delete methods catch any Exception and log it, then return an empty list, -1,
 * false or nothing.
 */
package net.fennora.sytaren.navi.database.dao;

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
import net.fennora.sytaren.common.database.dao.base.BaseDao;
import net.fennora.sytaren.navi.database.model.SearchAddress;
import net.fennora.sytaren.navi.speech.NaviSpeechItem;
import net.fennora.sytaren.utils.L;

/**
 * Data-access object for search history, reached through get() so that all callers share one
 * instance.
 */
public class UserHistoryDao extends BaseDao<SearchAddress, Object> implements DaoField {

    /**
     * Set lazily by get(). Because it is public, it can be read directly, and it stays null until
     * the first get() call.
     */
    public static UserHistoryDao instance;

    /**
     * The second null check inside the lock stops two threads that both saw null from each
     * building their own instance.
     */
    public static UserHistoryDao get() {
        if(instance == null) {
            synchronized (UserHistoryDao.class) {
                if(instance == null) {
                    instance = new UserHistoryDao();
                }
            }
        }
        return instance;
    }

    /**
     * 查询用户搜索历史
     */
    public @NonNull
    List<SearchAddress> query(Context context, int limit, int offset) {
        List<SearchAddress> search = new ArrayList<>();
        try {
            SQLiteDatabase db = getReadableDatabase(context);
            if(db.isOpen()) {
                // limit and offset are formatted straight into the SQL and a negative offset is
                // clamped to 0, so limit 20 with offset -5 gives "LIMIT 20 OFFSET 0". SQLite
                // treats a negative LIMIT as no upper bound.
                Cursor cursor = db.rawQuery(String.format("SELECT * FROM %s ORDER BY %s DESC LIMIT %s OFFSET %s", "history", "time", limit, offset < 0 ? 0 : offset), null);
                try {
                    while (cursor.moveToNext()) {
                        // getColumnIndex returns -1 for a missing column, and reading index -1
                        // throws. The catch below then returns only the rows already added.
                        int id = cursor.getInt(cursor.getColumnIndex("_id"));
                        long time = cursor.getLong(cursor.getColumnIndex("time"));
                        int type = cursor.getInt(cursor.getColumnIndex("type"));
                        String ad_code = cursor.getString(cursor.getColumnIndex("ad_code"));
                        String district = cursor.getString(cursor.getColumnIndex("district"));
                        String poi_id = cursor.getString(cursor.getColumnIndex("poi_id"));
                        String point_latitude = cursor.getString(cursor.getColumnIndex("point_latitude"));
                        String point_longitude = cursor.getString(cursor.getColumnIndex("point_longitude"));
                        String name = cursor.getString(cursor.getColumnIndex("name"));
                        SearchAddress history = new SearchAddress();
                        history.set_id(id);
                        history.setTime(time);
                        history.setType(type);
                        history.setAd_code(ad_code);
                        history.setDistrict(district);
                        history.setPoi_id(poi_id);
                        history.setPoint_latitude(point_latitude);
                        history.setPoint_longitude(point_longitude);
                        history.setName(name);

                        search.add(history);
                    }
                } finally {
                    // Closing in finally releases the cursor even when reading a row throws.
                    if (cursor != null) cursor.close();
                }
            }
        } catch (Exception e) {
            L.e(TAG, e);
        }
        // The result is never null. It is empty when the database is not open or the query fails.
        return search;
    }

    /**
     * Returns the _id of the refreshed or newly inserted row, or -1 if nothing was written or an
     * error was logged. Matching uses findByName with the record's name, district and type.
     */
    public int addHistory(Context context, @NonNull SearchAddress record) {
        int id = -1;
        L.d(TAG, "addHistory : " + record);
        String name = record.getName();
        String district = record.getDistrict();
        try {
            SQLiteDatabase db = getWritableDatabase(context);
            if(db.isOpen()) {
                Cursor cursor = findByName(db, record, name);
                try {
                    ContentValues values = new ContentValues();
                    values.put("time", System.currentTimeMillis());
                    // Only the first matching row is used. Any further duplicates keep their old
                    // time.
                    if (cursor.moveToNext()) {
                        int rowId = cursor.getInt(cursor.getColumnIndex("_id"));
                        String whereClause = String.format("%s = ?", "_id");
                        String[] whereArgs = {Integer.toString(rowId)};
                        // An update touches only time, so stored coordinates, district and codes
                        // stay as they were first saved.
                        if (db.update("history", values, whereClause, whereArgs) > 0) {
                            // id becomes the existing rowId only when the update changed at least
                            // one row; otherwise it stays -1.
                            id = rowId;
                        }
                    } else {
                        values.put("name", name);
                        values.put("type", record.getType());
                        // Only types 0 and 2 store location fields. Any other type, such as 1, is
                        // inserted with just name, type and time, and its location columns stay
                        // empty.
                        switch (record.getType()){
                            case 0:
                            case 2: {
                                values.put("point_latitude", record.getPoint_latitude());
                                values.put("point_longitude", record.getPoint_longitude());
                                // district is written only when non-empty. This matches
                                // findByName, which leaves district out of the lookup when it is
                                // empty.
                                if(!TextUtils.isEmpty(district)){
                                    values.put("district", district);
                                }
                                values.put("ad_code", record.getAd_code());
                                values.put("poi_id", record.getPoi_id());
                            }
                        }
                        // SQLiteDatabase.insert returns the new row id, or -1 on failure, narrowed
                        // here to int.
                        id = (int) db.insert("history", null, values);
                    }
                } finally {
                    if (cursor != null) cursor.close();
                }
            }
        }
        catch (Exception e) {
            L.e(TAG, e);
        }
        return id;
    }

    /**
     * Records a free-text nearby search as a type 1 entry, keyed only by name and type. Nothing is
     * returned.
     */
    public void addByNearby(Context context, String content) {
        String name = content;
        try {
            SQLiteDatabase db = getWritableDatabase(context);
            if(db.isOpen()) {
                String whereClause = String.format("%s = ? AND %s = ?", "name", "type");
                // Type 1 is passed as the string "1" because selection arguments are bound as
                // text.
                String[] whereArgs = {name, Integer.toString(1)};

                Cursor cursor = db.query(
                        "history",
                        new String[]{"*"},
                        whereClause, whereArgs, null, null, null, null);
                try {
                    ContentValues values = new ContentValues();
                    values.put("time", System.currentTimeMillis());
                    if (cursor.moveToNext()) {
                        String whereClause2 = String.format("%s = ?", "_id");
                        String[] whereArgs2 = {Integer.toString(cursor.getInt(cursor.getColumnIndex("_id")))};
                        // The update's result is ignored, so a failed refresh is not reported.
                        db.update("history", values, whereClause2, whereArgs2);
                    } else {
                        // A new type 1 row gets only type, name and the time already put above.
                        values.put("type", 1);
                        values.put("name", name);
                        db.insert("history", null, values);
                    }
                } finally {
                    if (cursor != null) cursor.close();
                }
            }
        } catch (Exception e) {
            L.e(TAG, e);
        }
    }

    /**
     * Records a spoken POI result as a type 2 entry, keyed by title, location and type, so the
     * same title at two locations gives two rows.
     */
    public void addByPoi(Context context, NaviSpeechItem item) {
        L.ps(TAG, "addByPoi: " + item);
        String name = item.getTitle();
        String district = item.getLocation();
        try {
            SQLiteDatabase db = getWritableDatabase(context);
            if(db.isOpen()) {
                String whereClause = String.format("%s = ? AND %s = ? AND %s = ?", "name", "district", "type");
                // Android rejects null selection arguments. A null title or location makes this
                // query throw, the catch below logs it, and nothing is stored.
                String[] whereArgs = {name, district, Integer.toString(2)};
                Cursor cursor = db.query("history", new String[]{"*"}, whereClause, whereArgs, null, null, null, null);
                try {
                    ContentValues values = new ContentValues();
                    values.put("time", System.currentTimeMillis());
                    if (cursor.moveToNext()) {
                        String whereClause2 = String.format("%s = ?", "_id");
                        String[] whereArgs2 = {Integer.toString(cursor.getInt(cursor.getColumnIndex("_id")))};
                        db.update("history", values, whereClause2, whereArgs2);
                    } else {
                        // A new type 2 row gets the full set of location fields from the item. An
                        // existing row only has its time refreshed.
                        values.put("type", 2);
                        values.put("ad_code", item.getAdCode());
                        values.put("district", district);
                        values.put("poi_id", item.getPoiId());
                        values.put("point_latitude", item.getLat());
                        values.put("point_longitude", item.getLng());
                        values.put("name", name);
                        db.insert("history", null, values);
                    }
                } finally {
                    if (cursor != null) cursor.close();
                }
            }
        } catch (Exception e) {
            L.e(TAG, e);
        }
    }

    /**
     * Deletes each listed address by finding its row with findByAddress. Addresses with no match
     * are skipped, and a failure ends the whole loop through the outer catch.
     */
    public void deleteList(Context context, @NonNull List<SearchAddress> routes){
        try {
            SQLiteDatabase db = getWritableDatabase(context);
            if(db.isOpen()) {
                ContentValues values = new ContentValues();
                values.put("time", System.currentTimeMillis());
                for (SearchAddress route : routes) {
                    // Each address opens its own cursor, which is closed before the next address
                    // is looked up.
                    Cursor cursor = findByAddress(db, route);
                    try {
                        // Only the first matching row for each address is deleted.
                        if (cursor.moveToNext()) {
                            int idCol = cursor.getColumnIndex("_id");
                            // The -1 check skips the delete when the result has no _id column,
                            // instead of throwing from getInt.
                            if(idCol != -1){
                                String whereClause2 = String.format("%s = ?", "_id");
                                String[] whereArgs2 = {Integer.toString(cursor.getInt(idCol))};
                                db.delete("history", whereClause2, whereArgs2);
                            }
                        }
                    } finally {
                        if (cursor != null) cursor.close();
                    }
                }
            }
        } catch (Exception e2) {
            L.e(TAG, e2);
        }
    }

    /**
     * Removes the first row that matches the record's name, type and, if non-empty, district. When
     * nothing matches, the method does nothing.
     */
    public void delete(Context context, @NonNull SearchAddress record) {
        try {
            SQLiteDatabase db = getWritableDatabase(context);
            if(db.isOpen()) {
                ContentValues values = new ContentValues();
                values.put("time", System.currentTimeMillis());
                Cursor cursor = findByAddress(db, record);
                try {
                    // getColumnIndex is not checked here. If _id were missing, getInt would throw
                    // and the catch would log it.
                    if (cursor.moveToNext()) {
                        String whereClause2 = String.format("%s = ?", "_id");
                        String[] whereArgs2 = {Integer.toString(cursor.getInt(cursor.getColumnIndex("_id")))};
                        db.delete("history", whereClause2, whereArgs2);
                    }
                } finally {
                    if (cursor != null) cursor.close();
                }
            }
        } catch (Exception e2) {
            L.e(TAG, e2);
        }
    }

    /**
     * The caller owns the returned cursor and must close it. name comes from the argument, while
     * district and type come from record. With an empty or null district, rows match on name and
     * type alone, whatever district they hold.
     */
    public static Cursor findByName(SQLiteDatabase db, SearchAddress record, String name){
        String district = record.getDistrict();

        if(TextUtils.isEmpty(district)){
            return db.query(
                    "history",
                    new String[]{"*"},
                    String.format("%s = ? AND %s = ?", "name", "type"),
                    new String[]{name, Integer.toString(record.getType())}, null, null, null, null);
        }
        else {
            return db.query(
                    "history",
                    new String[]{"*"},
                    String.format("%s = ? AND %s = ? AND %s = ?", "name", "district", "type"),
                    new String[]{name, district, Integer.toString(record.getType())}, null, null, null, null);
        }
    }

    /**
     * Same matching as findByName, but the name is taken from the record itself. The caller must
     * close the cursor.
     */
    public static Cursor findByAddress(SQLiteDatabase db, SearchAddress record){
        String name = record.getName();
        String district = record.getDistrict();

        if(TextUtils.isEmpty(district)){
            return db.query(
                    "history",
                    new String[]{"*"},
                    String.format("%s = ? AND %s = ?", "name", "type"),
                    new String[]{name, Integer.toString(record.getType())}, null, null, null, null);
        }
        else {
            return db.query(
                    "history",
                    new String[]{"*"},
                    String.format("%s = ? AND %s = ? AND %s = ?", "name", "district", "type"),
                    new String[]{name, district, Integer.toString(record.getType())}, null, null, null, null);
        }
    }

    /**
     * Returns false for a null context or when the delete throws. A returned database of null
     * still gives true without any delete being run.
     */
    public boolean deleteAll(@Nullable Context context) {
        if (context == null) {
            return false;
        }

        try {
            SQLiteDatabase db = getWritableDatabase(context);
            if (db != null) {
                // Deletes every row but keeps the table itself.
                db.execSQL(String.format("DELETE FROM %s", "history"));
            }
            return true;
        } catch (Exception e) {
            L.e(TAG, e);
        }

        return false;
    }

    @NonNull
    @Override
    public List<SearchAddress> queryAll(Context context) {
        List<SearchAddress> search = new ArrayList<>();
        try {
            SQLiteDatabase db = getReadableDatabase(context);
            if(db.isOpen()) {
                Cursor cursor = db.query(
                        "history",
                        new String[] {"*"},
                        null, null, null, null,
                        "time DESC",
                        null);
                try {
                    while (cursor.moveToNext()) {
                        long time = cursor.getLong(cursor.getColumnIndex("time"));
                        int type = cursor.getInt(cursor.getColumnIndex("type"));
                        String ad_code = cursor.getString(cursor.getColumnIndex("ad_code"));
                        String district = cursor.getString(cursor.getColumnIndex("district"));
                        String poi_id = cursor.getString(cursor.getColumnIndex("poi_id"));
                        String point_latitude = cursor.getString(cursor.getColumnIndex("point_latitude"));
                        String point_longitude = cursor.getString(cursor.getColumnIndex("point_longitude"));
                        String name = cursor.getString(cursor.getColumnIndex("name"));
                        SearchAddress history = new SearchAddress();
                        history.setTime(time);
                        history.setType(type);
                        history.setAd_code(ad_code);
                        history.setDistrict(district);
                        history.setPoi_id(poi_id);
                        history.setPoint_latitude(point_latitude);
                        history.setPoint_longitude(point_longitude);
                        history.setName(name);

                        search.add(history);
                    }
                } finally {
                    if (cursor != null) cursor.close();
                }
            }
        } catch (Exception e) {
            L.e(TAG, e);
        }
        return search;
    }

    @NonNull
    @Override
    public String getTableName() {
        // Must match the literal "history" used in every query in this class.
        return "history";
    }

    @Override
    public SQLiteDatabase getWritableDatabase(Context context) {
        // Opens the database through the shared helper instance for this context. Both accessors
        // go through the same helper.
        return YoungSQLiteOpenHelper.getInstance(context).getWritableDatabase();
    }

    @Override
    public SQLiteDatabase getReadableDatabase(Context context) {
        return YoungSQLiteOpenHelper.getInstance(context).getReadableDatabase();
    }

}
