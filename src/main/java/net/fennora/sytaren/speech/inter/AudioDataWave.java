package net.fennora.sytaren.speech.inter;

public interface AudioDataWave {
    void onReadData(byte[] data, int length);

    void onReadEnd();

    void onReadStart();
}
