/*
 * Shows the user's favourites from MusicSource as a paged list that supports pull-to-refresh and
 * load-more. initData checks the network, shows a blocking dialog and asks getList for a page.
 * Pull-to-refresh asks for offset 0, and load-more asks from the adapter's current item count.
 * Each response updates mTotal, then either replaces the rows (offset 0) or appends to them, and
 * switches between the list and the empty view. Pending requests are kept in a
 * CompositeDisposable, which onDestroyView clears while also dismissing any dialog still showing.
 */
package net.fennora.sytaren.music.ui.normal.xmly.collection;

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

import java.util.List;

import net.fennora.sytaren.common.base.BaseFragment;
import net.fennora.sytaren.common.utils.SytarenDialogUtil;
import net.fennora.sytaren.common.view.OnSingleClickListener;
import net.fennora.sytaren.music.R;
import net.fennora.sytaren.music.data.source.MusicSource;
import net.fennora.sytaren.music.utils.MusicUtils;
import net.fennora.sytaren.music.widget.XmlyFloatImageview;
import net.fennora.sytaren.theme.Theme;
import net.fennora.sytaren.utils.NetUtils;


public class XmlyCollectionFragment extends BaseFragment {
    public SmartRefreshLayout refreshLayout;
    public CollectionFragmentAdapter mRecAdapter;
    /**
     * A value of -1 means the total is not yet known. getList only stops early once a response has
     * reported a positive total.
     */
    public int mTotal = -1;
    public ImageView mIvBack;

    public TextView mTitle;
    public XmlyFloatImageview mFloatImageview;
    public TextView vNoData;
    public View mDivice;
    public View vNoNetwork;
    /**
     * Holds the subscription of each getFavourite request so that onDestroyView can dispose of all
     * pending requests at once.
     */
    private final CompositeDisposable mDisposables = new CompositeDisposable();

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_xmly_collection, container, false);
    }

    @Override
    public boolean onBackPressed() {
        return false;
    }

    @Override
    public void onDestroyView() {
        // Disposes of pending requests before the view goes away, so their callbacks do not run
        // against views that are being torn down.
        mDisposables.clear();
        if (SytarenDialogUtil.isShowing()) {
            SytarenDialogUtil.dismiss();
        }
        super.onDestroyView();
    }
    @Override
    public void onThemeChanged(@NonNull Theme theme) {
        super.onThemeChanged(theme);
        mTitle.setTextColor(theme.color(R.color.C_Text_Main));
        mDivice.setBackgroundColor(theme.color(R.color.C_List_Line));
        // Rebinds every visible row so the rows are redrawn after the theme change.
        if (mRecAdapter != null) {
            mRecAdapter.notifyDataSetChanged();
        }
        mIvBack.setImageDrawable(theme.drawable(getContext(), R.drawable.common_back_selector));
    }

    @Override
    public void _onResume() {
        super._onResume();
        // Runs on each resume, so playing state that changed while another screen was on top is
        // redrawn on the float button and in the rows.
        mFloatImageview.updateStatus();
        if (mRecAdapter != null) {
            mRecAdapter.notifyDataSetChanged();
        }
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        mTitle = view.findViewById(R.id.fragment_xmly_col_title);
        mDivice = view.findViewById(R.id.fragment_xmly_col_view1);
        mIvBack = view.findViewById(R.id.fragment_xmly_col_back);
        refreshLayout = view.findViewById(R.id.fragment_xmly_col_refresh);
        mFloatImageview = view.findViewById(R.id.fragment_xmly_col_float);
        RecyclerView recyclerView = view.findViewById(R.id.fragment_xmly_col_recycle_view);
        // The adapter must exist before initData runs, because initData reads its item count as
        // the first offset. A new adapter gives 0.
        mRecAdapter = new CollectionFragmentAdapter(getContext());
        recyclerView.setAdapter(mRecAdapter);

        recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        vNoData = view.findViewById(R.id.tv_no_data);
        vNoData.setText(R.string.xmly_no_collect);
        vNoNetwork = view.findViewById(R.id.view_touch);
        initData();
        initListener();
        mFloatImageview.setSourceType("xmly");
    }

    private void initData() {
        // With no network, the list is hidden and vNoNetwork is shown. Tapping vNoNetwork calls
        // initData again.
        if (NetUtils.isOpenNetWork(mActivity)) {
            vNoNetwork.setVisibility(View.GONE);
            SytarenDialogUtil.show();
            // On the first call the offset is 0. On a retry, the request continues from however
            // many rows are already loaded.
            getList(mRecAdapter.getItemCount());
        } else {
            vNoNetwork.setVisibility(View.VISIBLE);
            refreshLayout.setVisibility(View.GONE);
        }
    }

    private void initListener() {
        // A pull-to-refresh always requests offset 0, and onSuccess then clears the adapter before
        // adding the new page.
        refreshLayout.setOnRefreshListener(refreshLayout -> {
            if (!MusicUtils.checkNetwork(mActivity, true)) {
                // getList is skipped when there is no network, so the header has to be finished
                // here or it would stay in the refreshing state.
                this.refreshLayout.finishRefresh();
                return;
            }
            getList(0);
        });
        refreshLayout.setOnLoadMoreListener(refreshLayout -> {
            if (!MusicUtils.checkNetwork(mActivity, true)) {
                this.refreshLayout.finishLoadMore();
                return;
            }
            // The next page starts after the loaded rows. For example, with 20 rows loaded the
            // request asks from offset 20.
            getList(mRecAdapter.getItemCount());
        });

        mIvBack.setOnClickListener(new OnSingleClickListener() {
            @Override
            public void onSingleClick(View view) {
                mActivity.onBackPressed();
            }
        });

        vNoNetwork.setOnClickListener(new OnSingleClickListener() {
            @Override
            public void onSingleClick(View view) {
               initData();
            }
        });
    }

    /**
     * Requests one page of favourites starting at offset. The result arrives in the observer
     * below, which updates the adapter, load-more and empty-view state.
     */
    private void getList(int offset) {
        // All items already loaded
        if (mTotal > 0 && offset >= mTotal) {
            stopLoading();
            return;
        }
        MusicSource.get().getFavourite(offset).subscribe(new SingleObserver<Bundle>() {
            @Override
            public void onSubscribe(@NonNull Disposable d) {
                mDisposables.add(d);
            }

            @Override
            public void onSuccess(@NonNull Bundle bundle) {
                // A missing "total" becomes -1, which keeps load-more enabled below.
                mTotal = bundle.getInt("total", -1);
                List list = bundle.getParcelableArrayList("list");
                // Ends the dialog and any refresh or load animation before the rows change.
                stopLoading();
                if (list != null && list.size() > 0) {
                    // Only a non-empty page touches the adapter. So an empty page at offset 0
                    // leaves the earlier rows in place.
                    if (offset == 0) {
                        mRecAdapter.setData(null);
                    }
                    mRecAdapter.addData(list);
                }
                // For example, with mTotal 45 and 45 rows loaded, load-more is switched off. With
                // mTotal -1 it stays on.
                if (mTotal > 0 && mRecAdapter.getItemCount() >= mTotal) {
                    refreshLayout.setEnableLoadMore(false);
                } else {
                    refreshLayout.setEnableLoadMore(true);
                }
                if (mRecAdapter.getItemCount() == 0) {
                    vNoData.setVisibility(View.VISIBLE);
                    refreshLayout.setVisibility(View.GONE);
                } else {
                    vNoData.setVisibility(View.GONE);
                    refreshLayout.setVisibility(View.VISIBLE);
                }
            }

            @Override
            public void onError(Throwable e) {
                stopLoading();
                // After a failure, rows that are already loaded stay visible. The empty view is
                // shown only when nothing is loaded.
                if (mRecAdapter.getItemCount() == 0) {
                    vNoData.setVisibility(View.VISIBLE);
                    refreshLayout.setVisibility(View.GONE);
                }
                if (mRecAdapter != null) {
                    mRecAdapter.notifyDataSetChanged();
                }
            }
        });
    }

    /**
     * Checks each state before finishing it, so calling this when nothing is running leaves the
     * layout unchanged. It is called on success, on error and on the early return in getList.
     */
    private void stopLoading() {
        if (SytarenDialogUtil.isShowing()) {
            SytarenDialogUtil.dismiss();
        }
        if (refreshLayout.getState() == RefreshState.Refreshing) {
            refreshLayout.finishRefresh();
        }
        if (refreshLayout.getState() == RefreshState.Loading) {
            refreshLayout.finishLoadMore();
        }
    }

    @NonNull
    @Override
    public String getSelfTag() {
        return "XmlyCollectionFragment";
    }
}
