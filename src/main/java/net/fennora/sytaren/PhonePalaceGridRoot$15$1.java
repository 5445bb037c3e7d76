package net.fennora.sytaren;

import net.fennora.sytaren.music.manager.MusicPlaying;

/**
 * Starts playback at index 0 with "ASR" as the source tag.
 */
class PhonePalaceGridRoot$15$1 implements Runnable {
    public final MusicPlaying musicPlaying;

    public PhonePalaceGridRoot$15$1(MusicPlaying musicPlaying) {
        this.musicPlaying = musicPlaying;
    }

    @Override
    public void run() {
        this.musicPlaying.play(0, "ASR");
    }
}
