/*
 * Keeps a silent audio stream playing on the music stream while the PXCForCar link reports
 * connecting, navigation is enabled and active, Bluetooth A2DP is connected and phone TTS is not
 * sent to the car. One static background thread runs the playback loop. The manager's state
 * callbacks start that thread and wake it, and onDestroy stops it. Every wait and wake-up goes
 * through one shared lock, so a notifyAll cuts any one-second wait short.
 */
package net.fennora.sytaren.utils;

import android.app.Application;
import android.media.AudioFormat;
import android.media.AudioManager;
import android.media.AudioTrack;

import java.util.concurrent.atomic.AtomicBoolean;

import net.fennora.sytaren.bridge.NaviBridge;
import net.fennora.sytaren.common.base.MainApplication;
import net.fennora.sytaren.log.PxcForCarProvider;
import net.fennora.sytaren.navi.presenter.NaviDataManager;
import net.fennora.sytaren.sdk_communication.PXCForCar;
import net.fennora.sytaren.sdk_communication.PXCService;

public class MutePlayManager {

    private static final String TAG = "MutePlayManager";
    private static final String MUTE_PLAY_LOCK = "MUTE_PLAY_LOCK";

    public static MutePlayManager instance;

    /**
     * One static thread for the whole process; both state callbacks start this same instance.
     */
    protected static final MutePlayThread mMutePlayThread = new MutePlayThread();

    public static class MutePlayThread extends Thread {

        /**
         * 2048 bytes at 8000 Hz mono 16-bit is 1024 samples, about 128 ms of audio per write; the
         * track is also created with this buffer size.
         */
        private final static int BUFFER_SIZE = 2048;
        /**
         * Every loop in run checks this guard; the manager sets it true before start and release
         * clears it.
         */
        public final AtomicBoolean running = new AtomicBoolean(false);

        public MutePlayThread() {
            super("muteplayer");
        }

        @Override
        public void run() {
            // A new Java byte array is all zeros, so each write sends silence in 16-bit PCM.
            byte[] buffer = new byte[BUFFER_SIZE];
            //一个AudioTrack对象
            AudioTrack player = new AudioTrack(AudioManager.STREAM_MUSIC, 8000, AudioFormat.CHANNEL_OUT_MONO,
                    AudioFormat.ENCODING_PCM_16BIT,
                    BUFFER_SIZE,
                    AudioTrack.MODE_STREAM);
            PXCForCar pxcForCar = PxcForCarProvider.getPxcForCar();
            // Each pass waits for the link, plays until the link drops or the track fails, then
            // releases the track.
            while (running.get()) {
                while (running.get() && !pxcForCar.isConnecting()) {
                    // Polls once per second; a notifyAll on the lock ends the wait early.
                    waitOneSecond();
                }
                L.d(TAG, "MutePlayThread start new audioTrack");
                try {
                    if (NaviBridge.getImpl().enableNavi() && NaviDataManager.isOnNavigation() && BluetoothUtil.isBlueToothA2DPConnected() && !pxcForCar.isPhoneTTSAudioDownload2Car()) {
                        // 1 is AudioTrack.STATE_INITIALIZED. A track that failed to initialise or
                        // was released by an earlier pass is replaced here, and continue starts a
                        // new pass so the new track is checked before it is used.
                        if (player.getState() == 1) {
                            L.d(TAG, "MutePlayThread audioTrack start");
                            player.play();
                        } else {
                            player = new AudioTrack(AudioManager.STREAM_MUSIC, 8000, AudioFormat.CHANNEL_OUT_MONO,
                                    AudioFormat.ENCODING_PCM_16BIT,
                                    BUFFER_SIZE,
                                    AudioTrack.MODE_STREAM);
                            L.e(TAG, "Error: Cannot init AudioRecord!");
                            continue;
                        }
                    }
                } catch (IllegalStateException e) {
                    L.e(TAG, e);
                }
                try {
                    // While the conditions do not hold, the loop idles in one-second waits instead
                    // of writing and keeps the track.
                    while (running.get() && pxcForCar.isConnecting()) {
                        if (NaviBridge.getImpl().enableNavi() && NaviDataManager.isOnNavigation() && BluetoothUtil.isBlueToothA2DPConnected() && !pxcForCar.isPhoneTTSAudioDownload2Car()) {
                            if (player.getState() != AudioTrack.STATE_INITIALIZED) {
                                // Breaking leads to the release in finally and then a new pass of
                                // the outer loop.
                                break;
                            }
                            if (player.getPlayState() != AudioTrack.PLAYSTATE_PLAYING) {
                                player.play();
                            }
                            // In stream mode this write blocks, which paces the loop at the audio
                            // rate.
                            player.write(buffer, 0, BUFFER_SIZE);
                        } else {
                            waitOneSecond();
                        }
                    }
                } finally {
                    try {
                        // Runs on every exit from the inner loop, including an exception thrown by
                        // play or write.
                        player.release();
                        L.d(TAG, "MutePlayThread audioTrack.release");
                    } catch (IllegalStateException e) {
                        L.e(TAG, e);
                    }
                }
            }
            try {
                // Reached only once running is false, just before the thread ends.
                player.release();
            } catch (IllegalStateException e) {
                L.e(TAG, e);
            }
            L.d(TAG, "MutePlayThread quit");
        }

        /**
         * Static, so it waits on the shared lock; an interrupt is logged and treated like a normal
         * wake-up.
         */
        public static void waitOneSecond() {
            try {
                synchronized (MUTE_PLAY_LOCK) {
                    MUTE_PLAY_LOCK.wait(1000);
                }
            } catch (InterruptedException e) {
                L.e(TAG, "waitSecond " + e);
            }
        }

        public AtomicBoolean isRunning() {
            return running;
        }

        public void release() {
            running.set(false);
        }
    }

    /**
     * Starts the thread on connect unless phone TTS goes to the car, the device is a DA product,
     * or the thread is already alive or flagged running. The flag is set before start so that run
     * enters its loops.
     */
    public void onProjectionStateChange(boolean connState) {
        if (connState) {
            Application app = MainApplication.getInstance();
            if (!PXCService.getInstance(app).getPXCForCar().isPhoneTTSAudioDownload2Car() && !mMutePlayThread.isAlive() && !PXCService.getInstance(app).getPXCForCar().isDAProduct() && !mMutePlayThread.isRunning().get()) {
                try {
                    mMutePlayThread.isRunning().set(true);
                    mMutePlayThread.start();
                } catch (Exception e){
                    L.e(TAG,e);
                }
            }
        }
    }

    /**
     * Wakes any wait first, on both connect and disconnect, so the thread rechecks the link at
     * once; then applies the same start rule as onProjectionStateChange.
     */
    public void onPxcStateChanged(boolean isConnected) {
        synchronized (MUTE_PLAY_LOCK) {
            MUTE_PLAY_LOCK.notifyAll();
        }
        if (isConnected) {
            Application app = MainApplication.getInstance();
            if (!PXCService.getInstance(app).getPXCForCar().isPhoneTTSAudioDownload2Car() && !mMutePlayThread.isAlive() && !PXCService.getInstance(app).getPXCForCar().isDAProduct() && !mMutePlayThread.isRunning().get()) {
                try {
                    mMutePlayThread.isRunning().set(true);
                    mMutePlayThread.start();
                } catch (Exception e){
                    L.e(TAG,e);
                }
            }
        }
    }


    /**
     * Lazily creates the singleton on first call, checking twice around the class lock.
     */
    public static MutePlayManager get() {
        if (instance == null) {
            synchronized (MutePlayManager.class) {
                if (instance == null) {
                    instance = new MutePlayManager();
                }
            }
        }
        return instance;
    }

    /**
     * Clears the flag and wakes waiters under the lock, so a waiting thread sees running false and
     * leaves its loops; a thread inside write stops once that write returns.
     */
    public void onDestroy() {
        synchronized (MUTE_PLAY_LOCK) {
            mMutePlayThread.release();
            MUTE_PLAY_LOCK.notifyAll();
        }
    }
}
