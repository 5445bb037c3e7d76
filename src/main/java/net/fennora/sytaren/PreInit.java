/*
 * Starts and stops the app's subsystems in three guarded stages, each tracked by its own static
 * AtomicBoolean so a repeat call returns early. preInit starts the speech engine, Wi-Fi Direct
 * pre-setup and VM switch loading. init calls preInit itself, then sets up the HTTP environment,
 * the SDK dispatch callback and the map, navigation, music, phone, IM, downloader and receiver
 * parts. initLaterInitItems prepares the mirror app helper and the installed-app list. destroy
 * clears all three flags and releases what init set up, so a later init runs in full again.
 */
package net.fennora.sytaren;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;
import android.text.TextUtils;

import com.amap.api.maps.MapsInitializer;

import java.util.List;
import java.util.concurrent.atomic.AtomicBoolean;

import kotlin.Unit;

import net.sytaren.engine.map.MapManager;
import net.fennora.sytaren.baidumap.BMapDataController;
import net.fennora.sytaren.bridge.NaviBridge;
import net.fennora.sytaren.bridge.VMBridge;
import net.fennora.sytaren.common.CustomMadeManager;
import net.fennora.sytaren.common.MediaBitmapCache;
import net.fennora.sytaren.common.base.DpiConfigPresenter;
import net.fennora.sytaren.common.base.ImDispatcher;
import net.fennora.sytaren.common.base.MainApplication;
import net.fennora.sytaren.common.base.WifiDirectConnectHelper;
import net.fennora.sytaren.common.bluetoothpair.BluetoothAutoLinkHelper;
import net.fennora.sytaren.common.debug.AppUtil;
import net.fennora.sytaren.common.debug.DebugManager;
import net.fennora.sytaren.common.utils.PhoneListenerUtils;
import net.fennora.sytaren.config.EcSdkConfig;
import net.fennora.sytaren.config.KeyConfig;
import net.fennora.sytaren.config.http.ChannelDpi;
import net.fennora.sytaren.log.DebugLogString;
import net.fennora.sytaren.ec.EcManager;
import net.fennora.sytaren.group.GroupAppLication;
import net.fennora.sytaren.group.GroupManagerBridge;
import net.fennora.sytaren.group.intercom.GenerateAudioManager;
import net.fennora.sytaren.home.HomeWrcManager;
import net.fennora.sytaren.http.EcHttpSDK;
import net.fennora.sytaren.mapengine.MapEngineController;
import net.fennora.sytaren.mirror.presenter.DrivingHelper;
import net.fennora.sytaren.mirror.vm.VmFlowManager;
import net.fennora.sytaren.mirror.vm.VmMirrorAppHelper;
import net.fennora.sytaren.music.MusicPlayerStatusManager;
import net.fennora.sytaren.music.manager.CustomAudioManager;
import net.fennora.sytaren.music.manager.MusicPlaying;
import net.fennora.sytaren.music.manager.MusicPlayingManager;
import net.fennora.sytaren.music.manager.MusicServiceManager;
import net.fennora.sytaren.music.qq.QQMusicApi;
import net.fennora.sytaren.music.qq.QQMusicRequest;
import net.fennora.sytaren.music.utils.MusicUtils;
import net.fennora.sytaren.music.xmly.XMLYManager;
import net.fennora.sytaren.navi.location.LocationProviderProxy;
import net.fennora.sytaren.navi.manager.MapEventManager;
import net.fennora.sytaren.navi.map_license.MapLicenseManager;
import net.fennora.sytaren.navi.presenter.NaviDataManager;
import net.fennora.sytaren.phone.helper.CustomContactsHelper;
import net.fennora.sytaren.speech.MvWDispatcher;
import net.fennora.sytaren.speech.engine.EngineManager;
import net.fennora.sytaren.speech.engine.EngineSwitcher;
import net.fennora.sytaren.speech.iflytek.IFlytekUnZipUtil;
import net.fennora.sytaren.speech.presenter.TTSPresenter;
import net.fennora.sytaren.speech.presenter.VoicePresenter;
import net.fennora.sytaren.speech.tts.IMVoicePlayer;
import net.fennora.sytaren.speech.utils.ScoStateManager;
import net.fennora.sytaren.system.pay.CustomChargeManger;
import net.fennora.sytaren.thirdapp.present.AppInfoManager;
import net.fennora.sytaren.thirdapp.receiver.InstallAppBroadcastReceiver;
import net.fennora.sytaren.utils.AppCommonInfoPrinter;
import net.fennora.sytaren.utils.ChannelUtil;
import net.fennora.sytaren.utils.CodecTypeUtil;
import net.fennora.sytaren.utils.Config;
import net.fennora.sytaren.utils.DeviceInfoUtil;
import net.fennora.sytaren.utils.FileStorageManager;
import net.fennora.sytaren.utils.FloatWindowOnBackgroudManager;
import net.fennora.sytaren.utils.L;
import net.fennora.sytaren.utils.MutePlayManager;
import net.fennora.sytaren.utils.PermissionCheck;
import net.fennora.sytaren.utils.SpUtil;
import net.fennora.sytaren.weather.WeatherPlatformType;
import net.fennora.sytaren.weather.WeatherSDK;

import org.wlf.filedownloader.FileDownloadConfiguration;
import org.wlf.filedownloader.FileDownloader;
import org.wlf.filedownloader.base.WLFLog;

/**
 * 注意！！请务必确保init()、destroy()方法成对，避免重复逻辑出现
 */
public class PreInit {
    /**
     * Each flag is read and then set as two separate steps. preInit, init and initLaterInitItems
     * each return early while their flag is true, and destroy sets all three back to false.
     */
    public static final AtomicBoolean preInitDone = new AtomicBoolean(false);
    public static final AtomicBoolean sdkInitDone = new AtomicBoolean(false);
    public static final AtomicBoolean laterInitDone = new AtomicBoolean(false);
    /**
     * Set to true only inside the SDK dispatch callback, and only when that callback reports
     * Boolean.TRUE. isSdkInitSuccess reads it only for SDK builds.
     */
    public static boolean sdkInitSuccess = false;
    /**
     * Non-null only while registered: init creates and registers it only when it is null and
     * third-party apps are supported, and destroy unregisters it and sets it back to null.
     */
    public static InstallAppBroadcastReceiver appInstallReceiver;
    /**
     * Maps the engine's change codes onto EcManager map selections: 11 selects 1 and 10 selects 2,
     * and any other value is ignored. One shared instance is kept so destroy can unregister the
     * same object that init registered.
     */
    public static final MapEngineController.OnCurrentMapChangeListener mapChangeListener = changeTo -> {
        if (changeTo == 11) {
            EcManager.getManager().onMapSelect(1);
        } else if (changeTo == 10) {
            EcManager.getManager().onMapSelect(2);
        }
    };

    /**
     * Clears the three flags before releasing anything, so init, preInit and initLaterInitItems
     * will run again after this. It does not check whether init ever ran, so each release call
     * must cope with a part that was never started.
     */
    public static void destroy(Context context) {
        L.d("PreInit", "destroy() ->>> " + "isPreInit:" + preInitDone.get() + " isInit: " + sdkInitDone.get());
        preInitDone.set(false);
        sdkInitDone.set(false);
        laterInitDone.set(false);
        AppStackChecker.getInstance().destroy();
        VmMirrorAppHelper.getInstance().release();
        VMBridge.getImpl().release();
        TrueMirrorService.stop(MainApplication.getInstance());
        TTSPresenter.getPresenter(context).release();
        EngineManager.getInstance().release();
        VoicePresenter.getPresenter().clearOnInitCompleteListener();
        MvWDispatcher.get().clearListener();
        BluetoothAutoLinkHelper.getInstance().onExit();
        CustomContactsHelper.getInstance().destroy();
        CustomChargeManger.getInstance().onDestroy();
        // Location and navi data are torn down only under enableNavi(), matching init().
        if (NaviBridge.getImpl().enableNavi()) {
            LocationProviderProxy.get().destroy();
            NaviDataManager.get().destroy();
        }
        BMapDataController.get().destroy();
        PhoneListenerUtils.getInstance(context).stopListen();//关闭电话监听
        ImDispatcher.get().onDestroy();//im
        WifiDirectConnectHelper.getInstance(context).destroy();
        QQMusicRequest.destroy();
        // A null player means nothing is loaded, so there is nothing to pause.
        MusicPlaying musicPlaying = MusicPlayingManager.get().getMusicPlaying();
        if (musicPlaying != null) {
            musicPlaying.playPause("BTN_CLICK");
        }
        AccessoryManager.getInstance().closeAccessory();//usb 连接关闭
        QQMusicApi.getInstance(context).unregisterReceiver();
        QQMusicApi.getInstance(context).unbindService();
        CustomAudioManager.get().destroy();
        MusicServiceManager.get().unBindService();
        IMVoicePlayer.getInstance(context).release();
        MusicPlayerStatusManager.getInstance(context).abandonAudioFocusBySelf(1, null);
        MediaBitmapCache.destroy();
        HomeWrcManager.destroy();
        MutePlayManager.get().onDestroy();
        MapEngineController.get().unRegisterMapChangeListener(mapChangeListener);

        // The null check skips unregistering when init never registered a receiver; unregistering
        // an unknown receiver throws IllegalArgumentException. Clearing the field lets the next
        // init register a fresh one.
        if (appInstallReceiver != null) {
            context.getApplicationContext().unregisterReceiver(appInstallReceiver);
            appInstallReceiver = null;
        }
    }

    /**
     * Returns at once once sdkInitDone is set, so only the first call after start or after destroy
     * does the setup. The environment call comes before the flag is set; everything after it comes
     * after.
     */
    public static void init(Context context) {
        if (sdkInitDone.get()) {
            return;
        }
        // A null debug value counts as false, so log writing is switched on only for an explicit
        // TRUE. The lambda returns null to satisfy the Kotlin Unit return type.
        EcHttpSDK.INSTANCE.initMidetoEnvironment(debug -> {
            L.d("PreInit", "sdk initMidetoEnvironment : " + debug);
            if (debug != null && debug) {
                DebugManager.get().setWriteLog(true);
            }
            return null;
        });

        // Set before the long setup below, so a second call made while it runs returns at the
        // check above.
        sdkInitDone.set(true);
        KeyConfig.get().init();
        // Runs when the SDK dispatch finishes. In order, it records success, rebuilds the DPI
        // table, optionally sets up group talk, refreshes the Baidu license and sets navi mode on
        // success. It then picks the weather provider and the map selection, which can override
        // the choices init makes below.
        EcSdkConfig.Companion.setDispatchCallback(success -> {
            L.d("PreInit", "sdk dispatcher invoke = " + AppUtil.getImei(MainApplication.getInstance()));
            String projectId = KeyConfig.sdkConfig().getTalkieProject();
            // Boolean.TRUE.equals treats a null result as failure without unboxing it.
            if (Boolean.TRUE.equals(success)) {
                sdkInitSuccess = true;
            }
            // The table is cleared before the channel entries are applied, so channels dropped
            // from a later config do not keep an old DPI. A null or empty list leaves the table
            // empty.
            DpiConfigPresenter.getInstance().clearDpi();
            List<ChannelDpi> dpis = KeyConfig.sdkConfig().getChannelDpi();
            if (dpis != null && !dpis.isEmpty()) {
                for (ChannelDpi dpi : dpis) {
                    DpiConfigPresenter.getInstance().setDpi(dpi.getChannel(), dpi.getDpi());
                }
            }
            // Group setup needs a non-null, non-empty project id, Baidu enabled and group support.
            // The null check comes first so isEmpty is never called on null.
            if (projectId != null && NaviBridge.getImpl().enableBaidu() && KeyConfig.sdkConfig().supportGroup() && !projectId.isEmpty()) {
                int kcxAppId = KeyConfig.get().getTencentTalkAppId();
                String kcxAppKey = KeyConfig.get().getTencentTalkAppSecret();
                String kcxKeyword = KeyConfig.sdkConfig().getCustomWakeupWord();
                // The secret is logged only as "***", or as empty when there is none.
                DebugLogString.log(new StringBuilder("tencentTalkAppId: ").append(kcxAppId).append(" tencentTalkAppSecret: ")
                        .append(TextUtils.isEmpty(kcxAppKey) ? "" : "***").append(" customWakeupWord:"), kcxKeyword, "PreInit");
                // The audio manager is set up only when both the app id is non-zero and the secret
                // is non-empty. Group init below runs even if it is skipped.
                if (kcxAppId != 0 && !TextUtils.isEmpty(kcxAppKey)) {
                    GenerateAudioManager.getInstance().init(MainApplication.getInstance(), kcxAppId, kcxAppKey);
                }
                GroupAppLication.init(projectId, AppUtil.getImei(MainApplication.getInstance()));

                // In SDK builds where TRTC_AUTO_ENTER_ROOM is not stored as true, the group
                // session is logged out, the stored LOGIN_USER is cleared and the group
                // disconnects.
                if (Config.isSdk() && !SpUtil.getBoolean(context, "TRTC_AUTO_ENTER_ROOM", false)) {
                    EcManager.getEcGroups().logout();
                    SpUtil.put(MainApplication.getInstance(), "LOGIN_USER", "");
                    GroupManagerBridge.getInstance().groupDisconnect();
                }
            }
            MapManager.get().onRefreshBaiduLicense();
            if (NaviBridge.getImpl().enableNavi() && Boolean.TRUE.equals(success)) {
                NaviDataManager.get().setSupportNaviMode(KeyConfig.get().getNaviMode());
            }
            // Provider priority: BMap if neutral with Baidu or supportBaiduNavi, else AMap if
            // supportNavi, else BMap if Baidu is enabled, else AMap if navi is enabled. If none
            // holds, the type stays as set earlier. Example: supportBaiduNavi false, supportNavi
            // false, enableBaidu true gives BMap.
            if ((Config.isNeutral() && NaviBridge.getImpl().enableBaidu()) || CustomMadeManager.config().supportBaiduNavi()) {
                WeatherSDK.INSTANCE.setType(WeatherPlatformType.BMap);
            } else if (CustomMadeManager.config().supportNavi()) {
                WeatherSDK.INSTANCE.setType(WeatherPlatformType.AMap);
            } else if (NaviBridge.getImpl().enableBaidu()) {
                WeatherSDK.INSTANCE.setType(WeatherPlatformType.BMap);
            } else if (NaviBridge.getImpl().enableNavi()) {
                WeatherSDK.INSTANCE.setType(WeatherPlatformType.AMap);
            }

            boolean supportBaiduNavi = CustomMadeManager.config().supportBaiduNavi();
            boolean supportNavi = CustomMadeManager.config().supportNavi();
            L.d("PreInit", "supportBaiduNavi: " + supportBaiduNavi + ", supportNavi: " + supportNavi);
            // Selection 1 needs both the stored previous map type check and supportBaiduNavi.
            // Otherwise supportNavi gives selection 2, and with neither the selection is left
            // alone.
            if (MapEngineController.get().isPreMapTypeBd() && supportBaiduNavi) {
                EcManager.getManager().onMapSelect(1);
            } else if (supportNavi) {
                EcManager.getManager().onMapSelect(2);
            }
            return null;
        });
        // Uses the Application instance. preInit's own flag makes this a no-op if it already ran.
        preInit(MainApplication.getInstance());
        L.d("PreInit", "init() ->>> ");
        long startTime = System.currentTimeMillis();
        PermissionCheck.init();
        WifiDirectConnectHelper.getInstance(context).init();
        if (EngineManager.enableEngine()) {
            // Slave speech init waits for the unzip result and runs whether or not unzipping
            // succeeded.
            IFlytekUnZipUtil.addAutoRemoveUnZipResultListener((success, msg) -> {
                L.d("PreInit", "waitUnZip onResult() " + "success: " + success + " msg: " + msg);
                SpeechBridge.initSlaver(context);
                L.d("PreInit", "initSlaver");
            });
        }
        // This and every later cost log measure from the same startTime, so each figure is
        // cumulative, not the cost of one step.
        long speechCostTime = System.currentTimeMillis() - startTime;
        L.d("PreInit", "init() ->>> " + "Speech init cost: " + speechCostTime);
        //init map engine
        MapEventManager.get().init(context);
        // Any Throwable from binding is only logged, so a music failure does not stop the rest of
        // init.
        try {
            MusicServiceManager.get().bindService(context);
        } catch (Throwable t) {
            L.e("PreInit", "init music = " + t);
        }

        long musicCostTime = System.currentTimeMillis() - startTime;
        L.d("PreInit", "init() ->>> " + "MusicServiceManager.get().bindService() cost: " + musicCostTime);

        L.d("PreInit", "initNav" + " " + "enableAmap: " + CustomMadeManager.config().supportNavi() + ", " +
                "enableBmap: " + NaviBridge.getImpl().enableBaidu());
        MapEngineController.get().registerMapChangeListener(mapChangeListener);
        //多地图切换
        if ((Config.isNeutral() && NaviBridge.getImpl().enableBaidu()) || CustomMadeManager.config().supportBaiduNavi()) {
            WeatherSDK.INSTANCE.setType(WeatherPlatformType.BMap);
        } else if (CustomMadeManager.config().supportNavi()) {
            WeatherSDK.INSTANCE.setType(WeatherPlatformType.AMap);
        }

        // The license manager is needed when either map stack is enabled.
        if (NaviBridge.getImpl().enableBaidu() || NaviBridge.getImpl().enableNavi()) {
            MapLicenseManager.getManager().init();
        }
        if (NaviBridge.getImpl().enableNavi()) {
            // The map SDK data directory comes from the stored "map_path", falling back to the
            // AMap download directory, and is set before location and navi data start.
            MapsInitializer.sdcardDir = SpUtil.getString(context, "map_path", FileStorageManager.getAMapDownloadDir().getAbsolutePath());
            L.d("PreInit", "init() ->>> MapsInitializer.sdcardDir =" + MapsInitializer.sdcardDir);
            LocationProviderProxy.get().init(context);
            L.d("PreInit", "init() ->>> LocationProviderProxy.get().init()");
            // One-shot LBS fix used to set the theme location; see PreInitThemeLocationListener.
            LocationProviderProxy.get().startLbsOnce(new PreInitThemeLocationListener());
            L.d("PreInit", "init() ->>> LocationProviderProxy.get().startLbsOnce()");
            NaviDataManager.get().init(context, KeyConfig.get().getNaviMode());
            NaviDataManager.get().setNavigationTtsCallback(new PreInitNaviTtsCallback(context));
        }
        MapManager.get().initMapSdk(true, DebugManager.get().isWriteLog());
        BMapDataController.get().init();
        L.d("PreInit", "init() ->>> initNav cost: " + (System.currentTimeMillis() - startTime));

        AppStackChecker.getInstance().init();
        L.d("PreInit", "init() ->>> AppStackChecker cost: " + (System.currentTimeMillis() - startTime));
        CustomContactsHelper.getInstance().loadContacts(context, "");
        L.d("PreInit", "init() ->>> CustomContactsHelper.getInstance().loadContacts() cost: " + (System.currentTimeMillis() - startTime));
        // The driving white list is fetched for every config except these two rider configs.
        if (!Config.isMotoOrEasyRide() && !Config.isMotorGy()) {
            DrivingHelper.getInstance().getDrivingWhiteAppList();
        }
        L.d("PreInit", "init() ->>> appInfoManager.initAppInfoData() cost: " + (System.currentTimeMillis() - startTime));
        // Charge state is set up only in the stand config.
        if (Config.isStand()) {
            CustomChargeManger.getInstance().intState();
        }

        // 通话监听开启
        PhoneListenerUtils.getInstance(context).startListen();
        //im
        ImDispatcher.get().init(context);
        FloatWindowOnBackgroudManager.getInstance(context).initAppStateListener();
        L.d("PreInit", "init() ->>> ImDispatcher.get().init() cost: " + (System.currentTimeMillis() - startTime));
        //xmly
        if (KeyConfig.get().supportXMLY()) {
            XMLYManager.get().init(context);
            L.d("PreInit", "init() ->>> XMLYManager.get().init() cost: " + (System.currentTimeMillis() - startTime));
        }
        // Runs off the caller's thread. The downloader is configured only if not already
        // initialised, with 3 download tasks, no retries and library logs routed into L. Log-file
        // cleanup follows, wrapped so its exceptions stay inside this task.
        CBThreadPoolExecutor.runOnSubThread(() -> {
            long beginTime = System.currentTimeMillis();
            if (!FileDownloader.isInit()) {
                FileDownloadConfiguration.Builder builder = new FileDownloadConfiguration.Builder(context);
                builder.configFileDownloadDir(FileStorageManager.getDownloadDir().getAbsolutePath());
                builder.configDownloadTaskSize(3);
                builder.configRetryDownloadTimes(0);
                builder.configDebugMode(false);
                FileDownloader.init(builder.build());
                L.d("PreInit", "init() ->>> FileDownloader.init() cost: " + (System.currentTimeMillis() - beginTime));

                WLFLog.setLogCallback(new WLFLog.LogCallback() {
                    @Override
                    public void log(int logLevel, String tag, String msg) {
                        L.log(logLevel, tag, msg);
                    }

                    @Override
                    public void log(String tag, Throwable throwable) {
                        L.e(tag, throwable);
                    }

                    @Override
                    public void logStack(String tag, String msg) {
                        L.ps(tag, msg);
                    }
                });
            }

            try {
                if (ChannelUtil.isYQHQ02Channel()) {
                    L.setEnableOutCallBackViaFile(false);
                }
                L.deleteOldFiles();
                L.deleteOldSimpleFiles();
                L.d("PreInit", "init() ->>> L.deleteOldFiles() cost: " + (System.currentTimeMillis() - beginTime));
            } catch (Exception e) {
                e.printStackTrace();
            }
        });

        // The music source map is built on the shared pool and is not waited on here.
        CBThreadPoolExecutor.getThreadPoolExecutor().execute(MusicUtils.getInitSourceMapRunnable());
        HomeWrcManager.create();
        QQMusicRequest.init();
        // The TTS presenter is started here only when the speech engine is disabled.
        if (!EngineManager.enableEngine()) {
            TTSPresenter.getPresenter(context).init();
        }
        // The VM starts with the last stored size unless custom startup is supported.
        if (!Config.supportCustomStartup()) {
            L.d("PreInit", "init() ->>> use last stored size to start vm");
            VmFlowManager.getInstance().startVMWithLastSize();
        }
        // The "package" data scheme is needed because package added and removed broadcasts carry a
        // package URI and would not match without it. The receiver is registered on the
        // application context, the same context destroy unregisters it from.
        if (appInstallReceiver == null && KeyConfig.get().supportThirdApp()) {
            appInstallReceiver = new InstallAppBroadcastReceiver();
            IntentFilter filter = new IntentFilter();
            filter.addAction(Intent.ACTION_PACKAGE_ADDED);
            filter.addAction(Intent.ACTION_PACKAGE_REMOVED);
            filter.addDataScheme("package");
            // The register overload that takes flags exists from API 26. RECEIVER_EXPORTED lets
            // the system's package broadcasts reach this receiver.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                context.getApplicationContext().registerReceiver(appInstallReceiver, filter, Context.RECEIVER_EXPORTED);
            } else {
                context.getApplicationContext().registerReceiver(appInstallReceiver, filter);
            }
        }
        // 上传设备信息
        if (VMBridge.getImpl().enableVm()) {
            DeviceInfoUtil.checkUpload();
        }
        ScoStateManager.getInstance().intScoState(context);
        // The flag passed in is whether this app's package name is in the SDK's special package
        // list.
        CodecTypeUtil.init(context, EcSdkConfig.Companion.getSpecialPackage().contains(context.getPackageName()));
        AppCommonInfoPrinter.printInitInfo();
    }

    /**
     * Guarded by laterInitDone, which is set before any work, so only the first call after start
     * or destroy runs.
     */
    public static void initLaterInitItems() {
        if (laterInitDone.get()) {
            L.d("PreInit", "skip when already init app!");
            return;
        }
        long startTime = System.currentTimeMillis();
        laterInitDone.set(true);
        VmMirrorAppHelper.getInstance().init();

        if (KeyConfig.get().supportThirdApp()) {
            AppInfoManager infoManager = AppInfoManager.getInstance();
            // The nested callbacks enforce the order: app info data first, then the local list,
            // then the installed list is handed to the mirror helper.
            infoManager.initAppInfoData(() -> {
                infoManager.initLocalListData(() -> {
                    VmMirrorAppHelper.getInstance().initAppList(infoManager.getLocalInstalledList());
                });
            });
        }
        L.d("PreInit", "init() ->>> initLaterInitItems cost: " + (System.currentTimeMillis() - startTime));
    }

    /**
     * Returns early once preInitDone is set. init calls this too, so calling it earlier from
     * elsewhere only brings the work forward.
     */
    public static void preInit(Application application) {
        if (preInitDone.get()) {
            return;
        }
        preInitDone.set(true);
        long startTime = System.currentTimeMillis();
        if (EngineManager.enableEngine()) {
            // EngineSwitcher.onAppLaunch runs only after the engine's unzip result arrives,
            // whether it succeeded or not.
            EngineManager.onCreate((success, msg) -> {
                L.d("PreInit", "unZipRes onResult() " + "success: " + success + " msg: " + msg);
                EngineSwitcher.onAppLaunch(application);
            });
        }

        WifiDirectConnectHelper.getInstance(application).preInit(application);

        VMBridge.getImpl().loadSupportVmSwitch("preInit");

        L.d("PreInit", "preInit() ->>> " + "EngineManager.onCreate cost: " + (System.currentTimeMillis() - startTime));
    }

    /**
     * Non-SDK builds always report true. SDK builds report whether the dispatch callback has seen
     * success, which stays false until it does.
     */
    public static boolean isSdkInitSuccess() {
        if (Config.isSdk()) {
            return sdkInitSuccess;
        }
        return true;
    }

    /**
     * True once init has got past the environment call, even if the rest of init or the SDK
     * dispatch has not finished or has failed.
     */
    public static boolean isIsSdkInit() {
        return sdkInitDone.get();
    }

    public static boolean isPreInit() {
        return preInitDone.get();
    }
}
