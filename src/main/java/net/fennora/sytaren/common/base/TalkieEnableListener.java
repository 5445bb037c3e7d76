package net.fennora.sytaren.common.base;

/**
 * The intercom (talkie) was switched on or off (ImDispatcher notifies on the main thread).
 */
public interface TalkieEnableListener {
    void onTalkieEnabled(boolean enabled);
}
