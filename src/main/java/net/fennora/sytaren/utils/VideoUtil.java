package net.fennora.sytaren.utils;

import android.content.Context;

import androidx.annotation.NonNull;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Locale;

/**
 * The demo videos of the CRCP03 head unit: the video files in the app's "crcp03" media folder, by name.
 */
public class VideoUtil {
    private static final String DIR = "crcp03";

    private VideoUtil() {
    }

    @NonNull
    public static List<String> getCRCP03VideoPathList(@NonNull Context context) {
        List<String> paths = new ArrayList<>();
        File dir = context.getExternalFilesDir(DIR);
        File[] files = dir != null ? dir.listFiles() : null;
        if (files == null) {
            return paths;
        }
        Arrays.sort(files);
        for (File file : files) {
            String name = file.getName().toLowerCase(Locale.ROOT);
            if (file.isFile() && (name.endsWith(".mp4") || name.endsWith(".mkv") || name.endsWith(".3gp") || name.endsWith(".webm"))) {
                paths.add(file.getAbsolutePath());
            }
        }
        return paths;
    }
}
