package net.fennora.sytaren.phone.utils;

import android.content.Context;

import net.fennora.sytaren.MobclickAgent;
import net.fennora.sytaren.common.field.NewMotion;

/**
 * Counts phone calls by where they were started ("通讯录", "通话记录", "手动输号").
 */
public class PhoneStatUtils {
    public static void onEvent(Context context, String source) {
        MobclickAgent.onAction(NewMotion.GLOBAL_PHONE, source);
    }
}
