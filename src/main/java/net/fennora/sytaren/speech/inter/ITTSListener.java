package net.fennora.sytaren.speech.inter;

public interface ITTSListener {
    void onTTSPlayBegin();

    void onTTSProgressReturn(int key, int value);

    void onTTSPlayCompleted();

    void onTTSPlayInterrupted();
}
