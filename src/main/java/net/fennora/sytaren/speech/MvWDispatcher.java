/*
 * Routes each recognised wake-up word to whichever handler accepts it first and returns true once
 * one does. When the voice presenter is idle, the word goes to the body-control slaver, then to
 * the top page and top layer, then to registered slavers in list order. While the presenter is
 * speaking, the word goes to page-break listeners and then to the multi-select listeners. Accepted
 * slaver results go through handleSuccess, which may bring the connection to the front and defer
 * the action, or through speakTtsResult. Each listener list is guarded by synchronizing on the
 * list itself. The gating flags are refreshed by onEasyConnect and by the setters.
 */
package net.fennora.sytaren.speech;

import android.app.Activity;
import android.app.Application;
import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import java.util.ArrayList;
import java.util.List;

import net.fennora.sytaren.ActivityStackManager;
import net.fennora.sytaren.CBThreadPoolExecutor;
import net.fennora.sytaren.MobclickAgent;
import net.fennora.sytaren.common.base.BaseActivity;
import net.fennora.sytaren.common.base.MainApplication;
import net.fennora.sytaren.common.base.MediaProjectService;
import net.fennora.sytaren.common.base.mirror.DialogFactory;
import net.fennora.sytaren.common.base.mirror.Layer;
import net.fennora.sytaren.common.base.mirror.LayerManager;
import net.fennora.sytaren.common.base.mirror.MirrorBasePresentation;
import net.fennora.sytaren.common.debug.DebugManager;
import net.fennora.sytaren.common.field.NewMotion;
import net.fennora.sytaren.sdk_communication.FennoRaRVHelper;
import net.fennora.sytaren.sdk_communication.PXCForCar;
import net.fennora.sytaren.sdk_communication.PXCService;
import net.fennora.sytaren.speech.engine.EngineManager;
import net.fennora.sytaren.speech.inter.MvwForMulSelectListener;
import net.fennora.sytaren.speech.inter.MvwForSlaverListener;
import net.fennora.sytaren.speech.mvw.MVWListener;
import net.fennora.sytaren.speech.presenter.TTSPlayEntry;
import net.fennora.sytaren.speech.presenter.TTSPresenter;
import net.fennora.sytaren.speech.presenter.VoicePresenter;
import net.fennora.sytaren.speech.presenter.VoiceSlaver;
import net.fennora.sytaren.speech.presenter.VoiceStateProxy;
import net.fennora.sytaren.speech.tts.TTS_SPEAK_LEVEL;
import net.fennora.sytaren.speech.utils.EasyConnectListenerForVoice;
import net.fennora.sytaren.utils.Config;
import net.fennora.sytaren.utils.L;
import net.fennora.sytaren.utils.SpUtil;

public class MvWDispatcher implements MVWListener {
    public static MvWDispatcher instance;
    /**
     * Order matters: in step 3 of mvwSuccess the first listener whose result is accepted wins.
     * addSlaver(listener, index) controls the position.
     */
    public final ArrayList<MvwForSlaverListener> slaverListeners = new ArrayList<>();
    /**
     * Mirrors slaverListeners for listeners that also implement MvwForMulSelectListener; addSlaver
     * and revomeSlaver keep both lists updated together.
     */
    public final ArrayList<MvwForMulSelectListener> mulSelectListeners = new ArrayList<>();
    /**
     * Consulted first while TTS is speaking; addPageBreakListener keeps out nulls and duplicates.
     */
    public final ArrayList<MVWListener> pageBreakListeners = new ArrayList<>();

    /**
     * Gates step 2 of mvwSuccess, the top page and top layer; onEasyConnect overwrites it from
     * settings.
     */
    public boolean seeCanBeSay = true;
    //车身控制指令的监听
    public MvwForSlaverListener bodyControlSlaver;

    /**
     * Double-checked locking so that concurrent first calls create a single instance.
     */
    public static MvWDispatcher get() {
        if (null == instance) {
            synchronized (MvWDispatcher.class) {
                if (null == instance) {
                    instance = new MvWDispatcher();
                }
            }
        }
        return instance;
    }

    public boolean isSeeCanBeSay() {
        return seeCanBeSay;
    }

    public boolean isGlobalMVMVW() {
        return globalMVW;
    }

    /**
     * Gates step 3 of mvwSuccess, the registered slavers; onEasyConnect overwrites it from
     * settings.
     */
    public boolean globalMVW = true;
    /**
     * Stays false until onEasyConnect computes it from the car's echo-cancellation support or the
     * debug switch.
     */
    public boolean supportDecreaseNoise;

    public boolean supportMvwOrder() {
        // 是否支持MVW响应命令：
        // 互联中，并且满足以下条件之一：
        // - 已设置了手机承担语音唤醒且蓝牙已连接
        // - 支持降噪且支持麦克风
        PXCForCar pxcForCar = PXCService.getInstance(MainApplication.getInstance()).getPXCForCar();
        // A car that is not connecting rejects wake-up commands whatever the settings say.
        if (!pxcForCar.isConnecting()) {
            return false;
        } else if (EngineManager.getSettings().supportWakeupAndBlueToothIsConnected()) {
            return true;
        } else if (supportDecreaseNoise && pxcForCar.isSupportMic()) {
            return true;
        }
        return false;
    }

    public boolean supportMvwBreak() {
        // 是否支持MVW打断TTS：
        // 条件：
        // - 语音帮手TTS播报中
        // - 互联中，并且已设置了手机承担语音唤醒且蓝牙已连接 或者 支持降噪且支持麦克风
        VoicePresenter presenter = VoicePresenter.getPresenter();
        // Checked before the connection conditions, which otherwise repeat supportMvwOrder.
        if (!presenter.isSpeaking()) {
            return false;
        }
        PXCForCar pxcForCar = PXCService.getInstance(MainApplication.getInstance()).getPXCForCar();
        if (!pxcForCar.isConnecting()) {
            return false;
        } else if (EngineManager.getSettings().supportWakeupAndBlueToothIsConnected()) {
            return true;
        } else if (supportDecreaseNoise && pxcForCar.isSupportMic()) {
            return true;
        }
        return false;
    }

    @Override
    public List<String> getMvwWords() {
        // Returns no words of its own; the dispatcher only forwards words that other listeners
        // recognise.
        return null;
    }

    @Override
    public boolean mvwSuccess(String result, IProcessInterceptor interceptor) {
        VoicePresenter presenter = VoicePresenter.getPresenter();
        Application app = MainApplication.getInstance();

        // With wake-up disabled in settings, the method returns before logging or trying any
        // handler.
        if (!EngineManager.getSettings().isEnableWakeup()) {
            L.d("MvWDispatcher", "not support mvw when wakeup close");
            return false;
        }
        L.d("MvWDispatcher", "mvwSuccess result =  " + result
                + ", VoicePresenter is alive = " + presenter.isAlive()
                + ",isSpeaking = " + presenter.isSpeaking());
        if (supportMvwOrder()) {
            if (!presenter.isAlive()) {
                //语音帮手处于非活跃状态
                //1、交给车身控制
                if (dispatchToSlaver(result, app, bodyControlSlaver)) {
                    return true;
                }
                //2、交给UI处理
                if (seeCanBeSay && !EngineManager.getSettings().supportWakeupAndBlueToothIsConnected()) {
                    //先交给最顶部的页面，再交给最顶层的Layer
                    Activity activity = ActivityStackManager.getInstance().getTopActivity();
                    if (activity instanceof BaseActivity) {
                        MirrorBasePresentation presentation = ((BaseActivity) activity).getPresentation();
                        if (presentation instanceof MVWListener) {
                            if (((MVWListener) presentation).mvwSuccess(result, interceptor)) {
                                // A page that consumed the word also cuts off any ongoing TTS,
                                // ending navigation speech before stopping the queue.
                                if (TTSPresenter.getPresenter(MainApplication.getInstance()).isSpeaking()) {
                                    L.d("MvWDispatcher", "removeAll");
                                    TTSPresenter.getPresenter(MainApplication.getInstance()).naviEndSpeak("");
                                    TTSPresenter.getPresenter(MainApplication.getInstance()).stopSpeak();
                                }
                                L.d("MvWDispatcher", "processed by page mvw");
                                return true;
                            }
                        }
                    }
                    // Takes the topmost layer while skipping the speech layer, so the voice UI
                    // does not capture page commands.
                    Layer lastLayer = LayerManager.get().getTopExcludeSpeech();
                    if (lastLayer instanceof MVWListener) {
                        MVWListener lastMVWListener = (MVWListener) lastLayer;
                        if (lastMVWListener.mvwSuccess(result, interceptor)) {
                            MobclickAgent.onAction(NewMotion.GLOBAL_MVW_COMMAND, lastMVWListener.getStatFriendlyName() + "-" + result);
                            L.d("MvWDispatcher", "processed by page mvw");
                            return true;
                        }
                    }
                } else {
                    L.e("MvWDispatcher", "isSeeCanBeSay close");
                }
                //3、交给指令处理
                if (globalMVW) {
                    // Iteration runs under the list lock, so concurrent add or remove calls wait
                    // until dispatch finishes.
                    synchronized (slaverListeners) {
                        for (MvwForSlaverListener listener : slaverListeners) {
                            if (dispatchToSlaver(result, app, listener)) {
                                return true;
                            }
                        }
                        L.d("MvWDispatcher", "not processed by global mvw!");
                    }
                } else {
                    L.e("MvWDispatcher", "isGlobalMVW close");
                }
                L.d("MvWDispatcher", "not processed by page mvw");
            } else {
                //语音帮手处于活跃状态（如，存在TTS播放、等待表示确认、等待对多项进行选择等）

                if (presenter.isSpeaking()) {
                    //TTS播报中：先交给页面打断监听
                    synchronized (pageBreakListeners) {
                        // Each listener's mvwSuccess gets the same interceptor. The first listener
                        // to return true stops the loop.
                        for (MVWListener listener : pageBreakListeners) {
                            if (listener != null) {
                                L.d("MvWDispatcher", "listener = " + listener);
                                if (listener.mvwSuccess(result, interceptor)) {
                                    L.d("MvWDispatcher", "processed by page break!");
                                    MobclickAgent.onAction(NewMotion.GLOBAL_MVW_COMMAND, listener.getStatFriendlyName() + "-" + result);
                                    return true;
                                }
                            }
                        }
                    }
                    L.d("MvWDispatcher", "not processed by page break !");
                    synchronized (mulSelectListeners) {
                        // 多项选择：在各监听的选项中查找唤醒词的索引
                        for (MvwForMulSelectListener selectListener : mulSelectListeners) {
                            if (selectListener != null && selectListener.getMulSelectArray() != null) {
                                // Holds -1 when the word is not among the options. For example,
                                // result "B" against options {"A","B"} sets index to 1, which is
                                // passed to onMulSelect.
                                int index = -1;
                                String[] array = selectListener.getMulSelectArray();
                                if (null != array && null != result) {
                                    for (int i = 0; i < array.length; i++) {
                                        if (result.equals(array[i])) {
                                            index = i;
                                            break;
                                        }
                                    }
                                }
                                if (index != -1) {
                                    VoiceSlaver.ProcessResult processResult = selectListener.onMulSelect(index);
                                    // Only Succeed and TTS count as handled here; unlike
                                    // dispatchToSlaver, the NotSure variants fall through to the
                                    // next listener.
                                    if (processResult.getResult() == VoiceSlaver.ProcessResultCode.Succeed) {
                                        handleSuccess(processResult);
                                        MobclickAgent.onAction(NewMotion.GLOBAL_MVW_COMMAND, selectListener.getStatFriendlyName() + "-" + result);
                                        return true;
                                    } else if (processResult.getResult() == VoiceSlaver.ProcessResultCode.TTS) {
                                        speakTtsResult(processResult);
                                        MobclickAgent.onAction(NewMotion.GLOBAL_MVW_COMMAND, selectListener.getStatFriendlyName() + "-" + result);
                                        return true;
                                    }
                                }
                            }
                        }
                    }
                    L.d("MvWDispatcher", "not processed by slaver break!");
                } else {
                    // 其余状态是完全不走唤醒打断
                    L.d("MvWDispatcher", "not processed by  all break when not speaking!");
                }
            }
        } else {
            L.d("MvWDispatcher", "skip when not support supportDecreaseNoise ?" + result);

        }
        return false;
    }

    /**
     * A null listener returns false. Succeed and Succeed_With_NotSure run the action, TTS and
     * TTS_With_NotSure only speak, and any other code returns false so the caller can try the next
     * listener.
     */
    public final boolean dispatchToSlaver(String result, Application app, MvwForSlaverListener slaverListener) {
        if (slaverListener != null) {
            VoiceSlaver.ProcessResult processResult = slaverListener.dispatchMvw(result);
            L.d("MvWDispatcher", slaverListener + " = " + processResult);
            if (processResult.getResult() == VoiceSlaver.ProcessResultCode.Succeed || processResult.getResult() == VoiceSlaver.ProcessResultCode.Succeed_With_NotSure) {
                //交给指令处理并且处理成功了
                //需要处理打断播报
                if (TTSPresenter.getPresenter(app).isSpeaking() && (processResult.isStopSpeak() || EngineManager.getSettings().supportWakeUpByPhone())) {
                    L.d("MvWDispatcher", "removeAll");
                    TTSPresenter.getPresenter(app).naviEndSpeak("");
                    TTSPresenter.getPresenter(app).stopSpeak();
                }
                L.d("MvWDispatcher", "processed by global mvw! success!");
                handleSuccess(processResult);
                MobclickAgent.onAction(NewMotion.GLOBAL_MVW_COMMAND, slaverListener.getStatFriendlyName() + "-" + result);
                return true;

            } else if (processResult.getResult() == VoiceSlaver.ProcessResultCode.TTS
                    || processResult.getResult() == VoiceSlaver.ProcessResultCode.TTS_With_NotSure) {
                //交给指令处理，结果为TTS播报
                speakTtsResult(processResult);
                L.d("MvWDispatcher", "processed by global mvw! tts!");
                MobclickAgent.onAction(NewMotion.GLOBAL_MVW_COMMAND, slaverListener.getStatFriendlyName() + "-" + result);
                return true;
            }
        }
        return false;
    }

    /**
     * Speaks a result's reply text after cutting off whatever is playing. A result with empty text
     * does nothing at all, not even stopping current speech.
     */
    public static void speakTtsResult(final VoiceSlaver.ProcessResult processResult) {
        if (!TextUtils.isEmpty(processResult.getTTS())) {
            Application app = MainApplication.getInstance();
            if (TTSPresenter.getPresenter(app).isSpeaking()) {
                L.d("MvWDispatcher", "removeAll");
                TTSPresenter.getPresenter(app).naviEndSpeak("");
                TTSPresenter.getPresenter(app).stopSpeak();
            }
            // The level is chosen once, at enqueue time: SELF while the voice presenter is alive,
            // REAL_TIME otherwise.
            final TTS_SPEAK_LEVEL level = VoicePresenter.getPresenter().isAlive() ? TTS_SPEAK_LEVEL.SELF : TTS_SPEAK_LEVEL.REAL_TIME;
            TTSPresenter.getPresenter(MainApplication.getInstance()).addEntry(new TTSPlayEntry() {
                @Nullable
                @Override
                public String ttsContentHead() {
                    return processResult.getTTS();
                }

                @NonNull
                @Override
                public TTS_SPEAK_LEVEL playLevel() {
                    return level;
                }
            });
        }
    }

    /**
     * Removes the listener from both lists; bodyControlSlaver is not cleared here.
     */
    public void revomeSlaver(MvwForSlaverListener listener) {
        synchronized (slaverListeners) {
            slaverListeners.remove(listener);
        }
        if (listener instanceof MvwForMulSelectListener) {
            synchronized (mulSelectListeners) {
                mulSelectListeners.remove(listener);
            }
        }
    }

    /**
     * Re-adding a listener moves it. For [A,B,C], addSlaver(C,0) removes C to give [A,B] and then
     * inserts it to give [C,A,B]. An index of -1 appends. Any other index must be within 0..size
     * of each list touched, since ArrayList.add(int, E) throws otherwise. The same index is
     * applied to mulSelectListeners, whose size can differ.
     */
    public void addSlaver(MvwForSlaverListener listener, int index) {
        if (null == listener) {
            return;
        }
        synchronized (slaverListeners) {
            //存在就删除，再按索引重新加入
            slaverListeners.remove(listener);
            if (index != -1) {
                slaverListeners.add(index, listener);
            } else {
                slaverListeners.add(listener);
            }
        }
        //多选逻辑存在
        if (listener instanceof MvwForMulSelectListener) {
            synchronized (mulSelectListeners) {
                mulSelectListeners.remove(listener);
                if (index != -1) {
                    mulSelectListeners.add(index, (MvwForMulSelectListener) listener);
                } else {
                    mulSelectListeners.add((MvwForMulSelectListener) listener);
                }
            }
        }
    }

    /**
     * Appends every listener except the body-control one, which is stored separately instead of
     * being added to the lists; null is ignored.
     */
    public void addSlaver(MvwForSlaverListener listener) {
        if (listener != null) {
            if ("车身控制".equals(listener.getStatFriendlyName())){
                bodyControlSlaver = listener;
            }else {
                addSlaver(listener, -1);
            }


        }
    }

    /**
     * Leaves pageBreakListeners and bodyControlSlaver as they are.
     */
    public void clearListener() {
        synchronized (slaverListeners) {
            slaverListeners.clear();
        }
        synchronized (mulSelectListeners) {
            mulSelectListeners.clear();
        }
    }

    /**
     * Called on connection to refresh the gating flags. supportDecreaseNoise is true if the car
     * supports echo cancellation directly or via the phone, or if debug MVW is enabled. The value
     * is persisted under key_mwv_for_ec.
     */
    public void onEasyConnect() {
        Application app = MainApplication.getInstance();
        PXCForCar pxcForCar = PXCService.getInstance(app).getPXCForCar();
        supportDecreaseNoise = pxcForCar.isSupportEchoCancellation() || pxcForCar.isSupportEchoCancellationViaPhone() || DebugManager.get().isEnableMVW();

        seeCanBeSay = EngineManager.getSettings().isSeeingCanBeSay();
        globalMVW = EngineManager.getSettings().isGlobalMVW();
        L.d("MvWDispatcher", "onEasyConnect isSeeCanBeSay = " + seeCanBeSay + ", isGlobalMVMVW = " + globalMVW + ", supportDecreaseNoise = " + supportDecreaseNoise);
        SpUtil.put(app, "key_mwv_for_ec", supportDecreaseNoise);
    }

    @Override
    public String getStatFriendlyName() {
        // Empty, because the dispatcher itself is never the handler reported to analytics.
        return "";
    }


    public void setSeeCanBeSay(boolean seeCanBeSay) {
        this.seeCanBeSay = seeCanBeSay;
        L.d("MvWDispatcher", "setSeeCanBeSay = " + seeCanBeSay);
    }

    public void setGlobalMVW(boolean globalMVW) {
        this.globalMVW = globalMVW;
        L.d("MvWDispatcher", "globalMVW = " + globalMVW);
    }

    /**
     * Deferred continuation queued by switchFrontThenSucceed, which runs the action once the
     * connection is established.
     */
    public final void onFrontSwitched(VoiceSlaver.ProcessResult processResult) {
        doSuccess2(processResult);
    }

    /**
     * Applies a result produced outside wake-up. Only Succeed and TTS are acted on; the NotSure
     * variants and all other codes are logged and dropped.
     */
    public void asrTools(VoiceSlaver.ProcessResult processResult) {
        if (processResult.getResult() == VoiceSlaver.ProcessResultCode.Succeed){
            handleSuccess(processResult);
        }else if (processResult.getResult() == VoiceSlaver.ProcessResultCode.TTS){
            speakTtsResult(processResult);
        }else {
            L.e("MvWDispatcher", "skip other code");
        }
    }

    public void addPageBreakListener(MVWListener listener) {
        synchronized (pageBreakListeners) {
            if (listener != null && !pageBreakListeners.contains(listener)) {
                // Re-entering the monitor already held by the outer block is allowed in Java and
                // adds no extra protection.
                synchronized (pageBreakListeners) {
                    pageBreakListeners.add(listener);
                }
            }
        }
    }

    public void removePageBreakListener(MVWListener listener) {
        synchronized (pageBreakListeners) {
            if (listener != null) {
                pageBreakListeners.remove(listener);
            }
        }
    }


    /**
     * Runs a successful result's action. If the result asks to switch the connection to the front,
     * the method first dismisses dialogs, leaves true-mirror mode, stops overlays when the control
     * type is positive and requests the switch. It then continues on the main thread via
     * switchFrontThenSucceed; otherwise it runs doSuccess2 directly. If no application instance
     * exists, the action is logged and dropped.
     */
    public final void handleSuccess(final VoiceSlaver.ProcessResult processResult) {

        final Application app = MainApplication.getInstance();
        if (null != app) {

            PXCForCar pxcForCar = PXCService.getInstance(app).getPXCForCar();
            boolean isTrueMirror = MediaProjectService.getInstance().isTrueMirror();
            L.d("MvWDispatcher", "switchECFront = " + processResult.switchECFront() + ",isTrueMirror: " + isTrueMirror
                    + ",isConnecting = " +
                    pxcForCar.isConnecting() +
                    ",isECConnected = " + MediaProjectService.getInstance().isProjectionConnected());
            if (processResult.switchECFront()) {
                //切换前台的时候全关闭
                DialogFactory.dismissAll();
                // Marks that layers should wait; doSuccess2 clears this flag after the action
                // runs.
                VoiceStateProxy.get().setWaitToAddLayer(true);
                if (isTrueMirror) {
                    MediaProjectService.getInstance().setTrueMirror(false);
                }
                if (MediaProjectService.getInstance().getControlType() > 0) {
                    // Integer.MAX_VALUE is passed through to stopOverLay as given.
                    FennoRaRVHelper.getInstance().stopOverLay(Integer.MAX_VALUE);
                }

                pxcForCar.switchEc2Front(" MvwDispatcher.handleSuccess: switchECFront ");
                CBThreadPoolExecutor.runOnMainThread(() -> switchFrontThenSucceed(pxcForCar, processResult));
            } else {
                doSuccess2(processResult);
            }

        } else {
            L.e("MvWDispatcher", "exception for null");
        }
    }

    public final void switchFrontThenSucceed(PXCForCar pxcForCar, final VoiceSlaver.ProcessResult processResult) {
        // The action is deferred only while the car is still connecting without projection on
        // DA-product or Ford builds. In every other case the action runs immediately.
        if (pxcForCar.isConnecting() && !MediaProjectService.getInstance().isProjectionConnected()
                && (MediaProjectService.getInstance().isDAProduct() || Config.isFord())) {
            L.e("MvWDispatcher", "need to switch front");
            // 等互联建立后再执行
            EasyConnectListenerForVoice.getInstance().addOnEasyConnectedDelay(() -> onFrontSwitched(processResult));
            return;
        }
        doSuccess2(processResult);
    }


    /**
     * Posts the action to the main thread and clears waitToAddLayer only after it runs. Reply text
     * is queued on the calling thread, so speech may be enqueued before the action executes.
     * Unlike speakTtsResult, this does not stop current speech first.
     */
    private static void doSuccess2(final VoiceSlaver.ProcessResult processResult) {
        L.e("MvWDispatcher", "doSuccess()");
        CBThreadPoolExecutor.runOnMainThread(() -> {
            processResult.doAction();
            VoiceStateProxy.get().setWaitToAddLayer(false);
        });
        if (!TextUtils.isEmpty(processResult.getTTS())) {
            final TTS_SPEAK_LEVEL level = VoicePresenter.getPresenter().isAlive() ? TTS_SPEAK_LEVEL.SELF : TTS_SPEAK_LEVEL.REAL_TIME;
            TTSPresenter.getPresenter(MainApplication.getInstance()).addEntry(new TTSPlayEntry() {
                @Nullable
                @Override
                public String ttsContentHead() {
                    return processResult.getTTS();
                }

                @NonNull
                @Override
                public TTS_SPEAK_LEVEL playLevel() {
                    return level;
                }

                @Override
                public int OnPlayStatusChange(TTSPresenter.TTSPlayStatus status) {
                    // The play status is ignored; 0 is returned for every status.
                    return 0;
                }
            });
        }
    }


}
