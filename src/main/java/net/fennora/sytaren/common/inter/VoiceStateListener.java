package net.fennora.sytaren.common.inter;

/**
 * Speech engine life cycle, dispatched by VoiceBridgeImpl.
 */
public interface VoiceStateListener {
    void onSpeechInit();

    void onSpeechDestroy();
}
