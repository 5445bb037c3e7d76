/*
 * Slide-in panel for split-screen mirroring that shows a paged grid of tiles: local entries that
 * configuration enables, one tile per known third-party app, and a manager tile that finishShow
 * always adds last. show() and dismiss() animate translationX between startX and endX, which
 * setAnimParams sets. The grid, the third-app helper and the talkie listener are set up when
 * showing begins and torn down when dismissing ends. While the panel exists, the view receives app
 * additions and removals as the helper's OnActionListener. Theme and talkie callbacks update the
 * tiles and the blurred wallpaper background.
 */
package net.fennora.sytaren.mirror;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Rect;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.os.Message;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.DecelerateInterpolator;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;

import java.util.ArrayList;
import java.util.List;

import net.fennora.sytaren.bridge.OpenMirrorAppBridge;
import net.fennora.sytaren.common.CustomMadeManager;
import net.fennora.sytaren.common.base.ImDispatcher;
import net.fennora.sytaren.common.base.MainApplication;
import net.fennora.sytaren.common.base.TalkieEnableListener;
import net.fennora.sytaren.config.KeyConfig;
import net.fennora.sytaren.log.DebugLogInt;
import net.fennora.sytaren.ec.R;
import net.fennora.sytaren.mirror.presenter.PalaceGridThirdAppHelper;
import net.fennora.sytaren.music.qq.QQMusicApi;
import net.fennora.sytaren.theme.OnThemeChangedListener;
import net.fennora.sytaren.theme.Theme;
import net.fennora.sytaren.theme.ThemeManager;
import net.fennora.sytaren.theme.Wallpaper;
import net.fennora.sytaren.theme.WallpaperManager;
import net.fennora.sytaren.thirdapp.entity.AppInfo;
import net.fennora.sytaren.thirdapp.present.AppInfoManager;
import net.fennora.sytaren.utils.HomeCardRankUtils;
import net.fennora.sytaren.utils.L;
import net.fennora.sytaren.utils.OrientationManager;
import net.fennora.sytaren.utils.OutlineProvider;
import net.fennora.sytaren.utils.PalaceGridSizeUtil;
import net.fennora.sytaren.utils.StackBlurUtil;
import net.fennora.sytaren.view.PalaceGridIndicatorView;
import net.fennora.custom.home.palace_grid.OnPageChangeAdapter;
import net.fennora.custom.home.palace_grid.PalaceGrid;
import net.fennora.custom.home.palace_grid.PalaceGridHolder;
import net.fennora.custom.home.palace_grid.PalaceGridLayout;

public class SplitMirrorManagerView extends ConstraintLayout
        implements PalaceGridThirdAppHelper.OnActionListener, OnThemeChangedListener, TalkieEnableListener {

    private static final String TAG = "SplitMirrorManagerView";
    public ImageView backgroundView;
    /**
     * Tiles are keyed by string ids such as "navi", "talkie", a package name plus "-mirror", or
     * "phoneMirrorManager", and the add, remove and find calls below look them up by those ids.
     */
    public PalaceGridHolder palaceGridHolder;
    /**
     * Non-null only from finishShow until finishDismiss or onDestroy; a fresh instance is created
     * on each show.
     */
    public PalaceGridThirdAppHelper thirdAppHelper;
    /**
     * Assigned after the grid listeners in initViews are registered, so those listeners read the
     * field at call time and skip their work while it is null.
     */
    public PalaceGridIndicatorView indicatorView;


    public SplitMirrorManagerView(@NonNull Context context) {
        this(context, null);
    }

    public SplitMirrorManagerView(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SplitMirrorManagerView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        inflate(context, R.layout.view_split_mirror_manager, this);
        // Starts hidden; only finishShow, reached through show(), makes it visible.
        setVisibility(GONE);

        OutlineProvider.clipRoundRect(this, R.dimen.r_2);

        initViews();
    }

    private void initViews() {
        backgroundView = findViewById(R.id.iv_background);
        PalaceGridLayout palaceGridLayout = findViewById(R.id.view_pager);
        palaceGridHolder = palaceGridLayout.getHolder();
        if (palaceGridHolder != null) {
            // The item size must be set before any tiles are added, because every tile added later
            // uses it.
            Rect rect = PalaceGridSizeUtil.getPalaceGridSize(getContext());
            palaceGridHolder.setItemSize(rect.width(), rect.height());
            palaceGridHolder.setHorizontalMinPageOffset(0.01f);
            palaceGridHolder.setOnLayoutChangedListener((pageCount, pageSize) -> {
                if (indicatorView != null) {
                    // Indicators are rebuilt after every grid layout change, and posting runs the
                    // rebuild on the indicator's own queue instead of inside the layout callback.
                    indicatorView.post(() -> indicatorView.createIndicators(pageCount, pageSize));
                }
            });
            // Grid and indicator are wired both ways: paging the grid moves the indicator after 50
            // ms, and the indicator's index change at the end of initViews pages the grid.
            palaceGridHolder.setOnPageChangeListener(new OnPageChangeAdapter() {
                @Override
                public void onPageSelected(int position) {
                    if (indicatorView != null) {
                        indicatorView.postDelayed(() -> indicatorView.onPageSelected(position), 50);
                    }
                }
            });
        }
        indicatorView = findViewById(R.id.indicator_view);
        if (indicatorView != null) {
            indicatorView.setOnSelectedIndexChanged(index -> palaceGridHolder.setCurrentItem(index));
        }
    }

    /**
     * Performs the same teardown as finishDismiss but leaves visibility, background and the status
     * listener untouched; the helper is nulled, so a second call skips its onDestroy.
     */
    public void onDestroy() {
        if (thirdAppHelper != null) {
            thirdAppHelper.onDestroy();
            thirdAppHelper = null;
        }
        if (palaceGridHolder != null) {
            palaceGridHolder.release();
        }
        ImDispatcher.get().unregisterTalkieEnableListener(this);
    }

    @Override
    public void onInsertAppInfo(@NonNull List<AppInfo> appInfos) {
        if (palaceGridHolder != null) {
            // New app tiles are inserted at the index the manager tile holds. If that tile is
            // absent, this index is negative and nothing is added.
            int position = palaceGridHolder.findPositionWithPalaceGrid("phoneMirrorManager");
            DebugLogInt.log("onInsertAppInfo() position:", position, TAG);
            // A negative position skips the insert and the status requests, so apps arriving
            // then get no tile.
            if (position >= 0) {
                List<PalaceGrid> palaceGrids = new ArrayList<>();
                for (AppInfo appInfo : appInfos) {
                    String packageName = appInfo.getPackage_name();
                    String appName = appInfo.getName();
                    // The id pattern package plus "-mirror" must match finishShow and
                    // onDeleteAppInfo, or later removal cannot find the tile.
                    PalaceGrid palaceGrid = new PalaceGrid(packageName + "-mirror", appName, PalaceGridItemMirrorApp.class);
                    palaceGrid.setObject(appInfo);
                    palaceGrids.add(palaceGrid);
                }
                palaceGridHolder.addPalaceGridList(position, palaceGrids);
                for (AppInfo appInfo : appInfos) {
                    // Status is requested for each package only after its tile has been added to
                    // the grid.
                    OpenMirrorAppBridge.getImpl().status(appInfo.getPackage_name());
                }
            }
        }
    }

    @Override
    public void onDeleteAppInfo(@NonNull List<AppInfo> appInfos) {
        if (palaceGridHolder != null) {
            for (AppInfo appInfo : appInfos) {
                // Removal uses the same package plus "-mirror" id that the insert paths build.
                palaceGridHolder.removePalaceGrid(appInfo.getPackage_name() + "-mirror");
            }
        }
    }

    @Override
    public void onThemeChanged(@NonNull Theme theme) {
        if (indicatorView != null) {
            indicatorView.onThemeChanged(theme);
        }
        if (palaceGridHolder != null) {
            // Every grid item receives the same message, so each item can react to the theme
            // change itself.
            Message message = Message.obtain(null, 10960);
            palaceGridHolder.sendMessage2AllItem(message);
        }
        // A hidden panel skips the rebuild; it gets a fresh background the next time finishShow
        // runs.
        if (isShown()) {
            refreshBackground2(true);// 重新设置背景
        }
    }

    @Override
    public void onTalkieEnabled(boolean talkieEnabled) {
        if (palaceGridHolder != null) {
            if (talkieEnabled) {
                String label = getContext().getString(R.string.talk_back);
                PalaceGrid grid = new PalaceGrid("talkie", label, R.drawable.theme_ivi_home_ic_talk, PalaceGridItemLocal.class);
                grid.setObject(Boolean.TRUE);
                // The talkie tile goes at the index HomeCardRankUtils computes from the current
                // grid, not at the end.
                int position = HomeCardRankUtils.findRightPosition(palaceGridHolder, "talkie");
                palaceGridHolder.addPalaceGrid(position, grid);
            } else {
                palaceGridHolder.removePalaceGrid("talkie");
            }
        }
    }

    /**
     * Runs when the dismiss animation ends, or at once for an unanimated dismiss. Undoes what
     * finishShow set up: the helper, the grid contents, the talkie registration, visibility and
     * the background.
     */
    private void finishDismiss() {
        if (pageStatusListener != null) pageStatusListener.onDismiss();
        if (thirdAppHelper != null) {
            thirdAppHelper.onDestroy();
            thirdAppHelper = null;
        }
        if (palaceGridHolder != null) {
            palaceGridHolder.release();
        }
        ImDispatcher.get().unregisterTalkieEnableListener(this);
        setVisibility(GONE);
        refreshBackground2(false);
    }

    /**
     * Runs when the show animation starts, or at once without animation, so the panel is filled
     * and visible while it slides in. Tiles come in this order: navi, qqMusic, xmly, radio and
     * browse, each only if its check passes; then every app from AppInfoManager except the "blank"
     * entry; then the manager tile.
     */
    private void finishShow() {
        if (pageStatusListener != null) pageStatusListener.onShow();
        List<PalaceGrid> palaceGrids = new ArrayList<>();
        if (CustomMadeManager.config().supportNavi() || CustomMadeManager.config().supportBaiduNavi()) {
            String label = getContext().getString(R.string.navigate);
            PalaceGrid grid = new PalaceGrid("navi", label, R.drawable.theme_ivi_home_ic_nav, PalaceGridItemLocal.class);
            grid.setObject(Boolean.TRUE);
            palaceGrids.add(grid);
        }
        if (QQMusicApi.getInstance(MainApplication.getInstance()).supportQQMusic()) {
            String label = getContext().getString(R.string.music_qq);
            PalaceGrid grid = new PalaceGrid("qqMusic", label, R.drawable.theme_ivi_home_ic_qqmusic, PalaceGridItemLocal.class);
            grid.setObject(Boolean.TRUE);
            palaceGrids.add(grid);
        }
        if (KeyConfig.get().supportXMLY()) {
            String label = getContext().getString(R.string.music_xmly);
            PalaceGrid grid = new PalaceGrid("xmly", label, R.drawable.theme_ivi_home_ic_himalaya, PalaceGridItemLocal.class);
            grid.setObject(Boolean.TRUE);
            palaceGrids.add(grid);
        }
        if (KeyConfig.get().supportRadio()) {
            String label = getContext().getString(R.string.music_radio);
            PalaceGrid grid = new PalaceGrid("radio", label, R.drawable.theme_ivi_home_ic_radio, PalaceGridItemLocal.class);
            grid.setObject(Boolean.TRUE);
            palaceGrids.add(grid);
        }
        if (CustomMadeManager.config().supportBrowse()) {
            String label = getContext().getString(R.string.browse_card);
            PalaceGrid grid = new PalaceGrid("browse", label, R.drawable.theme_ivi_home_ic_web, PalaceGridItemLocal.class);
            grid.setObject(Boolean.TRUE);
            palaceGrids.add(grid);
        }
        List<PalaceGrid> thirdAppGridList = null;
        List<AppInfo> allAppInfoList = AppInfoManager.getInstance().getAllAppInfos();
        if (allAppInfoList != null && allAppInfoList.size() > 0) {
            thirdAppGridList = new ArrayList<>();
            for (AppInfo tempAppInfo : allAppInfoList) {
                // Entries whose package name is "blank" get no tile.
                if ("blank".equals(tempAppInfo.getPackage_name())) {
                    continue;
                }
                String packageName = tempAppInfo.getPackage_name();
                String appName = tempAppInfo.getName();
                PalaceGrid palaceGrid = new PalaceGrid(packageName + "-mirror", appName, PalaceGridItemMirrorApp.class);
                palaceGrid.setObject(tempAppInfo);
                thirdAppGridList.add(palaceGrid);
            }
        }
        // The list stays null when AppInfoManager returns null or an empty list, and then no app
        // tiles are added.
        if (thirdAppGridList != null && thirdAppGridList.size() > 0) {
            palaceGrids.addAll(thirdAppGridList);
        }
        String label = getContext().getString(R.string.split_mirror_setting);
        PalaceGrid grid = new PalaceGrid("phoneMirrorManager", label, R.drawable.theme_ivi_home_img_overlay_mirror_manage, PalaceGridItemLocal.class);
        // Added unconditionally and last; onInsertAppInfo uses this tile's index as its insertion
        // point.
        palaceGrids.add(grid);
        if (palaceGridHolder != null) {
            palaceGridHolder.addPalaceGridList(palaceGrids);
        }
        // finishDismiss() nulls the helper and unregisters the talkie listener, so each show
        // creates and registers a fresh helper and registers the listener again.
        if (thirdAppHelper == null) {
            Context context = getContext();
            thirdAppHelper = new PalaceGridThirdAppHelper(context, 2);
            thirdAppHelper.onCreate(this);
        }
        // Registration is repeated on every show because finishDismiss unregisters the listener.
        ImDispatcher.get().registerTalkieEnabledListener(this);
        refreshBackground2(true);
        setVisibility(VISIBLE);
    }

    public float startX;    // 页面从该点开始动画
    public float endX;      // 页面动画到该点

    /**
     * Must be called before show or dismiss. Both fields default to 0, so without this call the
     * animation moves from 0 to 0.
     */
    public void setAnimParams(float _startX, float _toX) {
        startX = _startX;
        endX = _toX;
        L.d(TAG, "setAnimParams() _startX:" + startX + ", _toX:" + endX);
    }

    /**
     * Slides back from endX to startX. The animated path keeps the view visible while it moves and
     * calls finishDismiss only when the animation ends. With a duration of 0, the view jumps to
     * startX and finishes at once.
     */
    private void animateDismiss(int duration) {
        float fromX = endX;
        float toX = startX;
        AnimatorListenerAdapter listener = null;
        Runnable runnable = this::finishDismiss;
        if (duration > 0) {
            listener = new AnimatorListenerAdapter() {
                @Override
                public void onAnimationStart(Animator animation) {
                    super.onAnimationStart(animation);
                    setVisibility(VISIBLE);
                }

                @Override
                public void onAnimationEnd(Animator animation) {
                    super.onAnimationEnd(animation);
                    runnable.run();
                }
            };
            ObjectAnimator objectAnimator = ObjectAnimator.ofFloat(this, View.TRANSLATION_X, fromX, toX);
            objectAnimator.setDuration(duration);
            objectAnimator.setInterpolator(new AccelerateInterpolator());
            objectAnimator.addListener(listener);
            objectAnimator.start();
        } else {
            setTranslationX(toX);
            runnable.run();
        }
    }

    /**
     * Slides from startX to endX. finishShow runs when the animation starts rather than when it
     * ends, so the content is present during the slide.
     */
    private void animateShow(int duration) {
        float fromX = startX;
        float toX = endX;
        AnimatorListenerAdapter listener = null;
        Runnable runnable = this::finishShow;
        if (duration > 0) {
            listener = new AnimatorListenerAdapter() {
                @Override
                public void onAnimationStart(Animator animation) {
                    super.onAnimationStart(animation);
                    runnable.run();
                }
            };
            ObjectAnimator objectAnimator = ObjectAnimator.ofFloat(this, View.TRANSLATION_X, fromX, toX);
            objectAnimator.setDuration(duration);
            objectAnimator.setInterpolator(new DecelerateInterpolator());
            objectAnimator.addListener(listener);
            objectAnimator.start();
        } else {
            setTranslationX(toX);
            runnable.run();
        }
    }

    /**
     * 平移动画隐藏
     */
    public void dismiss(boolean animate) {
        L.d(TAG, "dismiss() useAnim:" + animate + ", isShown:" + isShown());
        // A 300 ms animation when animate is true, otherwise an immediate jump.
        int duration = animate ? 300 : 0;
        if (animate) {
            // An animated dismiss does nothing when the view is not shown. An unanimated dismiss
            // always runs finishDismiss, whatever the current state.
            if (!isShown()) return;
        }
        animateDismiss(duration);
    }

    /**
     * 平移动画显示
     */
    public void show(boolean animate) {
        L.d(TAG, "show() useAnim:" + animate + ", isShown:" + isShown());
        int duration = animate ? 300 : 0;
        if (animate) {
            // isShown() is also false when any ancestor is hidden or the view is detached. In that
            // case an animated show still runs.
            if (isShown()) return;
        }
        animateShow(duration);
    }

    /**
     * Builds or clears the two-layer background: a blurred wallpaper as the ImageView background,
     * with a theme colour drawn over it as the image.
     */
    private void refreshBackground2(boolean show) {
        if (show) {
            Wallpaper wallpaper = WallpaperManager.get().getCurrentWallpaper();
            Theme theme = ThemeManager.get().getTheme(getContext());
            // The horizontal wallpaper is used in mirror landscape mode, and the vertical one
            // otherwise.
            Bitmap bitmap = theme.bitmap(getContext(), OrientationManager.get().isMirrorLand() ? wallpaper.getHorizontal() : wallpaper.getVertical());
            if (bitmap == null) {
                L.ps(TAG, "refreshBackground() wallpaper not found " + wallpaper);
                // With no bitmap, the previous background is left in place.
                return;
            }
            Bitmap blurBitmap = StackBlurUtil.rsBlur(getContext(), 15, 0.125f, bitmap);
            Drawable drawable = new BitmapDrawable(getResources(), blurBitmap);
            backgroundView.setBackground(drawable);
            // An ImageView draws its image above its background, so the c_card_d colour overlays
            // the blurred wallpaper.
            backgroundView.setImageDrawable(new
                    ColorDrawable(ThemeManager.get().getTheme(getContext()).color(R.color.c_card_d)));
        } else {
            // Hiding clears both layers so no stale wallpaper remains.
            backgroundView.setBackgroundColor(Color.TRANSPARENT);
            backgroundView.setImageDrawable(new
                    ColorDrawable(Color.TRANSPARENT));
        }
    }

    public void setOnPageStatusChangedListener(OnPageStatusChangedListener pageStatusListener) {
        this.pageStatusListener = pageStatusListener;
    }

    /**
     * onShow is called first in finishShow and onDismiss first in finishDismiss, before the view's
     * own setup or teardown.
     */
    public OnPageStatusChangedListener pageStatusListener;

    public interface OnPageStatusChangedListener {
        void onDismiss();

        void onShow();
    }
}
