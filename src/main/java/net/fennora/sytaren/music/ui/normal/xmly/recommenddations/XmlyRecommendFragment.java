/*
 * Shows a paged list of recommended albums from MusicSource, with views for a missing network and
 * for an empty result, and opens an album detail fragment when a row is tapped. onViewCreated
 * binds the views, builds the adapter over mAlbumList and calls initdata, which either requests
 * the page at offset 0 or shows the no-network view. getList adds each subscription to
 * mDisposables, which onDestroyView clears. A pull to refresh resets the offset to 0 so the
 * results replace the list, and loading more uses the current list size as the offset so the
 * results are appended. Opening an album hides this fragment's view, and the matching fragment
 * result shows it again.
 */
package net.fennora.sytaren.music.ui.normal.xmly.recommenddations;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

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

import net.fennora.sytaren.bridge.ActivityBridge;
import net.fennora.sytaren.common.base.BaseFragment;
import net.fennora.sytaren.common.utils.SytarenDialogUtil;
import net.fennora.sytaren.common.view.OnSingleClickListener;
import net.fennora.sytaren.music.R;
import net.fennora.sytaren.music.data.model.AudioAlbum;
import net.fennora.sytaren.music.data.source.MusicSource;
import net.fennora.sytaren.music.ui.normal.xmly.albumlist.XmlyAlbumListFragment;
import net.fennora.sytaren.music.utils.MusicUtils;
import net.fennora.sytaren.music.view.IXmlReCommendView;
import net.fennora.sytaren.music.widget.XmlyFloatImageview;
import net.fennora.sytaren.theme.Theme;
import net.fennora.sytaren.utils.L;
import net.fennora.sytaren.utils.NetUtils;

public class XmlyRecommendFragment extends BaseFragment implements IXmlReCommendView {
    public static final String TAG = "XmlyRecommendFragment";

    public TextView mTitle;
    public View mDivider;
    public XmlyFloatImageview mFloatImageview;
    public ImageView mIvBack;
    public SmartRefreshLayout refreshLayout;
    public RecFragemntAdapter mRecAdapter;
    /**
     * The same instance is given to the adapter, so changing it and calling notifyDataSetChanged
     * is how rows update; replacing the reference would disconnect the adapter.
     */
    public List mAlbumList = new ArrayList();
    /**
     * Index of the first item to request; 0 means the results replace the list instead of being
     * appended.
     */
    public int offset = 0;
    public View vNoNetwork;
    public TextView vNoData;
    /**
     * Holds every getList subscription so that onDestroyView can dispose of any that are still
     * pending.
     */
    private final CompositeDisposable mDisposables = new CompositeDisposable();

    @Override
    public @NonNull
    String getSelfTag() {
        return TAG;
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_xmly_recommend, container, false);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        mTitle = view.findViewById(R.id.fragment_xmly_rec_title);
        mDivider = view.findViewById(R.id.fragment_xmly_rec_view1);
        mFloatImageview = view.findViewById(R.id.fragment_xmly_rec_float);
        mIvBack = view.findViewById(R.id.fragment_xmly_rec_back);
        refreshLayout = view.findViewById(R.id.fragment_xmly_rec_refresh);
        // Both gestures start disabled; onSuccess turns load-more on once a request returns items.
        refreshLayout.setEnableLoadMore(false);
        refreshLayout.setEnableRefresh(false);
        RecyclerView recyclerView = (RecyclerView) view.findViewById(R.id.fragment_xmly_rec_recycle_view);
        // The fragment passes itself as the callback, so row taps reach showFragment.
        recyclerView.setAdapter(mRecAdapter = new RecFragemntAdapter(mAlbumList, getContext(), this));
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        vNoNetwork = view.findViewById(R.id.view_touch);
        vNoData = view.findViewById(R.id.tv_no_data);
        initdata();
        initListener();
        mFloatImageview.setSourceType("xmly");
    }

    private void initListener() {
        refreshLayout.setOnRefreshListener(refreshLayout -> {
            boolean isNetOpen = MusicUtils.checkNetwork(mActivity, true);
            if (!isNetOpen) {
                // Without a network, the refresh is ended right away so the header does not stay
                // in the refreshing state.
                this.refreshLayout.finishRefresh();
                return;
            }
            offset = 0;
            getList(offset);
        });
        refreshLayout.setOnLoadMoreListener(refreshLayout -> {
            boolean isNetOpen = MusicUtils.checkNetwork(mActivity, true);
            if (!isNetOpen) {
                this.refreshLayout.finishLoadMore();
                return;
            }
            // For example, with 20 albums shown the next request asks from offset 20, and
            // onSuccess appends the results because that offset is not 0.
            offset = mAlbumList.size();
            getList(offset);
        });
        mIvBack.setOnClickListener(new OnSingleClickListener() {
            @Override
            public void onSingleClick(View v) {
                mActivity.onBackPressed();
            }
        });
        vNoNetwork.setOnClickListener(new OnSingleClickListener() {
            @Override
            public void onSingleClick(View v) {
                // A retry happens only if the network is now available, and it reuses the last
                // offset, which stays 0 unless a pull to refresh or load-more has run.
                if (NetUtils.isOpenNetWork(mActivity)) {
                    vNoNetwork.setVisibility(View.GONE);
                    SytarenDialogUtil.show();
                    getList(offset);
                }
            }
        });
    }

    private void initdata() {
        vNoData.setVisibility(View.GONE);
        vNoData.setText(getString(R.string.play_no_data));
        if (NetUtils.isOpenNetWork(mActivity)) {
            SytarenDialogUtil.show();
            getList(offset);
        } else {
            // With no network at start, the list is hidden and the no-network view is shown;
            // tapping that view later retries the request.
            refreshLayout.setVisibility(View.GONE);
            vNoNetwork.setVisibility(View.VISIBLE);
        }
    }

    private void getList(int mOffset) {
        // mOffset is captured per request, so onSuccess decides between clearing and appending
        // from the offset that was requested, not from the current field.
        MusicSource.get().getRecommendations(mOffset).subscribe(new SingleObserver<List<AudioAlbum>>() {
            @Override
            public void onSubscribe(@io.reactivex.rxjava3.annotations.NonNull Disposable d) {
                mDisposables.add(d);
            }

            @Override
            public void onSuccess(@NonNull List<AudioAlbum> list) {
                vNoNetwork.setVisibility(View.GONE);
                refreshLayout.setVisibility(View.VISIBLE);
                // Ends the loading dialog and whichever refresh or load-more animation is running
                // before the list changes.
                stopLoading();
                if (mOffset == 0) {
                    mAlbumList.clear();
                }
                mAlbumList.addAll(list);
                // A page with no items disables load-more; for example, an empty page at offset 40
                // keeps the 40 albums already shown but stops further paging.
                if (list.size() == 0) {
                    refreshLayout.setEnableLoadMore(false);
                } else {
                    refreshLayout.setEnableLoadMore(true);
                }
                // The whole list is checked, not just this page, so the no-data text appears only
                // when nothing at all has loaded.
                if (mAlbumList.isEmpty()) {
                    vNoData.setVisibility(View.VISIBLE);
                    refreshLayout.setVisibility(View.GONE);
                } else {
                    vNoData.setVisibility(View.GONE);
                    refreshLayout.setVisibility(View.VISIBLE);
                }
                if (mRecAdapter != null) {
                    mRecAdapter.notifyDataSetChanged();
                }
            }

            @Override
            public void onError(Throwable e) {
                stopLoading();
                // On failure, rows already loaded stay visible and the load-more setting is left
                // unchanged; the no-data view appears only for an empty list.
                if (mAlbumList.isEmpty()) {
                    vNoData.setVisibility(View.VISIBLE);
                    refreshLayout.setVisibility(View.GONE);
                }
                if (mRecAdapter != null) {
                    mRecAdapter.notifyDataSetChanged();
                }
            }
        });
    }

    @Override
    public void showFragment(int position, @NonNull AudioAlbum album) {
        Bundle bundle = new Bundle();
        bundle.putSerializable("album", album);
        bundle.putInt("position", position);
        // The request code here must match the one checked in onFragmentResult; the bundle carries
        // the album and its row position.
        ActivityBridge.getImpl().addFragmentForResult(this, new XmlyAlbumListFragment(), 10001, bundle);
        // Hides this fragment's root view while the album fragment is on top.
        onHide();
    }

    private void onHide() {
        if (getView() != null) {
            getView().setVisibility(View.GONE);
        }
    }

    @Override
    public boolean onBackPressed() {
        // Returning false leaves back handling to the caller.
        return false;
    }

    @Override
    public void onFragmentResult(int requestCode, int resultCode, @Nullable Bundle data) {
        super.onFragmentResult(requestCode, resultCode, data);
        L.d(getSelfTag(), "onFragmentResult requestCode = " + requestCode);
        // The subscription flag is copied back only for result code 1001 with data present; the
        // position is checked against the list size because it comes from the returned bundle, and
        // getInt returns 0 when the key is missing.
        if (requestCode == 10001 && resultCode == 1001) {
            if (data != null) {
                int position = data.getInt("position");
                if (mAlbumList.size() > position) {
                    AudioAlbum albumn = (AudioAlbum) mAlbumList.get(position);
                    albumn.setIs_subscribe(data.getBoolean("is_sub"));
                }
            }
        }
        // The view is made visible again for any result of this request, whatever the result code.
        if (requestCode == 10001) {
            if (getView() != null) {
                getView().setVisibility(View.VISIBLE);
            }
        }
    }

    @Override
    public void onThemeChanged(@NonNull Theme theme) {
        super.onThemeChanged(theme);
        // Rebinding the rows makes the adapter read the new theme colors for row text, divider and
        // background.
        if (mRecAdapter != null) {
            mRecAdapter.notifyDataSetChanged();
        }
        mTitle.setTextColor(theme.color(R.color.C_Text_Main));
        mDivider.setBackgroundColor(theme.color(R.color.C_List_Line));
        mIvBack.setImageDrawable(theme.drawable(getContext(), R.drawable.common_back_selector));
    }

    private void stopLoading() {
        if (SytarenDialogUtil.isShowing()) {
            SytarenDialogUtil.dismiss();
        }
        // The two states are checked separately, and at most one of them can be active at a time.
        if (refreshLayout.getState() == RefreshState.Refreshing) {
            refreshLayout.finishRefresh();
        }
        if (refreshLayout.getState() == RefreshState.Loading) {
            refreshLayout.finishLoadMore();
        }
    }

    @Override
    public void _onResume() {
        super._onResume();
        mFloatImageview.updateStatus();
        if (mRecAdapter != null) {
            // Rows are rebound on resume so they reflect the album state and theme current at that
            // time.
            mRecAdapter.notifyDataSetChanged();
        }
    }

    @Override
    public void onDestroyView() {
        // Pending requests are disposed first so their callbacks cannot reach views that are about
        // to be released.
        mDisposables.clear();
        stopLoading();
        super.onDestroyView();
    }
}
