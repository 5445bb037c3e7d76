/*
 * Handles voice commands for QQ Music: it plays the songs of a QQ Music folder, and it marks or
 * unmarks the current song as a favourite. Action codes 31 and 32 are the favour and unfavour
 * commands. They are accepted only while original playback is active and the current music type is
 * "qplay"; otherwise a toast and a spoken message explain the refusal. Playback is an asynchronous
 * chain. play calls openQQmusicLayer, which waits for a connection if needed, then registerQQmusic
 * asks for authorisation, getQMFavorFolder fetches the folder list on the UI thread, and
 * playQQmusicFavorList fetches and plays the songs of the first folder. Each failure along the
 * chain ends with a toast and/or TTS on the same result object.
 */
package net.fennora.sytaren.music.speech.txzplayer;

import android.app.Activity;
import android.text.TextUtils;

import com.google.gson.reflect.TypeToken;
import com.tencent.qqmusic.third.api.contract.Data;

import java.util.List;

import net.fennora.sytaren.ActivityStackManager;
import net.fennora.sytaren.common.base.MainApplication;
import net.fennora.sytaren.common.base.mirror.MToast;
import net.fennora.sytaren.music.MusicPlayerStatusManager;
import net.fennora.sytaren.music.R;
import net.fennora.sytaren.music.data.source.local.QPlayController;
import net.fennora.sytaren.music.manager.MusicPlaying;
import net.fennora.sytaren.music.manager.MusicPlayingManager;
import net.fennora.sytaren.music.qq.IConnectedAction;
import net.fennora.sytaren.music.qq.QQMusicApi;
import net.fennora.sytaren.music.qq.QQMusicController;
import net.fennora.sytaren.music.speech.MusicSpeechModel;
import net.fennora.sytaren.music.speech.SlaverNewMusic;
import net.fennora.sytaren.speech.model.SRData;
import net.fennora.sytaren.speech.presenter.VoiceSlaver;
import net.fennora.sytaren.speech.txz.tmp.ITmpMusicPlayer;
import net.fennora.sytaren.utils.GsonUtils;
import net.fennora.sytaren.utils.L;

/**
 * 我喜欢的音乐播放器
 */
public class TxzMusicFavorPlayer extends TxzBasePlayer implements ITmpMusicPlayer {

    /**
     * Serves both as the log tag and as the value returned by getName.
     */
    public final String TAG = "TxzMusicFavorPlayer";

    public TxzMusicFavorPlayer(TxzMusicTools.TxzMusicSlaverActionListener listener) {
        super(listener);
    }

    @Override
    public int[] getPlayerType() {
        // The codes claimed here are the same ones that getDisableReasonForBiz checks together;
        // doActionForBiz handles only 31 and 32.
        return new int[]{10010
                , 31, 32};
    }

    @Override
    public long getPriority(int actionCategory) {
        // Returns 100 only when QQ Music original playback is active, the current type equals
        // "qplay" ignoring case, and the action is 31 or 32. Every other case returns 90.
        MusicPlaying musicPlaying = MusicPlayingManager.get().getMusicPlaying();
        if (MusicPlayerStatusManager.isQQMusicOriginalPlaying() && musicPlaying.getCurrentMusicType().equalsIgnoreCase("qplay")) {
            if(actionCategory == 31
                || actionCategory == 32){
                // Winning the priority also records this player as the helper's goal player, as a
                // side effect of the query.
                helper.setGoalPlayer(this);
                L.d(TAG, "getPriority()  (playing：QPLAY)   Priority  ===  100");
                return 100;
            }
        }
        return 90;
    }

    @Override
    public String getName() {
        return TAG;
    }

    @Override
    public boolean doActionForBiz(SRData srData, SlaverNewMusic.SlaverMusicResult result, int action) {
        L.e(TAG,"doActionForBiz -> action:"+action);
        switch (action){
            case 31:
                if(checkCanFavor(result, action)){
                    model.setMusicaction(MusicSpeechModel.MUSICACTION.FAVOR_MUSIC);
                    result.resultCode = VoiceSlaver.ProcessResultCode.Succeed;
                    result.ttsString  = "";
                }
                break;
            case 32:
                if(checkCanFavor(result, action)){
                    model.setMusicaction(MusicSpeechModel.MUSICACTION.UNFAVOR_MUSIC);
                    result.resultCode = VoiceSlaver.ProcessResultCode.Succeed;
                    result.ttsString  = "";
                }
                break;
        }
        return false;
    }

    /**
     * Codes other than 31 and 32 pass, and so does a null MusicPlaying. Otherwise the check passes
     * only when isOriginalPlaying is true and the type is exactly "qplay", matched
     * case-sensitively here. A failing check shows the message, queues it as TTS and returns
     * false.
     */
    public final boolean checkCanFavor(SlaverNewMusic.SlaverMusicResult result, int action){
        if(action == 31 || action == 32){
            MusicPlaying musicPlaying = MusicPlayingManager.get().getMusicPlaying();
            if(musicPlaying == null){
                return true;
            }
            L.d(TAG, "checkCanFavor()   currentType = " + musicPlaying.getCurrentMusicType());
            if(MusicPlayerStatusManager.isOriginalPlaying() && TextUtils.equals("qplay", musicPlaying.getCurrentMusicType())){
            }else {
                MToast.show(context.getString(R.string.favor_not_support_by_txz));
                String tts = context.getString(R.string.favor_not_support_by_txz);
                playTTS(result, tts);
                return false;
            }
        }
        return true;
    }

    @Override
    public String getDisableReasonForBiz(int action, boolean isOriginalMode) {
        L.e(TAG,"getDisableReasonForBiz()  action ==" + action);
        switch (action){
            case 31:
            case 32:
            case 10010:
                if(!QPlayController.isQQMusicInstalled(context)) {
                    QPlayController.downloadQQMusic(context);
                    return context.getString(R.string.speech_qq_music_not_install_by_txz);
                }
                break;
            default:
                return super.getDisableReasonForBiz(action, isOriginalMode);
        }
        return null;
    }

    /**
     * Requests the songs in the given folder. On success the JSON is parsed into Data.Song
     * objects; a non-empty list is played from index 0 under the "ASR" tag inside
     * runOnVoiceDestroy rather than at once. An empty or unparseable list gives the no-favourite
     * message.
     */
    public final void playQQmusicFavorList(Data.FolderInfo info, SRData srData, SlaverNewMusic.SlaverMusicResult result) {
        L.d(TAG, "playQQmusicFavorList()");
        QQMusicApi.getInstance(MainApplication.getInstance()).getUserList(info, 0, new QQMusicApi.DataReceiveListener() {
            @Override
            public void onError(boolean onlyAlert, int errorCode) {
                // Only error code 7 produces the not-logged-in message; any other error ends the
                // chain silently.
                if(errorCode == 7){
                    MToast.show(context.getString(R.string.music_qq_no_login));
                    String tts = context.getString(R.string.music_qq_no_login);
                    playTTS(result, tts);
                }
            }

            @Override
            public void onReceive(boolean uiNeedHide, String json) {
                final List<Data.Song> songs = (List<Data.Song>) GsonUtils.fromJson(json, new TypeToken<List<Data.Song>>() {
                }.getType());
                if (songs != null && songs.size() > 0) {
                    runOnVoiceDestroy(() -> QQMusicApi.getInstance(MainApplication.getInstance()).playSongAtIndex("ASR", songs,
                            0, null, 2));
                }else {
                    MToast.show(context.getString(R.string.no_favor_music));
                    String tts = context.getString(R.string.no_favor_music);
                    playTTS(result, tts);
                }
            }
        }, 2);
    }


    /**
     * When the API is already connected, the chain goes straight to registerQQmusic. Otherwise the
     * same call is stored as the controller's connected action before syncData is started, so the
     * chain continues from that callback.
     */
    public final void openQQmusicLayer(boolean playMusic, SRData srData, SlaverNewMusic.SlaverMusicResult result){
        L.e(TAG, "openQQmusicLayer()");
        if(QQMusicApi.getInstance(MainApplication.getInstance()).isConnected()){
            registerQQmusic(playMusic, srData, result);
        }else{
            QQMusicController qqc = QQMusicController.getInstance(MainApplication.getInstance());
            qqc.setConnectedAction(new IConnectedAction() {
                @Override
                public void doAction() {
                    registerQQmusic(playMusic, srData, result);
                }
            });
            qqc.syncData();
        }
    }

    /**
     * A successful authorisation moves on to the folder lookup. An auth error stops the chain with
     * the not-logged-in toast and TTS.
     */
    public final void registerQQmusic(boolean playMusic, SRData srData, SlaverNewMusic.SlaverMusicResult result){
        L.d(TAG, "registerQQmusic()");
        QQMusicApi.getInstance(MainApplication.getInstance()).requestAuth(new QQMusicApi.AuthListener() {
            @Override
            public void onSuccess() {
                getQMFavorFolder(playMusic, srData, result);
            }

            @Override
            public void onAuthError() {
                MToast.show(context.getString(R.string.music_qq_no_login));
                String tts = context.getString(R.string.music_qq_no_login);
                playTTS(result, tts);
            }
        }, 0);
    }

    /**
     * A null underlying API handle means sync has not finished; only TTS is spoken, with no toast.
     * The lookup is posted to the top activity's UI thread, so with no activity it only logs and
     * the user hears nothing.
     */
    public final void getQMFavorFolder(boolean playMusic, SRData srData, SlaverNewMusic.SlaverMusicResult result){
        L.d(TAG, "getQMFavorFolder()");
        if(QQMusicApi.getInstance(MainApplication.getInstance()).getIqqMusicApi() == null){
            String tts = context.getString(R.string.qq_music_no_sync);
            playTTS(result, tts);
            return;
        }
        Activity activity = ActivityStackManager.getInstance().getTopActivity();
        if(activity != null) {
            activity.runOnUiThread(() -> {
                // The query folder uses the empty id and type 1 shown here; the reply is parsed as
                // a list of folders, not songs.
                Data.FolderInfo info = new Data.FolderInfo();
                info.setId("");
                info.setType(1);
                QQMusicApi.getInstance(MainApplication.getInstance()).getUserList(info, 0, new QQMusicApi.DataReceiveListener() {
                    @Override
                    public void onError(boolean needHide, int errorCode) {
                        if (errorCode == 7) {
                            MToast.show(context.getString(R.string.music_qq_no_login));
                            String tts = context.getString(R.string.music_qq_no_login);
                            playTTS(result, tts);
                        }
                    }
                    @Override
                    public void onReceive(boolean needHide, String json) {
                        final List<Data.FolderInfo> infos = (List<Data.FolderInfo>) GsonUtils.fromJson(json, new TypeToken<List<Data.FolderInfo>>() {
                        }.getType());
                        // A null or empty folder list is reported as no favourite music.
                        if (infos == null || infos.isEmpty()) {
                            MToast.show(context.getString(R.string.no_favor_music));
                            String tts = context.getString(R.string.no_favor_music);
                            playTTS(result, tts);
                            return;
                        }
                        // Only the first folder is used, and its songs are fetched only when
                        // playMusic is true; with false the chain ends after the lookup.
                        Data.FolderInfo info = infos.get(0);
                        if (info != null) {
                            if (playMusic) {
                                playQQmusicFavorList(info, srData, result);
                            }
                        }
                    }
                }, 2);
            });
        }else {
            L.d(TAG,"activity = null");
        }
    }

    @Override
    public boolean open(SRData srData, SlaverNewMusic.SlaverMusicResult result) {
        return super.open(srData, result);
    }

    @Override
    public boolean play(SRData srData, SlaverNewMusic.SlaverMusicResult result) {
        // Reports true as soon as the asynchronous chain starts; errors found later are reported
        // through result and TTS, not through this return value.
        openQQmusicLayer(true, srData, result);
        return true;
    }

    @Override
    public boolean close(SRData srData, SlaverNewMusic.SlaverMusicResult result) {
        // Close needs no work for this player and just reports the command as handled.
        return true;
    }
}
