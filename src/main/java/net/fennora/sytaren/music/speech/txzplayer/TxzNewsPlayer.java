/*
 * Answers voice requests for the daily-listen list of the xmly source. Playing checks the network,
 * stops current music and fetches the daily list from MusicSource. OpenNewsSingleSubscriber then
 * loads that list into MusicPlaying under a fixed album id, starts it after a delay and opens
 * XmlyDailyListenLayer inside the xmly fragment layer. Closing stops playback only when the xmly
 * album with that same id is playing, so the id written in onSuccess and the id checked in
 * closeXmlyNewsLayer must stay equal.
 */
package net.fennora.sytaren.music.speech.txzplayer;

import android.text.TextUtils;

import androidx.annotation.NonNull;

import io.reactivex.rxjava3.core.SingleObserver;
import io.reactivex.rxjava3.disposables.Disposable;

import java.util.List;

import net.fennora.sytaren.CBThreadPoolExecutor;
import net.fennora.sytaren.common.R;
import net.fennora.sytaren.common.base.mirror.Layer;
import net.fennora.sytaren.common.base.mirror.LayerManager;
import net.fennora.sytaren.music.constant.EventConstants;
import net.fennora.sytaren.music.data.model.AudioAlbum;
import net.fennora.sytaren.music.data.model.AudioInfo;
import net.fennora.sytaren.music.data.source.MusicSource;
import net.fennora.sytaren.music.manager.MusicPlaying;
import net.fennora.sytaren.music.manager.MusicPlayingManager;
import net.fennora.sytaren.music.speech.SlaverNewMusic;
import net.fennora.sytaren.music.ui.mirror.xmly.daily.XmlyDailyListenLayer;
import net.fennora.sytaren.music.ui.mirror.xmly.main.XmlyMusicFragmentLayer;
import net.fennora.sytaren.speech.model.SRData;
import net.fennora.sytaren.speech.presenter.TTSPresenter;
import net.fennora.sytaren.speech.txz.TxzBizDefault;
import net.fennora.sytaren.speech.txz.tmp.ITmpNewsPlayer;
import net.fennora.sytaren.utils.L;
import net.fennora.sytaren.utils.NetUtils;

import org.greenrobot.eventbus.EventBus;

public class TxzNewsPlayer extends TxzBasePlayer implements ITmpNewsPlayer {

    public TxzNewsPlayer(TxzMusicTools.TxzMusicSlaverActionListener actionListener) {
        super(actionListener);
    }

    @Override
    public boolean play(@NonNull SRData srData, @NonNull SlaverNewMusic.SlaverMusicResult result) {
        L.e("TxzNewsPlayer", "play()");
        openXmlyNewLayer(true);
        return false;
    }

    @Override
    public boolean close(@NonNull SRData srData, @NonNull SlaverNewMusic.SlaverMusicResult result) {
        L.e("TxzNewsPlayer", "close()");
        closeXmlyNewsLayer(srData, result);
        return false;
    }

    public final void closeXmlyNewsLayer(@NonNull SRData srData, @NonNull SlaverNewMusic.SlaverMusicResult result) {

        MusicPlaying musicPlaying = MusicPlayingManager.get().getMusicPlaying();
        L.e("TxzNewsPlayer", "closeXmlyNewsLayer musicPlaying = " + musicPlaying);
        // Returns without stopping when nothing is playing or the type is not xmly, so other
        // sources keep playing after a close.
        if (musicPlaying == null || !TextUtils.equals("xmly", musicPlaying.getCurrentMusicType())) {
            return;
        }
        AudioAlbum audioAlbum = musicPlaying.getPlayingAudioAlbum();
        // Only the album id set in onSuccess counts as the news list. Any other xmly album, or no
        // album, is left playing.
        if (audioAlbum == null || !"1000000002".equals(audioAlbum.getId())) {
            L.e("TxzNewsPlayer", " audioAlbum = null");
            return;
        }
        L.d("TxzNewsPlayer", "每日必听类型");
        stopMusicByCar();
    }

    @Override
    public String getName() {
        return "TxzNewsPlayer";
    }

    @Override
    public int[] getPlayerType() {
        return new int[]{10014};
    }

    @Override
    public String getDisableReasonForBiz(int biz, boolean asyncPlay) {
        if (biz == 10014) {
            return null;
        }
        return super.getDisableReasonForBiz(biz, asyncPlay);
    }

    @Override
    public boolean open(@NonNull SRData srData, @NonNull SlaverNewMusic.SlaverMusicResult result) {
        L.e("TxzNewsPlayer", "open()");
        TxzBizDefault.getInstance().asrPage(117);
        return false;
    }

    public final void openXmlyNewLayer(boolean needPlay) {
        // Without a network the error text is spoken and nothing is fetched, so neither playback
        // nor navigation happens.
        if (!NetUtils.isOpenNetWork(context)) {
            TTSPresenter.getPresenter(context).naviSpeak(context.getResources().getString(R.string.mirror_net_exception));
            return;
        }
        // Current music stops when the fetch starts, not when the list arrives.
        if (needPlay) {
            stopMusicByCar();
        }
        MusicSource.get().getDailyListen().subscribe(new OpenNewsSingleSubscriber(needPlay, this));
    }


    public final void toXmlyNewsLayer() {
        Layer top = LayerManager.get().getTopExcludeSpeech();
        // Nothing happens unless the xmly fragment layer is on top. From there, the top of its own
        // inner layer manager is checked.
        if (top instanceof XmlyMusicFragmentLayer) {
            top = top.getFragmentLayerManager().getTopExcludeSpeech();
            // Checking the inner top keeps a second request from pushing another
            // XmlyDailyListenLayer onto an existing one. The add re-reads the outer top because
            // the local variable now holds the inner layer.
            if (!(top instanceof XmlyDailyListenLayer)) {
                //跳转
                LayerManager.get().getTopExcludeSpeech().getFragmentLayerManager().add(new XmlyDailyListenLayer());
            }
        }
    }

    /**
     * Receives the daily-listen list for openXmlyNewLayer. needPlay decides whether the list is
     * also loaded and played; navigation to the news layer happens on every success.
     */
    public static class OpenNewsSingleSubscriber implements SingleObserver<List<AudioInfo>> {

        public final TxzNewsPlayer player;

        public final boolean needPlay;

        public OpenNewsSingleSubscriber(boolean needPlay, TxzNewsPlayer player) {
            this.needPlay = needPlay;
            this.player = player;
        }

        @Override
        public void onSubscribe(@io.reactivex.rxjava3.annotations.NonNull Disposable d) {

        }

        @Override
        public void onSuccess(@NonNull final List<AudioInfo> audioInfoList) {
            if (needPlay) {
                final MusicPlaying musicPlaying = MusicPlayingManager.get().getMusicPlaying();
                if (musicPlaying != null) {
                    // The playing state is rebuilt as xmly with a synthetic album whose id
                    // closeXmlyNewsLayer later matches, and the list is set starting at index 0.
                    musicPlaying.checkAndSetMusicType("xmly");
                    AudioAlbum audioAlbum = new AudioAlbum();
                    audioAlbum.setId("1000000002");
                    audioAlbum.setName("dailyListen");
                    audioAlbum.setSource("xmly");
                    musicPlaying.setAudioAlbum(audioAlbum);
                    musicPlaying.setAudioInfoList(audioInfoList, 0);

                    // Playback is deferred twice. It first waits until the inherited
                    // runOnVoiceDestroy callback runs, then waits a further 400 ms on the shared
                    // pool, after which item 0 plays and the list-change event is posted.
                    player.runOnVoiceDestroy(()-> CBThreadPoolExecutor.getThreadPoolExecutor().executeDelay(()->{
                        musicPlaying.play(0, "ASR");
                        EventBus.getDefault().post(EventConstants.MUSIC_SPEECH_CHANGE_AUDIOLIST.VALUE);
                    }, 400));
                }
            }
            player.toXmlyNewsLayer();
        }

        @Override
        public void onError(Throwable e) {
            // A failed fetch is only logged, so no layer opens and nothing plays.
            L.e("TxzNewsPlayer", "OpenNewsSingleSubscriber error = " + e);

        }

    }

}
