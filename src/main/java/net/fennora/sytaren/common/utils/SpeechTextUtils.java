package net.fennora.sytaren.common.utils;

import android.content.Context;
import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import net.fennora.sytaren.utils.L;

/**
 * Prepares text for speech: numbers that are codes are read digit by digit, full-width digits become plain
 * ones, and words the engine reads with the wrong tone are replaced by the forms in the assets file
 * {@value #PINYIN_FILE} ("word=replacement" per line).
 */
public class SpeechTextUtils {
    private static final String TAG = "SpeechTextUtils";
    static final String PINYIN_FILE = "tts_multi_pinyin.txt";
    /** Three or more digits in a row are a code (number plate, phone, road number), not an amount. */
    private static final Pattern CODE_NUMBER = Pattern.compile("\\d{3,}");
    private static final String[] DIGITS = {"零", "幺", "二", "三", "四", "五", "六", "七", "八", "九"};
    @Nullable
    private static volatile Map<String, String> pinyinMap;

    private SpeechTextUtils() {
    }

    /** "12306" is read "幺二三零六". */
    @NonNull
    public static String replaceSpecialNumber(@Nullable String text) {
        if (TextUtils.isEmpty(text)) {
            return text == null ? "" : text;
        }
        Matcher matcher = CODE_NUMBER.matcher(text);
        StringBuffer out = new StringBuffer();
        while (matcher.find()) {
            StringBuilder spoken = new StringBuilder();
            for (char c : matcher.group().toCharArray()) {
                spoken.append(DIGITS[c - '0']);
            }
            matcher.appendReplacement(out, spoken.toString());
        }
        matcher.appendTail(out);
        return out.toString();
    }

    /** Full-width digits and signs ("１２３", "－") become plain ones. */
    @NonNull
    public static String replaceSpecialOtherNumber(@Nullable String text) {
        if (text == null) {
            return "";
        }
        StringBuilder out = new StringBuilder(text.length());
        for (char c : text.toCharArray()) {
            if (c >= '\uFF01' && c <= '\uFF5E') {
                out.append((char) (c - 0xFEE0));
            } else {
                out.append(c);
            }
        }
        return out.toString();
    }

    /** Replaces the words listed in the assets file; the text as it is when there is none. */
    @NonNull
    public static String replaceMultiPinyin(@NonNull Context context, @Nullable String text) {
        if (TextUtils.isEmpty(text)) {
            return text == null ? "" : text;
        }
        String result = text;
        for (Map.Entry<String, String> entry : pinyinMap(context).entrySet()) {
            result = result.replace(entry.getKey(), entry.getValue());
        }
        return result;
    }

    @NonNull
    private static Map<String, String> pinyinMap(@NonNull Context context) {
        Map<String, String> map = pinyinMap;
        if (map != null) {
            return map;
        }
        map = new LinkedHashMap<>();
        try (BufferedReader reader = new BufferedReader(new InputStreamReader(context.getAssets().open(PINYIN_FILE), StandardCharsets.UTF_8))) {
            String line;
            while ((line = reader.readLine()) != null) {
                int index = line.indexOf('=');
                if (index > 0) {
                    map.put(line.substring(0, index).trim(), line.substring(index + 1).trim());
                }
            }
        } catch (IOException e) {
            L.d(TAG, "no " + PINYIN_FILE + ": " + e.getMessage());
        }
        pinyinMap = map;
        return map;
    }
}
