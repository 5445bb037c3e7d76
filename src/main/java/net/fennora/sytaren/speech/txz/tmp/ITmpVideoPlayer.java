package net.fennora.sytaren.speech.txz.tmp;

/**
 * A video source the TXZ engine can search and play by voice.
 */
public interface ITmpVideoPlayer extends ITmpIMediaPlayer {
}
