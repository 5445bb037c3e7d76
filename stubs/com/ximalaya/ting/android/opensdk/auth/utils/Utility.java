// Stand-in for the Ximalaya open SDK sign-in (com.ximalaya.ting.android.opensdk.auth), not served here: checks on the Ximalaya app
// before signing in through it.
package com.ximalaya.ting.android.opensdk.auth.utils;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

public class Utility {

    /** Whether an installed activity answers the intent. */
    public static boolean isIntentResolvable(Context context, Intent intent) {
        return context.getPackageManager().resolveActivity(intent, 0) != null;
    }

    /**
     * Whether the package that answered is the genuine Ximalaya app. Its signing certificate is not
     * known to the stand-in, so no package is trusted.
     */
    public static boolean validateAppSignatureForPackage(Context context, String packageName) {
        return false;
    }

    /** The installed version code of the package, or -1 when it is not installed. */
    public static int getVersionCode(Context context, String packageName) {
        try {
            PackageInfo info = context.getPackageManager().getPackageInfo(packageName, 0);
            return info.versionCode;
        } catch (PackageManager.NameNotFoundException e) {
            return -1;
        }
    }
}
