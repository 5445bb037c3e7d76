/*
 * Shows the user's subscribed albums in a list with pull-to-refresh and load-more. Every load goes
 * through MusicSource.getSubscribe(timeline): timeline 0 asks for the first page, and each
 * non-empty page stores its last album's timeline in mTimeline as the cursor for the next
 * load-more. The fragment owns mAlbumList, shares it with SubscribeFragmentAdapter, and after each
 * result switches between the list, the empty text and the no-network view. A row tap opens
 * XmlyAlbumListFragment for a result and hides this view until onFragmentResult gets the same
 * request code back.
 */
package net.fennora.sytaren.music.ui.normal.xmly.subscribe;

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
import net.fennora.sytaren.music.view.IXmlSubscribeView;
import net.fennora.sytaren.music.widget.XmlyFloatImageview;
import net.fennora.sytaren.theme.Theme;
import net.fennora.sytaren.utils.L;
import net.fennora.sytaren.utils.NetUtils;

public class XmlySubscribeFragment extends BaseFragment implements IXmlSubscribeView {

    public SubscribeFragmentAdapter mRecAdapter;
    /**
     * The adapter holds this same list, so every clear or addAll here must be followed by
     * notifyDataSetChanged.
     */
    public List mAlbumList = new ArrayList<>();
    public View vNoNetwork;
    public TextView vNoData;
    public TextView mTitle;
    public View mDivider;
    public XmlyFloatImageview mFloatImageview;
    public ImageView mIvBack;
    public SmartRefreshLayout refreshLayout;
    /**
     * Paging cursor; 0 means start again from the first page.
     */
    public long mTimeline = 0;
    /**
     * Holds every pending request so onDestroyView can cancel them together.
     */
    private final CompositeDisposable mDisposables = new CompositeDisposable();


    /**
     * Must run after onViewCreated has found the views; the lambda parameters hide the field,
     * which is why the bodies use this.refreshLayout.
     */
    private void initListener() {
        /**
         * 分页刷新与加载回调
         */
        refreshLayout.setOnRefreshListener(refreshLayout -> {
            // When offline the spinner is finished at once and the cursor is left unchanged.
            if(!MusicUtils.checkNetwork(mActivity, true)) {
                this.refreshLayout.finishRefresh();
                return;
            }
            // Resetting the cursor makes the response replace the list instead of adding to it.
            mTimeline = 0;
            getList(0);
        });
        refreshLayout.setOnLoadMoreListener(refreshLayout -> {
            if(!MusicUtils.checkNetwork(mActivity, true)) {
                this.refreshLayout.finishLoadMore();
                return;
            }
            getList(mTimeline);
        });
        mIvBack.setOnClickListener(new OnSingleClickListener() {
            @Override
            public void onSingleClick(View v) {
                mActivity.onBackPressed();
            }
        });
        // Tapping the no-network view tries the first load again.
        vNoNetwork.setOnClickListener(new OnSingleClickListener() {
            @Override
            public void onSingleClick(View v) {
                initdata();
            }
        });

    }

    /**
     * When online it shows the blocking dialog and loads from the current cursor; onSuccess later
     * decides whether the list or the empty text is visible.
     */
    private void initdata() {
        if (NetUtils.isOpenNetWork(mActivity)) {
            vNoNetwork.setVisibility(View.GONE);
            SytarenDialogUtil.show();
            getList(mTimeline);
        } else {
            refreshLayout.setVisibility(View.GONE);
            vNoNetwork.setVisibility(View.VISIBLE);
        }
    }


    private void onHide() {
        if (getView() != null) {
            getView().setVisibility(View.GONE);
        }
    }

    /**
     * Closes only the indicators that are active, so the success, error and destroy paths can all
     * call it.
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

    @Override
    public void _onResume() {
        super._onResume();
        mFloatImageview.updateStatus();
        if (mRecAdapter != null) {
            mRecAdapter.notifyDataSetChanged();
        }
        mTimeline = 0;
        getList(mTimeline);
    }

    public final void getList(long timeline) {

        MusicSource.get().getSubscribe(timeline).subscribe(new SingleObserver<List<AudioAlbum>>() {

            @Override
            public void onSubscribe(@NonNull Disposable d) {
                mDisposables.add(d);
            }

            @Override
            public void onSuccess(@NonNull List<AudioAlbum> audioAlbums) {
                // The state is read before stopLoading, which finishes the active refresh or
                // load-more; a pull-to-refresh or an idle first load replaces the list.
                if (refreshLayout.getState() == RefreshState.Refreshing || refreshLayout.getState() == RefreshState.None) {
                    mAlbumList.clear();
                }
                stopLoading();
                // A non-empty first-page response also replaces the list, even when it arrives
                // while a load-more is running.
                if (audioAlbums.size() > 0 && timeline == 0) {
                    mAlbumList.clear();
                }
                mAlbumList.addAll(audioAlbums);
                // An empty page turns off load-more; otherwise the cursor moves to the last album,
                // e.g. a page of 20 albums leaves mTimeline at the 20th album's timeline.
                if (audioAlbums.size() == 0) {
                    refreshLayout.setEnableLoadMore(false);
                } else {
                    mTimeline = audioAlbums.get(audioAlbums.size() - 1).getTimeline();
                    refreshLayout.setEnableLoadMore(true);
                }
                if (mRecAdapter != null) {
                    mRecAdapter.notifyDataSetChanged();
                }

                boolean isEmpty = mAlbumList.isEmpty();
                if (isEmpty) {
                    vNoData.setVisibility(View.VISIBLE);
                    refreshLayout.setVisibility(View.GONE);
                } else {
                    vNoData.setVisibility(View.GONE);
                    refreshLayout.setVisibility(View.VISIBLE);
                }
            }

            @Override
            public void onError(final Throwable e) {
                stopLoading();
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

    @NonNull
    @Override
    public String getSelfTag() {
        return "XmlySubscribeFragment";
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_xmly_subscribe, container, false);
    }

    @Override
    public void onFragmentResult(int requestCode, int resultCode, Bundle data) {
        super.onFragmentResult(requestCode, resultCode, data);
        // 10001 is the request code passed in showFragment; when that result comes back, the view
        // hidden by onHide is shown again.
        if (requestCode == 10001) {
            if(getView() != null) {
                getView().setVisibility(View.VISIBLE);
            }
        }
        L.d(getSelfTag(), "onFragmentResult requestCode = " + requestCode);
    }

    @Override
    public void onThemeChanged(@NonNull Theme theme) {
        super.onThemeChanged(theme);
        mTitle.setTextColor(theme.color(R.color.C_Text_Main));
        mDivider.setBackgroundColor(theme.color(R.color.C_List_Line));
        // Rebinding reapplies the theme colours set inside the adapter's bind method.
        if(mRecAdapter != null) mRecAdapter.notifyDataSetChanged();
        mIvBack.setImageDrawable(theme.drawable(getContext(), R.drawable.common_back_selector));
    }

    @Override
    public void onDestroyView() {
        // Cancels pending requests before the views go away so their callbacks cannot touch dead
        // views; clear, not dispose, keeps the container usable if the view is created again.
        mDisposables.clear();
        stopLoading();
        super.onDestroyView();
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        mTitle = view.findViewById(R.id.fragment_xmly_subscribe_title);
        mDivider = view.findViewById(R.id.fragment_xmly_subscribe_view1);
        mFloatImageview = view.findViewById(R.id.fragment_xmly_subscribe_float);
        mIvBack = view.findViewById(R.id.fragment_xmly_subscribe_back);
        refreshLayout = view.findViewById(R.id.fragment_xmly_subscribe_refresh);
        // Load-more stays off until a non-empty page arrives.
        refreshLayout.setEnableLoadMore(false);
        RecyclerView mRecyMusic = view.findViewById(R.id.fragment_xmly_subscribe_recycle_view);
        // The adapter gets the same list reference and this fragment as its click callback.
        mRecAdapter = new SubscribeFragmentAdapter(mAlbumList, getContext(), this);
        mRecyMusic.setAdapter(mRecAdapter);
        mRecyMusic.setLayoutManager(new LinearLayoutManager(getContext()));
        vNoData = view.findViewById(R.id.tv_no_data);
        vNoData.setText(R.string.xmly_no_subscribe);
        vNoNetwork = view.findViewById(R.id.view_touch);
        // Both calls depend on the views found above, and initdata starts the first request.
        initdata();
        initListener();
    }

    @Override
    public void showFragment(@NonNull AudioAlbum album) {
        Bundle bundle = new Bundle();
        // The album is passed as a Serializable argument under "album"; this view is then hidden
        // while the album list is shown.
        bundle.putSerializable("album", album);
        XmlyAlbumListFragment fragment = new XmlyAlbumListFragment();
        fragment.setArguments(bundle);
        ActivityBridge.getImpl().addFragmentForResult(this, fragment, 10001, bundle);
        onHide();
    }

    @Override
    public boolean onBackPressed() {
        return false;
    }
}
