/*
 * Handles the result of a daily-listen track request. When isFront is set, it loads the returned
 * AudioInfo list into the current player under the "xmly" type and starts playback from index 0.
 * Playback runs at once, unless VoicePresenter reports a live voice session, in which case the
 * same Runnable is handed to addOnDestroy. Whatever isFront is, the daily-listen page is then
 * shown in the layer stack.
 */
package net.fennora.sytaren.mirror;

import android.os.Bundle;

import androidx.annotation.NonNull;

import io.reactivex.rxjava3.core.SingleObserver;
import io.reactivex.rxjava3.disposables.Disposable;

import java.util.List;

import net.fennora.sytaren.common.base.mirror.LayerManager;
import net.fennora.sytaren.music.MusicPlayerStatusManager;
import net.fennora.sytaren.music.data.model.AudioInfo;
import net.fennora.sytaren.music.manager.MusicPlaying;
import net.fennora.sytaren.music.manager.MusicPlayingManager;
import net.fennora.sytaren.music.ui.mirror.xmly.daily.XmlyDailyListenLayer;
import net.fennora.sytaren.music.ui.mirror.xmly.main.XmlyMusicFragmentLayer;
import net.fennora.sytaren.speech.presenter.VoicePresenter;
import net.fennora.sytaren.utils.L;

class VirtualScreenRootDADailyListenObserver implements SingleObserver<List<AudioInfo>> {
    public final VirtualScreenRootDA root;
    /**
     * When false, onSuccess skips all playback steps and only switches the page.
     */
    public final boolean isFront;

    public VirtualScreenRootDADailyListenObserver(VirtualScreenRootDA root, boolean isFront) {
        this.root = root;
        this.isFront = isFront;
    }

    @Override // io.reactivex.rxjava3.core.SingleObserver
    public void onSubscribe(@io.reactivex.rxjava3.annotations.NonNull Disposable disposable) {
    }

    @Override // io.reactivex.rxjava3.core.SingleObserver
    public void onSuccess(@NonNull final List<AudioInfo> list) {
        if (this.isFront) {
            // The playback steps are wrapped in one Runnable so that the same code can either run
            // immediately or be deferred.
            Runnable runnable = new Runnable() {

                @Override // java.lang.Runnable
                public void run() {
                    L.d("VirtualScreenRootDA", "play music news");
                    MusicPlaying musicPlaying = MusicPlayingManager.get().getMusicPlaying();
                    // With no player, the received list is dropped and nothing plays.
                    if (musicPlaying != null) {
                        musicPlaying.checkAndSetMusicType("xmly");
                        musicPlaying.setAudioInfoList(list, 0);
                        musicPlaying.play(0, "ASR");
                    }
                }
            };
            L.d("VirtualScreenRootDA", "voice is alive = " + VoicePresenter.getPresenter().isAlive());
            // isOtherMusicType ends up true only when a player exists and its current type is not
            // "xmly". A null player leaves it false.
            boolean isOtherMusicType = false;
            if (VoicePresenter.getPresenter().isAlive()) {
                MusicPlaying musicPlaying = MusicPlayingManager.get().getMusicPlaying();
                if (musicPlaying != null) {
                    isOtherMusicType = !"xmly".equals(musicPlaying.getCurrentMusicType());
                }
                // If original playback is on while the player holds a type other than "xmly", it
                // is switched off with source "ASR" before the deferred play is queued.
                if (MusicPlayerStatusManager.isOriginalPlaying() && isOtherMusicType) {
                    MusicPlayerStatusManager.setOriginalPlaying(false, "ASR");
                }
                // Play once the voice session has ended
                VoicePresenter.getPresenter().addOnDestroy(runnable);
            } else {
                runnable.run();
            }
        }
        // If the xmly fragment layer is already on top, only its inner fragment stack swaps to the
        // daily-listen layer and the method returns. Otherwise the whole layer stack is replaced
        // by a new xmly layer opened on the daily-listen page through the KEY_PAGE bundle entry.
        if (LayerManager.get().getTop() instanceof XmlyMusicFragmentLayer) {
            LayerManager.get().getTop().getFragmentLayerManager().replace(new XmlyDailyListenLayer());
            return;
        }
        Bundle bundle = new Bundle();
        bundle.putInt(XmlyMusicFragmentLayer.KEY_PAGE, XmlyMusicFragmentLayer.DEFAULT_PAGE_DAILY_LISTEN);
        LayerManager.get().replaceAll(new XmlyMusicFragmentLayer(), bundle);
    }

    /**
     * Errors are logged, with no speech.
     */
    @Override // io.reactivex.rxjava3.core.SingleObserver
    public void onError(Throwable e) {
        L.d("VirtualScreenRootDA", "daily listen request failed: " + e);
    }
}
