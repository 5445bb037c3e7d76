package net.fennora.sytaren.common.base;

import android.view.MotionEvent;

/**
 * A phone ROM that projects through its own system service (set by the host on such phones): whether it does,
 * whether it is connected, and the key, touch and speech-text input passed to it.
 */
public interface IPhoneRomInterface {
    boolean isCurrentRomSupportSystem();

    boolean isConnectedToSystem();

    void sendKeyEventBySystem(int keyCode);

    void sendTouchBySystem(MotionEvent event);

    void sendAsrTextToSystem(String asrText);
}
