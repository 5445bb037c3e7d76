package net.fennora.sytaren.speech.iflytek.tmp;

public interface ITmpISRListener {
    void onSRMsgProc_(long msgid, long wParam, String lParam);
}
