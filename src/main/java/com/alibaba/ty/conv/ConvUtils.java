package com.alibaba.ty.conv;

import android.content.Context;
import android.content.res.AssetManager;
import android.util.Log;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * The conversation's model files: they ship in the app's assets under "conv" and are copied to a
 * folder in internal storage, the workspace handed to the native library.
 */
public class ConvUtils {
    private static final String TAG = "ConvUtils";
    private static final String ASSET_DIR = "conv";

    /** The workspace folder, created if missing. */
    public static String getModelPath(Context context) {
        File dir = new File(context.getFilesDir(), ASSET_DIR);
        if (!dir.exists() && !dir.mkdirs()) {
            Log.e(TAG, "cannot create " + dir);
        }
        return dir.getAbsolutePath();
    }

    /** Copies the assets under "conv" into the workspace; false when a file cannot be copied. */
    public static boolean copyAssetsData(Context context) {
        try {
            copy(context.getAssets(), ASSET_DIR, new File(getModelPath(context)));
            return true;
        } catch (IOException e) {
            Log.e(TAG, "copy assets failed", e);
            return false;
        }
    }

    private static void copy(AssetManager assets, String path, File target) throws IOException {
        String[] children = assets.list(path);
        if (children != null && children.length > 0) {
            if (!target.exists() && !target.mkdirs()) {
                throw new IOException("cannot create " + target);
            }
            for (String child : children) {
                copy(assets, path + "/" + child, new File(target, child));
            }
            return;
        }
        if (path.equals(ASSET_DIR)) {
            return;
        }
        try (InputStream in = assets.open(path); OutputStream out = new FileOutputStream(target)) {
            byte[] buf = new byte[8192];
            int n;
            while ((n = in.read(buf)) > 0) {
                out.write(buf, 0, n);
            }
        }
    }
}
