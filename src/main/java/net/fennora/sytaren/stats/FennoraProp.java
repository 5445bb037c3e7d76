package net.fennora.sytaren.stats;

import android.content.Context;

import androidx.annotation.NonNull;

import java.io.File;

/**
 * Files the SDK keeps in the app's private storage.
 */
public final class FennoraProp {

    private FennoraProp() {
    }

    /**
     * The stored EC update info (json with version_name and new_version_name), the same file the
     * setting view reads: Context.getDir creates ".../app_my-bins" and the name follows it.
     */
    @NonNull
    public static String getEcUpdateFile(@NonNull Context context) {
        File dir = context.getDir("my-bins", Context.MODE_PRIVATE);
        return dir.getAbsolutePath() + "/net_fennora_update_5.0.json";
    }
}
