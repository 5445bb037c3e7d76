// Stand-in for the iFlytek offline speech SDK's recognizer listener (see com.iflytek.speech.libisssr).
package com.iflytek.speech.sr;

public interface ISRListener {
    void onSRMsgProc_(long uMsg, long wParam, String lParam);
}
