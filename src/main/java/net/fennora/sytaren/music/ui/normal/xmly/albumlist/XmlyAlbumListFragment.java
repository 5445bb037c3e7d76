/*
 * Shows the tracks of one album read from the fragment arguments. It pages them 20 at a time from
 * MusicSource, in a sort order saved per album id, and lets the user toggle the album
 * subscription. initView calls initdata first, which reads the arguments, restores the sort order
 * and requests the first page; it then builds the adapter over mInfoList and registers the
 * listeners. getList merges each page into mInfoList, clearing it when the offset is 0, and drops
 * responses whose sort version is out of date. The EventBus registration in initListener is undone
 * in onDestroy, and leaving the screen reports the subscription state through setResult.
 */
package net.fennora.sytaren.music.ui.normal.xmly.albumlist;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.scwang.smart.refresh.layout.constant.RefreshState;

import io.reactivex.rxjava3.annotations.NonNull;
import io.reactivex.rxjava3.core.SingleObserver;
import io.reactivex.rxjava3.disposables.Disposable;

import java.util.ArrayList;
import java.util.List;

import net.fennora.sytaren.common.utils.CToast;
import net.fennora.sytaren.common.utils.SytarenDialogUtil;
import net.fennora.sytaren.common.utils.SpMusicUtil;
import net.fennora.sytaren.common.view.OnSingleClickListener;
import net.fennora.sytaren.music.R;
import net.fennora.sytaren.music.constant.EventConstants;
import net.fennora.sytaren.music.data.model.AudioAlbum;
import net.fennora.sytaren.music.data.model.AudioInfo;
import net.fennora.sytaren.music.data.source.MusicSource;
import net.fennora.sytaren.music.ui.normal.MusicBaseFragment;
import net.fennora.sytaren.music.utils.MusicUtils;
import net.fennora.sytaren.music.widget.XmlyFloatImageview;
import net.fennora.sytaren.theme.Theme;
import net.fennora.sytaren.utils.NetUtils;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class XmlyAlbumListFragment extends MusicBaseFragment {
    public View mDivider;
    public ImageView mIvBack, mAddSub;
    public ImageView mIvSort;
    public XmlyFloatImageview mFloatImageview;
    public TextView mTvTitle;
    public AudioAlbum mAlbum;
    public AlbumListFragmentAdapter mAlbumListAdapter;
    /**
     * Shared by reference with the adapter; it is only cleared and appended to, never replaced, so
     * the adapter always sees the current items.
     */
    public List mInfoList = new ArrayList<>();
    public SmartRefreshLayout refreshLayout;

    public boolean isSubscribe = false;
    public int position;
    /**
     * Album id taken from the arguments; while it is empty, initdata fetches nothing.
     */
    public String id_2 = null;
    public String title = "";
    /**
     * Start index of the next request: 0 for the first load, a refresh or a re-sort, and the
     * current item count for load-more.
     */
    public int offset = 0;
    /**
     * Either "asc" or "desc"; passed to getTracks and saved under the album id plus
     * "ALBUM_LIST_MODE".
     */
    public String sort = "asc";
    /**
     * Raised on every sort toggle; getList captures it so pages requested under the old order are
     * thrown away.
     */
    private int mSortVersion = 0;
    public TextView vNoData;
    public View vNoNetwork;
    /**
     * Read from the "brought" argument and passed to the adapter to unlock all tracks.
     */
    public boolean isBroght;


    @Override
    public void lazyLoadInfo() {
    }

    @Override
    public int getRangeView() {
        return R.layout.fragment_xmly_album_list;
    }

    @androidx.annotation.NonNull
    @Override
    public String getSelfTag() {
        return "XmlyAlbumListFragment";
    }

    @Override
    public void initView(View rootView) {
        mDivider = rootView.findViewById(R.id.fragment_xmly_album_list_view1);
        vNoData = rootView.findViewById(R.id.tv_no_data);
        vNoData.setText(R.string.xmly_no_subscribe);
        vNoNetwork = rootView.findViewById(R.id.view_touch);
        // Tapping the no-network view retries the whole load.
        vNoNetwork.setOnClickListener(new OnSingleClickListener() {
            @Override
            public void onSingleClick(View view) {
                initdata();
            }
        });
        mTvTitle = rootView.findViewById(R.id.fragment_xmly_album_list_title);
        mIvBack = rootView.findViewById(R.id.fragment_xmly_album_list_back);
        mAddSub = rootView.findViewById(R.id.fragment_xmly_album_list_add_iv);
        mIvSort = rootView.findViewById(R.id.fragment_xmly_album_list_sort_iv);
        mFloatImageview = rootView.findViewById(R.id.fragment_xmly_album_list_float);
        refreshLayout = rootView.findViewById(R.id.fragment_xmly_album_list_refresh);
        // Load-more stays off until a page returns at least one item.
        refreshLayout.setEnableLoadMore(false);
        // Must run before the adapter is built, because it sets mAlbum and isBroght, which the
        // adapter copies at construction. getList replies arriving before the adapter exists are
        // covered by the null checks there.
        initdata();

        RecyclerView mRecyclerView = rootView.findViewById(R.id.fragment_xmly_album_list_recycle_view);
        mAlbumListAdapter = new AlbumListFragmentAdapter(mAlbum, mInfoList, getContext());
        mAlbumListAdapter.setBrought(isBroght);
        mRecyclerView.setAdapter(mAlbumListAdapter);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        initListener();
        mFloatImageview.setSourceType("xmly");
    }

    /**
     * Can run more than once (on first view and on each retry); it re-reads the arguments and the
     * saved sort order every time.
     */
    public final void initdata() {
        Bundle arg = getArguments();
        if (arg != null) {
            mAlbum = (AudioAlbum) arg.getSerializable("album");
            position = arg.getInt("position");
            isBroght = arg.getBoolean("brought", false);
            if (mAlbum != null) {
                id_2 = mAlbum.getId();
                title = mAlbum.getName();
                isSubscribe = mAlbum.is_subscribe();
                if (isSubscribe) {
                    mAddSub.setImageResource(R.drawable.xmly_my_sub_subed);
                } else {
                    mAddSub.setImageResource(R.drawable.xmly_my_sub_unsub);
                }
                // With no saved value, albums whose is_finished is 2 default to "asc" and all
                // others to "desc". The result is written straight back, so the key exists from
                // the first visit.
                if (mAlbum.getIs_finished() == 2) {
                    sort = SpMusicUtil.getString(getContext(), id_2 + "ALBUM_LIST_MODE", "asc");
                } else {
                    sort = SpMusicUtil.getString(getContext(), id_2 + "ALBUM_LIST_MODE", "desc");
                }
                SpMusicUtil.put(mActivity, id_2 + "ALBUM_LIST_MODE", sort);
                if ("asc".equals(sort)) {
                    mIvSort.setImageResource(R.drawable.xmly_sort_list_up);
                } else {
                    mIvSort.setImageResource(R.drawable.xmly_sort_list_down);
                }
            }
        }
        // Without an album id the title stays unset and no request is made.
        if (TextUtils.isEmpty(id_2)) {
            return;
        }
        mTvTitle.setText(title);
        if (NetUtils.isOpenNetWork(mActivity)) {
            vNoNetwork.setVisibility(View.GONE);
            refreshLayout.setVisibility(View.VISIBLE);
            // The blocking dialog stays up until stopLoading runs from getList's success or error
            // callback.
            SytarenDialogUtil.show();
            getList(offset);
        } else {
            vNoNetwork.setVisibility(View.VISIBLE);
            refreshLayout.setVisibility(View.GONE);
        }
    }

    private void initListener() {
        // Paired with the unregister in onDestroy; events arrive in onEventMainThread.
        EventBus.getDefault().register(this);

        refreshLayout.setOnRefreshListener(refreshLayout -> {
            if (!MusicUtils.checkNetwork(mActivity, true)) {
                this.refreshLayout.finishRefresh();
                return;
            }
            // Offset 0 makes the success callback clear the list before adding the fresh page.
            offset = 0;
            getList(offset);
        });
        refreshLayout.setOnLoadMoreListener(refreshLayout -> {
            if (!MusicUtils.checkNetwork(mActivity, true)) {
                this.refreshLayout.finishLoadMore();
                return;
            }
            // The current count is the next offset: with 40 items loaded, the request asks for
            // items from index 40 on.
            offset = mInfoList.size();
            getList(offset);
        });
        mIvSort.setOnClickListener(new OnSingleClickListener() {
            @Override
            public void onSingleClick(View v) {
                if (!MusicUtils.checkNetwork(mActivity, true)) {
                    return;
                }
                if ("asc".equals(sort)) {
                    sort = "desc";
                    mIvSort.setImageResource(R.drawable.xmly_sort_list_down);
                } else {
                    sort = "asc";
                    mIvSort.setImageResource(R.drawable.xmly_sort_list_up);
                }
                if (mAlbum != null) {
                    SpMusicUtil.put(mActivity, id_2 + "ALBUM_LIST_MODE", sort);
                }
                // Bumping the version discards any page still in flight for the old order, and
                // offset 0 replaces the list instead of appending.
                mSortVersion++;
                offset = 0;
                getList(offset);
            }
        });
        mAddSub.setOnClickListener(new OnSingleClickListener() {
            @Override
            public void onSingleClick(View v) {
                // Chooses the call from the local flag; the flag changes only in the success
                // callbacks, so a failed call leaves it as it was.
                if (isSubscribe) {
                    cancelSubscribe(id_2);
                } else {
                    addSubscribe(id_2);
                }
            }
        });
        mIvBack.setOnClickListener(new OnSingleClickListener() {
            @Override
            public void onSingleClick(View v) {
                mActivity.onBackPressed();
            }
        });
    }

    @Override
    public void _onResume() {
        super._onResume();
        mFloatImageview.updateStatus();
        if (mAlbumListAdapter != null)
            mAlbumListAdapter.notifyDataSetChanged();
    }

    public final void addSubscribe(String albumId) {
        MusicSource.get().addSubscribe(albumId).subscribe(new SingleObserver<String>() {
            @Override
            public void onSubscribe(@NonNull Disposable d) {

            }

            @Override
            public void onSuccess(String s) {
                isSubscribe = true;
                mAddSub.setImageResource(R.drawable.xmly_my_sub_subed);
                CToast.show("订阅成功");
            }

            @Override
            public void onError(Throwable e) {
                // On failure the icon is put back to the unsubscribed state.
                CToast.show("订阅失败");
                mAddSub.setImageResource(R.drawable.xmly_my_sub_unsub);
            }
        });
    }

    public final void cancelSubscribe(String albumId) {
        MusicSource.get().cancelSubscribe(albumId).subscribe(new SingleObserver<String>() {
            @Override
            public void onSubscribe(@NonNull Disposable d) {
            }

            @Override
            public void onSuccess(String s) {
                isSubscribe = false;
                mAddSub.setImageResource(R.drawable.xmly_my_sub_unsub);
                CToast.show("取消订阅成功");
            }

            @Override
            public void onError(Throwable e) {
                CToast.show("取消订阅失败");
                // On failure the icon is put back to the subscribed state.
                mAddSub.setImageResource(R.drawable.xmly_my_sub_subed);
            }
        });
    }

    /**
     * Requests one page of 20 tracks for the current album and sort order; the offset parameter
     * hides the field of the same name.
     */
    public final void getList(final int offset) {
        final int version = mSortVersion;
        MusicSource.get().getTracks(id_2, offset, 20, sort).subscribe(new SingleObserver<List<AudioInfo>>() {
            @Override
            public void onSubscribe(@androidx.annotation.NonNull Disposable d) {
            }

            @Override
            public void onSuccess(@androidx.annotation.NonNull List<AudioInfo> audioInfos) {
                // A newer sort toggle happened after this request was sent, so its items would be
                // in the wrong order.
                if (version != mSortVersion) {
                    return;
                }
                if (offset == 0) {
                    mInfoList.clear();
                }
                stopLoading();
                mInfoList.addAll(audioInfos);
                // Load-more turns off only after an empty page; a short but non-empty page leaves
                // it on, and the next request ends paging.
                if (audioInfos.size() == 0) {
                    refreshLayout.setEnableLoadMore(false);
                } else {
                    refreshLayout.setEnableLoadMore(true);
                }
                // An empty result swaps the list for the no-data view.
                if (mInfoList.isEmpty()) {
                    vNoData.setVisibility(View.VISIBLE);
                    refreshLayout.setVisibility(View.GONE);
                } else {
                    vNoData.setVisibility(View.GONE);
                    refreshLayout.setVisibility(View.VISIBLE);
                }
                if (mAlbumListAdapter != null)
                    mAlbumListAdapter.notifyDataSetChanged();
            }

            @Override
            public void onError(Throwable e) {
                // On error the items already loaded stay; the no-data view appears only if nothing
                // was loaded.
                stopLoading();
                if (mInfoList.isEmpty()) {
                    vNoData.setVisibility(View.VISIBLE);
                    refreshLayout.setVisibility(View.GONE);
                }
                if (mAlbumListAdapter != null)
                    mAlbumListAdapter.notifyDataSetChanged();
            }
        });
    }

    @Override
    public boolean onBackPressed() {
        // Writes the local subscription flag back into the album object, and returns position and
        // is_sub to the caller under result code 1001.
        if (mAlbum != null) {
            mAlbum.setIs_subscribe(isSubscribe);
        }
        Bundle bundle = new Bundle();
        bundle.putInt("position", position);
        bundle.putBoolean("is_sub", isSubscribe);
        setResult(1001, bundle);
        return false;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    /**
     * A playback start re-binds every row so the highlight moves to the new track.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(String eventTag) {
        if (EventConstants.MUSIC_START_PLAYING.VALUE.equals(eventTag)) {
            if (mAlbumListAdapter != null)
                mAlbumListAdapter.notifyDataSetChanged();
        }
    }

    /**
     * Re-binding lets the rows pick up the new theme's text colours.
     */
    @Override
    public void onThemeChanged(@androidx.annotation.NonNull Theme theme) {
        super.onThemeChanged(theme);
        mTvTitle.setTextColor(theme.color(R.color.C_Text_Main));
        mDivider.setBackgroundColor(theme.color(R.color.C_List_Line));
        if (mAlbumListAdapter != null)
            mAlbumListAdapter.notifyDataSetChanged();
    }

    /**
     * Ends every loading indicator: the dialog, and whichever of refresh or load-more is active,
     * since only the one matching the current state is finished.
     */
    public final void stopLoading() {
        if (SytarenDialogUtil.isShowing()) {
            SytarenDialogUtil.dismiss();
        }
        if (refreshLayout.getState() == RefreshState.Refreshing) {
            refreshLayout.finishRefresh();
        }
        if (refreshLayout.getState() == RefreshState.Loading) {
            refreshLayout.finishLoadMore();
        }
        // One second later it dismisses the dialog again if it is still showing and makes the back
        // button visible.
        mIvBack.postDelayed(new Runnable() {
            @Override
            public void run() {
                if (SytarenDialogUtil.isShowing()) {
                    SytarenDialogUtil.dismiss();
                }
                mIvBack.setVisibility(View.VISIBLE);
            }
        }, 1000);

    }
}
