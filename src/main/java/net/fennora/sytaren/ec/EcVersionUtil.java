/*
 * Builds a map of module versions by scanning the app's own dex for BuildConfig classes and
 * reading three static String fields from each, then renders the map as a JSON array. initVersions
 * fills versions on a background task and returns at once, so toJsonString gives an empty string
 * until at least one class has been read.
 */
package net.fennora.sytaren.ec;

import android.content.Context;

import androidx.annotation.NonNull;

import dalvik.system.DexFile;

import java.io.IOException;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.Locale;

import net.fennora.sytaren.CBThreadPoolExecutor;
import net.fennora.sytaren.utils.L;

import org.json.JSONArray;
import org.json.JSONException;

class EcVersionUtil {

    /**
     * Keyed by LIBRARY_PACKAGE_NAME, so when two BuildConfig classes name the same package, only
     * the one scanned last is kept.
     */
    public static final HashMap<String, EcVersion> versions = new HashMap<>();

    // 扫描dex中所有BuildConfig类, 收集各模块的版本信息
    public static void initVersions(Context context) {
        CBThreadPoolExecutor.runOnSubThread(() -> {
            // Cleared inside the task, so each scan starts from an empty map rather than adding to
            // an earlier one.
            versions.clear();
            try {
                long timeMillis = System.currentTimeMillis();
                DexFile dexFile = new DexFile(context.getPackageCodePath());
                try {
                Enumeration<String> enumeration = dexFile.entries();
                while (enumeration.hasMoreElements()) {
                    String name = enumeration.nextElement();
                    // Only net.fennora classes whose names end in BuildConfig are loaded.
                    if (name.startsWith("net.fennora") && name.endsWith("BuildConfig")) {
                        try {
                            // Class.forName loads and initializes the class; get(null) works
                            // because the fields read are static.
                            Class<?> clazz = Class.forName(name);
                            String libraryPackageName = (String) clazz.getField("LIBRARY_PACKAGE_NAME")
                                    .get(null);
                            String version = (String) clazz.getField("VERSION_NAME").get(null);
                            String gitHash = (String) clazz.getField("GIT_HASH").get(null);
                            versions.put(libraryPackageName, new EcVersion(libraryPackageName, version, gitHash));
                        } catch (ClassNotFoundException | NoSuchFieldException | IllegalAccessException e) {
                            // A class lacking any of the three fields is logged and skipped while
                            // the scan goes on.
                            L.v("EcVersionUtil", String.format("%-56s not found LIBRARY_PACKAGE_NAME or VERSION_NAME or GIT_HASH field", name));
                        }
                    }
                }
                } finally {
                    // The finally closes the dex file whether the loop ends normally or throws.
                    dexFile.close();
                }
                L.e("EcVersionUtil", "initVersion " + toJsonString() + " cost time: " + (System.currentTimeMillis() - timeMillis) + "ms");
            } catch (IOException e) {
                L.e("EcVersionUtil", e);
            }
        });
    }

    /**
     * Each map value becomes one array element holding its fixed-width row string, printed with a
     * two-space indent; an empty map or a JSONException yields an empty string.
     */
    public static String toJsonString() {
        if (versions.size() > 0) {
            JSONArray jsonArray = new JSONArray();
            for (EcVersion version : versions.values()) {
                jsonArray.put(version.toString());
            }
            try {
                return jsonArray.toString(2);
            } catch (JSONException e) {
                L.e("EcVersionUtil", e);
            }
        }
        return "";
    }

    /**
     * A value longer than its column is printed whole, not cut, which pushes the later columns to
     * the right.
     */
    public static class EcVersion {
        public String packageName;
        public String versionName;
        public String gitHash;

        public EcVersion(String packageName, String versionName, String gitHash) {
            this.packageName = packageName;
            this.versionName = versionName;
            this.gitHash = gitHash;
        }

        @NonNull
        @Override
        public String toString() {
            // Left-padded columns of 56, 24 and 12 characters, e.g. "net.fennora.sytaren.ec"
            // padded to 56.
            return String.format(Locale.getDefault(), "%-56s,%-24s,%-12s", packageName, versionName, gitHash);
        }
    }
}
