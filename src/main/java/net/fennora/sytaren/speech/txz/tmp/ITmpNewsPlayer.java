package net.fennora.sytaren.speech.txz.tmp;

/**
 * A news source the TXZ engine can search and play by voice.
 */
public interface ITmpNewsPlayer extends ITmpIMediaPlayer {
}
