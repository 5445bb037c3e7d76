package net.fennora.sytaren.speech.txz.tmp;

/**
 * The radio the TXZ engine can tune by voice: FM in MHz, AM in kHz.
 */
public interface ITmpRadioPlayer extends ITmpIMediaPlayer {
    void switchFM(float frequency);

    void switchAM(float frequency);
}
