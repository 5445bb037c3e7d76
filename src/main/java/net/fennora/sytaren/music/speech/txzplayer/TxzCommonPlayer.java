/*
 * Handles the generic voice actions for playing and exiting music, choosing a source from the
 * stored last-played type under "SP_MUSIC_LAST_TYPE". play hands off to playMusic. With no stored
 * type, playMusic picks local music, then QQ Music, then the inherited default dispatcher. With a
 * stored type, it resumes QQ Music or local music. Resuming is deferred through runOnVoiceDestroy,
 * and QQ playback first waits for a connection when the API is not yet connected.
 * getDisableReasonForBiz never blocks action 5, and blocks action 10015 only when local storage
 * permission is missing.
 */
package net.fennora.sytaren.music.speech.txzplayer;

import android.os.Build;
import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import net.fennora.sytaren.common.base.MainApplication;
import net.fennora.sytaren.common.base.mirror.Layer;
import net.fennora.sytaren.common.base.mirror.LayerManager;
import net.fennora.sytaren.common.utils.SpMusicUtil;
import net.fennora.sytaren.music.R;
import net.fennora.sytaren.music.manager.MusicPlaying;
import net.fennora.sytaren.music.manager.MusicPlayingManager;
import net.fennora.sytaren.music.qq.QQMusicApi;
import net.fennora.sytaren.music.qq.QQMusicController;
import net.fennora.sytaren.music.speech.MusicSpeechModel;
import net.fennora.sytaren.music.speech.SlaverNewMusic;
import net.fennora.sytaren.music.speech.SpeechMusicUtils;
import net.fennora.sytaren.music.speech.dispatcher.LocalMusicDispatcher;
import net.fennora.sytaren.music.speech.dispatcher.QQMusicDispatcher;
import net.fennora.sytaren.music.ui.mirror.MusicFragmentLayer;
import net.fennora.sytaren.music.ui.mirror.layer.MusicPlayingLayer;
import net.fennora.sytaren.music.utils.TrafficRemindManager;
import net.fennora.sytaren.speech.model.SRData;
import net.fennora.sytaren.speech.presenter.VoicePresenter;
import net.fennora.sytaren.speech.presenter.VoiceSlaver;
import net.fennora.sytaren.speech.txz.tmp.ITmpMusicPlayer;
import net.fennora.sytaren.speech.txz.tools.TxzACMTools;
import net.fennora.sytaren.utils.ChannelUtil;
import net.fennora.sytaren.utils.L;
import net.fennora.sytaren.utils.NetUtils;
import net.fennora.sytaren.utils.PermissionCheck;

public class TxzCommonPlayer extends TxzBasePlayer implements ITmpMusicPlayer {
    /**
     * Either dispatcher may be null; playMusic checks each before use and falls through to the
     * next branch when it is absent.
     */
    public @Nullable LocalMusicDispatcher localMusicDispatcher;
    public @Nullable QQMusicDispatcher qqMusicDispatcher;
    public final String TAG = "TxzCommonPlayer";

    public QQMusicApi mQQMusicApi;


    public TxzCommonPlayer(TxzMusicTools.TxzMusicSlaverActionListener actionListener, @Nullable LocalMusicDispatcher localMusicDispatcher, @Nullable QQMusicDispatcher qqMusicDispatcher) {
        super(actionListener);
        this.localMusicDispatcher = localMusicDispatcher;
        this.qqMusicDispatcher = qqMusicDispatcher;
        mQQMusicApi = QQMusicApi.getInstance(context);
    }

    @Override
    public int[] getPlayerType() {
        L.e(TAG, "getPlayerType()  ACTION_EXIT  ACTION_PLAY_TYPE_MUSIC");
        // These are the same two codes that getDisableReasonForBiz special-cases below.
        return new int[]{5, 10015};
    }

    @Override
    public String getName() {
        return TAG;
    }

    @Override
    public boolean close(SRData model, SlaverNewMusic.SlaverMusicResult result) {
        L.e(TAG, "close()");
        closeMusicApp();
        stopMusicByCar();
        return false;
    }

    @Override
    public boolean play(SRData model, SlaverNewMusic.SlaverMusicResult result) {
        // Returns false whichever branch playMusic takes.
        playMusic(model, result);
        return false;
    }



    public final void playMusic(SRData model, SlaverNewMusic.SlaverMusicResult result) {
        L.e(TAG, "playMusic()  qqMusicDispatcher == " + qqMusicDispatcher);
        MusicPlaying musicPlaying = MusicPlayingManager.get().getMusicPlaying();
        // Without a MusicPlaying instance nothing is dispatched and result is left untouched.
        if (musicPlaying == null) {
            return;
        }
        // Empty means no type has been stored yet; the only values acted on are "qplay" and
        // "local".
        String craMusicType = SpMusicUtil.getString(context, "SP_MUSIC_LAST_TYPE", "");

        if (TextUtils.isEmpty(craMusicType)) {
            // Local music wins on first use when it exists. The shared model is set to PLAY with
            // source 0 before dispatch, and ttsString is cleared afterwards, so any reply text set
            // by the dispatcher is dropped.
            if (localMusicDispatcher != null && SpeechMusicUtils.isHaveLocalMusic()) {
                L.d(TAG, "localMusicDispatcher do");
                this.model.setMusicaction(MusicSpeechModel.MUSICACTION.PLAY);
                this.model.setSourceAction(0);
                localMusicDispatcher.dispatchPlay(result, model, this.model);
                result.ttsString = "";
            } else if (qqMusicDispatcher != null && ChannelUtil.isQQMusicEnable(MainApplication.getInstance()) && !SpeechMusicUtils.isHaveLocalMusic()) {
                L.d(TAG, "qqMusicDispatcher do");

                // On a mobile network that needs a reminder, the result becomes Succeed with the
                // non-Wi-Fi notice. Playback is still scheduled below, so the notice accompanies
                // the playback rather than replacing it.
                if (NetUtils.isMobileNetwork(context)) {
                    TrafficRemindManager trafficRemind = TrafficRemindManager.get();
                    if (trafficRemind.isNeedRemind()) {
                        trafficRemind.setSpeechRemind(true);
                        result.resultCode = VoiceSlaver.ProcessResultCode.Succeed;
                        result.ttsString = (context.getString(R.string.speech_music_not_wifi_notice_qq));
                    }
                }

                // When the API is not connected, playOrResume is registered as the connected
                // action before syncData is called, so it runs only after connection and then
                // after the voice session ends.
                if (!QQMusicApi.getInstance(context).isConnected()) {
                    final QQMusicController instance = QQMusicController.getInstance(MainApplication.getInstance());
                    instance.setConnectedAction(() -> runOnVoiceDestroy(() -> {
                        QQMusicController.getInstance(context).playOrResume("ASR");
                    }));
                    instance.syncData();
                } else {
                    runOnVoiceDestroy(() -> {
                        QQMusicController.getInstance(context).playOrResume("ASR");
                    });
                }
                return;
            } else {
                // When defaultMusicDispatcher is null this path does nothing and result keeps its
                // incoming values.
                if (defaultMusicDispatcher != null) {
                    defaultMusicDispatcher.dispatchPlay(result, model, this.model);
                    return;
                }
            }
        } else {
            // Example: the stored type is "local" but every local track has since been removed, so
            // playback switches to QQ Music rather than resuming an empty local list.
            if (TextUtils.equals("qplay", craMusicType)
                    || (TextUtils.equals("local", craMusicType) && !SpeechMusicUtils.isHaveLocalMusic())) {
                if (!QQMusicApi.getInstance(context).isConnected()) {
                    final QQMusicController instance = QQMusicController.getInstance(MainApplication.getInstance());
                    instance.setConnectedAction(() -> runOnVoiceDestroy(() -> {
                        QQMusicController.getInstance(context).playOrResume("ASR");
                    }));
                    instance.syncData();
                } else {
                    runOnVoiceDestroy(() -> {
                        QQMusicController.getInstance(context).playOrResume("ASR");
                    });
                }
                return;
            } else if (TextUtils.equals("local", craMusicType)) {
                runOnVoiceDestroy(() -> {
                    musicPlaying.checkAndSetMusicType(craMusicType);
                    musicPlaying.playResume("ASR");
                });
                return;
            }
        }
    }

    public void pause(@NonNull String caller) {
        L.e(TAG, "pause()");
        // Routing follows the current MusicPlaying type. "qplay" sends a fixed action string to
        // TxzACMTools, "local" pauses directly, and a null or other type does nothing.
        if ("qplay".equals(getCurrentPlaySource())) {
            TxzACMTools.getInstance(context).doAction("\u6682\u505c\u64ad\u653e");
        } else if ("local".equals(getCurrentPlaySource())) {
            MusicPlaying musicPlaying = MusicPlayingManager.get().getMusicPlaying();
            if (musicPlaying != null) {
                musicPlaying.playPause(caller);
            }
        }
    }

    public final String getCurrentPlaySource() {
        MusicPlaying musicPlaying = MusicPlayingManager.get().getMusicPlaying();
        if (musicPlaying != null) {
            return musicPlaying.getCurrentMusicType();
        }
        // Null when no MusicPlaying exists, which makes both comparisons in pause fail.
        return null;
    }

    public void closeMusicApp() {
        Layer layer = LayerManager.get().getTopExcludeSpeech();
        // Screens other than the music list or playing screen are left as they are.
        if ((layer instanceof MusicFragmentLayer) || (layer instanceof MusicPlayingLayer)) {
            LayerManager.get().popAll();
        }
    }

    @Override
    public String getDisableReasonForBiz(int action, boolean immediate) {
        L.e(TAG, "getDisableReasonForBiz()");
        if (action == 5) {
            return null;
        }
        if (action == 10015) {
            String craMusicType = SpMusicUtil.getString(context, "SP_MUSIC_LAST_TYPE", "");
            // Only an empty or "local" type triggers the permission check; "qplay" is always
            // allowed. When the permission group is not granted, the model is marked
            // SDCARD_PERMISSION, the refreshed result is sent as Succeed through asrActionSkipTTs,
            // and a storage message is returned. That message differs on Android 13 (TIRAMISU) and
            // later.
            if ((TextUtils.isEmpty(craMusicType) || "local".equals(craMusicType))
                    && !PermissionCheck.checkPermissionGrant(PermissionCheck.getRequestPermissions(16))) {
                result = actionListener.getResult();
                model.setMusicaction(MusicSpeechModel.MUSICACTION.SDCARD_PERMISSION);
                result.resultCode = VoiceSlaver.ProcessResultCode.Succeed;
                VoicePresenter.getPresenter().asrActionSkipTTs(result);
                return MainApplication.getInstance().getString(
                        Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU ? R.string.please_open_rw_storage_permission_on_phone_13 :
                                R.string.please_open_rw_storage_permission_on_phone);
            } else return null;
        }
        // Every other action uses the base class decision.
        return super.getDisableReasonForBiz(action, immediate);
    }
}
