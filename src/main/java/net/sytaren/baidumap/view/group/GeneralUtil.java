/*
 * Static helpers for the map group screen. They cover age from a dash-separated birthday, a
 * network-open check, keyword highlighting into styled HTML text, Glide target and memory
 * clearing, setting an EditText cursor drawable (with a reflection fallback on older Android), and
 * a coordinate range check. The methods share no state and can be called in any order.
 */
package net.sytaren.baidumap.view.group;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.text.Html;
import android.text.Spanned;
import android.text.TextUtils;
import android.widget.EditText;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.target.Target;

import java.lang.reflect.Field;
import java.util.Calendar;
import java.util.Date;

import net.fennora.sytaren.common.base.MainApplication;
import net.fennora.sytaren.utils.L;
import net.fennora.sytaren.utils.NetUtils;

/**
 * Description      工具类
 */
public class GeneralUtil {
    public static final String TAG = "GeneralUtil";

    /**
     * Takes the first dash-separated part as the year and subtracts it from the current Calendar
     * year, ignoring month and day, so a year part of 1990 yields currentYear minus 1990.
     */
    public static int getAge(@NonNull String birthday) {

        try {
            if (!TextUtils.isEmpty(birthday)) {
                String[] split = birthday.split("-");
                // Needs at least three parts. A string without two dashes, or an empty string,
                // falls through and returns 0.
                if (split.length > 2) {
                    String y = split[0];
                    // A year part of "0000" also returns 0. A non-numeric year throws
                    // NumberFormatException, which is logged below and then also returns 0.
                    if (!"0000".equals(y)) {

                        int birthYear = Integer.parseInt(y);
                        Calendar cal = Calendar.getInstance();
                        Date date = new Date();
                        cal.setTime(date);
                        int currentYear = cal.get(Calendar.YEAR);
                        return currentYear - birthYear;

                    }
                }
            }
        } catch (NumberFormatException e) {
            L.e(TAG, e);
        }
        return 0;
    }

    /**
     * Returns false when no network is open.
     */
    public static boolean isNetworkConnectToast(@NonNull Context context) {
        if (!NetUtils.isOpenNetWork(context)) {
            return false;
        }
        return true;
    }

    /**
     * Wraps every literal occurrence of keyWord in a font tag and parses the result with
     * Html.fromHtml. An empty keyword or empty content returns null instead of a Spanned.
     */
    public static Spanned getHeightLightText(@NonNull String keyWord, @NonNull String content, int color) {
        if (TextUtils.isEmpty(keyWord) || TextUtils.isEmpty(content)) {
            return null;
        }
        // The color int is written as a plain decimal string, so a color of 255 produces
        // color='255' in the markup.
        String hig = "<font color='" + color + "'>" + keyWord + "</font>";
        content = content.replace(keyWord, hig);
        return Html.fromHtml(content);
    }

    /**
     * clear Glide resource cache
     */
    public static void onClearTarget(Context context, @Nullable Target target) {
        if (target != null) {
            Glide.with(MainApplication.getInstance())
                    .clear(target);
        }
    }

    /**
     * clear Glide cache
     */
    public static void onClearGlideMemory(Context context){
        Glide.get(context).clearMemory();
    }

    /**
     * 设置 EditText 的游标主题色
     *
     * @param mEditText      edit
     * @param mCursorDrawable Drawable
     */
    public static void setEditTextCursorDrawable(@NonNull EditText mEditText, Drawable mCursorDrawable) {
        // SDK levels above P expose setTextCursorDrawable directly. Older levels take the
        // reflection path below.
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.P) {
            mEditText.setTextCursorDrawable(mCursorDrawable);
            return;
        }
        Field field = null;
        try {
            // getDeclaredField sees only fields declared on that exact class. So mEditor is
            // reached only when the EditText's direct superclass declares it; otherwise the lookup
            // throws and the outer catch logs it.
            field = mEditText.getClass().getSuperclass().getDeclaredField("mEditor");
            if (field != null) {
                field.setAccessible(true);
                Object editor = field.get(mEditText);
                if (editor != null) {
                    try {
                        // First tries an editor field holding an array of two drawables, filling
                        // both slots with the same drawable. If that fails, it falls back to a
                        // single-drawable field on the editor class, then on its superclass; an
                        // exception from that last attempt reaches the outer catch.
                        Field fieldCursorDrawable = editor.getClass().getDeclaredField("mCursorDrawable");
                        fieldCursorDrawable.setAccessible(true);
                        fieldCursorDrawable.set(editor, new Drawable[]{mCursorDrawable, mCursorDrawable});
                    } catch (Exception e1) {
                        try {
                            Field field1 = editor.getClass().getDeclaredField("mDrawableForCursor");
                            field1.setAccessible(true);
                            field1.set(editor, mCursorDrawable);
                        } catch (Exception e2) {
                            Class superClass = editor.getClass().getSuperclass();
                            if (superClass != null) {
                                Field field2 = superClass.getDeclaredField("mDrawableForCursor");
                                field2.setAccessible(true);
                                field2.set(editor, mCursorDrawable);
                            } else {
                                L.e(TAG, "superClass null");
                            }
                        }
                    }
                }
            }
        } catch (Exception e3) {
            L.e(TAG, e3);
        }
    }


    private static boolean isLatitudeValid(double latitude) {
        return latitude <= 90 && latitude >= -90;
    }

    private static boolean isLongitudeValid(double longtitude) {
        return longtitude <= 180 && longtitude >= -180;
    }

    /**
     * Both values must be non-zero and inside the inclusive ranges, latitude -90..90 and longitude
     * -180..180. For example, (0, 116.4) and (39.9, 181) both return false.
     */
    public static boolean isCoordinateValid(double latitude, double longtitude) {
        return latitude != 0 && longtitude != 0 && isLongitudeValid(longtitude) && isLatitudeValid(latitude);
    }


}
