package net.fennora.sytaren.speech.txz.tmp;

public interface ITmpIUE4AudioFocus {
    void onBeginTTS();

    void onEndTTS();

    void onBeginASR();

    void onEndASR();
}
