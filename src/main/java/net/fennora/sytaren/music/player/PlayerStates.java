package net.fennora.sytaren.music.player;

import android.os.SystemClock;

import java.util.concurrent.atomic.AtomicInteger;

/**
 * The state of an audio player, set by the player as it goes: 2 paused (prepared, not playing),
 * 3 playing, 4 stopped, 5 buffering, 6 released, 99 error; 0 before anything was played.
 */
public class PlayerStates {
    public static final int IDLE = 0;
    public static final int PAUSED = 2;
    public static final int PLAYING = 3;
    public static final int STOPPED = 4;
    public static final int BUFFERING = 5;
    public static final int RELEASED = 6;
    public static final int ERROR = 99;

    private final AtomicInteger state = new AtomicInteger(IDLE);
    private volatile long changedAt = SystemClock.elapsedRealtime();

    public int get() {
        return state.get();
    }

    public void set(int newState) {
        state.set(newState);
        changedAt = SystemClock.elapsedRealtime();
    }

    /**
     * elapsedRealtime of the last set.
     */
    public long getChangedAt() {
        return changedAt;
    }

    public boolean isPlaying() {
        return state.get() == PLAYING;
    }

    public boolean isBuffering() {
        return state.get() == BUFFERING;
    }

    public boolean isReleased() {
        return state.get() == RELEASED;
    }

    /**
     * Prepared and paused, so resume() can go on at once.
     */
    public boolean isReadyToPlay() {
        return state.get() == PAUSED;
    }
}
