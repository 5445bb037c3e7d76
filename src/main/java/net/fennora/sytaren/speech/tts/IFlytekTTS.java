/*
 * Drives a native text-to-speech engine and plays its 16 kHz 16-bit mono PCM output, either
 * through a local AudioTrack or by streaming it to a connected car as protocol commands. Start
 * hands text, PCM data, an MP3 file or a start tone to the engine under entryLock and publishes
 * the entry in currentEntry. A worker thread polls currentEntry, waits on dataLock until the
 * engine signals that data is ready, then pulls audio chunks until the engine reports completion
 * or an error, or until the entry is replaced. Stop, Release and the engine callbacks change
 * playState and currentEntry and notify dataLock and vrSpeakLock to wake any waiting loop.
 * initTTS, through initEngine, must run before Start, because it creates the native handle, sizes
 * the buffers and starts the worker thread.
 */
package net.fennora.sytaren.speech.tts;

import android.content.Context;
import android.media.AudioFormat;
import android.media.AudioManager;
import android.media.AudioTrack;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import java.io.File;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;

import net.fennora.sytaren.CBThreadPoolExecutor;
import net.fennora.sytaren.bridge.VoiceBridge;
import net.fennora.sytaren.common.base.MainApplication;
import net.fennora.sytaren.common.debug.AppUtil;
import net.fennora.sytaren.common.debug.DebugManager;
import net.fennora.sytaren.common.utils.SpeechTextUtils;
import net.fennora.sytaren.common.voice.record.RecordManager;
import net.fennora.sytaren.music.MusicPlayerStatusManager;
import net.fennora.sytaren.sdk_communication.ECP_AUDIO_TYPE;
import net.fennora.sytaren.sdk_communication.P2C.ECP_P2C_AUDIO_INTERRUPT;
import net.fennora.sytaren.sdk_communication.P2C.ECP_P2C_AUDIO_START;
import net.fennora.sytaren.sdk_communication.P2C.ECP_P2C_AUDIO_STOP;
import net.fennora.sytaren.sdk_communication.P2C.ECP_P2C_AUDIO_TTS_DATA;
import net.fennora.sytaren.sdk_communication.P2C.ECP_P2C_AUDIO_VR_DATA;
import net.fennora.sytaren.sdk_communication.P2C.ECP_P2C_VR_TTS_TEXT;
import net.fennora.sytaren.sdk_communication.PXCForCar;
import net.fennora.sytaren.sdk_communication.PXCService;
import net.fennora.sytaren.speech.engine.EngineManager;
import net.fennora.sytaren.speech.engine.IEngineTTS;
import net.fennora.sytaren.speech.engine.OnSetRoleResultListener;
import net.fennora.sytaren.speech.iflytek.IFlytekUnZipUtil;
import net.fennora.sytaren.speech.iflytek.tmp.ITmpNativeHandle;
import net.fennora.sytaren.speech.iflytek.tmp.ITmpTTSListener;
import net.fennora.sytaren.speech.inter.ITTSListener;
import net.fennora.sytaren.speech.model.VoiceResourceEntity;
import net.fennora.sytaren.speech.model.XfVoiceResourceEntity;
import net.fennora.sytaren.speech.presenter.TTSPlayEntry;
import net.fennora.sytaren.speech.presenter.TTSPresenter;
import net.fennora.sytaren.speech.presenter.VoicePresenter;
import net.fennora.sytaren.utils.BluetoothUtil;
import net.fennora.sytaren.utils.ChannelUtil;
import net.fennora.sytaren.utils.Config;
import net.fennora.sytaren.utils.L;
import net.fennora.sytaren.utils.MD5Utils;
import net.fennora.sytaren.utils.SpUtil;

public class IFlytekTTS implements ITmpTTSListener, IEngineTTS {
    /**
     * Lazily created by getInstance; the constructor is public, so other instances can still be
     * made.
     */
    public static IFlytekTTS instance;
    /**
     * Last gain passed to AudioTrack.setVolume, shared by every track this class creates.
     * setTrackVolume skips the call when the requested gain equals it, and resetVolume puts it
     * back to 1.0, the gain a new AudioTrack starts with.
     */
    public static float volume = 1.0f;

    public Context context;
    /**
     * Set by initTTS after its first run, even when initEngine failed, and cleared by release, so
     * initTTS does its work once per release cycle.
     */
    public boolean initialized = false;
    /**
     * One of STREAM_STOP, STREAM_SPEAK or STREAM_RELEASED. Start refuses to run while it is
     * STREAM_SPEAK or STREAM_RELEASED, and blockUntilCompletion stops waiting as soon as it leaves
     * STREAM_SPEAK.
     */
    public int playState;
    /**
     * Result of AudioTrack.getMinBufferSize for 16 kHz mono 16-bit, set in initEngine. It sizes
     * each chunk pulled from the engine, the local track buffer (three times this) and the buffer
     * size announced to the car. While it is 0, playEntry returns at once.
     */
    public int minBufferSize;

    /**
     * The entry being spoken; the worker thread picks it up by polling. Every path that ends an
     * entry sets it back to null, so the next Start is not refused as busy.
     */
    public TTSPlayEntry currentEntry;
    /**
     * False from Start until onDataReady runs; while it is false, playEntry waits on dataLock
     * instead of pulling audio.
     */
    public boolean dataReady;
    /**
     * Monitor the worker waits on between polls, while data is not ready, and while pacing car
     * output; Start, Stop, onDataReady and requestStop notify it so those waits end early.
     */
    public final Object dataLock = new Object();
    /**
     * Every write that replaces or clears currentEntry holds this lock, so a clearing path can
     * check entry == currentEntry and null it without another thread switching the entry between
     * the two steps.
     */
    public final Object entryLock = new Object();
    /**
     * Waited on for up to 2 seconds after audio has been sent to the car; onCarVrSpeakEnd, Stop
     * and requestStop notify it so the wait ends as soon as the car reports that its speech
     * finished or playback is cancelled.
     */
    public final Object vrSpeakLock = new Object();
    /**
     * Counts down from 0, so the first VR text command sent by Start carries sequence -1, the next
     * -2, and so on.
     */
    public AtomicInteger sequence = new AtomicInteger(0);

    public PXCForCar pxcForCar;
    /**
     * Attached to entries whose MP3 file is played. Any status other than Start clears
     * currentEntry if it still holds that entry and detaches this listener, which frees the engine
     * once the MP3 ends or is interrupted.
     */
    public TTSPresenter.IOnPlayStatusChange playStatusListener = new TTSPresenter.IOnPlayStatusChange() {
        @Override
        public int OnPlayStatusChange(@NonNull TTSPlayEntry entry, TTSPresenter.TTSPlayStatus status) {
            if (status != TTSPresenter.TTSPlayStatus.Start) {
                synchronized (entryLock) {
                    if (entry == currentEntry) {
                        currentEntry = null;
                    }
                }
                entry.removeOnPlayStatusChangeAsync(this);
            }
            return 0;
        }
    };

    /**
     * Progress reports from the engine are ignored.
     */
    @Override
    public void onProgress(int beginPos, int endPos) {}

    @Override
    public int getPlayState() {
        return playState;
    }

    @Nullable
    @Override
    public TTSPlayEntry getCurrentPlayEntry() {
        return getCurrentEntry();
    }

    /**
     * Marks the engine released, asks the worker thread to stop, waits at most 300 ms for it, then
     * destroys the native handle and unloads the resources. join also returns normally after its
     * timeout, so mWorkerThread is cleared either way unless the wait is interrupted, and a
     * cleared field lets the next initEngine start a fresh worker. Synchronized on the same
     * monitor as initEngine and initTTS.
     */
    public synchronized int Release() {
        L.d(TAG, "Release " + mNativeHandle.native_point );
        playState = STREAM_RELEASED;

        // The stop request must come before the join, because the worker leaves its loop only once
        // mWorkerThread_WantToStop is set.
        mAudioWriteWorkingFunc.requestStop();
        Thread workerThread = mWorkerThread;
        if (workerThread != null) {
            try {
                workerThread.join(mWorkingThreadJoinTimeMs);
                mWorkerThread = null;
            } catch (InterruptedException e) {}
        }
        EngineManager.getEngine().libisstts().destroy(mNativeHandle);
        EngineManager.getEngine().libisstts().unInitRes();
        return 0;
    }

    /**
     * Passes one parameter to the native engine and returns the err_ret that the call leaves on
     * the handle, or ERR_TTS_NOT_INIT, without touching the engine, when no native handle exists
     * (native_point 0).
     */
    public int SetParam(int key, int val) {
        L.d(TAG, "SetParam " + key + "=" + val );
        if (mNativeHandle.native_point == 0) {
            return ERR_TTS_NOT_INIT;
        } else {
            EngineManager.getEngine().libisstts().setParam(mNativeHandle, key, val);
            return mNativeHandle.err_ret;
        }
    }

    /**
     * Begins speaking an entry and returns 0 or an error code. Text and PCM entries are handed to
     * the engine, and the call returns while the worker plays them. MP3, start-tone and empty
     * entries are dispatched here, after which currentEntry is cleared and playState set to
     * STREAM_STOP. The start-tone path blocks the caller until the tone has played or the car wait
     * has ended.
     */
    public int Start(@NonNull TTSPlayEntry entry, Context context) {
        int ret;
        // Busy is reported both while the engine is still speaking and while an earlier entry has
        // not been cleared.
        if (playState == STREAM_SPEAK) {
            L.d(TAG, "pre tts is speaking");
            return ERR_TTS_BUSY;
        }
        if (currentEntry != null) {
            L.d(TAG, "pre tts is speaking:" + currentEntry);
            return ERR_TTS_BUSY;
        }
        // mWorkerThread is null until initEngine succeeds and again after Release, so together
        // these checks catch an engine that is not ready.
        if (mWorkerThread == null || mNativeHandle.native_point == 0) {
            return ERR_TTS_NOT_INIT;
        }
        if (playState == STREAM_RELEASED) {
            return ERR_TTS_NOT_INIT;
        }

        synchronized (entryLock) {
            // dataReady is reset and any earlier synthesis is stopped before the new entry is
            // published, so the worker cannot take leftover audio as belonging to this entry.
            dataReady = false;
            EngineManager.getEngine().libisstts().stop(mNativeHandle);
            currentEntry = entry;

            // For entries that open speech while audio goes to the car, the car is told that audio
            // is starting, and this thread waits up to 1 second for its answer. setSendStart(true)
            // keeps playEntry from sending a second start.
            if (currentEntry.isVoiceStartEntry() && pxcForCar.isPhoneTTSAudioDownload2Car()) {
                sendAudioStartAndWait(currentEntry.playLevel());
                currentEntry.setSendStart(true);
            }
            currentEntry.onEntryStartPlay();

            // ttsContentHead may be null or empty; such an entry skips the engine text path and
            // goes on to the PCM, MP3, tone or end paths below.
            String intStr = entry.ttsContentHead();
            L.d(TAG, "start text : " + intStr);

            boolean number_process = entry.replaceTTSNumber();
            boolean pinyinMistake_process = entry.replaceTTSPinyinMistake();

            // Self-level speech is also shown as text on the car, but only when the car supports
            // it and the voice presenter is alive. The text sent is the original, taken before the
            // number and pinyin replacements below.
            if (entry.playLevel() == TTS_SPEAK_LEVEL.SELF && pxcForCar.isSupportSpeechVrShowText()
                && VoicePresenter.getPresenter().isAlive()) {
                ECP_P2C_VR_TTS_TEXT vr_tts_text = new ECP_P2C_VR_TTS_TEXT(context);
                if (vr_tts_text.setText(intStr, false)) {
                    vr_tts_text.setSequence(sequence.decrementAndGet());
                    vr_tts_text.setTextFrom(1);
                    pxcForCar.addSendCmdIfConnected(vr_tts_text);
                }
            }

            // The replacements change only what the engine reads aloud; they run only on non-empty
            // text and only when the entry asks for them.
            if (null != intStr && intStr.length() > 0) {
                if (number_process) {
                    intStr = SpeechTextUtils.replaceSpecialNumber(intStr);
                }
                if (pinyinMistake_process) {
                    intStr = SpeechTextUtils.replaceMultiPinyin(context, intStr);
                }
            }

            if (null != intStr && intStr.length() > 0) {
                // The native start result arrives in err_ret on the handle rather than as a return
                // value.
                EngineManager.getEngine().libisstts().start(mNativeHandle, intStr);
                ret = mNativeHandle.err_ret;
                if (ret != 0) {
                    return ret;
                }
                // Once the engine accepts the text, dataLock is notified so the worker picks the
                // entry up without waiting out its 10 ms poll; the audio itself is pulled later,
                // after onDataReady.
                playState = STREAM_SPEAK;
                synchronized (dataLock) {
                    dataLock.notifyAll();
                }
                return 0;
            } else {
                // Empty text after a start was sent: the car gets a matching stop, with a wait of
                // up to 1 second, and the entry falls through to the paths below.
                if (currentEntry.isVoiceStartEntry() && pxcForCar.isPhoneTTSAudioDownload2Car()) {
                    sendAudioStopAndWait(currentEntry.playLevel());
                    currentEntry.setSendStart(false);
                }
            }
        }

        // PCM entries have nothing to synthesize, so onDataReady is called here instead of waiting
        // for the engine's ready message; it reports Start and lets the worker begin pulling at
        // once. onDataReady takes dataLock again, which Java allows because monitors are
        // reentrant.
        if (entry.getPCMData() != null) {
            EngineManager.getEngine().libisstts().start(mNativeHandle, entry.getPCMData().data);
            ret = mNativeHandle.err_ret;
            if (ret != 0) {
                return ret;
            }
            playState = STREAM_SPEAK;
            synchronized (dataLock) {
                dataLock.notifyAll();
                onDataReady();
            }
            return 0;
        }
        // For an MP3 entry the status reports come from the MP3 player through playStatusListener;
        // currentEntry is cleared below as soon as playback has been started.
        if (entry.getMp3File() != null) {
            entry.addOnPlayStatusChange(playStatusListener);
            entry.playMp3File();
        } else if (entry.playEndWav()) {
            ITTSListener listener = new ITTSListener() {
                @Override
                public void onTTSPlayBegin() {
                }
                @Override
                public void onTTSPlayCompleted() {
                    TTSPresenter.getPresenter(IFlytekTTS.this.context).callTTSPlayEntryStatusChange(entry, TTSPresenter.TTSPlayStatus.End);
                }
                @Override
                public void onTTSProgressReturn(int currentTime, int totalTime) {
                }
                @Override
                public void onTTSPlayInterrupted() {
                    TTSPresenter.getPresenter(IFlytekTTS.this.context).callTTSPlayEntryStatusChange(entry, TTSPresenter.TTSPlayStatus.Interrupted);
                }
            };
            playStartTone(listener);
        } else {
            // An entry with no text, PCM, MP3 or tone ends at once with End.
            TTSPresenter.getPresenter(this.context).callTTSPlayEntryStatusChange(entry, TTSPresenter.TTSPlayStatus.End);
        }
        // These entries never reach the worker: playState goes back to STREAM_STOP and
        // currentEntry is cleared here, so the engine is free as soon as Start returns.
        playState = STREAM_STOP;
        synchronized (entryLock) {
            currentEntry = null;
        }
        return 0;
    }

    /**
     * Cancels the current entry. If playState is already STREAM_STOP, the entry is only cleared
     * and reported as Removed. Otherwise the engine is stopped, both waiting monitors are notified
     * so the worker leaves any wait, and the entry is reported Interrupted. When audio goes to the
     * car, interrupt and stop commands are also sent for the entry's audio type.
     */
    public int Stop() {
        // The entry is read once, before any state changes, so the same entry is stopped and
        // reported even if the worker clears currentEntry in the meantime.
        TTSPlayEntry stopEntry = currentEntry;

        if (playState == STREAM_STOP) {
            L.d(TAG, "Stop-->" + stopEntry);
            if (stopEntry != null) {
                synchronized (entryLock) {
                    currentEntry = null;
                }
                TTSPresenter.getPresenter(context).callTTSPlayEntryStatusChange(stopEntry, TTSPresenter.TTSPlayStatus.Removed);
            }
            return 0;
        }
        if (mWorkerThread == null || mNativeHandle.native_point == 0) {
            L.d(TAG, "Stop " + ERR_TTS_NOT_INIT);
            return ERR_TTS_NOT_INIT;
        }
        if (playState == STREAM_RELEASED) {
            L.d(TAG, "Stop STREAM_RELEASED");
            return ERR_TTS_NOT_INIT;
        }
        // playState changes first, so blockUntilCompletion, which checks it between its waits,
        // gives up on the current track.
        playState = STREAM_STOP;

        if (stopEntry != null) {
            EngineManager.getEngine().libisstts().stop(mNativeHandle);
        }
        synchronized (dataLock) {
            dataLock.notifyAll();
        }
        synchronized (vrSpeakLock) {
            vrSpeakLock.notifyAll();
        }
        if (stopEntry != null) {
            TTSPresenter.getPresenter(context).callTTSPlayEntryStatusChange(stopEntry, TTSPresenter.TTSPlayStatus.Interrupted);
            L.d(TAG, "Stop 0 ,interrupt " + stopEntry);

            // The car is told to interrupt and stop in either download mode. Self-level entries
            // use the VR audio type and all others the TTS type, matching what playEntry sent.
            if (pxcForCar.isPhoneTTSAudioDownload2Car() || pxcForCar.isPhoneVRAudioDownload2Car()) {
                ECP_P2C_AUDIO_INTERRUPT audio_interrupt;
                if (stopEntry.playLevel() != TTS_SPEAK_LEVEL.SELF) {
                    audio_interrupt = new ECP_P2C_AUDIO_INTERRUPT(context, ECP_AUDIO_TYPE.ECP_AUDIO_TYPE_TTS);
                } else {
                    audio_interrupt = new ECP_P2C_AUDIO_INTERRUPT(context, ECP_AUDIO_TYPE.ECP_AUDIO_TYPE_VR);
                }
                pxcForCar.addSendCmdIfConnected(audio_interrupt);

                ECP_P2C_AUDIO_STOP audio_stop = new ECP_P2C_AUDIO_STOP(context);
                if (stopEntry.playLevel() != TTS_SPEAK_LEVEL.SELF) {
                    audio_stop.setAudioType(ECP_AUDIO_TYPE.ECP_AUDIO_TYPE_TTS);
                } else {
                    audio_stop.setAudioType(ECP_AUDIO_TYPE.ECP_AUDIO_TYPE_VR);
                }
                pxcForCar.addSendCmdIfConnected(audio_stop);

            }
        }
        // Clearing currentEntry makes playEntry see a changed entry and break. Its finally block
        // then skips the End report, because the entry is no longer current.
        synchronized (entryLock) {
            currentEntry = null;
        }
        return 0;
    }

    @Nullable
    public TTSPlayEntry getCurrentEntry() {
        return this.currentEntry;
    }

    /**
     * Called for the engine's data-ready message and by Start for PCM entries. It sets the flag,
     * reports Start for the current entry if there is one, then notifies dataLock so a playEntry
     * waiting up to 1 second resumes at once instead of at its timeout.
     */
    public void onDataReady() {
        L.d(TAG, "onDataReady:" + currentEntry);
        dataReady = true;
        if (currentEntry != null) {
            TTSPresenter.getPresenter(this.context).callTTSPlayEntryStatusChange(currentEntry, TTSPresenter.TTSPlayStatus.Start);
        }
        synchronized (dataLock) {
            dataLock.notifyAll();
        }
    }

    @Override
    public void onTtsMsgProc(int msgid, int wParam, String lParam) {
        switch (msgid) {
            case 20000: // synthesized data is ready
                onDataReady();
                break;
            default:
                break;
        }
    }

    /**
     * When the engine ends, the presenter's navigation speech is ended and the current entry is
     * stopped through Stop.
     */
    @Override
    public void onEngineEnd() {
        TTSPresenter.getPresenter(MainApplication.getInstance()).naviEndSpeak("");
        stopSpeak();
        L.d(TAG, "onEngineEnd " + mNativeHandle.native_point );
    }

    /**
     * Wakes the post-playback waits on vrSpeakLock in playEntry and playStartTone, so they return
     * before their 2 second limit.
     */
    @Override
    public void onCarVrSpeakEnd() {
        L.d(TAG, "onCarVrSpeakEnd!");
        synchronized (vrSpeakLock) {
            vrSpeakLock.notifyAll();
        }
    }

    /**
     * Body of the worker thread: a loop that picks up currentEntry, plays it with playEntry and
     * waits briefly between entries until requestStop is called. mAudioTrack_SyncObj serializes
     * volume changes, writes, play and release on the local track.
     */
    public class AudioWriteWorkingFunc implements Runnable, AudioManager.OnAudioFocusChangeListener {
        public final Object mAudioTrack_SyncObj = new Object();
        /**
         * Two zero bytes form one silent 16-bit frame; writing it N times adds N frames of
         * silence, N/16000 seconds at 16 kHz.
         */
        public final byte[] mTTSEndSilence = new byte[2];
        /**
         * Set by requestStop and cleared by clearStopRequest before a new thread starts; both the
         * outer loop and playEntry's loop check it on every pass.
         */
        public boolean mWorkerThread_WantToStop = false;

        @Override
        public void run() {
            // 写入音频的优先级修改
            Thread.currentThread().setPriority(Thread.MAX_PRIORITY);
            while (!mWorkerThread_WantToStop) {
                // currentEntry is read once into a local, so a concurrent Stop cannot null it
                // between the check and the call.
                TTSPlayEntry entry = currentEntry;
                if (entry != null) {
                    playEntry(entry);
                }
                // wait a small time for next play
                synchronized (dataLock) {
                    try {
                        dataLock.wait(10);
                    } catch (InterruptedException e) {
                    }
                }
            }
            L.e(TAG, "thread AudioWriteWorkingFunc exit!");
        }

        @Override
        public void onAudioFocusChange(int focusChange) {

        }

        /**
         * Plays one entry, on the worker thread, from data-ready to completion. On each pass it
         * checks that the entry is still current and that data is ready, sets up output (a lazily
         * created AudioTrack, or a start command to the car), pulls one chunk from the engine and
         * writes or sends it, then reads err_ret. The completion code ends the entry after any end
         * tone, silence and drain; another non-zero code ends it at once; zero waits 5 ms and
         * loops. The finally block releases the track, closes the car stream and decides how the
         * entry ends.
         */
        public final void playEntry(final TTSPlayEntry entry) {
            L.d(TAG, "AudioWriteWorkingFunc In.");
            long playStartTime = System.currentTimeMillis();
            AudioTrack audioTrack = null;

            TTS_SPEAK_LEVEL speak_level = entry.playLevel();

            int streamType = AudioManager.STREAM_MUSIC;
            try {
                // Without a native handle or a buffer size there is nothing to pull; the return
                // still runs the finally block, which ends the entry.
                if (mNativeHandle.native_point == 0 || 0 == minBufferSize) {
                    L.e(TAG, "mAudioTrack==null || mNativeHandle.native_point == 0 || mMinBufferSizeInBytes==0, this should never happen.");
                    audioTrack = null;
                    return;
                }

                // Running count of bytes written or sent for this entry, including the leading
                // silence. It drives car pacing and, halved into frames, the drain wait in
                // blockUntilCompletion.
                int mm_total_bytesTransfer = 0;
                // Reference time for car pacing; while it is still 0, the computed delay is far
                // below zero and no pacing wait happens.
                long mm_writeAudioData_lastTime = 0;
                // Chunk buffer: the engine fills up to minBufferSize bytes and reports the count
                // in the one-element array.
                byte[] mm_audio_data_buffer = new byte[minBufferSize];
                int[] mm_audio_data_buffer_size = new int[1];

                float mLeftVolume = 1.0f;

                while (!mWorkerThread_WantToStop) {
                    // A Stop or a new Start has replaced the entry, so this one stops playing; the
                    // track is released in finally.
                    if (entry != currentEntry) {
                        L.d(TAG, "entry change!" + entry + "!=" + currentEntry);
                        break;
                    }
                    L.d(TAG, "mOnDataReadyFlag:" + dataReady);
                    // Until the engine's ready signal, wait up to 1 second on dataLock (which
                    // onDataReady, Stop and Start notify) and check again. The byte count restarts
                    // so that pacing counts nothing from before data was ready.
                    if (!dataReady) {
                        int sleepMs;
                        synchronized (dataLock) {
                            sleepMs = 1000;
                            try {
                                L.d(TAG, "mWorkingThreadSyncObj.wait()");
                                dataLock.wait(sleepMs);
                            } catch (InterruptedException ex) {
                            }
                        }
                        mm_total_bytesTransfer = 0;
                        continue;
                    }
                    if (!pxcForCar.isPhoneTTSAudioDownload2Car()) {
                        // Local output: the track is created on the first pass after data is
                        // ready, once per entry, and released in finally.
                        if (audioTrack == null) {
                            // Speech goes to the voice-call stream only when Bluetooth SCO is on,
                            // an A2DP or headset device is connected and the settings do not
                            // support Bluetooth voice; otherwise it stays on the music stream.
                            if (audioManager != null && audioManager.isBluetoothScoOn() && BluetoothUtil.isBlueToothA2DPConnectedOrHeadsetConnected()) {
                                if(!EngineManager.getSettings().supportBluetoothVoice()) {
                                    streamType = AudioManager.STREAM_VOICE_CALL;
                                }
                            }
                            int multiply = 3;
                            // The track buffer holds three engine chunks. resetVolume makes the
                            // cached gain match the new track's starting gain.
                            audioTrack = new AudioTrack(streamType, 16000, AudioFormat.CHANNEL_OUT_MONO, AudioFormat.ENCODING_PCM_16BIT, minBufferSize * multiply, AudioTrack.MODE_STREAM);
                            resetVolume();

                            // If the track cannot initialise, the entry is reported Removed and
                            // cleared, so the next pass sees a changed entry and breaks out.
                            // playState drops to STREAM_STOP only if this entry still owned it.
                            if (audioTrack.getState() != AudioTrack.STATE_INITIALIZED) {
                                L.e(TAG, "Error: Can't init AudioRecord!");
                                TTSPresenter.getPresenter(context).callTTSPlayEntryStatusChange(entry, TTSPresenter.TTSPlayStatus.Removed);
                                synchronized (entryLock) {
                                    if (entry == currentEntry) {
                                        currentEntry = null;
                                        if (playState == STREAM_SPEAK) {
                                            playState = STREAM_STOP;
                                        }
                                    }
                                }
                                audioTrack = null;
                                continue;
                            }
                            float maxVol = AudioTrack.getMaxVolume();
                            // The stored volume is 0 to 100, and anything outside that range falls
                            // back to 100; when the bridge asks for quieter speech, it is first
                            // scaled to a fifth.
                            int playVolume = SpUtil.getInt(context, "tts_setting_volume", 100);
                            if (playVolume < 0 || playVolume > 100) {
                                playVolume = 100;
                            }
                            int mappingPlayVolume = (VoiceBridge.getImpl().isTTSNeedVolumeDown() ? (int) (playVolume * 0.2) : playVolume);
                            // Maps the 0..100 volume onto a log curve: 100 gives 1 - ln(1)/ln(101)
                            // = 1.0, 50 gives 1 - ln(51)/ln(101) ≈ 0.148, 20 (that is, 100 scaled
                            // down) gives about 0.048, and 0 gives 0.
                            double value = 1 - (Math.log((101 - mappingPlayVolume)) / Math.log(101));
                            mLeftVolume = (float) value;
                            // Transient may-duck focus is requested for the chosen stream before
                            // playback starts; finally gives it back in local mode.
                            MusicPlayerStatusManager.getInstance(context).requestAudioFocusBySelf(streamType, AudioManager.AUDIOFOCUS_GAIN_TRANSIENT_MAY_DUCK, "TTSPlay");
                            synchronized (mAudioTrack_SyncObj) {
                                setTrackVolume(audioTrack, maxVol * mLeftVolume);
                                audioTrack.play();
                            }
                            // leading silence before self-level speech on a Bluetooth output
                            if (!pxcForCar.isPhoneTTSAudioDownload2Car()
                                    && speak_level == TTS_SPEAK_LEVEL.SELF
                                    && BluetoothUtil.isBlueToothA2DPConnectedOrHeadsetConnected()) {
                                synchronized (mAudioTrack_SyncObj) {
                                    // 5333 silent frames, or 10666 bytes, are about 333 ms at 16
                                    // kHz; the bytes are counted, so the drain wait covers them.
                                    for (int i = 0; i < 5333; i++) {
                                        audioTrack.write(mTTSEndSilence, 0, mTTSEndSilence.length);
                                    }
                                }
                                mm_total_bytesTransfer = 5333 * mTTSEndSilence.length;
                                L.d(TAG, "insert before silence!");
                            } else {
                                mm_total_bytesTransfer = 0;
                            }
                        }
                    } else if (!entry.isSendStart()) {
                        sendAudioStart(speak_level);
                        entry.setSendStart(true);
                        mm_writeAudioData_lastTime = System.currentTimeMillis() - 600;
                        mm_total_bytesTransfer = 0;
                    }

                    // Pulls the next chunk of synthesized audio; the byte count comes back in the
                    // array and the status in err_ret, which is read below.
                    EngineManager.getEngine().libisstts().getAudioData(mNativeHandle, mm_audio_data_buffer, minBufferSize, mm_audio_data_buffer_size);
                    if (mm_audio_data_buffer_size[0] > 0) {

                        // Focus is requested again on every chunk unless the transient may-duck
                        // focus is already held.
                        requestAudioFocusBySize();

                        if (!pxcForCar.isPhoneTTSAudioDownload2Car()) {
                            int ret = 0;
                            if (audioTrack != null) {
                                synchronized (mAudioTrack_SyncObj) {
                                    setTrackVolume(audioTrack, mLeftVolume);
                                    ret = audioTrack.write(mm_audio_data_buffer, 0, mm_audio_data_buffer_size[0]);
                                }
                            }
                            // A negative write result drops playState to STREAM_STOP and is not
                            // counted; the loop still goes on to read err_ret.
                            if (ret < 0) {
                                L.e(TAG, "mAudioTrack.write(size=" + mm_audio_data_buffer_size[0] + ") ret " + ret);
                                playState = STREAM_STOP;
                            } else {
                                mm_total_bytesTransfer += ret;
                            }
                        } else {
                            //调整写入的频率
                            long delay = mm_total_bytesTransfer * 1000L / 16000L / 2 - (System.currentTimeMillis() - mm_writeAudioData_lastTime);
                            // delay is the playing time of the bytes already sent (bytes × 1000 /
                            // 16000 / 2 for 16-bit audio at 16 kHz) minus the time since the
                            // pacing clock. For example, 32000 bytes is 1000 ms of audio; 300 ms
                            // after a clock set 600 ms back, delay is 1000 - 900 = 100 ms. Waits
                            // of 10 ms or less are skipped, and a notify on dataLock ends the wait
                            // early.
                            if (delay > 10) {
                                synchronized (dataLock) {
                                    try {
                                        dataLock.wait(delay);
                                    } catch (InterruptedException e) {
                                    }
                                }
                            }

                            // Makes sure a start command comes before the first data command of
                            // this entry.
                            if (!entry.isSendStart()) {
                                sendAudioStart(speak_level);
                                entry.setSendStart(true);
                                mm_writeAudioData_lastTime = System.currentTimeMillis() - 600;
                            }

                            // Self-level audio is sent as VR data and every other level as TTS
                            // data, matching the type in the start command.
                            if (speak_level != TTS_SPEAK_LEVEL.SELF) {
                                ECP_P2C_AUDIO_TTS_DATA ttsCmd = new ECP_P2C_AUDIO_TTS_DATA(context);
                                ttsCmd.setAudioData(mm_audio_data_buffer, mm_audio_data_buffer_size[0]);
                                pxcForCar.addSendCmdIfConnected(ttsCmd);
                            } else {
                                ECP_P2C_AUDIO_VR_DATA vrCmd = new ECP_P2C_AUDIO_VR_DATA(context);
                                vrCmd.setAudioData(mm_audio_data_buffer, mm_audio_data_buffer_size[0]);
                                pxcForCar.addSendCmdIfConnected(vrCmd);
                            }

                            mm_total_bytesTransfer += mm_audio_data_buffer_size[0];
                        }
                    } else {
                        L.d(TAG, "buffer_size[0] :" + mm_audio_data_buffer_size[0] + " err_ret:" + mNativeHandle.err_ret);
                    }
                    // err_ret is read after every pull, with or without data, so completion or an
                    // error ends the loop even when the last call returned no bytes.
                    int err_ret = mNativeHandle.err_ret;
                    // 10004: synthesis completed
                    if (err_ret == 10004) {
                        L.d(TAG, "libisstts.getAudioData Completed.");

                        // Entries with an end tone get the loaded WAV bytes appended after the
                        // speech, either written to the track or sent to the car with the same
                        // pacing.
                        if (entry.playEndWav()) {
                            if (!pxcForCar.isPhoneTTSAudioDownload2Car()) {
                                if (audioTrack != null && mWavData != null) {
                                    // In stream mode write blocks until the whole tone is queued;
                                    // the bytes written are added to the count for the drain wait.
                                    int writeBytes = audioTrack.write(mWavData, 0, mWavData.length);
                                    L.v(TAG, "writeBytes = " + writeBytes + "," + "mTTSPlayEndWav = " + mWavData.length);
                                    mm_total_bytesTransfer += writeBytes;
                                }
                            } else {
                                if (!entry.isSendStart()) {
                                    sendAudioStart(speak_level);
                                    entry.setSendStart(true);
                                    mm_writeAudioData_lastTime = System.currentTimeMillis() - 600;
                                }

                                if (speak_level != TTS_SPEAK_LEVEL.SELF) {
                                    ECP_P2C_AUDIO_TTS_DATA ttsCmd = new ECP_P2C_AUDIO_TTS_DATA(context);
                                    if (mWavData != null){
                                        ttsCmd.setAudioData(mWavData, mWavData.length);
                                    }
                                    pxcForCar.addSendCmdIfConnected(ttsCmd);
                                } else {
                                    ECP_P2C_AUDIO_VR_DATA vrCmd = new ECP_P2C_AUDIO_VR_DATA(context);
                                    if (mWavData != null){
                                        vrCmd.setAudioData(mWavData, mWavData.length);
                                    }
                                    pxcForCar.addSendCmdIfConnected(vrCmd);
                                }

                                mm_total_bytesTransfer += mWavData != null ? mWavData.length : 0;

                                //调整写入的频率
                                long delay = mm_total_bytesTransfer * 1000L / 16000L / 2 - (System.currentTimeMillis() - mm_writeAudioData_lastTime);
                                if (delay > 10) {
                                    synchronized (dataLock) {
                                        try {
                                            dataLock.wait(delay);
                                        } catch (InterruptedException e) {
                                        }
                                    }
                                }
                            }
                        }

                        // Short self-level entries (head text of two characters or fewer) on a
                        // local Bluetooth output with no end tone get 8000 silent frames after the
                        // speech: 16000 bytes, or about 500 ms. These bytes are not added to the
                        // count, so the drain wait does not cover them.
                        if (speak_level == TTS_SPEAK_LEVEL.SELF 
                        && BluetoothUtil.isBlueToothA2DPConnectedOrHeadsetConnected() 
                        && !pxcForCar.isPhoneTTSAudioDownload2Car()
                        && !entry.playEndWav() 
                        && isShortEntry(entry)) {

                            if (audioTrack != null) {
                                synchronized (mAudioTrack_SyncObj) {
                                    for (int i = 0; i < 8000; i++) {
                                        audioTrack.write(mTTSEndSilence, 0, mTTSEndSilence.length);
                                    }
                                }
                                L.d(TAG, "insert after silence !");
                            } else {
                                L.ps(TAG, "mAudioTrack == null");
                            }
                        }
                        if (!pxcForCar.isPhoneTTSAudioDownload2Car()) {
                            if (audioTrack != null) {
                                // Waits for the track to play out the counted frames (bytes / 2)
                                // before finally releases it, so the end of the speech is heard
                                // before the track goes away.
                                blockUntilCompletion(audioTrack, mm_total_bytesTransfer / 2, IFlytekTTS.this);
                            }
                        }
                        // Only STREAM_SPEAK is moved to STREAM_STOP, so a STREAM_RELEASED set by
                        // Release is kept.
                        if (playState == STREAM_SPEAK) {
                            playState = STREAM_STOP;
                        }
                        break;
                    } else if (err_ret != 0) {
                        L.e(TAG, "err_ret=" + err_ret);
                        // On any other error the state is reset only while this entry is still
                        // current, so a newer Start's STREAM_SPEAK is not overwritten.
                        if (playState == STREAM_SPEAK && entry == currentEntry) {
                            playState = STREAM_STOP;
                        }
                        break;
                    } else {
                        // err_ret 0 means more audio is coming; wait 5 ms, or less if notified,
                        // before pulling again.
                        synchronized (dataLock) {
                            try {
                                dataLock.wait(5);
                            } catch (InterruptedException e) {
                            }
                        }
                    }
                } // end while
            } finally {
                // The track is released under the same monitor that guards its writes and volume
                // changes.
                synchronized (mAudioTrack_SyncObj) {
                    if (audioTrack != null) {
                        audioTrack.release();
                    }
                }
                // A car stream opened for this entry is closed: a stop command is sent and its
                // answer awaited for up to 1 second (a response, removal, unsupported or error all
                // count), then up to 2 more seconds on vrSpeakLock until the car reports that its
                // speech ended. The worker takes no new entry during these waits.
                if (entry.isSendStart()) {
                    if (pxcForCar.isConnecting() && pxcForCar.isPhoneTTSAudioDownload2Car()) {
                        CountDownLatch latch = new CountDownLatch(1);
                        ECP_P2C_AUDIO_STOP audio_stop = new ECP_P2C_AUDIO_STOP(context) {
                            @Override
                            public int onResponse() {
                                latch.countDown();
                                return super.onResponse();
                            }

                            @Override
                            public void onRemove() {
                                latch.countDown();
                                super.onRemove();
                            }

                            @Override
                            public void unsupported() {
                                latch.countDown();
                                super.unsupported();
                            }

                            @Override
                            public void onError(Throwable e) {
                                latch.countDown();
                                super.onError(e);
                            }
                        };
                        if (speak_level != TTS_SPEAK_LEVEL.SELF) {
                            audio_stop.setAudioType(ECP_AUDIO_TYPE.ECP_AUDIO_TYPE_TTS);
                        } else {
                            audio_stop.setAudioType(ECP_AUDIO_TYPE.ECP_AUDIO_TYPE_VR);
                        }
                        pxcForCar.addSendCmdIfConnected(audio_stop);
                        try {
                            synchronized (latch) {
                                latch.await(1000, TimeUnit.MILLISECONDS);
                            }
                        } catch (InterruptedException e) {}

                        int sleep = 2000;
                        long time = System.currentTimeMillis();
                        synchronized (vrSpeakLock) {
                            try {
                                vrSpeakLock.wait(sleep);
                            } catch (InterruptedException e) {}
                        }
                        L.d(TAG, "sleep:" + sleep + ",real sleep:" + (System.currentTimeMillis() - time));
                    }
                }
                // How the entry ends. An entry without an MP3 that has a wait time, when the
                // presenter queue is empty and its status is Normal, goes to startTTSMVM and is
                // cleared. An entry with an MP3 plays it next, whether or not it is still current,
                // and playStatusListener clears it later. Any other entry gets End only while it
                // is still current, because Stop or the track failure has already reported a
                // replaced one.
                int sleep = entry.getWaitSecond();
                TTSPresenter presenter = TTSPresenter.getPresenter(context);
                if (entry.getMp3File() == null && sleep > 0 && presenter.getTTSEntrySize() == 0
                        && presenter.getTtsStatus() == TTSPresenter.TTS_STATUS.Normal) {
                    presenter.startTTSMVM(entry);
                    synchronized (entryLock) {
                        if (entry == currentEntry) {
                            currentEntry = null;
                        }
                    }
                } else if (entry.getMp3File() != null) {
                    entry.addOnPlayStatusChange(playStatusListener);
                    entry.playMp3File();
                } else if (entry == currentEntry) {
                    presenter.callTTSPlayEntryStatusChange(entry, TTSPresenter.TTSPlayStatus.End);
                    synchronized (entryLock) {
                        currentEntry = null;
                    }
                }

                // Focus is given back only in local mode, where it was requested.
                if (!pxcForCar.isPhoneTTSAudioDownload2Car()) {
                    MusicPlayerStatusManager.getInstance(context).abandonAudioFocusBySelf(AudioManager.STREAM_MUSIC, "TTSPlay");
                }
                long playCostTime = (System.currentTimeMillis() - playStartTime);
                L.d(TAG, "AudioWriteWorkingFunc Out cost:" + playCostTime);
            }
        }

        /**
         * Opens a car audio stream without waiting for an answer. Self-level speech uses the VR
         * type and all others the TTS type, with channel count 4 and minBufferSize as the buffer
         * size.
         */
        public final void sendAudioStart(TTS_SPEAK_LEVEL speak_level) {
            ECP_P2C_AUDIO_START audio_start;
            if (speak_level != TTS_SPEAK_LEVEL.SELF) {
                audio_start = new ECP_P2C_AUDIO_START(context);
                audio_start.setAudioType(ECP_AUDIO_TYPE.ECP_AUDIO_TYPE_TTS);
                audio_start.setChannelCnt(4);
                audio_start.setBufferSize(minBufferSize);
            } else {
                audio_start = new ECP_P2C_AUDIO_START(context);
                audio_start.setAudioType(ECP_AUDIO_TYPE.ECP_AUDIO_TYPE_VR);
                audio_start.setBufferSize(minBufferSize);
                audio_start.setChannelCnt(4);
            }
            pxcForCar.addSendCmdIfConnected(audio_start);
        }

        /**
         * Must run before a new worker thread starts after Release, which leaves the stop flag
         * set; otherwise the new thread would leave its loop at once.
         */
        public final void clearStopRequest() {
            mWorkerThread_WantToStop = false;
        }

        /**
         * Sets the stop flag and wakes both monitors, so the worker leaves any wait and sees the
         * flag on its next check.
         */
        public final void requestStop() {
            mWorkerThread_WantToStop = true;
            synchronized (dataLock) {
                dataLock.notifyAll();
            }
            synchronized (vrSpeakLock) {
                vrSpeakLock.notifyAll();
            }
        }

        /**
         * Skips the request when the transient may-duck focus is already held; the stream type
         * follows the same Bluetooth rule as track creation in playEntry.
         */
        public final void requestAudioFocusBySize() {
            boolean isHoldFocus = MusicPlayerStatusManager.getInstance(context).isHoldTTSTransientMayDuckFocus();
            if (isHoldFocus) {
                return;
            }
            int streamType = audioManager != null && audioManager.isBluetoothScoOn()
                    && BluetoothUtil.isBlueToothA2DPConnectedOrHeadsetConnected()
                    && !EngineManager.getSettings().supportBluetoothVoice()
                    ? AudioManager.STREAM_VOICE_CALL : AudioManager.STREAM_MUSIC;
            MusicPlayerStatusManager.getInstance(context).requestAudioFocusBySelf(streamType, AudioManager.AUDIOFOCUS_GAIN_TRANSIENT_MAY_DUCK, "TTSPlay");
        }
    }

    /**
     * Double-checked lazy creation under the class lock.
     */
    public static IFlytekTTS getInstance() {
        if (instance == null) {
            synchronized (IFlytekTTS.class) {
                if (instance == null) {
                    instance = new IFlytekTTS();
                }
            }
        }
        return instance;
    }

    public IFlytekTTS() {
        L.d(TAG, "new instance = " + this);
    }

    /**
     * Ends the presenter's navigation speech, tears down the engine and the thread through
     * Release, and clears initialized so that the next initTTS initialises again.
     */
    @Override
    public void release() {
        TTSPresenter.getPresenter(MainApplication.getInstance()).naviEndSpeak("");
        L.i(TAG, "------destroy---------");
        Release();
        initialized = false;
    }

    /**
     * Initialises once per release cycle: initEngine builds the engine, then parameters 1284 and
     * 1282 and the speaker role are set. If initEngine fails, deleteMd5File is called and
     * initialized still becomes true; the parameter calls then return ERR_TTS_NOT_INIT when no
     * handle was created.
     */
    @Override
    public synchronized void initTTS(@NonNull Context context) {
        L.d(TAG, "initTTS()");
        if (!initialized) {
            int ret = initEngine(context);
            if (ret != 0) {
                L.e(TAG, "TTS init fail:" + ret);
                IFlytekUnZipUtil.deleteMd5File();
            }
            SetParam(1284, 32767);
            SetParam(1282, 4681);
            // 1280: speaker role
            int loadRole = SpUtil.getInt(context, KEY_SPEECH_RESOURCE_FOR_XF, DEFAULT_SPEECH_RESOURCE_FOR_XF);
            int result = SetParam(1280, loadRole);
            L.d(TAG, "init roleResource = " + loadRole + ",result = " + result);
            if (result != 0) {
                SpUtil.put(context, KEY_SPEECH_RESOURCE_FOR_XF, DEFAULT_SPEECH_RESOURCE_FOR_XF);
                int defRet = SetParam(1280, DEFAULT_SPEECH_RESOURCE_FOR_XF);
                L.d(TAG, "init default roleResource = " + defRet);
            }
            L.d(TAG, "init finish");
            initialized = true;
        }
    }

    @Override
    public void setTTSRole(VoiceResourceEntity entity, OnSetRoleResultListener listener) {
        if (entity instanceof XfVoiceResourceEntity) {
            Context context = MainApplication.getInstance();
            int loadRole = ((XfVoiceResourceEntity) entity).getRole();
            SpUtil.put(context, KEY_SPEECH_RESOURCE_FOR_XF, loadRole);
            int result = SetParam(1280, loadRole);
            L.d(TAG, "role = " + loadRole + ",result = " + result);
            if (listener != null) {
                listener.onResult(result == 0 ? 0 : -1);
            }
        } else {
            if (listener != null) {
                listener.onResult(-1);
            }
        }
    }

    @Override
    public int speechSpeak(@NonNull TTSPlayEntry entry) {
        return Start(entry, MainApplication.getInstance());
    }

    @Override
    public void stopSpeak() {
        Stop();
    }

    private static final String TAG = "IFlytekTTS";
    public static final String KEY_SPEECH_RESOURCE_FOR_XF = "speech_resource_xf_new";
    public static final int DEFAULT_SPEECH_RESOURCE_FOR_XF = 52260;

    private static final int ERR_TTS_NOT_INIT = 10000;
    private static final int ERR_TTS_BUSY = 10000;

    /**
     * Play states. STREAM_RELEASED is set only by Release, and initEngine moves it back to
     * STREAM_STOP.
     */
    private static final int STREAM_STOP = 0;
    private static final int STREAM_SPEAK = 1;
    private static final int STREAM_RELEASED = 3;
    /**
     * Holds the native engine pointer (0 when there is none) and the err_ret written by each
     * native call; every native call in this class uses this one handle.
     */
    public final ITmpNativeHandle mNativeHandle = new ITmpNativeHandle();
    public final AudioWriteWorkingFunc mAudioWriteWorkingFunc = new AudioWriteWorkingFunc();
    public Thread mWorkerThread = null; //记录开始线程  (合成和playout一个线程)
    private final static int mWorkingThreadJoinTimeMs = 300; //等待working线程结束的超时时间

    /**
     * Bytes of speech_start.wav, loaded once and reused as the start tone and as the tone appended
     * to entries that ask for one.
     */
    public byte[] mWavData;

    /**
     * Cached in initEngine or playStartTone, and used only to check whether Bluetooth SCO is on.
     */
    public AudioManager audioManager;

    /**
     * Opens a car audio stream and blocks the caller for up to 1 second until the command is
     * answered, removed, rejected as unsupported or fails; each of these counts the latch down,
     * and on timeout the method returns anyway. Self-level speech uses the VR type and everything
     * else the TTS type.
     */
    public final void sendAudioStartAndWait(final TTS_SPEAK_LEVEL speak_level) {
        CountDownLatch latch = new CountDownLatch(1);
        ECP_P2C_AUDIO_START audio_start;
        if (speak_level != TTS_SPEAK_LEVEL.SELF) {
            audio_start = new ECP_P2C_AUDIO_START(context) {
                @Override
                public int onResponse() {
                    latch.countDown();
                    return super.onResponse();
                }

                @Override
                public void onRemove() {
                    latch.countDown();
                    super.onRemove();
                }

                @Override
                public void unsupported() {
                    latch.countDown();
                    super.unsupported();
                }

                @Override
                public void onError(Throwable e) {
                    latch.countDown();
                    super.onError(e);
                }
            };
            audio_start.setAudioType(ECP_AUDIO_TYPE.ECP_AUDIO_TYPE_TTS);
            audio_start.setChannelCnt(4);
            audio_start.setBufferSize(minBufferSize);
        } else {
            audio_start = new ECP_P2C_AUDIO_START(context) {
                @Override
                public int onResponse() {
                    latch.countDown();
                    return super.onResponse();
                }

                @Override
                public void onRemove() {
                    latch.countDown();
                    super.onRemove();
                }

                @Override
                public void unsupported() {
                    latch.countDown();
                    super.unsupported();
                }

                @Override
                public void onError(Throwable e) {
                    latch.countDown();
                    super.onError(e);
                }
            };
            audio_start.setAudioType(ECP_AUDIO_TYPE.ECP_AUDIO_TYPE_VR);
            audio_start.setBufferSize(minBufferSize);
            audio_start.setChannelCnt(4);
        }

        pxcForCar.addSendCmdIfConnected(audio_start);

        long time = System.currentTimeMillis();
        try {
            synchronized (latch) {
                latch.await(1000, TimeUnit.MILLISECONDS);
            }
        } catch (InterruptedException e) {

        }
        long endTime = System.currentTimeMillis();
        L.d(TAG, "sendAudioStartUntilResponse cost:" + (endTime - time));
    }

    /**
     * Closes a car audio stream of the level's type and blocks for up to 1 second on the same four
     * outcomes; the elapsed time is only logged.
     */
    public final void sendAudioStopAndWait(final TTS_SPEAK_LEVEL speak_level) {
        long time = System.currentTimeMillis();

        CountDownLatch latch = new CountDownLatch(1);
        ECP_P2C_AUDIO_STOP audio_stop = new ECP_P2C_AUDIO_STOP(context){
            @Override
            public int onResponse() {
                latch.countDown();
                return super.onResponse();
            }

            @Override
            public void onRemove() {
                latch.countDown();
                super.onRemove();
            }

            @Override
            public void unsupported() {
                latch.countDown();
                super.unsupported();
            }

            @Override
            public void onError(Throwable e) {
                latch.countDown();
                super.onError(e);
            }
        };
        if (speak_level != TTS_SPEAK_LEVEL.SELF) {
            audio_stop.setAudioType(ECP_AUDIO_TYPE.ECP_AUDIO_TYPE_TTS);
        } else {
            audio_stop.setAudioType(ECP_AUDIO_TYPE.ECP_AUDIO_TYPE_VR);
        }
        pxcForCar.addSendCmdIfConnected(audio_stop);

        try {
            synchronized (latch) {
                latch.await(1000, TimeUnit.MILLISECONDS);
            }
        } catch (InterruptedException e) {}

        long timeMillis = System.currentTimeMillis() - time;
        L.d(TAG, "real sleep:" + timeMillis);
    }

    /**
     * Loads the resources and creates the native handle, then sizes the buffers and starts the
     * worker thread. Returns 0, the engine's error code, 10106 when the buffer size query fails,
     * or -1 for any throwable, including an interrupted retry sleep.
     */
    public final synchronized int initEngine(Context context) {
        this.context = context;
        pxcForCar = PXCService.getInstance(context).getPXCForCar();
        L.d(TAG, "Init");
        if (audioManager == null) {
            audioManager = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
        }

        // The start tone is loaded only once; playStartTone tries again if it is still null.
        if (mWavData == null) {
            mWavData = RecordManager.getWavByte(this.context, "speech_start.wav");
        }

        try {

            String sn_info = "";
            String level = "";
            String cpu_info = Config.getBuildFlavor() + "." + AppUtil.getImei(context);
            // The identity given to the engine depends on the stored engine level: high level uses
            // the link channel and the stored HUID, normal level uses the IMEI. In both cases
            // cpu_info is the build flavor plus the IMEI.
            if (SpUtil.getSpeechEngineHighLevel(context)) {
                level = "HighLevel";
                sn_info = ChannelUtil.getLinkChannel(context) + "." + SpUtil.getString(context, "SP_KEY_HUID", "");
                EngineManager.getEngine().libisstts().setTypeLevel(1);
            } else {
                level = "NormalLevel";
                sn_info = "NormalLevel." + AppUtil.getImei(context);
                EngineManager.getEngine().libisstts().setTypeLevel(0);
            }
            // Quotes, newlines, carriage returns, tabs, backslashes and spaces are removed from
            // sn_info, because it is pasted unescaped into the JSON below; cpu_info is not
            // filtered.
            sn_info = sn_info.replaceAll("[\"\n\r\t\\\\ ]", "");

            // The directory is named by the MD5 of sn_info + cpu_info, so a different identity or
            // level gets its own directory and its own file path in the machine code.
            File pathDir = new File(IFlytekUnZipUtil.getLeslDir(), MD5Utils.Md5(sn_info + cpu_info));
            if (!pathDir.exists()) {
                boolean ret = pathDir.mkdir();
                L.d(TAG, "mkdir pathDir: " + pathDir + " ret: " + ret);
            }

            String machine_code = "{\"cpu_info\": \"" + cpu_info + "\",\"sn_info\": \"" + sn_info + "\","
                    + "\"key\": [\"sn_info\",\"cpu_info\"],\"path\": \"" + pathDir.getAbsolutePath() + "/lesl_level_one.v2c\"}";

            L.d(TAG, "Level :" + level + ",machineCode:======>" + machine_code);

            // A failed machine code is only logged; initialisation goes on to load the resources.
            int ret = EngineManager.getEngine().libisstts().setMachineCode(machine_code);
            if (ret != 0) {
                L.e(TAG, "set machine code failed ret :" + ret);
            }

            String resourcePath = IFlytekUnZipUtil.getTTSResDir().getAbsolutePath();
            ret = EngineManager.getEngine().libisstts().initRes(resourcePath, 0);
            if (ret != 0) {
                L.e(TAG, "libisstts initRes failed ret :" + ret + "," + resourcePath);

                return ret;
            }
            // Any earlier handle is destroyed first. create is tried up to 10 times, 100 ms apart:
            // count becomes 9 at the first check and reaches 0 at the tenth, where a failure
            // returns err_ret. That is at most 9 sleeps, about 900 ms.
            EngineManager.getEngine().libisstts().destroy(mNativeHandle);
            int count = 10;
            while (count-- > 0) {
                EngineManager.getEngine().libisstts().create(mNativeHandle, this);
                if (mNativeHandle.err_ret == 0) {
                    break;
                }
                L.e(TAG, "libisstts.create :" + mNativeHandle.err_ret);
                if (count <= 0) {
                    return mNativeHandle.err_ret;
                }
                Thread.sleep(100);
            }

            // Native file logging follows the app's verbose debug setting.
            if (DebugManager.get().EnableVerboseLevel()) {
                EngineManager.getEngine().libisstts().setLogCfgParam(1286, "-1");
                EngineManager.getEngine().libisstts().setLogCfgParam(1287, "1");
                L.d(TAG, "enable log to file");
            } else {
                EngineManager.getEngine().libisstts().setLogCfgParam(1286, "0");
                EngineManager.getEngine().libisstts().setLogCfgParam(1287, "0");
                L.d(TAG, "disable log to file");
            }

            int mSampleRateInHz = 16000;
            int mChannel = AudioFormat.CHANNEL_OUT_MONO;
            int mAudioFormat = AudioFormat.ENCODING_PCM_16BIT;
            minBufferSize = AudioTrack.getMinBufferSize(mSampleRateInHz, mChannel, mAudioFormat);
            L.d(TAG, "mMinBufferSizeInBytes=" + minBufferSize + ".");
            // getMinBufferSize returns a negative error code for an unsupported format, so any
            // value of 0 or less stops initialisation here.
            if (minBufferSize <= 0) {
                L.e(TAG, "Error: AudioTrack.getMinBufferSize(mSampleRateInHz, 4, 2) ret " + minBufferSize);
                return 10106;
            }
            // Moves playState out of STREAM_RELEASED. A worker is started only when none is
            // recorded, after the stop flag left by Release has been cleared.
            playState = STREAM_STOP;
            if (mWorkerThread == null) {
                mAudioWriteWorkingFunc.clearStopRequest();
                mWorkerThread = new Thread(this.mAudioWriteWorkingFunc, TAG);
                // 日志采集
                mWorkerThread.setUncaughtExceptionHandler(CBThreadPoolExecutor.sThreadUncaughtExceptionHandler);
                mWorkerThread.start();
            }
            return 0;
        } catch (Throwable e) {
            L.e(TAG, e);
            return -1;
        }
    }

    public static void resetVolume() {
        volume = 1.0f;
    }

    /**
     * Waits until the track's playback head reaches chunk frames, the track stops playing, self
     * leaves STREAM_SPEAK, or the head stalls. Each wait is the remaining time clamped to 50..200
     * ms, minus 50 ms, and when the clamped estimate is 50 ms it returns, so it ends about 50 ms
     * before the real end. For example, 1600 frames left at 16000 Hz is 100 ms and gives a 50 ms
     * wait; 8000 frames left is 500 ms, clamped to 200, and gives a 150 ms wait.
     */
    public static void blockUntilCompletion(
            @NonNull AudioTrack audioTrack, int chunk,
            @Nullable IFlytekTTS self) {
        final int INITIAL_WAIT_MS = 50;
        final int MAX_WAIT_MS = 200;
        int lastPlaybackPosition = -1;
        long totalStallTimeMs = 0;
        for (;; ) {
            int position = audioTrack.getPlaybackHeadPosition();
            if (position >= chunk) {
                break;
            }
            if (audioTrack.getPlayState() != AudioTrack.PLAYSTATE_PLAYING) {
                break;
            }
            // With self, Stop or Release ends the wait early; with null, as from playStartTone,
            // only the track's own state does.
            if (self != null && self.playState != IFlytekTTS.STREAM_SPEAK) {
                break;
            }
            long remainFrames = (chunk - position);
            long expectedTimeMs = remainFrames * 1000
                    / audioTrack.getSampleRate();
            if (expectedTimeMs < INITIAL_WAIT_MS) {
                expectedTimeMs = INITIAL_WAIT_MS;
            } else if (expectedTimeMs > MAX_WAIT_MS) {
                expectedTimeMs = MAX_WAIT_MS;
            }

            // The clamped estimate is added up over passes with an unchanged head and reset when
            // the head moves; more than 200 ms in total aborts, for example two stalled passes at
            // the 200 ms cap.
            if (position == lastPlaybackPosition) {
                totalStallTimeMs += expectedTimeMs;
                if (totalStallTimeMs > MAX_WAIT_MS) {
                    L.w(TAG, "Waited unsuccessfully for "
                            + MAX_WAIT_MS + " ms "
                            + "for AudioTrack to make progress, Aborting");
                    break;
                }
            } else {
                lastPlaybackPosition = position;
                totalStallTimeMs = 0;
            }
            long sleepTimeMs = expectedTimeMs;
            if (sleepTimeMs > INITIAL_WAIT_MS) {
                sleepTimeMs -= INITIAL_WAIT_MS;
                // Waiting on dataLock lets a notify from Stop cut the wait short.
                if (self != null) {
                    synchronized (self.dataLock) {
                        try {
                            self.dataLock.wait(sleepTimeMs);
                        } catch (InterruptedException ex) {
                        }
                    }
                } else {
                    try {
                        Thread.sleep(sleepTimeMs);
                    } catch (InterruptedException ex) {
                    }
                }
            } else {
                break;
            }
        }
    }

    public static void setTrackVolume(AudioTrack audioTrack, float mLeftVolume) { /* 音量改变立即生效 */
        // resetVolume after each new track makes this cache match the track's starting gain of
        // 1.0, so a skipped call never leaves the wrong gain.
        if (volume == mLeftVolume) {
            return;
        }
        volume = mLeftVolume;
        audioTrack.setVolume(mLeftVolume);
    }

    /**
     * Short means head text of at most two characters; null text is not short.
     */
    public static boolean isShortEntry(TTSPlayEntry entry) {
        String tipsText = entry.ttsContentHead();
        return null != tipsText && tipsText.length() <= 2;
    }

    /**
     * Plays the start tone on the calling thread. The listener's onTTSPlayCompleted is called at
     * the end of both paths, even after a local playback error. If the WAV cannot be loaded,
     * nothing plays and the listener is not called.
     */
    public final void playStartTone(ITTSListener listener) {
        if (mWavData == null) {
            mWavData = RecordManager.getWavByte(this.context, "speech_start.wav");
        }
        if (mWavData != null) {
            final Context context = this.context;
            // Car path: start, data and stop are sent back to back as VR audio, with the whole
            // tone as the buffer size. Then it waits up to 1 second for the stop's answer and up
            // to 2 seconds for onCarVrSpeakEnd, as playEntry does.
            if (pxcForCar.isConnecting() && pxcForCar.isPhoneTTSAudioDownload2Car()) {
                ECP_P2C_AUDIO_START audio_start = new ECP_P2C_AUDIO_START(context);
                audio_start.setAudioType(ECP_AUDIO_TYPE.ECP_AUDIO_TYPE_VR);
                audio_start.setAudioFormat(AudioFormat.ENCODING_PCM_16BIT);
                audio_start.setSampleRateInHz(16000);
                audio_start.setChannelCnt(4);
                audio_start.setBufferSize(mWavData.length);
                pxcForCar.addSendCmdIfConnected(audio_start);

                ECP_P2C_AUDIO_VR_DATA vr_data = new ECP_P2C_AUDIO_VR_DATA(context);
                vr_data.setAudioData(mWavData, mWavData.length);
                pxcForCar.addSendCmdIfConnected(vr_data);

                CountDownLatch latch = new CountDownLatch(1);
                ECP_P2C_AUDIO_STOP audio_stop = new ECP_P2C_AUDIO_STOP(context){
                    @Override
                    public int onResponse() {
                        latch.countDown();
                        return super.onResponse();
                    }

                    @Override
                    public void onRemove() {
                        latch.countDown();
                        super.onRemove();
                    }

                    @Override
                    public void unsupported() {
                        latch.countDown();
                        super.unsupported();
                    }

                    @Override
                    public void onError(Throwable e) {
                        latch.countDown();
                        super.onError(e);
                    }
                };
                audio_stop.setAudioType(ECP_AUDIO_TYPE.ECP_AUDIO_TYPE_VR);
                pxcForCar.addSendCmdIfConnected(audio_stop);
                try {
                    synchronized (latch) {
                        latch.await(1000, TimeUnit.MILLISECONDS);
                    }
                } catch (InterruptedException e) {}

                int sleep = 2000;
                long time = System.currentTimeMillis();
                synchronized (vrSpeakLock) {
                    try {
                        vrSpeakLock.wait(sleep);
                    } catch (InterruptedException e) {}
                }

                L.d(TAG, "onTTSPlayCompleted sleep:" + sleep + ",real sleep:"
                        + (System.currentTimeMillis() - time));
                listener.onTTSPlayCompleted();
            } else {
                int buffsize = AudioTrack.getMinBufferSize(16000, AudioFormat.CHANNEL_OUT_MONO, AudioFormat.ENCODING_PCM_16BIT);
                AudioManager audioManager = this.audioManager;
                if (audioManager == null) {
                    audioManager = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
                    this.audioManager = audioManager;
                }
                int streamType = AudioManager.STREAM_MUSIC;
                // Unlike playEntry, the choice of the voice-call stream here depends only on SCO
                // being on and on the supportWakeupAndBlueToothIsConnected setting.
                if (audioManager != null && audioManager.isBluetoothScoOn()) {
                    if(!EngineManager.getSettings().supportWakeupAndBlueToothIsConnected()) {
                        streamType = AudioManager.STREAM_VOICE_CALL;
                    }
                }
                // The track uses only the minimum buffer; in stream mode write blocks and feeds
                // the tone in while it plays.
                AudioTrack audioTrack = new AudioTrack(streamType, 16000, AudioFormat.CHANNEL_OUT_MONO, AudioFormat.ENCODING_PCM_16BIT, buffsize, AudioTrack.MODE_STREAM);
                resetVolume();

                try {
                    float maxVol = audioTrack.getMaxVolume();
                    int currentVolume = SpUtil.getInt(context, "tts_setting_volume", 100);
                    if (currentVolume < 0 || currentVolume > 100) {
                        currentVolume = 100;
                    }
                    int mappingVolume = (VoiceBridge.getImpl().isTTSNeedVolumeDown() ? (int) (currentVolume * 0.2) : currentVolume);
                    double value = 1 - (Math.log((101 - mappingVolume)) / Math.log(101));
                    float newVolume = maxVol * (float) value;

                    // Same volume mapping as playEntry, with the gain scaled by the track's
                    // maximum and applied through the shared cache after resetVolume.
                    if (volume != newVolume) {
                        volume = newVolume;
                        audioTrack.setVolume(newVolume);
                    }

                    audioTrack.play();

                    audioTrack.write(mWavData, 0, mWavData.length);
                    int chunk = mWavData.length / 2; // 16-bit mono: two bytes per frame
                    // Waits for the tone's frames to play out, stopping about 50 ms early as
                    // blockUntilCompletion does.
                    blockUntilCompletion(audioTrack, chunk, null);

                    // The track is stopped and released here, or only released if anything throws.
                    audioTrack.stop();
                    audioTrack.release();
                } catch (Throwable e) {
                    L.e(TAG, e);
                    audioTrack.release();
                }
                listener.onTTSPlayCompleted();
            }
        }
    }
}
