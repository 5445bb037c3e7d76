package net.fennora.sytaren.navi.utils;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * Times shown in the text chat.
 */
public final class TimeUtils {

    private TimeUtils() {
    }

    /**
     * "HH:mm" for a message of today, "MM-dd HH:mm" for one of an earlier day this year,
     * "yyyy-MM-dd HH:mm" otherwise.
     */
    public static String formatTextChatTimeMillions(long timeMillis) {
        Date date = new Date(timeMillis);
        Date now = new Date();
        String pattern;
        if (net.fennora.sytaren.utils.TimeUtils.isSameDayOfMillis(timeMillis, now.getTime())) {
            pattern = "HH:mm";
        } else if (new SimpleDateFormat("yyyy", Locale.getDefault()).format(date)
                .equals(new SimpleDateFormat("yyyy", Locale.getDefault()).format(now))) {
            pattern = "MM-dd HH:mm";
        } else {
            pattern = "yyyy-MM-dd HH:mm";
        }
        return new SimpleDateFormat(pattern, Locale.getDefault()).format(date);
    }
}
