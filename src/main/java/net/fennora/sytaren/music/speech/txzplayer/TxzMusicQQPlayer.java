/*
 * Opens, plays and closes the QQ Music app by voice for action 10012. open asks the speech layer
 * for page 123 and play fills the shared model with a PLAY request; both return false. close
 * dismisses the QQ Music screens and stops car playback when "qplay" is the current type.
 * getDisableReasonForBiz starts a download when the app is missing.
 */
package net.fennora.sytaren.music.speech.txzplayer;

import android.text.TextUtils;

import net.fennora.sytaren.common.base.mirror.Layer;
import net.fennora.sytaren.common.base.mirror.LayerManager;
import net.fennora.sytaren.music.MusicPlayerStatusManager;
import net.fennora.sytaren.music.R;
import net.fennora.sytaren.music.data.source.local.QPlayController;
import net.fennora.sytaren.music.manager.MusicPlaying;
import net.fennora.sytaren.music.manager.MusicPlayingManager;
import net.fennora.sytaren.music.qq.QQMusicApi;
import net.fennora.sytaren.music.speech.MusicSpeechModel;
import net.fennora.sytaren.music.speech.SlaverNewMusic;
import net.fennora.sytaren.music.speech.dispatcher.QQMusicDispatcher;
import net.fennora.sytaren.music.ui.mirror.layer.MusicPlayingLayer;
import net.fennora.sytaren.music.ui.mirror.layer.QQMusicFragmentLayer;
import net.fennora.sytaren.speech.model.SRData;
import net.fennora.sytaren.speech.presenter.VoicePresenter;
import net.fennora.sytaren.speech.txz.TxzBizDefault;
import net.fennora.sytaren.speech.txz.tmp.ITmpMusicPlayer;
import net.fennora.sytaren.utils.L;

/**
 * QQ音乐播放器
 */
public class TxzMusicQQPlayer extends TxzBasePlayer implements ITmpMusicPlayer {

    public final String TAG = "TxzMusicQQPlayer";
    public QQMusicDispatcher qqMusicDispatcher;

    public TxzMusicQQPlayer(QQMusicDispatcher qqMusicDispatcher, TxzMusicTools.TxzMusicSlaverActionListener listener) {
        super(listener);
        this.qqMusicDispatcher = qqMusicDispatcher;
    }

    @Override
    public int[] getPlayerType() {
        return new int[]{10012};
    }

    @Override
    public String getName() {
        return TAG;
    }

    @Override
    public boolean open(SRData srData, SlaverNewMusic.SlaverMusicResult result) {
        TxzBizDefault.getInstance().asrPage(123);
        return false;
    }

    @Override
    public boolean play(SRData srData, SlaverNewMusic.SlaverMusicResult result) {
        playQQMusic(result);
        return false;
    }

    @Override
    public boolean close(SRData srData, SlaverNewMusic.SlaverMusicResult result) {
        closeQQMusic();
        return true;
    }

    /**
     * Both branches set PLAY with source action 1 and clear the TTS. When the API is not yet
     * connected, source action 8 is added as well.
     */
    public final void playQQMusic(SlaverNewMusic.SlaverMusicResult result){
        L.e(TAG, "playQQMusic");
        if(!QQMusicApi.getInstance(context).isConnected()){
            model.setMusicaction(MusicSpeechModel.MUSICACTION.PLAY);
            model.setSourceAction(1);
            model.addSourceAction(8);
            result.ttsString  = "";
        }else{
            model.setMusicaction(MusicSpeechModel.MUSICACTION.PLAY);
            model.setSourceAction(1);
            result.ttsString = "";
        }
    }

    /**
     * Because && binds tighter than ||, the "qplay" check limits only MusicPlayingLayer; a
     * QQMusicFragmentLayer on top always pops all layers. The second block then clears the QQ
     * Music original-playing flag only while the presenter is alive and the flag is set, and it
     * calls stopMusicByCar whenever "qplay" is current.
     */
    public final void closeQQMusic(){
        L.d(TAG, "closeQQMusic()");
        Layer layer = LayerManager.get().getTopExcludeSpeech();
        MusicPlaying musicPlaying = MusicPlayingManager.get().getMusicPlaying();
        if(layer instanceof QQMusicFragmentLayer
                || layer instanceof MusicPlayingLayer && musicPlaying != null && TextUtils.equals(musicPlaying.getCurrentMusicType(), "qplay")){
            LayerManager.get().popAll();
        }
        if (musicPlaying != null && TextUtils.equals("qplay", musicPlaying.getCurrentMusicType())) {
            if (VoicePresenter.getPresenter().isAlive() && MusicPlayerStatusManager.isQQMusicOriginalPlaying())
                MusicPlayerStatusManager.setOriginalPlayingByQQMusic(false, "ASR");
            stopMusicByCar();
        }
    }

    /**
     * Takes the listener's current result and a new empty SRData, runs the dispatcher's play step
     * on the shared model, then its action step with a callback that does nothing.
     */
    public void toInstallQQMusic(){
        SlaverNewMusic.SlaverMusicResult result = actionListener.getResult();
        SRData srData = new SRData();
        qqMusicDispatcher.dispatchPlay(result, srData, model);
        qqMusicDispatcher.dispatchAction(model, () -> {
        });
    }

    @Override
    public String getDisableReasonForBiz(int action, boolean isOriginalMode) {
        L.e(TAG,"getDisableReasonForBiz()  action ==" + action);
        // Unsupported QQ Music returns an empty string, unlike the null returned at the end. For
        // 10012 a missing install starts the download and returns the not-installed message, and
        // other codes defer to the base class.
        if(!TxzMusicTools.supportQQMusic(context)){
            return "";
        }
        switch (action){
            case 10012:
                if(!QPlayController.isQQMusicInstalled(context)) {
                    QPlayController.downloadQQMusic(context);
                    return context.getString(R.string.speech_qq_music_not_install);
                }
                break;
            default:
                return super.getDisableReasonForBiz(action, isOriginalMode);
        }
        return null;
    }
}
