/*
 * Shows the xmly listening history: it first uploads the local history, then fetches and syncs it,
 * and fills a RecyclerView through HistoryFragmentAdapter. The fragment and the adapter share one
 * list instance, which getHistory clears and refills before notifying the adapter. Loading starts
 * from checkNetwork, which runs on each resume and either shows the no-network view or posts
 * getDatas after a 100 ms delay. getDatas and getHistory run in sequence and keep their
 * subscriptions in mDisposables, while mLoading tracks the progress dialog so onDestroyView can
 * cancel pending work and close it.
 */
package net.fennora.sytaren.music.ui.normal.xmly.history;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import io.reactivex.rxjava3.annotations.NonNull;
import io.reactivex.rxjava3.core.SingleObserver;
import io.reactivex.rxjava3.disposables.CompositeDisposable;
import io.reactivex.rxjava3.disposables.Disposable;

import java.util.ArrayList;
import java.util.List;

import net.fennora.sytaren.common.base.BaseFragment;
import net.fennora.sytaren.common.utils.SytarenDialogUtil;
import net.fennora.sytaren.common.view.OnSingleClickListener;
import net.fennora.sytaren.music.R;
import net.fennora.sytaren.music.data.model.AudioInfo;
import net.fennora.sytaren.music.data.source.MusicSource;
import net.fennora.sytaren.music.presenter.XMLYPlayingCallback;
import net.fennora.sytaren.music.widget.XmlyFloatImageview;
import net.fennora.sytaren.theme.Theme;
import net.fennora.sytaren.utils.NetUtils;

public class XmlyHistoryFragment extends BaseFragment {

    public RecyclerView recyclerView;
    public HistoryFragmentAdapter mAdapter;
    /**
     * The same instance is handed to the adapter in onViewCreated, so changing its contents is
     * what changes the rows.
     */
    public List mList;
    public ImageView vBack;
    public TextView vNoData;
    public View vNoNetwork;
    public TextView mTitle;
    public View mDivider;
    public XmlyFloatImageview mFloatImageview;
    /**
     * Holds the upload and history subscriptions so onDestroyView can cancel them before their
     * callbacks touch views that no longer exist.
     */
    private final CompositeDisposable mDisposables = new CompositeDisposable();
    /**
     * Kept as a field so the exact Runnable posted in checkNetwork can be removed in
     * onDestroyView.
     */
    private final Runnable mLoadRunnable = this::getDatas;
    /**
     * True from the moment getDatas shows the progress dialog until getHistory finishes, whether
     * it succeeds or fails.
     */
    private boolean mLoading;

    public XmlyHistoryFragment() {
        mList = new ArrayList();
    }

    @Nullable
    @Override
    public View onCreateView(@androidx.annotation.NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_xmly_history, container, false);
    }

    @Override
    public void onViewCreated(@androidx.annotation.NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        mFloatImageview = view.findViewById(R.id.fragment_xmly_history_float);
        mTitle = view.findViewById(R.id.fragment_xmly_history_title);
        mDivider = view.findViewById(R.id.fragment_xmly_history_view1);
        vBack = view.findViewById(R.id.fragment_xmly_history_back);
        vBack.setOnClickListener(new OnSingleClickListener() {
            @Override
            public void onSingleClick(View v) {
                mActivity.onBackPressed();
            }
        });
        recyclerView = view.findViewById(R.id.fragment_xmly_history_recycle_view);
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        mAdapter = new HistoryFragmentAdapter(mList, getContext());
        recyclerView.setAdapter(mAdapter);
        vNoData = view.findViewById(R.id.tv_no_data);
        vNoData.setText(R.string.xmly_no_history);
        vNoNetwork = view.findViewById(R.id.view_touch);
        // Tapping the no-network view repeats the same check that runs on resume.
        vNoNetwork.setOnClickListener(new OnSingleClickListener() {
            @Override
            public void onSingleClick(View v) {
                checkNetwork();
            }
        });
        mFloatImageview.setSourceType("xmly");
    }

    @Override
    public void onThemeChanged(@androidx.annotation.NonNull Theme theme) {
        super.onThemeChanged(theme);
        // Rebinding all rows makes onBindViewHolder read the new theme's colors.
        if (mAdapter != null) {
            mAdapter.notifyDataSetChanged();
        }
        mTitle.setTextColor(theme.color(R.color.C_Text_Main));
        mDivider.setBackgroundColor(theme.color(R.color.C_List_Line));
        vBack.setImageDrawable(theme.drawable(getContext(), R.drawable.common_back_selector));
    }

    @Override
    public void onResume() {
        super.onResume();
        mFloatImageview.updateStatus();
        checkNetwork();
    }

    @Override
    public void _onResume() {
        super._onResume();
        mFloatImageview.updateStatus();
        checkNetwork();
    }

    @Override
    public void onDestroyView() {
        // The order matters: removing the pending load first keeps getDatas from starting after
        // the views are gone, and clearing the disposables stops in-flight callbacks from updating
        // them.
        mFloatImageview.removeCallbacks(mLoadRunnable);
        mDisposables.clear();
        // Closes the dialog only when this fragment's load opened it and has not closed it yet.
        if (mLoading) {
            mLoading = false;
            SytarenDialogUtil.dismiss();
        }
        super.onDestroyView();
    }

    @androidx.annotation.NonNull
    @Override
    public String getSelfTag() {
        return "XmlyHistoryFragment";
    }

    @Override
    public boolean onBackPressed() {
        return false;
    }

    private void checkNetwork() {
        // Without a network the list is hidden, the retry view is shown, and no load is posted.
        if (!NetUtils.isOpenNetWork(mActivity)) {
            recyclerView.setVisibility(View.GONE);
            vNoNetwork.setVisibility(View.VISIBLE);
        } else {
            vNoNetwork.setVisibility(View.GONE);
            XMLYPlayingCallback.get().playingResume();
            // The load is posted on the float image view and runs after 100 ms rather than at
            // once.
            mFloatImageview.postDelayed(mLoadRunnable, 100);
        }
    }

    private void getDatas() {
        SytarenDialogUtil.show();
        mLoading = true;
        // The history fetch runs whether the upload succeeds or fails, so an upload error does not
        // keep the list from loading.
        MusicSource.get().uploadHistory()
                .subscribe(new SingleObserver<Boolean>() {
                    @Override
                    public void onSubscribe(@NonNull Disposable d) {
                        mDisposables.add(d);
                    }

                    @Override
                    public void onSuccess(Boolean success) {
                        getHistory();
                    }

                    @Override
                    public void onError(Throwable e) {
                        getHistory();
                    }
                });
    }

    private void getHistory() {
        MusicSource.get().getAndSyncHistory()
                .subscribe(new SingleObserver<List<AudioInfo>>() {
                    @Override
                    public void onSubscribe(@NonNull Disposable d) {
                        mDisposables.add(d);
                    }

                    @Override
                    public void onSuccess(@Nullable List<AudioInfo> list) {
                        mLoading = false;
                        SytarenDialogUtil.dismiss();
                        vNoNetwork.setVisibility(View.GONE);
                        // A null or empty result shows the no-data text and leaves the previous
                        // contents of mList untouched.
                        if (list == null || list.isEmpty()) {
                            recyclerView.setVisibility(View.GONE);
                            vNoData.setVisibility(View.VISIBLE);
                        } else {
                            vNoData.setVisibility(View.GONE);
                            recyclerView.setVisibility(View.VISIBLE);
                            mList.clear();
                            mList.addAll(list);
                            if (mAdapter != null) {
                                mAdapter.notifyDataSetChanged();
                            }
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        // A failed fetch shows the no-data text rather than an error, and ends the
                        // loading state the same way the success path does.
                        vNoData.setVisibility(View.VISIBLE);
                        recyclerView.setVisibility(View.GONE);
                        mLoading = false;
                        SytarenDialogUtil.dismiss();
                    }
                });
    }
}
