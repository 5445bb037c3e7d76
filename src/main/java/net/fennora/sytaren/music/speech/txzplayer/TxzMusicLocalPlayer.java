/*
 * Plays local downloaded music by voice for action 10001. It reuses TxzMusicDownloadPlayer and
 * changes only the name, the claimed code and the check that decides whether the action can run.
 */
package net.fennora.sytaren.music.speech.txzplayer;

import net.fennora.sytaren.music.R;
import net.fennora.sytaren.music.speech.SlaverNewMusic;
import net.fennora.sytaren.music.speech.SpeechMusicUtils;
import net.fennora.sytaren.music.speech.dispatcher.LocalMusicDispatcher;
import net.fennora.sytaren.speech.presenter.VoicePresenter;
import net.fennora.sytaren.utils.L;

/**
 * 本地音乐播放器
 */
public class TxzMusicLocalPlayer extends TxzMusicDownloadPlayer {

    public TxzMusicLocalPlayer(LocalMusicDispatcher localMusicDispatcher, TxzMusicTools.TxzMusicSlaverActionListener listener) {
        super(localMusicDispatcher, listener);
    }

    @Override
    public int[] getPlayerType() {
        return new int[]{10001};
    }

    @Override
    public String getName() {
        return "TxzMusicLocalPlayer";
    }

    @Override
    public String getDisableReasonForBiz(int action, boolean isOriginalMode) {
        // For 10001 the current result is stored into the inherited result field. A permission
        // problem found by the dispatcher skips the presenter's TTS and returns the result's own
        // text as the reason. With no local songs it returns the no-download message, and
        // otherwise null.
        L.e("TxzMusicLocalPlayer","getDisableReasonForBiz()  action ==" + action);
        switch (action){
            case 10001:
                //判断权限
                result = actionListener.getResult();
                if(localMusicDispatcher.disPatchPermissionException(result, model)) {
                    VoicePresenter.getPresenter().asrActionSkipTTs(result);
                    return result.getTTS();
                }
                //判断是否有歌
                if(!SpeechMusicUtils.isHaveLocalMusic()){
                    return context.getString(R.string.no_download_music);
                }
                break;
            default:
                return super.getDisableReasonForBiz(action, isOriginalMode);
        }
        return null;
    }
}
