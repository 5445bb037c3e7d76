/*
 * Acts as the single entry point an app uses to drive the phone side of a phone-to-car link.
 * preInit stores the application context and sets up logging, and init then creates the connection
 * service, its car pair, the projection service, and the Wi-Fi Direct and BLE modules. Most later
 * methods either forward to those cached services or build a phone-to-car command object and queue
 * it through the car pair's addSendCmdIfConnected, doing nothing while the cached fields are null.
 * Listener startup runs on a pool thread and reports through a callback, while disconnect and
 * pairing reset combine refuse lists, stored preferences and socket shutdown. Calls must come in
 * the order preInit, init, then the start and send methods; init throws when preInit has not
 * supplied a context.
 */
package net.fennora.sytaren.sdk_communication;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.graphics.Rect;
import android.media.AudioTrack;
import android.media.projection.MediaProjection;
import android.net.wifi.p2p.WifiP2pGroup;
import android.net.wifi.p2p.WifiP2pInfo;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import java.net.InetAddress;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.atomic.AtomicBoolean;

import net.fennora.sytaren.CBThreadPoolExecutor;
import net.fennora.sytaren.bridge.BleBridge;
import net.fennora.sytaren.bridge.BuildConfigBridge;
import net.fennora.sytaren.common.RecordCallBack;
import net.fennora.sytaren.common.base.IMediaProjectionListener;
import net.fennora.sytaren.common.base.ImageMixPresenter;
import net.fennora.sytaren.common.base.MainApplication;
import net.fennora.sytaren.common.base.MediaProjectService;
import net.fennora.sytaren.common.base.MediaProjectionKeeper;
import net.fennora.sytaren.common.base.WifiDirectConnectHelper;
import net.fennora.sytaren.common.base.WifiDirectDevice;
import net.fennora.sytaren.common.base.WifiDirectService;
import net.fennora.sytaren.common.control.PhoneControlCarManager;
import net.fennora.sytaren.common.debug.DebugManager;
import net.fennora.sytaren.ecsocksserver.Socks5Manager;
import net.fennora.sytaren.sdk_communication.C2P.ECP_C2P_CLIENT_INFO;
import net.fennora.sytaren.sdk_communication.P2C.ECP_P2C_AUDIO_INTERRUPT;
import net.fennora.sytaren.sdk_communication.P2C.ECP_P2C_AUDIO_MUSIC_DATA;
import net.fennora.sytaren.sdk_communication.P2C.ECP_P2C_AUDIO_START;
import net.fennora.sytaren.sdk_communication.P2C.ECP_P2C_AUDIO_STOP;
import net.fennora.sytaren.sdk_communication.P2C.ECP_P2C_AUDIO_TALKIE_DATA;
import net.fennora.sytaren.sdk_communication.P2C.ECP_P2C_AUDIO_TTS_DATA;
import net.fennora.sytaren.sdk_communication.P2C.ECP_P2C_AUDIO_VR_DATA;
import net.fennora.sytaren.sdk_communication.P2C.ECP_P2C_CAR_CALLOUT_BY_BLUETOOTH;
import net.fennora.sytaren.sdk_communication.P2C.ECP_P2C_CUSTOM_PROTOCOL;
import net.fennora.sytaren.sdk_communication.P2C.ECP_P2C_INPUT_SELECTION;
import net.fennora.sytaren.sdk_communication.P2C.ECP_P2C_INPUT_START;
import net.fennora.sytaren.sdk_communication.P2C.ECP_P2C_INPUT_TEXT_CHANGE;
import net.fennora.sytaren.sdk_communication.P2C.ECP_P2C_MIRROR_CONTROL;
import net.fennora.sytaren.sdk_communication.P2C.ECP_P2C_STOP_SERVICE;
import net.fennora.sytaren.sdk_communication.P2C.ECP_P2C_VR_STATUS;
import net.fennora.sytaren.utils.ClientVerify;
import net.fennora.sytaren.utils.CodecTypeUtil;
import net.fennora.sytaren.utils.L;
import net.fennora.sytaren.utils.Protocol;
import net.fennora.sytaren.utils.PxcUtils;
import net.fennora.sytaren.utils.SpUtil;
import net.fennora.sytaren.utils.WifiHotspotUtils;

/**
 * EasyConnect SDK manager.
 */
public class EcSdkManager {

    private static final String TAG = "EcSdkManager";

    /**
     * Config in order to create Configuration
     */
    public static class Config {
        public final boolean enablePrintLog;
        public final boolean enableTestChannel;
        public final boolean enableMirrorProjection;

        /**
         * Private, so every Config comes from Builder.build, which copies the builder's three
         * flags at that moment; the fields are final, so a built Config never changes afterwards.
         */
        private Config(boolean enablePrintLog, boolean enableTestChannel, boolean enableMirrorProjection) {
            this.enablePrintLog = enablePrintLog;
            this.enableTestChannel = enableTestChannel;
            this.enableMirrorProjection = enableMirrorProjection;
        }

        /**
         * Defaults are logging off, test channel off and mirror projection on. Each setter returns
         * the same builder so calls chain, and build can be called again to get another
         * independent Config from the current flags.
         */
        public static class Builder {
            public boolean enablePrintLog = false;
            public boolean enableTestChannel = false;
            public boolean enableMirrorProjection = true;

            public final Builder enablePrintLog(boolean enablePrintLog) {
                this.enablePrintLog = enablePrintLog;
                return this;
            }

            public final Builder enableTestChannel(boolean enableTestChannel) {
                this.enableTestChannel = enableTestChannel;
                return this;
            }

            public final Builder enableMirrorProjection(boolean enableMirrorProjection) {
                this.enableMirrorProjection = enableMirrorProjection;
                return this;
            }

            public final Config build() {
                return new Config(enablePrintLog, enableTestChannel, enableMirrorProjection);
            }
        }


    }

    public static EcSdkManager sInstance;

    /**
     * Creates the shared manager lazily on first call, taking the class lock and repeating the
     * null check inside it so only one instance is built. The field is public, so other code can
     * also read or replace it directly.
     */
    public static EcSdkManager getInstance() {
        if (sInstance == null) {
            synchronized (EcSdkManager.class) {
                if (sInstance == null) {
                    sInstance = new EcSdkManager();
                }
            }
        }
        return sInstance;
    }

    /**
     * Set by preInit and null until then; init relies on this null to detect a missing preInit,
     * and every Wi-Fi Direct helper call passes it.
     */
    public Context mAppContext;
    /**
     * These three services are filled by init and stay null before it, which is why nearly every
     * forwarding method null-checks them; destroy releases the services but leaves the references
     * in place.
     */
    public PXCService mPxcService;
    public MediaProjectService mMediaProjectService;
    public PXCForCar mPxcForCar;
    /**
     * Guards against running init twice; compareAndSet lets only the first of several concurrent
     * init calls proceed, and destroy resets it so init can run again.
     */
    public final AtomicBoolean isInit = new AtomicBoolean(false);
    /**
     * Created together with the manager, so getPhoneControlCarManager returns a usable object even
     * before preInit or init.
     */
    public final PhoneControlCarManager mPhoneControlCarManager = new PhoneControlCarManager();

    /**
     * Control car panel api object
     *
     * @return the phone control car manager
     */
    @NonNull
    public static PhoneControlCarManager getPhoneControlCarManager() {
        return getInstance().mPhoneControlCarManager;
    }

    /**
     * Deprecated overload kept for compatibility.
     *
     * @param application application
     */
    @Deprecated
    public void preInit(@NonNull Application application) {
        // Delegates with the test channel off, so the result is the same as passing a default
        // Builder config.
        preInit(application, false);
    }

    /**
     * Deprecated overload kept for compatibility.
     *
     * @param application   application
     * @param isDebugMode   is test channel
     */
    @Deprecated
    public void preInit(@NonNull Application application, boolean isDebugMode) {
        // Only the test-channel flag comes from the argument; logging stays off and mirror
        // projection stays on, from the Builder defaults.
        preInit(application, new Config.Builder()
                .enableTestChannel(isDebugMode)
                .build());
    }

    /**
     * Sets up global state and logging; must be called before {@link #init()}.
     *
     * @param application application
     * @param config      sdk config, defaults are used when null
     */
    public final void preInit(@NonNull Application application, @Nullable Config config) {
        // sdk config
        if (config == null) {
            // A null config is replaced with Builder defaults, so the later config.enablePrintLog
            // read cannot throw.
            config = new Config.Builder().build();
        }
        // global value
        mAppContext = application.getApplicationContext();
        MainApplication.setInstance(application);
        // The log flag is written to DebugManager before L.init, and the log level is then read
        // from DebugManager after that write.
        setPrintLog(config.enablePrintLog);
        BuildConfigBridge.setConfig(config);
        // log module
        L.init(application);
        L.setLogLevel(DebugManager.get().getWriteLogLevel());
        // Old log files are deleted on a background thread so preInit returns without waiting on
        // file I/O; init deletes them again synchronously on the caller's thread.
        CBThreadPoolExecutor.runOnSubThread(L::deleteOldFiles);
        L.e(TAG, "preInit() ->> version:"  + getVersion());
    }

    /**
     * Start support ec communication capability
     *
     * @return true if success
     */
    public boolean init() {
        // The context is the only trace preInit leaves, so a null here means the required call
        // order was broken, and init fails loudly instead of returning false.
        if (mAppContext == null) {
            throw new RuntimeException("please invoke preInit before init()");
        }
        // A second call returns false without recreating anything; services are built only once
        // per init/destroy cycle.
        if (!isInit.compareAndSet(false, true)) {
            return false;
        }
        // The car pair is taken from the service instance just created, so mPxcForCar and
        // mPxcService refer to the same connection.
        mPxcService = PXCService.getInstance(mAppContext);
        mPxcForCar = mPxcService.getPXCForCar();
        mMediaProjectService = MediaProjectService.getInstance();
        // init p2p module
        WifiDirectConnectHelper.getInstance(mAppContext).init();
        BleBridge.getImpl().init(mAppContext);
        // Delete old files when initializing
        L.deleteOldFiles();
        L.deleteOldSimpleFiles();
        L.e(TAG, "init() ->>");
        return true;
    }

    /**
     * un-support ec communication
     * and release resources
     * @return true if success
     */
    public boolean destroy() {
        // Returns false when init has not run or destroy already ran; the flag is cleared before
        // releasing resources so a later init can rebuild them.
        if(!isInit.get()) {
            return false;
        }
        isInit.set(false);
        if (mPxcService != null) {
            mPxcService.release();
        }
        // mDNS is destroyed here unconditionally, although only startPxcListener with isNewApi
        // initialises it.
        MDNSClient.getInstance().destroy();
        if (mMediaProjectService != null) {
            // The projection listener is detached first, then the projection socket is released.
            mMediaProjectService.setMediaProjectListener(null);
            mMediaProjectService.releaseSocket();
        }
        // Uses the context from preInit, so destroy also depends on preInit having run.
        WifiDirectConnectHelper.getInstance(mAppContext).destroy();
        BleBridge.getImpl().destroy();
        return true;
    }

    /**
     * Shorter overloads pass null for the missing initial IP and callback, so no callback is
     * invoked.
     */
    public void startPxcListener(boolean isNewApi) {
        startPxcListener(isNewApi, null, null);
    }

    public void startPxcListener(boolean isNewApi, String intailIp) {
        startPxcListener(isNewApi, intailIp, null);
    }

    public void startPxcListener(boolean isNewApi, String intailIp, final OnPxcListenerStartCallback callback) {
        L.d(TAG, "startPxcListener() ->> wifiEnable: " + isNewApi + ", intailIp: " + intailIp);
        // All startup work runs on a pool thread, so this method returns at once and the callback
        // is invoked on that pool thread, not the caller's.
        CBThreadPoolExecutor.getThreadPoolExecutor().execute(() -> {
            // Before init the callback gets onFailed and the task returns early, so mDNS discovery
            // is skipped as well.
            if (mPxcService == null) {
                L.e(TAG, "startPxcListener() ->> mPxcService is null");
                if (callback != null) {
                    callback.onFailed("PXCService is not initialized");
                }
                return;
            }
            PXCService.PxcStartResult result = mPxcService.startListener(isNewApi);
            L.d(TAG, "startPxcListener() ->> isSuccess: " + result.isSuccess);
            if (result.isSuccess) {
                // On success the parallel-connect module is given the initial IP, which may be
                // null, and then tries previously cached devices before onSuccess is called.
                ParallelConnect.INSTANCE.init(intailIp);
                ParallelConnect.INSTANCE.tryConnectCachedDevices();
                if (callback != null) {
                    callback.onSuccess();
                }
            } else {
                // Falls back to this text only when no exception is attached; when an exception
                // has a null message, onFailed receives null.
                String errorMsg = "unknown error";
                if (result.exception != null) {
                    errorMsg = result.exception.getMessage();
                }
                if (callback != null) {
                    callback.onFailed(errorMsg);
                }
            }
            // mDNS is started whenever isNewApi is true, even if the listener failed; discovery is
            // scheduled only when findValidInterface(false) returns a non-empty result.
            if (isNewApi) {
                MDNSClient.getInstance().init(mAppContext);
                if (!MDNSClient.findValidInterface(false).isEmpty()) {
                    MDNSClient.getInstance().executeDiscoverDelay();
                }

            }
        });
    }

    /**
     * Stops the connection listener and destroys mDNS but does not touch the parallel-connect
     * state set during start.
     */
    public void stopPxcListener() {
        if (mPxcService != null) {
            mPxcService.stopListen();
        }
        MDNSClient.getInstance().destroy();
    }

    /**
     * Both methods are called from the pool thread used by startPxcListener, exactly one per start
     * attempt when a callback is given.
     */
    public interface OnPxcListenerStartCallback {
        void onSuccess();

        void onFailed(String errorMsg);
    }

    /**
     * Performs the same call as stopProjectionListener.
     */
    public void stopMirror() {
        if (mMediaProjectService != null) {
            mMediaProjectService.stopAndCloseSocket();
        }
    }

    /**
     * Hands the callback to setPxcCallback on the service; before init it is silently ignored.
     */
    public void addPxcCallback(@NonNull IPxcCallback pxcCallback) {
        if (mPxcService != null) {
            mPxcService.setPxcCallback(pxcCallback);
        }
    }

    /**
     * Returns null before init or when the service has no configuration.
     */
    public Protocol.ViewAreaConfig getViewAreaConfig() {
        if (mMediaProjectService != null) {
            return mMediaProjectService.getViewAreaConfig();
        }
        return null;
    }

    /**
     * 获取屏幕物理尺寸
     * Uses the car's physical screen size if known, otherwise the display width/height.
     *
     * @return int[]{physicWidth, physicHeight} or null
     */
    @Nullable
    public int[] getScreenPhysicSize() {
        if (mMediaProjectService == null) {
            return null;
        }
        final Protocol.ViewAreaConfig viewAreaConfig = mMediaProjectService.getViewAreaConfig();
        if (viewAreaConfig == null) {
            return null;
        }
        // Physical size from the car wins; each float is rounded, so 154.6 x 58.2 becomes {155,
        // 58}. Otherwise display size is used only when both values are non-zero, so 1920 x 720
        // returns {1920, 720} but 1920 x 0 returns null.
        final Protocol.ScreenPhysicsSize physicsSize = viewAreaConfig.getScreenPhysicsSize();
        if (physicsSize != null) {
            L.d(TAG, "getScreenPhysicSize: physicsSize=" + physicsSize);
            return new int[]{Math.round(physicsSize.getPhysWidth()), Math.round(physicsSize.getPhysHeight())};
        } else if (viewAreaConfig.getDisPlayWidth() != 0 && viewAreaConfig.getDisPlayHeight() != 0) {
            L.d(TAG, "getScreenPhysicSize: fallback display width/height=" + viewAreaConfig.getDisPlayWidth() + "/" + viewAreaConfig.getDisPlayHeight());
            return new int[]{viewAreaConfig.getDisPlayWidth(), viewAreaConfig.getDisPlayHeight()};
        }
        L.d(TAG, "getScreenPhysicSize: no data available");
        return null;
    }

    /**
     * scan and connect by p2p module directly
     */
    public void startP2PBackgroundScan() {
        // Scanning goes through the Wi-Fi Direct helper singleton obtained with the preInit
        // context.
        WifiDirectConnectHelper.getInstance(mAppContext).startBackgroundScan();
    }

    public void stopP2PBackgroundScan() {
        WifiDirectConnectHelper.getInstance(mAppContext).stopBackgroundScan();
    }

    /**
     * The result arrives through connectCallback, not a return value.
     */
    public void tryConnectWifiDirect(WifiDirectDevice wifiDirectDevice, WifiDirectConnectHelper.OnConnectResultListener connectCallback) {
        WifiDirectConnectHelper.getInstance(mAppContext).connectDevice(wifiDirectDevice, connectCallback);
    }

    /**
     * Passes the Wi-Fi Direct group details to the helper so it can open the connection over that
     * group.
     */
    public void tryConnectPxcFromWifiDirect(WifiP2pInfo wifiP2pInfo, WifiP2pGroup group) {
        WifiDirectConnectHelper.getInstance(mAppContext).connectPxc(wifiP2pInfo, group);
    }

    /**
     * start mirror projection
     *
     * @param isNewApi whether to listen over wifi
     */
    public void startProjectionListener(boolean isNewApi) {
        L.d(TAG, "startProjectionListener() ->> wifiListener: " + isNewApi);
        // Runs on a pool thread; the start result is only logged, so callers get no success or
        // failure signal.
        CBThreadPoolExecutor.getThreadPoolExecutor().execute(() -> {
            boolean ret = false;
            if (mMediaProjectService != null) {
                ret = mMediaProjectService.startListener(isNewApi);
            }
            L.d(TAG, "startProjectionListener() ->> ret: " + ret);
        });
    }

    /**
     * stop mirror projection
     */
    public void stopProjectionListener() {
        // Same call as stopMirror; both close the projection socket.
        if (mMediaProjectService != null) {
            mMediaProjectService.stopAndCloseSocket();
        }
    }

    /**
     * Disconnect communication between the phone and the car machine.
     */
    public void disconnectEc() {
        L.ps(TAG, "disconnectEc() ->>");
        // The transport type is read statically; types 0 and 1 take the branch the log labels USB,
        // which moves the car side to background and queues a stop-service command but releases
        // nothing here.
        int transportType = PXCForCar.getTransportType();
        if (transportType == 1 || transportType == 0) {
            L.ps(TAG, "disconnectEc() by USB");
            PXCForCar pxcForCar = PXCService.getInstance(MainApplication.getInstance()).getPXCForCar();
            pxcForCar.switchEc2Background("disconnectEc by USB");
            pxcForCar.addSendCmdIfConnected(new ECP_P2C_STOP_SERVICE(MainApplication.getInstance()));
        } else {
            L.ps(TAG, "set auto connect flag false from EcManager.disconnectEc");
            // The other branch first turns off Wi-Fi Direct auto connect so the link is not
            // re-established automatically after closing.
            WifiDirectService.setAutoConnect(false, "disconnectEc");
            final PXCForCar pxcForCar = PXCService.getInstance(MainApplication.getInstance()).getPXCForCar();
            // Client info is captured now, before the delayed task runs and releases the pair.
            final ECP_C2P_CLIENT_INFO client_info = pxcForCar.getClientInfo();
            // The teardown runs 100 ms later on the pool; the car is refused by HUID and by remote
            // address so it is not accepted again. When the address is unknown, addressStr stays
            // empty and is still passed to the mDNS refuse list.
            CBThreadPoolExecutor.getThreadPoolExecutor().executeDelay(() -> {
                if (client_info != null) {
                    ClientVerify.addRefuseList(client_info.getHUID());
                    InetAddress address = pxcForCar.getRemoteAddress();
                    String addressStr = "";
                    if (address != null && address.getHostAddress() != null) {
                        addressStr = address.getHostAddress();
                    }
                    MDNSClient.getInstance().add2RefuseList(addressStr);
                    L.d(TAG, "disconnectEc() add2RefuseList: " + addressStr);
                } else {
                    L.w(TAG, "disconnectEc() clientInfo is null");
                }
                L.d(TAG, "close pxc connections");
                // The projection socket and the pair are closed even when client info was null.
                MediaProjectService.getInstance().stopAndCloseSocket();
                pxcForCar.release();
            }, 100);
        }
    }

    public void clearPairs() {
        L.ps(TAG, "clearPairs()");
        Application context = MainApplication.getInstance();
        // Clears cached and stored pairing data, both refuse lists, the saved remote address, and
        // saved support flags, so previously paired cars are treated as new.
        ClientVerify.clearCache();
        WifiDirectConnectHelper.getInstance(context).clearQrResult();
        ClientVerify.removeAllHUIDsFromSP(context);
        // 清空配对的
        ClientVerify.clearRefuseList();
        PxcUtils.clearRemoteAddress();
        SpUtil.removeSupportConnect();
        SpUtil.removeSupportFunction();
        MDNSClient.getInstance().clearRefuseList();
        MDNSClient.getInstance().clearCarExitRefuseList();
        // send unregister
        final CountDownLatch countDownLatch = new CountDownLatch(1);
        if (PXCService.getInstance(context).getPXCForCar().isConnecting()) {
            PxcUtils.waitSendStopResponse(countDownLatch);
        }
        MediaProjectService.getInstance().stopAndCloseSocket();
        Socks5Manager.getInstance().setSupportNetShare(false);
        WifiHotspotUtils.clearApInfo();
        // p2p auto connect
        WifiDirectService.setAutoConnect(true, "clearPairs");
        WifiHotspotUtils.clearApInfo();
    }

    /**
     * Null removes the listener; before init the call is ignored.
     */
    public void setMediaProjectListener(@Nullable IMediaProjectionListener mediaProjectListener) {
        if (mMediaProjectService != null) {
            mMediaProjectService.setMediaProjectListener(mediaProjectListener);
        }
    }

    public void setActivitySize(@NonNull Activity activity) {
        // Uses the projection service singleton directly rather than the cached field, so it is
        // not skipped before init.
        MediaProjectService.getInstance().setActivitySize(activity);
    }

    /**
     * Switch mirroring to split screen mode.
     */
    public void requestSplitScreen() {
        if (mMediaProjectService != null) {
            // Split screen is expressed as true mirror turned off on the projection service.
            mMediaProjectService.setTrueMirror(false);
        }
    }

    /**
     * Switch mirroring to true mirror mode and release the image mix.
     */
    public void requestTrueMirror() {
        if (mMediaProjectService != null) {
            mMediaProjectService.setTrueMirror(true);
        }
        // The image mix is released even when the projection service is null.
        ImageMixPresenter.getInstance().release();
    }

    public void startNetShare() {
        // Starts the SOCKS server with the car pair's current client info.
        Socks5Manager.getInstance().startSocksServer(PXCService.getInstance(mAppContext).getPXCForCar().getClientInfo());
    }

    public void dialPhoneNumberByCar(String number, String name) {
        // Looks the pair up through the service instead of mPxcForCar, so there is no null guard;
        // the command is queued only if the pair is connected.
        PXCBasePair pxcForCar = PXCService.getInstance(mAppContext).getPXCForCar();
        ECP_P2C_CAR_CALLOUT_BY_BLUETOOTH ecpP2cCarCalloutByBluetooth = new ECP_P2C_CAR_CALLOUT_BY_BLUETOOTH(mAppContext);
        ecpP2cCarCalloutByBluetooth.setName(name);
        ecpP2cCarCalloutByBluetooth.setNumber(number);
        pxcForCar.addSendCmdIfConnected(ecpP2cCarCalloutByBluetooth);
    }

    /**
     * resend current display configuration to car.
     */
    public void sendCurrentStateToCar() {
        if (mMediaProjectService != null) {
            // Reads the current mode from the service and resends it, so the car gets the same
            // state it already had.
            sendCurrentStateToCar(mMediaProjectService.isTrueMirror());
        }
    }

    /**
     * resend current display configuration to car.
     *
     * @param isTrueMirror the true if you are displaying on whole screen, otherwise false.
     */
    public void sendCurrentStateToCar(boolean isTrueMirror) {
        if (mMediaProjectService != null) {
            mMediaProjectService.sendCurrentStateToCar(isTrueMirror);
        }
    }

    /**
     * resend current display configuration from app to car.
     *
     * @param isTrueMirror    the true if you are displaying on whole screen, otherwise false.
     * @param calledBySDKCode true if you are using in sdk, othterwise false.
     */
    public void sendCurrentStateToCarBySelf(boolean isTrueMirror, boolean calledBySDKCode) {
        if (mMediaProjectService != null) {
            // Forwards both flags unchanged to the projection service.
            mMediaProjectService.sendCurrentStateToCarBySelf(isTrueMirror, calledBySDKCode);
        }
    }

    /**
     * the car machine switch to desktop.
     */
    public void switchCarDesktop() {
        if (mPxcForCar != null) {
            // The string is passed as the reason for the switch; the same applies to the
            // background and foreground calls below.
            mPxcForCar.switchEc2MainPage("pipe sdk");
        }
    }

    /**
     * the car machine switch to background.
     */
    public void switchCarBackground() {
        if (mPxcForCar != null) {
            mPxcForCar.switchEc2Background("pipe sdk");
        }
    }

    /**
     * Let car machine switch to front
     */
    public void switchCarForeground() {
        if (mPxcForCar != null) {
            mPxcForCar.switchEc2Front("pipe sdk");
        }
    }

    /**
     * Whether true mirror mode is on.
     */
    public boolean isTrueMirror() {
        if (mMediaProjectService != null) {
            // Reports false before init rather than throwing.
            return mMediaProjectService.isTrueMirror();
        }
        return false;
    }

    public void startAudio(ECP_AUDIO_TYPE aTtsOrVr, int sampleRateInHz, int channelCnt, int audioFormat) {
        L.i(TAG, "type:" + aTtsOrVr + ",rate:" + sampleRateInHz + ",channel:" + channelCnt + ",audioFormat:" + audioFormat);
        // The minimum AudioTrack buffer size is computed from the given parameters and sent to the
        // car; if the platform rejects them, getMinBufferSize returns a negative error code and
        // that value is sent unchanged.
        final int bufferSize = AudioTrack.getMinBufferSize(sampleRateInHz, channelCnt, audioFormat);
        ECP_P2C_AUDIO_START start = new ECP_P2C_AUDIO_START(mAppContext);
        start.setAudioType(aTtsOrVr);
        start.setSampleRateInHz(sampleRateInHz);
        start.setChannelCnt(channelCnt);
        start.setAudioFormat(audioFormat);
        start.setBufferSize(bufferSize);
        if (mPxcForCar != null) {
            // Every field is set before queuing; before init the built command is dropped.
            mPxcForCar.addSendCmdIfConnected(start);
        }
    }

    public void processAudio(ECP_AUDIO_TYPE ecpAudioType, byte[] data, final int len) {
        SendCmdProcessor cmdProcessor = null;
        // Picks the command class by audio type; music data is copied from offset 0, talkie data
        // uses addAudioData, and any other type leaves cmdProcessor null so nothing is sent.
        if (ecpAudioType == ECP_AUDIO_TYPE.ECP_AUDIO_TYPE_TTS) {
            ECP_P2C_AUDIO_TTS_DATA ecpP2cAudioTtsData = new ECP_P2C_AUDIO_TTS_DATA(mAppContext);
            ecpP2cAudioTtsData.setAudioData(data, len);
            cmdProcessor = ecpP2cAudioTtsData;
        } else if (ecpAudioType == ECP_AUDIO_TYPE.ECP_AUDIO_TYPE_VR) {
            ECP_P2C_AUDIO_VR_DATA ecpP2cAudioVrData = new ECP_P2C_AUDIO_VR_DATA(mAppContext);
            ecpP2cAudioVrData.setAudioData(data, len);
            cmdProcessor = ecpP2cAudioVrData;
        } else if (ecpAudioType == ECP_AUDIO_TYPE.ECP_AUDIO_TYPE_MUSIC) {
            ECP_P2C_AUDIO_MUSIC_DATA ecpP2cAudioMusicData = new ECP_P2C_AUDIO_MUSIC_DATA(mAppContext);
            ecpP2cAudioMusicData.setAudioData(data, 0, len);
            cmdProcessor = ecpP2cAudioMusicData;
        } else if (ecpAudioType == ECP_AUDIO_TYPE.ECP_AUDIO_TYPE_IM) {
            ECP_P2C_AUDIO_TALKIE_DATA ecpP2cAudioImData = new ECP_P2C_AUDIO_TALKIE_DATA(mAppContext);
            ecpP2cAudioImData.addAudioData(data, len);
            cmdProcessor = ecpP2cAudioImData;
        }
        if (cmdProcessor != null && mPxcForCar != null) {
            mPxcForCar.addSendCmdIfConnected(cmdProcessor);
        }
    }

    public void stopAudio(ECP_AUDIO_TYPE ecpAudioType) {
        L.i(TAG, "stop play");
        ECP_P2C_AUDIO_STOP stop = new ECP_P2C_AUDIO_STOP(mAppContext);
        // The stop is per audio type, so one stream can stop while others continue.
        stop.setAudioType(ecpAudioType);
        if (mPxcForCar != null) {
            mPxcForCar.addSendCmdIfConnected(stop);
        }
    }

    public void interruptAudio(ECP_AUDIO_TYPE ecpAudioType) {
        L.i(TAG, "interrupt play");
        // Unlike stop, the type is fixed at construction.
        ECP_P2C_AUDIO_INTERRUPT interrupt = new ECP_P2C_AUDIO_INTERRUPT(mAppContext, ecpAudioType);
        if (mPxcForCar != null) {
            mPxcForCar.addSendCmdIfConnected(interrupt);
        }
    }


    public void sendVRStatus(ECP_P2C_VR_STATUS.VR_STATUS_SOURCE source, boolean isStart) {
        // Reports whether voice recognition from the given source started or stopped.
        ECP_P2C_VR_STATUS vr_status = new ECP_P2C_VR_STATUS(mAppContext);
        vr_status.setSource(source);
        vr_status.setStatus(isStart);
        if (mPxcForCar != null) {
            mPxcForCar.addSendCmdIfConnected(vr_status);
        }
    }

    public void triggerPersistVideo(boolean isStart) {
        L.i(TAG, "triggerPersistVideo: " + isStart);
        // Only changes a local debug setting in DebugManager; no command goes to the car.
        DebugManager.get().setEnableSaveH264ToFile(isStart);
    }

    public boolean isPersistVideoEnabled() {
        return DebugManager.get().isEnableSaveH264ToFile();
    }

    public void registerSoftInput(int inputType, int imeOptions, int maxLength, int maxLines, int minLines, String rawText) {
        // Each input-field attribute is forwarded unchanged so the car can show a matching text
        // input.
        ECP_P2C_INPUT_START ecpP2cInputStart = new ECP_P2C_INPUT_START(mAppContext);
        ecpP2cInputStart.setImeOptions(imeOptions);
        ecpP2cInputStart.setInputType(inputType);
        ecpP2cInputStart.setMaxLength(maxLength);
        ecpP2cInputStart.setMinLines(minLines);
        ecpP2cInputStart.setMaxLines(maxLines);
        ecpP2cInputStart.setRawText(rawText);
        if (mPxcForCar != null) {
            mPxcForCar.addSendCmdIfConnected(ecpP2cInputStart);
        }
    }

    public void syncInputText(String text) {
        ECP_P2C_INPUT_TEXT_CHANGE change = new ECP_P2C_INPUT_TEXT_CHANGE(mAppContext);
        change.setText(text);
        if (mPxcForCar != null) {
            mPxcForCar.addSendCmdIfConnected(change);
        }
    }

    public void syncSelection(int start, int stop) {
        ECP_P2C_INPUT_SELECTION selection = new ECP_P2C_INPUT_SELECTION(mAppContext);
        // Start and stop are forwarded as given, with no ordering or range check.
        selection.setStart(start);
        selection.setmStop(stop);
        if (mPxcForCar != null) {
            mPxcForCar.addSendCmdIfConnected(selection);
        }
    }

    /**
     * send command
     *
     * @param processor the command to send.
     * @return true if send success, otherwise false.
     */
    public boolean sendCmd(SendCmdProcessor processor) {
        if (mPxcForCar != null) {
            // Returns the queue result from addSendCmdIfConnected; before init it returns false.
            return mPxcForCar.addSendCmdIfConnected(processor);
        }
        return false;
    }

    public boolean isSupportCarMic() {
        // False both before init and when the car reports no microphone support.
        return mPxcForCar != null && mPxcForCar.isSupportMic();
    }

    public boolean supportQrConnect() {
        // Static, so it answers without init.
        return PXCForCar.supportQrConnect();
    }

    public void sendAcquireBtA2dpCommand(String huid, boolean isAcquireBtAudio) {
        if (mPxcForCar != null) {
            mPxcForCar.sendAcquireBtA2dpCommand(huid, isAcquireBtAudio);
        }
    }

    public void setCarMicRecordCallBack(RecordCallBack recordCallBack) {
        if (mPxcForCar != null) {
            mPxcForCar.setCarMicRecordCallBack(recordCallBack);
        }
    }

    /**
     * Notice the car to start pick up
     */
    public void startCarMICRecord() {
        if (mPxcForCar != null) {
            // The overload with sample parameters forwards them; this one passes only a true flag
            // to the pair.
            mPxcForCar.startCarMICRecord(true);
        }
    }

    public void startCarMICRecord(int sampleRateInHz, int channelCnt, int audioFormat) {
        if (mPxcForCar != null) {
            mPxcForCar.startCarMICRecord(sampleRateInHz, channelCnt, audioFormat);
        }
    }

    /**
     * Notice the car to stop pick up
     */
    public void stopCarMICRecord() {
        if (mPxcForCar != null) {
            // Mirrors startCarMICRecord with the flag false.
            mPxcForCar.stopCarMICRecord(false);
        }
    }

    /**
     * Sends custom protocol data defined by a third party.
     * Use {@link #replayCustomData(byte[], int, int)} to send response data.
     *
     * @param subCmd   sub command
     * @param data      data
     * @param timeout   time out
     * @param response  on result
     * @return true if success
     */
    public boolean sendCustomData(final int subCmd, final byte[] data, long timeout, final IOnCustomDataResponse response) throws Exception {
        if (mPxcForCar != null) {
            // Wraps the data and sub command in one custom-protocol command; timeout and response
            // handling belong to the pair's custom protocol handler, whose exceptions propagate to
            // the caller.
            ECP_P2C_CUSTOM_PROTOCOL cmd = new ECP_P2C_CUSTOM_PROTOCOL(mAppContext, data);
            cmd.setSubCmd(subCmd);
            return mPxcForCar.getCustomProtocolHandler().sendCustomData(cmd, timeout, response);
        }
        return false;
    }

    /**
     * Respond to custom data communication interface.
     * @param respondData data
     * @param sequence    the serial number of the request data.
     * @param fileId      sequence of current group.
     * @return true if success.
     */
    public boolean replayCustomData(final byte[] respondData, final int sequence, final int fileId) throws Exception {
        if (mPxcForCar != null) {
            // The reply carries the request sequence plus one, so a reply to sequence 5 is sent
            // with 6.
            return mPxcForCar.getCustomProtocolHandler().replayCustomData(mAppContext, respondData, sequence + 1, fileId);
        }
        return false;
    }

    /**
     * set MediaProjection which in sdk to by third party APP to replace.
     * @param mediaProjection MediaProjection
     */
    public void setMediaProjection(MediaProjection mediaProjection){
        // Stored in the keeper singleton, so it takes effect without init.
        MediaProjectionKeeper.get().setMediaProjection(mediaProjection);
    }

    /**
     * isImageMixShowing
     *
     * @return true if showing
     */
    public boolean isImageMixShowing() {
        return ImageMixPresenter.getInstance().isImageMixShowing();
    }

    /**
     * release playing image
     */
    public void releaseImageMix() {
        ImageMixPresenter.getInstance().release();
    }

    /**
     * Open the mix display APP
     *
     * @param rect     The mix display frame rectangle
     * @param listener MediaProjection listener
     */
    public void startImageMix(final Rect rect, final ImageMixPresenter.OnMediaProjectionListener listener) {
        // Rect and upper flag are set before the projection starts so the start uses them.
        ImageMixPresenter.getInstance().setDisplayRect(rect);
        ImageMixPresenter.getInstance().setImageShowUpper(true);
        ImageMixPresenter.getInstance().startMediaProjection(listener);
    }

    /** Is use software encode when mirroring */
    public boolean isUseSoftCodec() {
        // Reports the inverse of the stored hard-coded flag: true when hardware encoding is off.
        return !CodecTypeUtil.isHardCoded(mAppContext);
    }

    /**
     * Set use software encode when mirroring
     * @param useSoftCodec true for software encoding, false for hardware encoding.
     */
    public void setUseSoftCodec(boolean useSoftCodec) {
        // Stores the inverted value, so setUseSoftCodec(true) records hard-coded as false.
        CodecTypeUtil.setHardCoded(mAppContext, !useSoftCodec);
    }

    /**
     * Open or close mirroring on the car.
     * Has no effect if the car does not support phone controlled mirroring.
     *
     * @param isOn true if open, otherwise false
     */
    public void triggerMirror(boolean isOn) {
        // Before init, or when the car lacks phone-controlled mirroring, nothing is sent and only
        // the log records the request.
        boolean isSupportPhoneControlMirror = mPxcForCar != null && mPxcForCar.isSupportPhoneControlMirror();
        L.d(TAG, "triggerMirror() ->> isOn: " + isOn + ", isSupportPhoneControlMirror ->> " + isSupportPhoneControlMirror);
        if (isSupportPhoneControlMirror) {
            final ECP_P2C_MIRROR_CONTROL mirrorControl = new ECP_P2C_MIRROR_CONTROL(mAppContext);
            // On maps to control value 1 and off to 0; the sendCmd result is not checked.
            mirrorControl.setControl(isOn ? 1 : 0);
            sendCmd(mirrorControl);
        }
    }

    @Deprecated
    public static void setPrintLog(boolean isPrintLog) {
        // Static and also called from preInit with the config flag, so a later call overrides that
        // value.
        DebugManager.get().setWriteLog(isPrintLog);
    }

    @NonNull
    public static String getVersion() {
        // The same constant preInit writes to the log.
        return "5.2.12";
    }
}
