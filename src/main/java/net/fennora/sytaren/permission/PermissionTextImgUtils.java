/*
 * Maps an integer permission type to the string or drawable resource shown for it: phone-side
 * title, body, description, setting note and icon, plus two car-side images. Each method is an
 * independent switch over the same type codes, so several codes share a result; for example, 11,
 * 12 and 15 resolve together in every method. Some branches also compare the running SDK level
 * with API 33 or API 35. Unknown codes never throw. The drawable lookups return their starting
 * default, the three text lookups with a default return a fixed literal, and the setting lookup
 * returns an empty string. Nothing is cached or shared between calls, so the methods can be called
 * in any order.
 */
package net.fennora.sytaren.permission;

import android.content.Context;
import android.os.Build;

import androidx.annotation.DrawableRes;
import androidx.annotation.NonNull;

import net.fennora.sytaren.common.R;
import net.fennora.sytaren.config.KeyConfig;

/**
 * 根据权限类型获取手机端与车机端展示的文案和图片
 */
public class PermissionTextImgUtils {

    /**
     * Starts from the state icon and overwrites it only for listed types, so 14 and any unlisted
     * code such as 10 keep that default. Types 1, 7 and 22 always get the media icon whatever the
     * SDK level, while 16 switches to the music icon from API 33; on API 32, for example, type 16
     * also gets media.
     */
    @DrawableRes
    public static int getImgOnPhone(int type) {
        int res = R.drawable.theme_ivi_purview_ic_state;
        switch (type) {
            case 1:
            case 7:
                res = R.drawable.theme_ivi_purview_ic_media;
                break;
            case 2:
                res = R.drawable.theme_ivi_purview_ic_microphone;
                break;
            case 3:
                res = R.drawable.theme_ivi_purview_ic_recents;
                break;
            case 4:
                res = R.drawable.theme_ivi_purview_ic_contacts;
                break;
            case 5:
                res = R.drawable.theme_ivi_purview_ic_keypad;
                break;
            case 6:
            case 13:
                res = R.drawable.theme_ivi_purview_ic_position;
                break;
            case 8:
                res = R.drawable.theme_ivi_purview_ic_backend;
                break;
            case 9:
                res = R.drawable.theme_ivi_purview_ic_camera;
                break;
            case 11:
            case 12:
            case 15:
                res = R.drawable.theme_ivi_purview_ic_device;
                break;
            case 16:
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) { //Android13
                    res = R.drawable.theme_ivi_purview_ic_music;
                } else {
                    res = R.drawable.theme_ivi_purview_ic_media;
                }
                break;
            case 22:
                res = R.drawable.theme_ivi_purview_ic_media;
                break;
            case 18:
                res = R.drawable.theme_ivi_purview_ic_screenshot;
                break;
            // Unlike the text and car lookups, type 20 has no SDK branch here and shares the
            // screenshot icon with 18.
            case 20:
                res = R.drawable.theme_ivi_purview_ic_screenshot;
                break;
            default:
                break;
        }
        return res;
    }

    /**
     * Types 1, 7 and 16 share one SDK-dependent title. Type 22 shares only the fallback below API
     * 33 with them and takes its own string from API 33 on. Type 14 has a title here even though
     * it has no icon case in getImgOnPhone.
     */
    public static String getContentTittleOnPhone(@NonNull Context context, int type) {
        // res starts unassigned: every case assigns it and default returns early, which Java's
        // definite-assignment rule needs before the final getString.
        int res;
        switch (type) {
            case 2:
                res = R.string.permission_record_tittle_onPhone;
                break;
            case 3:
                res = R.string.permission_call_logs_tittle_onPhone;
                break;
            case 4:
                res = R.string.permission_contacts_tittle_onPhone;
                break;
            case 5:
                res = R.string.permission_dail_tittle_onPhone;
                break;
            case 6:
            case 13:
                res = R.string.permission_front_location_tittle_onPhone;
                break;
            case 8:
                res = R.string.permission_background_location_tittle_onPhone;
                break;
            case 9:
                res = R.string.permission_camera_tittle_onPhone;
                break;
            case 11:
            case 12:
            case 15:
                res = R.string.permission_nearby_device_tittle_onPhone;
                break;
            case 14:
                res = R.string.permission_read_phone_state_tittle_onPhone;
                break;
            // Type 18's title is the same string resource that getContentDescOnPhone returns for
            // 18.
            case 18:
                res = R.string.permission_content_notify_bar;
                break;
            case 20:
                // On API 34 the test 34 >= 35 fails, so type 20 gets
                // permission_cast_screen_tittle_onPhone; API 35 and later get the Android 15
                // string.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.VANILLA_ICE_CREAM) { //Android15
                    res = R.string.permission_content_cast_screen_android_15;
                } else {
                    res = R.string.permission_cast_screen_tittle_onPhone;
                }
                break;
            case 1:
            case 7:
            case 16:
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) { //Android13
                    res = R.string.permission_sdcard_tittle_onPhone_13;
                } else {
                    res = R.string.permission_sdcard_tittle_onPhone;
                }
                break;
            case 22:
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) { //Android13
                    res = R.string.permission_read_image_video;
                } else {
                    res = R.string.permission_sdcard_tittle_onPhone;
                }
                break;
            default:
                // Unlisted codes return this literal directly instead of a resource, so the text
                // does not follow the device locale.
                return "\u6743\u9650\u8bf4\u660e";
        }
        return context.getString(res);
    }

    /**
     * Groups differently from the title lookup. Types 1 and 7 always get the sdcard body with no
     * SDK test, while 16 and 22 each pick their own text from API 33 and fall back to that same
     * sdcard body below it.
     */
    public static String getContentOnPhone(@NonNull Context context, int type) {
        int res;
        switch (type) {
            case 1:
            case 7:
                res = R.string.permission_sdcard_onPhone;
                break;
            case 2:
                res = R.string.permission_record_onPhone;
                break;
            case 3:
                res = R.string.permission_call_logs_onPhone;
                break;
            case 4:
                res = R.string.permission_contacts_onPhone;
                break;
            case 5:
                res = R.string.permission_dail_onPhone;
                break;
            case 6:
            case 13:
                res = R.string.permission_front_location_onPhone;
                break;
            case 8:
                res = R.string.permission_background_location_onPhone;
                break;
            case 9:
                res = R.string.permission_camera_onPhone;
                break;
            case 11:
            case 12:
            case 15:
                res = R.string.permission_nearby_device_onPhone;
                break;
            case 14:
                res = R.string.permission_read_phone_state_onPhone;
                break;
            case 18:
                res = R.string.permission_notification_bar_onPhone;
                break;
            case 20:
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.VANILLA_ICE_CREAM) { //Android15
                    res = R.string.permission_cast_screen_onPhone_android_15;
                } else {
                    res = R.string.permission_cast_screen_onPhone;
                }
                break;
            case 16:
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) { //Android13
                    res = R.string.permission_music_onPhone;
                } else {
                    res = R.string.permission_sdcard_onPhone;
                }
                break;
            case 22:
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) { //Android13
                    res = R.string.permission_image_onPhone;
                } else {
                    res = R.string.permission_sdcard_onPhone;
                }
                break;
            default:
                // Same fixed literal as in the title lookup, returned for unlisted codes without
                // touching the Context.
                return "\u6743\u9650\u8bf4\u660e";
        }
        return context.getString(res);
    }

    /**
     * Never returns null: when there is no setting text the result is an empty string. Only types
     * 6 and 13 can produce text.
     */
    public static String getContentSettingOnPhone(@NonNull Context context, int type) {
        // -1 marks "no text" and is tested after the switch. Every type other than 6 and 13 keeps
        // it.
        int res = -1;
        // 仅定位权限在配置要求时返回设置说明
        switch (type) {
            case 6:
            case 13:
                // The config value must equal exactly 1; any other value, such as 0 or 2, maps to
                // -1 and so to an empty string. The value is read again on each call.
                res = KeyConfig.sdkConfig().setLocationPermission() == 1 ? R.string.dialog_permission_location : -1;
                break;
            default:
                break;

        }
        if (res == -1) {
            return "";
        }
        return context.getString(res);
    }

    /**
     * Car-side image for the request step, using the drawables suffixed 1. The SDK branches follow
     * the title lookup: 1, 7 and 16 switch together at API 33, 22 switches on its own, and 20
     * switches at API 35. Type 8 already gets position2 here, the drawable that the setting
     * variant returns for 6, 8 and 13.
     */
    @DrawableRes
    public static int getRequestPermissionOnCar(int type) {
        // Unlisted codes, such as 10, keep the setting image.
        int res = R.drawable.theme_ivi_common_img_setting;
        switch (type) {
            case 2:
                res = R.drawable.theme_ivi_common_img_microphone1;
                break;
            case 3:
                res = R.drawable.theme_ivi_common_img_recents1;
                break;
            case 4:
                res = R.drawable.theme_ivi_common_img_contacts1;
                break;
            case 5:
                res = R.drawable.theme_ivi_common_img_keypad1;
                break;
            case 6:
            case 13:
                res = R.drawable.theme_ivi_common_img_position1;
                break;
            case 8:
                res = R.drawable.theme_ivi_common_img_position2;
                break;
            case 9:
                res = R.drawable.theme_ivi_common_img_camera1;
                break;
            case 11:
            case 12:
            case 15:
                res = R.drawable.theme_ivi_common_img_device1;
                break;
            case 14:
                res = R.drawable.theme_ivi_common_img_state1;
                break;
            case 18:
                res = R.drawable.theme_ivi_common_img_screenshot;
                break;
            case 20:
                // Below API 35, type 20 reuses type 18's screenshot image.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.VANILLA_ICE_CREAM) { //Android15
                    res = R.drawable.theme_ivi_common_img_mirror;
                } else {
                    res = R.drawable.theme_ivi_common_img_screenshot;
                }
                break;
            case 1:
            case 7:
            case 16:
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) { //Android13
                    res = R.drawable.theme_ivi_common_img_music1;
                } else {
                    res = R.drawable.theme_ivi_common_img_media1;
                }
                break;
            case 22:
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) { //Android13
                    res = R.drawable.theme_ivi_common_img_photo1;
                } else {
                    res = R.drawable.theme_ivi_common_img_media1;
                }
                break;
            default:
                break;
        }
        return res;
    }

    /**
     * Follows the same branches as getRequestPermissionOnCar but returns the drawables suffixed 2.
     * The exceptions are 18 and 20, which return the same images in both methods, and 8, which
     * gives position2 in both.
     */
    @DrawableRes
    public static int getRequestSettingPermissionOnCar(int type) {
        int res = R.drawable.theme_ivi_common_img_setting;
        switch (type) {
            case 2:
                res = R.drawable.theme_ivi_common_img_microphone2;
                break;
            case 3:
                res = R.drawable.theme_ivi_common_img_recents2;
                break;
            case 4:
                res = R.drawable.theme_ivi_common_img_contacts2;
                break;
            case 5:
                res = R.drawable.theme_ivi_common_img_keypad2;
                break;
            // Here 6 and 13 resolve to the same drawable as 8, even though the cases are written
            // separately.
            case 6:
            case 13:
                res = R.drawable.theme_ivi_common_img_position2;
                break;
            case 8:
                res = R.drawable.theme_ivi_common_img_position2;
                break;
            case 9:
                res = R.drawable.theme_ivi_common_img_camera2;
                break;
            case 11:
            case 12:
            case 15:
                res = R.drawable.theme_ivi_common_img_device2;
                break;
            case 14:
                res = R.drawable.theme_ivi_common_img_state2;
                break;
            case 18:
                res = R.drawable.theme_ivi_common_img_screenshot;
                break;
            case 20:
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.VANILLA_ICE_CREAM) { //Android15
                    res = R.drawable.theme_ivi_common_img_mirror;
                } else {
                    res = R.drawable.theme_ivi_common_img_screenshot;
                }
                break;
            case 1:
            case 7:
            case 16:
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) { //Android13
                    res = R.drawable.theme_ivi_common_img_music2;
                } else {
                    res = R.drawable.theme_ivi_common_img_media2;
                }
                break;
            case 22:
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) { //Android13
                    res = R.drawable.theme_ivi_common_img_photo2;
                } else {
                    res = R.drawable.theme_ivi_common_img_media2;
                }
                break;
            default:
                break;
        }
        return res;
    }

    /**
     * Type 20's description has no Android 15 branch, unlike the title and body lookups, so one
     * string serves every SDK level. Types 1 and 7 always use the sdcard description, while 16 and
     * 22 reach it only below API 33.
     */
    public static String getContentDescOnPhone(@NonNull Context context, int type) {
        int res;
        switch (type) {
            case 1:
            case 7:
                res = R.string.permission_sdcard_desc_onPhone;
                break;
            case 2:
                res = R.string.permission_record_desc_onPhone;
                break;
            case 3:
                res = R.string.permission_call_logs_desc_onPhone;
                break;
            case 4:
                res = R.string.permission_contacts_desc_onPhone;
                break;
            case 5:
                res = R.string.permission_dail_desc_onPhone;
                break;
            case 6:
            case 13:
                res = R.string.permission_front_location_desc_onPhone;
                break;
            case 8:
                res = R.string.permission_background_location_desc_onPhone;
                break;
            case 9:
                res = R.string.permission_camera_desc_onPhone;
                break;
            case 11:
            case 12:
            case 15:
                res = R.string.permission_nearby_device_desc_onPhone;
                break;
            case 14:
                res = R.string.permission_read_phone_state_desc_onPhone;
                break;
            case 18:
                res = R.string.permission_content_notify_bar;
                break;
            case 20:
                res = R.string.permission_cast_screen_desc_onPhone;
                break;
            case 16:
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) { //Android13
                    res = R.string.permission_music_desc_onPhone;
                } else {
                    res = R.string.permission_sdcard_desc_onPhone;
                }
                break;
            case 22:
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) { //Android13
                    res = R.string.permission_image_desc_onPhone;
                } else {
                    res = R.string.permission_sdcard_desc_onPhone;
                }
                break;
            default:
                // Unlisted codes get the same fixed literal as the other text lookups.
                return "\u6743\u9650\u8bf4\u660e";
        }
        return context.getString(res);
    }

}
