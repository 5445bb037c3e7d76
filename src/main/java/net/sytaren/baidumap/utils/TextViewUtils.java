/*
 * Restyles a TextView's current text with spans. One method enlarges and bolds every number and
 * every 现在 in the text. The other does this only at the start and also colors a matching suffix,
 * adding narrow spaces around it. Both put the styled copy back into the view.
 */
package net.sytaren.baidumap.utils;

import android.graphics.Typeface;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.ForegroundColorSpan;
import android.text.style.StyleSpan;
import android.util.TypedValue;
import android.widget.TextView;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class TextViewUtils {

    /**
     * 将 TextView 中所有的数字（包括现在，xx.xx）放大并加粗
     * @param textView 需要处理的 TextView
     * @param size 需要多大，dp 单位
     */
    public static void enlargeAndBoldNumbersInTextView(TextView textView, int size) {
        if (textView != null && textView.getText() != null) {
            String originalText = textView.getText().toString();
            SpannableString spannableString = new SpannableString(originalText);
            // 正则表达式匹配数字
            Pattern pattern = Pattern.compile("\\d+\\.?\\d*|现在");
            Matcher matcher = pattern.matcher(originalText);
            while (matcher.find()) {
                int start = matcher.start();
                int end = matcher.end();
                // The second argument true makes size a dip value instead of pixels.
                AbsoluteSizeSpan sizeSpan = new AbsoluteSizeSpan(size, true);
                spannableString.setSpan(sizeSpan, start, end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                StyleSpan boldSpan = new StyleSpan(Typeface.BOLD);
                spannableString.setSpan(boldSpan, start, end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            }
            textView.setText(spannableString);
        }
    }

    /**
     * 将 TextView 行首的数字放大并加粗，给匹配到的后缀着色并在两侧加窄空格
     * @param textView 需要处理的 TextView
     * @param size 数字应该多大，dp 单位
     * @param strings 后缀内容，最多匹配一个 string
     * @param colorId 后缀应该什么色值
     */
    public static void enlargeAndBoldFirstNumberInTextView(TextView textView, int size, String[] strings, int colorId) {
        if (textView != null && textView.getText() != null) {
            String originalText = textView.getText().toString();
            SpannableStringBuilder builder = new SpannableStringBuilder(originalText);

            // 1.处理行首
            // 正则表达式匹配数字
            Pattern pattern = Pattern.compile("^(?:\\d+\\.?\\d*|现在)");
            Matcher matcher = pattern.matcher(originalText);
            if (matcher.find()) {
                int start = matcher.start();
                int end = matcher.end();
                // 放大数字
                builder.setSpan(new AbsoluteSizeSpan(size, true), start, end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                // 加粗数字
                builder.setSpan(new StyleSpan(Typeface.BOLD), start, end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            }

            // 2.处理后缀
            String matchedString = null;
            if (strings != null) {
                // The first entry that the text ends with wins, so a longer suffix must come
                // before a shorter one that ends it.
                for (String str : strings) {
                    if (str != null && originalText.endsWith(str)) {
                        matchedString = str;
                        break;
                    }
                }
            }

            if (matchedString != null) {
                // Example: text "12公里" with suffix "公里" gives startIndex 2. A space at 2 makes "12
                // 公里", endIndex is 2 + 2 + 1 = 5, and a second space at 5 makes "12 公里 ". The
                // color then covers 3 to 5, the suffix itself.
                int startIndex = originalText.length() - matchedString.length();
                // The two inserted spaces are set to 4dp converted to pixels, which makes them
                // narrow gaps.
                int px = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 4.0F, textView.getResources().getDisplayMetrics());
                AbsoluteSizeSpan spaceSpan = new AbsoluteSizeSpan(px); // 空格的字体大小设为 4dp

                builder.insert(startIndex, " ");
                builder.setSpan(spaceSpan, startIndex, startIndex + 1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

                int endIndex = startIndex + matchedString.length() + 1;
                builder.insert(endIndex, " ");
                builder.setSpan(new AbsoluteSizeSpan(px), endIndex, endIndex + 1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);


                int color = textView.getResources().getColor(colorId);
                builder.setSpan(new ForegroundColorSpan(color), startIndex + 1, endIndex, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            }

            textView.setText(builder);
        }
    }

}
