package net.fennora.sytaren.common;

import android.app.Activity;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

import androidx.annotation.NonNull;

import net.fennora.sytaren.utils.L;
import net.fennora.sytaren.utils.SpUtil;

/**
 * The home page's red point for what is new: it shows during the first run of a new app version.
 */
public class NewActionHelper {
    private static final String SP_LAST_VERSION = "sp_new_action_last_version";
    private static volatile NewActionHelper instance;
    private boolean homeShowRedPoint;

    private NewActionHelper() {
    }

    @NonNull
    public static NewActionHelper getInstance() {
        if (instance == null) {
            synchronized (NewActionHelper.class) {
                if (instance == null) {
                    instance = new NewActionHelper();
                }
            }
        }
        return instance;
    }

    /** Compares the running version with the one last seen, and records the running one. */
    public void init(@NonNull Activity activity) {
        long current;
        try {
            PackageInfo info = activity.getPackageManager().getPackageInfo(activity.getPackageName(), 0);
            current = info.getLongVersionCode();
        } catch (PackageManager.NameNotFoundException e) {
            L.e("NewActionHelper", e);
            return;
        }
        long last = SpUtil.getLong(activity, SP_LAST_VERSION, -1L);
        // A first install has nothing new to point at.
        homeShowRedPoint = last != -1L && last < current;
        SpUtil.put(activity, SP_LAST_VERSION, current);
    }

    public boolean isHomeShowRedPoint() {
        return homeShowRedPoint;
    }
}
