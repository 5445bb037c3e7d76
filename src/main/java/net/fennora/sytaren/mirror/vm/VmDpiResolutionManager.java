/*
 * Persists, applies and reads back per-package display settings for the virtual machine: a DPI
 * ratio and a screen ratio, both stored as strings in the dynamic_dpi_resolution table. Each
 * modify method first pushes its value to the VM through VMBridge, then updates the package's row,
 * or inserts a row with a default for the other column. It then re-queries that row so the
 * registered ICallback hears the stored pair. The manager is one lazily created instance that
 * keeps the callback and the last queried ResolutionType. copyVMDB copies the database file out
 * and logs every row of the copy.
 */
package net.fennora.sytaren.mirror.vm;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import cn.trinea.android.common.util.FileUtils;

import java.io.File;
import java.math.BigDecimal;

import net.fennora.sytaren.bridge.VMBridge;
import net.fennora.sytaren.common.base.MainApplication;
import net.fennora.sytaren.utils.L;

public class VmDpiResolutionManager {
    protected final static String TAG = "VmDpiResolutionManager";

    /**
     * The holder class builds the instance on first use, so the constructor's callback
     * registration with VMBridge happens once.
     */
    public static VmDpiResolutionManager getInstance() {
        return VmDpiResolutionManagerHolder.getInstance();
    }

    /**
     * Receives the result of every queryResolutionAndDpi call; when null, queries only log.
     */
    private @Nullable
    ICallback callback;
    /**
     * Last type seen by queryResolutionAndDpi, or whatever setmResolutionType stored; null until
     * either runs.
     */
    private @Nullable
    VmDpiResolutionManager.ResolutionType resolutionType;

    /**
     * Registered with the bridge in the constructor; both handlers only log what the VM reports.
     */
    private final VMBridge.ResolutionCallback resolutionCallback = new VMBridge.ResolutionCallback() {
        @Override
        public void onSetResolution(@NonNull String packageName, String ratio, String dpiRatio) {

            L.d(TAG, "onSetResolution: packageName=" + packageName + " ,resolutionType=" + ratio + " ,dpiRatio=" + dpiRatio);

        }

        @Override
        public void onGetResolution(@NonNull String packageName, String ratio, String dpiRatio) {

            L.d(TAG, "onGetResolution: packageName=" + packageName + " ,resolutionType=" + ratio + " ,dpiRatio=" + dpiRatio);

        }
    };

    private VmDpiResolutionManager() {
        VMBridge.getImpl().setResolutionCallback(resolutionCallback);
    }

    /**
     * 复制 db
     */
    public void copyVMDB(@NonNull File dir) {
        // The helper's path is used to locate the source file, and only its file name is reused
        // for the copy inside dir.
        String dbPath =  VmDBHelper.getInstance().getReadableDatabase().getPath();
        File src = MainApplication.getInstance().getDatabasePath(dbPath);
        File dest = new File(dir, src.getName());
        L.d(TAG, "copyVMDB: src="+src.getAbsolutePath() + " ,dest="+dest);
        // When the source file is absent, nothing is copied or logged beyond the line above.
        if(src.exists()){
            // Any earlier copy at the destination is deleted first, so a stale file is never left
            // in place of the new one.
            FileUtils.deleteFile(dest.getAbsolutePath());
            FileUtils.copyFile(src.getAbsolutePath(), dest.getAbsolutePath());
            if(dest.exists()){
                /***debug 测试从db中读取内容*/
                SQLiteDatabase db = SQLiteDatabase.openDatabase(dest.getAbsolutePath(), null, SQLiteDatabase.OPEN_READONLY);
                if(db != null){
                    Cursor cursor = null;
                    try {

                        cursor = db.query("dynamic_dpi_resolution", null, null, null, null, null, null);
                        L.d(TAG, "testCopiedDb: cursor.getCount()=" + (cursor != null ? cursor.getCount() : null));
                        if(cursor != null && cursor.getCount() > 0){
                            cursor.moveToFirst();

                            // Column indexes are looked up once, before the loop, and reused for
                            // each row.
                            int columnIndex_PkgName = cursor.getColumnIndex(VmDBHelper.COLUMN_PKG_NAME);
                            int columnIndex_DpiRatio = cursor.getColumnIndex(VmDBHelper.COLUMN_DPI_RATIO);
                            int columnIndex_ResolutionRatio = cursor.getColumnIndex(VmDBHelper.COLUMN_RESOLUTION_RATIO);
                            do {
                                final int position = cursor.getPosition();
                                final String pkgName = cursor.getString(columnIndex_PkgName);
                                final String dpiRatio = cursor.getString(columnIndex_DpiRatio);
                                final String resolutionRatio = cursor.getString(columnIndex_ResolutionRatio);

                                L.d(TAG, String.format("testCopiedDb: [%s] %s %s %s", position, pkgName, dpiRatio, resolutionRatio));

                            } while(cursor.moveToNext());
                        }

                    }catch(Exception e){
                        L.e(TAG, "testCopiedDb: " + e);
                    }finally {
                        // Cursor and database are closed whether the read succeeds or throws; read
                        // errors are only logged.
                        if(cursor != null){
                            cursor.close();
                        }
                        db.close();
                    }

                }



            }
        }
    }

    /**
     * 修改dpi
     * @param packageName
     * @param dpiRatio
     */
    public void modifyDpi(final String packageName, final BigDecimal dpiRatio){
        L.d(TAG, "modifyDpi: packageName="+packageName + " ,dpiRatio="+dpiRatio);

        // The BigDecimal's string form is both sent to the VM and stored, so 1.5 travels as "1.5".
        String dpi = dpiRatio.toString();
        // An empty ratio is passed so that only the DPI part is changed on the VM side.
        VMBridge.getImpl().setResolution(packageName, "",dpi);
        ContentValues values = new ContentValues();
        values.put(VmDBHelper.COLUMN_DPI_RATIO, dpi);
        // Update first; a return of 0 means the package has no row yet.
        int rowsAffected = VmDBHelper.getInstance().getWritableDatabase().update("dynamic_dpi_resolution", values, VmDBHelper.COLUMN_PKG_NAME + " = ? ", new String[]{packageName});

        if(rowsAffected == 0){
            // The insert reuses values, which already hold the DPI, adding the package name and
            // the full-screen ratio "0:0" as the default screen ratio.
            values.put(VmDBHelper.COLUMN_PKG_NAME, packageName);
            values.put(VmDBHelper.COLUMN_RESOLUTION_RATIO, ResolutionType.RESOLUTION_TYPE_FULL_SCREEN.getRatio());  //插入分辨率
            long rowId = VmDBHelper.getInstance().getWritableDatabase().insert("dynamic_dpi_resolution", null, values);
            L.d(TAG, "modifyDpi: insert finished: rowId="+rowId);
        }else{
            L.d(TAG, "modifyDpi: update finished: rowsAffected="+rowsAffected);
        }

        // Re-reading the row reports the stored pair to the callback.
        queryResolutionAndDpi(packageName);
    }

    /**
     * 修改分辨率
     * @param packageName
     * @param resolutionType
     */
    public void modifyResolution(final String packageName, final ResolutionType resolutionType){
        L.d(TAG, "modifyResolution: packageName="+packageName + " ,resolutionType="+resolutionType);
        // An empty DPI string is passed so that only the screen ratio changes on the VM side.
        VMBridge.getImpl().setResolution(packageName, resolutionType.getRatio(),"");

        ContentValues values = new ContentValues();
        // ratioOf returns the same string as getRatio, so "4:3" for RESOLUTION_TYPE_4X3 and "0:0"
        // for either full-screen value.
        values.put(VmDBHelper.COLUMN_RESOLUTION_RATIO, ResolutionType.ratioOf(resolutionType));
        int rowsAffected = VmDBHelper.getInstance().getWritableDatabase().update("dynamic_dpi_resolution", values, VmDBHelper.COLUMN_PKG_NAME + " = ? ", new String[]{packageName});
        //插入不存在的数据
        if(rowsAffected == 0){
            values.put(VmDBHelper.COLUMN_PKG_NAME, packageName);
            values.put(VmDBHelper.COLUMN_DPI_RATIO, "1");  //插入默认1:1dpi比
            long rowId = VmDBHelper.getInstance().getWritableDatabase().insert("dynamic_dpi_resolution", null, values);
            L.d(TAG, "modifyResolution: insert finished: rowId="+rowId);
        }else{
            L.d(TAG, "modifyResolution: update finished: rowsAffected="+rowsAffected);
        }

        queryResolutionAndDpi(packageName);

    }

    /**
     *  查询dpi
     */
    public void queryResolutionAndDpi(final String packageName){
        L.d(TAG, "queryResolutionAndDpi: " + packageName);
        Cursor cursor = null;
        try {
            // The projection fixes column 0 as the DPI ratio and column 1 as the screen ratio,
            // which the getString calls below rely on.
            cursor = VmDBHelper.getInstance().getWritableDatabase().query("dynamic_dpi_resolution",
                    new String[]{VmDBHelper.COLUMN_DPI_RATIO, VmDBHelper.COLUMN_RESOLUTION_RATIO},
                    VmDBHelper.COLUMN_PKG_NAME + " = ? ", new String[]{packageName}, null, null, null);

            L.d(TAG, "queryResolutionAndDpi: cursor.getCount()=" + (cursor != null ? cursor.getCount() : null));
            if(cursor != null && cursor.getCount() > 0){
                cursor.moveToFirst();
                String dpiRatio = cursor.getString(0);
                String resolutionRatio = cursor.getString(1);
                // A null or non-numeric DPI string throws here, is caught below and logged, and
                // then the callback is not called.
                BigDecimal dpiRatioBigDecimal = new BigDecimal(dpiRatio);
                ResolutionType resolutionType = ResolutionType.RESOLUTION_TYPE_FULL_SCREEN;
                // Only the exact string "4:3" selects RESOLUTION_TYPE_4X3; "0:0", null or any
                // other value maps to full screen.
                if(TextUtils.equals(resolutionRatio, ResolutionType.ratioOf(ResolutionType.RESOLUTION_TYPE_4X3))){
                    resolutionType = ResolutionType.RESOLUTION_TYPE_4X3;
                }
                // The stored type is updated only when a callback is registered, so without one
                // getmResolutionType keeps its earlier value.
                if(callback != null) {
                    setmResolutionType(resolutionType);
                    callback.onQueryResolutionDpiEnd(packageName, resolutionType, dpiRatioBigDecimal);
                }
            }else{
                if (callback != null) {
                    // With no row, the callback gets full screen with a DPI ratio of 1.
                    callback.onQueryResolutionDpiEnd(packageName, ResolutionType.RESOLUTION_TYPE_FULL_SCREEN,new BigDecimal("1"));
                }
            }
        }catch(Exception e){
            L.e(TAG, "queryResolutionAndDpi: " + e);
        }finally {
            if(cursor != null){
                cursor.close();
            }
        }
    }

    /**
     *  查询dpi保存的类型
     */
    public ResolutionType queryResolutionAndDpiIsSave(final String packageName){
        L.d(TAG, "queryResolutionAndDpiIsSave: " + packageName);
        Cursor cursor = null;
        try {
            cursor = VmDBHelper.getInstance().getWritableDatabase().query("dynamic_dpi_resolution",
                    new String[]{VmDBHelper.COLUMN_DPI_RATIO, VmDBHelper.COLUMN_RESOLUTION_RATIO},
                    VmDBHelper.COLUMN_PKG_NAME + " = ? ", new String[]{packageName}, null, null, null);

            L.d(TAG, "queryResolutionAndDpi: cursor.getCount()=" + (cursor != null ? cursor.getCount() : null));
            // Unlike queryResolutionAndDpi, this returns a value and leaves the callback and the
            // stored type untouched.
            if(cursor != null && cursor.getCount() > 0){
                cursor.moveToFirst();
                String dpiRatio = cursor.getString(0);
                String resolutionRatio = cursor.getString(1);
                // The value is unused, but a bad DPI string still throws here and the method then
                // returns RESOLUTION_TYPE_DEFAULT even though a row exists.
                BigDecimal dpiRatioBigDecimal = new BigDecimal(dpiRatio);
                ResolutionType resolutionType = ResolutionType.RESOLUTION_TYPE_FULL_SCREEN;
                if(TextUtils.equals(resolutionRatio, ResolutionType.ratioOf(ResolutionType.RESOLUTION_TYPE_4X3))){
                    resolutionType = ResolutionType.RESOLUTION_TYPE_4X3;
                }
                return resolutionType;
            }else{
                // RESOLUTION_TYPE_DEFAULT shares the ratio "0:0" with full screen, so callers can
                // tell "no saved row" apart only by enum identity, not by ratio.
                return ResolutionType.RESOLUTION_TYPE_DEFAULT;
            }
        }catch(Exception e){
            L.e(TAG, "queryResolutionAndDpi: " + e);
        }finally {
            if(cursor != null){
                cursor.close();
            }
        }
        return ResolutionType.RESOLUTION_TYPE_DEFAULT;
    }

    //获取分辨率
    public ResolutionType getmResolutionType() {
        return resolutionType;
    }

    public void setCallback(@Nullable ICallback callback) {
        this.callback = callback;
        L.d(TAG, "setCallback: " + callback);
    }

    public void setmResolutionType(@Nullable VmDpiResolutionManager.ResolutionType resolutionType) {
        this.resolutionType = resolutionType;
    }

    public boolean supportModifyResolutionDpiFun() {
        //支持vm的修改分辨率及几比几
        float realVmRomVersion = VMBridge.getImpl().getInstalledRomVersionCode();
        // The comparison is strict: a version of 10385 gives false and 10386 gives true.
        boolean isSupport = realVmRomVersion > 10385;  //超过10385方法才生效
        L.d(TAG, "supportModifyResolutionDpiFun: " + isSupport + " ,realVmRomVersion="+realVmRomVersion);
        return isSupport;
    }

    private static class VmDpiResolutionManagerHolder {
        private final static VmDpiResolutionManager INSTANCE = new VmDpiResolutionManager();

        public static VmDpiResolutionManager getInstance() {
            return INSTANCE;
        }
    }

    /**
     *  定义分辨率的模型
     */
    public enum ResolutionType{

        /**
         * FULL_SCREEN and DEFAULT carry identical ratio and description strings; DEFAULT is what
         * queryResolutionAndDpiIsSave returns when nothing is saved.
         */
        RESOLUTION_TYPE_FULL_SCREEN("0:0","全屏"),
        RESOLUTION_TYPE_4X3("4:3","4:3"),
        RESOLUTION_TYPE_DEFAULT("0:0", "全屏");  //保存的
        ;

        private final String ratio;
        private final String describe;

        ResolutionType(String ratio, String describe) {
            this.ratio = ratio;
            this.describe = describe;
        }

        public String getDescribe() {
            return describe;
        }

        public String getRatio() {
            return ratio;
        }

        public static String ratioOf(ResolutionType resolutionType){
            return resolutionType.ratio;
        }

        @NonNull
        @Override
        public String toString() {
            return "ResolutionType(" + ratio + " ," + describe + ")";
        }
    }

    public static interface ICallback{
        /**
         * Called once per queryResolutionAndDpi call that completes without an exception, with
         * either the stored values or the defaults (full screen, ratio 1).
         */
        void onQueryResolutionDpiEnd(String packageName, ResolutionType resolutionType, BigDecimal dpiRatio);
    }

}
