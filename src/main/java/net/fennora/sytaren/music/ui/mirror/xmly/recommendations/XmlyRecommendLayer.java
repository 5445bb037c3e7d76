/*
 * Shows a paged list of recommended albums from MusicSource, with a loading view, an empty or
 * no-network view and pull-to-load-more. initdata starts the first request, and getList fetches a
 * page asynchronously: offset 0 replaces the list and any other offset appends. The results then
 * drive the loading, empty and load-more state. Tapping an album opens the album list layer for a
 * result; the returned subscription flag is written back into the shared list. Requests are
 * disposed and the EventBus registration is removed in onDestroy.
 */
package net.fennora.sytaren.music.ui.mirror.xmly.recommendations;

import android.os.Bundle;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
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
import net.fennora.sytaren.speech.IProcessInterceptor;
import net.fennora.sytaren.theme.Theme;
import net.fennora.sytaren.utils.NetUtils;
import net.fennora.sytaren.utils.OrientationManager;
import net.fennora.sytaren.view.BaseListRefreshView;
import net.fennora.sytaren.view.MirrorCommonEmptyView;
import net.fennora.sytaren.view.MirrorLoadingView;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class XmlyRecommendLayer extends MusicChildLayer implements RecLayerAdapter.ItemClickListener {
    public MirrorLoadingView vLoadingView;
    public RecyclerView mRecycleView;
    public SmartRefreshLayout refreshLayout;
    public BaseListRefreshView headerRefreshView, footerRefreshView;
    public MirrorCommonEmptyView mEmptyView;
    /**
     * The same list instance the adapter reads. It is changed only here, followed by
     * notifyDataSetChanged.
     */
    public List mAlbumList = new ArrayList<AudioAlbum>();
    /**
     * Start index of the next page request. It is 0 for a fresh load.
     */
    public int offset = 0;
    public RecLayerAdapter mRecAdapter;
    /**
     * Holds each in-flight request so onDestroy can dispose it, keeping callbacks from touching
     * views after destruction.
     */
    private final CompositeDisposable mDisposables = new CompositeDisposable();

    @Override
    @NonNull
    public String TAG() {
        return "XmlyRecommendLayer";
    }

    @Override
    public String[] getBizTypes() {
        return new String[]{"ximalaya_recommend"};
    }

    /**
     * Landscape uses layer_xmly_rec_x and portrait uses layer_xmly_rec_y.
     */
    @Override
    public int getLayoutId() {
        if (OrientationManager.get().isLand(getContext())) {
            return R.layout.layer_xmly_rec_x;
        } else {
            return R.layout.layer_xmly_rec_y;
        }
    }

    @Override
    public String getStatFriendlyName() {
        return TAG();
    }

    @Override
    public void onCreate(@NonNull View view) {
        super.onCreate(view);
        mEmptyView = view.findViewById(R.id.empty_view);
        // The empty view's click retries the full initial load.
        mEmptyView.setClickListener(this::initdata);
        refreshLayout = view.findViewById(R.id.layer_xmly_rec_refresh);
        // Both gestures start disabled. Load more is turned on in getList only after a non-empty
        // page arrives.
        refreshLayout.setEnableLoadMore(false);
        refreshLayout.setEnableRefresh(false);
        headerRefreshView = view.findViewById(R.id.header_refresh_view);
        footerRefreshView = view.findViewById(R.id.footer_refresh_view);
        mRecycleView = view.findViewById(R.id.layer_xmly_rec_recycle_view);
        mRecycleView.setLayoutManager(new LinearLayoutManager(getContext()));
        mRecAdapter = new RecLayerAdapter(mAlbumList, getContext());
        mRecycleView.setAdapter(mRecAdapter);
        mRecAdapter.setItemClickListener(this);
        vLoadingView = view.findViewById(R.id.loading_view);
        initdata();
        initListener();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        mDisposables.clear();
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
    }

    /**
     * A speech-driven audio-list change only redraws the rows. The list contents stay as they are.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(String event) {
        if (EventConstants.MUSIC_SPEECH_CHANGE_AUDIOLIST.VALUE.equals(event)) {
            if (mRecAdapter != null) {
                mRecAdapter.notifyDataSetChanged();
            }
        }
    }

    @Override
    public void onLayerResult(int requestCode, int resultCode, @Nullable Bundle data) {
        super.onLayerResult(requestCode, resultCode, data);
        // Matches request code 1000, which itemClick uses, and result code 1001. A missing
        // "position" reads as 0. Positions at or past the list size are ignored.
        if (requestCode == 1000 && resultCode == 1001) {
            if (data != null) {
                int position = data.getInt("position");
                if (mAlbumList.size() > position) {
                    AudioAlbum album = (AudioAlbum) mAlbumList.get(position);
                    album.setIs_subscribe(data.getBoolean("is_sub"));
                }
            }
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Redraws rows on return, which shows subscription flags changed in onLayerResult.
        if (mRecAdapter != null) {
            mRecAdapter.notifyDataSetChanged();
        }
    }

    private void initListener() {
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        // Both listeners check the network first and end the gesture right away when offline, so
        // the spinner does not stay stuck.
        refreshLayout.setOnRefreshListener(refreshLayout -> {
            if (!MusicUtils.checkNetwork(getContext(), true)) {
                XmlyRecommendLayer.this.refreshLayout.finishRefresh();
                return;
            }
            offset = 0;
            getList(offset);
        });

        refreshLayout.setOnLoadMoreListener(refreshLayout -> {
            if (!MusicUtils.checkNetwork(getContext(), true)) {
                XmlyRecommendLayer.this.refreshLayout.finishLoadMore();
                return;
            }
            // The next page starts after the loaded items. With 20 albums shown, the request asks
            // for offset 20.
            offset = mAlbumList.size();
            getList(offset);
        });
    }

    /**
     * Resets the empty view to the no-data text and hides it. With a network, it shows the loader
     * and requests offset 0; without one, it only shows the no-network content.
     */
    private void initdata() {
        mEmptyView.setContent(R.string.play_no_data, 3);
        mEmptyView.setVisible(View.GONE);
        if (NetUtils.isOpenNetWork(getContext())) {
            offset = 0;
            refreshLayout.setVisibility(View.VISIBLE);
            vLoadingView.setVisibility(View.VISIBLE);
            getList(offset);
        } else {
            mEmptyView.switchNoNetworkContent();
        }
    }

    /**
     * Runs on whatever scheduler getRecommendations supplies. The callbacks touch views, so that
     * source must deliver results on the main thread.
     */
    private void getList(int offset) {
        MusicSource.get().getRecommendations(offset).subscribe(new SingleObserver<List<AudioAlbum>>() {
            @Override
            public void onSubscribe(@io.reactivex.rxjava3.annotations.NonNull Disposable d) {
                mDisposables.add(d);
            }

            @Override
            public void onSuccess(@NonNull List<AudioAlbum> tracks) {
                stopLoading();
                // Uses the offset passed in: 0 replaces the list, and any other value appends to
                // it.
                if (offset == 0) {
                    mAlbumList.clear();
                }
                mAlbumList.addAll(tracks);
                // An empty page means no more data, so load more is turned off. A non-empty page
                // turns it back on.
                if (tracks.size() == 0) {
                    refreshLayout.setEnableLoadMore(false);
                } else {
                    refreshLayout.setEnableLoadMore(true);
                }
                // The empty view replaces the list only when nothing is loaded in total, not just
                // when this page is empty.
                if (mAlbumList.isEmpty()) {
                    mEmptyView.setVisible(View.VISIBLE);
                    refreshLayout.setVisibility(View.GONE);
                } else {
                    mEmptyView.setVisible(View.GONE);
                    refreshLayout.setVisibility(View.VISIBLE);
                }
                mRecAdapter.notifyDataSetChanged();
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
     * Hides the first-load spinner and ends whichever refresh or load-more gesture is active.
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

    @Override
    public void itemClick(AudioAlbum album, int position) {
        // Passes the album and its position so the result can be matched back to the same list
        // entry in onLayerResult.
        Bundle bundle = new Bundle();
        bundle.putSerializable("album", album);
        bundle.putInt("position", position);
        LayerManagerImpl fragmentLayerManager = getFragmentLayerManager();
        if (fragmentLayerManager != null) {
            fragmentLayerManager.startForResult(new XmlyAlbumListLayer(), bundle, 1000);
        }
    }

    @Override
    public void onThemeChanged(Theme theme) {
        super.onThemeChanged(theme);
        // Child views are re-themed explicitly, and the adapter redraw re-applies row colors.
        mEmptyView.onThemeChanged(theme);
        headerRefreshView.onThemeChanged(theme);
        footerRefreshView.onThemeChanged(theme);
        mRecAdapter.notifyDataSetChanged();
        vLoadingView.onThemeChanged(theme);
    }

    @Override
    public boolean mvwSuccess(String text, IProcessInterceptor handlerInterceptor) {
        // Declines every voice command, so the parent fragment layer goes on to the play bar and
        // its other handlers.
        return false;
    }
}
