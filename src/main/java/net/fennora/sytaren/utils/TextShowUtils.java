package net.fennora.sytaren.utils;

import android.content.Context;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;

import androidx.annotation.ColorRes;
import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;

/**
 * Text built from pieces where some pieces are links.
 */
public class TextShowUtils {

    private TextShowUtils() {
    }

    /**
     * Joins the pieces; the pieces at {@code linkIndexes} get the colour and, in the same order, the clickable
     * spans.
     */
    @NonNull
    public static SpannableString spanTextColorClick(@NonNull Context context, @NonNull String[] pieces, @NonNull int[] linkIndexes,
                                                     @ColorRes int colorRes, @NonNull ClickableSpan[] clicks) {
        StringBuilder builder = new StringBuilder();
        int[] starts = new int[pieces.length];
        for (int i = 0; i < pieces.length; i++) {
            starts[i] = builder.length();
            builder.append(pieces[i]);
        }
        SpannableString text = new SpannableString(builder);
        int color = ContextCompat.getColor(context, colorRes);
        for (int i = 0; i < linkIndexes.length; i++) {
            int index = linkIndexes[i];
            if (index < 0 || index >= pieces.length) {
                continue;
            }
            int start = starts[index];
            int end = start + pieces[index].length();
            if (i < clicks.length && clicks[i] != null) {
                text.setSpan(clicks[i], start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            }
            text.setSpan(new ForegroundColorSpan(color), start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        return text;
    }
}
