/*
 * Runs one voice-assistant session as a process-wide singleton. An init call resets state, starts
 * the ASR engine, takes audio focus, pauses music and queued speech, and tells a connected car
 * unit that voice is active; then it either listens at once or queues a welcome prompt whose end
 * starts listening. Recognition callbacks (volume, partial text, final result, errors) arrive
 * through ASRListener. Final results are matched by the VoiceSession's processors, and the
 * ProcessResult is dispatched by its code into TTS entries whose play-status callbacks run the
 * action, update IVoiceView, and then either listen again or complete. mASRStatue gates most
 * steps, with asrLock held while listening starts and while a result is processed; destroy tears
 * the session down and restores recording, music and car state.
 */
package net.fennora.sytaren.speech.presenter;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import androidx.annotation.IntDef;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.concurrent.locks.ReentrantLock;

import net.fennora.sytaren.ActivityStackManager;
import net.fennora.sytaren.CBThreadPoolExecutor;
import net.fennora.sytaren.MobclickAgent;
import net.fennora.sytaren.RunnableWithParameter;
import net.fennora.sytaren.bridge.ActivityBridge;
import net.fennora.sytaren.bridge.EcpEventBridge;
import net.fennora.sytaren.bridge.VMBridge;
import net.fennora.sytaren.bridge.VoiceBridge;
import net.fennora.sytaren.common.base.BaseActivity;
import net.fennora.sytaren.common.base.BaseFragment;
import net.fennora.sytaren.common.base.MainApplication;
import net.fennora.sytaren.common.base.MediaProjectService;
import net.fennora.sytaren.common.base.ProjectionType;
import net.fennora.sytaren.common.base.SplitMirrorManager;
import net.fennora.sytaren.common.base.mirror.DialogFactory;
import net.fennora.sytaren.common.base.mirror.Layer;
import net.fennora.sytaren.common.base.mirror.LayerManager;
import net.fennora.sytaren.common.base.mirror.MirrorBasePresentation;
import net.fennora.sytaren.common.debug.DebugManager;
import net.fennora.sytaren.common.field.Motion;
import net.fennora.sytaren.common.field.NewMotion;
import net.fennora.sytaren.common.inter.SpeechChoiceActionListener;
import net.fennora.sytaren.common.utils.CheckFrontAppUtils;
import net.fennora.sytaren.common.voice.record.RecordManager;
import net.fennora.sytaren.config.KeyConfig;
import net.fennora.sytaren.music.MusicPlayerStatusManager;
import net.fennora.sytaren.sdk_communication.CarAudioPlayEndDispatcher;
import net.fennora.sytaren.sdk_communication.ECP_AUDIO_TYPE;
import net.fennora.sytaren.sdk_communication.FennoRaRVHelper;
import net.fennora.sytaren.sdk_communication.P2C.ECP_P2C_AUDIO_INTERRUPT;
import net.fennora.sytaren.sdk_communication.P2C.ECP_P2C_AUDIO_MUSIC_DATA;
import net.fennora.sytaren.sdk_communication.P2C.ECP_P2C_AUDIO_TALKIE_DATA;
import net.fennora.sytaren.sdk_communication.P2C.ECP_P2C_AUDIO_TTS_DATA;
import net.fennora.sytaren.sdk_communication.P2C.ECP_P2C_VR_STATUS;
import net.fennora.sytaren.sdk_communication.P2C.ECP_P2C_VR_TTS_TEXT;
import net.fennora.sytaren.sdk_communication.PXCBasePair;
import net.fennora.sytaren.sdk_communication.PXCForCar;
import net.fennora.sytaren.sdk_communication.PXCService;
import net.fennora.sytaren.speech.R;
import net.fennora.sytaren.speech.SpeechSource;
import net.fennora.sytaren.speech.asr.ASRListener;
import net.fennora.sytaren.speech.asr.IASREventListener;
import net.fennora.sytaren.speech.engine.EngineManager;
import net.fennora.sytaren.speech.inter.ITTSListener;
import net.fennora.sytaren.speech.inter.IVoicePresenter;
import net.fennora.sytaren.speech.inter.IVoiceView;
import net.fennora.sytaren.speech.model.SRData;
import net.fennora.sytaren.speech.presenter.VoiceSlaver.ProcessResult;
import net.fennora.sytaren.speech.presenter.VoiceSlaver.ProcessResultCode;
import net.fennora.sytaren.speech.slaver.SlaverExit;
import net.fennora.sytaren.speech.tts.TTS_SPEAK_LEVEL;
import net.fennora.sytaren.speech.utils.EasyConnectListenerForVoice;
import net.fennora.sytaren.speech.utils.RandomStringUtils;
import net.fennora.sytaren.speech.utils.ScoStateManager;
import net.fennora.sytaren.speech.utils.SpeechUtils;
import net.fennora.sytaren.utils.BlueToothPhoneTools;
import net.fennora.sytaren.utils.L;
import net.fennora.sytaren.utils.NetUtils;
import net.fennora.sytaren.utils.PermissionCheck;
import net.fennora.sytaren.utils.ScreenBrightnessUtils;
import net.fennora.sytaren.utils.SpUtil;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Implements ASRListener itself, so startAsrInternal can hand this object to the engine for
 * results, volume and errors; initAsrEngine separately registers an anonymous listener that only
 * reacts to loading and errors.
 */
public class VoicePresenter implements IVoicePresenter, ASRListener {
    /**
     * Decremented before each recognized-text message sent to the car, so the first message gets
     * sequence -1, the next -2, and so on; it is never reset here, so numbers keep falling across
     * sessions.
     */
    public final AtomicInteger mSequencer = new AtomicInteger();
    /**
     * Car link looked up once when the singleton is built; destroy, handleResultFront and several
     * handlers fetch it again from PXCService instead of using this field.
     */
    public final PXCForCar mPXCForCar = PXCService.getInstance(MainApplication.getInstance()).getPXCForCar();
    /**
     * Holder for the lazily created instance returned by getPresenter.
     */
    public static VoicePresenter voicePresenter;
    public Context context;
    private final static String TAG = "VoicePresenter";
    /**
     * Current UI target. destroy clears it unless it is a VoiceStateProxy, so most uses null-check
     * it first; showRecognizedResult and readOnlyTextSkip rely on their callers having checked.
     */
    public IVoiceView iVoiceView;
    /**
     * Starts equal to the value isCarMicOpen treats as open (4160); setCarMicStatus ends a live
     * session when it receives 4161.
     */
    public int carMicStatus = 4160;
    /**
     * Created on the first init and kept afterwards; each new turn calls startNewSession on the
     * same object instead of building a new one.
     */
    public VoiceSession voiceSession;
    //=======================================================================================
    public final AtomicInteger refCnt = new AtomicInteger(0);
    /**
     * Run once by destroy after the engine is released, then cleared; addOnDestroy runs a task at
     * once instead of storing it when no session is alive.
     */
    public final CopyOnWriteArrayList<Runnable> mOnDestroyRunnables = new CopyOnWriteArrayList<>();
    /**
     * Clear tasks run at the very start of destroy, before the engine is released, then cleared;
     * each throwable is logged so one failing task does not stop the rest.
     */
    public final CopyOnWriteArrayList<Runnable> mNotifyRunnables = new CopyOnWriteArrayList<>();
    /**
     * Time at which the latest welcome prompt was queued by initTtsWelcome.
     */
    public long welcomeTime;
    /**
     * In multi-select mode, false makes asrSuccess show the recognized text and stop without
     * asking the session for a result; resetInit restores true.
     */
    public boolean isContinueListening = true;
    /**
     * When true, handleMultiRefreshNow speaks a boundary prompt for first, last or single pages;
     * when false it only refreshes and listens again without showing text.
     */
    public boolean isFirstMultiDialog = true;
    /**
     * Reassigned by the parameterless init so later calls go through the presenter current at that
     * time.
     */
    public TTSPresenter ttsPresenter = TTSPresenter.getPresenter(MainApplication.getInstance());
    /**
     * When true, startAsrInternal still moves to Listening, starts the phone recorder and sets
     * refCnt, but does not start the engine.
     */
    public boolean autoTesting;

    /**
     * Selects how initAsrEngine behaves: only INIT_TYPE_TXZ changes the logic (audio-focus skip
     * with a headset, no car recorder start), the other two take the same path.
     */
    public static final int INIT_TYPE_XF = 1;
    public static final int INIT_TYPE_XF_ONE_SHOT = 2;
    public static final int INIT_TYPE_TXZ = 3;


    /**
     * Limits initAsrEngine's argument to the three constants at compile time; SOURCE retention
     * keeps it out of the class file.
     */
    @IntDef({INIT_TYPE_XF, INIT_TYPE_XF_ONE_SHOT, INIT_TYPE_TXZ})
    @Retention(RetentionPolicy.SOURCE)
    public @interface InitType {

    }


    /**
     * Set at the end of each destroy so callers can tell how long ago the last session ended.
     */
    public long lastDestroyTime;
    /**
     * Set by handleAsrError for most error codes; initWithoutUI reads it after starting the engine
     * and skips the welcome prompt if it was set by then. resetInit and destroy clear it.
     */
    public boolean isStartError = false;
    /**
     * Main-looper handler used for the two-minute watchdog and the delayed welcome in
     * initWithoutUI.
     */
    public final Handler handler = new Handler(Looper.getMainLooper());
    /**
     * Single shared instance so changeAsrStatus can remove a pending watchdog before posting a new
     * one.
     */
    public final Runnable mMonitorCheckRunnable = this::monitorCheck;
    /**
     * Exit prompt resolved once from the application context when the singleton is created;
     * handleAsrError speaks it for error 1002 and appends it for 1007.
     */
    public String exitText = MainApplication.getInstance().getString(R.string.speech_exit_1);
    /**
     * Stored by each init; handleExit only keeps a multi-select session listening on an exit
     * result when this equals 1.
     */
    public int speechFrom = 0;
    /**
     * Set by fakeAsrSuccess. Afterwards asrSuccess ignores every result that is not fake,
     * continueMonitorSelect does nothing, and handleSucceed treats the result as an exit.
     */
    public boolean isFinished;
    /**
     * Starts at Destroy, so isAlive is false and startAsrInternal refuses to run until an init
     * calls resetInit.
     */
    public ASRStatue mASRStatue = ASRStatue.Destroy;
    /**
     * True while the user is choosing from a list; it routes cancel and deny-all phrases and
     * selection indexes in asrSuccess and changes how handleExit and errors behave.
     */
    public boolean isMultiSelect;

    /**
     * Optional observer told about ASR start, end, error and destroy; it is called on whatever
     * thread triggers those events.
     */
    public IASREventListener iASREventListener;

    /**
     * Restarts listening and re-enables list selection when speech either finishes or is
     * interrupted; begin and progress events are ignored.
     */
    public final ITTSListener ttsListener = new ITTSListener() {
        @Override
        public void onTTSPlayBegin() {

        }

        @Override
        public void onTTSProgressReturn(int key, int value) {

        }

        @Override
        public void onTTSPlayCompleted() {
            // startASR posts to the main thread, so this only schedules the restart and does not
            // run it inline.
            startASR();
            CBThreadPoolExecutor.runOnMainThread(() -> {
                if(iVoiceView != null) {
                    iVoiceView.monitorSelect(true);
                }
            });
        }

        @Override
        public void onTTSPlayInterrupted() {
            startASR();
            CBThreadPoolExecutor.runOnMainThread(() -> {
                if(iVoiceView != null) {
                    iVoiceView.monitorSelect(true);
                }
            });
        }
    };

    /**
     * Public, but the shared instance comes from getPresenter; a separately built instance would
     * have its own state.
     */
    public VoicePresenter() {
    }

    /**
     * Synchronized lazy creation, so concurrent first calls still get one instance.
     */
    public static synchronized VoicePresenter getPresenter() {
        if (voicePresenter == null) {
            voicePresenter = new VoicePresenter();
        }
        return voicePresenter;
    }

    /**
     * Replaces any earlier listener; null turns the notifications off.
     */
    public void setASREventListener(IASREventListener iASREventListener) {
        this.iASREventListener = iASREventListener;
    }

    /**
     * One-time wiring: refreshes the TTS presenter and forwards the car's audio-play-end events to
     * the event bridge. Each call registers one more lambda with the dispatcher.
     */
    public void init() {
        L.d(TAG, "init() ->>>>>");
        ttsPresenter = TTSPresenter.getPresenter(MainApplication.getInstance());
        CarAudioPlayEndDispatcher.get().addListener(type -> EcpEventBridge.getImpl().onVrSpeakEnd(type));
    }

    /**
     * Full start with UI: closes the previous view, tears down a live session, resets state, then
     * branches on the engine type. The TXZ engine listens at once; any other engine queues a
     * welcome prompt whose end starts listening.
     */
    @Override
    public void init(@NonNull Context context, IVoiceView iVoiceView, @NonNull SpeechSource speechSource, int speechFrom) {
        // Keeps only the application context, so the long-lived singleton does not hold an
        // activity.
        Context applicationContext = context.getApplicationContext();
        L.d(TAG, "initVoice is Txz = " + EngineManager.isTxz());
        // Drops cached car text from an earlier session before anything new is sent.
        ECP_P2C_VR_TTS_TEXT.clearCacheText();
        // Tells the outgoing view its action is complete so it can close; a VoiceStateProxy is
        // left alone because it is reused across sessions.
        if (this.iVoiceView != null && !(this.iVoiceView instanceof VoiceStateProxy)) {
            this.iVoiceView.actionComplete(true);
        }
        this.speechFrom = speechFrom;
        // A session that is still alive is destroyed with its speech stopped. This must happen
        // before the new view is assigned, because destroy nulls iVoiceView.
        if (mASRStatue != ASRStatue.Destroy) {
            destroy(true);
        }
        // Assigned after destroy, which reads context through finishAsrSession.
        this.context = applicationContext;
        this.iVoiceView = iVoiceView;
        // resetInit sets status Inited and clears speechSource, so speechSource must be assigned
        // after it.
        resetInit();
        this.speechSource = speechSource;
        // A route session starts in list-selection mode, so cancel and deny phrases are recognized
        // from the first result.
        if(speechSource == SpeechSource.ROUTE)
            this.isMultiSelect = true;
        isStartError = false;
        // TXZ branch: engine first, then the car is told voice is active and music is paused, then
        // session setup and immediate listening with no welcome prompt.
        if (EngineManager.isTxz()) {
            initAsrEngine(INIT_TYPE_TXZ);
            L.d(TAG, "initASR result = " + true);
            ECP_P2C_VR_STATUS status = new ECP_P2C_VR_STATUS(applicationContext);
            status.setSource(ECP_P2C_VR_STATUS.VR_STATUS_SOURCE.VR);
            status.setStatus(true);
            // Sends only if a car link exists; otherwise nothing is queued.
            mPXCForCar.addSendCmdIfConnected(status);
            // Pauses the phone's music player for the voice session; finishAsrSession resumes it.
            MusicPlayerStatusManager.getInstance(applicationContext).pausePlayByASR();

            // Created here only on the first session; later sessions reuse the object.
            if (this.voiceSession == null) {
                this.voiceSession = new VoiceSession(this.context);
            }
            // Listeners run after the session object exists, so they can add processors before
            // startNewSession and the first result.
            for (IOnInitCompleteEvent l : initCompleteEvents) {
                l.onInitComplete(this, speechSource);
            }

            // Starts a fresh turn on the session before listening begins.
            this.voiceSession.startNewSession();
            startASR();
        } else {
            // Non-TXZ branch: the welcome prompt, not a direct startASR, begins listening once it
            // has played.
            initAsrEngine(INIT_TYPE_XF);

            L.d(TAG, "initASR result = " + true);
            if (this.voiceSession == null)
                this.voiceSession = new VoiceSession(this.context);

            for (IOnInitCompleteEvent l : initCompleteEvents) {
                l.onInitComplete(this, speechSource);
            }

            this.voiceSession.startNewSession();
            // Pauses own speech and drops queued car audio before the car is told voice is active.
            pauseAudio();

            ECP_P2C_VR_STATUS status = new ECP_P2C_VR_STATUS(applicationContext);
            status.setSource(ECP_P2C_VR_STATUS.VR_STATUS_SOURCE.VR);
            status.setStatus(true);
            mPXCForCar.addSendCmdIfConnected(status);

            // Queues the welcome entry; its status callback starts ASR, and the engine's loading
            // callback may also call startAsrInternal.
            initTtsWelcome(applicationContext, speechSource);
            MusicPlayerStatusManager.getInstance(applicationContext).pausePlayByASR();
        }

        // Mutes the VM bridge for the whole session; destroy unmutes it.
        VMBridge.getImpl().setVmMute(true, "initVoice");
        if (iVoiceView != null) {
            iVoiceView.onInit();
        }
        // Records a usage event whose label ends in -Connected or -NotConnected depending on
        // whether projection data is arriving.
        MobclickAgent.onAction(NewMotion.GLOBAL_CONNECTED_USE_FUNCTION,
                NewMotion.GLOBAL_SPEECH + (MediaProjectService.isDataReceiving() ? "-Connected" : "-NotConnected"));
        L.d(TAG, "init with:" + this.speechSource + ",Cnt:" + (voiceSession == null ? "0" : voiceSession.getAllProcessorSize()));
    }

    /**
     * One-shot start without the normal UI flow. It runs the same reset and engine start, then
     * delays the welcome by 500 ms in always-listening mode so speech already in progress can
     * cancel it.
     */
    public void initWithoutUI(Context context, IVoiceView iVoiceView, @NonNull SpeechSource speechSource, int speechFrom) {
        this.context = context;
        // Unlike init, context is replaced before the old session is destroyed, so
        // finishAsrSession in destroy sees the new context.
        if (mASRStatue != ASRStatue.Destroy) {
            destroy(true);
        }
        // The outgoing view is closed after destroy here; destroy may already have nulled it, in
        // which case nothing happens.
        if (this.iVoiceView != null && !(this.iVoiceView instanceof VoiceStateProxy)) {
            this.iVoiceView.actionComplete(true);
        }
        // Clears speechSource, so it is assigned again just below.
        resetInit();
        this.iVoiceView = iVoiceView;
        this.speechFrom = speechFrom;
        this.speechSource = speechSource;
        // Uses the one-shot init type, which follows the same path as INIT_TYPE_XF inside
        // initAsrEngine.
        initAsrEngine(INIT_TYPE_XF_ONE_SHOT);
        L.d(TAG, "initASR result = " + true);
        // A newly created session is not given startNewSession here; an existing one is.
        if (this.voiceSession == null) {
            this.voiceSession = new VoiceSession(this.context);
        } else {
            this.voiceSession.startNewSession();
        }
        // Init-complete listeners run before the status check below, so they may still destroy the
        // session.
        for (IOnInitCompleteEvent l : initCompleteEvents) {
            l.onInitComplete(this, speechSource);
        }
        // Own speech is paused and car audio interrupted even if the session turns out to be
        // destroyed just after.
        pauseAudio();
        // A listener or engine callback may have destroyed the session since resetInit; then the
        // car is not told voice is active and no welcome is queued.
        if (mASRStatue == ASRStatue.Destroy) {
            L.e(TAG, "skip one-shot wakeup when voice Destroy");
            return;
        }
        // Uses the context argument directly (not the application context as in init).
        ECP_P2C_VR_STATUS status = new ECP_P2C_VR_STATUS(context);
        status.setSource(ECP_P2C_VR_STATUS.VR_STATUS_SOURCE.VR);
        status.setStatus(true);
        mPXCForCar.addSendCmdIfConnected(status);
        // A start error reported before this point suppresses the welcome, so the error prompt is
        // not followed by a greeting.
        if (!isStartError) {
            mStartRunnable.setParameter(this.speechSource);
            // In always-listening mode the welcome is posted 500 ms later; asrRealTimeTextSync and
            // asrSuccess remove it, so speech heard in that window cancels the greeting.
            if (enableAsrAllTime()) {
                // mStartRunnable re-checks for Destroy when it finally runs.
                handler.postDelayed(mStartRunnable, 500);
            } else {
                mStartRunnable.run();
            }
        }
        L.d(TAG, "initWithoutUI isStartError:" + isStartError);
        MobclickAgent.onAction(NewMotion.GLOBAL_CONNECTED_USE_FUNCTION,
                NewMotion.GLOBAL_SPEECH + (MediaProjectService.isDataReceiving() ? "-Connected" : "-NotConnected"));
        if (iVoiceView != null) {
            iVoiceView.onInit();
        }
        L.d(TAG, "initWithoutUI with:" + this.speechSource + ",Cnt:" + voiceSession.getAllProcessorSize());
    }

    /**
     * Puts the presenter back to a clean Inited state for a new session; it is called by both init
     * paths after any destroy.
     */
    public final void resetInit() {
        L.d(TAG, "resetInit");
        isMultiSelect = false;
        isStartError = false;
        // Takes asrLock for the status change, so it cannot interleave with startAsrInternal or
        // result processing on another thread.
        asrLock.lock();
        try {
            changeAsrStatus(ASRStatue.Inited);
        } finally {
            asrLock.unlock();
        }
        isFinished = false;
        isContinueListening = true;
        // Cleared here; each init assigns speechSource again right afterwards.
        speechSource = null;
        // Drops any fake result still waiting to suppress the next synchronous result.
        pendingSyncData = null;
        firstAsrTime = 0;
        handlingExit = false;
        // A new session starts with no active ASR reference.
        refCnt.set(0);
        // Clears the proxy's pending-layer flag so no layer switch carries over from an earlier
        // session.
        VoiceStateProxy.get().setWaitToAddLayer(false);
    }

    /**
     * Alive means any status other than Destroy, including Inited before listening has started.
     */
    @Override
    public boolean isAlive() {
        return mASRStatue != ASRStatue.Destroy;
    }

    /**
     * True only while status is SpeakingTTS; breakAndContinueListening requires it.
     */
    public boolean isSpeaking() {
        return mASRStatue == ASRStatue.SpeakingTTS;
    }

    /**
     * Compares with the same value the field starts with, so the mic counts as open until the car
     * reports otherwise.
     */
    public boolean isCarMicOpen() {
        return carMicStatus == 4160;
    }

    /**
     * Stores the car mic status and, only when notify is true, reacts: 4161 destroys a live
     * session through the proxy, 4160 restarts the car recorder if the car supports a mic and
     * wake-up is on. Any other value is only stored.
     */
    public void setCarMicStatus(int carMicStatus, boolean notify) {
        this.carMicStatus = carMicStatus;
        if (notify) {
            // A destroyed session needs no action; the call is just logged.
            if (carMicStatus == 4161) {
                if (isAlive()) {
                    VoiceStateProxy.get().destroyVoice();
                    return;
                }
                L.d(TAG, "setCarMicStatus but speech is not alive");
                return;
            }
            // Reopening alone is not enough; both car mic support and the wake-up setting are
            // required before recording resumes.
            if (carMicStatus == 4160) {
                boolean supportMic = mPXCForCar.isSupportMic();
                boolean speechWakeup = EngineManager.getSettings().isSpeechWakeup();
                L.d(TAG, "support mic = " + supportMic + ", speechWakeup = " + speechWakeup);
                if (supportMic && speechWakeup) {
                    RecordManager.getManager().startCarRecorder();
                }
            }
        }
    }

    /**
     * Tears down the session in a fixed order: status first, then speech, clear tasks, engine and
     * car state under asrLock, listeners, destroy tasks, recorder, view and mirroring. A second
     * call runs the whole sequence again, including finishAsrSession.
     */
    @Override
    public void destroy(boolean stopTts) {
        long start = System.currentTimeMillis();
        // Status goes to Destroy first, so callbacks on other threads (asrSuccess, asrVolume,
        // startAsrInternal, TTS entries) stop acting before the slower teardown below.
        changeAsrStatus(ASRStatue.Destroy);
        L.ps(TAG, "-------destroy------" + start + " " + mASRStatue + " refCnt:" + refCnt.get() + " stopTTS " + stopTts);
        isStartError = false;
        // Only speech at the SELF level is stopped; speech queued at other levels keeps playing.
        if (stopTts) {
            ttsPresenter.stopSpeakByLevel(TTS_SPEAK_LEVEL.SELF);
        }
        // The list is copy-on-write, so a task that adds another during iteration does not break
        // the loop; the added task is dropped by the clear below.
        for (Runnable r : mNotifyRunnables) {
            try {
                r.run();
            } catch (Throwable e) {
                L.e(TAG, e);
            }
        }
        L.d(TAG, "notifyRunnable runnableList.size = " +  mNotifyRunnables.size());
        // Clear tasks fire once per destroy; callers must register again for the next session.
        mNotifyRunnables.clear();
        // Bluetooth SCO is reset only when Bluetooth voice is supported and the
        // wake-up-with-Bluetooth mode is not active.
        if (EngineManager.getSettings().supportBluetoothVoice() && !EngineManager.getSettings().supportWakeupAndBlueToothIsConnected()) {
            ScoStateManager.getInstance().resetBluetoothScoState(false);
        }
        // Engine release and finishAsrSession run under asrLock, so a result being processed
        // finishes first; finishAsrSession may wait up to about two seconds while the lock is
        // held.
        asrLock.lock();
        try {
            speechSource = null;
            // The listener is removed before release, so the engine sends no further callbacks
            // into this presenter.
            EngineManager.getASR().removeASRListener();
            EngineManager.getASR().release();
            EngineManager.getInstance().onASRDestroy();
            // Releases audio focus, resumes music and restores recording, unless refCnt shows
            // another session still holds a reference.
            finishAsrSession();
        } finally {
            asrLock.unlock();
        }

        // Notified after the engine is released but before the destroy tasks run.
        if (iASREventListener != null) {
            iASREventListener.onASRDestroy();
        }
        // Setting Destroy again also removes any watchdog callback still pending.
        changeAsrStatus(ASRStatue.Destroy);
        // The destroy tasks that follow run after the engine and car state have been restored,
        // each guarded so one failure does not skip the rest, and are cleared afterwards.
        L.i(TAG, "-------destroy done------" + (System.currentTimeMillis() - start) + " " + mASRStatue + " mOnDestroyRunnables " + mOnDestroyRunnables.size());
        //通知destroy
        for (Runnable r : mOnDestroyRunnables) {
            try {
                r.run();
            } catch (Throwable e) {
                L.e(TAG, e);
            }
        }
        L.d(TAG, "notifyRunnable runnableList.size = " +  mOnDestroyRunnables.size());
        mOnDestroyRunnables.clear();
        // With wake-up off nothing needs the microphone, so recording is stopped; with wake-up on,
        // finishAsrSession has already chosen the recorder state.
        if (!EngineManager.getSettings().isSpeechWakeup()) {
            RecordManager.getManager().stopRecorder(false, "VoicePresenter destroy");
        }
        /**
         * 如果当前is voiceproxy,则不清空iVoiceView
         */
        if (!(iVoiceView instanceof VoiceStateProxy)) {
            // A VoiceStateProxy outlives the session and stays assigned.
            iVoiceView = null;
        }
        // Pending resume tasks belong to this session and are dropped, so a later startAsrInternal
        // does not run them.
        synchronized (resumeRunnables) {
            resumeRunnables.clear();
        }
        // Stamped after the teardown above, so it marks when destroy finished, not when it began.
        lastDestroyTime = System.currentTimeMillis();
        // Only a VoiceStateProxy survives the step above, so onDestroy reaches only the proxy.
        if (iVoiceView != null) {
            iVoiceView.onDestroy();
        }
        // Looked up again instead of using mPXCForCar.
        PXCForCar pxcForCar = PXCService.getInstance(MainApplication.getInstance()).getPXCForCar();
        // Undoes the mute applied by init.
        VMBridge.getImpl().setVmMute(false, "voice destroy");
        // On a car link without its own mic, a session that was mirroring with the app started
        // sends the app to the background once voice ends.
        if (pxcForCar.isConnecting() && !pxcForCar.isSupportMic()) {
            boolean isAppStarted = ActivityStackManager.getInstance().isAppStarted();
            boolean onMirroring = SplitMirrorManager.getInstance().onMirroring();
            if (onMirroring && isAppStarted) {
                CheckFrontAppUtils.moveToBackGround("VoicePresenter destroy");
            }
        }
    }


    /**
     * Always hops to the main thread; use startASR(byte[], int, int) or startAsrInternal to start
     * on the caller's thread.
     */
    @Override
    public void startASR() {
        CBThreadPoolExecutor.runOnMainThread(this::startAsrInternal);
    }

    /**
     * Silences competing audio before listening: pauses own speech and, on a connected car, drops
     * unsent music, TTS and talkie packets and sends interrupts for music, IM and TTS.
     */
    public final void pauseAudio() {
        // Paused, not stopped; finishAsrSession calls resumeSpeak.
        ttsPresenter.pauseSpeak();
        // Interrupts only make sense with a live car link; without one only the phone speech is
        // paused.
        if (mPXCForCar.isConnecting()) {

            // Removes queued but unsent audio packets, so nothing stale plays after the
            // interrupts.
            mPXCForCar.removeNotSendFromQueue(ECP_P2C_AUDIO_MUSIC_DATA.class,
                    ECP_P2C_AUDIO_TTS_DATA.class, ECP_P2C_AUDIO_TALKIE_DATA.class);

            // Three interrupts are sent, one each for the music, IM and TTS audio types.
            mPXCForCar.addSendCmdIfConnected(
                    new ECP_P2C_AUDIO_INTERRUPT(this.context, ECP_AUDIO_TYPE.ECP_AUDIO_TYPE_MUSIC));
            mPXCForCar.addSendCmdIfConnected(
                    new ECP_P2C_AUDIO_INTERRUPT(this.context, ECP_AUDIO_TYPE.ECP_AUDIO_TYPE_IM));
            mPXCForCar.addSendCmdIfConnected(
                    new ECP_P2C_AUDIO_INTERRUPT(this.context, ECP_AUDIO_TYPE.ECP_AUDIO_TYPE_TTS));
        }
    }

    /**
     * Ends the audio side of a session once the last reference is released: stops the car mic,
     * tells the car voice is inactive, resumes music and speech, gives back audio focus and sets
     * the phone recorder for wake-up.
     */
    public final void finishAsrSession() {
        // Without a context no resources were set up, so nothing is undone.
        if (context == null) {
            return;
        }

        // refCnt counts references to the ASR session: startAsrInternal sets 1 when the phone
        // records, addReference forces 2, and resetInit sets 0. Example: at 2 this call drops it
        // to 1 and returns early; at 1 or 0 it goes on with the teardown.
        if (refCnt.decrementAndGet() > 0) {
            // 如果有其他AsrSession还有效，忽略
            return;
        }

        // Passes the wake-up setting so the car side knows whether to keep listening for a wake
        // word.
        if (mPXCForCar.isSupportMic()) {
            mPXCForCar.stopCarMICRecord(EngineManager.getSettings().isSpeechWakeup());
        }

        // No pending layer switch survives the end of the session.
        VoiceStateProxy.get().setWaitToAddLayer(false);
        // Released by the status message's own send callbacks, whether the send succeeds or fails.
        CountDownLatch latch = new CountDownLatch(1);
        // Inactive status (false) for the VR source; the overrides release the latch when the link
        // reports the send.
        ECP_P2C_VR_STATUS status = new ECP_P2C_VR_STATUS(context) {
            @Override
            public void onSendSuc() {
                latch.countDown();
            }

            @Override
            public void onSendFail() {
                latch.countDown();
            }
        };
        status.setSource(ECP_P2C_VR_STATUS.VR_STATUS_SOURCE.VR);
        status.setStatus(false);
        // addSendCmdIfConnected reports whether the message was queued; without a link there is
        // nothing to wait for.
        boolean isAdded = mPXCForCar.addSendCmdIfConnected(status);
        // The wait applies only on that project type with the phone's original player active, so
        // the car has the inactive status before music resumes.
        if (isAdded && mPXCForCar.isConnecting() && mPXCForCar.isYKT_XX_Project() && MusicPlayerStatusManager.isOriginalPlaying()) {
            try {
                // Blocks the calling thread for up to 1800 ms until the send callback fires.
                synchronized (latch) {
                    latch.await(1800, TimeUnit.MILLISECONDS);
                }
                // CountDownLatch.countDown does not notify the latch's monitor, so this wait acts
                // as a further pause of up to 200 ms; the worst case is about 2000 ms in total.
                synchronized (latch) {
                    latch.wait(200);
                }
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
        }
        // Music paused for ASR and for speech both resume here.
        MusicPlayerStatusManager.getInstance(context).resumePlayByASR();
        MusicPlayerStatusManager.getInstance(context).resumePlayByTTS();
        TTSPresenter.getPresenter(context).resumeSpeak();
        // Focus is only abandoned if initAsrEngine requested it; the headset-in-car TXZ case
        // skipped the request.
        if (audioFocusRequested) {
            MusicPlayerStatusManager.getInstance(context).abandonAudioFocusBySelf(2, "ASR");
        }

        // With wake-up on, the recorder stays on if the app's top activity is showing or phone
        // wake-up is supported; otherwise it is stopped.
        boolean speechWakeup = EngineManager.getSettings().isSpeechWakeup();
        // 根据当前状态，重新设置是否打开录音
        Activity topActivity = ActivityStackManager.getInstance().getTopActivity();
        // A destroyed or non-BaseActivity top activity counts as not showing.
        boolean isShowing = false;
        if (topActivity instanceof BaseActivity && !topActivity.isDestroyed()) {
            isShowing = ((BaseActivity) topActivity).isShowing();
        }
        boolean supportWakeUpByPhone = EngineManager.getSettings().supportWakeUpByPhone();
        // Normalizes the count, which the decrement above may have taken to -1 when it started at
        // 0.
        refCnt.set(0);
        if (speechWakeup && (isShowing || supportWakeUpByPhone)) {
            RecordManager.getManager().startRecorder(this.context);
        } else {
            RecordManager.getManager().stopRecorder(false, "destroy");
        }

    }

    /**
     * Guards status changes and engine start in startAsrInternal, result processing in asrSuccess,
     * the reset in resetInit and engine release in destroy. It is reentrant, so destroy called
     * from a result handler on the same thread does not deadlock.
     */
    public final ReentrantLock asrLock = new ReentrantLock();
    /**
     * Listeners told after each init creates the session, in registration order; both init paths
     * iterate this plain list.
     */
    public final ArrayList<IOnInitCompleteEvent> initCompleteEvents = new ArrayList<>();

    /**
     * Uses equals to reject duplicates; the same lambda instance can be added only once.
     */
    public void addOnInitComplete(IOnInitCompleteEvent l) {
        if (!initCompleteEvents.contains(l))
            initCompleteEvents.add(l);
    }

    /**
     * Lets callers pass a lambda taking the presenter and the session's source.
     */
    @FunctionalInterface
    public interface IOnInitCompleteEvent {
        /**
         * Receives the source passed to init; speechSource on the presenter holds the same value
         * at that point.
         */
        void onInitComplete(VoicePresenter presenter, SpeechSource speechSource);
    }

    public void removeOnInitComplete(IOnInitCompleteEvent l) {
        initCompleteEvents.remove(l);
    }


    public void clearOnInitCompleteListener() {
        initCompleteEvents.clear();
    }

    /**
     * Before the first init there is no session, and the processor is silently dropped.
     */
    public void addProcessor(@NonNull VoiceSlaver slaver) {
        if (voiceSession != null) {
            voiceSession.addProcessor(slaver);
        }
    }

    public void removeProcessor(@NonNull VoiceSlaver slaver) {
        if (voiceSession != null) {
            voiceSession.removeProcessor(slaver);
        }
    }

    /**
     * Returns null when no session exists yet; callers must handle that.
     */
    public List<String> getTips() {
        if (voiceSession != null) {
            return voiceSession.getTips();
        }
        return null;
    }

    /**
     * Clears scene context held by the ASR engine; dispatchResult calls it when a result sets
     * clearXFSession.
     */
    public void clearSceneSession() {
        EngineManager.getASR().clearSceneSession();
    }


    /**
     * One-shot tasks run after the next start of listening; guarded by its own monitor and emptied
     * by destroy.
     */
    public final ArrayList<Runnable> resumeRunnables = new ArrayList<>();
    /**
     * Duplicates are rejected by equals; the task runs on the thread that next calls
     * startAsrInternal.
     */
    public void addOnResume(Runnable r) {
        synchronized (resumeRunnables) {
            if (!resumeRunnables.contains(r)) {
                resumeRunnables.add(r);
            }
        }
    }

    /**
     * Null is ignored. When no session is alive the task runs at once on the caller's thread, so
     * it never waits for a session that will not end.
     */
    public void addOnDestroy(Runnable r) {
        if (r != null) {
            // Alive sessions store the task once; it runs during the next destroy.
            if (!isAlive()) {
                r.run();
            } else if (!mOnDestroyRunnables.contains(r)) {
                mOnDestroyRunnables.add(r);
            }
        }
    }

    public void removeOnDestroyRunnable(Runnable r) {
        if (r != null) {
            mOnDestroyRunnables.remove(r);
        }
    }

    /**
     * Unlike addOnDestroy, this stores the task even when no session is alive; it runs at the next
     * destroy.
     */
    public void addClearTask(Runnable r) {
        if (!mNotifyRunnables.contains(r)) {
            mNotifyRunnables.add(r);
        }
    }

    /**
     * Sets the count to 2 rather than adding one, so the next finishAsrSession only decrements to
     * 1 and returns, and the following one performs the teardown.
     */
    public void addReference() {
        refCnt.set(2);
    }

    /**
     * Records whether initAsrEngine took audio focus, so finishAsrSession only abandons focus it
     * actually holds.
     */
    public boolean audioFocusRequested = false;

    /**
     * Takes audio focus unless a headset-in-car TXZ start is detected, starts the engine with a
     * callback that begins listening when loading ends, and starts car recording when the car has
     * a mic and no ASR reference is held.
     */
    public final void initAsrEngine(@InitType int initType) {
        // True only when a Bluetooth phone client is connected, the car link is connecting, and
        // the TXZ type is used; in that case audio focus is left alone.
        boolean isHeadSetConnectInCarMode = BlueToothPhoneTools.isClientConnected() && mPXCForCar.isConnecting() && initType == INIT_TYPE_TXZ;
        // Reset first, so a skipped request below leaves it false.
        audioFocusRequested = false;
        L.d(TAG, "isHeadSet Connected = " + BlueToothPhoneTools.isClientConnected() + ",isConnecting = " + mPXCForCar.isConnecting() + ", isProject = " + mPXCForCar.isDAProduct());
        // Focus is requested through the music status manager and later abandoned in
        // finishAsrSession.
        if (!isHeadSetConnectInCarMode) {
            MusicPlayerStatusManager.getInstance(this.context).requestAudioFocusBySelf(3, 2, "ASR");
            audioFocusRequested = true;
        }

        // This anonymous listener is separate from the one startAsrInternal passes to the engine;
        // it only reacts to loading and errors.
        EngineManager.getASR().initASR(context, new ASRListener() {
            @Override
            public void asrBegin() {

            }

            // Engine loading finished: listening starts right away on the engine's callback
            // thread.
            @Override
            public void loading() {
                // A session destroyed while the engine was loading does not start listening.
                if (mASRStatue == ASRStatue.Destroy) {
                    return;
                }
                L.d(TAG, "onInit time = " + System.currentTimeMillis());
                startAsrInternal();
            }

            // Errors during init take the same path as recognition errors.
            @Override
            public void onError(int errorCode, @NonNull String desc) {
                VoicePresenter.this.asrError(errorCode, desc);
            }
        });
        // A zero count means no phone-side ASR session holds the mic.
        if (mPXCForCar.isSupportMic() && refCnt.get() == 0) {
            // TXZ sessions leave the car mic alone here.
            if (initType == INIT_TYPE_TXZ) {
                L.d(TAG, "skip startCarMICRecord for txz");
                return;
            }
            RecordManager.getManager().startCarRecorder(true);
        }
    }

    /**
     * Watchdog fired two minutes after the last accepted status change. If speech is still playing
     * it re-arms for another two minutes; otherwise it closes the speech dialog and speaks an
     * error. A destroyed session is ignored.
     */
    public final void monitorCheck() {
        L.e(TAG, "mMonitorCheckRunnable is running!");
        // changeAsrStatus(Destroy) removes this callback, but a run already under way can still
        // see a session that has just ended.
        if (isAlive()) {
            // Long speech is not treated as a stall; the check is simply posted again.
            if (TTSPresenter.getPresenter(context).isSpeaking()) {
                handler.postDelayed(mMonitorCheckRunnable, 120000);
            } else {
                // Both go through the voice bridge, not through iVoiceView.
                VoiceBridge.getImpl().dismissSpeechDialog();
                VoiceBridge.getImpl().tts(0, context.getString(R.string.speech_status_error));
            }
        }
    }

    /**
     * Reports the flag as it stands; it is not re-evaluated.
     */
    public boolean isMultiSelect() {
        return isMultiSelect;
    }

    /**
     * Outside list selection, or before a session exists, no processor counts as the selecting
     * one.
     */
    public boolean isMultiSelectSlaver(@NonNull VoiceSlaver processor) {
        if (isMultiSelect && voiceSession != null) {
            return voiceSession.isMultiSelectSlaver(processor);
        }
        return false;
    }

    /**
     * iVoiceView is also a VoicePageTypeListener; true only when the view reports page voice type
     * 2. In that case list cancel phrases are not taken as exits and handleExit keeps its prompt
     * empty.
     */
    public boolean isVoiceFromPhoneRoute() {
        SpeechChoiceActionListener.VoicePageTypeListener listener = iVoiceView;
        return listener != null && listener.getPageVoiceType() == 2;
    }

    /**
     * Delayed welcome for initWithoutUI. The source is stored through setParameter before posting,
     * and the runnable re-checks for Destroy when it runs, because the session may end during the
     * 500 ms delay.
     */
    public final RunnableWithParameter mStartRunnable = new RunnableWithParameter<SpeechSource>() {
        SpeechSource speechSource;

        @Override
        public void run() {
            L.d(TAG, "speechSource = " + speechSource);
            // Skips the welcome if the session ended while the runnable was waiting.
            if (mASRStatue == ASRStatue.Destroy) {
                L.e(TAG, "skip one-shot wakeup when voice Destroy");
                return;
            }
            // Uses the presenter's context at run time, not the one current when the runnable was
            // posted.
            initTtsWelcome(context, speechSource);
        }

        @Override
        public SpeechSource getParameter() {
            return speechSource;
        }

        @Override
        public void setParameter(SpeechSource speechSource) {
            this.speechSource = speechSource;
        }
    };

    /**
     * Enforces the session state machine and re-arms the two-minute watchdog. Destroy is always
     * accepted. Inited and ContinuousMode are accepted from any other state. SpeakingTTS is
     * accepted only from Inited or Processing, Listening only from Inited or SpeakingTTS, and
     * Processing only from Listening.
     */
    public final boolean changeAsrStatus(ASRStatue now) {
        L.d(TAG, mASRStatue + " changing to mASRStatue:" + now);
        // Every call removes the watchdog first; only an accepted change posts it again.
        handler.removeCallbacks(mMonitorCheckRunnable);
        // Destroy never re-arms the watchdog.
        if (now == ASRStatue.Destroy) {
            mASRStatue = now;
            return true;
        }
        // Inited is normally reached from Destroy; any other prior state is logged but still
        // accepted.
        if (now == ASRStatue.Inited) {
            if (mASRStatue != now) {
                if (mASRStatue != ASRStatue.Destroy) {
                    L.e(TAG, "init from not Destroy!");
                }
                mASRStatue = now;
                handler.postDelayed(mMonitorCheckRunnable, 120000);
                return true;
            }
        }
        // Example: Processing to SpeakingTTS is accepted, but Listening to SpeakingTTS falls
        // through, leaves Listening in place and returns false.
        if (now == ASRStatue.SpeakingTTS) {
            if (mASRStatue != now && (mASRStatue == ASRStatue.Inited || mASRStatue == ASRStatue.Processing)) {
                mASRStatue = now;
                handler.postDelayed(mMonitorCheckRunnable, 120000);
                return true;
            }
        }
        // Listening is not accepted from Processing or ContinuousMode; startAsrInternal does not
        // check the return value, so the engine is started even then.
        if (now == ASRStatue.Listening) {
            if (mASRStatue != now && (mASRStatue == ASRStatue.Inited || mASRStatue == ASRStatue.SpeakingTTS)) {
                mASRStatue = now;
                handler.postDelayed(mMonitorCheckRunnable, 120000);
                return true;
            }
        }
        // Only a result that arrived while listening moves to Processing.
        if (now == ASRStatue.Processing) {
            if (mASRStatue != now && mASRStatue == ASRStatue.Listening) {
                mASRStatue = now;
                handler.postDelayed(mMonitorCheckRunnable, 120000);
                return true;
            }
        }
        // Accepted from any state, so startContinuousMode can call it right after starting ASR.
        if (now == ASRStatue.ContinuousMode) {
            if (mASRStatue != now) {
                mASRStatue = now;
                handler.postDelayed(mMonitorCheckRunnable, 120000);
                return true;
            }
        }
        // A refused change, or a request for the current state, ends here. Example: asking for
        // Listening while already Listening returns true, but the watchdog stays removed.
        if (mASRStatue != now) {
            L.e(TAG, now + " init Illegal statue from :" + mASRStatue);
        }
        // True if the presenter is already in the requested state, whether or not anything
        // changed.
        return mASRStatue == now;
    }

    /**
     * Lets the TXZ engine drive the same state machine and watchdog.
     */
    public void changeASRStateForTxz(ASRStatue statue) {
        changeAsrStatus(statue);
    }

    /**
     * Starts listening on the caller's thread and then forces ContinuousMode; returns false, with
     * nothing changed, when the engine does not allow continuous mode.
     */
    public boolean startContinuousMode() {
        if (EngineManager.getASR().canStartContinuousMode()) {
            startAsrInternal();
            changeAsrStatus(ASRStatue.ContinuousMode);
            return true;
        }
        return false;
    }


    public int getReferenceCount() {
        return refCnt.get();
    }

    /**
     * Shows text as read-only output on the view; it does nothing without a view.
     */
    public final void readOnlyAction(String text) {
        if (iVoiceView != null) {
            iVoiceView.onlyReadAction(text);
        }
    }

    /**
     * Used for exits from fake results: marks an exit in progress (so always-listening mode drops
     * further results), then closes the dialog and completes the view on the main thread, with no
     * exit speech.
     */
    public final void handleFakeExit() {
        handlingExit = true;
        L.d(TAG, "handleFakeExit");
        CBThreadPoolExecutor.runOnMainThread(this::finishDialogAndComplete);
    }

    /**
     * Shared result used when a list-selection cancel phrase is heard; its exit flag and prompt
     * depend on projection state at the moment they are read.
     */
    public final VoiceSlaver.ProcessResult exitResult = new VoiceSlaver.ProcessResult() {
        @Override
        public boolean isExit() {
            // Without a context the result always counts as an exit.
            if (context != null) {
                // With projection connected, it exits only in cover mode or when the POI selection
                // is configured to show on that device; otherwise it stays in the session.
                if (MediaProjectService.getInstance().isProjectionConnected()) {
                    return PXCService.getInstance(context).getPXCForCar().isCoverMode() || KeyConfig.sdkConfig().isShowPoiSelectOnNi();
                }
                return false;
            }
            // Returns true only when context is null.
            return true;
        }

        @NonNull
        @Override
        public String getTTS() {
            // In the same projection cases that count as an exit, the prompt is empty so nothing
            // is spoken.
            if (MediaProjectService.getInstance().isProjectionConnected() && (PXCService.getInstance(context).getPXCForCar().isCoverMode()
                    || KeyConfig.sdkConfig().isShowPoiSelectOnNi())) {
                return "";
            }
            return context.getString(R.string.speech_multi_dialog_cancel) + context.getString(R.string.speech_continue);

        }

        @NonNull
        @Override
        public ProcessResultCode getResult() {
            return ProcessResultCode.Exit;
        }

        @Nullable
        @Override
        public Object getObject() {
            return null;
        }
    };

    /**
     * Closes the dialog, then reports completion; each call checks the view separately.
     */
    public final void finishDialogAndComplete() {
        if (iVoiceView != null) {
            iVoiceView.dismissMyDialog();
        }
        if (iVoiceView != null) {
            iVoiceView.actionComplete(true);
        }
    }

    @Override
    public void asrBegin() {

    }

    /**
     * Shows partial recognition text as it streams. It cancels a pending delayed welcome, joins
     * every word in text.ws[].cw[].w, and sends the result to the car and the view when it is not
     * empty.
     */
    @Override
    public void asrRealTimeTextSync(String srBroadIsr2RealtimeResult) {
        String text = "";
        // Any partial speech cancels the 500 ms delayed welcome from initWithoutUI.
        handler.removeCallbacks(mStartRunnable);
        try {
            // Example: {"text":{"ws":[{"cw":[{"w":"ab"}]},{"cw":[{"w":"c"}]}]}} is joined into
            // "abc".
            JSONObject jsonObject = new JSONObject(srBroadIsr2RealtimeResult);
            if (jsonObject.has("text")) {
                JSONObject textJson = jsonObject.getJSONObject("text");
                if (textJson != null && textJson.has("ws")) {
                    JSONArray wsJsonArray = textJson.getJSONArray("ws");
                    if (wsJsonArray != null) {
                        final StringBuilder stringBuilder = new StringBuilder("");
                        // getJSONArray and getString throw when "cw" or "w" is missing, which
                        // drops the whole partial text through the catch below.
                        for (int i = 0; i < wsJsonArray.length(); i++) {
                            JSONObject wsJsonObj = wsJsonArray.getJSONObject(i);
                            JSONArray cwJsonArray = wsJsonObj.getJSONArray("cw");
                            for (int j = 0; j < cwJsonArray.length(); j++) {
                                JSONObject cwJsonObj = cwJsonArray.getJSONObject(j);
                                text = cwJsonObj.getString("w");
                                stringBuilder.append(text);

                            }
                        }
                        // A text with no words, or no "text"/"ws" keys, updates nothing.
                        if (!TextUtils.isEmpty(stringBuilder.toString())) {
                            // The car shows the partial text only if it supports showing
                            // recognized text; textFrom 1 marks it as partial, while asrSuccess
                            // sends final text with 2.
                            if(mPXCForCar.isSupportSpeechVrShowText()){ /*车机是否显示语音识别结果*/
                                ECP_P2C_VR_TTS_TEXT voiceASRTtsText = new ECP_P2C_VR_TTS_TEXT(context);
                                // Takes the next lower number from the shared counter, so partial
                                // and final messages share one falling sequence.
                                voiceASRTtsText.setSequence(mSequencer.decrementAndGet());
                                voiceASRTtsText.setTextFrom(1);
                                voiceASRTtsText.setText(stringBuilder.toString());
                                mPXCForCar.addSendCmdIfConnected(voiceASRTtsText);
                            }
                            // The view update runs on the main thread and is skipped when
                            // Bluetooth voice is supported.
                            CBThreadPoolExecutor.runOnMainThread(() -> showRealTimeText(stringBuilder));
                        }
                    }
                }
            }
        } catch (JSONException e) {
            // Malformed JSON is logged and the partial text ignored; recognition continues.
            e.printStackTrace();
        }
    }

    public long getLastDestroyTime() {
        return lastDestroyTime;
    }

    /**
     * With Bluetooth voice supported, partial text is not shown on the view.
     */
    public final void showRealTimeText(StringBuilder stringBuilder) {
        if (iVoiceView != null && !EngineManager.getSettings().supportBluetoothVoice()) {
            iVoiceView.recognizedSuccess(stringBuilder.toString());
        }
    }

    /**
     * True only when the network is open, the car is connecting with echo cancellation (on the car
     * or through the phone), the engine setting is 2001 or 2002, and the continuous-talk
     * preference (default true) is on. A car link without its own mic returns false early.
     */
    public boolean enableAsrAllTime() {
        Application application = MainApplication.getInstance();
        // No network always gives false.
        if (!NetUtils.isOpenNetWork(application)) return false;
        // A connecting car without its own mic turns the mode off, before the preferences are even
        // read.
        boolean support = mPXCForCar.isConnecting() && !mPXCForCar.isSupportMic();
        if (support) {
            return false;
        }
        // Missing preferences default to continuous talk on and engine setting -1, which fails the
        // engine check.
        boolean isContinue = SpUtil.getBoolean(application, "key_consecutive_talk", true);
        int speechEngine = SpUtil.getInt(application, "KEY_SPEECH_ENGINE", -1);
        boolean isEC = mPXCForCar.isConnecting() && (mPXCForCar.isSupportEchoCancellation() || mPXCForCar.isSupportEchoCancellationViaPhone());
        // Example: setting 2001 passes, the default -1 fails.
        boolean isXfEngine = speechEngine == 2002 || speechEngine == 2001;
        // Also false whenever the car is not connecting, because isEC requires a live link.
        return isEC && isXfEngine && isContinue;
    }

    /**
     * Start of the current run of no-result answers in always-listening mode; asrSuccess compares
     * against it to suppress such answers for 15 seconds.
     */
    public long firstAsrTime = 0;

    /**
     * Starts listening under asrLock, then runs any queued resume tasks outside the lock. It
     * refuses when the session is destroyed, and while already listening or processing unless
     * always-listening mode is on.
     */
    public final void startAsrInternal() {
        asrLock.lock();
        try {
            // A destroyed session cannot be restarted by a late TTS callback.
            if (mASRStatue == ASRStatue.Destroy) {
                L.e(TAG, "skip startASR by :" + mASRStatue);
                return;
            }
            // Outside always-listening mode, a second start while listening or processing is
            // ignored; in that mode the engine is restarted so it keeps listening while a result
            // is handled.
            if (mASRStatue == ASRStatue.Processing || mASRStatue == ASRStatue.Listening) {
                if (!enableAsrAllTime()) {
                    L.e(TAG, "skip startASR by :" + mASRStatue);
                    return;
                }
            }
            changeAsrStatus(ASRStatue.Listening);
            // 开启录音
            if (!autoTesting) {
                // Starts the engine with this presenter as the result listener and the current
                // multi-select flag.
                EngineManager.getASR().setASRListenerAndStartASR(isMultiSelect, this);
            }

            L.d(TAG, "---------startASR--------" + System.currentTimeMillis() + " " + mASRStatue +",isAutoTesting "+ autoTesting);
            // When the car has no mic, the phone records, and refCnt 1 marks one ASR session for
            // finishAsrSession to release.
            boolean support = mPXCForCar.isSupportMic();
            if (!support) {
                if (iASREventListener != null) {
                    iASREventListener.onASRStart();
                }
                RecordManager.getManager().startRecorder(this.context);
                // Set, not incremented, so repeated starts still need only one finish.
                refCnt.set(1);
            }
        } finally {
            asrLock.unlock();
        }
        // Tasks are copied and cleared under their monitor, then run without asrLock or the
        // monitor held, so a task can register another task or restart ASR.
        List<Runnable> toRun;
        synchronized (resumeRunnables) {
            toRun = new ArrayList<>(resumeRunnables);
            resumeRunnables.clear();
        }
        // A task added while these run waits for the next start.
        for (Runnable r : toRun) {
            if (r != null) {
                r.run();
            }
        }
    }


    public int getSpeechFrom() {
        return speechFrom;
    }

    @Nullable
    public SpeechSource getSpeechSource() {
        return speechSource;
    }

    /**
     * Clears only the source; status and session stay as they are.
     */
    @Override
    public void reset() {
        speechSource = null;
    }

    /**
     * See autoTesting for what this skips.
     */
    public void setAutoTesting(boolean autoTesting) {
        this.autoTesting = autoTesting;
    }

    @Override
    public void setContinueListening(boolean isContinueListening) {
        this.isContinueListening = isContinueListening;
    }

    /**
     * Same effect as setContinueListening; both write the same field.
     */
    public void setMultiContinueListening(boolean isContinueListening) {
        this.isContinueListening = isContinueListening;
    }

    /**
     * When true in always-listening mode while speech plays, no-result answers are skipped
     * regardless of the 15 second window.
     */
    public boolean speakingContentService = false;

    /**
     * Starts listening synchronously on the caller's thread, then passes audio captured before
     * start to the engine.
     */
    public void startASR(byte[] buffer, int offset, int len) {
        startAsrInternal();
        // The buffer goes to the engine after the start, whether or not the start was refused.
        EngineManager.getASR().setMVWBuffer(buffer, offset, len);
    }

    /**
     * manually stop speak
     */
    @Override
    public void stopSpeak() {
        ttsPresenter.stopSpeak();
    }

    /**
     * Stops speech and also cancels the status callback of the current entry, so it does not
     * restart ASR or complete the view.
     */
    public void stopSpeakAndCancelEntryCallback(){
        ttsPresenter.stopSpeakAndCancelEntryCallback();
    }

    /**
     * Uses a random welcome line as the prompt.
     */
    public void breakAndContinueListening() {
        breakAndContinueListening(RandomStringUtils.getRandomWelcome(context));
    }

    /**
     * Interrupts the current reply with a short prompt and listens again; it does nothing unless
     * speech is playing and the session is alive.
     */
    public void breakAndContinueListening(String text) {
        // isSpeaking relies on the status being SpeakingTTS, not on the TTS engine itself.
        if (isSpeaking() && isAlive()) {
            L.d(TAG, "breakAndContinueListening");
            handlingExit = false;
            // The interrupted entry's callback is cancelled, so it cannot complete or exit the
            // session.
            stopSpeakAndCancelEntryCallback();
            // Any queued SELF-level entries are dropped too, so only the new prompt plays.
            ttsPresenter.removeAllEntry(TTS_SPEAK_LEVEL.SELF);
            CBThreadPoolExecutor.runOnMainThread(() -> readOnlyAction(text));
            // Any status other than Start (end or interruption) restarts listening; the end sound
            // is played.
            ttsPresenter.addEntry(new TTSPlayEntry() {
                @Override
                public int OnPlayStatusChange(TTSPresenter.TTSPlayStatus event) {
                    if (event != TTSPresenter.TTSPlayStatus.Start) {
                        startASR();
                    }
                    return 0;
                }

                @NonNull
                @Override
                public TTS_SPEAK_LEVEL playLevel() {
                    return TTS_SPEAK_LEVEL.SELF;
                }

                @Nullable
                @Override
                public String ttsContentHead() {
                    return text;
                }

                @Override
                public boolean playEndWav() {
                    return true;
                }
            });
        }
    }

    /**
     * Runs a result's action on the main thread with no speech; the TTS is only logged.
     */
    public void asrActionSkipTTs(@NonNull ProcessResult result) {
        L.d(TAG, "asrActionSkipTTs resultTTs = " + result.getTTS());
        CBThreadPoolExecutor.runOnMainThread(() -> result.doAction());
    }

    /**
     * Ends recognition if the engine is recognizing; otherwise stops speech. The listener is told
     * about the end either way.
     */
    @Override
    public void endASR() {
        // Only one of the two is done per call, based on whether the engine is currently
        // recognizing.
        if (EngineManager.getASR().isASR()) {
            EngineManager.getASR().endASR();
            L.i(TAG, "---------endASR--------");
        } else {
            ttsPresenter.stopSpeak();
        }

        if (iASREventListener != null) {
            iASREventListener.onASREnd();
        }
    }

    /**
     * Recognition audio ended; the view switches to its recognizing state unless the session is
     * destroyed.
     */
    @Override
    public void asrEnd() {
        L.i(TAG, "-----asrEnd-------");
        if (mASRStatue == ASRStatue.Destroy) {
            return;
        }
        CBThreadPoolExecutor.runOnMainThread(this::showRecognizing);
    }


    /**
     * Checked once here; showRecognizedResult does not check again when it runs on the main
     * thread.
     */
    @Override
    public void asrRecognize(String results) {
        if (iVoiceView != null) {
            CBThreadPoolExecutor.runOnMainThread(() -> showRecognizedResult(results));
        }
    }


    /**
     * Assumes the view is non-null; it is only posted from asrRecognize after that check.
     */
    public final void showRecognizedResult(String results) {
        iVoiceView.recognizedSuccess(results);
    }

    /**
     * True while an exit is being spoken or carried out; in always-listening mode asrSuccess drops
     * new results while it is set.
     */
    public boolean handlingExit = false;

    /**
     * Source of the current session; set by init and initTtsWelcome, cleared by resetInit, reset
     * and destroy.
     */
    public SpeechSource speechSource;
    /**
     * Set by a fake result; the next asrSuccessSync is dropped and clears it, so the engine's real
     * result does not repeat the fake one.
     */
    public SRData pendingSyncData;

    /**
     * Injects a result as if recognized. It marks the session finished (later real results are
     * ignored), stops speech and recognition, then processes the result on the caller's thread.
     */
    public void fakeAsrSuccess(@NonNull SRData srData) {
        // Set before the call below; asrSuccess lets a fake result through despite isFinished.
        isFinished = true;
        pendingSyncData = srData;
        srData.isFakeResult = true;
        L.d(TAG, "fakeAsrSuccess");
        stopSpeak();
        endASR();
        // The result is processed even though endASR may have ended recognition; the fake flag
        // keeps it past the finished check.
        asrSuccess(srData);
    }

    /**
     * Engine-side synchronous result: dropped if destroyed or if a fake result is pending,
     * otherwise handed to the thread pool so the engine thread returns at once.
     */
    @Override
    public void asrSuccessSync(@NonNull SRData srData) {
        if (mASRStatue == ASRStatue.Destroy) {
            L.d(TAG, "process is destroy!!");
            return;
        }
        // Exactly one synchronous result is dropped per fake result.
        if (pendingSyncData != null) {
            pendingSyncData = null;
            L.d(TAG, "drop :" + srData);
            return;
        }
        // speakAndListenAsync just calls asrSuccess on a pool thread.
        CBThreadPoolExecutor.getThreadPoolExecutor().executeImmediately(() -> speakAndListenAsync(srData));
    }

    /**
     * Turns a final recognition into a ProcessResult and dispatches it. It filters destroyed,
     * finished and exiting states and, in always-listening mode, restarts listening and suppresses
     * no-result answers for 15 seconds before taking asrLock.
     */
    @Override
    public void asrSuccess(@NonNull SRData srData) {
        L.d(TAG, "asrSuccess asrStatus = " + mASRStatue + ", text = " + srData.getRawText());
        if (mASRStatue == ASRStatue.Destroy) {
            L.d(TAG, "process is destroy " + mASRStatue);
            return;
        }

        // After fakeAsrSuccess, only fake results go through.
        if (isFinished && !srData.isFakeResult) {
            L.d(TAG, "process IsFinished !");
            return;
        }

        // In always-listening mode, results are dropped while an exit is in progress; otherwise
        // listening restarts at once so the next utterance is heard while this one is handled.
        if (enableAsrAllTime()) {
            if (handlingExit) {
                L.d(TAG, "last order is exit !");
                return;
            }
            // Runs on the result's thread and takes asrLock briefly; the status stays Listening so
            // the Processing change below can succeed.
            startAsrInternal();
        }

        // A result cancels the delayed welcome from initWithoutUI.
        handler.removeCallbacks(mStartRunnable);

        long nowTime = System.currentTimeMillis();
        boolean isSpeak = TTSPresenter.getPresenter(context).isSpeaking();
        // A "..." text while speech plays is treated like a no-result answer.
        boolean fakeResult = isSpeak && "...".equals(srData.getRawText());
        // Only rc 10015 or 10006, or the "..." case, enter the suppression window; any other
        // result resets the window start to now.
        if (enableAsrAllTime() && (srData.getRc() == 10015 || srData.getRc() == 10006 || fakeResult)) {
            // The first such answer opens the window, so it is itself skipped (elapsed 0).
            if (firstAsrTime == 0) {
                firstAsrTime = nowTime;
            }
            // Example: no-result answers at 0 s, 5 s and 16 s give elapsed 0, 5000 and 16000 ms;
            // the first two are skipped and the third is processed.
            int timeSkip = (int) (nowTime - firstAsrTime);
            boolean isSpeakContentService = false;
            // speakingContentService only counts while the session is alive and speech is playing.
            if (isAlive() && TTSPresenter.getPresenter(context).isSpeaking()) {
                isSpeakContentService = speakingContentService;
            }
            L.d(TAG, "timeSkip = " + timeSkip + ", isSpeakContentService = " + isSpeakContentService);
            // Skipped answers leave status and speech untouched.
            if (timeSkip < 15 * 1000 || isSpeakContentService) {
                L.d(TAG, "skip asrSuccess when enableAsrAllTime");
                return;
            }
        } else {
            // Any meaningful result restarts the window, so it only expires after 15 s of nothing
            // but no-result answers.
            firstAsrTime = nowTime;
        }


        // In always-listening mode a result that arrives while another holds asrLock is dropped
        // rather than queued; otherwise the thread blocks until the lock is free.
        boolean tryLock;
        if (enableAsrAllTime()) {
            tryLock = asrLock.tryLock();
        } else {
            asrLock.lock();
            tryLock = true;
        }
        if (tryLock) {
            try {
                // Accepted only from Listening; the return value is not checked.
                changeAsrStatus(ASRStatue.Processing);

                // Stops any speech still playing, so the reply to this result is not mixed with
                // older output.
                ttsPresenter.stopSpeak();
                L.i(TAG, mASRStatue + " asrSuccess---------" + srData.getRawText());
                // destroy sets Destroy before taking asrLock, so this re-check catches a destroy
                // that began while this thread waited for the lock.
                if (mASRStatue == ASRStatue.Destroy) {
                    return;
                }
                // Final text goes to the car with textFrom 2 only when the car shows recognized
                // text.
                if (mPXCForCar.isSupportSpeechVrShowText()) {/*车机是否显示语音识别结果*/
                    ECP_P2C_VR_TTS_TEXT vrttstext = new ECP_P2C_VR_TTS_TEXT(context);
                    // The message is sent only if setText accepts the text.
                    if (vrttstext.setText(srData.getRealRawText())) {
                        vrttstext.setSequence(mSequencer.decrementAndGet());
                        vrttstext.setTextFrom(2);
                        mPXCForCar.addSendCmdIfConnected(vrttstext);
                    }
                }
                // The view gets the real raw text, which may differ from the raw text used for
                // matching.
                CBThreadPoolExecutor.runOnMainThread(() -> showRecognizedText(srData));
                // Before the first init there is no session to match against, so only the text is
                // shown.
                if (voiceSession == null) {
                    return;
                }

                // In list selection with listening turned off, the text is shown and nothing is
                // acted on.
                if (isMultiSelect && !isContinueListening) {
                    return;
                }

                ProcessResult result;
                // In list selection a deny-all phrase rejects every item through the session.
                if (isMultiSelect && SpeechUtils.DENY_ALL.matcher(srData.getRawText()).matches()) {
                    result = voiceSession.denyAll();
                } else if (isMultiSelect && SlaverExit.SPEECH_MULTI_CANCEL.matcher(srData.getRawText()).matches() && !isVoiceFromPhoneRoute()) {
                    // A cancel phrase in list selection (not from the phone route) uses
                    // exitResult, tells the view selection -2, and starts a fresh turn.
                    result = exitResult;
                    if (iVoiceView != null) {
                        iVoiceView.speechSelect(-2);
                    }
                    voiceSession.startNewSession();
                } else {
                    // Normal path: the session's processors produce the result; null means nothing
                    // handled it.
                    result = voiceSession.asrSuccess(srData, isMultiSelect);
                    // A session destroyed during matching is not acted on.
                    if (result == null || !isAlive()) {
                        return;
                    }
                }

                // An index of -1 means no item was chosen; fake results do not move the view's
                // selection.
                if (isMultiSelect) {
                    int selectedIndexFromDialog = result.getSelectedIndexFromDialog();
                    if (selectedIndexFromDialog != -1) {
                        if (iVoiceView != null && !srData.isFakeResult) {
                            iVoiceView.speechSelect(selectedIndexFromDialog);
                        }
                    }
                }
                // A None result in list selection repeats the prompt and listens again;
                // continueMonitorSelect's entry restarts ASR after speaking.
                if (isMultiSelect && result.getResult() == ProcessResultCode.None) {
                    continueMonitorSelect(result.getTTS(), true);
                    changeAsrStatus(ASRStatue.SpeakingTTS);
                    return;
                }
                // Moves to SpeakingTTS before dispatch; every handler below queues speech or
                // finishes the session.
                changeAsrStatus(ASRStatue.SpeakingTTS);

                // Repeats the 15 s window test on the same nowTime and firstAsrTime before
                // anything is spoken or acted on.
                if (enableAsrAllTime() && (srData.getRc() == 10015 || srData.getRc() == 10006) && nowTime - firstAsrTime < 15 * 1000) {
                    L.d(TAG, "skip srData:" + srData.getRealRawText());
                    return;
                }

                // 执行
                handleResultFront(result);
                // The result's code selects the handler; speech and UI work is queued and the lock
                // is released in finally.
                dispatchResult(srData, result);
            } finally {
                asrLock.unlock();
            }

        } else {
            // Only reached in always-listening mode; the result is lost.
            L.e(TAG, "try lock fail");
        }

    }

    /**
     * Runs a ProcessResult built outside recognition through the simpler routeResult handlers,
     * after the same front-switch preparation used for normal results.
     */
    public void asrTools(@NonNull SRData srData, @NonNull ProcessResult result) {
        if (!TextUtils.isEmpty(result.getTTS())) {
            changeAsrStatus(ASRStatue.SpeakingTTS);
        }
        handleResultFront(result);
        // A list result on a connecting DA product without projection resets the layer launch page
        // first.
        if (result.getResult() == ProcessResultCode.MultiSelect && context != null) {
            PXCForCar pxcForCar = PXCService.getInstance(context).getPXCForCar();
            if (pxcForCar.isConnecting() && !MediaProjectService.getInstance().isProjectionConnected()
                    && pxcForCar.isDAProduct()) {
                MirrorBasePresentation.resetLaunchLayerPage();
            }
        } else if (context == null) {
            L.e(TAG, "context = null");
        }
        // runWhenEcConnecting may wait for the car connection before the result is routed on the
        // main thread.
        runWhenEcConnecting(() -> CBThreadPoolExecutor.runOnMainThread(() -> routeResult(result, srData)));
    }

    /**
     * Maps each result code to its handler; unknown codes are logged. When the result asks for it,
     * the engine's scene session is cleared after the handler has queued its work.
     */
    public final void dispatchResult(SRData srData, ProcessResult result) {
        switch (result.getResult()) {
            case TTS:
            case TTS_With_NotSure:
                handleTts(result);
                break;
            // Exit speaks and ends through handleExit; fake results end at once through
            // handleFakeExit with no speech.
            case Exit:
                if (!srData.isFakeResult) {
                    handleExit(result, false);
                } else {
                    handleFakeExit();
                }
                break;
            // DESTROY always forces the exit, even in list selection.
            case DESTROY:
                handleExit(result, true);
                break;
            case Fragment:
                handleFragment(result);
                break;
            case Succeed_With_WAITING_CLOSE:
                handleSucceedWithWaitingEntry(result);
                break;
            case Succeed:
            case Succeed_With_NotSure:
                handleSucceed(result);
                break;
            case Dialog:
                handleDialogResult(result);
                break;
            case Layer:
                handleLayer(result);
                break;
            case MultiSelect:
                switchToMultiSelect(srData, result);
                break;
            case MultiRefresh:
                handleMultiRefresh(result);
                break;
            default:
                L.e(TAG, "unsupport :" + result.getResult());
                break;
        }
        // Runs after the handler has only queued its work, not after the speech has finished.
        if (result.clearXFSession) {
            clearSceneSession();
        }
    }

    /**
     * Simpler handling for asrTools. TTS, Exit and Succeed_With_WAITING_CLOSE speak and then
     * complete or act; Succeed uses handleSucceedNow; MultiSelect shows the list without speaking.
     * Any other code is ignored.
     */
    public final void routeResult(ProcessResult result, SRData srData) {
        L.d(TAG, "asrTools() result: " + result.getResult());
        switch (result.getResult()) {
            // Plain TTS always plays at SELF level and then completes the view, or destroys the
            // session if there is no view.
            case TTS: {
                String tts = result.getTTS();
                ttsPresenter.addEntry(new TTSPlayEntry() {
                    @Nullable
                    @Override
                    public String ttsContentHead() {
                        return tts;
                    }

                    @Override
                    public int OnPlayStatusChange(TTSPresenter.TTSPlayStatus event) {
                        // Both end and interruption end the session.
                        if (event != TTSPresenter.TTSPlayStatus.Start) {
                            CBThreadPoolExecutor.runOnMainThread(() -> {
                                if (iVoiceView != null) {
                                    iVoiceView.actionComplete(true);
                                } else {
                                    destroy(false);
                                }
                            });
                        }
                        return 0;
                    }

                    @NonNull
                    @Override
                    public TTS_SPEAK_LEVEL playLevel() {
                        return TTS_SPEAK_LEVEL.SELF;
                    }
                });
                return;
            }
            // Exit uses the result's own level and custom object; completion is the same as for
            // TTS.
            case Exit: {
                ttsPresenter.addEntry(new TTSPlayEntry() {
                    @Nullable
                    @Override
                    public String ttsContentHead() {
                        return result.getTTS();
                    }

                    @Override
                    public Object getCustomObject() {
                        return result.getCustomObject();
                    }

                    @Override
                    public int OnPlayStatusChange(TTSPresenter.TTSPlayStatus event) {
                        if (event != TTSPresenter.TTSPlayStatus.Start) {
                            CBThreadPoolExecutor.runOnMainThread(() -> {
                                if (iVoiceView != null) {
                                    iVoiceView.actionComplete(true);
                                } else {
                                    destroy(false);
                                }
                            });
                        }
                        return 0;
                    }

                    @NonNull
                    @Override
                    public TTS_SPEAK_LEVEL playLevel() {
                        return result.getTTSLevel();
                    }
                });
                return;
            }
            // Speaks and then runs the action through handleSucceedWithWaitingNow.
            case Succeed_With_WAITING_CLOSE: {
                ttsPresenter.addEntry(new TTSPlayEntry() {
                    @Nullable
                    @Override
                    public String ttsContentHead() {
                        return result.getTTS();
                    }

                    @Override
                    public Object getCustomObject() {
                        return result.getCustomObject();
                    }

                    @Override
                    public int OnPlayStatusChange(TTSPresenter.TTSPlayStatus event) {
                        if (event != TTSPresenter.TTSPlayStatus.Start) {
                            CBThreadPoolExecutor.runOnMainThread(() -> handleSucceedWithWaitingNow(result));
                        }
                        return 0;
                    }

                    @NonNull
                    @Override
                    public TTS_SPEAK_LEVEL playLevel() {
                        return result.getTTSLevel();
                    }
                });
                return;
            }
            // Only Succeed is handled here; Succeed_With_NotSure falls to default and is ignored.
            case Succeed: {
                ttsPresenter.addEntry(new TTSPlayEntry() {
                    @Nullable
                    @Override
                    public String ttsContentHead() {
                        return result.getTTS();
                    }

                    @Override
                    public Object getCustomObject() {
                        return result.getCustomObject();
                    }

                    @Override
                    public int OnPlayStatusChange(TTSPresenter.TTSPlayStatus event) {
                        if (event != TTSPresenter.TTSPlayStatus.Start) {
                            CBThreadPoolExecutor.runOnMainThread(() -> handleSucceedNow(result));
                        }
                        return 0;
                    }

                    @NonNull
                    @Override
                    public TTS_SPEAK_LEVEL playLevel() {
                        return result.getTTSLevel();
                    }
                });
                return;
            }
            // Marks list mode and shows the list; no prompt is spoken and listening is not
            // restarted here.
            case MultiSelect: {
                isMultiSelect = true;
                if (iVoiceView != null) {
                    List object = (List) result.getObject();
                    iVoiceView.supportAction(srData.getRawText(), result.getTTS(), result.getCustomItem(), object, result.getRefreshPage(),
                            result.getSelectedIndexFromDialog());
                }
            }
            // The break belongs to the MultiSelect case.
            break;
            default:
                break;
        }
    }

    /**
     * Changes the list page on the view. On the first dialog the view's return picks a boundary
     * prompt (-1 for speech_multi_page_first, 1 for speech_multi_page_last, 3 for
     * speech_multi_page_only_one) or, for 0, plain listening; any other value does nothing.
     */
    public final void handleMultiRefreshNow(ProcessResult result) {
        // With no view, state stays 0, so it just listens again.
        if (isFirstMultiDialog) {
            int multiDialogState = 0;
            if (iVoiceView != null) {
                multiDialogState = iVoiceView.refreshMultiDialog(result.getRefreshPage(), 0);
            }
            // Boundary prompts go through speakMultiTts, whose end calls continueMonitorSelect to
            // listen again.
            if (multiDialogState == -1) {
                speakMultiTts(context.getString(R.string.speech_multi_page_first));
            } else if (multiDialogState == 1) {
                speakMultiTts(context.getString(R.string.speech_multi_page_last));
            } else if (multiDialogState == 3) {
                speakMultiTts(context.getString(R.string.speech_multi_page_only_one));
            } else if (multiDialogState == 0) {
                continueMonitorSelect("", true);
            }
        } else {
            // Later dialogs refresh and listen with no prompt text shown.
            if (iVoiceView != null) {
                iVoiceView.refreshMultiDialog(result.getRefreshPage(), 0);
            }
            continueMonitorSelect("", false);
        }
    }

    /**
     * Refreshes the list page once the car side is ready; a null context or result is only logged.
     */
    public final void handleMultiRefresh(ProcessResult rst) {
        if (context != null && rst != null) {
            PXCBasePair pxcForCar = PXCService.getInstance(context).getPXCForCar();
            L.d(TAG, "isSwitchMulSelect = " + VoiceStateProxy.get().isWaitToLayer() + ",isConnecting = " + pxcForCar.isConnecting() + ",isECConnected = " + MediaProjectService.getInstance().isProjectionConnected() + ",isDAProduct = " + MediaProjectService.getInstance().isDAProduct());
            // The refresh is always run on the main thread, after any pending front switch.
            runWhenEcConnecting(() -> CBThreadPoolExecutor.runOnMainThread(() -> handleMultiRefreshNow(rst)));
        } else {
            L.e(TAG, "multiRefresh exception for null");
        }
    }

    /**
     * Shows the prompt as read-only text before it is spoken.
     */
    public final void showReadOnlyLayer(String mTTS) {
        if (iVoiceView != null) {
            iVoiceView.onlyReadAction(mTTS);
        }
    }

    /**
     * Opens a layer. With a prompt it shows and speaks it, and on End completes the view and adds
     * or replaces the layer; without a prompt this is done at once. A null layer or context does
     * nothing.
     */
    public final void handleLayer(ProcessResult rst) {
        // The result's object must be a Layer, or the cast throws.
        Layer mLayer = (Layer) rst.getObject();
        if (mLayer != null && context != null) {
            String mTTS = rst.getTTS();
            // An empty prompt takes the immediate path rather than queueing silent speech.
            if (mTTS != null && mTTS.length() != 0) {
                CBThreadPoolExecutor.runOnMainThread(() -> showReadOnlyLayer(mTTS));
                ttsPresenter.addEntry(new TTSPlayEntry() {
                    @NonNull
                    @Override
                    public String ttsContentHead() {
                        return mTTS;
                    }

                    @Override
                    public Object getCustomObject() {
                        return rst.getCustomObject();
                    }

                    @NonNull
                    @Override
                    public TTS_SPEAK_LEVEL playLevel() {
                        return rst.getTTSLevel();
                    }

                    @Override
                    public int OnPlayStatusChange(TTSPresenter.TTSPlayStatus event) {
                        // Only End runs the layer step; other statuses, including interruption,
                        // leave it undone.
                        if (event == TTSPresenter.TTSPlayStatus.End) {
                            CBThreadPoolExecutor.runOnMainThread(() -> {
                                if (iVoiceView != null) {
                                    iVoiceView.actionComplete(true);
                                } else {
                                    L.e(TAG, "handleLayer2:iVoiceView is null!");
                                    destroy(false);
                                }
                                // Replace and add both pass the result's bundle.
                                if (rst.isReplaceLayer()) {
                                    LayerManager.get().replace(mLayer, rst.getBundle());
                                } else {
                                    LayerManager.get().add(mLayer, rst.getBundle());
                                }
                            });
                        }
                        return 0;
                    }
                });
            } else {
                // Runs the immediate version on the main thread.
                CBThreadPoolExecutor.runOnMainThread(() -> handleLayerNow(rst, mLayer));
            }
        }
    }

    /**
     * Same flow as handleLayer, but for a fragment shown through the activity bridge.
     */
    public final void handleFragment(ProcessResult rst) {
        // The result's object must be a BaseFragment, or the cast throws.
        BaseFragment mFragment = (BaseFragment) rst.getObject();
        if (mFragment != null && context != null) {
            String mTTS = rst.getTTS();
            if (mTTS != null && mTTS.length() != 0) {
                CBThreadPoolExecutor.runOnMainThread(() -> showReadOnlyMultiTts(mTTS));
                ttsPresenter.addEntry(new TTSPlayEntry() {
                    @NonNull
                    @Override
                    public String ttsContentHead() {
                        return mTTS;
                    }

                    @Override
                    public Object getCustomObject() {
                        return rst.getCustomObject();
                    }

                    @NonNull
                    @Override
                    public TTS_SPEAK_LEVEL playLevel() {
                        return rst.getTTSLevel();
                    }

                    @Override
                    public int OnPlayStatusChange(TTSPresenter.TTSPlayStatus event) {
                        // Only End opens the fragment.
                        if (event == TTSPresenter.TTSPlayStatus.End) {
                            CBThreadPoolExecutor.runOnMainThread(() -> {
                                if (iVoiceView != null) {

                                    iVoiceView.actionComplete(true);
                                } else {
                                    L.e(TAG, "handleFragment2:iVoiceView is null!");
                                    destroy(false);
                                }
                                // A null bundle uses the overloads without one; handleFragmentNow
                                // always passes the bundle, even when null.
                                if (rst.getBundle() != null)
                                    if (rst.isReplaceFragment()) {
                                        ActivityBridge.getImpl().replaceFragment(mFragment, rst.getBundle());
                                    } else {
                                        ActivityBridge.getImpl().addFragment(mFragment, rst.getBundle());
                                    }
                                else {
                                    if (rst.isReplaceFragment()) {
                                        ActivityBridge.getImpl().replaceFragment(mFragment);
                                    } else {
                                        ActivityBridge.getImpl().addFragment(mFragment);
                                    }
                                }
                            });
                        }
                        return 0;
                    }
                });
            } else {
                // With no prompt the fragment opens at once.
                CBThreadPoolExecutor.runOnMainThread(() -> handleFragmentNow(rst, mFragment));
            }
        }
    }

    /**
     * Shows the prompt and, when the result asks to close list selection and it is active, leaves
     * list mode and completes the view with false.
     */
    public final void handleOnlyReadAndClose(String mTTS, ProcessResult rst) {
        if (iVoiceView != null) {
            iVoiceView.onlyReadAction(mTTS);
        }
        // Only a result that requests it leaves list mode.
        if (rst.isCloseSpeechMulti() && isMultiSelect) {
            isMultiSelect = false;
            if (iVoiceView != null) {
                iVoiceView.actionComplete(false);
            }
        }
    }

    /**
     * Speaks the result, then runs its action with a finish listener that ends the session. A
     * non-empty follow-up prompt goes through a forced handleExit; an empty one just completes the
     * view.
     */
    public final void handleSucceedWithWaitingEntry(ProcessResult rst) {
        // Set at once, so always-listening mode ignores new results while this result is carried
        // out.
        handlingExit = true;

        TTSPlayEntry entry = new TTSPlayEntry() {
            @Override
            public Object getCustomObject() {
                return rst.getCustomObject();
            }

            @NonNull
            @Override
            public TTS_SPEAK_LEVEL playLevel() {
                return rst.getTTSLevel();
            }

            @Nullable
            @Override
            public String ttsContentHead() {
                return rst.getTTS();
            }

            @Override
            public int OnPlayStatusChange(TTSPresenter.TTSPlayStatus status) {
                // Any status other than Start (end or interruption) continues.
                if (status != TTSPresenter.TTSPlayStatus.Start) {
                    CBThreadPoolExecutor.runOnMainThread(() -> {
                        // Read on the main thread just before acting, not when the entry was
                        // queued.
                        boolean isWaitToAddLayer = VoiceStateProxy.get().isWaitToLayer();
                        // The listener is set before doAction, so an action that finishes
                        // synchronously still reaches it.
                        rst.setFinishListener(result -> {
                            if (!TextUtils.isEmpty(result.getTTS())) {
                                handleExit(result, true);
                            } else {
                                if (iVoiceView != null) {
                                    iVoiceView.actionComplete(true);
                                }
                            }
                        });
                        L.d(TAG, "isWaitToLayer = " + isWaitToAddLayer + ",isConnecting = " + mPXCForCar.isConnecting());
                        // With a connecting car waiting for a layer, the action waits for the
                        // front switch.
                        if (mPXCForCar.isConnecting() && isWaitToAddLayer) {
                            runWhenEcConnecting(() -> rst.doAction());
                        } else {
                            rst.doAction();
                        }
                    });
                }
                return 0;
            }

            @Override
            public boolean replaceTTSPinyinMistake() {
                return true;
            }

            @Override
            public boolean replaceTTSNumber() {
                return true;
            }
        };
        // Text is shown on the main thread while the entry is queued for speech.
        CBThreadPoolExecutor.runOnMainThread(() -> handleOnlyReadEntry(entry));
        ttsPresenter.addEntry(entry);
    }

    /**
     * Volume updates are dropped once the session is destroyed; others reach the view on the main
     * thread.
     */
    @Override
    public void asrVolume(int volume) {
        if (mASRStatue == ASRStatue.Destroy) {
            return;
        }
        CBThreadPoolExecutor.runOnMainThread(() -> showMonitoring(volume));
    }

    /**
     * Handles recognition errors. In list selection, network or license errors and 2004 speak a
     * message and end; any other code goes back to listening. Outside list selection,
     * handleAsrError chooses the message.
     */
    @Override
    public void asrError(int errorId, String errorInfo) {
        L.i(TAG, "-----asrError-----" + errorInfo + "----" + errorId);
        // The listener hears the error even when the session is already destroyed.
        if (iASREventListener != null) {
            iASREventListener.onASRError();
        }
        // A destroyed session gives no spoken error.
        if (mASRStatue == ASRStatue.Destroy) {
            return;
        }
        // In list selection, errors are handled here and never reach handleAsrError.
        if (isMultiSelect) {
            // 1003 uses a random network-unavailable line, 2005 the no-license text; after
            // speaking, the view gets selection -2 and completes.
            if (errorId == 1003 || errorId == 2005) {
                String netUnavailableText;
                if (errorId == 1003) {
                    netUnavailableText = RandomStringUtils.getRandomNetUnavailableString(context);
                } else {
                    netUnavailableText = MainApplication.getInstance().getString(R.string.error_for_no_license);
                }
                CBThreadPoolExecutor.runOnMainThread(() -> readOnlyAction(netUnavailableText));
                ttsPresenter.addEntry(new TTSPlayEntry() {
                    @Override
                    public String ttsContentHead() {
                        return netUnavailableText;
                    }

                    @Override
                    public int OnPlayStatusChange(TTSPresenter.TTSPlayStatus event) {
                        if (event != TTSPresenter.TTSPlayStatus.Start) {
                            CBThreadPoolExecutor.runOnMainThread(() -> {
                                if (iVoiceView != null) {
                                    iVoiceView.speechSelect(-2);
                                    iVoiceView.actionComplete(true);
                                } else {
                                    L.e(TAG, "asrError:iVoiceView is null!");
                                    destroy(false);
                                }
                            });
                        }
                        return 0;
                    }

                    @NonNull
                    @Override
                    public TTS_SPEAK_LEVEL playLevel() {
                        return TTS_SPEAK_LEVEL.SELF;
                    }
                });


            } else if (errorId == 2004) {
                // 2004 speaks a random no-response line, then completes.
                String noResp = RandomStringUtils.getRandomNotResponseString(context);
                CBThreadPoolExecutor.runOnMainThread(() -> showReadOnlyMulti(noResp));
                ttsPresenter.addEntry(new TTSPlayEntry() {
                    @NonNull
                    @Override
                    public String ttsContentHead() {
                        return noResp;
                    }

                    @Override
                    public int OnPlayStatusChange(TTSPresenter.TTSPlayStatus event) {
                        if (event != TTSPresenter.TTSPlayStatus.Start) {
                            CBThreadPoolExecutor.runOnMainThread(() -> {
                                if (iVoiceView != null) {
                                    iVoiceView.actionComplete(true);
                                } else {
                                    L.e(TAG, "asrError2:iVoiceView is null!");
                                    destroy(false);
                                }
                            });

                        }
                        return 0;
                    }

                    @NonNull
                    @Override
                    public TTS_SPEAK_LEVEL playLevel() {
                        return TTS_SPEAK_LEVEL.SELF;
                    }
                });
            } else {
                // Other errors in list selection return silently to listening;
                // continueMonitorSelect's empty entry restarts ASR when it ends.
                changeAsrStatus(ASRStatue.SpeakingTTS);
                continueMonitorSelect("", false);
            }
            // List-selection errors are neither counted as events nor passed to handleAsrError.
            return;
        }
        // Only errors with a non-empty description are recorded as an analytics event.
        if (!TextUtils.isEmpty(errorInfo)) {
            //上传友盟
            MobclickAgent.onAction(NewMotion.GLOBAL_SPEECH, Motion.SPEECH_MAIN_INSTRUCT_ASR_ERROR.toString());
        }
        // handleAsrError runs on the main thread.
        CBThreadPoolExecutor.runOnMainThread(() -> handleAsrError(errorId, errorInfo));
    }


    /**
     * Shows the real raw text, as sent to the car, on the view.
     */
    public final void showRecognizedText(SRData srData) {
        if (iVoiceView != null) {
            iVoiceView.recognizedSuccess(srData.getRealRawText());
        }
    }

    /**
     * Prepares car and projection state before a result is dispatched. A result that asks for the
     * front on a connecting car closes the send layer and dismisses dialogs, and marks a layer as
     * waiting unless the car is a Ni product.
     */
    public final void handleResultFront(ProcessResult result) {

        if (context == null || result == null) {
            L.e(TAG, "handleResult context == null " + (context == null));
            return;
        }
        L.d(TAG, "handleResult() -->>>> rst.isExit: " + result.isExit());
        PXCForCar pxcForCar = PXCService.getInstance(context).getPXCForCar();
        boolean trueMirror = MediaProjectService.getInstance().isTrueMirror();
        L.d(TAG, "switchECFront = " + result.switchECFront() + ",isConnecting = " + pxcForCar.isConnecting() + ",isECConnected = " + MediaProjectService.getInstance().isProjectionConnected() + ",trueMirror = " + trueMirror);
        // Posts a plain string event on the default EventBus; subscribers match it by value.
        if (result.switchECFront() && pxcForCar.isConnecting()) {
            EventBus.getDefault().post("CLOSE_WECHAT_SEND_LAYER");
            DialogFactory.dismissAll();
        }

        // The wait flag decides whether runWhenEcConnecting switches the car to the front before
        // running tasks.
        if (result.switchECFront() && pxcForCar.isConnecting() && !pxcForCar.isNiProduct()) {
            L.e(TAG, "handleResult need to switch front");
            VoiceStateProxy.get().setWaitToAddLayer(true);
        } else {
            L.d(TAG, "isConnecting = " + pxcForCar.isConnecting());
            VoiceStateProxy.get().setWaitToAddLayer(false);
        }
    }

    /**
     * Runs a succeeded action after speech in the asrTools path; a destroyed session skips both
     * the action and completion.
     */
    private void handleSucceedNow(ProcessResult result) {
        if (mASRStatue == ASRStatue.Destroy) {
            L.d(TAG, "handleSucceedNow cancel utter");
            return;
        }
        L.d(TAG, "----------utter success-------");
        result.doAction();
        if (iVoiceView != null) {
            iVoiceView.actionComplete(result.isExit());
        } else {
            L.e(TAG, "handleSucceed3:iVoiceView is null!");
            if (result.isExit())
                destroy(false);
        }
    }

    /**
     * Speaks a success reply, then runs the action once. After a non-exit result it leaves list
     * mode, starts a fresh turn and speaks a continue prompt, whose end restarts listening.
     */
    public final void handleSucceed(ProcessResult result) {
        TTSPlayEntry entry = new TTSPlayEntry() {

            // Both end and interruption can be reported; this flag makes only the first non-Start
            // status act.
            private boolean ignoreCallback;

            @Override
            public int OnPlayStatusChange(TTSPresenter.TTSPlayStatus event) {
                // Computed when each status arrives, so a later fakeAsrSuccess turns the result
                // into an exit.
                boolean exit = result.isExit() || isFinished;
                // At Start, handlingExit follows the exit decision, so always-listening mode drops
                // new results during an exit reply.
                if (event == TTSPresenter.TTSPlayStatus.Start) {
                    handlingExit = exit;
                } else {
                    // Later statuses after the first handled one are logged and ignored.
                    if (ignoreCallback) {
                        L.d(TAG, "skip call back status = " + event);
                        return 0;
                    }
                    L.d(TAG, "callback state = " + event);
                    // Set before posting, so a status reported just after cannot queue a second
                    // run.
                    ignoreCallback = true;
                    CBThreadPoolExecutor.runOnMainThread(() -> {
                        boolean isWaitToAddLayer = VoiceStateProxy.get().isWaitToLayer();
                        L.d(TAG, "isWaitToLayer = " + isWaitToAddLayer + ",isConnecting = " + mPXCForCar.isConnecting());
                        // Waiting for a layer on a connecting car defers the action until the
                        // front switch.
                        if (mPXCForCar.isConnecting() && isWaitToAddLayer) {
                            runWhenEcConnecting(result::doAction);
                        } else {
                            result.doAction();
                        }
                        if (iVoiceView != null) {
                            iVoiceView.actionComplete(exit);
                        } else if (exit) {
                            L.e(TAG, "iVoiceView is null!");
                            destroy(false);
                        }
                        // Non-exit results keep the session open: list mode off, new turn, and a
                        // continue prompt whose end restarts ASR.
                        if (!exit) {
                            clearMultiSelectState();
                            voiceSession.startNewSession();
                            speakEntryHead(context.getString(R.string.speech_continue));
                        }
                    });
                }
                return 0;
            }

            @NonNull
            @Override
            public TTS_SPEAK_LEVEL playLevel() {
                return result.getTTSLevel();
            }

            @Nullable
            @Override
            public String ttsContentHead() {
                return result.getTTS();
            }

            @Override
            public Object getCustomObject() {
                return result.getCustomObject();
            }

            @Override
            public boolean replaceTTSNumber() {
                return true;
            }

            @Override
            public boolean replaceTTSPinyinMistake() {
                return true;
            }
        };
        // Text is shown on the main thread, then queued for speech.
        CBThreadPoolExecutor.runOnMainThread(() -> handleTtsEntry(entry));
        ttsPresenter.addEntry(entry);
    }

    /**
     * Completes the view (or destroys without one) and then shows the result's Dialog.
     */
    public final void handleDialog(ProcessResult result) {
        if (iVoiceView != null) {
            iVoiceView.actionComplete(true);
        } else {
            L.e(TAG, "handleDialog:iVoiceView is null!");
            destroy(false);
        }
        // The object must be a Dialog or null; null shows nothing.
        Dialog dialog = (Dialog) result.getObject();
        if (dialog != null) {
            dialog.show();
        }
    }

    /**
     * Completes or destroys first, then runs the action, so it runs after the session UI has
     * closed.
     */
    private void handleSucceedWithWaitingNow(ProcessResult result) {
        if (iVoiceView != null) {
            iVoiceView.actionComplete(true);
        } else {
            L.e(TAG, "handleSucceedWithWaiting2:iVoiceView is null!");
            destroy(false);
        }
        result.doAction();
    }

    /**
     * Speaks an error message chosen by errorId, then completes the session, or for 1006 and part
     * of 1004 listens again. Most codes also set isStartError so initWithoutUI skips its welcome.
     */
    public final void handleAsrError(int errorId, String errorInfo) {
        // The view first shows "..." as the recognized text for every code.
        String errorText = "...";
        if (iVoiceView != null) {
            iVoiceView.recognizedSuccess(errorText);
        }
        // 1002 shows and speaks exitText, then completes; isStartError is not set.
        if (errorId == 1002) {
            if (iVoiceView != null) {
                iVoiceView.onlyReadAction(exitText);
            }
            ttsPresenter.addEntry(new TTSPlayEntry() {

                @Override
                public String ttsContentHead() {
                    return exitText;
                }

                @Override
                public int OnPlayStatusChange(TTSPresenter.TTSPlayStatus event) {
                    if (event != TTSPresenter.TTSPlayStatus.Start) {
                        CBThreadPoolExecutor.runOnMainThread(() -> {
                            if (iVoiceView != null) {
                                iVoiceView.actionComplete(true);
                            } else {
                                L.e(TAG, "asrError3:iVoiceView is null!");
                                destroy(false);
                            }
                        });

                    }
                    return 0;
                }

                @NonNull
                @Override
                public TTS_SPEAK_LEVEL playLevel() {
                    return TTS_SPEAK_LEVEL.SELF;
                }
            });
        } else if (errorId == 1004) {
            String tts;

            // 1004: a screen that is off or locked gets the unlock prompt and listening restarts
            // after it.
            boolean isFirstScreenOff = ScreenBrightnessUtils.isScreenOffOrLocked();
            boolean isSecondRestart = false;
            if (isFirstScreenOff) {
                tts = MainApplication.getInstance().getString(R.string.not_support_operation_unlock_screen);
            } else {
                // Record permission granted but app not started gives the need-foreground prompt
                // and then listens again; otherwise the failure prompt ends the session.
                boolean isRestart = (PermissionCheck.checkPermissionGrant("android.permission.RECORD_AUDIO")) && !ActivityStackManager.getInstance().isAppStarted();
                if (isRestart) {
                    tts = MainApplication.getInstance().getString(R.string.speech_action_need_app_foreground);
                } else {
                    tts = MainApplication.getInstance().getString(R.string.speech_action_failed);
                    isSecondRestart = true;
                }
            }

            // Copied into an effectively final local for the anonymous entry.
            boolean finalIsSecondRestart = isSecondRestart;
            // Set for every 1004 case, including those that go on listening.
            isStartError = true;
            ttsPresenter.addEntry(new TTSPlayEntry() {
                @NonNull
                @Override
                public String ttsContentHead() {
                    return tts;
                }

                @Override
                public int OnPlayStatusChange(TTSPresenter.TTSPlayStatus event) {
                    if (event != TTSPresenter.TTSPlayStatus.Start) {
                        CBThreadPoolExecutor.runOnMainThread(() -> {
                            // Only the failure case completes; the other two cases call startASR
                            // after speaking.
                            if (finalIsSecondRestart) {
                                if (iVoiceView != null) {
                                    iVoiceView.actionComplete(true);
                                } else {
                                    L.e(TAG, "asrError6:iVoiceView is null!");
                                    destroy(false);
                                }
                            } else {
                                startASR();
                            }
                        });
                    }
                    return 0;
                }

                @NonNull
                @Override
                public TTS_SPEAK_LEVEL playLevel() {
                    return TTS_SPEAK_LEVEL.SELF;
                }
            });
            // The same prompt is shown read-only on the main thread.
            String text = tts;

            CBThreadPoolExecutor.runOnMainThread(() -> showReadOnlyMulti(text));

        } else if (errorId == 1005) {
            // 1005 speaks the failure-other text, then sends it to the view with code 1005 and
            // completes.
            isStartError = true;
            ttsPresenter.addEntry(new TTSPlayEntry() {
                @NonNull
                @Override
                public String ttsContentHead() {
                    return context.getString(R.string.speech_action_failed2_other);
                }

                @Override
                public int OnPlayStatusChange(TTSPresenter.TTSPlayStatus event) {
                    if (event != TTSPresenter.TTSPlayStatus.Start) {
                        CBThreadPoolExecutor.runOnMainThread(() -> {
                            if (iVoiceView != null) {

                                iVoiceView.recognized(context.getString(R.string.speech_action_failed2_other), 1005);
                                iVoiceView.actionComplete(true);
                            } else {
                                L.e(TAG, "asrError5:iVoiceView is null!");
                                destroy(false);
                            }
                        });

                    }
                    return 0;
                }

                @NonNull
                @Override
                public TTS_SPEAK_LEVEL playLevel() {
                    return TTS_SPEAK_LEVEL.SELF;
                }
            });
            CBThreadPoolExecutor.runOnMainThread(this::showActionFailed2);
        } else if (errorId == 1007) {
            // 1007 speaks the reboot text joined to exitText, then sends only the reboot text to
            // the view with code 1004 and completes.
            isStartError = true;
            ttsPresenter.addEntry(new TTSPlayEntry() {
                @NonNull
                @Override
                public String ttsContentHead() {
                    return context.getString(R.string.speech_action_failed2_reboot) + ";" + exitText;
                }

                @Override
                public int OnPlayStatusChange(TTSPresenter.TTSPlayStatus event) {
                    if (event != TTSPresenter.TTSPlayStatus.Start) {
                        CBThreadPoolExecutor.runOnMainThread(() -> {
                            if (iVoiceView != null) {

                                iVoiceView.recognized(context.getString(R.string.speech_action_failed2_reboot), 1004);
                                iVoiceView.actionComplete(true);
                            } else {
                                L.e(TAG, "asrError5:iVoiceView is null!");
                                destroy(false);
                            }
                        });

                    }
                    return 0;
                }

                @NonNull
                @Override
                public TTS_SPEAK_LEVEL playLevel() {
                    return TTS_SPEAK_LEVEL.SELF;
                }
            });
            CBThreadPoolExecutor.runOnMainThread(this::showActionFailed1);
        } else if (errorId == 1006) {
            // 1006 speaks the no-location text and listens again without setting isStartError;
            // errorInfo is shown through showMapNoLocation.
            ttsPresenter.addEntry(new TTSPlayEntry() {

                @NonNull
                @Override
                public String ttsContentHead() {
                    return context.getString(R.string.speech_understand_map_destination_no_location);
                }

                @Override
                public boolean playEndWav() {
                    // The end sound plays only when neither the car nor the phone path does echo
                    // cancellation and the debug MVW option is off.
                    boolean support = !mPXCForCar.isSupportEchoCancellation();
                    return support && !mPXCForCar.isSupportEchoCancellationViaPhone() && !DebugManager.get().isEnableMVW();
                }

                @Override
                public int OnPlayStatusChange(TTSPresenter.TTSPlayStatus event) {
                    if (event != TTSPresenter.TTSPlayStatus.Start) {
                        // Listening restarts directly from the entry callback, without the
                        // main-thread hop the other branches use for completion.
                        startASR();
                    }
                    return 0;
                }

                @NonNull
                @Override
                public TTS_SPEAK_LEVEL playLevel() {
                    return TTS_SPEAK_LEVEL.SELF;
                }
            });
            CBThreadPoolExecutor.runOnMainThread(() -> showMapNoLocation(errorInfo));

        } else if (errorId == 2004) {
            // 2004 shows and speaks a random no-response line, then completes.
            isStartError = true;
            String noResp = RandomStringUtils.getRandomNotResponseString(context);
            CBThreadPoolExecutor.runOnMainThread(() -> showNotResponse(noResp));
            ttsPresenter.addEntry(new TTSPlayEntry() {

                @NonNull
                @Override
                public String ttsContentHead() {
                    return noResp;
                }

                @Override
                public int OnPlayStatusChange(TTSPresenter.TTSPlayStatus event) {
                    if (event != TTSPresenter.TTSPlayStatus.Start) {
                        CBThreadPoolExecutor.runOnMainThread(() -> {
                            if (iVoiceView != null) {
                                iVoiceView.actionComplete(true);
                            } else {
                                L.e(TAG, "asrError6:iVoiceView is null!");
                                destroy(false);
                            }
                        });

                    }
                    return 0;
                }

                @NonNull
                @Override
                public TTS_SPEAK_LEVEL playLevel() {
                    return TTS_SPEAK_LEVEL.SELF;
                }
            });
        } else {
            // Every other code, including 1003, speaks a network-unavailable line; only 2005 uses
            // the no-license text instead.
            String netUnavailableText;
            if (errorId == 2005) {
                netUnavailableText = MainApplication.getInstance().getString(R.string.error_for_no_license);
            } else {
                netUnavailableText = RandomStringUtils.getRandomNetUnavailableString(context);
            }
            isStartError = true;
            CBThreadPoolExecutor.runOnMainThread(() -> readOnlyAction(netUnavailableText));
            ttsPresenter.addEntry(new TTSPlayEntry() {
                @NonNull
                @Override
                public String ttsContentHead() {
                    return netUnavailableText;
                }

                @Override
                public int OnPlayStatusChange(TTSPresenter.TTSPlayStatus event) {
                    if (event != TTSPresenter.TTSPlayStatus.Start) {
                        CBThreadPoolExecutor.runOnMainThread(() -> {
                            if (iVoiceView != null) {
                                iVoiceView.actionComplete(true);
                            } else {
                                L.e(TAG, "asrError7:iVoiceView is null!");
                                destroy(false);
                            }
                        });
                    }
                    return 0;
                }

                @NonNull
                @Override
                public TTS_SPEAK_LEVEL playLevel() {
                    return TTS_SPEAK_LEVEL.SELF;
                }
            });
        }
    }

    /**
     * Passes errorInfo as the recognized text with code 1002 and the no-location text as both
     * message and prompt.
     */
    public final void showMapNoLocation(String errorInfo) {
        if (iVoiceView != null) {
            iVoiceView.unsupportAction(errorInfo, context.getString(R.string.speech_understand_map_destination_no_location), 1002, context.getString(R.string.speech_understand_map_destination_no_location));
        }
    }

    /**
     * Shows the no-response line chosen in handleAsrError.
     */
    public final void showNotResponse(String noResp) {
        if (iVoiceView != null) {
            iVoiceView.onlyReadAction(noResp);
        }
    }

    /**
     * Shows the first failure text; handleAsrError posts it for 1007.
     */
    public final void showActionFailed1() {
        if (iVoiceView != null) {
            iVoiceView.onlyReadAction(context.getString(R.string.speech_action_failed1));
        }
    }

    /**
     * Shows the failure-other text; handleAsrError posts it for 1005.
     */
    public final void showActionFailed2() {
        if (iVoiceView != null) {
            iVoiceView.onlyReadAction(context.getString(R.string.speech_action_failed2_other));
        }
    }

    /**
     * Shows the prompt (closing list mode if the result asks), speaks it, and on End runs the
     * action and completes the view with the result's exit flag.
     */
    public final void handleTts(ProcessResult result) {
        String mTTS = result.getTTS();

        // Display and close happen on the main thread, independently of speech timing.
        CBThreadPoolExecutor.runOnMainThread(() -> handleOnlyReadAndClose(mTTS, result));
        ttsPresenter.addEntry(new TTSPlayEntry() {
            @NonNull
            @Override
            public String ttsContentHead() {
                return mTTS;
            }

            @Override
            public Object getCustomObject() {
                return result.getCustomObject();
            }

            @NonNull
            @Override
            public TTS_SPEAK_LEVEL playLevel() {
                return result.getTTSLevel();
            }

            @Override
            public boolean replaceTTSNumber() {
                return true;
            }

            @Override
            public int OnPlayStatusChange(TTSPresenter.TTSPlayStatus event) {
                // Only End runs the action; an interrupted reply leaves it undone.
                if (event == TTSPresenter.TTSPlayStatus.End) {
                    CBThreadPoolExecutor.runOnMainThread(() -> {
                        result.doAction();
                        if (iVoiceView != null) {
                            iVoiceView.actionComplete(result.isExit());
                        } else {
                            L.e(TAG, "iVoiceView is null!");
                            if (result.isExit()) {
                                destroy(false);
                            }
                        }
                    });
                }
                return 0;
            }

            @Override
            public boolean replaceTTSPinyinMistake() {
                return true;
            }
        });
    }

    /**
     * Shows a list result. On a connecting DA product without projection it resets the launch
     * page, then waits for any pending front switch before showing.
     */
    public final void switchToMultiSelect(SRData srData, ProcessResult result) {
        if (context != null && result != null) {
            PXCForCar pxcForCar = PXCService.getInstance(context).getPXCForCar();
            L.d(TAG, "isSwitchMulSelect = " + VoiceStateProxy.get().isWaitToLayer() + ",isConnecting = " + pxcForCar.isConnecting() + ",isECConnected = " + MediaProjectService.getInstance().isProjectionConnected() + ",isDAProduct = " + pxcForCar.isDAProduct());
            // Same launch-page reset condition as asrTools uses.
            if (pxcForCar.isConnecting() && !MediaProjectService.getInstance().isProjectionConnected()
                    && pxcForCar.isDAProduct()) {
                MirrorBasePresentation.resetLaunchLayerPage();
            }
            // runWhenEcConnecting calls handleMultiSelect on the main thread, either at once or
            // after the car connects.
            runWhenEcConnecting(() -> handleMultiSelect(result, srData));
        } else {
            L.e(TAG, "multiSelect exception for null");
        }
    }

    /**
     * Kept as a separate step so runWhenEcConnecting can defer it.
     */
    public final void handleMultiSelect(ProcessResult result, SRData srData) {
        showMultiSelect(srData, result);
    }

    /**
     * Forwards the new projection type only if the top activity is not destroyed; a null top
     * activity throws.
     */
    public final void onProjectionTypeChanged(ProjectionType type) {
        // getTopActivity is dereferenced without a null check.
        if (!ActivityStackManager.getInstance().getTopActivity().isDestroyed()) {
            ActivityBridge.getImpl().onProjectionTypeChanged(type);
        }
    }

    /**
     * Speaks an exit reply, then either keeps list selection listening or ends the session, trying
     * continuous mode first. A bundle can hand its text to the system display.
     */
    public final void handleExit(ProcessResult result, final boolean forceExit) {
        final String tts = result.getTTS();
        // Example: in list mode, not forced, with speechFrom 1, it keeps listening even when the
        // result is an exit; with speechFrom 0 and an exit result, it ends.
        final boolean keepListening = isMultiSelect && !forceExit && !(speechFrom != 1 && result.isExit());
        // While an exit is pending, always-listening mode drops new results.
        handlingExit = !keepListening;
        TTSPlayEntry entry = new TTSPlayEntry() {

            @Override
            public Object getCustomObject() {
                return result.getCustomObject();
            }

            @NonNull
            @Override
            public TTS_SPEAK_LEVEL playLevel() {
                return result.getTTSLevel();
            }

            @Nullable
            @Override
            public String ttsContentHead() {
                // Only a kept-listening session from the phone route speaks nothing; every other
                // case speaks the result's prompt.
                String tempTts;
                if (forceExit) {
                    tempTts = tts;
                } else {
                    if (keepListening) {
                        if (isVoiceFromPhoneRoute()) {
                            tempTts = "";
                        } else {
                            tempTts = tts;
                        }
                    } else {
                        tempTts = tts;
                    }
                }
                return tempTts;
            }

            @Override
            public int OnPlayStatusChange(TTSPresenter.TTSPlayStatus event) {
                // A session destroyed before the reply ends is left alone.
                if (mASRStatue == ASRStatue.Destroy) {
                    return 0;
                }
                if (context == null) {
                    return 0;
                }
                // Both end and interruption continue, through two separate main-thread posts run
                // in order.
                if (event != TTSPresenter.TTSPlayStatus.Start) {

                    CBThreadPoolExecutor.runOnMainThread(() -> {
                        L.d(TAG, "isMultiSelect = " + isMultiSelect);
                        // List dialogs are hidden before the session either restarts or ends.
                        if (isMultiSelect) {
                            if (iVoiceView != null) {
                                iVoiceView.hiddenSpeechImage();
                                iVoiceView.dismissMyDialog();
                            }
                        }
                    });

                    CBThreadPoolExecutor.runOnMainThread(() -> {
                        // Staying: list mode off and listening again.
                        if (keepListening) {
                            clearMultiSelectState();
                            startASR();
                        } else {
                            if (iVoiceView != null) {
                                // Continuous mode keeps the view open, so completion is reported
                                // with false when it starts.
                                boolean contMode = startContinuousMode();
                                iVoiceView.actionComplete(!contMode);
                                // With continuous mode off, a bundle, and a usable system virtual
                                // display, the bundle's "text" goes to the system, the task moves
                                // back and projection switches to true mirror; any failure is only
                                // logged.
                                if (!contMode && (result.getBundle() != null) && MediaProjectService.getInstance().canUseSystemVirtualDisplay()) {
                                    try {
                                        MediaProjectService.getInstance().sendAsrTextToSystem(result.getBundle().getString("text"));
                                        ActivityBridge.getImpl().moveTaskToBack("jovi text", true);
                                        MediaProjectService.getInstance().setTrueMirror(true);
                                        onProjectionTypeChanged(ProjectionType.TRUE_MIRROR);
                                        mPXCForCar.switchEc2Front("jovi");
                                    } catch (Throwable e) {
                                        L.e(TAG, e);
                                    }
                                }
                            } else {
                                L.e(TAG, "handleExit:iVoiceView is null!");
                                if (!startContinuousMode()) {
                                    destroy(false);
                                }
                            }
                        }
                    });

                }
                return 0;
            }

            @Override
            public boolean replaceTTSPinyinMistake() {
                return true;
            }

            @Override
            public boolean playEndWav() {
                // The end sound plays only when the session keeps listening.
                return keepListening;
            }
        };
        CBThreadPoolExecutor.runOnMainThread(() -> handleExitEntry(entry));
        ttsPresenter.addEntry(entry);
    }

    /**
     * Shows the exit entry's prompt, which may be empty for the phone route.
     */
    public final void handleExitEntry(TTSPlayEntry entry){

        if(iVoiceView != null){
            iVoiceView.onlyReadAction(entry.ttsContentHead());
        }
    }

    /**
     * Shows the success entry's prompt before it is spoken.
     */
    public final void handleTtsEntry(TTSPlayEntry entry){

        if(iVoiceView != null){
            iVoiceView.onlyReadAction(entry.ttsContentHead());
        }
    }

    /**
     * Completes the view or destroys, then adds or replaces the layer with the result's bundle.
     */
    public final void handleLayerNow(ProcessResult result, Layer layer) {
        if (iVoiceView != null) {
            iVoiceView.actionComplete(true);
        } else {
            L.e(TAG, "handleLayer:iVoiceView is null!");
            destroy(false);
        }
        if (result.isReplaceLayer()) {
            LayerManager.get().replace(layer, result.getBundle());
        } else {
            LayerManager.get().add(layer, result.getBundle());
        }
    }

    /**
     * Completes the view or destroys, then replaces or adds the fragment, always passing the
     * bundle.
     */
    public final void handleFragmentNow(ProcessResult result, BaseFragment mFragment) {
        if (iVoiceView != null) {
            iVoiceView.actionComplete(true);
        } else {
            L.e(TAG, "handleFragment:iVoiceView is null!");
            destroy(false);
        }
        if (result.isReplaceFragment()) {
            ActivityBridge.getImpl().replaceFragment(mFragment, result.getBundle());
            return;
        }
        ActivityBridge.getImpl().addFragment(mFragment, result.getBundle());
    }

    /**
     * Shows the waiting entry's prompt.
     */
    public final void handleOnlyReadEntry(TTSPlayEntry entry){
        if(iVoiceView != null){
            iVoiceView.onlyReadAction(entry.ttsContentHead());
        }
    }

    /**
     * Assumes a view; continueMonitorSelect checks it before posting this.
     */
    public final void readOnlyTextSkip(String mTTS2){
        iVoiceView.onlyReadAction(mTTS2);
    }

    /**
     * Speaks a short SELF-level prompt and restarts listening on the main thread when it ends or
     * is interrupted.
     */
    public final void speakEntryHead(String mTTS3){
        TTSPlayEntry entry = new TTSPlayEntry() {
            @Override
            public String ttsContentHead() {
                return mTTS3;
            }

            @Override
            public Object getCustomObject() {
                return null;
            }

            @NonNull
            @Override
            public TTS_SPEAK_LEVEL playLevel() {
                return TTS_SPEAK_LEVEL.SELF;
            }

            @Override
            public int OnPlayStatusChange(TTSPresenter.TTSPlayStatus event) {
                // Any status other than Start restarts ASR through a main-thread post.
                if (event != TTSPresenter.TTSPlayStatus.Start) {
                    CBThreadPoolExecutor.runOnMainThread(() -> startASR());
                }
                return 0;
            }
        };
        CBThreadPoolExecutor.runOnMainThread(() -> showEntryHead(entry));
        ttsPresenter.addEntry(entry);
    }

    /**
     * Shows the prompt entry's text.
     */
    public final void showEntryHead(TTSPlayEntry entry){
        if(iVoiceView != null){
            iVoiceView.onlyReadAction(entry.ttsContentHead());
        }
    }

    /**
     * Keeps list selection going: marks list mode, optionally shows the prompt, speaks it, and
     * restarts listening only on End. It also resets the list dialog. Once isFinished is set it
     * does nothing.
     */
    public final void continueMonitorSelect(String mTTS,boolean mIsShowReadOnly){
        L.d(TAG, "continueMonitorSelect mIsFinished " + isFinished + ", text = " + mTTS + ", showMulSelectText = " + mIsShowReadOnly);
        // A finished session, after a fake result, never re-enters list selection.
        if (isFinished) {
            return;
        }
        // Set before speech is queued, so the next result is matched as a list choice.
        isMultiSelect = true;
        if (mIsShowReadOnly && iVoiceView != null) {
            CBThreadPoolExecutor.runOnMainThread(() -> readOnlyTextSkip(mTTS));
        }

        ttsPresenter.addEntry(new TTSPlayEntry() {
            @NonNull
            @Override
            public String ttsContentHead() {
                return mTTS;
            }

            @NonNull
            @Override
            public TTS_SPEAK_LEVEL playLevel() {
                return TTS_SPEAK_LEVEL.SELF;
            }

            @Override
            public int OnPlayStatusChange(TTSPresenter.TTSPlayStatus event) {
                // Only End restarts listening; an interrupted prompt does not.
                if (event == TTSPresenter.TTSPlayStatus.End) {
                    startASR();
                }
                return 0;
            }
        });

        // The dialog is reset right away, not after the prompt.
        if (iVoiceView != null) {
            iVoiceView.resetMultiDialog();
        }
    }

    /**
     * Only the flag changes; the view's list is not touched.
     */
    private void clearMultiSelectState() {
        isMultiSelect = false;
    }

    /**
     * Speaks a page-boundary prompt, then listens again through continueMonitorSelect with no text
     * shown.
     */
    public final void speakMultiTts(String mTTS){

        ttsPresenter.addEntry(new TTSPlayEntry() {
            @Override
            public String ttsContentHead() {
                return mTTS;
            }

            @Override
            public int OnPlayStatusChange(TTSPresenter.TTSPlayStatus event) {
                L.d(TAG, "handleMultiTTS OnPlayStatusChange" + event);
                // Only End continues; the prompt itself is shown separately on the main thread.
                if (event == TTSPresenter.TTSPlayStatus.End) {
                    continueMonitorSelect("", false);
                }
                return 0;
            }

            @Override
            public Object getCustomObject() {
                return null;
            }

            @NonNull
            @Override
            public TTS_SPEAK_LEVEL playLevel() {
                return TTS_SPEAK_LEVEL.SELF;
            }
        });
        CBThreadPoolExecutor.runOnMainThread(() -> showReadOnlyMultiTts(mTTS));
    }

    /**
     * Shows a prompt as read-only text; nothing happens without a view.
     */
    public final void showReadOnlyMultiTts(String mTTS){
        if(iVoiceView != null)
            iVoiceView.onlyReadAction(mTTS);
    }

    /**
     * Shows a no-response line.
     */
    public final void showReadOnlyMulti(String noResp){
        if(iVoiceView != null){
            iVoiceView.onlyReadAction(noResp);
        }
    }

    /**
     * Shows the list with the result's prompt, or the fallback text when that prompt is empty, and
     * prints the same choice as read-only text.
     */
    public final void showMultiSelectDialog(SRData srData,ProcessResult result,String text,List list){
        if (iVoiceView != null) {
            // The raw text, custom item, page and selected index are passed straight from the
            // result.
            iVoiceView.supportAction(srData.getRawText(), TextUtils.isEmpty(result.getTTS()) ? text : result.getTTS(),
                    result.getCustomItem(), list, result.getRefreshPage(), result.getSelectedIndexFromDialog());
            iVoiceView.onlyReadAction(!TextUtils.isEmpty(result.getTTS()) ? result.getTTS() : text);
        }

    }

    /**
     * Builds the count prompt, shows the list, enters list mode and speaks the count prompt (not
     * the result's own prompt). On End it runs the action and completes with the exit flag.
     */
    public final void showMultiSelect(SRData srData,ProcessResult result){
        List object = (List) result.getObject();
        String text;


        // The session's help template is used when a session exists; otherwise the string
        // resource.
        if (voiceSession != null) {
            // Each "###" becomes the item count: 3 for a three-item list, 0 when the list is null.
            text = voiceSession.getMulSelectHelpTips().replace("###", (object != null ? object.size() : 0) + "");
        } else {
            text = context.getResources().getString(R.string.speech_multi_result_for_voice).replace("###", (object != null ? object.size() : 0) + "");
        }

        CBThreadPoolExecutor.runOnMainThread(() ->{
            showMultiSelectDialog(srData, result, text, object);
        });

        // Set before speech is queued, so results during the prompt are matched as list choices.
        isMultiSelect = true;
        ttsPresenter.addEntry(new TTSPlayEntry() {
            @NonNull
            @Override
            public String ttsContentHead() {
                return text;
            }

            @Override
            public int OnPlayStatusChange(TTSPresenter.TTSPlayStatus event) {
                // Only End runs the action; an interrupted prompt leaves it and completion undone.
                if (event == TTSPresenter.TTSPlayStatus.End) {
                    result.doAction();
                    if (iVoiceView != null)
                        iVoiceView.actionComplete(result.isExit());
                }
                return 0;
            }

            @Override
            public Object getCustomObject() {
                return result.getCustomObject();
            }

            @NonNull
            @Override
            public TTS_SPEAK_LEVEL playLevel() {
                return result.getTTSLevel();
            }
        });

    }

    /**
     * Runs a task on the main thread, first bringing the car side to the front if a layer is
     * waiting. It leaves true mirror, stops overlays, sets the voice select page and switches the
     * car to the front before handing the task to runOnEcConnected.
     */
    public final void runWhenEcConnecting(final Runnable task) {
        if (context != null) {
            PXCForCar pxcForCar = PXCService.getInstance(context).getPXCForCar();
            boolean trueMirror = MediaProjectService.getInstance().isTrueMirror();
            // Without a pending layer the task just runs on the main thread.
            if (VoiceStateProxy.get().isWaitToLayer()) {
                if (trueMirror) {
                    MediaProjectService.getInstance().setTrueMirror(false);
                }
                // Overlays are stopped only when a control type is set (greater than 0).
                if (MediaProjectService.getInstance().getControlType() > 0) {
                    FennoRaRVHelper.getInstance().stopOverLay(Integer.MAX_VALUE);
                }
                // Page 1 is chosen only when the car is connecting and projection is not yet
                // connected.
                if (pxcForCar.isConnecting() && !MediaProjectService.getInstance().isProjectionConnected()) {
                    MirrorBasePresentation.setVoiceSelectPage(1);
                }
                // The front switch is requested before the task is scheduled.
                pxcForCar.switchEc2Front(" runWhenEcConnecting: isSwitchMulSelect ");
                // runOnEcConnected re-checks the connection on the main thread, after the switch
                // request.
                CBThreadPoolExecutor.runOnMainThread(() -> runOnEcConnected(pxcForCar, task));
            } else {
                // A null context drops the task; it is only logged.
                CBThreadPoolExecutor.runOnMainThread(task);
            }
        } else {
            L.e(TAG, "runWhenEcConnecting context exception for null");
        }
    }

    /**
     * If the car is connecting but projection is not yet up, the task waits for the connected
     * callback; otherwise it runs on the main thread.
     */
    public final void runOnEcConnected(PXCForCar pxcForCar, Runnable task) {
        // Checked at call time; the delayed queue decides when the task runs.
        if (pxcForCar.isConnecting() && !MediaProjectService.getInstance().isProjectionConnected()) {
            L.e(TAG, "runWhenEcConnecting need to switch front");
            EasyConnectListenerForVoice.getInstance().addOnEasyConnectedDelay(task);
        } else {
            CBThreadPoolExecutor.runOnMainThread(task);
        }
    }


    /**
     * Speaks the result's prompt, then on End shows its dialog through handleDialog; without a
     * prompt the dialog is shown at once.
     */
    public final void handleDialogResult(ProcessResult result) {
        String tts = result.getTTS();
        // Null and empty prompts both skip speech.
        if (tts != null && tts.length() != 0) {
            CBThreadPoolExecutor.runOnMainThread(() -> readOnlyAction(tts));
            ttsPresenter.addEntry(new TTSPlayEntry() {
                @NonNull
                @Override
                public String ttsContentHead() {
                    return tts;
                }

                @NonNull
                @Override
                public TTS_SPEAK_LEVEL playLevel() {
                    return result.getTTSLevel();
                }

                @Override
                public boolean replaceTTSNumber() {
                    return true;
                }

                @Override
                public boolean replaceTTSPinyinMistake() {
                    return true;
                }

                @Override
                public int OnPlayStatusChange(TTSPresenter.TTSPlayStatus event) {
                    if (event == TTSPresenter.TTSPlayStatus.End) {
                        CBThreadPoolExecutor.runOnMainThread(() -> handleDialog(result));
                    }
                    return 0;
                }
            });
        } else {
            // Immediate path, still posted to the main thread.
            CBThreadPoolExecutor.runOnMainThread(() -> handleDialog(result));
        }
    }

    /**
     * Switches the view to its recognizing state.
     */
    public final void showRecognizing(){
        if (iVoiceView != null) {
            iVoiceView.recognizing();
        }
    }

    /**
     * Passes the engine's volume level to the view.
     */
    public final void showMonitoring(int volume){
        if (iVoiceView != null) {
            iVoiceView.monitoring(volume);
        }
    }

    /**
     * Queues the welcome prompt whose status callback starts listening. A non-global source first
     * asks the session for a context welcome; otherwise, or when that is empty, a random welcome
     * is used.
     */
    public final void initTtsWelcome(Context ctx,SpeechSource speechSource){
        this.speechSource = speechSource;
        String sWelcome = null;
        // Global sources, or a missing session, go straight to the random welcome.
        if ((speechSource != SpeechSource.GLOBAL) && (voiceSession != null)) {
            sWelcome = voiceSession.switchContext(speechSource);
        }
        // switchContext's return decides the path; an empty result falls back.
        boolean isEmpty = TextUtils.isEmpty(sWelcome);
        if (!isEmpty) {
            SpeechSource speechSource2 = this.speechSource;
            // Only these sources speak the context welcome, and only when the engine check passes;
            // other sources queue an entry with empty text.
            boolean sendToTts = speechSource2 == SpeechSource.SIMPLE_NAVI
                    || speechSource2 == SpeechSource.ROUTE
                    || speechSource2 == SpeechSource.WEIXIN
                    || speechSource2 == SpeechSource.WEIXIN_REPLY
                    || speechSource2 == SpeechSource.HOME_ADDRESS
                    || speechSource2 == SpeechSource.COMPANY_ADDRESS
                    || speechSource2 == SpeechSource.SEARCH_MUSIC
                    || speechSource2 == SpeechSource.SEARCH_XMLY;
            welcomeTime = System.currentTimeMillis();
            // The entry is queued even when its text is empty; listening starts from its status
            // callback, not directly here.
            String spakTTS = sendToTts && EngineManager.isIFlytek() ? sWelcome : "";
            L.d(TAG, "initTTS welcome = " + sWelcome + ", sendToTTs = " + sendToTts);
            TTSPlayEntry entry = new TTSPlayEntry() {
                @NonNull
                @Override
                public String ttsContentHead() {
                    return spakTTS;
                }

                @Override
                public int OnPlayStatusChange(TTSPresenter.TTSPlayStatus event) {
                    if (event != TTSPresenter.TTSPlayStatus.Start) {
                        // Any status other than Start starts listening through the main thread.
                        CBThreadPoolExecutor.runOnMainThread(VoicePresenter.this::startASR);
                    }
                    return 0;
                }

                @NonNull
                @Override
                public TTS_SPEAK_LEVEL playLevel() {
                    return TTS_SPEAK_LEVEL.SELF;
                }
            };
            ttsPresenter.addEntry(entry);
            return;
        }

        // Fallback: a random welcome, spoken only when the engine check passes.
        sWelcome = RandomStringUtils.getRandomWelcome(ctx);
        welcomeTime = System.currentTimeMillis();
        // The fallback always counts as sent to TTS, as logged just below.
        String spakTTS = EngineManager.isIFlytek() ? sWelcome : "";
        L.d(TAG, "initTTS welcome = " + sWelcome + ", sendToTTs = " + true);
        TTSPlayEntry entry = new TTSPlayEntry() {
            @NonNull
            @Override
            public String ttsContentHead() {
                return spakTTS;
            }

            @Override
            public int OnPlayStatusChange(TTSPresenter.TTSPlayStatus event) {
                if (event != TTSPresenter.TTSPlayStatus.Start) {
                    CBThreadPoolExecutor.runOnMainThread(VoicePresenter.this::startASR);
                }
                return 0;
            }

            @NonNull
            @Override
            public TTS_SPEAK_LEVEL playLevel() {
                return TTS_SPEAK_LEVEL.SELF;
            }
        };
        ttsPresenter.addEntry(entry);
    }


    /**
     * Runs on a pool thread from asrSuccessSync; asrSuccess takes asrLock itself.
     */
    public final void speakAndListenAsync(SRData srData) {
        asrSuccess(srData);
    }

    /**
     * Session states; changeAsrStatus defines which changes between them are allowed, and Destroy
     * marks a session that is not alive.
     */
    public enum ASRStatue {
        Inited,
        SpeakingTTS,
        Listening,
        Processing,
        ContinuousMode,
        Destroy
    }
}
