/*
 * Queues text-to-speech prompts by priority level and feeds them to the TTS engine from a
 * dedicated handler thread, starting at most one entry per pass. Callers add entries through
 * addEntry or the speak helpers. Each add, stop or resume posts a handler message, and every
 * message ends in doPlayTTSEntry. That method starts the head entry or stops a lower-level one,
 * then polls again every 50 ms while entries remain. Pausing drops or holds entries, and the
 * MVMing state lets an entry wait for a spoken command until a command, a new entry or a timeout
 * arrives. Status changes go through callTTSPlayEntryStatusChange, which pauses or resumes music
 * and adjusts room volume before notifying the entry.
 */
package net.fennora.sytaren.speech.presenter;

import android.content.Context;
import android.media.MediaPlayer;
import android.os.HandlerThread;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import net.fennora.sytaren.CBThreadPoolExecutor;
import net.fennora.sytaren.bridge.TRTCRoomBridge;
import net.fennora.sytaren.common.utils.PhoneListenerUtils;
import net.fennora.sytaren.music.MusicPlayerStatusManager;
import net.fennora.sytaren.speech.IProcessInterceptor;
import net.fennora.sytaren.speech.engine.EngineManager;
import net.fennora.sytaren.speech.engine.OnSetRoleResultListener;
import net.fennora.sytaren.speech.model.VoiceResourceEntity;
import net.fennora.sytaren.speech.mvw.MVWListener;
import net.fennora.sytaren.speech.tts.IMVoicePlayer;
import net.fennora.sytaren.speech.tts.TTS_SPEAK_LEVEL;
import net.fennora.sytaren.utils.L;
import net.fennora.sytaren.utils.SpUtil;
import net.fennora.sytaren.utils.WeakReferenceHandler;

public class TTSPresenter {
    /**
     * Pausing is set by pauseSpeak and cleared by resumeSpeak. MVMing is set by beginMvmListen and
     * returns to Normal when a command arrives or the wait is interrupted or times out.
     */
    public enum TTS_STATUS {
        Normal,
        Pausing,
        MVMing
    }

    public static final String TAG = "TTSPresenter";
    public static TTSPresenter sInstance;
    public Context context;
    public IMVoicePlayer voicePlayer;
    public HandlerThread playThread;
    public TTSPlayHandler playHandler;
    public MediaPlayer mediaPlayer = null;
    public final MusicPlayerStatusManager musicPlayerStatusManager;
    /**
     * The entry waiting for a spoken command, if any. It is volatile because the handler thread,
     * the wake-word callback and startTTSMVM all read and clear it. Whichever of those clears it
     * first wins, and the others then see null.
     */
    public volatile TTSPlayEntry mvmEntry;
    /**
     * This class sends only Removed, MVWInterrupted and MVWTimeOut itself; Start, End and
     * Interrupted reach callTTSPlayEntryStatusChange from callers outside this class.
     */
    public static enum TTSPlayStatus {
        Start,
        Interrupted,
        End,
        Removed,//no play
        MVWInterrupted,//MVM interrupt
        MVWTimeOut,//MVM timeout
    }


    /**
     * Lazily creates the shared instance. Only the context from the first call is kept, and later
     * arguments are ignored.
     */
    public static synchronized TTSPresenter getPresenter(@NonNull Context context) {
        if (sInstance == null) {
            sInstance = new TTSPresenter(context);
        }
        return sInstance;
    }

    public TTSPresenter(Context context) {
        this.context = context;
        musicPlayerStatusManager = MusicPlayerStatusManager.getInstance(context);
        voicePlayer = IMVoicePlayer.getInstance(context);
    }

    public TTS_STATUS status = TTS_STATUS.Normal;
    public MVWListener mvwListener = new MVWListener() {

        @Override
        public String getStatFriendlyName() {
            return "TTS播报";
        }

        @Override
        public List<String> getMvwWords() {
            return null;
        }

        @Override
        public boolean mvwSuccess(String query, IProcessInterceptor interceptor) {
            // Read before the mvmEntry check so the second branch can act on whatever is playing
            // when no command wait is pending.
            TTSPlayEntry currentPlayEntry = EngineManager.getTTS().getCurrentPlayEntry();
            if (mvmEntry != null) {
                // Copy and clear first so a timeout or interruption racing on the handler thread
                // finds mvmEntry null and does not report the same entry twice.
                final TTSPlayEntry entry = mvmEntry;
                mvmEntry = null;
                // Cancels the pending timeout posted by startTTSMVM, because the command has
                // arrived.
                playHandler.removeMessages(10);
                if (null != entry) {
                    entry.onMVWCommand(query, interceptor);
                }
                status = TTS_STATUS.Normal;
                // After the command is handled, the listener is removed and wake-up listening
                // returns to whatever the speech-wakeup setting asks for.
                MVWPresenter.getInstance().removeMVMCommandListener(mvwListener);
                if (EngineManager.getSettings().isSpeechWakeup()) {
                    MVWPresenter.getInstance().startMVW();
                } else {
                    MVWPresenter.getInstance().stopMVW();
                }
            } else if (null != currentPlayEntry) {
                // A null interceptor counts as type 1, which matches neither branch below, so the
                // command is ignored.
                int type = null != interceptor ? interceptor.getType() : 1;
                // Type 4 only stops playback when the query is one of the two fixed phrases; any
                // other type-4 query does nothing.
                if (type == 4 && ("停止停止".equalsIgnoreCase(query) || "取消取消".equalsIgnoreCase(query))) {
                    stopSpeak();
                } else if (type == 2) {
                    currentPlayEntry.onMVWCommand(query, interceptor);
                    MVWPresenter.getInstance().removeMVMCommandListener(mvwListener);
                    if (EngineManager.getSettings().isSpeechWakeup()) {
                        MVWPresenter.getInstance().startMVW();
                    } else {
                        MVWPresenter.getInstance().stopMVW();
                    }
                }
            }
            // Always returns false, whichever branch ran.
            return false;
        }
    };
    /**
     * Returns at once when no entry is waiting, for example when the timeout already consumed
     * mvmEntry before a tip prompt ended. The entry's MVM type picks the mode: 2 registers the
     * command listener and starts confirm listening, 4 starts normal wake-up listening, and any
     * other type only sets the status.
     */
    public final synchronized void beginMvmListen(TTSPlayEntry entry) {
        if (mvmEntry == null) {
            return;
        }
        sInstance.status = TTS_STATUS.MVMing;
        if (entry.getMVMType() == 2) {
            MVWPresenter.getInstance().addMVMCommandListener(mvwListener);
            MVWPresenter.getInstance().startConfirmMVW();
        }else if(entry.getMVMType() == 4){
            MVWPresenter.getInstance().startMVW();
        }
    }
    /**
     * A raw synchronized list kept sorted by descending level. Collections.synchronizedList guards
     * single calls only, so every index loop and get-then-remove sequence below holds the list's
     * own lock.
     */
    public final List entryList = Collections.synchronizedList(new ArrayList<TTSPlayEntry>());


    /**
     * Can be called more than once. The media player and the play thread are created only on the
     * first call, so the listener is registered only once, but initTTS runs on every call.
     */
    public synchronized void init() {
        L.d(TAG, "init() ->>>>>");
        if (mediaPlayer == null) {
            mediaPlayer = new MediaPlayer();
        }
        if (playThread == null) {
            playThread = new HandlerThread("TTS Play");
            playThread.setUncaughtExceptionHandler(CBThreadPoolExecutor.sThreadUncaughtExceptionHandler);
            playThread.start();
            playHandler = new TTSPlayHandler(this, playThread.getLooper());
            MVWPresenter.getInstance().addMVMCommandListener(mvwListener);
        }
        EngineManager.getTTS().initTTS(context);
    }

    /**
     * Holds the presenter weakly. Once the presenter is collected, a message does nothing.
     */
    public static class TTSPlayHandler extends WeakReferenceHandler<TTSPresenter> {

        public TTSPlayHandler(TTSPresenter reference, Looper looper) {
            super(reference, looper);
        }

        @Override
        public synchronized void handleMessage(@NonNull Message msg) {
            TTSPresenter ittsPresenter = mWeakReferenceInstance.get();
            if (ittsPresenter == null) {
                return;
            }
            // Messages 1 and 2, which are new entries, and 10, the timeout, end any command wait
            // in progress. They then fall through like 0, and every other code (3, 11, 12) skips
            // the switch, so each message ends in doPlayTTSEntry.
            switch (msg.what) {
                case 1:
                case 2:
                case 10:
                    if (TTSPresenter.getCurrentPresenter().status == TTS_STATUS.MVMing) {
                        if (ittsPresenter.mvmEntry == null) {
                            break;
                        }
                        final TTSPlayEntry entry = ittsPresenter.mvmEntry;
                        ittsPresenter.mvmEntry = null;
                        TTSPresenter.getCurrentPresenter().status = TTS_STATUS.Normal;
                        // A new entry arriving (1 or 2) interrupts the wait and cancels its timer;
                        // message 10 is the timer itself firing.
                        if (msg.what != 10) {
                            if (ittsPresenter.playHandler != null) {
                                ittsPresenter.playHandler.removeMessages(10);
                            }
                            ittsPresenter.callTTSPlayEntryStatusChange(entry, TTSPlayStatus.MVWInterrupted);
                        } else {
                            ittsPresenter.callTTSPlayEntryStatusChange(entry, TTSPlayStatus.MVWTimeOut);
                        }
                        MVWPresenter.getInstance().addMVMCommandListener(ittsPresenter.mvwListener);
                        if (EngineManager.getSettings().isSpeechWakeup()) {
                            MVWPresenter.getInstance().startMVW();
                        } else {
                            MVWPresenter.getInstance().stopMVW();
                        }
                    }
                case 0:

            }
            ittsPresenter.doPlayTTSEntry();
        }
    }

    /**
     * Returns true when the entry was queued and false when it was dropped. A dropped entry is
     * reported as Removed. Preemption of the current entry happens before the entry is inserted,
     * so the next pass can start it.
     */
    public boolean addEntry(@NonNull TTSPlayEntry entry) {
        // A REAL_TIME_SPECIAL entry first purges every queued REAL_TIME and REAL_TIME_SPECIAL
        // entry. The Removed callbacks run after the lock is released, so callbacks never run
        // while the list is locked.
        if (entry.playLevel() == TTS_SPEAK_LEVEL.REAL_TIME_SPECIAL) {
            ArrayList<TTSPlayEntry> removedList = new ArrayList<>();
            synchronized (entryList) {
                for (int i = 0; i < entryList.size(); i++) {
                    TTSPlayEntry e = (TTSPlayEntry) entryList.get(i);
                    if (e.playLevel() == TTS_SPEAK_LEVEL.REAL_TIME || e.playLevel() == TTS_SPEAK_LEVEL.REAL_TIME_SPECIAL) {
                        removedList.add(e);
                        entryList.remove(e);
                        // Stepping back keeps the index on the element that slid into the removed
                        // slot.
                        i--;
                    }
                }
            }
            for (TTSPlayEntry e : removedList){
                callTTSPlayEntryStatusChange(e, TTSPlayStatus.Removed);
            }
        }
        // While paused, real-time, direction and special-level prompts are dropped instead of
        // held, since they would be stale by the time playback resumes.
        if ((entry.playLevel() == TTS_SPEAK_LEVEL.REAL_TIME || entry.playLevel() == TTS_SPEAK_LEVEL.DIRECTION_TIME || entry.playLevel() == TTS_SPEAK_LEVEL.REAL_TIME_SPECIAL) && status == TTS_STATUS.Pausing) {
            L.v(TAG, "-----------------------------doPlayTTSEntry drop level " + entry.playLevel() + " :" + entry.ttsContentHead());
            callTTSPlayEntryStatusChange(entry, TTSPlayStatus.Removed);
            return false;
        }
        // An entry with no text, no end sound, no MP3 and no PCM data has nothing to play.
        if (TextUtils.isEmpty(entry.ttsContentHead()) && !entry.playEndWav() && entry.getMp3File() == null && entry.getPCMData() == null) {
            callTTSPlayEntryStatusChange(entry, TTSPlayStatus.Removed);
            return false;
        }
        TTSPlayEntry currentPlayEntry = EngineManager.getTTS().getCurrentPlayEntry();
        // A strictly higher-level entry stops the current one at once. An equal level waits its
        // turn.
        if ((null != currentPlayEntry) && (currentPlayEntry.playLevel().getLevel() < entry.playLevel().getLevel())) {
            EngineManager.getTTS().stopSpeak();
            currentPlayEntry.stopPlay();
        }
        synchronized (entryList) {
            if (!entryList.isEmpty()) {
                // Inserts before the first entry with a lower level, so equal levels stay in
                // arrival order. For example, with queued levels 5, 3, 1, a new level-3 entry
                // lands at index 2, giving 5, 3, 3, 1.
                for (int i = 0; i < entryList.size(); i++) {
                    TTSPlayEntry e = (TTSPlayEntry) entryList.get(i);
                    if (e.playLevel().getLevel() < entry.playLevel().getLevel()) {
                        entryList.add(i, entry);
                        if (null != playHandler) {
                            playHandler.sendEmptyMessage(2);
                        }
                        return true;
                    }
                }
            }
            // No lower entry was found, so the entry goes at the tail and message 1 is posted
            // instead of 2.
            entryList.add(entryList.size(), entry);
        }
        if (null != playHandler) {
            playHandler.sendEmptyMessage(1);
        }
        return true;
    }

    public boolean isCurrentEntryCanStopByNavi() {
        TTSPlayEntry currentPlayEntry = EngineManager.getTTS().getCurrentPlayEntry();
        if (null != currentPlayEntry) {
            // True when nothing is playing, or when the current entry ranks below
            // REAL_TIME_CANNOT_BREAK_BY_NAVI.
            return currentPlayEntry.playLevel().getLevel() < TTS_SPEAK_LEVEL.REAL_TIME_CANNOT_BREAK_BY_NAVI.getLevel();
        }
        return true;
    }

    public synchronized void doPlayTTSEntry() {
        // During an incoming or outgoing call nothing starts. The pass is retried every 200 ms,
        // and a single pending retry replaces any earlier one.
        if (PhoneListenerUtils.getInstance(context).isIncoming() || PhoneListenerUtils.getInstance(context).isOutcoming()) {
            if (null != playHandler) {
                playHandler.removeMessages(0);
                playHandler.sendEmptyMessageDelayed(0, 200);
            }
            return;
        }

        TTSPlayEntry currentPlayEntry = EngineManager.getTTS().getCurrentPlayEntry();
        // The size is read once. Each index is then re-checked under the lock because other
        // threads may shrink the list between reads.
        int size = entryList.size();
        TTSPlayEntry entry;
        for (int i = 0; i < size; i++) {
            synchronized (entryList) {
                if (i < entryList.size()) {
                    entry = (TTSPlayEntry) entryList.get(i);
                } else {
                    break;
                }
            }
            // While paused, queued REAL_TIME entries are discarded rather than held.
            if (entry.playLevel().getLevel() == TTS_SPEAK_LEVEL.REAL_TIME.getLevel() && status == TTS_STATUS.Pausing) {
                synchronized (entryList) {
                    entryList.remove(entry);
                }
                L.v(TAG, "-----------------------------doPlayTTSEntry remove level " + entry.playLevel() + " :" + entry.ttsContentHead());
                i--;
                callTTSPlayEntryStatusChange(entry, TTSPlayStatus.Removed);
                continue;
            }
            if (entry.playLevel() == TTS_SPEAK_LEVEL.DIRECTION_TIME) {
                if (status == TTS_STATUS.Pausing) {
                    synchronized (entryList) {
                        entryList.remove(entry);
                    }
                    L.v(TAG, "-----------------------------doPlayTTSEntry remove level " + entry.playLevel() + " :" + entry.ttsContentHead());
                    i--;
                    callTTSPlayEntryStatusChange(entry, TTSPlayStatus.Removed);
                    continue;
                } else if ((null != currentPlayEntry) && (entry.playLevel().getLevel() >= currentPlayEntry.playLevel().getLevel())) {
                    stopSpeak();
                    break;
                }
            }
            // While paused, only SELF entries may go on. The others stay queued for resumeSpeak.
            if (status == TTS_STATUS.Pausing && entry.playLevel() != TTS_SPEAK_LEVEL.SELF) {
                continue;
            }

            if (null == currentPlayEntry) {
                // Nothing is current but the engine still reports a non-zero play state, so it is
                // stopped and this pass ends. A later pass retries.
                if (EngineManager.getTTS().getPlayState() != 0) {
                    EngineManager.getTTS().stopSpeak();
                    break;
                }
                // A return of 0 means the engine accepted the entry. In both outcomes the entry
                // leaves the queue, and a failed entry is also reported as Removed.
                if (0 == EngineManager.getTTS().speechSpeak(entry)) {
                    synchronized (entryList) {
                        entryList.remove(entry);
                    }
                    L.v(TAG, "-----------------------------mCurrentPlayEntry=entry:" + entry);
                } else {
                    L.e(TAG, "speechSpeak fail:" + entry);
                    synchronized (entryList) {
                        entryList.remove(entry);
                    }
                    callTTSPlayEntryStatusChange(entry, TTSPlayStatus.Removed);
                    EngineManager.getTTS().stopSpeak();
                }
                // At most one entry is started per pass.
                break;
            } else if ((entry.playLevel() == TTS_SPEAK_LEVEL.SELF || entry.playLevel().getLevel() > currentPlayEntry.playLevel().getLevel())) {
                L.v(TAG, "-----------------------------doPlayTTSEntry interrupt " + currentPlayEntry.playLevel() + "< " + entry.playLevel());
                stopSpeak();
                break;
            }

        }

        // While anything is still queued, another pass is scheduled in 50 ms, replacing any
        // pending message 0, so the queue is polled until it drains.
        if (!entryList.isEmpty() && null != playHandler) {
            playHandler.removeMessages(0);
            playHandler.sendEmptyMessageDelayed(0, 50);
        }
    }

    /**
     * Does nothing when there is no engine. Otherwise it stops the engine, the current entry and
     * the media player, with media player errors ignored, and posts message 12 so the queue is
     * re-examined.
     */
    public void stopSpeak() {
        L.d(TAG, "stopSpeak");
        if (EngineManager.getTTS() != null) {
            TTSPlayEntry currentPlayEntry = EngineManager.getTTS().getCurrentPlayEntry();
            if (null != currentPlayEntry) {
                EngineManager.getTTS().stopSpeak();
                currentPlayEntry.stopPlay();
            }
            try {
                if (mediaPlayer != null && mediaPlayer.isPlaying()) {
                    mediaPlayer.stop();
                }
            } catch (Throwable ignored) {
            }
            if (null != playHandler) {
                playHandler.sendEmptyMessage(12);
            }
        }
    }

    public void stopSpeakAndCancelEntryCallback() {
        L.d(TAG, "stopSpeakAndCancelEntryCallback");
        TTSPlayEntry currentPlayEntry = null;
        if (EngineManager.getTTS() != null) {
            currentPlayEntry = EngineManager.getTTS().getCurrentPlayEntry();
        }
        if (null != currentPlayEntry) {
            // The entry's callback is cancelled before the stop calls, so those calls run with the
            // callback already off. The rest mirrors stopSpeak, except that message 12 is posted
            // even when there is no engine.
            currentPlayEntry.cancelEntryCallback();
            EngineManager.getTTS().stopSpeak();
            currentPlayEntry.stopPlay();
        }
        try {
            if (mediaPlayer != null && mediaPlayer.isPlaying()) {
                mediaPlayer.stop();
            }
        } catch (Throwable ignored) {
        }
        if (null != playHandler) {
            playHandler.sendEmptyMessage(12);
        }
    }

    public void stopSpeakByLevel(TTS_SPEAK_LEVEL level) {
        if (EngineManager.getTTS() == null) {
            L.e(TAG, "stopSpeakByLevel ittsPresenter is null");
            return;
        }
        TTSPlayEntry currentPlayEntry = null;
        if (EngineManager.getTTS() != null) {
            currentPlayEntry = EngineManager.getTTS().getCurrentPlayEntry();
        }
        // Only the engine is stopped here, and only when the current entry has exactly the given
        // level; the entry's own stopPlay is not called.
        if (null != currentPlayEntry && currentPlayEntry.playLevel() == level) {
            EngineManager.getTTS().stopSpeak();
        }
        if (null != playHandler) {
            playHandler.sendEmptyMessage(12);
        }
    }

    /**
     * Null entries and entries that cancelled their status callbacks are ignored.
     */
    public void callTTSPlayEntryStatusChange(@Nullable TTSPlayEntry entry, TTSPlayStatus status) {
        if (entry == null) {
            return;
        }
        if (entry.isCancelStatusChangeCallBack()) {
            L.e(TAG, "CancelStatusChangeCallBack:" + entry);
            return;
        }
        // Start pauses music, unless VoicePresenter reports itself alive, and lowers room volume.
        // End and Interrupted undo both. Removed and the MVW statuses resume music but leave room
        // volume as it is.
        if (status == TTSPlayStatus.Start) {
            if (musicPlayerStatusManager != null && !VoicePresenter.getPresenter().isAlive()) {
                musicPlayerStatusManager.pausePlayByTTS();
            }
            TRTCRoomBridge.getImpl().setVolumeDown();
        } else if (status == TTSPlayStatus.End || status == TTSPlayStatus.Interrupted) {
            if (musicPlayerStatusManager != null && !VoicePresenter.getPresenter().isAlive()) {
                musicPlayerStatusManager.resumePlayByTTS();
            }
            TRTCRoomBridge.getImpl().setVolumeRecovery();
        } else {
            if (musicPlayerStatusManager != null && !VoicePresenter.getPresenter().isAlive()) {
                musicPlayerStatusManager.resumePlayByTTS();
            }
        }
        // Both entry hooks are called after the audio side effects, in this order.
        entry.OnPlayStatusChange(status);
        entry.OnPlayStatusChangeEvent(status);
        L.i(TAG, "callTTSPlayEntryStatusChange--" + entry + "------" + status + " ,mvm status:" + MVWPresenter.getInstance().getGlobalMVMStatus());
    }

    public int getTTSEntrySize() {
        return entryList.size();
    }

    public void resumeSpeak() {
        L.d(TAG, "resumeSpeak");
        // Status goes back to Normal before message 3 is posted, so the pass it triggers plays
        // held entries again.
        status = TTS_STATUS.Normal;
        if (null != playHandler) {
            playHandler.sendEmptyMessage(3);
        }
        voicePlayer.resume();
        if (musicPlayerStatusManager != null) {
            musicPlayerStatusManager.resumePlayByASRTTS();
        }
    }

    public void pauseSpeak() {
        L.d(TAG, "pauseSpeak");
        // Status must become Pausing before stopSpeak. The pass that stopSpeak's message 12
        // triggers then discards REAL_TIME and DIRECTION_TIME entries and holds everything except
        // SELF.
        status = TTS_STATUS.Pausing;
        voicePlayer.pausePlay();
        if (musicPlayerStatusManager != null) {
            musicPlayerStatusManager.pausePlayByASRTTS();
        }
        stopSpeak();
    }

    @NonNull
    public TTS_STATUS getTtsStatus() {
        return status;
    }

    /**
     * Returns null until getPresenter has run once.
     */
    public static TTSPresenter getCurrentPresenter() {
        return sInstance;
    }

    public void naviSpeak(final String ttsContent) {
        addEntry(new TTSPlayEntry() {

            @NonNull
            @Override
            public TTS_SPEAK_LEVEL playLevel() {
                return TTS_SPEAK_LEVEL.REAL_TIME;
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
            public String ttsContentHead() {
                return ttsContent;
            }

            @Override
            public int getVolume(){
                // The stored navigation volume defaults to 5, and multiplying by 20 scales it: 5
                // gives 100 and 3 gives 60.
                return SpUtil.getInt(TTSPresenter.this.context, "navi_volume_value", 5) * 20;
            }

        });
    }

    public void directionSpeak(final String ttsContent) {
        addEntry(new TTSPlayEntry() {
            @NonNull
            @Override
            public TTS_SPEAK_LEVEL playLevel() {
                return TTS_SPEAK_LEVEL.DIRECTION_TIME;
            }

            @Override
            public String ttsContentHead() {
                return ttsContent;
            }

            @Override
            public boolean replaceTTSPinyinMistake() {
                return true;
            }
        });
    }

    public void weChatSpeak(final String ttsContent) {
        addEntry(new TTSPlayEntry() {
            @NonNull
            @Override
            public TTS_SPEAK_LEVEL playLevel() {
                return TTS_SPEAK_LEVEL.LOW;
            }

            @Override
            public String ttsContentHead() {
                return ttsContent;
            }
        });
    }

    public void naviEndSpeak(final String ttsContent) {
        addEntry(new TTSPlayEntry() {

            @NonNull
            @Override
            public TTS_SPEAK_LEVEL playLevel() {
                // At this level addEntry first purges queued REAL_TIME and REAL_TIME_SPECIAL
                // prompts, so an end-of-navigation prompt replaces pending navigation speech.
                return TTS_SPEAK_LEVEL.REAL_TIME_SPECIAL;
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
            public String ttsContentHead() {
                return ttsContent;
            }

        });
    }

    public boolean isSpeaking() {
        return EngineManager.getTTS() != null && null != EngineManager.getTTS().getCurrentPlayEntry();
    }

    /**
     * The wait is set up before any tip is queued. When a tip is present, listening begins only
     * after the tip reports End; without a tip it begins at once.
     */
    public void startTTSMVM(@NonNull final TTSPlayEntry entry) {
        mvmEntry = entry;
        int waitSecond = entry.getWaitSecond();
        final String tips = entry.getMVMStartTips();
        if (tips != null && tips.length() > 0) {
            TTSPlayEntry tipEntry = new TTSPlayEntry() {
                @NonNull
                @Override
                public TTS_SPEAK_LEVEL playLevel() {
                    return TTS_SPEAK_LEVEL.LOW;
                }

                @NonNull
                @Override
                public String ttsContentHead() {
                    return tips;
                }

                @Override
                public int OnPlayStatusChange(TTSPlayStatus status) {
                    if (status == TTSPlayStatus.End) {
                        beginMvmListen(entry);
                        entry.onStartMVMListen();
                    }
                    return 0;
                }
            };
            // The tip is appended directly rather than through addEntry, so it skips the level
            // ordering, the pause drop and preemption. Message 11 then triggers a pass.
            synchronized (entryList) {
                entryList.add(tipEntry);
            }
            if (null != playHandler) {
                playHandler.sendEmptyMessage(11);
            }
        } else {
            beginMvmListen(entry);
        }
        if (null != playHandler) {
            // The timeout is counted from now, not from the end of the tip. For example, a
            // waitSecond of 8 posts message 10 after 8000 ms, and a waitSecond of 0 posts it
            // immediately.
            playHandler.sendEmptyMessageDelayed(10, waitSecond * 1000);
        }
    }

    public void onCarVrSpeakEnd() {
        if (EngineManager.getTTS() != null) {
            EngineManager.getTTS().onCarVrSpeakEnd();
        }
    }

    /**
     * The handler is cleared before stopSpeak runs, so the stop posts no message 12. The engine
     * and the media player are released only when the media player exists.
     */
    public synchronized void release() {
        entryList.clear();
        if (playThread != null) {
            playThread.quit();
            playThread = null;
        }
        if (playHandler != null) {
            playHandler.removeCallbacksAndMessages(null);
            playHandler = null;
        }
        if (mediaPlayer != null) {
            stopSpeak();
            EngineManager.getTTS().release();
            mediaPlayer.release();
            mediaPlayer = null;
        }
    }

    public interface IOnPlayStatusChange {
        int OnPlayStatusChange(final TTSPlayEntry entry, TTSPlayStatus status);
    }

    /**
     * Removes every queued entry of exactly this level and reports each as Removed. The entry
     * currently playing is left alone.
     */
    public void removeAllEntry(TTS_SPEAK_LEVEL level) {
        TTSPlayEntry entry;
        int size = entryList.size();
        for (int i = 0; i < size; i++) {
            synchronized (entryList) {
                if (i < entryList.size()) {
                    entry = (TTSPlayEntry) entryList.get(i);
                } else {
                    break;
                }
            }
            if (entry.playLevel() == level) {
                synchronized (entryList) {
                    entryList.remove(entry);
                }
                L.v(TAG, "-----------------------------removeAllEntry remove level " + entry.playLevel() + " :" + entry.ttsContentHead());
                i--;
                callTTSPlayEntryStatusChange(entry, TTSPlayStatus.Removed);
            }
        }
    }

    /**
     * set tts role
     */
    public void setTTSRole(VoiceResourceEntity role, OnSetRoleResultListener callback) {
        // When something is playing, an empty REAL_TIME_SPECIAL entry is added, which in addEntry
        // purges queued REAL_TIME and REAL_TIME_SPECIAL prompts. The current playback is then
        // stopped.
        EngineManager.getTTS().setTTSRole(role, callback);
        if (isSpeaking()) {
            naviEndSpeak("");
            stopSpeak();
        }
    }
}
