/*
 * Stores and syncs a user's saved destinations in the common_destination table, where order_id 0
 * is home and 1 is company. Each row belongs to one owner: the logged-in user_id, or the device
 * uuid from MyUuid when no user id is set. The sync_service column tracks each row's upload state.
 * update writes rows with 0, and queryNoSyncEditData reads them back for upload.
 * changeSyncServiceStatus and saveLoginSuccessData write 1. Rows with 2 are hidden by queryItem,
 * listed by queryNoSyncDeleteData and removed by realDelete. update and delete then ask
 * HttpSyncBridge to push changes to the service.
 */
package net.fennora.sytaren.navi.database.dao;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.amap.api.maps.model.LatLng;
import com.amap.api.navi.model.NaviLatLng;
import com.amap.api.services.core.LatLonPoint;

import java.util.ArrayList;
import java.util.List;

import net.fennora.sytaren.amap3d.database.YoungSQLiteOpenHelper;
import net.fennora.sytaren.bridge.HttpSyncBridge;
import net.fennora.sytaren.common.database.dao.base.BaseDao;
import net.fennora.sytaren.common.database.http.HttpEvent;
import net.fennora.sytaren.common.httpapi.model.UserDestinationsEntity;
import net.fennora.sytaren.common.httpapi.response.LocationEntity;
import net.fennora.sytaren.navi.R;
import net.fennora.sytaren.navi.database.model.Destination;
import net.fennora.sytaren.navi.model.LocationInfo;
import net.fennora.sytaren.utils.Accounts;
import net.fennora.sytaren.utils.L;
import net.fennora.sytaren.utils.MyUuid;

/**
 * 常用目的地,
 * {@link #queryAll(Context)}至少要返回家和公司两个位置
 */
public class UserDestinationsDao extends BaseDao<Destination, UserDestinationsEntity> implements DaoField {

    /**
     * Volatile so that a thread reading it outside the lock in get() sees a fully constructed
     * instance.
     */
    public static volatile UserDestinationsDao instance;


    /**
     * Double-checked locking: the unsynchronized first check skips the lock once the instance
     * exists, and the second check inside the lock stops two racing threads from each creating
     * one.
     */
    public static UserDestinationsDao get() {
        if (instance == null) {
            synchronized (UserDestinationsDao.class) {
                if (instance == null) {
                    instance = new UserDestinationsDao();
                }
            }
        }
        return instance;
    }

    @Override
    public SQLiteDatabase getWritableDatabase(Context context) {
        // Readable and writable handles both come from YoungSQLiteOpenHelper.getInstance(context),
        // so every method here works on the database that helper opens.
        return YoungSQLiteOpenHelper.getInstance(context).getWritableDatabase();
    }

    @Override
    public SQLiteDatabase getReadableDatabase(Context context) {
        return YoungSQLiteOpenHelper.getInstance(context).getReadableDatabase();
    }

    @NonNull
    @Override
    public String getTableName() {
        // The query, insert, update and delete calls below write the table name literally, so
        // changing it here alone does not redirect them.
        return "common_destination";
    }

    //获取候选家、公司地址
    @NonNull
    @Override
    public synchronized List<Destination> queryAll(@NonNull Context context) {
        // Builds the list from the owner's rows, then pads it so home and company always have an
        // entry when zero or one row was read. On an exception the list is returned as far as it
        // got, and the padding may not have run.
        List<Destination> destinations = new ArrayList<>();
        String userId = Accounts.getUserId(context);
        try {
            SQLiteDatabase db = getReadableDatabase(context);
            if (db.isOpen()) {
                String where, whereArg;
                // An empty user id means nobody is logged in, so rows are matched by the device
                // uuid instead of user_id; the other owner-scoped methods pick the column the same
                // way.
                if (TextUtils.isEmpty(userId)) {
                    where = "uuid";
                    whereArg = MyUuid.getUuid(context);
                } else {
                    where = "user_id";
                    whereArg = userId;
                }
                String selection = String.format("%s = ?", where);
                String[] selectionArg = new String[]{whereArg};
                // Ascending order_id puts home (0) ahead of company (1) in the result.
                String sort = "order_id ASC";
                try (Cursor cursor = db.query(
                        "common_destination",
                        new String[]{"*"},
                        selection,
                        selectionArg,
                        null,
                        null,
                        sort,
                        null)) {
                    while (cursor.moveToNext()) {
                        int order_id = cursor.getInt(cursor.getColumnIndex("order_id"));
                        String dest_name = cursor.getString(cursor.getColumnIndex("dest_name"));
                        String dest_address = cursor.getString(cursor.getColumnIndex("dest_address"));
                        String latitude = cursor.getString(cursor.getColumnIndex("latitude"));
                        String longitude = cursor.getString(cursor.getColumnIndex("longitude"));
                        String service_id = cursor.getString(cursor.getColumnIndex("service_id"));
                        Destination destination = new Destination();
                        destination.setOrder_id(order_id);
                        destination.setService_id(service_id);
                        destination.setDest_name(dest_name);
                        destination.setDest_address(dest_address);
                        // Coordinates are stored as text. A location is set only when both strings
                        // parse and neither is zero; on a parse failure the error is logged and
                        // the row is still added, just without a location.
                        if (!TextUtils.isEmpty(latitude) && !TextUtils.isEmpty(longitude)) {
                            double lat, lng;
                            try {
                                lat = Double.parseDouble(latitude);
                                lng = Double.parseDouble(longitude);
                                if (lat != 0 && lng != 0) {
                                    destination.setLocation(lat, lng);
                                }
                            } catch (NumberFormatException e) {
                                L.e(BaseDao.TAG, e);
                            }
                        }
                        destinations.add(destination);
                    }
                }
                // Placeholders carry only a name and the "click to add" text as address, and no
                // location or service id.
                if (destinations.isEmpty()) { //当没有收藏家和公司地址
                    Destination destination = new Destination();
                    destination.setOrder_id(0);
                    destination.setDest_name(context.getString(R.string.home));
                    destination.setDest_address(context.getString(R.string.click_add));
                    destinations.add(destination);

                    destination = new Destination();
                    destination.setOrder_id(1);
                    destination.setDest_name(context.getString(R.string.company));
                    destination.setDest_address(context.getString(R.string.click_add));
                    destinations.add(destination);
                } else if (destinations.size() == 1) { //当只有家或公司中的一个地址时
                    Destination destination = destinations.get(0);
                    int order = destination.getOrder_id();
                    Destination emptyDestination = new Destination();
                    emptyDestination.setDest_address(context.getString(R.string.click_add));
                    switch (order) {
                        case 0:
                            emptyDestination.setOrder_id(1);
                            emptyDestination.setDest_name(context.getString(R.string.company));
                            // Clearing and re-adding keeps the list ordered home first, company
                            // second whichever one was stored.
                            destinations.clear();
                            destinations.add(destination);
                            destinations.add(emptyDestination);
                            break;
                        case 1:
                            emptyDestination.setOrder_id(0);
                            emptyDestination.setDest_name(context.getString(R.string.home));
                            destinations.clear();
                            destinations.add(emptyDestination);
                            destinations.add(destination);
                            break;
                    }
                }
            }
        } catch (Exception e) {
            // Any failure, including getColumnIndex returning -1 for a missing column, lands here
            // and the method still returns the list built so far.
            L.e(BaseDao.TAG, e);
        }
        return destinations;
    }

    @Nullable
    public synchronized Destination queryItem(@NonNull Context context, int order_id) {
        // Returns a fully usable destination for one slot, or null when the row is missing, marked
        // 2, has no address, or has empty, zero or unparsable coordinates.
        String userId = Accounts.getUserId(context);
        try {
            SQLiteDatabase db = getReadableDatabase(context);
            if (db.isOpen()) {
                String where, whereArg;
                if (TextUtils.isEmpty(userId)) {
                    where = "uuid";
                    whereArg = MyUuid.getUuid(context);
                } else {
                    where = "user_id";
                    whereArg = userId;
                }
                String selection = String.format("%s = ? AND %s = ?", where, "order_id");
                String[] selectionArg = new String[]{whereArg, Integer.toString(order_id)};
                try (Cursor cursor = db.query(
                        "common_destination",
                        new String[]{"*"},
                        selection,
                        selectionArg,
                        null,
                        null,
                        null)) {
                    // Only the first row matching owner and order_id is read; any further
                    // duplicates are ignored.
                    if (cursor.moveToNext()) {
                        int synced = cursor.getInt(cursor.getColumnIndex("sync_service"));
                        // A row marked 2 is treated as absent, so callers never see a slot that is
                        // queued for removal on the service.
                        if (synced != 2) {
                            String dest_name = cursor.getString(cursor.getColumnIndex("dest_name"));
                            String dest_address = cursor.getString(cursor.getColumnIndex("dest_address"));
                            String latitude = cursor.getString(cursor.getColumnIndex("latitude"));
                            String longitude = cursor.getString(cursor.getColumnIndex("longitude"));
                            String service_id = cursor.getString(cursor.getColumnIndex("service_id"));
                            if (!TextUtils.isEmpty(latitude) && !TextUtils.isEmpty(longitude)) {
                                double lat = Double.parseDouble(latitude);
                                double lng = Double.parseDouble(longitude);
                                // Unlike queryAll, an empty address or a zero coordinate makes the
                                // whole row unusable here rather than just dropping the location.
                                if (!TextUtils.isEmpty(dest_address) && lat != 0 && lng != 0) {
                                    return new Destination(order_id, service_id, dest_name, dest_address, lat, lng);
                                }
                            }
                        }
                    }
                } catch (NumberFormatException e) {
                    // Parse errors are caught after try-with-resources has closed the cursor, and
                    // the method falls through to return null.
                    L.e(BaseDao.TAG, e);
                }
            }
        } catch (Exception e) {
            L.e(BaseDao.TAG, e);
        }
        return null;
    }

    @NonNull
    @Override
    public synchronized List<UserDestinationsEntity> queryNoLoginWaitSyncData(@NonNull Context context) {
        // Works only when no user id is set, so a logged-in session always gets an empty list. It
        // gathers the rows stored under the device uuid, whatever their sync_service value.
        List<UserDestinationsEntity> entities = new ArrayList<>();
        String userId = Accounts.getUserId(context);
        if (TextUtils.isEmpty(userId)) {
            try {
                SQLiteDatabase db = getReadableDatabase(context);
                if (db.isOpen()) {
                    String selection = String.format("%s = ?", "uuid");
                    String[] selectionArg = new String[]{MyUuid.getUuid(context)};
                    String sort = "order_id ASC";
                    try (Cursor cursor = db.query(
                            "common_destination",
                            new String[]{"*"},
                            selection,
                            selectionArg,
                            null,
                            null,
                            sort,
                            null)) {
                        while (cursor.moveToNext()) {
                            String dest_name = cursor.getString(cursor.getColumnIndex("dest_name"));
                            String dest_address = cursor.getString(cursor.getColumnIndex("dest_address"));
                            String latitude = cursor.getString(cursor.getColumnIndex("latitude"));
                            String longitude = cursor.getString(cursor.getColumnIndex("longitude"));
                            int order_id = cursor.getInt(cursor.getColumnIndex("order_id"));
                            // Rows with an empty address or an empty coordinate string are skipped
                            // entirely. Rows whose coordinates are zero or fail to parse are still
                            // returned, just without a location.
                            if (!TextUtils.isEmpty(dest_address) && !TextUtils.isEmpty(latitude) && !TextUtils.isEmpty(longitude)) {
                                UserDestinationsEntity entity = new UserDestinationsEntity();
                                entity.setDest_name(dest_name);
                                entity.setDest_address(dest_address);
                                double lat, lng;
                                try {
                                    lat = Double.parseDouble(latitude);
                                    lng = Double.parseDouble(longitude);
                                    if (lat != 0 && lng != 0) {
                                        LocationEntity location = new LocationEntity();
                                        location.setLatitude(lat);
                                        location.setLongitude(lng);
                                        entity.setLocation(location);
                                    }
                                } catch (NumberFormatException e) {
                                    L.e(BaseDao.TAG, e);
                                }
                                // No service id is copied, so these entities carry only name,
                                // address, optional location and order_id.
                                entity.setOrder_id(order_id);
                                entities.add(entity);
                            }
                        }
                    }
                }
            } catch (Exception e) {
                L.e(BaseDao.TAG, e);
            }
        }
        return entities;
    }

    @NonNull
    public synchronized List<UserDestinationsEntity> queryNoSyncEditData(@NonNull Context context) {
        // Collects the owner's rows marked 0, the state update writes, as entities ready to send
        // as edits.
        List<UserDestinationsEntity> entities = new ArrayList<>();
        String userId = Accounts.getUserId(context);
        try {
            SQLiteDatabase db = getReadableDatabase(context);
            if (db.isOpen()) {
                String where, whereArg;
                if (TextUtils.isEmpty(userId)) {
                    where = "uuid";
                    whereArg = MyUuid.getUuid(context);
                } else {
                    where = "user_id";
                    whereArg = userId;
                }
                String selection = String.format("%s = ? AND %s = ?", where, "sync_service");
                // Value 0 is the state written by update, so this picks every local edit not yet
                // confirmed by changeSyncServiceStatus.
                String[] selectionArg = new String[]{whereArg, Integer.toString(0)};
                String sort = "order_id ASC";
                try (Cursor cursor = db.query(
                        "common_destination",
                        new String[]{"*"},
                        selection,
                        selectionArg,
                        null,
                        null,
                        sort,
                        null)) {
                    while (cursor.moveToNext()) {
                        int order_id = cursor.getInt(cursor.getColumnIndex("order_id"));
                        String dest_name = cursor.getString(cursor.getColumnIndex("dest_name"));
                        String dest_address = cursor.getString(cursor.getColumnIndex("dest_address"));
                        String latitude = cursor.getString(cursor.getColumnIndex("latitude"));
                        String longitude = cursor.getString(cursor.getColumnIndex("longitude"));
                        // The same filter as the other upload queries applies: a missing address
                        // or coordinate string drops the row, while zero or unparsable coordinates
                        // only drop the location.
                        if (!TextUtils.isEmpty(dest_address) && !TextUtils.isEmpty(latitude) && !TextUtils.isEmpty(longitude)) {
                            UserDestinationsEntity entity = new UserDestinationsEntity();
                            entity.setDest_name(dest_name);
                            entity.setDest_address(dest_address);
                            double lat, lng;
                            try {
                                lat = Double.parseDouble(latitude);
                                lng = Double.parseDouble(longitude);
                                if (lat != 0 && lng != 0) {
                                    LocationEntity location = new LocationEntity();
                                    location.setLatitude(lat);
                                    location.setLongitude(lng);
                                    entity.setLocation(location);
                                }
                            } catch (NumberFormatException e) {
                                L.e(BaseDao.TAG, e);
                            }
                            entity.setOrder_id(order_id);
                            entities.add(entity);
                        }
                    }
                }
            }
        } catch (Exception e) {
            L.e(BaseDao.TAG, e);
        }
        return entities;
    }

    @NonNull
    public synchronized List<UserDestinationsEntity> queryNoSyncDeleteData(@NonNull Context context) {
        // Collects the owner's rows marked 2, the state queryItem hides, as entities to send as
        // removals.
        List<UserDestinationsEntity> entities = new ArrayList<>();
        String userId = Accounts.getUserId(context);
        try {
            SQLiteDatabase db = getReadableDatabase(context);
            if (db.isOpen()) {
                String where, whereArg;
                if (TextUtils.isEmpty(userId)) {
                    where = "uuid";
                    whereArg = MyUuid.getUuid(context);
                } else {
                    where = "user_id";
                    whereArg = userId;
                }
                String selection = String.format("%s = ? AND %s = ?", where, "sync_service");
                String[] selectionArg = new String[]{whereArg, Integer.toString(2)};
                String sort = "order_id ASC";
                try (Cursor cursor = db.query(
                        "common_destination",
                        new String[]{"*"},
                        selection,
                        selectionArg,
                        null,
                        null,
                        sort,
                        null)) {
                    while (cursor.moveToNext()) {
                        int order_id = cursor.getInt(cursor.getColumnIndex("order_id"));
                        String dest_name = cursor.getString(cursor.getColumnIndex("dest_name"));
                        String dest_address = cursor.getString(cursor.getColumnIndex("dest_address"));
                        String latitude = cursor.getString(cursor.getColumnIndex("latitude"));
                        String longitude = cursor.getString(cursor.getColumnIndex("longitude"));
                        String service_id = cursor.getString(cursor.getColumnIndex("service_id"));
                        if (!TextUtils.isEmpty(dest_address) && !TextUtils.isEmpty(latitude) && !TextUtils.isEmpty(longitude)) {
                            UserDestinationsEntity entity = new UserDestinationsEntity();
                            entity.setDest_name(dest_name);
                            // Unlike the edit queries, the stored service_id goes into the
                            // entity's id, so each removal refers to the record already on the
                            // service.
                            entity.setId(service_id);
                            entity.setDest_address(dest_address);
                            double lat, lng;
                            try {
                                lat = Double.parseDouble(latitude);
                                lng = Double.parseDouble(longitude);
                                if (lat != 0 && lng != 0) {
                                    LocationEntity location = new LocationEntity();
                                    location.setLatitude(lat);
                                    location.setLongitude(lng);
                                    entity.setLocation(location);
                                }
                            } catch (NumberFormatException e) {
                                L.e(BaseDao.TAG, e);
                            }
                            entity.setOrder_id(order_id);
                            entities.add(entity);
                        }
                    }
                }
            }
        } catch (Exception e) {
            L.e(BaseDao.TAG, e);
        }
        return entities;
    }

    /**
     * Physically removes the owner's rows that match each entity's order_id and are still marked
     * 2; a null or empty list does nothing.
     */
    public synchronized void realDelete(@NonNull Context context, List<UserDestinationsEntity> entities) {
        if (entities != null && entities.size() > 0) {
            String userId = Accounts.getUserId(context);
            try {
                SQLiteDatabase db = getWritableDatabase(context);
                if (db.isOpen()) {
                    String where;
                    if (TextUtils.isEmpty(userId)) {
                        where = "uuid";
                        // userId is reused to hold the uuid, so the first bind argument below
                        // always matches the chosen owner column.
                        userId = MyUuid.getUuid(context);
                    } else {
                        where = "user_id";
                    }
                    for (UserDestinationsEntity entity : entities) {
                        // Example: a logged-in owner "u1" and an entity with order_id 1 bind
                        // ["u1", "1", "2"], matching only that user's company row when it is
                        // marked 2.
                        String[] selection = new String[]{userId, Integer.toString(entity.getOrder_id()), Integer.toString(2)};
                        String querySql = String.format(
                                "SELECT * FROM %s WHERE %s = ? and order_id = ? and sync_service = ?", "common_destination", where);
                        try (Cursor cursor = db.rawQuery(querySql, selection)) {
                            if (cursor.moveToNext()) {
                                // Only the first matching row is removed, by its _id; an entity
                                // with no matching row is skipped silently.
                                int id = cursor.getInt(cursor.getColumnIndex("_id"));
                                db.delete("common_destination", "_id = ?", new String[]{Integer.toString(id)});
                            }
                        }
                    }
                }
            } catch (Exception e) {
                L.e(BaseDao.TAG, e);
            }
        }
    }

    /**
     * The following overloads only unpack latitude and longitude from each coordinate type and
     * hand off to the double-based update.
     */
    public void update(@NonNull Context context, int order_id, @NonNull LocationInfo info) {
        update(context, order_id, info.latitude, info.longitude, info.address);
    }

    public void update(@NonNull Context context, int order_id, @NonNull NaviLatLng location, String address) {
        update(context, order_id, location.getLatitude(), location.getLongitude(), address);
    }

    public void update(@NonNull Context context, int order_id, @NonNull LatLng location, String address) {
        update(context, order_id, location.latitude, location.longitude, address);
    }

    public void update(@NonNull Context context, int order_id, @NonNull LatLonPoint location, String address) {
        update(context, order_id, location.getLatitude(), location.getLongitude(), address);
    }

    /**
     * Inserts or updates the owner's row for order_id with the new address and coordinates and
     * marks it 0. It then always asks the sync bridge to push edits, even when the write failed.
     */
    public synchronized void update(@NonNull Context context, int order_id, double latitude, double longitude, String address) {
        String userId = Accounts.getUserId(context);
        try {
            SQLiteDatabase db = getWritableDatabase(context);
            if (db.isOpen()) {
                ContentValues values = new ContentValues();
                // The timestamp is refreshed on every write, whether the row is inserted or
                // updated.
                values.put("time", System.currentTimeMillis());
                values.put("order_id", order_id);
                String name;
                // The name comes from the slot rather than the caller: 0 gives the home string, 1
                // the company string, and any other order_id an empty name.
                switch (order_id) {
                    case 0:
                        name = context.getString(R.string.home);
                        break;
                    case 1:
                        name = context.getString(R.string.company);
                        break;
                    default:
                        name = "";
                        break;
                }
                values.put("dest_name", name);
                values.put("dest_address", address);
                // Resetting to 0 marks the row as a local edit, so queryNoSyncEditData picks it up
                // even if it had been synced before.
                values.put("sync_service", 0);
                // Coordinates are saved as strings through Double.toString; queryAll and queryItem
                // parse them back with Double.parseDouble.
                values.put("latitude", Double.toString(latitude));
                values.put("longitude", Double.toString(longitude));
                // With no user id the row is keyed by uuid and user_id is never written, so it
                // stays in the uuid-owned set that queryNoLoginWaitSyncData reads.
                if (TextUtils.isEmpty(userId)) {
                    String uuid = MyUuid.getUuid(context);
                    values.put("uuid", uuid);
                    //查询
                    String[] projection = new String[]{"*"};
                    String selection = String.format("%s = ? AND %s = ?", "uuid", "order_id");
                    String[] selectionArg = new String[]{uuid, Integer.toString(order_id)};
                    try (Cursor cursor = db.query(
                            "common_destination",
                            projection,
                            selection,
                            selectionArg,
                            null,
                            null,
                            null,
                            null)) {
                        // An existing row is updated in place; service_id is not in the values, so
                        // a previously stored service id is kept. Otherwise a new row is inserted.
                        if (cursor.moveToNext()) {
                            selection = String.format("%s = ? AND %s = ?", "uuid", "order_id");
                            selectionArg = new String[]{uuid, Integer.toString(order_id)};
                            db.update("common_destination", values, selection, selectionArg);
                        } else {
                            db.insert("common_destination", null, values);
                        }
                    }
                } else {
                    // A logged-in owner's row is keyed by user_id, and the same
                    // check-then-update-or-insert follows.
                    values.put("user_id", userId);
                    String selection = String.format("%s = ? AND %s = ?", "user_id", "order_id");
                    String[] selectionArg = new String[]{userId, Integer.toString(order_id)};
                    try (Cursor cursor = db.query(
                            "common_destination",
                            new String[]{"*"},
                            selection,
                            selectionArg,
                            null,
                            null,
                            null,
                            null)) {
                        if (cursor.moveToNext()) {
                            selection = String.format("%s = ? AND %s = ?", "user_id", "order_id");
                            selectionArg = new String[]{userId, Integer.toString(order_id)};
                            db.update("common_destination", values, selection, selectionArg);
                        } else {
                            db.insert("common_destination", null, values);
                        }
                    }
                }
            }
        } catch (Exception e) {
            L.e(BaseDao.TAG, e);
        }
        // The "edit" event is sent after the try block, so it fires whether or not the database
        // write succeeded.
        HttpSyncBridge.getImpl().syncDatabaseData2Service(new HttpEvent("edit", 0));
    }

    @Override
    public synchronized void saveLoginSuccessData(Context context, @Nullable List<UserDestinationsEntity> destinations) {
        // clear(context) runs first, before the null check, so it is called even when the list is
        // null or empty.
        clear(context);
        if (destinations != null && !destinations.isEmpty()) {
            String userId = Accounts.getUserId(context);
            // Without a user id nothing is inserted, and the method returns after the clear.
            if (TextUtils.isEmpty(userId)) return;
            try {
                SQLiteDatabase db = getWritableDatabase(context);
                if (db.isOpen()) {
                    for (UserDestinationsEntity destination : destinations) {
                        ContentValues values = new ContentValues();
                        values.put("user_id", userId);
                        values.put("time", System.currentTimeMillis());
                        values.put("order_id", destination.getOrder_id());
                        values.put("service_id", destination.getId());
                        values.put("dest_name", destination.getDest_name());
                        values.put("dest_address", destination.getDest_address());
                        // Rows coming from the service are stored as 1, so the edit and removal
                        // queries do not return them.
                        values.put("sync_service", 1);
                        // Each entity must carry a location. A null one throws on getLatitude, the
                        // outer catch logs it, and the remaining entries are not inserted.
                        values.put("latitude", destination.getLocation().getLatitude());
                        values.put("longitude", destination.getLocation().getLongitude());
                        db.insert("common_destination", null, values);
                    }
                }
            } catch (Exception e) {
                L.e(BaseDao.TAG, e);
            }
        }
    }

    /**
     * Removes the owner's row for order_id from the table directly, then always sends a "delete"
     * event through the sync bridge.
     */
    public synchronized void delete(@NonNull Context context, int order_id) {
        String user_id = Accounts.getUserId(context);
        try {
            SQLiteDatabase db = getWritableDatabase(context);
            if (db.isOpen()) {
                ContentValues values = new ContentValues();
                values.put("sync_service", 2);
                if (TextUtils.isEmpty(user_id)) {
                    String selection = String.format("%s = ? AND %s = ?", "uuid", "order_id");
                    String[] selectionArg = new String[]{MyUuid.getUuid(context), Integer.toString(order_id)};
                    db.delete("common_destination", selection, selectionArg);
                } else {
                    String selection = String.format("%s = ? AND %s = ?", "user_id", "order_id");
                    String[] selectionArg = new String[]{user_id, Integer.toString(order_id)};
                    db.delete("common_destination", selection, selectionArg);
                }
            }
        } catch (Exception e) {
            L.e(BaseDao.TAG, e);
        }
        // Sent after the try block, so the event fires even if the local delete threw.
        HttpSyncBridge.getImpl().syncDatabaseData2Service(new HttpEvent("delete", 0));
    }


    @Override
    public synchronized void changeSyncServiceStatus(@NonNull Context context, @Nullable List<UserDestinationsEntity> entities) {
        // Marks each listed row as 1 and stores the id the service returned, matched by order_id
        // and owner. A later update keeps this service_id, and the removal query sends it as the
        // entity id.
        if (entities != null && !entities.isEmpty()) {
            String userId = Accounts.getUserId(context);
            try {
                SQLiteDatabase db = getWritableDatabase(context);
                if (db.isOpen()) {
                    if (TextUtils.isEmpty(userId)) {
                        String uuid = MyUuid.getUuid(context);
                        for (UserDestinationsEntity entity : entities) {
                            ContentValues values = new ContentValues();
                            values.put("sync_service", 1);
                            values.put("service_id", entity.getId());
                            String selection = String.format("%s = ? AND %s = ?", "order_id", "uuid");
                            String[] selectionArg = new String[]{Integer.toString(entity.getOrder_id()), uuid};
                            db.update("common_destination", values, selection, selectionArg);
                        }
                    } else {
                        for (UserDestinationsEntity entity : entities) {
                            ContentValues values = new ContentValues();
                            values.put("sync_service", 1);
                            values.put("service_id", entity.getId());
                            String selection = String.format("%s = ? AND %s = ?", "order_id", "user_id");
                            String[] selectionArg = new String[]{Integer.toString(entity.getOrder_id()), userId};
                            db.update("common_destination", values, selection, selectionArg);
                        }
                    }
                }
            } catch (Exception e) {
                L.e(BaseDao.TAG, e);
            }
        }
    }

    /**
     * Returns {latitude, longitude} only when queryItem finds a usable row and both values are
     * strictly positive; otherwise it returns null. Example: 31.2 and 121.5 give {31.2, 121.5},
     * while a longitude of -0.1 gives null. Calling queryItem is allowed because both methods lock
     * the same instance monitor, and that lock is reentrant.
     */
    public final synchronized double[] getCoordinatesByOrderId(Context context, int order_id) {
        Destination destination = queryItem(context, order_id);
        if (destination != null) {
            LatLng position = destination.getPoint();
            if (position != null) {
                double latitude = position.latitude;
                double longitude = position.longitude;
                if (latitude > 0 && longitude > 0) {
                    return new double[]{latitude, longitude};
                }
            }
        }
        return null;
    }

    @Nullable
    public LatLng getCompanyLocation(@NonNull Context context) {
        // Order id 1 is the company slot; the length check only guards the array indexing below.
        double[] coordinates = getCoordinatesByOrderId(context, 1);
        if (coordinates != null && coordinates.length == 2) {
            return new LatLng(coordinates[0], coordinates[1]);
        }
        return null;
    }

    @Nullable
    public LatLng getHomeLocation(@NonNull Context context) {
        // Order id 0 is the home slot, the same slot update names with the home string.
        double[] coordinates = getCoordinatesByOrderId(context, 0);
        if (coordinates != null && coordinates.length == 2) {
            return new LatLng(coordinates[0], coordinates[1]);
        }
        return null;
    }

    @Nullable
    public LatLng getLocationByOrderId(@NonNull Context context, int order_id) {
        // Same conversion for any slot, with the positive-coordinate rule of
        // getCoordinatesByOrderId applied unchanged.
        double[] coordinates = getCoordinatesByOrderId(context, order_id);
        if (coordinates != null && coordinates.length == 2) {
            return new LatLng(coordinates[0], coordinates[1]);
        }
        return null;
    }

}
