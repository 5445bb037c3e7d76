/*
 * Lists the user's subscribed albums page by page, using each album's timeline as a cursor.
 * getList(timeline) asks MusicSource for a page; on success it replaces or extends mAlbumList,
 * which the adapter shares, and stores the last album's timeline for the next load-more. onCreate,
 * onResume and pull-to-refresh restart from 0, while load-more continues from mTimeline. The
 * empty, loading and no-network views are switched to match the result. A tapped album opens
 * XmlyAlbumListLayer, and onDestroy disposes pending requests and unregisters from EventBus.
 */
package net.fennora.sytaren.music.ui.mirror.xmly.subscribe;

import android.os.Bundle;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.scwang.smart.refresh.layout.constant.RefreshState;

import io.reactivex.rxjava3.core.SingleObserver;
import io.reactivex.rxjava3.disposables.CompositeDisposable;
import io.reactivex.rxjava3.disposables.Disposable;

import java.util.ArrayList;
import java.util.List;

import net.fennora.sytaren.common.base.mirror.LayerManagerImpl;
import net.fennora.sytaren.music.R;
import net.fennora.sytaren.music.constant.EventConstants;
import net.fennora.sytaren.music.data.model.AudioAlbum;
import net.fennora.sytaren.music.data.source.MusicSource;
import net.fennora.sytaren.music.ui.mirror.MusicChildLayer;
import net.fennora.sytaren.music.ui.mirror.xmly.alubumlist.XmlyAlbumListLayer;
import net.fennora.sytaren.music.utils.MusicUtils;
import net.fennora.sytaren.theme.Theme;
import net.fennora.sytaren.utils.NetUtils;
import net.fennora.sytaren.utils.OrientationManager;
import net.fennora.sytaren.view.BaseListRefreshView;
import net.fennora.sytaren.view.MirrorCommonEmptyView;
import net.fennora.sytaren.view.MirrorLoadingView;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

@SuppressWarnings("All")
public class XmlySubscribeLayer extends MusicChildLayer implements SubscribeLayerAdapter.ItemClickListener {
    public MirrorCommonEmptyView mEmptyView;
    public MirrorLoadingView vLoadingView;
    public SmartRefreshLayout refreshLayout;
    public BaseListRefreshView headerRefreshView;
    public BaseListRefreshView footerRefreshView;
    public SubscribeLayerAdapter mRecAdapter;
    /**
     * Shared by reference with mRecAdapter, so every clear or addAll must be followed by
     * notifyDataSetChanged for the rows to match.
     */
    public List mAlbumList = new ArrayList<>();
    /**
     * Paging cursor: 0 requests the first page; otherwise it holds the timeline of the last album
     * received.
     */
    public long mTimeline = 0;
    /**
     * Holds each request's Disposable so that onDestroy can stop results from reaching views that
     * are gone.
     */
    private final CompositeDisposable mDisposables = new CompositeDisposable();

    @NonNull
    @Override
    public String TAG() {
        return "XmlySubscribeLayer";
    }

    @Override
    public String[] getBizTypes() {
        return new String[]{"ximalaya_subscribe"};
    }

    @Override
    public int getLayoutId() {
        if (OrientationManager.get().isLand(getContext())) {
            return R.layout.layer_xmly_subscribe_x;
        } else {
            return R.layout.layer_xmly_subscribe_y;
        }
    }

    @Override
    public String getStatFriendlyName() {
        return TAG();
    }

    /**
     * Also used as the empty view's click action, so tapping that view retries. Without a network,
     * no request is made and the list is hidden behind no-network content.
     */
    public void initData() {
        if (NetUtils.isOpenNetWork(getContext())) {
            mEmptyView.setVisible(View.GONE);
            refreshLayout.setVisibility(View.VISIBLE);
            mTimeline = 0;
            vLoadingView.setVisibility(View.VISIBLE);
            getList(mTimeline);
        } else {
            mEmptyView.switchNoNetworkContent();
            refreshLayout.setVisibility(View.GONE);
        }
    }

    @Override
    public void itemClick(AudioAlbum audioAlbum) {
        Bundle bundle = new Bundle();
        bundle.putSerializable("album", audioAlbum);
        LayerManagerImpl layerManager = getFragmentLayerManager();
        // Without a layer manager the tap does nothing.
        if(layerManager != null) {
           layerManager.add(new XmlyAlbumListLayer(), bundle);
        }
    }

    @Override
    public void onCreate(@NonNull View containerView) {
        super.onCreate(containerView);
        mEmptyView = containerView.findViewById(R.id.empty_view);
        mEmptyView.setContent(R.string.xmly_no_subscribe, 3);
        mEmptyView.setClickListener(this::initData);
        vLoadingView = containerView.findViewById(R.id.loading_view);
        refreshLayout = containerView.findViewById(R.id.layer_xmly_subscribe_refresh);
        // Load-more stays off until a non-empty page arrives, because onSuccess is what enables
        // it.
        refreshLayout.setEnableLoadMore(false);
        headerRefreshView = containerView.findViewById(R.id.header_refresh_view);
        footerRefreshView = containerView.findViewById(R.id.footer_refresh_view);
        RecyclerView mRecommendRV = containerView.findViewById(R.id.layer_xmly_subscribe_recycle_view);
        mRecommendRV.setLayoutManager(new LinearLayoutManager(getContext()));
        mRecAdapter = new SubscribeLayerAdapter(mAlbumList, getContext());
        mRecommendRV.setAdapter(mRecAdapter);
        mRecAdapter.setItemClickListener(this::itemClick);
        // initData starts the first request before the refresh listeners exist. onResume also
        // requests the first page again.
        initData();
        initListener();
    }

    private void initListener() {
        // The check avoids registering twice if this runs more than once.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        refreshLayout.setOnRefreshListener(refreshLayout -> {
            // When there is no network, the refresh is finished at once so the header does not
            // keep spinning.
            if (!MusicUtils.checkNetwork(getContext(), true)) {
                this.refreshLayout.finishRefresh();
                return;
            }
            mTimeline = 0;
            getList(0);
        });
        refreshLayout.setOnLoadMoreListener(refreshLayout -> {
            if (!MusicUtils.checkNetwork(getContext(), true)) {
                this.refreshLayout.finishLoadMore();
                return;
            }
            getList(mTimeline);
        });
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Clearing disposes all pending requests, so their callbacks do not touch destroyed views.
        mDisposables.clear();
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
    }


    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(String action) {
        // Only this action triggers a rebind, which reapplies the row colours and backgrounds.
        if (EventConstants.MUSIC_SPEECH_CHANGE_AUDIOLIST.VALUE.equals(action)) {
            if (mRecAdapter != null) {
                mRecAdapter.notifyDataSetChanged();
            }
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Every resume starts again from the first page.
        mTimeline = 0;
        getList(0);
    }

    @Override
    public void onThemeChanged(@NonNull Theme theme) {
        super.onThemeChanged(theme);
        mEmptyView.onThemeChanged(theme);
        headerRefreshView.onThemeChanged(theme);
        footerRefreshView.onThemeChanged(theme);
        mRecAdapter.notifyDataSetChanged();
        vLoadingView.onThemeChanged(theme);
    }

    /**
     * The result's effect depends on the refresh state and the timeline: a refresh, an idle state
     * or a non-empty first page replaces the list, while a load-more appends to it.
     */
    private void getList(long timeline) {
        MusicSource.get().getSubscribe(timeline).subscribe(new SingleObserver<List<AudioAlbum>>() {
            @Override
            public void onSubscribe(@io.reactivex.rxjava3.annotations.NonNull Disposable d) {
                mDisposables.add(d);
            }

            @Override
            public void onSuccess(@NonNull List<AudioAlbum> audioAlbums) {
                // None covers loads started by initData and onResume outside a pull gesture, so
                // those also replace the list.
                if (refreshLayout.getState() == RefreshState.Refreshing ||
                        refreshLayout.getState() == RefreshState.None) {
                    mAlbumList.clear();
                }
                // A non-empty first page replaces the list even in other states. An empty first
                // page only clears it when the state check above already did.
                if (audioAlbums.size() > 0 && timeline == 0) {
                    mAlbumList.clear();
                }
                stopLoading();
                mAlbumList.addAll(audioAlbums);
                // An empty page ends paging.
                if (audioAlbums.size() == 0) {
                    refreshLayout.setEnableLoadMore(false);
                } else {
                    // The next load-more continues from here. Example: if the page ends with
                    // timeline 1700, the following call is getSubscribe(1700).
                    mTimeline = audioAlbums.get(audioAlbums.size() - 1).getTimeline();
                    refreshLayout.setEnableLoadMore(true);
                }
                mRecAdapter.notifyDataSetChanged();
                // The empty view is shown only when nothing is listed, for example after a first
                // page with no albums.
                if (mAlbumList.isEmpty()) {
                    mEmptyView.setVisible(View.VISIBLE);
                    refreshLayout.setVisibility(View.GONE);
                } else {
                    mEmptyView.setVisible(View.GONE);
                    refreshLayout.setVisibility(View.VISIBLE);
                }
            }

            @Override
            public void onError(Throwable e) {
                stopLoading();
                if (mAlbumList.isEmpty()) {
                    mEmptyView.switchNoNetworkContent();
                    refreshLayout.setVisibility(View.GONE);
                }
                mRecAdapter.notifyDataSetChanged();
            }
        });
    }

    /**
     * Finishes whichever header or footer animation is active, since the same request serves both
     * refresh and load-more.
     */
    private void stopLoading() {
        vLoadingView.setVisibility(View.GONE);
        if (refreshLayout.getState() == RefreshState.Refreshing) {
            refreshLayout.finishRefresh();
        }
        if (refreshLayout.getState() == RefreshState.Loading) {
            refreshLayout.finishLoadMore();
        }
    }
}
