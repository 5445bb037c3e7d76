/*
 * Stores per-app settings (package name, landscape flag, user-set flag, user id, sync and edit
 * flags) in one SQLite table, and turns the in-memory app list into sync entities. Every method
 * gets its database from the shared ThirdAppSQLiteOpenHelper singleton, so all of them work on the
 * same connection. Most methods catch exceptions and log them through L instead of throwing.
 * queryAll reads only rows with edit status 0 and deletes rows whose app the cache check rejects.
 * The two sync queries read from AppInfoManager, not from the table. deleteApp, deleteByColumName,
 * addAll and deleteAll(List) are not synchronized; the other instance methods lock on the
 * singleton.
 */
package net.fennora.sytaren.thirdapp.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.atomic.AtomicInteger;

import net.fennora.sytaren.common.base.MainApplication;
import net.fennora.sytaren.common.base.MediaProjectService;
import net.fennora.sytaren.common.httpapi.response.UserAppsEntity;
import net.fennora.sytaren.thirdapp.entity.AppInfo;
import net.fennora.sytaren.thirdapp.present.AppInfoManager;
import net.fennora.sytaren.thirdapp.util.AppCommonUtils;
import net.fennora.sytaren.utils.Accounts;
import net.fennora.sytaren.utils.L;

/**
 * 描述 数据库操作
 */
public class ThirdAppDao {

    /**
     * Counts callers currently holding the handle from openDatabase, so openDatabase and
     * closeDatabase must be called in matching pairs.
     */
    public AtomicInteger openCount = new AtomicInteger();
    /**
     * Created lazily by getInstance, which is static synchronized so concurrent first calls still
     * produce one instance.
     */
    public static ThirdAppDao instance = null;
    public SQLiteDatabase database;

    public static synchronized ThirdAppDao getInstance() {
        if (instance == null) {
            instance = new ThirdAppDao();
        }
        return instance;
    }

    public synchronized SQLiteDatabase openDatabase() {
        // Only the call that raises the count from 0 to 1 fetches the database; later callers get
        // the same stored handle.
        if (openCount.incrementAndGet() == 1) {
            database = ThirdAppSQLiteOpenHelper.getInstance().getReadableDatabase();
        }
        return database;
    }

    public synchronized void closeDatabase() {
        // Only the call that brings the count back to 0 closes the handle. For example, two opens
        // followed by two closes close it once, on the second close.
        if (openCount.decrementAndGet() == 0) {
            database.close();
        }
    }

    /**
     * 给列赋值
     *
     * @param columName
     * @param value
     * @param whereColumName
     * @param whereValue
     */
    public synchronized void updateByColumName(String columName, int value, String whereColumName, String whereValue) {
        try {
            SQLiteOpenHelper sqLiteOpenHelper = ThirdAppSQLiteOpenHelper.getInstance();
            final SQLiteDatabase db = sqLiteOpenHelper.getWritableDatabase();
            ContentValues cv = new ContentValues();
            cv.put(columName, value);
            // Every update made here also writes 0 to the sync column, whatever column is being
            // set.
            cv.put(ThirdAppSQLiteOpenHelper.COLUMN_SYNC_SERVICE, 0);
            // The where column name is joined into the SQL text and the value is bound as an
            // argument. If no row matches, nothing changes and nothing is reported.
            db.update(ThirdAppSQLiteOpenHelper.TB_NAME, cv, whereColumName + "= ?", new String[]{whereValue});
        } catch (Exception e) {
            L.e(TAG, e);
        }
    }

    public void deleteApp(Context cx, @NonNull AppInfo app) {
        // Deletes the row whose package name equals the app's, so app must not be null.
        deleteByColumName(cx, ThirdAppSQLiteOpenHelper.COLUMN_PACKAGENAME, app.getPackage_name());
    }

    /**
     * 根据列名删除列表内容
     */
    public void deleteByColumName(Context cx, String column, String value) {
        String userId = Accounts.getUserId(cx);
        try {
            SQLiteOpenHelper sqLiteOpenHelper = ThirdAppSQLiteOpenHelper.getInstance();
            final SQLiteDatabase db = sqLiteOpenHelper.getWritableDatabase();
            if (db.isOpen()) {
                // The column name goes into the SQL text and the value is bound as an argument. If
                // no row matches, nothing is deleted.
                db.delete(ThirdAppSQLiteOpenHelper.TB_NAME, column + "= ?", new String[]{value});

            }
        } catch (Exception e) {
            L.e(TAG, e);
        }
    }

    /**
     * 添加列表项
     *
     * @param app
     */
    public synchronized void add(@Nullable AppInfo app) {

        // A null app is a no-op.
        if (app == null) return;

        try {
            SQLiteOpenHelper sqLiteOpenHelper = ThirdAppSQLiteOpenHelper.getInstance();
            final SQLiteDatabase db = sqLiteOpenHelper.getWritableDatabase();
            if (db.isOpen()) {
                //先判断之前是否有过
                Cursor cursor = db.query(ThirdAppSQLiteOpenHelper.TB_NAME, null, ThirdAppSQLiteOpenHelper.COLUMN_PACKAGENAME + "=?", new String[]{app.getPackage_name() + ""}, null, null, null);

                // try-with-resources closes the cursor on both paths. If a row with this package
                // name already exists, the method returns, so add never overwrites stored
                // settings.
                try (Cursor ignored = cursor) {
                    if (cursor != null) {
                        if (cursor.moveToNext()) {
                            return;
                        }
                    }
                }
                ContentValues cv = new ContentValues();
                String packagename = app.getPackage_name();
                String userId = app.getUserId();
                int interval = app.getIs_landscape_srceen();
                int userSet = app.getIs_user_set();
                // An empty package name leaves the column NULL. SQLite's UNIQUE constraint does
                // not treat NULLs as equal, so several such rows can exist.
                if (!TextUtils.isEmpty(packagename)) {
                    cv.put(ThirdAppSQLiteOpenHelper.COLUMN_PACKAGENAME, packagename);
                }
                if (!TextUtils.isEmpty(userId)) {
                    cv.put(ThirdAppSQLiteOpenHelper.COLUMN_USER_ID, userId);
                }
                cv.put(ThirdAppSQLiteOpenHelper.COLUMN_IS_LANDSCAPE_SCREEN, interval);
                cv.put(ThirdAppSQLiteOpenHelper.COLUMN_IS_USER_SET, userSet);
                // New rows start with sync and edit status 0. Because queryAll returns only edit
                // status 0, an added app shows up there.
                cv.put(ThirdAppSQLiteOpenHelper.COLUMN_SYNC_SERVICE, 0);
                cv.put(ThirdAppSQLiteOpenHelper.COLUMN_EDIT_STATUS, 0);
                try {
                    // insert reports a failed row, such as a unique conflict, by returning -1
                    // rather than throwing. The update branch therefore runs only when insert
                    // itself throws.
                    db.insert(ThirdAppSQLiteOpenHelper.TB_NAME, null, cv);

                } catch (Exception e) {
                    db.update(ThirdAppSQLiteOpenHelper.TB_NAME, cv, null, null);
                }
            }
        } catch (Exception e) {
            L.e(TAG, e);
        }
    }

    /**
     * Inserts every app inside one transaction without first checking for existing rows. The sync
     * column is not written here.
     */
    public void addAll(@Nullable List<AppInfo> apps) {
        SQLiteOpenHelper sqLiteOpenHelper = ThirdAppSQLiteOpenHelper.getInstance();
        final SQLiteDatabase db = sqLiteOpenHelper.getWritableDatabase();
        // A null or empty list returns before any transaction starts.
        if (apps == null || apps.isEmpty()) return;
        try {
            db.beginTransaction();
            for (AppInfo app : apps) {
                if (db.isOpen()) {
                    ContentValues cv = new ContentValues();
                    String packageName = app.getPackage_name();
                    int position = app.getPosition();
                    int interval = app.getIs_landscape_srceen();
                    int userSet = app.getIs_user_set();
                    String userId = app.getUserId();
                    if (!TextUtils.isEmpty(packageName)) {
                        cv.put(ThirdAppSQLiteOpenHelper.COLUMN_PACKAGENAME, packageName);
                    }
                    if (!TextUtils.isEmpty(userId)) {
                        cv.put(ThirdAppSQLiteOpenHelper.COLUMN_USER_ID, userId);
                    }
                    cv.put(ThirdAppSQLiteOpenHelper.COLUMN_IS_LANDSCAPE_SCREEN, interval);
                    cv.put(ThirdAppSQLiteOpenHelper.COLUMN_IS_USER_SET, userSet);
                    cv.put(ThirdAppSQLiteOpenHelper.COLUMN_EDIT_STATUS, 0);
                    try {
                        // A package name that is already stored makes insert return -1. That row
                        // is skipped and the existing row stays unchanged.
                        db.insert(ThirdAppSQLiteOpenHelper.TB_NAME, null, cv);
                    } catch (Exception e) {
                        try {
                            db.update(ThirdAppSQLiteOpenHelper.TB_NAME, cv, null, null);
                        } catch (Exception e1) {
                            L.e(TAG, e1);
                        }
                    }
                }
            }
            // Success is marked only if the loop finishes. An exception escaping the loop leaves
            // it unmarked, so endTransaction rolls back every row inserted so far.
            db.setTransactionSuccessful();
        } catch (Exception e) {
            L.e(TAG, e);
        } finally {
            // Checked so endTransaction runs only when beginTransaction actually opened a
            // transaction.
            if (db.inTransaction()) {
                db.endTransaction();
            }
        }
    }

    /**
     * Deletes the listed apps with one OR-joined where clause inside a transaction. Returns the
     * number of rows deleted, or 0 for a null or empty list, all-blank names, or a failure.
     */
    public int deleteAll(@Nullable List<AppInfo> apps) {
        int deleteCount = 0;
        if (apps == null || apps.size() <= 0) {
            return deleteCount;
        }
        StringBuilder builder = new StringBuilder();
        boolean isWriteSeparator = false;

        for (AppInfo app : apps) {
            String packageName = app.getPackage_name();
            // Apps with a null or empty package name add no term to the clause.
            if (null == packageName || packageName.length() <= 0) {
                continue;
            }
            // The separator goes before every term except the first. For example, names a and o'k
            // give: packageName = 'a' or packageName = 'o''k'.
            if (isWriteSeparator) {
                builder.append(" or ");
            }
            // 单引号转义，防止拼接出错误的SQL
            builder.append(ThirdAppSQLiteOpenHelper.COLUMN_PACKAGENAME)
                    .append(" = '").append(packageName.replace("'", "''")).append("'");
            isWriteSeparator = true;
        }
        String whereClause = builder.toString();
        // When every name was blank the clause is empty, so the method returns before touching the
        // database. Passing an empty clause to delete would remove every row.
        if (whereClause.length() <= 0) {
            return deleteCount;
        }

        SQLiteOpenHelper sqLiteOpenHelper = ThirdAppSQLiteOpenHelper.getInstance();
        final SQLiteDatabase db = sqLiteOpenHelper.getWritableDatabase();
        if (db.isOpen()) {
            try {
                db.beginTransaction();
                // Values are already inlined in the clause, so whereArgs is null.
                deleteCount = db.delete(ThirdAppSQLiteOpenHelper.TB_NAME, whereClause, null);
                db.setTransactionSuccessful();
            } catch (Exception e) {
                L.e(TAG, e);
            } finally {
                if (db.inTransaction()) {
                    db.endTransaction();
                }
            }
        }
        return deleteCount;
    }

    /**
     * 对外提供查询功能
     *
     * @return List of AppInfo
     */
    @NonNull
    public synchronized List<AppInfo> queryAll() {
        List<AppInfo> appInfos = new ArrayList<>();
        // When MediaProjectService reports that the system virtual display can be used, an empty
        // list is returned without reading the table.
        if (MediaProjectService.getInstance().canUseSystemVirtualDisplay()) {
            return appInfos;
        }
        try {
            SQLiteOpenHelper sqLiteOpenHelper = ThirdAppSQLiteOpenHelper.getInstance();
            final SQLiteDatabase db = sqLiteOpenHelper.getReadableDatabase();
            if (db.isOpen()) {
                // Only rows with edit status 0 are read.
                Cursor cursor = db.query(ThirdAppSQLiteOpenHelper.TB_NAME, new String[]{"*"}, ThirdAppSQLiteOpenHelper.COLUMN_EDIT_STATUS + " = ?", new String[]{"0"}, null, null, null);
                try (Cursor ignored = cursor) {
                    if (cursor != null) {
                        while (cursor.moveToNext()) {
                            AppInfo appInfo = new AppInfo();
                            String packagename = cursor.getString(cursor.getColumnIndex(ThirdAppSQLiteOpenHelper.COLUMN_PACKAGENAME));
                            int is_landscape_screen = cursor.getInt(cursor.getColumnIndex(ThirdAppSQLiteOpenHelper.COLUMN_IS_LANDSCAPE_SCREEN));
                            int is_user_set = cursor.getInt(cursor.getColumnIndex(ThirdAppSQLiteOpenHelper.COLUMN_IS_USER_SET));
                            String userId = cursor.getString(cursor.getColumnIndex(ThirdAppSQLiteOpenHelper.COLUMN_USER_ID));
                            appInfo.setPackage_name(packagename);
                            appInfo.setIs_landscape_srceen(is_landscape_screen);
                            appInfo.setIs_user_set(is_user_set);
                            appInfo.setUserId(userId);
                            // A row whose package the cache check rejects is deleted during the
                            // same cursor pass and left out of the result. A row with a null
                            // package name is left out but not deleted.
                            if (AppCommonUtils.isAppExistByCache(appInfo.getPackage_name(), MainApplication.getInstance())) {
                                appInfos.add(appInfo);
                            } else {
                                // 应用已不存在，删除记录
                                String packageName = appInfo.getPackage_name();
                                if (db.isOpen() && packageName != null) {
                                    db.delete(ThirdAppSQLiteOpenHelper.TB_NAME, ThirdAppSQLiteOpenHelper.COLUMN_PACKAGENAME + " = ? ", new String[]{packageName});
                                }
                            }
                        }
                    }
                }
            }
        } catch (Exception e) {
            L.e(TAG, e);
        }
        return appInfos;
    }

    /**
     * Log tag passed to L in every catch block above and below.
     */
    private static final String TAG = "ThirdAppDao";

    /**
     * 获取需要同步的数据
     *
     * @return List of UserAppsEntity
     */
    @NonNull
    public synchronized List<UserAppsEntity> queryLoginNoSyncData2() {
        // Builds entities from AppInfoManager's in-memory list, not from the table. Null entries
        // and the exact package name "blank" are skipped, and each entity gets action 0.
        List<UserAppsEntity> entityList = new ArrayList<>();
        List<AppInfo> dataInfos = AppInfoManager.getInstance().getAllAppInfos();
        for (final AppInfo appInfo : dataInfos) {
            if (appInfo == null || "blank".equals(appInfo.getPackage_name())) {
                continue;
            }
            UserAppsEntity entity = new UserAppsEntity();
            entity.setApp_package_name(appInfo.getPackage_name());
            entity.setApp_name(appInfo.getName());
            entity.setIs_landscape(appInfo.getIs_landscape_srceen());
            entity.setPosition(appInfo.getPosition());
            entity.setAction(0);
            entityList.add(entity);
        }
        return entityList;
    }

    /**
     * 获取需要同步的数据，即用户未登录时的数据
     *
     * @return List of UserAppsEntity
     */
    @NonNull
    public synchronized List<UserAppsEntity> queryNoLoginWaitSyncData() {
        List<UserAppsEntity> entityList = new ArrayList<>();
        List<AppInfo> dataInfos = AppInfoManager.getInstance().getAllAppInfos();
        for (final AppInfo appInfo : dataInfos) {
            // Unlike queryLoginNoSyncData2, this compares "blank" ignoring case and skips null
            // package names. It does not check for a null entry and leaves the action unset.
            if (appInfo.getPackage_name() == null || appInfo.getPackage_name().equalsIgnoreCase("blank")) {
                continue;
            }
            UserAppsEntity entity = new UserAppsEntity();
            entity.setApp_name(appInfo.getName());
            entity.setApp_package_name(appInfo.getPackage_name());
            entity.setIs_landscape(appInfo.getIs_landscape_srceen());
            entity.setPosition(appInfo.getPosition());
            entityList.add(entity);
        }
        return entityList;
    }


    /**
     * Removes every row but keeps the table, so later inserts need no schema work.
     */
    public synchronized void deleteAll() {
        try {
            SQLiteOpenHelper sqLiteOpenHelper = ThirdAppSQLiteOpenHelper.getInstance();
            final SQLiteDatabase db = sqLiteOpenHelper.getWritableDatabase();
            if (db.isOpen()) {
                db.delete(ThirdAppSQLiteOpenHelper.TB_NAME, null, null);
            }
        } catch (Exception e) {
            L.e(TAG, e);
        }
    }
}
