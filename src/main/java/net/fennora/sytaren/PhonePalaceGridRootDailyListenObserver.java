/*
 * Handles the result of a daily-listen track request. When playNews is set, it builds a task that
 * loads the tracks as xmly and plays the first one. If a voice session is alive, the task is
 * handed to addOnDestroy, after the original-playing flag is cleared when another music type was
 * active; otherwise the task runs at once. Success and failure both end by showing the
 * daily-listen page.
 */
package net.fennora.sytaren;

import io.reactivex.rxjava3.annotations.NonNull;
import io.reactivex.rxjava3.core.SingleObserver;
import io.reactivex.rxjava3.disposables.Disposable;

import java.util.List;

import net.fennora.sytaren.music.MusicPlayerStatusManager;
import net.fennora.sytaren.music.data.model.AudioInfo;
import net.fennora.sytaren.music.manager.MusicPlaying;
import net.fennora.sytaren.music.manager.MusicPlayingManager;
import net.fennora.sytaren.speech.presenter.VoicePresenter;
import net.fennora.sytaren.utils.L;

class PhonePalaceGridRootDailyListenObserver implements SingleObserver<List<AudioInfo>> {
    public final boolean playNews;
    public final PhonePalaceGridRoot gridRoot;

    @Override
    public void onSubscribe(@NonNull Disposable disposable) {
    }

    public PhonePalaceGridRootDailyListenObserver(PhonePalaceGridRoot gridRoot, boolean playNews) {
        this.gridRoot = gridRoot;
        this.playNews = playNews;
    }

    @Override
    public void onSuccess(@NonNull List<AudioInfo> list) {
        if (playNews) {
            // The lambda captures list, so a deferred run plays the same tracks; a null
            // MusicPlaying skips playback.
            Runnable runnable = () -> {
                L.d("PhonePalaceGridRoot", "play music news");
                MusicPlaying musicPlaying = MusicPlayingManager.get().getMusicPlaying();
                if (musicPlaying != null) {
                    musicPlaying.checkAndSetMusicType("xmly");
                    musicPlaying.setAudioInfoList(list, 0);
                    musicPlaying.play(0, "ASR");
                }
            };
            L.d("PhonePalaceGridRoot", "voice is alive = " + VoicePresenter.getPresenter().isAlive());
            if (VoicePresenter.getPresenter().isAlive()) {
                boolean isOtherMusicType = false;
                MusicPlaying musicPlaying = MusicPlayingManager.get().getMusicPlaying();
                if (musicPlaying != null && !"xmly".equals(musicPlaying.getCurrentMusicType())) {
                    isOtherMusicType = true;
                }
                // The flag is cleared only when both hold; an xmly session keeps the flag
                // unchanged.
                if (MusicPlayerStatusManager.isOriginalPlaying() && isOtherMusicType) {
                    MusicPlayerStatusManager.setOriginalPlaying(false, "ASR");
                }
                // The task is handed to addOnDestroy instead of running now, so playback waits on
                // the voice presenter's destroy step.
                VoicePresenter.getPresenter().addOnDestroy(runnable);
            } else {
                runnable.run();
            }
        }
        PhonePalaceGridRoot.showXmlyDailyListen(gridRoot);
    }

    @Override
    public void onError(Throwable e) {
        L.d("PhonePalaceGridRoot", "get music news failed: " + e);
        // Errors skip playback but still show the page, as the success path does.
        PhonePalaceGridRoot.showXmlyDailyListen(gridRoot);
    }
}
