/*
 * Runnable that plays index 0 of the given MusicPlaying with the source tag ASR. It is queued with
 * a delay once an album's tracks are set.
 */
package net.fennora.sytaren.mirror;

import net.fennora.sytaren.music.manager.MusicPlaying;

class VirtualScreenRootSplitMirrorPlayFirstTrackRunnable implements Runnable {
    public final MusicPlaying playing;

    public VirtualScreenRootSplitMirrorPlayFirstTrackRunnable(MusicPlaying playing) {
        this.playing = playing;
    }

    @Override
    public void run() {
        playing.play(0, "ASR");
    }
}
