// Stands in for Trinea android-common (cn.trinea.android.common.util.StringUtils), written from the
// app's callers: emptiness check, punctuation / symbol removal, and a length that counts a Chinese
// character as two.
package cn.trinea.android.common.util;

public class StringUtils {

    private StringUtils() {
    }

    public static boolean isEmpty(CharSequence str) {
        return str == null || str.length() == 0;
    }

    /** The text without punctuation and symbol characters. */
    public static String screenSign(String str) {
        if (str == null) {
            return null;
        }
        return str.replaceAll("[\\p{P}\\p{S}]", "");
    }

    /** Length where each Chinese character counts 2 and any other character 1. */
    public static int getTextLength(String str) {
        if (str == null) {
            return 0;
        }
        int length = 0;
        for (int i = 0; i < str.length(); i++) {
            length += isChinese(str.charAt(i)) ? 2 : 1;
        }
        return length;
    }

    /** The longest prefix whose getTextLength is at most chineseLen * 2 (chineseLen Chinese characters). */
    public static String subStringChineseLen(String str, int chineseLen) {
        if (str == null) {
            return null;
        }
        int limit = chineseLen * 2;
        int length = 0;
        for (int i = 0; i < str.length(); i++) {
            length += isChinese(str.charAt(i)) ? 2 : 1;
            if (length > limit) {
                return str.substring(0, i);
            }
        }
        return str;
    }

    private static boolean isChinese(char c) {
        Character.UnicodeBlock block = Character.UnicodeBlock.of(c);
        return block == Character.UnicodeBlock.CJK_UNIFIED_IDEOGRAPHS
                || block == Character.UnicodeBlock.CJK_UNIFIED_IDEOGRAPHS_EXTENSION_A
                || block == Character.UnicodeBlock.CJK_COMPATIBILITY_IDEOGRAPHS
                || block == Character.UnicodeBlock.CJK_SYMBOLS_AND_PUNCTUATION
                || block == Character.UnicodeBlock.HALFWIDTH_AND_FULLWIDTH_FORMS;
    }
}
