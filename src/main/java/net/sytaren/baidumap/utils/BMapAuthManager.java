/*
 * Singleton that starts the Baidu map, location, car/motor navigation and bike navigation SDKs,
 * and records whether each one's authorization succeeded. initialize must run first: it stores the
 * context and, on a pool thread, sets the privacy agreement, initializes the map SDK, fixes the
 * coordinate type, then starts the navigation and bike engines. When navigation authorizes, the
 * stored foreground state is replayed to the SDK and TTS playback is wired to EngineBaiduBridge.
 * loadAuth picks a license path by vehicle type, and isAuthMiniBMap reads the matching flag back.
 * The flags are AtomicBoolean so SDK callbacks and callers can set and read them without locks.
 */
package net.sytaren.baidumap.utils;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import androidx.annotation.Nullable;

import com.baidu.location.LocationClient;
import com.baidu.mapapi.CommonInfo;
import com.baidu.mapapi.CoordType;
import com.baidu.mapapi.SDKInitializer;
import com.baidu.mapapi.VersionInfo;
import com.baidu.mapapi.bikenavi.BikeNavigateHelper;
import com.baidu.mapapi.bikenavi.adapter.IBEngineInitListener;
import com.baidu.mapapi.common.BaiduMapSDKException;
import com.baidu.mapapi.common.auth.BWAuthFuncResult;
import com.baidu.mapapi.common.auth.BWAuthLicenseType;
import com.baidu.mapapi.tts.WNTTSManager;
import com.baidu.navisdk.adapter.BaiduNaviManagerFactory;
import com.baidu.navisdk.adapter.IBNLicenseListener;
import com.baidu.navisdk.adapter.IBNTTSManager;
import com.baidu.navisdk.adapter.IBaiduNaviManager;
import com.baidu.navisdk.adapter.struct.BNaviInitConfig;

import java.util.concurrent.atomic.AtomicBoolean;

import net.sytaren.baidumap.bridge.EngineBaiduBridge;
import net.sytaren.baidumap.inter.LoadAuthCallBack;
import net.fennora.sytaren.CBThreadPoolExecutor;
import net.fennora.sytaren.bridge.BMapBridge;
import net.fennora.sytaren.common.base.MainApplication;
import net.fennora.sytaren.utils.L;

/**
 * Description :百度地图鉴权管理
 */
public class BMapAuthManager {

    protected static final String TAG = "BMapAuthManager";

    /**
     * True only after the navigation engine reports auth status 0; while false,
     * setRunningAppProcesses records state but does not notify the SDK.
     */
    private final AtomicBoolean isAuthNaviInit = new AtomicBoolean(false);

    /**
     * Package-visible; written only by the bike engine init listener, true on engineInitSuccess
     * and false on failure.
     */
    final AtomicBoolean isAuthBikeInit = new AtomicBoolean(false);

    /**
     * Result of the most recent navigation-manager loadAuth, used for MOTOR vehicles; any error
     * resets it to false.
     */
    private final AtomicBoolean isAuthMiniNavi = new AtomicBoolean(false);

    /**
     * Once true, later bike loadAuth calls skip the SDK auth request and report success straight
     * away.
     */
    private final AtomicBoolean isAuthMiniBike = new AtomicBoolean(false);

    /**
     * Last foreground flag passed to setRunningAppProcesses, kept so it can be replayed once
     * navigation auth succeeds.
     */
    private final AtomicBoolean isForeground = new AtomicBoolean(false);

    /**
     * Assigned by initialize; getContext returns null before that.
     */
    private Context mContext;

    /**
     * Holder idiom: the JVM creates INSTANCE on the holder's first use, so the singleton is built
     * lazily and exactly once.
     */
    public static BMapAuthManager get() {
        return BMapAuthManager.BMapAuthManagerHolder.INSTANCE;
    }

    private BMapAuthManager() {

    }

    /**
     * Stores the context at once, but SDK setup runs asynchronously, so the engines are not ready
     * when this returns; licenseListener reports the navigation auth outcome.
     */
    public void initialize(final Context mContext, final boolean isAgreePrivacy, final boolean enableLog,
                           @Nullable BMapBridge.LicenseListener licenseListener) {
        L.d(TAG, "initMap: ");
        this.mContext = mContext;
        // Order matters here: both privacy agreements are set before SDKInitializer.initialize,
        // and the map SDK is initialized before either engine.
        CBThreadPoolExecutor.getThreadPoolExecutor().execute(() -> {
            SDKInitializer.setAgreePrivacy(mContext, isAgreePrivacy);
            LocationClient.setAgreePrivacy(isAgreePrivacy);
            try {
                SDKInitializer.initialize(mContext);
            } catch (BaiduMapSDKException e) {
                // The failure is only logged; the coordinate type and both engine inits still run
                // afterwards.
                L.e(TAG, "initMap: " + e);
            }
            //设置百度地址坐标系
            SDKInitializer.setCoordType(CoordType.BD09LL);
            initBaiduNavi(mContext, enableLog, licenseListener);
            initBaiduBike(mContext);
        });
    }

    /**
     * 初始化导航引擎
     */
    private void initBaiduNavi(final Context context, final boolean enableLog,
                               @Nullable final BMapBridge.LicenseListener licenseListener) {
        // An already-initialized engine is left alone, so a repeated initialize never calls
        // licenseListener for navigation.
        if (BaiduNaviManagerFactory.getBaiduNaviManager().isInited()) {
            return;
        }
        BNaviInitConfig naviInitConfig = new BNaviInitConfig.Builder().naviInitListener(
                new IBaiduNaviManager.INaviInitListener() {
                    @Override
                    public void onAuthResult(int status, String msg) {
                        if (status == 0) {
                            isAuthNaviInit.set(true);
                            L.d(TAG, "导航初始化成功!");
                            // Earlier setRunningAppProcesses calls only stored the state because
                            // auth was not yet granted, so it is replayed now that the gate is
                            // open.
                            setRunningAppProcesses(isForeground.get());
                            if (licenseListener != null) {
                                licenseListener.onSuccess(true);
                            }
                        } else {
                            isAuthNaviInit.set(false);
                            L.d(TAG, "导航初始化失败, " + msg);
                            if (licenseListener != null) {
                                licenseListener.onError(status, msg);
                            }
                        }
                    }

                    @Override
                    public void initStart() {
                        L.e(TAG, "initStart");
                        //开启百度导航SDK Log
                        BaiduNaviManagerFactory.getBaiduNaviManager().enableOutLog(enableLog);
                        //开启GPS定位
                        BaiduNaviManagerFactory.getBaiduNaviManager().startLocationMonitor();
                        //导航SDK GPS是否不能够关闭
                        BaiduNaviManagerFactory.getBaiduNaviManager().setGpsNeverClose(true);
                    }

                    @Override
                    public void initSuccess() {
                        L.d(TAG, "initSuccess  cuid = " + getCUID() + " navi version = "
                                + getSDKVersion() + " , map version = " + VersionInfo.getApiVersion());
                        // TTS callbacks are registered only after the engine reports success; if
                        // init fails, no speech is routed.
                        initTTS();
                    }

                    @Override
                    public void initFailed(int errCode) {
                        isAuthNaviInit.set(false);
                        L.e(TAG, "initFailed = " + errCode);
                        if (licenseListener != null) {
                            // initFailed carries only an error code, so the listener gets an empty
                            // message.
                            licenseListener.onError(errCode, "");
                        }
                    }
                }).build();
        BaiduNaviManagerFactory.getBaiduNaviManager().init(context, naviInitConfig);
    }

    /**
     * 初始化骑行导航引擎
     */
    private void initBaiduBike(final Context context) {
        // Runs on the main thread. An existing bike engine is torn down first, so each call starts
        // a fresh engine and a fresh listener.
        CBThreadPoolExecutor.runOnMainThread(() -> {
            if (BikeNavigateHelper.getInstance().isInitEngine()) {
                BikeNavigateHelper.getInstance().unInitNaviEngine();
            }
            BikeNavigateHelper.getInstance().initNaviEngine(context, new IBEngineInitListener() {
                @Override
                public void engineInitSuccess() {
                    isAuthBikeInit.set(true);
                    L.d(TAG, "engineInitSuccess");
                }

                @Override
                public void engineInitFail() {
                    isAuthBikeInit.set(false);
                    // The engine is uninitialized on failure so isInitEngine reads false and the
                    // next call starts cleanly.
                    BikeNavigateHelper.getInstance().unInitNaviEngine();
                    L.e(TAG, "engineInitFail");
                }
            });
        });
    }

    /**
     * 设置应用前后台状态，导航鉴权成功后同步给SDK
     */
    public void setRunningAppProcesses(final boolean isForeground) {
        // The state is saved even before auth; for example, false here followed later by
        // navigation auth sends onBackground at that point.
        this.isForeground.set(isForeground);
        if (isAuthNaviInit.get()) {
            if (isForeground) {
                L.d(TAG, "setRunningAppProcesses: isForeground");
                SDKInitializer.onForeground();
            } else {
                L.d(TAG, "setRunningAppProcesses: isBackground");
                SDKInitializer.onBackground();
            }
        }
    }

    /**
     * Registers external speech players with both the bike/walk TTS manager and the navigation TTS
     * manager, so SDK prompts are spoken through EngineBaiduBridge.
     */
    public void initTTS() {
        L.d(TAG, "initTTS");
        WNTTSManager.getInstance().initTTS(new WNTTSManager.IWNOuterTTSPlayerCallback() {
            @Override
            public int playTTSText(String speech, int bPreempt, int type) {
                Log.d(TAG, "speech：" + speech + " bPreempt：" + bPreempt + " type：" + type);
                EngineBaiduBridge.getImpl().onPlayTTSText(speech, bPreempt, "");
                // Reports 1 for every request; the bridge call's outcome is not checked.
                return 1;
            }

            @Override
            public int getTTSState() {
                int state;
                // Maps the bridge status onto the SDK's codes: a bridge status of 1 returns 2, and
                // any other value, such as 0, returns 1.
                if (EngineBaiduBridge.getImpl().onTTSStatus() == 1) {
                    state = 2;
                } else {
                    state = 1;
                }
                return state;
            }
        });

        BaiduNaviManagerFactory.getTTSManager().initTTS(new IBNTTSManager.IBNOuterTTSPlayerCallback() {
            @Override
            public int playTTSText(String speech, String strUtteranceId, int bPreempt, String speechId) {
                L.d(TAG, "playTTSText: "
                        + String.format("[speech %s, bPreempt %s, speechId %s]", speech, bPreempt, speechId));
                // Navigation speech is forwarded only while BMapBridge reports navigation in
                // progress; otherwise it is dropped, yet 1 is still returned.
                if (BMapBridge.get().isNavigation()) {
                    EngineBaiduBridge.getImpl().onPlayTTSText(speech, bPreempt, speechId);
                }
                return 1;
            }

            @Override
            public int getTTSState() {
                int state;
                if (EngineBaiduBridge.getImpl().onTTSStatus() == 1) {
                    state = 2;
                } else {
                    state = 1;
                }
                return state;
            }

            @Nullable
            @Override
            public String getCurTTSSpeech() {
                // No current utterance is exposed to the navigation SDK.
                return null;
            }
        });
    }

    /**
     * Reports through callBack, which may be null: onError(-1) when either string is empty,
     * otherwise onSuccess or onError from the path chosen by vehicle type. CAR succeeds at once
     * without contacting the SDK.
     */
    public void loadAuth(String appSN, String appKey, final LoadAuthCallBack callBack) {
        BMapBridge.Vehicle vehicleType = BMapBridge.get().getVehicleType();
        L.e(TAG, "loadAuth key = " + (TextUtils.isEmpty(appSN) ? "empty" : "***") + " deviceId = " + appKey
                + " , vehicle = " + vehicleType);
        if (TextUtils.isEmpty(appSN) || TextUtils.isEmpty(appKey)) {
            if (callBack != null) {
                callBack.onError(-1, "This Key is NULL or deviceId is NULL");
            }
        } else {
            if (vehicleType == BMapBridge.Vehicle.CAR) {
                if (callBack != null) {
                    callBack.onSuccess(true);
                }
                L.d(TAG, "loadAuth onSuccess = true This VehicleType is Car");
            } else if (vehicleType == BMapBridge.Vehicle.BIKE) {
                if (!isAuthMiniBike.get()) {
                    // appKey becomes the shared device id in CommonInfo before the bike auth
                    // request is made.
                    SDKInitializer.setCommonInfo(new CommonInfo.Builder().shareDeviceId(appKey).build());
                    BikeNavigateHelper.getInstance().getAuthManager().addAuthListener((bwAuthResult) -> {
                        L.d(TAG, "loadAuth bwAuthResult = " + bwAuthResult);
                        // A missing or empty list of function results counts as a failed
                        // authorization and reports onSuccess(false).
                        if (bwAuthResult.getBWAuthFuncResults() == null
                                || bwAuthResult.getBWAuthFuncResults().isEmpty()) {
                            L.e(TAG, "loadAuth onSuccess= false");
                            if (callBack != null) {
                                callBack.onSuccess(false);
                            }
                            isAuthMiniBike.set(false);
                        } else {
                            for (BWAuthFuncResult authFuncResult : bwAuthResult.getBWAuthFuncResults()) {
                                // Only entries with funcType 0 update the flag and call back. A
                                // list without such an entry produces no callback, and several
                                // type-0 entries produce several.
                                switch (authFuncResult.getFuncType()) {
                                    // 基础授权项，激活状态为0表示通过
                                    case 0:
                                        boolean isAuthSuccess = authFuncResult.getActiveStatus() == 0;
                                        isAuthMiniBike.set(isAuthSuccess);
                                        L.e(TAG, "loadAuth onSuccess= " + isAuthSuccess);
                                        if (callBack != null) {
                                            callBack.onSuccess(isAuthSuccess);
                                        }
                                        break;
                                    case 1:
                                        authFuncResult.getActiveStatus();
                                        break;
                                }
                            }
                        }
                    });
                    // Uses the application instance from MainApplication rather than the stored
                    // mContext, and requests all license types.
                    BikeNavigateHelper.getInstance().getAuthManager().loadAuth(MainApplication.getInstance(),
                            BWAuthLicenseType.AUTH_TYPE_ALL, true);
                } else {
                    L.e(TAG, "loadAuth onSuccess= true");
                    if (callBack != null) {
                        callBack.onSuccess(true);
                    }
                }
            } else {
                // Handles MOTOR and any other type that is neither CAR nor BIKE, via the
                // navigation manager's license check; the flag follows the reported result.
                BaiduNaviManagerFactory.getBaiduNaviManager().loadAuth(appSN, appKey, true, new IBNLicenseListener() {
                    @Override
                    public void onSuccess(boolean auth) {
                        L.e(TAG, "loadAuth onSuccess= " + auth);
                        isAuthMiniNavi.set(auth);
                        if (callBack != null) {
                            callBack.onSuccess(auth);
                        }
                    }

                    @Override
                    public void onError(int errCode, String msg) {
                        L.e(TAG, "loadAuth onError= " + errCode + " msg = " + msg);
                        isAuthMiniNavi.set(false);
                        if (callBack != null) {
                            callBack.onError(errCode, msg);
                        }
                    }
                });
            }
        }
    }

    /**
     * Reflects the navigation engine auth from initialize, not the per-vehicle loadAuth result.
     */
    public boolean isAuthKeyBMap() {
        return isAuthNaviInit.get();
    }

    /**
     * Bike engine readiness from initBaiduBike, separate from the bike license flag set by
     * loadAuth.
     */
    public boolean isAuthBikeInit() {
        return isAuthBikeInit.get();
    }

    /**
     * Picks the flag for the current vehicle: BIKE returns the bike license flag, MOTOR the
     * navigation license flag, and CAR or any other type always returns true.
     */
    public boolean isAuthMiniBMap() {
        if (BMapBridge.get().getVehicleType() == BMapBridge.Vehicle.BIKE) {
            return isAuthMiniBike.get();
        } else if (BMapBridge.get().getVehicleType() == BMapBridge.Vehicle.MOTOR) {
            return isAuthMiniNavi.get();
        } else {
            L.d(TAG, "This vehicle is CAR,isAuthMiniBMap is set TRUE.");
            return true;
        }
    }

    /**
     * Read straight from the navigation manager; initSuccess logs it together with getSDKVersion.
     */
    public String getCUID() {
        return BaiduNaviManagerFactory.getBaiduNaviManager().getCUID();
    }

    public String getSDKVersion() {
        return BaiduNaviManagerFactory.getBaiduNaviManager().getSDKVersion();
    }

    public Context getContext() {
        return mContext;
    }

    /**
     * Static nested holder whose class initialization creates the single instance; its private
     * constructor prevents instantiating the holder itself.
     */
    public static class BMapAuthManagerHolder {
        private static final BMapAuthManager INSTANCE = new BMapAuthManager();

        private BMapAuthManagerHolder() {

        }
    }
}
