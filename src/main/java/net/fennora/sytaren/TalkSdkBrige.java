/*
 * Connects intercom speak callbacks to local IM recording and Bluetooth SCO audio handling. A
 * successful speak response of subtype 2 marks the bridge busy and pauses music through
 * ScoStateManager. It then passes startTalkRecord to ScoStateManager as a callback. That method
 * records only while a talking popup is shown and, outside DA products, asks a connecting car link
 * to switch to the front. onPreStopSpeak and onBreakSpeakingNtf end recording and mark the bridge
 * idle; with Bluetooth voice support they also reset SCO and resume music. The idle flag and
 * countdownDisposable are shared state: both timer starters skip when countdownDisposable is set,
 * and stopCountdown clears it so a later start can create a new timer.
 */
package net.fennora.sytaren;

import android.app.Application;
import android.content.Context;

import androidx.annotation.NonNull;

import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers;
import io.reactivex.rxjava3.core.Observable;
import io.reactivex.rxjava3.disposables.Disposable;
import io.reactivex.rxjava3.functions.Function;
import io.reactivex.rxjava3.schedulers.Schedulers;

import java.util.concurrent.TimeUnit;

import net.fennora.sytaren.common.base.ImDispatcher;
import net.fennora.sytaren.common.base.MainApplication;
import net.fennora.sytaren.common.base.MediaProjectService;
import net.fennora.sytaren.common.base.mirror.MToast;
import net.fennora.sytaren.common.voice.record.Recorder;
import net.fennora.sytaren.ec.R;
import net.fennora.sytaren.im.IStore;
import net.fennora.sytaren.im.SafeImCallback;
import net.fennora.sytaren.im.bean.IResult;
import net.fennora.sytaren.im.view.HintSoundPlayer;
import net.fennora.sytaren.im.view.MirrorTalkieDialog;
import net.fennora.sytaren.im.view.MirrorTalkiePopup;
import net.fennora.sytaren.sdk_communication.PXCForCar;
import net.fennora.sytaren.sdk_communication.PXCService;
import net.fennora.sytaren.speech.controller.VoiceController;
import net.fennora.sytaren.speech.engine.EngineManager;
import net.fennora.sytaren.speech.utils.ScoStateManager;
import net.fennora.sytaren.utils.L;

public class TalkSdkBrige extends SafeImCallback {
    private static final String TAG = "TalkSdkBrige";
    public static TalkSdkBrige instance;
    /**
     * True until a successful speak response; set back to true only by onPreStopSpeak, which
     * onBreakSpeakingNtf also calls.
     */
    public boolean idle = true;
    /**
     * Holds the running interval timer; while it is non-null the starters in startTalkRecord and
     * onPreReqSpeak leave it alone.
     */
    public Disposable countdownDisposable;

    /**
     * Lazily creates the single shared bridge; the lock is taken only while instance is still
     * null, and the second check inside it stops two racing first calls from each creating one.
     */
    public static TalkSdkBrige get() {
        if (instance == null) {
            synchronized (TalkSdkBrige.class) {
                if (instance == null) {
                    instance = new TalkSdkBrige();
                }
            }
        }
        return instance;
    }

    @Override
    public void onReqSpeakResp(IResult result, int resultId, boolean singleSpeak, String playKeyStr,
                                  String playParamStr, int msgId, int msgSubType, int speakSeq) {
        // Responses for any other subtype are ignored entirely, so idle and audio state stay as
        // they were.
        if (msgSubType != 2) {
            return;
        }
        if (result.isOk()) {
            // idle turns false before the store check, so a null store returns with the bridge
            // marked busy and no recording started.
            idle = false;
            IStore store = ImDispatcher.get().getStore();
            if (store == null) {
                return;
            }
            final Application application = MainApplication.getInstance();
            final ScoStateManager scoStateManager = ScoStateManager.getInstance();
            // Music is paused before the callback is handed over, so playback is already held when
            // startTalkRecord runs.
            scoStateManager.pauseMusicByScoWhenStartIM(application);
            scoStateManager.runAfterScoState(() ->
                    startTalkRecord(scoStateManager, singleSpeak, store, resultId, msgSubType));
        } else {
            // Only error codes -52 and -34 produce a toast; any other failure returns silently
            // with idle unchanged.
            if (result.errCode == -52) {
                MToast.show("你已被禁言");
            } else if (result.errCode == -34) {
                MToast.show(R.string.no_has_speak_permission);
            }
        }
    }


    /**
     * Needs a non-null store, since its high-frequency flag is read when recording starts.
     */
    public final void startTalkRecord(ScoStateManager scoStateManager, boolean singleSpeak, IStore store, int resultId,
                                 int msgSubType) {
        // Recording starts only when a talking popup is on screen, either normal or on the virtual
        // map; otherwise the SCO state is reset and the method returns before the car-link step.
        if (MirrorTalkiePopup.isTalkingPopupShowing() || MirrorTalkiePopup.isTalkingPopupShowingOnVirtualMap()) {
            // The wake-up setting is read at call time and passed on, so a later change does not
            // affect this recording.
            final boolean isSpeechWakeup = EngineManager.getSettings().isSpeechWakeup();
            VoiceController.getController()
                    .startIMRecord(MainApplication.getInstance().getApplicationContext(), singleSpeak,
                            store.isHighFrequencyRecord(), resultId, isSpeechWakeup);
            // Ticks arrive every second on the main thread starting at 0; onErrorReturn turns an
            // error into one final 0 and ends the stream.
            if (msgSubType != 2 && countdownDisposable == null) {
                //开始对讲的倒计时
                countdownDisposable =
                        Observable.interval(1, TimeUnit.SECONDS, Schedulers.io())
                                .observeOn(AndroidSchedulers.mainThread())
                                .onErrorReturn(new Function<Throwable, Long>() {
                                    @Override
                                    public @NonNull Long apply(Throwable e) {
                                        return 0L;
                                    }
                                })
                                .subscribe(aLong -> onCountdownTick(aLong));
            }
        } else {
            scoStateManager.resetBluetoothScoState(false);
            return;
        }

        // Outside DA products, a car link that reports it is connecting is switched to the front,
        // with a label naming the response that triggered it.
        if (!MediaProjectService.getInstance().isDAProduct()) {
            PXCForCar pxcForCar = PXCService.getInstance(MainApplication.getInstance().getApplicationContext())
                    .getPXCForCar();
            if (pxcForCar.isConnecting()) {
                pxcForCar.switchEc2Front(" onReqSpeakResp ");
            }
        }
    }

    public final void onCountdownTick(Long aLong) {
        //这里添加文字计数的回调
    }

    public boolean isIdle() {
        return idle;
    }

    @Override
    public void onPreReqSpeak(int msgType, int sequence) {
        // For message type 2 a 60 ms interval starts with its ticks ignored; storing the
        // disposable lets stopCountdown stop it and keeps a second call from starting another.
        if (msgType == 2 && countdownDisposable == null) {
            //开始对讲的倒计时
            countdownDisposable =
                    Observable.interval(60, TimeUnit.MILLISECONDS, Schedulers.io())
                            .observeOn(AndroidSchedulers.mainThread())
                            .onErrorReturn(new Function<Throwable, Long>() {
                                @Override
                                public @NonNull Long apply(Throwable e) {
                                    return 0L;
                                }
                            })
                            .subscribe(aLong -> {

                            });
        }
    }

    @Override
    public void onPreStopSpeak() {
        // Marks idle first, then ends recording; the SCO reset and music resume happen only when
        // Bluetooth voice is supported, matching the pause done in onReqSpeakResp.
        idle = true;
        VoiceController.getController().endRecord(MainApplication.getInstance());
        if (EngineManager.getSettings().supportBluetoothVoice()) {
            ScoStateManager scoStateManager = ScoStateManager.getInstance();
            scoStateManager.resetBluetoothScoState(false);
            scoStateManager.resumeMusicByScoWhenStartIM(MainApplication.getInstance());
        }
    }

    /**
     * 打断对讲
     */
    @Override
    public void onBreakSpeakingNtf(int msgId, String speaker, String mirrorSumm) {
        // A break is handled exactly like a local stop; only msgId 2 adds a toast.
        onPreStopSpeak();
        if (msgId == 2) {
            MToast.show(R.string.on_break_speaking);
        }
    }

    /**
     * Synchronized so a dispose and null-out cannot interleave with another stop. Disposing an
     * already disposed timer is skipped, and nulling the field lets the next starter create a new
     * one.
     */
    public synchronized void stopCountdown() {
        if (countdownDisposable != null) {
            if (!countdownDisposable.isDisposed()) {
                countdownDisposable.dispose();
            }
            countdownDisposable = null;
        }
    }

    static {
        new MirrorTalkieDialog.OnActionListener() {
            @Override
            public void onErrorViewTimerRemove() {
                Recorder.getRecorder().stopIMRecorder();
            }

            /**
             * 停止说话的逻辑
             */
            @Override
            public void onDialogStop(@NonNull Context context, boolean controlActivity, boolean playTts) {
                L.d(TAG, "stopSpeak 所有停止说话调用ImTalikngPopup.destory()方法 防止调用多次imAction.stopSpeak()");
                ImDispatcher.get().stopSpeak(controlActivity ? 2 : 0, !playTts);
                HintSoundPlayer.playStop(context, playTts);
                ImDispatcher.get().sendStopVoice2Car();
            }

            @Override
            public void onTalkingDialogClick(int viewId) {
                Recorder.getRecorder().stopIMRecorder();
            }

            @Override
            public void onCountdownFinish() {
                Recorder.getRecorder().stopIMRecorder();
            }
        };
    }
}
