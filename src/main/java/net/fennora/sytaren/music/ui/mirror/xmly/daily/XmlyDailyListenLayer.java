/*
 * Shows the daily-listen track list, fetched once in onCreate through
 * MusicSource.get().getDailyListen() into mList, the list DailyListenLayerAdapter also holds.
 * After a successful load it fetches the first favourites page and sets the favourite flag on
 * items whose id matches. onResume and start-playing events only rebind rows; the event also
 * scrolls to the playing track when the daily-listen album is playing. EventBus registration in
 * onCreate is undone in onDestroy.
 */
package net.fennora.sytaren.music.ui.mirror.xmly.daily;

import android.os.Bundle;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import io.reactivex.rxjava3.core.SingleObserver;
import io.reactivex.rxjava3.disposables.Disposable;

import java.util.ArrayList;
import java.util.List;

import net.fennora.sytaren.music.R;
import net.fennora.sytaren.music.constant.EventConstants;
import net.fennora.sytaren.music.data.model.AudioInfo;
import net.fennora.sytaren.music.data.source.MusicSource;
import net.fennora.sytaren.music.manager.MusicPlaying;
import net.fennora.sytaren.music.manager.MusicPlayingManager;
import net.fennora.sytaren.music.ui.mirror.MusicChildLayer;
import net.fennora.sytaren.theme.Theme;
import net.fennora.sytaren.utils.L;
import net.fennora.sytaren.utils.NetUtils;
import net.fennora.sytaren.view.MirrorCommonEmptyView;
import net.fennora.sytaren.view.MirrorLoadingView;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class XmlyDailyListenLayer extends MusicChildLayer {
    public MirrorCommonEmptyView mEmptyView;
    public RecyclerView recyclerView;
    public DailyListenLayerAdapter mAdapter;
    /**
     * Same object the adapter holds; getDatas replaces its contents in place.
     */
    public List mList = new ArrayList();
    public MirrorLoadingView vLoadingView;

    @Override
    public int getLayoutId() {
        return R.layout.layer_xmly_daily_listen;
    }

    @NonNull
    @Override
    public String TAG() {
        return "XmlyDailyListenLayer";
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
        mEmptyView.setContent(R.string.play_no_data, 3);
        // Tapping the empty view retries the fetch.
        mEmptyView.setClickListener(this::getDatas);
        vLoadingView = view.findViewById(R.id.loading_view);
        recyclerView = view.findViewById(R.id.layer_xmly_daily_listen_recycle_view);
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        mAdapter = new DailyListenLayerAdapter(mList, getContext());
        recyclerView.setAdapter(mAdapter);

        // Data is loaded once here; resuming does not reload it.
        getDatas();
        // Registered once per create; onDestroy unregisters without a check, relying on this call.
        EventBus.getDefault().register(this);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Rebinding lets the playing highlight catch up with playback changes made while the layer
        // was hidden.
        if(mAdapter != null)
            mAdapter.notifyDataSetChanged();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    @Override
    public void onThemeChanged(@NonNull Theme theme) {
        super.onThemeChanged(theme);
        mEmptyView.onThemeChanged(theme);
        mAdapter.notifyDataSetChanged();
        vLoadingView.onThemeChanged(theme);
    }

    private void getDatas() {
        // Without a network no request is made and the list is hidden behind no-network content.
        if (!NetUtils.isOpenNetWork(getContext())) {
            mEmptyView.switchNoNetworkContent();
            recyclerView.setVisibility(View.GONE);
            return;
        }
        mEmptyView.setVisible(View.GONE);
        recyclerView.setVisibility(View.VISIBLE);
        vLoadingView.setVisibility(View.VISIBLE);

        MusicSource.get().getDailyListen().subscribe(new SingleObserver<List<AudioInfo>>() {
            @Override public void onSubscribe(@NonNull Disposable d) {
            }

            @Override public void onSuccess(@NonNull List<AudioInfo> data) {
                // The whole list is replaced, since this list has no paging.
                mList.clear();
                mList.addAll(data);
                vLoadingView.setVisibility(View.GONE);
                // Started once mList holds the new items, because it matches favourites against
                // mList.
                getFavouriteStatus();
                if (data.isEmpty()) {
                    recyclerView.setVisibility(View.GONE);
                    mEmptyView.setVisible(View.VISIBLE);
                } else {
                    mEmptyView.setVisible(View.GONE);
                    recyclerView.setVisibility(View.VISIBLE);
                }
                if(mAdapter != null)
                    mAdapter.notifyDataSetChanged();
            }

            @Override public void onError(Throwable e) {
                // Any failure hides the list and shows no-network content, even if rows were shown
                // before.
                mEmptyView.switchNoNetworkContent();
                recyclerView.setVisibility(View.GONE);
                vLoadingView.setVisibility(View.GONE);
            }
        });
    }

    // marks the loaded items that are also in the user's favourites
    public final void getFavouriteStatus() {
        // Only offset 0 is requested, so only favourites in the first page can set the flag.
        MusicSource.get().getFavourite(0).subscribe(new SingleObserver<Bundle>() {
            @Override public void onSubscribe(@NonNull Disposable d) {
            }

            @Override public void onSuccess(@NonNull Bundle data) {
                List list = data.getParcelableArrayList("list");
                if (list != null) {
                    // For each favourite, mList is scanned and the first item with an equal
                    // non-null id is flagged; break ends that scan, e.g. 20 favourites against 30
                    // items take at most 600 comparisons. Flags are only set here, never cleared.
                    for (Object o : list) {
                        AudioInfo audioInfo = (AudioInfo) o;
                        for (Object o1 : mList) {
                            AudioInfo audio = (AudioInfo) o1;
                            if (audio.getId() != null && audio.getId().equals(audioInfo.getId())) {
                                audio.setIs_favourite(true);
                                break;
                            }
                        }
                    }
                }
            }

            @Override public void onError(Throwable e) {
                // A failure is only logged; existing flags stay as they are.
                L.e(TAG(), "getSubscribeAlbumList  onError");
            }
        });
    }


    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(String event) {
        // Only the start-playing event is handled: rows are rebound to move the highlight, then
        // the list scrolls to the playing position if the daily-listen album is the one playing.
        if (EventConstants.MUSIC_START_PLAYING.VALUE.equals(event)) {
            if(mAdapter != null)
                mAdapter.notifyDataSetChanged();
            MusicPlaying musicPlaying = MusicPlayingManager.get().getMusicPlaying();
            // "1000000002" is the id of the daily-listen album
            if (musicPlaying != null && "xmly".equals(musicPlaying.getCurrentMusicType()) && "1000000002".equals(musicPlaying.getPlayingAudioAlbum().getId()))
                recyclerView.smoothScrollToPosition(musicPlaying.getCurrentPosition());
        }
    }
}
