/*
 * Plays TTS entries on the phone, either through the platform TextToSpeech engine for text or
 * through an AudioTrack for entries carrying raw 16 kHz mono 16-bit PCM. It reports each entry's
 * Start, End or Interrupted status to the presenter. speechSpeak picks the path: PCM plays
 * synchronously on the calling thread and reports End itself, while text is handed to TextToSpeech
 * and finished by the onDone or onError callback. currentEntry is the state these paths share; it
 * is set when speaking begins and cleared on completion, error or stopSpeak, and a callback that
 * finds it null reports nothing.
 */
package net.fennora.sytaren.speech.utils;

import android.app.Application;
import android.content.Context;
import android.media.AudioFormat;
import android.media.AudioManager;
import android.media.AudioTrack;
import android.speech.tts.TextToSpeech;
import android.speech.tts.UtteranceProgressListener;
import android.text.TextUtils;

import androidx.annotation.Nullable;

import java.util.Locale;
import java.util.concurrent.atomic.AtomicInteger;

import net.fennora.sytaren.bridge.VoiceBridge;
import net.fennora.sytaren.common.base.MainApplication;
import net.fennora.sytaren.music.MusicPlayerStatusManager;
import net.fennora.sytaren.sdk_communication.P2C.ECP_P2C_VR_TTS_TEXT;
import net.fennora.sytaren.sdk_communication.PXCForCar;
import net.fennora.sytaren.sdk_communication.PXCService;
import net.fennora.sytaren.speech.engine.EngineManager;
import net.fennora.sytaren.speech.engine.IEngineTTS;
import net.fennora.sytaren.speech.engine.OnSetRoleResultListener;
import net.fennora.sytaren.speech.model.VoiceResourceEntity;
import net.fennora.sytaren.speech.presenter.TTSPlayEntry;
import net.fennora.sytaren.speech.presenter.TTSPresenter;
import net.fennora.sytaren.speech.tts.IFlytekTTS;
import net.fennora.sytaren.speech.tts.TTS_SPEAK_LEVEL;
import net.fennora.sytaren.utils.BluetoothUtil;
import net.fennora.sytaren.utils.ChannelUtil;
import net.fennora.sytaren.utils.L;
import net.fennora.sytaren.utils.SpUtil;

public class DefaultTTS extends UtteranceProgressListener implements TextToSpeech.OnInitListener, IEngineTTS {
    /**
     * Set to 1 when TextToSpeech reports an utterance start, and back to 0 after done, error or
     * stop.
     */
    public int playState = 0;
    /**
     * Decremented before each use, so the text commands sent to the car carry sequence numbers -1,
     * -2, -3 and so on.
     */
    public final AtomicInteger sequenceCounter = new AtomicInteger(0);
    /**
     * Incremented for every text utterance, giving each TextToSpeech request a distinct id string
     * such as "1", "2".
     */
    public final AtomicInteger utteranceId = new AtomicInteger(0);
    public TextToSpeech tts;
    public TTSPlayEntry currentEntry;
    /**
     * Stream type passed when focus is abandoned. Focus requests always use STREAM_MUSIC, whatever
     * this field holds.
     */
    public int audioFocusType = AudioManager.STREAM_MUSIC;

    /**
     * True only when TTS audio is not sent down to the car, the original music player is not
     * playing and speech is not alive. Each caller evaluates it afresh, so a focus request and the
     * matching abandon can disagree if any of these change during playback.
     */
    public static boolean shouldRequestAudioFocus() {
        return !PXCService.getInstance(MainApplication.getInstance()).getPXCForCar().isPhoneTTSAudioDownload2Car()
                && !MusicPlayerStatusManager.isOriginalPlaying()
                && !VoiceBridge.getImpl().isSpeechAlive();
    }

    /**
     * Plays silence for workTime seconds before real speech on a Bluetooth route. The track holds
     * two zero bytes, one 16-bit mono sample, written once per loop iteration. For workTime 0.5
     * that is 0.5 × 16000 = 8000 writes, which is 8000 samples or half a second at 16 kHz.
     */
    public void acquireTTSPlayEventForBlueTooth(float workTime) {
        AudioTrack audioTrack = null;
        byte[] testDatas = new byte[2];
        int sampleRateInHz = 16000;
        try {
            audioTrack = new AudioTrack(AudioManager.STREAM_MUSIC, sampleRateInHz
                    , AudioFormat.CHANNEL_OUT_MONO, AudioFormat.ENCODING_PCM_16BIT
                    , testDatas.length
                    , AudioTrack.MODE_STREAM);
            if (audioTrack.getState() == AudioTrack.STATE_INITIALIZED) {
                L.e("DefaultTTS", "acquireTTSPlayEventForBlueTooth init");
                audioTrack.play();
                int times = (int) (workTime * (float) sampleRateInHz);
                for (int index = 0; index < times; index++) {
                    audioTrack.write(testDatas, 0, testDatas.length);
                    // Called with a count of one sample, matching the single sample written just
                    // before it.
                    IFlytekTTS.blockUntilCompletion(audioTrack, 1, null);
                }
                L.d("DefaultTTS", "write empty data audioTrack");
            } else {
                L.e("DefaultTTS", "Error: Cannot init AudioRecord!");
            }
        } catch (IllegalStateException e) {
            // Only IllegalStateException is caught here; the finally block releases the track
            // whenever it was created.
            L.e("DefaultTTS", e);
        } finally {
            if (audioTrack != null) {
                audioTrack.release();
            }
        }
    }

    @Override
    public void initTTS(Context context) {
        L.d("DefaultTTS", "initTTS ");
        // The engine initializes asynchronously and reports the result through onInit on this
        // object.
        tts = new TextToSpeech(context, this);
        // Registers this object for the onStart, onDone and onError callbacks of every utterance.
        tts.setOnUtteranceProgressListener(this);
    }

    @Override
    @Nullable
    public TTSPlayEntry getCurrentPlayEntry() {
        return currentEntry;
    }

    @Override
    public int getPlayState() {
        return playState;
    }

    @Override
    public void onInit(int status) {
        L.d("DefaultTTS", "status = " + status);
        if (status == TextToSpeech.SUCCESS) {
            int result;
            tts.setPitch(1.0f);
            tts.setSpeechRate(1.0f);
            // Uses the device's default locale. Missing or unsupported language data is only
            // logged, and the engine stays in use.
            result = tts.setLanguage(Locale.getDefault());
            // 判断语音是否支持
            if (result == TextToSpeech.LANG_MISSING_DATA
                    || result == TextToSpeech.LANG_NOT_SUPPORTED) {
                L.e("DefaultTTS", "数据不支持");
            }
        } else {
            L.e("DefaultTTS", "TTS init failed");
        }
    }

    @Override
    public void onEngineEnd() {
        stopSpeak();
    }

    @Override
    public void onCarVrSpeakEnd() {

    }

    @Override
    public void onStart(String utteranceId) {
        L.d("DefaultTTS", "onStart " + utteranceId);
        // A null entry means completion or stopSpeak has already cleared it, so a late start
        // callback reports nothing and requests no focus.
        if (currentEntry != null) {
            playState = 1;
            Application context = MainApplication.getInstance();
            TTSPresenter.getPresenter(context).callTTSPlayEntryStatusChange(currentEntry, TTSPresenter.TTSPlayStatus.Start);
            if (shouldRequestAudioFocus()) {
                MusicPlayerStatusManager.getInstance(context).requestAudioFocusBySelf(AudioManager.STREAM_MUSIC, AudioManager.STREAM_MUSIC, "TTSPlay");
            }
        } else {
            L.e("DefaultTTS", "playEntry alReady stop !");
        }
    }

    @Override
    public void onDone(String utteranceId) {
        L.d("DefaultTTS", "onDone " + utteranceId);
        // playState is reset even when no entry is current, but the status report and the clearing
        // happen only for a live entry.
        playState = 0;
        L.d("DefaultTTS", "onComplete");
        if (currentEntry != null) {
            TTSPresenter presenter = TTSPresenter.getPresenter(MainApplication.getInstance());
            presenter.callTTSPlayEntryStatusChange(currentEntry, TTSPresenter.TTSPlayStatus.End);
            currentEntry = null;
        }

        if (shouldRequestAudioFocus()) {
            MusicPlayerStatusManager.getInstance(MainApplication.getInstance()).abandonAudioFocusBySelf(audioFocusType, "TTSPlay");
        }
    }

    @Override
    public void onError(String utteranceId) {
        L.d("DefaultTTS", "onError " + utteranceId);
        if (currentEntry != null) {
            playState = 0;
            TTSPresenter presenter = TTSPresenter.getPresenter(MainApplication.getInstance());
            // An engine error is reported as Interrupted, not End.
            presenter.callTTSPlayEntryStatusChange(currentEntry, TTSPresenter.TTSPlayStatus.Interrupted);
            currentEntry = null;
        }

        if (shouldRequestAudioFocus()) {
            MusicPlayerStatusManager.getInstance(MainApplication.getInstance()).abandonAudioFocusBySelf(audioFocusType, "TTSPlay");
        }
    }

    @Override
    public void setTTSRole(VoiceResourceEntity it, OnSetRoleResultListener onSetRoleResultListener) {

    }

    @Override
    public void release() {
        stopSpeak();
    }

    @Override
    public void stopSpeak() {
        L.d("DefaultTTS", "stopSpeak");
        // Does nothing when no entry is current, so repeated stops send only one Interrupted
        // status.
        if (currentEntry != null) {
            Context context = MainApplication.getInstance();
            String interrupt = currentEntry.ttsContentHead();
            tts.stop();
            TTSPresenter presenter = TTSPresenter.getPresenter(context);
            presenter.callTTSPlayEntryStatusChange(currentEntry, TTSPresenter.TTSPlayStatus.Interrupted);
            playState = 0;
            L.d("DefaultTTS", "Stop 0 ,interrupt " + interrupt);
            currentEntry = null;

            if (shouldRequestAudioFocus()) {
                MusicPlayerStatusManager.getInstance(MainApplication.getInstance()).abandonAudioFocusBySelf(audioFocusType, "TTSPlay");
            }
        }
    }

    @Override
    public int speechSpeak(TTSPlayEntry entry) {
        // currentEntry is replaced before any check. A null entry therefore clears it, and the
        // method returns 0 without reporting anything for the previous entry.
        currentEntry = entry;
        Context context = MainApplication.getInstance();
        PXCForCar pxcForCar = PXCService.getInstance(context).getPXCForCar();
        if (entry != null) {
            PXCForCar mPXCForCar = PXCService.getInstance(MainApplication.getInstance()).getPXCForCar();
            // Head text is also sent to the car as display text only for entries of level SELF,
            // only when that head text is non-empty, and only if setText accepts it.
            if (entry.playLevel() == TTS_SPEAK_LEVEL.SELF &&
                    mPXCForCar.isSupportSpeechVrShowText() && !TextUtils.isEmpty(entry.ttsContentHead())) {
                ECP_P2C_VR_TTS_TEXT ecp_p2c_vr_tts_text = new ECP_P2C_VR_TTS_TEXT(MainApplication.getInstance());
                if (ecp_p2c_vr_tts_text.setText(entry.ttsContentHead())) {
                    ecp_p2c_vr_tts_text.setSequence(sequenceCounter.decrementAndGet());
                    ecp_p2c_vr_tts_text.setTextFrom(2);
                    mPXCForCar.addSendCmdIfConnected(ecp_p2c_vr_tts_text);
                }
            }
            // An entry with neither text nor PCM still gets a Start followed at once by End, so
            // anything waiting on this entry sees it finish.
            if (TextUtils.isEmpty(entry.ttsContentHead()) && entry.getPCMData() == null) {
                //onStart
                L.d("DefaultTTS", "onStart");
                TTSPresenter presenter = TTSPresenter.getPresenter(context);
                presenter.callTTSPlayEntryStatusChange(entry, TTSPresenter.TTSPlayStatus.Start);
                //onEnd
                L.d("DefaultTTS", "onEnd");
                currentEntry = null;
                presenter.callTTSPlayEntryStatusChange(entry, TTSPresenter.TTSPlayStatus.End);
            } else {
                // PCM path: playback runs on the calling thread, so speechSpeak returns only after
                // the whole buffer has played or failed.
                TTSPlayEntry.PcmData pcmData = entry.getPCMData();
                if (pcmData != null) {
                    if (shouldRequestAudioFocus()) {
                        MusicPlayerStatusManager.getInstance(MainApplication.getInstance()).requestAudioFocusBySelf(AudioManager.STREAM_MUSIC, AudioManager.STREAM_MUSIC, "TTSPlay");
                    }
                    //onStart
                    L.d("DefaultTTS", "onStart");
                    TTSPresenter presenter = TTSPresenter.getPresenter(context);
                    presenter.callTTSPlayEntryStatusChange(entry, TTSPresenter.TTSPlayStatus.Start);
                    byte[] datas = pcmData.data;
                    // Minimum buffer for 16 kHz mono 16-bit. In MODE_STREAM a blocking write
                    // pushes the larger data array through this buffer until all of it has been
                    // written.
                    int maxSize = AudioTrack.getMinBufferSize(16000, AudioFormat.CHANNEL_OUT_MONO, AudioFormat.ENCODING_PCM_16BIT);
                    AudioManager audioManager = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
                    int streamType;
                    // With Bluetooth SCO on, the voice-call stream is used, unless the settings
                    // report wakeup support with Bluetooth connected; in that case the music
                    // stream is kept.
                    if (audioManager != null && audioManager.isBluetoothScoOn()) {
                        if (EngineManager.getSettings().supportWakeupAndBlueToothIsConnected()) {
                            streamType = AudioManager.STREAM_MUSIC;
                        } else {
                            streamType = AudioManager.STREAM_VOICE_CALL;
                        }
                    } else {
                        streamType = AudioManager.STREAM_MUSIC;
                    }
                    AudioTrack audioTrack = new AudioTrack(
                            streamType, 16000, AudioFormat.CHANNEL_OUT_MONO, AudioFormat.ENCODING_PCM_16BIT, maxSize, AudioTrack.MODE_STREAM
                    );
                    //setVolumeWithCorrection
                    try {
                        float maxVolume = AudioTrack.getMaxVolume();
                        // The stored setting runs from 0 to 100 with a default of 100, and any
                        // value outside that range falls back to 100.
                        int ttsVolume = SpUtil.getInt(context, "tts_setting_volume", 100);
                        if (ttsVolume < 0 || ttsVolume > 100) {
                            ttsVolume = 100;
                        }
                        // Maps the setting onto a log curve. A setting of 100 gives 1 -
                        // ln(1)/ln(101) = 1.0, 50 gives 1 - ln(51)/ln(101) ≈ 1 - 0.852 = 0.148,
                        // and 0 gives 0.0, so the lower half of the range is very quiet.
                        float linearVolume = (float) (1.0 - Math.log(101 - ttsVolume) / Math.log(101));
                        audioTrack.setVolume(maxVolume * linearVolume);
                        audioTrack.play();
                        audioTrack.write(datas, 0, datas.length);
                        // datas.length / 2 is the sample count for 16-bit mono. For example, 32000
                        // bytes are 16000 samples, one second at 16 kHz.
                        IFlytekTTS.blockUntilCompletion(audioTrack, datas.length / 2, null);
                        audioTrack.stop();
                    } catch (Throwable e) {
                        L.e("DefaultTTS", e);
                    } finally {
                        // Released in finally so the native track is freed even when playback
                        // throws; End is still reported afterwards.
                        audioTrack.release();
                    }
                    L.d("DefaultTTS", "onEnd");
                    currentEntry = null;
                    if (shouldRequestAudioFocus()) {
                        MusicPlayerStatusManager.getInstance(MainApplication.getInstance()).abandonAudioFocusBySelf(audioFocusType, "TTSPlay");
                    }
                    presenter.callTTSPlayEntryStatusChange(entry, TTSPresenter.TTSPlayStatus.End);
                } else {
                    // Text path: TextToSpeech plays asynchronously, and End arrives later from
                    // onDone.
                    String text = entry.ttsContentHead();
                    L.d("DefaultTTS", "speechSpeak " + text);
                    tts.setPitch(1.0f);
                    tts.setSpeechRate(1.0f);
                    // The leading silence runs only when audio stays on the phone, a Bluetooth
                    // A2DP or headset link is up and the text is non-null. It delays the speak
                    // call by about half a second.
                    if (!pxcForCar.isPhoneTTSAudioDownload2Car() && BluetoothUtil.isBlueToothA2DPConnectedOrHeadsetConnected() && text != null) {
                        acquireTTSPlayEventForBlueTooth(0.5f);
                    }
                    // QUEUE_FLUSH drops any utterance the engine still has queued or speaking
                    // before starting this one.
                    tts.speak(text, TextToSpeech.QUEUE_FLUSH, null, String.valueOf(utteranceId.incrementAndGet()));
                    TTSPresenter presenter = TTSPresenter.getPresenter(MainApplication.getInstance());
                    presenter.callTTSPlayEntryStatusChange(entry, TTSPresenter.TTSPlayStatus.Start);
                }
                // After either path, on the two channel builds checked below and with Bluetooth
                // audio kept on the phone, the car is asked for the A2DP route, passing the
                // current original-player state.
                if (!pxcForCar.isPhoneTTSAudioDownload2Car()
                        && BluetoothUtil.isBlueToothA2DPConnectedOrHeadsetConnected()) {
                    if (ChannelUtil.isAHJH01Channel() || ChannelUtil.isAHJH03Channel()) {
                        pxcForCar.sendAcquireBtA2dpCommand("DefaultTTs", MusicPlayerStatusManager.isOriginalPlaying());
                    }
                }
            }
        }
        return 0;
    }
}
