/*
 * Receiver for voice broadcast events: muting, navigation stop, text to speak with its type, and
 * ring playback.
 */
package net.fennora.sytaren.navi.presenter.inter.callback;

import androidx.annotation.NonNull;

import net.fennora.sytaren.navi.utils.NaviRingPlayUtil;

public interface NavigationTtsCallback {
    void onBroadcastMute();

    void onNavigationStop();

    void onPlayTts(int type,String ttsString);

    void onPlayRing(@NonNull NaviRingPlayUtil.RingData type);
}
