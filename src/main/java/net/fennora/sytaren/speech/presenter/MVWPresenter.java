/*
 * Keeps the wake-word state (the global wake words, the listeners registered by pages, and a set
 * of pause reasons) and passes it to the engine returned by EngineManager.getMVW(). Page updates,
 * car domain and word updates, and custom-made results are queued as message codes 0 to 3 on a
 * Handler running on its own HandlerThread. Codes 0 to 2 requeue themselves until init() sets the
 * initialized flag. Recognition results come in through handleMessage and are re-posted to the
 * same thread. handleMVMMessage then opens the voice dialog or a one-shot for a global wake word,
 * and offers any other keyword to the listeners in order. release() clears that flag and the
 * queue.
 */
package net.fennora.sytaren.speech.presenter;

import android.app.Activity;
import android.app.Application;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;
import android.os.Message;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.atomic.AtomicBoolean;

import net.fennora.sytaren.ActivityStackManager;
import net.fennora.sytaren.CBThreadPoolExecutor;
import net.fennora.sytaren.ChinesePinYinUtils.PinyinMatchUnit;
import net.fennora.sytaren.MobclickAgent;
import net.fennora.sytaren.bridge.VoiceBridge;
import net.fennora.sytaren.common.CustomMadeManager;
import net.fennora.sytaren.common.base.BaseActivity;
import net.fennora.sytaren.common.base.MainApplication;
import net.fennora.sytaren.common.base.MediaProjectService;
import net.fennora.sytaren.common.base.mirror.Layer;
import net.fennora.sytaren.common.base.mirror.LayerManager;
import net.fennora.sytaren.common.base.mirror.MirrorBasePresentation;
import net.fennora.sytaren.common.base.mirror.SpeechBaseLayer;
import net.fennora.sytaren.common.database.dao.SettingsDao;
import net.fennora.sytaren.common.field.NewMotion;
import net.fennora.sytaren.sdk_communication.C2P.ECP_C2P_MICRECORD_DATA;
import net.fennora.sytaren.sdk_communication.P2C.ECP_P2C_VR_TIPS_RESULT;
import net.fennora.sytaren.sdk_communication.PXCForCar;
import net.fennora.sytaren.sdk_communication.PXCService;
import net.fennora.sytaren.speech.IProcessInterceptor;
import net.fennora.sytaren.speech.MvWDispatcher;
import net.fennora.sytaren.speech.engine.EngineManager;
import net.fennora.sytaren.speech.inter.IBaseController;
import net.fennora.sytaren.speech.inter.IGlobalMvw;
import net.fennora.sytaren.speech.inter.IMVWPresenter;
import net.fennora.sytaren.speech.mirror.SpeechLayer;
import net.fennora.sytaren.speech.mvw.MVWListener;
import net.fennora.sytaren.speech.mvw.MvwThresholdWord;
import net.fennora.sytaren.speech.utils.SpeechUtils;
import net.fennora.sytaren.utils.L;
import net.fennora.sytaren.utils.SpUtil;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONObject;

/**
 * mvw kws
 */
public class MVWPresenter implements IGlobalMvw, CustomMadeManager.OnCustomMadeListener {

    private static final String TAG = "MVWPresenter";
    /**
     * Defaults used until init() or setGlobalWord() replaces the contents with parsed keywords. A
     * keyword counts as a global wake word if it is in either list, and this file's code never
     * changes the Alt list after the static block.
     */
    public final static ArrayList<String> globalMvwWords = new ArrayList<>();
    public final static ArrayList<String> globalMvwWordsAlt = new ArrayList<>();

    static {
        globalMvwWords.add("你好小亿");
        globalMvwWords.add("小亿你好");
        globalMvwWordsAlt.add("你好小亿");
        globalMvwWordsAlt.add("小亿你好");
    }

    /**
     * Created lazily by getInstance(), which locks on the class twice: once through the
     * synchronized static method and again in the inner block.
     */
    public static MVWPresenter instance;
    public HandlerThread mvwThread;
    public Handler mvwHandler;
    /**
     * Filled by addMVMCommandListener without duplicates, and asked in order about keywords that
     * are not global wake words.
     */
    public final List<MVWListener> listeners = Collections.synchronizedList(new ArrayList<>());
    /**
     * Holds distinct pause reasons. Any entry blocks global wake words, PAUSE_TYPE_MIC also stops
     * listener dispatch, and PAUSE_TYPE_GAME makes handleMVMMessage drop every result.
     */
    public final List<IMVWPresenter.PauseType> pauseTypes = Collections.synchronizedList(new ArrayList<>());
    /**
     * Mirrors the result of the last init() and is cleared by release(). While false, engine calls
     * are skipped and handler codes 0 to 2 keep retrying.
     */
    public final AtomicBoolean initialized = new AtomicBoolean(false);
    public OnMvwSuccessListener mvwSuccessListener;

    public MVWPresenter() {
        // Registering here is what lets onCustomMadeResult schedule code 3 on this presenter's
        // handler.
        CustomMadeManager.get().registerCustomMadeListener(this);
        if (mvwThread == null) {
            mvwThread = new HandlerThread("MVW Play");
            mvwThread.start();
            // Exceptions thrown on the wake-word thread go to the shared pool handler.
            mvwThread.setUncaughtExceptionHandler(CBThreadPoolExecutor.sThreadUncaughtExceptionHandler);
        }
        if (mvwHandler == null) {
            mvwHandler = new MVWWordHandler(mvwThread.getLooper(), this);
        }
    }

    public synchronized static MVWPresenter getInstance() {
        if (instance == null) {
            synchronized (MVWPresenter.class) {
                if (instance == null) {
                    instance = new MVWPresenter();
                }
            }
        }
        return instance;
    }

    public void setOnMvwSuccessListener(OnMvwSuccessListener mvwSuccessListener) {
        this.mvwSuccessListener = mvwSuccessListener;
    }

    /**
     * Debounces page changes: repeated calls within 350 ms collapse into one code 0, which reads
     * the current top page only when it runs.
     */
    public void updatePageDomain() {
        if (!EngineManager.enableEngine() || EngineManager.isDisableVR()) {
            L.e(TAG, "engine not able");
            return;
        }
        L.e(TAG, "updatePageDomain()");
        if (mvwHandler != null) {
            mvwHandler.removeMessages(0);
            mvwHandler.sendEmptyMessageDelayed(0, 350);
        } else {
            L.d(TAG, "handler = null");
        }
    }

    /**
     * 更新车机domain
     *
     * @param domainWords domains
     */
    public void updateCarPageDomain(String[] domainWords) {
        if (!EngineManager.enableEngine() || EngineManager.isDisableVR()) {
            L.e(TAG, "engine not able");
            return;
        }
        if (mvwHandler != null) {
            Message msg = mvwHandler.obtainMessage(1, domainWords);
            // Once initialized, each domain update replaces any queued one and is sent after
            // 300 ms. Before init, only the newest is kept and held for 1000 ms, because the handler
            // would only requeue it anyway.
            mvwHandler.removeMessages(1);
            boolean sendResult = mvwHandler.sendMessageDelayed(msg, initialized.get() ? 300 : 1000);
            L.d(TAG, "updateCarPageDomain sendResult = " + sendResult + " thread is alive = " + mvwThread.isAlive());
        } else {
            L.e(TAG, "handler = null");
        }
    }

    /**
     * Same queueing as the domain update, but with code 2 and a list of threshold words as the
     * payload.
     */
    public void updateCarPageWords(List<MvwThresholdWord> dataList) {
        if (!EngineManager.enableEngine() || EngineManager.isDisableVR()) {
            L.e(TAG, "engine not able");
            return;
        }
        Message msg = mvwHandler.obtainMessage(2, dataList);
        mvwHandler.removeMessages(2);
        mvwHandler.sendMessageDelayed(msg, initialized.get() ? 300 : 1000);
    }

    /**
     * Passes null to clear the car page entry: the word list for iFLYTEK, the domain for TXZ. For
     * any other engine it does nothing.
     */
    public void resetCarPage() {
        if (!EngineManager.enableEngine() || EngineManager.isDisableVR()) {
            L.e(TAG, "engine not able");
            return;
        }
        if (!initialized.get()) {
            L.w(TAG, "resetCarPage() return because isInit false");
            return;
        }
        if (EngineManager.isIFlytek()) { // iFLYTEK
            EngineManager.getMVW().setCarPageMvwWords(null);
        } else if (EngineManager.isTxz()) { // TXZ
            EngineManager.getMVW().setCarPageMvwDomain(null);
        }
    }

    /**
     * The static list is replaced even before init, but the engine is only updated once
     * initialized. Returns -2 for null input, before init or for an engine other than TXZ or
     * iFLYTEK. Otherwise it returns the engine's result. TXZ receives the stored car nickname plus
     * the raw string, and iFLYTEK receives threshold words built from the parsed list.
     */
    public int setGlobalWord(@Nullable String globalMvwWords) {
        if (globalMvwWords == null) {
            return -2;
        }
        MVWPresenter.globalMvwWords.clear();
        MVWPresenter.globalMvwWords.addAll(MVWWordUtils.getMvwWords(globalMvwWords));
        if (!initialized.get()) {
            L.w(TAG, "setGlobalWord() return because isInit false");
            return -2;
        }
        if (EngineManager.isTxz()) {
            SettingsDao mSettingsDao = SettingsDao.getInstance(MainApplication.getInstance());
            String nickName = mSettingsDao.getCarMvwKeywords();
            return EngineManager.getMVW().setNickName(nickName, globalMvwWords);
        } else if (EngineManager.isIFlytek()) {
            return EngineManager.getMVW().setGlobalWord(SpeechUtils.getThresholdWord(MVWPresenter.globalMvwWords));
        }
        return -2;
    }

    @NonNull
    public static List<String> getGlobalMvwWords() {
        // Hands out the live static list, so callers see later changes made by init() and
        // setGlobalWord().
        return globalMvwWords;
    }

    /**
     * Runs on the wake-word thread and holds the presenter weakly. If the presenter is gone, the
     * retry branches treat it as not initialized.
     */
    public static final class MVWWordHandler extends Handler {
        public final WeakReference<MVWPresenter> presenterRef;

        public MVWWordHandler(@NonNull Looper looper, MVWPresenter presenter) {
            super(looper);
            presenterRef = new WeakReference<>(presenter);
        }

        @Override
        public void handleMessage(Message msg) {
            if (!EngineManager.enableEngine() || EngineManager.isDisableVR()) {
                return;
            }
            L.v(TAG, "handleMessage() msg: " + msg.what);
            PXCForCar pxcForCar = PXCService.getInstance(MainApplication.getInstance()).getPXCForCar();
            MVWPresenter presenter = presenterRef.get();
            switch (msg.what) {
                case 0:
                    // Requeues itself every 500 ms until the presenter is initialized, dropping
                    // duplicate pending code 0 messages first.
                    if (presenter == null || !MVWPresenter.getInitFlag(presenter).get()) {
                        L.v(TAG, "mvwPresenter not init");
                        removeMessages(0);
                        sendEmptyMessageDelayed(0, 500);
                        return;
                    }
                    Layer fragment = LayerManager.get().getTop();
                    SpeechBaseLayer speechTopPage = EngineManager.getTop();
                    L.d(TAG, "mvwPresenter is init top = " + fragment);
                    Activity activity = ActivityStackManager.getInstance().getTopActivity();
                    MVWListener fragmentMvwListener = null;
                    if (activity instanceof BaseActivity) {
                        MirrorBasePresentation current = ((BaseActivity) activity).getPresentation();
                        if (current instanceof MVWListener) {
                            fragmentMvwListener = (MVWListener) current;
                        }
                    }
                    // Picks the page words in priority order. First comes a speech layer that has
                    // words, then the presentation of the top BaseActivity if it is an MVWListener
                    // with words, then a top layer that is an IBaseController. Otherwise page
                    // words are reset only when projection is connected, or when iFLYTEK has no
                    // car command list. In every other case the engine is left as it is.
                    if (speechTopPage instanceof SpeechLayer && ((SpeechLayer) speechTopPage).getMvwWords() != null) {
                        L.d(TAG, "mvwPresenter speech top = " + speechTopPage);
                        EngineManager.getMVW().setApplicationPageMvw((IBaseController) speechTopPage);
                    } else if (fragmentMvwListener != null && fragmentMvwListener.getMvwWords() != null) {
                        EngineManager.getMVW().setApplicationPageMvw(fragmentMvwListener);
                    } else if (fragment instanceof IBaseController) {
                        EngineManager.getMVW().setApplicationPageMvw((IBaseController) fragment);
                    } else if (MediaProjectService.getInstance().isProjectionConnected()
                            || ((pxcForCar.getCmdsDataMvwList() == null) && EngineManager.isIFlytek())) {
                        EngineManager.getMVW().resetPageMvw();
                    }
                    break;
                case 1:
                    this.removeMessages(1);
                    if (presenter == null || !MVWPresenter.getInitFlag(presenter).get()) {
                        L.d(TAG, "speech engine not init type = isIFlytek: " + EngineManager.isIFlytek());
                        // Resends the same domain array after 1000 ms, matching the pre-init delay
                        // used by updateCarPageDomain.
                        this.sendMessageDelayed(this.obtainMessage(1, msg.obj), 1000);
                        return;
                    }
                    L.d(TAG, "setCarPageMvwDomain ");
                    EngineManager.getMVW().setCarPageMvwDomain((String[]) msg.obj);
                    break;

                case 2:
                    this.removeMessages(2);
                    if (presenter == null || !MVWPresenter.getInitFlag(presenter).get()) {
                        L.d(TAG, "speech engine not init type = isIFlytek: " + EngineManager.isIFlytek());
                        this.sendMessageDelayed(this.obtainMessage(2, msg.obj), 1000);
                        return;
                    }
                    // Payloads that are not a List are ignored. The element type is not checked.
                    if (msg.obj instanceof List) {
                        EngineManager.getMVW().setCarPageMvwWords((List<MvwThresholdWord>) msg.obj);
                    }
                    break;
                case 3:
                    L.d(TAG, "get custom_made_word");
                    // Only the engine notification waits for init. The tips message and the event
                    // below are sent either way.
                    if (presenter != null && MVWPresenter.getInitFlag(presenter).get()) {
                        EngineManager.getMVW().onConnectReady();
                    }

                    // The wake-word tips are sent to the car only if it has tip queries, is a DA
                    // product or can show speech text.
                    if (pxcForCar.getVrTips().isHasQuery() ||
                            pxcForCar.isDAProduct() ||
                            pxcForCar.isSupportSpeechVrShowText()) {
                        Application app = MainApplication.getInstance();
                        ECP_P2C_VR_TIPS_RESULT vrTipsResult = new ECP_P2C_VR_TIPS_RESULT(app);
                        vrTipsResult.addMvwWords(SpeechUtils.getMvmTipsList());
                        pxcForCar.addSendCmdIfConnected(vrTipsResult);
                    }
                    EventBus.getDefault().post("speech_change_mvw_words");
                    break;
            }
        }
    }

    /**
     * Static accessor that lets the nested handler read the flag from its weakly held presenter.
     */
    public static AtomicBoolean getInitFlag(MVWPresenter mvwPresenter) {
        return mvwPresenter.initialized;
    }

    @Override
    public void addMVMCommandListener(@Nullable MVWListener listener) {
        if (listener == null) {
            return;
        }
        L.d(TAG, "addMVMCommandListener " + listener);
        // The explicit lock makes the contains-then-add pair atomic, so a listener is stored once.
        // A repeat add still pushes its words again below.
        synchronized (listeners) {
            if (!this.listeners.contains(listener)) {
                this.listeners.add(listener);
            }
        }
        List<String> mvwWords = listener.getMvwWords();
        // The engine only gets the listener's words when the list is non-empty and init has
        // succeeded. Otherwise the listener is stored but its words are not sent.
        if (mvwWords != null && mvwWords.size() != 0) {
            if (!initialized.get()) {
                L.w(TAG, "setCurrentPageMVWWords() return because isInit false");
                return;
            }
            EngineManager.getMVW().setCurrentPageMVWWords(SpeechUtils.getThresholdWord(mvwWords));
        }
    }

    @Override
    public void removeMVMCommandListener(@Nullable MVWListener listener) {
        if (listener == null) {
            return;
        }
        synchronized (listeners) {
            this.listeners.remove(listener);
        }
        // Words are removed from the engine even if the listener was never registered, and a null
        // word list is passed through unchanged.
        List<String> mvwWords = listener.getMvwWords();
        if (!initialized.get()) {
            L.w(TAG, "removeMVWWords() return because isInit false");
            return;
        }
        EngineManager.getMVW().removeMVWWords(mvwWords);
    }

    @Override
    public int getGlobalMVMStatus() {
        // Number of active pause reasons. Zero means global wake words are not paused.
        return pauseTypes.size();
    }

    public void handleMessage(JSONObject json, @NonNull IProcessInterceptor interceptor) {
        // Posting moves recognition handling onto the same thread as the page updates, so the two
        // never run at the same time. The returned flag is false if the looper has quit.
        boolean postResult = mvwHandler.post(() -> dispatchMvwMessage(json, interceptor));
        L.d(TAG, "handleMessage postResult = " + postResult);
    }

    public final void dispatchMvwMessage(JSONObject json, IProcessInterceptor interceptor) {
        handleMVMMessage(json, interceptor);
    }

    public void handleMVMMessage(JSONObject json, @NonNull IProcessInterceptor interceptor) {
        if (json == null) {
            L.e(TAG, "skip mvw when json null");
            return;
        }
        if (EngineManager.isDisableVR()) {
            L.e(TAG, "skip mvw when isDisableVR");
            return;
        }
        // The keyword and the byte offsets of the wake word in the mic stream. Missing keys give
        // an empty string and 0.
        String nKeyword = json.optString("nKeyword");
        long nBegin = json.optLong("nStartBytes");
        long nEnd = json.optLong("nEndBytes");
        Activity topActivity = ActivityStackManager.getInstance().getTopActivity();
        VoicePresenter voicePresenter = VoicePresenter.getPresenter();
        PXCService pxcService = PXCService.getInstance(topActivity);
        PXCForCar pxcForCar = pxcService.getPXCForCar();
        // Checks run in this order, each ending the handling: TTS tips being shown, car mic
        // closed, car reversing, paused by a game.
        if (topActivity instanceof BaseActivity) {
            if (SpeechUtils.shouldShowTTSTips((BaseActivity) topActivity, "handleMVMMessage")) {
                return;
            }
        }
        if (!voicePresenter.isCarMicOpen()) {
            L.d(TAG, "not handle mvw in car mic state");
            return;
        }
        if(pxcForCar.isCarReversing()){
            L.d(TAG, "not handle mvw in car Reversing");
            return;
        }

        if (MVWPresenter.getInstance().isPauseByGame()) {
            L.e(TAG, "skip mvw when paused by game");
            return;
        }
        long startTime = System.currentTimeMillis();
        int messageWhat = interceptor.getType();
        L.e(TAG, "MVWHandler msg.what=" + messageWhat + " " + nKeyword + " at " + startTime + "  GlobalMVW pause cnt " + pauseTypes.size());

        // Only types 1 and 4 are handled. For any other type, the time spent is logged.
        if (messageWhat == 4 || messageWhat == 1) {
            if (messageWhat == 1) {
                // For type 1, the recognized text is replaced by the first global word whose
                // pinyin similarity is above 0.9, so near matches count as the exact wake word.
                PinyinMatchUnit unit = new PinyinMatchUnit(nKeyword);
                for (String entity : globalMvwWords) {
                    PinyinMatchUnit matchUnit = new PinyinMatchUnit(entity);
                    if (matchUnit.SimilarityWith(unit) > 0.9f) {
                        nKeyword = entity;
                        break;
                    }
                }
            }
            // A global wake word is acted on only while no pause reason of any kind is set.
            if (pauseTypes.isEmpty() && (globalMvwWords.contains(nKeyword) || globalMvwWordsAlt.contains(nKeyword))) {
                if (!EngineManager.getSettings().isEnableWakeup()) {
                    L.e(TAG, "skip wakeup when disable wakeup");
                    return;
                }
                // One-shot applies only when ASR is always on and no voice session is running. The
                // lock keeps the ring buffer from being read here while another user of that lock
                // touches it.
                if (voicePresenter.enableAsrAllTime() && !VoicePresenter.getPresenter().isAlive()) {
                    synchronized (ECP_C2P_MICRECORD_DATA.mOneShotLock) {
                        long oneShotStart = System.currentTimeMillis();
                        // The audio recorded after the wake word ends is passed along as one-shot
                        // speech. For example, a ring index of 48000 and nEnd of 32000 gives 16000
                        // bytes. When size is 0 or less, or the read fails, this falls through to
                        // the normal wake below.
                        int size = (int) (ECP_C2P_MICRECORD_DATA.mRingByteCache.getCurrentIndex() - nEnd);
                        if (size > 0) {
                            byte[] bytes = new byte[size];
                            boolean readOk = true;
                            try {
                                ECP_C2P_MICRECORD_DATA.mRingByteCache.get(bytes, nEnd, size);
                            } catch (Exception e) {
                                readOk = false;
                                L.cd(TAG, "handleMVMMessage get error");
                            }
                            // After a good read the method returns, even if the top activity is
                            // not a BaseActivity and so no dialog is shown.
                            if (readOk) {
                                if (topActivity instanceof BaseActivity) {
                                    CBThreadPoolExecutor.runOnMainThread(() -> VoiceBridge.getImpl().showSpeechDialog(-1, 32, bytes));
                                    MobclickAgent.onAction(NewMotion.GLOBAL_MVW_COMMAND, "ONESHOT-" + nKeyword);
                                }
                                L.d(TAG, "execute oneshot cost:" + (System.currentTimeMillis() - oneShotStart));
                                return;
                            }
                        } else {
                            L.e(TAG, "size is " + size);
                        }
                    }
                }
                // Marks the interceptor as a global wake before the dialog is woken.
                interceptor.setType(1);
                if (wakeVoiceDialog()) {
                    if (this.mvwSuccessListener != null) {
                        this.mvwSuccessListener.onMvwSuccess();
                    }
                    MobclickAgent.onAction(NewMotion.GLOBAL_MVW_COMMAND, "全局唤醒词-" + nKeyword);
                }
            } else {
                // A stored preference, on by default. When it is false, only MvWDispatcher
                // listeners are asked.
                boolean isMvw = SpUtil.getBoolean(MainApplication.getInstance(), "key_mwv", true);
                L.d(TAG, "mvwSuccess:" + nKeyword + " type " + messageWhat + " " + listeners.size() + "isMvw = " + isMvw);
                if (!pauseTypes.contains(IMVWPresenter.PauseType.PAUSE_TYPE_MIC)) {
                    // Every listener is asked, even after one succeeds, so several successes each
                    // fire the callback and a stat event.
                    for (int i = 0; i < listeners.size(); i++) {
                        MVWListener mvwListener = listeners.get(i);
                        if ((mvwListener instanceof MvWDispatcher || isMvw) && mvwListener.mvwSuccess(nKeyword, interceptor)) {
                            if (this.mvwSuccessListener != null) {
                                this.mvwSuccessListener.onMvwSuccess();
                            }
                            String statName = mvwListener.getStatFriendlyName();
                            if (statName != null && !statName.isEmpty()) {
                                MobclickAgent.onAction(NewMotion.GLOBAL_MVW_COMMAND, mvwListener.getStatFriendlyName() + "-" + nKeyword);
                            }
                        }
                        // Keeps the index right when a listener removed itself during its
                        // callback. For example, with [A, B, C] and B removing itself at i = 1, i
                        // drops to 0 and then rises to 1, which is now C.
                        if (!listeners.contains(mvwListener)) {
                            i--;
                        }
                    }
                }
            }
        } else {
            L.e(TAG, "handleMessage take" + (System.currentTimeMillis() - startTime));
        }
    }

    /**
     * Drops all queued codes and posted recognition runnables, even when not initialized. The
     * engine is released only if it was initialized, and the result is always 0.
     */
    public int release() {
        if (mvwHandler != null) {
            mvwHandler.removeCallbacksAndMessages(null);
        }
        if (!initialized.get()) {
            L.w(TAG, "release() return because isInit false");
            return 0;
        }
        initialized.set(false);

        EngineManager.getMVW().release();
        return 0;
    }

    public void init() {
        // Global words come from the stored wake keywords combined with the stored car keywords.
        List<String> mvmWords = MVWWordUtils.getMvwWords(
                SettingsDao.getInstance(MainApplication.getInstance()).getMvwKeywords(),
                SettingsDao.getInstance(MainApplication.getInstance()).getCarMvwKeywords()
        );
        globalMvwWords.clear();
        globalMvwWords.addAll(mvmWords);
        boolean isIFlyTek = EngineManager.getEngine().engineType() == 1;
        // Engine type 1 starts with an empty list. Other engines start with the global words as
        // threshold words.
        boolean success = EngineManager.getMVW().initMVW(isIFlyTek ? new ArrayList<>() : SpeechUtils.getThresholdWord(globalMvwWords));
        // A failed init leaves the flag false, so the handler keeps retrying codes 0 to 2 until a
        // later init succeeds.
        initialized.set(success);
        L.d(TAG, "init() ->>> success: " + initialized.get());
    }

    /**
     * Like stopMVW and startConfirmMVW, this only forwards to the engine once init has succeeded.
     */
    public void startMVW() {
        if (!initialized.get()) {
            L.w(TAG, "startMVW() return because isInit false");
            return;
        }
        EngineManager.getMVW().startMVW();
    }

    public void stopMVW() {
        if (!initialized.get()) {
            L.w(TAG, "stopMVW() return because isInit false");
            return;
        }
        EngineManager.getMVW().stopMVW();
    }

    public void startConfirmMVW() {
        if (!initialized.get()) {
            L.w(TAG, "startConfirmMVW() return because isInit false");
            return;
        }
        EngineManager.getMVW().startConfirmMVW();
    }

    /**
     * Called after each successful global wake and after each listener that accepts a keyword.
     */
    public interface OnMvwSuccessListener {
        void onMvwSuccess();
    }

    /**
     * a word list need to be pause.
     * @param type pause type. which speech need to be pause.
     */
    @Override
    public void pauseGlobalMVW(@NonNull IMVWPresenter.PauseType type) {
        // With car mic support, a pause that is not for a game is ignored. The one exception is a
        // MIC pause when the car supports echo cancellation itself or through the phone. For
        // example, a car mic with no echo cancellation plus PAUSE_TYPE_MIC means no pause is
        // recorded.
        PXCForCar pxcForCar = PXCService.getInstance(MainApplication.getInstance()).getPXCForCar();
        if (pxcForCar.isSupportMic() && type != IMVWPresenter.PauseType.PAUSE_TYPE_GAME) {
            if (type != IMVWPresenter.PauseType.PAUSE_TYPE_MIC ||
                    (!pxcForCar.isSupportEchoCancellation() && !pxcForCar.isSupportEchoCancellationViaPhone())) {
                L.i(TAG, "skip pauseGlobalMVW by use car mic");
                return;
            }
            L.i(TAG, "pauseGlobalMVW by use car mic and isSupportEchoCancellation");
        }
        synchronized (pauseTypes) {
            // Each reason is stored once, so one resume of that type lifts it, whatever the number
            // of pause calls.
            if (!this.pauseTypes.contains(type)) {
                this.pauseTypes.add(type);
            }
        }
        L.i(TAG, "pauseGlobalMVW--" + type + "------mvm status:" + MVWPresenter.getInstance().getGlobalMVMStatus());
    }

    @Override
    public synchronized void resumeGlobalMVW(IMVWPresenter.PauseType type) {
        // Removing a reason that is not present changes nothing.
        synchronized (pauseTypes) {
            this.pauseTypes.remove(type);
        }
        L.i(TAG, "resumeGlobalMVW--" + type + "------mvm status:" + MVWPresenter.getInstance().getGlobalMVMStatus());
    }

    public boolean isPauseMVWWords() {
        // True only for the MIC pause, which stops keyword dispatch to listeners.
        return this.pauseTypes.contains(IMVWPresenter.PauseType.PAUSE_TYPE_MIC);
    }

    public boolean isPauseGlobalMMVW() {
        return !this.pauseTypes.isEmpty();
    }

    public boolean isPauseByGame() {
        return this.pauseTypes.contains(IMVWPresenter.PauseType.PAUSE_TYPE_GAME);
    }

    /**
     * Returns true unless an exception is thrown, including when a running session is left alone
     * for lack of echo cancellation.
     */
    private static boolean wakeVoiceDialog() {
        try {
            VoicePresenter voicePresenter = VoicePresenter.getPresenter();
            Application application = MainApplication.getInstance();
            PXCService pxcService = PXCService.getInstance(application);
            PXCForCar pxcForCar = pxcService.getPXCForCar();
            if (voicePresenter.isAlive()) {
                // A running session is restarted for listening only if echo cancellation is
                // available. Otherwise the wake is ignored.
                if (pxcForCar.isSupportEchoCancellation() || pxcForCar.isSupportEchoCancellationViaPhone()) {
                    voicePresenter.breakAndContinueListening();
                } else {
                    L.d(TAG, "skip wake when voice is alive but not support echoCancel");
                }
            } else {
                // With no session running, the dialog is opened on the main thread in mode 4 with
                // no audio, unlike the one-shot path, which uses mode 32 with the buffered bytes.
                CBThreadPoolExecutor.runOnMainThread(() -> VoiceBridge.getImpl().showSpeechDialog(-1, 4, null));
            }
        } catch (Exception e) {
            L.e(TAG, "e = " + e);
            return false;
        }
        return true;
    }

    public void onEasyConnect(boolean isEasyConnect) {
    }

    @Override
    public void onCustomMadeResult() {
        if (!EngineManager.enableEngine() || EngineManager.isDisableVR()) {
            L.e(TAG, "engine not able");
            return;
        }
        L.d(TAG, "onCustomMadeResult");
        if (mvwHandler != null) {
            mvwHandler.removeMessages(3);
            mvwHandler.sendEmptyMessageDelayed(3, 2000);
        }
    }
}
