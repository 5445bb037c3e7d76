/*
 * Runs a screen for choosing, previewing and applying a desktop background, with a second tab for
 * theme settings. onCreate binds the views and builds mList: configured background images come
 * first as mode 2, then built-in wallpapers sorted by position as mode 1. Once the root is laid
 * out, it sizes a grid for the adapter. Picking an item fills the shared selection fields
 * (mWallpaperMode, mWallpaperPath, mCurrentWallpaper, mIndex) and opens a preview overlay with
 * previous and next buttons; a PictureCropBean event replaces the selection with a cropped image
 * as mode 3. Apply hands the selection to WallpaperManager and finishes, while the settings tab
 * stores show mode and home mode and redraws their selection.
 */
package net.fennora.sytaren.system.layer;

import android.content.res.ColorStateList;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.StateListDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;

import net.fennora.sytaren.common.CustomMadeManager;
import net.fennora.sytaren.common.base.MainApplication;
import net.fennora.sytaren.common.base.mirror.LayerManager;
import net.fennora.sytaren.common.base.mirror.MToast;
import net.fennora.sytaren.common.httpapi.model.BackgroundImage;
import net.fennora.sytaren.common.view.OnSingleClickListener;
import net.fennora.sytaren.system.R;
import net.fennora.sytaren.system.adapter.ThemeStoreAdapter;
import net.fennora.sytaren.system.model.PictureCropBean;
import net.fennora.sytaren.theme.Theme;
import net.fennora.sytaren.theme.ThemeManager;
import net.fennora.sytaren.theme.ThemeMode;
import net.fennora.sytaren.theme.ThemeSetting;
import net.fennora.sytaren.theme.Wallpaper;
import net.fennora.sytaren.theme.WallpaperManager;
import net.fennora.sytaren.utils.ChannelUtil;
import net.fennora.sytaren.utils.L;
import net.fennora.sytaren.utils.LauncherUtils;
import net.fennora.sytaren.utils.OrientationManager;
import net.fennora.sytaren.utils.OutlineProvider;
import net.fennora.sytaren.utils.ScreenUtils;
import net.fennora.sytaren.utils.SpUtil;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Screen layer whose public fields are filled in onCreate; every handler below assumes onCreate
 * has run.
 */
public class ThemeStoreLayer extends ThemeStoreBaseLayer {

    public static final String TAG = "ThemeStoreLayer";

    public View vRoot;
    public ImageView vThemeBg;
    public View vCover;
    public TextView tvThemeImage;
    public TextView tvThemeSetting;
    public RecyclerView vRecyclerView;
    public ViewGroup vSettingRoot;
    public View vImageBar;
    public View vSettingBar;
    public View vShowMode;
    public TextView tvWallpaper;
    public TextView tvGroup;
    public TextView tvShowMode;
    public TextView tvHomeMode;
    public ViewGroup vHomeMode;
    public View vModeBg;
    public TextView vAuto;
    public TextView vDark;
    public TextView vLight;
    public View vGap;

    public ImageView vBack;
    public ViewGroup vCropRoot;
    public TextView tvApply;
    public ImageView ivCrop;
    public ImageView ivPre;
    public ImageView ivNext;
    public View bgBack;

    /**
     * Raw list holding only ThemeStoreAdapter.ThemeStoreItem entries, which setSelectIndex casts
     * back. The configured images come first, then the sorted built-in wallpapers.
     */
    public List mList;
    public ThemeStoreAdapter mAdapter;
    /**
     * Kept so layoutAdapter can remove the previous spacing decoration before adding a new one.
     */
    public RecyclerView.ItemDecoration mItemDecoration;

    /**
     * Source of the selection: 1 is a built-in Wallpaper, 2 is a configured image loaded by URL,
     * and 3 is a cropped image from a crop result. Apply branches on 1 against every other value.
     */
    public int mWallpaperMode;
    public String mWallpaperPath;
    public Wallpaper mCurrentWallpaper;
    /**
     * Original input path reported by the last crop result, sent back out when the crop button is
     * pressed again.
     */
    public String mCropInputOriginal;
    /**
     * Position in mList of the item being previewed; the previous and next buttons step from it.
     * It is only written after a successful setSelectIndex.
     */
    public int mIndex;
    public ImageView ivGroup;
    public ImageView ivGroupStroke;
    public ImageView ivWallpaperStroke;
    public ImageView ivWallpaper;

    @Override
    public String TAG() {
        return TAG;
    }

    @Override
    public int getLayoutId() {
        return R.layout.layer_theme_store;
    }

    /**
     * Request code passed with the crop layer request.
     */
    public static final int CODE_SELECT = 1;

    /**
     * Binding all views comes first because the list build, the visibility checks and the theme
     * refreshes later in this method write to those fields.
     */
    @Override
    public void onCreate(@NonNull View view) {
        super.onCreate(view);
        vRoot = view;
        vThemeBg = view.findViewById(R.id.iv_theme_bg);
        vCover = view.findViewById(R.id.view_cover);
        tvThemeImage = view.findViewById(R.id.tv_theme_image);
        tvThemeSetting = view.findViewById(R.id.tv_theme_setting);
        vRecyclerView = view.findViewById(R.id.recycler_view);
        vSettingRoot = view.findViewById(R.id.cl_theme_setting);
        vBack = view.findViewById(R.id.iv_back);
        vCropRoot = view.findViewById(R.id.cl_theme_view);
        tvApply = view.findViewById(R.id.tv_apply);

        vImageBar = view.findViewById(R.id.bar_theme_image);
        vSettingBar = view.findViewById(R.id.bar_theme_setting);
        OutlineProvider.clipRoundRect(vImageBar, R.dimen.r_3);
        OutlineProvider.clipRoundRect(vSettingBar, R.dimen.r_3);
        vShowMode = view.findViewById(R.id.view_show_mode);
        tvWallpaper = view.findViewById(R.id.tv_wallpaper);
        tvGroup = view.findViewById(R.id.tv_group);
        tvShowMode = view.findViewById(R.id.tv_show_mode);
        tvHomeMode = view.findViewById(R.id.tv_home_mode);
        vHomeMode = view.findViewById(R.id.cl_home_mode);
        vModeBg = view.findViewById(R.id.view_mode_bg);
        vAuto = view.findViewById(R.id.tv_auto);
        vDark = view.findViewById(R.id.tv_dark);
        vLight = view.findViewById(R.id.tv_light);
        vGap = view.findViewById(R.id.group_show_mode);

        ivCrop = view.findViewById(R.id.iv_crop);
        ivPre = view.findViewById(R.id.iv_pre);
        ivNext = view.findViewById(R.id.iv_next);
        bgBack = view.findViewById(R.id.bg_back);

        // These calls pass a resolved pixel size, while the two calls above pass the dimension
        // resource id itself.
        OutlineProvider.clipRoundRect(vAuto, getResources().getDimension(R.dimen.r_3));
        OutlineProvider.clipRoundRect(vDark, getResources().getDimension(R.dimen.r_3));
        OutlineProvider.clipRoundRect(vLight, getResources().getDimension(R.dimen.r_3));
        OutlineProvider.clipRoundRect(vShowMode, getResources().getDimension(R.dimen.r_3));
        OutlineProvider.clipRoundRect(vHomeMode, getResources().getDimension(R.dimen.r_3));
        OutlineProvider.clipRoundRect(vModeBg, getResources().getDimension(R.dimen.r_3));

        // The screen opens on the image tab, with the grid shown and the settings panel hidden.
        check(R.id.tv_theme_image);

        vBack.setOnClickListener(mClickListener);
        tvThemeImage.setOnClickListener(mClickListener);
        tvThemeSetting.setOnClickListener(mClickListener);
        tvApply.setOnClickListener(mClickListener);
        ivCrop.setOnClickListener(mClickListener);
        ivPre.setOnClickListener(mClickListener);
        ivNext.setOnClickListener(mClickListener);
        view.findViewById(R.id.ll_wallpaper).setOnClickListener(mClickListener);
        view.findViewById(R.id.ll_group).setOnClickListener(mClickListener);
        vAuto.setOnClickListener(mClickListener);
        vDark.setOnClickListener(mClickListener);
        vLight.setOnClickListener(mClickListener);

        ivGroup = view.findViewById(R.id.iv_group);
        ivGroupStroke = view.findViewById(R.id.iv_group_stroke);
        ivWallpaperStroke = view.findViewById(R.id.iv_wallpaper_stroke);
        ivWallpaper = view.findViewById(R.id.iv_wallpaper);

        ViewGroup flWallPaper = view.findViewById(R.id.fl_wallpaper_preview);
        ViewGroup flGroup = view.findViewById(R.id.fl_group_preview);
        ImageView ivWallpaperPreview = view.findViewById(R.id.iv_wallpaper_preview);
        ImageView ivGroupPreview = view.findViewById(R.id.iv_group_preview);
        // Landscape mirroring picks wide 160x88 dp preview frames and the horizontal artwork,
        // otherwise tall 120x160 dp frames and the vertical artwork. Both frames share one
        // LayoutParams instance.
        boolean mirrorLand = OrientationManager.get().isMirrorLand();
        LinearLayout.LayoutParams linearLayoutParams = new LinearLayout.LayoutParams(ScreenUtils.dp2px(getContext(), mirrorLand ? 160 : 120), ScreenUtils.dp2px(getContext(), mirrorLand ? 88 : 160));
        flWallPaper.setLayoutParams(linearLayoutParams);
        flGroup.setLayoutParams(linearLayoutParams);
        ivWallpaperPreview.setImageResource(mirrorLand ? R.drawable.theme_ivi_desktop_img_wallpaper_horizontal : R.drawable.theme_ivi_desktop_img_wallpaper_vertical);
        ivGroupPreview.setImageResource(mirrorLand ? R.drawable.theme_ivi_desktop_img_component_horizontal : R.drawable.theme_ivi_desktop_img_component_vertical);

        mList = new ArrayList<>();
        // Must follow the list creation, because addConfigWallpapaer returns early on a null
        // mList. Here it fills the still-empty list with the configured images.
        addConfigWallpapaer();
        List<Wallpaper> list = WallpaperManager.get().getAllWallpaper();
        // Sorts the list returned by getAllWallpaper in place by ascending position before the
        // items are appended.
        list.sort(Comparator.comparingInt(Wallpaper::getPosition));
        for (Wallpaper wallpaper : list) {
            ThemeStoreAdapter.ThemeStoreItem item = new ThemeStoreAdapter.ThemeStoreItem();
            item.mode = 1;
            item.thumbnail = wallpaper.getThumbnail();
            // Each item stores the image path that matches the current orientation; the thumbnail
            // is the same in both orientations.
            item.path = OrientationManager.get().isMirrorLand() ? wallpaper.getHorizontal() : wallpaper.getVertical();
            item.wallpaper = wallpaper;
            mList.add(item);
        }

        // Posted so that vRoot has been measured; layoutAdapter divides vRoot.getWidth(), which is
        // still 0 during onCreate.
        view.post(() -> {
            int cardWidth = layoutAdapter();
            mAdapter = new ThemeStoreAdapter(getContext(), mList, cardWidth);
            vRecyclerView.setAdapter(mAdapter);
            mAdapter.setOnImageSelectCallback(new ThemeStoreAdapter.OnImageSelectCallback() {
                @Override
                public void onImageSelect(int position) {
                    setSelectIndex(position);
                    // Entering the preview shows the back background and swaps in the dark-theme
                    // back icon. Both are undone by the back click handler.
                    bgBack.setVisibility(View.VISIBLE);
                    vBack.setImageDrawable(ThemeManager.get().forceGetDarkTheme().drawable(getContext(), R.drawable.theme_ivi_common_title_ic_back));
                }
            });
        });
        // This is the same view stored in vGap, so refreshModeVisible later writes to it as well.
        View vGroupShowMode = view.findViewById(R.id.group_show_mode);
        if (ChannelUtil.isJieDaChannel(getContext())) {
            vGroupShowMode.setVisibility(View.GONE);
        } else {
            refreshShowModeView();
        }
        boolean isPolymerize = CustomMadeManager.config().isPolymerize2(getContext());
        boolean isSupportNavi = CustomMadeManager.config().supportNavi() || CustomMadeManager.config().supportBaiduNavi();
        if (isPolymerize && isSupportNavi) {
            vHomeMode.setVisibility(View.VISIBLE);
        } else {
            vHomeMode.setVisibility(View.GONE);
        }
        // The settings tab is hidden only when both the show-mode group and the home-mode block
        // are hidden, because it would have nothing to show.
        if (vGroupShowMode.getVisibility() != View.VISIBLE && vHomeMode.getVisibility() != View.VISIBLE) {
            tvThemeSetting.setVisibility(View.GONE);
        } else {
            tvThemeSetting.setVisibility(View.VISIBLE);
        }
        refreshHomeModeView();
        // The check avoids registering twice, which EventBus rejects with an exception.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        // Runs after the tab visibility decision above and may set vGap visible or gone again,
        // depending on the link channel.
        refreshModeVisible();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Pairs with the registration in onCreate, so no events reach this layer after it is
        // destroyed.
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
    }

    /**
     * Adds nothing to the base handling; the crop output this class uses is received by the
     * PictureCropBean subscriber.
     */
    @Override
    public void onLayerResult(int requestCode, int resultCode, @Nullable Bundle data) {
        super.onLayerResult(requestCode, resultCode, data);
    }

    /**
     * Any posted String equal to TAG re-runs refreshModeVisible on the main thread; every other
     * string is ignored.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(String result) {
        if (TAG.equals(result)) {
            refreshModeVisible();
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(PictureCropBean result) {
        Bundle bundle = result.bundle;
        // Recomputes the grid before the bundle is checked, so it runs even when the event carries
        // no bundle.
        layoutAdapter();
        if (bundle != null) {
            Uri uri = bundle.getParcelable("com.yalantis.ucrop.OutputUri");
            mCropInputOriginal = bundle.getString("com.yalantis.ucrop.CropInputOriginal");
            L.d(TAG(), "onLayerResult, input original is: " + mCropInputOriginal);
            // Without an output URI the event changes nothing beyond the grid layout and
            // mCropInputOriginal.
            if (uri != null) {
                Glide.with(getContext()).load(uri).into(vThemeBg);
                vCropRoot.setVisibility(View.VISIBLE);
                // The crop button is offered again only when the original input path is known;
                // otherwise the failure is only logged.
                if (!TextUtils.isEmpty(mCropInputOriginal)) {
                    ivCrop.setVisibility(View.VISIBLE);
                } else {
                    L.e(TAG(), "invalid path cannot crop");
                }
                // A cropped image is not an entry in mList, so previous and next are hidden to
                // stop stepping from it.
                ivPre.setVisibility(View.GONE);
                ivNext.setVisibility(View.GONE);
                // Mode 3 with the file path of the URI sends apply down the mode-and-path branch.
                // mCurrentWallpaper keeps its old value but is not read in that branch.
                mWallpaperMode = 3;
                mWallpaperPath = uri.getPath();
                setCoverColor();
            }
        }
    }

    /**
     * The mode controls stay hidden on the HYTY126 link channel and on the channel that hides the
     * show-mode group, and are shown on every other channel.
     */
    public void refreshModeVisible() {
        // Starts as GONE, so a channel that matches either check leaves every mode control hidden.
        int visibility = View.GONE;
        String linkChannel = ChannelUtil.getLinkChannel(MainApplication.getInstance());
        if (!ChannelUtil.isHYTY126Channel(linkChannel) && !ChannelUtil.isJieDaChannel(linkChannel)) {
            visibility = View.VISIBLE;
        }
        L.d(TAG(), "refreshModeVisible visibility=" + visibility);
        vShowMode.setVisibility(visibility);
        tvShowMode.setVisibility(visibility);
        vModeBg.setVisibility(visibility);
        vAuto.setVisibility(visibility);
        vDark.setVisibility(visibility);
        vLight.setVisibility(visibility);
        vGap.setVisibility(visibility);
    }

    /**
     * Inserting at index i rather than appending keeps the configured order at the head of the
     * list. For example, images A and B added to [W] give [A, B, W]. A null or empty configuration
     * leaves the list unchanged.
     */
    public final void addConfigWallpapaer() {
        List<BackgroundImage> backgroundImages = CustomMadeManager.get().getBackgroundImages();
        if (mList == null || backgroundImages == null || backgroundImages.isEmpty()) {
            return;
        }
        for (int i = 0; i < backgroundImages.size(); i++) {
            BackgroundImage backgroundImage = backgroundImages.get(i);
            ThemeStoreAdapter.ThemeStoreItem item = new ThemeStoreAdapter.ThemeStoreItem();
            item.mode = 2;
            item.thumbnail = backgroundImage.getThumbUrl();
            item.path = backgroundImage.getPicUrl();
            mList.add(i, item);
        }
    }

    /**
     * Loads the item at index into the selection fields and shows it in the preview. Out-of-range
     * indexes only log and show a toast, leaving mIndex and the preview unchanged. For example,
     * pressing previous at mIndex 0 asks for -1 and shows the "no previous" toast, while an index
     * of size() or more shows the "no more" toast.
     */
    final void setSelectIndex(int index) {
        L.d(TAG(), "setSelectIndex: " + index);
        if (mList == null || mList.isEmpty()) {
            L.e(TAG(), "onSelect: mList is empty");
            return;
        }
        if (index < 0) {
            L.e(TAG(), "onSelect: index out of range");
            MToast.show(R.string.toast_theme_no_previous);
            return;
        }
        if (index >= mList.size()) {
            L.e(TAG(), "onSelect: index out of range");
            MToast.show(R.string.toast_theme_no_more);
            return;
        }

        ThemeStoreAdapter.ThemeStoreItem item = (ThemeStoreAdapter.ThemeStoreItem) mList.get(index);
        mWallpaperMode = item.mode;
        mWallpaperPath = item.path;
        mCurrentWallpaper = item.wallpaper;
        L.d(TAG(), "mWallpaperMode:" + mWallpaperMode + ", mWallpaperPath:" + mWallpaperPath);
        // Configured images are URLs loaded through Glide with full disk caching, while built-in
        // paths are resolved as drawables of the current theme.
        if (mWallpaperMode == 2) {
            RequestOptions options = new RequestOptions().diskCacheStrategy(DiskCacheStrategy.ALL);
            Glide.with(getContext().getApplicationContext()).load(item.path).apply(options).into(vThemeBg);
        } else {
            vThemeBg.setImageDrawable(ThemeManager.get().getTheme(getContext()).drawable(getContext(), item.path));
        }
        setCoverColor();
        vCropRoot.setVisibility(View.VISIBLE);
        // The crop button is shown only for crop results, never for list items.
        ivCrop.setVisibility(View.GONE);
        ivPre.setVisibility(View.VISIBLE);
        ivNext.setVisibility(View.VISIBLE);
        // Written last, so a failed lookup above can never move the position.
        mIndex = index;
    }

    /**
     * Only a mode 2 image on the two link channels tested here gets a cover: fully transparent in
     * a dark theme and semi-opaque white in a light one. Every other case sets the color to 0,
     * which is transparent.
     */
    public final void setCoverColor() {
        if (mWallpaperMode == 2) {
            String channel = ChannelUtil.getLinkChannel(getContext());
            if (ChannelUtil.isFordChannel(channel) || ChannelUtil.isHYTY126Channel(channel)) {
                int color = Color.parseColor(ThemeManager.get().getTheme(getContext()).isDark() ? "#00000000" : "#CCFFFFFF");
                vCover.setBackgroundColor(color);
            } else {
                vCover.setBackgroundColor(0);
            }
        } else {
            vCover.setBackgroundColor(0);
        }
    }

    //------------------------------ 镜像状态 ------------------------------//

    @Override
    public void onSplitMirrorStart() {
        super.onSplitMirrorStart();
        // Posted so the width after the split change has been measured before the grid is rebuilt;
        // the returned card width is only logged.
        vRoot.post(() -> L.d(TAG(), "onSplitMirrorStart: " + layoutAdapter()));
    }

    @Override
    public void onSplitMirrorStop() {
        super.onSplitMirrorStop();
        vRoot.post(() -> L.d(TAG(), "onSplitMirrorStop: " + layoutAdapter()));
    }

    /**
     * Fits as many fixed 128 dp cards as the width allows, after 16 dp of padding, and centers the
     * grid with equal start and end margins. Example in pixels with card 256, space 16 and padding
     * 32 on a 1080-wide root: spanCount = (1080 - 32) / 272 = 3, and margin = (1080 - 768 - 32) /
     * 2 = 140. The return value is always the card width, whatever the span count.
     */
    public final int layoutAdapter() {
        int root = vRoot.getWidth();

        int cardWidth = ScreenUtils.dp2px(getContext(), 128);
        int space = ScreenUtils.dp2px(getContext(), 8);
        int spanCount = (root - ScreenUtils.dp2px(getContext(), 16)) / (cardWidth + space);
        int margin = (root - cardWidth * spanCount - space * (spanCount - 1)) / 2;

        ConstraintLayout.LayoutParams layoutParams = (ConstraintLayout.LayoutParams) vRecyclerView.getLayoutParams();
        layoutParams.setMarginStart(margin);
        layoutParams.setMarginEnd(margin);
        vRecyclerView.setLayoutParams(layoutParams);

        // Removing the old decoration keeps spacing from building up when this runs again after
        // split changes or crop results.
        if (mItemDecoration != null) {
            vRecyclerView.removeItemDecoration(mItemDecoration);
            mItemDecoration = null;
        }
        mItemDecoration = new ThemeStoreAdapter.SpacesItemDecoration(spanCount, space);
        vRecyclerView.addItemDecoration(mItemDecoration);
        // A new grid manager is set each time so the span count follows the current width.
        vRecyclerView.setLayoutManager(new GridLayoutManager(getContext(), spanCount));
        L.d(TAG(), String.format("cardSize:%s, spanCount:%s, space:%s, margin:%s", cardWidth, spanCount, space, margin));

        return cardWidth;
    }

    /**
     * Switches between the two tabs by toggling their selection, content and underline bar. Any id
     * other than the image tab selects the settings tab.
     */
    private void check(int viewId) {
        if (viewId == R.id.tv_theme_image) {
            tvThemeImage.setSelected(true);
            tvThemeSetting.setSelected(false);
            vRecyclerView.setVisibility(View.VISIBLE);
            vSettingRoot.setVisibility(View.GONE);
            vImageBar.setVisibility(View.VISIBLE);
            vSettingBar.setVisibility(View.GONE);
        } else {
            tvThemeImage.setSelected(false);
            tvThemeSetting.setSelected(true);
            vRecyclerView.setVisibility(View.GONE);
            vSettingRoot.setVisibility(View.VISIBLE);
            vImageBar.setVisibility(View.GONE);
            vSettingBar.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Marks the current launcher mode with a selected checkbox and a 2 dp navy rounded stroke. The
     * stroke drawable goes to the selected option and the other option's background is cleared.
     */
    public final void refreshHomeModeView() {
        Theme theme = ThemeManager.get().getTheme(getContext());
        GradientDrawable gradientDrawable = new GradientDrawable();
        gradientDrawable.setShape(GradientDrawable.RECTANGLE);
        gradientDrawable.setColor(Color.TRANSPARENT);
        gradientDrawable.setCornerRadius(getResources().getDimension(R.dimen.r_3));
        gradientDrawable.setStroke(ScreenUtils.dp2px(getContext(), 2), theme.color(R.color.c_navy));
        if (LauncherUtils.getInstance().isLauncherWallpaper(getContext())) {
            ivWallpaper.setImageDrawable(theme.drawable(getContext(), R.drawable.theme_ivi_third_ic_checkbox_selected));
            ivGroup.setImageDrawable(theme.drawable(getContext(), R.drawable.theme_ivi_third_ic_checkbox_unchecked));
            ivWallpaperStroke.setBackground(gradientDrawable);
            ivGroupStroke.setBackground(null);
        } else {
            ivWallpaper.setImageDrawable(theme.drawable(getContext(), R.drawable.theme_ivi_third_ic_checkbox_unchecked));
            ivGroup.setImageDrawable(theme.drawable(getContext(), R.drawable.theme_ivi_third_ic_checkbox_selected));
            ivWallpaperStroke.setBackground(null);
            ivGroupStroke.setBackground(gradientDrawable);
        }
    }

    /**
     * Dispatches every click in the layer by view id.
     */
    public final OnSingleClickListener mClickListener = new OnSingleClickListener() {
        @Override
        public void onSingleClick(View v) {
            if (v.getId() == R.id.iv_back) {
                // Back first closes an open preview, restoring the themed back icon and hiding its
                // background; it finishes the layer only when no preview is open.
                if (vCropRoot.getVisibility() == View.VISIBLE) {
                    vBack.setImageDrawable(ThemeManager.get().getTheme(getContext()).drawable(getContext(), R.drawable.theme_ivi_common_title_ic_back));
                    bgBack.setVisibility(View.GONE);
                    vCropRoot.setVisibility(View.GONE);
                } else {
                    finish();
                }
            } else if (v.getId() == R.id.tv_theme_image || v.getId() == R.id.tv_theme_setting) {
                check(v.getId());
            } else if (v.getId() == R.id.ll_wallpaper) {
                // Both home-mode options record that the launcher setting was changed, set mode 2
                // for wallpaper or 1 for group, then redraw from the stored value.
                SpUtil.put(getContext(), "sp_setting_launcher_change", Boolean.TRUE);
                LauncherUtils.getInstance().setLauncherMode(getContext(), 2);
                refreshHomeModeView();
            } else if (v.getId() == R.id.ll_group) {
                SpUtil.put(getContext(), "sp_setting_launcher_change", Boolean.TRUE);
                LauncherUtils.getInstance().setLauncherMode(getContext(), 1);
                refreshHomeModeView();
            } else if (v.getId() == R.id.tv_auto || v.getId() == R.id.tv_dark || v.getId() == R.id.tv_light) {
                // Stores the chosen mode first, so the refresh reads back the value that was just
                // saved.
                setShowMode(v.getId());
                refreshShowModeView();
            } else if (v.getId() == R.id.tv_apply) {
                // With no selection nothing is applied and the layer stays open.
                if (TextUtils.isEmpty(mWallpaperPath)) {
                    L.e(TAG(), "mWallpaperPath is null");
                    return;
                }

                // Built-in wallpapers are applied through their Wallpaper object; if that object
                // is null, only the error is logged and the layer still finishes.
                if (mWallpaperMode == 1) {
                    if (mCurrentWallpaper == null) {
                        L.e(TAG(), "mCurrentWallpaper is null");
                    } else
                        WallpaperManager.get().setCurrentWallpaper(mCurrentWallpaper);
                } else {
                    // Configured and cropped images are applied by mode and path, with false as
                    // the third argument.
                    WallpaperManager.get().setCurrentWallpaper(mWallpaperMode, mWallpaperPath, false);
                }
                finish();
            } else if (v.getId() == R.id.iv_crop) {
                //切图功能
                Bundle bundle = new Bundle();
                // Hands the last known original input back to the crop layer, so a cropped image
                // can be cropped again from its source.
                bundle.putString("com.yalantis.ucrop.CropInputOriginal", mCropInputOriginal);
                LayerManager.get().startForResult(new PictureCropLayer(), bundle, CODE_SELECT);
            } else if (v.getId() == R.id.iv_pre) {
                // Steps relative to the previewed position; setSelectIndex turns an out-of-range
                // step into a toast.
                setSelectIndex(mIndex - 1);
            } else if (v.getId() == R.id.iv_next) {
                setSelectIndex(mIndex + 1);
            }
        }
    };

    /**
     * Maps the clicked button to a ThemeMode; any id other than light or dark falls back to AUTO.
     */
    private void setShowMode(int viewId) {
        ThemeMode mode;
        if (viewId == R.id.tv_light) {
            mode = ThemeMode.LIGHT;
        } else if (viewId == R.id.tv_dark) {
            mode = ThemeMode.DARK;
        } else {
            mode = ThemeMode.AUTO;
        }
        ThemeSetting.setThemeMode(getContext(), mode);
    }

    /**
     * Reads the stored mode back, so the buttons show what was actually saved. The selected button
     * gets the navy fill of the current theme and the others get 0, which is transparent.
     */
    public final void refreshShowModeView() {
        ThemeMode mode = ThemeSetting.getThemeMode(getContext());
        vAuto.setSelected(mode == ThemeMode.AUTO);
        vDark.setSelected(mode == ThemeMode.DARK);
        vLight.setSelected(mode == ThemeMode.LIGHT);
        Theme theme = ThemeManager.get().getTheme(getContext());
        vAuto.setBackgroundColor(vAuto.isSelected() ? theme.color(R.color.c_navy) : 0);
        vDark.setBackgroundColor(vDark.isSelected() ? theme.color(R.color.c_navy) : 0);
        vLight.setBackgroundColor(vLight.isSelected() ? theme.color(R.color.c_navy) : 0);
    }

    /**
     * Reapplies every theme-dependent color, since the colors set earlier come from whichever
     * theme was current at that time.
     */
    @Override
    public void onThemeChanged(@NonNull Theme theme) {
        super.onThemeChanged(theme);
        // Selected tab text uses navy, and the empty state matches every other case with the
        // secondary text color.
        int[][] states = new int[][]{
                new int[]{android.R.attr.state_selected},
                new int[]{}
        };
        int[] colors = new int[]{
                theme.color(R.color.c_navy),
                theme.color(R.color.c_t2),
        };
        ColorStateList csl = new ColorStateList(states, colors);
        tvThemeImage.setTextColor(csl);
        tvThemeSetting.setTextColor(csl);

        // During a preview the back icon keeps the forced dark drawable set on selection, so it is
        // only replaced while the back background is hidden.
        if (bgBack.getVisibility() == View.GONE) {
            vBack.setImageDrawable(theme.drawable(getContext(), R.drawable.theme_ivi_common_title_ic_back));
        }

        GradientDrawable normalBg = new GradientDrawable();
        normalBg.setShape(GradientDrawable.RECTANGLE);
        normalBg.setColor(theme.color(R.color.c_b2));
        normalBg.setCornerRadius(getResources().getDimension(R.dimen.r_3));
        GradientDrawable pressedBg = new GradientDrawable();
        pressedBg.setShape(GradientDrawable.RECTANGLE);
        pressedBg.setColor(theme.color(R.color.c_b2_p));
        pressedBg.setCornerRadius(getResources().getDimension(R.dimen.r_3));
        StateListDrawable stateListDrawable = new StateListDrawable();
        // The pressed state is added first because a StateListDrawable uses the first matching
        // state, and the empty state set matches every state.
        stateListDrawable.addState(new int[]{android.R.attr.state_pressed}, pressedBg);
        stateListDrawable.addState(new int[]{}, normalBg);
        tvApply.setBackground(stateListDrawable);
        tvApply.setTextColor(theme.color(R.color.c_t3));

        vImageBar.setBackgroundColor(theme.color(R.color.c_navy));
        vSettingBar.setBackgroundColor(theme.color(R.color.c_navy));
        vShowMode.setBackgroundColor(theme.color(R.color.c_b3));
        vHomeMode.setBackgroundColor(theme.color(R.color.c_b3));
        tvWallpaper.setTextColor(theme.color(R.color.c_t1));
        tvGroup.setTextColor(theme.color(R.color.c_t1));
        tvShowMode.setTextColor(theme.color(R.color.c_t1));
        tvHomeMode.setTextColor(theme.color(R.color.c_t1));
        vModeBg.setBackgroundColor(theme.color(R.color.c_b3));
        int[][] states1 = new int[][]{
                new int[]{android.R.attr.state_selected},
                new int[]{}
        };
        int[] colors1 = new int[]{
                theme.color(R.color.c_t3),
                theme.color(R.color.c_t2)
        };
        ColorStateList csl1 = new ColorStateList(states1, colors1);
        vAuto.setTextColor(csl1);
        vDark.setTextColor(csl1);
        vLight.setTextColor(csl1);

        // The cover depends on whether the theme is dark, so it is recomputed. The adapter exists
        // only after the posted setup in onCreate has run, hence the type check.
        setCoverColor();
        if (vRecyclerView != null) {
            RecyclerView.Adapter adapter = vRecyclerView.getAdapter();
            if (adapter instanceof ThemeStoreAdapter) {
                ((ThemeStoreAdapter) adapter).onThemeChanged(theme);
            }
        }
        // Re-runs the channel visibility rule for the mode controls after the recoloring.
        refreshModeVisible();
    }

}
