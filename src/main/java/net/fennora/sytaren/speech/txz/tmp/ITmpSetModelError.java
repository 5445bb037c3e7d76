package net.fennora.sytaren.speech.txz.tmp;

/**
 * Result of switching the TTS voice model.
 */
public enum ITmpSetModelError {
    OK,
    NOT_DOWNLOADED,
    NOT_AVAILABLE
}
