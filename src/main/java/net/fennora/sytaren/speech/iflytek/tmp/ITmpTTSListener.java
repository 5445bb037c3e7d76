package net.fennora.sytaren.speech.iflytek.tmp;

/**
 * TTS engine events: the text range being spoken and engine messages.
 */
public interface ITmpTTSListener {
    void onProgress(int beginPos, int endPos);

    void onTtsMsgProc(int uMsg, int wParam, String lparam);
}
