/*
 * Opens a vendor settings screen by intent action, catching any failure such as no activity
 * handling it. It also tells a non-null listener whether a settings prompt should be shown, and
 * the answer given here is always false.
 */
package net.fennora.sytaren.utils;

import android.app.Activity;
import android.content.Intent;

import androidx.annotation.NonNull;

import java.util.regex.Pattern;

public class MiUiAdapterUtils {

    private static final Pattern VERSION_PATTERN = Pattern.compile("V(.+?)\\..+");

    public static void goOpenSetting(@NonNull Activity activity) {
        try {
            L.d("MiUiAdapterUtils", "goOpenSetting");
            Intent intent = new Intent();
            intent.setAction("miui.intent.action.NETWORKASSISTANT_FIREWALL");
            activity.startActivity(intent);
        } catch (Exception e) {
            L.e("MiUiAdapterUtils", e);
        }
    }

    public static void adapterMiui13ForEc(OnShowOpenSettingListener listener) {
        if (listener != null) listener.showOpenSetting(false);
    }

    public interface OnShowOpenSettingListener {
        void showOpenSetting(boolean show);
    }
}
