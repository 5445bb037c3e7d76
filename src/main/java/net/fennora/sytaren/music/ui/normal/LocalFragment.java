/*
 * Lists the device's local audio in one of two views, a flat list of every track or a list of
 * albums, once storage permission is granted, and hands taps and play requests to an
 * ILocalPresenter. lazyLoadInfo starts the permission check and calls initSuccess at once.
 * initSuccess either shows the no-permission panel or creates the presenter through initFragment,
 * then starts the load. Results come back through getLocalInfoSuccess or getLocalInfoError, which
 * refill albumList and audioList in place for the two adapters. The chosen view is stored through
 * SpUtil and restored on each initSuccess. EventBus registration lasts from onCreate to onDestroy,
 * while the presenter lasts from initFragment to onDestroyView.
 */
package net.fennora.sytaren.music.ui.normal;

import android.graphics.Paint;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.ShapeDrawable;
import android.graphics.drawable.StateListDrawable;
import android.graphics.drawable.shapes.RoundRectShape;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;

import java.util.ArrayList;
import java.util.List;

import net.fennora.sytaren.bridge.ActivityBridge;
import net.fennora.sytaren.common.view.OnSingleClickListener;
import net.fennora.sytaren.music.R;
import net.fennora.sytaren.music.adapter.LocalAdapter;
import net.fennora.sytaren.music.adapter.MusicListAdapter;
import net.fennora.sytaren.music.constant.EventConstants;
import net.fennora.sytaren.music.data.model.AudioAlbum;
import net.fennora.sytaren.music.data.model.AudioInfo;
import net.fennora.sytaren.music.presenter.LocalPresenter;
import net.fennora.sytaren.music.view.AudioInfoListener;
import net.fennora.sytaren.music.view.ILocal;
import net.fennora.sytaren.music.view.ILocalPresenter;
import net.fennora.sytaren.music.view.LocalItemListener;
import net.fennora.sytaren.music.widget.PlayBall;
import net.fennora.sytaren.theme.Theme;
import net.fennora.sytaren.theme.ThemeManager;
import net.fennora.sytaren.utils.PermissionCheck;
import net.fennora.sytaren.utils.PermissionUtils;
import net.fennora.sytaren.utils.ScreenUtils;
import net.fennora.sytaren.utils.SpUtil;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * @descripe 本地音乐
 */

public final class LocalFragment extends MusicBaseFragment implements ILocal, LocalItemListener, AudioInfoListener {
    @Override
    public String getSelfTag() {
        return "LocalFragment";
    }

    public RelativeLayout rl_root;
    public TextView vTitle;
    public View vLine;
    public LinearLayout ll_local_title;
    public ListView lv_local;
    public RelativeLayout rl_error;
    public TextView tvNoData;
    public LocalAdapter adapter;
    /**
     * Backs the adapter of lv_local; it is cleared and refilled in place, never replaced, so the
     * adapter keeps seeing the same list object.
     */
    public List albumList = new ArrayList();
    public ILocalPresenter presenter;

    public MusicListAdapter adapter_all_file;
    public ListView lv_local_all_file;
    /**
     * Backs adapter_all_file and is also passed to presenter.playAudio, so a tapped row position
     * is an index into this list.
     */
    public List audioList = new ArrayList();

    public ImageView img_player_list_more;

    // 更多
    public RelativeLayout rl_menu_block;
    public LinearLayout ll_menu;
    public LinearLayout ll_file_list;
    public LinearLayout ll_folder_list;
    public ImageView vTriangle;
    public LinearLayout ll_scan;

    // 两个切换按钮
    public ImageView vMusicList;
    public ImageView vMusicFolder;
    public TextView vMusicListText;
    public TextView vMusicFolderText;

    public RelativeLayout rl_back;
    public ImageView vBack;

    public PlayBall vPlayBall;

    /**
     * Its visibility doubles as state: VISIBLE means the last check found permission missing, and
     * onResume uses that to run the check again.
     */
    public ViewGroup vNoPermission;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // register is only called when not yet registered, because EventBus rejects a second
        // registration of the same subscriber.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
    }

    @Override
    public boolean onBackPressed() {
        return false;
    }

    @Override
    public int getRangeView() {
        return R.layout.fragment_music_local;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // The presenter is tied to the view; setting it to null lets initFragment build a fresh
        // one when the view is created again.
        if (presenter != null) {
            presenter.destroy();
            presenter = null;
        }
    }

    /**
     * Called from the permission callback in lazyLoadInfo when access is granted, and from
     * initSuccess while no presenter exists.
     */
    public final void initFragment() {
        // Both the permission callback and initSuccess can reach this, so the guard keeps a second
        // presenter from being created.
        if (presenter != null) {
            return;
        }
        presenter = new LocalPresenter();
        presenter.init(context, this);
    }

    /**
     * @see #lazyLoadInfo()
     */
    @Override
    public void initSuccess() {
        // Checks the same permission set that lazyLoadInfo requests, so the panel and the request
        // agree.
        if (!PermissionCheck.checkPermissionGrant(PermissionCheck.getRequestPermissions(16))) {
            vNoPermission.setVisibility(View.VISIBLE);
            return;
        } else {
            vNoPermission.setVisibility(View.GONE);
        }
        // With permission granted and no presenter yet, initFragment creates it, and its init runs
        // initSuccess again.
        if (presenter == null) {
            initFragment();
            return;
        }
        // The dialog is attached to rl_root here and removed by getLocalInfoSuccess or
        // getLocalInfoError.
        showLoadingDialog(rl_root);
        presenter.getLocalAudioAlbum();
        // 默认展示列表
        String musicType = SpUtil.getString(context, "SP_MUSIC_LOCAL_LIST_TYPE", "SP_MUSIC_LOCAL_LIST_TYPE_FILES");
        if (musicType.equalsIgnoreCase("SP_MUSIC_LOCAL_LIST_TYPE_FILES")) {
            showFiles();
        } else if (musicType.equalsIgnoreCase("SP_MUSIC_LOCAL_LIST_TYPE_FOLDERS")) {
            showFolders();
        }
    }

    @Override
    public void initView(@NonNull View view) {
        vTitle = view.findViewById(R.id.tv_player_list_title);
        vLine = view.findViewById(R.id.view_divide);

        rl_root = view.findViewById(R.id.rl_root);
        lv_local = view.findViewById(R.id.lv_local);
        lv_local_all_file = view.findViewById(R.id.lv_local_all_file);
        tvNoData = view.findViewById(R.id.tv_no_data);
        tvNoData.setText(R.string.local_no_data);

        ll_local_title = view.findViewById(R.id.ll_local_title);
        rl_back = view.findViewById(R.id.rl_back);
        rl_back.setOnClickListener(mSingleClickListener);
        vBack = view.findViewById(R.id.img_back);

        ll_local_title.setVisibility(View.VISIBLE);

        rl_menu_block = view.findViewById(R.id.rl_menu_block);
        rl_menu_block.setOnClickListener(mSingleClickListener);
        ll_menu = view.findViewById(R.id.ll_menu);
        ll_menu.setOnClickListener(mSingleClickListener);
        ll_file_list = view.findViewById(R.id.ll_file_list);
        // Index 0 rounds the top corners, 1 none and 2 the bottom, so the three menu rows together
        // look like one rounded card.
        ll_file_list.setBackground(getItemDrawable(0));
        ll_file_list.setOnClickListener(mSingleClickListener);
        ll_folder_list = view.findViewById(R.id.ll_folder_list);
        ll_folder_list.setBackground(getItemDrawable(1));
        ll_folder_list.setOnClickListener(mSingleClickListener);
        ll_scan = view.findViewById(R.id.ll_scan);
        ll_scan.setBackground(getItemDrawable(2));
        ll_scan.setOnClickListener(mSingleClickListener);

        rl_error = view.findViewById(R.id.rl_error);
        rl_error.setVisibility(View.GONE);

        adapter = new LocalAdapter(context, albumList, true);
        adapter.setListener(this);
        lv_local.setAdapter(adapter);

        // Rows call back into itemSelect through the AudioInfoListener set just below.
        adapter_all_file = new MusicListAdapter(context, audioList, true);
        adapter_all_file.setAudioInfoListener(this);
        lv_local_all_file.setAdapter(adapter_all_file);
        img_player_list_more = view.findViewById(R.id.img_player_list_more);
        img_player_list_more.setOnClickListener(mSingleClickListener);
        vTriangle = view.findViewById(R.id.v_triangle);

        vPlayBall = view.findViewById(R.id.play_ball);
        vNoPermission = view.findViewById(R.id.ll_no_permission);
        view.findViewById(R.id.tv_setting).setOnClickListener(mSingleClickListener);

        vMusicList = view.findViewById(R.id.iv_music_list);
        vMusicFolder = view.findViewById(R.id.iv_music_folder);
        vMusicListText = view.findViewById(R.id.tv_music_list);
        vMusicFolderText = view.findViewById(R.id.tv_music_folder);

        // One listener serves both lists; onScroll only reacts for the list that is currently
        // visible.
        lv_local_all_file.setOnScrollListener(mOnListViewScrollChangedListener);
        lv_local.setOnScrollListener(mOnListViewScrollChangedListener);

        // Running the resume hook at the end of initView refreshes the play ball and the track
        // list on the first display as well.
        _onResume();
    }

    @Override
    public void _onResume() {
        super._onResume();
        vPlayBall.checkVisibility();
        if (adapter_all_file != null) {
            adapter_all_file.notifyDataSetChanged();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Covers a return from system settings: if the panel was showing, initSuccess checks again
        // and, when permission is now granted, hides the panel and loads.
        if (vNoPermission != null && vNoPermission.getVisibility() == View.VISIBLE) {
            initSuccess();
        }
    }

    @Override
    public void onThemeChanged(@NonNull Theme theme) {
        super.onThemeChanged(theme);

        rl_root.setBackgroundColor(theme.color(R.color.C_Main_BG));

        vTitle.setTextColor(theme.color(R.color.C_Text_Main));
        vLine.setBackgroundColor(theme.color(R.color.C_List_Line));

        Drawable drawable = theme.drawable(getContext(), R.drawable.shape_list_item_divider_phone);
        lv_local.setDivider(drawable);
        lv_local_all_file.setDivider(drawable);

        vBack.setImageDrawable(theme.drawable(getContext(), R.drawable.common_back_selector));
    }

    @Override
    public void lazyLoadInfo() {
        // From Android 13 (TIRAMISU) on, a different prompt string is used. On grant the callback
        // creates the presenter; on denial it calls initSuccess, which shows the no-permission
        // panel.
        PermissionCheck.PermissionsCache cache = new PermissionCheck.PermissionsCache(getContext().getString(Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU ?
                R.string.please_open_rw_storage_permission_13 : R.string.please_open_rw_storage_permission), 10019, PermissionCheck.getRequestPermissions(16), (result) -> {
            if (result) {
                initFragment();
            } else {
                initSuccess();
            }
        });
        PermissionCheck.startCheckPermissionRunnable(getActivity(), cache);
        // Called without waiting for the callback, so content loads at once when permission is
        // already granted; if it was not, the panel stays up until the result arrives.
        initSuccess();
    }

    @Override
    public void getLocalInfoError(int code, String msg) {
        // The error path empties both lists so no rows from an earlier load stay on screen, then
        // shows the no-data text.
        dismissLoadingDialog(rl_root);
        albumList.clear();
        if (adapter != null) {
            adapter.notifyDataSetChanged();
        }
        audioList.clear();
        if (adapter_all_file != null) {
            adapter_all_file.notifyDataSetChanged();
        }
        if (presenter != null) {
            presenter.updateMusicPlayingFragment();
        }
        tvNoData.setVisibility(View.VISIBLE);
    }

    @Override
    public void getLocalInfoSuccess(@NonNull List<AudioAlbum> albumInfos, @NonNull List<AudioInfo> audioInfos) {
        dismissLoadingDialog(rl_root);
        albumList.clear();
        albumList.addAll(albumInfos);
        if (adapter != null) {
            adapter.notifyDataSetChanged();
        }
        audioList.clear();
        audioList.addAll(audioInfos);
        if (adapter_all_file != null) {
            adapter_all_file.notifyDataSetChanged();
        }
        tvNoData.setVisibility(View.GONE);
    }

    @Override
    public List<AudioInfo> getAlbumInfosByAlbum(String id) {
        // Returns null when no presenter exists yet, so callers must allow for a null list.
        if (presenter == null) return null;

        return presenter.getAudioInfos(id);
    }

    @Override
    public void moreSetting(View view) {
        showMenu(view);
    }

    @Override
    public void itemClick(AudioAlbum audioAlbum, int position) {
        showMusicList(audioAlbum);
    }

    @Override
    public void itemSelect(int position, AudioInfo audioInfo) {
        if (presenter != null) {
            // Wraps the whole file list in an album named "play_all" with source "local", so
            // playback starts at position within audioList. Example: tapping the third row passes
            // index 2.
            AudioAlbum audioAlbum = new AudioAlbum();
            audioAlbum.setName("play_all");
            audioAlbum.setSource("local");
            presenter.playAudio(audioAlbum, audioList, position);
        }
    }

    @Override
    public void albumClick(AudioAlbum audioAlbum, int position) {
        showMusicList(audioAlbum);
    }

    @Override
    public void albumLongClick(AudioAlbum audioAlbum, int position) {

    }

    @Override
    public void playAll() {
        // Does nothing until at least one album has loaded.
        if (presenter != null && albumList.size() > 0) {
            presenter.playAllAlbum();
        }
    }

    @Override
    public void albumChecked(boolean isChecked, int position) {

    }

    @Override
    public void playAlbum(AudioAlbum audioAlbum) {
        if (presenter != null) {
            presenter.playAlbum(audioAlbum);
        }
    }

    @Override
    public void playSuccess(int position) {
        // Opens the playing screen and passes the track index under the key "position".
        Bundle bundle = new Bundle();
        bundle.putInt("position", position);
        MusicPlayingFragment fragment = new MusicPlayingFragment();
        ActivityBridge.getImpl().addFragment(fragment, bundle);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(String event) {
        // Any other string event is ignored; these two redraw the track rows so they match the
        // current state.
        if (EventConstants.DOWNLOAD_COMPLETE.VALUE.equals(event) || EventConstants.MUSIC_START_PLAYING.VALUE.equals(event)) {
            if (adapter_all_file != null) {
                adapter_all_file.notifyDataSetChanged();
            }
        }
    }

    public OnSingleClickListener mSingleClickListener = new OnSingleClickListener(100) {
        @Override
        public void onSingleClick(@NonNull View v) {
            if (v.getId() == R.id.ll_scan) {
                if (context != null) {
                    showLoadingDialog(context.getResources().getString(R.string.music_local_scanning), rl_root);
                }
                // Rescans with a "scanning" message; the result comes back through
                // getLocalInfoSuccess or getLocalInfoError, which also dismiss the dialog.
                presenter.againGetLocalAudioAlbum(getContext());
                hideMenu();
            } else if (v.getId() == R.id.rl_menu_block) {
                hideMenu();
                resetClickTime();
            } else if (v.getId() == R.id.ll_file_list) {
                showFiles();
                hideMenu();
            } else if (v.getId() == R.id.ll_folder_list) {
                showFolders();
                hideMenu();
            } else if (v.getId() == R.id.img_player_list_more) {
                showMenu(v);
                resetClickTime();
            } else if (v.getId() == R.id.rl_back) {
                mActivity.onBackPressed();
            } else if (v.getId() == R.id.tv_setting) {
                PermissionUtils.skipSetting(mActivity);
            }
        }
    };

    public boolean hideMenu() {
        // Returns true only when the menu was not INVISIBLE and has just been hidden, so a caller
        // can tell whether a tap closed the menu.
        if (rl_menu_block != null && rl_menu_block.getVisibility() != View.INVISIBLE) {
            rl_menu_block.setVisibility(View.INVISIBLE);
            ll_menu.setVisibility(View.INVISIBLE);
            vTriangle.setVisibility(View.INVISIBLE);
            return true;
        }
        return false;
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // Closes the menu when the page is no longer visible to the user, so it is not still open
        // on return.
        if (!isVisibleToUser) {
            hideMenu();
        }
    }

    /**
     * Builds a pressed/not-pressed background with 4dp corners. Type 0 rounds the top two corners,
     * type 1 rounds none and any other value rounds the bottom two. Each RoundRectShape radii
     * array holds x,y pairs for top-left, top-right, bottom-right and bottom-left.
     */
    public final Drawable getItemDrawable(int type) {
        StateListDrawable drawable = new StateListDrawable();

        float radius = ScreenUtils.dp2px(getContext(), 4);

        float[] nor_radii = new float[]{radius, radius, radius, radius, 0.f, 0.f, 0.f, 0.f};
        float[] none_radii = new float[]{0.f, 0.f, 0.f, 0.f, 0.f, 0.f, 0.f, 0.f};
        float[] bottom_radii = new float[]{0.f, 0.f, 0.f, 0.f, radius, radius, radius, radius};

        RoundRectShape rectShape;
        if (type == 0) {
            rectShape = new RoundRectShape(nor_radii, null, null);
        } else if (type == 1) {
            rectShape = new RoundRectShape(none_radii, null, null);
        } else {
            rectShape = new RoundRectShape(bottom_radii, null, null);
        }
        ShapeDrawable shapedDrawable = new ShapeDrawable(rectShape);
        shapedDrawable.getPaint().setColor(ContextCompat.getColor(getContext(), R.color.C_Pop_Bg));
        shapedDrawable.getPaint().setStyle(Paint.Style.FILL);
        // The not-pressed state uses C_Pop_Bg and the pressed state below uses C_Pop_Bg_Down; the
        // two state sets exclude each other, so their order does not matter.
        drawable.addState(new int[]{-android.R.attr.state_pressed}, shapedDrawable);

        shapedDrawable = new ShapeDrawable(rectShape);
        shapedDrawable.getPaint().setColor(ContextCompat.getColor(getContext(), R.color.C_Pop_Bg_Down));
        shapedDrawable.getPaint().setStyle(Paint.Style.FILL);
        drawable.addState(new int[]{android.R.attr.state_pressed}, shapedDrawable);

        return drawable;
    }

    public final void showMenu(View v) {
        rl_menu_block.setVisibility(View.VISIBLE);
        ll_menu.setVisibility(View.VISIBLE);
        vTriangle.setVisibility(View.VISIBLE);
        // Centres the triangle under the button. Example: a button at x=300 that is 48 wide with a
        // 20-wide triangle gives 300 + 24 - 10 = 314.
        vTriangle.setX(v.getX() + v.getWidth() / 2.0f - vTriangle.getWidth() / 2.0f);
        // For img_play_more the title bar height is added to y. In both branches the triangle is
        // raised 6dp so it overlaps the button's lower edge; any other id leaves its y unchanged.
        if (v.getId() == R.id.img_play_more) {
            vTriangle.setY(v.getY() + ll_local_title.getHeight() + v.getHeight() - ScreenUtils.dp2px(getContext(), 6));
        } else if (v.getId() == R.id.img_player_list_more) {
            vTriangle.setY(v.getY() + v.getHeight() - ScreenUtils.dp2px(getContext(), 6));
        }
        // Places the menu so its right edge is 8dp past the triangle's right edge: menu.x +
        // menu.width = tri.x + tri.width + 8dp. The menu then hangs directly under the triangle.
        ll_menu.setX(vTriangle.getX() - (ll_menu.getWidth() - vTriangle.getWidth()) + ScreenUtils.dp2px(getContext(), 8));
        ll_menu.setY(vTriangle.getY() + vTriangle.getHeight());
    }

    /**
     * Shows the flat track list, saves that choice and marks the list tab as selected with the
     * focus colour; showFolders is the mirror image.
     */
    public final void showFiles() {
        lv_local_all_file.setVisibility(View.VISIBLE);
        lv_local.setVisibility(View.GONE);
        if (context != null) {
            SpUtil.put(context, "SP_MUSIC_LOCAL_LIST_TYPE", "SP_MUSIC_LOCAL_LIST_TYPE_FILES");
        }
        Theme theme = ThemeManager.get().getPhoneTheme();

        vMusicList.setSelected(true);
        vMusicListText.setTextColor(theme.color(R.color.C_Text_Focus));
        vMusicFolder.setSelected(false);
        vMusicFolderText.setTextColor(theme.color(R.color.C_Text_Main));
    }

    public final void showFolders() {
        lv_local_all_file.setVisibility(View.GONE);
        lv_local.setVisibility(View.VISIBLE);
        if (context != null) {
            SpUtil.put(context, "SP_MUSIC_LOCAL_LIST_TYPE", "SP_MUSIC_LOCAL_LIST_TYPE_FOLDERS");
        }
        Theme theme = ThemeManager.get().getPhoneTheme();

        vMusicList.setSelected(false);
        vMusicListText.setTextColor(theme.color(R.color.C_Text_Main));
        vMusicFolder.setSelected(true);
        vMusicFolderText.setTextColor(theme.color(R.color.C_Text_Focus));
    }

    public final void showMusicList(AudioAlbum audioAlbum) {
        Bundle bundle = new Bundle();
        bundle.putParcelable("audioalbum", audioAlbum);
        bundle.putString("controllerName", "local");
        // The album travels as a Parcelable under "audioalbum", and "local" is passed as
        // controllerName.
        MusicListFragment fragment = new MusicListFragment();
        ActivityBridge.getImpl().addFragment(fragment, bundle);
    }

    public AbsListView.OnScrollListener mOnListViewScrollChangedListener = new AbsListView.OnScrollListener() {
        @Override
        public void onScrollStateChanged(AbsListView view, int scrollState) {

        }

        @Override
        public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
            // Estimates the scroll offset by assuming equal row heights: y = -top + firstVisible *
            // height. Example: first visible 2, row height 100 and top -30 give 230, which is more
            // than 100, so the more button appears. Scrolled within the first row, it is hidden.
            View c = view.getChildAt(0);
            if (view.getVisibility() == View.VISIBLE && c != null) {
                int firstVisiblePosition = view.getFirstVisiblePosition();
                int y = -c.getTop() + firstVisiblePosition * c.getHeight();
                if (y > c.getHeight()) {
                    img_player_list_more.setVisibility(View.VISIBLE);
                } else {
                    img_player_list_more.setVisibility(View.INVISIBLE);
                }
            }
        }
    };

}
