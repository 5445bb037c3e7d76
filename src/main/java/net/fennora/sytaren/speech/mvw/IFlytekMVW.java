/*
 * Bridges a native keyword-wakeup engine (libissmvw, reached through EngineManager) to the app's
 * recording and voice-dialog code. Audio from the phone recorder or the car link arrives in
 * recordCallBack and is pushed into the engine with appendAudioData. Keyword lists are merged from
 * interrupt, saved, page and global sources, then funnelled through applyKeywords, which turns
 * them into JSON for scene 4 and restarts that scene. Wake results return as JSON in
 * onMVWMsgProc_: scenes 1 and 2 go to MVWPresenter, while some scene-4 phrases start a one-shot
 * recognition using buffered audio. The static wakeWords list, the static thresholdMap and
 * initState are shared across these paths, and init must succeed before the start methods do
 * anything.
 */
package net.fennora.sytaren.speech.mvw;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import net.fennora.sytaren.ActivityStackManager;
import net.fennora.sytaren.MobclickAgent;
import net.fennora.sytaren.common.CustomMadeManager;
import net.fennora.sytaren.common.RecordCallBack;
import net.fennora.sytaren.common.base.BaseActivity;
import net.fennora.sytaren.common.base.MainApplication;
import net.fennora.sytaren.common.base.mirror.LayerManager;
import net.fennora.sytaren.common.database.dao.SettingsDao;
import net.fennora.sytaren.common.debug.DebugManager;
import net.fennora.sytaren.common.field.NewMotion;
import net.fennora.sytaren.common.voice.record.RecordManager;
import net.fennora.sytaren.config.KeyConfig;
import net.fennora.sytaren.sdk_communication.C2P.ECP_C2P_MICRECORD_DATA;
import net.fennora.sytaren.sdk_communication.PXCForCar;
import net.fennora.sytaren.sdk_communication.PXCService;
import net.fennora.sytaren.speech.R;
import net.fennora.sytaren.speech.SpeechSource;
import net.fennora.sytaren.speech.asr.ErrorLog;
import net.fennora.sytaren.speech.engine.EngineManager;
import net.fennora.sytaren.speech.engine.IEngineMVW;
import net.fennora.sytaren.speech.iflytek.IFlytekUnZipUtil;
import net.fennora.sytaren.speech.iflytek.IflytekProcessInterceptor;
import net.fennora.sytaren.speech.iflytek.tmp.ITmpIMVWListener;
import net.fennora.sytaren.speech.iflytek.tmp.ITmpNativeHandle;
import net.fennora.sytaren.speech.inter.IBaseController;
import net.fennora.sytaren.speech.inter.IXfMvwWords;
import net.fennora.sytaren.speech.mirror.SpeechLayer;
import net.fennora.sytaren.speech.presenter.MVWPresenter;
import net.fennora.sytaren.speech.presenter.MVWWordUtils;
import net.fennora.sytaren.speech.presenter.VoicePresenter;
import net.fennora.sytaren.speech.presenter.VoiceStateProxy;
import net.fennora.sytaren.speech.utils.SpeechUtils;
import net.fennora.sytaren.speech.utils.ThresholdFilter;
import net.fennora.sytaren.utils.Config;
import net.fennora.sytaren.utils.L;
import net.fennora.sytaren.utils.SpUtil;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class IFlytekMVW implements IEngineMVW, ITmpIMVWListener, IXfMvwWords {

    /**
     * Car link taken from PXCService in initMVW and cleared in onEngineEnd and release; while it
     * is null, phone recording is treated as the audio source and the reversing check is skipped.
     */
    public PXCForCar pxcForCar;
    /**
     * Holds 0 after a successful initMVW; -1 before init and after onEngineEnd or release;
     * otherwise the failing return code from init or setGlobalWord.
     */
    public int initState = -1;
    /**
     * Static keyword list last sent to scene 4. applyKeywords compares against it to skip
     * identical updates, and removeMVWWords edits it in place.
     */
    public static ArrayList wakeWords = new ArrayList<>();

    /**
     * Handle for the native engine session; every libissmvw call on this instance passes it, and
     * release destroys it.
     */
    public final ITmpNativeHandle nativeHandle;
    @Nullable
    public static IFlytekMVW instance = null;
    /**
     * Static threshold overrides keyed by the keyword with punctuation removed;
     * resolveThresholdLevel prefers these over a word's own level. Two phrases start at 800.
     */
    public static final HashMap<String, Integer> thresholdMap = new HashMap<>();
    static {
        thresholdMap.put("你好猛士", 800);
        thresholdMap.put("你好小安", 800);
    }

    /**
     * Merges threshold overrides into the shared map. Null entries, empty words and levels of zero
     * or below are ignored; an existing key is overwritten, so the last entry for a word wins.
     */
    public static void addModifyData(List<MvwThresholdWord> modifyList) {
        if (modifyList != null) {
            for (MvwThresholdWord modifyWord : modifyList) {
                if (modifyWord != null && !TextUtils.isEmpty(modifyWord.getWord()) && modifyWord.getThresholdLevel() > 0) {
                    // Strips every Unicode punctuation character so the key matches the lookup in
                    // resolveThresholdLevel, e.g. a word written with a comma maps to the same key
                    // as the plain phrase.
                    String modifyKey = modifyWord.getWord().replaceAll("\\p{P}", "");
                    thresholdMap.put(modifyKey, modifyWord.getThresholdLevel());
                }
            }
        }
        L.d("IFlytekMVW","modifyMap = " + thresholdMap.toString());
    }

    /**
     * Lazily creates the shared instance, with a second null check inside the class lock so that
     * two threads racing on first use build only one object.
     */
    @NonNull
    public static IFlytekMVW getInstance() {
        if (instance == null) {
            synchronized (IFlytekMVW.class) {
                if (instance == null) {
                    instance = new IFlytekMVW();
                }
            }
        }
        return instance;
    }

    /**
     * Lets ThresholdFilter add or change entries in the shared threshold map according to the
     * channel found from the context.
     */
    public void putWordThresholdByChannel(Context context) {
        ThresholdFilter.putWordByChannel(context, thresholdMap);
    }

    /**
     * Returns a copy, so callers can read the overrides without changing the map used by
     * resolveThresholdLevel.
     */
    public static HashMap<String, Integer> getModifyData(){
        return new HashMap<>(thresholdMap);
    }

    /**
     * Only sets up the native handle; nothing is sent to the engine until initMVW or init runs.
     */
    public IFlytekMVW() {
        nativeHandle = new ITmpNativeHandle();
        L.d("IFlytekMVW","new instance = " + this);
    }

    /**
     * Registered with RecordManager and the car link only after init succeeds, and removed again
     * in onEngineEnd and release. The short-array overload and the start, end and volume callbacks
     * do nothing; all audio handling is in the byte-array paths.
     */
    public final RecordCallBack recordCallBack = new RecordCallBack() {
        @Override
        public void recordStart(int sampleRate, int bitSize) {

        }

        @Override
        public void recordEnd() {

        }

        @Override
        public void recordBuffer(short[] pcmBuff, int size, int maxVolume, int meanVolume) {

        }

        // Audio recorded on the phone. It is used only when there is no car link or the car
        // reports no microphone; otherwise the car's own stream in recordBufferByCar is expected
        // to feed the engine.
        @Override
        public void recordBuffer(@Nullable byte[] pcmBuff, int size, int maxVolume, int meanVolume) {
            if (pcmBuff == null) return;
            // 车机不支持mic时使用手机录音
            if (pxcForCar == null || !pxcForCar.isSupportMic(true)) {
                // When phone wakeup is enabled, the audio is passed to the car link's mic-record
                // handler rather than straight to the engine.
                if (EngineManager.getSettings().supportWakeUpByPhone()) {
                    PXCService.getInstance(MainApplication.getInstance()).getPXCForCar().getMicRecordDataInstance().onEchoResult(pcmBuff, size);
                } else {
                    appendAudioData(pcmBuff, size);
                }
            }
        }

        @Override
        public void onVolumeChange(int level) {
        }

        // Car microphone audio always goes straight to the engine; a null buffer is dropped.
        @Override
        public void recordBufferByCar(byte[] pcmBuff, int size, int maxVolume, int meanVolume) {
            if (pcmBuff == null) {
                return;
            }
            appendAudioData(pcmBuff, size);
        }

        @Override
        public boolean isReadShort() {
            return false;
        }

        @Override
        public void OnRecordError(int error) {
            ErrorLog.logError("OnRecordError:", error, "IFlytekMVW");
        }
    };

    /**
     * Creates the engine session, attaches the record callbacks only on success, then installs the
     * global keywords. The result is true only when both init and setGlobalWord return 0.
     */
    @Override
    public boolean initMVW(List<MvwThresholdWord> wordList) {
        Application application = MainApplication.getInstance();
        // init already loads default keywords for scene 1 and, unless Config.isFord() holds,
        // starts that scene.
        this.initState = init();
        this.pxcForCar = PXCService.getInstance(application).getPXCForCar();
        L.d("IFlytekMVW","init_state = " + this.initState);
        if (this.initState == 0) {
            RecordManager.getManager().addMVMCallBack(recordCallBack);
            pxcForCar.setRecordMVMCallBack(recordCallBack);
        }
        // Interrupt words are added here and again inside setGlobalWord; the duplicates are
        // collapsed by the removal step in applyKeywords.
        ArrayList<MvwThresholdWord> words = new ArrayList<>();
        words.addAll(SpeechUtils.getThresholdWord(strMVW_Interrupt_Words));
        words.addAll(wordList);
        // This runs even when init failed. A nonzero code here replaces initState, but a failure
        // from init is kept when this call returns 0.
        int code = this.setGlobalWord(words);
        if (!Config.isFord()) {
            this.start(1);
        }
        if (code != 0) {
            this.initState = code;
        }
        return this.initState == 0;
    }

    /**
     * Restarts scene 1 once the connection is ready, under the same Config check as in init.
     */
    @Override
    public void onConnectReady() {
        if (!Config.isFord()) {
            this.start(1);
        }
    }

    /**
     * Detaches the record callbacks and drops the car link but keeps the native session alive;
     * release also destroys it.
     */
    @Override
    public void onEngineEnd() {
        RecordManager.getManager().removeCallBack(recordCallBack);
        if (pxcForCar != null) {
            pxcForCar.setRecordMVMCallBack(null);
            pxcForCar = null;
        }
        this.initState = -1;
    }

    /**
     * Only logs. Wake handling is driven by the JSON in onMVWMsgProc_.
     */
    @Override
    public void onMVWWakeup(int nMvwScene, int nMvwId, int nMvwScore, String paramString) {
        L.e("IFlytekMVW",
                "nMvwScene " + nMvwScene +
                        ",nMvwId " + nMvwId +
                        ",nMvwScore " + nMvwScore +
                        ",paramString " + paramString);
    }

    /**
     * Parses a wake result from the engine. Messages without wakeup "1" or with an empty WakeType
     * are ignored. Scene 1, scene 2 and most scene-4 keywords are forwarded to MVWPresenter with
     * an interceptor for their scene, and the listed navigation, phone and music phrases instead
     * start a one-shot recognition. Any parsing error, including a missing nMvwScene, nKeyword or
     * byte offset, is caught and logged.
     */
    @Override
    public void onMVWMsgProc_(long nMsg, long wParam, String lParam) {
        // A null or empty payload carries no wake data, so it is only logged.
        if (lParam == null || lParam.length() <= 0) {
            String content = String.format("onMVWMsgProc_() return msgID:%s, noUse:%s, lParam:%s", nMsg, wParam, lParam);
            L.e("IFlytekMVW", content);
            return;
        }

        L.v("IFlytekMVW","onMVWMsgProc_() lParam:" + lParam);
        long begin = System.currentTimeMillis();
        JSONObject msgJson = null;
        try {
            msgJson = new JSONObject(lParam);
            String wakeup = msgJson.optString("wakeup");
            if ("1".equals(wakeup)) {
                String wakeType = msgJson.optString("WakeType");
                // A wake result without a wake type is dropped before any scene is read.
                if (wakeType.length() == 0) {
                    return;
                }
                int scene = msgJson.getInt("nMvwScene");
                String result = msgJson.getString("nKeyword");
                if (scene == 1) {
                    MVWPresenter.getInstance().handleMessage(msgJson, new IflytekProcessInterceptor(scene));
                } else if (scene == 4) {
                    // Navigation phrases count only when navigation support is configured, while
                    // the phone and music phrases are matched without any configuration check.
                    boolean isNavi = (CustomMadeManager.config().supportNavi() || CustomMadeManager.config().supportBaiduNavi()) &&
                            ("我要去".equalsIgnoreCase(result) ||
                                    "带我去".equalsIgnoreCase(result) ||
                                    "导航去".equalsIgnoreCase(result) ||
                                    "我想回".equalsIgnoreCase(result) ||
                                    "我想去".equalsIgnoreCase(result) ||
                                    "导航到".equalsIgnoreCase(result) ||
                                    "导航回".equalsIgnoreCase(result));
                    boolean isPhone = "打电话给".equalsIgnoreCase(result) || "拨电话给".equalsIgnoreCase(result);
                    boolean isMusic = "我要听".equalsIgnoreCase(result) || "听一首".equalsIgnoreCase(result) || "我想听".equalsIgnoreCase(result);
                    if (isNavi || isPhone || isMusic) {
                        // Byte offset in the shared ring cache where the spoken keyword starts;
                        // the one-shot audio is read from here up to the cache's current index.
                        final long startByte = msgJson.getLong("nStartBytes");
                        msgJson.getLong("nEndBytes");
                        VoicePresenter presenter = VoicePresenter.getPresenter();
                        // A one-shot is skipped when recognition is disabled, when a voice session
                        // is already alive, or when wakeup is switched off in settings.
                        if (EngineManager.isDisableVR()) {
                            L.e("IFlytekMVW","skip one shot when isDisableVR");
                            return;
                        } else if (presenter.isAlive()) {
                            L.e("IFlytekMVW","skip one shot by voice present is alive.");
                            return;
                        } else if (!EngineManager.getSettings().isEnableWakeup()) {
                            L.e("IFlytekMVW", "skip one-shot when disable wakeup");
                            return;
                        }
                        // The one-shot path only runs when neither this stored engine setting nor
                        // the car SDK engine check selects engine 2; a car engine of -1 also
                        // counts as engine 2 when wakeup is supported. Otherwise it logs the
                        // free-version message.
                        int speechEngine = SpUtil.getInt(MainApplication.getInstance(), "KEY_SPEECH_ENGINE", 2);
                        boolean isMtkEngine = speechEngine == 2;
                        boolean isMtkCarEngine = KeyConfig.get().supportWakeUp() && (EngineManager.getSettings().getSdkSpeechEngine() == 2
                                || EngineManager.getSettings().getSdkSpeechEngine() == -1);
                        if (!isMtkEngine && !isMtkCarEngine) {
                            Activity activity = ActivityStackManager.getInstance().getTopActivity();
                            // If the top page decides to show a TTS tip for the one-shot, the wake
                            // is consumed without starting recognition.
                            if (activity instanceof BaseActivity && SpeechUtils.shouldShowTTSTips((BaseActivity) activity, "one-shot")) {
                                return;
                            }
                            // The nested checks need global wakeup not paused, global wakeup
                            // enabled, the car not reversing and no game pause, in that order,
                            // before any audio is copied.
                            if (!MVWPresenter.getInstance().isPauseGlobalMMVW()) {
                                if (EngineManager.getSettings().isGlobalMVW()) {
                                    if (pxcForCar != null && pxcForCar.isCarReversing()) {
                                        L.d("IFlytekMVW", "not open one-shot in car Reversing");
                                        return;
                                    }
                                    if (MVWPresenter.getInstance().isPauseByGame()) {
                                        L.e("IFlytekMVW", "skip one-shot when paused by game");
                                        return;
                                    }
                                    // Locking on the shared one-shot lock keeps the ring cache
                                    // from being reset or advanced while the keyword audio is
                                    // copied out.
                                    synchronized (ECP_C2P_MICRECORD_DATA.mOneShotLock) {
                                        long oneshotCurrent = System.currentTimeMillis();
                                        // Example: with the current index at 48000 and startByte
                                        // at 32000, 16000 bytes are copied; a size of zero or less
                                        // means the cache was reset after the keyword started, so
                                        // nothing is sent.
                                        int size = (int) (ECP_C2P_MICRECORD_DATA.mRingByteCache.getCurrentIndex() - startByte);
                                        if (size <= 0) {
                                            L.e("IFlytekMVW", "size is " + size);
                                            return;
                                        }
                                        byte[] buffer = new byte[size];
                                        ECP_C2P_MICRECORD_DATA.mRingByteCache.get(buffer, startByte, size);
                                        // Without a BaseActivity on top the audio is still copied,
                                        // but no recognition starts.
                                        if (activity instanceof BaseActivity) {
                                            SpeechSource source = SpeechSource.GLOBAL;
                                            if (isNavi) {
                                                source = SpeechSource.NAVI;
                                            } else if ("我要听".equalsIgnoreCase(result) || "听一首".equalsIgnoreCase(result) || "我想听".equalsIgnoreCase(result)) {
                                                source = SpeechSource.MUSIC;
                                            } else if ("打电话给".equalsIgnoreCase(result) || "拨电话给".equalsIgnoreCase(result)) {
                                                source = SpeechSource.PHONE;
                                            }
                                            if (!PXCService.getInstance(activity).getPXCForCar().isSupportSpeechVrShowText()) {
                                                EngineManager.showSpeech(new SpeechLayer());
                                            }
                                            // Opens the voice session without its normal UI,
                                            // tagged with the source chosen above, then hands it
                                            // the buffered keyword audio so recognition continues
                                            // from the wake phrase.
                                            presenter.initWithoutUI(activity, VoiceStateProxy.get(), source, 32);
                                            presenter.startASR(buffer, 16000, 1);
                                            MobclickAgent.onAction(NewMotion.GLOBAL_MVW_COMMAND,
                                                    "ONESHOT-" + result);
                                        }
                                        L.d("IFlytekMVW", "execute oneshot cost:" + (System.currentTimeMillis() - oneshotCurrent));
                                    }
                                    return;
                                } else {
                                    L.e("IFlytekMVW", "skip one-shot when global mvw is close");
                                    return;
                                }
                            } else {
                                L.e("IFlytekMVW", "skip one-shot as paused by PausedByGlobal");
                                return;
                            }
                        } else {
                            L.e("IFlytekMVW", "skip one shot in free version");
                            return;
                        }
                    } else {
                        // Scene-4 keywords that are not one-shot phrases are handled like scene 1
                        // and 2 results.
                        L.e("IFlytekMVW","MVW--initSuccess--- result:" + result);
                        MVWPresenter.getInstance()
                                .handleMessage(msgJson, new IflytekProcessInterceptor(scene));
                    }
                } else if (scene == 2) {
                    MVWPresenter.getInstance().handleMessage(msgJson, new IflytekProcessInterceptor(scene));
                }
            } else {
                return;
            }
        } catch (Exception e) {
            // Reached both for JSON errors and for any exception thrown by the presenters; the
            // timing log after this block still runs.
            L.e("IFlytekMVW", e);
        }
        long current = System.currentTimeMillis();
        L.e("IFlytekMVW", "MVM send message take:" + (current - begin) + " at " + begin);
    }

    /**
     * True only after a successful initMVW; any failure code or a reset to -1 gives false.
     */
    @Override
    public boolean getInitState(){
        return initState == 0;
    }

    /**
     * Undoes initMVW fully: detaches callbacks, destroys the native session and resets initState
     * to -1, then returns the destroy code.
     */
    @Override
    public int release() {
        RecordManager.getManager().removeCallBack(recordCallBack);
        if (pxcForCar != null) {
            pxcForCar.setRecordMVMCallBack(null);
            pxcForCar = null;
        }
        int code = EngineManager.getEngine().libissmvw().destroy(this.nativeHandle);
        if (code != 0) {
            ErrorLog.logError("unInit() libissmvw.destroy failed ret = ", code, "IFlytekMVW");
        }
        this.initState = -1;
        return code;
    }

    public int setLanguage(int language) {
        return EngineManager.getEngine().libissmvw().setMvwLanguage(language);
    }

    public int setDefaultKeywords(int scene) {
        return EngineManager.getEngine().libissmvw().setMvwDefaultKeyWords(this.nativeHandle, scene);
    }

    public int setKeywords(int scene, String keywords) {
        return EngineManager.getEngine().libissmvw().setMvwKeyWords(this.nativeHandle, scene, keywords);
    }

    public int setParams(String params, String value) {
        int ret = EngineManager.getEngine().libissmvw().setParam(this.nativeHandle, params, value);
        L.d("IFlytekMVW","setParams result is " + ret);
        return ret;
    }

    /**
     * Sets up the native session: picks the type level from the stored high-level flag, creates
     * the session on the unpacked resource directory with this object as listener, configures file
     * logging, loads default keywords for scene 1 and, unless Config.isFord() holds, starts that
     * scene. It returns the first failing code, or the start result.
     */
    public int init() {
        if (SpUtil.getSpeechEngineHighLevel(MainApplication.getInstance())) {
            EngineManager.getEngine().libissmvw().setTypeLevel(1);
        } else {
            EngineManager.getEngine().libissmvw().setTypeLevel(0);
        }
        String mvwResDir = IFlytekUnZipUtil.getMVWResDir().getAbsolutePath();
        L.d("IFlytekMVW","initMVW() resDir = " + mvwResDir);
        // Passing this as listener is what routes wake results into onMVWMsgProc_ and onMVWWakeup.
        int ret = EngineManager.getEngine().libissmvw().createEx(this.nativeHandle, mvwResDir, this);

        if (ret != 0) {
            ErrorLog.logError("libissmvw.createEx failed ret = ", ret, "IFlytekMVW");
            return ret;
        }

        // The verbose debug flag chooses between the two value pairs for these log settings.
        if (DebugManager.get().EnableVerboseLevel()) {
            EngineManager.getEngine().libissmvw().setLogCfgParam(1286, "-1");
            EngineManager.getEngine().libissmvw().setLogCfgParam(1287, "1");
            L.d("IFlytekMVW", "enable log to file");
        } else {
            EngineManager.getEngine().libissmvw().setLogCfgParam(1286, "0");
            EngineManager.getEngine().libissmvw().setLogCfgParam(1287, "0");
            L.d("IFlytekMVW", "disable log to file");
        }

        // 首先加载一套缺省词条
        ret = this.setDefaultKeywords(1);
        // A failure here returns before scene 1 is started.
        if (ret != 0) {
            L.e("IFlytekMVW", "libissmvw.setMvwDefaultKeyWords failed " + ret + ",scene=" + 1);
            return ret;
        }
        if (!Config.isFord()) {
            ret = this.start(1);
            if (ret != 0) {
                L.e("IFlytekMVW", "libissmvw.start failed " + ret + ",scene=" + 1);
            }
        }
        return ret;
    }

    /**
     * Adds the scene to the running set; failures are logged and returned but not retried.
     */
    public int start(int curMvwScene) {
        L.d("IFlytekMVW","start() sceneid = " + curMvwScene);
        int ret = EngineManager.getEngine().libissmvw().addstartscene(this.nativeHandle, curMvwScene);
        if (ret != 0) {
            L.e("IFlytekMVW", "libissmvw.addstartscene failed " + ret + ",scene=" + curMvwScene);
        }
        return ret;
    }

    public int stop(int sceneid) {
        int ret = EngineManager.getEngine().libissmvw().stopscene(this.nativeHandle, sceneid);
        L.d("IFlytekMVW","libissmvw.stopscene mvw result " + ret);
        return ret;
    }

    /**
     * Feeds audio to the native session only when EngineManager reports this engine as active;
     * otherwise it returns -1 and the audio is dropped.
     */
    public int appendAudioData(byte[] audio, int length) {

        int ret = -1;
        if (EngineManager.isIFlytek()) {
            ret = EngineManager.getEngine().libissmvw().appendAudioData(this.nativeHandle, audio, length);
            // 10117 is logged as the engine buffer being full; the data is not re-sent.
            if (ret == 10117) {
                L.d("IFlytekMVW","onRecordData: mvw --> buff full! ret = " + ret);
            }
        }
        return ret;
    }

    /**
     * Normalises a keyword list and, if it differs from wakeWords, writes it to scene 4 as JSON
     * with per-word thresholds, then restarts scene 4. It returns 0 when nothing changed, -1 or -2
     * on JSON errors, or else the engine result.
     */
    public final int applyKeywords(List<MvwThresholdWord> wordList) {
        List<MvwThresholdWord> list = new ArrayList<>(wordList.size());
        // Null and empty words and the two excluded phrases are dropped; removing an equal entry
        // before adding means a repeated word keeps only its last position.
        for (MvwThresholdWord word : wordList) {
            if (word != null && !TextUtils.isEmpty(word.getWord())) {
                String text = word.getWord();
                if ("你好小亿".equalsIgnoreCase(text) || "小亿你好".equalsIgnoreCase(text)) {
                    continue;
                }
                list.remove(word);
                list.add(word);
            }
        }

        // Lists are the same only when their sizes match and each position compares equal under
        // isExtraEquals; a null entry in wakeWords counts as a match.
        boolean isSame = true;
        if (wakeWords == null || wakeWords.size() != list.size()) {
            isSame = false;
        } else {
            for (int x = 0; x < list.size(); x++) {
                MvwThresholdWord word = (MvwThresholdWord) wakeWords.get(x);
                if (word == null || word.isExtraEquals(list.get(x))) {
                    continue;
                }
                isSame = false;
                break;
            }
        }

        if (isSame) {
            L.d("IFlytekMVW", "skip set mvwSession.setKeywords by same content");
            return 0;
        }
        // The new list replaces the shared one before the excluded resource word is removed, so
        // the next comparison uses the list after that removal.
        wakeWords = (ArrayList) list;
        String fordContent = MainApplication.getInstance().getString(R.string.ford_not_support);
        MvwThresholdWord fordWord = new MvwThresholdWord(fordContent);
        if (Config.isFord()) {
            wakeWords.remove(fordWord);
        }
        JSONObject jsonObject= new JSONObject();
        JSONArray jsonArray = new JSONArray();



        // KeyWordId is the list index, so skipped entries leave gaps in the ids.
        for (int i = 0; i != wakeWords.size(); i++) {
            JSONObject json = new JSONObject();
            try {
                MvwThresholdWord word = (MvwThresholdWord) wakeWords.get(i);
                if (word == null || TextUtils.isEmpty(word.getWord())) {
                    continue;
                }
                json.put("KeyWordId", i);
                json.put("KeyWord", word.getWord());
                // Each word's threshold goes through resolveThresholdLevel, so debug and map
                // overrides apply here.
                json.put("ThresholdLevel", resolveThresholdLevel(word));
                jsonArray.put(json);
            } catch (JSONException e) {
                L.e("IFlytekMVW", e);
                return -1;
            }
        }

        try {
            jsonObject.put("Keywords", jsonArray);
            L.d_tolong("IFlytekMVW","wakeup words = " + jsonObject.toString());

            // On success scene 4 is stopped and started so the new keywords take effect, and the
            // ring cache is cleared so a one-shot cannot use audio from before the change.
            int ret = setKeywords(4,
                    jsonObject.toString());
            if (ret == 0) {
                stop(4);
                ret = start(4);
                ECP_C2P_MICRECORD_DATA.mRingByteCache.reset();
            }
            return ret;

        } catch (JSONException e) {
            L.e("IFlytekMVW", e);
            return -2;
        }
    }

    /**
     * Global word set order: interrupt words, the caller's words, then the car's global words;
     * applyKeywords collapses any repeats.
     */
    @Override
    public int setGlobalWord(List<MvwThresholdWord> words) {
        List<MvwThresholdWord> globalWords = SpeechUtils.getGlobalWordForCar();
        List<MvwThresholdWord> allWords = new ArrayList<>(words.size() + strMVW_Interrupt_Words.size() + globalWords.size());
        allWords.addAll(SpeechUtils.getThresholdWord(strMVW_Interrupt_Words));
        allWords.addAll(words);
        allWords.addAll(globalWords);
        return applyKeywords(allWords);

    }

    /**
     * Threshold lookup in priority order: the debug override, for words in the global list; then
     * thresholdMap, keyed by the word without punctuation; then the word's own level.
     */
    public static int resolveThresholdLevel(MvwThresholdWord word) {
        if (DebugManager.get().enableChangeMvwWordIntent() && MVWPresenter.getGlobalMvwWords().contains(word.getWord())) {
            return DebugManager.get().getMvwWordIntent();
        }
        if (word.getWord() != null) {
            // Example: a word written with punctuation between two halves is stripped to the plain
            // phrase and, if that phrase is mapped to 800, returns 800 whatever level the word
            // carries.
            Integer modifyV = thresholdMap.get(word.getWord().replaceAll("\\p{P}", ""));
            if (modifyV != null) {
                L.e("IFlytekMVW", "word = " + word);
                return modifyV;
            }
        }
        return word.getThresholdLevel();
    }

    /**
     * Restores the keyword set used when no page words apply: interrupt words and global words,
     * plus the car's global words.
     */
    @Override
    public void resetPageMvw() {
        List<String> words = new ArrayList<>();
        List<String> globalWords = MVWPresenter.getGlobalMvwWords();
        words.addAll(strMVW_Interrupt_Words);
        words.addAll(globalWords);
        List<MvwThresholdWord> newWords = SpeechUtils.getThresholdWord(words);
        newWords.addAll(SpeechUtils.getGlobalWordForCar());
        int rtn = applyKeywords(newWords);
        L.d("IFlytekMVW","resetPageMvw rtn = " + rtn);
    }

    /**
     * Adds scene 2 to the running set; nothing happens before a successful init.
     */
    @Override
    public void startConfirmMVW() {
        L.i("IFlytekMVW","-----startConfirmMVW-----");
        if (initState == -1) {
            L.e("IFlytekMVW","startConfirmMVW init_state = -1");
            return;
        }
        int systemMvwResult = start(2);
        L.d("IFlytekMVW","startConfirmMVW code = " + systemMvwResult);
        // Clears the ring cache so a later one-shot cannot read audio recorded before this point.
        ECP_C2P_MICRECORD_DATA.mRingByteCache.reset();
    }

    /**
     * Restarts scene 4, clears the ring cache and turns the recorder's wakeup status on, only when
     * initState is not -1.
     */
    @Override
    public void startMVW() {
        L.i("IFlytekMVW","-----startMVW-----");
        if (initState == -1) {
            L.e("IFlytekMVW","startMVW init_state = -1");
            return;
        }
        start(4);
        ECP_C2P_MICRECORD_DATA.mRingByteCache.reset();
        RecordManager.getManager().setMVMStatus(true);
    }

    /**
     * Turns the recorder's wakeup status off before stopping the recorder, then stops scene 4
     * whatever the init state.
     */
    @Override
    public void stopMVW() {
        L.i("IFlytekMVW","------removeConfirmMVWRecord-----");
        RecordManager.getManager().setMVMStatus(false);
        boolean weakupSetting = EngineManager.getSettings().isSpeechWakeup();
        RecordManager.getManager().stopRecorder(weakupSetting, "speechWeakUP");
        int stopCode = stop(4);
        L.d("IFlytekMVW","mvwSession.stopMvw code = " + stopCode);
    }

    /**
     * Removes matching words from the shared list and rewrites scene 4 from what remains. It
     * returns -1 when the list or the argument is null, and 0 without touching the engine when no
     * word was found.
     */
    @Override
    public int removeMVWWords(List<String> words) {
        L.d("IFlytekMVW","top = " + LayerManager.get().getTop());
        // Stays 1 unless at least one word is removed; matching relies on MvwThresholdWord
        // equality with a temporary word reused for each string.
        int removeByTheSame = 1;
        if (wakeWords != null && words != null) {
            MvwThresholdWord removeWord = new MvwThresholdWord("");
            for (String word : words) {
                removeWord.setWord(word);
                if (wakeWords.contains(removeWord)) {
                    wakeWords.remove(removeWord);
                    removeByTheSame = 0;
                }
            }

            if (removeByTheSame != 0) {
                L.d("IFlytekMVW","skip set mvwSession.setKeywords by same content");
                return 0;
            }

            int ret;
            JSONObject jsonObject = new JSONObject();
            JSONArray jsonArray = new JSONArray();
            // Unlike applyKeywords, this rebuild sets a fixed DefaultThreshold40 of 0 and skips
            // threshold resolution.
            for (int i = 0; i != wakeWords.size(); ++i) {
                JSONObject json = new JSONObject();
                try {
                    json.put("KeyWordId", i);
                    json.put("KeyWord", wakeWords.get(i));
                    json.put("DefaultThreshold40", 0);
                    jsonArray.put(json);
                } catch (JSONException e) {
                    L.e("IFlytekMVW", e);
                    return -1;
                }
            }

            try {
                jsonObject.put("Keywords", jsonArray);
                L.d("IFlytekMVW","wakeup words = " + jsonObject.toString());

                ret = setKeywords(4, jsonObject.toString());
                if (ret == 0) {
                    stop(4);
                    ret = start(4);
                    ECP_C2P_MICRECORD_DATA.mRingByteCache.reset();
                }
                return ret;
            } catch (JSONException e) {
                L.e("IFlytekMVW", e);
                return -2;
            }
        } else {
            return -1;
        }
    }

    /**
     * Nicknames are not passed to this engine; the call always reports 0.
     */
    @Override
    public int setNickName(String wakeUp, String nickName) {
        return 0;
    }

    /**
     * Page wakeup domains are not supported here; the call only logs.
     */
    @Override
    public void setCarPageMvwDomain(String[] domains) {
        L.d("IFlytekMVW", "xf not support page mvw domain now!");
    }

    @Override
    public void setCarPageMvwWords(List<MvwThresholdWord> words) {
        // An empty or null page list falls back to the default set in resetPageMvw.
        if (words == null || words.size() == 0) {
            L.e("IFlytekMVW","resetPageMvw when mvw words is null or empty !");
            resetPageMvw();
            return;
        }

        setCurrentPageMVWWords(words);
    }

    /**
     * 按页面控制器提供的唤醒词设置当前页面唤醒词
     */
    @Override
    public void setApplicationPageMvw(IBaseController controller) {
        // Controllers that do not implement MVWListener leave the current keywords unchanged.
        if (controller instanceof MVWListener) {
            List<String> list = ((MVWListener) controller).getMvwWords();
            List<MvwThresholdWord> words = SpeechUtils.getThresholdWord(list);
            if (list == null || list.isEmpty()) {
                L.e("IFlytekMVW","resetPageMvw when mvw words is null or empty !");
                resetPageMvw();
                return;
            }
            setCurrentPageMVWWords(words);
        }
    }

    /**
     *
     * @param words 设置的当前页面唤醒词
     * @return 设置唤醒词的结果码
     */
    @Override
    public int setCurrentPageMVWWords(List<MvwThresholdWord> words) {
        // Page keyword set order: interrupt words, the user's saved keywords from settings, the
        // page words, then the car's global words.
        List<String> localWordStr = MVWWordUtils.getMvwWords(SettingsDao.getInstance(MainApplication.getInstance()).getMvwKeywords());
        List<MvwThresholdWord> globalWordForCar = SpeechUtils.getGlobalWordForCar();
        ArrayList<MvwThresholdWord> thresholdWords = new ArrayList<>(localWordStr.size() + strMVW_Interrupt_Words.size() + words.size() + globalWordForCar.size());
        thresholdWords.addAll(SpeechUtils.getThresholdWord(strMVW_Interrupt_Words));
        thresholdWords.addAll(SpeechUtils.getThresholdWord(localWordStr));
        thresholdWords.addAll(words);
        thresholdWords.addAll(globalWordForCar);
        return applyKeywords(thresholdWords);
    }
}
