package net.fennora.sytaren.common.base;

/**
 * Music keys of the car, handed to the music control that is active.
 */
public interface MusicControlEventCallback {
    void onPlayPauseEvent();

    void onNextEvent();

    void onPrevEvent();
}
