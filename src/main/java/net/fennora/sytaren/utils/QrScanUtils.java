/*
 * Sorts the parameters of a scanned QR link into one of the TYPE_ connection kinds. parseResult
 * turns the query part, or a query inside the # fragment, into a map with lowercase keys, and
 * calAction splits the action value on | into numeric bit sets. isWifiSupported, isBtSupported and
 * isHotpointSupported read that map, and each first honours an override flag in SpUtil
 * preferences. calculationType combines these checks in a fixed order and reports the map and the
 * chosen type to the listener, at most once per call. An action that is empty, "wifi" or "0" is
 * handled as an older format that relies on the name and bm fields instead of bits.
 */
package net.fennora.sytaren.utils;

import android.text.TextUtils;

import androidx.annotation.NonNull;

import java.io.UnsupportedEncodingException;
import java.net.URL;
import java.net.URLDecoder;
import java.util.HashMap;
import java.util.Map;

import net.fennora.sytaren.common.base.MainApplication;

public class QrScanUtils {
    /**
     * parseResult lowercases every key, so these constants have to stay lowercase to match.
     */
    public final static String KEY_ACTION = "action";
    public final static String KEY_PWD = "pwd";
    public final static String KEY_SSID = "ssid";
    public final static String KEY_NAME = "name";
    public final static String KEY_MAC = "mac";
    public final static String KEY_BLE = "ble";
    public final static String KEY_BT_MAC = "bm";

    public final static String FT_MAC_END = "_ftpair";

    /**
     * Codes that calculationType hands to OnCalculationListener.
     */
    public static final int TYPE_NOT_SUPPORTED = 0;
    public static final int TYPE_BT = 1;
    public static final int TYPE_WLAN = 2;
    public static final int TYPE_HOTPOINT = 3;
    public static final int TYPE_WLAN_BT = 4;
    public static final int TYPE_HOTPOINT_BT = 5;
    public static final int TYPE_BT_NO_MAC = 6;
    public static final int TYPE_NET_BLE = 7;
    public static final int TYPE_QR_HOTSPOT = 8;

    //扫码返回的连接类型
    public static final int QR_ACTION_DEFAULT = 0x00;
    /**
     * Bit flags that one action entry can combine, e.g. 12 is station (4) plus P2P (8); the code
     * also tests bits 0x80 and 0x200, which have no named constant.
     */
    public static final int QR_ACTION_WIFI_AP_MODE_CUSTOMIZED = 0x01;
    public static final int QR_ACTION_WIFI_AP_MODE_ACCESS_INTERNET = 0x02;
    public static final int QR_ACTION_WIFI_STATION_MODE = 0x04;
    public static final int QR_ACTION_WIFI_P2P_MODE = 0x08;
    public static final int QR_ACTION_BT = 0x40;
    public static final int QR_ACTION_USB_ANDROID = 0x10;
    public static final int QR_ACTION_USB_IPHONE = 0x20;

    public interface OnCalculationListener{
        void calculationBleResult(@NonNull Map<String, String> result, int calculationType);
    }

    /**
     * Decision order: any action entry with bit 0x80 wins as TYPE_NET_BLE; then a single transport
     * or Bluetooth plus one transport; then bit 0x200 as TYPE_QR_HOTSPOT; then the no-MAC and
     * unsupported cases. A null listener still runs the whole classification but reports nothing.
     */
    public static void calculationType(String url, OnCalculationListener listener){
        L.d("QrScanUtils", "url = " + url);
        Map<String, String> result = parseResult(url);
        String action = result.get(KEY_ACTION);
        if (action != null) {
            int[] actions = calAction(action);
            for (int currentAction : actions) {
                // Entries of 0, including those left by unparsable parts, are skipped; e.g. action
                // "8|128" gives TYPE_NET_BLE even though 8 is the Wi-Fi P2P bit.
                if (currentAction > 0 && supportBleNetMode(currentAction)) {
                    L.d("QrScanUtils", "calculationType == TYPE_NET_BLE ");
                    if (listener != null) listener.calculationBleResult(result, TYPE_NET_BLE);
                    return;
                }
            }
        }

        // The three checks run again in each branch, and each run reads the preferences again.
        if (hasValidBtMac(result) && !isWifiSupported(result) && !isHotpointSupported(result)) {
            L.d("QrScanUtils", "calculationType == TYPE_BT ");
            if (listener != null) listener.calculationBleResult(result, TYPE_BT);
        } else if (!hasValidBtMac(result) && isWifiSupported(result) && !isHotpointSupported(result)) {
            L.d("QrScanUtils", "calculationType == TYPE_WLAN ");
            if (listener != null) listener.calculationBleResult(result, TYPE_WLAN);
        } else if (!hasValidBtMac(result) && !isWifiSupported(result) && isHotpointSupported(result)) {
            L.d("QrScanUtils", "calculationType == TYPE_HOTPOINT ");
            if (listener != null) listener.calculationBleResult(result, TYPE_HOTPOINT);
        } else if (hasValidBtMac(result) && isWifiSupported(result) && !isHotpointSupported(result)){
            L.d("QrScanUtils", "calculationType == TYPE_WLAN_BT ");
            if (listener != null) listener.calculationBleResult(result, TYPE_WLAN_BT);
        } else if (hasValidBtMac(result) && !isWifiSupported(result) && isHotpointSupported(result)){
            L.d("QrScanUtils", "calculationType == TYPE_HOTPOINT_BT ");
            if (listener != null) listener.calculationBleResult(result, TYPE_HOTPOINT_BT);
        } else {
            // Reached when no earlier row matches the three checks, e.g. Wi-Fi together with
            // hotspot, or no transport at all.
            String qrAction = result.get(KEY_ACTION);
            if (qrAction != null){
                int[] arrays = calAction(qrAction);
                for (int cur : arrays) {
                    // This tests the single 0x200 bit; e.g. action "516" (512 + 4) matches here.
                    if (cur > 0 && (cur & 0x200) == 512) {          // 热点启动方式
                        L.d("QrScanUtils", "calculationType == TYPE_QR_HOTSPOT");
                        if (listener != null) listener.calculationBleResult(result, TYPE_QR_HOTSPOT);
                        return;
                    }
                }
            }
            // A result is certain only when no transport is supported at all; any other
            // combination that gets here, such as Wi-Fi plus hotspot, returns without calling the
            // listener.
            if (!hasValidBtMac(result) && !isWifiSupported(result) && !isHotpointSupported(result)) {
                // isBtSupported can be true while hasValidBtMac is false, e.g. with the Bluetooth
                // override, or action bit 64 with no bm, or an old-format bm of NULL; that case
                // becomes TYPE_BT_NO_MAC.
                if (isBtSupported(result)) {
                    String mac = result.get(KEY_BT_MAC);
                    if (TextUtils.isEmpty(mac) || TextUtils.equals(mac, "00:00:00:00:00:00") || TextUtils.equals(mac, "NULL")) {
                        //没有蓝牙地址
                        L.d("QrScanUtils", "calculationType == TYPE_BT_NO_MAC ");
                        if (listener != null) listener.calculationBleResult(result, TYPE_BT_NO_MAC);
                        return;
                    }
                }
                L.d("QrScanUtils", "calculationType == TYPE_NOT_SUPPORTED ");
                if (listener != null) listener.calculationBleResult(result, TYPE_NOT_SUPPORTED);
            }
        }
    }

    @NonNull
    public static Map<String, String> parseResult(String url) {
        Map<String, String> map = new HashMap<>();
        if (!TextUtils.isEmpty(url)) {
            try {
                String queryString = extractQuery(url);
                // Parts without = are skipped; keys are lowercased but values keep their case
                // after decoding, and a repeated key keeps the last value, e.g. "A=1&a=2" gives
                // {a=2}.
                String[] array = queryString.split("&");
                for (String str : array) {
                    int index = str.indexOf("=");
                    if (index != -1) {
                        String key = str.substring(0, index).toLowerCase();
                        String value = str.substring(index + 1);
                        try {
                            String decodeValue = null;
                            try {
                                // URLDecoder also turns + into a space and throws
                                // IllegalArgumentException on a broken % escape, which the
                                // surrounding catch turns into skipping just that pair.
                                decodeValue = URLDecoder.decode(value, "UTF-8");
                            } catch (UnsupportedEncodingException e) {
                                L.e("QrScanUtils", e);
                            }
                            if (decodeValue != null) {
                                map.put(key, decodeValue);
                            }
                        } catch (Exception e) {
                            L.e("QrScanUtils", "scan qr url parse error:  " + e);
                        }
                    }
                }
                L.d("QrScanUtils", "params parse result:" + map);
            } catch (Exception e) {
                L.e("QrScanUtils", "scan qr url parse error:  " + e);
            }
        }
        return map;
    }

    public static String extractQuery(String url) {
        try {
            URL parsedUrl = new URL(url);
            String query = parsedUrl.getQuery();
            if (!TextUtils.isEmpty(query)) {
                return query;
            }
        } catch (Exception e) {
            L.e("QrScanUtils", "Invalid URL format, falling back to string parsing ：" + e);
        }

        // URL 解析失败或无查询参数时，从 # 之后的片段中取 ? 后的参数
        int index = url.indexOf('#');
        if (index != -1) {
            url = url.substring(index + 1);
            int queryIndex = url.indexOf('?');
            if (queryIndex != -1) {
                return url.substring(queryIndex + 1);
            }
        }

        // Without a # fragment that holds a ?, the result is empty, and parseResult then returns
        // an empty map.
        return "";
    }

    /**
     * Splits on | and parses each part as a decimal int; empty parts stay 0, and the first
     * unparsable part stops the loop, so it and every later entry stay 0, e.g. "8|x|4" gives [8,
     * 0, 0]. Trailing empty parts are dropped by split, so "8|" gives [8].
     */
    public static int[] calAction(String action){
        String[] strings = action.split("\\|");
        String tmp;
        int[] result = new int[strings.length];
        for (int i = 0; i < strings.length; i++){
            tmp = strings[i];
            if (!TextUtils.isEmpty(tmp)){
                try {
                    result[i] = Integer.parseInt(tmp);
                }catch (Exception e){
                    break;
                }
            }
        }
        return result;
    }

    public static boolean supportBTMode(int action) {
        return (action & QR_ACTION_BT) == QR_ACTION_BT;
    }

    /**
     * Bit 0x80 has no named constant; calculationType treats it as TYPE_NET_BLE.
     */
    public static boolean supportBleNetMode(int action){
        return (action & 0x80) == 0x80;
    }

    public static boolean supportWifiP2pMode(int action){
        return (action & QR_ACTION_WIFI_P2P_MODE) == QR_ACTION_WIFI_P2P_MODE;
    }

    public static boolean supportStaMode(int action){
        return (action & QR_ACTION_WIFI_STATION_MODE) == QR_ACTION_WIFI_STATION_MODE;
    }


    /**
     * Needs isBtSupported plus a bm that is not empty, the all-zero address or the text NULL; e.g.
     * with the Bluetooth override set and no bm, the result is false.
     */
    public static boolean hasValidBtMac(Map<String,String> map){
        if (isBtSupported(map)){
            String mac = map.get(KEY_BT_MAC);
            return !TextUtils.isEmpty(mac) && !TextUtils.equals(mac, "00:00:00:00:00:00") && !TextUtils.equals(mac, "NULL");
        }
        return false;
    }

    public static boolean isWifiSupported(Map<String, String> result){
        // A stored true in sp_connect_support_wifi overrides the QR contents entirely; the
        // Bluetooth and hotspot checks follow the same pattern.
        boolean isSupport = SpUtil.getBoolean(MainApplication.getInstance(), "sp_connect_support_wifi", false);
        if (isSupport){
            return true;
        }
        String action = result.get(KEY_ACTION);
        // Old-format action: Wi-Fi depends only on a non-empty name. Otherwise any positive entry
        // with the P2P bit counts, e.g. "12" (8 + 4) gives true and "4" gives false.
        if (TextUtils.isEmpty(action) || TextUtils.equals(action, "wifi") || TextUtils.equals(action, "0")) {
            String name = result.get(KEY_NAME);
            if (!TextUtils.isEmpty(name)) {
                return true;
            }
        } else {
            if (action != null) {
                int[] arrays = calAction(action);
                for (int value : arrays) {
                    if (value > 0) {
                        if (supportWifiP2pMode(value)) return true;
                    }
                }
            }
        }
        return false;
    }

    public static boolean isBtSupported(Map<String, String> result) {
        /** 仅需处理,keySet中的key: action/bm*/
        boolean isSupport = SpUtil.getBoolean(MainApplication.getInstance(), "sp_connect_support_bt", false);
        if (isSupport){
            return true;
        }
        String action = result.get(KEY_ACTION);
        // Old format: a non-empty bm that is not the all-zero address is enough; unlike in
        // hasValidBtMac, the text NULL passes here.
        if (TextUtils.isEmpty(action) || TextUtils.equals(action, "wifi") || TextUtils.equals(action, "0")) {
            String mac = result.get(KEY_BT_MAC);
            if (!TextUtils.isEmpty(mac) && !TextUtils.equals(mac, "00:00:00:00:00:00")) {
                return true;
            }
        } else {
            if (action != null) {
                int[] arrays = calAction(action);
                // Any positive entry with the Bluetooth bit is enough: "0|64" and "8|64" both give
                // true.
                for (int cur : arrays) {
                    if (cur > 0 && supportBTMode(cur)){
                        return true;
                    }
                }
            }
        }
        return false;
    }

    public static boolean isHotpointSupported(Map<String, String> result) {
        boolean isSupport = SpUtil.getBoolean(MainApplication.getInstance(), "sp_connect_support_hotpoint", false);
        if (isSupport){
            return true;
        }
        String action = result.get(KEY_ACTION);
        // Without the override, an old-format action never reports hotspot support; this branch
        // only logs.
        if (TextUtils.isEmpty(action) || TextUtils.equals(action, "wifi") || TextUtils.equals(action, "0")) {
            L.e("QrScanUtils", "isOldQrVersion");
        } else {
            if (action != null) {
                int[] actions = calAction(action);
                boolean supportWifiP2p = false;
                boolean supportWifiSta = false;
                for (int tmpAction : actions) {
                    // For non-negative entries the hex round trip gives back the same number, so
                    // these are exact matches: only an entry equal to 8 or to 4 sets a flag, while
                    // 12 sets neither.
                    int tmpActionDec = Integer.valueOf(Integer.toHexString(tmpAction), 16);
                    if (tmpActionDec == QR_ACTION_WIFI_P2P_MODE) {
                        supportWifiP2p = supportWifiP2pMode(tmpAction);
                    }
                    if (tmpActionDec == QR_ACTION_WIFI_STATION_MODE) {
                        supportWifiSta = supportStaMode(tmpAction);
                    }
                }
                // Hotspot needs a plain 4 entry, no plain 8 entry, and a non-empty ssid and pwd;
                // e.g. "4" with both fields gives true, and "4|8" gives false.
                if (!supportWifiP2p && supportWifiSta) {//支持开热点
                    String ssid = result.get(KEY_SSID);
                    String pwd = result.get(KEY_PWD);
                    if (!TextUtils.isEmpty(ssid) && !TextUtils.isEmpty(pwd)) {
                        return true;
                    }
                }
            }
        }
        return false;
    }

    /**
     * Finds _ftpair anywhere in the raw text, not only at the end; a null URL gives false.
     */
    public static boolean isFordUrl(String url){
        return url != null && url.contains(FT_MAC_END);
    }

}
