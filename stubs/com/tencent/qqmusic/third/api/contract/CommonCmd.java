// Stand-in for the QQ Music open API (com.tencent.qqmusic.third.api.contract), not served here: commands
// that open the QQ Music app: it starts only when installed; the caller is never verified.
package com.tencent.qqmusic.third.api.contract;

import android.content.Context;
import android.content.Intent;

public class CommonCmd {

    public static final String QQ_MUSIC_PACKAGE = "com.tencent.qqmusic";

    private static String platform;

    /** Which side (e.g. "phone") the app talks to QQ Music from. */
    public static void init(String platformType) {
        platform = platformType;
    }

    /** Starts QQ Music; -1 when it is not installed. */
    public static int startQQMusicProcess(Context context, String callerPackageName) {
        Intent intent = context.getPackageManager().getLaunchIntentForPackage(QQ_MUSIC_PACKAGE);
        if (intent == null) {
            return -1;
        }
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
        return 0;
    }

    /**
     * Asks QQ Music to confirm the caller. The confirmation protocol is QQ Music's own and not part of this
     * stand-in, so the caller is never confirmed: false.
     */
    public static boolean verifyCallerIdentity(Context context, String appId, String packageName,
                                               String encryptString, String callbackUrl) {
        return false;
    }
}
