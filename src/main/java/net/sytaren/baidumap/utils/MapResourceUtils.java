/*
 * Copies a map style file from assets into the Baidu resource directory and returns its absolute
 * path, reusing an existing copy whose MD5 still matches the one stored in SpUtil.
 */
package net.sytaren.baidumap.utils;

import android.content.Context;
import android.util.Log;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

import net.fennora.sytaren.utils.FileStorageManager;
import net.fennora.sytaren.utils.L;
import net.fennora.sytaren.utils.MD5Utils;

public class MapResourceUtils {

    /**
     * There is one hash key for every styleName, so it always holds the hash of the most recently
     * copied file.
     */
    private static final String KEY_RESOURCE_MD5 = "baidu_resource_md5";

    public static final String CUSTOM_FILE_NAME_GRAY = "081e6d594545b73aa0733c09a4509c45.sty";

    public static final String TAG = "MapResourceUtils";

    /**
     * The last path produced is cached across calls and reset to null when a copy fails.
     */
    private static String customStyleFilePath;

    public static String getCustomStyleFilePath(Context context, String styleName) {
        InputStream inputStream = null;
        FileOutputStream outputStream = null;
        try {
            String md5 = SpUtil.getString(context, KEY_RESOURCE_MD5, "");
            File file = new File(FileStorageManager.getBaiduResourceDir(), styleName);
            // A reused copy returns the cached path, which is set from this file only when the
            // cache is still empty.
            if (file.exists() && md5.equals(MD5Utils.getFileMD5(file))) {
                L.d(TAG, "custom style file is already exist");
                if (customStyleFilePath == null) {
                    customStyleFilePath = file.getAbsolutePath();
                }
                return customStyleFilePath;
            }
            inputStream = context.getAssets().open("customConfig/" + styleName);
            // The whole asset is read in a single call into a buffer sized by available().
            byte[] buffer = new byte[inputStream.available()];
            int readResult = inputStream.read(buffer);
            L.d(TAG, "read buffer size:" + readResult);
            customStyleFilePath = file.getAbsolutePath();
            // 删除旧文件
            if (file.exists()) {
                L.d(TAG, "delete custom style file:" + file.delete());
            }
            boolean success = file.createNewFile();
            L.d(TAG, "create custom style file: " + success);
            outputStream = new FileOutputStream(file);
            outputStream.write(buffer);
            outputStream.flush();
            // The hash is recorded only after writing, so a copy that fails partway leaves the old
            // hash and forces another copy next time.
            SpUtil.put(context, KEY_RESOURCE_MD5, MD5Utils.getFileMD5(file));
            L.d(TAG, "custom style file copy success");
        } catch (IOException e) {
            Log.e("CustomMapDemo", "Copy custom style file failed", e);
            customStyleFilePath = null;
        } finally {
            try {
                if (inputStream != null) {
                    inputStream.close();
                }
                if (outputStream != null) {
                    outputStream.close();
                }
            } catch (IOException e) {
                Log.e("CustomMapDemo", "Close stream failed", e);
            }
        }
        // The result is null after an IOException; otherwise it is the copied file's absolute
        // path.
        return customStyleFilePath;
    }

}
