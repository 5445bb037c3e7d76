package net.fennora.sytaren.speech.txz.tmp;

/**
 * A audio source the TXZ engine can search and play by voice.
 */
public interface ITmpAudioPlayer extends ITmpIMediaPlayer {
}
