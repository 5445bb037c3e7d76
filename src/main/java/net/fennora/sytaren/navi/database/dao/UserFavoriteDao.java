/*
 * Stores the user's favourite addresses in the SQLite table "favorite" and keeps them in step with
 * a server. Rows belong to the logged-in user through user_id, or to the device through uuid when
 * Accounts returns no user id. Local edits set edit_status (0 added, 1 deleted, 2 updated) and
 * sync_service 0. add, remove and update then ask HttpSyncBridge to upload. The two pending-data
 * queries turn rows into UserFavoritesEntity objects with an action string, and
 * changeSyncServiceStatus marks uploaded rows or deletes them. saveLoginSuccessData inserts server
 * entries that are not already stored. Most instance methods are synchronized on the single
 * instance that get() returns.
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
import net.fennora.sytaren.bridge.HttpSyncBridge;
import net.fennora.sytaren.common.database.dao.base.BaseDao;
import net.fennora.sytaren.common.database.http.HttpEvent;
import net.fennora.sytaren.common.httpapi.response.UserFavoritesEntity;
import net.fennora.sytaren.navi.database.model.SearchAddress;
import net.fennora.sytaren.navi.utils.MapUtil;
import net.fennora.sytaren.utils.Accounts;
import net.fennora.sytaren.utils.L;
import net.fennora.sytaren.utils.MyUuid;
import net.fennora.sytaren.utils.TimeUtils;

/**
 * 用户收藏地址
 */
public class UserFavoriteDao extends BaseDao<SearchAddress, UserFavoritesEntity> implements DaoField {

    /**
     * The single shared instance. It is created on the first call to get() and reused afterwards.
     */
    public static UserFavoriteDao instance;

    /**
     * Double-checked creation: the unlocked null test skips the lock once the instance exists. The
     * second test inside the class lock stops two threads that both saw null from each creating an
     * instance.
     */
    public static UserFavoriteDao get() {
        if (instance == null) {
            synchronized (UserFavoriteDao.class) {
                if (instance == null) {
                    instance = new UserFavoriteDao();
                }
            }
        }
        return instance;
    }

    @Override
    public SQLiteDatabase getReadableDatabase(Context context) {
        // Reads and writes both come from the helper instance returned for the given context.
        return YoungSQLiteOpenHelper.getInstance(context).getReadableDatabase();
    }

    @Override
    public SQLiteDatabase getWritableDatabase(Context context) {
        return YoungSQLiteOpenHelper.getInstance(context).getWritableDatabase();
    }

    @NonNull
    public synchronized List<SearchAddress> queryByLimit(@NonNull Context context, int nowPageSize, int currentPage) {
        List<SearchAddress> searchAddresses = new ArrayList<>();
        try {
            SQLiteDatabase db = getReadableDatabase(context);
            if (db.isOpen()) {
                String userId = Accounts.getUserId(context);
                String column = "user_id";
                // With no logged-in user, the filter switches to the uuid column and the device
                // id.
                if (TextUtils.isEmpty(userId)) {
                    userId = MyUuid.getUuid(context);
                    column = "uuid";
                }
                // 排除已经是删除状态数据
                try (Cursor cursor = db.query("favorite", new String[]{"*"}, String.format("%s = ? AND %s = ?", column, "edit_status"), new String[]{userId, Integer.toString(0)}, null, null, "time DESC", String.format("%s, %s", currentPage, nowPageSize))) {
                    while (cursor.moveToNext()) {
                        int _id = cursor.getInt(cursor.getColumnIndex("_id"));
                        long time = cursor.getLong(cursor.getColumnIndex("time"));
                        int type = cursor.getInt(cursor.getColumnIndex("type"));
                        String ad_code = cursor.getString(cursor.getColumnIndex("ad_code"));
                        String district = cursor.getString(cursor.getColumnIndex("district"));
                        String poi_id = cursor.getString(cursor.getColumnIndex("poi_id"));
                        String point_latitude = cursor.getString(cursor.getColumnIndex("point_latitude"));
                        String point_longitude = cursor.getString(cursor.getColumnIndex("point_longitude"));
                        String name = cursor.getString(cursor.getColumnIndex("name"));
                        String new_name = cursor.getString(cursor.getColumnIndex("new_name"));
                        long stickTime = cursor.getLong(cursor.getColumnIndex("sticky_time"));
                        int isStick = cursor.getInt(cursor.getColumnIndex("is_sticky"));
                        SearchAddress favorite = new SearchAddress();
                        favorite.set_id(_id);
                        favorite.setTime(time);
                        favorite.setType(type);
                        favorite.setAd_code(ad_code);
                        favorite.setDistrict(district);
                        favorite.setPoi_id(poi_id);
                        favorite.setPoint_latitude(point_latitude);
                        favorite.setPoint_longitude(point_longitude);
                        favorite.setName(name);
                        favorite.setNew_name(new_name);
                        favorite.setStickTime(stickTime);
                        favorite.setIsStick(isStick);
                        searchAddresses.add(favorite);
                    }
                }
            }
        } catch (Exception ex) {
            // Any failure, such as opening the database, the query, or a column lookup, is only
            // logged. The caller gets the rows read so far, or an empty list.
            L.e(TAG, ex);
        }
        return searchAddresses;
    }

    /**
     * 根据 name、district（未登录时还有 ad_code）查询收藏地址
     *
     * @param context       context
     * @param db            sql
     * @param userId        用户id
     * @param searchAddress 收藏地点
     * @return cursor
     */
    public static Cursor queryByAddressCursor(Context context, @NonNull SQLiteDatabase db, String userId, @NonNull SearchAddress searchAddress) {
        // When logged out, rows are matched by device uuid with no edit_status filter. ad_code
        // joins the match only when the address has one, so an address without ad_code matches
        // rows whatever their ad_code. The returned cursor is open and the caller must close it.
        if (TextUtils.isEmpty(userId)) {
            if (!TextUtils.isEmpty(searchAddress.getAd_code())) {
                return db.query("favorite", new String[]{"*"}, String.format("%s = ? AND %s = ? AND %s = ? AND %s = ?", "uuid", "name", "district", "ad_code"), new String[]{MyUuid.getUuid(context), searchAddress.getName(), searchAddress.getDistrict(), searchAddress.getAd_code()}, null, null, null);
            }
            return db.query("favorite", new String[]{"*"}, String.format("%s = ? AND %s = ? AND %s = ? ", "uuid", "name", "district"), new String[]{MyUuid.getUuid(context), searchAddress.getName(), searchAddress.getDistrict()}, null, null, null);

        } else {
            // When logged in, only edit_status 0 or 2 rows match, so a row marked deleted (1) but
            // not yet uploaded is not found. ad_code is not compared on this path.
            return db.query("favorite", new String[]{"*"}, String.format("%s = ? AND %s = ? AND %s = ? AND (%s = ? OR %s = ?)", "user_id", "name", "district", "edit_status", "edit_status"), new String[]{userId, searchAddress.getName(), searchAddress.getDistrict(), Integer.toString(0), Integer.toString(2)}, null, null, null);
        }
    }

    /**
     * Finds the owner's rows with this poi_id and returns an open cursor for the caller to close.
     * Logged out, rows are matched by device uuid with no edit_status filter. Logged in, they are
     * matched by user_id, keeping only edit_status 0 or 2.
     */
    public static Cursor queryByPoiIdCursor(Context context, @NonNull SQLiteDatabase db, String userId, String poiId) {
        if (TextUtils.isEmpty(userId)) {
            L.d(TAG, String.format("query poiId:%s uuid:%s", poiId, MyUuid.getUuid(context)));
            return db.query("favorite", new String[]{"*"}, String.format("%s = ? AND %s = ?", "uuid", "poi_id"), new String[]{MyUuid.getUuid(context), poiId}, null, null, null);
        } else {
            return db.query("favorite", new String[]{"*"}, String.format("%s = ? AND %s = ? AND (%s = ? OR %s = ?)", "user_id", "poi_id", "edit_status", "edit_status"), new String[]{userId, poiId, Integer.toString(0), Integer.toString(2)}, null, null, null);
        }
    }

    @NonNull
    @Override
    public synchronized List<SearchAddress> queryAll(@NonNull Context context) {
        List<SearchAddress> searchAddresses = new ArrayList<>();
        try {
            SQLiteDatabase db = getReadableDatabase(context);
            if (db.isOpen()) {
                // try-with-resources closes the cursor from queryAllCursor even when reading a row
                // throws.
                try (Cursor cursor = queryAllCursor(context, db)) {
                    while (cursor.moveToNext()) {
                        int _id = cursor.getInt(cursor.getColumnIndex("_id"));
                        long time = cursor.getLong(cursor.getColumnIndex("time"));
                        int type = cursor.getInt(cursor.getColumnIndex("type"));
                        String ad_code = cursor.getString(cursor.getColumnIndex("ad_code"));
                        String district = cursor.getString(cursor.getColumnIndex("district"));
                        String poi_id = cursor.getString(cursor.getColumnIndex("poi_id"));
                        String point_latitude = cursor.getString(cursor.getColumnIndex("point_latitude"));
                        String point_longitude = cursor.getString(cursor.getColumnIndex("point_longitude"));
                        String name = cursor.getString(cursor.getColumnIndex("name"));
                        String new_name = cursor.getString(cursor.getColumnIndex("new_name"));
                        long stickTime = cursor.getLong(cursor.getColumnIndex("sticky_time"));
                        int isStick = cursor.getInt(cursor.getColumnIndex("is_sticky"));
                        SearchAddress favorite = new SearchAddress();
                        favorite.set_id(_id);
                        favorite.setTime(time);
                        favorite.setType(type);
                        favorite.setAd_code(ad_code);
                        favorite.setDistrict(district);
                        favorite.setPoi_id(poi_id);
                        favorite.setPoint_latitude(point_latitude);
                        favorite.setPoint_longitude(point_longitude);
                        favorite.setName(name);
                        favorite.setNew_name(new_name);
                        favorite.setStickTime(stickTime);
                        favorite.setIsStick(isStick);
                        L.d(TAG, String.format("_id:%s poiId:%s name:%s", _id, poi_id, name));
                        searchAddresses.add(favorite);
                    }
                }
            }
        } catch (Exception ex) {
            L.e(TAG, ex);
        }
        return searchAddresses;
    }

    /**
     * Returns 0 without touching the database when no user is logged in. Otherwise it counts every
     * row of the table named by getTableName(), with no user_id, uuid or edit_status filter.
     */
    public int queryAllCount(Context context) {
        String userId = Accounts.getUserId(context);
        int count = 0;
        if (TextUtils.isEmpty(userId)) {
            return count;
        }
        try {
            SQLiteDatabase db = getReadableDatabase(context);
            if (db.isOpen()) {
                String sql = String.format("select count(*) from %s", getTableName());
                try (Cursor cursor = db.rawQuery(sql, null)) {
                    // count(*) yields a single row, so the loop just keeps its value. count stays
                    // 0 if the query fails.
                    while (cursor.moveToNext()) {
                        count = cursor.getInt(0);
                    }
                }
            }
        } catch (Exception ex) {
            L.e(TAG, ex);
        }
        return count;
    }

    @NonNull
    @Override
    public synchronized List<UserFavoritesEntity> queryLoginNoSyncData(Context context) {
        List<UserFavoritesEntity> userFavoritesEntities = new ArrayList<>();
        String userId = Accounts.getUserId(context);
        if (TextUtils.isEmpty(userId)) {
            return userFavoritesEntities;
        }
        try {
            SQLiteDatabase db = getReadableDatabase(context);
            if (db.isOpen()) {
                try (Cursor cursor = db.query("favorite", new String[]{"*"}, String.format("%s = ? AND %s = ?", "user_id", "sync_service"), new String[]{userId, Integer.toString(0)}, null, null, null, null)) {
                    while (cursor.moveToNext()) {
                        // Reads the "id" column, not the local _id, into the entity id.
                        // saveLoginSuccessData writes the entity id back into that same column
                        // when importing.
                        int _id = cursor.getInt(cursor.getColumnIndex("id"));
                        String point_latitude = cursor.getString(cursor.getColumnIndex("point_latitude"));
                        String point_longitude = cursor.getString(cursor.getColumnIndex("point_longitude"));
                        String name = cursor.getString(cursor.getColumnIndex("name"));
                        String district = cursor.getString(cursor.getColumnIndex("district"));
                        int edit_status = cursor.getInt(cursor.getColumnIndex("edit_status"));
                        int is_stick = cursor.getInt(cursor.getColumnIndex("is_sticky"));
                        long stick_time = cursor.getLong(cursor.getColumnIndex("sticky_time"));
                        long time = cursor.getLong(cursor.getColumnIndex("time"));
                        String new_name = cursor.getString(cursor.getColumnIndex("new_name"));
                        String poi_id = cursor.getString(cursor.getColumnIndex("poi_id"));
                        String ad_Code = cursor.getString(cursor.getColumnIndex("ad_code"));
                        UserFavoritesEntity entity = new UserFavoritesEntity();
                        entity.setId(_id);
                        entity.setLatitude(point_latitude);
                        entity.setLongitude(point_longitude);
                        entity.setAddress_name(name);
                        entity.setDistrict(district);
                        entity.setIs_sticky(is_stick);
                        entity.setSticky_time(TimeUtils.formatTime(stick_time));
                        entity.setCreate_time(TimeUtils.formatTime(time));
                        entity.setShow_name(new_name);
                        entity.setPoi_id(poi_id);
                        entity.setAdcode(ad_Code);
                        String actions;
                        // Maps edit_status to an action: 0 gives "add", 1 gives "delete", and any
                        // other value (update() writes 2) gives "update". changeSyncServiceStatus
                        // acts on these same strings.
                        if (edit_status == 0) {
                            actions = "add";
                        } else {
                            if (edit_status == 1) {
                                actions = "delete";
                            } else {
                                actions = "update";
                            }
                        }
                        entity.setActions(actions);
                        userFavoritesEntities.add(entity);
                    }
                }
            }
        } catch (Exception ex) {
            L.e(TAG, ex);
        }
        return userFavoritesEntities;
    }

    @NonNull
    @Override
    public synchronized List<UserFavoritesEntity> queryNoLoginWaitSyncData(@NonNull Context context) {
        List<UserFavoritesEntity> userFavoritesEntities = new ArrayList<>();
        String userId = Accounts.getUserId(context);
        if (!TextUtils.isEmpty(userId)) {
            return userFavoritesEntities;
        }
        String uuid = MyUuid.getUuid(context);
        try {
            SQLiteDatabase db = getReadableDatabase(context);
            if (db.isOpen()) {
                try (Cursor cursor = db.query("favorite", new String[]{"*"}, String.format("%s = ?", "uuid"), new String[]{uuid}, null, null, null, null)) {
                    while (cursor.moveToNext()) {
                        String district = cursor.getString(cursor.getColumnIndex("district"));
                        String name = cursor.getString(cursor.getColumnIndex("name"));
                        String point_latitude = cursor.getString(cursor.getColumnIndex("point_latitude"));
                        String point_longitude = cursor.getString(cursor.getColumnIndex("point_longitude"));
                        int edit_status = cursor.getInt(cursor.getColumnIndex("edit_status"));
                        int is_stick = cursor.getInt(cursor.getColumnIndex("is_sticky"));
                        long stick_time = cursor.getLong(cursor.getColumnIndex("sticky_time"));
                        long time = cursor.getLong(cursor.getColumnIndex("time"));
                        String poi_id = cursor.getString(cursor.getColumnIndex("poi_id"));
                        String ad_Code = cursor.getString(cursor.getColumnIndex("ad_code"));
                        UserFavoritesEntity entity = new UserFavoritesEntity();
                        entity.setLatitude(point_latitude);
                        entity.setLongitude(point_longitude);
                        entity.setAddress_name(name);
                        entity.setDistrict(district);
                        entity.setIs_sticky(is_stick);
                        entity.setSticky_time(TimeUtils.formatTime(stick_time));
                        entity.setCreate_time(TimeUtils.formatTime(time));
                        entity.setPoi_id(poi_id);
                        entity.setAdcode(ad_Code);
                        String actions;
                        // Any non-zero edit_status becomes "update" here. remove() deletes
                        // logged-out rows outright, so that path never leaves a 1 on them.
                        if (edit_status == 0) {
                            actions = "add";
                        } else {
                            actions = "update";
                        }
                        entity.setActions(actions);
                        userFavoritesEntities.add(entity);
                    }
                }
            }
        } catch (Exception ex) {
            L.e(TAG, ex);
        }
        return userFavoritesEntities;
    }

    @Override
    public synchronized void changeSyncServiceStatus(Context context, @Nullable List<UserFavoritesEntity> localFavoritesEntities) {
        if (localFavoritesEntities == null || localFavoritesEntities.isEmpty()) {

            return;
        }

        String userId = Accounts.getUserId(context);
        if (TextUtils.isEmpty(userId)) {
            return;
        }

        try {
            SQLiteDatabase db = getWritableDatabase(context);
            if (db.isOpen()) {
                for (UserFavoritesEntity entity : localFavoritesEntities) {
                    String actions = entity.getActions();
                    // An uploaded add or update gets sync_service 1, so queryLoginNoSyncData stops
                    // returning it. An uploaded delete removes the row for good, since the row was
                    // kept only to carry edit_status 1 to the upload. Any other action value is
                    // skipped.
                    if ("add".equals(actions) || "update".equals(actions)) {
                        ContentValues contentValues = new ContentValues();
                        contentValues.put("sync_service", 1);
                        db.update("favorite", contentValues, String.format("%s = ? AND %s = ? AND %s = ? AND %s = ? AND %s = ?", "user_id", "name", "district", "point_latitude", "point_longitude"), new String[]{userId, entity.getAddress_name(), entity.getDistrict(), entity.getLatitude(), entity.getLongitude()});
                    } else if ("delete".equals(actions)) {
                        db.delete("favorite", String.format("%s = ? AND %s = ? AND %s = ? AND %s = ? AND %s = ?", "user_id", "name", "district", "point_latitude", "point_longitude"), new String[]{userId, entity.getAddress_name(), entity.getDistrict(), entity.getLatitude(), entity.getLongitude()});
                    }
                }
            }
        } catch (Exception ex) {
            // An exception ends the loop. Entities after the failing one keep sync_service 0 and
            // are returned again by the next queryLoginNoSyncData.
            L.e(TAG, ex);
        }
    }

    @Override
    public synchronized void saveLoginSuccessData(Context context, @Nullable List<UserFavoritesEntity> localFavoritesEntities) {
        if (localFavoritesEntities == null || localFavoritesEntities.isEmpty()) {
            return;
        }
        String userId = Accounts.getUserId(context);
        if (TextUtils.isEmpty(userId)) {
            return;
        }
        try {
            SQLiteDatabase db = getWritableDatabase(context);
            if (db.isOpen()) {
                for (UserFavoritesEntity entity : localFavoritesEntities) {
                    String address_name = entity.getAddress_name();
                    String district = entity.getDistrict();
                    String latitude = entity.getLatitude();
                    String longitude = entity.getLongitude();
                    String address_show_name = entity.getShow_name();
                    if (TextUtils.isEmpty(address_name) || TextUtils.isEmpty(latitude) || TextUtils.isEmpty(longitude)) {
                        continue;
                    }

                    // 先查询是否存在
                    boolean exist = false;
                    // The duplicate check uses the same five values as changeSyncServiceStatus. An
                    // existing row is left untouched, so an imported copy never overwrites a local
                    // edit.
                    try (Cursor cursor = db.query("favorite", new String[]{"*"}, String.format("%s = ? AND %s = ? AND %s = ? AND %s = ? AND %s = ? ", "user_id", "point_latitude", "point_longitude", "name", "district"), new String[]{userId, latitude, longitude, address_name, district}, null, null, null, null)) {
                        if (cursor.moveToNext()) {
                            exist = true;
                        }
                    }
                    if (!exist) {
                        ContentValues values = new ContentValues();
                        // Imported rows are stored as already synced (sync_service 1) and live
                        // (edit_status 0). The server time strings are turned back into
                        // milliseconds with TimeUtils.formatStringTime, and type 2 matches what
                        // add() writes.
                        values.put("id", entity.getId());
                        values.put("user_id", userId);
                        long createTime = TimeUtils.formatStringTime(entity.getCreate_time());
                        values.put("time", createTime);
                        values.put("type", 2);
                        values.put("sync_service", 1);
                        values.put("edit_status", 0);
                        values.put("district", district);
                        values.put("point_latitude", latitude);
                        values.put("point_longitude", longitude);
                        values.put("name", address_name);
                        values.put("is_sticky", entity.getIs_sticky());
                        values.put("sticky_time", TimeUtils.formatStringTime(entity.getSticky_time()));
                        values.put("new_name", address_show_name);
                        String poi_id = entity.getPoi_id();
                        // poi_id and ad_code are written only when non-empty. Otherwise those
                        // columns are left out of the insert.
                        if (!TextUtils.isEmpty(poi_id)) {
                            values.put("poi_id", poi_id);
                        }
                        String adcode = entity.getAdcode();
                        if (!TextUtils.isEmpty(adcode)) {
                            values.put("ad_code", adcode);
                        }
                        db.insert("favorite", null, values);
                    }
                }
            }
        } catch (Exception ex) {
            L.e(TAG, ex);
        }
    }

    @Override
    public synchronized int add(@NonNull Context context, @NonNull SearchAddress favorite) {
        long effectNum = -1;
        try {
            SQLiteDatabase db = getWritableDatabase(context);
            if (db.isOpen()) {
                String point_latitude = favorite.getPoint_latitude();
                String point_longitude = favorite.getPoint_longitude();
                String name = favorite.getName();
                String ad_code = favorite.getAd_code();
                String district = favorite.getDistrict();
                String poi_id = favorite.getPoi_id();

                ContentValues values = new ContentValues();
                values.put("time", System.currentTimeMillis());
                values.put("sync_service", 0);
                values.put("edit_status", 0);
                values.put("type", 2);
                // Empty ad_code, district and poi_id are left out of the insert rather than stored
                // as empty strings.
                if (!TextUtils.isEmpty(ad_code)) {
                    values.put("ad_code", ad_code);
                }
                if (!TextUtils.isEmpty(district)) {
                    values.put("district", district);
                }
                if (!TextUtils.isEmpty(poi_id)) {
                    values.put("poi_id", poi_id);
                }
                values.put("point_latitude", point_latitude);
                values.put("point_longitude", point_longitude);
                values.put("name", name);
                String userId = Accounts.getUserId(context);
                // The row gets uuid or user_id, never both. That is the column queryAllCursor and
                // the other lookups filter on, so it decides who sees the row.
                if (TextUtils.isEmpty(userId)) {
                    String uuid = MyUuid.getUuid(context);
                    values.put("uuid", uuid);
                } else {
                    values.put("user_id", userId);
                }

                effectNum = db.insert("favorite", null, values);
            }
        } catch (Exception ex) {
            L.e(TAG, ex);
        }
        // The sync request sits after the catch, so it is sent even when the insert failed.
        HttpSyncBridge.getImpl().syncDatabaseData2Service(new HttpEvent(1));

        return (int) effectNum;
    }

    @Override
    public synchronized int remove(@NonNull Context context, @NonNull SearchAddress favorite) {
        int effect = 0;
        try {
            SQLiteDatabase db = getWritableDatabase(context);
            if (db.isOpen()) {
                // Logged out, the row is deleted by local _id at once; logged in, it is marked with
                // edit_status 1 and sync_service 0 so the delete is uploaded.
                // Returns the number of rows changed, 0 on failure.
                if (TextUtils.isEmpty(Accounts.getUserId(context))) {
                    // The row is found by local _id alone, so favorite must come from a read here
                    // that sets _id, such as queryAll, queryByLimit or query.
                    effect = db.delete("favorite", String.format("%s = ?", "_id"), new String[]{Integer.toString(favorite.get_id())});
                } else {
                    ContentValues values = new ContentValues();
                    values.put("sync_service", 0);
                    values.put("edit_status", 1);
                    effect = db.update("favorite", values, String.format("%s = ?", "_id"), new String[]{Integer.toString(favorite.get_id())});
                }
            }
        } catch (Exception ex) {
            L.e(TAG, ex);
        }
        // As in add(), the sync request is sent whatever the outcome, including when no row
        // changed.
        HttpSyncBridge.getImpl().syncDatabaseData2Service(new HttpEvent(1));
        return effect;
    }

    @Override
    public int update(Context context, @NonNull SearchAddress mFavorite) {
        try {
            SQLiteDatabase sqLiteDatabase = getWritableDatabase(context);
            if (sqLiteDatabase.isOpen()) {
                ContentValues values = new ContentValues();
                values.put("new_name", mFavorite.getNew_name());
                values.put("is_sticky", mFavorite.getIsStick());
                // sticky_time is kept only when isStick is 1. Any other value stores 0, so isStick
                // 0 with a stickTime of 1000 still writes 0.
                if (mFavorite.getIsStick() == 1) {
                    values.put("sticky_time", mFavorite.getStickTime());
                } else {
                    values.put("sticky_time", 0);
                }
                values.put("sync_service", 0);
                // Logged-out rows are marked 2 as well, and queryNoLoginWaitSyncData then reports
                // them as "update".
                values.put("edit_status", 2);
                sqLiteDatabase.update("favorite", values, String.format("%s = ?", "_id"), new String[]{Integer.toString(mFavorite.get_id())});
            }
        } catch (Exception ex) {
            L.e(TAG, ex);
        }
        HttpSyncBridge.getImpl().syncDatabaseData2Service(new HttpEvent(1));
        return 0;
    }

    @NonNull
    @Override
    public String getTableName() {
        // Every query in this class also writes "favorite" directly; this method is read only by
        // queryAllCount.
        return "favorite";
    }

    /**
     * Builds a SearchAddress from the cursor's current row without moving the cursor; the caller
     * positions and closes it. is_sticky is not read, so isStick is left unset, unlike in queryAll
     * and queryByLimit.
     */
    public static SearchAddress cursorToAddress(Cursor cursor) {
        int _id = cursor.getInt(cursor.getColumnIndex("_id"));
        long time = cursor.getLong(cursor.getColumnIndex("time"));
        int type = cursor.getInt(cursor.getColumnIndex("type"));
        String poi_id = cursor.getString(cursor.getColumnIndex("poi_id"));
        String name = cursor.getString(cursor.getColumnIndex("name"));
        String ad_code = cursor.getString(cursor.getColumnIndex("ad_code"));
        String point_latitude = cursor.getString(cursor.getColumnIndex("point_latitude"));
        String point_longitude = cursor.getString(cursor.getColumnIndex("point_longitude"));
        String district = cursor.getString(cursor.getColumnIndex("district"));
        String nick_name = cursor.getString(cursor.getColumnIndex("new_name"));
        long stick_time = cursor.getLong(cursor.getColumnIndex("sticky_time"));

        SearchAddress favorite = new SearchAddress();
        favorite.set_id(_id);
        favorite.setTime(time);
        favorite.setType(type);
        favorite.setPoi_id(poi_id);
        favorite.setName(name);
        favorite.setAd_code(ad_code);
        favorite.setPoint_latitude(point_latitude);
        favorite.setPoint_longitude(point_longitude);
        favorite.setDistrict(district);
        favorite.setNew_name(nick_name);
        favorite.setStickTime(stick_time);

        return favorite;
    }

    /**
     * 判断两个地点是否在50米范围内，如果是的话就认为是同一个地点
     *
     * @param aLat1 纬度1
     * @param aLng1 经度1
     * @param aLat2 纬度2
     * @param aLng2 经度2
     * @return true 是同一个收藏地址
     */
    public static boolean isSameLocation(String aLat1, String aLng1, String aLat2, String aLng2) {
        // The result stays false unless both points parse and the distance check passes. A null or
        // empty coordinate in either pair returns false before any distance is computed.
        boolean ret = false;

        try {
            double lat1 = 0;
            double lng1 = 0;
            double lat2 = 0;
            double lng2 = 0;

            if (aLat1 != null && aLat1.length() > 0) {
                if (aLng1 != null && aLng1.length() > 0) {
                    // Double.valueOf throws NumberFormatException on text such as "abc". It is
                    // caught below, so the method returns false.
                    lat1 = Double.valueOf(aLat1);
                    lng1 = Double.valueOf(aLng1);
                } else {
                    return ret;
                }
            } else {
                return ret;
            }

            if (aLat2 != null && aLat2.length() > 0) {
                if (aLng2 != null && aLng2.length() > 0) {
                    lat2 = Double.valueOf(aLat2);
                    lng2 = Double.valueOf(aLng2);
                } else {
                    return ret;
                }
            } else {
                return ret;
            }

            // The bound is inclusive: a MapUtil distance of 50 counts as the same place, while
            // 50.1 does not.
            float distance = MapUtil.calculateTowPointDistance(lat1, lng1, lat2, lng2);
            L.d(TAG, "checkSame() distance: " + distance);

            if (distance <= 50) {
                ret = true;
            } else {
                ret = false;
            }
        } catch (NumberFormatException e) {
            e.printStackTrace();
        }

        return ret;
    }

    /**
     * 项目在登陆和未登录的状况下数据更新的策略产生的逻辑不一样
     *
     * @param context context
     * @param db      database
     * @return cursor
     */
    public static Cursor queryAllCursor(Context context, @NonNull SQLiteDatabase db) {
        Cursor cursor;
        String userId = Accounts.getUserId(context);
        if (TextUtils.isEmpty(userId)) {
            String uuid = MyUuid.getUuid(context);
            cursor = db.query("favorite", new String[]{"*"}, String.format("%s = ?", "uuid"), new String[]{uuid}, null, null, "time DESC");

        } else {
            cursor = db.query("favorite", new String[]{"*"}, String.format("%s = ? AND (%s = ? OR %s = ?)", "user_id", "edit_status", "edit_status"), new String[]{userId, Integer.toString(0), Integer.toString(2)}, null, null, "time DESC");
        }

        return cursor;
    }

    @Nullable
    public synchronized SearchAddress query(@NonNull Context context, @NonNull SearchAddress searchAddress) {
        SearchAddress result = null;

        SQLiteDatabase db;
        Cursor cursor = null;

        try {
            db = getReadableDatabase(context);
            if (db.isOpen()) {
                String userId = Accounts.getUserId(context);
                String poiId = searchAddress.getPoi_id();
                // A null and an empty poi_id both take the name-and-district path.
                if (poiId == null || poiId.length() <= 0) {
                    cursor = queryByAddressCursor(context, db, userId, searchAddress);
                    String latitude = searchAddress.getPoint_latitude();
                    String longitude = searchAddress.getPoint_longitude();
                    // A candidate whose stored coordinates are empty or unparsable simply fails
                    // isSameLocation, and the scan moves on.
                    while (cursor.moveToNext()) {
                        if (isSameLocation(latitude, longitude, cursor.getString(cursor.getColumnIndex("point_latitude")), cursor.getString(cursor.getColumnIndex("point_longitude")))) {
                            result = cursorToAddress(cursor);
                            break;
                        }
                    }
                } else {
                    cursor = queryByPoiIdCursor(context, db, userId, poiId);
                    if (cursor.moveToNext()) {
                        result = cursorToAddress(cursor);
                    }
                }
            }
        } catch (Exception ex) {
            L.e(TAG, ex);
        } finally {
            // cursor is declared outside the try so this block can close it whichever branch
            // opened it. Errors from closing are only logged.
            try {
                if (cursor != null) {
                    cursor.close();
                }
            } catch (Exception ex) {
                L.e(TAG, ex);
            }
        }

        return result;
    }

}
