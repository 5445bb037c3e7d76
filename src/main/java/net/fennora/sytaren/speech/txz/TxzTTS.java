/*
 * Implements the TTS engine interface as a lazily created singleton that speaks TTSPlayEntry items
 * and reports their status to TTSPresenter. speechSpeak records the entry as currentEntry and may
 * first send the text to the car for display. It then plays attached PCM synchronously, finishes
 * at once for empty text, reports Interrupted when the voice manager is not initialized, or hands
 * the text to the engine's TTS manager with a listener. The listener callbacks report a final
 * status only while currentEntry is still their entry, then clear it; stopSpeak reports
 * Interrupted for whatever entry is still current. initTTS registers a broadcast receiver that
 * release unregisters.
 */
package net.fennora.sytaren.speech.txz;

import android.content.Context;
import android.content.IntentFilter;
import android.os.Build;
import android.text.TextUtils;

import androidx.annotation.Nullable;

import java.util.concurrent.atomic.AtomicInteger;

import net.fennora.sytaren.common.base.MainApplication;
import net.fennora.sytaren.sdk_communication.P2C.ECP_P2C_VR_TTS_TEXT;
import net.fennora.sytaren.sdk_communication.PXCForCar;
import net.fennora.sytaren.sdk_communication.PXCService;
import net.fennora.sytaren.speech.engine.EngineManager;
import net.fennora.sytaren.speech.engine.IEngineTTS;
import net.fennora.sytaren.speech.engine.OnSetRoleResultListener;
import net.fennora.sytaren.speech.model.TxzVoiceResourceEntity;
import net.fennora.sytaren.speech.model.VoiceResourceEntity;
import net.fennora.sytaren.speech.presenter.TTSPlayEntry;
import net.fennora.sytaren.speech.presenter.TTSPresenter;
import net.fennora.sytaren.speech.tts.TTS_SPEAK_LEVEL;
import net.fennora.sytaren.speech.txz.tmp.ITmpCancelableTask;
import net.fennora.sytaren.speech.txz.tmp.ITmpTtsListener;
import net.fennora.sytaren.utils.L;

public class TxzTTS implements IEngineTTS {
    private static final String TAG = "TxzTTS";

    public Context context;

    /**
     * Shared by getSequence and the display-text send; each use decrements first, so values handed
     * out run -1, -2, and so on.
     */
    public AtomicInteger sequence = new AtomicInteger(0);

    @Override
    public @Nullable TTSPlayEntry getCurrentPlayEntry() {
        return currentEntry;
    }

    public TTSPlayEntry currentEntry;

    @Override
    public int getPlayState() {
        return playState;
    }

    /**
     * 1 from onBegin until any end, cancel, error or completion callback sets it back to 0.
     */
    public int playState = 0;
    public ITmpCancelableTask currentTask;
    public static volatile TxzTTS instance;
    public TxzCmdReceiver cmdReceiver;

    /**
     * Double-checked locking over the volatile instance; context stays null until initTTS supplies
     * it.
     */
    public static TxzTTS getInstance() {
        if (instance == null) {
            synchronized (TxzTTS.class) {
                if (instance == null) {
                    instance = new TxzTTS();
                }
            }
        }
        return instance;
    }

    public int getSequence() {
        return sequence.decrementAndGet();
    }

    @Override
    public void initTTS(Context context) {
        L.d(TAG, "initTTS()");
        this.context = context;
        if (this.context != null) {
            if(cmdReceiver == null){
                cmdReceiver = new TxzCmdReceiver();
                IntentFilter filter = new IntentFilter();
                filter.addAction("com.txznet.global_cmd");
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                    this.context.registerReceiver(cmdReceiver, filter, Context.RECEIVER_EXPORTED);
                } else {
                    this.context.registerReceiver(cmdReceiver, filter);
                }
            }
        }
    }

    @Override
    public void onCarVrSpeakEnd() {
        TxzVoiceManager.getInstance(context).onCarVrSpeakEnd();
    }

    @Override
    public void onEngineEnd() {
        stopSpeak();
    }

    @Override
    public void release() {
        // Unregisters only when initTTS registered a receiver; stopSpeak then cancels any task and
        // reports a still-current entry as Interrupted.
        if (context!=null && cmdReceiver!=null){
            context.unregisterReceiver(cmdReceiver);
            cmdReceiver = null;
        }
        stopSpeak();
    }

    @Override
    public void setTTSRole(VoiceResourceEntity entity, OnSetRoleResultListener listener) {
        // Only TXZ resource entities are accepted; the listener gets 0 on success and -1 on
        // failure or a wrong entity type.
        if (entity instanceof TxzVoiceResourceEntity) {
            boolean result = EngineManager.getSettings().setTTSModel(((TxzVoiceResourceEntity) entity).getTtsModel());
            if (listener != null) listener.onResult(result ? 0 : -1);
        } else {
            L.e(TAG, "not txz entity");
            if (listener != null) listener.onResult(-1);
        }
    }

    @Override
    public int speechSpeak(TTSPlayEntry entry) {
        // currentEntry is replaced before any branch, so a null entry clears it and nothing else
        // happens.
        this.currentEntry = entry;
        Context context = MainApplication.getInstance();
        if (entry != null) {
            PXCForCar pxcForCar = PXCService.getInstance(MainApplication.getInstance()).getPXCForCar();
            // Display text is sent only for SELF-level entries with text when the car side
            // supports showing VR text, using its own decremented sequence number and text source
            // 2.
            if (entry.playLevel() == TTS_SPEAK_LEVEL.SELF
                    && pxcForCar.isSupportSpeechVrShowText() && !TextUtils.isEmpty(entry.ttsContentHead())) {
                ECP_P2C_VR_TTS_TEXT text = new ECP_P2C_VR_TTS_TEXT(MainApplication.getInstance());
                if (text.setText(entry.ttsContentHead())) {
                    text.setSequence(sequence.decrementAndGet());
                    text.setTextFrom(2);
                    pxcForCar.addSendCmdIfConnected(text);
                }
            }
            TTSPlayEntry.PcmData pcmData = entry.getPCMData();
            // PCM data takes priority over text: it plays through the voice manager on this
            // thread, with Start and End reported around it, and no engine task is created.
            if (pcmData != null) {
                L.d(TAG, "pcm onStart");
                TTSPresenter.getPresenter(MainApplication.getInstance()).callTTSPlayEntryStatusChange(entry, TTSPresenter.TTSPlayStatus.Start);
                TxzVoiceManager.getInstance(context).playPCMData(pcmData.data);
                L.d(TAG, "pcm onEnd");
                currentEntry = null;
                TTSPresenter.getPresenter(MainApplication.getInstance()).callTTSPlayEntryStatusChange(entry, TTSPresenter.TTSPlayStatus.End);
                return 0;
            }

            // 播报内容为空直接回调
            if (TextUtils.isEmpty(entry.ttsContentHead())){
                L.d(TAG, "onStart");
                TTSPresenter.getPresenter(MainApplication.getInstance()).callTTSPlayEntryStatusChange(entry, TTSPresenter.TTSPlayStatus.Start);
                L.d(TAG, "onEnd");
                currentEntry = null;
                TTSPresenter.getPresenter(MainApplication.getInstance()).callTTSPlayEntryStatusChange(entry, TTSPresenter.TTSPlayStatus.End);
                return 0;
            }



            // The entry is reported Interrupted without a preceding Start.
            if (!TxzVoiceManager.getInstance(context).isTxzInit()) {
                L.e(TAG, "not ready to speak tts = " + entry.ttsContentHead());
                currentEntry = null;
                TTSPresenter.getPresenter(MainApplication.getInstance()).callTTSPlayEntryStatusChange(entry, TTSPresenter.TTSPlayStatus.Interrupted);
                return 0;
            }
            // The task handle is kept so stopSpeak can cancel it; playState and statuses are
            // updated only from the callbacks below.
            currentTask = EngineManager.getEngine().ttsManager().doSpeak(entry.ttsContentHead(), false, new ITmpTtsListener() {
                @Override
                public void onBegin() {
                    L.d(TAG, "onBegin");
                    playState = 1;
                    TTSPresenter.getPresenter(MainApplication.getInstance()).callTTSPlayEntryStatusChange(entry, TTSPresenter.TTSPlayStatus.Start);
                }

                @Override
                public void onEnd() {
                    L.d(TAG, "onEnd");
                    playState = 0;
                    // The identity check drops callbacks for an entry that a later speechSpeak or
                    // stopSpeak has already replaced or cleared.
                    if (currentEntry == entry) {
                        TTSPresenter.getPresenter(MainApplication.getInstance()).callTTSPlayEntryStatusChange(entry, TTSPresenter.TTSPlayStatus.End);
                        currentEntry = null;
                    }
                }

                @Override
                public void onProgress(float progress) {

                }

                    @Override
                public void onCancel() {
                    L.d(TAG, "onCancel");
                    playState = 0;
                    if (currentEntry == entry) {
                        // Cancel maps to Removed, error to Interrupted, and both onEnd and
                        // onComplete to End; since the first report clears currentEntry, only one
                        // of onEnd and onComplete reports.
                        TTSPresenter.getPresenter(MainApplication.getInstance()).callTTSPlayEntryStatusChange(entry, TTSPresenter.TTSPlayStatus.Removed);
                        currentEntry = null;
                    }
                }

                @Override
                public void onError() {
                    L.d(TAG, "onError");
                    playState = 0;
                    if (currentEntry == entry) {
                        TTSPresenter.getPresenter(MainApplication.getInstance()).callTTSPlayEntryStatusChange(entry, TTSPresenter.TTSPlayStatus.Interrupted);
                        currentEntry = null;
                    }
                }

                @Override
                public void onComplete() {
                    playState = 0;
                    L.d(TAG, "onComplete");
                    if (currentEntry == entry) {
                        TTSPresenter.getPresenter(MainApplication.getInstance()).callTTSPlayEntryStatusChange(entry, TTSPresenter.TTSPlayStatus.End);
                        currentEntry = null;
                    }
                }
            });
        }
        return 0;
    }

    @Override
    public void stopSpeak() {
        L.d(TAG, "stopSpeak");
        // Cancels the last engine task handed out, which may already have finished.
        if (currentTask != null) {
            EngineManager.getEngine().ttsManager().cancel(currentTask);
        }
        // If the cancel above runs onCancel before this check, the entry ends as Removed and this
        // branch is skipped; otherwise it ends as Interrupted here and a later onCancel reports
        // nothing.
        if (currentEntry != null) {
            L.d(TAG, "Stop 0 ,interrupt "+currentEntry.ttsContentHead());
            TTSPresenter.getPresenter(context).callTTSPlayEntryStatusChange(currentEntry,
                    TTSPresenter.TTSPlayStatus.Interrupted);
            currentEntry = null;
            L.d(TAG, "Stop 0 ,interrupt "+currentEntry);
        }
        // Forwarded to the voice manager even when no task or entry was active.
        TxzVoiceManager.getInstance(context).stopSpeak();
    }
}
