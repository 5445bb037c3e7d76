/*
 * Formats a millisecond epoch timestamp with the given SimpleDateFormat pattern under the Chinese
 * locale.
 */
package com.dalvero.custom.utils.common;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public abstract class DateUtils {

    public static String convertTimestamp2Date(Long timestamp, String pattern) {
        return new SimpleDateFormat(pattern, Locale.CHINA).format(new Date(timestamp));
    }
}
