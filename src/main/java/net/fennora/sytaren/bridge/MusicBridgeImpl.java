/*
 * Reacts to Bluetooth changes and pause requests for the bridge. The enable flag is only logged,
 * and sendAcquireBtA2dpCommand is sent only while pxcForCar reports connecting, phone music is not
 * downloaded to the car, and something needs audio.
 */
package net.fennora.sytaren.bridge;

import android.app.Application;

import net.fennora.sytaren.common.base.MainApplication;
import net.fennora.sytaren.music.MusicPlayerStatusManager;
import net.fennora.sytaren.music.manager.MusicPlaying;
import net.fennora.sytaren.music.manager.MusicPlayingManager;
import net.fennora.sytaren.sdk_communication.PXCForCar;
import net.fennora.sytaren.sdk_communication.PXCService;
import net.fennora.sytaren.speech.tts.IMVoicePlayer;
import net.fennora.sytaren.utils.L;

public class MusicBridgeImpl implements MusicBridgeInterface {
    @Override
    public void onBluetoothStateChanged(boolean enable) {
        Application application = MainApplication.getInstance();
        PXCForCar pxcForCar = PXCService.getInstance(application).getPXCForCar();
        // Audio counts as needed when original music is playing, the voice player is speaking, or
        // isFixTrueMirror is true; any one suffices.
        boolean needPlaying = MusicPlayerStatusManager.isOriginalPlaying() || IMVoicePlayer.getInstance(application).isSpeaking()
                || pxcForCar.isFixTrueMirror();
        boolean isMusicDownload2Car = pxcForCar.isPhoneMusicAudioDownload2Car();
        L.d("MusicBridgeImpl", "onBluetoothStateChanged" + " = " + enable + ", isNeedPlaying = " + needPlaying + ", isMusicDownload2Car = " + isMusicDownload2Car);

        if (pxcForCar.isConnecting() && !isMusicDownload2Car) {
            if (needPlaying) {
                // 通知车机播放蓝牙
                pxcForCar.sendAcquireBtA2dpCommand("onBluetooth open ", true);
            }
        }
    }

    @Override
    public void pauseMusic() {
        MusicPlaying musicPlaying = MusicPlayingManager.get().getMusicPlaying();
        // With no current MusicPlaying nothing happens.
        if (musicPlaying != null) {
            musicPlaying.playPause("BTN_CLICK");
        }
    }
}
