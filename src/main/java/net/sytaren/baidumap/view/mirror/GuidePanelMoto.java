/*
 * Builds and drives the navigation guide panel for the mirrored map display. It inflates one of
 * three layouts chosen from the engine's layout type and landscape flag, then feeds engine
 * callbacks (road name, remaining distance and time, lanes, enlarged map, highway panel, signal,
 * theme) into the inflated views through the IViewFinder. Two animation callbacks swap backgrounds
 * and HUD sections when the panel's displayed child changes. The second landscape layout uses a
 * PanelInfoView plus GuideLineView, while the other layouts use a GuidePanelInfoState, so update
 * methods null-check whichever one was never assigned. createRootView must run first, because
 * nearly every method reads mView or mViewFinder and getContext dereferences mView.
 */
package net.sytaren.baidumap.view.mirror;

import android.content.Context;
import android.graphics.Rect;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;

import java.util.List;

import net.sytaren.baidumap.base.adapter.IViewFinder;
import net.sytaren.baidumap.base.adapter.ViewFinder;
import net.sytaren.baidumap.bridge.EngineBaiduBridge;
import net.sytaren.baidumap.inter.OnAnimationCallback;
import net.sytaren.baidumap.inter.OnGuidePanelUpdateListener;
import net.sytaren.baidumap.utils.BdLocationManager;
import net.sytaren.baidumap.utils.BdMapUtils;
import net.sytaren.baidumap.utils.BdNaviDataManager;
import net.sytaren.baidumap.view.BatteryView;
import net.sytaren.baidumap.view.mirror.guide.GuideHighwayView;
import net.sytaren.baidumap.view.mirror.guide.GuideLineView;
import net.sytaren.baidumap.view.mirror.guide.GuidePanelInfoState;
import net.sytaren.baidumap.view.mirror.guide.PanelInfoView;
import net.fennora.sytaren.baidumap.R;
import net.fennora.sytaren.bridge.BMapBridge;
import net.fennora.sytaren.theme.Theme;
import net.fennora.sytaren.theme.ThemeManager;
import net.fennora.sytaren.utils.DisplayUtil;
import net.fennora.sytaren.utils.L;

@Deprecated
public class GuidePanelMoto implements IGuidePanel {
    private static final String TAG = "GuidePanelMoto";

    /**
     * Root of the inflated layout; null until createRootView runs, so getContext and the
     * view-finder calls depend on that call having happened.
     */
    private View mView;
    private IViewFinder mViewFinder;
    private PanelInfoView panelInfoView;
    private GuidePanelInfoState mGuidePanelInfoState;
    private GuideHighwayView mGuideHighwayView;
    private OnGuidePanelUpdateListener mListener;
    private BatteryView vBatteryView;
    private GuideLineView guideLineView;
    /**
     * Together with remainTime, holds the last values given to onRemainInfoUpdate, so
     * onThemeChanged can rebuild the distance text in the new colours.
     */
    private int remainDistance;
    private int remainTime;
    private boolean isSignalGood;
    /**
     * Captured once when the layout is inflated; several callbacks below ask the engine for
     * isMirrorLand again instead of reading this field.
     */
    private boolean isLand;
    /**
     * True only when the engine reports layout type 2; combined with isLand it selects the land2
     * layout and the PanelInfoView path.
     */
    boolean isLayout2;
    /**
     * A single instance reused by getFullViewMarginSize, so each call overwrites the values a
     * previous caller received.
     */
    private Rect mFullViewMarginSize = new Rect();

    public Context getContext() {
        return mView.getContext();
    }

    @NonNull
    @Override
    public View createRootView(Context context) {
        // Layout choice: landscape with type 2 gives land2, landscape with any other type gives
        // land, and portrait always gives port whatever the type.
        isLayout2 = EngineBaiduBridge.getImpl().getBaiduLayoutType() == 2;
        isLand = EngineBaiduBridge.getImpl().isMirrorLand();
        mView = LayoutInflater.from(context).inflate(isLand ? (isLayout2 ? R.layout.bmap_navi_guide_land2 : R.layout.bmap_navi_guide_land) : R.layout.bmap_navi_guide_port, null);
        mViewFinder = ViewFinder.create(mView);
        // initLayout reads mViewFinder, so the finder must be created from the inflated view
        // first.
        initLayout();
        return mView;
    }

    @Override
    public void release() {
        // Either view may be null depending on the layout; clearing the fields makes later update
        // callbacks skip them and makes a repeated release harmless.
        if(mGuidePanelInfoState != null){
            mGuidePanelInfoState.release();
            mGuidePanelInfoState = null;
        }

        if (panelInfoView != null) {
            panelInfoView.release();
            panelInfoView = null;
        }
    }

    private void initLayout() {
        Theme theme = ThemeManager.get().getMapTheme();
        // The satellite icon reflects the signal at build time; onSignalLevelChanged and landscape
        // theme changes redraw it through setSateLite.
        isSignalGood = BdLocationManager.get().ifSignalIsGood();
        mViewFinder.setImageDrawable(R.id.iv_satellite, theme.drawable(getContext(), isSignalGood ? net.fennora.sytaren.module.theme.dark.R.drawable.baidu_button_ic_sat_norm_day : net.fennora.sytaren.module.theme.dark.R.drawable.baidu_button_ic_sat_weak));
        vBatteryView = (BatteryView) mViewFinder.getView(R.id.iv_battery);
        mGuideHighwayView = (GuideHighwayView) mViewFinder.getView(R.id.iv_guide_highway);

        // Exactly one of the two panel branches is wired, leaving the other fields null; callers
        // such as onLaneInfoUpdate and onHighWayInfoUpdate depend on that null check.
        if(isLand && isLayout2){
            guideLineView = (GuideLineView) mViewFinder.getView(R.id.iv_guide_line);
            panelInfoView = (PanelInfoView) mViewFinder.getView(R.id.iv_guide_panel);
            panelInfoView.setOnAnimationCallback(onGuidePanelInfoCallbackForPanel);
            // Sets the initial background in land2 before any animation has ended.
            mViewFinder.setBackgroundResource(R.id.rl_background, R.drawable.bg_mirror_navi_info_top_moto);
        }else{
            mGuidePanelInfoState = (GuidePanelInfoState) mViewFinder.getView(R.id.iv_guide_state);
            mGuidePanelInfoState.setOnAnimationCallback(onGuidePanelInfoCallback);
        }
    }

    /**
     * Used with GuidePanelInfoState: child 0 gets the guide background and any other child the
     * info-top background; only child 2 counts as over-clock, showing the narrow HUD and hiding
     * the plain one. For example, child 1 gives the info-top background with rl_hud_none visible.
     */
    private final OnAnimationCallback onGuidePanelInfoCallback = new OnAnimationCallback() {
        @Override
        public void onAnimationEnd(int displayedChild) {
            L.d(TAG, "onGuidePanelInfoCallback onAnimationEnd displayedChild=" + displayedChild);
            boolean isOverClock = displayedChild == 2;
            if (displayedChild == 0) {
                mViewFinder.setBackgroundResource(R.id.rl_background, R.drawable.bg_mirror_navi_guide);
            } else {
                mViewFinder.setBackgroundResource(R.id.rl_background, R.drawable.bg_mirror_navi_info_top_moto);
            }
            if (isOverClock) {
                mViewFinder.setVisibility(R.id.rl_hud_narrow, View.VISIBLE);
                mViewFinder.setVisibility(R.id.rl_hud_none, View.GONE);

                if (EngineBaiduBridge.getImpl().isMirrorLand()) {
                    // Passing the HIDE value makes onHighWayInfoUpdate clear the highway view
                    // whatever the stored model holds.
                    onHighWayInfoUpdate(BMapBridge.Action.HIDE.value, BdNaviDataManager.get().getNavigationInfo().getHighwayPanelModel());
                    mViewFinder.setVisibility(R.id.tv_surplus_distance_time, View.GONE);
                }
            } else {
                mViewFinder.setVisibility(R.id.rl_hud_narrow, View.GONE);
                mViewFinder.setVisibility(R.id.rl_hud_none, View.VISIBLE);

                if (EngineBaiduBridge.getImpl().isMirrorLand()) {
                    // SHOW only lifts the type check; the highway view is still cleared when an
                    // enlarged map is showing, the stored action is HIDE or the model is null.
                    onHighWayInfoUpdate(BMapBridge.Action.SHOW.value, BdNaviDataManager.get().getNavigationInfo().getHighwayPanelModel());
                    mViewFinder.setVisibility(R.id.tv_surplus_distance_time, View.VISIBLE);
                }
            }
        }
    };

    /**
     * Variant for PanelInfoView: over-clock is child 1 instead of 2, it also toggles rl_time, and
     * it leaves the highway panel alone.
     */
    private final OnAnimationCallback onGuidePanelInfoCallbackForPanel = new OnAnimationCallback() {
        @Override
        public void onAnimationEnd(int displayedChild) {
            L.d(TAG, "onGuidePanelInfoCallback onAnimationEnd displayedChild=" + displayedChild);
            boolean isOverClock = displayedChild == 1;
            if (displayedChild == 0) {
                mViewFinder.setBackgroundResource(R.id.rl_background, R.drawable.bg_mirror_navi_guide_top);
            } else {
                mViewFinder.setBackgroundResource(R.id.rl_background, R.drawable.bg_mirror_navi_guide_top);
            }
            if (isOverClock) {
                mViewFinder.setVisibility(R.id.rl_hud_narrow, View.VISIBLE);
                mViewFinder.setVisibility(R.id.rl_hud_none, View.GONE);

                if (EngineBaiduBridge.getImpl().isMirrorLand()) {
                    mViewFinder.setVisibility(R.id.tv_surplus_distance_time, View.GONE);
                }
                mViewFinder.setVisibility(R.id.rl_time, View.GONE);
            } else {
                mViewFinder.setVisibility(R.id.rl_hud_narrow, View.GONE);
                mViewFinder.setVisibility(R.id.rl_hud_none, View.VISIBLE);

                if (EngineBaiduBridge.getImpl().isMirrorLand()) {
                    mViewFinder.setVisibility(R.id.tv_surplus_distance_time, View.VISIBLE);
                }
                mViewFinder.setVisibility(R.id.rl_time, View.VISIBLE);
            }
        }
    };

    @Override
    public void setOnGuidePanelUpdateListener(OnGuidePanelUpdateListener listener) {
        mListener = listener;
    }

    @Override
    public void onSignalLevelChanged(boolean isSignalGood, boolean isNeedUpdateSignalState) {
        // Stored so that setSateLite and later landscape theme changes draw the matching icon.
        this.isSignalGood = isSignalGood;
        Theme theme = ThemeManager.get().getMapTheme();
        setSateLite(theme);
    }

    @Override
    public void onRoadNameUpdate(String roadName) {
        mViewFinder.setText(R.id.tv_current_road_name, roadName);
    }

    @Override
    public void onRemainInfoUpdate(int retainDistance, int retainTime) {
        // Cached before drawing so a theme change can redraw with the same numbers.
        this.remainDistance = retainDistance;
        this.remainTime = retainTime;
        updateDistanceAndTime(retainDistance, retainTime);
    }

    private void updateDistanceAndTime(int retainDistance, int retainTime) {
        // When both values are zero nothing is redrawn, and the previous text stays on screen.
        if (retainDistance != 0 || retainTime != 0) {
            String retainDistanceStr;
            String retainTimeStr;
            // For bikes the displayed strings come from BdNaviDataManager's bike info, and the int
            // arguments only gate the update; otherwise both strings are formatted from the ints.
            if (BMapBridge.get().getVehicleType() == BMapBridge.Vehicle.BIKE) {
                BMapBridge.BikeNaviInfo naviInfo = BdNaviDataManager.get().getBikeNaviInfo();
                retainDistanceStr = naviInfo.getRemainDistanceStr();
                retainTimeStr = naviInfo.getRemainTimeStr();
            } else {
                retainDistanceStr = BdMapUtils.getFormatNaviDistance(getContext(), retainDistance);
                retainTimeStr = BdMapUtils.getCarNaviFormatTime(getContext(), retainTime, true);
            }
            L.d(TAG, "updateDistanceAndTime retainDistance=" + retainDistanceStr + " retainTime=" + retainTimeStr);
            Theme theme = ThemeManager.get().getMapTheme();
            // Distance and unit both use size 20 and colour c_t1 from the current theme; a null
            // result skips the time append and the car text update.
            SpannableStringBuilder ssb = BdMapUtils.createCrossDistanceString(getContext(), retainDistanceStr,
                    20, theme.color(R.color.c_t1),
                    20, theme.color(R.color.c_t1),
                    true, true);
            if (!TextUtils.isEmpty(retainTimeStr) && ssb != null) {
                // Exactly two pieces are appended separately with the dash dropped, so "a-b"
                // becomes "a" then "b". Any other count, such as "a-b-c" or no dash at all,
                // appends the whole string unchanged.
                String[] split = retainTimeStr.split("-");
                if (split.length == 2) {
                    ssb.append(BdMapUtils.createCrossDistanceString(getContext(), split[0], 20, theme.color(R.color.c_t1), 20, theme.color(R.color.c_t1), true, false));
                    ssb.append(BdMapUtils.createCrossDistanceString(getContext(), split[1], 20, theme.color(R.color.c_t1), 20, theme.color(R.color.c_t1), true, false));
                } else {
                    ssb.append(BdMapUtils.createCrossDistanceString(getContext(), retainTimeStr, 20, theme.color(R.color.c_t1), 20, theme.color(R.color.c_t1), true, false));
                }
            }
            // Bikes get plain text joined by three spaces, and the spannable built above is not
            // shown; cars get the spannable only when it is non-null.
            if (BMapBridge.get().getVehicleType() == BMapBridge.Vehicle.BIKE) {
                mViewFinder.setText(R.id.tv_surplus_distance_time, retainDistanceStr + "   " + retainTimeStr);
            } else {
                if (ssb != null) {
                    mViewFinder.setText(R.id.tv_surplus_distance_time, ssb);
                }
            }
        }
    }

    @Override
    public void onEnlargeMapUpdate(BMapBridge.EnlargeMapInfo enlargeMapInfo) {
        if(mGuidePanelInfoState != null){
            mGuidePanelInfoState.loadEnlarge();
        }
        if(panelInfoView != null){
            panelInfoView.loadEnlarge();
        }
    }

    @Override
    public void onLaneInfoUpdate(int mSelBigIndex, List<BMapBridge.BNavLineInfo> mLineInfoList) {
        if(mGuidePanelInfoState != null){
            mGuidePanelInfoState.loadLaneInfo();
        }
        if(guideLineView != null){
            guideLineView.loadLaneInfo(mSelBigIndex, mLineInfoList);
        }
        // Only GuidePanelInfoState can report a visible lane, so in the land2 layout this is
        // always false.
        boolean isShowLane = mGuidePanelInfoState != null && mGuidePanelInfoState.isShowNavLine();
        if (mGuideHighwayView != null && !EngineBaiduBridge.getImpl().isMirrorLand()) {
            //避免下底边重叠
            ViewGroup.MarginLayoutParams guideHighWayViewLayoutParams = (ConstraintLayout.LayoutParams) mGuideHighwayView.getLayoutParams();
            // Portrait only: the top margin is 56 dp while lanes are shown and 12 dp otherwise.
            // Layout params are reassigned only when the value differs, which avoids a fresh
            // layout request on every lane update.
            int topMargin = isShowLane ? DisplayUtil.dp2Px(getContext(), 56f) : DisplayUtil.dp2Px(getContext(), 12f);
            if (guideHighWayViewLayoutParams.topMargin != topMargin) {
                guideHighWayViewLayoutParams.topMargin = topMargin;
                mGuideHighwayView.setLayoutParams(guideHighWayViewLayoutParams);
            }
        }
    }

    @Override
    public void onHighWayInfoUpdate(int type, BMapBridge.HighwayPanelModel model) {

        // Visibility follows a HIDE type, the action and model held by BdNaviDataManager and the
        // current enlarge state; the model argument is not read.
        BMapBridge.NavigationInfo naviInfo = BdNaviDataManager.get().getNavigationInfo();
        BMapBridge.HighwayPanelModel panelModel = naviInfo.getHighwayPanelModel();
        BMapBridge.Action action = naviInfo.getHighwayAction();

        // An enlarged map in either panel view hides the highway panel.
        boolean showEnlarge = (mGuidePanelInfoState != null && mGuidePanelInfoState.isShowEnlarge()) ||
                         (panelInfoView != null && panelInfoView.isShowEnlarge());

        if (mGuideHighwayView != null) {
            if (showEnlarge || BMapBridge.Action.HIDE.value == type || BMapBridge.Action.HIDE == action || panelModel == null) {
                mGuideHighwayView.setHighwayPanelInfo(null);
            } else {
                // The top panel takes priority; the bottom panel is shown only when there is no
                // top panel, and never both.
                BMapBridge.HighwayPanelInfo topPanel = panelModel.getTopPanel();
                BMapBridge.HighwayPanelInfo bottomPanel = panelModel.getBottomPanel();
                if (topPanel != null) {
                    mGuideHighwayView.setHighwayPanelInfo(topPanel);
                } else if (bottomPanel != null) {
                    mGuideHighwayView.setHighwayPanelInfo(bottomPanel);
                } else {
                    mGuideHighwayView.setHighwayPanelInfo(null);
                }
            }
        }
    }

    @Override
    public void onThemeChanged(@NonNull Theme theme) {
        // Landscape recolours battery, clock and distance text and redraws the satellite icon;
        // land2 uses the bottom-style distance background. Portrait only replaces the distance
        // background.
        if (isLand) {
            if (vBatteryView != null) {
                vBatteryView.setBatteryColor(theme.color(net.fennora.sytaren.module.theme.dark.R.color.c_t1));
            }
            mViewFinder.setTextColor(R.id.tv_current_time, theme.color(net.fennora.sytaren.module.theme.dark.R.color.c_t1));
            mViewFinder.setTextColor(R.id.tv_surplus_distance_time, theme.color(net.fennora.sytaren.module.theme.dark.R.color.c_t1));
            mViewFinder.setBackground(R.id.rl_time, theme.drawable(getContext(), net.fennora.sytaren.module.theme.dark.R.drawable.bg_mirror_navi_info_text_bg));
            if (isLayout2) {
                mViewFinder.setBackground(R.id.tv_surplus_distance_time, theme.drawable(getContext(), net.fennora.sytaren.module.theme.dark.R.drawable.bg_mirror_navi_distance_bottom));
            } else {
                mViewFinder.setBackground(R.id.tv_surplus_distance_time, theme.drawable(getContext(), net.fennora.sytaren.module.theme.dark.R.drawable.bg_mirror_navi_info_text_bg));
            }
            setSateLite(theme);
        } else {
            mViewFinder.setBackground(R.id.tv_surplus_distance_time, theme.drawable(getContext(), net.fennora.sytaren.module.theme.dark.R.drawable.bg_mirror_navi_distance_all));
        }

        mViewFinder.setBackground(R.id.tv_current_road_name, theme.drawable(getContext(), net.fennora.sytaren.module.theme.dark.R.drawable.bg_mirror_navi_info_text_bg));
        mViewFinder.setTextColor(R.id.tv_current_road_name, theme.color(net.fennora.sytaren.module.theme.dark.R.color.c_t1));

        updateDistanceAndTime(remainDistance, remainTime);//主题改变后，顶部距离信息需更新
    }

    @Override
    public void onGuideViewModeChanged(int viewMode) {
        // Called before createRootView, nothing happens.
        if(mView == null){
            return;
        }
        // Runs later on the UI thread, where the measured width and height and child edges are
        // read.
        mView.post(() -> {
            final int width = mView.getMeasuredWidth();
            mViewFinder.getView(R.id.lv_driver_way).getTop();
            int leftBase = 0;
            // In landscape the usable area starts at the right edge of rl_hud_none; in portrait it
            // starts at 0.
            if (EngineBaiduBridge.getImpl().isMirrorLand()) {
                leftBase = mViewFinder.getView(R.id.rl_hud_none).getRight();
            }
            // 将地图中心偏移到面板之外的可见区域
            if(mListener != null) {
                if (EngineBaiduBridge.getImpl().isMirrorLand()) {
                    // Centre of the free area minus the screen centre; width 1000 and leftBase 400
                    // give 600/2 + 400 - 500 = 200. Integer division happens before widening to
                    // long.
                    long leftOffset = (long) ((width - leftBase) / 2) + leftBase - (long) (width / 2);
                    // Shifts the map up by about 15% of the measured height, for example -90 for a
                    // height of 600; view mode 2 cancels the vertical shift.
                    long topOffset = -(long) (mView.getMeasuredHeight() * 0.15000000000000002);
                    topOffset = viewMode != 2 ? topOffset : 0;
                    mListener.setTargetScreen(leftOffset,  topOffset);
                } else {
                    // Portrait moves only vertically, by a fifth of the height, so a height of
                    // 1000 gives -200, again zero in view mode 2.
                    long topOffset = -(long) (mView.getMeasuredHeight() * 0.2);
                    topOffset = viewMode != 2 ? topOffset : 0;
                    mListener.setTargetScreen(0, topOffset);
                }
            }
        });
    }


    /**
     * Picks the normal or weak icon from the stored signal flag, resolved through the given theme.
     */
    private void setSateLite(@NonNull Theme theme) {
        if (isSignalGood) {
            mViewFinder.setImageResource(R.id.iv_satellite, theme.drawable(getContext(), net.fennora.sytaren.module.theme.dark.R.drawable.baidu_button_ic_sat_norm_day));
        } else {
            mViewFinder.setImageResource(R.id.iv_satellite, theme.drawable(getContext(), net.fennora.sytaren.module.theme.dark.R.drawable.baidu_button_ic_sat_weak));
        }
    }

    @Nullable
    @Override
    public Rect getFullViewMarginSize() {
        // Every side starts at a 24 dp margin. Landscape adds the right edge of
        // rl_background_layout on the left, puts the top below rl_time and reserves 50 dp plus the
        // margin at the bottom. Portrait puts the top below rl_background_layout and reserves 110
        // dp plus the margin at the bottom.
        int margin = DisplayUtil.dp2Px(getContext(), 24f);
        int left = margin, top, right = margin, bottom;
        if (EngineBaiduBridge.getImpl().isMirrorLand()) {
            left += mViewFinder.getView(R.id.rl_background_layout).getRight();
            top = margin + mViewFinder.getView(R.id.rl_time).getBottom();
            bottom = DisplayUtil.dp2Px(getContext(), 50f) + margin;
        } else {
            top = margin + mViewFinder.getView(R.id.rl_background_layout).getBottom();
            bottom = DisplayUtil.dp2Px(getContext(), 110f) + margin;
        }
        // Writes into the shared Rect and returns it, so the result reflects only the most recent
        // call.
        mFullViewMarginSize.left = left;
        mFullViewMarginSize.top = top;
        mFullViewMarginSize.right = right;
        mFullViewMarginSize.bottom = bottom;
        return mFullViewMarginSize;
    }
}
