package net.fennora.sytaren.speech.txz.tmp;

/**
 * A music source the TXZ engine can search and play by voice.
 */
public interface ITmpMusicPlayer extends ITmpIMediaPlayer {
}
