/*
 * Turns lyric text in "[time]text" line form into a map from whole-second timestamps to line text.
 * parseLyric splits the text on CRLF, matches each line against timeParser, and converts the
 * bracket contents with getTimeSecondFromString. Lines that do not match are dropped.
 */
package net.fennora.sytaren.music.qq;

import android.text.TextUtils;

import androidx.annotation.NonNull;

import java.util.HashMap;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import net.fennora.sytaren.utils.L;

public class QQMusicParser {

    private static final String TAG = "QQMusicParser";

    /**
     * Group 1 is the text inside the brackets and group 2 is the rest of the line. Both groups are
     * optional, so either can be null.
     */
    public static final Pattern timeParser = Pattern.compile("\\[(.+)?](.+)?");

    /**
     * Drops everything from the last dot, then adds colon fields from right to left with weights
     * 1, 60, 3600 and so on. For example, "01:02.50" becomes "01:02", which gives 2 + 1*60 = 62. A
     * field that is not a number is logged and counts as 0.
     */
    public static int getTimeSecondFromString(String str) {
        if (TextUtils.isEmpty(str)) {
            return 0;
        }
        final String dot = ".";
        int index = str.lastIndexOf(dot);
        if (index != -1) {
            str = str.substring(0, index);
        }
        String[] part = str.split(":");
        int result = 0;
        for (int i = part.length - 1, m = 1; i >= 0; --i, m *= 60) {
            try {
                result += Integer.parseInt(part[i]) * m;
            } catch (NumberFormatException e) {
                L.e(TAG, "e = " + e);
            }
        }
        return result;
    }

    @NonNull
    public static Map<Integer, String> parseLyric(String lyricWord) {
        Map<Integer, String> result = new HashMap<>();
        if (TextUtils.isEmpty(lyricWord)) {
            L.e(TAG, "empty lyric word");
            return result;
        }

        String[] parts = lyricWord.split("\r\n");
        for (String s : parts) {
            Matcher m = timeParser.matcher(s);
            if (m.matches()) {
                int groupCount = m.groupCount();
                if (groupCount > 0) {
                    String timeContent = m.group(1);
                    if (null != timeContent) {
                        int timeSeconds = getTimeSecondFromString(timeContent);
                        if (groupCount > 1) {
                            String content = m.group(2);
                            // Two lines in the same second overwrite each other, and the later one
                            // wins. A line with nothing after its bracket stores null.
                            result.put(timeSeconds, content);
                        } else {
                            result.put(timeSeconds, "");
                            L.e(TAG, "empty lyric time = " + timeContent);
                        }
                    }
                }
            }
        }

        return result;
    }

}
