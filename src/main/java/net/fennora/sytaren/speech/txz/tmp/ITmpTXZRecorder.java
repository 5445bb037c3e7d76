package net.fennora.sytaren.speech.txz.tmp;

public interface ITmpTXZRecorder {
    int read(byte[] audioData, int offsetInBytes, int sizeInBytes);

    void rebuild();

    void release();

    boolean isRecording();

    int startRecording();

    void stop();
}
