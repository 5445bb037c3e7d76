/*
 * Shows the user's favourite tracks as a paged list with pull-to-refresh and load-more, backed by
 * MusicSource.get().getFavourite(offset), which returns a Bundle holding a "total" count and a
 * "list" page. onCreate wires the views and listeners and must run before onResume, whose initData
 * reloads from offset 0 on every resume. Refresh, load-more and the empty view's retry all funnel
 * into getList, which updates the shared mInfoList, offset and mTotal and then notifies the
 * adapter. EventBus string events rebind rows and scroll to the playing track when the collection
 * album is playing.
 */
package net.fennora.sytaren.music.ui.mirror.xmly.collection;

import android.os.Bundle;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.scwang.smart.refresh.layout.constant.RefreshState;

import io.reactivex.rxjava3.core.SingleObserver;
import io.reactivex.rxjava3.disposables.Disposable;

import java.util.ArrayList;
import java.util.List;

import net.fennora.sytaren.music.R;
import net.fennora.sytaren.music.constant.EventConstants;
import net.fennora.sytaren.music.data.source.MusicSource;
import net.fennora.sytaren.music.manager.MusicPlaying;
import net.fennora.sytaren.music.manager.MusicPlayingManager;
import net.fennora.sytaren.music.ui.mirror.MusicChildLayer;
import net.fennora.sytaren.music.utils.MusicUtils;
import net.fennora.sytaren.theme.Theme;
import net.fennora.sytaren.theme.ThemeManager;
import net.fennora.sytaren.utils.NetUtils;
import net.fennora.sytaren.view.BaseListRefreshView;
import net.fennora.sytaren.view.MirrorCommonEmptyView;
import net.fennora.sytaren.view.MirrorLoadingView;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class XmlyCollectionLayer extends MusicChildLayer {
    public CollectionLayerAdapter mRecAdapter;
    /**
     * The adapter holds this same list object, so loads clear or append to it in place and then
     * call notifyDataSetChanged.
     */
    public List mInfoList = new ArrayList();
    public RecyclerView recyclerView;
    public BaseListRefreshView headerRefreshView;
    public BaseListRefreshView footerRefreshView;
    public SmartRefreshLayout refreshLayout;
    public MirrorCommonEmptyView mEmptyView;
    public MirrorLoadingView vLoadingView;

    /**
     * Start index of the next request: 0 for a full reload, the current list size for load-more.
     */
    public int offset = 0;
    /**
     * Total reported by the last response; -1 or any value of 0 or below means unknown, which
     * skips the end-of-list check and keeps load-more enabled.
     */
    public int mTotal = -1;
    /**
     * Only the latest request is kept, since each getList overwrites it in onSubscribe; onDestroy
     * disposes it.
     */
    private Disposable mDisposable;

    @Override
    public int getLayoutId() {
        return R.layout.layer_xmly_collection;
    }

    @NonNull
    @Override
    public String TAG() {
        return "XmlyCollectionLayer";
    }

    @Override
    public String getStatFriendlyName() {
        return TAG();
    }

    @Override
    public String[] getBizTypes() {
        return new String[]{"ximalaya_list"};
    }

    @Override
    public void onCreate(@NonNull View view) {
        super.onCreate(view);
        mEmptyView = view.findViewById(R.id.empty_view);
        mEmptyView.initContent(R.string.xmly_no_collect, 3,
                ThemeManager.get().getTheme(getContext()));
        // Tapping the empty view retries a full load from offset 0.
        mEmptyView.setClickListener(this::initData);
        headerRefreshView = view.findViewById(R.id.header_refresh_view);
        footerRefreshView = view.findViewById(R.id.footer_refresh_view);
        refreshLayout = view.findViewById(R.id.layer_xmly_col_refresh);
        recyclerView = view.findViewById(R.id.layer_xmly_col_recycle_view);
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        mRecAdapter = new CollectionLayerAdapter(mInfoList, getContext());
        recyclerView.setAdapter(mRecAdapter);
        vLoadingView = view.findViewById(R.id.loading_view);
        initListener();
    }

    @Override
    public void onResume() {
        super.onResume();
        initData();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Disposing the pending request stops its callbacks from running on views after the layer
        // is destroyed.
        if (mDisposable != null) {
            mDisposable.dispose();
        }
        // Registration happens in initListener, so the check keeps unregister paired with it.
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
    }

    public void initData() {
        // Without a network no request is made; the no-network content replaces the list.
        if (NetUtils.isOpenNetWork(getContext())) {
            mEmptyView.setVisible(View.GONE);
            refreshLayout.setVisibility(View.VISIBLE);
            vLoadingView.setVisibility(View.VISIBLE);
            offset = 0;
            getList(offset);
        } else {
            mEmptyView.switchNoNetworkContent();
            refreshLayout.setVisibility(View.GONE);
        }
    }

    private void initListener() {
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        refreshLayout.setOnRefreshListener(refreshLayout -> {
            // When the check fails the header is finished at once so it does not keep spinning.
            if (MusicUtils.checkNetwork(getContext(), true)) {
                offset = 0;
                getList(offset);
            } else {
                this.refreshLayout.finishRefresh();
            }
        });
        refreshLayout.setOnLoadMoreListener(refreshLayout -> {
            if (MusicUtils.checkNetwork(getContext(), true)) {
                // The next page starts after the items already held, e.g. 20 rows loaded gives
                // offset 20; because duplicates are removed after each page, this counts the rows
                // left after that removal.
                offset = mInfoList.size();
                getList(offset);
            } else {
                this.refreshLayout.finishLoadMore();
            }
        });
    }

    private void getList(final int offset) {
        // nothing more to load once the known total is reached
        if (mTotal > 0 && offset >= mTotal) {
            stopLoading();
            return;
        }
        MusicSource.get().getFavourite(offset).subscribe(new SingleObserver<Bundle>() {
            @Override public void onSubscribe(@NonNull Disposable d) { mDisposable = d; }
            @Override public void onSuccess(@NonNull Bundle data) {
                // A response without "total" sets mTotal back to -1, the unknown state.
                mTotal = data.getInt("total", -1);
                List list = data.getParcelableArrayList("list");
                // Ends the loading view and whichever of refresh or load-more is active before the
                // list changes, whatever the page holds.
                stopLoading();
                if (list != null && list.size() > 0) {
                    // The parameter offset shadows the field, so the callback uses the value this
                    // request was made with.
                    if (offset == 0) {
                        mInfoList.clear();
                    }
                    mInfoList.addAll(list);
                    MusicUtils.removeSameItem(mInfoList);
                }else if (offset == 0) {
                    // An empty or missing first page clears the whole list.
                    mInfoList.clear();
                }
                // E.g. total 45 with 40 rows keeps load-more on; at 45 rows it turns off; an
                // unknown total keeps it on.
                refreshLayout.setEnableLoadMore(mTotal <= 0 ||mInfoList.size() < mTotal);
                mRecAdapter.notifyDataSetChanged();
                // An empty list shows the no-collect content set in onCreate instead of the list.
                if (mInfoList.isEmpty()) {
                    mEmptyView.setVisible(View.VISIBLE);
                    refreshLayout.setVisibility(View.GONE);
                } else {
                    mEmptyView.setVisible(View.GONE);
                    refreshLayout.setVisibility(View.VISIBLE);
                }
            }
            @Override public void onError(Throwable e) {
                stopLoading();
                // Rows already loaded stay on screen after a failure; only an empty list switches
                // to no-network content.
                if (mInfoList.isEmpty()) {
                    mEmptyView.switchNoNetworkContent();
                    refreshLayout.setVisibility(View.GONE);
                }
                mRecAdapter.notifyDataSetChanged();
            }
        });
    }

    @Override
    public void onThemeChanged(@NonNull Theme theme) {
        super.onThemeChanged(theme);
        mEmptyView.onThemeChanged(theme);
        headerRefreshView.onThemeChanged(theme);
        footerRefreshView.onThemeChanged(theme);
        // Notifies the adapter so every visible row is bound again after the theme change.
        mRecAdapter.notifyDataSetChanged();
        vLoadingView.onThemeChanged(theme);
    }

    private void stopLoading() {
        vLoadingView.setVisibility(View.GONE);
        // Refresh and load-more are checked separately, so only the one in progress is finished.
        if (refreshLayout.getState() == RefreshState.Refreshing) {
            refreshLayout.finishRefresh();
        }
        if (refreshLayout.getState() == RefreshState.Loading) {
            refreshLayout.finishLoadMore();
        }
    }


    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(String event) {
        // On a finished download or a new track, rows are rebound and the list scrolls to the
        // playing position when the collection album is playing.
        if (EventConstants.DOWNLOAD_COMPLETE.VALUE.equals(event) || EventConstants.MUSIC_START_PLAYING.VALUE.equals(event)) {
            if (mRecAdapter != null) {
                mRecAdapter.notifyDataSetChanged();
            }
            MusicPlaying musicPlaying = MusicPlayingManager.get().getMusicPlaying();
            // "1000000001" is the album id of the collection list
            if (musicPlaying != null && "xmly".equals(musicPlaying.getCurrentMusicType()) && "1000000001".equals(musicPlaying.getPlayingAudioAlbum().getId()))
                recyclerView.smoothScrollToPosition(musicPlaying.getCurrentPosition());
        }else if(EventConstants.MUSIC_SPEECH_CHANGE_AUDIOLIST.VALUE.equals(event)){
            // An audio-list change only rebinds the rows.
            if(mRecAdapter != null) {
                mRecAdapter.notifyDataSetChanged();
            }
        }
    }
}
