package net.fennora.sytaren.speech.txz.tmp;

/**
 * Result of listing the TTS voice models.
 */
public enum ITmpModelListError {
    OK,
    NET_ERR,
    NOT_AVAILABLE
}
