package net.fennora.sytaren.speech.iflytek.tmp;

/**
 * Wake-word engine events: engine messages and a recognised wake word with its type, confidence
 * level and offset.
 */
public interface ITmpIMVWListener {
    void onMVWMsgProc_(long uMsg, long wParam, String lParam);

    void onMVWWakeup(int type, int level, int iofset, String str);
}
