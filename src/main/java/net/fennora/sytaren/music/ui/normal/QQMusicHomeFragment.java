/*
 * Shows the QQ Music home screen: a three-column grid of folders fetched through QQMusicHomeModel,
 * or a not-connected panel or no-network text in its place. onViewCreated picks the starting state
 * from whether QQ Music is installed, whether the model already reports a connection, and whether
 * the network is up. After that, the model drives the screen through onConnected, onDisconnected
 * and onDiscovered. onConnected asks for the folder list with mDataListener, which parses the JSON
 * into mList and installs a GridAdapter that routes taps back to onItemClick. The click handler
 * and setPlayViewState both use qqMusicHomeModel, so they rely on it being created in
 * onViewCreated.
 */
package net.fennora.sytaren.music.ui.normal;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.reflect.TypeToken;
import com.tencent.qqmusic.third.api.contract.Data;

import java.util.List;

import net.fennora.sytaren.MobclickAgent;
import net.fennora.sytaren.bridge.ActivityBridge;
import net.fennora.sytaren.common.field.NewMotion;
import net.fennora.sytaren.common.utils.CheckFrontAppUtils;
import net.fennora.sytaren.common.view.OnSingleClickListener;
import net.fennora.sytaren.music.R;
import net.fennora.sytaren.music.data.source.local.QPlayController;
import net.fennora.sytaren.music.model.QQMusicHomeModel;
import net.fennora.sytaren.music.qq.QQMusicApi;
import net.fennora.sytaren.music.view.IQQMusicHomeView;
import net.fennora.sytaren.music.widget.PlayBall;
import net.fennora.sytaren.theme.Theme;
import net.fennora.sytaren.utils.Config;
import net.fennora.sytaren.utils.GsonUtils;
import net.fennora.sytaren.utils.L;
import net.fennora.sytaren.utils.NetUtils;
import net.fennora.sytaren.utils.SpUtil;

public class QQMusicHomeFragment extends QQMusicBaseFragment implements IQQMusicHomeView {
    public ViewGroup vRoot;
    public ImageView vBack;
    public TextView vTitle;
    public RecyclerView recyclerView;
    public QQMusicHomeModel qqMusicHomeModel;
    public ViewGroup vSearch;
    public ViewGroup vTitleSearch;
    public TextView vMusicDesc;
    public TextView btnSync;
    public ViewGroup vNotConnected;
    public PlayBall vPlayBall;
    public TextView vNoNetwork;
    /**
     * Raw list of Data.FolderInfo parsed in onReceive; null until the first response, and replaced
     * rather than appended on each response.
     */
    public List mList;

    @Override
    public boolean onBackPressed() {
        return false;
    }

    @NonNull
    @Override
    public String getSelfTag() {
        return "QQMusicHomeFragment";
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_qq_music_home, container, false);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        vRoot = view.findViewById(R.id.rl_root);
        vTitle = view.findViewById(R.id.tv_album_name);
        btnSync = view.findViewById(R.id.btn_sync);
        btnSync.setOnClickListener(mClickListener);
        vBack = view.findViewById(R.id.img_back);
        vBack.setOnClickListener(mClickListener);
        TextView textView = view.findViewById(R.id.tv_qq_music_desc);
        textView.setText(Config.get().getAppNameStr(R.string.music_qq_n_sytaren_neutral));
        vSearch = view.findViewById(R.id.ll_search);
        vSearch.setOnClickListener(mClickListener);
        vTitleSearch = view.findViewById(R.id.rl_search);
        vTitleSearch.setOnClickListener(mClickListener);
        vMusicDesc = view.findViewById(R.id.tv_qq_music_desc_2);
        vNotConnected = view.findViewById(R.id.rl_not_connected);
        recyclerView = view.findViewById(R.id.recycler_view);
        // Three folders per grid row.
        recyclerView.setLayoutManager(new GridLayoutManager(getContext(), 3));
        vPlayBall = view.findViewById(R.id.play_ball);
        vNoNetwork = view.findViewById(R.id.tv_no_network);

        // The view fields are bound above this call because onThemeChanged dereferences vBack,
        // vRoot, vTitle, vSearch and btnSync, in case the superclass applies the theme from here.
        super.onViewCreated(view, savedInstanceState);

        CheckBox cbAutoConnect = view.findViewById(R.id.cb_auto_connect);
        // The listener is attached before setChecked below, so restoring a saved true value also
        // fires it: the box starts unchecked, the state changes, and the analytics event and
        // preference write run once.
        cbAutoConnect.setOnCheckedChangeListener((buttonView, isChecked) -> {
            MobclickAgent.onAction(NewMotion.GLOBAL_STATUS, OnSingleClickListener.getViewPath(buttonView) + "-" + isChecked);
            SpUtil.put(mActivity, "isAutoConnectQQMusic", isChecked);
        });
        cbAutoConnect.setChecked(SpUtil.getBoolean(mActivity, "isAutoConnectQQMusic", false));
        qqMusicHomeModel = new QQMusicHomeModel(mActivity, this);
        // Order of checks: not installed wins over everything and shows the download label; then
        // an existing connection; then offline, which swaps the panel for the no-network text
        // without trying to sync; otherwise syncData, whose outcome arrives through the view
        // callbacks.
        if (!QPlayController.isQQMusicInstalled(mActivity)) {
            btnSync.setText(R.string.download_qq_music);
        } else if (qqMusicHomeModel.isConnected()) {
            onConnected();
        } else if (!NetUtils.isOpenNetWork(mActivity)) {
            vNotConnected.setVisibility(View.GONE);
            vNoNetwork.setVisibility(View.VISIBLE);
        } else {
            qqMusicHomeModel.syncData();
        }
        // Called directly so the play ball matches the connection state as soon as setup finishes.
        _onResume();
    }

    @Override
    public void onThemeChanged(@NonNull Theme theme) {
        super.onThemeChanged(theme);
        vBack.setImageDrawable(theme.drawable(getContext(), R.drawable.common_back_selector));
        vRoot.setBackgroundColor(theme.color(R.color.C_Main_BG));
        vTitle.setTextColor(theme.color(R.color.C_Text_Main));
        vSearch.setBackground(theme.drawable(getContext(), R.drawable.theme_bg_list_item));
        btnSync.setBackground(theme.drawable(getContext(), R.drawable.theme_bg_radius_button));
        btnSync.setTextColor(theme.color(R.color.C_Text_Main));
    }

    @Override
    public void _onResume() {
        super._onResume();
        setPlayViewState();
    }

    /**
     * The play ball is hidden whenever the model is not connected; only when connected is PlayBall
     * left to decide for itself.
     */
    public final void setPlayViewState() {
        if (qqMusicHomeModel.isConnected()) {
            vPlayBall.checkVisibility();
        } else {
            vPlayBall.setVisibility(View.GONE);
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // The model is released with the view, and onViewCreated builds a fresh one.
        qqMusicHomeModel.onDestroy();
    }

    @Override
    public void onConnected() {
        vNoNetwork.setVisibility(View.GONE);
        vNotConnected.setVisibility(View.GONE);
        recyclerView.setVisibility(View.VISIBLE);
        setPlayViewState();
        // The folder list arrives asynchronously in mDataListener.onReceive or onError.
        qqMusicHomeModel.getList(mDataListener, 1);
    }

    @Override
    public void onConnectFailed() {

    }

    @Override
    public void onDisconnected() {
        // Resets to the not-connected panel; the button label follows the install state, matching
        // the branches in the sync click handler.
        vMusicDesc.setText(R.string.music_qq_open_qplay_desc_2);
        if (!QPlayController.isQQMusicInstalled(mActivity)) {
            btnSync.setText(R.string.download_qq_music);
        } else {
            btnSync.setText(R.string.qq_music_sync);
        }

        btnSync.setEnabled(true);
        btnSync.setVisibility(View.VISIBLE);
        vNotConnected.setVisibility(View.VISIBLE);
        recyclerView.setVisibility(View.GONE);
        vSearch.setVisibility(View.GONE);
        setPlayViewState();
        // The fragment stack is popped back to this fragment only when isAppRunningOnTop returns
        // true; otherwise the stack is left as it is.
        if (CheckFrontAppUtils.isAppRunningOnTop()) {
            ActivityBridge.getImpl().popFragmentTo(this);
        }
    }

    @Override
    public void onDiscovered() {
        // A device found but not yet authorised shows the auth message with no sync button.
        btnSync.setVisibility(View.GONE);
        vMusicDesc.setText(R.string.music_qq_need_auth);
        vNotConnected.setVisibility(View.VISIBLE);
        recyclerView.setVisibility(View.GONE);
    }

    @Override
    public void onItemClick(int position) {
        // Taps before the first response, or past the end of the list, are ignored.
        if (mList == null || position >= mList.size()) return;
        Data.FolderInfo folderInfo = (Data.FolderInfo) mList.get(position);
        L.i(getSelfTag(), folderInfo.getMainTitle());
        Bundle bundle = new Bundle();
        bundle.putString("id", folderInfo.getId());
        bundle.putInt("type", folderInfo.getType());
        bundle.putString("title", folderInfo.getMainTitle());
        // Song folders open QQMusicListFragment and all others open QQMusicRankFragment; both
        // receive the id, type and title keys that QQMusicListFragment.initArguments reads.
        if (folderInfo.isSongFolder()) {
            ActivityBridge.getImpl().addFragment(new QQMusicListFragment(), bundle);
        } else {
            ActivityBridge.getImpl().addFragment(new QQMusicRankFragment(), bundle);
        }
    }

    public View.OnClickListener mClickListener = new OnSingleClickListener() {
        @Override
        public void onSingleClick(@NonNull View v) {
            // For btn_sync: if the app is missing, start the download; if already connected, rerun
            // onConnected to fetch again; otherwise start a sync.
            if (v.getId() == R.id.btn_sync) {
                if (!QPlayController.isQQMusicInstalled(mActivity)) {
                    QPlayController.downloadQQMusic(mActivity);
                } else {
                    if (qqMusicHomeModel.isConnected()) {
                        onConnected();
                    } else {
                        qqMusicHomeModel.syncData();
                    }
                }
            } else if (v.getId() == R.id.img_back) {
                mActivity.onBackPressed();
            } else if (v.getId() == R.id.ll_search) {
                ActivityBridge.getImpl().addFragment(new QQMusicSearchFragment());
            } else if (v.getId() == R.id.rl_search) {
                ActivityBridge.getImpl().addFragment(new QQMusicSearchFragment());
            }
        }
    };

    public final QQMusicApi.DataReceiveListener mDataListener = new QQMusicApi.DataReceiveListener() {
        @Override
        public void onReceive(boolean isApi, String data) {
            // A null or empty parse returns early, leaving the adapter and the search row as they
            // were.
            mList = GsonUtils.fromJson(data, new TypeToken<List<Data.FolderInfo>>() {
            }.getType());
            if (mList == null || mList.isEmpty()) {
                L.w(getSelfTag(), "data is null");
                return;
            }
            // Each successful response installs a new adapter, and the search row appears only
            // once data exists.
            recyclerView.setAdapter(new QQMusicHomeModel.GridAdapter(mList, QQMusicHomeFragment.this, mActivity));
            vSearch.setVisibility(View.VISIBLE);
        }

        @Override
        public void onError(boolean isApi, int errCode) {
            // 201: no network
            if (errCode == 201) {
                // Any code other than 201 is ignored; 201 hides every other panel and shows the
                // no-network text.
                vNotConnected.setVisibility(View.GONE);
                recyclerView.setVisibility(View.GONE);
                vSearch.setVisibility(View.GONE);
                vNoNetwork.setVisibility(View.VISIBLE);
            }
        }
    };
}
