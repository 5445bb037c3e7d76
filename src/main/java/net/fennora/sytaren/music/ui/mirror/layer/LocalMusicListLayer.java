/*
 * Shows the tracks of one album in a mirrored list layer and sends taps, "play all" voice commands
 * and playback events to a list presenter. onCreate registers with EventBus, reads the album and
 * controller name from the arguments, builds the presenter and adapter, and starts initListData on
 * a pool thread. The layer passes itself to the presenter, and results come back through
 * initMusicListSuccess or serverError, which switch to the main thread before touching views. The
 * adapter's list is the shared state: playAll and itemSelect read it, and the EventBus handler
 * replaces it with the player's current list. onDestroy unregisters and clears the presenter's
 * pagination.
 */
package net.fennora.sytaren.music.ui.mirror.layer;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import java.util.List;
import java.util.Objects;

import net.fennora.sytaren.CBThreadPoolExecutor;
import net.fennora.sytaren.common.base.mirror.LayerStandardTitleView;
import net.fennora.sytaren.music.R;
import net.fennora.sytaren.music.adapter.MirrorLocalAudioAdapter;
import net.fennora.sytaren.music.constant.EventConstants;
import net.fennora.sytaren.music.data.model.AudioAlbum;
import net.fennora.sytaren.music.data.model.AudioInfo;
import net.fennora.sytaren.music.manager.MusicPlayingManager;
import net.fennora.sytaren.music.presenter.MusicListPresenter;
import net.fennora.sytaren.music.ui.mirror.MusicChildLayer;
import net.fennora.sytaren.music.view.AudioInfoListener;
import net.fennora.sytaren.music.view.IListSelect;
import net.fennora.sytaren.speech.IProcessInterceptor;
import net.fennora.sytaren.theme.Theme;
import net.fennora.sytaren.utils.GsonUtils;
import net.fennora.sytaren.utils.SpUtil;
import net.fennora.sytaren.view.MirrorCommonEmptyView;
import net.fennora.sytaren.view.MirrorLoadingView;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class LocalMusicListLayer extends MusicChildLayer implements IListSelect, AudioInfoListener {

    public ListView mRefreshAudioInfoListView;
    public MirrorLocalAudioAdapter mAudioInfoAdapter;
    public MirrorLoadingView vLoadingView;
    public MirrorCommonEmptyView mEmptyView;
    /**
     * Set from the "audioalbum" argument and stays null when there are no arguments. Its id is the
     * SpUtil key of the last played song, and its source decides how the title is cut.
     */
    public AudioAlbum album;
    public ImageView vBg;

    public MusicListPresenter mPresenter;

    public LayerStandardTitleView vTitleView;
    /**
     * Controller name from the arguments; it is given to the presenter before init.
     */
    public String mController;
    /**
     * Inflated once and reused by addFooterView.
     */
    public View footView;

    @Override
    public String[] getBizTypes() {
        return new String[]{"localmusic_home"};
    }

    @Override
    public void loadNomore() {

    }

    @Override
    public void serverError() {
        // The presenter call comes from the pool thread started in intValue, so view work is
        // posted to the main thread. The empty view appears only when no rows are listed, so a
        // failed reload keeps rows already shown.
        CBThreadPoolExecutor.runOnMainThread(() -> {
            if (mAudioInfoAdapter.getData() == null || mAudioInfoAdapter.getData().isEmpty()) {
                mEmptyView.setContent(R.string.local_no_data, 3);
            }
            vLoadingView.setVisibility(View.GONE);
        });
    }

    @Override
    public void initMusicListSuccess(@Nullable List<AudioInfo> data) {
        // A null list still hides the loading and empty views but leaves the adapter's current
        // rows in place.
        CBThreadPoolExecutor.runOnMainThread(() -> {
            vLoadingView.setVisibility(View.GONE);
            mEmptyView.setVisible(View.GONE);
            if (data != null) {
                refreshData(data);
            }
        });
    }

    @Override
    public void loadMoreSuccess(@Nullable List<AudioInfo> audioInfos) {

    }

    @Override
    public void sortListSucess(@NonNull List<AudioInfo> audioInfos) {

    }

    @Override
    public void sortFailed() {

    }

    @Override
    public void refreshList(@NonNull List<AudioInfo> audioInfos, boolean isRefersh) {

    }

    @NonNull
    @Override
    public String TAG() {
        return "LocalMusicListLayer";
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_music_list_mirror_landscape;
    }

    @Override
    public String getStatFriendlyName() {
        return TAG();
    }

    @Override
    public boolean mvwSuccess(String result, IProcessInterceptor processInterceptor) {
        // An empty result returns false without reaching the superclass.
        if (TextUtils.isEmpty(result)) {
            return false;
        }
        if (PATTERN_PLAY_ALL.matcher(result).matches()) {
            playAll();
            return true;
        }
        return super.mvwSuccess(result, processInterceptor);
    }

    @Override
    public void onCreate(@NonNull View view) {
        super.onCreate(view);
        // The guard prevents registering twice, because EventBus throws when the same subscriber
        // registers again.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        initView(view);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Redraws rows when the layer comes back, because playback may have changed while it was
        // hidden.
        if (null != mAudioInfoAdapter) {
            mAudioInfoAdapter.notifyDataSetChanged();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
        mPresenter.setPagination(null);
    }

    @Override
    public void playAll() {
        // The last played song is stored as JSON under the album id. If an equal item is in the
        // list, playback starts there; otherwise it starts at 0. Example: list [A, B, C] with
        // stored B gives index 1.
        AudioInfo lastPlaySong = GsonUtils.fromJson(SpUtil.getString(getContext(), album.getId(), ""), AudioInfo.class);
        if (lastPlaySong != null) {
            int index = isLastAudioInfoInList(mAudioInfoAdapter.getData(), lastPlaySong);
            if (index != -1) {
                mPresenter.itemSelect(album, mAudioInfoAdapter.getData(), index);
                return;
            }
        }
        mPresenter.itemSelect(album, mAudioInfoAdapter.getData(), 0);
    }

    /**
     * Linear scan using AudioInfo's equals. It returns the first matching index, or -1 for a null
     * or empty list or when nothing matches.
     */
    private int isLastAudioInfoInList(List<AudioInfo> audioInfoList, AudioInfo lastItem) {
        if (audioInfoList == null || audioInfoList.isEmpty()) {
            return -1;
        }

        for (int i = 0; i < audioInfoList.size(); i++) {
            if (Objects.equals(lastItem, audioInfoList.get(i))) {
                return i;
            }
        }
        return -1;
    }

    private void findView(View view) {
        vTitleView = view.findViewById(R.id.title_view);
        mEmptyView = view.findViewById(R.id.empty_view);
        mRefreshAudioInfoListView = view.findViewById(R.id.lv_list_audioinfo);
        vLoadingView = view.findViewById(R.id.loading_view);
        vBg = view.findViewById(R.id.iv_bg);
    }

    private void intValue() {
        // For local albums the name is treated as a path and only the part after the last '/' is
        // shown: "music/rock" becomes "rock". A name without '/' gives -1 + 1 = 0, which keeps the
        // whole name.
        if (album != null && "local".equals(album.getSource())) {
            if (album.getName() != null) {
                vTitleView.setTitle(album.getName().substring(album.getName().lastIndexOf("/") + 1));
            }
        } else {
            if (album != null) {
                vTitleView.setTitle(album.getName());
            }
        }

        mAudioInfoAdapter = new MirrorLocalAudioAdapter(getContext());
        mAudioInfoAdapter.setAudioInfoListener(this);
        // ListView wraps the adapter in a footer-aware adapter only if a footer exists when
        // setAdapter runs. The footer is added first so later footers can work, then removed so
        // the list starts without one.
        addFooterView();
        mRefreshAudioInfoListView.setAdapter(mAudioInfoAdapter);
        removeFooterView();
        vLoadingView.setVisibility(View.VISIBLE);
        // Loading runs off the main thread, and the spinner stays visible until a callback hides
        // it.
        CBThreadPoolExecutor.getThreadPoolExecutor().execute(() -> mPresenter.initListData(album));
    }

    private void initPresenter() {
        Bundle arguments = getArguments();
        if (arguments != null) {
            album = arguments.getParcelable("audioalbum");
            mController = arguments.getString("controllerName");
        }
        // The controller must be set before init, which receives this layer as the presenter's
        // view.
        mPresenter = new MusicListPresenter();
        mPresenter.setController(mController);
        mPresenter.init(getContext(), this, album);


    }

    private void initView(View view) {

        // The order matters: intValue uses the views from findView, plus the album and presenter
        // created by initPresenter.
        findView(view);
        initPresenter();
        intValue();
    }

    private void addFooterView() {
        if (footView == null) {
            footView = View.inflate(getContext(), R.layout.music_list_view_footer, null);
        }
        // The count check keeps the footer from being added twice.
        if (mRefreshAudioInfoListView.getFooterViewsCount() == 0) {
            mRefreshAudioInfoListView.addFooterView(footView);
        }
    }

    private void removeFooterView() {
        // Removes the footer only when exactly one is attached.
        if (mRefreshAudioInfoListView.getFooterViewsCount() == 1) {
            mRefreshAudioInfoListView.removeFooterView(footView);
        }
    }

    private void refreshData(List<AudioInfo> audioInfos) {
        mAudioInfoAdapter.setData(audioInfos);
    }

    @Override
    public void itemSelect(int position, AudioInfo data) {
        // Passes the adapter's whole list with the tapped index, so the presenter sees the same
        // order the user sees.
        mPresenter.itemSelect(album, mAudioInfoAdapter.getData(), position);
    }

    @Override
    public void play(int position) {
        Bundle bundle = new Bundle();
        bundle.putInt("position", position);
        // Opens the playing screen on top of this layer and passes the tapped index under
        // "position".
        getLayerManager().add(new MusicPlayingLayer(), bundle);
    }

    @Override
    public void moreSetting(View view) {
    }


    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(String event) {
        // Delivered on the main thread. The handler reacts only to download-complete or
        // start-playing events while the player's current type is "local". The list is replaced
        // only when it differs by equals, but rows are redrawn on every matching event.
        if ((EventConstants.DOWNLOAD_COMPLETE.VALUE.equals(event)
                || EventConstants.MUSIC_START_PLAYING.VALUE.equals(event))
                && "local".equals(MusicPlayingManager.get().getMusicPlaying().getCurrentMusicType())) {
            if (mAudioInfoAdapter != null) {
                List<AudioInfo> newAudioInfoList = MusicPlayingManager.get().getMusicPlaying().getAudioInfoList();
                if (mAudioInfoAdapter.getData() != null) {
                    if (!mAudioInfoAdapter.getData().equals(newAudioInfoList)) {
                        mAudioInfoAdapter.setDataSingle(newAudioInfoList);
                    }
                }
                mAudioInfoAdapter.notifyDataSetChanged();
            }
        }
    }

    @Override
    public void onThemeChanged(@NonNull Theme theme) {
        super.onThemeChanged(theme);

        // The background drawable is re-read from the new theme, and rows are redrawn so the
        // adapter can apply it.
        mRefreshAudioInfoListView.setBackground(theme.drawable(getContext(), R.drawable.theme_selector_mirror_music_item));
        if (null != mAudioInfoAdapter) mAudioInfoAdapter.notifyDataSetChanged();
        vLoadingView.onThemeChanged(theme);
    }
}
