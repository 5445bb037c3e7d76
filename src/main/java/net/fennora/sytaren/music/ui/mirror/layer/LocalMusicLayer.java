/*
 * Shows the device's local music in a mirror layer, either as a flat song list or as an
 * album/folder list, chosen by a stored preference. onPostCreate builds both adapters and a
 * LocalPresenter, then runs the storage permission check (request code 16); once it is granted,
 * initSuccess asks the presenter to load, and the presenter answers through getLocalInfoSuccess or
 * getLocalInfoError. A popup menu, inflated on first use, switches the list mode or rescans, and
 * voice phrases matched against the Pattern constants drive the same actions through mvwSuccess.
 * EventBus string events refresh the song list while local music plays, and the subscription is
 * removed again in onDestroy.
 */
package net.fennora.sytaren.music.ui.mirror.layer;

import android.app.Activity;
import android.content.Context;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import androidx.annotation.NonNull;

import java.util.Arrays;
import java.util.List;
import java.util.regex.Pattern;

import net.fennora.sytaren.CBThreadPoolExecutor;
import net.fennora.sytaren.common.base.mirror.LayerManager;
import net.fennora.sytaren.common.base.mirror.LayerStandardTitleView;
import net.fennora.sytaren.common.base.mirror.MToast;
import net.fennora.sytaren.common.base.mirror.MirrorLoadingUtils;
import net.fennora.sytaren.common.base.mirror.OnTitleActionClickListener;
import net.fennora.sytaren.common.view.OnSingleClickListener;
import net.fennora.sytaren.music.MusicPlayerStatusManager;
import net.fennora.sytaren.music.R;
import net.fennora.sytaren.music.adapter.MirrorLocalAlbumAdapter;
import net.fennora.sytaren.music.adapter.MirrorLocalAudioAdapter;
import net.fennora.sytaren.music.constant.EventConstants;
import net.fennora.sytaren.music.data.model.AudioAlbum;
import net.fennora.sytaren.music.data.model.AudioInfo;
import net.fennora.sytaren.music.manager.MusicPlaying;
import net.fennora.sytaren.music.manager.MusicPlayingManager;
import net.fennora.sytaren.music.presenter.LocalPresenter;
import net.fennora.sytaren.music.qq.QQMusicApi;
import net.fennora.sytaren.music.ui.mirror.MusicChildLayer;
import net.fennora.sytaren.music.utils.MusicUtils;
import net.fennora.sytaren.music.view.AudioInfoListener;
import net.fennora.sytaren.music.view.ILocal;
import net.fennora.sytaren.music.view.ILocalPresenter;
import net.fennora.sytaren.music.view.LocalItemListener;
import net.fennora.sytaren.speech.IProcessInterceptor;
import net.fennora.sytaren.theme.Theme;
import net.fennora.sytaren.theme.ThemeManager;
import net.fennora.sytaren.utils.Config;
import net.fennora.sytaren.utils.DynamicPermissionManager;
import net.fennora.sytaren.utils.L;
import net.fennora.sytaren.utils.OpenAndSafeDriveAppState;
import net.fennora.sytaren.utils.PermissionCheck;
import net.fennora.sytaren.utils.PermissionUtils;
import net.fennora.sytaren.utils.SpUtil;
import net.fennora.sytaren.view.MirrorCommonEmptyView;
import net.fennora.sytaren.view.MirrorLoadingView;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class LocalMusicLayer extends MusicChildLayer implements ILocal, LocalItemListener, AudioInfoListener {
    public static final  String  KEY_BACK_FINISH = "KEY_BACK_FINISH";
    /**
     * Set by onActivityResume only while the no-permission panel is shown, then run once and
     * cleared by the next getLocalInfoSuccess.
     */
    public    Runnable       mWaitResumeRunnable;
    /**
     * Album/folder list backed by albumAdapter; lv_local_all_file below is the flat song list
     * backed by audioAdapter, and at most one of the two is made visible.
     */
    public    ListView       lv_local;
    public    ListView       lv_local_all_file;
    public    ViewStub       vMenuStub;
    /**
     * Null until showMenu first inflates vMenuStub, which is why hideMenu, refreshMenuViewTheme
     * and the voice menu handlers check it for null.
     */
    public    View           vMenuView;
    public    ViewGroup      vNoPermission;
    public    TextView       tvPermissionDesc;
    public    TextView       tvSetting;
    /**
     * Created in onPostCreate and set to null in onDestroy, so most callers check it for null
     * first.
     */
    public    ILocalPresenter presenter;
    public    MirrorLoadingView vLoadingView;
    public    MirrorCommonEmptyView    vEmptyView;
    public    LayerStandardTitleView  vTitleView;
    public    MirrorLocalAlbumAdapter albumAdapter;
    public    MirrorLocalAudioAdapter audioAdapter;

    @NonNull
    @Override
    public String TAG() {
        return "LocalMusicLayer";
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_music_local_mirror;
    }

    @Override
    public String[] getBizTypes() {
        return new String[]{"localmusic_home"};
    }

    @Override
    public String getStatFriendlyName() {
        return TAG();
    }

    /**
     * Hides the empty and loading views, dismisses the global loading dialog and runs any pending
     * resume runnable. It then picks the visible list from the stored list type, where a missing
     * value counts as files and any other value shows the folder list. Both adapters receive their
     * data whatever the mode, so later mode switches need no reload.
     */
    @Override
    public void getLocalInfoSuccess(@NonNull List<AudioAlbum> data, @NonNull List<AudioInfo> infos) {
        vEmptyView.setVisibility(View.GONE);
        vLoadingView.setVisibility(View.GONE);
        MirrorLoadingUtils.dismiss();
        if (mWaitResumeRunnable != null) {
            mWaitResumeRunnable.run();
            mWaitResumeRunnable = null;
        }
        if (SpUtil.getString(getContext(), "SP_MUSIC_LOCAL_LIST_TYPE", "SP_MUSIC_LOCAL_LIST_TYPE_FILES").equalsIgnoreCase("SP_MUSIC_LOCAL_LIST_TYPE_FILES")) {
            lv_local_all_file.setVisibility(View.VISIBLE);
            lv_local.setVisibility(View.GONE);
        } else {
            lv_local_all_file.setVisibility(View.GONE);
            lv_local.setVisibility(View.VISIBLE);
        }
        audioAdapter.setData(infos);
        albumAdapter.setData(data);
    }

    /**
     * Clears both adapters and hides both lists, leaving the empty view with the local_no_data
     * text as the content shown.
     */
    @Override
    public void getLocalInfoError(int code, String message) {
        vLoadingView.setVisibility(View.GONE);
        MirrorLoadingUtils.dismiss();
        albumAdapter.setData(null);
        albumAdapter.notifyDataSetChanged();
        audioAdapter.setData(null);
        audioAdapter.notifyDataSetChanged();
        if (null != presenter) presenter.updateMusicPlayingFragment();
        vEmptyView.setContent(R.string.local_no_data, 3);
        lv_local_all_file.setVisibility(View.GONE);
        lv_local.setVisibility(View.GONE);
    }

    /**
     * One listener serves the menu rows, the menu shadow, the settings button and the back
     * buttons, dispatching on view id. It is built in an instance initializer, so it already
     * exists when onCreate calls initView and attaches it to tvSetting.
     */
    @NonNull
    public OnSingleClickListener mSingleClickListener;

    {
        mSingleClickListener = new OnSingleClickListener(100) {
            @Override
            public void onSingleClick(@NonNull View v) {
                // Rescan shows the global loading dialog; getLocalInfoSuccess or getLocalInfoError
                // dismisses it when the presenter replies.
                if (v.getId() == R.id.ll_scan) {
                    LocalMusicLayer.this.hideMenu();
                    MirrorLoadingUtils.show(LocalMusicLayer.this.getContext());
                    presenter.againGetLocalAudioAlbum(LocalMusicLayer.this.getContext());
                } else if (v.getId() == R.id.v_menu_shadow) {
                    LocalMusicLayer.this.hideMenu();
                    resetClickTime();
                } else if (v.getId() == R.id.ll_file_list) {
                    LocalMusicLayer.this.hideMenu();
                    showFiles();
                } else if (v.getId() == R.id.ll_folder_list) {
                    LocalMusicLayer.this.hideMenu();
                    showFolders();
                } else if (v.getId() == R.id.rl_back) {
                    LayerManager.get().pressMirrorBack();
                } else if (v.getId() == R.id.tv_setting) {
                    PermissionUtils.skipSetting(LocalMusicLayer.this.getContext());
                } else if (v.getId() == R.id.img_back) {
                    LayerManager.get().pressMirrorBack();
                }
            }
        };
    }

    /**
     * Chooses one of four permission texts from two tests: whether the context is an Activity, and
     * whether the API level is TIRAMISU (33) or higher. Example: a non-Activity context on API 33
     * selects view_need_storage_13_permission_mirror.
     */
    private void initParams() {
        Context context = getContext();
        boolean fromActivity = context instanceof Activity;
        tvPermissionDesc.setText(context.getString(fromActivity ? (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU ? R.string.view_need_storage_13_permission : R.string.view_need_storage_permission) : (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU ? R.string.view_need_storage_13_permission_mirror : R.string.view_need_storage_permission_mirror)));
    }

    /**
     * The song list becomes visible only when a presenter exists and albumAdapter holds at least
     * one album. The stored choice is read again by getLocalInfoSuccess and showMenu.
     */
    private void showFiles() {
        lv_local.setVisibility(View.GONE);
        if (null != presenter && null != albumAdapter.getData() && !albumAdapter.getData().isEmpty()) {
            lv_local_all_file.setVisibility(View.VISIBLE);
        } else {
            lv_local_all_file.setVisibility(View.GONE);
        }
        SpUtil.put(getContext(), "SP_MUSIC_LOCAL_LIST_TYPE", "SP_MUSIC_LOCAL_LIST_TYPE_FILES");
    }

    /**
     * Mirror of showFiles for the album list, with the same album-data test before showing it.
     */
    private void showFolders() {
        lv_local_all_file.setVisibility(View.GONE);
        if (null != presenter && null != albumAdapter.getData() && !albumAdapter.getData().isEmpty()) {
            lv_local.setVisibility(View.VISIBLE);
        } else {
            lv_local.setVisibility(View.GONE);
        }
        SpUtil.put(getContext(), "SP_MUSIC_LOCAL_LIST_TYPE", "SP_MUSIC_LOCAL_LIST_TYPE_FOLDERS");
    }

    /**
     * Shared by itemClick and albumClick: opens LocalMusicListLayer on the fragment layer manager,
     * passing the album under "audioalbum" and the controller name "local".
     */
    private void showMusicList(AudioAlbum album) {
        Bundle bundle = new Bundle();
        bundle.putParcelable("audioalbum", album);
        bundle.putString("controllerName", "local");
        getFragmentLayerManager().add(new LocalMusicListLayer(), bundle);
    }

    /**
     * With storage permission (request code 16), it shows the title action and the loading view
     * and starts the load. Without it, it hides the title action, so the menu cannot be opened,
     * and shows the no-permission panel.
     */
    @Override
    public void initSuccess() {
        if (PermissionCheck.checkPermissionGrant(PermissionCheck.getRequestPermissions(16))) {
            vTitleView.setActionVisibility(View.VISIBLE);
            vNoPermission.setVisibility(View.GONE);
            vLoadingView.setVisibility(View.VISIBLE);
            if (null != presenter) presenter.getLocalAudioAlbum();//获取本地音乐list
        } else {
            vTitleView.setActionVisibility(View.GONE);
            vNoPermission.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Receives every String posted on the default EventBus, on the main thread. It acts only for
     * the download-complete and start-playing values, and only when the current music type is
     * "local"; then it redraws the song list and scrolls it to the current play position.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(String message) {
        if (EventConstants.DOWNLOAD_COMPLETE.VALUE.equals(message) || EventConstants.MUSIC_START_PLAYING.VALUE.equals(message)) {
            MusicPlaying musicPlaying = MusicPlayingManager.get().getMusicPlaying();
            if ("local".equals(musicPlaying.getCurrentMusicType())) {
                if (audioAdapter != null) {
                    audioAdapter.notifyDataSetChanged();
                    MusicPlaying playing = MusicPlayingManager.get().getMusicPlaying();
                    lv_local_all_file.setSelection(playing.getCurrentPosition());
                }
            }
        }
    }

    @Override
    public void onCreate(@NonNull View view) {
        super.onCreate(view);
        // EventBus throws if the same subscriber registers twice, so registration is guarded.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        initView(view);
        // Must follow initView, because it writes to tvPermissionDesc, which initView looks up.
        initParams();
    }

    /**
     * Only looks up the menu ViewStub; inflating it is left to showMenu.
     */
    public void initView(@NonNull View view) {
        vTitleView = view.findViewById(R.id.title_view);
        vEmptyView = view.findViewById(R.id.empty_view);
        vLoadingView = view.findViewById(R.id.loading_view);
        vNoPermission = view.findViewById(R.id.ll_no_permission);
        tvSetting = view.findViewById(R.id.tv_setting);
        tvSetting.setOnClickListener(mSingleClickListener);
        lv_local = view.findViewById(R.id.lv_local);
        lv_local_all_file = view.findViewById(R.id.lv_local_all_file);
        tvPermissionDesc = view.findViewById(R.id.tv_permission_desc);
        vTitleView.setOnTitleActionClickListener(mMoreClickListener);
        if (Config.isSdk()) vTitleView.setTitleOpenDebugLayer(true);
        vMenuStub = view.findViewById(R.id.view_stub_menu);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Redraws the song list on return to this layer, but only while that list is shown.
        if (lv_local_all_file.getVisibility() == View.VISIBLE) {
            audioAdapter.notifyDataSetChanged();
        }
        // If the permission panel is still up but permission has since been granted, the presenter
        // is initialised again with this view.
        if (vNoPermission.getVisibility() == View.VISIBLE && PermissionCheck.checkPermissionGrant(PermissionCheck.getRequestPermissions(16))) {
            if (presenter != null) presenter.init(getContext(), this);
        }
    }

    /**
     * Re-themes the permission views and redraws both adapters. The menu is re-themed only if it
     * has been inflated, and showMenu also re-themes it on every open.
     */
    @Override
    public void onThemeChanged(@NonNull Theme theme) {
        super.onThemeChanged(theme);
        vEmptyView.onThemeChanged(theme);
        vLoadingView.onThemeChanged(theme);
        tvPermissionDesc.setTextColor(theme.color(R.color.c_t5));
        tvSetting.setTextColor(theme.color(R.color.c_t3));
        tvSetting.setBackground(theme.drawable(getContext(), R.drawable.theme_selector_mirror_setting_music));
        if (audioAdapter != null) audioAdapter.notifyDataSetChanged();
        if (albumAdapter != null) albumAdapter.notifyDataSetChanged();
        refreshMenuViewTheme(theme);
    }

    public final void refreshMenuViewTheme(Theme theme) {
        if (vMenuView != null) {
            View llMenu = vMenuView.findViewById(R.id.ll_menu);
            //列表播放
            View llFileList = vMenuView.findViewById(R.id.ll_file_list);
            ImageView iv_music_list = vMenuView.findViewById(R.id.iv_music_list);
            TextView tv_music_list = vMenuView.findViewById(R.id.tv_music_list);
            //文件夹播放
            View ll_folder_list = vMenuView.findViewById(R.id.ll_folder_list);
            ImageView iv_music_folder = vMenuView.findViewById(R.id.iv_music_folder);
            TextView tv_music_folder = vMenuView.findViewById(R.id.tv_music_folder);
            //扫描歌曲
            View ll_scan = vMenuView.findViewById(R.id.ll_scan);
            ImageView iv_scan = vMenuView.findViewById(R.id.iv_scan);
            TextView tv_folder_scan = vMenuView.findViewById(R.id.tv_folder_scan);

            llMenu.setBackground(theme.drawable(getContext(), R.drawable.theme_ll_menu));
            llFileList.setBackground(theme.drawable(getContext(), R.drawable.theme_selector_mirror_list_item_bg_local));
            iv_music_list.setImageDrawable(theme.drawable(getContext(), R.drawable.theme_ivi_music_pop_ic_list));
            tv_music_list.setTextColor(theme.colorStateList(R.color.theme_color_local_music_menu));
            ll_folder_list.setBackground(theme.drawable(getContext(), R.drawable.theme_selector_mirror_list_item_bg_local));
            iv_music_folder.setImageDrawable(theme.drawable(getContext(), R.drawable.theme_ivi_music_pop_ic_folder));
            tv_music_folder.setTextColor(theme.colorStateList(R.color.theme_color_local_music_menu));
            ll_scan.setBackground(theme.drawable(getContext(), R.drawable.theme_selector_mirror_list_item_bg_local));
            iv_scan.setImageDrawable(theme.drawable(getContext(), R.drawable.theme_ivi_music_pop_ic_refresh));
            tv_folder_scan.setTextColor(theme.colorStateList(R.color.theme_color_local_music_menu));
        }
    }

    /**
     * Finishes the host Activity only when the layer is hosted by an Activity and its arguments
     * hold KEY_BACK_FINISH set to true; in every other case default back handling applies.
     */
    @Override
    public boolean onBackPressed() {
        Context context = getContext();
        if (context instanceof Activity) {
            Bundle bundle = getArguments();
            if (null != bundle && bundle.getBoolean(KEY_BACK_FINISH)) {
                ((Activity) context).finish();
                return true;
            }
        }
        return super.onBackPressed();
    }


    /**
     * Voice results are tested against the patterns in order, and the first match returns true,
     * consuming the phrase. Empty text returns false, and unmatched text goes to the superclass.
     */
    @Override
    public boolean mvwSuccess(String text, IProcessInterceptor processInterceptor) {
        L.e(TAG(), "text === " + text);
        if (TextUtils.isEmpty(text)) {
            return false;
        }
        // Pauses only when MusicPlayerStatusManager reports original playback. The "qplay" type is
        // paused through QQMusicApi and any other type through MusicPlaying, then the title view's
        // back action is posted to the UI thread.
        if (EXIT_MUSIC.matcher(text).matches()) {
            final MusicPlaying musicPlaying = MusicPlayingManager.get().getMusicPlaying();
            if (musicPlaying != null && MusicPlayerStatusManager.isOriginalPlaying()) {
                if ("qplay".equals(musicPlaying.getCurrentMusicType())) {
                    QQMusicApi.getInstance(getContext()).pause("ASR");
                } else {
                    musicPlaying.playPause("ASR");
                }
            }

            vTitleView.post(() -> vTitleView.performBack());
            return true;
        }
        // Both phrases go to playAll, which shows a toast instead when no albums are loaded.
        if (PATTERN_PLAY_ALL.matcher(text).matches() || PATTERN_BEGIN_PLAY.matcher(text).matches()) {
            playAll();
            return true;
        }

        if (POP_SOURCE.matcher(text).matches()) {
            vTitleView.post(() -> vTitleView.performAction());
            return true;
        }

        // Menu-item phrases click the matching row only when the menu is inflated and visible, yet
        // they return true either way, so the phrase is consumed even with the menu closed. The
        // click runs on the main thread through the shared listener.
        if (POP_ITEM_SONG_LISG.matcher(text).matches()) {
            if (vMenuView != null && vMenuView.getVisibility() == View.VISIBLE) {
                CBThreadPoolExecutor.runOnMainThread(() -> mSingleClickListener.onSingleClick(vMenuView.findViewById(R.id.ll_file_list)));
            }
            return true;
        }
        if (POP_ITEM_FOLDER.matcher(text).matches()) {
            if (vMenuView != null && vMenuView.getVisibility() == View.VISIBLE) {
                CBThreadPoolExecutor.runOnMainThread(() -> mSingleClickListener.onSingleClick(vMenuView.findViewById(R.id.ll_folder_list)));
            }
            return true;
        }

        if (POP_ITEM_SCAN.matcher(text).matches()) {
            if (vMenuView != null && vMenuView.getVisibility() == View.VISIBLE) {
                CBThreadPoolExecutor.runOnMainThread(() -> mSingleClickListener.onSingleClick(vMenuView.findViewById(R.id.ll_scan)));
            }
            return true;
        }

        // Clicks the settings button only while storage permission is still missing; the phrase is
        // consumed in both cases.
        if (GO_SETTING.matcher(text).matches()) {
            if (!PermissionCheck.checkPermissionGrant(PermissionCheck.getRequestPermissions(16))) {
                tvSetting.post(() -> tvSetting.performClick());
            }
            return true;
        }
        return super.mvwSuccess(text, processInterceptor);
    }

    @Override
    public List<String> getMvwWords() {
        // Fixed list of five phrases; matching recognised text is handled in mvwSuccess.
        return Arrays.asList("开始播放", "播放全部", "打开播放页面", "退出音乐", "关闭音乐");
    }

    @NonNull
    public OnTitleActionClickListener mMoreClickListener = v -> moreSetting(v);

    /**
     * A tap in the song list wraps the whole song list in a synthetic album named "play_all" with
     * source "local" and plays it from the tapped position.
     */
    @Override
    public void itemSelect(int position, AudioInfo data) {
        if (presenter != null) {
            AudioAlbum album = new AudioAlbum();
            album.setName("play_all");
            album.setSource("local");
            presenter.playAudio(album, audioAdapter.getData(), position);
        }
    }

    /**
     * Opens MusicPlayingLayer on the layer manager, passing the started position under "position".
     */
    @Override
    public void playSuccess(int position) {
        Bundle bundle = new Bundle();
        bundle.putInt("position", position);
        getLayerManager().add(new MusicPlayingLayer(), bundle);
    }

    public final void hideMenu() {
        if (vMenuView != null) {
            vMenuView.setVisibility(View.GONE);
        }
    }

    /**
     * A ViewStub can be inflated only once, so the inflated view is kept in vMenuView and reused.
     * Listeners and the selected row are set again on each open. If the stored type is neither
     * value, both rows keep their earlier selected state.
     */
    public final void showMenu() {
        if (vMenuView == null) {
            vMenuView = vMenuStub.inflate();
        }
        if (vMenuView != null) {
            View v_menu_shadow = vMenuView.findViewById(R.id.v_menu_shadow);
            View ll_file_list = vMenuView.findViewById(R.id.ll_file_list);
            View ll_folder_list = vMenuView.findViewById(R.id.ll_folder_list);
            View ll_scan = vMenuView.findViewById(R.id.ll_scan);
            // Under the Config.isFord() configuration the scan row is hidden.
            if (Config.isFord()) {
                ll_scan.setVisibility(View.GONE);
            }
            v_menu_shadow.setOnClickListener(mSingleClickListener);
            ll_file_list.setOnClickListener(mSingleClickListener);
            ll_folder_list.setOnClickListener(mSingleClickListener);
            ll_scan.setOnClickListener(mSingleClickListener);
            String type = SpUtil.getString(getContext(), "SP_MUSIC_LOCAL_LIST_TYPE", "SP_MUSIC_LOCAL_LIST_TYPE_FILES");
            if (type.equalsIgnoreCase("SP_MUSIC_LOCAL_LIST_TYPE_FILES")) {
                ll_file_list.setSelected(true);
                ll_folder_list.setSelected(false);
            } else if (type.equalsIgnoreCase("SP_MUSIC_LOCAL_LIST_TYPE_FOLDERS")) {
                ll_folder_list.setSelected(true);
                ll_file_list.setSelected(false);
            }
            refreshMenuViewTheme(ThemeManager.get().getTheme(getContext()));
            vMenuView.setVisibility(View.VISIBLE);
        }
    }

    // 点击弹出菜单
    @Override
    public void moreSetting(View view) {
        // The menu opens only with storage permission granted; otherwise a toast asks for it, with
        // a separate text for API 33 and above.
        if (PermissionCheck.checkPermissionGrant(PermissionCheck.getRequestPermissions(16))) {
            showMenu();
        } else {
            MToast.show(Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU ? R.string.please_open_rw_storage_permission_on_phone_13 : R.string.please_open_rw_storage_permission_on_phone);
        }
    }

    /**
     * Nulling the presenter after destroy makes any later null-checked callback skip it.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
        if (null != presenter) {
            presenter.destroy();
            presenter = null;
        }
    }

    /**
     * getLocalInfoSuccess and getLocalInfoError write into both adapters, so these are created
     * before the presenter that calls them back.
     */
    @Override
    public void onPostCreate() {
        super.onPostCreate();
        albumAdapter = new MirrorLocalAlbumAdapter(getContext());
        albumAdapter.setListener(this);
        lv_local.setAdapter(albumAdapter);
        audioAdapter = new MirrorLocalAudioAdapter(getContext());
        audioAdapter.setAudioInfoListener(this);
        lv_local_all_file.setAdapter(audioAdapter);
        presenter = new LocalPresenter();
        presenter.init(getContext(), this);
        // The permission check runs through OpenAndSafeDriveAppState.runOnEasyConnect. On grant,
        // it prepares the local audio list, starts loading through initSuccess and tells
        // DynamicPermissionManager that code 16 was granted; a denial does nothing here.
        OpenAndSafeDriveAppState.getInstance().runOnEasyConnect(() -> PermissionCheck.startCheckPermission(16, (granted) -> {
            if (granted) {
                MusicUtils.checkInitLocalAudioList();
                initSuccess();
                DynamicPermissionManager.getManager().notifyPermissionGrant(16);
            }
        }), false);
    }

    /**
     * Returns null once the presenter has been destroyed.
     */
    @Override
    public List<AudioInfo> getAlbumInfosByAlbum(String name) {
        return presenter != null ? presenter.getAudioInfos(name) : null;
    }


    @Override
    public void itemClick(AudioAlbum data, int position) {
        showMusicList(data);
    }

    @Override
    public void albumClick(AudioAlbum data, int position) {
        showMusicList(data);
    }

    /**
     * Long presses on an album have no effect here.
     */
    @Override
    public void albumLongClick(AudioAlbum data, int position) {
    }

    /**
     * Album check changes are ignored by this layer.
     */
    @Override
    public void albumChecked(boolean isChecked, int position) {
    }

    @Override
    public void playAlbum(AudioAlbum data) {
        if (presenter != null) presenter.playAlbum(data);
    }

    /**
     * Requires a presenter and at least one loaded album; otherwise the empty_music_list toast is
     * shown instead.
     */
    @Override
    public void playAll() {
        if (presenter != null && null != albumAdapter.getData() && !albumAdapter.getData().isEmpty()) {
            presenter.playAllAlbum();
        } else {
            MToast.show(getContext(), R.string.empty_music_list);
        }
    }

    /**
     * Acts only while the no-permission panel is visible: it stores the runnable and retries
     * initSuccess, and the runnable runs once a load succeeds. When the panel is hidden, the
     * runnable is neither stored nor run.
     */
    public void onActivityResume(@NonNull Runnable onResume) {
        int visibility = vNoPermission.getVisibility();
        if (visibility == View.VISIBLE) {
            mWaitResumeRunnable = onResume;
            initSuccess();
        }
    }

    /**
     * These patterns are tested with matches(), so the whole recognised text must fit one pattern,
     * not just contain it.
     */
    protected static final Pattern POP_SOURCE = Pattern.compile("(选择来源)|(三个点)|(三点)");
    protected static final Pattern POP_ITEM_SONG_LISG = Pattern.compile("(歌曲列表)");
    protected static final Pattern POP_ITEM_FOLDER = Pattern.compile("(文件夹)");
    protected static final Pattern POP_ITEM_SCAN = Pattern.compile("(扫描歌曲)");
    protected static final Pattern GO_SETTING = Pattern.compile("(去设置)");
    /**
     * Public, unlike the menu patterns above; it matches either of the two exit phrases that
     * getMvwWords lists.
     */
    public static final Pattern EXIT_MUSIC = Pattern.compile("(退出|关闭)音乐");
}
