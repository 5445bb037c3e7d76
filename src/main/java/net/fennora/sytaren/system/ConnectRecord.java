/*
 * Immutable record of one connection attempt, holding its kind, time, outcome and error code, with
 * helpers that turn it into a short log line of time, a wired or wireless label, and success or
 * failure.
 */
package net.fennora.sytaren.system;

import androidx.annotation.NonNull;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

import net.fennora.sytaren.utils.WifiNetworkOwner;

/**
 * 连接记录实体
 */
public class ConnectRecord {

    /** 1: WiFi直连 2: 热点 3：USB. 使用 {@link #getTypeLabel()} 打印类型名字 */
    public static final int TYPE_WIFI_DIRECT = 1;
    public static final int TYPE_HOTSPOT = 2;
    public static final int TYPE_USB = 3;
    public final int type;
    public final long timestamp;
    public final boolean success;
    public final String errorCode;

    /**
     * This constructor never yields TYPE_USB: it picks hotspot when the WifiNetworkOwner singleton
     * holds a network at construction time, else Wi-Fi direct.
     */
    public ConnectRecord(long timestamp, boolean success, String errorCode) {
        if (WifiNetworkOwner.getInstance().getNetwork() != null) {
            type = TYPE_HOTSPOT;
        } else {
            type = TYPE_WIFI_DIRECT;
        }
        this.timestamp = timestamp;
        this.success = success;
        this.errorCode = errorCode;
    }

    public ConnectRecord(int type, long timestamp, boolean success, String errorCode) {
        this.type = type;
        this.timestamp = timestamp;
        this.success = success;
        this.errorCode = errorCode;
    }
    /**
     * Only TYPE_USB maps to the wired label; every other value, unknown ones included, gets the
     * wireless label.
     */
    public String getTypeLabel() {
        if(type == TYPE_USB){
            return "有线连接";
        }else{
            return "无线连接";
        }
    }

    /** HH:mm:ss */
    public String getTimeLabel() {
        // Built on each call, using the default locale and time zone and a 24-hour clock.
        SimpleDateFormat sdf = new SimpleDateFormat("HH:mm:ss", Locale.getDefault());
        return sdf.format(new Date(timestamp));
    }

    @NonNull
    @Override
    public String toString() {
        if (success) {
            return "[" + getTimeLabel() + "] " + getTypeLabel() + "成功";
        } else {
            // A null errorCode leaves nothing after the colon.
            return "[" + getTimeLabel() + "] " + getTypeLabel() + "失败: " + (errorCode != null ? errorCode : "");
        }
    }
}
