/*
 * Decides whether the phone should connect to a head unit without asking, prompt the user, or
 * refuse. Agreed HUIDs are kept in shared preferences as a JSON array of HUID/HUName objects, and
 * refused HUIDs and WLAN addresses are kept only in static in-memory lists. checkHUID reads static
 * state that other code sets: mUUName and mUUID through setCarHUName and setCarUUID, and
 * mConnectedAddress directly. That state should be in place before checkHUID runs, and clearCache
 * resets the two names.
 */
package net.fennora.sytaren.utils;

import android.content.Context;
import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import java.util.ArrayList;
import java.util.List;

import net.fennora.sytaren.bridge.BuildConfigBridge;
import net.fennora.sytaren.sdk_communication.PXCForCar;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 手机端连接验证
 * 1. 同意连接时 保存huid到列表;
 * 2. 判断是否可以自动连接(验证huid列表里面是否存在现在连接上的huid)
 * 3. 拒绝连接时 记录拒绝的huid 和 wlan
 */
public class ClientVerify {

    public final static String SP_KEY_HUID = "SP_KEY_HUID";//单个存储
    public final static String SP_KEY_WIFI_CONNECTED_INFOS = "WIFI_CONNECTED_INFOS";//多个存储
    public static final String SP_KEY_WIFI_DIRECT_MAC = "wifi_direct_mac_address";
    /**
     * Raw lists of Strings: addRefuseList and refuse add only String values, which isInRefuseList
     * relies on when it casts each entry.
     */
    public static final List mRefuseConnectHUIDs = new ArrayList();
    public static final List mRefuseWlans = new ArrayList();
    public final static String SP_KEY_BLE_HUID = "SP_KEY_BLE_HUID";
    public static String mConnectedAddress;
    public static String mUUName;//hu name
    public static String mUUID;//协议ID


    /**
     * 返回 0 弹出连接请求
     * 返回 1 直接连接不提示
     * 返回 -1 拒绝
     *
     * @param context
     * @param uuName  : hu name
     * @param uuid    : 协议ID
     * @return
     */
    public static int checkHUID(Context context, @Nullable String huid, String uuName, String uuid) {
        // The isLHU build check comes before everything else, so on such builds the refuse lists
        // and the stored agreements are never consulted.
        if (BuildConfigBridge.getImpl().isLHU()) {
            return 1;
        }
        if (isRefuse(huid)) {
            L.d("ClientVerify", "refuse " + huid);
            return -1;
        }
        int ret = 0;
        // The uuid argument is compared with mUUName, which is set by setCarHUName. On a match the
        // call returns 1, and it also saves the agreement when huid is present.
        if (uuid != null && uuid.length() > 0 && uuid.equals(mUUName)) {
            L.v("ClientVerify", "checkHUID agree mUUName:" + mUUName);
            if (huid != null) {
                agree(context, uuName, huid);
            }
            return 1;
        }
        // A null or empty huid that reaches this point is refused, even though the refuse-list
        // check above did not catch it.
        if (huid == null || TextUtils.isEmpty(huid)) {
            return -1;
        }
        String huidInfoString = SpUtil.getString(context, SP_KEY_WIFI_CONNECTED_INFOS, "");
        if (!huidInfoString.isEmpty()) {
            boolean have = false;
            // Parse errors are logged and treated as "not found", so the call falls through to the
            // mUUID check instead of failing.
            try {
                JSONArray jsonArray = new JSONArray(huidInfoString);
                for (int i = 0; i < jsonArray.length(); i++) {
                    JSONObject connectedInfo = jsonArray.getJSONObject(i);
                    L.d("ClientVerify", "connectedInfo " + huid + "   info=" + connectedInfo.toString());
                    // The match ignores case. For example, huid "ab12" matches a stored
                    // {"HUID":"AB12"} and the call returns 1.
                    if (huid.equalsIgnoreCase(connectedInfo.optString("HUID"))) {
                        // 找到并对比则不拒绝
                        have = true;
                        break;
                    }
                }
            } catch (Throwable e) {
                L.e("ClientVerify", e);
            }
            if (have) {
                return 1;
            } else {
                L.d("ClientVerify", "connectedInfo not find!");
            }
        }
        if (mUUID != null && mUUID.length() > 0 && mUUID.equalsIgnoreCase(uuName)) {
            L.v("ClientVerify", "checkHUID agree mUUID:" + mUUID);
            // mUUID is cleared on use, so the pending car UUID approves only one connection; a
            // later call with the same uuName returns 0 unless the HUID was saved by agree.
            mUUID = null;
            agree(context, uuName, huid);
            return 1;
        }
        return ret;
    }

    public static void saveWifiDirectAddress(Context context) {
        int transportType = PXCForCar.getTransportType();
        // 仅 Wi-Fi Direct 类传输方式保存地址
        if (transportType == 2 || transportType == 6) {
            // Other transport types leave any previously saved address unchanged.
            if (!TextUtils.isEmpty(mConnectedAddress)) {
                L.d("ClientVerify", "save connected wifi direct mac address:" + mConnectedAddress);
                SpUtil.put(context, SP_KEY_WIFI_DIRECT_MAC, mConnectedAddress);
            } else {
                L.w("ClientVerify", "connected wifi direct mac address is null");
            }
        }
    }

    public static boolean isRefuse(String huid) {
        // This is an exact, case-sensitive match on the raw HUID, unlike the case-insensitive
        // lookup in the stored JSON.
        return mRefuseConnectHUIDs.contains(huid);
    }

    public static boolean isInRefuseList(String huidSecret) {
        synchronized (mRefuseConnectHUIDs) {
            for (Object item : mRefuseConnectHUIDs) {
                // The caller passes a hash rather than a raw HUID. Each stored HUID is hashed with
                // MD5Utils.Md5 on every call and compared ignoring case.
                if (huidSecret.equalsIgnoreCase(MD5Utils.Md5((String) item))) return true;
            }
        }
        return false;
    }

    public static void addRefuseList(String huid) {
        L.d("ClientVerify", "addRefuseList: " + huid);
        synchronized (mRefuseConnectHUIDs) {
            // The check and the add happen under the same lock, so the list holds no duplicates.
            if (!mRefuseConnectHUIDs.contains(huid))
                mRefuseConnectHUIDs.add(huid);
        }
    }

    public static void removeRefuseList(String huid) {
        L.d("ClientVerify", "removeRefuseList: " + huid);
        synchronized (mRefuseConnectHUIDs) {
            mRefuseConnectHUIDs.remove(huid);
        }
    }

    public static boolean refuseListIsEmpty() {
        // Returns true only when both the HUID list and the WLAN list are empty.
        return mRefuseConnectHUIDs.isEmpty() && mRefuseWlans.isEmpty();
    }

    public static void clearRefuseList() {
        L.d("ClientVerify", "clear Refuse List");
        synchronized (mRefuseConnectHUIDs) {
            mRefuseConnectHUIDs.clear();
        }
        synchronized (mRefuseWlans) {
            mRefuseWlans.clear();
        }
    }

    public static void refuse(@NonNull Context context, String uuName, String uuid) {
        L.ps("ClientVerify", "refuse() huname:" + uuName + ", huid:" + uuid);
        //拒绝的时候， 记录连接的wifi, 下一次如果收到这个wifi的huid, 就不去连接
        addRefuseList(uuid);
        // The WLAN address is recorded only when mConnectedAddress is set; the HUID is always
        // added.
        if (!TextUtils.isEmpty(mConnectedAddress)) {
            synchronized (mRefuseWlans) {
                if (!mRefuseWlans.contains(mConnectedAddress))
                    mRefuseWlans.add(mConnectedAddress);
            }
        }
    }

    public static void savePXCVersion(@NonNull Context context, String versionCode) {
        SpUtil.put(context, "PXC_VERSION", versionCode);
    }

    public static void saveHUID(@NonNull Context context, String huid) {
        SpUtil.put(context, SP_KEY_HUID, huid);
    }

    public static void agree(@NonNull Context context, String uuName, String uuid) {
        L.ps("ClientVerify", "agree() huname:" + uuName + ", huid:" + uuid);
        try {
            String huidlistString = SpUtil.getString(context, SP_KEY_WIFI_CONNECTED_INFOS, "");
            List<JSONObject> connectedHUIDs = null;
            // An empty stored string means no agreements exist yet. A malformed string throws
            // JSONException, which skips the save entirely.
            if (!huidlistString.isEmpty()) {
                connectedHUIDs = new ArrayList<JSONObject>();
                JSONArray arrays = new JSONArray(huidlistString);
                for (int i = 0; i < arrays.length(); i++) {
                    connectedHUIDs.add(arrays.getJSONObject(i));
                }
            }
            boolean have = false;
            if (connectedHUIDs != null) {
                for (JSONObject item : connectedHUIDs) {
                    if (uuid.equalsIgnoreCase(item.optString("HUID"))) {
                        have = true;
                        break;
                    }
                }
            }
            // If the HUID is already present ignoring case, preferences are not rewritten.
            if (have) return;
            if (connectedHUIDs == null) {
                connectedHUIDs = new ArrayList<JSONObject>();
            }
            JSONObject info = new JSONObject();
            info.put("HUID", uuid);
            info.put("HUName", uuName);
            connectedHUIDs.add(info);
            // The list's toString gives a bracketed, comma-separated sequence of JSON objects,
            // which the JSONArray parsing above reads back as an array.
            SpUtil.put(context, SP_KEY_WIFI_CONNECTED_INFOS, connectedHUIDs.toString());
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    public static void setCarUUID(String uuid) {
        mUUID = uuid;
    }

    public static void setCarHUName(String huName) {
        mUUName = huName;
    }

    /**
     * 解绑, 所有配对一个都不剩下
     *
     * @param context
     */
    public static void removeAllHUIDsFromSP(@NonNull Context context) {
        // Only the persisted entries are removed; the in-memory refuse lists and the static names
        // stay as they are.
        SpUtil.remove(context, SP_KEY_WIFI_CONNECTED_INFOS);
        SpUtil.remove(context, SP_KEY_WIFI_DIRECT_MAC);
    }

    public static void clearCache() {
        // mConnectedAddress is not reset here.
        mUUName = null;
        mUUID = null;
    }

    public static boolean isInRefuseWlanList(String address) {
        // A null or empty address is never treated as refused.
        if (TextUtils.isEmpty(address)) return false;
        L.d("ClientVerify", "mRefuseWlans is: " + mRefuseWlans + ", check: " + address);
        return mRefuseWlans.contains(address);
    }
}
