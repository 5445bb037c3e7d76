/*
 * Creates a directory and any missing parents. It returns 1 when the path already exists, whether
 * as a file or a directory, 0 when it creates the directory, and -1 when creation fails.
 */
package com.velriria.multimodal_dialog.util;

import android.util.Log;

import java.io.File;

public abstract class FileUtil {
    public static int createDir(String dir) {
        File f = new File(dir);
        if (f.exists()) {
            Log.w("DemoUtils", "The directory [ " + dir + " ] has already exists");
            return 1;
        }
        // The File was already built above, so the added separator only changes the path shown in
        // the log.
        if (!dir.endsWith(File.separator)) { // dir must end with separator
            dir = dir + File.separator;
        }
        // make directory
        if (f.mkdirs()) {
            Log.d("DemoUtils", "create directory [ " + dir + " ] success");
            return 0;
        } else {
            Log.e("DemoUtils", "create directory [ " + dir + " ] failed");
            return -1;
        }
    }
}
