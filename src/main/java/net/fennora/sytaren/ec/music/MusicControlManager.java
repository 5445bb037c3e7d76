/*
 * Tracks which audio source is current in the musicInfo field: the phone's own player, marked by
 * the source "net.fennora", or a car VM app, marked by its package name. It then routes playback
 * commands and track info to that source. Phone player events arrive through PlayingCallBack and
 * VM events through vmMusicInfoStatusCallback, and both end in setCurrentMusicInfo.
 * getCurrentMusicInfo can switch a VM source back to local while the phone plays qplay. Car-side
 * next, prev and play/pause events reach musicControlEventCallback, which setMusicInfoCallback
 * attaches only while a listener is set. init registers the callbacks and destroy removes them,
 * while initMusicInfo scans media on a pool thread and then loads lists on the main thread.
 */
package net.fennora.sytaren.ec.music;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import java.util.List;

import net.fennora.sytaren.CBThreadPoolExecutor;
import net.fennora.sytaren.bridge.EcpEventBridge;
import net.fennora.sytaren.bridge.VMBridge;
import net.fennora.sytaren.common.SendMusicInfoManager;
import net.fennora.sytaren.common.base.MainApplication;
import net.fennora.sytaren.common.base.MusicControlEventCallback;
import net.fennora.sytaren.common.debug.AppUtil;
import net.fennora.sytaren.common.utils.CheckFrontAppUtils;
import net.fennora.sytaren.log.DebugLogStrings;
import net.fennora.sytaren.log.PxcConnectionChecker;
import net.fennora.sytaren.ec.R;
import net.fennora.sytaren.mirror.vm.VmAppListStatusCallback;
import net.fennora.sytaren.mirror.vm.VmMirrorAppHelper;
import net.fennora.sytaren.music.MusicPlayerStatusManager;
import net.fennora.sytaren.music.data.model.AudioAlbum;
import net.fennora.sytaren.music.data.model.AudioInfo;
import net.fennora.sytaren.music.data.source.local.LocalMusicController;
import net.fennora.sytaren.music.manager.MusicPlaying;
import net.fennora.sytaren.music.manager.MusicPlayingManager;
import net.fennora.sytaren.music.manager.MusicServiceManager;
import net.fennora.sytaren.music.utils.CBMusicUtils;
import net.fennora.sytaren.music.utils.MusicUtils;
import net.fennora.sytaren.music.utils.ScanUtils;
import net.fennora.sytaren.sdk_communication.P2C.ECP_P2C_MUSIC_INFO;
import net.fennora.sytaren.sdk_communication.P2C.ECP_P2C_NOTIFY_MUSIC_INFO_COVER;
import net.fennora.sytaren.sdk_communication.PXCService;
import net.fennora.sytaren.utils.AppIconCacheContainer;
import net.fennora.sytaren.utils.L;
import net.fennora.sytaren.utils.SpUtil;

/**
 * 本机音频控制管理器
 */
public class MusicControlManager implements IMusicControlManager {
    private static final String TAG = "MusicControlManager";

    /**
     * init registers this callback and destroy unregisters it. Its only override calls the
     * superclass and adds no behaviour.
     */
    public VmAppListStatusCallback vmAppListStatusCallback = new VmAppListStatusCallback() {
        @Override
        public void onVmPowerOn(@Nullable List<VMBridge.InstallAppInfo> list) {
            super.onVmPowerOn(list);
        }
    };

    /**
     * Each VM event builds a new MusicInfo with type "vm" and the VM-reported package as its
     * source. The work is posted to the main thread before musicInfo is replaced.
     */
    public final VMBridge.VmMusicInfoStatusCallback vmMusicInfoStatusCallback = new VMBridge.VmMusicInfoStatusCallback() {
        @Override
        public void onAudioFocusAbandon(@Nullable String packageName) {
            // Losing audio focus is only logged, so the current source stays as it was.
            DebugLogStrings.log("onAudioFocusAbandon: ", packageName, TAG);
        }

        @Override
        public void onPlay(@NonNull VMBridge.VmMusicInfo vmMusicInfo) {
            // Unlike onPause, onPlay replaces the current source even when the phone player is
            // playing. A VM track that starts therefore takes over from local audio.
            CBThreadPoolExecutor.runOnMainThread(()-> {
                MusicInfo newMusicInfo = new MusicInfo();
                newMusicInfo.setSources(vmMusicInfo.sources);
                newMusicInfo.setType("vm");
                newMusicInfo.setTitle(vmMusicInfo.title);
                newMusicInfo.setSinger(vmMusicInfo.singer);
                newMusicInfo.setCoverPath(vmMusicInfo.coverPath);
                setCurrentMusicInfo(newMusicInfo, "onPlay");
            });
        }

        @Override
        public void onPause(@NonNull VMBridge.VmMusicInfo vmMusicInfo) {
            CBThreadPoolExecutor.runOnMainThread(()-> {
                // 如果手机正在播放音乐，不更新车机音源
                if (MusicServiceManager.get().isPlaying()) {
                    return;
                }

                // This uses the same field mapping as onPlay, and the early return above means a
                // VM pause cannot hide a track that is playing on the phone.
                MusicInfo newMusicInfo = new MusicInfo();
                newMusicInfo.setSources(vmMusicInfo.sources);
                newMusicInfo.setType("vm");
                newMusicInfo.setTitle(vmMusicInfo.title);
                newMusicInfo.setSinger(vmMusicInfo.singer);
                newMusicInfo.setCoverPath(vmMusicInfo.coverPath);
                setCurrentMusicInfo(newMusicInfo, "onPause");
            });
        }
    };

    /**
     * UI listener set through setMusicInfoCallback. While it is null, refreshLocalMusicInfo
     * notifies no one and an empty playlist is not reported.
     */
    public MusicInfoStatusCallback musicInfoStatusCallback;

    /**
     * This is non-null only between a successful registration in init and the next destroy. init
     * checks it so the callback is not registered with the player twice.
     */
    public PlayingCallBack playingCallBack;

    /**
     * Current source info, which is null until the first event or refresh. Its source is
     * "net.fennora" for local audio or a VM package name otherwise, and getCurrentMusicInfo may
     * overwrite it.
     */
    public MusicInfo musicInfo;

    /**
     * 获取音频来源
     */
    public final String getMusicSource() {
        // The value is read through getCurrentMusicInfo so the qplay override applies before the
        // source is reported. It falls back to the local marker while nothing is known.
        MusicInfo musicInfo = getCurrentMusicInfo();
        String musicSource = "net.fennora";
        if (musicInfo != null) {
            musicSource = musicInfo.getSources();
        }
        DebugLogStrings.log("SendMusicInfoManager setCallback: musicSource=", musicSource, TAG);
        return musicSource;
    }

    /**
     * This is the post-scan variant of loadLocalMusicList and calls againGetAudioAlbumList instead
     * of getAudioAlbumList. Both end in refreshMusicInfo, so the listener and the VM see the
     * reloaded state.
     */
    public final void reloadLocalMusicList() {
        // 刷新获取专辑列表
        LocalMusicController.get().againGetAudioAlbumList();
        // 刷新获取音乐列表
        LocalMusicController.get().getAudioInfoList("play_all");
        // 兼容后续处理
        MusicUtils.checkInitLocalAudioList();
        refreshMusicInfo();
    }

    @Override
    public void destroy() {
        // The player callback is unregistered only when both the player and the callback exist.
        // The field is cleared in either case, so a later init creates and registers a new one.
        MusicPlaying musicPlaying = MusicPlayingManager.get().getMusicPlaying();
        if (musicPlaying != null && playingCallBack != null) {
            musicPlaying.unRegisterPlayingCallBack(playingCallBack);
        }
        playingCallBack = null;
        // The VM-side callbacks are removed regardless of whether the player callback was
        // registered.
        VmMirrorAppHelper.getInstance().unregisterVmAppListStatusCallback(vmAppListStatusCallback);
        VMBridge.getImpl().unregisterMusicInfoStatusCallback(vmMusicInfoStatusCallback);
    }

    public final void loadLocalMusicList() {
        // 获取专辑列表
        LocalMusicController.get().getAudioAlbumList();
        // 获取音乐列表
        LocalMusicController.get().getAudioInfoList("play_all");
        // 兼容后续处理
        MusicUtils.checkInitLocalAudioList();
        refreshMusicInfo();
    }

    @Override
    public void init() {
        // A method reference is passed, so the source is worked out again each time
        // SendMusicInfoManager asks for it rather than fixed at init.
        SendMusicInfoManager.getInstance().setCallback(this::getMusicSource);
        MusicPlaying musicPlaying = MusicPlayingManager.get().getMusicPlaying();
        if (musicPlaying != null) {
            // The callback is created and registered once until destroy clears it. If the player
            // does not exist yet, a later init can still register it.
            if (playingCallBack == null) {
                playingCallBack = new PlayingCallBack();
                // Refreshing right after registration reports a track that is already playing
                // without waiting for the next player event.
                musicPlaying.registerPlayingCallBackOnly(playingCallBack);
                // 本地音频信息
                refreshLocalMusicInfo("initLocalMusic");
            }
        }
        // 注册车机源音频信息监听器
        VmMirrorAppHelper.getInstance().registerVmAppListStatusCallback(vmAppListStatusCallback);
        VMBridge.getImpl().registerMusicInfoStatusCallback(vmMusicInfoStatusCallback);
    }

    /**
     * The stop is ignored unless the stopped package is the current source. For example, with
     * package A current, a stop of A switches to local audio and a stop of B does nothing.
     */
    public void onVmAppStoped(String packageName) {
        MusicInfo currentMusicInfo = getCurrentMusicInfo();
        if (currentMusicInfo == null || !TextUtils.equals(currentMusicInfo.getSources(), packageName)) {
            return;
        }
        DebugLogStrings.log("onVmAppStoped: ", packageName, TAG);
        CBThreadPoolExecutor.runOnMainThread(this::handleVmAppStopped);
    }

    @Override
    public void refreshMusicInfo() {
        // The local refresh always runs, even when PXC is disconnected and the VM step below is
        // skipped.
        refreshLocalMusicInfo("refreshMusicInfo");

        if (!PxcConnectionChecker.isPxcConnecting()) {
            L.e(TAG, "refreshVmMusicInfo() return because PXC disconnected");
            return;
        }
        MusicInfo musicInfo1 = getCurrentMusicInfo();
        // 如果当前音源是车机音源，刷新歌曲信息至车机
        if (musicInfo1 != null && !musicInfo1.getSources().equals("net.fennora")) {
            VMBridge.getImpl().refreshMusicInfo();
        }
    }

    @Override
    public void sendMusicInfo2Car() {
        // 如果当前音源是车机音源，同步歌曲信息至车机
        MusicInfo musicInfo1 = getCurrentMusicInfo();
        if (musicInfo1 != null && !musicInfo1.getSources().equals("net.fennora")) {
            VMBridge.getImpl().syncMusicInfo2Car();
            return;
        }
        sendPlayingMusicInfoToCar();
    }

    /**
     * Order matters here: refreshLocalMusicInfo notifies the listener but keeps musicInfo, because
     * the source is still the VM package. switchToLocalMusicInfo is the step that changes the
     * source, and only when a local track exists; otherwise the VM source stays. The push then
     * sends either the track or a stopped state.
     */
    public final void handleVmAppStopped() {
        // 刷新本地音频信息
        refreshLocalMusicInfo("onVmAppStoped");
        // 切回本地音频信息
        switchToLocalMusicInfo("onVmAppStoped");
        // 推送歌曲信息
        sendPlayingMusicInfoToCar();
    }

    @Override
    public void initMusicInfo() {
        // The application context is captured on the calling thread, and the scan itself runs on
        // the pool.
        final Context context = MainApplication.getInstance();
        CBThreadPoolExecutor.getThreadPoolExecutor().execute(() -> scanLocalMusic(context));
    }

    /**
     * Unlike the stop and uninstall handlers, this one does not check the current source before
     * switching to local.
     */
    public void onTwinSpaceDelete() {
        CBThreadPoolExecutor.runOnMainThread(this::handleTwinSpaceDelete);
    }

    public final void handleTwinSpaceDelete() {
        // 刷新本地音频信息
        refreshLocalMusicInfo("onTwinSpaceDelete");
        // 切回本地音频信息
        switchToLocalMusicInfo("onTwinSpaceDelete");
        // 推送歌曲信息
        sendPlayingMusicInfoToCar();
    }

    /**
     * @param packageName 包名
     * @param state 2为卸载
     */
    public void onUnInstallAppState(String packageName, int state) {
        // A package that is not the current source is ignored without logging. For the current
        // source, states other than 2 are only logged.
        MusicInfo musicInfo1 = getCurrentMusicInfo();
        if (musicInfo1 == null || !TextUtils.equals(musicInfo1.getSources(), packageName)) {
            return;
        }
        L.d(TAG, "onUnInstallAppState: " + packageName + ", state is " + state);
        if (state == 2) {
            CBThreadPoolExecutor.runOnMainThread(this::handleUnInstallApp);
        }
    }

    public final void handleUnInstallApp() {
        // 刷新本地音频信息
        refreshLocalMusicInfo("onUnInstallAppState");
        // 切回本地音频信息
        switchToLocalMusicInfo("onUnInstallAppState");
        // 推送歌曲信息
        sendPlayingMusicInfoToCar();
    }

    @Override
    @Nullable
    public Bitmap getSourceBitmap(String packageName) {
        // The local marker gets the bundled icon, and any other package is looked up in the app
        // icon cache. The result may be null.
        if ("net.fennora".equals(packageName)) {
            return BitmapFactory.decodeResource(MainApplication.getInstance().getResources(), R.drawable.icon_neutral_home_music_local);
        }
        return AppIconCacheContainer.getInstance().getLocalAppIconWithBitmap(MainApplication.getInstance(),
                packageName, true, null);
    }

    @Override
    public void setMusicInfoCallback(@Nullable MusicInfoStatusCallback callback) {
        musicInfoStatusCallback = callback;
        EcpEventBridge.getImpl().setMusicControlEventCallback(
                callback != null ? musicControlEventCallback : null);
    }

    @Override
    public boolean next(@NonNull String packageName) {
        // This returns true only when the command goes to a running VM. The local path returns
        // false whether it plays, reports an empty list or throws, and so does an unknown package
        // while the VM is stopped.
        boolean isShowTT = false;
        if ("net.fennora".equals(packageName)) {
            MusicPlaying musicPlaying = MusicPlayingManager.get().getMusicPlaying();
            if (musicPlaying != null) {
                try {
                    // With an empty playlist the listener is told through onPlayListEmpty instead
                    // of the player being asked to skip.
                    if (musicPlaying.getAudioInfoList().size() > 0) {
                        musicPlaying.playNext("BTN_CLICK");
                    } else {
                        if (musicInfoStatusCallback != null) {
                            musicInfoStatusCallback.onPlayListEmpty();
                        }
                    }
                } catch (Exception e) {
                    // Any player exception is swallowed and reported only as false.
                    return false;
                }
            }
        } else if (VMBridge.getImpl().isRunning()) {
            VMBridge.getImpl().controlMusic("next");
            return true;
        }
        return isShowTT;
    }

    @Override
    public boolean prev(@NonNull String packageName) {
        // This mirrors next, sending "previous" to the VM instead of "next".
        boolean isShowTT = false;
        if ("net.fennora".equals(packageName)) {
            // 手机音源
            MusicPlaying musicPlaying = MusicPlayingManager.get().getMusicPlaying();
            if (musicPlaying != null) {
                try {
                    if (musicPlaying.getAudioInfoList().size() > 0) {
                        musicPlaying.playPrev("BTN_CLICK");
                    } else {
                        if (musicInfoStatusCallback != null) {
                            musicInfoStatusCallback.onPlayListEmpty();
                        }
                    }
                } catch (Exception e) {
                    return false;
                }
            }
        } else if (VMBridge.getImpl().isRunning()) {
            // 车机音源
            VMBridge.getImpl().controlMusic("previous");
            return true;
        }
        return isShowTT;
    }

    @Override
    public boolean playOrPause(@NonNull String packageName) {
        L.d(TAG, "playOrPause: " + packageName + ", " +MusicPlayerStatusManager.isOriginalPlaying());
        boolean isShowTT = false;
        if ("net.fennora".equals(packageName)) {
            MusicPlaying musicPlaying = MusicPlayingManager.get().getMusicPlaying();
            if (musicPlaying != null) {
                try {
                    // 如果ECMusic的歌单有歌
                    if (musicPlaying.getAudioInfoList().size() > 0) {
                        // This toggles the local player between pause and resume using the same
                        // "BTN_CLICK" origin as next and prev.
                        musicPlaying.playPauseOrResume("BTN_CLICK");
                    } else {
                        if (musicInfoStatusCallback != null) {
                            musicInfoStatusCallback.onPlayListEmpty();
                        }
                    }
                } catch (Exception e) {
                    return false;
                }
            }
        } else if (VMBridge.getImpl().isRunning()) {
            // The VM's own playing state picks the command: a playing VM gets "pause" and a
            // stopped one gets "play".
            VMBridge.getImpl().controlMusic(
                VMBridge.getImpl().isVmMusicPlaying() ? "pause" : "play"
            );
            return true;
        }
        return isShowTT;
    }

    @Override
    public void toMusicPage(@NonNull Activity activity) {
        L.d(TAG, "toMusicPage() " + "activity:" + activity);
        Intent intent = new Intent();
        intent.setAction("android.intent.action.EC_PAGE");
        intent.putExtra("KEY_EC_PAGE", 3);
        intent.setComponent(CheckFrontAppUtils.getHomeActivityComponent(activity));
        activity.startActivity(intent);
    }

    /**
     * This works in two halves. The listener hears about the local track whenever one exists, even
     * while a VM is the source, but musicInfo changes only when the source is null or local. For
     * example, with a VM source the UI is updated and musicInfo keeps the VM package.
     */
    public final void refreshLocalMusicInfo(String from) {
        L.d(TAG, "refreshLocalMusicInfo: from=" + from);
        if (musicInfoStatusCallback != null) {
            MusicPlaying musicPlaying = MusicPlayingManager.get().getMusicPlaying();
            if (musicPlaying != null) {
                AudioInfo audioInfo = musicPlaying.getPlayingAudioInfo();
                if (audioInfo != null) {
                    MusicInfo newMusicInfo = toMusicInfo(audioInfo);
                    L.d(TAG, "refreshPhoneMusicInfo: " + newMusicInfo);
                    // The playback service state decides whether the listener gets onPlay or
                    // onPause for the same track.
                    if (MusicServiceManager.get().isPlaying()) {
                        musicInfoStatusCallback.onPlay(newMusicInfo);
                    } else {
                        musicInfoStatusCallback.onPause(newMusicInfo);
                    }
                }
            }
        }

        MusicInfo musicInfo1 = getCurrentMusicInfo();
        // getCurrentMusicInfo may already have switched a VM source to local here if qplay is
        // playing, which lets the update below proceed.
        if (musicInfo1 != null && !musicInfo1.getSources().equals("net.fennora")) {
            return;
        }
        MusicPlaying musicPlaying = MusicPlayingManager.get().getMusicPlaying();
        if (musicPlaying != null) {
            AudioInfo audioInfo = musicPlaying.getPlayingAudioInfo();
            if (audioInfo != null) {
                MusicInfo newMusicInfo = toMusicInfo(audioInfo);
                setCurrentMusicInfo(newMusicInfo, "refreshLocalMusicInfo");
                L.d(TAG, "refreshLocalMusicInfo: " + musicInfo.getTitle());
            }
        }
    }

    /**
     * Only playingBegin, playingPause, playingResume and playingInfo act on player events, and the
     * remaining overrides are empty.
     */
    public class PlayingCallBack implements net.fennora.sytaren.music.view.PlayingCallBack {

        @Override
        public void playingLastProgress(long current, int percent) {

        }

        @Override
        public void clearAllPlayingStatus() {

        }

        @Override
        public void playingLength(long length) {

        }

        @Override
        public void playingLastLength(long length) {

        }

        @Override
        public void playingBegin(AudioAlbum audioAlbum, AudioInfo audioInfo) {
            L.d(TAG, "playingBegin() ->>> isPlaying:" + MusicServiceManager.get().isPlaying());
            // Starting local playback takes the source back from the VM. The refresh alone would
            // keep a VM source, so the switch follows it.
            refreshLocalMusicInfo("playingBegin");

            switchToLocalMusicInfo("playingBegin"); // 切换到本地音频信息
        }

        @Override
        public void onHlsException() {

        }

        @Override
        public void playingPause(boolean inited) {
            // Pausing only updates the listener and source, and no info is pushed to the car here.
            refreshLocalMusicInfo("playingPause");
        }

        @Override
        public void playingResume() {
            L.d(TAG, "playingResume() ->>>");
            refreshLocalMusicInfo("playingResume");
        }

        @Override
        public void playingProgress(long current, int percent) {

        }

        @Override
        public void playingInfo() {
            L.d(TAG, "playingInfo() ->>>");
            // Unlike pause and resume, a change of track info also pushes title, artist and cover
            // to the car.
            refreshLocalMusicInfo("playingInfo");
            sendPlayingMusicInfoToCar(); // 发送音乐信息和封面到车机
        }

        @Override
        public void playingPosition(int position) {

        }

        @Override
        public void onlyRefreshList(List<AudioInfo> audioInfoList) {

        }

        @Override
        public void playingBufferProgress(int preload) {

        }

        @Override
        public void requestAlbum(String album) {

        }

        @Override
        public void playingModel(MusicPlaying.MusicPlayModel model, String from) {

        }
    }

    public final void setCurrentMusicInfo(MusicInfo newMusicInfo, String from) {
        // The source is replaced unconditionally, without comparing it to the old one. The log
        // records both values for tracing the caller named in from.
        L.d(TAG, "setCurrentMusicInfo: from=" + from + " ,lastMusicInfo=" + musicInfo + " ,newMusicInfo=" + newMusicInfo);
        this.musicInfo = newMusicInfo;
    }

    public final void switchToLocalMusicInfo(String from) {
        // Unlike refreshLocalMusicInfo, this overwrites even a VM source. It does nothing if there
        // is no player or no playing track, so the previous source survives.
        L.d(TAG, "changeMusicLocalSources: from=" + from);
        MusicPlaying musicPlaying = MusicPlayingManager.get().getMusicPlaying();
        if (musicPlaying == null) {
            return;
        }
        AudioInfo audioInfo = musicPlaying.getPlayingAudioInfo();
        if (audioInfo == null) {
            return;
        }

        MusicInfo newMusicInfo = toMusicInfo(audioInfo);
        setCurrentMusicInfo(newMusicInfo, "changeMusicLocalSources");
        L.d(TAG, "changeMusicSources: " + musicInfo);
    }

    /**
     * 将本机音频转换为音乐信息
     */
    @NonNull
    public static MusicInfo toMusicInfo(AudioInfo audioInfo) {
        MusicInfo info = new MusicInfo();
        info.setSources("net.fennora");
        info.setType(audioInfo.getType());
        // Ids that are null or not numeric become 0, for example "42" gives 42 and "abc" gives 0.
        // The source is always "net.fennora", and no cover path is set.
        int songId = 0;
        String id = audioInfo.getId();
        if (id != null) {
            try {
                // Ids beyond the int range, such as "3000000000", also throw here and leave 0.
                songId = Integer.parseInt(id);
            } catch (NumberFormatException e) {
                e.printStackTrace();
            }
        }
        info.setSongId(songId);
        int albumId = 0;
        String album = audioInfo.getAlbumId();
        if (album != null) {
            try {
                albumId = Integer.parseInt(album);
            } catch (NumberFormatException e) {
                e.printStackTrace();
            }
        }
        info.setAlbumId(albumId);

        info.setTitle(audioInfo.getTitle());
        // The AudioInfo artist becomes the MusicInfo singer, matching the field the VM mapping
        // fills.
        info.setSinger(audioInfo.getArtist());
        return info;
    }

    // 当前为车机音源而手机正在播放qplay时，切回本机音源
    @Nullable
    public final MusicInfo getCurrentMusicInfo() {
        // The replacement carries only the source and type, with no title or singer. It is stored,
        // so later calls see the local source without checking again. A null musicInfo stays null,
        // and a VM source stays while the phone is not playing qplay.
        if (musicInfo != null && !TextUtils.equals(musicInfo.getSources(), "net.fennora")) {
            MusicPlaying musicPlaying = MusicPlayingManager.get().getMusicPlaying();
            MusicInfo newMusicInfo = null;
            if (musicPlaying != null) {
                String musicType = musicPlaying.getCurrentMusicType();
                if (TextUtils.equals("qplay", musicType)
                        && MusicServiceManager.get().isPlaying()) {
                    newMusicInfo = new MusicInfo();
                    newMusicInfo.setSources("net.fennora");
                    newMusicInfo.setType(musicType);
                }
            }
            L.d(TAG, "getMusicInfo: mMusicInfo=" + musicInfo + " ,newMusicInfo=" + newMusicInfo);
            if (newMusicInfo != null) {
                musicInfo = newMusicInfo;
            }
        }
        return musicInfo;
    }

    public static void sendPlayingMusicInfoToCar() {
        // This is static, so it reads the player singletons directly and needs no instance state.
        // Without a player nothing is sent.
        MusicPlaying musicPlaying = MusicPlayingManager.get().getMusicPlaying();
        if (musicPlaying == null) {
            return;
        }
        AudioInfo audioInfo = musicPlaying.getPlayingAudioInfo();
        if (audioInfo == null) {
            // With no playing track the car gets a stopped-state info message (play state 2) and a
            // null cover, clearing what it showed.
            ECP_P2C_MUSIC_INFO ecp_p2c_music_info = new ECP_P2C_MUSIC_INFO(MainApplication.getInstance());
            ecp_p2c_music_info.setPlayStats(2);
            ecp_p2c_music_info.setPage(14);
            PXCService.getInstance(MainApplication.getInstance()).getPXCForCar().addSendCmdIfConnected(ecp_p2c_music_info);

            ECP_P2C_NOTIFY_MUSIC_INFO_COVER ecp_p2c_notify_music_info_cover = new ECP_P2C_NOTIFY_MUSIC_INFO_COVER(MainApplication.getInstance());
            ecp_p2c_notify_music_info_cover.setBitmap(null);
            PXCService.getInstance(MainApplication.getInstance()).getPXCForCar().addSendCmdIfConnected(ecp_p2c_notify_music_info_cover);
            return;
        }
        String title = audioInfo.getTitle();
        String singer = audioInfo.getArtist();
        ECP_P2C_MUSIC_INFO ecp_p2c_music_info = new ECP_P2C_MUSIC_INFO(MainApplication.getInstance());
        ecp_p2c_music_info.setTitle(title);
        ecp_p2c_music_info.setArtist(singer);
        // The play state is 1 while the service plays and 2 otherwise, the same value the no-track
        // case uses.
        ecp_p2c_music_info.setPlayStats(MusicServiceManager.get().isPlaying() ? 1 : 2);
        ecp_p2c_music_info.setPage(14);
        PXCService.getInstance(MainApplication.getInstance()).getPXCForCar().addSendCmdIfConnected(ecp_p2c_music_info);
        String audioType = audioInfo.getType();
        Bitmap coverBitmap = null;
        // A cover message is sent only for type "local", compared case-insensitively. Other track
        // types send the info message alone.
        if ("local".equalsIgnoreCase(audioType)) {
            String songId = audioInfo.getId();
            String albumId = audioInfo.getAlbumId();
            if (songId != null && albumId != null) {
                try {
                    // Missing or non-numeric ids leave the cover null, but a cover message is
                    // still sent so the car drops the old image.
                    coverBitmap = CBMusicUtils.getArtworkBitmap(MainApplication.getInstance(), Integer.parseInt(songId), Integer.parseInt(albumId));
                } catch (NumberFormatException e) {
                    e.printStackTrace();
                }
            }
            ECP_P2C_NOTIFY_MUSIC_INFO_COVER ecp_p2c_notify_music_info_cover = new ECP_P2C_NOTIFY_MUSIC_INFO_COVER(MainApplication.getInstance());
            ecp_p2c_notify_music_info_cover.setBitmap(coverBitmap);
            PXCService.getInstance(MainApplication.getInstance()).getPXCForCar().addSendCmdIfConnected(ecp_p2c_notify_music_info_cover);
        }
    }

    /**
     * Each handler calls getCurrentMusicInfo first for its side effect, so a qplay override is
     * applied before the field is read. The boolean results of next, prev and playOrPause are
     * ignored.
     */
    public final MusicControlEventCallback musicControlEventCallback = new MusicControlEventCallback() {
        @Override
        public void onNextEvent() {
            getCurrentMusicInfo();
            L.d(TAG, "onNextEvent() " + "mMusicInfo:" + musicInfo);
            if (musicInfo != null) {
                next(musicInfo.getSources());
            }
        }

        @Override
        public void onPrevEvent() {
            getCurrentMusicInfo();
            L.d(TAG, "onPrevEvent() " + "mMusicInfo:" + musicInfo);
            if (musicInfo != null) {
                prev(musicInfo.getSources());
            }
        }

        @Override
        public void onPlayPauseEvent() {
            getCurrentMusicInfo();
            L.d(TAG, "onPlayPauseEvent() " + "mMusicInfo:" + musicInfo);
            if (musicInfo != null) {
                playOrPause(musicInfo.getSources());
            }
        }
    };

    /**
     * init ECMusic
     */
    public final void scanLocalMusic(Context context) {
        // This runs on a pool thread. The flag key joins "MediaScanner" with the app version code,
        // so the media scan starts at most once per version, and the flag is stored before the
        // scan begins.
        LocalMusicController.get().clearLocal();
        boolean isScan = SpUtil.getBoolean(MainApplication.getInstance(),
                "MediaScanner" + AppUtil.getAppVersionCode(),
                false);
        if (isScan) {
            L.d(TAG, "isScan: " + AppUtil.getAppVersionCode());
        } else {
            SpUtil.put(MainApplication.getInstance(), "MediaScanner" + AppUtil.getAppVersionCode(), true);
            ScanUtils.get().setListener(this::reloadLocalMusicAfterScan);
            ScanUtils.get().init(context, false);
        }
        // The list load is posted either way. When a scan was started, its listener posts a reload
        // later with the scanned results.
        CBThreadPoolExecutor.runOnMainThread(this::loadLocalMusicList);
    }

    public final void reloadLocalMusicAfterScan() {
        // The reload is always posted to the main thread, whatever thread ScanUtils calls the
        // listener on.
        CBThreadPoolExecutor.runOnMainThread(this::reloadLocalMusicList);
    }
}
