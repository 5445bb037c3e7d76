/*
 * Shows the current playing queue as a popup list and keeps it in step with the player held by
 * MusicPlayingManager. The two-argument constructor inflates a layout chosen by orientation and
 * screen width, then wires the listeners. initData loads the album, the track list and the saved
 * sort order. Pull-to-refresh and load-more fetch neighbouring pages from MusicSource, merge them
 * into mList, re-sort them and push the result back to the player through refreshPlayList. As an
 * IVoiceController it maps recognised phrases to back, paging and sort actions, each posted to the
 * view's thread.
 */
package net.fennora.sytaren.music.view;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.scwang.smart.refresh.layout.constant.RefreshState;

import io.reactivex.rxjava3.core.SingleObserver;
import io.reactivex.rxjava3.disposables.Disposable;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.regex.Pattern;

import net.fennora.sytaren.common.utils.SpMusicUtil;
import net.fennora.sytaren.common.view.OnSingleClickListener;
import net.fennora.sytaren.music.R;
import net.fennora.sytaren.music.data.model.AudioAlbum;
import net.fennora.sytaren.music.data.model.AudioInfo;
import net.fennora.sytaren.music.data.source.MusicSource;
import net.fennora.sytaren.music.manager.MusicPlaying;
import net.fennora.sytaren.music.manager.MusicPlayingManager;
import net.fennora.sytaren.music.ui.mirror.layer.MusicPlayingLayer;
import net.fennora.sytaren.music.ui.normal.xmly.play.PlayingListAdapter;
import net.fennora.sytaren.music.utils.MusicUtils;
import net.fennora.sytaren.speech.IProcessInterceptor;
import net.fennora.sytaren.speech.engine.EngineManager;
import net.fennora.sytaren.speech.inter.ITxzController;
import net.fennora.sytaren.speech.inter.IVoiceController;
import net.fennora.sytaren.speech.presenter.MVWPresenter;
import net.fennora.sytaren.theme.Theme;
import net.fennora.sytaren.theme.ThemeManager;
import net.fennora.sytaren.utils.L;
import net.fennora.sytaren.utils.OrientationManager;
import net.fennora.sytaren.utils.PagingScrollHelper;
import net.fennora.sytaren.view.BaseListRefreshView;

public class PlayingListWindow extends RelativeLayout implements IVoiceController {
    public final String TAG = getClass().getSimpleName();
    public View vContent;
    public TextView tvTitle;
    public View vShadow;
    public BaseListRefreshView headerRefreshView;
    public BaseListRefreshView footerRefreshView;
    public SmartRefreshLayout mRefreshLayout;
    public RecyclerView recyclerView;
    public LinearLayoutManager linearLayoutManager;
    public View vSort;
    public ImageView vSortIcon;
    public TextView vSortText;
    public List<AudioInfo> mList = new ArrayList<>();
    public PlayingListAdapter adapter;
    /**
     * Current list order, either SORT_OF_ASC or SORT_OF_DESC; it is also persisted under the
     * shared ALBUM_XMLY_LIST_MODE key whenever sortList runs.
     */
    public String sort = "asc";
    public Context mContext;
    /**
     * Page size passed to every getTracks request from refreshMore and loadMore.
     */
    public int limit = 20;
    public String mPlaySource;
    public AudioAlbum album;
    public ImageView vListSwitch;
    public View vSwitchBar;
    public static final String SORT_OF_ASC = "asc";
    public static final String SORT_OF_DESC = "desc";
    /**
     * These patterns are used with matches(), so the whole recognised text must fit; SORT_ASC and
     * SORT_DESC also accept an optional trailing group.
     */
    public static final Pattern PRE_PAGE = Pattern.compile("(上一页)");
    public static final Pattern NEXT_PAGE = Pattern.compile("(下一页)");
    public static final Pattern SORT_ASC = Pattern.compile("(正序)(排列)?");
    public static final Pattern SORT_DESC = Pattern.compile("(倒序)(排列)?");
    /**
     * Set only by startPageMode; setPagePreOrNext does nothing while it is false.
     */
    public boolean isPageModel = false;
    public PagingScrollHelper scrollHelper = new PagingScrollHelper();
    /**
     * Total favourites count from the last getFavourite response; -1 means no response yet, so the
     * first request is never skipped.
     */
    public int mTotal = -1;


    public PlayingListWindow(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * mContext must be set before initView, because initView builds the LinearLayoutManager from
     * it; initListener must run after initView, because it attaches to the views that initView
     * looks up.
     */
    public PlayingListWindow(Context context, AttributeSet attrs) {
        super(context, attrs);
        mContext = context;
        initView(context);
        initListener();
    }

    private void initListener() {
        vShadow.setOnClickListener(new OnSingleClickListener() {
            @Override
            public void onSingleClick(View v) {
                setVisibility(GONE);
            }
        });
        // Without a network the indicator is finished at once, so the header does not stay in the
        // refreshing state with no request behind it.
        mRefreshLayout.setOnRefreshListener(refreshLayout -> {
            if (!MusicUtils.checkNetwork(mContext, true)) {
                mRefreshLayout.finishRefresh();
                return;
            }
            refreshMore();

        });
        mRefreshLayout.setOnLoadMoreListener(refreshLayout -> {
            if (!MusicUtils.checkNetwork(mContext, true)) {
                mRefreshLayout.finishLoadMore();
                return;
            }
            loadMore();
        });

        // Toggles the list order and re-sorts the items already loaded; it is also the path that
        // voice sorting takes through asrSort.
        vSort.setOnClickListener(new OnSingleClickListener() {
            @Override
            public void onSingleClick(@NonNull View v) {
                if (!MusicUtils.checkNetwork(mContext, true)) return;
                // A toggle during a running fetch is dropped, so the sort flag cannot change while
                // getList's callback is about to merge and re-sort with it.
                if (mRefreshLayout.getState() == RefreshState.Refreshing || mRefreshLayout.getState() == RefreshState.Loading) {
                    return;
                }
                if ("asc".equals(sort)) {
                    sort = "desc";
                } else {
                    sort = "asc";
                }
                setSortViewTheme();
                if (mList.size() > 0) {
                    // Regular albums sort by order_position and keep paging enabled; special
                    // albums and a null album disable paging and call sortList with canSort false,
                    // which just reverses the current list.
                    if (album != null && !album.is_special()) {
                        mRefreshLayout.setEnableRefresh(true)
                                .setEnableLoadMore(true);
                        sortList(true, true);
                    } else {
                        mRefreshLayout.setEnableRefresh(false)
                                .setEnableLoadMore(false);
                        sortList(false, true);
                    }
                } else {
                    L.e(TAG, "vSort click but mList = null");
                }
            }
        });
        if (vSwitchBar != null) {
            vSwitchBar.setOnClickListener(new OnSingleClickListener() {
                @Override
                public void onSingleClick(View v) {
                    setVisibility(GONE);
                }
            });
        }
    }


    /**
     * The landscape layout has a wide variant when MusicPlayingLayer reports a super-wide screen;
     * portrait has a single layout.
     */
    private void initView(Context context) {
        int layoutId;
        if (OrientationManager.get().isLand(getContext())) {
            if (MusicPlayingLayer.isSuperWide()) {
                layoutId = R.layout.pop_playing_list_land_wide;
            } else {
                layoutId = R.layout.pop_playing_list_land;
            }
        } else {
            layoutId = R.layout.pop_playing_list_port;
        }
        inflate(getContext(), layoutId, this);
        vContent = findViewById(R.id.v_content);
        tvTitle = findViewById(R.id.tv_title);
        vShadow = findViewById(R.id.v_shadow);
        vSwitchBar = findViewById(R.id.v_switch_bar);
        vSort = findViewById(R.id.v_sort);
        vSortIcon = findViewById(R.id.iv_sort);
        vSortText = findViewById(R.id.tv_sort);

        headerRefreshView = findViewById(R.id.header_refresh_view);
        footerRefreshView = findViewById(R.id.footer_refresh_view);
        mRefreshLayout = findViewById(R.id.smart_refresh);
        recyclerView = findViewById(R.id.recycler_view);
        linearLayoutManager = new LinearLayoutManager(mContext);
        recyclerView.setLayoutManager(linearLayoutManager);
        // The adapter is given mList; later code changes mList in place and then calls
        // notifyDataSetChanged rather than handing the adapter a new list.
        adapter = new PlayingListAdapter(context, mList);
        recyclerView.setAdapter(adapter);
        vListSwitch = findViewById(R.id.iv_list_switch);
        // getDimensionPixelSize already returns pixels, so the unit is PX to avoid scaling the
        // size a second time.
        tvTitle.setTextSize(TypedValue.COMPLEX_UNIT_PX, context.getResources().getDimensionPixelSize(R.dimen.t_1));
        // With the Txz engine the list runs in page mode, so the voice next-page and previous-page
        // commands can turn pages.
        if (EngineManager.isTxz()) {
            startPageMode();
        }
    }


    /**
     * Rebuilds the window for one play source: album and tracks come from the current
     * MusicPlaying, and then the paging switches and the sort control are set by album type. With
     * no MusicPlaying it returns before touching mList or the adapter.
     */
    public void initData(String source) {
        mPlaySource = source;
        MusicPlaying musicPlaying = MusicPlayingManager.get().getMusicPlaying();
        if (musicPlaying == null) {
            return;
        }
        album = musicPlaying.getPlayingAudioAlbumByType(source);
        if (adapter != null) {
            adapter.setPlaySource(mPlaySource);
            adapter.setAlbum(album);
        }
        List<AudioInfo> list = musicPlaying.getAudioListByType(source);
        mList.clear();
        mList.addAll(list);
        if (adapter != null) adapter.notifyDataSetChanged();
        if (album != null) {
            // The global mode key takes priority; only when it is empty is the per-album key
            // (album id followed by ALBUM_LIST_MODE) read, defaulting to ascending, and copied
            // into the global key.
            String value = SpMusicUtil.getString(mContext, "ALBUM_XMLY_LIST_MODE", "");
            if (TextUtils.isEmpty(value)) {
                sort = SpMusicUtil.getString(mContext, String.format("%s%s", album.getId(), "ALBUM_LIST_MODE"), SORT_OF_ASC);
                SpMusicUtil.put(mContext, "ALBUM_XMLY_LIST_MODE", sort);
            } else {
                sort = value;
            }
            setSortViewTheme();
            if ("xmly".equals(album.getSource())) {
                // Once the loaded count reaches the album's include_track_count there is nothing
                // further to load, e.g. 30 of 30 tracks disables load-more.
                if (album.getInclude_track_count() <= mList.size()) {
                    mRefreshLayout.setEnableLoadMore(false);
                }
                if (album.is_special()) {
                    mRefreshLayout.setEnableRefresh(false);
                    mRefreshLayout.setEnableLoadMore(false);
                }
                // Collections have no sort control and no pull-to-refresh; their load-more goes
                // through getFavourite instead of getTracks.
                if (album.is_collection()) {
                    vSort.setVisibility(GONE);
                    mRefreshLayout.setEnableRefresh(false);
                } else {
                    vSort.setVisibility(VISIBLE);
                }

                // Special albums and collections keep the player's order and only highlight and
                // scroll to the playing item; other xmly albums are sorted by the restored sort
                // value, which also pushes the list to the player.
                if (album.is_special() || album.is_collection()) {
                    int playingPosition = musicPlaying.getCurrentPosition();
                    adapter.setPlayingPosition(playingPosition);
                    adapter.notifyDataSetChanged();
                    if (playingPosition != -1) {
                        LinearLayoutManager layoutManager = (LinearLayoutManager) recyclerView.getLayoutManager();
                        if (layoutManager != null) {
                            layoutManager.scrollToPositionWithOffset(playingPosition, 0);
                        }
                    }
                } else {
                    sortList(true, true);
                }
            } else {
                // Sources other than xmly get no sorting and no paging, only the highlight and
                // scroll to the current track.
                vSort.setVisibility(GONE);
                mRefreshLayout.setEnableLoadMore(false);
                mRefreshLayout.setEnableRefresh(false);
                int playingPosition = musicPlaying.getCurrentPosition();
                adapter.setPlayingPosition(playingPosition);
                adapter.notifyDataSetChanged();
                if (playingPosition != -1) {
                    LinearLayoutManager layoutManager = (LinearLayoutManager) recyclerView.getLayoutManager();
                    if (layoutManager != null) {
                        layoutManager.scrollToPositionWithOffset(playingPosition, 0);
                    }
                }
            }
        }
    }

    /**
     * Acts only when the sort control is visible and the requested order differs; it goes through
     * performClick, so the network and refresh-state checks of the click handler still apply.
     */
    public void asrSort(String sort) {
        if (vSort != null && vSort.getVisibility() == VISIBLE && !this.sort.equals(sort)) {
            vSort.performClick();
        }
    }

    /**
     * Replaces the contents of mList, then hands it to the player and scrolls to the playing item
     * when the Txz engine is active.
     */
    public void refreshAdapterList(@NonNull List<AudioInfo> list) {
        mList.clear();
        this.mList.addAll(list);
        refreshPlayList(true);
    }

    /**
     * A position of -1 means the index must be found by matching the playing track's id, ignoring
     * case; the first match wins, and with no match the adapter keeps its previous playing
     * position.
     */
    public void setMusicPlayingPosition(int position) {
        if (position == -1) {
            MusicPlaying musicPlaying = MusicPlayingManager.get().getMusicPlaying();
            AudioInfo mPlayingAudioInfo = null;
            if (musicPlaying != null) {
                mPlayingAudioInfo = musicPlaying.getMPlayingAudioInfo();
            }

            for (int i = 0; i < mList.size(); i++) {
                AudioInfo item = mList.get(i);
                if (item != null && mPlayingAudioInfo != null
                        && item.getId() != null && item.getId().equalsIgnoreCase(mPlayingAudioInfo.getId())) {
                    if (adapter != null) {
                        adapter.setPlayingPosition(i);
                    }
                    break;
                }
            }
        } else {
            if (adapter != null) {
                adapter.setPlayingPosition(position);
            }
        }
    }

    /**
     * Resolves the highlight, redraws the rows, then brings the playing row to the top;
     * smoothScrollToPosition is used only when the RecyclerView has no layout manager.
     */
    public void setPlayingPosition(int position) {
        if (adapter != null) {
            setMusicPlayingPosition(position);
            printList("setPlayingPosition");
            adapter.notifyDataSetChanged();
            LinearLayoutManager layoutManager = (LinearLayoutManager) recyclerView.getLayoutManager();
            if (layoutManager != null) {
                layoutManager.scrollToPositionWithOffset(adapter.getPlayingPosition(), 0);
            } else {
                recyclerView.smoothScrollToPosition(adapter.getPlayingPosition());
            }
        }
    }

    /**
     * If there is no MusicPlaying, initData returns early, so the list is left empty after this
     * call.
     */
    public void refreshDataAndSmoothScrollTo(String source) {
        mList.clear();
        initData(source);
    }


    public void clearAllStatus() {
        this.mList.clear();
        if (adapter != null) {
            printList("clearAllStatus");
            adapter.notifyDataSetChanged();
        }
    }

    /**
     * Hands mList to the player with setAudioInfoList and then reads back getCurrentPosition, so
     * the highlight follows the player's view of the new list. The scroll happens only with a
     * known position, canScroll set and the Txz engine.
     */
    public final void refreshPlayList(boolean canScroll) {
        MusicPlaying musicPlaying = MusicPlayingManager.get().getMusicPlaying();
        int playingPosition = -1;
        if (musicPlaying != null) {
            musicPlaying.setAudioInfoList(mList, -1, false, mPlaySource);
            playingPosition = musicPlaying.getCurrentPosition();
            adapter.setPlayingPosition(playingPosition);
        }
        printList("refreshPlayList");
        adapter.notifyDataSetChanged();
        if (playingPosition != -1 && canScroll && EngineManager.isTxz()) {
            LinearLayoutManager layoutManager = (LinearLayoutManager) recyclerView.getLayoutManager();
            if (layoutManager != null) {
                layoutManager.scrollToPositionWithOffset(playingPosition, 0);
            }
        }
    }


    /**
     * Persists the current order, then either sorts by order_position or reverses mList, and
     * finally pushes the result to the player. Example: positions 3, 1, 2 become 1, 2, 3 when
     * ascending and 3, 2, 1 when descending.
     */
    public final void sortList(boolean canSort, boolean scroll) {
        SpMusicUtil.put(mContext, "ALBUM_XMLY_LIST_MODE", sort);
        L.d(TAG, "sortList comparable = " + canSort);
        if (isComparable(canSort, mList)) {
            Collections.sort(mList, (o1, o2) -> {
                if ("asc".equals(sort)) {
                    return Integer.compare(o1.getOrder_position(), o2.getOrder_position());
                }
                return Integer.compare(o2.getOrder_position(), o1.getOrder_position());
            });
        } else {
            // Without usable order_position values, reversing is the only way to flip the order;
            // the click handler relies on this for special albums.
            Collections.reverse(mList);
        }
        refreshPlayList(scroll);
    }

    /**
     * True only when canSort is set and at least one non-null item has an order_position other
     * than -1; an empty or null list gives false.
     */
    public final boolean isComparable(boolean canSort, List<AudioInfo> mList) {
        if (!canSort) return false;
        if (mList != null && !mList.isEmpty()) {
            for (AudioInfo audioInfo : mList) {
                if (null != audioInfo && audioInfo.getOrder_position() != -1) {
                    return true;
                }
            }
        }

        return false;
    }

    /**
     * Pull-down fetches the tracks that come before the first row in display order, so the request
     * runs in the opposite direction from the list's own sort.
     */
    public final void refreshMore() {
        int offset;
        String sort;
        int size = mList.size();
        AudioInfo audioInfo = size > 0 ? mList.get(0) : null;
        if ("asc".equals(this.sort)) {
            sort = "desc";
            // Ascending with a first item at order_position 0 means nothing lies before it.
            // Otherwise the offset counts the tracks from the album's end down to the first item.
            if (audioInfo != null && audioInfo.getOrder_position() == 0) {
                offset = -1;
            } else {
                // Example: total 100 with the first row at position 40 gives offset 60; in
                // descending order index 60 is position 39, the track just before it. An empty
                // list uses offset 0.
                offset = audioInfo != null ? audioInfo.getTotal() - audioInfo.getOrder_position() : size;
            }
        } else {
            // When the list is descending, the rows above the first one have higher positions,
            // e.g. first at 59 requests ascending from 60; position 99 of 100 gives 100, which
            // reaches the total and becomes -1.
            sort = "asc";
            if (audioInfo == null) {
                offset = 0;
            } else {
                offset = audioInfo.getOrder_position() + 1;
                if (offset >= audioInfo.getTotal()) {
                    offset = -1;
                }
            }
        }
        getList(offset, limit, sort);
    }

    /**
     * Pull-up fetches the tracks after the last row in display order, using the same offset rules
     * as refreshMore but reading the last item and requesting in the list's own direction.
     */
    public final void loadMore() {
        // Collections page by how many items are already loaded, through the favourites source.
        if (album != null && album.is_collection()) {
            getFavourite(mList.size());
            return;
        }
        int offset;
        String sort;
        int size = mList.size();
        AudioInfo audioInfo = size > 0 ? mList.get(size - 1) : null;
        if ("asc".equals(this.sort)) {
            sort = "asc";
            if (audioInfo == null) {
                offset = 0;
            } else {
                // Example: last row at position 19 of 100 requests ascending from 20; a last row
                // at 99 gives 100 and becomes -1.
                offset = audioInfo.getOrder_position() + 1;
                if (offset >= audioInfo.getTotal()) {
                    offset = -1;
                }
            }
        } else {
            sort = "desc";
            if (audioInfo != null && audioInfo.getOrder_position() == 0) {
                offset = -1;
            } else {
                // Example: descending with the last row at position 20 of 100 gives offset 80, and
                // descending index 80 is position 19.
                offset = audioInfo != null ? audioInfo.getTotal() - audioInfo.getOrder_position() : size;
            }
        }
        getList(offset, limit, sort);
    }

    /**
     * Does nothing without an album. The Disposable from onSubscribe is not kept, so the request
     * is not cancelled when the window hides.
     */
    public final void getList(int offset, int limit, String sort) {
        if (album == null) return;
        MusicSource.get().getTracks(album.getId(), offset, limit, sort).subscribe(new SingleObserver<List<AudioInfo>>() {

            @Override
            public void onSubscribe(@io.reactivex.rxjava3.annotations.NonNull Disposable d) {

            }

            @Override
            public void onSuccess(@NonNull List<AudioInfo> audioInfos) {
                stopLoading();
                // An empty page only clears the indicator; a non-empty page is appended, passed
                // through removeSameItem, and re-sorted, so rows fetched for either end fall into
                // their order_position place.
                if (audioInfos.size() > 0) {
                    mList.addAll(audioInfos);
                    MusicUtils.removeSameItem(mList);
                    // scroll is false so that paging does not jump the list back to the playing
                    // row.
                    sortList(true, false);
                }
            }

            @Override
            public void onError(Throwable e) {
                stopLoading();
            }
        });
    }

    /**
     * Finishes whichever indicator is running; both refresh and load-more listeners rely on this
     * when a request ends, fails or is skipped.
     */
    private void stopLoading() {
        if (mRefreshLayout.getState() == RefreshState.Refreshing) {
            mRefreshLayout.finishRefresh();
        }
        if (mRefreshLayout.getState() == RefreshState.Loading) {
            mRefreshLayout.finishLoadMore();
        }
    }

    public final void getFavourite(int offset) {
        // Example: mTotal 45 with 45 rows loaded skips the request and only finishes the
        // indicator.
        if (mTotal > 0 && offset >= mTotal) {
            stopLoading();
            return;
        }
        MusicSource.get().getFavourite(offset).subscribe(new SingleObserver<Bundle>() {
            @Override
            public void onSubscribe(@io.reactivex.rxjava3.annotations.NonNull Disposable d) {

            }

            @Override
            public void onSuccess(@NonNull Bundle bundle) {
                stopLoading();
                // The total is refreshed on every response and defaults to -1 when absent, which
                // turns the skip check back off.
                mTotal = bundle.getInt("total", -1);
                List<AudioInfo> list = bundle.getParcelableArrayList("list");
                if (list != null && list.size() > 0) {
                    mList.addAll(list);
                    MusicUtils.removeSameItem(mList);
                    // Favourites are appended in server order with no re-sort, and the list is
                    // pushed to the player without scrolling.
                    refreshPlayList(false);
                }
            }

            @Override
            public void onError(Throwable e) {
                stopLoading();
            }
        });
    }

    /**
     * The player business types in which this window accepts voice commands.
     */
    @Override
    public String[] getBizTypes() {
        return new String[]{
                "qqmusic_player",
                "ximalaya_player",
                "audio_player",
                "localmusic_player"
        };
    }

    @Override
    public List<String> getMvwWords() {
        return null;
    }

    /**
     * Returns true when the text matched a command; the action itself is posted to the view's
     * thread, so the return happens before it runs.
     */
    @Override
    public boolean mvwSuccess(String text, IProcessInterceptor processInterceptor) {
        L.e(TAG, "text === " + text);
        if (ITxzController.BACK.matcher(text).matches()) {
            // Clicking the switch bar hides the window through its listener; without the bar the
            // window hides itself directly.
            if (vSwitchBar != null) vSwitchBar.post(() -> vSwitchBar.performClick());
            else post(() -> setVisibility(GONE));
            return true;
        } else if (PRE_PAGE.matcher(text).matches()) {
            post(() -> setPagePreOrNext(PagingScrollHelper.PRE_PAGE));
            return true;
        } else if (NEXT_PAGE.matcher(text).matches()) {
            post(() -> setPagePreOrNext(PagingScrollHelper.NEXT_PAGE));
            return true;
        } else if (SORT_ASC.matcher(text).matches()) {
            post(() -> asrSort(SORT_OF_ASC));
            return true;
        } else if (SORT_DESC.matcher(text).matches()) {
            post(() -> asrSort(SORT_OF_DESC));
            return true;
        }
        return false;
    }

    @Override
    public String getStatFriendlyName() {
        return "PlayingListWindow";
    }

    /**
     * The super-wide layout uses the c_0 background and leaves the switch bar and list icon alone;
     * the other layouts use the popup background for the content and the bar.
     */
    public void onThemeChanged(Theme theme) {
        if (MusicPlayingLayer.isSuperWide()) {
            vContent.setBackgroundColor(theme.color(R.color.c_0));
        } else {
            vContent.setBackgroundColor(theme.color(R.color.c_popup_bg));
            if (vSwitchBar != null) {
                vSwitchBar.setBackgroundColor(theme.color(R.color.c_popup_bg));
            }
            if (vListSwitch != null) {
                vListSwitch.setImageDrawable(theme.drawable(getContext(), R.drawable.theme_ivi_music_player_ic_list_putaway));
            }
        }
        vShadow.setBackgroundColor(theme.color(R.color.c_s));
        tvTitle.setTextColor(theme.color(R.color.c_t1));
        headerRefreshView.onThemeChanged(theme);
        footerRefreshView.onThemeChanged(theme);
        if (adapter != null) {
            adapter.notifyDataSetChanged();
        }
        setSortViewTheme();
    }

    /**
     * Reads the theme from ThemeManager itself, so it can be called after a sort change as well as
     * from onThemeChanged.
     */
    public final void setSortViewTheme() {
        Theme theme = ThemeManager.get().getTheme(getContext());
        vSortText.setTextColor(theme.color(R.color.c_t12));
        if ("asc".equals(sort)) {
            vSortIcon.setImageDrawable(theme.drawable(getContext(), R.drawable.theme_ivi_music_list_ic_postive));
            vSortText.setText("正序");
        } else {
            vSortIcon.setImageDrawable(theme.drawable(getContext(), R.drawable.theme_ivi_music_list_ic_negative));
            vSortText.setText("倒序");
        }
    }


    /**
     * Logs the list's identity hash and size, making it possible to tell whether calls act on the
     * same list instance.
     */
    public final void printList(String msg) {
        if (mList != null) {
            L.d(TAG, "from = " + msg + " refreshPlayList List = @" + System.identityHashCode(mList)
                    + ",List Size = " + mList.size());
        } else {
            L.d(TAG, "from = mList = null");
        }
    }

    /**
     * On show, scrolls the playing row to the top; on both show and hide, updatePageDomain is
     * called so the voice page domain follows the window's visibility.
     */
    @Override
    public void setVisibility(int visibility) {
        super.setVisibility(visibility);
        if (visibility == VISIBLE) {
            if (adapter != null) {
                LinearLayoutManager layoutManager = (LinearLayoutManager) recyclerView.getLayoutManager();
                if (layoutManager != null) {
                    layoutManager.scrollToPositionWithOffset(adapter.getPlayingPosition(), 0);
                }
            }
        }
        MVWPresenter.getInstance().updatePageDomain();
    }

    /**
     * Turns a page only in page mode and only with the Txz engine active.
     */
    private void setPagePreOrNext(int page) {
        if (isPageModel &&
                linearLayoutManager.findLastVisibleItemPosition() != adapter.getItemCount()
                && EngineManager.isTxz()) {
            scrollHelper.turnPage(page);
        }
    }

    /**
     * Attaches the paging helper to the RecyclerView; initView calls it when the Txz engine is
     * active.
     */
    public final void startPageMode() {
        scrollHelper.setUpRecycleView(recyclerView);
        isPageModel = true;
    }
}
