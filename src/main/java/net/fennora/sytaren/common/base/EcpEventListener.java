package net.fennora.sytaren.common.base;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import net.fennora.sytaren.sdk_communication.ECP_AUDIO_TYPE;

/**
 * Key and control events the car sends over the ECP link (EcpEventBridge forwards them to its Impl).
 */
public interface EcpEventListener {
    void musicPlayPause(String tag);

    void onBackEvent();

    void onModeEvent();

    void onMusicNextEvent(String pkg);

    void onMusicPauseEvent();

    void onMusicPlayPauseEvent(String pkg);

    void onMusicPrevEvent(String pkg);

    void onNavigationEvent();

    void onPlayingEvent();

    void onSpeechEvent();

    void onTakieCancelMuteEvent();

    void onTakieEvent();

    void onTakieMuteEvent();

    void onTakieSwitchMuteEvent();

    void onVolumeDownEvent();

    void onVolumeUpEvent();

    void onVrSpeakEnd(@NonNull ECP_AUDIO_TYPE type);

    void setMusicControlEventCallback(@Nullable MusicControlEventCallback callback);
}
