/*
 * Keeps the process-wide speech engine state. A lazily created singleton holds the active
 * SpeechEngine, its settings, a background handler thread and the registered VoiceSlaver objects.
 * Static fields hold up to three SpeechContainer display targets and a shared stack of shown
 * SpeechBaseLayer objects. switchEngine loads the engine class by reflection and hands it
 * engineCallback, through which the engine signals init or end so the TTS, wake-word and voice
 * presenters are started or torn down. Static getters route ASR, MVW and TTS calls to the active
 * engine, or to defaultEngine when none is set, and the isTxz()/isIFlytek() guards turn
 * engine-specific calls into no-ops for other engine types.
 */
package net.fennora.sytaren.speech.engine;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.res.Configuration;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;
import android.os.Message;
import android.util.Log;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.Stack;
import java.util.concurrent.atomic.AtomicBoolean;

import net.fennora.sytaren.ActivityStackManager;
import net.fennora.sytaren.CBThreadPoolExecutor;
import net.fennora.sytaren.MobclickAgent;
import net.fennora.sytaren.common.base.MainApplication;
import net.fennora.sytaren.common.base.mirror.SpeechBaseLayer;
import net.fennora.sytaren.common.base.mirror.SpeechContainer;
import net.fennora.sytaren.common.database.dao.SettingsDao;
import net.fennora.sytaren.common.field.NewMotion;
import net.fennora.sytaren.common.inter.IPhoneListener;
import net.fennora.sytaren.common.utils.PhoneListenerUtils;
import net.fennora.sytaren.common.voice.record.RecordManager;
import net.fennora.sytaren.config.KeyConfig;
import net.fennora.sytaren.sdk_communication.C2P.ECP_C2P_CLIENT_INFO;
import net.fennora.sytaren.sdk_communication.P2C.ECP_P2C_NOTIFY_SPEECH_ACTION;
import net.fennora.sytaren.sdk_communication.PXCBasePair;
import net.fennora.sytaren.sdk_communication.PXCForCar;
import net.fennora.sytaren.sdk_communication.PXCService;
import net.fennora.sytaren.speech.EngineCallback;
import net.fennora.sytaren.speech.MvWDispatcher;
import net.fennora.sytaren.speech.asr.IFlytekASR;
import net.fennora.sytaren.speech.echocancel.ISSSEEchoCancel;
import net.fennora.sytaren.speech.iflytek.IFlytekUnZipUtil;
import net.fennora.sytaren.speech.iflytek.UnZipResultListener;
import net.fennora.sytaren.speech.mvw.IFlytekMVW;
import net.fennora.sytaren.speech.presenter.MVWPresenter;
import net.fennora.sytaren.speech.presenter.TTSPresenter;
import net.fennora.sytaren.speech.presenter.VoicePresenter;
import net.fennora.sytaren.speech.presenter.VoiceSlaver;
import net.fennora.sytaren.speech.task.VoiceHelperTask;
import net.fennora.sytaren.speech.tts.IFlytekTTS;
import net.fennora.sytaren.speech.txz.OnTxzCancelListener;
import net.fennora.sytaren.speech.txz.TxzDialogInterceptor;
import net.fennora.sytaren.speech.txz.TxzVoiceManager;
import net.fennora.sytaren.speech.utils.ScoStateManager;
import net.fennora.sytaren.utils.BluetoothUtil;
import net.fennora.sytaren.utils.Config;
import net.fennora.sytaren.utils.L;
import net.fennora.sytaren.utils.PermissionCheck;
import net.fennora.sytaren.utils.ScreenBrightnessUtils;
import net.fennora.sytaren.utils.SpUtil;

public class EngineManager {

    private static final String TAG = "EngineManager";
    /**
     * Written only by getInstance(). It is public, so code that reads it directly may see null
     * before the first getInstance() call.
     */
    public static EngineManager instance;

    /**
     * Display targets that showSpeech chooses between. The setters and destroyBy* methods set and
     * clear them, and any of them may be null at a given time.
     */
    public static SpeechContainer carSpeechContainer;

    public static SpeechContainer phoneSpeechContainer;

    public static SpeechContainer virtualMapContainer; //车机虚拟分屏地图容器

    /**
     * Fallback that getEngine() returns whenever no engine has been switched in, so the static
     * ASR/MVW/TTS getters and type checks always have an object to call.
     */
    @NonNull
    public final static DefaultSpeechEngine defaultEngine = new DefaultSpeechEngine();

    /**
     * 能否使用VR引擎，若否则会禁用语音
     */
    public final static boolean engineEnabled = enableTxz() || enableIFlytek();

    /**
     * Shared by all three containers. In this class only showSpeech pushes, and it empties the
     * stack first, so the stack normally holds at most one layer; dismissAllSpeech pops it until
     * empty.
     */
    public final static Stack<SpeechBaseLayer> speechLayerStack = new Stack<>();

    /**
     * switchEngine accepts only these four codes. Codes 2, 2001 and 2002 form one IFlytek family,
     * and a switch between two of them is ignored.
     */
    public static int ENGINE_TYPE_TXZ = 1;//TXZ引擎

    public static int ENGINE_TYPE_IFLYTEK = 2;//讯飞基础版

    public static int ENGINE_TYPE_IFLYTEK_ADVANCED = 2001;//讯飞升级版

    public static int ENGINE_TYPE_IFLYTEK_PRO = 2002; //讯飞新版本

    /**
     * Null before the first successful switchEngine and after release() or onCurrentEngineEnd().
     * Static callers read it through getEngine(), which substitutes defaultEngine.
     */
    @Nullable
    public SpeechEngine engine;

    /**
     * Cleared by release() and otherwise changed only through setSlaverFistInit.
     */
    public final AtomicBoolean slaverFirstInit = new AtomicBoolean(false);

    @NonNull
    public final Application application;

    /**
     * Backed by its own HandlerThread, so the wake-up notification built in SwitchEngineHandler
     * runs off the main thread.
     */
    public final Handler handler;

    @NonNull
    public final EngineSettings engineSettings;

    /**
     * Set to true when the engine calls onEngineReady or onIFlytekInit. Set to false when the
     * engine is ended or released.
     */
    public final AtomicBoolean engineInitSuccess = new AtomicBoolean(false);

    /**
     * The same instance is added and removed in onPxcConnectChanged, which lets
     * removePhoneListener find the one that was added.
     */
    public final PhoneStateListener phoneStateListener = new PhoneStateListener();

    /**
     * Iteration order matters: getConflictType asks the slavers in this order, and initVoiceSlaver
     * moves a re-registered slaver to the end.
     */
    public final Collection<VoiceSlaver> voiceSlavers;

    /**
     * Passed to engine.init() in switchEngine. The engine calls back through it to fetch its
     * ASR/MVW/TTS parts and to report that it is ready or has ended, and the presenters are
     * started and stopped there.
     */
    @NonNull
    public final EngineCallback engineCallback = new EngineCallback() {

        // Each getter hands the engine a shared singleton component. The Txz ones come from the
        // TxzVoiceManager bound to this application.
        @Override
        @NonNull
        public IEngineASR getIFlytekASR() {
            return IFlytekASR.getInstance();
        }

        @Override
        @NonNull
        public IEngineMVW getIFlytekMVW() {
            return IFlytekMVW.getInstance();
        }

        @Override
        @NonNull
        public IEngineTTS getIFlytekTTS() {
            return IFlytekTTS.getInstance();
        }

        @Override
        @NonNull
        public IEngineASR getTxzASR() {
            return TxzVoiceManager.getInstance(application).getTxzASR();
        }

        @Override
        @NonNull
        public IEngineMVW getTxzMVW() {
            return TxzVoiceManager.getInstance(application).getTxzMVW();
        }

        @Override
        @NonNull
        public IEngineTTS getTxzTTS() {
            return TxzVoiceManager.getInstance(application).getTxzTTS();
        }

        @Override
        public void onTxzInit() {
            // Readiness arrives asynchronously: onEngineReady runs only when TxzVoiceManager calls
            // back after its own init.
            TxzVoiceManager.getInstance(application).init(this::onEngineReady);
        }

        // Marks success and refreshes the Txz settings before it starts TTS, wake word and voice.
        // TTS is reached through getTTS(), so it is the active engine's TTS, or defaultEngine's if
        // engine has already been cleared.
        public final void onEngineReady() {
            engineInitSuccess.set(true);
            engineSettings.refreshTxzSettings();
            getTTS().initTTS(application);
            MVWPresenter.getInstance().init();

            VoicePresenter.getPresenter().init();
        }

        @Override
        public void onEngineEnd() {
            // Stops the wake-word presenter before it destroys the voice presenter. TTS is not
            // released on this path.
            MVWPresenter.getInstance().release();
            VoicePresenter.getPresenter().destroy(true);
        }

        @Override
        public void onIFlytekInit() {
            // Unlike the Txz path, this starts TTSPresenter instead of the engine's TTS.
            // MVWPresenter.init() is deferred 100 ms on the pool while VoicePresenter.init() runs
            // at once, so the voice presenter can be initialised before the wake word.
            engineInitSuccess.set(true);
            engineSettings.refreshIFlytekSettings();
            TTSPresenter.getPresenter(application).init();
            CBThreadPoolExecutor.getThreadPoolExecutor().executeDelay(() -> {
                MVWPresenter.getInstance().init();
            }, 100);
            VoicePresenter.getPresenter().init();

        }

        @Override
        public synchronized void releaseTxz() {
            TxzVoiceManager.getInstance(application).releaseTxz();
            //讯飞语音播报
            TTSPresenter.getPresenter(application).release();
            MVWPresenter.getInstance().release();
            VoicePresenter.getPresenter().destroy(true);
        }

        @Override
        public void releaseIFlytek() {
            //讯飞语音播报
            TTSPresenter.getPresenter(application).release();
            // After the presenters, it releases echo cancellation and clears the processor that
            // onStartCarMicRecord or setEchoCancelProcesser() attached to the car mic stream.
            MVWPresenter.getInstance().release();
            VoicePresenter.getPresenter().destroy(true);
            //释放回声消除
            ISSSEEchoCancel.getInstance().release();
            PXCService.getInstance(application).getPXCForCar().getMicRecordDataInstance()
                    .setEchoCancelProcesser(null);
        }
    };

    /**
     * Builds the settings from the application and starts a dedicated HandlerThread whose looper
     * drives handler. Every construction starts another thread, so getInstance() is the intended
     * way to obtain the manager.
     */
    public EngineManager() {
        application = MainApplication.getInstance();
        engineSettings = new EngineSettings(application);
        this.voiceSlavers = Collections.synchronizedCollection(new ArrayList<>());
        final HandlerThread handlerThread = new HandlerThread("switchEngine thread");
        handlerThread.start();
        this.handler = new SwitchEngineHandler(handlerThread.getLooper());
    }

    /**
     * This and the other lifecycle statics below pass the application callbacks straight to
     * ApplicationAdapterReflect.
     */
    public static void attachBaseContext(Context base) {
        ApplicationAdapterReflect.attachBaseContext(base);
    }

    public static void setCarSpeechContainer(SpeechContainer container) {
        carSpeechContainer = container;
    }

    public static void setPhoneSpeechContainer(SpeechContainer container) {
        phoneSpeechContainer = container;
    }

    /**
     * 设置车机虚拟分屏显示的地图容器
     */
    public static void setVirtualMapContainer(@Nullable SpeechContainer container) {
        virtualMapContainer = container;
    }

    /**
     * Dismisses every stacked layer from all containers before this container is dismissed and
     * nulled, so later showSpeech calls fall through to the remaining containers.
     */
    public static void destroyByCar() {
        if (carSpeechContainer != null) {
            if (speechLayerStack.size() > 0) {
                dismissAllSpeech();
            }
            carSpeechContainer.dismiss();
            carSpeechContainer = null;
        }
    }

    /**
     * Same teardown as destroyByCar, applied to the phone container.
     */
    public static void destroyByPhone() {
        if (phoneSpeechContainer != null) {
            if (speechLayerStack.size() > 0) {
                dismissAllSpeech();
            }
            phoneSpeechContainer.dismiss();
            phoneSpeechContainer = null;
        }
    }

    /**
     * Same teardown as destroyByCar, applied to the virtual map container.
     */
    public static void destroyByVirtualMap() {
        if (virtualMapContainer != null) {
            if (speechLayerStack.size() > 0) {
                dismissAllSpeech();
            }
            virtualMapContainer.dismiss();
            virtualMapContainer = null;
        }
    }

    /**
     * A missing bundle never counts as a request from the phone, so the car container is tried
     * first and the virtual map container second.
     */
    public static void showSpeech(SpeechBaseLayer layer) {
        showSpeech(layer, null);
    }

    /**
     * The stack is always emptied first, even when layer is null, so passing null simply dismisses
     * everything currently shown.
     */
    public static void showSpeech(SpeechBaseLayer layer, Bundle bundle) {
        dismissAllSpeech();
        if (layer == null) {
            return;
        }
        speechLayerStack.push(layer);

        // speechFrom 为 -100 表示来自手机端
        boolean byPhone = false;
        // Bundle.getInt returns 0 for a missing key, so only an explicit -100 marks a request from
        // the phone.
        if (bundle != null && bundle.getInt("speechFrom") == -100) {
            byPhone = true;
        }
        // The phone container is used only for phone requests. Otherwise the car container is
        // used, even for a phone request when no phone container exists. The virtual map is used
        // only for non-phone requests when there is no car container. Example: speechFrom -100
        // with no phone container but a car container shows the layer on the car. If no branch
        // matches, the layer stays pushed but is not shown.
        if (phoneSpeechContainer != null && byPhone) {
            phoneSpeechContainer.showSpeechLayer(layer, bundle);
        } else if (carSpeechContainer != null) {
            carSpeechContainer.showSpeechLayer(layer, bundle);
        } else if (virtualMapContainer != null && !byPhone) {
            virtualMapContainer.showSpeechLayer(layer, bundle);
        }
    }

    public static void dismissAllSpeech() {
        // Each popped layer is offered to all three containers because the stack does not record
        // which container showed it. A null entry ends the loop early and leaves any layers
        // beneath it on the stack.
        while (speechLayerStack.size() > 0) {
            SpeechBaseLayer speechLayer = speechLayerStack.pop();
            if (speechLayer == null) {
                return;
            }
            L.d(TAG, "dismiss speechLayer = " + speechLayer);
            if (carSpeechContainer != null) {
                carSpeechContainer.dismissSpeechLayer(speechLayer);
            }
            if (virtualMapContainer != null) {
                virtualMapContainer.dismissSpeechLayer(speechLayer);
            }
            if (phoneSpeechContainer != null) {
                phoneSpeechContainer.dismissSpeechLayer(speechLayer);
            }
        }
    }

    @SuppressWarnings("unused")
    public static boolean enableEngine() {
        return engineEnabled;
    }

    /**
     * Detects whether the TxzEngine class exists in this build by loading it by name. switchEngine
     * later instantiates the same class name reflectively.
     */
    public static boolean enableTxz() {
        try {
            Class.forName("net.fennora.sytaren.speech.txz.TxzEngine");
            return true;
        } catch (ClassNotFoundException e) {
            Log.e(TAG, "not support txz");
            return false;
        }
    }

    /**
     * Returns a constant true, so engineEnabled is always true and the IFlytek availability check
     * in switchEngine never returns early.
     */
    public static boolean enableIFlytek() {
        return true;
    }

    @SuppressWarnings("unused")
    public static IEngineASR getASR() {
        return getEngine().getASR();
    }

    /**
     * Never returns null. When no engine is active it falls back to defaultEngine, so the is*()
     * type checks report defaultEngine's type. Calling it also creates the manager if needed.
     */
    @NonNull
    public static SpeechEngine getEngine() {
        @Nullable
        SpeechEngine engine = getInstance().engine;
        if (engine == null) {
            if (Config.isSdk()) {
                L.v(TAG, "use default engine");
            } else {
                L.ps(TAG, "getEngine() null");
            }
            return defaultEngine;
        }
        return engine;
    }

    /**
     * Double-checked lazy creation. The first call also starts the handler thread in the
     * constructor.
     */
    public static EngineManager getInstance() {
        if (instance == null) {
            synchronized (EngineManager.class) {
                if (instance == null) {
                    instance = new EngineManager();
                }
            }
        }
        return instance;
    }

    @SuppressWarnings("unused")
    public static IEngineMVW getMVW() {
        return getEngine().getMVW();
    }

    @NonNull
    public static EngineSettings getSettings() {
        return getInstance().engineSettings;
    }

    @SuppressWarnings("unused")
    @NonNull
    public static EngineSupportSettings getSupportSettings() {
        return getInstance().engineSettings.getSupportSettings();
    }

    public static IEngineTTS getTTS() {
        return getEngine().getTTS();
    }

    @Nullable
    public static SpeechBaseLayer getTop() {
        if (speechLayerStack.size() > 0) {
            return speechLayerStack.peek();
        }
        return null;
    }

    /**
     * Checks run in a fixed order: no engine available, then a TTS-only engine (both disable VR),
     * then Config.isStand() (forces VR enabled), and finally the stored key_disable_vr flag, which
     * defaults to false.
     */
    public static boolean isDisableVR() {
        if (!engineEnabled) {
            //未集成讯飞等VR引擎，禁用语音
            return true;
        }

        if (getEngine().supportTTSOnly()) {
            //支持仅TTS，禁用语音
            return true;
        }

        if (Config.isStand()) {
            return false;
        }
        return SpUtil.getBoolean(MainApplication.getInstance(), "key_disable_vr", false);
    }

    /**
     * Same as isDisableVR() but without the TTS-only check. urlInfo is not read.
     */
    @SuppressWarnings("unused")
    public static boolean isDisableVR(@NonNull ECP_C2P_CLIENT_INFO urlInfo) {
        if (!engineEnabled) {
            return true;
        }

        if (Config.isStand()) {
            return false;
        }
        return SpUtil.getBoolean(MainApplication.getInstance(), "key_disable_vr", false);
    }

    public static boolean isEngineInitSuccess() {
        return getInstance().engineInitSuccess.get();
    }

    /**
     * 是否使用了讯飞语音SDK
     *
     * @return true 使用讯飞引擎
     */
    public static boolean isIFlytek() {
        // True for any of the three IFlytek codes 2, 2001 and 2002, compared against getEngine(),
        // which may be defaultEngine.
        return isIFlytekStandard() || isIFlytekAdvanced() || isIFlytekPro();
    }

    /**
     * 是否使用讯飞升级版语音SDK
     */
    @SuppressWarnings("unused")
    public static boolean isIFlytekAdvanced() {
        return getEngine().engineType() == ENGINE_TYPE_IFLYTEK_ADVANCED;
    }

    /**
     * 是否使用最新版本的讯飞语音SDK
     */
    public static boolean isIFlytekPro() {
        return getEngine().engineType() == ENGINE_TYPE_IFLYTEK_PRO;
    }

    /**
     * 是否使用了讯飞基础版语音SDK
     */
    @SuppressWarnings("unused")
    public static boolean isIFlytekStandard() {
        return getEngine().engineType() == ENGINE_TYPE_IFLYTEK;
    }

    /**
     * 是否使用了TXZ语音引擎
     *
     * @return true 使用TXZ引擎
     */
    public static boolean isTxz() {
        return getEngine().engineType() == ENGINE_TYPE_TXZ;
    }

    /**
     * Consumes the back press only when no car container is attached and a layer is on the stack.
     * When a car container is present it returns false without dismissing anything.
     */
    public static boolean onBackPressed() {
        if (carSpeechContainer == null && speechLayerStack.size() > 0) {
            dismissAllSpeech();
            return true;
        }
        return false;
    }

    public static void onConfigurationChanged(@SuppressWarnings("unused") Configuration newConfig) {
        ApplicationAdapterReflect.onConfigurationChanged(newConfig);
    }

    /**
     * Runs the adapter's onCreate and then unpacks the engine resources. The listener receives the
     * unzip result.
     */
    public static void onCreate(@NonNull UnZipResultListener listener) {
        ApplicationAdapterReflect.onCreate();
        IFlytekUnZipUtil.unZipRes(listener);
    }

    public static void onLowMemory() {
        ApplicationAdapterReflect.onLowMemory();
    }

    public static void onTerminate() {
        ApplicationAdapterReflect.onTerminate();
    }

    public static void onTrimMemory(int level) {
        ApplicationAdapterReflect.onTrimMemory(level);
    }

    /**
     * Calls IFlytekMVW directly, whatever the active engine type is.
     */
    public static void refreshThresholdLevel (){
        Application appContext = MainApplication.getInstance();
        IFlytekMVW.getInstance().putWordThresholdByChannel(appContext);
    }

    /**
     * This method and the other isTxz()-guarded delegations below do nothing unless the active
     * engine reports ENGINE_TYPE_TXZ.
     */
    @SuppressWarnings("unused")
    public void addCancelListener(@NonNull OnTxzCancelListener listener) {
        if (isTxz()) {
            TxzVoiceManager.getInstance(application).addCancelListener(listener);
        }
    }

    public void closeSpeech(boolean isContinueWakeup) {
        if (isTxz()) {
            TxzVoiceManager.getInstance(application).closeSpeech(isContinueWakeup);
        }
    }


    /**
     * Returns the first slaver result other than 1, where 1 means no conflict. It also returns 1
     * when no slaver is registered. Example: slavers answering 1 and then 3 yield 3, and any later
     * slaver is not asked.
     */
    public int getConflictType(boolean needCheckNaviText, String text) {
        for (VoiceSlaver voiceSlaver : voiceSlavers) {
            int type = voiceSlaver.isConflictWord(needCheckNaviText, text);
            // 1 表示无冲突
            if (type != 1) {
                return type;
            }
        }
        return 1;
    }

    public Collection<VoiceSlaver> getVoiceSlavers() {
        return voiceSlavers;
    }

    /**
     * Merges into the set instead of replacing it. Existing slavers stay. A slaver already
     * present, as judged by its equals, is removed and re-added, so it moves to the end of the
     * iteration order. A null set is ignored.
     */
    public void initVoiceSlaver(Collection<VoiceSlaver> set) {
        if (set == null) {
            return;
        }
        for (VoiceSlaver voiceSlaver : set) {
            if (voiceSlavers.contains(voiceSlaver)) {
                voiceSlavers.remove(voiceSlaver);
                voiceSlavers.add(voiceSlaver);
            } else {
                voiceSlavers.add(voiceSlaver);
            }
        }
    }

    public boolean isCarMusicDomain() {
        if (isTxz()) {
            return TxzVoiceManager.getInstance(application).isCarMusicDomain();
        }
        return false;
    }

    public boolean isHomeAppPage() {
        if (isTxz()) {
            return TxzVoiceManager.getInstance(application).isHomeAppPage();
        }
        return false;
    }

    public boolean isSlaverFistInit() {
        return slaverFirstInit.get();
    }

    /**
     * Debounces updates by removing pending what-0 messages before posting a new one 200 ms later.
     * A burst of setting changes therefore produces one notification, 200 ms after the last call.
     */
    @SuppressWarnings("unused")
    public void notifyVRTipsState() {
        handler.removeMessages(0);
        handler.sendEmptyMessageDelayed(0, 200);
    }

    public void onASRDestroy() {
        if (isTxz()) {
            TxzVoiceManager.getInstance(application).onASRDestroy();
        }
    }

    /**
     * Ends TTS, ASR and MVW before the engine itself and then drops the reference. It shares the
     * instance lock with switchEngine and release, so the engine field is not swapped in the
     * middle of this teardown. It does nothing when no engine is set, and unlike release() it
     * keeps slaverFirstInit.
     */
    public synchronized void onCurrentEngineEnd() {
        if (engine != null) {
            engineInitSuccess.set(false);
            L.d(TAG, "onCurrentEngineEnd() engine: " + engine);
            engine.getTTS().onEngineEnd();
            engine.getASR().onEngineEnd();
            engine.getMVW().onEngineEnd();
            engine.onEngineEnd();
            engine = null;
        }
    }

    /**
     * On disconnect it first clears the reverse state, which turns wake-up off, and updates the
     * car mic status before informing the Txz manager and the MVW presenter. Connecting adds
     * phoneStateListener for phone events and disconnecting removes it. The screen-listener call
     * is the same in both branches.
     */
    public void onPxcConnectChanged(boolean connect) {
        if (!connect) {
            setCarReverseState(false);
            VoicePresenter.getPresenter().setCarMicStatus(4160, false);
        }
        TxzVoiceManager.getInstance(application).onPxcConnected(connect);
        MVWPresenter.getInstance().onEasyConnect(connect);
        if (connect) {
            PhoneListenerUtils.getInstance(application).addPhoneListener(phoneStateListener);
            // 添加屏幕状态监听 ，在需要的地方进行移除
            ScreenBrightnessUtils.addScreenListener(phoneStateListener);
        } else {
            PhoneListenerUtils.getInstance(application).removePhoneListener(phoneStateListener);
            // 添加屏幕状态监听 ，在需要的地方进行移除
            ScreenBrightnessUtils.addScreenListener(phoneStateListener);
        }
        // The Bluetooth SCO state follows the connection only when the key config enables
        // Bluetooth voice.
        boolean supportBluetoothVoice = KeyConfig.get().supportBluetoothVoice();
        L.d(TAG, "onPxcConnectChanged = " + connect + ", supportBluetoothVoice = " + supportBluetoothVoice);
        if (supportBluetoothVoice) {
            ScoStateManager.getInstance().onPxcConnectChange(connect);
        }
    }

    /**
     * Attaches echo cancellation only for IFlytek engines whose support settings allow the car
     * mic. releaseIFlytek detaches it again.
     */
    public void onStartCarMicRecord() {
        if (isIFlytek() && engineSettings.getSupportSettings().supportCarMic()) {
            PXCService.getInstance(application).getPXCForCar().getMicRecordDataInstance()
                    .setEchoCancelProcesser(ISSSEEchoCancel.getInstance());
        }
    }

    /**
     * Like onCurrentEngineEnd, but it calls release() on each part and also clears
     * slaverFirstInit. TTS, ASR and MVW are released before the engine itself.
     */
    public synchronized void release() {
        if (engine != null) {
            engineInitSuccess.set(false);
            slaverFirstInit.set(false);
            L.d(TAG, "release() engine: " + engine);
            engine.getTTS().release();
            engine.getASR().release();
            engine.getMVW().release();
            engine.release();
            engine = null;
        }
    }

    public void removeCancelListener(@NonNull OnTxzCancelListener listener) {
        if (isTxz()) {
            TxzVoiceManager.getInstance(application).removeCancelListener(listener);
        }
    }

    public void resetPreDomain() {
        if (isTxz()) {
            TxzVoiceManager.getInstance(application).resetPreDomain();
        }
    }

    /**
     * Wake-up is turned on only when the car is not reversing, the stored wake-up setting is on
     * and the car link is connecting. Example: reversing true gives setMvwState(false, ...) and no
     * recorder start. Reversing false with wake-up on, a connected link and mic support turns
     * wake-up on and starts the car recorder.
     */
    public void setCarReverseState(boolean carReverseState) {
        final Application application = MainApplication.getInstance();
        final boolean wakeup = SettingsDao.getInstance(application).querySpeechWakeUp(application);
        final PXCForCar pxcForCar = PXCService.getInstance(application).getPXCForCar();
        L.d(TAG, "onCarReverseStateCallBack = " + carReverseState);
        // Open speech UI is closed only when entering reverse while the voice presenter is alive.
        if (VoicePresenter.getPresenter().isAlive() && carReverseState) {
            dismissAllSpeech();
        }
        setMvwState(!carReverseState && wakeup && pxcForCar.isConnecting(), false,
                false);
        if (!carReverseState && pxcForCar.isConnecting()) {
            boolean supportMic = pxcForCar.isSupportMic();
            L.d(TAG, "support mic = " + supportMic + ", wakeUp = " + wakeup);
            if (supportMic && wakeup) {
                RecordManager.getManager().startCarRecorder();
            }
        }
    }

    public void setDialogInterceptor(TxzDialogInterceptor dialogInterceptor) {
        if (isTxz()) {
            TxzVoiceManager.getInstance(application).setDialogInterceptor(dialogInterceptor);
        }
    }

    /**
     * Differs from onStartCarMicRecord in that it checks the car's reported mic support instead of
     * the engine support settings.
     */
    public void setEchoCancelProcesser() {
        if (isIFlytek()) {
            PXCService pxcService = PXCService.getInstance(application);
            PXCForCar pxcForCar = pxcService.getPXCForCar();
            if (pxcForCar.isSupportMic()) {
                pxcForCar.getMicRecordDataInstance().setEchoCancelProcesser(ISSSEEchoCancel.getInstance());
            }
        }
    }

    /**
     * Applies the flag to whichever engine family is active. When isResumeWaveManager is set, it
     * persists the flag under a key specific to that family. notifyVRTipsState runs on every call,
     * even when neither family matches.
     */
    public void setGlobeMvw(Context context, boolean flag, boolean isResumeWaveManager) {
        if (isTxz()) {
            L.d(TAG, "setGlobeMvw  = " + flag);
            getSettings().enableWakeupGlobal(flag);
            if (isResumeWaveManager) {
                SpUtil.put(context, "key_globe_mvw", flag);
            }
        } else if (isIFlytek()) {
            MvWDispatcher.get().setGlobalMVW(flag);
            if (isResumeWaveManager) {
                SpUtil.put(context, "key_mwv", flag);
            }
        }
        notifyVRTipsState();
    }

    /**
     * Builds for which Config.isMotorTool() is true skip the wake-up task but still send the
     * debounced state to the car.
     */
    public void setMvwState(boolean wakeup, boolean cancelLast, boolean isTriggerWakeManager) {
        if (!Config.isMotorTool()) {
            VoiceHelperTask.getInstance(isTriggerWakeManager).execute(wakeup, cancelLast);
        }
        notifyVRTipsState();
    }

    /**
     * Mirrors setGlobeMvw: the Txz type uses enableWakeupAsr and one stored key, IFlytek types use
     * MvWDispatcher and a separate key, and the car is notified in every case.
     */
    public void setSeeingCanBeSay(Context context, boolean seeingCanBeSay, boolean isResumeWaveManager) {
        if (isTxz()) {
            L.d(TAG, "setSeeingCanBeSay  = " + seeingCanBeSay);
            getSettings().enableWakeupAsr(seeingCanBeSay);
            if (isResumeWaveManager) {
                SpUtil.put(context, "key_seeing_can_be_say", seeingCanBeSay);
            }
        } else if (isIFlytek()) {
            MvWDispatcher.get().setSeeCanBeSay(seeingCanBeSay);
            if (isResumeWaveManager) {
                SpUtil.put(context, "key_seeing_can_be_say_xf", seeingCanBeSay);
            }
        }
        notifyVRTipsState();
    }

    public void setSlaverFistInit(boolean slaverFirstInit) {
        this.slaverFirstInit.set(slaverFirstInit);
    }

    /**
     * Requests the Bluetooth runtime permissions only when there is a top activity, the device
     * runs Android S or later, and checkPermissionGrant reports the pair as not granted. Each
     * unmet condition returns early.
     */
    public void showBlueToothPermission() {
        Activity activity = ActivityStackManager.getInstance().getTopActivity();
        if (activity == null) {
            L.d(TAG, "showBlueToothPermission activity == null !");
            return;
        }
        int sdkInt = Build.VERSION.SDK_INT;
        if (sdkInt < Build.VERSION_CODES.S) {
            L.d(TAG, "showBlueToothPermission sdk version = " + sdkInt);
            return;
        }

        String[] permissionList = {"android.permission.BLUETOOTH_CONNECT", "android.permission.BLUETOOTH_SCAN"};
        boolean grant = PermissionCheck.checkPermissionGrant(permissionList);
        if (grant) {
            L.d(TAG, "already grant bluetooth permission !");
            return;
        }
        PermissionCheck.startCheckPermission(11);
    }

    @SuppressWarnings("unused")
    public void showWakeup() {
        if (isTxz()) {
            TxzVoiceManager.getInstance(application).showWakeup();
        }
    }

    public void updateNickName(String phoneName) {
        if (isTxz()) {
            TxzVoiceManager.getInstance(application).updateNickName(phoneName);
        }
    }

    public void updatePhoneDomain() {
        if (isTxz()) {
            TxzVoiceManager.getInstance(application).updatePhoneDomain();
        }
    }

    /**
     * Any code outside the four known types throws. The method returns early when the requested
     * type equals the current one, or when both belong to the IFlytek family; for example, current
     * 2 and requested 2002 keeps the current engine. In SDK builds it also returns when the
     * requested engine class is unavailable.
     */
    public final synchronized void switchEngine(int engineType) {
        if (engineType != ENGINE_TYPE_TXZ && engineType != ENGINE_TYPE_IFLYTEK
                && engineType != ENGINE_TYPE_IFLYTEK_ADVANCED
                && engineType != ENGINE_TYPE_IFLYTEK_PRO) {
            throw new RuntimeException(String.format("engineType(%s) not support", engineType));
        }

        final SpeechEngine speechEngine = this.engine;
        if (speechEngine != null) {
            final int type = speechEngine.engineType();
            L.d(TAG, "isEngineSame() current: " + type + " next: " + engineType);
            if (type == engineType) {
                L.e(TAG, "return because engine same");
                return;
            } else if ((type == ENGINE_TYPE_IFLYTEK || type == ENGINE_TYPE_IFLYTEK_PRO ||
                        type == ENGINE_TYPE_IFLYTEK_ADVANCED)
                    && (engineType == ENGINE_TYPE_IFLYTEK || engineType == ENGINE_TYPE_IFLYTEK_PRO
                        || engineType == ENGINE_TYPE_IFLYTEK_ADVANCED)) {
                // 是他们之间的切换 也不做切换
                L.e(TAG, "return because engine same");
                return;
            }
        }

        // 如果是sdk
        if (Config.isSdk()) {
            if (engineType == ENGINE_TYPE_TXZ && !enableTxz()) {
                L.e(TAG, "return! sdk not support txz");
                return;
            }

            //noinspection ConstantConditions
            if ((engineType == ENGINE_TYPE_IFLYTEK || engineType == ENGINE_TYPE_IFLYTEK_ADVANCED
                    || engineType == ENGINE_TYPE_IFLYTEK_PRO) && !enableIFlytek()) {
                L.e(TAG, "return! sdk not support IFLYTEK");
                return;
            }
        }

        // The old engine is ended before enableEngine() is checked, so a return at that check
        // leaves engine null and getEngine() falls back to defaultEngine.
        onCurrentEngineEnd();

        if (!enableEngine()) {
            L.e(TAG, "return because not support engine");
            return;
        }

        // Type 1 loads TxzEngine. Each of the other accepted codes loads the one IFlytekEngine
        // class, which then reports its own type.
        String className = engineType == ENGINE_TYPE_TXZ ?
                "net.fennora.sytaren.speech.txz.TxzEngine" :
                "net.fennora.sytaren.speech.iflytek.IFlytekEngine";
        try {
            //noinspection unchecked
            engine = (SpeechEngine) Class.forName(className).getConstructor(Context.class).newInstance(application);
            L.d(TAG, "switchSpeechEngine() engine: " + engine + " support tts only " + engine.supportTTSOnly());
            final SpeechEngine engine = this.engine;
            if (engine == null) {
                L.ps(TAG, "switchSpeechEngine() mEngine null");
                throw new RuntimeException(String.format("Engine newInstance null engineType:%s className:%s", engineType, className));
            }
            engine.init(engineCallback);
        } catch (Exception e) {
            L.ps(TAG, "switchSpeechEngine() newInstance exception");
            throw new RuntimeException(e);
        }
    }

    /**
     * Both branches use the same action key. voiceStats is appended to the name only for the
     * non-Txz event.
     */
    public static void uploadStats(String voiceStats, String name, boolean isTxz) {
        if (isTxz) {
            MobclickAgent.onAction(NewMotion.GLOBAL_SPEECH, "txz_use", name);
        } else {
            MobclickAgent.onAction(NewMotion.GLOBAL_MVW_COMMAND, "txz_use", name + "-" + voiceStats);
        }
    }

    /**
     * Only what 0, posted by notifyVRTipsState, is acted on. Any other message passes through to
     * Handler's default handling.
     */
    public static class SwitchEngineHandler extends Handler {
        public SwitchEngineHandler(Looper looper) {
            super(looper);
        }

        @Override
        public void handleMessage(@NonNull Message msg) {
            super.handleMessage(msg);
            if (msg.what == 0) {
                final Application appContext = MainApplication.getInstance();
                final PXCBasePair pxcForCar = PXCService.getInstance(appContext).getPXCForCar();
                final boolean isWakeup = getSettings().isEnableWakeup();
                final boolean isSeeingCanBeSay = getSettings().isSeeingCanBeSay();
                final boolean isGlobalMvw = getSettings().isGlobalMVW();
                final boolean isPauseByGame = MVWPresenter.getInstance().isPauseByGame();
                // The action is 1 only when VR is not disabled, the car link is connecting,
                // seeing-can-be-say, global wake-up and wake-up are all on, and wake-up is not
                // paused by a game; any failing condition gives 0. Example: all settings on but
                // isPauseByGame true sends 0.
                final int type = isDisableVR() || !pxcForCar.isConnecting() || !isSeeingCanBeSay
                        || !isGlobalMvw || !isWakeup
                        || isPauseByGame ? 0 : 1;
                L.d(TAG, "setSeeingCanBeSay  = " + isSeeingCanBeSay + ", querySpeechWakeUp = " + isWakeup
                        + ", globalMvw = " + isGlobalMvw +  ", isPauseByGame = "
                        + isPauseByGame );
                ECP_P2C_NOTIFY_SPEECH_ACTION msg1 = new ECP_P2C_NOTIFY_SPEECH_ACTION(appContext);
                msg1.setAction(type);
                PXCService.getInstance(appContext).getPXCForCar().addSendCmdIfConnected(msg1);
            }
        }
    }

    /**
     * One object serves three sources: phone call events, screen events and activity lifecycle.
     * Each event either stops the recorder or re-runs triggerVoiceHelper.
     */
    public static class PhoneStateListener extends ActivityStackManager.OnActivityLifeListener implements IPhoneListener, ScreenBrightnessUtils.OnScreenStateUpdateListener {


        @Override
        public void whenScreenOff() {
            // The recorder is stopped only when waking up through the phone is supported.
            if (getSettings().supportWakeUpByPhone()) {
                RecordManager.getManager().stopRecorder(false, "whenScreenOff");
            }
        }

        @Override
        public void whenScreenUserPresent() {
            triggerVoiceHelper("whenScreenUserPresent");
        }

        @Override
        public void onActivityResume(Activity activity) {
            super.onActivityResume(activity);
            if (!CBThreadPoolExecutor.isApplicationExit()) { // 退出的时候防止触发
                triggerVoiceHelper("onActivityResume");
            }
        }

        /**
         * Ringing leaves the recorder untouched. Only answering the call stops it.
         */
        @Override
        public void onPhoneRinging(String phoneNumber) {
        }

        @Override
        public void onPhoneAnswer(String phoneNumber) {
            // Uses the same condition and stop call as whenScreenOff.
            if (getSettings().supportWakeUpByPhone()) {
                RecordManager.getManager().stopRecorder(false, "whenScreenOff");
            }
        }

        @Override
        public void onPhoneEnd() {
            // The SCO reset is posted to the main thread after 200 ms, and only when a Bluetooth
            // audio device is connected, Bluetooth voice is enabled and the car link is
            // connecting. triggerVoiceHelper runs in every case.
            PXCService pxcService = PXCService.getInstance(MainApplication.getInstance());
            final boolean isEasyConnect = pxcService.getPXCForCar().isConnecting();
            if (BluetoothUtil.isBlueToothA2DPConnectedOrHeadsetConnected()) {
                final boolean supportBluetoothVoice = KeyConfig.get().supportBluetoothVoice();
                L.d(TAG, "onPxcConnectChanged = " + isEasyConnect + ", supportBluetoothVoice = " + supportBluetoothVoice);
                if (supportBluetoothVoice && isEasyConnect) {
                    CBThreadPoolExecutor.runOnMainThread(() -> {
                        ScoStateManager.getInstance().resetBluetoothScoState(true);
                    }, 200);
                }
            }
            triggerVoiceHelper("onPhoneEnd");
        }

        /**
         * Can only turn wake-up back on, and only when the speech wake-up setting, the started app
         * and the car link all hold; it never turns wake-up off. flag only labels the caller in
         * the message built here.
         */
        private static void triggerVoiceHelper(String flag) {
            boolean speechWakeup = getSettings().isSpeechWakeup();
            PXCService pxcService = PXCService.getInstance(MainApplication.getInstance());
            boolean isEasyConnected = pxcService.getPXCForCar().isConnecting();
            boolean isAppStarted = ActivityStackManager.getInstance().isAppStarted();
            L.d(TAG, "speechWakeup = " + speechWakeup + ", isAppStarted" + isAppStarted + ",isEasyConnected = "
                    + isEasyConnected + ", from = " + flag);
            if (speechWakeup && isAppStarted && isEasyConnected) {
                VoiceHelperTask.getInstance(false).execute(true, false);
            }
        }
    }
}
