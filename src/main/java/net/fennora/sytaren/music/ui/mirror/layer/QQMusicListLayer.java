/*
 * Shows one song list in a mirror layer, loads it through QQMusicListModel and plays a chosen
 * song. onCreate reads the id, type and title arguments and starts a request. The model answers
 * through onGetItems, onGetError and onNotLogin, which switch between the loading view, the empty
 * view and the RecyclerView. A tap or the PLAY_ALL voice phrase goes through onClickItem to the
 * model's playSong, and onAudioPlay then opens MusicPlayingLayer. mList is shared with the adapter
 * and playSong, moveToPosition scrolls it to QQConstant.CURRENT_PLAY_SONG, and EventBus string
 * events and onResume trigger a rebind or a reload.
 */
package net.fennora.sytaren.music.ui.mirror.layer;

import android.app.Activity;
import android.os.BaseBundle;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.tencent.qqmusic.third.api.contract.Data;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.regex.Pattern;

import net.fennora.sytaren.common.base.mirror.LayerManager;
import net.fennora.sytaren.common.base.mirror.LayerStandardTitleView;
import net.fennora.sytaren.common.base.mirror.MToast;
import net.fennora.sytaren.common.base.mirror.MirrorLoadingUtils;
import net.fennora.sytaren.music.R;
import net.fennora.sytaren.music.constant.EventConstants;
import net.fennora.sytaren.music.model.QQMusicListModel;
import net.fennora.sytaren.music.qq.QQConstant;
import net.fennora.sytaren.music.qq.QQMusicApi;
import net.fennora.sytaren.music.ui.mirror.MusicChildLayer;
import net.fennora.sytaren.music.view.IQQMusicListView;
import net.fennora.sytaren.speech.IProcessInterceptor;
import net.fennora.sytaren.theme.Theme;
import net.fennora.sytaren.utils.L;
import net.fennora.sytaren.utils.NetUtils;
import net.fennora.sytaren.view.MirrorCommonEmptyView;
import net.fennora.sytaren.view.MirrorLoadingView;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class QQMusicListLayer extends MusicChildLayer implements IQQMusicListView {

    /**
     * Used as a whole-string match in mvwSuccess and holds the same phrase that getMvwWords
     * registers, so the spoken control text must equal it exactly to start playing from the first
     * song.
     */
    public static final Pattern PLAY_ALL = Pattern.compile("播放全部");

    public QQMusicListModel qqMusicListModel;
    public LayerStandardTitleView vTitleView;
    public RecyclerView recyclerView;
    public MirrorLoadingView vLoadingView;
    public MirrorCommonEmptyView vEmptyView;

    public QQMusicListModel.QQListAdapter mAdapter;
    /**
     * Handed by reference to the adapter and to playSong; it is cleared and refilled in place and
     * never replaced, so the adapter always reads the current songs.
     */
    public final List<Data.Song> mList = new ArrayList<>();
    /**
     * Set to false when a response has no songs or when error code 4 arrives; this class never
     * sets it back to true.
     */
    public boolean mNeedMoreData = true;
    public int mPageIndex = 0;
    public int mType;
    public String mRequestId;
    /**
     * Set when a favourite event arrives for the list with id "201|1" while offline, so that
     * onResume reloads that list once the network is back.
     */
    public boolean mNeedRefresh;

    @Override
    public int getLayoutId() {
        return R.layout.fragment_qq_music_list_mirror;
    }

    @Override
    public String[] getBizTypes() {
        return new String[]{"qqmusic_list"};
    }

    @Override
    public List<String> getMvwWords() {
        return Arrays.asList("播放全部");
    }

    @Override
    public boolean onBackPressed() {
        return false;
    }

    @Override
    public void onCreate(@NonNull View container) {
        super.onCreate(container);
        vTitleView = container.findViewById(R.id.title_view);
        recyclerView = container.findViewById(R.id.rv_qq_list);
        LinearLayoutManager layoutManager = new LinearLayoutManager(getContext());
        recyclerView.setLayoutManager(layoutManager);
        // The adapter must exist before initArguments runs, because initArguments calls setRank on
        // it; type 102 turns rank mode on.
        mAdapter = new QQMusicListModel.QQListAdapter(getContext(), mList, this);
        recyclerView.setAdapter(mAdapter);
        vLoadingView = container.findViewById(R.id.loading_view);
        vEmptyView = container.findViewById(R.id.empty_view);
        // Retry on the empty view: with a network it resets the page and the list and repeats the
        // first request, and without one it keeps showing the no-network content.
        vEmptyView.setClickListener(() -> {
            if (NetUtils.isOpenNetWork(getContext())) {
                vEmptyView.setVisibility(View.GONE);
                mPageIndex = 0;
                mList.clear();
                initArguments();
            } else {
                vEmptyView.switchNoNetworkContent();
            }
        });

        // The model must exist before initArguments sends the first request through it; the list
        // and the empty view both start hidden until a callback decides which one to show.
        qqMusicListModel = new QQMusicListModel(getContext(), this);
        recyclerView.setVisibility(View.GONE);
        vEmptyView.setVisible(View.GONE);
        initArguments();

        // The isRegistered check stops a second onCreate on the same instance from registering
        // twice, which EventBus rejects with an exception.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
    }

    /**
     * With no arguments nothing is loaded and all three views stay hidden.
     */
    private void initArguments() {
        BaseBundle bundle = getArguments();
        if (bundle == null) {
            return;
        }
        mRequestId = bundle.getString("id");
        mType = bundle.getInt("type");
        mAdapter.setRank(mType == 102);
        vTitleView.setTitle(bundle.getString("title"));
        if (NetUtils.isOpenNetWork(getContext())) {
            mPageIndex = 0;
            vLoadingView.setVisibility(View.VISIBLE);
            // The loading view stays visible until onGetItems or onGetError hides it.
            qqMusicListModel.requestData(mRequestId, mType, mPageIndex, 2);
        } else {
            vEmptyView.switchNoNetworkContent();
            recyclerView.setVisibility(View.GONE);
        }
    }

    /**
     * Callback for a started song: it dismisses the spinner shown in onClickItem and opens
     * MusicPlayingLayer at the played position with request code 1, the code that onLayerResult
     * checks.
     */
    @Override
    public void onAudioPlay(int pos) {
        MirrorLoadingUtils.dismiss();
        Bundle bundle = new Bundle();
        bundle.putInt("position", pos);
        LayerManager.get().startForResult(new MusicPlayingLayer(), bundle, 1);
    }

    @Override
    public void onPlayError() {
        MirrorLoadingUtils.dismiss();
    }

    @Override
    public void playAll() {
        onClickItem(0);
    }

    /**
     * Channel is 1 for an Activity context and 2 otherwise, and it is passed to checkCanPlay. The
     * adapter position is set before that check, so it changes even when playback is refused. The
     * spinner shown here is dismissed by onAudioPlay or onPlayError.
     */
    @Override
    public void onClickItem(int i) {
        if (NetUtils.isOpenNetWork(getContext())) {
            int channel;
            if (getContext() instanceof Activity) {
                channel = 1;
            } else {
                channel = 2;
            }
            L.d(TAG(), "onClickItem = " + i);
            mAdapter.setPosition(i);
            if (QQMusicApi.getInstance(getContext()).checkCanPlay("BTN_CLICK", channel)) {
                MirrorLoadingUtils.show(getContext());
                qqMusicListModel.playSong("BTN_CLICK", mList, i, 2);
            }
        } else {
            MToast.show(getContext(), R.string.stander_network_avoid);
        }
    }

    /**
     * Each response clears mList before adding, so the rows shown are exactly those of the last
     * response. Null or empty items turn off further loading and show the no-data content.
     */
    @Override
    public void onGetItems(List<Data.Song> items) {
        vLoadingView.setVisibility(View.GONE);
        mList.clear();
        if (items != null && !items.isEmpty()) {
            mList.addAll(items);
        } else {
            // 歌曲空，不再滚动加载
            L.w(TAG(), "items is null");
            mNeedMoreData = false;
        }

        if (mList.isEmpty()) {
            vEmptyView.setContent(R.string.play_no_data, 3);
            recyclerView.setVisibility(View.GONE);
        } else {
            vEmptyView.setVisible(View.GONE);
            recyclerView.setVisibility(View.VISIBLE);
            mAdapter.notifyDataSetChanged();
            // Scrolls to the current song only after the new rows are bound.
            moveToPosition();
        }
    }

    /**
     * Code 4 only stops further loading and leaves the views unchanged; 7 goes to onNotLogin, 201
     * and 202 show no-network content, and 203 shows the auth-failed text. Any other code only
     * hides the loading view.
     */
    @Override
    public void onGetError(int errorCode) {
        vLoadingView.setVisibility(View.GONE);
        if (errorCode == 4) {
            mNeedMoreData = false;
        } else if (errorCode == 7) {
            onNotLogin();
        } else if (errorCode == 201 || errorCode == 202) {
            vEmptyView.switchNoNetworkContent();
            recyclerView.setVisibility(View.GONE);
        } else if (errorCode == 203) {
            vEmptyView.setContent(R.string.qq_music_auth_failed, 3);
            recyclerView.setVisibility(View.GONE);
        }
    }

    @Override
    public void onNotLogin() {
        vLoadingView.setVisibility(View.GONE);
        vEmptyView.setContent(R.string.qq_music_not_login, 3);
    }

    @Override
    public void onThemeChanged(@NonNull Theme theme) {
        vEmptyView.onThemeChanged(theme);
        vLoadingView.onThemeChanged(theme);
        if (mAdapter != null) {
            mAdapter.notifyDataSetChanged();
        }
    }

    @Override
    public void moreSetting(View view) {
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        qqMusicListModel.onDestroy();
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
    }

    /**
     * Runs on the main thread because it touches views. A start-playing event rebinds the rows,
     * while favourite events reload only the list whose id is "201|1"; when offline they leave
     * mNeedRefresh set for onResume.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(String event) {
        // The mAdapter null check guards only this branch. The favourite branch notifies the
        // adapter only after clearing the list.
        if (mAdapter != null && TextUtils.equals(EventConstants.MUSIC_START_PLAYING.VALUE, event)) {
            mAdapter.notifyDataSetChanged();
        } else if (TextUtils.equals(EventConstants.QQ_FAVOURITE_STATE_CHANGE.VALUE, event)
                || TextUtils.equals(EventConstants.QQ_ADD_FAVOURITE.VALUE, event)
                || TextUtils.equals(EventConstants.QQ_REMOVE_FAVOURITE.VALUE, event)) {
            if (TextUtils.equals(mRequestId, "201|1")) {
                mNeedRefresh = true;
                if (NetUtils.isOpenNetWork(getContext())) {
                    mNeedRefresh = false;
                    mList.clear();
                    mAdapter.notifyDataSetChanged();
                    mPageIndex = 0;
                    qqMusicListModel.requestData(mRequestId, mType, 0, 2);
                }
            }
        }
    }

    /**
     * Reloads page 0 when a favourite change was missed while offline, and otherwise rebinds the
     * rows. On the reload path mList has just been cleared, so moveToPosition returns at once and
     * the scroll happens later in onGetItems.
     */
    @Override
    public void onResume() {
        super.onResume();
        if (mNeedRefresh && NetUtils.isOpenNetWork(getContext())) {
            mNeedRefresh = false;
            mList.clear();
            mPageIndex = 0;
            qqMusicListModel.requestData(mRequestId, mType, 0, 2);
        } else {
            if (mAdapter != null) {
                mAdapter.notifyDataSetChanged();
            }
        }
        moveToPosition();
    }

    @Override
    public void onSongChanged() {
        if (mAdapter != null) {
            mAdapter.notifyDataSetChanged();
        }
        moveToPosition();
    }

    /**
     * Scrolls to the first row whose mid equals the current song's mid; for example, with mids a,
     * b and c and b playing, it scrolls to 1. The scroll is posted so that it runs after the
     * pending layout of new data. It does nothing when there is no view, no row, no current song
     * or no match.
     */
    public final void moveToPosition() {
        if (recyclerView == null || mList.isEmpty() || QQConstant.CURRENT_PLAY_SONG == null) {
            return;
        }
        int targetPosition = -1;
        for (int i = 0; i < mList.size(); i++) {
            if (TextUtils.equals(mList.get(i).getMid(), QQConstant.CURRENT_PLAY_SONG.getMid())) {
                targetPosition = i;
                break;
            }
        }

        if (targetPosition >= 0) {
            L.d(TAG(), "moveToPosition = " + targetPosition);
            int finalTargetPosition = targetPosition;
            recyclerView.post(() -> recyclerView.scrollToPosition(finalTargetPosition));
        }
    }

    /**
     * Only a control text equal to PLAY_ALL is handled here; playAll still goes through the
     * network and checkCanPlay tests in onClickItem.
     */
    @Override
    public boolean mvwSuccess(String controlText, IProcessInterceptor interceptor) {
        if (PLAY_ALL.matcher(controlText).matches()) {
            playAll();
            return true;
        }
        return false;
    }

    @NonNull
    @Override
    public String TAG() {
        return "QQMusicListLayer";
    }

    @Override
    public String getStatFriendlyName() {
        return TAG();
    }

    /**
     * Request code 1 is the one onAudioPlay uses; result code 2 is only logged and does not reload
     * the list.
     */
    @Override
    public void onLayerResult(int requestCode, int resultCode, @Nullable Bundle data) {
        super.onLayerResult(requestCode, resultCode, data);
        if (data != null) {
            if (requestCode == 1) { // refresh from playing ui
                if (resultCode == 2) {
                    L.i(TAG(), "qq music playing list changed");
                }
            }
        }
    }
}
