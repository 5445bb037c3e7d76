/*
 * Plays a preview audio URL through one shared MediaPlayer and reports progress, completion and
 * errors to a single host listener. startUrlPlay resets the player, prepares it asynchronously and
 * starts a one-second watchdog. onPrepared2 then starts playback, cancels the watchdog and begins
 * a once-per-second progress loop. Both loops run on main-looper handlers. onCompletion2 releases
 * the player, and release clears the three MediaPlayer listener fields, so the next startUrlPlay
 * builds a new player and attaches them again.
 */
package net.fennora.sytaren.utils;

import android.media.AudioManager;
import android.media.MediaPlayer;
import android.os.Handler;
import android.os.Looper;

import java.io.IOException;

import net.fennora.sytaren.bridge.VoiceBridge;
import net.fennora.sytaren.logging.LogBuilderInt;

public class MediaPlayerUtils {
    private final static String TAG = "MediaPlayerUtils";
    public static MediaPlayerUtils instance = null;
    public MediaPlayer mediaPlayer = null;
    //定时器
    public int playSeconds = 0;
    public final Handler timerHandler = new Handler(Looper.getMainLooper());
    /**
     * Reposts itself every second before checking. The first tick runs at once and counts 0 to 1,
     * so the limit of 15 is reached on the tick about 15 seconds after the start. That tick
     * reports a timeout error, cancels the pending repost through stopTimer and resets the player.
     */
    public final Runnable timerRunnable = new Runnable() {
        @Override
        public void run() {
            LogBuilderInt.log(new StringBuilder("seconds == "), playSeconds, TAG);
            timerHandler.postDelayed(this, 1000);
            if (playSeconds >= 15) {
                playerListener.onError("试听超时，请稍后再试");
                stopTimer();
                resetPlayer();
            } else {
                playSeconds += 1;
            }
        }
    };
    //进度定时器
    public final Handler progressHandler = new Handler(Looper.getMainLooper());
    /**
     * Reports the position as a percentage of the duration. For example, 45000 ms into a 180000 ms
     * track gives 25.
     */
    public final Runnable progressRunnable = new Runnable() {
        @Override
        public void run() {
            L.d(TAG, " mMediaPlayer.getDuration() === " + mediaPlayer.getDuration());
            if (mediaPlayer != null && mediaPlayer.getDuration() > 0) {
                if (playerListener != null) {
                    float result = ((100.0f * mediaPlayer.getCurrentPosition()) / mediaPlayer.getDuration());
                    playerListener.onProgress((int) result);
                }
            } else {
                if (playerListener != null) {
                    playerListener.onError("获取进度失败");
                }
                return;
            }
            // Not reposted after reporting an error. Otherwise only removeCallbacks stops the loop.
            progressHandler.postDelayed(this, 1000);
        }
    };

    /**
     * Synchronized, so the lazy creation happens once even with concurrent callers.
     */
    public static synchronized MediaPlayerUtils getInstance() {
        if (instance == null) {
            instance = new MediaPlayerUtils();
        }
        return instance;
    }

    // command: stop a timing control.
    public static void stopTimer(MediaPlayerUtils utils) {
        utils.stopTimer();
    }

    /**
     * Zeroing playSeconds matters as much as removing the callback, because the next post counts
     * from zero again.
     */
    private void stopTimer() {
        playSeconds = 0;
        timerHandler.removeCallbacks(timerRunnable);
    }

    /**
     * Stops and resets the player but keeps the MediaPlayer object and the listener fields, so
     * startUrlPlay can reuse it. Progress updates are cancelled first.
     */
    private void resetPlayer() {
        if (null != mediaPlayer) {
            progressHandler.removeCallbacks(progressRunnable);
            mediaPlayer.stop();
            mediaPlayer.reset();
        }
    }

    /*  宿主界面实现接口，进行UI更新  */
    public interface OnPlayerListener {
        void onProgress(int progress);
        void onCompletion();
        void onPrepared();
        void onError(String error);
    }

    public OnPlayerListener playerListener;

    public void setPlayerListener(OnPlayerListener listener) {
        playerListener = listener;
    }

    /**
     * A non-null field means that listener is already attached to the current player. release
     * clears all three so that a new player gets them again.
     */
    public MediaPlayer.OnCompletionListener completionListener;
    public MediaPlayer.OnPreparedListener preparedListener;
    public MediaPlayer.OnErrorListener errorListener;

    // COMMAND: start to play by a url schedule
    public void startUrlPlay(String url) {
        if (null == mediaPlayer) {
            mediaPlayer = new MediaPlayer();
        }
        // The player is stopped and reset before the new data source is set, because setDataSource
        // needs the idle state that reset produces.
        if (null != mediaPlayer) {
            progressHandler.removeCallbacks(progressRunnable);
            mediaPlayer.stop();
            mediaPlayer.reset();
        }
        mediaPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
        try {
            mediaPlayer.setDataSource(url);
            mediaPlayer.prepareAsync();
            // The watchdog is restarted only when prepareAsync was reached without an IOException.
            stopTimer();
            timerHandler.post(timerRunnable);
        } catch (IOException e) {
            L.e(TAG, "e == " + e.getMessage());
            playerListener.onError("试听文件播放失败");
            e.printStackTrace();
        }

        // Attached only when the field is null, which means once per player instance between
        // releases.
        if (null == preparedListener) {
            preparedListener = this::onPrepared2;
            mediaPlayer.setOnPreparedListener(preparedListener);
        }
        if (null == completionListener) {
            completionListener = this::onCompletion2;
            mediaPlayer.setOnCompletionListener(completionListener);
        }
        if (null == errorListener) {
            errorListener = this::onError2;
            mediaPlayer.setOnErrorListener(errorListener);
        }
    }

    /*  停止播放: */
    public void stopPlay() {
        // Stops without releasing, so a later startUrlPlay reuses the same player. The host still
        // receives onCompletion, as it would at the natural end of playback.
        if (mediaPlayer != null) {
            progressHandler.removeCallbacks(progressRunnable);
            stopTimer();
            mediaPlayer.stop();
            if (playerListener != null) {
                playerListener.onCompletion();
            }
        }
    }

    /**
     * Returning false makes MediaPlayer also call the completion listener, which releases the
     * player here. While the bridge reports speech alive, the host is not told of the error.
     */
    public final boolean onError2(MediaPlayer mp, int what, int extra) {
        L.d(TAG, "Listener onError() what = " + what + ", extra = " + extra);
        if (VoiceBridge.getImpl().isSpeechAlive()) {
            L.d(TAG, "skip show toast when speech isAlive ");
            return false;
        }
        if (playerListener != null) {
            playerListener.onError("试听文件播放失败");
        }
        return false;
    }

    /**
     * Releases before notifying, so a host that starts another URL from onCompletion gets a fresh
     * player.
     */
    public final void onCompletion2(MediaPlayer mp) {
        L.d(TAG, "Listener onCompletion()");
        release();
        if (playerListener != null) {
            playerListener.onCompletion();
        }
    }

    /**
     * The watchdog is stopped only after start is called, and progress reporting begins at once.
     */
    public final void onPrepared2(MediaPlayer mp) {
        L.d(TAG, "Listener onPrepared()");
        if (playerListener != null) {
            playerListener.onPrepared();
        }
        mediaPlayer.start();
        stopTimer();
        progressHandler.post(progressRunnable);
    }

    //释放资源
    public void release() {
        L.d(TAG, "release()");
        if (mediaPlayer != null) {
            mediaPlayer.stop();
            mediaPlayer.release();
            stopTimer();
            progressHandler.removeCallbacks(progressRunnable);
            errorListener = null;
            completionListener = null;
            preparedListener = null;
            mediaPlayer = null;
        }
    }

}
