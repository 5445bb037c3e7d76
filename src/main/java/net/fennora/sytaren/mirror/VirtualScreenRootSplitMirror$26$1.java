package net.fennora.sytaren.mirror;

import net.fennora.sytaren.music.manager.MusicPlaying;

/**
 * Starts the first track of the prepared list, tagged with source "ASR".
 */
class VirtualScreenRootSplitMirror$26$1 implements Runnable {
    public final MusicPlaying playing;

    public VirtualScreenRootSplitMirror$26$1(MusicPlaying playing) {
        this.playing = playing;
    }

    @Override
    public void run() {
        playing.play(0, "ASR");
    }
}
