/*
 * Remembers across app restarts which BLE device names use the new protocol. The constructor loads
 * a JSON map of names to booleans from shared preferences. cacheNewProtocolDevice adds a name and
 * saves the whole map back, and onConnected sets isNewProtocol from the map for the device just
 * connected.
 */
package net.fennora.sytaren.hud.protocol;

import android.content.Context;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.HashMap;
import java.util.Map;

import net.fennora.sytaren.hud.protocol.utils.BleSpUtils;
import net.fennora.sytaren.hud.protocol.utils.HudProtocolLogger;

/**
 * 用于协议兼容，缓存由新协议栈处理的蓝牙设备
 */
public class ProtocolCompatibleHelper {
    public final String TAG = "ProtocolCompatibleHelper";
    public boolean isNewProtocol = false;
    public Context context;
    /**
     * Keys are device names and values are Boolean; this class only ever puts true, so the
     * presence of a key already marks the new protocol.
     */
    public final Map cacheBleDeviceProtocol = new HashMap();

    public ProtocolCompatibleHelper(Context context) {
        init(context);
    }

    /**
     * 获取本地已缓存的设备
     *
     * @param context 上下文
     */
    public final void init(Context context) {
        this.context = context;
        Type type = TypeToken.getParameterized(Map.class, String.class, Boolean.class).getType();
        Map temp = new Gson().fromJson(BleSpUtils.getString(context, "sp_cache_ble_device_protocol", ""), type);
        HudProtocolLogger.d(TAG + "  init temp = " + new Gson().toJson(temp));
        // Guarded because fromJson can return null, in which case the cache stays empty.
        if (temp != null) {
            cacheBleDeviceProtocol.putAll(temp);
        }
    }

    public boolean isNewProtocol() {
        return isNewProtocol;
    }


    /**
     * 缓存
     *
     * @param bleDeviceName 蓝牙设备名
     */
    public void cacheNewProtocolDevice(String bleDeviceName) {
        isNewProtocol = true;
        // An existing name is not overwritten, yet the whole map is saved on every call.
        if (!cacheBleDeviceProtocol.containsKey(bleDeviceName)) {
            cacheBleDeviceProtocol.put(bleDeviceName, true);
        }
        BleSpUtils.put(context, "sp_cache_ble_device_protocol", new Gson().toJson(cacheBleDeviceProtocol));
    }


    /**
     * 连接时根据缓存判断设备是否使用新协议
     *
     * @param bleDeviceName 蓝牙设备名
     */
    public void onConnected(String bleDeviceName) {
        HudProtocolLogger.d(TAG + "  onConnected");
        Boolean isNewProtocol = (Boolean) cacheBleDeviceProtocol.get(bleDeviceName);
        // An unknown name gives null, which reads as false; the local variable shadows the field,
        // hence this.
        this.isNewProtocol = isNewProtocol != null && isNewProtocol;
    }
}
