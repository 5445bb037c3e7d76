/*
 * Gates callers of platform 0 (TYPE_BaiDu) and 1 (TYPE_AMAP) on a license activation and tells
 * waiting callers the outcome. The car unit's HUID and channel, stored in shared preferences by
 * onReceiveClientInfoEnd, feed activeMap, which queues the caller in a static per-platform
 * callback list and starts activeHuid; that builds a request handed to LicenseManager on a sub
 * thread. The LicenseManager callbacks in checkLicense2 record the activated channel key and a
 * persisted result flag, then notifyActivated walks the list and drops callbacks that report they
 * are done. isActiveBaiduMap later compares the current key with the recorded one, so
 * onReceiveClientInfoEnd must have stored data before activeMap can attempt activation.
 */
package net.fennora.sytaren.navi.map_license;

import android.text.TextUtils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;

import net.fennora.sytaren.CBThreadPoolExecutor;
import net.fennora.sytaren.activate.sdk.LicenseCallback;
import net.fennora.sytaren.activate.sdk.LicenseManager;
import net.fennora.sytaren.activate.sdk.LicenseRequestData;
import net.fennora.sytaren.bridge.BuildConfigBridge;
import net.fennora.sytaren.bridge.NaviBridge;
import net.fennora.sytaren.common.base.MainApplication;
import net.fennora.sytaren.config.KeyConfig;
import net.fennora.sytaren.mapengine.MapEngineController;
import net.fennora.sytaren.navi.state.SupportNaviMode;
import net.fennora.sytaren.sdk_communication.C2P.ECP_C2P_CLIENT_INFO;
import net.fennora.sytaren.sdk_communication.PXCForCar;
import net.fennora.sytaren.sdk_communication.PXCService;
import net.fennora.sytaren.utils.Config;
import net.fennora.sytaren.utils.L;
import net.fennora.sytaren.utils.SpUtil;

public class MapLicenseManager {

    private static final String TAG = "MapLicenseManager";

    /**
     * Platform codes; the methods below compare against the literals 0 and 1, which match these
     * values.
     */
    private static final int TYPE_BaiDu = 0;
    private static final int TYPE_AMAP = 1;

    /**
     * Bit flags tested against supportBaiDuNaviMode() in isAuthDriver and isSkipLicense; a mode of
     * 6 has both bits set, a mode of 8 has neither.
     */
    private static final int MODE_CAR = 2;
    private static final int MODE_MOTO = 4;

    /**
     * The first two keys are written by onReceiveClientInfoEnd and read by activeMap and
     * getSaveUUID; KEY_LAST_ACTIVE_RESULT holds the last activation outcome read by
     * isLastActiveBaiduMap.
     */
    private static final String KEY_CAR_UUID = "key_car_uuid";
    private static final String KEY_CAR_CHANNEL = "key_car_channel";
    private static final String KEY_LAST_ACTIVE_RESULT = "last_active";

    /**
     * Created lazily by getManager; the static callback lists below are shared no matter which
     * instance is used.
     */
    public static MapLicenseManager instance;

    /**
     * Key of the last successful activation in the form "0-<huid>-<buildType>", or null after a
     * rejected activation; isActiveBaiduMap treats an equal key as already activated.
     */
    public String activeChannel;

    /**
     * Pending callbacks per platform waiting for notifyActivated; each is added at most once
     * thanks to the contains check and stays until its callActivate returns true. Iterating
     * requires holding the list's own lock, as notifyActivated does.
     */
    public static final List<OnActivateCallBack> amapCallBacks = Collections.synchronizedList(new ArrayList<>());
    public static final List<OnActivateCallBack> baiduCallBacks = Collections.synchronizedList(new ArrayList<>());

    public static MapLicenseManager getManager() {
        if (instance == null) {
            synchronized (MapLicenseManager.class) {
                if (instance == null) {
                    instance = new MapLicenseManager();
                }
            }
        }
        return instance;
    }

    public void init() {

    }

    /**
     * Milliseconds of the last queued attempt in activeMap; a request is only sent when more than
     * 2000 ms have passed. It is updated even when the request was skipped, e.g. new callers at 0,
     * 1500 and 3000 ms send only the first request, since 3000 is compared with 1500.
     */
    public long lastActiveTime = 0;

    /**
     * 1.注册车机环境的激活监听
     * 2.车机为高德并存在券，则直接回调激活
     * 3.车机为高德并过期，则尝试发起激活
     * 4.车机为百度并存在券，则直接回调激活
     * 5.车机为百度并过期，则尝试发起激活
     */
    public void activeMap(final ActivateCallBackImpl callBackImpl) {
        // With no callback there is no one to report to, so nothing is queued or sent.
        if(null==callBackImpl){
            L.d(TAG,"ActivateCallBackImpl null");
            return;
        }
        // Outside the SDK build every platform counts as activated.
        if(!Config.isSdk()){
            L.d(TAG,"ActivateCallBackImpl is not sdk");
            callBackImpl.callActivate(true);
            return;
        }

        // A configured provider key for the caller's platform replaces activation.
        if(callBackImpl.getPlatform() == 1){
            if(KeyConfig.sdkConfig().isProviderAmapKey()){
                L.d(TAG,"ActivateCallBackImpl isProviderAmapKey ");
                callBackImpl.callActivate(true);
                return;
            }
        }

        if(callBackImpl.getPlatform() == 0){
            if(KeyConfig.sdkConfig().isProviderBaiduKey()){
                L.d(TAG,"ActivateCallBackImpl isProviderBaiduKey ");
                callBackImpl.callActivate(true);
                return;
            }
        }

        /*
         * 券校验: 先确认 HUID 是否已存在, 若已存在则通过已获取的车机品牌决定获取哪家的券.
         */
        String channel = SpUtil.getString(MainApplication.getInstance(), KEY_CAR_CHANNEL, "");
        // Both values come from onReceiveClientInfoEnd; until it has stored them, every caller
        // reaching this point is answered false and not queued.
        String huid = getSaveUUID();
        if (TextUtils.isEmpty(channel) || TextUtils.isEmpty(huid)){
            L.e(TAG, "channel = " + channel + ", huid = " + huid);
            callBackImpl.callActivate(false);
            return;
        }

        if(callBackImpl.getPlatform() == 1){
            if (isActiveAmap()) {
                callBackImpl.callActivate(true);
            } else {
                if (!amapCallBacks.contains(callBackImpl)) {
                    amapCallBacks.add(callBackImpl);
                    if(System.currentTimeMillis() - lastActiveTime>2000){
                        activeHuid(TYPE_AMAP, buildActiveChannel(TYPE_AMAP, channel), huid);
                    }else{
                        callBackImpl.callActivate(false);
                        L.d(TAG,"skip fast click");
                    }
                    lastActiveTime = System.currentTimeMillis();
                } else {
                    callBackImpl.callActivate(false);
                }
            }
        }else if(callBackImpl.getPlatform() == 0){
            // If not active, the caller is queued once; the request is sent only after the 2000 ms
            // gap, otherwise the caller hears false now but stays queued and also receives the
            // result of the earlier request. A caller already queued is answered false without a
            // new request.
            if (isActiveBaiduMap()) {
                callBackImpl.callActivate(true);
            } else {
                if (!baiduCallBacks.contains(callBackImpl)) {
                    baiduCallBacks.add(callBackImpl);
                    if(System.currentTimeMillis() - lastActiveTime>2000){
                        activeHuid(TYPE_BaiDu, buildActiveChannel(TYPE_BaiDu, channel), huid);
                    }else{
                        callBackImpl.callActivate(false);
                        L.d(TAG,"skip fast click");
                    }
                    lastActiveTime = System.currentTimeMillis();
                } else {
                    callBackImpl.callActivate(false);
                }
            }
        }

        // A platform other than 0 or 1 reaches here without its callback being called or queued.
        L.d(TAG, "amapCallBacks = " + amapCallBacks.size() + ", bMapCallBacks = " + baiduCallBacks.size());
    }

    /**
     * Derives the activation channel from the stored car channel: an 8-character value starting
     * with "6666" loses its first three characters, any other value longer than 6 yields null,
     * then a platform prefix is prepended. E.g. "66661234" becomes "61234" and for platform 0
     * returns "90061234"; "123456" for platform 1 returns "910123456". A null channel throws
     * NullPointerException.
     */
    public static String buildActiveChannel(int type, String channel) {
        if (channel.startsWith("6666") && channel.length() == 8) {
            channel = channel.substring(3);
        } else if (channel.length() > 6) {
            return null;
        }

        if (type == TYPE_BaiDu) {
            return String.format("%s%s%s", "90", "0", channel);
        } else if (type == TYPE_AMAP) {
            return String.format("%s%s%s", "91", "0", channel);
        } else {
            return null;
        }
    }

    /**
     * Each outcome is sent through notifyActivated to every queued callback of the platform, not
     * only to the caller that triggered it; a null channel from buildActiveChannel ends here as
     * failure.
     */
    public final void activeHuid(final int type, final String activeChannel, final String huid) {
        L.d(TAG, "activeHuid " + "platform = "+type +", activeChannel = " + activeChannel + ", huid = " + huid);
        if (TextUtils.isEmpty(activeChannel)) {
            L.e(TAG, "activeChannel null");
            notifyActivated(type, false);
            return;
        }

        // This check comes before the HUID check, so when Config.isCFPackage() is true the
        // platform is reported activated even with an empty HUID and no request is made.
        if (Config.isCFPackage()) {
            L.d(TAG,"activeChannel = " + activeChannel + ", huid = " + huid);
            notifyActivated(type, true);
            return;
        }

        if (TextUtils.isEmpty(huid)) {
            L.e(TAG, "huid null");
            notifyActivated(type, false);
            return;
        }

        if(type == TYPE_BaiDu) {
            L.d(TAG, "activateBaidu ");
        }

        // The same activation URL is used by MapLicenseRequester.sendRequest.
        final String url = BuildConfigBridge.getImpl().getEnvironment().getUrlActivate();

        final LicenseRequestData data = new LicenseRequestData();

        data.setType(3);
        data.setUrl(url);
        data.setChannel(activeChannel);
        data.setUuid(huid);
        CBThreadPoolExecutor.runOnSubThread(() -> checkLicense2(data, huid,type));
    }

    /**
     * Runs on the sub thread posted by activeHuid and turns LicenseManager's callbacks into
     * platform notifications plus the stored key and persisted flag.
     */
    public final void checkLicense2(LicenseRequestData data, String huid,int type) {
        L.d(TAG, "checkLicense from sub thread");
        LicenseManager manager = LicenseManager.getInstance();
        manager.checkLicense(data, new LicenseCallback() {
            @Override
            public void onLicenseSuccess() {
                // This key must be built exactly like the one in isActiveBaiduMap, otherwise a
                // later check for the same HUID and build type would not match.
                String curActiveChannel = "0" + "-" + huid + "-" + BuildConfigBridge.getImpl().getBuildType();
                L.d(TAG, "onLicenseSuccess activeChannel : " + curActiveChannel);
                // The persisted flag is only written when it is not already true.
                if (!SpUtil.getBoolean(MainApplication.getInstance(), KEY_LAST_ACTIVE_RESULT, false)) {
                    SpUtil.put(MainApplication.getInstance(), KEY_LAST_ACTIVE_RESULT, true);
                }
                setActiveChannel(curActiveChannel);
                notifyPlatformActivated(type, true);
            }

            @Override
            public void onLicenseFailed(boolean connected) {
                L.d(TAG, "onLicenseFailed");
                SpUtil.put(MainApplication.getInstance(), KEY_LAST_ACTIVE_RESULT, connected);
                notifyPlatformActivated(type, connected);
                String activeChannel = "0" + "-" + huid + "-" + BuildConfigBridge.getImpl().getBuildType();
                if (connected) {
                    setActiveChannel(activeChannel);
                }
            }

            @Override
            public void onLicenseFailed(String status, String data, String channel, String uuid) {
                L.d(TAG, "onLicenseFailed status: " + status + ", data: " + data + ", channel: " + channel + ", uuid: " + uuid);
                SpUtil.put(MainApplication.getInstance(), KEY_LAST_ACTIVE_RESULT, false);
                notifyPlatformActivated(type, false);
                setActiveChannel(null);
            }
        });
    }


    /**
     * Returns an empty string when onReceiveClientInfoEnd has never stored a HUID.
     */
    public String getSaveUUID() {
        return SpUtil.getString(MainApplication.getInstance(), KEY_CAR_UUID, "");
    }

    public String getTestUUID() {
        return "example_sdk_test_uuid";
    }

    /**
     * The platform code is fixed at construction and picks the list: 1 uses amapCallBacks, 0 uses
     * baiduCallBacks.
     */
    public abstract static class ActivateCallBackImpl implements OnActivateCallBack {
        private final int platform;

        public ActivateCallBackImpl(int platform){
            this.platform = platform;
        }

        public int getPlatform() {
            return platform;
        }
    }

    /**
     * 从车机接收到了有效的车机信息
     *
     * @param channel 车机渠道号
     * @param huid    车机 huid
     */
    public void onReceiveClientInfoEnd(String channel, String huid) {
        // Without both values nothing is stored, so previously stored values stay in effect.
        if (TextUtils.isEmpty(channel) || TextUtils.isEmpty(huid)) {
            L.e(TAG, "onReceiveClientInfoEnd originChannel or huid is empty");
            return;
        }

        boolean supportAmap = NaviBridge.getImpl().enableNavi();
        // 获取 是否 支持百度
        boolean supportBaidu = NaviBridge.getImpl().enableBaidu();
        int mapType = KeyConfig.sdkConfig().verifyChannelForMap(channel);
        // 保存车机HUID
        SpUtil.put(MainApplication.getInstance(), KEY_CAR_UUID, huid);
        // Stored before the Config.isCFPackage() exit below, so activeMap finds them in every
        // package type.
        SpUtil.put(MainApplication.getInstance(), KEY_CAR_CHANNEL, channel);

        L.cd(TAG, "onReceiveClientInfoEnd mapType = " + mapType +
                ", originChannel = " + channel +
                ",supportAmap = " + supportAmap +
                ", supportBaidu = " + supportBaidu);

        if(Config.isCFPackage()) {
            L.d(TAG, "onReceiveClientInfoEnd skip isCFPackage channel = " + channel + ", huid = " + huid);
            return;
        }

        // With Baidu enabled, no provider key and a previous Baidu map type, only isSkipLicense is
        // evaluated; this method itself sends no activation request.
        if(supportBaidu && !KeyConfig.sdkConfig().isProviderBaiduKey()) {
            if (!MapEngineController.get().isPreMapTypeBd()) {
                L.d(TAG, "onReceiveClientInfoEnd skip activeHuid when not baidu map");
                return;
            }
            isSkipLicense();
        }
    }

    /**
     * Like activeMap but never sends a request: the caller is answered true at once if already
     * active, a provider key exists or outside the SDK build, otherwise queued once to wait for a
     * notifyActivated triggered by another activation. A null callback throws NullPointerException
     * here.
     */
    public void registerActiveCallBack(final ActivateCallBackImpl callBackImpl) {

        if(callBackImpl.getPlatform() == 1){
            if (isActiveAmap() || KeyConfig.sdkConfig().isProviderAmapKey() || !Config.isSdk()) {
                callBackImpl.callActivate(true);
            } else {
                if (!amapCallBacks.contains(callBackImpl)) {
                    amapCallBacks.add(callBackImpl);
                }
            }
        }else if(callBackImpl.getPlatform() == 0){
            if (isActiveBaiduMap() || KeyConfig.sdkConfig().isProviderBaiduKey() || !Config.isSdk()) {
                callBackImpl.callActivate(true);
            } else {
                if (!baiduCallBacks.contains(callBackImpl)) {
                    baiduCallBacks.add(callBackImpl);
                }
            }
        }

        L.d(TAG, "amapCallBacks = " + amapCallBacks.size() + ", bMapCallBacks = " + baiduCallBacks.size());
    }

    public void unRegisterActiveCallBack(final ActivateCallBackImpl callBackImpl) {
        synchronized (amapCallBacks) {
            amapCallBacks.remove(callBackImpl);
        }
    }


    /**
     * Used by the LicenseManager callbacks in checkLicense2; it forwards unchanged.
     */
    public static void notifyPlatformActivated(final int platform,boolean activated){
        notifyActivated(platform, activated);
    }

    /**
     * Calls every queued callback of the platform with the result while holding the list's lock,
     * removing those that return true and keeping those returning false for the next notification.
     * Other threads adding meanwhile block on that lock, and a callback adding to or removing from
     * the same list on this thread breaks the iteration with ConcurrentModificationException.
     * Other platform codes do nothing.
     */
    public static void notifyActivated(int platform, boolean activated) {
        if(platform == 1) {
            synchronized (amapCallBacks) {
                Iterator<OnActivateCallBack> iterator = amapCallBacks.iterator();
                while (iterator.hasNext()) {
                    OnActivateCallBack callBack = iterator.next();
                    if (callBack.callActivate(activated)) {
                        iterator.remove();
                    }
                }
            }
            L.d(TAG, "notifyActivated amapCallBacks.size() = " + amapCallBacks.size()+", result = "+activated);
        }else if(platform == 0){
            synchronized (baiduCallBacks) {
                Iterator<OnActivateCallBack> iterator = baiduCallBacks.iterator();
                while (iterator.hasNext()) {
                    OnActivateCallBack callBack = iterator.next();
                    if (callBack.callActivate(activated)) {
                        iterator.remove();
                    }
                }
            }
            L.d(TAG, "notifyActivated bMapCallBacks.size() = " + baiduCallBacks.size()+", result = "+activated);
        }

    }


    /**
     * True exactly when isSkipLicense would return false: SDK build and a mode with the car or
     * moto bit set or equal to 0; mode 2 gives true, mode 8 gives false.
     */
    public boolean isAuthDriver(){
        if (Config.isSdk()) {
            int authType = KeyConfig.sdkConfig().supportBaiDuNaviMode();
            boolean supportCar = (authType & MODE_CAR) == MODE_CAR;
            boolean supportMoto = (authType & MODE_MOTO) == MODE_MOTO;
            if (supportCar || supportMoto || authType == 0) {
                return true;
            }
        }
        return false;
    }

    /**
     * True means no license is needed: outside the SDK build, or when the mode is non-zero with
     * neither the car nor the moto bit, e.g. mode 1 gives true while mode 4 gives false.
     */
    public boolean isSkipLicense() {
        if (Config.isSdk()) {
            int authType = KeyConfig.sdkConfig().supportBaiDuNaviMode();
            boolean supportCar = (authType & MODE_CAR) == MODE_CAR;
            boolean supportMoto = (authType & MODE_MOTO) == MODE_MOTO;
            if(supportCar || supportMoto || authType == 0){
                return false;
            } else {
                supportCarMode(authType);
                return true;
            }
        }else{
            return true;
        }
    }

    /**
     * Exact comparisons against the SupportNaviMode values, unlike supportMotoDriver and
     * supportBicycleMode, which also pass when other bits are set alongside theirs.
     */
    public boolean isSupportExactlyOneValidMode(int authType) {
        return authType == SupportNaviMode.DEFAULT.value() || authType == SupportNaviMode.MOTO_ONLY.value() || authType == SupportNaviMode.BICYCLE.value();
    }

    public boolean supportMotoDriver(int authType) {
        return (authType & SupportNaviMode.MOTO_MAIN.value()) == SupportNaviMode.MOTO_MAIN.value();
    }

    public boolean supportMotoMode(int authType) {
        return authType == SupportNaviMode.MOTO_ONLY.value();
    }

    public boolean supportBicycleMode(int authType) {
        return (authType & SupportNaviMode.BICYCLE.value()) == SupportNaviMode.BICYCLE.value();
    }

    public boolean supportCarMode(int authType) {
        return authType == SupportNaviMode.DEFAULT.value();
    }

    public boolean isActiveAmap() {
        return true;
    }

    public boolean isActiveBaiduMap() {

        if (isSkipLicense()) {
            // 不需要激活.
            return true;
        }

        PXCForCar pxcForCar = PXCService.getInstance(MainApplication.getInstance()).getPXCForCar();
        // Rebuilds the key recorded by checkLicense2, preferring the HUID of a connected client
        // over the stored one, so a different car unit no longer matches the recorded activation.
        String channel = "0" + "-" + getSaveUUID() + "-" + BuildConfigBridge.getImpl().getBuildType();
        if (pxcForCar.isConnecting()) {
            ECP_C2P_CLIENT_INFO clientInfo = pxcForCar.getClientInfo();
            if (clientInfo != null) {
                channel = "0" + "-" + clientInfo.getHUID() + "-" + BuildConfigBridge.getImpl().getBuildType();
            }
        }
        if (channel.equals(activeChannel)) {
            return true;
        }

        L.d(TAG, "isActiveBaiduMap alreadyActivateChannel = " + activeChannel + ", activeChannel = " + channel);
        // Without a matching key the SDK build falls back to whether a Baidu provider key is
        // configured.
        if (Config.isSdk()) {
            return KeyConfig.sdkConfig().isProviderBaiduKey();
        }
        if (Config.isMotoOrEasyRide()) {
            return false;
        }


        return false;
    }





    /**
     * Reads the flag persisted by checkLicense2, unlike activeChannel, which is held only in
     * memory; false when nothing was stored.
     */
    public boolean isLastActiveBaiduMap() {
        return SpUtil.getBoolean(MainApplication.getInstance(), KEY_LAST_ACTIVE_RESULT, false);
    }

    public void setActiveChannel(String activeChannel){
        this.activeChannel = activeChannel;
    }

    public interface OnActivateCallBack {
        /**
         * 支持多次回调激活状态, 实现类必须自己去控制只执行一次的逻辑
         *
         * @param activated 是否激活成功
         * @return 是否只回调一次. true: 只回调一次, false: 可以继续回调(没处理完)
         */
        boolean callActivate(boolean activated);
    }

    /**
     * Receives the result of the request chain in MapLicenseRequester: DownLicenseResult and
     * RegUuidResult pass true with the response's data text, or false with null.
     */
    public interface OnActiveListener {
        void callBackResult(boolean success, String huid);
    }
}
