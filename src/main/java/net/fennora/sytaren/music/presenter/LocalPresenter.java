/*
 * Loads the device's local audio albums and tracks on a pool thread, delivers them to an ILocal
 * view on the main thread, and sends play requests to the shared MusicPlaying instance after
 * switching its type to "local". init must run first to attach the view. getLocalAudioAlbum reads
 * the controller's lists and, once per app version code, starts a media scan. The scan reports
 * back through the nested ScanListener, which reads the lists again and refreshes the view.
 * destroy clears the view reference, so later main-thread deliveries see it null and return.
 */
package net.fennora.sytaren.music.presenter;

import android.app.Application;
import android.content.Context;
import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import java.lang.ref.WeakReference;
import java.util.List;

import net.fennora.sytaren.CBThreadPoolExecutor;
import net.fennora.sytaren.common.base.MainApplication;
import net.fennora.sytaren.common.debug.AppUtil;
import net.fennora.sytaren.common.utils.SpMusicUtil;
import net.fennora.sytaren.music.data.model.AudioAlbum;
import net.fennora.sytaren.music.data.model.AudioInfo;
import net.fennora.sytaren.music.data.source.local.LocalMusicController;
import net.fennora.sytaren.music.manager.MusicPlaying;
import net.fennora.sytaren.music.manager.MusicPlayingManager;
import net.fennora.sytaren.music.utils.MusicUtils;
import net.fennora.sytaren.music.utils.ScanUtils;
import net.fennora.sytaren.music.view.ILocal;
import net.fennora.sytaren.music.view.ILocalPresenter;
import net.fennora.sytaren.utils.L;
import net.fennora.sytaren.utils.SpUtil;

public class LocalPresenter implements ILocalPresenter {
    public Context mContext;
    public ILocal iLocal;
    public ScanListener mScanListener = new ScanListener(this);

    /**
     * Holds the presenter weakly so a pending scan callback does not keep it reachable; if it has
     * been collected, scanFinish logs and returns.
     */
    public static class ScanListener implements ScanUtils.ScanListener {
        /**
         * Declared as a raw WeakReference, which is why get() is cast back to LocalPresenter.
         */
        public final WeakReference mLocalPresenter;
        public ScanListener(LocalPresenter localPresenter) {
            mLocalPresenter = new WeakReference<>(localPresenter);
        }

        @Override
        public void scanFinish() {
            final LocalPresenter localPresenter = (LocalPresenter) mLocalPresenter.get();
            if (localPresenter == null) {
                L.e("LocalPresenter", "scanFinish() return because localPresenter null");
                return;
            }
            // Both lists are read on whatever thread calls scanFinish; only the view update is
            // posted to the main thread.
            final List<AudioAlbum> audioAlbumList = LocalMusicController.get().againGetAudioAlbumList();
            final List<AudioInfo> audioList = LocalMusicController.get().getAudioInfoList("play_all");
            CBThreadPoolExecutor.runOnMainThread(() -> {
                try {
                    L.d("LocalPresenter", "scanFinish() iLocal:" + localPresenter.iLocal);
                } catch (Exception e) {
                    L.e("LocalPresenter", e);
                }
                if (localPresenter.iLocal == null)
                    return;
                // Success needs at least one album and one track. Otherwise the view gets error
                // code -1 with an empty message and the controller's local cache is cleared.
                if (audioAlbumList.size() > 0 && audioList != null && audioList.size() > 0) {
                    localPresenter.iLocal.getLocalInfoSuccess(audioAlbumList, audioList);
                    final MusicPlaying playing = MusicPlayingManager.get().getMusicPlaying();
                    // When the player is currently on local music, its queue is replaced by the
                    // refreshed full track list so it matches what the view now shows.
                    if (playing != null && TextUtils.equals(playing.getCurrentMusicType(), "local")) {
                        playing.setAudioInfoList(audioList);
                    }
                } else {
                    localPresenter.iLocal.getLocalInfoError(-1, "");
                    LocalMusicController.get().clearLocal();
                }
            });
        }
    }

    @Override
    public void againGetLocalAudioAlbum(Context context) {
        // Unlike getLocalAudioAlbum, this starts a scan on every call with no preference check and
        // passes true to init. Its results reach the view only through scanFinish.
        CBThreadPoolExecutor.getThreadPoolExecutor().execute(() -> {
            ScanUtils.get().setListener(mScanListener);
            ScanUtils.get().init(context, true);
        });
    }

    /**
     * 开启异步线程
     * 查找AudioInfo和Album
     * 通过MediaScanner进行扫描
     */
    @Override
    public void getLocalAudioAlbum() {
        CBThreadPoolExecutor.getThreadPoolExecutor().execute(() -> {
            Application context = MainApplication.getInstance();
            // The cache is cleared and both lists are read right away. The view gets these lists
            // now, and any scan started below reports again later through scanFinish.
            LocalMusicController.get().clearLocal();
            final List<AudioAlbum> audioAlbumList = LocalMusicController.get().getAudioAlbumList();
            final List<AudioInfo> audioList = LocalMusicController.get().getAudioInfoList("play_all");
            // The flag key carries the version code, so for code 12 the key is "MediaScanner12".
            // The first call sets it to true and scans, and later calls skip the scan until the
            // version code changes. The flag is written before the scan starts.
            if (!SpUtil.getBoolean(context, "MediaScanner" + AppUtil.getAppVersionCode(), false)) {
                SpUtil.put(context, "MediaScanner" + AppUtil.getAppVersionCode(), Boolean.TRUE);
                ScanUtils.get().setListener(mScanListener);
                ScanUtils.get().init(context, false);
            }
            final String playingInfo = SpMusicUtil.getString(context, "SP_PLAYING_INFO", null);
            // Runs only when no playing state is stored under SP_PLAYING_INFO, meaning it is null
            // or empty.
            if (TextUtils.isEmpty(playingInfo)) {
                MusicUtils.checkInitLocalAudioList();
            }
            CBThreadPoolExecutor.runOnMainThread(() -> {
                L.d("LocalPresenter", "getLocalAudioAlbum() iLocal:" + iLocal);
                if (iLocal == null) return;
                // Same success rule as scanFinish, but on failure the cache is not cleared here.
                if (audioAlbumList != null && audioAlbumList.size() > 0 && audioList != null && audioList.size() > 0) {
                    L.d("LocalPresenter", "audioAlbumList" + audioAlbumList.size() + "  AudioList:" + audioList.size());
                    iLocal.getLocalInfoSuccess(audioAlbumList, audioList);
                    final MusicPlaying playing = MusicPlayingManager.get().getMusicPlaying();
                    if (playing != null && TextUtils.equals(playing.getCurrentMusicType(), "local")) {
                        playing.setAudioInfoList(audioList);
                    }
                } else {
                    L.d("LocalPresenter", "getLocalInfoError");
                    iLocal.getLocalInfoError(-1, "");
                }
            });
        });
    }

    @Override
    public void init(Context context, @NonNull ILocal iLocal) {
        this.mContext = context;
        this.iLocal = iLocal;
        L.d("LocalPresenter", "init() context:" + context + " iLocal:" + iLocal);
        // The view is told it is ready before any data loads. Results posted while iLocal is still
        // null are dropped.
        iLocal.initSuccess();
    }

    /**
     * 点击列表中单个专辑播放
     */
    @Override
    public void playAlbum(@NonNull AudioAlbum audioAlbum) {
        // With no MusicPlaying instance nothing changes and playSuccess is not called.
        final MusicPlaying playing = MusicPlayingManager.get().getMusicPlaying();
        if (playing != null) {
            playing.checkAndSetMusicType("local");
            playing.setAudioAlbum(audioAlbum);
            // Tracks are looked up with the album name as the source key. Playback starts at index
            // 0, which is also reported to the view.
            final List<AudioInfo> audioInfos = getAudioInfos(audioAlbum.getName());
            playing.setAudioInfoList(audioInfos, 0);
            if (iLocal != null) {
                iLocal.playSuccess(0);
            }
        }
    }

    /**
     * 播放所有，包含所有音频文件
     */
    @Override
    public void playAllAlbum() {
        // A synthetic album named "play_all", the same key scanFinish and getLocalAudioAlbum use
        // for the full track list, so this queues every local track.
        AudioAlbum albumModel = new AudioAlbum();
        albumModel.setName("play_all");
        albumModel.setSource("local");
        final MusicPlaying playing = MusicPlayingManager.get().getMusicPlaying();
        if (playing != null) {
            playing.checkAndSetMusicType("local");
            playing.setAudioAlbum(albumModel);
            final List<AudioInfo> audioInfos = getAudioInfos(albumModel.getName());
            playing.setAudioInfoList(audioInfos, 0);
            if (iLocal != null) {
                iLocal.playSuccess(0);
            }
        }
    }

    @Override
    public void playAudio(@NonNull AudioAlbum audioAlbum, List<AudioInfo> audioInfoList, int position) {
        final MusicPlaying playing = MusicPlayingManager.get().getMusicPlaying();
        if (playing != null) {
            playing.checkAndSetMusicType("local");
            playing.setAudioAlbum(audioAlbum);
            // The position is forwarded unchecked both to the player and to playSuccess.
            playing.setAudioInfoList(audioInfoList, position);
            if (iLocal != null) {
                iLocal.playSuccess(position);
            }
        }
    }

    @Nullable
    @Override
    public List<AudioInfo> getAudioInfos(String source) {
        return LocalMusicController.get().getAudioInfoList(source);
    }

    @Override
    public void updateMusicPlayingFragment() {
        final MusicPlaying playing = MusicPlayingManager.get().getMusicPlaying();
        // Matches "local" ignoring case, while the other checks in this class use exact
        // TextUtils.equals.
        if (playing != null && "local".equalsIgnoreCase(playing.getCurrentMusicType())) {
            playing.reset();
        }
    }

    @Override
    public void destroy() {
        // Setting mScanListener to null does not remove a listener already handed to ScanUtils.
        // That listener returns early because the presenter is gone or iLocal is null.
        iLocal = null;
        mScanListener = null;
    }


}
