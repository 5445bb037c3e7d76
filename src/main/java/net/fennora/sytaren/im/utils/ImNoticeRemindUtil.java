package net.fennora.sytaren.im.utils;

import android.content.Context;

import net.fennora.sytaren.utils.Accounts;

/**
 * Remembers, per account and room, the update time of the room notice the user last saw, so a
 * notice is reminded of only once.
 */
public class ImNoticeRemindUtil {
    public static final String PREFS = "im_notice_remind";

    public static void UpdateNoticeTimeRecord(Context context, String roomId, String updateTime) {
        context.getSharedPreferences(PREFS, Context.MODE_PRIVATE).edit().putString(key(context, roomId), updateTime).apply();
    }

    /**
     * The update time last seen for the room, or "" when none was recorded.
     */
    public static String getNoticeTimeRecord(Context context, String roomId) {
        return context.getSharedPreferences(PREFS, Context.MODE_PRIVATE).getString(key(context, roomId), "");
    }

    public static String key(Context context, String roomId) {
        return Accounts.getUserId(context) + "_" + roomId;
    }
}
