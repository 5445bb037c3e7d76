/*
 * Shows the songs of one QQ Music folder or chart as a paged list, driven by the id, type and
 * title arguments. initArguments loads page 0 through QQMusicListModel. Scrolling asks for further
 * pages until mNeedMoreData is cleared. The model answers with onGetItems, which appends, or
 * onGetError. Tapping a song or playAll asks the model to play mList from a position.
 * MUSIC_START_PLAYING events and onSongChanged redraw the adapter. EventBus registration in
 * onCreate pairs with unregistration in onDestroy.
 */
package net.fennora.sytaren.music.ui.normal;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.tencent.qqmusic.third.api.contract.Data;

import java.util.ArrayList;
import java.util.List;

import net.fennora.sytaren.bridge.ActivityBridge;
import net.fennora.sytaren.common.utils.CToast;
import net.fennora.sytaren.common.view.OnSingleClickListener;
import net.fennora.sytaren.music.R;
import net.fennora.sytaren.music.constant.EventConstants;
import net.fennora.sytaren.music.model.QQMusicListModel;
import net.fennora.sytaren.music.utils.RecyclerViewUtils;
import net.fennora.sytaren.music.view.IQQMusicListView;
import net.fennora.sytaren.music.widget.PlayBall;
import net.fennora.sytaren.theme.Theme;
import net.fennora.sytaren.utils.L;
import net.fennora.sytaren.utils.NetUtils;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class QQMusicListFragment extends QQMusicBaseFragment implements IQQMusicListView {
    public RecyclerView recyclerView;
    public ViewGroup vRoot;
    public ImageView vBack;
    public TextView vTitle;
    public TextView vNoData;
    public View vNoNetwork;
    public String mRequestId;
    public int mType;
    public QQMusicListModel qqMusicListModel;
    /**
     * Final and changed only in place (addAll, clear), so notifyDataSetChanged is enough to
     * refresh the adapter built from it.
     */
    public final List mList = new ArrayList();
    public QQMusicListModel.QQListAdapter mAdapter;
    /**
     * Set to false by an empty page or by error code 4, after which scrolling requests nothing
     * more.
     */
    public boolean mNeedMoreData = true;
    /**
     * Zero-based page counter: initArguments requests page 0, and each scroll load increments
     * first, so the second scroll load asks for page 2.
     */
    public int mPageIndex = 0;
    public PlayBall vPlayBall;

    @Override
    public boolean onBackPressed() {
        return false;
    }

    @NonNull
    @Override
    public String getSelfTag() {
        return "QQMusicListFragment";
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_qq_music_list, container, false);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        vRoot = view.findViewById(R.id.rl_root);
        vBack = view.findViewById(R.id.img_back);
        vBack.setOnClickListener(mClickListener);
        recyclerView = view.findViewById(R.id.rv_qq_list);
        LinearLayoutManager layoutManager = new LinearLayoutManager(mActivity);
        recyclerView.setLayoutManager(layoutManager);
        mAdapter = new QQMusicListModel.QQListAdapter(mActivity, mList, this, 2);
        recyclerView.setAdapter(mAdapter);
        // 滑动监听
        RecyclerViewUtils.onScrollState(recyclerView, () -> {
            // Type 103 never pages; when offline, the index is not incremented and a toast is
            // shown.
            if (mNeedMoreData && mType != 103) {
                if (NetUtils.isOpenNetWork(mActivity)) {
                    mPageIndex += 1;
                    qqMusicListModel.requestData(mRequestId, mType, mPageIndex, 1);
                } else {
                    CToast.show(R.string.stander_network_avoid);
                }
            }
        });
        vTitle = view.findViewById(R.id.tv_title);
        vNoData = view.findViewById(R.id.tv_no_data);
        vNoNetwork = view.findViewById(R.id.view_touch);
        vNoNetwork.setOnClickListener(mClickListener);
        // The model must exist before initArguments, which calls requestData, and setRank must
        // follow it, because mType is set there; type 102 puts the adapter in rank mode.
        qqMusicListModel = new QQMusicListModel(mActivity, this);
        initArguments();
        mAdapter.setRank(mType == 102);
        vPlayBall = view.findViewById(R.id.play_ball);

        vPlayBall.setFragmentCode(this, 1);
        super.onViewCreated(view, savedInstanceState);
        _onResume();
    }

    @Override
    public void _onResume() {
        super._onResume();
        vPlayBall.checkVisibility();
    }

    @Override
    public void onThemeChanged(@NonNull Theme theme) {
        super.onThemeChanged(theme);
        vRoot.setBackgroundColor(theme.color(R.color.C_Main_BG));
        vTitle.setTextColor(theme.color(R.color.C_Text_Main));
        vNoData.setTextColor(theme.color(R.color.C_Text_Main));
        vBack.setImageDrawable(theme.drawable(getContext(), R.drawable.common_back_selector));
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Released in onDestroy rather than onDestroyView; the isRegistered check makes
        // unregistering safe to reach when registration never happened.
        qqMusicListModel.onDestroy();
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
    }

    public final void initArguments() {
        Bundle bundle = getArguments();
        // With no arguments nothing is requested, and mRequestId and mType keep their defaults,
        // null and 0.
        if (bundle == null) return;
        mRequestId = bundle.getString("id");
        mType = bundle.getInt("type");
        vTitle.setText(bundle.getString("title"));
        if (NetUtils.isOpenNetWork(mActivity)) {
            mPageIndex = 0;
            qqMusicListModel.requestData(mRequestId, mType, 0, 1);
        } else {
            vNoNetwork.setVisibility(View.VISIBLE);
            recyclerView.setVisibility(View.GONE);
        }
    }

    public View.OnClickListener mClickListener = new OnSingleClickListener() {
        @Override
        public void onSingleClick(@NonNull View v) {
            if (v.getId() == R.id.img_back) {
                mActivity.onBackPressed();
            } else if (v.getId() == R.id.view_touch) {
                L.i(getSelfTag(), "click no network view");
                boolean netWork = NetUtils.isOpenNetWork(mActivity);
                if (!netWork) {
                    return;
                }
                // Retry runs only once the network is back; it restarts from page 0 with an empty
                // list, and the adapter is refreshed when onGetItems arrives.
                vNoNetwork.setVisibility(View.GONE);
                mPageIndex = 0;
                mList.clear();
                initArguments();
            }
        }
    };

    @Override
    public void onGetItems(List<Data.Song> list) {
        // An empty page ends paging but keeps earlier items; the panels follow the accumulated
        // list, so an empty first page shows the no-data text.
        if (list == null || list.isEmpty()) {
            L.w(getSelfTag(), "items is null");
            mNeedMoreData = false;
        } else {
            mList.addAll(list);
        }
        vNoNetwork.setVisibility(View.GONE);
        if (mList.isEmpty()) {
            vNoData.setVisibility(View.VISIBLE);
            recyclerView.setVisibility(View.GONE);
        } else {
            vNoData.setVisibility(View.GONE);
            recyclerView.setVisibility(View.VISIBLE);
            mAdapter.notifyDataSetChanged();
        }
    }

    @Override
    public void playAll() {
        // Starts playback at index 0 of the loaded songs.
        onClickItem(0);
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(String event) {
        if (mAdapter == null) return;
        // Other string events on the bus are ignored here.
        if (TextUtils.equals(EventConstants.MUSIC_START_PLAYING.VALUE, event)) {
            mAdapter.notifyDataSetChanged();
        }
    }

    @Override
    public void onSongChanged() {
        if (mAdapter != null) {
            mAdapter.notifyDataSetChanged();
        }
    }

    @Override
    public void onPlayError() {

    }

    @Override
    public void onGetError(int errCode) {
        // 4 ends paging only; 7 shows the not-logged-in text; 201 shows the no-network view; 203
        // shows the auth-failed text; any other code is ignored.
        if (errCode == 4) {
            mNeedMoreData = false;
        } else if (errCode == 7) {
            onNotLogin();
        } else if (errCode == 201) {
            vNoNetwork.setVisibility(View.VISIBLE);
            recyclerView.setVisibility(View.GONE);
        } else if (errCode == 203) {
            vNoData.setText(R.string.qq_music_auth_failed);
            vNoData.setVisibility(View.VISIBLE);
            recyclerView.setVisibility(View.GONE);
        }
    }

    @Override
    public void moreSetting(View anchor) {

    }

    @Override
    public void onAudioPlay(int position) {
        Bundle bundle = new Bundle();
        bundle.putInt("position", position);
        // Request code 1 is matched in onFragmentResult, where result code 2 is only logged.
        ActivityBridge.getImpl().addFragmentForResult(this, new MusicPlayingFragment(), 1, bundle);
    }

    @Override
    public void onFragmentResult(int requestCode, int resultCode, @NonNull Bundle data) {
        super.onFragmentResult(requestCode, resultCode, data);
        if (requestCode == 1 && resultCode == 2) {
            L.i(getSelfTag(), "qq music playing list changed");
        }
    }

    @Override
    public void onClickItem(int position) {
        if (NetUtils.isOpenNetWork(mActivity)) {
            // The whole loaded list is passed along with the tapped index; offline, only a toast
            // is shown.
            qqMusicListModel.playSong("BTN_CLICK", mList, position, 1);
        } else {
            CToast.show(R.string.stander_network_avoid);
        }
    }

    @Override
    public void onNotLogin() {
        // Unlike the 203 branch, this leaves the list's visibility unchanged.
        vNoData.setText(R.string.qq_music_not_login);
        vNoData.setVisibility(View.VISIBLE);
    }
}
