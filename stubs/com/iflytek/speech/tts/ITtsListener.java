// Stand-in for the iFlytek offline speech SDK's TTS listener (see com.iflytek.speech.libisstts).
package com.iflytek.speech.tts;

public interface ITtsListener {
    void onProgress(int beginPos, int endPos);

    void onTtsMsgProc(int uMsg, int wParam, String lparam);
}
