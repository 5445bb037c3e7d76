/*
 * Drives a music play bar that can show either the app's own player or QQ Music, picking between
 * them by the bar's source: the source fixed at construction, or else the source now playing, with
 * "qplay" meaning QQ Music. Events from the app player arrive through PlayingCallBack and are
 * mostly forwarded to the IPlaying view only when the bar's source matches the playing source. QQ
 * Music events arrive through the QQMusicApi listeners, and async query replies come back in
 * onExecuteSuccess. For QQ Music, progress is polled once a second by TimerHandler while the play
 * state is 4. Callers pair init with onDestroy for the player callback and timer, and
 * onAttachedToWindow with onDetachedFromWindow for the QQ listeners and EventBus; user actions
 * check install, network and connection first, and queue the action on the controller with a sync
 * when QQ Music is not connected.
 */
package net.fennora.sytaren.music.presenter;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.tencent.qqmusic.third.api.contract.Data;

import java.util.List;
import java.util.Map;

import net.fennora.sytaren.common.base.MainApplication;
import net.fennora.sytaren.common.base.MediaProjectService;
import net.fennora.sytaren.common.base.mirror.LayerManager;
import net.fennora.sytaren.common.base.mirror.LayerManagerImpl;
import net.fennora.sytaren.common.base.mirror.MToast;
import net.fennora.sytaren.common.base.mirror.MirrorLoadingUtils;
import net.fennora.sytaren.common.eventbus.EventCenter;
import net.fennora.sytaren.common.utils.SytarenDialogUtil;
import net.fennora.sytaren.music.MusicPlayerStatusManager;
import net.fennora.sytaren.music.R;
import net.fennora.sytaren.music.data.model.AudioAlbum;
import net.fennora.sytaren.music.data.model.AudioInfo;
import net.fennora.sytaren.music.data.source.local.QPlayController;
import net.fennora.sytaren.music.manager.MusicPlaying;
import net.fennora.sytaren.music.manager.MusicPlayingManager;
import net.fennora.sytaren.music.manager.MusicServiceManager;
import net.fennora.sytaren.music.qq.IConnectedAction;
import net.fennora.sytaren.music.qq.QQConstant;
import net.fennora.sytaren.music.qq.QQMusicApi;
import net.fennora.sytaren.music.qq.QQMusicController;
import net.fennora.sytaren.music.ui.mirror.layer.MusicPlayingLayer;
import net.fennora.sytaren.music.ui.mirror.layer.QQMusicFragmentLayer;
import net.fennora.sytaren.music.ui.mirror.layer.QQMusicHomeLayer;
import net.fennora.sytaren.music.utils.MusicUtils;
import net.fennora.sytaren.music.view.IPlaying;
import net.fennora.sytaren.music.view.PlayingCallBack;
import net.fennora.sytaren.utils.BacKMirrorTools;
import net.fennora.sytaren.utils.ChannelUtil;
import net.fennora.sytaren.utils.GsonUtils;
import net.fennora.sytaren.utils.L;
import net.fennora.sytaren.utils.NetUtils;
import net.fennora.sytaren.utils.WeakReferenceHandler;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class MirrorPlayBarPresenter implements PlayingCallBack, QQMusicApi.SongChangeListener,
        QQMusicApi.ExecuteListener, QQMusicApi.OnConnectListener {
    private static final String TAG = "MirrorPlayBarPresenter";
    /**
     * Receives the forwarded updates; many callers null-check it before forwarding.
     */
    public IPlaying iPlaying;


    public Context mContext;
    /**
     * Runs the QQ Music progress poll described on TimerHandler.
     */
    public Handler mTimerHandler;

    public final QQMusicApi mQQMusicApi;
    public final QQMusicController qqMusicController;
    /**
     * When false, getTotalTime and getCurrentTime send no query, so the view gets no QQ Music
     * times; the constructor taking a source always sets it true.
     */
    public final boolean hasProgress;
    /**
     * Fixed source for this bar; when null or empty, getViewMusicSource falls back to the source
     * now playing, so the bar follows whatever plays.
     */
    public String mMusicSource;

    /**
     * Delegates with hasProgress true, then pins the bar to musicSource; passing null leaves the
     * bar following the playing source.
     */
    public MirrorPlayBarPresenter(@NonNull Context context, IPlaying mPlayingView, @Nullable String musicSource) {
        this(context, mPlayingView, true);
        mMusicSource = musicSource;
    }

    /**
     * Leaves mMusicSource unset, so a bar built this way follows the playing source.
     */
    public MirrorPlayBarPresenter(@NonNull Context context, IPlaying mPlayingView, boolean hasProgress){
        mContext = context;
        iPlaying = mPlayingView;
        this.hasProgress = hasProgress;
        mQQMusicApi = QQMusicApi.getInstance(mContext);
        qqMusicController = QQMusicController.getInstance(context);
        mTimerHandler = new TimerHandler(this);
    }

    /**
     * The QQ actions check this to decide between calling QQ Music at once and queuing the call
     * behind a sync.
     */
    public boolean isConnected(){
        return qqMusicController.isConnected();
    }

    /**
     * Only message code the timer uses; removing it is what stops the poll.
     */
    private static final int MSG_UPDATE_PROGRESS = 0;

    /**
     * Holds the presenter weakly, so a queued tick does not keep the presenter alive. Each tick
     * drops any pending tick first, so only one stays queued, then polls the current time and
     * schedules the next tick one second later. The loop ends when MSG_UPDATE_PROGRESS is
     * removed, which onStateChanged and onDestroy do, or when the presenter is gone.
     */
    public static class TimerHandler extends WeakReferenceHandler<MirrorPlayBarPresenter> {
        public TimerHandler(MirrorPlayBarPresenter mirrorPlayBarPresenter) {
            super(mirrorPlayBarPresenter);
        }

        @Override
        public void handleMessage(Message msg) {
           removeMessages(MSG_UPDATE_PROGRESS);
           MirrorPlayBarPresenter presenter = mWeakReferenceInstance.get();
           if (null != presenter) {
               // getCurrentTime answers later through onExecuteSuccess and sends nothing when
               // hasProgress is false, though the loop keeps ticking either way.
               presenter.getCurrentTime();
               sendEmptyMessageDelayed(MSG_UPDATE_PROGRESS, 1000);
           }
        }
    }

    /**
     * 创建播放的音乐源后才请求监听，否则不响应音乐播放
     */
    public void init(){
        // Without a current player nothing is registered and no title is drawn, yet the view is
        // still told below that init succeeded.
        MusicPlaying playing = MusicPlayingManager.get().getMusicPlaying();
        if (playing != null){
            playing.registerPlayingCallBack(this);
            // A "qplay" bar takes its title from QQ Music, any other from the app player;
            // initTitle(false) keeps the seek bar where it is.
            if ("qplay".equals(getViewMusicSource())) {
                initQQTitle();
            } else {
                initTitle(false);
            }
        }
        if (iPlaying !=null){
            iPlaying.initSuccess();
        }
    }

    /**
     * Stops the QQ progress poll and drops the player callback that init registered; the QQ
     * listeners and EventBus stay until onDetachedFromWindow.
     */
    public void onDestroy(){
        mTimerHandler.removeMessages(MSG_UPDATE_PROGRESS);
        MusicPlaying playing = MusicPlayingManager.get().getMusicPlaying();
        if (playing != null){
            playing.unRegisterPlayingCallBack(this);
        }
    }

    /**
     * The QQ actions call this right after setting the controller's connected action.
     */
    public void syncQQMusic() {
       qqMusicController.syncData();
    }

    @Override
    public void onPlayListChanged() {}

    @Override
    public void playingModel(MusicPlaying.MusicPlayModel model, String source) {
        // Forwarded only when the bar shows the source that is playing, a filter shared by several
        // callbacks below.
        if (iPlaying != null && TextUtils.equals(getCurrentPlayingSource(), getViewMusicSource())) {
            iPlaying.playingModel(model, source);
        }
    }

    @Override
    public void playingProgress(long totalSize, int position) {
        if (iPlaying != null && !isQQMusicPlay()) {
            // An app-player progress report ends any QQ Music poll tick still queued.
            if (mTimerHandler.hasMessages(MSG_UPDATE_PROGRESS)) {
                mTimerHandler.removeMessages(MSG_UPDATE_PROGRESS);
            }
            // The poll is stopped even when the report is for another source; only the forward to
            // the view is filtered.
            if (TextUtils.equals(getCurrentPlayingSource(), getViewMusicSource())) {
                iPlaying.playingProgress(totalSize, position);
            }
        }
    }

    @Override
    public void playingBufferProgress(int bufferPosition) {
        // Unlike progress, buffer updates skip the source filter and reach the view whenever the
        // bar is not on QQ Music.
        if (iPlaying != null && !isQQMusicPlay()) {
            iPlaying.playingBufferProgress(bufferPosition);
        }
    }

    @Override
    public void playingLastProgress(long lastTotalSize, int lastPosition) {
        if (!isQQMusicPlay() && TextUtils.equals(getCurrentPlayingSource(), getViewMusicSource())) {
            // Restores the last saved state as paused; the flag passed is true only when the
            // original player is playing and the status manager is locked.
            iPlaying.pause(MusicPlayerStatusManager.isOriginalPlaying() && MusicPlayerStatusManager.isLocked());
            iPlaying.playingProgress(lastTotalSize, lastPosition);
        }
    }

    @Override
    public void playingLength(long totalSize) {
        if (iPlaying != null && TextUtils.equals(getCurrentPlayingSource(), getViewMusicSource())) {
            iPlaying.playingTotalLength(totalSize);
        }
    }

    @Override
    public void playingLastLength(long lastTotalSize) {
        // Restores the saved length for the bar's source, mirroring playingLength.
        if (TextUtils.equals(getCurrentPlayingSource(), getViewMusicSource())) {
            iPlaying.playingTotalLength(lastTotalSize);
        }
    }

    @Override
    public void playingPause(boolean needAudioFocus) {
        // Pause is forwarded whatever the source.
        if (null != iPlaying){
            iPlaying.pause(needAudioFocus);
        }
    }

    @Override
    public void playingResume() {
        // While the status manager is locked a resume is not shown, so the bar stays paused.
        boolean needAudioFocus = MusicPlayerStatusManager.isLocked();
        if (iPlaying != null && !needAudioFocus &&TextUtils.equals(getCurrentPlayingSource(), getViewMusicSource())) {
            iPlaying.resume();
        }
    }

    @Override
    public void playMaxDeep(String localPath, String audioInfoId) {
        if (null != iPlaying){
            iPlaying.playMaxDeep(localPath, audioInfoId);
        }
    }

    /**
     * 播放音乐
     */
    @Override
    public void playingBegin(AudioAlbum album, AudioInfo audioInfo) {
        L.d(TAG, "playingBegin :" + audioInfo);
        // A new track resets the seek bar; initTitle does nothing when the bar is on QQ Music.
        initTitle(true);
    }

    @Override
    public void playingPosition(int position) {
        if (iPlaying != null && TextUtils.equals(getCurrentPlayingSource(), getViewMusicSource())) {
            iPlaying.playingPosition(position);
        }
    }


    @Override
    public void onlyRefreshList(List<AudioInfo> audioInfoList) {
        if (null != iPlaying){
            iPlaying.onlyRefreshList(audioInfoList);
        }
    }

    //清空所有状态
    @Override
    public void clearAllPlayingStatus(){
        if (null != iPlaying) {
            iPlaying.clearAllStatus();
        }
    }

    @Override
    public void requestAlbum(String albumId) {
        // In split-screen the loading indicator goes through MirrorLoadingUtils with this context;
        // otherwise the shared dialog is shown. Nothing is fetched here either way.
        if (MediaProjectService.getInstance().isSplitScreenMode()) {
            MirrorLoadingUtils.show(mContext);
            return;
        }
        SytarenDialogUtil.show();
    }

    @Override
    public void onHlsException() {
        if (null != iPlaying){
            iPlaying.onHlsException();
        }
    }

    public final void initTitle(boolean resetSeekBar){
        // QQ Music titles come from initQQTitle instead, so a "qplay" bar is skipped here.
        if (null == iPlaying || isQQMusicPlay()) {
            return;
        }
        iPlaying.playingInfo(resetSeekBar);
    }

    /**
     * PlayHome click
     */
    public void toPlayHome() {
        // For QQ Music the checks run in order, app installed, network open, then connection; each
        // failure shows a toast and stops.
        if (isQQMusicPlay()) {
            if (!QPlayController.isQQMusicInstalled(mContext)) {
                MToast.show(R.string.please_install_qq_music_app_on_phone);
                return;
            }
            if (!NetUtils.isOpenNetWork(mContext)) {
                MToast.show(R.string.stander_network_avoid);
                return;
            }
            if (isConnected()) {
                toPlayLayer();
            } else {
                // Not connected: the QQ Music layer is added unless a QQMusicHomeLayer is already
                // on top of the layer stack.
                if (LayerManager.get().getTop() instanceof QQMusicHomeLayer) {
                    L.d(TAG, "already in qq home layer");
                    return;
                }
                LayerManager.get().add(new QQMusicFragmentLayer());
            }
        } else {
            toPlayLayer();
        }
    }

    public final void toPlayLayer() {
        // Stops the safe-drive overlay before the player layer opens.
        BacKMirrorTools.Companion.stopSafeDriveOverlay();
        Bundle bundle = new Bundle();
        // Arguments for MusicPlayingLayer: position -1 and the bar's source.
        bundle.putInt("position", -1);
        bundle.putString("source", getViewMusicSource());
        // From an Activity the layer goes onto the phone layer manager when one exists; otherwise,
        // or without an Activity, the default manager takes it.
        if (mContext instanceof Activity) {
            LayerManagerImpl manager = LayerManager.get().getPhoneImpl();
            if (null != manager) {
                manager.add(new MusicPlayingLayer(), bundle);
                return;
            }
        }

        LayerManager.get().add(new MusicPlayingLayer(), bundle);

    }

    public void pauseOrResume(@NonNull final String source) {
        if (isQQMusicPlay()) {
            if (!QPlayController.isQQMusicInstalled(mContext)) {
                MToast.show(R.string.please_install_qq_music_app_on_phone);
                return;
            }
            // Offline is refused only when QQ Music is not already playing, so a playing track can
            // still be toggled without network.
            if (!NetUtils.isOpenNetWork(mContext) && !mQQMusicApi.isPlaying()) {
                MToast.show(R.string.stander_network_avoid);
                return;
            }
            if (isConnected()) {
                playOrPauseQQMusic(source);
            } else {
                MToast.show(R.string.qq_music_sync_ing);
                // The same toggle is handed to the controller as its connected action before
                // syncQQMusic runs, so it is already set when the sync starts.
                IConnectedAction qqMusicAction = () -> playOrPauseQQMusic(source);
                qqMusicController.setConnectedAction(qqMusicAction);
                syncQQMusic();
            }
        } else {
            MusicPlaying musicPlaying = MusicPlayingManager.get().getMusicPlaying();
            if (null == musicPlaying) return;

            // The app player acts if the bar is on local music, something is already playing, or
            // checkNetwork passes; checkNetwork is called only when the first two fail.
            if (TextUtils.equals("local", getViewMusicSource())
                    || MusicServiceManager.get().isPlaying()
                    || MusicUtils.checkNetwork(mContext, true)) {
                if (!TextUtils.isEmpty(getViewMusicSource())) {
                    // Switches the player to the bar's source first, so the toggle applies to what
                    // the bar shows.
                    musicPlaying.checkAndSetMusicType(getViewMusicSource());
                }
                musicPlaying.playPauseOrResume(source);
            }
        }
    }

    public final void playOrPauseQQMusic(String source) {
         mQQMusicApi.playOrPause(source, 2);
    }

    /**
     * Play-only counterpart of pauseOrResume; unlike it, the QQ path skips the install check and
     * the app path has no already-playing bypass of the network check.
     */
    public void playOrResume(@NonNull final String source) {
        if (isQQMusicPlay()) {
            if (!NetUtils.isOpenNetWork(mContext) && !mQQMusicApi.isPlaying()) {
                MToast.show(R.string.stander_network_avoid);
                return;
            }
            if (isConnected()) {
                playOrResumeQQMusic(source);
            } else {
                MToast.show(R.string.qq_music_sync_ing);

                IConnectedAction qqMusicAction = () -> playOrResumeQQMusic(source);
                qqMusicController.setConnectedAction(qqMusicAction);
                syncQQMusic();
            }
        } else {
            MusicPlaying musicPlaying = MusicPlayingManager.get().getMusicPlaying();
            if (null == musicPlaying) return;

            if (MusicServiceManager.get().isPlaying()) {
                String currentPlayingSource = getCurrentPlayingSource();

                // Already playing the bar's fixed source: nothing to resume. This compares
                // mMusicSource directly, so a bar with no fixed source matches only when the
                // playing source is null too.
                if (TextUtils.equals(mMusicSource, currentPlayingSource)) {
                    L.e(TAG, "playOrResume() return because music playing source same");
                    return;
                }
            }
            String viewSource = getViewMusicSource();
            // Local music needs no network; any other source needs checkNetwork to pass.
            if (TextUtils.equals("local", viewSource)
                    || MusicUtils.checkNetwork(mContext, true)) {
                if (!TextUtils.isEmpty(viewSource)) {
                    musicPlaying.checkAndSetMusicType(viewSource);
                }
                musicPlaying.playResume(source);
            }
        }
    }

    public final void playOrResumeQQMusic(String source) {
        mQQMusicApi.playOrResume(source, 2);
    }

    public final void initQQTitle() {
        // Prefers the cached song in QQConstant; without one it queries QQ Music, and the reply
        // reaches onExecuteSuccess, which caches it and calls back into onSongChanged.
        if (isQQMusicPlay() && QPlayController.isQQMusicInstalled(mContext)) {
            if (QQConstant.CURRENT_PLAY_SONG != null) {
                onSongChanged(QQConstant.CURRENT_PLAY_SONG);
                return;
            }
            getCurrentSong();
        }
    }

    /**
     * 播放新的歌曲
     */
    @Override
    public void onSongChanged(@Nullable Data.Song song) {
        boolean isQPlay = isQQMusicPlay();
        L.d(TAG, "onSongChanged, isQPlay = " + isQPlay + " song: " + song);
        // Ignored unless the bar is on QQ Music. The view hears of the new song, then the play
        // state read from the API goes through onStateChanged, which starts or stops the poll;
        // times are requested only for a non-null song.
        if (isQPlay) {
            iPlaying.onPlayNewSong();
            iPlaying.onSongChanged(song);
            onStateChanged(mQQMusicApi.getPlayState());
            if (song != null) {
                getTotalTime();
                getCurrentTime();
            }
        }
    }

    public void getTotalTime() {
        // The reply arrives later in onExecuteSuccess and reaches the view as onTotalTimeGet.
        if (hasProgress) {
            mQQMusicApi.executeSync("getTotalTime", null, this,
                    2);
        }
    }

    public void getCurrentTime() {
        if (hasProgress) {
            mQQMusicApi.executeSync("getCurrTime", null, this,
                    2);
        }
    }

    public void getCurrentSong() {
        mQQMusicApi.executeSync("getCurrentSong", null, this,
                2);
    }

    public void getPlayState() {
        // Unlike the other queries this one passes 0 as its last argument; its reply is routed to
        // onStateChanged.
        mQQMusicApi.executeSync("getPlaybackState", null, this,
                0);
    }

    @Override
    public void onExecuteSuccess(String method, @Nullable Bundle data, @NonNull Bundle extra) {
        // Replies are dropped once the view is gone or the bar has left QQ Music, so a late answer
        // does not update a bar now showing another source.
        if (iPlaying == null || ! isQQMusicPlay()) return;
        if (TextUtils.equals(method, "getTotalTime")) {
            // Times arrive as a long under "data" and are narrowed to int for the view.
            iPlaying.onTotalTimeGet((int)extra.getLong("data"));
        } else if (TextUtils.equals(method, "getCurrTime")) {
            iPlaying.onCurrentTimeGet((int)extra.getLong("data"));
        } else if (TextUtils.equals(method, "getCurrentSong")) {
            String json = extra.getString("data");
            // The song comes as JSON; a parse that throws is logged and leaves the cached song and
            // the view unchanged.
            try {
                Data.Song song = GsonUtils.fromJson(json, Data.Song.class);
                QQConstant.setCurrentPlaySong(song);
                onSongChanged(QQConstant.CURRENT_PLAY_SONG);
            } catch (Exception e) {
                L.e(TAG, e);
            }
        } else if (TextUtils.equals(method, "getPlaybackState")) {
            onStateChanged(extra.getInt("data"));
        }
    }
    /**
     * Lyrics of the current QQ song keyed by integer time; being static, every presenter shares
     * the last result, which is replaced whenever a search returns.
     */
    public static  Map lyric;
    public void getLyricForQQMuic() {
        // Searches only when a cached song with an id exists and the bar is on QQ Music; the
        // result arrives asynchronously, so getLyricFromTime sees the previous lyrics until it
        // does.
        if (QQConstant.CURRENT_PLAY_SONG != null && QQConstant.CURRENT_PLAY_SONG.getId() != null) {
            if (isQQMusicPlay()) {
                QQMusicApi.getInstance(mContext).searchSongLyric(QQConstant.CURRENT_PLAY_SONG.getId(), new QQMusicApi.OnSongLyricListener() {
                    @Override
                    public void onError(String s) {
                        L.d(TAG, "onError = " + s);
                    }

                    @Override
                    public void onLyricSearched(Map<Integer, String> lyrics) {
                        L.d(TAG, "lyric = " + lyrics);
                        lyric = lyrics;
                    }
                });
            }
        }
    }

    public String getLyricFromTime(int time) {
        if (lyric != null && lyric.size() > 0) {
            String line = (String) lyric.get(Integer.valueOf(time));
            // Walks back one step at a time to the nearest earlier key. With keys 0 and 10, time
            // 12 misses 12 and 11 and returns the line at 10; with no key at or below time, the
            // loop stops after trying -1 and returns null.
            while (line == null && time >= 0) {
                line = (String) lyric.get(Integer.valueOf(--time));
            }
            return line;
        }
        return null;
    }

    /**
     * 状态改变: 暂停（播放）
     *
     * @param state 状态
     */
    @Override
    public void onStateChanged(int state) {
        L.d(TAG, "onStateChanged : state = " + state + ", isQPlay = " + isQQMusicPlay());

        if (!isQQMusicPlay()) return;
        iPlaying.onStateChanged(state);
        // State 4 restarts the poll: pending ticks are removed first so exactly one loop runs, and
        // the total time is refreshed. Any other state stops the poll.
        if (state == 4) {
            mTimerHandler.removeMessages(MSG_UPDATE_PROGRESS);
            mTimerHandler.sendEmptyMessage(MSG_UPDATE_PROGRESS);

            getTotalTime();
        } else {
            mTimerHandler.removeMessages(MSG_UPDATE_PROGRESS);
        }
    }

    /**
     * up key click
     */
    public void prevous(@NonNull String source) {
        // Same QQ checks as toPlayHome; offline is refused even while QQ Music is playing, unlike
        // in pauseOrResume.
        if (isQQMusicPlay()) {
            if (!QPlayController.isQQMusicInstalled(mContext)) {
                MToast.show(R.string.please_install_qq_music_app_on_phone);
                return;
            }
            if (!NetUtils.isOpenNetWork(mContext)) {
                MToast.show(R.string.stander_network_avoid);
                return;
            }
            if (isConnected()) {
                prevousQQMusic(source);
            } else {
                MToast.show(R.string.qq_music_sync_ing);
                IConnectedAction qqMusicAction = () -> prevousQQMusic(source);
                qqMusicController.setConnectedAction(qqMusicAction);
                syncQQMusic();
            }
        } else {
            // App-player path: needs local music or a passing network check, and does nothing
            // without a current player.
            if (TextUtils.equals("local", getViewMusicSource())
                    || MusicUtils.checkNetwork(mContext, true)) {
                MusicPlaying musicPlaying = MusicPlayingManager.get().getMusicPlaying();
                if (musicPlaying != null) {
                    if (!TextUtils.isEmpty(getViewMusicSource())) {
                        musicPlaying.checkAndSetMusicType(getViewMusicSource());
                    }
                    musicPlaying.playPrev(source);
                }
            }
        }
    }

    public final void prevousQQMusic(String source) {
        // Goes through the controller, while play and pause go through QQMusicApi.
        qqMusicController.playPrevious(source);
    }

    /**
     * next key click
     */
    public void next(@NonNull String source) {
        // Mirrors prevous, ending in playNext instead of playPrev.
        if (isQQMusicPlay()) {
            if (!QPlayController.isQQMusicInstalled(mContext)) {
                MToast.show(R.string.please_install_qq_music_app_on_phone);
                return;
            }
            if (!NetUtils.isOpenNetWork(mContext)) {
                MToast.show(R.string.stander_network_avoid);
                return;
            }
            if (isConnected()) {
                nextQQMusic(source);
            } else {
                MToast.show(R.string.qq_music_sync_ing);
                IConnectedAction qqMusicAction = () -> nextQQMusic(source);
                qqMusicController.setConnectedAction(qqMusicAction);
                syncQQMusic();
            }
        } else {
            if (TextUtils.equals("local", getViewMusicSource())
                    || MusicUtils.checkNetwork(mContext, true)) {
                MusicPlaying musicPlaying = MusicPlayingManager.get().getMusicPlaying();
                if (musicPlaying != null) {
                    if (!TextUtils.isEmpty(getViewMusicSource())) {
                        musicPlaying.checkAndSetMusicType(getViewMusicSource());
                    }
                    musicPlaying.playNext(source);
                }
            }
        }
    }

    public final void nextQQMusic(String source) {
        qqMusicController.playNext(source);
    }

    /**
     * Pairs with onDetachedFromWindow; the isRegistered guard matters because EventBus throws when
     * the same subscriber registers twice.
     */
    public void onAttachedToWindow() {
        mQQMusicApi.addStateChangeListener(this);
        mQQMusicApi.addConnectListener(this);

        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
    }

    public void onDetachedFromWindow() {
        mQQMusicApi.removeStateChangeListener(this);
        mQQMusicApi.removeConnectListener(this);
        // Unregisters only if registered, so a detach without a prior attach does not throw.
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
    }

    @Override
    public void onExecuteError(String method, int code) {
    }

    @Override
    public void onConnecting() {

    }

    @Override
    public void onConnect() {
        // A new connection refreshes the current song, which flows through onExecuteSuccess into
        // onSongChanged.
        getCurrentSong();
    }

    @Override
    public void onDisconnect() {
        if (iPlaying != null) {
            iPlaying.onDisconnect();
        }
    }

    @Override
    public void onConnectFailed() {
    }

    @Override
    public void onPlayModeChanged(int mode) {
        iPlaying.onPlayModeChanged(mode);
    }

    @Override
    public void onSongPlayError() {
        // After a play error the title is rebuilt from the cached song or a fresh query.
        initQQTitle();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(EventCenter<Integer> eventCenter) {
        if (null == eventCenter) return;
        int eventCode = eventCenter.getEventCode();
        // On event 1602, re-runs init only when the channel has QQ Music disabled.
        if (eventCode == 1602) {
            if (!ChannelUtil.isQQMusicEnable(mContext)) {
                init();
            }
        }
    }

    public final String getViewMusicSource() {
         if (!TextUtils.isEmpty(mMusicSource)) {
             return mMusicSource;
         }
        return getCurrentPlayingSource();
    }

    public final String getCurrentPlayingSource() {
        MusicPlaying playing = MusicPlayingManager.get().getMusicPlaying();
        if (playing != null) {
            String source = playing.getCurrentMusicType();
            // Side effect: if the player says "qplay" but the API reports no QQ Music support, the
            // player is switched to "local" and its playing list cleared, so any source lookup,
            // isQQMusicPlay included, can change player state.
            if (TextUtils.equals(source, "qplay")) { // check QQ music available.
                if (!mQQMusicApi.supportQQMusic()) {
                    L.w(TAG, "not support qq music");
                    source = "local";
                    playing.setCurrentMusicType("local");
                    playing.clearPlayingList();
                }
            }
            return source;
        }
        // No current player gives null, which the source filters treat as equal only to another
        // null.
        return null;
    }

    public boolean isQQMusicPlay() {
        String source = getViewMusicSource();
        return "qplay".equals(source);
    }

    public boolean isQQInstalled() {
        return QQMusicController.isAppInstalled();
    }

    public boolean isViewAndPlayingSourceSame(){
        return TextUtils.equals(getViewMusicSource(), getCurrentPlayingSource());
    }

    public void getQPlayList() {
        mQQMusicApi.getPlayList(null);
    }

    public void refreshPlayInfo(){
        // Same title branch as init, without registering the callback.
        if ("qplay".equals(getViewMusicSource())) { //QQ 音乐播放
            initQQTitle();
        } else {  //正常播放
            initTitle(false);
        }
    }

    public void pausePlayingMusic(String source) {
        // Pauses whichever player is playing, checking QQ Music first; if neither is playing,
        // nothing happens.
        if (QQMusicApi.getInstance(MainApplication.getInstance()).isPlaying()) {
            mQQMusicApi.pause(source);
        } else if (MusicServiceManager.get().isPlaying()) {
            MusicPlaying playing = MusicPlayingManager.get().getMusicPlaying();
            if (playing != null) {
                playing.playPause(source);
            }
        }
    }
}
