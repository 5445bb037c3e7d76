/*
 * Tracks whether Baidu map entry is available and tells registered listeners when that answer
 * changes. The answer comes from the bridge's Baidu switch, the SDK config or an HTTP-supplied
 * flag, and is cached in supportBaiduMap. It is applied through updateSupport, which notifies
 * callbacks on the main thread only when the cached value flips. Client-info, connection and
 * HTTP-flag events all lead into that recomputation.
 */
package net.fennora.sytaren.baidumap;

import java.util.concurrent.CopyOnWriteArrayList;

import net.fennora.sytaren.CBThreadPoolExecutor;
import net.fennora.sytaren.bridge.NaviBridge;
import net.fennora.sytaren.config.KeyConfig;
import net.fennora.sytaren.utils.Config;
import net.fennora.sytaren.utils.L;

public class BaiduMapEntryHelper {
    private final static String TAG = "BaiduMapEntryHelper";
    public boolean supportBaiduMap;
    public static volatile BaiduMapEntryHelper instance;
    /**
     * Created only inside getInstance, so registering, unregistering or notifying callbacks before
     * getInstance has run would use a null list.
     */
    public static CopyOnWriteArrayList<ActivateCallBack> callBacks;
    public BaiduMapEntryHelper() {
        supportBaiduMap = isSupportBaiduMap();
        StringBuilderBoolLogger.logBoolean(new StringBuilder("BaiduMapEntryHelper: "), supportBaiduMap, "BaiduMapEntryHelper");
    }

    /**
     * Double-checked locking on the volatile instance; the callback list is created in the same
     * locked block, just before the instance is published.
     */
    public static BaiduMapEntryHelper getInstance() {
        if (instance == null) {
            synchronized (BaiduMapEntryHelper.class) {
                if (instance == null) {
                    callBacks = new CopyOnWriteArrayList<>();
                    instance = new BaiduMapEntryHelper();
                }
            }
        }
        return instance;
    }
    public final void updateSupport(boolean enable){
        StringBuilderBoolLogger.logBoolean(new StringBuilder("callBack: ").append(enable).append(", enable: "), supportBaiduMap,TAG);
        // Only a real change is applied and announced; a call with the current value just logs.
        if (supportBaiduMap != enable) {
            supportBaiduMap = enable;
            CBThreadPoolExecutor.runOnMainThread(BaiduMapEntryHelper.this::notifyActivateCallBacks);
        }
    }

    public boolean isSupportBaidu() {
        // Logs the previous cached value, then recomputes and caches a fresh one.
        L.d(TAG, "isSupportBaidu: " + supportBaiduMap);
        supportBaiduMap = isSupportBaiduMap();
        return supportBaiduMap;
    }

    /**
     * In SDK mode a supportBaiDuNaviMode of 2 gives true and 0 gives false. In moto or easy-ride
     * mode only supportBaiduByHttp == 1 counts, and any other mode returns false. The bridge
     * switch is checked first and overrides all of these.
     */
    public boolean isSupportBaiduMap(){
        if (!NaviBridge.getImpl().enableBaidu()) {
            return false;
        }
        if (Config.isSdk()) {
            int supportBaiDuNaviMode = KeyConfig.sdkConfig().supportBaiDuNaviMode();
            IntLogger.log("supportBaiDuNaviMode:",supportBaiDuNaviMode,TAG);
            return supportBaiDuNaviMode != 0;
        } else if (Config.isMotoOrEasyRide()) {
            return supportBaiduByHttp == 1 ;
        }
        return false;
    }

    @Deprecated
    public void onPXCConnectStateChange(boolean isConnected) {
        BooleanLogger.log("onPXCConnectStateChange: ",isConnected,"BaiduMapEntryHelper");
        // A disconnect changes nothing. On connect, both branches amount to updateSupport with the
        // freshly computed value.
        if (isConnected) {
            boolean supportBaiduByConfig =isSupportBaiduMap();
            BooleanLogger.log("supportBaiduByConfig: ", supportBaiduByConfig,TAG);
            if (supportBaiduByConfig) {
                updateSupport(true);
            } else {
                updateSupport(false);
            }
        }
    }

    public void onReceiveClientInfoEnd() {
        if (isSupportBaiduMap()) {
            L.d(TAG, "onReceiveClientInfo -> baiduLicenseVerify");
            updateSupport(true);
        } else {
            L.d(TAG, "onReceiveClientInfo -> false");
            updateSupport(false);
        }
    }

    public void registerActivateCallBack(ActivateCallBack callback) {
        // A listener equal to one already present is ignored, so each listener is called once per
        // change.
        if (!callBacks.contains(callback)) {
            callBacks.add(callback);
        }
    }

    public void unRegisterActivateCallBack(ActivateCallBack callback) {
        callBacks.remove(callback);
    }

    public final void notifyActivateCallBacks() {
        // Iterates over a snapshot of the copy-on-write list, so listeners may unregister during a
        // callback. Null entries are skipped with a warning.
        for (ActivateCallBack activateCallBack : callBacks) {
            if (activateCallBack != null) {
                activateCallBack.activate(supportBaiduMap);
            } else {
                L.w(TAG, "callBack activateCallBack is null");
            }
        }
    }

    public int supportBaiduByHttp;
    public void setSupportBaiduByHttp(int supportBaiduByHttp) {
        IntLogger.log("setSupportBaiduByHttp: ", supportBaiduByHttp,TAG);
        this.supportBaiduByHttp = supportBaiduByHttp;
        // The cache is refreshed for any value; for 1 the client-info path refreshes it and notifies.
        if (supportBaiduByHttp == 1) {
            onReceiveClientInfoEnd();
        } else {
            supportBaiduMap = isSupportBaiduMap();
        }
    }


    public interface ActivateCallBack {
        void activate(boolean support);
    }
}
