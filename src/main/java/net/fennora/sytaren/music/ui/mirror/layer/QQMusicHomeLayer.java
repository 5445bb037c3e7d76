/*
 * A mirror-screen layer that shows a grid of a music app's folders, or a download, not-connected
 * or network-error panel, depending on whether that app is installed, connected and online.
 * onCreate binds the views, builds QQMusicHomeModel, runs init, registers on EventBus and
 * registers a package-change receiver that reruns init; onDestroy undoes each of these. Once
 * connected, onConnected asks the model for the folder list through mDataListener, which parses
 * the JSON, appends a fixed folder and installs the grid adapter. Taps and voice commands then go
 * through onItemClick to open list or rank layers, and adjuestAdapter resizes the grid columns on
 * resume and split-screen changes.
 */
package net.fennora.sytaren.music.ui.mirror.layer;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.reflect.TypeToken;
import com.tencent.qqmusic.third.api.contract.Data;

import java.lang.reflect.Type;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.regex.Pattern;

import net.fennora.sytaren.CBThreadPoolExecutor;
import net.fennora.sytaren.MobclickAgent;
import net.fennora.sytaren.common.base.MainApplication;
import net.fennora.sytaren.common.base.mirror.LayerManagerImpl;
import net.fennora.sytaren.common.base.mirror.LayerStandardTitleView;
import net.fennora.sytaren.common.base.mirror.MToast;
import net.fennora.sytaren.common.base.mirror.OnTitleActionClickListener;
import net.fennora.sytaren.common.eventbus.EventCenter;
import net.fennora.sytaren.common.field.NewMotion;
import net.fennora.sytaren.common.utils.CheckFrontAppUtils;
import net.fennora.sytaren.common.view.OnSingleClickListener;
import net.fennora.sytaren.music.R;
import net.fennora.sytaren.music.data.source.local.QPlayController;
import net.fennora.sytaren.music.manager.MusicPlayingManager;
import net.fennora.sytaren.music.model.QQMusicHomeModel;
import net.fennora.sytaren.music.qq.QQMusicApi;
import net.fennora.sytaren.music.ui.mirror.MusicChildLayer;
import net.fennora.sytaren.music.view.IQQMusicHomeView;
import net.fennora.sytaren.speech.IProcessInterceptor;
import net.fennora.sytaren.speech.inter.ITxzController;
import net.fennora.sytaren.speech.presenter.TTSPresenter;
import net.fennora.sytaren.theme.Theme;
import net.fennora.sytaren.utils.Config;
import net.fennora.sytaren.utils.GsonUtils;
import net.fennora.sytaren.utils.L;
import net.fennora.sytaren.utils.NetUtils;
import net.fennora.sytaren.utils.ScreenUtils;
import net.fennora.sytaren.utils.SpUtil;
import net.fennora.sytaren.view.MirrorCommonEmptyView;
import net.fennora.sytaren.view.MirrorLoadingView;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * The layer is handed to QQMusicHomeModel in onCreate, and the IQQMusicHomeView methods below
 * (onConnected, onDisconnected, onConnectFailed, onDiscovered, onItemClick) switch which panel is
 * visible.
 */
public class QQMusicHomeLayer extends MusicChildLayer implements IQQMusicHomeView {
    public RelativeLayout rl_root;
    public TextView btnSync, btnDownload, vMusicDesc1, vMusicDesc2, vDownloadDes1, vDownloadDes2;
    public ViewGroup vNotConnected, vDownload;
    public LayerStandardTitleView vTitleView;
    /**
     * Kept so adjuestAdapter can remove the previous decoration before adding a new one; without
     * that, the spacing would stack on each resize.
     */
    public RecyclerView.ItemDecoration mItemDecoration;
    public MirrorLoadingView vLoadingView;
    public RecyclerView recyclerView;
    public MirrorCommonEmptyView vEmptyView;
    public QQMusicHomeModel qqMusicHomeModel;
    /**
     * A raw list of Data.FolderInfo, null until the first successful onReceive; onItemClick relies
     * on that null to ignore early taps and voice commands.
     */
    public List mList;
    /**
     * Registered on the application object rather than on the layer, so it outlives the view
     * unless onDestroy unregisters it; null means it is not registered.
     */
    public BroadcastReceiver mQQInstallBroadcastReceiver;

    /**
     * Each pattern is tested with matches(), so it must match the whole recognized word returned
     * by getMvwWords, not just part of it.
     */
    public static final Pattern EXIT_MUSIC = Pattern.compile("(退出|关闭)音乐");
    public static final Pattern SEARCH_MUSIC = Pattern.compile("搜索音乐");
    public static final Pattern LOCAL_MUSIC = Pattern.compile("本地歌曲|本地音乐");
    public static final Pattern MY_MUSIC_MYLOVE = Pattern.compile("我喜欢");
    public static final Pattern MY_MUSIC_LIST = Pattern.compile("我的歌单");
    public static final Pattern RANK_LIST = Pattern.compile("排行榜");
    public static final Pattern RECOMMEND_LIST = Pattern.compile("推荐歌单");

    /**
     * The title action opens the search layer; with no layer manager, the tap does nothing.
     */
    public final OnTitleActionClickListener mSearchClickListener = view -> {
        LayerManagerImpl fragmentLayerManager = getFragmentLayerManager();
        if (fragmentLayerManager != null) {
            fragmentLayerManager.add(new QQMusicSearchResultLayer());
        }
    };

    /**
     * Passed to qqMusicHomeModel.getList in onConnected; both callbacks first hide the loading
     * view that onConnected showed.
     */
    public QQMusicApi.DataReceiveListener mDataListener = new QQMusicApi.DataReceiveListener() {
        @Override
        public void onError(boolean fromCache, int errorCode) {
            vLoadingView.setVisibility(View.GONE);
            // Only error code 201 swaps in the network-error message; any other code just hides
            // the spinner and leaves the panels as they were.
            if (errorCode == 201) {
                recyclerView.setVisibility(View.GONE);
                vTitleView.setActionVisibility(View.GONE);
                vEmptyView.setContent(R.string.qq_sync_net_error, 1);
                vNotConnected.setVisibility(View.GONE);
                vDownload.setVisibility(View.GONE);
            }
        }

        @Override
        public void onReceive(boolean fromCache, String result) {
            vLoadingView.setVisibility(View.GONE);
            recyclerView.setVisibility(View.VISIBLE);
            // The anonymous TypeToken subclass keeps the generic List<Data.FolderInfo> type at
            // runtime, so Gson builds FolderInfo elements rather than maps.
            Type type = new TypeToken<List<Data.FolderInfo>>() {
            }.getType();
            mList = (List) GsonUtils.fromJson(result, type);
            // On a null parse the recycler is already visible but gets no adapter, so the grid
            // stays as it was.
            if (mList == null) {
                L.w(TAG(), "data is null");
                return;
            }
            // Marked as a song folder, so onItemClick opens it in QQMusicListLayer with the fixed
            // id and type set here.
            final Data.FolderInfo folderInfo = new Data.FolderInfo();
            folderInfo.setSongFolder(true);
            folderInfo.setMainTitle("我喜欢");
            folderInfo.setType(101);
            folderInfo.setId("201|1");
            mList.add(folderInfo);
            // The appended "我喜欢" entry lands at the end of the list and is then swapped into index
            // 1 (index 0 when the service sent no folder), and the folder that was there goes to
            // the end. The voice commands in mvwSuccess open grid positions 0 to 4 by index, so
            // they depend on this order, which the service's four folders give.
            Collections.swap(mList, Math.min(1, mList.size() - 1), mList.size() - 1);
            if (mList != null && !mList.isEmpty()) {

                // A new adapter is built on every receive, replacing whatever the grid showed
                // before.
                recyclerView.setAdapter(new QQMusicHomeModel.GridAdapter(mList, QQMusicHomeLayer.this, getContext()));
            } else {
                L.w(TAG(), "data is null");
            }

        }
    };

    public OnSingleClickListener mClickListener = new OnSingleClickListener() {
        @Override
        public void onSingleClick(@NonNull View v) {
            // Both buttons share one listener and are told apart by view id: sync reruns the
            // model's sync, and download shows a hint before QPlayController starts the download.
            if (v.getId() == R.id.btn_sync) {
                qqMusicHomeModel.syncData();
            } else if (v.getId() == R.id.btn_download) {
                MToast.show(R.string.music_qq_download_des_2);
                QPlayController.downloadQQMusic(getContext());
            }
        }
    };

    /**
     * Hides every panel, then after 800 ms on the main thread shows a message only if the
     * connection still has not come up; the message depends on whether the home activity is in
     * front.
     */
    @Override
    public void onDiscovered() {
        L.d(TAG(), "onDiscovered");
        vNotConnected.setVisibility(View.GONE);
        vDownload.setVisibility(View.GONE);
        vTitleView.setActionVisibility(View.GONE);
        recyclerView.setVisibility(View.GONE);
        CBThreadPoolExecutor.runOnMainThread(() -> {
            if (QQMusicApi.getInstance(getContext()).isConnected()) {
                L.d(TAG(), "onDiscovered isConnected");
            } else {
                if (CheckFrontAppUtils.isHomeActivityRunningOnTop(getContext())) {
                    vEmptyView.showContentWithoutImg(getContext().getString(R.string.music_qq_syncing));
                } else {
                    vEmptyView.showContentWithoutImg(getContext().getString(R.string.music_qq_need_auth));
                }
            }
        }, 800);

    }

    /**
     * The decision tree: not installed shows the download panel; installed and connected goes to
     * onConnected; installed with no network shows the network error; otherwise it shows the
     * not-connected panel and starts a sync. It is rerun by the empty view's retry and by the
     * package receiver.
     */
    private void init() {
        recyclerView.setVisibility(View.GONE);
        if (QPlayController.isQQMusicInstalled(getContext())) {
            if (qqMusicHomeModel.isConnected()) {
                onConnected();
            } else {
                // Returning here keeps syncData from running while the device is offline.
                if (!NetUtils.isOpenNetWork(getContext())) {
                    vEmptyView.setContent(R.string.qq_sync_net_error, 1);
                    vNotConnected.setVisibility(View.GONE);
                    vDownload.setVisibility(View.GONE);
                    return;
                }
                vEmptyView.setVisible(View.GONE);
                vDownload.setVisibility(View.GONE);
                vNotConnected.setVisibility(View.VISIBLE);
                qqMusicHomeModel.syncData();
            }
        } else {
            vEmptyView.setVisible(View.GONE);
            vDownload.setVisibility(View.VISIBLE);
            vNotConnected.setVisibility(View.GONE);
            vTitleView.setActionVisibility(View.GONE);
        }

    }

    @Override
    public void onCreate(@NonNull View view) {
        super.onCreate(view);
        rl_root = view.findViewById(R.id.rl_root_music);
        vTitleView = view.findViewById(R.id.title_view);
        btnSync = view.findViewById(R.id.btn_sync);
        btnSync.setOnClickListener(mClickListener);
        btnDownload = view.findViewById(R.id.btn_download);
        btnDownload.setOnClickListener(mClickListener);
        vMusicDesc1 = view.findViewById(R.id.tv_qq_music_desc);
        vMusicDesc1.setText(Config.get().getAppNameStr(R.string.music_qq_n_sytaren_neutral));
        vMusicDesc2 = view.findViewById(R.id.tv_qq_music_desc_2);
        vDownloadDes1 = view.findViewById(R.id.tv_qq_download_des_1);
        vDownloadDes2 = view.findViewById(R.id.tv_qq_download_des_2);
        vNotConnected = view.findViewById(R.id.rl_not_connected);
        vDownload = view.findViewById(R.id.ll_download);
        recyclerView = view.findViewById(R.id.recycler_view);
        vLoadingView = view.findViewById(R.id.loading_view);
        vEmptyView = view.findViewById(R.id.empty_view);
        // Tapping the empty view retries the whole init check.
        vEmptyView.setClickListener(this::init);
        CheckBox cb_auto_connect = view.findViewById(R.id.cb_auto_connect);
        // The choice is saved under "isAutoConnectQQMusic" and logged as an action. The listener
        // is set before setChecked below, so restoring a value that differs from the layout's
        // checked state runs it once and writes the same value back.
        cb_auto_connect.setOnCheckedChangeListener((buttonView, isChecked) -> {
            MobclickAgent.onAction(NewMotion.GLOBAL_STATUS, OnSingleClickListener.getViewPath(buttonView) + "-" + isChecked);
            SpUtil.put(getContext(), "isAutoConnectQQMusic", isChecked);
        });
        cb_auto_connect.setChecked(SpUtil.getBoolean(getContext(), "isAutoConnectQQMusic", false));
        vTitleView.setOnTitleActionClickListener(mSearchClickListener);
        // The model must exist before init runs, because init calls isConnected and syncData on
        // it.
        qqMusicHomeModel = new QQMusicHomeModel(getContext(), this);
        init();
        // The check avoids the exception EventBus throws when the same subscriber is registered
        // twice.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        // Package added and removed broadcasts carry a "package:" data URI, so the filter needs
        // the data scheme or they are never delivered.
        if (null == mQQInstallBroadcastReceiver) {
            mQQInstallBroadcastReceiver = new QQInstallBroadcastReceiver();
            final IntentFilter qqIntentFilter = new IntentFilter();
            qqIntentFilter.addAction(Intent.ACTION_PACKAGE_ADDED);
            qqIntentFilter.addAction(Intent.ACTION_PACKAGE_REMOVED);
            qqIntentFilter.addDataScheme("package");
            // From API 26 on, the overload that takes receiver flags is used.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                MainApplication.getInstance().registerReceiver(mQQInstallBroadcastReceiver, qqIntentFilter, Context.RECEIVER_EXPORTED);
            } else {
                MainApplication.getInstance().registerReceiver(mQQInstallBroadcastReceiver, qqIntentFilter);
            }
        }
    }


    @Override
    public void onDestroy() {
        super.onDestroy();
        // The receiver field is reset to null after unregistering, so a second onDestroy skips
        // unregisterReceiver, which throws for an unknown receiver.
        qqMusicHomeModel.onDestroy();
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
        if (mQQInstallBroadcastReceiver != null) {
            MainApplication.getInstance().unregisterReceiver(mQQInstallBroadcastReceiver);
            mQQInstallBroadcastReceiver = null;
        }
    }

    @Override
    public int getLayoutId() {
        // Any context that is not an Activity gets the _land layout; the same test in
        // adjuestAdapter chooses computed columns over a fixed three.
        if (!(getContext() instanceof Activity)) {
            return R.layout.fragment_qq_music_home_mirror_land;
        }
        return R.layout.fragment_qq_music_home_mirror;
    }

    @Override
    public void onThemeChanged(@NonNull Theme theme) {
        vEmptyView.onThemeChanged(theme);
        vLoadingView.onThemeChanged(theme);
        vMusicDesc1.setTextColor(theme.color(R.color.c_t12));
        vMusicDesc2.setTextColor(theme.color(R.color.c_t13));
        vDownloadDes1.setTextColor(theme.color(R.color.c_t5));
        vDownloadDes2.setTextColor(theme.color(R.color.c_t5));
        btnSync.setTextColor(theme.color(R.color.c_t3));
        btnSync.setBackground(theme.drawable(getContext(), R.drawable.theme_selector_sync_mirror));
        btnDownload.setTextColor(theme.color(R.color.c_t3));
        btnDownload.setBackground(theme.drawable(getContext(), R.drawable.theme_selector_sync_mirror));
        // Forces every grid item to rebind after the theme change.
        if (recyclerView.getAdapter() != null) {
            recyclerView.getAdapter().notifyDataSetChanged();
        }
    }

    @Override
    @NonNull
    public String TAG() {
        return "QQMusicHomeLayer";
    }

    @Override
    public String[] getBizTypes() {
        return new String[]{
                "qqmusic_home_page",
        };
    }

    @Override
    public String getStatFriendlyName() {
        return TAG();
    }

    /**
     * Each word here is claimed by one of the patterns in mvwSuccess; back words are matched
     * through ITxzController.BACK instead.
     */
    @Override
    public List<String> getMvwWords() {
        return Arrays.asList(
                "本地歌曲",
                "搜索音乐",
                "本地音乐",
                "我喜欢",
                "我的歌单",
                "排行榜",
                "推荐歌单",
                "退出音乐",
                "关闭音乐"
        );
    }

    @Override
    public boolean mvwSuccess(String word, IProcessInterceptor result) {
        if (EXIT_MUSIC.matcher(word).matches()) {
            // Exit pauses playback, tagged "ASR", before leaving the layer.
            QQMusicApi.getInstance(getContext()).pause("ASR");
            vTitleView.post(() -> vTitleView.performBack());
        } else if (ITxzController.BACK.matcher(word).matches()) {
            vTitleView.post(() -> vTitleView.performBack());
        } else if (LOCAL_MUSIC.matcher(word).matches()) {
            // These indices must follow the grid order built in onReceive. onItemClick returns
            // early until the list has arrived, and for a position the list does not have.
            onItemClick(0);
        } else if (MY_MUSIC_LIST.matcher(word).matches()) {
            onItemClick(4);
        } else if (RANK_LIST.matcher(word).matches()) {
            onItemClick(2);
        } else if (RECOMMEND_LIST.matcher(word).matches()) {
            onItemClick(3);
        } else if (SEARCH_MUSIC.matcher(word).matches()) {
            // Search opens only when connected; otherwise a spoken prompt is played instead.
            if (QQMusicApi.getInstance(getContext()).isConnected()) {
                vTitleView.post(() -> vTitleView.performAction());
            } else {
                TTSPresenter.getPresenter(getContext()).directionSpeak("未同步QQ音乐");
            }
        } else if (MY_MUSIC_MYLOVE.matcher(word).matches()) {
            onItemClick(1);
        } else {
            return super.mvwSuccess(word, result);
        }
        return true;
    }

    @Override
    public void onSplitMirrorStart() {
        super.onSplitMirrorStart();
        // adjuestAdapter only posts its work to rl_root, so the grid is measured after these
        // lifecycle calls return.
        adjuestAdapter();
    }

    @Override
    public void onSplitMirrorStop() {
        adjuestAdapter();
        super.onSplitMirrorStop();
    }

    @Override
    public void onResume() {
        super.onResume();
        adjuestAdapter();
    }

    @Override
    public void onItemClick(int position) {
        // A null list or a position past the end does nothing, which covers voice commands heard
        // before the data arrives.
        if (mList == null || position >= mList.size()) return;
        Data.FolderInfo bean = (Data.FolderInfo) mList.get(position);
        L.i(TAG(), bean.getMainTitle());
        Bundle bundle = new Bundle();
        bundle.putString("id", bean.getId());
        bundle.putInt("type", bean.getType());
        bundle.putString("title", bean.getMainTitle());
        LayerManagerImpl fragmentLayerManager = getFragmentLayerManager();
        if (fragmentLayerManager != null) {
            // The folder's song-folder flag picks the layer; both layers receive the same id, type
            // and title keys.
            if (bean.isSongFolder()) {
                fragmentLayerManager.add(new QQMusicListLayer(), bundle);
            } else {
                fragmentLayerManager.add(new QQMusicRankLayer(), bundle);
            }
        }
    }

    /**
     * Opens the list layer for an album, using the keys "album_id" and "album_name" rather than
     * the folder keys used by onItemClick.
     */
    public void toListView(String albumName, String id) {
        Bundle bundle = new Bundle();
        bundle.putString("album_id", id);
        bundle.putString("album_name", albumName);
        LayerManagerImpl fragmentLayerManager = getFragmentLayerManager();
        if (fragmentLayerManager != null) {
            fragmentLayerManager.add(new QQMusicListLayer(), bundle);
        }
    }

    /**
     * Shows the search action and the spinner, then requests the list; mDataListener hides the
     * spinner when the result or an error comes back.
     */
    @Override
    public void onConnected() {
        vEmptyView.setVisible(View.GONE);
        vDownload.setVisibility(View.GONE);
        vNotConnected.setVisibility(View.GONE);
        vTitleView.setActionVisibility(View.VISIBLE);
        qqMusicHomeModel.getList(mDataListener, 2);
        vLoadingView.setVisibility(View.VISIBLE);
    }

    /**
     * Same install and network branches as init, but without starting a sync. It then pops the
     * layer stack back to this layer, so list, rank or search layers opened from here close on
     * disconnect.
     */
    @Override
    public void onDisconnected() {
        if (QPlayController.isQQMusicInstalled(getContext())) {
            if (!NetUtils.isOpenNetWork(getContext())) {
                vEmptyView.setContent(R.string.qq_sync_net_error, 1);
                vNotConnected.setVisibility(View.GONE);
            } else {
                vMusicDesc2.setText(R.string.music_qq_open_qplay_desc_2);
                vNotConnected.setVisibility(View.VISIBLE);
                vEmptyView.setVisible(View.GONE);
            }
            vDownload.setVisibility(View.GONE);
        } else {
            vEmptyView.setVisible(View.GONE);
            vDownload.setVisibility(View.VISIBLE);
            vNotConnected.setVisibility(View.GONE);
        }
        recyclerView.setVisibility(View.GONE);
        vTitleView.setActionVisibility(View.GONE);
        LayerManagerImpl fragmentLayerManager = getFragmentLayerManager();
        if (fragmentLayerManager != null) {
            fragmentLayerManager.popTo(this);
        }
    }

    @Override
    public void onConnectFailed() {
        // Only the message changes; the other panels keep their current visibility.
        vEmptyView.showContentWithoutImg(getContext().getString(R.string.qplay_syn_fail));
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(EventCenter<String> event) {
        // Event code 1604 acts as a tap on the sync button, going through the same listener as a
        // real click.
        if (event != null && event.getEventCode() == 1604) {
            btnSync.performClick();
        }
    }


    /**
     * Width choice: rl_root's width is used when it has been measured and differs from the mirror
     * container. Otherwise the mirror width is used, minus a mini bar of 35% capped at 300dp and a
     * 16dp gap. Each cell takes 128dp plus a 10dp gap. Example at 1px per dp: mirror 1000 with the
     * mini bar, so the bar is 350, capped to 300; the container is 1000-300-16 = 684; spanCount is
     * (684-20)/138 = 4; mw is 684-512-30 = 142; the margin is 71 on each side.
     */
    public final void adjuestAdapter() {
        rl_root.post(() -> {
            int containerWidth;
            int w = rl_root.getWidth();
            int mirrorContainWidth = MusicPlayingManager.get().getMirrorContainWidth();
            if (w == 0 || w == mirrorContainWidth) {
                if (MusicPlayingManager.get().isShowMiniBar()) {
                    double miniBarWidth = mirrorContainWidth * 0.35;
                    if (miniBarWidth >= ScreenUtils.dp2px(getContext(), 300)) {
                        miniBarWidth = ScreenUtils.dp2px(getContext(), 300);
                    }
                    containerWidth = (int) (mirrorContainWidth - miniBarWidth) - ScreenUtils.dp2px(getContext(), 16);
                } else {
                    containerWidth = MusicPlayingManager.get().getMirrorContainWidth();
                }
            } else {
                containerWidth = w;
            }
            int size = ScreenUtils.dp2px(getContext(), 128) + ScreenUtils.dp2px(getContext(), 10);
            int spanCount = (containerWidth - ScreenUtils.dp2px(getContext(), 20)) / size;
            int mw = containerWidth - (ScreenUtils.dp2px(getContext(), 128) * spanCount) - (ScreenUtils.dp2px(getContext(), 10) * (spanCount - 1));
            int margin = mw / 2;
            L.d(TAG(), "spanCount:" + spanCount + "   margin:" + margin + "   size:" + size + "   width:" + containerWidth);
            int padding = ScreenUtils.dp2px(getContext(), 10);
            // Only non-Activity contexts get the computed columns and centering margins; an
            // Activity always gets three columns and keeps its layout margins.
            if (!(getContext() instanceof Activity)) {
                RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) recyclerView.getLayoutParams();
                lp.setMarginStart(margin);
                lp.setMarginEnd(margin);
                recyclerView.setLayoutParams(lp);

                if (mItemDecoration != null) {
                    recyclerView.removeItemDecoration(mItemDecoration);
                    mItemDecoration = null;
                }
                mItemDecoration = new QQMusicHomeModel.SpacesItemDecoration(spanCount, padding);
                recyclerView.addItemDecoration(mItemDecoration);
                recyclerView.setLayoutManager(new GridLayoutManager(getContext(), spanCount));
            } else {
                if (mItemDecoration != null) {
                    recyclerView.removeItemDecoration(mItemDecoration);
                    mItemDecoration = null;
                }
                mItemDecoration = new QQMusicHomeModel.SpacesItemDecoration(3, padding);
                recyclerView.addItemDecoration(mItemDecoration);
                recyclerView.setLayoutManager(new GridLayoutManager(getContext(), 3));
            }
        });
    }

    @Override
    public boolean onBackPressed() {
        return false;
    }

    /**
     * Reruns init when the one package it checks for is installed or removed, so the panel
     * switches between download and connect without reopening the layer.
     */
    public class QQInstallBroadcastReceiver extends BroadcastReceiver {

        /**
         * Only the layer creates instances, in onCreate.
         */
        private QQInstallBroadcastReceiver() {
        }

        @Override
        public void onReceive(Context context, Intent intent) {
            L.v(TAG(), "QQInstallBroadcastReceiver onReceive : " + intent.getAction());
            if (Intent.ACTION_PACKAGE_ADDED.equals(intent.getAction())
                    || Intent.ACTION_PACKAGE_REMOVED.equals(intent.getAction())) {
                // For a package broadcast, the scheme-specific part of the data URI is the package
                // name.
                if (intent.getData() != null && "com.tencent.qqmusic".equals(intent.getData().getSchemeSpecificPart())) {
                    L.d(TAG(), "QQ music has changed!");
                    init();
                }
            }
        }
    }

}
