package net.fennora.sytaren.speech.utils;

import net.fennora.sytaren.ecsdk.SDKDispatcher;
import net.fennora.sytaren.utils.Config;

/**
 * Whether voice commands may act on the car's functions. In an SDK build the car's configuration
 * can switch the speech function off; then commands that would open or drive car pages are
 * dropped.
 */
public class SpeechDisableUtils {

    public static boolean isSpeechDisableForCarOnPhone() {
        return Config.isSdk() && !SDKDispatcher.getDispatcher().supportSpeechFunction();
    }

    /**
     * True when a command for pageId (-1: no page) must not open it.
     */
    public static boolean isSpeechDisablePage(int pageId) {
        return pageId != -1 && isSpeechDisableForCarOnPhone();
    }
}
