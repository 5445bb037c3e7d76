/*
 * Resolves named storage folders for the app, creating them when missing and caching each by name,
 * and writes bitmaps, byte arrays and zip archives into them. getDir prefers the app-specific
 * external files folder and falls back to a same-named folder under the internal files folder when
 * that is unavailable. getChildDir makes one folder under a given parent, and the named getters
 * build on these two. zipDir writes an archive into the zip folder under the log folder by walking
 * the source tree through zipFile, then passes the archive file to a callback.
 */
package net.fennora.sytaren.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Environment;
import android.util.Log;

import androidx.annotation.NonNull;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.HashMap;
import java.util.Map;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import net.fennora.sytaren.common.base.MainApplication;

/**
 * 本地存储管理类
 */
public class FileStorageManager {

    private static final String TAG = "StorageManager";

    /**
     * Filled from MainApplication.getInstance() on the first getContext call unless it was set
     * beforehand.
     */
    public static Context mAppContext;

    /**
     * Shared by getDir and getChildDir, keyed by the name string passed in; the map is raw, so
     * lookups cast to File.
     */
    public static final Map mDirCache = new HashMap();

    public static Context getContext() {
        if (mAppContext == null) {
            mAppContext = MainApplication.getInstance();
        }
        return mAppContext;
    }

    /**
     * A cached File is reused only while it still exists on disk, so a deleted folder such as
     * "log" is resolved, recreated and cached again on the next call.
     */
    public static File getDir(String dir) {
        File mFile = (File) mDirCache.get(dir);
        if (mFile != null && mFile.exists()) {
            return mFile;
        }

        Context context = getContext();
        // getExternalFilesDir returns null when shared storage is not available, which is the only
        // case that takes the internal fallback.
        mFile = context.getExternalFilesDir(dir);
        if (mFile == null) {
            Log.e(TAG, String.format("getExternalFilesDir(%s) null externalStorageState:%s, context:%s", dir, Environment.getExternalStorageState(), context));
            mFile = new File(context.getFilesDir(), dir);
        }
        if (mFile != null && !mFile.exists()) {
            // mkdir makes only the last path element, and its result only decides the log line;
            // the File is cached and returned either way.
            if (mFile.mkdir()) {
                Log.v(TAG, "getDir() mkdir " + mFile.getAbsolutePath());
            }
        }

        mDirCache.put(dir, mFile);
        Log.v(TAG, String.format("getDir() dir:%s cached", mFile.getAbsolutePath()));
        return mFile;
    }

    /**
     * The parent must already exist for mkdir to succeed, which is why each child getter resolves
     * getLogDir first.
     */
    public static File getChildDir(File parent, String childDir) {
        File mFile = (File) mDirCache.get(childDir);
        if (mFile != null && mFile.exists()) {
            return mFile;
        }

        mFile = new File(parent, childDir);
        if (mFile != null && !mFile.exists()) {
            if (mFile.mkdir()) {
                Log.v(TAG, "getChildDir() mkdir " + mFile.getAbsolutePath());
            }
        }

        mDirCache.put(childDir, mFile);
        Log.d(TAG, String.format("getChildDir() dir:%s cached", mFile.getAbsolutePath()));
        return mFile;
    }

    /**
     * 获取根sdcard目录
     */
    public static File getSdcardDir() {
        return Environment.getExternalStorageDirectory();
    }

    @NonNull
    public static File getVoice35Dir() {
        return getDir("voice35");
    }

    public static File getTxzProject() {
        return getDir("project");
    }

    @NonNull
    public static File getOtaDir() {
        return getDir("ota");
    }

    @NonNull
    public static File getRvDir() {
        return getDir("rv");
    }

    @NonNull
    public static File getGlideDir() {
        return getDir("glide");
    }

    @NonNull
    public static File getAMapDownloadDir() {
        return getDir("amap_download");
    }


    @NonNull
    public static File getDownloadDir() {
        return getDir("download");
    }

    @NonNull
    public static File getFootMarkDir() {
        return getDir("foot_mark");
    }

    @NonNull
    public static File getAdsDir() {
        return getDir("ads");
    }

    @NonNull
    public static File getTempDir() {
        return getDir("temp");
    }

    @NonNull
    public static File getLogDir() {
        return getDir("log");
    }

    @NonNull
    public static File getH264Dir() {
        return getChildDir(getLogDir(), "h264");
    }

    @NonNull
    public static File getRecordDir() {
        return getChildDir(getLogDir(), "record");
    }

    public static File getBaiduResourceDir() {
        return getDir("baidu_resource");
    }


    @NonNull
    public static File getTtsDir() {
        return getChildDir(getLogDir(), "tts");
    }

    @NonNull
    public static File getAsrDir() {
        return getChildDir(getLogDir(), "asr");
    }

    @NonNull
    public static File getMvwDir() {
        return getChildDir(getLogDir(), "mvw");
    }

    @NonNull
    public static File getZipDir() {
        return getChildDir(getLogDir(), "zip");
    }

    @NonNull
    public static File getRoutePathDir() {
        return getDir("route_path");
    }


    public static File getMapLicenseDir() {
        return getDir("map_license");
    }

    public static File getLicenseDir() {
        return getDir("all_license");
    }

    public static void write2File(File file, String banner) {
    }

    public static void write2File(File file) {
    }

    /**
     * Android ignores the quality argument for PNG since the format is lossless; any IOException
     * is printed and not passed to the caller.
     */
    public static void writeBitmap2File(File file, Bitmap bitmap) {
        try (FileOutputStream fos = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, fos);
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    /**
     * Opening the stream truncates an existing file; every exception is logged and swallowed, and
     * the stream is closed in finally whether or not the write succeeded.
     */
    public static void write2File(File file, byte[] bytes) {
        FileOutputStream fos = null;
        try {
            fos = new FileOutputStream(file);
            fos.write(bytes);
            fos.flush();
        } catch (Exception e) {
            Log.e("StorageManager", e.toString());
        } finally {
            if (fos != null) {
                try {
                    fos.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * The archive goes to log/zip under outputZipName, and the callback in finally runs even after
     * a failure, so it may receive a partial or missing file.
     */
    public static void zipDir(File source, String outputZipName, final ZipRunnable<File> runnable) {
        File zipFile = new File(getZipDir(), outputZipName);
        try (ZipOutputStream outputStream = new ZipOutputStream(new FileOutputStream(zipFile))) {
            zipFile(outputStream, source);
            // finish writes the zip central directory before the try-with-resources close.
            outputStream.finish();
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            runnable.run(zipFile);
        }
    }

    /**
     * Entries are named by the bare file name, so the folder structure is flattened. An empty
     * folder adds no entry, and a name that was already added makes putNextEntry throw; this
     * call's catch prints it, and the parent loop goes on with the next file.
     */
    public static void zipFile(ZipOutputStream zipOut, File file) {
        try {
            if (file.isFile()) {
                try (FileInputStream fis = new FileInputStream(file)) {
                    ZipEntry zipEntry = new ZipEntry(file.getName());
                    zipOut.putNextEntry(zipEntry);
                    // The file is copied in 4 KiB chunks until read returns -1.
                    byte[] buffer = new byte[1024 * 4];
                    int len;
                    while ((len = fis.read(buffer)) != -1) {
                        zipOut.write(buffer, 0, len);
                    }
                }
                zipOut.closeEntry();
            } else {
                File[] files = file.listFiles();
                if (files != null && files.length > 0) {
                    for (File f : files) {
                        zipFile(zipOut, f);
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Callback handed the finished zip File by zipDir.
     */
    public interface ZipRunnable<T> {
        void run(T arg);
    }
}
