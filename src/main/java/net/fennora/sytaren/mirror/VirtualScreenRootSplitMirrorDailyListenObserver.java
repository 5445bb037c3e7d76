/*
 * Handles the daily listen track list: it may start xmly playback of the list, then it shows the
 * daily listen page. When autoPlay is set and a voice session is alive, playback is put off until
 * that session ends by handing the play action to VoicePresenter.addOnDestroy; otherwise it plays
 * at once. The page switch happens on every success, whatever autoPlay is. Errors are ignored.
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

class VirtualScreenRootSplitMirrorDailyListenObserver implements SingleObserver<List<AudioInfo>> {

    public final boolean autoPlay;
    public final VirtualScreenRootSplitMirror mirror;

    public VirtualScreenRootSplitMirrorDailyListenObserver(VirtualScreenRootSplitMirror mirror, boolean autoPlay) {
        this.mirror = mirror;
        this.autoPlay = autoPlay;
    }

    @Override
    public void onSubscribe(@NonNull Disposable d) {

    }

    @Override
    public void onSuccess(@NonNull List<AudioInfo> audioInfos) {
        if (autoPlay) {
            // Kept as a Runnable so the same play steps can run now or later. It looks up
            // MusicPlaying when it runs, not when it is created, and does nothing if that is null.
            Runnable businessOnDestroy = () -> {
                L.d("VirtualScreenRootSplitMirror", "play music news");
                MusicPlaying musicPlaying = MusicPlayingManager.get().getMusicPlaying();
                if (musicPlaying != null) {
                    musicPlaying.checkAndSetMusicType("xmly");
                    musicPlaying.setAudioInfoList(audioInfos, 0);
                    musicPlaying.play(0, "ASR");
                }
            };
            L.d("VirtualScreenRootSplitMirror", "voice is alive = " + VoicePresenter.getPresenter().isAlive());
            // During a live voice session the play action is queued, so playback starts only after
            // VoicePresenter finishes.
            if (VoicePresenter.getPresenter().isAlive()) {
                MusicPlaying musicPlaying = MusicPlayingManager.get().getMusicPlaying();
                boolean needChangMusicType = false;
                if (musicPlaying != null) {
                    // A null MusicPlaying counts as needing no type change.
                    needChangMusicType = !"xmly".equals(musicPlaying.getCurrentMusicType());
                }
                // Original playback is switched off right away only when it is on and the current
                // type is not xmly. This happens ahead of the queued play.
                if (MusicPlayerStatusManager.isOriginalPlaying() && needChangMusicType) {
                    MusicPlayerStatusManager.setOriginalPlaying(false, "ASR");
                }
                VoicePresenter.getPresenter().addOnDestroy(businessOnDestroy);
            } else {
                businessOnDestroy.run();
            }
        }
        // If the xmly layer is already on top, only its inner page is replaced. Otherwise the
        // whole stack becomes a new xmly layer that opens on the daily listen page.
        if (LayerManager.get().getTop() instanceof XmlyMusicFragmentLayer) {
            LayerManager.get().getTop().getFragmentLayerManager().replace(new XmlyDailyListenLayer());
        } else {
            Bundle bundle = new Bundle();
            bundle.putInt(XmlyMusicFragmentLayer.KEY_PAGE, XmlyMusicFragmentLayer.DEFAULT_PAGE_DAILY_LISTEN);
            LayerManager.get().replaceAll(new XmlyMusicFragmentLayer(), bundle);
        }
    }

    @Override
    public void onError(Throwable e) {
    }
}
