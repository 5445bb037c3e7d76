/*
 * Connects an outside voice assistant's audio-player interface to the app's radio and audio-book
 * dispatchers. Search requests go to the audio-book dispatcher, and the found items are copied
 * into the shared speech model held by the base player. After a delay the results are returned to
 * the caller unless the task was cancelled. Open, play and close voice commands drive radio: play
 * picks the car's radio when there is no network, and otherwise stops car audio and hands the
 * shared model to the radio dispatcher. The two player-type codes it reports are the ones that
 * getDisableReasonForBiz checks explicitly, and an audio-book login gate applies to one of them.
 */
package net.fennora.sytaren.music.speech.txzplayer;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;

import java.util.Arrays;

import net.fennora.sytaren.ActivityStackManager;
import net.fennora.sytaren.CBThreadPoolExecutor;
import net.fennora.sytaren.common.base.BaseActivity;
import net.fennora.sytaren.common.base.MainApplication;
import net.fennora.sytaren.common.base.MediaProjectService;
import net.fennora.sytaren.common.base.mirror.Layer;
import net.fennora.sytaren.common.base.mirror.LayerManager;
import net.fennora.sytaren.common.eventbus.EventCenter;
import net.fennora.sytaren.music.R;
import net.fennora.sytaren.music.data.model.AudioInfo;
import net.fennora.sytaren.music.data.source.http.HttpSource;
import net.fennora.sytaren.music.manager.MusicPlaying;
import net.fennora.sytaren.music.manager.MusicPlayingManager;
import net.fennora.sytaren.music.speech.MusicSpeechModel;
import net.fennora.sytaren.music.speech.SlaverNewMusic;
import net.fennora.sytaren.music.speech.dispatcher.RadioMusicDispatcher;
import net.fennora.sytaren.music.speech.dispatcher.XmlyMusicDispatcher;
import net.fennora.sytaren.music.ui.mirror.layer.MusicPlayingLayer;
import net.fennora.sytaren.music.ui.mirror.radio.RadioMusicFragmentLayer;
import net.fennora.sytaren.speech.model.SRData;
import net.fennora.sytaren.speech.presenter.VoicePresenter;
import net.fennora.sytaren.speech.presenter.VoiceSlaver;
import net.fennora.sytaren.speech.txz.TxzBizDefault;
import net.fennora.sytaren.speech.txz.tmp.ITmpAudioPlayer;
import net.fennora.sytaren.speech.txz.tmp.ITmpCancelableTask;
import net.fennora.sytaren.speech.txz.tmp.ITmpDataMediaItem;
import net.fennora.sytaren.speech.txz.tmp.ITmpDataMediaItemInfo;
import net.fennora.sytaren.speech.txz.tmp.ITmpDataMediaSearchRequest;
import net.fennora.sytaren.speech.txz.tmp.ITmpDataMediaSearchResult;
import net.fennora.sytaren.speech.txz.tmp.ITmpMediaSearchListener;
import net.fennora.sytaren.speech.txz.tools.TxzACMTools;
import net.fennora.sytaren.utils.L;
import net.fennora.sytaren.utils.NetUtils;
import net.fennora.sytaren.utils.ScreenBrightnessUtils;

import org.greenrobot.eventbus.EventBus;

public class TxzAudioPlayer extends TxzBasePlayer implements ITmpAudioPlayer {
    // 业务类
    public RadioMusicDispatcher radioMusicDispatcher;
    /**
     * Used only by doSearch; the radio dispatcher is used by playRadio.
     */
    public XmlyMusicDispatcher xmlyMusicDispatcher;



    public TxzAudioPlayer(RadioMusicDispatcher radioMusicDispatcher,
                          XmlyMusicDispatcher xmlyMusicDispatcher,
                          TxzMusicTools.TxzMusicSlaverActionListener listener) {
        super(listener);
        this.radioMusicDispatcher = radioMusicDispatcher;
        this.xmlyMusicDispatcher = xmlyMusicDispatcher;
    }

    @Override
    public ITmpCancelableTask doSearch(ITmpDataMediaSearchRequest request, final ITmpMediaSearchListener listener) {
        L.e("TxzAudioPlayer", "doSearch()");
        final ITmpCancelableTask task = new ITmpCancelableTask();
        // When a login is needed, the listener gets an error and a login-missing event is posted.
        // The task is returned without starting a search, so no result callback follows.
        if (HttpSource.needLogin(MainApplication.getInstance())) {
            listener.onError(MainApplication.getInstance().getString(R.string.speech_xmly_notinstalled));
            EventCenter<String> eventLoginNone = new EventCenter<>(1400, "xmly_login_none");
            EventBus.getDefault().post(eventLoginNone);
            return task;
        }
        String name = request.getTitle();
        String[] keywords = request.getKeywrods();
        String[] artist = request.getArtist();
        String album = request.getAlbum();
        // Artist first, then album, then empty: artist null with album "A" gives "A"; artist {"",
        // "B"} with empty album gives "", because only the first artist is checked.
        String singer;
        if (artist == null || artist.length == 0) {
            singer = !TextUtils.isEmpty(album) ? album : "";

        } else {
            singer = !TextUtils.isEmpty(artist[0])? artist[0] :
                    !TextUtils.isEmpty(album) ? album : "";

        }

        L.d("TxzAudioPlayer", "name = " + name
                + "\nkeywords = " + (null == keywords ? "null" : Arrays.asList(keywords))
                + "\nartist = " + (null == artist ? "null"  : Arrays.asList(artist))
                + "\nalbum = " + album
                + "\nsinger = " + singer);
        if (xmlyMusicDispatcher != null && listener != null) {
            final ITmpDataMediaSearchResult result = new ITmpDataMediaSearchResult();
            // The callbacks update the result taken for this search, even if a later doSearch
            // replaces the field.
            final SlaverNewMusic.SlaverMusicResult musicResult = this.result = actionListener.getResult();
            // Only the first keyword is sent, or "" when there are none; the title goes as the
            // playlist argument and the derived singer as the category.
            xmlyMusicDispatcher.search(keywords != null && keywords.length > 0 ? keywords[0] : "",
                    name, singer, model, musicResult,
                    new XmlyMusicDispatcher.SearchListener() {
                        @Override
                        public void faild() {
                            // The failure path returns the empty result object, so the caller gets
                            // no items, and the shared result is marked failed with an error
                            // reply.
                            listener.onResult(result);
                            musicResult.resultCode = VoiceSlaver.ProcessResultCode.Fail;
                            musicResult.ttsString = "搜索出现错误";
                        }

                        @Override
                        public void success(MusicSpeechModel searchModel) {
                            // Car audio is stopped at once. The result is handed back after 300
                            // ms, on the executor's thread, not here.
                            stopMusicByCar();
                            CBThreadPoolExecutor.getThreadPoolExecutor().executeDelay(() -> {
                                // 任务未被取消时才回传搜索结果
                                if (!taskList.contains(task)) {
                                    // The search model's fields are copied into the shared model,
                                    // not swapped in, so other code holding the shared model sees
                                    // the found album, list, position and actions.
                                    model.setAudioAlbum(searchModel.getAudioAlbum());
                                    model.setAudioInfoList(searchModel.getAudioInfoList());
                                    model.setPlayingPosition(searchModel.getPlayingPosition());
                                    model.setMusicaction(searchModel.getMusicaction());
                                    model.setSourceAction(searchModel.getSourceAction());
                                    model.setType(searchModel.getType());
                                    model.setSongList(searchModel.getSongList());
                                    helper.parseResult(result, model);
                                    listener.onResult(result);
                                    musicResult.ttsString = "";
                                }
                                // This runs whether or not the task was cancelled, and clearing
                                // the list forgets every cancelled task, not only this one.
                                musicResult.resultCode = VoiceSlaver.ProcessResultCode.Succeed;
                                taskList.clear();
                            }, 300);
                        }
                    });
        }
        return task;
    }

    @Override
    public void cancelSearch(ITmpCancelableTask task) {
        super.cancelSearch(task);
    }

    @Override
    public void play(ITmpDataMediaItem item) {
        super.play(item);
    }

    @Override
    public ITmpDataMediaItemInfo getPlayingMediaInfo() {
        return null;
    }

    @Override
    public int[] getPlayerType() {
        // Each code listed here has its own case in getDisableReasonForBiz; other actions fall
        // through to the base class there.
        return new int[]{10013,
                101};
    }

    @Override
    public String getName() {
        return "TxzAudioPlayer";
    }

    @Override
    public boolean doActionForBiz(SRData srData, final SlaverNewMusic.SlaverMusicResult result, int action) {
        L.d("TxzAudioPlayer", "doActionForBiz, action = " + action);
        switch (action) {
            // Action 3 stops car audio and is taken as handled only while radio is the current
            // source; otherwise it falls out of the switch to the base handling.
            case 3:
                MusicPlaying musicPlaying = MusicPlayingManager.get().getMusicPlaying();
                if (musicPlaying == null || !TextUtils.equals(musicPlaying.getCurrentMusicType(), "radio")) {
                    L.d("TxzAudioPlayer", "music source is not radio");
                } else {
                    stopMusicByCar();
                    return true;
                }

        }
        return super.doActionForBiz(srData, result, action);
    }

    @Override
    public boolean open(SRData srData, final SlaverNewMusic.SlaverMusicResult result) {
        // Only asks the voice side to open page 13 and returns false.
        TxzBizDefault.getInstance().asrPage(13);
        return false;
    }

    @Override
    public boolean play(SRData srData, final SlaverNewMusic.SlaverMusicResult result) {
        Context context = MainApplication.getInstance();

        L.d("TxzAudioPlayer", "is net open = " + NetUtils.isOpenNetWork(context));
        // 无网络时播放车机电台
        boolean playInCar = false;
        // With no network there is no online radio, so the car's own radio is asked for through a
        // spoken-style command string.
        if (!NetUtils.isOpenNetWork(context)) {
            playInCar = true;
        }

        if (playInCar) {
            TxzACMTools.getInstance(context).doAction(context.getString(R.string.play_car_radio));
        }else {
            openRadio(result, srData, true);
        }

        // Returns false on both branches.
        return false;
    }

    public final void openRadio(final SlaverNewMusic.SlaverMusicResult result,
                           SRData srData,
                           boolean needStopCarMusic) {
        L.e("TxzAudioPlayer", "openRadio");
        // The radio starts only on this path. After stopping car audio it waits 300 ms; if the
        // voice session is still alive, playback is held until it ends, otherwise it starts at
        // once.
        if (needStopCarMusic) {
            stopMusicByCarWithScene();
            final Runnable allowPlayRadio = () -> playRadio(result, srData);
            CBThreadPoolExecutor.getThreadPoolExecutor().executeDelay(() -> {
                // 在网络模式下，需要延迟300ms再播放
                if (VoicePresenter.getPresenter().isAlive()) {
                    runOnVoiceDestroy(allowPlayRadio);
                } else {
                    allowPlayRadio.run();
                }
            }, 300);
        }
        // Runs whether or not playback was started. After 2.5 s, if the radio list page is on top,
        // the now-playing page is pushed over it with position -1.
        CBThreadPoolExecutor.getThreadPoolExecutor().executeDelay(new Runnable() {
            @Override
            public void run() {
                Layer topLayer = LayerManager.get().getTopExcludeSpeech();
                if (topLayer instanceof RadioMusicFragmentLayer) {
                    Bundle bundle = new Bundle();
                    bundle.putInt("position", -1);
                    LayerManager.get().add(new MusicPlayingLayer(), bundle);
                }
            }
        }, 2500);
    }

    /**
     * Works on the shared model, so whatever a prior search left there, such as the list or
     * position, goes into dispatchPlay unless it is overwritten here.
     */
    public final void playRadio(SlaverNewMusic.SlaverMusicResult result, SRData srData) {
        L.e("TxzAudioPlayer", "playRadio() model: " + model);
        MusicPlaying musicPlaying;
        musicPlaying = MusicPlayingManager.get().getMusicPlaying();
        if (musicPlaying != null) {
            // Source action 16 is set when the current source is not radio; dispatchPlay may
            // overwrite it.
            if (!TextUtils.equals("radio", musicPlaying.getCurrentMusicType())) {
                model.setSourceAction(16);
            }

            AudioInfo audioInfo = musicPlaying.getPlayingAudioInfo();
            if(audioInfo != null){
                model.setPlayingPosition(audioInfo.getOrder_position());
            }else {
                L.e("TxzAudioPlayer","audio == null");
            }


        }
        // After dispatchPlay has picked its reply, the reply is cleared, so the result is sent
        // through the path that skips speech with no text to speak.
        model.setMusicaction(MusicSpeechModel.MUSICACTION.PLAY);
        radioMusicDispatcher.dispatchPlay(result, srData, model);

        result.ttsString = "";
        VoicePresenter.getPresenter().asrActionSkipTTs(result);
    }

    @Override
    public boolean close(SRData srData, final SlaverNewMusic.SlaverMusicResult result) {

       // Always reports the close as handled, even when nothing was playing or on screen.
       closeRadio();


        return true;
    }

    public final void closeRadio() {

        L.e("TxzAudioPlayer", "closeRadio");
        Layer layer = LayerManager.get().getTopExcludeSpeech();
        MusicPlaying musicPlaying = MusicPlayingManager.get().getMusicPlaying();
        // Car audio is stopped only if radio is the current source; other sources keep playing.
        if (musicPlaying != null && "radio".equals(musicPlaying.getCurrentMusicType())) {
            stopMusicByCar();
        }
        // All layers are popped when the radio list page is on top, or the now-playing page is on
        // top while radio is current; any other top page is left alone.
        if ((layer instanceof RadioMusicFragmentLayer) || (layer instanceof MusicPlayingLayer && musicPlaying != null && TextUtils.equals(musicPlaying.getCurrentMusicType(), "radio"))){
            LayerManager.get().popAll();
        }
    }

    @Override
    public String getDisableReasonForBiz(int action, boolean isOperate) {
        L.e("TxzAudioPlayer", "getDisableReasonForBiz()  action ==" + action);
        switch (action) {
            // Radio is always available, so there is no reason to give.
            case 10013:
                return null;
            case 101:
                // 需要登录喜马拉雅时不可用
                if (HttpSource.needLogin(MainApplication.getInstance())) {
                    // A locked or dark screen gets the can't-operate message, and mirroring with
                    // the home page hidden gets the open-the-app message. Only in the remaining
                    // case is the login-missing event posted, with the not-installed message
                    // returned.
                    if (ScreenBrightnessUtils.isScreenOffOrLocked()) {
                        return MainApplication.getInstance().getString(R.string.open_app_no_operation);
                    } else if (MediaProjectService.getInstance().isTrueMirror() && !isHomeShowing()) {
                        return MainApplication.getInstance().getString(R.string.please_open_app);
                    }
                    EventCenter<String> eventLoginNone = new EventCenter<>(1400, "xmly_login_none");
                    EventBus.getDefault().post(eventLoginNone);
                    return MainApplication.getInstance().getString(R.string.speech_xmly_notinstalled);
                } else {
                    return null;
                }
            default:
                return super.getDisableReasonForBiz(action, isOperate);
        }
    }

    /**
     * Counts as showing when the top activity is not a BaseActivity, including when there is none.
     */
    private boolean isHomeShowing() {
        Activity topActivity = ActivityStackManager.getInstance().getTopActivity();
        if (topActivity instanceof BaseActivity) {
            return ((BaseActivity) topActivity).isShowing();
        }
        return true;
    }

}
