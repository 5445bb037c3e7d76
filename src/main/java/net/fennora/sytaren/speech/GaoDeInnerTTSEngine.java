/*
 * Speaks TTS entries in one of two ways and reports their progress to TTSPresenter. An entry
 * carrying PCM data is played directly through an AudioTrack on the calling thread, which blocks
 * until playback finishes. An entry with only text is handed to NaviDataManager, and the
 * navigation engine then calls onPlayStart and onPlayEnd on this listener. currentEntry,
 * currentContent and playState are shared by speechSpeak, stopSpeak and those callbacks:
 * currentEntry marks speech this class started, while a non-empty currentContent with no entry
 * marks speech the navigation engine began on its own, shown as defaultEntry.
 */
package net.fennora.sytaren.speech;

import android.app.Application;
import android.content.Context;
import android.media.AudioFormat;
import android.media.AudioManager;
import android.media.AudioTrack;
import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.amap.api.navi.TTSPlayListener;

import java.util.concurrent.atomic.AtomicInteger;

import net.fennora.sytaren.baidumap.BooleanLogger;
import net.fennora.sytaren.baidumap.StringLogger;
import net.fennora.sytaren.common.base.MainApplication;
import net.fennora.sytaren.music.MusicPlayerStatusManager;
import net.fennora.sytaren.navi.presenter.NaviDataManager;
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
import net.fennora.sytaren.utils.L;
import net.fennora.sytaren.utils.SpUtil;

public class GaoDeInnerTTSEngine implements IEngineTTS, TTSPlayListener {
    /**
     * Counts down from 0 to number text pushed to the car display, so the first push gets -1 and
     * the next -2.
     */
    public final AtomicInteger sequence = new AtomicInteger(0);
    public TTSPlayEntry currentEntry;
    /**
     * 0 while idle and 1 after onPlayStart; onPlayEnd and stopSpeak reset it to 0, and the PCM
     * path never changes it.
     */
    public int playState = 0;
    /**
     * Text last reported by onPlayStart, cleared on end or stop; it is also what defaultEntry
     * returns as its head text.
     */
    public String currentContent = "";
    // Stands for text the navigation engine speaks on its own
    public final TTSPlayEntry defaultEntry = new TTSPlayEntry() {
        @NonNull
        @Override
        public TTS_SPEAK_LEVEL playLevel() {
            return TTS_SPEAK_LEVEL.REAL_TIME;
        }

        @Nullable
        @Override
        public String ttsContentHead() {
            return currentContent;
        }
    };

    @Override
    public void initTTS(Context context) {
        // Registers this object with NaviDataManager for inner TTS; speechSpeak repeats this if
        // NaviDataManager reports that inner TTS is not initialised.
        NaviDataManager.get().initGaoDeTTS(this);
    }

    @Nullable
    @Override
    public TTSPlayEntry getCurrentPlayEntry() {
        // Prefers the entry passed to speechSpeak, then defaultEntry while the navigation engine
        // is speaking its own text, and otherwise returns null.
        if(currentEntry != null){
            return currentEntry;
        }
        if(!TextUtils.isEmpty(defaultEntry.ttsContentHead())){
            return defaultEntry;
        }
        return null;
    }

    @Override
    public void setTTSRole(VoiceResourceEntity entity, OnSetRoleResultListener listener) {

    }

    @Override
    public int getPlayState() {
        return playState;
    }

    @Override
    public void onEngineEnd() {
        stopSpeak();
    }

    @Override
    public void release() {
        stopSpeak();
    }

    @Override
    public int speechSpeak(TTSPlayEntry playEntry) {
        currentEntry = playEntry;
        String content = "";
        if (playEntry != null) {
            content = playEntry.ttsContentHead();
            StringLogger.log("speechSpeak : ", content, "GaoDeInnerTTSEngine");
        } else {
            L.d("GaoDeInnerTTSEngine", "speechSpeak null ");
        }
        // With nothing to play, Start and End fire back to back so listeners still see a full
        // cycle, and currentEntry is cleared in between; playEntry may be null here.
        if (playEntry == null || (TextUtils.isEmpty(content) && playEntry.getPCMData() == null)) {
            Application app = MainApplication.getInstance();
            TTSPresenter.getPresenter(app).callTTSPlayEntryStatusChange(playEntry, TTSPresenter.TTSPlayStatus.Start);
            currentEntry = null;
            TTSPresenter.getPresenter(app).callTTSPlayEntryStatusChange(playEntry, TTSPresenter.TTSPlayStatus.End);
            return 0;
        }
        if (!TextUtils.isEmpty(playEntry.ttsContentHead())) {
            PXCForCar pxcForCar = PXCService.getInstance(MainApplication.getInstance()).getPXCForCar();
            // Text is mirrored to the car display only for SELF level entries when the car
            // supports it; if setText returns false, nothing is sent.
            if (playEntry.playLevel() == TTS_SPEAK_LEVEL.SELF && pxcForCar.isSupportSpeechVrShowText()) {
                ECP_P2C_VR_TTS_TEXT vrTtsText = new ECP_P2C_VR_TTS_TEXT(MainApplication.getInstance());
                if (vrTtsText.setText(playEntry.ttsContentHead())) {
                    vrTtsText.setSequence(sequence.decrementAndGet());
                    vrTtsText.setTextFrom(2);
                    pxcForCar.addSendCmdIfConnected(vrTtsText);
                }
            }
        }
        Context app = MainApplication.getInstance();
        final TTSPlayEntry.PcmData data = playEntry.getPCMData();
        if(data != null) {
            // Audio focus is taken only when the car does not download phone TTS audio, and it is
            // released under the same check after playback.
            if(!PXCService.getInstance(MainApplication.getInstance()).getPXCForCar().isPhoneTTSAudioDownload2Car()) {
                MusicPlayerStatusManager.getInstance(app).requestAudioFocusBySelf(AudioManager.STREAM_MUSIC, AudioManager.AUDIOFOCUS_GAIN_TRANSIENT_MAY_DUCK, "TTSPlay");
            }
            L.d("GaoDeInnerTTSEngine", "onStart");
            TTSPresenter.getPresenter(app).callTTSPlayEntryStatusChange(playEntry, TTSPresenter.TTSPlayStatus.Start);
            // The PCM is treated as 16 kHz, mono, 16-bit, so the buffer must already be in that
            // format.
            int samp = 16 * 1000;
            int chn = AudioFormat.CHANNEL_OUT_MONO;
            int bit = AudioFormat.ENCODING_PCM_16BIT;
            final byte[] buf = data.data;
            final int sampleRate = samp;
            final int channelConfig = chn;
            int minSize = AudioTrack.getMinBufferSize(sampleRate, channelConfig, bit);
            AudioManager audioManager = (AudioManager)app.getSystemService(Context.AUDIO_SERVICE);
            int streamType;
            // Uses the voice call stream while Bluetooth SCO is on, unless the settings support
            // wake-up with Bluetooth connected; otherwise it uses the music stream.
            if(audioManager != null && audioManager.isBluetoothScoOn() && !EngineManager.getSettings().supportWakeupAndBlueToothIsConnected()) {
                streamType = AudioManager.STREAM_VOICE_CALL;
            } else {
                streamType = AudioManager.STREAM_MUSIC;
            }
            final AudioTrack audio = new AudioTrack(streamType, sampleRate, channelConfig, bit, minSize, AudioTrack.MODE_STREAM);
            try {
                //获取最大音量
                float maxVolume = AudioTrack.getMaxVolume();
                int mVolume = SpUtil.getInt(app, "tts_setting_volume", 100);
                if (mVolume < 0 || mVolume > 100) {
                    mVolume = 100;
                }
                // Maps the 0..100 setting onto a log curve: 100 gives 1 - 0, so full maxVolume; 0
                // gives 0; and 50 gives 1 - ln51/ln101, about 0.15 of maxVolume.
                float volume = maxVolume * (float) (1 - Math.log(101 - mVolume) / (Math.log(101)));
                audio.setVolume(volume);
                audio.play();
                // Stream-mode write only queues the bytes, so the wait below keeps the track from
                // stopping before the sound ends.
                audio.write(buf, 0, buf.length);

                // The frame count is bytes / 2 because each mono 16-bit frame is 2 bytes, so 32000
                // bytes is 16000 frames, one second at 16 kHz.
                IFlytekTTS.blockUntilCompletion(audio, buf.length / 2, null);
                audio.stop();
                audio.release();

            } catch (Throwable throwable) {
                L.e("GaoDeInnerTTSEngine", throwable);
                audio.release();
            }
            L.d("GaoDeInnerTTSEngine", "onEnd");
            currentEntry = null;
            if(!PXCService.getInstance(MainApplication.getInstance()).getPXCForCar().isPhoneTTSAudioDownload2Car()) {
                MusicPlayerStatusManager.getInstance(MainApplication.getInstance()).abandonAudioFocusBySelf(AudioManager.STREAM_MUSIC, "TTSPlay");
            }
            TTSPresenter.getPresenter(app).callTTSPlayEntryStatusChange(playEntry, TTSPresenter.TTSPlayStatus.End);
        }else {
            // On the text-only path the result of speak is only logged; Start and End arrive later
            // through onPlayStart and onPlayEnd.
            if (!NaviDataManager.get().isInitInnerTTS()) {
                NaviDataManager.get().initGaoDeTTS(this);
            }
            boolean retCode = NaviDataManager.get().speak(content);
            BooleanLogger.log("speak result = ", retCode, "GaoDeInnerTTSEngine");
        }
        return 0;
    }

    @Override
    public void stopSpeak() {
        L.d("GaoDeInnerTTSEngine", "Stop 0 ,interrupt " + currentContent + ", playEntry = " + currentEntry);
        Application app = MainApplication.getInstance();
        // Only speech this class started, or navigation speech in progress, is stopped and
        // reported as Interrupted; with neither, the call does nothing.
        if (currentEntry != null) {
            NaviDataManager.get().stopSpeak();
            TTSPresenter.getPresenter(app).callTTSPlayEntryStatusChange(currentEntry, TTSPresenter.TTSPlayStatus.Interrupted);
            playState = 0;
            currentEntry = null;
        }else if(!TextUtils.isEmpty(defaultEntry.ttsContentHead())) {
            NaviDataManager.get().stopSpeak();
            currentContent = "";
            TTSPresenter.getPresenter(app).callTTSPlayEntryStatusChange(currentEntry, TTSPresenter.TTSPlayStatus.Interrupted);
            playState = 0;
        }
    }

    @Override
    public void onCarVrSpeakEnd() {
    }

    @Override
    public void onPlayStart(String ttsContent) {
        StringLogger.log("onPlayStart ", ttsContent, "GaoDeInnerTTSEngine");
        currentContent = ttsContent;
        // playState goes to 1 only when there is an entry or some text to attribute the speech to.
        if(currentEntry != null) {
            playState = 1;
            TTSPresenter.getPresenter(MainApplication.getInstance()).callTTSPlayEntryStatusChange(currentEntry, TTSPresenter.TTSPlayStatus.Start);
        }else if(!TextUtils.isEmpty(defaultEntry.ttsContentHead())) {
            TTSPresenter.getPresenter(MainApplication.getInstance()).callTTSPlayEntryStatusChange(currentEntry, TTSPresenter.TTSPlayStatus.Start);
            playState = 1;
        }else {
            L.e("GaoDeInnerTTSEngine" ,"playEntry alReady stop !");
        }
    }

    @Override
    public void onPlayEnd(String ttsContent) {
        playState = 0;
        Application app = MainApplication.getInstance();
        // End is reported for currentEntry only when the finished text equals its head text, so a
        // callback for other speech does not end the entry early.
        if(currentEntry != null && ttsContent != null && ttsContent.equals(currentEntry.ttsContentHead())) {
            L.d("GaoDeInnerTTSEngine", "onPlayEnd " + ttsContent);
            TTSPresenter.getPresenter(MainApplication.getInstance()).callTTSPlayEntryStatusChange(currentEntry, TTSPresenter.TTSPlayStatus.End);
            currentEntry = null;
        }else if(!TextUtils.isEmpty(defaultEntry.ttsContentHead())) {
            TTSPresenter.getPresenter(app).callTTSPlayEntryStatusChange(currentEntry, TTSPresenter.TTSPlayStatus.End);
            L.d("GaoDeInnerTTSEngine", "onPlayEnd " + ttsContent + " ,defaultPlayEntry = " + defaultEntry.ttsContentHead());
        }
        currentContent = "";
    }
}
