/*
 * Connects a playing screen (IPlaying) to two playback back ends. For the "local", "xmly" and
 * "radio" sources it uses the shared MusicPlaying engine; for the "qplay" source it uses
 * QQMusicApi. Commands from the screen, such as next, previous, pause, seek, play mode and
 * favourite, are routed by mPlaySource. Engine callbacks arriving through PlayingCallBack are
 * mostly dropped unless mPlaySource equals the engine's current music type. The QQ listeners
 * deliver asynchronous results by action name into onExecuteSuccess. init stores the context and
 * IPlaying and registers listeners, and destroy undoes this, so every UI push checks iPlaying for
 * null first.
 */
package net.fennora.sytaren.music.presenter;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;

import androidx.annotation.Nullable;

import com.tencent.qqmusic.third.api.contract.Data;

import io.reactivex.rxjava3.annotations.NonNull;
import io.reactivex.rxjava3.core.SingleObserver;
import io.reactivex.rxjava3.disposables.Disposable;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;

import net.fennora.sytaren.common.base.MainApplication;
import net.fennora.sytaren.common.base.MediaProjectService;
import net.fennora.sytaren.common.base.mirror.MirrorLoadingUtils;
import net.fennora.sytaren.common.utils.SytarenDialogUtil;
import net.fennora.sytaren.common.utils.SpMusicUtil;
import net.fennora.sytaren.music.MusicPlayerStatusManager;
import net.fennora.sytaren.music.R;
import net.fennora.sytaren.music.constant.EventConstants;
import net.fennora.sytaren.music.data.model.AudioAlbum;
import net.fennora.sytaren.music.data.model.AudioInfo;
import net.fennora.sytaren.music.data.source.MusicSource;
import net.fennora.sytaren.music.data.source.local.LocalMusicController;
import net.fennora.sytaren.music.manager.MusicPlaying;
import net.fennora.sytaren.music.manager.MusicPlayingManager;
import net.fennora.sytaren.music.manager.MusicServiceManager;
import net.fennora.sytaren.music.qq.QQConstant;
import net.fennora.sytaren.music.qq.QQMusicApi;
import net.fennora.sytaren.music.qq.QQMusicController;
import net.fennora.sytaren.music.ui.normal.MusicPlayingFragment;
import net.fennora.sytaren.music.utils.MusicUtils;
import net.fennora.sytaren.music.view.ClickPlayStatusListener;
import net.fennora.sytaren.music.view.IPlaying;
import net.fennora.sytaren.music.view.IPlayingPresenter;
import net.fennora.sytaren.music.view.PlayingCallBack;
import net.fennora.sytaren.utils.GsonUtils;
import net.fennora.sytaren.utils.L;
import net.fennora.sytaren.utils.NetUtils;
import net.fennora.sytaren.utils.WeakReferenceHandler;

import org.greenrobot.eventbus.EventBus;

/**
 * Implements the screen-facing presenter, the engine callback and both QQ listeners in one object,
 * so one instance is registered with both back ends.
 */
public class PlayingPresenter implements IPlayingPresenter,
        PlayingCallBack,
        QQMusicApi.SongChangeListener,
        QQMusicApi.ExecuteListener {
    public static final String TAG = "PlayingPresenter";
    /**
     * Skip step in milliseconds: 15000 ms is 15 seconds, the same value as FORWARD_TIME.
     */
    public static final int REWIND_TIME = 15000;
    public static final int FORWARD_TIME = 15000;

    /**
     * Set once in the constructor and never cleared, so switchModel can still pass it to the
     * engine after destroy.
     */
    public Context mContext;
    /**
     * Set in init and nulled in destroy; the preference reads and writes below use this one, so
     * they see null once the screen is gone.
     */
    public Context context;
    public IPlaying iPlaying;//回调到界面
    public ClickPlayStatusListener listener;
    @Nullable
    public String mPlaySource;
    /**
     * Favourite flag for the qplay source only. It is updated from the isFavouriteMid,
     * addToFavourite and removeFromFavourite responses, and the no-argument setFavouriteState
     * requests its opposite.
     */
    public boolean mIsFavourite;

    /**
     * Static, so every presenter shares one lyric map; it is replaced by a lyric search result and
     * cleared on any song change.
     */
    public static Map lyric;
    /**
     * Position passed to init; a negative value means no song was picked, and the "last" progress
     * and length callbacks are shown only in that case.
     */
    public int position;
    public final QQMusicApi mQQMusicApi;
    public final QQMusicController qqMusicController;
    /**
     * Play mode code for the qplay source, kept in step by initQQTitle, onPlayModeChanged and
     * switchModel.
     */
    public int mPlayMode;
    /**
     * Drives the once-a-second current-time poll through message 0.
     */
    public final Handler mTimerHandler;
    /**
     * Carries message 1 (lyric fetch) and the delayed total-time request.
     */
    public final Handler mHandler;

    /**
     * Needs a current song with a non-null id; the search result arrives later through the
     * listener and overwrites the shared lyric map. PlayHandler message 1 triggers this call.
     */
    private void getLyricForQQMuic() {
        if (null == QQConstant.CURRENT_PLAY_SONG || null == QQConstant.CURRENT_PLAY_SONG.getId()) {
            return;
        }
        if (isQQMusicPlay()) {
            QQMusicApi.getInstance(context).searchSongLyric(QQConstant.CURRENT_PLAY_SONG.getId(), new QQMusicApi.OnSongLyricListener() {
                @Override
                public void onError(String error) {
                    L.d(TAG, "onError = " + error);
                }

                @Override
                public void onLyricSearched(Map<Integer, String> map) {
                    L.d(TAG, "lyric = " + map);
                    lyric = map;
                }
            });
        }
    }

    /**
     * Asynchronous; the value comes back as the "getTotalTime" action in onExecuteSuccess and goes
     * to onTotalTimeGet.
     */
    private void getTotalTime() {
        mQQMusicApi.executeSync("getTotalTime", null, this,0);
    }

    public void refreshAudioInfoListFromDownload() {
    }

    /**
     * Builds the qplay screen state. With no cached song it asks for "getCurrentSong", whose
     * response in onExecuteSuccess stores the song and repeats the else branch's steps. The last
     * argument is 1 when the context is an Activity and 2 otherwise. The play mode is read
     * directly and pushed to the screen in both cases.
     */
    private void initQQTitle() {
        if (isQQMusicPlay() && null != iPlaying) {
            int source = context instanceof Activity ? 1 : 2;
            if (null == QQConstant.CURRENT_PLAY_SONG) {
                mQQMusicApi.executeSync("getCurrentSong", null, this, source);
            } else {
                // 延时获取歌词
                mHandler.sendEmptyMessageDelayed(1, 300);
                onSongChanged(QQConstant.CURRENT_PLAY_SONG);
            }
            mPlayMode = mQQMusicApi.getPlayMode();
            iPlaying.onPlayModeChanged(mPlayMode);
        }
    }

    /**
     * Passes the playing flag straight to the screen; does nothing before init or after destroy.
     */
    private void initTitle(boolean isPlaying) {
        if (iPlaying != null) {
            iPlaying.playingInfo(isPlaying);
        }
    }

    /**
     * Only resolves the back ends and creates the handlers; nothing is registered until init.
     */
    public PlayingPresenter(Context context, @Nullable String playSource) {
        this.mContext = context;
        this.mPlaySource = playSource;
        mQQMusicApi = QQMusicApi.getInstance(context);
        qqMusicController = QQMusicController.getInstance(context);
        mTimerHandler = new TimerHandler(this);
        mHandler = new PlayHandler(this);
    }

    @Nullable
    public String getCurrentPlaySource() {
        MusicPlaying musicPlaying = MusicPlayingManager.get().getMusicPlaying();
        String ret = null;
        if (musicPlaying != null) {
            ret = musicPlaying.getCurrentMusicType();
        }
        return ret;
    }

    @Override
    public void init(@androidx.annotation.NonNull Context context, @androidx.annotation.NonNull IPlaying iPlaying, int position) {//初始化回调
        mQQMusicApi.addStateChangeListener(this);//注册歌曲改变监听
        this.context = context;
        this.iPlaying = iPlaying;
        iPlaying.initSuccess();
        this.position = position;
        MusicPlaying musicPlaying = MusicPlayingManager.get().getMusicPlaying();
        if (musicPlaying != null) {
            if (isQQMusicPlay()) {//判断当前的播放源
                initQQTitle();//获取歌曲信息
                // The song request above goes out even when the service is not connected yet; the
                // bind only happens afterwards.
                if (!isConnected()) {//没有连接QQ服务，则链接服务
                    mQQMusicApi.bindService();
                }
            } else {//非QQ音乐播放源
                if (position < 0) {//未指定播放位置
                    initTitle(false);
                } else {
                    boolean isNetworkOpen = NetUtils.isOpenNetWork(context);//判断网络是否可用
                    // Looks at the engine's current type, not mPlaySource, so an engine already on
                    // "local" allows playback with no network.
                    boolean isLocalPlaying = TextUtils.equals(musicPlaying.getCurrentMusicType(),"local");
                    //设置播放当前点击的音乐
                    if (isNetworkOpen || isLocalPlaying) {
                        // Resumes only when the chosen item matches both the service's current
                        // audio and the engine's playing item. Otherwise the chosen position is
                        // played from the start and the screen is told a new song began.
                        if (isSameSongWithLast(musicPlaying, position) && isSameWithMusicPlaying(musicPlaying, position)) {//判断最近一次播放的音乐
                            musicPlaying.playResume("BTN_CLICK");
                        } else {
                            musicPlaying.play(position, "BTN_CLICK");
                            iPlaying.onPlayNewSong();
                        }
                    } else {
                        // With no network and a non-local engine, nothing starts playing, but the
                        // screen is still told a new song began.
                        iPlaying.onPlayNewSong();
                    }
                }
            }
            musicPlaying.registerPlayingCallBack(this);//状态变化监听
            musicPlaying.setPlayingPresenter(this);//PlayingPresenter对象设置到MusicPlaying中
        }
    }

    @Override
    public void destroy() {
        context = null;
        iPlaying = null;
        MusicPlaying musicPlaying = MusicPlayingManager.get().getMusicPlaying();
        if (musicPlaying != null) {
            musicPlaying.unRegisterPlayingCallBack(this);
        }
        mQQMusicApi.removeStateChangeListener(this);
        mTimerHandler.removeCallbacksAndMessages(null);
    }

    /**
     * 获取按钮模式
     * @return 模式 0为列表顺序播放，1为单曲播放，2为其他模式
     */
    public int getCurrentModel() {
        // For qplay this is the raw code from QQMusicApi. For other sources the engine mode maps
        // as Order→0 and Single→1, with any other mode giving 2. With no engine the result is 0.
        if (isQQMusicPlay()) {
            return mPlayMode;
        } else {
            MusicPlaying musicPlaying = MusicPlayingManager.get().getMusicPlaying();
            if (musicPlaying != null) {
                MusicPlaying.MusicPlayModel playModel = musicPlaying.getPlayModel(mPlaySource);
                if (playModel == MusicPlaying.MusicPlayModel.Order) {
                    return 0;
                } else if (playModel == MusicPlaying.MusicPlayModel.Single) {
                    return 1;
                } else {
                    return 2;
                }
            }
            return 0;
        }
    }

    /**
     * Compares the item at positionGoal in the engine's list with the service's current audio for
     * the engine's type. For "local" the play URLs are compared when both are available; otherwise
     * the ids are compared case-sensitively. The only caller in this file passes a position of 0
     * or more.
     */
    public boolean isSameSongWithLast(MusicPlaying musicPlaying, int positionGoal) {
        String musicType = musicPlaying.getCurrentMusicType();
        AudioInfo audioInfoNow = MusicServiceManager.get().getCurrentAudioInfo(musicType);
        List<AudioInfo> audioInfoList = musicPlaying.getAudioInfoList();
        if (audioInfoList != null && audioInfoList.size() > 0 && positionGoal < audioInfoList.size()) {//保证数组不越界
            AudioInfo audioInfoGoal = audioInfoList.get(positionGoal);
            L.d(TAG, "audioInfoGoal = " + audioInfoGoal + ",audioInfoNow = " + audioInfoNow);
            // A local file's URL identifies it; when the goal's URL is null the check falls
            // through to the id comparison.
            if ("local".equals(musicType) && audioInfoGoal.getPlay_url() != null && audioInfoNow != null) {
                return audioInfoGoal.getPlay_url().equals(audioInfoNow.getPlay_url());
            }
            return audioInfoGoal != null && audioInfoNow != null && audioInfoGoal.getId() != null && audioInfoGoal.getId().equals(audioInfoNow.getId());
        }
        return false;
    }

    /**
     * Unlike isSameSongWithLast, the ids are compared ignoring case, so "A1" and "a1" count as the
     * same here but not there. A negative position or a null playing item gives false.
     */
    public final boolean isSameWithMusicPlaying(MusicPlaying musicPlaying, int positionGoal) {//判断positionGoal对应的音频是否为musicPlaying的播放id对应的音频
        List<AudioInfo> audioInfoList = musicPlaying.getAudioInfoList();
        AudioInfo audioInfoNow = musicPlaying.getMPlayingAudioInfo();
        if (positionGoal < audioInfoList.size() && positionGoal >= 0 && audioInfoNow != null) {
            AudioInfo audioInfoMusicPlaying = audioInfoList.get(positionGoal);
            L.d(TAG, "audioInfoMusicPlaying = " + audioInfoMusicPlaying + ",audioInfoNow = " + audioInfoNow);
            return audioInfoMusicPlaying != null && audioInfoNow.getId() != null && audioInfoNow.getId().equalsIgnoreCase(audioInfoMusicPlaying.getId());
        }
        return false;
    }

    @Nullable
    public AudioInfo getAudioInfo() {
        try {
            String key;
            if (TextUtils.equals(mPlaySource,"local")) {
                key = "SP_PLAYING_INFO";
            } else if (TextUtils.equals(mPlaySource,"xmly")) {
                key = "SP_XMLY_PLAYING_INFO";
            } else if (TextUtils.equals(mPlaySource,"radio")) {
                key = "SP_RADIO_PLAYING_INFO";
            } else {
                return null;
            }
            return GsonUtils.fromJson(SpMusicUtil.getString(context, key, null), AudioInfo.class);
        } catch (Exception ex) {
            L.e(TAG, ex);
        }
        return null;
    }

    /**
     * Writes only for "xmly" and only while a context is set, so favourite changes on other
     * sources, or after destroy, are not saved here.
     */
    public final void saveXmlyAudioInfo(AudioInfo audioInfo) {
        if (null != context && TextUtils.equals(mPlaySource, "xmly")) {
            String info = GsonUtils.toJson(audioInfo);
            SpMusicUtil.put(context, "SP_XMLY_PLAYING_INFO", info);
        }
    }

    /**
     * Returns milliseconds. "local" reads a saved long and casts it to int. "xmly" turns saved
     * played seconds into milliseconds: 42 seconds gives 42000. Other sources, or any exception,
     * give 0.
     */
    public int getCurrentTms() {
        try {
            int tms = 0;
            if (TextUtils.equals(mPlaySource,"local")) {
                L.d(TAG, "get xmly playrecords : " + SpMusicUtil.getLong(context, "SP_PLAYING_INFO_CURRENT_TMS", 0l));
                tms = (int) SpMusicUtil.getLong(context, "SP_PLAYING_INFO_CURRENT_TMS", 0l);
            } else if (TextUtils.equals(mPlaySource,"xmly")) {
                AudioInfo audioInfo = getAudioInfo();
                if (audioInfo != null) {
                    tms = 1000 * MusicSource.get().getPlayedSeconds(audioInfo.getId());
                }
            }
            return tms;
        } catch (Exception ex) {
            L.e(TAG, ex);
        }

        return 0;
    }

    /**
     * Saved total length in milliseconds for "local" and "xmly"; radio and qplay always give 0.
     */
    public int getTotalTms() {
        try {
            int tms = 0;
            String key;
            if (TextUtils.equals(mPlaySource,"local")) {
                key = "SP_PLAYING_INFO_TOTAL_TMS";
            } else if (TextUtils.equals(mPlaySource,"xmly")) {
                key = "SP_XMLY_PLAYING_INFO_TOTAL_TMS";
            } else {
                return tms;
            }
            return (int)SpMusicUtil.getLong(context, key, 0L);
        } catch (Exception ex) {
            L.e(TAG, ex);
        }
        return 0;
    }

    @Override
    public void play(String type) {
    }

    @Override
    public void requestAlbum(String albumId) {
        if (!TextUtils.equals(mPlaySource,getCurrentPlaySource())) {//当前的播放源和存储的播放源不一致
            return;
        }
        if (MediaProjectService.getInstance().isSplitScreenMode()) {
            MirrorLoadingUtils.show(context);
        } else {
            SytarenDialogUtil.show();
        }
    }

    public void favi() {
    }

    public boolean isConnected() {
        return mQQMusicApi.isConnected();
    }

    @Override
    public void addOrCancelCollection() {//添加或取消收藏
        if (!MusicUtils.checkNetwork(MainApplication.getInstance(), true)) {//网络不可用
            return;
        }
        if (isQQMusicPlay()) {
            setFavouriteState();
            return;
        }

        AudioInfo currInfo = getAudioInfo();
        // With no saved item, for example on the radio source before anything was saved, there is
        // nothing to toggle.
        if (currInfo == null) return;
        MusicPlaying musicPlaying = MusicPlayingManager.get().getMusicPlaying();
        if (musicPlaying != null) {
            AudioInfo playingAudio = musicPlaying.getPlayingAudioInfo();
            if (currInfo.equals(playingAudio)) {//当前音频正在播放
                addOrCancelFavourite(playingAudio);
            } else {
                addOrCancelFavourite(currInfo);
            }
        }
    }

    public void unfavi() {
        MusicPlaying musicPlaying = MusicPlayingManager.get().getMusicPlaying();
        if (musicPlaying != null) {
            AudioAlbum currentAlbum = musicPlaying.getPlayingAudioAlbum();
            if (currentAlbum != null) {
                ArrayList<String> idsList = new ArrayList<>(1);
                idsList.add(currentAlbum.getId());
            }
        }
    }

    /**
     * The direction comes from the item's current flag: a favourite is cancelled, anything else is
     * added.
     */
    public final void addOrCancelFavourite(AudioInfo currInfo) {
        String id = currInfo.getId();

        if (currInfo.is_favourite()) {
            MusicSource.get().cancelFavourite(id)//取消收藏
                    .subscribe(new SingleObserver<String>() {
                        @Override
                        public void onSubscribe(@NonNull Disposable d) {
                        }

                        @Override
                        public void onSuccess(String s) {
                            // The inactive check comes before every update, so in that case
                            // neither the screen, nor the item flag, nor the engine, nor the saved
                            // copy changes.
                            if (!isActive()) return;//其他页面触发的销毁
                            if (iPlaying != null) iPlaying.updateIsFavi(false);
                            currInfo.setIs_favourite(false);
                            MusicPlaying musicPlaying = MusicPlayingManager.get().getMusicPlaying();
                            if (musicPlaying != null) {
                                musicPlaying.setFavorite(currInfo, false);
                            }
                            // Saves the changed item back so a later getAudioInfo on "xmly" reads
                            // the new flag.
                            saveXmlyAudioInfo(currInfo);
                        }

                        @Override
                        public void onError(Throwable e) {
                            Context context = MainApplication.getInstance();
                            if (iPlaying != null) {
                                iPlaying.onError(context.getString(R.string.collection_failed));
                            }
                        }
                    });
        } else {
            MusicSource.get().addFavourite(id)//添加收藏
                    .subscribe(new SingleObserver<String>() {
                        @Override
                        public void onSubscribe(@NonNull Disposable d) {
                        }

                        @Override
                        public void onSuccess(String s) {
                            // Same guard as the cancel path: no state changes when the fragment
                            // reports inactive.
                            if (!isActive()) return;//其他页面触发的销毁
                            if (iPlaying != null) iPlaying.updateIsFavi(true);
                            currInfo.setIs_favourite(true);
                            MusicPlaying musicPlaying = MusicPlayingManager.get().getMusicPlaying();
                            if (musicPlaying != null) {
                                musicPlaying.setFavorite(currInfo, true);
                            }

                            saveXmlyAudioInfo(currInfo);
                        }

                        @Override
                        public void onError(Throwable e) {
                            Context context = MainApplication.getInstance();
                            if (iPlaying != null) {
                                iPlaying.onError(context.getString(R.string.collection_failed));
                            }
                        }
                    });
        }
    }

    @Override
    public void next(@androidx.annotation.NonNull String type) {//下一曲
        if (isQQMusicPlay()) {
            if (!MusicUtils.checkNetwork(MainApplication.getInstance(), true)) {
                return;
            }
            qqMusicController.playNext(type);
        } else {
            if ("local".equals(mPlaySource) || MusicUtils.checkNetwork(MainApplication.getInstance(), true)) {
                MusicPlaying musicPlaying = MusicPlayingManager.get().getMusicPlaying();
                if (musicPlaying != null) {
                    if (mPlaySource != null) {
                        musicPlaying.checkAndSetMusicType(mPlaySource);
                    }
                    musicPlaying.playNext(type);
                }
            }
        }
    }

    @Override
    public void prevous(@androidx.annotation.NonNull String type) {//上一曲
        if (isQQMusicPlay()) {
            if (!MusicUtils.checkNetwork(MainApplication.getInstance(), true)) {
                return;
            }
            qqMusicController.playPrevious(type);
        } else {
            if ("local".equals(mPlaySource) || MusicUtils.checkNetwork(MainApplication.getInstance(), true)) {
                MusicPlaying musicPlaying = MusicPlayingManager.get().getMusicPlaying();
                if (musicPlaying != null) {
                    if (mPlaySource != null) {
                        musicPlaying.checkAndSetMusicType(mPlaySource);
                    }
                    musicPlaying.playPrev(type);
                }
            }
        }
    }

    public boolean isQQMusicPlay() {
        return "qplay".equals(mPlaySource);
    }

    public boolean isRadioPlay() {
        return TextUtils.equals("radio", mPlaySource);
    }

    public boolean isMusicPlaying() {
        // Asks the service about this presenter's source only, unlike the no-argument isPlaying
        // used in pauseOrResume.
        return MusicServiceManager.get().isPlaying(mPlaySource);
    }

    @Override
    public void pauseOrResume(@androidx.annotation.NonNull String type, int position) {//暂停或播放
        if (isQQMusicPlay()) {
            if (!mQQMusicApi.isPlaying()) {//QQ音乐不播放
                if (!MusicUtils.checkNetwork(MainApplication.getInstance(), true)) {
                    return;//网络不可用,直接返回
                }
            }
            mQQMusicApi.playOrPause(type, position);
        } else {
            if (!("local".equals(mPlaySource) || MusicServiceManager.get().isPlaying() || MusicUtils.checkNetwork(MainApplication.getInstance(), true))) {
                return;
            }
            MusicPlaying musicPlaying = MusicPlayingManager.get().getMusicPlaying();
            if (musicPlaying != null) {
                if (mPlaySource != null) {//mPlaySource不空
                    musicPlaying.checkAndSetMusicType(mPlaySource);//设置播放源
                }
                musicPlaying.playPauseOrResume(type);
            }
        }
    }

    @Override
    public void playingModel(MusicPlaying.MusicPlayModel playModel, String playSource) {//更新播放模式的回调
        if (iPlaying != null) {
            if (!isQQMusicPlay()) {//非QQ播放
                iPlaying.playingModel(playModel, playSource);
            }
        }
    }

    @Override
    public void playingBegin(@androidx.annotation.NonNull AudioAlbum album, AudioInfo audioi) {
        if (!TextUtils.equals(mPlaySource,getCurrentPlaySource())) {//当前播放源和播放源不一致
            return;
        }
        if (isQQMusicPlay()) {
            return;
        }
        initTitle(true);
        AudioInfo currentAudioInfo = MusicPlayingManager.get().getMusicPlaying().getPlayingAudioInfo();
        if ("local".equals(getCurrentPlaySource())) {//当前播放的是local的
            if (audioi != null && audioi.duration > 0 && (currentAudioInfo == null || !TextUtils.equals(currentAudioInfo.getId(), audioi.getId()))) {
                initPlayProgress(audioi.duration);
            }
        }
        if (listener != null) {
            listener.clickPlaySuccess(album, audioi);
            listener = null;
        }
    }

    @Override
    public void playingPause(boolean change) {//播放暂停
        if (iPlaying != null) {
            if (!isQQMusicPlay()) {
                iPlaying.pause(change);
            }
        }
    }

    /**
     * Asynchronous; the result returns as "getCurrTime" and goes to onCurrentTimeGet. TimerHandler
     * calls it every second while the poll runs.
     */
    public void getCurrentTime() {
        mQQMusicApi.executeSync("getCurrTime", null, this,0);
    }

    @Override
    public void playingResume() {//恢复播放
        if (!TextUtils.equals(mPlaySource,getCurrentPlaySource())) {
            return;
        }
        // While the player is locked, the screen does not switch to the resumed state.
        boolean isLockPlay = MusicPlayerStatusManager.isLocked();
        if (iPlaying != null && !isQQMusicPlay() && !isLockPlay) {
            iPlaying.resume();
        }

    }

    @Override
    public void playingProgress(long progress, int buffer) {//刷新播放进度
        if (!TextUtils.equals(mPlaySource,getCurrentPlaySource())) {
            return;
        }
        if (iPlaying != null && !isQQMusicPlay()) {
            if (mTimerHandler.hasMessages(0)) {
                mTimerHandler.removeMessages(0);
            }
            iPlaying.playingProgress(progress, buffer);
        }
    }

    /**
     * Sets the total and puts both progress and buffer back to 0.
     */
    public final void initPlayProgress(long totalTime) {
        if (iPlaying != null) {
            iPlaying.playingTotalLength(totalTime);
            int tmp=0;
            iPlaying.playingProgress(0, tmp);//初始化进度
            L.d(TAG, "getCurrentPlaySource");
        }
    }

    @Override
    public void playingLastProgress(long progress, int i) {
        if (!TextUtils.equals(mPlaySource,getCurrentPlaySource())) {//判断播放的源一致
            return;
        }
        if (iPlaying != null && !isQQMusicPlay()) {
            // The pause view gets true only when original playback and the lock are both set.
            boolean isLockedPlay = MusicPlayerStatusManager.isOriginalPlaying() && MusicPlayerStatusManager.isLocked();
            iPlaying.pause(isLockedPlay);
            // The saved progress is shown only when init got no song position (below 0). A
            // position of 0 or more means a new song was started there.
            if (position < 0) iPlaying.playingProgress(progress, i);
        }
    }

    @Override
    public void playingLength(long totalTime) {
        if (!TextUtils.equals(mPlaySource,getCurrentPlaySource())) {
            return;
        }
        if (iPlaying != null && !isQQMusicPlay()) iPlaying.playingTotalLength(totalTime);
    }

    @Override
    public void playingLastLength(long totalTime) {//播放的音频时长
        if (!TextUtils.equals(mPlaySource,getCurrentPlaySource())) {
            return;
        }
        if (iPlaying != null && !isQQMusicPlay() && position < 0) iPlaying.playingTotalLength(totalTime);
    }

    @Override
    public void playingPosition(int position) {//设置播放的音乐id
        if (!TextUtils.equals(mPlaySource,getCurrentPlaySource())) {
            return;
        }
        L.i(TAG,"---------------"+position);
        if (iPlaying != null) iPlaying.playingPosition(position);
    }

    @Override
    public void playingBufferProgress(int buffer) {
        if (!TextUtils.equals(mPlaySource,getCurrentPlaySource())) {
            return;
        }
        if (iPlaying != null && !isQQMusicPlay()) {
            iPlaying.playingBufferProgress(buffer);
        }

    }

    @Override
    public void onPlayListChanged() {//播放的音频列表改变
        if (iPlaying != null) iPlaying.onPlayListChanged();
    }

    @Override
    public void onHlsException() {
        if (iPlaying != null) iPlaying.onHlsException();
    }

    @Override
    @androidx.annotation.NonNull
    public List<AudioInfo> getPlayingList() {
        List<AudioInfo> audioInfoList = getAudioInfoList();
        if ("local".equals(mPlaySource)) {//当前播放源为本地播放源
            AudioInfo audioInfo;
            for (int i = audioInfoList.size() - 1; i >= 0; i--) {//从尾部删除不存在的音频
                audioInfo = audioInfoList.get(i);
                if (!TextUtils.isEmpty(audioInfo.getPlay_url())) {//音频地址不空
                    File file = new File(audioInfo.getPlay_url());
                    if (!file.exists()) {//不存在
                        audioInfoList.remove(audioInfo);
                    }
                }
            }
        }
        return audioInfoList;
    }

    /**
     * Falls back to a new empty list when there is no engine.
     */
    public final List<AudioInfo> getAudioInfoList() {
        //根据当前的播放源获取对应的列表
        MusicPlaying musicPlaying = MusicPlayingManager.get().getMusicPlaying();
        if (musicPlaying != null) {
            return musicPlaying.getAudioListByType(mPlaySource);
        } else {
            return new ArrayList<>();
        }
    }

    @Override
    public void removePlayingList(@androidx.annotation.NonNull AudioInfo audioInfo, int position) {//删除播放列表的某个音频
        if (!TextUtils.equals(mPlaySource,getCurrentPlaySource())) {
            return;
        }
        MusicPlaying musicPlaying = MusicPlayingManager.get().getMusicPlaying();
        if (musicPlaying != null && musicPlaying.removeAudioInfo(audioInfo, position)) {//删除音频
            String audioPath = audioInfo.getPlay_url();
            if (!TextUtils.isEmpty(audioPath)) {
                File file = new File(audioPath);
                if (file.exists()) {
                    file.delete();
                }
                //刷新本地音频列表
                LocalMusicController.get().againGetAudioAlbumList();
                //拿到最新的列表
                List<AudioInfo> audioInfoList = LocalMusicController.get().getAudioInfoList("play_all");
                //刷新界面列表
                if (iPlaying != null) iPlaying.refreshList(audioInfoList);
            }

        }
    }

    @Override
    public int getPlayingPosition() {//当前播放的音频位置
        MusicPlaying musicPlaying = MusicPlayingManager.get().getMusicPlaying();
        if (musicPlaying != null) {
            return musicPlaying.getCurrentPosition();
        }
        return 0;
    }

    @Override
    public void onlyRefreshList(List<AudioInfo> audioInfoList) {//刷新播放列表
        if (!TextUtils.equals(mPlaySource,getCurrentPlaySource())) {
            return;
        }
        if (iPlaying != null) iPlaying.onlyRefreshList(audioInfoList);
    }

    @Override
    public void refreshData(@androidx.annotation.NonNull AudioAlbum audioAlbum) {//刷新数据
        if (!TextUtils.equals(mPlaySource,getCurrentPlaySource())) {
            return;
        }
        if ("qplay".equalsIgnoreCase(audioAlbum.getSource()) && iPlaying != null) {
            iPlaying.serverError();
        }
    }

    @Override
    public void onPlayModeChanged(int playMode) {
        if (isQQMusicPlay()) {
            mPlayMode = playMode;
            if (iPlaying != null) {
                iPlaying.onPlayModeChanged(playMode);
            }
        }
    }

    @Override
    public void onSongChanged(Data.Song currSong) {
        onSongChanged(currSong, false);
    }

    /**
     * Clears the shared lyrics, shows the song and syncs the state, which starts or stops the time
     * poll. It then queues the total-time, lyric (300 ms), current-time and favourite requests.
     * With isSongError true the total time is requested at once; otherwise it is requested after
     * 700 ms.
     */
    public void onSongChanged(Data.Song currSong, boolean isSongError) {
        if (isQQMusicPlay()) {
            if (lyric != null) {
                lyric.clear();
            }

            if (iPlaying != null) {
                iPlaying.onSongChanged(currSong);
            }
            // Reads the state directly so the poll matches the new song even if no state callback
            // follows.
            onStateChanged(mQQMusicApi.getPlayState());
            if (isSongError) {
                getTotalTime();
            } else {
                mHandler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        getTotalTime();
                    }
                }, 700);
            }
            mHandler.sendEmptyMessageDelayed(1, 300);
            getCurrentTime();
            getFavouriteState();
        }
    }

    @Override
    public void onSongPlayError() {
        initQQTitle();
    }

    @Override
    public void onStateChanged(int playState) {
        if (isQQMusicPlay()) {
            if (iPlaying != null) {
                iPlaying.onStateChanged(playState);
            }
            if (playState == 4) {
                mTimerHandler.removeMessages(0);
                mTimerHandler.sendEmptyMessage(0);
            } else {
                mTimerHandler.removeMessages(0);
            }
        }
    }

    @Override
    public void switchModel(MusicPlaying.MusicPlayModel playModel) {
        if (isQQMusicPlay()) {
            int temp = mPlayMode;
            mPlayMode = playModel.getCode();
            L.d(TAG, "switchModel-> " + temp + " to " + mPlayMode);
            setPlayMode(mPlayMode);
        } else {
            MusicPlaying musicPlaying = MusicPlayingManager.get().getMusicPlaying();
            if (musicPlaying != null) {
                musicPlaying.switchPlayModel(mContext, playModel, mPlaySource);
            }
        }
    }
    /**
     * Changes the routing for all later calls; listeners are not registered again.
     */
    public void updatePlaySource(String playSource) {
        mPlaySource = playSource;
    }

    @Override
    public void clearAllPlayingStatus() {
        if (!TextUtils.equals(mPlaySource,getCurrentPlaySource())) {//不相同不支持
            return;
        }

        if (null != iPlaying) {
            iPlaying.clearAllStatus();
        }
    }

    /**
     * 切换到下一个播放模式
     */
    public void switchNextModel() {
        // qplay cycles 0→1→2→0; from 2 the next value 3 wraps to 0, and parseFrom turns it into
        // the mode passed to switchModel. Other sources let the mode choose its successor and skip
        // when the source is null.
        if (isQQMusicPlay()) {
            int mode = mPlayMode + 1;
            if (mode > 2) {
                mode = 0;
            }
            switchModel(MusicPlaying.MusicPlayModel.Companion.parseFrom(mode));
        } else {
            MusicPlaying musicPlaying = MusicPlayingManager.get().getMusicPlaying();
            if (musicPlaying != null) {
                if (null != mPlaySource) {
                    switchModel(musicPlaying.getPlayModel(mPlaySource).switchOrderNext(mPlaySource));
                }
            }
        }
    }

    @Override
    public void seek(int pro) {//设置播放进度
        MusicPlaying musicPlaying = MusicPlayingManager.get().getMusicPlaying();
        if (musicPlaying != null) {
            musicPlaying.seek(pro);
        }
    }

    @Override
    public void seekTo(long msec) {
        MusicPlaying musicPlaying = MusicPlayingManager.get().getMusicPlaying();
        if (musicPlaying != null) {
            musicPlaying.seekTo(msec);
        }
        MusicUtils.checkNetwork(MainApplication.getInstance(), true);
    }

    @Override
    public void play(int localId, @androidx.annotation.NonNull String type){

    }

    @Override
    public void setClickStatusListener(ClickPlayStatusListener listener) {
        this.listener = listener;
    }

    @Override
    public void refreshDownloadList() {
        if (!TextUtils.equals(mPlaySource,getCurrentPlaySource())) {
            return;
        }
        refreshAudioInfoListFromDownload();
    }

    /**
     * Returns the line at the exact key, otherwise walks down one unit at a time to the nearest
     * earlier key. The int is boxed to Integer, so it matches the map's keys. For keys {0: "a",
     * 5000: "b"} and time 5300, it steps down to 5000 and returns "b". An empty map, or no key at
     * or below time, gives null.
     */
    public String getLyricFromTime(int time) {
        String currentLyric = null;
        if (null != lyric && lyric.size() > 0) {
            currentLyric = (String) lyric.get(time);
            while (null == currentLyric && time >= 0) {
                time--;
                currentLyric = (String) lyric.get(time);
            }
        }
        return currentLyric;
    }

    @Override
    public void onExecuteError(String action, int errCode) {
        IPlaying iPlaying = this.iPlaying;
        if (null != iPlaying) {
            iPlaying.onExecuteError(action, errCode);
        }
    }

    @Override
    public void onExecuteSuccess(String action, @Nullable Bundle request, @androidx.annotation.NonNull Bundle response) {
        IPlaying iPlaying = this.iPlaying;
        if (null != iPlaying && isQQMusicPlay()) {
            if (TextUtils.equals(action, "getTotalTime")) {
                int totalTime = (int) response.getLong("data");
                iPlaying.onTotalTimeGet(totalTime);
                L.i(TAG, "onTotalTimeGet:" + totalTime);
            } else if (TextUtils.equals(action, "getCurrTime")) {
                int currentTime = (int) response.getLong("data");
                iPlaying.onCurrentTimeGet(currentTime);
                L.i(TAG, "onCurrentTimeGet:" + currentTime);
            } else if ("setPlayMode".equals(action)) {
                // The mode is taken from the request that was sent, since the response is not read
                // here; -1 marks a missing value.
                if (request != null) {
                    int mode = request.getInt("playMode", -1);
                    L.i(TAG, "setPlayMode success mode: " + mode);
                    if (mode != -1) {
                        onPlayModeChanged(mode);
                    }
                }
            } else if ("isFavouriteMid".equals(action)) {
                // getFavouriteState sends a single song id, so the first flag is the answer for
                // it.
                boolean[] data = response.getBooleanArray("data");
                if (data != null && data.length > 0) {
                    mIsFavourite = data[0];
                    L.i(TAG, "get is favourite success:" + mIsFavourite);
                    if (iPlaying != null) {
                        iPlaying.updateIsFavi(mIsFavourite);
                    }
                }
            } else if ("addToFavourite".equals(action)) {
                mIsFavourite = true;
                // Posts a global event so other components holding QQ favourite state can refresh.
                EventBus.getDefault().post(EventConstants.QQ_FAVOURITE_STATE_CHANGE.VALUE);
                L.i(TAG, "addToFavourite success");
                if (iPlaying != null) {
                    iPlaying.updateIsFavi(mIsFavourite);
                }
            } else if ("removeFromFavourite".equals(action)) {
                mIsFavourite = false;
                EventBus.getDefault().post(EventConstants.QQ_FAVOURITE_STATE_CHANGE.VALUE);
                L.i(TAG, "removeFromFavourite is success");
                if (iPlaying != null) {
                    iPlaying.updateIsFavi(mIsFavourite);
                }
            } else if ("getCurrentSong".equals(action)) {
                // Stores the parsed song and then follows the same lyric and song-change path as
                // initQQTitle; a parse failure is caught and nothing is updated.
                String currentSongJson = response.getString("data");
                try {
                    QQConstant.setCurrentPlaySong(GsonUtils.fromJson(currentSongJson, Data.Song.class));
                    // 延时获取歌词
                    mHandler.sendEmptyMessageDelayed(1, 300);
                    onSongChanged(QQConstant.CURRENT_PLAY_SONG);
                } catch (Exception e) {
                    L.e(TAG, e);
                }
            }
        }
    }

    /**
     * Sent asynchronously; mPlayMode is confirmed when "setPlayMode" succeeds.
     */
    public final void setPlayMode(int mode) {
        Bundle bundle = new Bundle();
        bundle.putInt("playMode", mode);
        mQQMusicApi.executeSync("setPlayMode", bundle, this,0);
    }

    /**
     * Only a MusicPlayingFragment can report inactive. Any other screen, or none at all
     * (instanceof is false for null), counts as active, so success handlers still update the data
     * after destroy.
     */
    public final boolean isActive() {
        if (iPlaying instanceof MusicPlayingFragment) {
            return ((MusicPlayingFragment) iPlaying).isActive();
        }
        return true;
    }

    /**
     * Updates the cached flag only; no request is sent.
     */
    public void updateFavouriteState(boolean isFavourite) {
        mIsFavourite = isFavourite;
    }

    /**
     * Sets the favourite state to a given value instead of toggling; true adds. Other sources use
     * the engine's playing item, not the saved one, and do nothing when none is playing.
     */
    public void addOrCancelCollection(boolean next) {
        if (!MusicUtils.checkNetwork(MainApplication.getInstance(), true)) {
            return;
        }
        if (isQQMusicPlay()) {
            setFavouriteState(next);
            return;
        }

        MusicPlaying musicPlaying = MusicPlayingManager.get().getMusicPlaying();
        if (musicPlaying != null) {
            AudioInfo playingInfo = musicPlaying.getPlayingAudioInfo();
            if (playingInfo != null) {
                addOrCancelFavourite(playingInfo, next);
            }
        }
    }

    /**
     * Same handling as the one-argument version, but the direction comes from next rather than
     * from the item's current flag.
     */
    public final void addOrCancelFavourite(AudioInfo audioInfo, boolean next) {
        String id = audioInfo.getId();
        boolean isFavourite = next;
        if (isFavourite) {
            MusicSource.get().addFavourite(id).subscribe(new SingleObserver<String>() {
                @Override
                public void onSubscribe(@NonNull Disposable d) {

                }

                @Override
                public void onSuccess(String s) {
                    // No update at all while the fragment reports inactive.
                    if (!isActive()) {
                        return;
                    }
                    if (iPlaying != null) iPlaying.updateIsFavi(true);
                    audioInfo.setIs_favourite(true);

                    MusicPlaying musicPlaying =MusicPlayingManager.get().getMusicPlaying();
                    if (musicPlaying != null) {
                        musicPlaying.setFavorite(audioInfo, true);
                    }

                    saveXmlyAudioInfo(audioInfo);
                }

                @Override
                public void onError(Throwable e) {
                    Context context = MainApplication.getInstance();
                    if (iPlaying != null) {
                        iPlaying.onError(context.getString(R.string.collection_failed));
                    }
                }
            });
        } else {
            MusicSource.get().cancelFavourite(id).subscribe(new SingleObserver<String>() {
                @Override
                public void onSubscribe(@NonNull Disposable d) {

                }

                @Override
                public void onSuccess(String s) {
                    // Same guard on the cancel path: an inactive fragment leaves every state
                    // unchanged.
                    if (!isActive()) {
                        return;
                    }
                    if (iPlaying != null) iPlaying.updateIsFavi(false);
                    audioInfo.setIs_favourite(false);

                    MusicPlaying musicPlaying =MusicPlayingManager.get().getMusicPlaying();
                    if (musicPlaying != null) {
                        musicPlaying.setFavorite(audioInfo, false);
                    }

                    saveXmlyAudioInfo(audioInfo);
                }

                @Override
                public void onError(Throwable e) {
                    Context context = MainApplication.getInstance();
                    if (iPlaying != null) {
                        iPlaying.onError(context.getString(R.string.collection_failed));
                    }
                }
            });
        }
    }

    /**
     * Sends the requested state for the current song's mid only. mIsFavourite changes only when
     * onExecuteSuccess receives addToFavourite or removeFromFavourite.
     */
    public final void setFavouriteState(boolean isFavouriteState) {
        if (null == QQConstant.CURRENT_PLAY_SONG) {
            L.w(TAG, "current song is null");
            return;
        }
        ArrayList<String> mids = new ArrayList<>();
        mids.add(QQConstant.CURRENT_PLAY_SONG.getMid());
        mQQMusicApi.setFavouriteState(isFavouriteState, mids, this, 0);
    }

    /**
     * Requests the opposite of the cached flag, so a stale cache decides the direction instead of
     * the server's state.
     */
    public final void setFavouriteState() {
        if (null == QQConstant.CURRENT_PLAY_SONG) {
            L.w(TAG, "current song is null");
            return;
        }
        ArrayList<String> mids = new ArrayList<>();
        mids.add(QQConstant.CURRENT_PLAY_SONG.getMid());
        mQQMusicApi.setFavouriteState(!mIsFavourite, mids, this, 0);
    }

    /**
     * The answer comes back as "isFavouriteMid" and updates mIsFavourite and the screen.
     */
    public final void getFavouriteState() {
        if (null == QQConstant.CURRENT_PLAY_SONG) {
            L.w(TAG, "current song is null");
            return;
        }
        ArrayList<String> mids = new ArrayList<>();
        mids.add(QQConstant.CURRENT_PLAY_SONG.getMid());
        mQQMusicApi.getFavouriteState(mids, this, 0);
    }

    public void setLoadingMoreList(int page) {
        // Passes the page straight to the screen when one is attached.
        if (null != iPlaying) {
            iPlaying.setLoadingMoreList(page);
        }
    }

    @Override
    public void sort(@Nullable List<AudioInfo> audioInfoList, final boolean isAsc) {
        if (null == audioInfoList || 0 == audioInfoList.size()) {
            return;
        }

        L.p("sortlist before", "id 0:" + audioInfoList.get(0).getId() + " id end:" + audioInfoList.get(audioInfoList.size() - 1).getId() + " asc:" + isAsc);
        Collections.sort(audioInfoList, (audio1, audio2) -> {
            if (null == audio1) {
                return null == audio2 ? 0 : -1;
            } else if (null == audio2) {
                return 1;
            } else {
                if (TextUtils.isEmpty(audio1.getId())) {
                    return TextUtils.isEmpty(audio2.getId()) ? 0 : -1;
                } else {
                    if(TextUtils.isEmpty(audio2.getId())
                            || (null == audio1.getId())
                            || (null == audio2.getId())){
                        return 1;
                    }
                    // 指定排序
                    if (isAsc) {
                        return audio1.getId().compareTo(audio2.getId());
                    } else {
                        return audio2.getId().compareTo(audio1.getId());
                    }
                }
            }
        });
        L.p("sortlist after", "id 0:" + audioInfoList.get(0).getId() + " id end:" + audioInfoList.get(audioInfoList.size() - 1).getId() + " asc:" + isAsc);
    }

    /**
     * Holds the presenter weakly, so queued messages do not keep it alive; message 1 drops other
     * pending message-1 entries and then fetches lyrics.
     */
    public static class PlayHandler extends WeakReferenceHandler<PlayingPresenter> {

        public PlayHandler(PlayingPresenter reference) {
            super(reference);
        }

        @Override
        public void handleMessage(Message msg) {
            PlayingPresenter presenter = mWeakReferenceInstance.get();
            switch (msg.what) {
                case 1:
                    removeMessages(1);
                    if (presenter != null) {
                        presenter.getLyricForQQMuic();
                    }
                default:
                    break;
            }
        }
    }

    /**
     * Each message removes any other pending message 0, asks for the current time, and queues
     * itself again in 1000 ms. The loop ends only when message 0 is removed, which happens in
     * onStateChanged for states other than 4, in playingProgress, and in destroy.
     */
    public static class TimerHandler extends WeakReferenceHandler<PlayingPresenter> {

        public TimerHandler(PlayingPresenter reference) {
            super(reference);
        }

        @Override
        public void handleMessage(Message msg) {
            removeMessages(0);
            PlayingPresenter presenter = mWeakReferenceInstance.get();
            if (presenter != null) {
                presenter.getCurrentTime();
            }
            // Re-sent even if the presenter is gone; only removeMessages(0) stops the chain.
            sendEmptyMessageDelayed(0, 1000);
        }
    }
}
