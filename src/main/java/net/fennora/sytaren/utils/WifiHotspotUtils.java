/*
 * Holds one process-wide hotspot state in static fields and creates, inspects and tears down a
 * local access point: credentials, group-owner IP, auth label, create mode, P2P manager and
 * channel. initCreateApType must run first, because it obtains the WifiP2pManager, initializes the
 * channel on the main looper and picks the mode that createHotspot dispatches on. Depending on
 * that mode, the AP is a Wi-Fi Direct group, a local-only hotspot or a reflected setWifiApEnabled
 * call. Every result goes to the single StatusCallback stored by createHotspot. initCreateApInfo
 * keeps or removes an existing group by comparing it with the previous credentials from
 * BleNetHelper, and the creatingAP flag stops create calls from overlapping.
 */
package net.fennora.sytaren.utils;

import android.annotation.SuppressLint;
import android.content.Context;
import android.net.wifi.WifiConfiguration;
import android.net.wifi.WifiManager;
import android.net.wifi.p2p.WifiP2pConfig;
import android.net.wifi.p2p.WifiP2pGroup;
import android.net.wifi.p2p.WifiP2pInfo;
import android.net.wifi.p2p.WifiP2pManager;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.annotation.RequiresApi;

import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.net.NetworkInterface;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import net.fennora.sytaren.CBThreadPoolExecutor;
import net.fennora.sytaren.ble_net.BleNetHelper;
import net.fennora.sytaren.bridge.BuildConfigBridge;
import net.fennora.sytaren.common.base.MainApplication;
import net.fennora.sytaren.common.base.ProjectionType;
import net.fennora.sytaren.common.base.WifiDirectConnectHelper;
import net.fennora.sytaren.common.base.WifiDirectScanner;
import net.fennora.sytaren.common.base.WifiDirectService;

/**
 * Every member is static, so all callers read and overwrite the same ssid, pwd, ip and callback.
 */
public class WifiHotspotUtils {

    /**
     * Mode codes stored in mCreateType and persisted under "sp_ble_net_local_ap_type".
     * createHotspot maps 0 to a local-only hotspot, 1 to a P2P group with chosen credentials, 2 to
     * reflected setWifiApEnabled and 3 to a P2P group with system-chosen credentials.
     */
    public static final int CREATE_TYPE_NOR = 0;
    public static final int CREATE_TYPE_CUS = 1;
    public static final int CREATE_TYPE_LESS_8 = 2;
    public static final int CREATE_TYPE_P = 3;

    /**
     * Only initCreateApType assigns this here. Until it runs the value is 0, so createHotspot
     * takes the local-only hotspot path.
     */
    public static int mCreateType;
    /**
     * Built locally by createApLess8 or read from the reservation in createAP_p. clearApInfo sets
     * it back to null.
     */
    public static WifiConfiguration wifiConfiguration;
    public static WifiManager.LocalOnlyHotspotReservation hotspotReservation;
    /**
     * There is only one slot: each createHotspot call replaces it, so an earlier caller stops
     * receiving results.
     */
    public static StatusCallback callback;
    /**
     * validSsid needs ssid, pwd and ip all non-empty. These start empty and are reset to empty
     * rather than null.
     */
    public static String ssid = "";
    public static String pwd = "";
    public static String ip = "";
    /**
     * Set by onHandShakeResponse and mirrored in shared preferences under "wifi_hotspot_channel".
     * getChannel falls back to the stored copy while this is empty.
     */
    public static String mChannel = "";

    /**
     * Rewritten from the allowedProtocols bits whenever a WifiConfiguration is built or received.
     * Otherwise it keeps its last value.
     */
    public static String auth = "WPA2";
    /**
     * Frequency in MHz that createCustomAP_p passes to setGroupOperatingFrequency when it is above
     * 0. At 0 the group is only restricted to the 5 GHz band.
     */
    public static int phoneApFrequency;
    public static boolean mSupportIP;
    /**
     * Both are set by initCreateApType. removeGroup(Runnable) can fetch the manager on its own but
     * never creates a channel.
     */
    public static WifiP2pManager wifiP2pManager;
    public static WifiP2pManager.Channel channel;
    public static void reset(){
    }

    public static WifiConfiguration getWifiConfiguration(){
        return wifiConfiguration;
    }

    public static WifiManager.LocalOnlyHotspotReservation getHotspotReservation(){
        return hotspotReservation;
    }

    public static WifiP2pManager getWifiP2pManager(){
        return wifiP2pManager;
    }

    /**
     * When the manager or channel is missing, endRunnable runs at once and ip keeps its old value.
     * Otherwise the connection-info request is asynchronous, and endRunnable runs inside its
     * callback on the main looper after ip has been updated, or left unchanged when no group-owner
     * address is known.
     */
    public static void checkConnectionInfo(@NonNull Runnable endRunnable){
        if(wifiP2pManager == null || channel == null){
            endRunnable.run();
            return;
        }
        wifiP2pManager.requestConnectionInfo(channel, wifiP2pInfo -> {
            if(wifiP2pInfo != null && wifiP2pInfo.groupOwnerAddress != null){
                ip = wifiP2pInfo.groupOwnerAddress.getHostAddress();
                L.d(TAG,  "checkConnectionInfo ip: " + ip);
            }else{
                L.d(TAG,  "checkConnectionInfo cannot get ip");
            }
            endRunnable.run();
        });
    }

    public static boolean validSsid(){
        return !TextUtils.isEmpty(ssid) && !TextUtils.isEmpty(pwd) && !TextUtils.isEmpty(ip);
    }

    public interface OnResultListener {
        void onResult(boolean sameWithNow);
    }

    /**
     * Only acts on API 29+ devices with 5 GHz support; on other devices the listener is never
     * called. The result is true only when the current group has at least one client and its
     * trimmed name and passphrase both equal the previous ones.
     */
    public static void getPreApSsidSameWithNow(OnResultListener listener){
        Context context = MainApplication.getInstance();
        WifiManager wifiManager = (WifiManager) context.getApplicationContext().getSystemService(Context.WIFI_SERVICE);
        boolean support5G = wifiManager.is5GHzBandSupported();
        if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q && support5G){
            if(wifiP2pManager == null ){
                initCreateApType();
            }
            if(wifiP2pManager != null){
                wifiP2pManager.requestGroupInfo(channel, wifiP2pGroup -> {
                    boolean sameWithNow = false;
                    if(wifiP2pGroup != null){
                        // These locals shadow the static ssid and pwd, so this check never changes
                        // the stored credentials.
                        String ssid = wifiP2pGroup.getNetworkName();
                        String pwd = wifiP2pGroup.getPassphrase();
                        L.d(TAG,  "wifiP2pGroup = " + GsonUtils.toJson(wifiP2pGroup) + ", ssid = "
                                + BleNetHelper.get().getPreApSsid());
                        // A group without clients reports false even when its credentials match.
                        if(wifiP2pGroup.getClientList() != null && wifiP2pGroup.getClientList().size() >= 1){
                            ssid = ssid.trim();
                            pwd = pwd.trim();
                            sameWithNow = !TextUtils.isEmpty(ssid) && !TextUtils.isEmpty(pwd) &&
                                    ssid.equals(BleNetHelper.get().getPreApSsid()) && pwd.equals(BleNetHelper.get().getPreApPwd());
                        }
                    }
                    L.d(TAG,  "getPreApSsidSameWithNow = " + sameWithNow);
                    if(listener != null){
                        listener.onResult(sameWithNow);
                    }
                });
                return;
            }
            // Reached only when initCreateApType still left the manager null, so the caller gets a
            // definite false.
            if(listener != null){
                listener.onResult(false);
            }
        }
    }

    /**
     * needFrequency 0 means no exact frequency is required; the isBleFord rule decides instead.
     */
    public static synchronized void initCreateApInfo(@NonNull Runnable endRunnable){
        initCreateApInfo(endRunnable, 0);
    }

    public static synchronized void initCreateApInfo(@NonNull Runnable endRunnable, int needFrequency){
        initCreateApInfo(endRunnable, false, needFrequency);
    }

    /**
     * Reads the current group's credentials into ssid and pwd. The group is kept and endRunnable
     * runs at once, or the cached credentials are cleared and the group is removed, with
     * endRunnable running after removal. synchronized only covers issuing the request; the
     * decision runs later in the callback on the main looper.
     */
    public static synchronized void initCreateApInfo(@NonNull Runnable endRunnable, boolean recoverSsid, int needFrequency){
        Context context = MainApplication.getInstance();
        WifiManager wifiManager = (WifiManager) context.getApplicationContext().getSystemService(Context.WIFI_SERVICE);
        boolean support5g = wifiManager.is5GHzBandSupported();
        if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q && support5g){
            wifiP2pManager.requestGroupInfo(channel, wifiP2pGroup -> {
                int frequency = 0;
                if(wifiP2pGroup != null){
                    ssid = wifiP2pGroup.getNetworkName();
                    pwd = wifiP2pGroup.getPassphrase();
                    frequency = wifiP2pGroup.getFrequency();
                    if(ssid != null){
                        ssid = ssid.trim();
                    }
                    if(pwd != null){
                        pwd = pwd.trim();
                    }
                }else{
                    ssid = "";
                    pwd = "";
                }
                // With nothing cached there is nothing to clear, so this case keeps the group
                // regardless of frequency.
                boolean empty = TextUtils.isEmpty(ssid) && TextUtils.isEmpty(pwd);
                boolean sameWithPreAp = ssid != null && ssid.equals(BleNetHelper.get().getPreApSsid())
                        && pwd != null && pwd.equals(BleNetHelper.get().getPreApPwd());
                // When recoverSsid is set and the group has credentials, they are accepted even if
                // they differ from the previous ones.
                boolean needClearInfo = !TextUtils.isEmpty(ssid) && !TextUtils.isEmpty(pwd) && recoverSsid;
                // When no previous credentials are stored, any existing group is accepted.
                boolean needTransform = TextUtils.isEmpty(BleNetHelper.get().getPreApSsid())
                        && TextUtils.isEmpty(BleNetHelper.get().getPreApPwd());

                // mChannel starts as "" but onHandShakeResponse can set it to null; this reloads
                // it from preferences.
                if(mChannel == null){
                    mChannel = getChannel();
                }
                boolean isSameFrequency;
                // Example: needFrequency 5745 with a group on 2437 gives false, so the group is
                // removed. With needFrequency 0 and a channel outside isBleFord's list, any
                // frequency passes.
                if(needFrequency > 0){
                    isSameFrequency = (frequency == needFrequency);
                }else {
                    isSameFrequency = (!isBleFord() || frequency == 5745);
                }
                L.d(TAG,  "initCreateApInfo wifiP2pGroup = " + GsonUtils.toJson(wifiP2pGroup)
                        + ",ssid = " + ssid + ", pre ssid = " + BleNetHelper.get().getPreApSsid()
                        + "recoverSsid = " + recoverSsid + ",isSameFrequency = " + isSameFrequency
                        + ", isEmpty = " +  empty);
                // Example: the group is named "A", the previous name is "A", the passphrases match
                // and the frequency is acceptable, so endRunnable runs without removing anything.
                // With the same credentials on a rejected frequency, the group is dropped.
                if(empty || ((sameWithPreAp || needTransform || needClearInfo) && isSameFrequency)){
                    endRunnable.run();
                    return;
                }
                L.d(TAG,  "clear cache ssid and pwd");
                pwd = "";
                ssid = "";
                // The scanner is stopped before removal, and removeGroup(Runnable) runs
                // endRunnable 100 ms after removal, whether it succeeded or failed.
                WifiDirectScanner.getInstance(context).stopScanner(() -> removeGroup(endRunnable));
            });
        }else{
            L.d(TAG,  "clear cache ssid and pwd");
            pwd = "";
            ssid = "";
            WifiDirectScanner.getInstance(context).stopScanner(() -> removeGroup(endRunnable));
        }
    }

    /**
     * The in-memory value wins; an empty or null one falls back to the preference, which defaults
     * to "".
     */
    public static String getChannel() {
        if(TextUtils.isEmpty(mChannel)){
            return SpUtil.getString(MainApplication.getInstance(), "wifi_hotspot_channel", "");
        }
        return mChannel;
    }

    /**
     * Has the side effect of refreshing mChannel from getChannel. A true result makes
     * createCustomAP_p and initCreateApInfo require 5745 MHz.
     */
    public static boolean isBleFord() {
        mChannel = getChannel();
        L.d(TAG,  "isBleFord = " + mChannel);
        return "43501".equals(mChannel) ||"43503".equals(mChannel) || "47501".equals(mChannel);
    }

    /**
     * The log prints the value held before it is overwritten. An empty or null channel removes the
     * preference, so getChannel later returns "".
     */
    public static void onHandShakeResponse(Context context, String channel) {
        L.d(TAG,  "onHandShakeResponse channel = " + WifiHotspotUtils.mChannel);
        WifiHotspotUtils.mChannel = channel;
        if(TextUtils.isEmpty(channel)){
            SpUtil.remove(context, "wifi_hotspot_channel");
        }else{
            SpUtil.put(context, "wifi_hotspot_channel", channel);
        }
    }

    /**
     * closeWifiHotspot only does work for CREATE_TYPE_LESS_8. Resetting creatingAP lets the next
     * create call proceed; ip and auth keep their values.
     */
    public static void clearApInfo() {
        L.ps(TAG,  "clearApInfo");
        closeWifiHotspot();
        creatingAP = false;
        wifiConfiguration = null;
        ssid = "";
        pwd = "";
    }

    /**
     * Cancels only a pending poll scheduled by createCustomAP_p. A connection-info request already
     * in flight still reaches its callback.
     */
    public static void clearWaitSendHotsSport(){
        L.d(TAG,  "clearWaitSendHotsSport");
        mainHandler.removeMessages(1);
    }

    /**
     * Creates a new P2P channel on every call, bound to the main looper, so P2P callbacks in this
     * class run on the main thread. API 29+ with 5 GHz selects CREATE_TYPE_CUS. Every other case,
     * including API 28, stores CREATE_TYPE_P. The result is persisted for spApType.
     */
    public static void initCreateApType() {
        int apiLevel = Build.VERSION.SDK_INT;
        Context context = MainApplication.getInstance();
        WifiManager wifiManager = (WifiManager) context.getApplicationContext().getSystemService(Context.WIFI_SERVICE);
        boolean support5g = wifiManager.is5GHzBandSupported();
        L.d(TAG,  "support5G = " + support5g);
        wifiP2pManager = MainApplication.getInstance().getApplicationContext()
                .getSystemService(WifiP2pManager.class);
        channel = wifiP2pManager.initialize(MainApplication.getInstance(),
                Looper.getMainLooper(), new WifiP2pManager.ChannelListener() {
            @Override
            public void onChannelDisconnected() {
                L.d(TAG,  "onChannelDisconnected");
            }
        });
        if(apiLevel >= 29 && support5g){
            L.d(TAG,  " CREATE_TYPE_CUS;");
            mCreateType = CREATE_TYPE_CUS;
        }else if(apiLevel == 28){
            L.d(TAG,  " CREATE_TYPE_P;");
            mCreateType = CREATE_TYPE_P;
        }else{
            L.d(TAG,  " CREATE_TYPE_NOR;");
            mCreateType = CREATE_TYPE_P;
        }
        SpUtil.put(context, "sp_ble_net_local_ap_type", mCreateType);
    }

    /**
     * Stores the callback before dispatching, so every create path reports to it. A mode value
     * outside the four constants does nothing and never calls back.
     */
    @SuppressLint("NewApi")
    public static synchronized void createHotspot(StatusCallback scb){
        callback = scb;
        L.d(TAG,  "mCreateType == " + mCreateType);
        if(mCreateType == CREATE_TYPE_NOR){
            createAp();
        }else if(mCreateType == CREATE_TYPE_P){
            createApP();
        }else if(mCreateType == CREATE_TYPE_CUS){
            createCustomAP();
        }else if(mCreateType == CREATE_TYPE_LESS_8){
            createApLess8();
        }
    }

    /**
     * Turns station Wi-Fi off first, then enables a hidden WPA-PSK AP through the reflected
     * setWifiApEnabled. creatingAP makes a second call during creation return silently. When
     * reflection throws, only the flag is reset and the callback is not called.
     */
    public static void createApLess8(){
        L.d(TAG,  "createApLess8() creatingAP = " + creatingAP);
        if(creatingAP){
            return;
        }
        creatingAP = true;
        Context context = MainApplication.getInstance();
        WifiManager wifiManager = (WifiManager)context.getApplicationContext().getSystemService(Context.WIFI_SERVICE);
        //关闭wifi
        try {
            if (wifiManager.isWifiEnabled()) {
                wifiManager.setWifiEnabled(false);
            }
        } catch (Exception e) {
            L.e(TAG,  e);
        }

        wifiConfiguration = new WifiConfiguration();
        wifiConfiguration.SSID = "DIRECT-xy-custom";
        wifiConfiguration.preSharedKey = "11111111";
        wifiConfiguration.hiddenSSID = true;
        wifiConfiguration.allowedAuthAlgorithms.set(WifiConfiguration.AuthAlgorithm.OPEN);
        wifiConfiguration.allowedGroupCiphers.set(WifiConfiguration.GroupCipher.TKIP);
        wifiConfiguration.allowedKeyManagement.set(WifiConfiguration.KeyMgmt.WPA_PSK);
        wifiConfiguration.allowedPairwiseCiphers.set(WifiConfiguration.PairwiseCipher.TKIP);
        wifiConfiguration.allowedGroupCiphers.set(WifiConfiguration.GroupCipher.CCMP);
        wifiConfiguration.allowedPairwiseCiphers.set(WifiConfiguration.PairwiseCipher.CCMP);
        wifiConfiguration.status = WifiConfiguration.Status.ENABLED;
        // Bit 0 of allowedProtocols is WifiConfiguration.Protocol.WPA and bit 1 is RSN. An empty
        // set or the WPA bit gives "WPA", and RSN alone gives "WPA2". This configuration sets no
        // protocols, so auth becomes "WPA".
        if(wifiConfiguration.allowedProtocols.isEmpty()){
            auth = "WPA";
        }else{
            if(wifiConfiguration.allowedProtocols.get(0)){
                auth = "WPA";
            }else if(wifiConfiguration.allowedProtocols.get(1)){
                auth = "WPA2";
            }
        }

        try {
            //通过反射调用设置热点
            Method method = wifiManager.getClass().getMethod(
                    "setWifiApEnabled", WifiConfiguration.class, boolean.class);
            //返回热点打开状态
            boolean enable = (Boolean) method.invoke(wifiManager, wifiConfiguration, true);
            // The reflected call returns the Boolean from setWifiApEnabled; false is reported as
            // createFailed().
            if (enable) {
                L.d(TAG,  "热点已开启 SSID: "+ wifiConfiguration.SSID);
                if(callback != null){
                    callback.createSuccess();
                }
            } else {
                L.e(TAG,  "创建热点失败");
                if(callback != null){
                    callback.createFailed();
                }
            }
            creatingAP = false;
        } catch (Exception e) {
            e.printStackTrace();
            L.e(TAG,  "创建热点失败");
            creatingAP = false;
        }
    }

    /**
     * When a Wi-Fi Direct connection is flagged, removeGroup(true) removes the group and creates
     * the new one only after a successful removal. Otherwise scanning is stopped first and
     * creation runs in the stopScanner callback.
     */
    public static void createCustomAP(){
        if(WifiDirectService.mWifiDirectConnected){
            L.d(TAG,  "mWifiDirectConnected =  true");
            removeGroup(true);
            return;
        }
        Context context = MainApplication.getInstance();
        WifiDirectScanner.getInstance(context).stopScanner(WifiHotspotUtils::createCustomAP_p);
    }

    /**
     * Set while a create is in progress and cleared by each path's success, failure or exception
     * handling, and by clearApInfo.
     */
    public static boolean creatingAP;
    /**
     * Counts failed connection-info polls for message 1; reset to 0 on success and before each
     * poll cycle.
     */
    public static int tryTimes;

    /**
     * Message 1 polls the connection info after a successful createGroup, at most three times, 2 s
     * apart. Example: tryTimes goes from 0 to 1 and then to 2 with a re-send each time. The third
     * null result makes it 3, and polling stops without any callback.
     */
    public static final Handler mainHandler = new Handler(Looper.getMainLooper()){
        @Override
        public void handleMessage(@NonNull Message msg) {
            switch (msg.what){
                case 1:
                    if(tryTimes < 3){
                        wifiP2pManager.requestConnectionInfo(channel, wifiP2pInfo -> {
                            L.d(TAG,  "onConnectionInfoAvailable  wifiP2pInfo = " + GsonUtils.toJson(wifiP2pInfo) + ",tryTimes = " + tryTimes);
                            if(wifiP2pInfo != null){
                                if(callback != null) {
                                    callback.createSuccess();
                                }
                                tryTimes = 0;
                            }else{
                                tryTimes++;
                                if(tryTimes < 3){
                                    // Removing before re-sending keeps at most one poll queued.
                                    mainHandler.removeMessages(1);
                                    mainHandler.sendEmptyMessageDelayed(1, 2000);
                                }
                            }
                        });
                    }
                    break;
            }
        }
    };
    /**
     * WifiP2pConfig.Builder requires a name beginning with "DIRECT-xy" and an 8–63 character
     * passphrase, so these literals only let build() succeed. Reflection then replaces both fields
     * with the previous credentials from BleNetHelper, or with newly generated ones. ssid and pwd
     * take the new values only when that reflection succeeds.
     */
    public static void createCustomAP_p( ) {
        L.d(TAG,  "createCustomAP() creatingAP = " + creatingAP);
        if(creatingAP){
            return;
        }
        ssid = "DIRECT-xy-custom";
        pwd = "11111111";
        creatingAP = true;
        WifiP2pConfig.Builder builder =  new WifiP2pConfig.Builder()
                .setNetworkName(ssid)
                .setPassphrase(pwd);
        L.d(TAG,  "isNeedBuildApOnAppStart: " + BleNetHelper.get().isNeedBuildApOnAppStart()
                + ", phoneApFrequency: " + phoneApFrequency);
        // Priority: a true isBleFord pins 5745 MHz, then a known phone AP frequency, otherwise any
        // 5 GHz frequency.
        if(isBleFord()){
            L.d(TAG,  "isBleFord");
            builder.setGroupOperatingFrequency(5745);
        }else{
            if(phoneApFrequency > 0){
                builder.setGroupOperatingFrequency(phoneApFrequency);
                L.d(TAG,  "create ap frequency is: " + phoneApFrequency);
            }else{
                builder.setGroupOperatingBand(WifiP2pConfig.GROUP_OWNER_BAND_5GHZ);
            }
        }
        WifiP2pConfig config = builder.build();
        try {
            String tem;
            if(TextUtils.isEmpty(BleNetHelper.get().getPreApSsid())){
                tem = WifiApUtils.generateNetworkName();
            }else{
                tem = BleNetHelper.get().getPreApSsid();
            }
            Field field;
            field = WifiP2pConfig.class.getDeclaredField("networkName");
            field.setAccessible(true);
            field.set(config, tem);
            ssid = tem;
        } catch (Exception e) {
            L.e(TAG,  e);
        }
        try {
            String tem;
            if(TextUtils.isEmpty(BleNetHelper.get().getPreApPwd())){
                tem = WifiApUtils.generatePassphrase();
            }else{
                tem = BleNetHelper.get().getPreApPwd();
            }
            Field field;
            field = WifiP2pConfig.class.getDeclaredField("passphrase");
            field.setAccessible(true);
            field.set(config, tem);
            pwd = tem;
        }catch (Exception e){
            L.e(TAG,  e);
        }


        // Both requests only log the state before creation and do not affect the result.
        wifiP2pManager.requestGroupInfo(channel, new WifiP2pManager.GroupInfoListener() {
            @Override
            public void onGroupInfoAvailable(WifiP2pGroup wifiP2pGroup) {
                L.d(TAG,  "wifiP2pGroup = " + GsonUtils.toJson(wifiP2pGroup));
            }
        });

        wifiP2pManager.requestConnectionInfo(channel, new WifiP2pManager.ConnectionInfoListener() {
            @Override
            public void onConnectionInfoAvailable(WifiP2pInfo wifiP2pInfo) {
                L.d(TAG,  "onConnectionInfoAvailable  wifiP2pInfo = " + GsonUtils.toJson(wifiP2pInfo));
            }
        });

        // Success is not reported here. The poll on mainHandler calls createSuccess once the
        // connection info is available.
        wifiP2pManager.createGroup(channel, config, new WifiP2pManager.ActionListener() {
            @Override
            public void onSuccess() {
                creatingAP = false;
                L.d(TAG,  "CreateGroup ssid : " + ssid);
                tryTimes = 0;
                mainHandler.sendEmptyMessageDelayed(1, 2000);
            }

            @Override
            public void onFailure(int reason) {
                L.e(TAG,  "createApGroup onFailure int = " + reason + "， model = " + Build.MODEL + ",version = " + Build.VERSION.SDK_INT);
                if(callback != null){
                    callback.createFailed(reason);
                }
                creatingAP = false;
                // In VIRTUAL_MAP projection, reason 0 (WifiP2pManager.ERROR) clears the
                // credentials and retries without a config. The callback, already told
                // createFailed(reason), then also gets onlyCallBackSuccess or createFailed().
                if(BuildConfigBridge.getImpl().getProjectionType() == ProjectionType.VIRTUAL_MAP.value()){
                    if(reason==0){
                        ssid = "";
                        pwd = "";
                        createApLessQ_p();
                    }
                }
            }
        });
    }

    /**
     * While a Wi-Fi Direct connection is flagged, this only removes the group and creates nothing.
     * Otherwise it stops scanning and then creates a group without a config.
     */
    public static void createApP(){
        if(WifiDirectService.mWifiDirectConnected){
            L.d(TAG,  "mWifiDirectConnected =  true");
            removeGroupP();
            return;
        }
        Context context = MainApplication.getInstance();
        WifiDirectScanner.getInstance(context).stopScanner(WifiHotspotUtils::createApLessQ_p);
    }

    /**
     * Without a config the system picks the name and passphrase, and ssid and pwd are not updated
     * here. Success goes to onlyCallBackSuccess, which does nothing unless the callback overrides
     * it. This path neither checks nor sets creatingAP.
     */
    public static void createApLessQ_p(){
        L.d(TAG,  "createApLessQ_p");
        wifiP2pManager.createGroup(channel, new WifiP2pManager.ActionListener() {
            @Override
            public void onSuccess() {
                L.d(TAG,  "createApLessQ_p onSuccess" );
                if(callback != null){
                    callback.onlyCallBackSuccess();
                }
            }

            @Override
            public void onFailure(int reason) {
                L.e(TAG,  "createApLessQ_p onFailure ：" + reason);
                if(callback != null){
                    callback.createFailed();
                }
            }
        });
    }

    /**
     * Returns silently while creatingAP is set; the flag is cleared by the callbacks in
     * createAP_p.
     */
    @SuppressLint("MissingPermission")
    @RequiresApi(api = Build.VERSION_CODES.O)
    public static void createAp() {
        L.d(TAG,  "createAp() creatingAP = " + creatingAP);
        if(!creatingAP){
            creatingAP = true;
            createAP_p();
        }
    }
    /**
     * With a null handler, the local-only hotspot callbacks run on the main looper. The system
     * chooses the SSID and key, which are read back from the reservation's configuration. A
     * synchronous exception, such as a missing permission, is reported as createFailed().
     */
    @SuppressLint("MissingPermission")
    @RequiresApi(api = Build.VERSION_CODES.O)
    public static void createAP_p() {
        L.d(TAG,  "createAP_p()");

        Context context = MainApplication.getInstance();
        WifiManager wifiManager = (WifiManager)context.getApplicationContext().getSystemService(Context.WIFI_SERVICE);
        try{
            wifiManager.startLocalOnlyHotspot(new WifiManager.LocalOnlyHotspotCallback() {
                @Override
                public void onStarted(WifiManager.LocalOnlyHotspotReservation reservation) {
                    super.onStarted(reservation);
                    L.d(TAG,  "createAp onStarted()");
                    hotspotReservation = reservation;
                    wifiConfiguration = hotspotReservation.getWifiConfiguration();
                    ssid = wifiConfiguration.SSID;
                    pwd = wifiConfiguration.preSharedKey;
                    if(wifiConfiguration.allowedProtocols.isEmpty()){
                        auth = "WPA";
                    }else{
                        if(wifiConfiguration.allowedProtocols.get(0)){
                            auth = "WPA";
                        }else if(wifiConfiguration.allowedProtocols.get(1)){
                            auth = "WPA2";
                        }
                    }
                    L.d(TAG,  String.format("wifiConfiguration auth = %s ssid = %s", auth, ssid));
                    if(callback != null){
                        callback.createSuccess();
                    }
                    creatingAP = false;

                    printHotspotMode(wifiConfiguration);
                }

                @Override
                public void onStopped() {
                    super.onStopped();
                    L.d(TAG,  "createAp onStopped()");
                    creatingAP = false;
                }

                @Override
                public void onFailed(int reason) {
                    super.onFailed(reason);
                    L.e(TAG,  "createAp onFailed reason = " + reason);
                    if(callback != null){
                        callback.createFailed();
                    }
                    creatingAP = false;
                    // clearApInfo also resets the credentials and configuration stored before the
                    // failure.
                    clearApInfo();
                }
            }, null);
        } catch (Exception e) {
            L.e(TAG,  "createAp() e = " + e.toString());
            if(callback != null){
                callback.createFailed();
            }
            creatingAP = false;
        }
    }

    public static void closeWifiHotspot() {
        // CREATE_TYPE_NOR, CREATE_TYPE_CUS and CREATE_TYPE_P return at once. Any other value reads
        // the current AP configuration through reflection and passes it back with enabled set to
        // false.
        switch (mCreateType) {
            case CREATE_TYPE_NOR:
            case CREATE_TYPE_CUS:
            case CREATE_TYPE_P:
                break;
            default: {
                // 通过反射关闭热点
                L.d(TAG,  "closeWifiHotspot()");
                Context context = MainApplication.getInstance();
                WifiManager wifiManager = (WifiManager) context.getApplicationContext().getSystemService(Context.WIFI_SERVICE);

                try {
                    Method method = wifiManager.getClass().getMethod("getWifiApConfiguration");
                    method.setAccessible(true);
                    WifiConfiguration config = (WifiConfiguration) method.invoke(wifiManager);
                    Method method2 = wifiManager.getClass().getMethod("setWifiApEnabled",
                            WifiConfiguration.class, boolean.class);
                    method2.invoke(wifiManager, config, false);
                } catch (Exception e) {
                    e.printStackTrace();
                    L.e(TAG,  "closeWifiHotspot() e = " + e.toString());
                }
                break;
            }
        }
    }

    /**
     * Stops the Wi-Fi Direct executor first. When a connection is flagged, the group is removed,
     * and with needCreate createCustomAP_p runs after success, or straight away when the manager
     * is null. When no connection is flagged, the group is removed and nothing is created, even
     * with needCreate. A failed removal is only logged.
     */
    public static void removeGroup(boolean needCreate) {
        L.d(TAG,  "removeGroup ()  needCreate = " + needCreate);
        Context context = MainApplication.getInstance();
        WifiDirectConnectHelper.getInstance(context).stopWifiDirectExecutor();
        if(WifiDirectService.mWifiDirectConnected){
            if(wifiP2pManager != null){
                wifiP2pManager.removeGroup(channel, new WifiP2pManager.ActionListener() {
                    @Override
                    public void onSuccess() {
                        L.d(TAG,  "removeGroup onSuccess" );
                        if(needCreate){
                            createCustomAP_p();
                        }
                    }

                    @Override
                    public void onFailure(int reason) {
                        L.e(TAG,  "removeGroup onFailure i = " + reason);
                    }
                });
            }else{
                if(needCreate){
                    createCustomAP_p();
                }
            }
        }else{
            if(wifiP2pManager != null){
                wifiP2pManager.removeGroup(channel, new WifiP2pManager.ActionListener() {
                    @Override
                    public void onSuccess() {
                        L.d(TAG,  "removeGroup onSuccess" );
                    }

                    @Override
                    public void onFailure(int reason) {
                        L.e(TAG,  "removeGroup onFailure i = " + reason);
                    }
                });
            }
        }
    }

    public static void removeGroupP(){
        wifiP2pManager.removeGroup(channel, new WifiP2pManager.ActionListener() {
            @Override
            public void onSuccess() {
                L.d(TAG,  "removeGroupP removeGroup onSuccess" );
            }

            @Override
            public void onFailure(int reason) {
                L.e(TAG,  "removeGroupP removeGroup onFailure : " + reason);
            }
        });
    }

    /**
     * runnable always runs 100 ms later on the shared thread pool, whether removal succeeded or
     * failed. Only a success clears the mWifiDirectConnected flag. A manager fetched here is still
     * used with the channel from initCreateApType.
     */
    public static void removeGroup(Runnable runnable){
        if(wifiP2pManager == null){
            Context context = MainApplication.getInstance();
            wifiP2pManager = context.getApplicationContext().getSystemService(WifiP2pManager.class);
        }
        wifiP2pManager.removeGroup(channel, new WifiP2pManager.ActionListener() {
            @Override
            public void onSuccess() {
                L.d(TAG,  "removeGroupP removeGroup onSuccess" );
                if(WifiDirectService.mWifiDirectConnected){
                    WifiDirectService.mWifiDirectConnected = false;
                }
                CBThreadPoolExecutor.getThreadPoolExecutor()
                        .executeDelay(runnable, 100);
            }

            @Override
            public void onFailure(int reason) {
                L.e(TAG,  "removeGroupP removeGroup onFailure : " + reason);
                CBThreadPoolExecutor.getThreadPoolExecutor()
                        .executeDelay(runnable, 100);
            }
        });

    }


    /**
     * Reads the hidden apBand field only for the log: 0 is labelled 2.4g, 1 is labelled 5g and
     * anything else any. A missing field only logs the exception.
     */
    public static void printHotspotMode(WifiConfiguration configuration){
        Field field;
        try {
            field = WifiConfiguration.class.getDeclaredField("apBand");
            field.setAccessible(true);
            int res2 = (int) field.get(configuration);
            L.d(TAG,  String.format("apBand == %s :  %s ", res2, res2 == 0 ? "2.4g " : res2 == 1 ? "5g" : "any"));
        } catch (Exception e) {
            L.e(TAG,  "e == " + e.toString());
            e.printStackTrace();
        }
    }

    public static String getWifiHotspotSsid() {
        return ssid;
    }

    public static String getWifiHotspotPwd() {
        return pwd;
    }

    public static String getWifiHotspotIp() {
        return ip;
    }

    /**
     * Returns the colon-separated hex address of wlan0, or "" when that interface reports no
     * address. The fallback value is returned when wlan0 is absent, or when an exception ends the
     * loop. Example: bytes 0x0A, 0xFE format as "0A:FE:", since Formatter prints negative bytes
     * unsigned, and the trailing colon is removed to give "0A:FE".
     */
    @SuppressLint({"MissingPermission", "HardwareIds"})
    public static String getMac() {
        String mac = "02:00:00:00:00:00";

        List<NetworkInterface> interfaces;
        try {
            interfaces = Collections.list(NetworkInterface.getNetworkInterfaces());
        } catch (Exception ex) {
            L.e(TAG,  "findValidInterfaceByName " + ex);
            interfaces = new ArrayList<>();
        }


        for (NetworkInterface nif : interfaces) {
            try {
                if (nif.getName().equalsIgnoreCase("wlan0")) {
                    final byte[] macBytes = nif.getHardwareAddress();
                    if (macBytes == null) {
                        return "";
                    }
                    final StringBuilder buf = new StringBuilder();
                    for (byte b : macBytes) {
                        buf.append(String.format("%02X:", b));
                    }
                    if (buf.length() > 0) {
                        buf.deleteCharAt(buf.length() - 1);
                    }
                    return buf.toString();
                }
            } catch (Exception e) {
                break;
            }

        }
        return mac;
    }

    public static String getAuth() {
        return auth;
    }

    /**
     * True for the two P2P group modes, CREATE_TYPE_CUS and CREATE_TYPE_P.
     */
    public static boolean needOpenWifi(){
        return mCreateType == CREATE_TYPE_CUS || mCreateType == CREATE_TYPE_P;
    }

    /**
     * Returns -1 until initCreateApType has stored a mode.
     */
    public static int spApType(){
        return SpUtil.getInt(MainApplication.getInstance(), "sp_ble_net_local_ap_type", -1);
    }

    /**
     * True only for CREATE_TYPE_P, value 3.
     */
    public static boolean isQType(){
        return mCreateType == CREATE_TYPE_P;
    }

    /**
     * Values are stored untrimmed; validSsid and the getters see them as given.
     */
    public static void setPwd(String pwd) {
        WifiHotspotUtils.pwd = pwd;
    }

    public static void setSsid(String ssid) {
        WifiHotspotUtils.ssid = ssid;
    }

    /**
     * The preference is only written here; createCustomAP_p reads the field.
     */
    public static void setPhoneApFrequency(int phoneApFrequency) {
        WifiHotspotUtils.phoneApFrequency = phoneApFrequency;
        SpUtil.put(MainApplication.getInstance(), "sp_ble_phone_ap_frequency", WifiHotspotUtils.phoneApFrequency);
    }

    /**
     * Like the frequency, the preference is written but this class only reads the field back.
     */
    public static void setSupportIP(boolean supportIP) {
        mSupportIP = supportIP;
        SpUtil.put(MainApplication.getInstance(), "sp_ble_support_ip", mSupportIP);
    }

    public static boolean getSupportIP(){
        return mSupportIP;
    }

    private static final String TAG = "WifiHotspotUtils";
    /**
     * createSuccess comes from createApLess8, createAP_p and the mainHandler poll.
     * createFailed(int) only comes from createCustomAP_p, carrying the WifiP2pManager reason code.
     * onlyCallBackSuccess only comes from createApLessQ_p.
     */
    public interface StatusCallback {
        void createSuccess();
        void createFailed();

        default void onlyCallBackSuccess(){
            //nothing
        }

        void createFailed(int reason);
    }
}
