/*
 * Shows the tracks of one album passed in the layer's arguments. Tracks are fetched from
 * MusicSource 20 at a time, in an ascending or descending order saved per album id through
 * SpMusicUtil. initData reads the album, sets the title-bar icons and the sort order, and starts
 * the first fetch. getList replaces the shared list at offset 0 and appends to it otherwise, then
 * drives the empty view, the refresh layout and the adapter. The title bar toggles the sort order,
 * which can also be done by voice, and toggles the subscription. mIsSubscribe is copied onto this
 * album and onto the playing album when their ids match.
 */
package net.fennora.sytaren.music.ui.mirror.xmly.alubumlist;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.scwang.smart.refresh.layout.constant.RefreshState;

import io.reactivex.rxjava3.annotations.NonNull;
import io.reactivex.rxjava3.core.SingleObserver;
import io.reactivex.rxjava3.disposables.Disposable;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.regex.Pattern;

import net.fennora.sytaren.common.base.mirror.LayerManager;
import net.fennora.sytaren.common.base.mirror.LayerStandardTitleView;
import net.fennora.sytaren.common.base.mirror.MToast;
import net.fennora.sytaren.common.base.mirror.MirrorLoadingUtils;
import net.fennora.sytaren.common.utils.SpMusicUtil;
import net.fennora.sytaren.music.R;
import net.fennora.sytaren.music.constant.EventConstants;
import net.fennora.sytaren.music.data.model.AudioAlbum;
import net.fennora.sytaren.music.data.model.AudioInfo;
import net.fennora.sytaren.music.data.source.MusicSource;
import net.fennora.sytaren.music.manager.MusicPlaying;
import net.fennora.sytaren.music.manager.MusicPlayingManager;
import net.fennora.sytaren.music.ui.mirror.MusicChildLayer;
import net.fennora.sytaren.music.utils.MusicUtils;
import net.fennora.sytaren.speech.IProcessInterceptor;
import net.fennora.sytaren.theme.Theme;
import net.fennora.sytaren.theme.ThemeManager;
import net.fennora.sytaren.utils.NetUtils;
import net.fennora.sytaren.utils.OrientationManager;
import net.fennora.sytaren.view.BaseListRefreshView;
import net.fennora.sytaren.view.MirrorCommonEmptyView;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class XmlyAlbumListLayer extends MusicChildLayer {

    /**
     * The optional group lets the first word match alone or followed by the second. Because
     * matches() must cover the whole text, any extra words fail.
     */
    public static final Pattern SORT_ASC = Pattern.compile("(正序)(排列)?");
    public static final Pattern SORT_DESC = Pattern.compile("(倒序)(排列)?");

    public RecyclerView recyclerView;
    public SmartRefreshLayout refreshLayout;
    public LayerStandardTitleView vTitleView;
    public BaseListRefreshView headerRefreshView;
    public BaseListRefreshView footerRefreshView;
    public AlbumListLayerAdapter mAlbumListAdapter;

    public boolean mBrought;

    public int position;
    public MirrorCommonEmptyView mEmptyView;

    /**
     * This same list object is given to the adapter, so it is only cleared and appended to, never
     * reassigned.
     */
    public List<AudioInfo> mInfoList = new ArrayList<>();
    public boolean mIsSubscribe = false;
    public String mId = null;
    // 专辑的名称
    public String mTitle = "";
    // 专辑的偏移量
    public int mOffset = 0;

    public AudioAlbum mAlbum;

    // 排序的方式，"asc":正序,"desc":倒序
    public String mSort = "asc";

    @Nullable
    public AudioAlbum getmAlbum() {
        return mAlbum;
    }

    @androidx.annotation.NonNull
    @Override
    public String TAG() {
        return "XmlyAlbumListLayer";
    }

    @Override
    public String getStatFriendlyName() {
        return TAG();
    }

    @Override
    public int getLayoutId() {
        // The layout is picked by the current orientation whenever the layer asks for it.
        if (OrientationManager.get().isLand(getContext())) {
            return R.layout.layer_xmly_album_list_x;
        } else {
            return R.layout.layer_xmly_album_list_y;
        }
    }

    @Override
    public String[] getBizTypes() {
        return new String[]{"ximalaya_list"};
    }

    @Override
    public List<String> getMvwWords() {
        return Arrays.asList("正序排列", "倒序排列");
    }

    @Override
    public boolean mvwSuccess(String text, IProcessInterceptor processInterceptor) {
        // The sort change is posted to the title view's queue. True is returned for either word
        // even when asrSort then changes nothing.
        if (SORT_ASC.matcher(text).matches()) {
            vTitleView.post(()-> asrSort("asc"));
            return true;
        } else if (SORT_DESC.matcher(text).matches()) {
            vTitleView.post(()-> asrSort("desc"));
            return true;
        }
        return false;
    }

    /**
     * 语音设置排序
     *
     * @param sort asc:正序,desc:倒序
     */
    public void asrSort(String sort) {
        // Voice sorting only clicks the action when that button is visible and the requested order
        // differs, so naming the current order does nothing. performAction runs the same toggle
        // listener as a tap.
        if (vTitleView.getActionVisibility() == View.VISIBLE && !mSort.equals(sort)) {
            vTitleView.performAction();
        }
    }

    @Override
    public void onCreate(@androidx.annotation.NonNull View view) {
        super.onCreate(view);
        // initData runs before the adapter is built, so the adapter receives the album and the
        // purchase flag read from the arguments. setBrought copies that flag only once.
        mEmptyView = view.findViewById(R.id.empty_view);
        mEmptyView.initContent(R.string.xmly_no_collect, 3, ThemeManager.get().getTheme(getContext()));
        // Retrying from the empty view reads the arguments again and refetches.
        mEmptyView.setClickListener(()-> initData(getArguments()));

        vTitleView = view.findViewById(R.id.title_view);
        // 开启跑马灯
        vTitleView.startTitleMarquee();

        headerRefreshView = view.findViewById(R.id.header_refresh_view);
        footerRefreshView = view.findViewById(R.id.footer_refresh_view);

        refreshLayout = view.findViewById(R.id.layer_xmly_album_list_refresh);
        refreshLayout.setEnableLoadMore(false);

        initData(getArguments());

        recyclerView = view.findViewById(R.id.layer_xmly_album_list_recycle_view);
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        mAlbumListAdapter = new AlbumListLayerAdapter(mAlbum, mInfoList, getContext());
        mAlbumListAdapter.setBrought(mBrought);
        recyclerView.setAdapter(mAlbumListAdapter);

        initListener();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Removes the EventBus registration made in initListener.
        EventBus.getDefault().unregister(this);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(String event) {
        // Every String event arrives here. Only the start-playing value rebinds the rows, so the
        // playing highlight moves to the new track.
        if (EventConstants.MUSIC_START_PLAYING.VALUE.equals(event)) {
            if (mAlbumListAdapter != null) {
                mAlbumListAdapter.notifyDataSetChanged();
            }
        }
    }

    private void initListener() {
        EventBus.getDefault().register(this);
        refreshLayout.setOnRefreshListener(refreshLayout -> {
            if (!MusicUtils.checkNetwork(getContext(), true)) {
                XmlyAlbumListLayer.this.refreshLayout.finishRefresh();
                return;
            }
            // A pull-to-refresh resets the offset to 0, which makes getList clear the list before
            // adding the first page.
            mOffset = 0;
            getList(0);
        });
        // 加载更多
        refreshLayout.setOnLoadMoreListener(refreshLayout -> {
            if (!MusicUtils.checkNetwork(getContext(), true)) {
                XmlyAlbumListLayer.this.refreshLayout.finishLoadMore();
                return;
            }
            // Load more continues from the number of tracks already held.
            mOffset = mInfoList.size();
            getList(mOffset);
        });

        vTitleView.setOnTitleBackClickListener(() -> {
            // On back, the subscription state is copied onto the album object and returned with
            // the position under result code 1001 before the layer is popped.
            if (mAlbum != null) {
                mAlbum.setIs_subscribe(mIsSubscribe);
            }
            Bundle bundle = new Bundle();
            bundle.putInt("position", position);
            bundle.putBoolean("is_sub", mIsSubscribe);
            setResult(1001, bundle);
            LayerManager.get().pressMirrorBack();
        });

        vTitleView.setOnTitleActionClickListener(view -> {
            if (!MusicUtils.checkNetwork(getContext(), true)) return;
            ThemeManager.get().getTheme(getContext());
            // Flips between asc and desc and swaps the icon. While an album is loaded, the order
            // is saved under the album id and the list reloads from offset 0.
            if ("asc".equals(mSort)) {
                mSort = "desc";
                vTitleView.setActionDrawable(R.drawable.theme_ivi_music_title_ic_negative);
            } else {
                mSort = "asc";
                vTitleView.setActionDrawable(R.drawable.theme_ivi_music_title_ic_positive);
            }
            if (mAlbum != null) {
                SpMusicUtil.put(getContext(), mId + "ALBUM_LIST_MODE", mSort);
            }
            mOffset = 0;
            getList(mOffset);
        });

        vTitleView.setOnTitleAction2ClickListener(view -> {
            // The second action subscribes or unsubscribes depending on the current flag. The flag
            // only changes when the request succeeds.
            if (mIsSubscribe) {
                cancelSubscribe(mId);
            } else {
                addSubscribe(mId);
            }
        });
    }

    private void addSubscribe(String id) {
        MusicSource.get().addSubscribe(id).subscribe(new SingleObserver<String>() {
            @Override
            public void onSubscribe(@NonNull Disposable d) {
            }

            @Override
            public void onSuccess(String pieces) {
                // On success the flag is flipped and passed to updateSubscribeByClick, which
                // updates the icon and the playing album.
                mIsSubscribe = true;
                MToast.show("订阅成功");
                updateSubscribeByClick(mIsSubscribe);
            }

            @Override
            public void onError(Throwable e) {
                ThemeManager.get().getTheme(getContext());
                // On failure mIsSubscribe is left unchanged, and the icon is set to the
                // not-subscribed image.
                vTitleView.setAction2Drawable(R.drawable.theme_ivi_music_title_ic_subscribe);
                MToast.show("订阅失败");
            }
        });
    }

    private void cancelSubscribe(String id) {
        MusicSource.get().cancelSubscribe(id).subscribe(new SingleObserver<String>() {
            @Override
            public void onSubscribe(@NonNull Disposable d) {

            }

            @Override
            public void onSuccess(String s) {
                mIsSubscribe = false;
                MToast.show("取消订阅成功");
                updateSubscribeByClick(mIsSubscribe);
            }

            @Override
            public void onError(Throwable e) {
                // On failure mIsSubscribe stays true, and the icon is set back to the subscribed
                // image.
                MToast.show("取消订阅失败");
                ThemeManager.get().getTheme(getContext());
                vTitleView.setAction2Drawable(R.drawable.theme_ivi_music_title_ic_subscribed);
            }
        });
    }

    public void initData(Bundle arguments) {
        // With null arguments nothing is read. The fetch below then depends on an mId kept from an
        // earlier call.
        if (arguments != null) {
            mAlbum = (AudioAlbum) arguments.getSerializable("album");
            mBrought = arguments.getBoolean("brought");
            position = arguments.getInt("position");
            // Without an album the empty view is shown and no fetch starts.
            if (mAlbum == null) {
                mEmptyView.setVisibility(View.VISIBLE);
                refreshLayout.setVisibility(View.GONE);
                return;
            } else {
                refreshLayout.setVisibility(View.VISIBLE);
                mEmptyView.setVisibility(View.GONE);
            }
            mId = mAlbum.getId();
            mTitle = mAlbum.getName();
            mIsSubscribe = mAlbum.is_subscribe();

            ThemeManager.get().getTheme(getContext());
            if (mIsSubscribe) {
                vTitleView.setAction2Drawable(R.drawable.theme_ivi_music_title_ic_subscribed);
            } else {
                vTitleView.setAction2Drawable(R.drawable.theme_ivi_music_title_ic_subscribe);
            }

            // A saved order for this album wins. Otherwise the default is asc when
            // getIs_finished() returns 2 and desc for any other value. The result is written back,
            // so the key exists after the first visit.
            if (mAlbum.getIs_finished() == 2) {
                mSort = SpMusicUtil.getString(getContext(), mId + "ALBUM_LIST_MODE", "asc");
            } else {
                mSort = SpMusicUtil.getString(getContext(), mId + "ALBUM_LIST_MODE", "desc");
            }
            SpMusicUtil.put(getContext(), mId + "ALBUM_LIST_MODE", mSort);
            if ("asc".equals(mSort)) {
                vTitleView.setActionDrawable(R.drawable.theme_ivi_music_title_ic_positive);
            } else {
                vTitleView.setActionDrawable(R.drawable.theme_ivi_music_title_ic_negative);
            }
        }
        // Without an album id there is nothing to request, so the title and the list are left
        // untouched.
        if (TextUtils.isEmpty(mId)) {
            return;
        }
        vTitleView.setTitle(mTitle);
        // Online, the global loader is shown and the list is fetched from mOffset. Offline, the
        // empty view switches to its no-network content.
        if (NetUtils.isOpenNetWork(getContext())) {
            mEmptyView.setVisibility(View.GONE);
            refreshLayout.setVisibility(View.VISIBLE);
            MirrorLoadingUtils.show(getContext());
            getList(mOffset);
        } else {
            mEmptyView.switchNoNetworkContent();
            refreshLayout.setVisibility(View.GONE);
        }
    }

    private void getList(final int offset) {
        // Requests up to 20 tracks starting at offset, in the current order for this album id.
        MusicSource.get().getTracks(mId, offset,
                20, mSort)
                .subscribe(new SingleObserver<List<AudioInfo>>() {
                    @Override
                    public void onSubscribe(@NonNull Disposable d) {
                    }

                    @Override
                    public void onSuccess(@androidx.annotation.NonNull List<AudioInfo> list) {
                        // Offset 0 means a first load, refresh or re-sort, so the old rows are
                        // dropped before the new page is appended.
                        if (offset == 0) {
                            mInfoList.clear();
                        }

                        stopLoading();

                        mInfoList.addAll(list);

                        // Only an empty page turns load more off. For an album of 40 tracks, pages
                        // of 20 and 20 are followed by a third, empty request before load more is
                        // disabled.
                        if (list.size() == 0) {
                            refreshLayout.setEnableLoadMore(false);
                        } else {
                            refreshLayout.setEnableLoadMore(true);
                        }

                        // The views follow the accumulated list, not just this page.
                        if (mInfoList.isEmpty()) {
                            mEmptyView.setVisibility(View.VISIBLE);
                            refreshLayout.setVisibility(View.GONE);
                        } else {
                            mEmptyView.setVisibility(View.GONE);
                            refreshLayout.setVisibility(View.VISIBLE);
                        }
                        mAlbumListAdapter.notifyDataSetChanged();
                    }

                    @Override
                    public void onError(Throwable e) {
                        stopLoading();
                        // On error the rows already shown are kept. The no-network view appears
                        // only when nothing has been loaded.
                        if (mInfoList.isEmpty()) {
                            mEmptyView.switchNoNetworkContent();
                            refreshLayout.setVisibility(View.GONE);
                        }
                        mAlbumListAdapter.notifyDataSetChanged();
                    }
                });
    }

    private void stopLoading() {
        MirrorLoadingUtils.dismiss();
        // Each refresh state is finished only when it is active, so the matching pull or load
        // animation ends.
        if (refreshLayout.getState() == RefreshState.Refreshing) {
            refreshLayout.finishRefresh();
        }
        if (refreshLayout.getState() == RefreshState.Loading) {
            refreshLayout.finishLoadMore();
        }
    }

    @Override
    public void onThemeChanged(@androidx.annotation.NonNull Theme theme) {
        headerRefreshView.onThemeChanged(theme);
        footerRefreshView.onThemeChanged(theme);
        // Rebinding makes the adapter read the theme colors again.
        mAlbumListAdapter.notifyDataSetChanged();
    }

    @Override
    public void onResume() {
        super.onResume();
        mAlbumListAdapter.notifyDataSetChanged();
        if (mAlbumListAdapter != null) {
            mAlbumListAdapter.notifyDataSetChanged();
        }

        MusicPlaying musicPlaying = MusicPlayingManager.get().getMusicPlaying();
        // When the playing album is this album, its subscription flag is copied here, so a change
        // made on that object shows in this layer.
        if (musicPlaying != null && musicPlaying.getPlayingAudioAlbum() != null && mAlbum != null &&
                TextUtils.equals(musicPlaying.getPlayingAudioAlbum().getId(), mAlbum.getId()))
            updateSubscribe(musicPlaying.getPlayingAudioAlbum().is_subscribe());
    }

    /**
     * 同步正在播放专辑的订阅状态
     */
    public void updateSubscribe(boolean isSubscribe) {
        // The local mAlbum shadows the field and holds the playing album, so the field is reached
        // through this.mAlbum. When a playing album exists, the flag is copied to mIsSubscribe, to
        // the playing album and to this album, and the icon is updated.
        if (MusicPlayingManager.get().getMusicPlaying() != null) {
            AudioAlbum mAlbum = MusicPlayingManager.get().getMusicPlaying().getPlayingAudioAlbum();
            AudioAlbum mPlayAlbum = MusicPlayingManager.get().getMusicPlaying().getPlayingAudioAlbum();
            if (mPlayAlbum != null && TextUtils.equals(mPlayAlbum.getId(), mAlbum.getId())) {
                mIsSubscribe = isSubscribe;
                mPlayAlbum.setIs_subscribe(isSubscribe);
                if (this.mAlbum != null) {
                    this.mAlbum.setIs_subscribe(isSubscribe);
                }
                vTitleView.setAction2Drawable(mIsSubscribe ? R.drawable.theme_ivi_music_title_ic_subscribed : R.drawable.theme_ivi_music_title_ic_subscribe);
            }
        }
    }

    /**
     * 点击订阅或取消订阅后更新订阅状态
     */
    public void updateSubscribeByClick(boolean isSubscribe) {
        // Local state and the icon change first. The playing album is updated only when its id
        // equals this album's id.
        mIsSubscribe = isSubscribe;
        if (this.mAlbum != null) {
            this.mAlbum.setIs_subscribe(isSubscribe);
        }
        vTitleView.setAction2Drawable(mIsSubscribe ? R.drawable.theme_ivi_music_title_ic_subscribed : R.drawable.theme_ivi_music_title_ic_subscribe);
        if (MusicPlayingManager.get().getMusicPlaying() != null) {
            AudioAlbum mPlayAlbum = MusicPlayingManager.get().getMusicPlaying().getPlayingAudioAlbum();
            if (mPlayAlbum != null && mAlbum != null && TextUtils.equals(mPlayAlbum.getId(), mAlbum.getId())) {
                mPlayAlbum.setIs_subscribe(isSubscribe);
            }
        }
    }

}
