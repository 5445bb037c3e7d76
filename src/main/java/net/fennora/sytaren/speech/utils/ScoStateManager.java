package net.fennora.sytaren.speech.utils;

import android.content.Context;
import android.content.IntentFilter;
import android.media.AudioFormat;
import android.media.AudioManager;
import android.media.AudioTrack;

import androidx.annotation.NonNull;

import net.fennora.sytaren.CBThreadPoolExecutor;
import net.fennora.sytaren.common.base.MainApplication;
import net.fennora.sytaren.music.MusicPlayerStatusManager;
import net.fennora.sytaren.speech.engine.EngineManager;
import net.fennora.sytaren.speech.receiver.ScoStateReceiver;
import net.fennora.sytaren.utils.BluetoothUtil;
import net.fennora.sytaren.utils.L;

/**
 * Bluetooth SCO for the microphone: when voice over a Bluetooth headset is supported and one is
 * connected, talkie and voice sessions record through SCO. Starting such a session pauses the
 * music (SCO takes the audio route) and waits for SCO to connect before recording.
 */
public class ScoStateManager {
    public static final String TAG = "ScoStateManager";

    public static volatile ScoStateManager instance;

    public final ScoStateReceiver receiver = new ScoStateReceiver();
    public boolean receiverRegistered;

    public static ScoStateManager getInstance() {
        if (instance == null) {
            synchronized (ScoStateManager.class) {
                if (instance == null) {
                    instance = new ScoStateManager();
                }
            }
        }
        return instance;
    }

    /**
     * Starts following the SCO state broadcasts. Further calls do nothing.
     */
    public synchronized void intScoState(@NonNull Context context) {
        if (receiverRegistered) {
            return;
        }
        context.getApplicationContext().registerReceiver(receiver, new IntentFilter(AudioManager.ACTION_SCO_AUDIO_STATE_UPDATED));
        receiverRegistered = true;
    }

    /**
     * True when recording should go through a Bluetooth headset.
     */
    public boolean needCollectByBluetooth() {
        return EngineManager.getSettings().supportBluetoothVoice() && BluetoothUtil.isBlueToothHeadsetConnected();
    }

    /**
     * Starts SCO (when recording goes through Bluetooth) or stops it.
     */
    public void resetBluetoothScoState(boolean start) {
        AudioManager audioManager = (AudioManager) MainApplication.getInstance().getSystemService(Context.AUDIO_SERVICE);
        if (audioManager == null) {
            return;
        }
        L.d(TAG, "resetBluetoothScoState start = " + start);
        if (start && needCollectByBluetooth()) {
            audioManager.startBluetoothSco();
            audioManager.setBluetoothScoOn(true);
        } else {
            audioManager.setBluetoothScoOn(false);
            audioManager.stopBluetoothSco();
        }
    }

    /**
     * The car link came up (SCO wanted) or went down (SCO released).
     */
    public void onPxcConnectChange(boolean connect) {
        if (!connect) {
            receiver.onBreakAll();
        }
        resetBluetoothScoState(connect);
    }

    /**
     * Runs task at once when no SCO is needed or it is already connected; otherwise starts SCO and
     * runs task on the main thread once the connection holds.
     */
    public void runAfterScoState(@NonNull Runnable task) {
        if (!needCollectByBluetooth() || receiver.getScoState() == AudioManager.SCO_AUDIO_STATE_CONNECTED) {
            task.run();
            return;
        }
        receiver.registerScoStateListener(new ScoStateReceiver.OnScoConnectListener() {
            @Override
            public boolean onScoConnected() {
                CBThreadPoolExecutor.runOnMainThread(task);
                return true;
            }

            /**
             * The task waits for the next connection.
             */
            @Override
            public boolean onScoDisconnect() {
                return false;
            }
        });
        resetBluetoothScoState(true);
    }

    public void pauseMusicByScoWhenStartIM(Context context) {
        if (needCollectByBluetooth()) {
            MusicPlayerStatusManager.getInstance(context).pausePlayByIM();
        }
    }

    public void resumeMusicByScoWhenStartIM(Context context) {
        if (needCollectByBluetooth()) {
            MusicPlayerStatusManager.getInstance(context).resumePlayByIM();
        }
    }

    public void pauseMusicByScoWhenStartVoice(Context context) {
        if (needCollectByBluetooth()) {
            MusicPlayerStatusManager.getInstance(context).pausePlayByASR();
        }
    }

    public void resumeMusicByScoWhenStartVoice(Context context) {
        if (needCollectByBluetooth()) {
            MusicPlayerStatusManager.getInstance(context).resumePlayByASR();
        }
    }

    /**
     * Plays a few milliseconds of silence at the given volume so the Bluetooth audio route wakes
     * up; only while a Bluetooth audio device is connected, unless force is set.
     */
    public void acquireMusicPlayEventForBlueTooth(float volume, boolean force) {
        if (!force && !BluetoothUtil.isBlueToothA2DPConnectedOrHeadsetConnected()) {
            return;
        }
        byte[] silence = new byte[100];
        AudioTrack track = new AudioTrack(AudioManager.STREAM_MUSIC, 8000, AudioFormat.CHANNEL_OUT_MONO,
                AudioFormat.ENCODING_PCM_16BIT, silence.length, AudioTrack.MODE_STREAM);
        try {
            track.setVolume(volume);
            track.play();
            track.write(silence, 0, silence.length);
        } catch (IllegalStateException e) {
            L.e(TAG, e);
        } finally {
            track.stop();
            track.release();
        }
    }
}
