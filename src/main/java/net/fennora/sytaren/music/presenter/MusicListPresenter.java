/*
 * Drives a track list screen for one album. init stores the context, the IListSelect view and the
 * album. initListData loads tracks for local albums from LocalMusicController and reports either
 * success or serverError to the view. itemSelect checks the list and, for non-local sources, the
 * network before setMusicPlaying loads the album and tracks into the shared MusicPlaying and tells
 * the view to play the chosen position. A handler turns message codes into pagination updates or
 * view callbacks.
 */
package net.fennora.sytaren.music.presenter;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import java.util.List;

import net.fennora.sytaren.im.bean.Pagination;
import net.fennora.sytaren.music.data.model.AudioAlbum;
import net.fennora.sytaren.music.data.model.AudioInfo;
import net.fennora.sytaren.music.data.source.local.LocalMusicController;
import net.fennora.sytaren.music.manager.MusicPlaying;
import net.fennora.sytaren.music.manager.MusicPlayingManager;
import net.fennora.sytaren.music.utils.MusicUtils;
import net.fennora.sytaren.music.view.IListSelect;
import net.fennora.sytaren.utils.WeakReferenceHandler;

public class MusicListPresenter {
    @NonNull
    public static String TAG = "MusicListPresenter";
    /**
     * Starts as null and is returned by getPagination.
     */
    public Pagination mPagination = null;
    public IListSelect iList;
    public Context mActivity;
    public String mControllerName;

    /**
     * Created with the presenter. handleMessage drops any message once the presenter reference it
     * holds has been cleared.
     */
    public Handler mHandler = new MucisListPresenterHandler(this);

    @Nullable
    public Pagination getPagination() {
        return mPagination;
    }

    public void setPagination(@Nullable Pagination pagination) {

    }

    public AudioAlbum mAudioAlbum;

    public void init(Context mActivity, IListSelect iList, AudioAlbum audioAlbum) {
        this.mActivity = mActivity;
        this.iList = iList;
        this.mAudioAlbum = audioAlbum;
    }

    public void refreshData(@NonNull AudioAlbum audioAlbum) {

    }

    public void favi() {

    }

    public void unfavi() {

    }

    public void sortList() {

    }

    public void initListData(@NonNull AudioAlbum audioAlbum) {
        // Only albums whose source is exactly "local" are loaded; for any other source neither
        // view callback is made. A null list is reported as serverError, while an empty list still
        // counts as success.
        if ("local".equals(audioAlbum.getSource())) {
            List<AudioInfo> list = LocalMusicController.get().getAudioInfoList(audioAlbum.getName());
            if (list != null) {
                iList.initMusicListSuccess(list);
            } else {
                iList.serverError();
            }
        }
    }

    public void loadMore(String source, String albumId, boolean isFavi) {

    }

    public void itemSelect(@NonNull AudioAlbum audioAlbum, List<AudioInfo> audioInfos, int position) {
        // A null or empty selection is ignored, so nothing reaches MusicPlaying.
        if (audioInfos == null || audioInfos.isEmpty()) {
            return;
        }
        // The network check applies only to sources other than "local", compared without regard to
        // case; local playback works offline.
        if (!"local".equalsIgnoreCase(audioAlbum.getSource())) {
            if (!MusicUtils.checkNetwork(mActivity, true)) {
                return;
            }
        }
        setMusicPlaying(audioAlbum, audioInfos, position);
    }

    public void setController(String controllerName) {
        mControllerName = controllerName;
    }

    public final void setMusicPlaying(AudioAlbum audioAlbum, List<AudioInfo> audioInfoList, int position) {
        MusicPlaying musicPlaying = MusicPlayingManager.get().getMusicPlaying();
        if (musicPlaying != null) {
            // The controller type is applied before the album and list are set, and only when a
            // non-empty name was given through setController.
            if (!TextUtils.isEmpty(mControllerName)) {
                musicPlaying.checkAndSetMusicType(mControllerName);
            }
            musicPlaying.setAudioAlbum(audioAlbum);
            musicPlaying.setAudioInfoList(audioInfoList, position);
            // The view is told to play only when a MusicPlaying instance exists.
            iList.play(position);
        }
    }

    public static class MucisListPresenterHandler extends WeakReferenceHandler<MusicListPresenter> {

        public MucisListPresenterHandler(MusicListPresenter instance) {
            super(instance);
        }

        @Override
        public void handleMessage(@NonNull Message msg) {
            MusicListPresenter instance = mWeakReferenceInstance.get();
            if (instance == null) {
                return;
            }
            // Code 0 passes msg.obj as a Pagination, code 1 reports no more data, code 2 reports a
            // server error, and any other code is ignored.
            switch (msg.what) {
                case 0:
                    instance.setPagination((Pagination) msg.obj);
                    break;
                case 1:
                    instance.iList.loadNomore();
                    break;
                case 2:
                    instance.iList.serverError();
                    break;
            }
        }
    }
}
