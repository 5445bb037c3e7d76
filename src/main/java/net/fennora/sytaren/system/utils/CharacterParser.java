package net.fennora.sytaren.system.utils;

import androidx.annotation.NonNull;

import java.util.Locale;

import net.fennora.sytaren.ChinesePinYinUtils.PinyinUtil;

/**
 * Spells Chinese text in pinyin (lower case, without tones) for matching typed Latin letters against
 * Chinese names, e.g. the offline map city search. Characters other than Chinese are kept as they
 * are; Chinese characters missing from the pinyin dictionary are dropped.
 */
public final class CharacterParser {
    private static final CharacterParser INSTANCE = new CharacterParser();

    private CharacterParser() {
    }

    public static CharacterParser getInstance() {
        return INSTANCE;
    }

    /** true when the text holds only Latin letters (and is not empty) */
    public boolean isEnglish(@NonNull String text) {
        if (text.isEmpty()) {
            return false;
        }
        for (int i = 0; i < text.length(); i++) {
            char c = text.charAt(i);
            if (!((c >= 'a' && c <= 'z') || (c >= 'A' && c <= 'Z'))) {
                return false;
            }
        }
        return true;
    }

    /** the full spelling, e.g. "北京" gives "beijing" */
    @NonNull
    public String getSelling(@NonNull String text) {
        return spell(text, false);
    }

    /** the first letter of each character's spelling, e.g. "北京" gives "bj" */
    @NonNull
    public String getSellingToSingle(@NonNull String text) {
        return spell(text, true);
    }

    private static String spell(String text, boolean initialsOnly) {
        StringBuilder result = new StringBuilder();
        for (int i = 0; i < text.length(); i++) {
            char c = text.charAt(i);
            if (c < 128) {
                result.append(c);
                continue;
            }
            String[] readings = PinyinUtil.toHanyuPinyinStringArrayFromCache(c);
            if (readings == null || readings.length == 0 || readings[0].isEmpty()) {
                continue;
            }
            result.append(initialsOnly ? readings[0].substring(0, 1) : readings[0]);
        }
        return result.toString().toLowerCase(Locale.ROOT);
    }
}
