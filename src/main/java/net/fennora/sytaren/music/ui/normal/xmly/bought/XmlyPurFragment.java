/*
 * Shows the user's purchased albums in a vertical list. It shows a retry panel when there is no
 * network, and a no-data message when the load fails or returns nothing. onViewCreated finds the
 * views and calls checkNetwork, which either shows the retry panel or calls getDatas. getDatas
 * subscribes to MusicSource's bought-album Single and, on success, installs a new
 * PurFragmentAdapter. mBoughtDisposable holds the pending subscription until its result arrives;
 * cancelLoad disposes it and dismisses the loading dialog, and both getDatas and onDestroyView
 * call cancelLoad. Resume and theme changes call notifyDataSetChanged so that rows rebind with the
 * current colors.
 */
package net.fennora.sytaren.music.ui.normal.xmly.bought;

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
import io.reactivex.rxjava3.disposables.Disposable;

import java.util.List;

import net.fennora.sytaren.common.base.BaseFragment;
import net.fennora.sytaren.common.utils.SytarenDialogUtil;
import net.fennora.sytaren.common.view.OnSingleClickListener;
import net.fennora.sytaren.music.R;
import net.fennora.sytaren.music.data.model.AudioAlbum;
import net.fennora.sytaren.music.data.source.MusicSource;
import net.fennora.sytaren.music.widget.XmlyFloatImageview;
import net.fennora.sytaren.theme.Theme;
import net.fennora.sytaren.utils.NetUtils;

public class XmlyPurFragment extends BaseFragment {

    public RecyclerView recyclerView;
    public ImageView vBack;
    public TextView vNoData;
    /**
     * Retry panel that is visible while offline; tapping it runs checkNetwork again.
     */
    public View vNoNetwork;
    public PurFragmentAdapter mPurFragmentAdapter;
    public XmlyFloatImageview mFloatImageview;
    public TextView mTitle;
    public View mDivide;
    /**
     * Subscription of the load in flight. It is non-null only from onSubscribe until onSuccess or
     * onError, or until cancelLoad disposes it.
     */
    private Disposable mBoughtDisposable;

    @Override
    public View onCreateView(@androidx.annotation.NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_xmly_pur, container, false);
    }

    @androidx.annotation.NonNull
    @Override
    public String getSelfTag() {
        return "XmlyPurFragment";
    }

    @Override
    public void onViewCreated(@androidx.annotation.NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        mFloatImageview = view.findViewById(R.id.fragment_xmly_pur_float);

        vBack = view.findViewById(R.id.fragment_xmly_pur_back);
        vBack.setOnClickListener(new OnSingleClickListener() {
            @Override
            public void onSingleClick(View v) {
                mActivity.onBackPressed();
            }
        });

        mTitle = view.findViewById(R.id.fragment_xmly_pur_title);
        mDivide = view.findViewById(R.id.fragment_xmly_pur_view1);

        recyclerView = view.findViewById(R.id.fragment_xmly_pur_recycle_view);
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));

        vNoData = view.findViewById(R.id.tv_no_data);
        vNoData.setText(R.string.xmly_no_pur);
        vNoNetwork = view.findViewById(R.id.view_touch);
        vNoNetwork.setOnClickListener(new OnSingleClickListener() {
            @Override
            public void onSingleClick(View v) {
                checkNetwork();
            }
        });

        // Runs only after every view has been found, because checkNetwork and the load callbacks
        // use vNoNetwork, recyclerView and vNoData.
        checkNetwork();
        mFloatImageview.setSourceType("xmly");
    }

    public final void checkNetwork() {
        if (NetUtils.isOpenNetWork(mActivity)) {
            vNoNetwork.setVisibility(View.GONE);
            getDatas();
        } else {
            // When offline, the list is hidden and the retry panel is shown; vNoData keeps
            // whatever visibility it had.
            vNoNetwork.setVisibility(View.VISIBLE);
            recyclerView.setVisibility(View.GONE);
        }
    }

    public final void getDatas() {
        // Cancelling first means repeated retries never leave two loads running, and the dialog
        // shown for a cancelled load is dismissed before a new one is shown.
        cancelLoad();
        SytarenDialogUtil.show();
        MusicSource.get().getBought()
                .subscribe(new SingleObserver<List<AudioAlbum>>() {
                    @Override
                    public void onSubscribe(@NonNull Disposable d) {
                        mBoughtDisposable = d;
                    }

                    @Override
                    public void onSuccess(@Nullable List<AudioAlbum> audioAlbums) {
                        mBoughtDisposable = null;
                        SytarenDialogUtil.dismiss();
                        // A new adapter is built for every result, including a null or empty one;
                        // the adapter reports zero rows for a null list.
                        mPurFragmentAdapter = new PurFragmentAdapter(audioAlbums, getContext());
                        recyclerView.setAdapter(mPurFragmentAdapter);

                        if (null == audioAlbums || audioAlbums.isEmpty()) {
                            vNoData.setVisibility(View.VISIBLE);
                            recyclerView.setVisibility(View.GONE);
                        } else {
                            vNoData.setVisibility(View.GONE);
                            recyclerView.setVisibility(View.VISIBLE);
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        mBoughtDisposable = null;
                        // A failed load looks the same as an empty result: the no-data message
                        // appears and the retry panel does not.
                        vNoData.setVisibility(View.VISIBLE);
                        recyclerView.setVisibility(View.GONE);
                        SytarenDialogUtil.dismiss();
                    }
                });
    }

    private void cancelLoad() {
        if (null != mBoughtDisposable) {
            mBoughtDisposable.dispose();
            mBoughtDisposable = null;
            SytarenDialogUtil.dismiss();
        }
    }

    @Override
    public void onDestroyView() {
        // Disposing here stops the Single from delivering into views that are being destroyed, and
        // it dismisses the loading dialog if a load was still pending.
        cancelLoad();
        super.onDestroyView();
    }

    @Override
    public boolean onBackPressed() {
        return false;
    }

    @Override
    public void _onResume() {
        super._onResume();
        mFloatImageview.updateStatus();

        // The adapter is null until the first successful load. Rebinding makes each row reread the
        // phone theme.
        if (null != mPurFragmentAdapter) {
            mPurFragmentAdapter.notifyDataSetChanged();
        }
    }

    @Override
    public void onThemeChanged(@androidx.annotation.NonNull Theme phoneTheme) {
        super.onThemeChanged(phoneTheme);

        mTitle.setTextColor(phoneTheme.color(R.color.C_Text_Main));
        mDivide.setBackgroundColor(phoneTheme.color(R.color.C_List_Line));

        // Rows read their colors from ThemeManager at bind time, so rebinding them is what
        // recolors them.
        if (null != mPurFragmentAdapter) {
            mPurFragmentAdapter.notifyDataSetChanged();
        }

        vBack.setImageDrawable(phoneTheme.drawable(getContext() ,R.drawable.common_back_selector));
    }
}
