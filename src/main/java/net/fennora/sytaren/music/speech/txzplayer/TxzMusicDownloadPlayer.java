/*
 * Handles action 10007, local downloaded music, by delegating playback to a LocalMusicDispatcher
 * and managing the local music screens. getDisableReasonForBiz reports a permission problem first
 * and a lack of local tracks second. open shows the local music page unless it is already on top,
 * and close stops local playback and pops local screens.
 */
package net.fennora.sytaren.music.speech.txzplayer;

import android.text.TextUtils;

import androidx.annotation.NonNull;

import net.fennora.sytaren.common.base.mirror.Layer;
import net.fennora.sytaren.common.base.mirror.LayerManager;
import net.fennora.sytaren.music.MusicPlayerStatusManager;
import net.fennora.sytaren.music.R;
import net.fennora.sytaren.music.manager.MusicPlaying;
import net.fennora.sytaren.music.manager.MusicPlayingManager;
import net.fennora.sytaren.music.speech.SlaverNewMusic;
import net.fennora.sytaren.music.speech.SpeechMusicUtils;
import net.fennora.sytaren.music.speech.dispatcher.LocalMusicDispatcher;
import net.fennora.sytaren.music.ui.mirror.layer.LocalMusicFragmentLayer;
import net.fennora.sytaren.music.ui.mirror.layer.MusicPlayingLayer;
import net.fennora.sytaren.speech.model.SRData;
import net.fennora.sytaren.speech.presenter.VoicePresenter;
import net.fennora.sytaren.speech.txz.TxzBizDefault;
import net.fennora.sytaren.speech.txz.tmp.ITmpMusicPlayer;
import net.fennora.sytaren.utils.L;

public class TxzMusicDownloadPlayer extends TxzBasePlayer implements ITmpMusicPlayer {
    /**
     * Must be non-null, because getDisableReasonForBiz and playLocalMusic call it without a check.
     */
    protected LocalMusicDispatcher localMusicDispatcher;

    public TxzMusicDownloadPlayer(LocalMusicDispatcher localMusicDispatcher, TxzMusicTools.TxzMusicSlaverActionListener actionListener) {
        super(actionListener);
        this.localMusicDispatcher = localMusicDispatcher;
    }

    @Override
    public boolean doActionForBiz(SRData model, SlaverNewMusic.SlaverMusicResult result, int action) {
        // Returns true for every action without reading or changing model or result.
        return true;
    }

    @Override
    public int[] getPlayerType() {
        return new int[]{10007};
    }

    @Override
    public String getName() {
        return "TxzMusicDownloadPlayer";
    }

    @Override
    public boolean play(SRData model, SlaverNewMusic.SlaverMusicResult result) {
        L.e("TxzMusicDownloadPlayer", "播放状态  =  " + MusicPlayerStatusManager.isOriginalPlaying());
        playLocalMusic(result, model, true);
        return false;
    }

    @Override
    public boolean open(SRData model, SlaverNewMusic.SlaverMusicResult result) {
        openLocalMusic(result, model);
        return false;
    }

    @Override
    public boolean close(SRData model, SlaverNewMusic.SlaverMusicResult result) {
        closeLocalMusic();
        // Returns true, while play and open return false.
        return true;
    }

    @Override
    public String getDisableReasonForBiz(int action, boolean immediate) {
        L.e("TxzMusicDownloadPlayer", "getDisableReasonForBiz()  action ==" + action);
        if (action == 10007) {
            // result is refreshed from the listener before the check. When the dispatcher reports
            // a permission exception, the result is sent through asrActionSkipTTs and its TTS text
            // is returned as the reason. Otherwise the action is enabled only when local music
            // exists, and the no_download_music string is returned when it does not.
            result = actionListener.getResult();
            if (TxzMusicDownloadPlayer.this.localMusicDispatcher.disPatchPermissionException(result, model)) {
                VoicePresenter.getPresenter().asrActionSkipTTs(result);
                return result.getTTS();
            }
            if (SpeechMusicUtils.isHaveLocalMusic()) {
                return null;
            } else {
                return context.getString(R.string.no_download_music);
            }
        }
        return super.getDisableReasonForBiz(action, immediate);
    }

    public final void openLocalMusic(SlaverNewMusic.SlaverMusicResult result, SRData model) {
        L.e("TxzMusicDownloadPlayer", "openLocalMusic");
        Layer topExcludeSpeech = LayerManager.get().getTopExcludeSpeech();
        // Skips the page request when the local list is already the top non-speech layer, so it is
        // not opened twice.
        if (!(topExcludeSpeech instanceof LocalMusicFragmentLayer)) {
            TxzBizDefault.getInstance().asrPage(14);
        }
    }

    public final void closeLocalMusic() {
        L.e("TxzMusicDownloadPlayer", "closeLocalMusic");
        Layer topExcludeSpeech = LayerManager.get().getTopExcludeSpeech();


        MusicPlaying musicPlaying = MusicPlayingManager.get().getMusicPlaying();
        // Playback is stopped only for the "local" type, so closing this page leaves another
        // source playing.
        if (musicPlaying != null && TextUtils.equals("local", musicPlaying.getCurrentMusicType())) {
            stopMusicByCar();
        }
        // Pops everything when the local list is on top, or when the playing screen is on top
        // while the type is "local". A playing screen for any other source stays open.
        if (topExcludeSpeech instanceof LocalMusicFragmentLayer) {
            LayerManager.get().popAll();
        } else if (topExcludeSpeech instanceof MusicPlayingLayer && musicPlaying != null && TextUtils.equals(musicPlaying.getCurrentMusicType(), "local")) {
            LayerManager.get().popAll();
        }
    }

    public void playLocalMusic(@NonNull SlaverNewMusic.SlaverMusicResult result, @NonNull SRData model, boolean continueClose) {
        L.e("TxzMusicDownloadPlayer", "playLocalMusic");
        L.e("TxzMusicDownloadPlayer", "播放状态  playLocalMusic  =  " + MusicPlayerStatusManager.isOriginalPlaying());

        // Passes both the incoming model and the inherited shared model, then clears ttsString so
        // no reply text from the dispatcher is spoken.
        this.localMusicDispatcher.dispatchPlay(result, model, this.model);
        result.ttsString = "";
    }

}
