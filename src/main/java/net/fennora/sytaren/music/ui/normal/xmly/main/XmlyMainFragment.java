package net.fennora.sytaren.music.ui.normal.xmly.main;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import net.fennora.sytaren.bridge.ActivityBridge;
import net.fennora.sytaren.common.base.BaseFragment;
import net.fennora.sytaren.common.eventbus.EventCenter;
import net.fennora.sytaren.common.utils.CToast;
import net.fennora.sytaren.common.view.OnSingleClickListener;
import net.fennora.sytaren.music.R;
import net.fennora.sytaren.music.data.source.MusicSource;
import net.fennora.sytaren.music.data.source.http.HttpSource;
import net.fennora.sytaren.music.ui.mirror.xmly.main.MainLayerAdapter;
import net.fennora.sytaren.music.ui.normal.xmly.XmlyMyXmlyFragment;
import net.fennora.sytaren.music.ui.normal.xmly.bought.XmlyPurFragment;
import net.fennora.sytaren.music.ui.normal.xmly.collection.XmlyCollectionFragment;
import net.fennora.sytaren.music.ui.normal.xmly.daily.XmlyDailyListenFragment;
import net.fennora.sytaren.music.ui.normal.xmly.history.XmlyHistoryFragment;
import net.fennora.sytaren.music.ui.normal.xmly.recommenddations.XmlyRecommendFragment;
import net.fennora.sytaren.music.ui.normal.xmly.search.XmlyMusicSearchFragment;
import net.fennora.sytaren.music.ui.normal.xmly.subscribe.XmlySubscribeFragment;
import net.fennora.sytaren.music.widget.XmlyFloatImageview;
import net.fennora.sytaren.theme.Theme;
import net.fennora.sytaren.utils.NetUtils;

import org.greenrobot.eventbus.EventBus;

/**
 * Phone home page of Ximalaya, opened from the home card: the six entries of XmlyMainLayer in a
 * three-column grid, each opening its phone page, plus search and the account page in the title.
 */
public class XmlyMainFragment extends BaseFragment {
    public static final String TAG = "XmlyMainFragment";

    public XmlyFloatImageview mFloatImageview;
    public ImageView mBack;
    public TextView mTitle;
    public ImageView mSearch;
    public ImageView mMy;
    public MainLayerAdapter mAdapter;

    public final OnSingleClickListener mListener = new OnSingleClickListener() {
        @Override
        public void onSingleClick(@NonNull View v) {
            if (v.getId() == R.id.fragment_xmly_main_back) {
                mActivity.onBackPressed();
            } else if (v.getId() == R.id.fragment_xmly_main_search) {
                // Search needs a login, as on the car's page.
                if (!needLogin()) {
                    ActivityBridge.getImpl().addFragment(new XmlyMusicSearchFragment());
                }
            } else if (v.getId() == R.id.fragment_xmly_main_my) {
                ActivityBridge.getImpl().addFragment(new XmlyMyXmlyFragment());
            }
        }
    };

    @NonNull
    @Override
    public String getSelfTag() {
        return TAG;
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_xmly_main, container, false);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        mFloatImageview = view.findViewById(R.id.fragment_xmly_main_float);
        mBack = view.findViewById(R.id.fragment_xmly_main_back);
        mTitle = view.findViewById(R.id.fragment_xmly_main_title);
        mSearch = view.findViewById(R.id.fragment_xmly_main_search);
        mMy = view.findViewById(R.id.fragment_xmly_main_my);
        mBack.setOnClickListener(mListener);
        mSearch.setOnClickListener(mListener);
        mMy.setOnClickListener(mListener);
        RecyclerView recyclerView = view.findViewById(R.id.fragment_xmly_main_recycle_view);
        // The Activity context gives the adapter its portrait item layout; the car's page also
        // uses three columns on a phone.
        recyclerView.setLayoutManager(new GridLayoutManager(mActivity, 3));
        mAdapter = new MainLayerAdapter(mActivity);
        mAdapter.setListener(this::onClick);
        recyclerView.setAdapter(mAdapter);
        mFloatImageview.setSourceType("xmly");
    }

    /**
     * Same positions as XmlyMainLayer.onClick: the network is checked first, position 0 opens
     * without a login, positions 1 to 5 need one.
     */
    public final void onClick(int position) {
        if (!NetUtils.isOpenNetWork(mActivity)) {
            CToast.show(R.string.stander_network_avoid);
            return;
        }
        BaseFragment fragment = null;
        switch (position) {
            case 0:
                fragment = new XmlyDailyListenFragment();
                break;
            case 1:
                fragment = needLogin() ? null : new XmlyRecommendFragment();
                break;
            case 2:
                fragment = needLogin() ? null : new XmlyHistoryFragment();
                break;
            case 3:
                fragment = needLogin() ? null : new XmlySubscribeFragment();
                break;
            case 4:
                fragment = needLogin() ? null : new XmlyCollectionFragment();
                break;
            case 5:
                fragment = needLogin() ? null : new XmlyPurFragment();
                break;
        }
        if (fragment != null) {
            ActivityBridge.getImpl().addFragment(fragment);
        }
    }

    /**
     * Without a login the phone shows no dialog: like XmlyMainLayer on a phone it posts the
     * "xmly_login_none" event, which starts the login, and returns true.
     */
    public final boolean needLogin() {
        if (HttpSource.needLogin(mActivity)) {
            if (!NetUtils.isOpenNetWork(mActivity)) {
                CToast.show(R.string.stander_network_avoid);
                return true;
            }
            EventBus.getDefault().post(new EventCenter<>(EventCenter.XMLY_LOGIN, "xmly_login_none"));
            return true;
        }
        return false;
    }

    /**
     * The login can change while another page is on top, so the account entry is refreshed on
     * every resume, and the history is synced as the car's page does.
     */
    @Override
    public void onResume() {
        super.onResume();
        mMy.setVisibility(HttpSource.needLogin(mActivity) ? View.GONE : View.VISIBLE);
        MusicSource.get().justSyncHistory(mActivity);
        mFloatImageview.updateStatus();
    }

    @Override
    public void onThemeChanged(@NonNull Theme theme) {
        super.onThemeChanged(theme);
        // The adapter applies the theme colours on bind.
        if (mAdapter != null) {
            mAdapter.notifyDataSetChanged();
        }
        if (mTitle != null) {
            mTitle.setTextColor(theme.color(R.color.C_Text_Main));
            mBack.setImageDrawable(theme.drawable(getContext(), R.drawable.common_back_selector));
        }
    }

    @Override
    public boolean onBackPressed() {
        return false;
    }
}
