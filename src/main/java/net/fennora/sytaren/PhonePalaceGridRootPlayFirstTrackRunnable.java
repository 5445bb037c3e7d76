/*
 * Runnable that plays entry 0 of the given MusicPlaying queue with "ASR"; it is scheduled after a
 * new album track list is loaded.
 */
package net.fennora.sytaren;

import net.fennora.sytaren.music.manager.MusicPlaying;

class PhonePalaceGridRootPlayFirstTrackRunnable implements Runnable {
    public final MusicPlaying musicPlaying;

    public PhonePalaceGridRootPlayFirstTrackRunnable(MusicPlaying musicPlaying) {
        this.musicPlaying = musicPlaying;
    }

    @Override
    public void run() {
        this.musicPlaying.play(0, "ASR");
    }
}
