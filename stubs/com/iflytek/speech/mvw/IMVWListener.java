// Stand-in for the iFlytek offline speech SDK's wake-word listener (see com.iflytek.speech.libissmvw).
package com.iflytek.speech.mvw;

public interface IMVWListener {
    void onMVWMsgProc_(long uMsg, long wParam, String lParam);

    void onMVWWakeup(int type, int level, int iofset, String str);
}
