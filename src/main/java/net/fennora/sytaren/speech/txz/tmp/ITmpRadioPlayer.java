package net.fennora.sytaren.speech.txz.tmp;

public interface ITmpRadioPlayer {
    void switchFM(float v);

    void switchAM(float v);
}
