package net.fennora.sytaren.speech.inter;

/**
 * The global wake-word listener and why it is paused. Each reason is held until resumed for that
 * same reason; listening goes on only when none is left.
 */
public interface IMVWPresenter {

    enum PauseType {
        /** The microphone is taken by something else (talkie, recording). */
        PAUSE_TYPE_MIC,
        /** An IM message is being read out. */
        PAUSE_TYPE_BROADCAST_IM,
        /** A game page is shown. */
        PAUSE_TYPE_GAME,
        /** A voice package is being auditioned. */
        PAUSE_TYPE_VOICE_PACKAGE
    }
}
