package net.fennora.sytaren.music.player;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.os.SystemClock;

import androidx.annotation.NonNull;

import net.fennora.sytaren.music.data.model.AudioInfo;

/**
 * An audio player of MusicService. Player work runs on updateHandler (the main looper, where the
 * player is built); message MSG_PLAY_UPDATE calls updateEvents, which reports progress and
 * schedules the next update.
 */
public abstract class BaseAudioPlayer {
    public static final int MSG_PLAY_UPDATE = 65543;

    /**
     * A new item asked for less than this long ago, and still buffering, blocks next/previous.
     */
    public static final long CHANGE_ITEM_GUARD_MS = 1000L;

    public final Handler updateHandler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(@NonNull Message msg) {
            if (msg.what == MSG_PLAY_UPDATE) {
                updateEvents();
            }
        }
    };

    public abstract long getCurrentPosition();

    public abstract long getDuration();

    public abstract PlayerStates getStates();

    public abstract void pause();

    public abstract void play(@NonNull AudioInfo audioInfo);

    public abstract void prepare(@NonNull AudioInfo audioInfo);

    public abstract void release();

    public abstract void reset();

    public abstract void resume();

    public abstract void seek(int percent);

    public abstract void seekTo(long msec);

    public abstract void setEventsListener(PlayerEvents listener);

    public abstract void setVolume(float vol);

    public abstract void setVolumeChangeRate(float rate);

    public abstract void stop();

    public abstract void updateEvents();

    /**
     * False while the item just asked for is still buffering its start, so quick next/previous
     * presses don't pile up.
     */
    public boolean isReadyChangeItem() {
        PlayerStates states = getStates();
        return states == null || !states.isBuffering()
                || SystemClock.elapsedRealtime() - states.getChangedAt() >= CHANGE_ITEM_GUARD_MS;
    }
}
