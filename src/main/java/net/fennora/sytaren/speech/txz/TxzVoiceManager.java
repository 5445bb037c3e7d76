/*
 * Coordinates the Txz speech engine with the phone-to-car link. init wires recorder, player,
 * audio-focus, GUI, system-status and NLU-interceptor adapters into EngineManager, copies project
 * assets, and starts initialization; the init listener then loads slaver businesses and applies
 * settings. Recognized utterances flow through nluInterceptor into the ASR listener and can come
 * back to process(), which tries an ordered chain of handlers: exit answers, home page, car
 * control, cancel, conflict-type actions, page control and scene businesses. Dialog-flow open and
 * close, recognized text and delayed wake-ups are posted to a private HandlerThread so they run
 * one at a time off the caller's thread.
 */
package net.fennora.sytaren.speech.txz;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.res.AssetManager;
import android.os.Build;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.regex.Pattern;

import net.fennora.sytaren.ActivityStackManager;
import net.fennora.sytaren.CBThreadPoolExecutor;
import net.fennora.sytaren.bridge.ActivityBridge;
import net.fennora.sytaren.bridge.VoiceBridge;
import net.fennora.sytaren.common.base.BaseActivity;
import net.fennora.sytaren.common.base.MainApplication;
import net.fennora.sytaren.common.base.MediaProjectService;
import net.fennora.sytaren.common.base.mirror.Layer;
import net.fennora.sytaren.common.base.mirror.LayerManager;
import net.fennora.sytaren.common.bluetoothpair.BluetoothAutoLinkHelper;
import net.fennora.sytaren.common.entity.PageDataInfo;
import net.fennora.sytaren.config.KeyConfig;
import net.fennora.sytaren.sdk_communication.C2P.ECP_C2P_CLIENT_INFO;
import net.fennora.sytaren.sdk_communication.P2C.ECP_P2C_VR_TTS_TEXT;
import net.fennora.sytaren.sdk_communication.PXCForCar;
import net.fennora.sytaren.sdk_communication.PXCService;
import net.fennora.sytaren.speech.IProcessInterceptor;
import net.fennora.sytaren.speech.R;
import net.fennora.sytaren.speech.engine.EngineManager;
import net.fennora.sytaren.speech.engine.IEngineASR;
import net.fennora.sytaren.speech.engine.IEngineMVW;
import net.fennora.sytaren.speech.engine.IEngineTTS;
import net.fennora.sytaren.speech.inter.ITxzBusiness;
import net.fennora.sytaren.speech.inter.ITxzController;
import net.fennora.sytaren.speech.inter.TxzBusiness;
import net.fennora.sytaren.speech.presenter.MVWPresenter;
import net.fennora.sytaren.speech.presenter.TTSPresenter;
import net.fennora.sytaren.speech.presenter.VoicePresenter;
import net.fennora.sytaren.speech.presenter.VoiceSlaver;
import net.fennora.sytaren.speech.txz.inter.TxzASRListener;
import net.fennora.sytaren.speech.txz.tmp.ITmpDataPageInfo;
import net.fennora.sytaren.speech.txz.tmp.ITmpDataVoiceImageStatus;
import net.fennora.sytaren.speech.txz.tmp.ITmpINLUInterceptor;
import net.fennora.sytaren.speech.txz.tmp.ITmpINLUInterceptorListener;
import net.fennora.sytaren.speech.txz.tmp.ITmpISystemStatus;
import net.fennora.sytaren.speech.txz.tmp.ITmpIUE4AudioFocus;
import net.fennora.sytaren.speech.txz.tmp.ITmpIVoiceGUI;
import net.fennora.sytaren.speech.txz.tmp.ITmpInitListener;
import net.fennora.sytaren.speech.txz.tools.TxzACMTools;
import net.fennora.sytaren.speech.txz.tools.TxzCancelTool;
import net.fennora.sytaren.speech.txz.tools.TxzLogTools;
import net.fennora.sytaren.speech.txz.tools.TxzNickNameTools;
import net.fennora.sytaren.speech.utils.SpeechUtils;
import net.fennora.sytaren.speech.utils.WakeUpNameUtils;
import net.fennora.sytaren.utils.BluetoothUtil;
import net.fennora.sytaren.utils.ChannelUtil;
import net.fennora.sytaren.utils.Config;
import net.fennora.sytaren.utils.DangerPermissionCheckHelper;
import net.fennora.sytaren.utils.FileStorageManager;
import net.fennora.sytaren.utils.GsonUtils;
import net.fennora.sytaren.utils.L;
import net.fennora.sytaren.utils.NetUtils;
import net.fennora.sytaren.utils.PermissionCheck;
import net.fennora.sytaren.utils.ScreenBrightnessUtils;
import net.fennora.sytaren.utils.SpUtil;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Kept as a lazily created singleton via getInstance. The engine reaches this object through the
 * TxzEngineCallback accessors and through the adapters registered in init.
 */
public class TxzVoiceManager implements TxzEngineCallback {
    private static final String TAG = "TxzVoiceManager";
    /**
     * Written once under the class lock in getInstance and read without locking on later calls.
     */
    private static TxzVoiceManager instance;
    /**
     * Matches the whole text case-insensitively, with or without the leading verb. process refuses
     * such text when isQQMusicSupported reports false.
     */
    private static final Pattern qqMusicPattern = Pattern.compile("^(打开)?qq音乐$", Pattern.CASE_INSENSITIVE);
    /**
     * Pushed straight to the ASR manager by updatePhoneDomain, never stored in currentDomain, so
     * resetPreDomain can bring back the last car page domain afterwards.
     */
    private static final String[] incomingOnlyDomain = {"incoming_only"};
    /**
     * Holds exactly one answer. process hands any answer in this list to the interceptor as a
     * dialog and reports the utterance as handled.
     */
    private static final List exitList = Arrays.asList("路径规划发生超时");

    private final TxzPlayerBuilder playerBuilder;
    private final TxzCancelTool cancelTool;
    private final TxzRecorder recorder;
    private final TxzLogTools logTools;
    private final TxzNickNameTools nickNameTools;
    /**
     * Serializes calls into a business's mvwSuccess and doShowing, so a scene action from process
     * and a display update from show never run inside the same business at once.
     */
    private final Object lock = new Object();
    /**
     * Filled by loadSlaverBusinesses and walked in insertion order by process and show, so the
     * first business to match wins.
     */
    private final ArrayList<ITxzBusiness> businesses = new ArrayList<>();
    /**
     * Set true by init and false by releaseTxz. The init callbacks load and start businesses only
     * while it is true.
     */
    private final AtomicBoolean pxcConnected = new AtomicBoolean(false);
    /**
     * Stops doInitialize from being called again while an initialization started earlier has not
     * yet reported success or failure.
     */
    private final AtomicBoolean txzIniting = new AtomicBoolean(false);
    /**
     * Set only in onInitSuccess. It makes a second init take the re-init path, and handler message
     * 2 checks it before closing the dialog flow.
     */
    private final AtomicBoolean txzInit = new AtomicBoolean(false);
    /**
     * Set once slaver businesses have been loaded, so onPxcConnected and onReInitSuccess do not
     * load them again.
     */
    private final AtomicBoolean componentsReady = new AtomicBoolean(false);
    private final Context context;
    /**
     * Network-status adapter for the engine. It checks the application context each time it is
     * asked.
     */
    private final ITmpISystemStatus systemStatus = new ITmpISystemStatus() {
        @Override
        public boolean getNetworkStatus() {
            return NetUtils.isOpenNetWork(TxzVoiceManager.this.context);
        }
    };
    /**
     * Shared status object that updateStatus merges each engine change into before reading the
     * speaking flags.
     */
    private final ITmpDataVoiceImageStatus voiceImageStatus = ITmpDataVoiceImageStatus.CONST_FLOAT_IDLE;
    /**
     * GUI adapter the engine calls for dialog display, status changes and paging. Each callback
     * forwards to asrListener if one is set.
     */
    private final ITmpIVoiceGUI voiceGui = new ITmpIVoiceGUI() {
        // Engine request to close the GUI is turned into an ASR exit on the listener.
        @Override
        public void close() {
            L.d(TAG, "close ");
            if (asrListener != null) {
                asrListener.asrExit();
            }
        }

        // Parses the engine JSON into a TxzShowingObject. For wake-word results the answer is
        // copied into the text field so the listener shows the reply instead of the spoken wake
        // word.
        @Override
        public void show(JSONObject obj) {
            L.d_tolong(TAG, "show() = " + obj);
            TxzShowingObject showingObject = GsonUtils.fromJson(obj.toString(), TxzShowingObject.class);
            if (showingObject.isMVW()) {
                showingObject.setText(showingObject.getAnswer());
            }
            if (asrListener != null) {
                asrListener.show(showingObject);
            }
        }

        // Status is merged first, and the merged object decides whether speech is in progress.
        // Only the incoming change's in_flow flag gates forwarding of the spoken text.
        @Override
        public void updateStatus(ITmpDataVoiceImageStatus changed) {
            if (changed == null)
                return;

            voiceImageStatus.update(changed, true);
            L.v(TAG, "" + "updateStatus() \n"
                    + "oldState: " + voiceImageStatus + "\n"
                    + "newState: " + changed + "\n"
                    + "inFlow: " + changed.getIn_flow());
            Boolean speaking = voiceImageStatus.getSpeaking();
            if (speaking != null && speaking) {
                String speaking_info = voiceImageStatus.getSpeaking_info();
                if (speaking_info != null) {
                    try {
                        // Text is forwarded only when speaking_info is non-empty JSON and the
                        // change is marked in flow. Other speaking updates are ignored.
                        if (speaking_info.length() > 0 && changed.getIn_flow() != null && changed.getIn_flow()) {
                            JSONObject jsonObject = new JSONObject(speaking_info);
                            L.d(TAG, "speaking_info -> " + speaking_info);
                            // The regex removes every whitespace character, including ones inside
                            // the text. For example, a full_words value of " play  next " becomes
                            // "playnext".
                            String fullWords = jsonObject.optString("full_words").replaceAll("\\s*|\t|\r|\n", "");
                            if (!TextUtils.isEmpty(fullWords) && !TextUtils.isEmpty(fullWords.trim())) {
                                // Message 4 is turned into a chat-domain TxzShowingObject on the
                                // handler thread.
                                handler.obtainMessage(4, fullWords).sendToTarget();
                            }
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            }

            try {
                Integer asr = changed.getAsr();
                if (asr == null) {
                    return;
                } else {
                    // Only state 2 carries recognized words. States 0 and 1 are logged, and any
                    // other value is ignored.
                    int asrInt = asr;
                    switch (asrInt) {
                        case 0:
                            L.v(TAG, "STATUS_ASR_NONE");
                            break;
                        case 1:
                            L.v(TAG, "STATUS_ASR_WAIT_WAKEUP");
                            break;
                        case 2:
                            String asr_info = changed.getAsr_info();
                            // A listening status with no asr_info is dropped without a message.
                            if (asr_info == null || asr_info.length() <= 0) {
                                return;
                            }

                            try {
                                JSONObject jsonObject = new JSONObject(asr_info);
                                L.d(TAG, "STATUS_ASR_LISTEN -> " + asr_info);
                                String words = jsonObject.optString("words").replaceAll("\\s*|\t|\r|\n", "");
                                // Words may be empty after stripping; message 3 passes them to
                                // asrRecognize unchanged.
                                handler.obtainMessage(3, words).sendToTarget();
                            } catch (JSONException e) {
                                L.e(TAG, e);
                            }

                            break;
                        default:
                            break;
                    }
                }
            } catch (Exception e) {
                L.e(TAG, "e = " + e);
            }

        }

        // Gives the engine paging data only when the last selection business from show is a
        // TxzBusiness with page info. Otherwise it returns null.
        @Override
        public ITmpDataPageInfo getPageInfo() {
            ITmpDataPageInfo page = null;
            if (selectedBusiness instanceof TxzBusiness) {
                PageDataInfo pageInfo = ((TxzBusiness) selectedBusiness).getPageInfo();
                if (pageInfo != null) {
                    page = new ITmpDataPageInfo(pageInfo.pageCur, pageInfo.pageTotal,
                            pageInfo.startInPage, pageInfo.countInPage);
                }
            }
            return page;
        }
    };
    /**
     * Audio-focus adapter. It reports voice states 0 (TTS begins), 1 (ASR begins) and 2 (ASR ends)
     * to the listener, and starts or stops the recorder's ASR capture.
     */
    private final ITmpIUE4AudioFocus audioFocusListener = new ITmpIUE4AudioFocus() {
        @Override
        public void onBeginTTS() {
            if (asrListener != null) {
                asrListener.callBackVoiceState(0);
            }
        }

        @Override
        public void onEndTTS() {
            if (asrListener != null) {
                asrListener.asrEnd();
            }
        }

        // The listener is told ASR ended before capture starts, then state 1 is reported only
        // after recorder.beginAsr has run.
        @Override
        public void onBeginASR() {
            if (asrListener != null) {
                asrListener.asrEnd();
            }
            recorder.beginAsr();

            if (asrListener != null) {
                asrListener.callBackVoiceState(1);
            }
        }

        // Mirrors onBeginASR: the listener is notified, capture stops, then state 2 is sent.
        @Override
        public void onEndASR() {
            if (asrListener != null) {
                asrListener.asrEnd();
            }
            recorder.endAsr();

            if (asrListener != null) {
                asrListener.callBackVoiceState(2);
            }
        }
    };
    /**
     * Engine-side gate for every NLU result. Returning true tells the engine the result is
     * consumed here; returning false lets it carry on with its own handling.
     */
    private final ITmpINLUInterceptor nluInterceptor = new ITmpINLUInterceptor() {
        @Override
        public boolean process(boolean inFlow, JSONObject json, ITmpINLUInterceptorListener iListener) {
            L.d_tolong(TAG, "process = inDialog: " + inFlow + " " + json);
            // A result Gson cannot map to TxzShowingObject returns false, leaving it to the
            // engine.
            TxzShowingObject objNLU = GsonUtils.fromJson(json.toString(), TxzShowingObject.class);
            if (objNLU == null) {
                L.d(TAG, "object = null");
                return false;
            }

            boolean isMvw = objNLU.isMVW();
            boolean isOneShot = objNLU.isOneShot();
            // Global wake pause only swallows wake-word and one-shot results. The wake-word pause
            // below swallows every result.
            if (MVWPresenter.getInstance().isPauseGlobalMMVW() && (isMvw || isOneShot)) {
                L.e(TAG, "skip wake as paused by PausedByGlobal");
                return true;
            }

            if (MVWPresenter.getInstance().isPauseMVWWords()) {
                L.e(TAG, "skip execute process as paused by PausedByMvw");
                return true;
            }

            // When a danger-permission fragment is on top, the result is always consumed, and at
            // most one message is given. The checks run in order: bluetooth cover showing, screen
            // off or locked, app activity not showing, then projection permission.
            BluetoothAutoLinkHelper helper = BluetoothAutoLinkHelper.getInstance();
            Activity topActivity = ActivityStackManager.getInstance().getTopActivity();

            // 危险权限拦截，蓝牙连接拦截
            if (ActivityBridge.getImpl().isTopDangerFragment()) {
                if (helper.isBluetoothCoverShowing()) {
                    interceptBluetoothPermission(iListener);
                    return true;
                }

                if (ScreenBrightnessUtils.isScreenOffOrLocked()) {
                    interceptWithMessage(iListener, context.getString(R.string.please_unlock_screen));
                    return true;
                }

                if (topActivity instanceof BaseActivity && !((BaseActivity) topActivity).isShowing()) {
                    interceptWithMessage(iListener, String.format(context.getString(R.string.please_open_use), context.getString(R.string.app_name)));
                    return true;
                }

                // A true result means the app was just switched to the front to ask for projection
                // permission, so an empty message is sent instead of the permission prompt.
                boolean has = requestProjectionPermission(TxzVoiceManager.this);
                interceptWithMessage(iListener, has ? "" : context.getString(R.string.d_permission_tts));
                return true;
            } else {
                // 语音蓝牙权限处理
                if (!isBluetoothConnected(TxzVoiceManager.this) || helper.isShowBluetoothCover()) {
                    // Reached when no danger fragment is on top but neither A2DP nor headset
                    // bluetooth is connected, or the bluetooth cover should be shown.
                    interceptBluetoothPermission(iListener);
                    return true;
                }
            }

            // Wake-word results open the wake-up dialog here and return false. One-shot results do
            // the same through message 6 after 500 ms.
            if (isMvw) {
                playerBuilder.onVoiceStateChanged(true);
                showWakeup();
                return false;
            } else if (isOneShot) {
                handler.sendEmptyMessageDelayed(6, 500);
                return false;
            }

            try {
                if (asrListener != null) {
                    // Any other result goes to the ASR listener, wrapped so an interception there
                    // reaches the engine listener. With no listener set, or if the call throws,
                    // the result returns false.
                    return asrListener.process(inFlow, objNLU, new ProcessTxzProcessInterceptor(iListener));
                }
            } catch (Exception e) {
                L.ps(TAG, "process error = " + e);
            }

            return false;
        }

        // Runs after the bluetooth prompt is spoken: it shows the permission screen and closes the
        // dialog flow through message 2.
        private void showBluetoothPermission() {
            EngineManager.getInstance().showBlueToothPermission();
            handler.sendEmptyMessage(2);
        }

        private void interceptBluetoothPermission(ITmpINLUInterceptorListener listener) {
            boolean hasPermission = true;

            // On Android 12 and later the prompt also asks the user to grant nearby-device access
            // when BLUETOOTH_CONNECT or BLUETOOTH_SCAN is missing. On older versions only the
            // connect prompt is used.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
                String[] permissions = new String[]{Manifest.permission.BLUETOOTH_CONNECT, Manifest.permission.BLUETOOTH_SCAN};
                hasPermission = PermissionCheck.checkPermissionGrant(permissions);
            }

            String msg = context.getString(hasPermission ? R.string.please_connect_bluetooth : R.string.please_connect_bluetooth_and_enable_connect_nearby_devices);
            if (listener != null) {
                // The listener gets the prompt as a non-dialog interception. The follow-up runs
                // only if the listener invokes it.
                listener.onIntercept(msg, false, this::showBluetoothPermission);
            }
        }
    };

    /**
     * Read into a local in process before use, because releaseTxz can clear it at any time.
     */
    private TxzDialogInterceptor dialogInterceptor;
    /**
     * Set by show to the first matching selection business, read by getPageInfo, and cleared by
     * onASRDestroy.
     */
    private ITxzBusiness selectedBusiness;
    /**
     * Bound to the looper of the HandlerThread created in the constructor. Every message code is
     * handled by DealHandler.
     */
    private final Handler handler;
    /**
     * Last car page domain set by updateCurrentDomain. It stays null until one arrives, so the
     * domain checks return false.
     */
    private String[] currentDomain;
    /**
     * Installed after initialization from TxzASR. Every callback checks it for null because engine
     * callbacks can arrive before it is set.
     */
    private TxzASRListener asrListener;

    /**
     * Engine accessors each return the shared singleton of the matching Txz component.
     */
    @Override
    @NonNull
    public IEngineTTS getTxzTTS() {
        return TxzTTS.getInstance();
    }

    @Override
    @NonNull
    public IEngineASR getTxzASR() {
        return TxzASR.getInstance();
    }

    @Override
    @NonNull
    public IEngineMVW getTxzMVW() {
        return TxzMVW.getInstance();
    }

    /**
     * Stores the application context so the singleton does not keep an Activity alive. It starts a
     * dedicated HandlerThread that is never quit, so all queued dialog-flow work runs in order on
     * that one thread.
     */
    public TxzVoiceManager(Context context) {
        this.context = context.getApplicationContext();
        this.cancelTool = new TxzCancelTool(this.context);
        this.nickNameTools = new TxzNickNameTools();
        this.logTools = new TxzLogTools();
        this.recorder = TxzRecorder.createMono16K();
        this.playerBuilder = new TxzPlayerBuilder();
        HandlerThread mHandlerThread = new HandlerThread(TAG);
        mHandlerThread.start();
        handler = new DealHandler(mHandlerThread.getLooper());
    }

    /**
     * Only the context passed on the first call is used; later calls return the existing instance
     * whatever context they pass.
     */
    public static TxzVoiceManager getInstance(Context context) {
        if (instance == null) {
            synchronized (TxzVoiceManager.class) {
                if (instance == null) {
                    instance = new TxzVoiceManager(context);
                }
            }
        }
        return instance;
    }

    /**
     * On connect, it stops local TTS when the engine type is 1 and switches the recorder to the
     * car microphone if the car supports it. It loads slaver businesses late only if the engine
     * already initialized and the client reports speech-engine support 1.
     */
    public void onPxcConnected(boolean isConnected) {
        if (isConnected) {
            if (EngineManager.getEngine().engineType() == 1) {
                TTSPresenter.getPresenter(context).stopSpeak();
            }
            PXCForCar pxcForCar = PXCService.getInstance(context).getPXCForCar();
            boolean isUseCarMic = pxcForCar.isSupportMic(false);
            boolean echoCancellation = pxcForCar.isSupportEchoCancellation() || pxcForCar.isSupportEchoCancellationViaPhone();
            L.d(TAG, "useCarMic = " + isUseCarMic + ", supportEchoCancellation = " + echoCancellation);
            recorder.setRecordType(isUseCarMic);

            // Prevents loading businesses twice when the connection comes back after they were
            // already loaded.
            if (!componentsReady.get()) {
                ECP_C2P_CLIENT_INFO clientInfo = pxcForCar.getClientInfo();
                if (clientInfo != null) {
                    int supportSpeechEngine = clientInfo.getSupportSpeechEngine();
                    if (supportSpeechEngine == 1) {
                        if (txzInit.get()) {
                            loadSlaverBusinesses();
                        } else {
                            L.e(TAG, "isTxzInit false");
                        }
                    }
                } else {
                    L.e(TAG, "onPxcConnected but clientInfo == null");
                }
            }
        }
    }

    /**
     * Calls onInit on every loaded business in list order. It runs from both init callbacks, so
     * businesses may be initialized more than once.
     */
    private void initBusinesses() {
        for (ITxzBusiness business : businesses) {
            business.onInit();
        }
    }

    /**
     * Re-applies recorder source, wake-up flags and the stored car page domain after each
     * successful init or re-init, so engine state matches stored preferences.
     */
    private void applyInitSettings() {
        Application app = MainApplication.getInstance();
        PXCForCar pxcForCar = PXCService.getInstance(app).getPXCForCar();
        boolean isUseCarMic = pxcForCar.isSupportMic(false);
        boolean echoCancellation = pxcForCar.isSupportEchoCancellation() || pxcForCar.isSupportEchoCancellationViaPhone();
        L.d(TAG, "useCarMic = " + isUseCarMic + ", supportEchoCancellation = " + echoCancellation);
        recorder.setRecordType(isUseCarMic);
        boolean speechWakeup = EngineManager.getSettings().isSpeechWakeup();
        EngineManager.getSettings().enableWakeup(speechWakeup);
        // Global wake-up defaults to on and wake-word ASR defaults to off when the preference has
        // never been written.
        boolean isGlobeMvw = SpUtil.getBoolean(app, "key_globe_mvw", true);
        EngineManager.getSettings().enableWakeupGlobal(isGlobeMvw);
        boolean isSeeingCanBeSay = SpUtil.getBoolean(app, "key_seeing_can_be_say", false);
        EngineManager.getSettings().enableWakeupAsr(isSeeingCanBeSay);
        // Re-sends the stored domain so the engine keeps it across a re-initialization.
        resetPreDomain();
        L.d(TAG, "init state speechWakeup = " + speechWakeup + ",isGlobeMvw = " + isGlobeMvw + ",isSeeingCanBeSay = " + isSeeingCanBeSay);
    }

    /**
     * The callable runs on whichever thread the engine calls back on after a successful init. On
     * the already-initialized path it runs synchronously before init returns.
     */
    public void init(final Runnable callable) {
        // Marked connected before anything else, so the init callbacks accept the result and the
        // engine sees the phone as connected.
        pxcConnected.set(true);
        //将是否连接手机到sdk
        EngineManager.getEngine().adapterManager().updateConnectStatus(pxcConnected.get());
        ITmpInitListener listener = new ITmpInitListener() {
            // Businesses are loaded and started before the callable runs. Settings and the ASR
            // listener are applied after it, and the wake-word change event is posted last.
            @Override
            public void onInitSuccess() {
                L.d(TAG, "onInitSuccess()");
                txzInit.set(true);
                txzIniting.set(false);
                // If releaseTxz ran while initialization was pending, success is recorded but no
                // businesses are started.
                if (pxcConnected.get()) {
                    loadSlaverBusinesses();
                    initBusinesses();
                    callable.run();

                    applyInitSettings();
                    //callback
                    setAsrListener(TxzASR.getInstance().getTxzAsrListener());
                    EventBus.getDefault().post("speech_change_mvw_words");
                } else {
                    L.d(TAG, " txz initSuccess but pxc disconnect !");
                }

            }

            // Same sequence as first success, except businesses are loaded only if none are loaded
            // yet. txzIniting is not touched here.
            @Override
            public void onReInitSuccess() {
                L.d(TAG, "onReInitSuccess()");
                if (pxcConnected.get()) {
                    if (!componentsReady.get()) {
                        loadSlaverBusinesses();
                    }
                    initBusinesses();
                    callable.run();

                    applyInitSettings();
                    //callback
                    setAsrListener(TxzASR.getInstance().getTxzAsrListener());

                    EventBus.getDefault().post("speech_change_mvw_words");
                } else {
                    L.d(TAG, " txz onReInitSuccess but pxc disconnect !");
                }
            }

            // Clears the in-progress flag so a later init call can try doInitialize again. txzInit
            // stays false.
            @Override
            public void onInitFailed(int errCode, String errMsg) {
                txzIniting.set(false);
                L.d(TAG, String.format("onInitFailed() reason:%s, desc:%s", errCode, errMsg));
            }

            @Override
            public void onInitRetry(int errCode, String errMsg) {
                L.d(TAG, String.format("onInitRetry() reason:%s, desc:%s", errCode, errMsg));
            }
        };

        // Re-init path: assets and file config are refreshed, then the re-init callback runs
        // directly without calling the engine's initializer.
        if (txzInit.get()) {
            copyProjectAssets();
            applyFileConfig();
            listener.onReInitSuccess();
            L.d(TAG, "InitManager Txz is alReady Init ");
            return;
        }
        // Adapters, asset files and file config must be in place before doInitialize, since the
        // engine reads them during initialization.
        EngineManager.getEngine().adapterManager().setPlayerBuilder(playerBuilder);//音频播放工具
        EngineManager.getEngine().adapterManager().setRecorder(recorder);//录音软件
        EngineManager.getEngine().adapterManager().setAudioFocusAdapter(audioFocusListener);//音频焦点

        EngineManager.getEngine().adapterManager().setSysStatus(systemStatus);
        EngineManager.getEngine().adapterManager().setLogManager(logTools);
        EngineManager.getEngine().adapterManager().setGUI(voiceGui);
        copyProjectAssets();
        applyFileConfig();
        EngineManager.getEngine().asrManager().setNLUInterceptor(nluInterceptor);
        EngineManager.getEngine().asrManager().setNicknameListener(nickNameTools);
        EngineManager.getEngine().initManager().setInitListener(listener);
        L.d(TAG, "isTxzInitIng = " + txzIniting.get());
        // A second init while one is pending only re-registers the adapters and listener; the
        // initializer itself runs once.
        if (!txzIniting.get()) {
            EngineManager.getEngine().initManager().doInitialize();
            txzIniting.set(true);
            L.d(TAG, "InitManager.doInitialize()");
        }
    }

    /**
     * Asks every non-null slaver for its business tools and casts them to ITxzBusiness, so a
     * slaver returning another type would throw here. Each business has setComponent called before
     * it is added.
     */
    public final void loadSlaverBusinesses() {
        for (VoiceSlaver slaver : EngineManager.getInstance().getVoiceSlavers()) {
            if (slaver != null) {
                ITxzBusiness business = (ITxzBusiness) slaver.initSlaverTools();
                if (business != null) {
                    L.d(TAG, "setTxzComponent() slaver: " + slaver + "  business: " + business);
                    business.setComponent();
                    businesses.add(business);
                }
            }
        }
        // Set even when no slaver supplied a business, so an empty list still counts as loaded.
        componentsReady.set(true);
    }

    /**
     * Copies the bundled project asset tree into the Txz project directory once. The stored marker
     * is written only after the copy completes, so an IOException leaves it unset and the copy is
     * retried on the next init.
     */
    private static void copyProjectAssets() {
        Application app = MainApplication.getInstance();
        // A stored value of 1 means a previous copy finished; the default -1 means none has.
        if (1 == SpUtil.getInt(app, "txz_project", -1)) {
            L.d(TAG, "is same txz project version");
            return;
        }
        File txzProjectDir = FileStorageManager.getTxzProject();
        if (!txzProjectDir.exists()) {
            boolean mkdir = txzProjectDir.mkdir();
            L.d(TAG, "mkdir " + txzProjectDir.getAbsolutePath() + " ret: " + mkdir);
        }
        AssetManager assets = app.getAssets();
        // One 1 MiB buffer is reused for every file across the whole recursive copy.
        byte[] buf = new byte[1024 * 1024];
        try {
            copyAssetDir(assets, "project", txzProjectDir, buf);
            L.d(TAG, "txz project finish");
            SpUtil.put(app, "txz_project", 1);
        } catch (IOException e) {
            L.e(TAG, e);
        }
    }

    /**
     * Points the engine at the named properties file inside the copied project directory for JiZhi
     * projects, and clears the file config otherwise. A missing file is only logged, leaving the
     * engine's previous setting in place.
     */
    public static void applyFileConfig() {
        try {
            File txzProjectDir = FileStorageManager.getTxzProject();
            L.d(TAG, "set config is JiZhi = " + PXCForCar.isJiZhiProject());
            if (PXCForCar.isJiZhiProject()) {
                File config = new File(txzProjectDir, "txz_properties_fengye_v1.0");
                if (config.exists()) {
                    EngineManager.getEngine().adapterManager().setFileConfig(config.getAbsolutePath());
                } else {
                    L.e(TAG, "project file not exit'");
                }
            } else {
                EngineManager.getEngine().adapterManager().setFileConfig(null);
            }
        } catch (Exception e) {
            L.e(TAG, "setFileConfig e = " + e);
        }
    }

    /**
     * Recursively mirrors an asset directory into targetDir, overwriting existing files. An empty
     * or unlisted source directory copies nothing.
     */
    public static void copyAssetDir(AssetManager am, String srcDir, File targetDir, byte[] buf) throws IOException {
        String[] files = am.list(srcDir);
        if (files == null || files.length <= 0) {
            return;
        }
        for (String file : files) {
            // Asset paths always use forward slashes. For example, srcDir "project" with entry
            // "conf" gives "project/conf".
            String srcFile = String.format("%s/%s", srcDir, file);
            File targetFile = new File(targetDir, file);
            try {
                try (InputStream ins = am.open(srcFile);
                     BufferedOutputStream bos = new BufferedOutputStream(new FileOutputStream(targetFile));) {
                    int len = 0;
                    // Reads until read returns a non-positive count, writing only the bytes
                    // actually read each time.
                    while ((len = ins.read(buf)) > 0) {
                        bos.write(buf, 0, len);
                    }
                    bos.flush();
                }
                L.d(TAG, String.format("copy %s -> %s", srcFile, targetFile));
            } catch (FileNotFoundException e) {
                // 资源是目录时递归复制
                if (!targetFile.exists()) {
                    // The code treats a FileNotFoundException from open as meaning the entry is a
                    // directory. It creates the matching folder if needed and recurses with the
                    // asset path as the new source.
                    boolean ret = targetFile.mkdir();
                    L.w(TAG, String.format("found dir -> %s, mkdir -> %s, ret:%s", e.getMessage(), targetFile.getAbsolutePath(), ret));
                }
                copyAssetDir(am, srcFile, targetFile, buf);
            }
        }
    }

    /**
     * Passes raw PCM straight to the player builder the engine was given.
     */
    public void playPCMData(byte[] pcm) {
        playerBuilder.playPCMData(pcm);
    }

    /**
     * Marks voice as active before queuing message 1, so the player state is set before the dialog
     * flow opens on the handler thread.
     */
    public void showSpeech() {
        this.playerBuilder.onVoiceStateChanged(true);
        handler.sendEmptyMessage(1);
    }

    /**
     * Without the beep flag the player state is left untouched and only the dialog flow is closed.
     */
    public void closeSpeech(boolean shouldBeep) {
        if (shouldBeep) {
            this.playerBuilder.onVoiceStateChanged(false);
        }
        handler.sendEmptyMessage(2);
    }

    /**
     * Ignored until the engine has initialized. When the new domain includes launcher_app,
     * businesses are told about the car page on a pool thread, not the caller's.
     */
    public void updateCarPageDomain(String[] strDomains) {
        if (txzInit.get()) {
            this.updateCurrentDomain(strDomains);
            boolean isOnHomePage = isHomeAppPage();
            L.d(TAG, "isHomePage = " + isOnHomePage);
            if (isOnHomePage) {    // 主页时候获取数据
                CBThreadPoolExecutor.getThreadPoolExecutor().execute(this::notifyCarPage);
            }
        } else L.e(TAG, "updateCarPageDomain txz is not init");
    }

    /**
     * Sends page 0 to every business in list order.
     */
    public final void notifyCarPage() {
        for (ITxzBusiness business : businesses) {
            business.receiveCarPage(0);
        }
    }

    public void updatePhoneDomain() {
        L.d(TAG, "updateDomain() domain: " + Arrays.toString(incomingOnlyDomain));
        EngineManager.getEngine().asrManager().updateCurrentDomain(incomingOnlyDomain);
    }

    /**
     * Stores the domain before pushing it, so resetPreDomain can restore it later.
     */
    public void updateCurrentDomain(String[] strDomains) {
        L.d(TAG, "updateDomain() domain: " + Arrays.toString(strDomains));
        this.currentDomain = strDomains;
        EngineManager.getSettings().updateCurrentDomain(strDomains);
    }

    /**
     * Restores the last car page domain, for example after updatePhoneDomain replaced it with
     * incoming_only at the engine.
     */
    public void resetPreDomain() {
        updateCurrentDomain(this.currentDomain);
    }

    /**
     * True when the stored domain contains any of the four media domains. For example,
     * {"launcher_app","multimedia_radio"} matches on the second check.
     */
    public boolean isCarMusicDomain() {
        if (currentDomain == null) return false;
        String[] strings = {"multimedia_btmusic", "multimedia_radio", "video_player", "multimedia_music_player"};
        List<String> strings1 = Arrays.asList(currentDomain);
        if (strings1.contains(strings[0])) {
            return true;
        }
        if (strings1.contains(strings[1])) {
            return true;
        }
        if (strings1.contains(strings[2])) {
            return true;
        }
        return strings1.contains(strings[3]);
    }

    /**
     * True only when the stored car page domain list includes launcher_app.
     */
    public boolean isHomeAppPage() {
        String[] strings = currentDomain;
        if (strings == null) return false;
        List<String> strings1 = Arrays.asList(strings);
        return strings1.contains("launcher_app");
    }

    /**
     * 每次更新昵称后重设卧底命令词
     */
    public void updateNickName(String nickName) {
        // The wake-word change event is posted after the name is stored, so listeners read the new
        // name.
        WakeUpNameUtils.getInstance(context).updateWackUpName(nickName);
        EventBus.getDefault().post("MVW_KEYWORDS_CHANGED");
    }

    /**
     * Drops the selection business, so getPageInfo returns null until show picks a new one.
     */
    public void onASRDestroy() {
        selectedBusiness = null;
    }

    /**
     * Opens the voice dialog for a wake-up. It does nothing for the Txz engine while the car is
     * not connecting, or while the car reports reversing.
     */
    public void showWakeup() {
        PXCForCar pxcForCar = PXCService.getInstance(context).getPXCForCar();
        if (EngineManager.isTxz() && !pxcForCar.isConnecting()) {
            L.d(TAG, "skip wake up in phone");
            return;
        }

        if (pxcForCar.isCarReversing()) {
            L.d(TAG, "not open speech dialog in car Reversing");
            return;
        }

        playerBuilder.onVoiceStateChanged(true);

        //清除上一条没有播完的语音
        ECP_P2C_VR_TTS_TEXT.clearCacheText();
        // The previous unfinished TTS text is cleared and ASR is marked as wake-word started
        // before the dialog may open.
        TxzASR.getInstance().setAsrByMww();
        // The dialog is opened on the main thread only when the voice presenter is not already
        // alive, so repeated wake-ups do not stack dialogs.
        if (!VoicePresenter.getPresenter().isAlive()) {
            CBThreadPoolExecutor.runOnMainThread(() -> VoiceBridge.getImpl().showSpeechDialog(-1, 0, null));
        }
    }

    public void stopSpeak() {
        playerBuilder.onStopSpeak();
    }

    /**
     * Defaults voiceTts to true.
     */
    public void sendTtsText(@Nullable String ttsText) {
        sendTtsText(ttsText, true);
    }

    /**
     * Forwards car-captured audio chunks to the recorder unchanged.
     */
    public void recordByCar(@Nullable byte[] buf, int size, int left, int status) {
        recorder.recordByCar(buf, size, left, status);
    }

    public void setDialogInterceptor(TxzDialogInterceptor dialogInterceptor) {
        this.dialogInterceptor = dialogInterceptor;
    }

    public void onCarVrSpeakEnd() {
        this.playerBuilder.onCarVrSpeakEnd();
    }

    public boolean isTxzInit() {
        return txzInit.get();
    }

    /**
     * Replaced on every successful init or re-init with TxzASR's current listener.
     */
    public void setAsrListener(TxzASRListener asrListener) {
        this.asrListener = asrListener;
    }

    public void onDestroy() {
    }

    @Override
    public void onTxzInit() {
    }

    /**
     * Reports the phone as disconnected to the engine first, so later init callbacks skip business
     * startup. It then destroys the cancel tool and every non-null business, and releases the
     * recorder.
     */
    @Override
    public void releaseTxz() {
        this.pxcConnected.set(false);
        //将是否连接手机到sdk
        EngineManager.getEngine().adapterManager().updateConnectStatus(this.pxcConnected.get());

        this.cancelTool.onDestroy();
        for (ITxzBusiness business : businesses) {
            if (business != null) {
                business.onDestroy();
            }
        }
        dialogInterceptor = null;
        recorder.release();
    }

    public void addCancelListener(@NonNull OnTxzCancelListener listener) {
        this.cancelTool.addCancelListener(listener);
    }

    public void removeCancelListener(@NonNull OnTxzCancelListener listener) {
        this.cancelTool.removeCancelListener(listener);
    }

    /**
     * Tries handlers in a fixed order and returns true once one takes the utterance. Returns false
     * when the object is null, the car is not connecting, the text is empty, or nothing matches.
     */
    public boolean process(boolean inFlow, @Nullable TxzShowingObject showingObject, @NonNull TxzProcessInterceptor processInterceptor) {
        if (showingObject == null) {
            L.e(TAG, "process return false because object is bull");
            return false;
        }
        if (!PXCService.getInstance(context).getPXCForCar().isConnecting()) {
            return false;
        }
        //拦截二次确定提示
        TxzDialogInterceptor tempDialogInterceptor = dialogInterceptor;
        if (tempDialogInterceptor != null) {
            tempDialogInterceptor.dismissDialog();
        }

        String answer = showingObject.getAnswer();
        // Checked before the empty-text check, so an exit answer is handled even when the object
        // has no text.
        if (exitList.contains(answer)) {
            L.d(TAG, " exitList answer = " + answer);
            processInterceptor.callBackInterceptor(answer, true, () -> L.d(TAG, "exit !"));
            return true;
        }

        if (TextUtils.isEmpty(showingObject.getText())) {
            L.e(TAG, "process return false because text is null");
            return false;
        }

        // Matching text such as "打开qq音乐" is refused when the music-app support check reports
        // false, leaving it to the engine.
        if (qqMusicPattern.matcher(showingObject.getText()).matches() && !isQQMusicSupported(context)) {
            L.e(TAG, "process return false because qqmusic is not support");
            return false;
        }

        // Home-page commands count as consumed only outside a dialog. Inside a dialog the result
        // is false, even though the handler already ran.
        if (TxzBizDefault.getInstance().processHomePageDomain(showingObject, processInterceptor)) {
            EngineManager.uploadStats(showingObject.getText(), TxzBizDefault.getInstance().getStatFriendlyName(), inFlow);
            return !inFlow;
        }

        // Car-control matching is skipped for app intents. On a match, an interrupting cancel runs
        // too, and stats are recorded for both.
        if (!showingObject.isAppIntent()) {
            // 车控业务拦截
            if (TxzACMTools.getInstance(context).processCarControlDomain(showingObject, inFlow, processInterceptor)) {
                if (cancelTool.needInterrupt(showingObject)) {
                    cancelTool.execute(showingObject, inFlow);
                    EngineManager.uploadStats(showingObject.getText(), cancelTool.getStatFriendlyName(), inFlow);
                }
                EngineManager.uploadStats(showingObject.getText(), TxzACMTools.getInstance(context).getStatFriendlyName(), inFlow);
                return true;
            }
        }

        // A cancel-domain match without interrupt is consumed only outside a dialog. An
        // interrupting cancel runs in both cases but, like the home page, reports true only
        // outside a dialog.
        if (!cancelTool.needInterrupt(showingObject)) {
            boolean matchCancel = cancelTool.matchDomain(showingObject);
            if (matchCancel) {
                if (inFlow)
                    return false;

                cancelTool.execute(showingObject, false);
                EngineManager.uploadStats(showingObject.getText(), cancelTool.getStatFriendlyName(), false);
                return true;
            }
        } else {
            cancelTool.execute(showingObject, inFlow);
            EngineManager.uploadStats(showingObject.getText(), cancelTool.getStatFriendlyName(), inFlow);
            return !inFlow;
        }

        //多选命令要单独处理
        int processingType;
        // Select-domain results and texts matching either multi-select pattern are forced to type
        // 2. Everything else gets a type from EngineManager's conflict check.
        if ("com.txznet.select".equals(showingObject.getDomain())) {
            processingType = 2;
        } else {
            String words = showingObject.getText();
            if (!TextUtils.isEmpty(words) && (SpeechUtils.multi_select_pattern3.matcher(words).matches() || SpeechUtils.multi_select_pattern4.matcher(words).matches())) {
                processingType = 2;
            } else {
                processingType = EngineManager.getInstance().getConflictType(inFlow, showingObject.getText());
            }
        }

        boolean isECConnected = MediaProjectService.getInstance().isProjectionConnected();
        L.d(TAG, "process words: " + showingObject.getText() + " isECConnected: " + isECConnected + " processingType: " + TxzBusiness.getProcessingTypeStr(processingType));
        // Type 2 tries the action only while projection is not connected. Type 4 never tries it.
        // Any other type always tries it before businesses get a chance.
        switch (processingType) {
            case 2:
                if (!isECConnected) {
                    if (TxzACMTools.getInstance(context).doAction(showingObject.getText(), inFlow, processInterceptor)) {
                        EngineManager.uploadStats(showingObject.getText(), TxzACMTools.getInstance(context).getStatFriendlyName(), inFlow);
                        return true;
                    }
                }
                break;
            case 4:
                L.d(TAG, "skip car control scene intercept text = " + showingObject.getText());
                break;
            default:
                if (TxzACMTools.getInstance(context).doAction(showingObject.getText(), inFlow, processInterceptor)) {
                    EngineManager.uploadStats(showingObject.getText(), TxzACMTools.getInstance(context).getStatFriendlyName(), inFlow);
                    return true;
                }
                break;
        }
        // Inside a dialog only the businesses' in-dialog interceptors are asked, in list order. If
        // none accepts, false is returned, and page control and scene businesses are never
        // reached.
        if (inFlow) {
            for (ITxzBusiness business : businesses) {
                if (business == null) {
                    continue;
                }
                if (business.processInterceptorInDialog(showingObject, processInterceptor)) {
                    L.d(TAG, "object interceptor by " + business.getStatFriendlyName());
                    return true;
                }
            }
            L.w(TAG, "process return false because VoicePresenter isAlive");
            return false;
        }

        // 页面控制拦截
        if (pageControl(showingObject, processInterceptor, false)) {
            return true;
        }

        // 场景业务拦截
        for (ITxzBusiness business : businesses) {
            // Outside a dialog, after page control declines, the first business whose biz types
            // match and whose mvwSuccess accepts handles the text. TxzACMTools instances are
            // skipped because car control ran earlier.
            if (business instanceof TxzACMTools) {
                continue;
            }
            if (business != null && showingObject.matchType(business.getBizTypes())) {
                synchronized (lock) {
                    if (business.mvwSuccess(showingObject.getText(), processInterceptor)) {
                        EngineManager.uploadStats(showingObject.getText(), business.getStatFriendlyName(), false);
                        L.d(TAG, business + " execute arsControl()");
                        return true;
                    }
                }
            }
        }
        return false;
    }

    /**
     * Handles display updates in three steps: a cancel-domain match is executed in flow and ends
     * the call; an interrupt is executed but display continues; then businesses are searched.
     */
    public void show(@NonNull TxzShowingObject showingObject) {
        if (cancelTool.matchDomain(showingObject)) {//这个单独处理
            cancelTool.execute(showingObject, true);
            return;
        }
        if (cancelTool.needInterrupt(showingObject)) {
            cancelTool.execute(showingObject, true);
        }

        // Only the first matching business gets doShowing, under the shared lock.
        for (ITxzBusiness business : businesses) {
            if (business != null && showingObject.matchType(business.getBizTypes())) {
                L.d(TAG, "arsBusiness() biz: " + business);
                synchronized (lock) {
                    business.doShowing(showingObject);
                }
                break;
            }
        }

        // A second pass picks the first matching business that is a selection business. It may
        // differ from the one that displayed the object, and if none matches selectedBusiness
        // keeps its old value.
        for (ITxzBusiness business : businesses) {
            if (business != null && showingObject.matchType(business.getBizTypes())) {
                if (business.isSelectBiz()) {
                    selectedBusiness = business;
                    break;
                }
            }
        }
    }

    /**
     * Offers the text to the topmost layer other than the speech layer, but only when that layer
     * is an ITxzController. isExecute is passed through only as the stats flag.
     */
    public boolean pageControl(@NonNull TxzShowingObject showingObject, TxzProcessInterceptor interceptor, boolean isExecute) {
        Layer top = LayerManager.get().getTopExcludeSpeech();
        if (top instanceof ITxzController) {
            L.d(TAG, "pageControl() execute top: " + top);
            ITxzController controller = (ITxzController) top;
            boolean execute = controller.mvwSuccess(showingObject.getText(), interceptor);
            if (execute) {
                EngineManager.uploadStats(showingObject.getText(), controller.getStatFriendlyName(), isExecute);
            }
            return execute;
        }
        return false;
    }

    /**
     * Sends TTS text to the car only when the car supports showing VR text. The packet is queued
     * only when setText accepts the text, carries the current TTS sequence and source 2, and is
     * sent only while the car is connected.
     */
    public void sendTtsText(@Nullable String ttsText, boolean voiceTts) {
        if (PXCService.getInstance(MainApplication.getInstance()).getPXCForCar().isSupportSpeechVrShowText()) {
            ECP_P2C_VR_TTS_TEXT ttsTextPacket = new ECP_P2C_VR_TTS_TEXT(MainApplication.getInstance());
            boolean isSet = ttsTextPacket.setText(ttsText, voiceTts);
            L.d(TAG, "text = " + ttsText + ", sendTTsText = " + isSet);
            if (isSet) {
                ttsTextPacket.setSequence(TxzTTS.getInstance().getSequence());
                ttsTextPacket.setTextFrom(2);
                PXCService.getInstance(MainApplication.getInstance()).getPXCForCar().addSendCmdIfConnected(ttsTextPacket);
            }
        }
    }

    /**
     * Every interception message sent this way closes the dialog flow after the listener runs its
     * callback.
     */
    private void interceptWithMessage(ITmpINLUInterceptorListener iListener, String msg) {
        if (iListener != null) {
            iListener.onIntercept(msg, false, () ->
                    handler.sendEmptyMessage(2));
        }
    }

    /**
     * Returns true only when projection is not connected and this is the first danger-permission
     * request. In that case the projection side is switched to the front to ask for permission.
     */
    public static boolean requestProjectionPermission(TxzVoiceManager txzVoiceManager) {
        if (!MediaProjectService.getInstance().isProjectionConnected() &&
                DangerPermissionCheckHelper.isFirstRequest()) {
            // 第一次请求投射权限的时候，切到前台去请求权限
            PXCService.getInstance(txzVoiceManager.context).getPXCForCar().switchEc2Front("request permission when txz voice");
            return true;
        }
        return false;
    }

    /**
     * True when either A2DP or headset bluetooth is connected.
     */
    public static boolean isBluetoothConnected(TxzVoiceManager txzVoiceManager) {
        return BluetoothUtil.isBlueToothA2DPConnected() || BluetoothUtil.isBlueToothHeadsetConnected();
    }

    /**
     * SDK builds read the key configuration; other builds ask the channel settings with the given
     * context.
     */
    public static boolean isQQMusicSupported(Context context) {
        boolean supportQQMusic;
        if (Config.isSdk()) {
            supportQQMusic = KeyConfig.get().supportQQMusic();
        } else {
            supportQQMusic = ChannelUtil.isQQMusicEnable(context);
        }
        L.d(TAG, "supportQQMusic = " + supportQQMusic);
        return supportQQMusic;
    }

    /**
     * Bridges the app's IProcessInterceptor to the engine listener. It records whether an
     * interception was delivered; the other getters return fixed defaults and setType does
     * nothing.
     */
    private static class ProcessTxzProcessInterceptor implements IProcessInterceptor {
        /**
         * Becomes true only when a listener exists to receive the interception, so
         * getInterceptState stays false when the listener is null.
         */
        private boolean intercepted = false;
        private final ITmpINLUInterceptorListener listener;

        ProcessTxzProcessInterceptor(ITmpINLUInterceptorListener listener) {
            this.listener = listener;
        }

        @Override
        public void callBackInterceptor(String text, boolean isDialog, Runnable afterRunnable) {
            L.d(TAG, "callBackInterceptor");
            if (listener != null) {
                intercepted = true;
                listener.onIntercept(text, isDialog, () -> {
                    L.d(TAG, "onIntercept");
                    if (afterRunnable != null) {
                        // Exceptions from the follow-up are logged and swallowed, so a failing
                        // action cannot break the engine's callback chain.
                        try {
                            afterRunnable.run();
                        } catch (Exception e) {
                            L.e(TAG, "afterRunnable exception = " + e);
                        }
                    } else {
                        L.d(TAG, "afterRunnable == null");
                    }
                });
            }
        }

        @Override
        public boolean getInterceptState() {
            return intercepted;
        }

        @Override
        public TxzShowingObject getObject() {
            return null;
        }

        @Override
        public int getScore() {
            return 0;
        }

        @Override
        public int getType() {
            return 0;
        }

        @Override
        public boolean isInDialog() {
            return false;
        }

        @Override
        public void setType(int type) {
        }
    }

    /**
     * Runs on the manager's HandlerThread. Codes: 1 opens the dialog flow, 2 closes it and
     * schedules 5, 3 forwards recognized words, 4 shows speaking text, 5 closes again if the
     * presenter is still alive, 6 performs a wake-up.
     */
    private class DealHandler extends Handler {
        DealHandler(Looper looper) {
            super(looper);
        }

        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 1:
                    L.d(TAG, "openDialogFlow");
                    EngineManager.getEngine().asrManager().openDialogFlow();
                    break;
                // The close call is skipped before initialization and guarded against exceptions.
                // Message 5 is queued after 100 ms either way.
                case 2:
                    L.d(TAG, "closeDialogFlow isTxzInit = " + txzInit.get());
                    try {
                        if (txzInit.get()) {
                            EngineManager.getEngine().asrManager().closeDialogFlow();
                        }
                    } catch (Exception e) {
                        L.e(TAG, e);
                    }
                    this.sendEmptyMessageDelayed(5, 100);
                    break;
                // msg.obj carries the stripped words from updateStatus.
                case 3: //asr status
                    if (asrListener != null) {
                        asrListener.asrRecognize((String) msg.obj);
                    }
                    break;
                // Speaking text is shown in the chat domain so the listener treats it as a reply.
                case 4: //speaking status
                    TxzShowingObject showingObject = new TxzShowingObject();
                    showingObject.setText((String) msg.obj);
                    showingObject.setDomain("com.txznet.chat");
                    if (asrListener != null) {
                        asrListener.show(showingObject);
                    }
                    break;
                // If the voice presenter is still alive 100 ms after a close, the dialog flow is
                // closed again and the listener is told ASR exited.
                case 5:
                    if (VoicePresenter.getPresenter().isAlive()) {
                        EngineManager.getEngine().asrManager().closeDialogFlow();
                        if (asrListener != null) {
                            asrListener.asrExit();
                        }
                    }
                    break;
                // Delayed one-shot wake-up queued by the NLU interceptor. It sets the voice state
                // before showing the wake-up dialog.
                case 6:
                    playerBuilder.onVoiceStateChanged(true);
                    showWakeup();
                    break;
            }
        }
    }
}
