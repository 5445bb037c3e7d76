/*
 * Builds an analytics parameter map holding the app's link channel under device_channel, or
 * returns null when no channel is available.
 */
package net.fennora.sytaren.utils;

import android.text.TextUtils;

import androidx.annotation.Nullable;

import java.util.HashMap;
import java.util.Map;

import net.fennora.sytaren.common.base.MainApplication;

public class UmengStatisticsUtil {

    @Nullable
    public static Map<String, String> getParamsWithChannel() {
        String channel = ChannelUtil.getLinkChannel(MainApplication.getInstance());
        // An empty channel gives null rather than an empty map.
        if (TextUtils.isEmpty(channel)) return null;
        Map<String, String> params = new HashMap<>();
        params.put("device_channel", channel);
        return params;
    }
}
