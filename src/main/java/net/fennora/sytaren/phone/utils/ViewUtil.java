/*
 * Builds highlighted versions of names for search results, plus small visibility helpers. Names
 * that PinyinUtil.isEngName accepts go through highlightWordPrefix, which marks word initials, and
 * highlightRegex, which marks the first substring match. Both write HTML font tags into a
 * StringBuffer whose text is then rendered with Html.fromHtml. Other names are coloured either
 * with a span over a caller-given range or by wrapping the literal key. The view helpers treat a
 * null view as a no-op, or as GONE when read.
 */
package net.fennora.sytaren.phone.utils;

import android.text.Html;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class ViewUtil {

    /**
     * Characters that executeSpecialStr prefixes with a backslash so that they match literally in
     * a regex.
     */
    @NonNull
    public static String[] specialStr = new String[]{"+", ",", ";", "#", "*"};

    /**
     * Matches search key characters in order, ignoring case, against the first letter of
     * successive space-separated words and wraps each matched initial in a font tag: "John Smith"
     * with key "js" gives "<font color=#1da2fe >J</font>ohn <font color=#1da2fe >S</font>mith "
     * and true.
     */
    public static boolean highlightWordPrefix(String name, String searchKey, StringBuffer out, int colorInt) {
        if (name.isEmpty())
            return false;

        String[] splits = name.trim().split(" ");
        int len = splits.length;
        int searchKeyLen = searchKey.length();
        int keyCount = 0;
        String prefix;
        String colorHexStr = null;
        for (int index = 0; index < len; index++) {
            if (keyCount < searchKeyLen && !splits[index].isEmpty()) {
                char ch = splits[index].toLowerCase().charAt(0);
                if (ch == searchKey.toLowerCase().charAt(keyCount)) {
                    // -1 selects the default blue; any other colour keeps only its low 24 bits, so
                    // 0xFFFF0000 becomes "#FF0000" and alpha is dropped.
                    if (colorInt == -1) {
                        colorHexStr = "#1da2fe";
                    } else {
                        colorHexStr = String.format("#%06X", 0xFFFFFF & colorInt);
                    }
                    prefix = String.format("<font color=%s >" +
                            splits[index].charAt(0) + "</font>", colorHexStr);
                    out.append(splits[index].replaceFirst(String.valueOf(splits[index].charAt(0)),
                            prefix));
                    out.append(" ");
                    keyCount++;
                    continue;
                }
            }
            // Unmatched words, including empty ones from repeated spaces, are copied unchanged
            // with a trailing space.
            out.append(splits[index]);
            out.append(" ");
        }

        // Only consuming every key character counts as success; otherwise the whole buffer is
        // emptied, so "jx" against "John Smith" leaves out blank and returns false.
        if (keyCount == searchKeyLen) {
            return true;
        } else {
            out.delete(0, out.toString().length());
            return false;
        }
    }

    /**
     * searchKey is matched literally, ignoring case, so a key such as "+86" is no regex. The first
     * match keeps its original casing inside the font tag. out is appended to, not cleared.
     */
    public static boolean highlightRegex(String name, String searchKey, StringBuffer out, int colorInt) {
        Pattern p = Pattern.compile(Pattern.quote(searchKey), Pattern.CASE_INSENSITIVE);
        Matcher m = p.matcher(name);
        if (m.find()) {

            String prefix;
            String colorHexStr = null;
            int b = m.start();
            int e = m.end();
            String key = name.substring(b, e);
            try {
                if (colorInt == -1) {
                    colorHexStr = "#1da2fe";
                } else {
                    colorHexStr = String.format("#%06X", 0xFFFFFF & colorInt);
                }
                prefix = String.format("<font color=%s >" + key + "</font>", colorHexStr);
                out.append(name.replaceFirst(key, prefix));
            } catch (Exception e1) {
                e1.printStackTrace();
            }
            // True whenever a match exists, even if building the markup threw and nothing was
            // appended.
            return true;
        }
        return false;
    }

    @NonNull
    public static String executeSpecialStr(@NonNull String input) {
        for (String s : specialStr) {
            if (input.contains(s)) {
                input = input.replace(s, "\\" + s);
            }
        }
        return input;
    }

    /**
     * A count of zero returns false without touching the view. start and count come from the
     * caller and are not checked against where searchKey occurs.
     */
    public static boolean showTextHighLight(@NonNull TextView textView, @NonNull String
            searchKey, int start, int count, int color) {
        String name = textView.getText().toString();
        if (count == 0)
            return false;
        boolean result = false;
        if (PinyinUtil.isEngName(name)) {
            StringBuffer out = new StringBuffer();
            if (highlightWordPrefix(name, searchKey, out, color)) {
                name = out.toString();
                result = true;
            }
            // The substring highlight supplies the text only when the word-prefix pass failed.
            if (highlightRegex(name, searchKey, out, color) && !result) {
                name = out.toString();
                result = true;
            }
            textView.setText(Html.fromHtml(name));
        } else {
            if (!name.contains(searchKey))
                return false;
            String ori = textView.getText().toString();
            // Non-English names are coloured with a span over [start, start + count); for "张三丰"
            // with start 1 and count 2, the last two characters change colour. A range past the
            // end, or any exception from setSpan, restores the plain text and returns false.
            if (start + count > ori.length()) {
                textView.setText(ori);
                return false;
            }
            try {
                SpannableStringBuilder spannableStringBuilder = new SpannableStringBuilder(ori);
                spannableStringBuilder.setSpan(new ForegroundColorSpan(color), start, start +
                        count, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                textView.setText(spannableStringBuilder);
                result = true;
            } catch (Exception e) {
                textView.setText(ori);
            }
        }
        return result;
    }

    /**
     * 将搜索关键字（前缀搜索或者未心）高亮显示在字符串中
     *
     * @param textView  文本显示
     * @param name      待匹配名字
     * @param searchKey 搜索关键字
     */
    public static void showTextHighlight(@Nullable TextView textView, @Nullable String name, @Nullable String searchKey) {
        // Makes the same choice of path as showTextHighLight but always uses the default colour
        // and takes no caller range. The view text is set even when nothing matched.
        if (textView == null || name == null || searchKey == null)
            return;
        boolean result = false;
        if (PinyinUtil.isEngName(name)) {
            StringBuffer out = new StringBuffer();
            if (highlightWordPrefix(name, searchKey, out, -1)) {
                name = out.toString();
                result = true;
            }
            if (highlightRegex(name, searchKey, out, -1) && !result) {
                name = out.toString();
            }
        } else {
            // contains uses the literal key, and the regex replacement quotes it so it stays
            // literal. Only the first occurrence is highlighted.
            if (name.contains(searchKey)) {
                String prefix = "<font color=#1da2fe >" + searchKey + "</font>";
                name = name.replaceFirst(Pattern.quote(searchKey), Matcher.quoteReplacement(prefix));
            }
        }
        textView.setText(Html.fromHtml(name));
    }

    public static void showTextHighlightNumber(@Nullable TextView textView, @Nullable String name, @Nullable String searchKey) {
        if (textView == null || name == null || searchKey == null)
            return;
        // Unlike the other helpers, every occurrence is wrapped. The escaped key serves both as
        // the pattern and inside the replacement, where each backslash escape turns back into the
        // literal character.
        if (name.contains(searchKey)) {
            searchKey = executeSpecialStr(searchKey);
            String prefix = "<font color=#1da2fe >" + searchKey + "</font>";
            name = name.replaceAll(searchKey, prefix);
        }
        textView.setText(Html.fromHtml(name));
    }

    public static @NonNull
    String filterUnNumber(@NonNull String text) {
        // 只允许数字
        String regEx = "[^0-9]";
        Pattern p = Pattern.compile(regEx);
        // Strips everything but ASCII digits, so "+86 138-0000" becomes "861380000".
        return p.matcher(text).replaceAll("").trim();
    }

    /**
     * A null view reads as GONE.
     */
    public static int getViewVisibility(@Nullable View view) {
        if (view == null)
            return View.GONE;
        return view.getVisibility();
    }

    /**
     * The visibility setters ignore null views and call setVisibility only when the state actually
     * changes.
     */
    public static void invisibleView(@Nullable View view) {
        if (view != null && View.INVISIBLE != view.getVisibility())
            view.setVisibility(View.INVISIBLE);
    }

    public static void hideView(@Nullable View view) {
        if (view != null && View.GONE != view.getVisibility())
            view.setVisibility(View.GONE);
    }

    public static void showView(@Nullable View view) {
        if (view != null && View.VISIBLE != view.getVisibility()) {
            view.setVisibility(View.VISIBLE);
        }
    }

    public static void showTextNormal(@Nullable TextView textView, @Nullable String text) {
        if (textView != null && text != null)
            textView.setText(text);
    }
}
