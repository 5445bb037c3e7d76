/*
 * Static helpers used across the app: age from a birthday string, keyword highlighting through
 * HTML markup, coordinate range checks, a network check that shows a toast when offline, clearing
 * Glide memory and targets, and setting an EditText cursor drawable. The methods share no state
 * beyond the log tag and do not call one another. Only the cursor method branches on the platform
 * version, and on older releases it falls back to reflection into the text view's editor.
 */
package net.fennora.sytaren.utils;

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
import net.fennora.sytaren.common.utils.CToast;

/**
 * 工具类，用于放置通用方法
 */
public class GeneralUtil {

    public static final String TAG = "GeneralUtil";

    /**
     * Only the year part counts, so "1990-12-31" gives the current year minus 1990 even before
     * that birthday has come round this year. Fewer than three dash-separated parts, a year of
     * "0000", or a non-numeric year all give 0.
     */
    public static int getAge(@NonNull String birthday) {
        try {
            if(!TextUtils.isEmpty(birthday)) {
                String[] date = birthday.split("-");
                if (date.length > 2) {
                    if (!"0000".equals(date[0])) {
                        int y = Integer.parseInt(date[0]);
                        Calendar ca = Calendar.getInstance();
                        ca.setTime(new Date());
                        return ca.get(Calendar.YEAR) - y;
                    }
                }
            }
        }catch (NumberFormatException e){
            L.e(TAG, e);
        }

        return 0;
    }

    /**
     * 给关键字添加高亮颜色
     */
    public static Spanned getHeightLightText(@NonNull String keyword, @NonNull String target, int textColor){
        // Every occurrence of keyword is wrapped, not only the first, because String.replace
        // replaces all matches. The color int is written into the font tag as its decimal value.
        // An empty keyword or target returns null.
        if(TextUtils.isEmpty(keyword) || TextUtils.isEmpty(target)){
            return null;
        }
        String temp = target.replace(keyword, "<font color='"+textColor+"'>" + keyword + "</font>");
        return Html.fromHtml(temp);
    }

    /**
     * @param latitude    纬度
     * @param longitude   经度
     * @return            true表示有效位置
     */
    public static boolean isCoordinateValid(double latitude, double longitude) {
        // Zero latitude or zero longitude counts as invalid, so a point on the equator or on the
        // prime meridian is rejected, along with anything outside ±90 and ±180.
        return latitude != 0 && longitude != 0 && longitude <= 180 && longitude >= -180 && latitude <= 90 && latitude >= -90;
    }

    /**
     * Returns whether the network is open, and shows the offline toast when it is not, so a caller
     * can guard a request with one call.
     */
    public static boolean isNetworkConnectToast(@NonNull Context context) {
        if(!NetUtils.isOpenNetWork(context)){
            CToast.show(net.fennora.sytaren.common.R.string.stander_network_avoid);
            return false;
        }else{
            return true;
        }
    }

    public static void onClearGlideMemory(Context context) {
        Glide.get(context).clearMemory();
    }

    /**
     * The clear goes through the application-wide Glide request manager. The context argument is
     * not used, and a null target is ignored.
     */
    public static void onClearTarget(Context activity, @Nullable Target target) {
        if(target != null) {
            Glide.with(MainApplication.getInstance()).clear(target);
        }
    }

    /**
     * 设置EditText的光标Drawable
     */
    public static void setEditTextCursorDrawable(@NonNull EditText editText, Drawable cursorDrawable) {
        // Above API 28 the public setter is used. Earlier releases need reflection on the private
        // editor field declared in TextView, the superclass of EditText.
        if(Build.VERSION.SDK_INT > Build.VERSION_CODES.P) {
            editText.setTextCursorDrawable(cursorDrawable);
        } else {
            try {
                Field field = editText.getClass().getSuperclass().getDeclaredField("mEditor");
                if(field == null){
                    return;
                }
                field.setAccessible(true);
                Object editor = field.get(editText);
                if(editor == null){
                    return;
                }
                try {
                    // Three field layouts are tried in turn: a two-element mCursorDrawable array,
                    // then a single mDrawableForCursor on the editor class, then the same field on
                    // the editor's superclass. Each failure falls through to the next attempt, and
                    // only the last failure is logged.
                    field = editor.getClass().getDeclaredField("mCursorDrawable");
                    field.setAccessible(true);
                    Drawable[] drawables = {cursorDrawable, cursorDrawable};
                    field.set(editor, drawables);
                } catch (Exception e0) {
                    try {
                        field = editor.getClass().getDeclaredField("mDrawableForCursor");
                        field.setAccessible(true);
                        field.set(editor, cursorDrawable);
                    } catch (Exception e1) {
                        try {
                            Class<?> clazz = editor.getClass().getSuperclass();
                            if(clazz != null) {
                                field = clazz.getDeclaredField("mDrawableForCursor");
                                field.setAccessible(true);
                                field.set(editor, cursorDrawable);
                            }else{
                                L.e(TAG, "superClass null");
                            }
                        } catch (Exception e2) {
                            L.e(TAG, e2);
                        }
                    }
                }
            } catch (Exception e3) {
                L.e(TAG, e3);
            }
        }
    }
}
