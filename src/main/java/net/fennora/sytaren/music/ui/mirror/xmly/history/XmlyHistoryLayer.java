/*
 * Layer that lists play history and reloads it on each resume. It asks the playing callback to
 * resume, then after 100 ms calls getDatas. Offline, getDatas shows the no-network view. Otherwise
 * it uploads local history and, whether or not the upload succeeds, fetches and syncs the history,
 * refills the list shared with the adapter and switches between list and empty view. An EventBus
 * subscription, registered in onCreate and removed in onDestroy, redraws rows when the
 * speech-driven audio list changes. onDestroy also disposes the pending history request.
 */
package net.fennora.sytaren.music.ui.mirror.xmly.history;

import android.view.View;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import io.reactivex.rxjava3.annotations.NonNull;
import io.reactivex.rxjava3.core.SingleObserver;
import io.reactivex.rxjava3.disposables.Disposable;

import java.util.ArrayList;
import java.util.List;

import net.fennora.sytaren.music.R;
import net.fennora.sytaren.music.constant.EventConstants;
import net.fennora.sytaren.music.data.model.AudioInfo;
import net.fennora.sytaren.music.data.source.MusicSource;
import net.fennora.sytaren.music.presenter.XMLYPlayingCallback;
import net.fennora.sytaren.music.ui.mirror.MusicChildLayer;
import net.fennora.sytaren.theme.Theme;
import net.fennora.sytaren.theme.ThemeManager;
import net.fennora.sytaren.utils.NetUtils;
import net.fennora.sytaren.view.MirrorCommonEmptyView;
import net.fennora.sytaren.view.MirrorLoadingView;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class XmlyHistoryLayer extends MusicChildLayer {

    public RecyclerView recyclerView;
    /**
     * The same instance is given to the adapter, so it is only refilled in place (clear then
     * addAll) and followed by a notify.
     */
    public List mList = new ArrayList();
    public HistoryLayerAdapter mAdapter;
    public MirrorCommonEmptyView mEmptyView;
    public MirrorLoadingView vLoadingView;
    /**
     * Set only by the history request's onSubscribe; the upload request's subscription is not
     * kept.
     */
    private Disposable mHistoryDisposable;

    @Override
    public int getLayoutId() {
        return R.layout.layer_xmly_history;
    }

    @androidx.annotation.NonNull
    @Override
    public String TAG() {
        return "XmlyHistoryLayer";
    }

    @Override
    public String getStatFriendlyName() {
        return TAG();
    }

    @Override
    public void onCreate(@androidx.annotation.NonNull View view) {
        super.onCreate(view);
        mEmptyView = (MirrorCommonEmptyView) view.findViewById(R.id.empty_view);
        Theme mTheme = ThemeManager.get().getTheme(getContext());
        // Tapping the empty view retries the whole upload-then-fetch sequence.
        mEmptyView.initContent(R.string.xmly_no_history, 3, mTheme);
        mEmptyView.setClickListener(this::getDatas);
        vLoadingView = (MirrorLoadingView) view.findViewById(R.id.loading_view);
        recyclerView = (RecyclerView) view.findViewById(R.id.layer_xmly_history_recycle_view);
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        mAdapter = new HistoryLayerAdapter(mList, getContext());
        recyclerView.setAdapter(mAdapter);
        // The guard matters because EventBus throws if the same subscriber registers twice.
        if (!EventBus.getDefault().isRegistered(this)) EventBus.getDefault().register(this);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (EventBus.getDefault().isRegistered(this)) EventBus.getDefault().unregister(this);
        if (mHistoryDisposable != null) mHistoryDisposable.dispose();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(String event) {
        if (EventConstants.MUSIC_SPEECH_CHANGE_AUDIOLIST.VALUE.equals(event)) {
            // Only redraws the current rows, which re-evaluates which album is highlighted; it
            // does not refetch.
            if (mAdapter != null) mAdapter.notifyDataSetChanged();
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        // With items present, the list is hidden behind the loading view, so the reload started in
        // onResume begins from the loading state instead of showing the old rows.
        if(mList.size()>0){
            vLoadingView.setVisibility(View.VISIBLE);
            recyclerView.setVisibility(View.GONE);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        XMLYPlayingCallback.get().playingResume();
        // Loading runs 100 ms after resume, posted on the layer's root view.
        this.getView().postDelayed(this::getDatas,100L);
    }

    @Override
    public String[] getBizTypes() {
        return new String[]{"ximalaya_list"};
    }

    @Override
    public void onThemeChanged(@androidx.annotation.NonNull Theme theme) {
        super.onThemeChanged(theme);
        mEmptyView.onThemeChanged(theme);
        // Rebinding makes each row read the new theme's colors and drawables.
        mAdapter.notifyDataSetChanged();
        vLoadingView.onThemeChanged(theme);
    }

    private void getDatas() {
        if (!NetUtils.isOpenNetWork(getContext())) {
            mEmptyView.switchNoNetworkContent();
            recyclerView.setVisibility(View.GONE);
            vLoadingView.setVisibility(View.GONE);
        } else {
            mEmptyView.setVisible(View.GONE);
            vLoadingView.setVisibility(View.VISIBLE);
            // The history is fetched whether or not the upload succeeded
            MusicSource.get().uploadHistory().subscribe(new SingleObserver<Boolean>() {
                @Override
                public void onSubscribe(@NonNull Disposable d) {

                }

                @Override
                public void onSuccess(Boolean aBoolean) {
                    getHistory();
                }

                @Override
                public void onError(Throwable e) {
                    getHistory();
                }
            });
        }
    }

    private void getHistory() {
        MusicSource.get().getAndSyncHistory().subscribe(new SingleObserver<List<AudioInfo>>() {
            @Override
            public void onSubscribe(@NonNull Disposable d) {
                mHistoryDisposable = d;
            }

            @Override
            public void onSuccess(@Nullable List<AudioInfo> list) {
                vLoadingView.setVisibility(View.GONE);
                // A null or empty result shows the empty view but leaves mList unchanged.
                if (list == null || list.isEmpty()) {
                    mEmptyView.setVisible(View.VISIBLE);
                    recyclerView.setVisibility(View.GONE);
                } else {
                    mList.clear();
                    mList.addAll(list);
                    mAdapter.notifyDataSetChanged();
                    mEmptyView.setVisible(View.GONE);
                    recyclerView.setVisibility(View.VISIBLE);
                    // Jumps back to the top after every successful refill.
                    recyclerView.scrollToPosition(0);
                }
            }

            @Override
            public void onError(Throwable e) {
                // A fetch error shows the same no-network content as being offline.
                mEmptyView.switchNoNetworkContent();
                recyclerView.setVisibility(View.GONE);
                vLoadingView.setVisibility(View.GONE);
            }
        });
    }
}
