/*
 * Shared helpers that map a URL and save path to a temp file in the app's external cache, and that
 * hold one OkHttp client for all downloads.
 */
package net.fennora.sytaren.carRecorder.download;

import androidx.annotation.NonNull;

import java.io.File;

import net.fennora.sytaren.common.base.MainApplication;
import net.fennora.sytaren.utils.MD5Utils;

import okhttp3.OkHttpClient;

class DownloadFileUtil {

    public static final String TAG = "carRecorder";
    public static OkHttpClient client;

    public static String getTempFileName(String url, String filePath) {
        // Hashing the concatenated URL and path gives the same name for the same pair, which lets
        // a later start resume.
        return MD5Utils.Md5(url + filePath);
    }

    public static File getCacheDir() {
        File file = new File(MainApplication.getInstance().getExternalCacheDir(), "cr_download_cache");
        if (!file.exists()) {
            file.mkdirs();
        }
        return file;
    }

    @NonNull
    public static synchronized OkHttpClient getOkHttp() {
        if (client == null) {
            client = new OkHttpClient();
        }
        return client;
    }

    public static long getSoFarBytes(String url, String savePath) {
        String TempFileName = DownloadFileUtil.getTempFileName(url, savePath);
        File TempPath = new File(DownloadFileUtil.getCacheDir(), TempFileName);
        // Returns 0 when no temp file exists yet.
        return TempPath.length();
    }
}
