package net.fennora.sytaren.common.base.inter;

/**
 * Playback of an intercom (IM) voice message, reported by IMVoicePlayer.
 */
public interface OnImPlayingListener {
    /**
     * @param speaker who is speaking (the speaking user's id)
     */
    void onPlayImStart(String speaker);

    void onPlayImPause();

    void onPlayImEnd();
}
