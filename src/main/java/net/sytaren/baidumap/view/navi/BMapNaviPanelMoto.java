/*
 * Drives a navigation HUD. It inflates a portrait, landscape or second landscape layout, binds its
 * views, and then repaints them from navigation callbacks: road name, remaining distance and time,
 * satellite signal icon, lanes, enlarged map, highway exit panel and theme colours. The animation
 * callbacks of GuidePanelInfoState or PanelInfoView switch the background and swap the wide and
 * narrow HUD areas. createRootView must run before any other method, because getContext and every
 * update read the views it binds. The last remaining values are cached so a theme change can
 * redraw the distance text in the new colours.
 */
package net.sytaren.baidumap.view.navi;

import android.content.Context;
import android.graphics.Rect;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;

import java.util.List;

import net.sytaren.baidumap.BMapNaviManagerFactory;
import net.sytaren.baidumap.inter.OnAnimationCallback;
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

public class BMapNaviPanelMoto implements IBMapNaviPanel {
    private static final String TAG = "BMapNaviPanelMoto";

    private View mView;
    private ImageView ivSatellite;
    private TextView tvCurrentRoadName;
    private TextView tvSurplusDistanceTime;
    private TextView tvCurrentTime;
    private BatteryView vBatteryView;
    private GuidePanelInfoState mGuidePanelInfoState;
    private GuideLineView guideLineView;
    private GuideHighwayView mGuideHighwayView;
    private PanelInfoView panelInfoView;

    private View rlHudNone;
    private View rlHudNarrow;
    private View rlTime;
    private View rlBackground;
    private View rlBackgroundLayout;
    /**
     * Last arguments of onRemainInfoUpdate, reused by onThemeChanged. remainTime holds the second
     * argument, which the car path formats as a time. Both start at 0, and a redraw of 0 and 0
     * draws nothing.
     */
    private int remainDistance;
    private int remainTime;

    /**
     * Seeded in initLayout from BdLocationManager, overwritten by each onSignalLevelChanged, and
     * read by setSateLite.
     */
    private boolean isSignalGood;

    private Rect mFullViewMarginSize = new Rect();
    /**
     * Used by the GuidePanelInfoState layouts, which are the portrait and first landscape layouts.
     * index is the child shown once the animation ends, as the log names it. Index 0 gets the
     * guide background and any other index gets the top background. Index 2 shows the narrow HUD
     * and hides the wide one and the time; in landscape it also clears the highway panel and hides
     * the distance text. Any other index does the reverse.
     */
    private final OnAnimationCallback onGuidePanelInfoCallback = new OnAnimationCallback() {
        @Override
        public void onAnimationEnd(int index) {
            L.d(TAG, "onGuidePanelInfoCallback onAnimationEnd displayedChild=" + index);
            if (index == 0) {

                rlBackground.setBackgroundResource(R.drawable.bg_mirror_navi_guide);
            } else {

                rlBackground.setBackgroundResource(R.drawable.bg_mirror_navi_info_top_moto);
            }

            if (index == 2) {
                rlHudNarrow.setVisibility(View.VISIBLE);
                rlHudNone.setVisibility(View.GONE);
                if (BMapNaviManagerFactory.get().isLand()) {
                    if (mGuideHighwayView != null) {
                        mGuideHighwayView.setHighwayPanelInfo(null);
                    }
                    tvSurplusDistanceTime.setVisibility(View.GONE);
                }
                // findViewById returns null when the inflated layout has no rl_time view, so the
                // visibility change is skipped in that case.
                if (null != rlTime) {
                    rlTime.setVisibility(View.GONE);
                }
            } else {
                rlHudNarrow.setVisibility(View.GONE);
                rlHudNone.setVisibility(View.VISIBLE);
                if (BMapNaviManagerFactory.get().isLand()) {
                    // Brings back the highway panel that index 2 cleared. onHighWayInfoUpdate
                    // reads the stored model and action itself, so the arguments passed here do
                    // not decide what is shown.
                    onHighWayInfoUpdate(BMapBridge.Action.SHOW.value
                            , BdNaviDataManager.get().getNavigationInfo().getHighwayPanelModel());
                    tvSurplusDistanceTime.setVisibility(View.VISIBLE);
                }
                if (null != rlTime) {
                    rlTime.setVisibility(View.VISIBLE);
                }
            }
        }
    };

    /**
     * Used only by the PanelInfoView of the second landscape layout. Both branches set the same
     * background. Index 1 shows the narrow HUD and hides the time and, in landscape, the distance
     * text; any other index shows them again. Unlike the other callback, this one never touches
     * the highway panel.
     */
    private final OnAnimationCallback onGuidePanelInfoCallbackForPanel = new OnAnimationCallback() {
        @Override
        public void onAnimationEnd(int index) {
            L.d(TAG, "onGuidePanelInfoCallback onAnimationEnd displayedChild=" + index);
            if (index == 0) {
                rlBackground.setBackgroundResource(R.drawable.bg_mirror_navi_guide_top);
            } else {
                rlBackground.setBackgroundResource(R.drawable.bg_mirror_navi_guide_top);
            }

            if (index == 1) {
                rlHudNarrow.setVisibility(View.VISIBLE);
                rlHudNone.setVisibility(View.GONE);
                if (BMapNaviManagerFactory.get().isLand()) {
                    tvSurplusDistanceTime.setVisibility(View.GONE);
                }
                rlTime.setVisibility(View.GONE);
            } else {
                rlHudNarrow.setVisibility(View.GONE);
                rlHudNone.setVisibility(View.VISIBLE);
                if (BMapNaviManagerFactory.get().isLand()) {
                    tvSurplusDistanceTime.setVisibility(View.VISIBLE);
                }
                rlTime.setVisibility(View.VISIBLE);
            }
        }
    };

    /**
     * Receives the map offsets computed in onGuideViewModeChanged.
     */
    @NonNull
    private final IBMapNaviController mController;

    public BMapNaviPanelMoto(@NonNull IBMapNaviController controller) {
        mController = controller;
    }

    /**
     * Works only after createRootView; before that mView is null and this throws a
     * NullPointerException.
     */
    public Context getContext() {
        return mView.getContext();
    }

    @NonNull
    @Override
    public View createRootView(LayoutInflater inflater) {
        // Layout choice: when isLand is false the portrait layout is used and isLand2 has no
        // effect. When both are true the land2 layout is used; when only isLand is true the land
        // layout is used.
        boolean isVirtical = BMapNaviManagerFactory.get().isLand();
        boolean isVirtical2 = BMapNaviManagerFactory.get().isLand2();
        int layoutId = isVirtical
                ? (isVirtical2
                ? R.layout.bmap_navi_guide_land2 : R.layout.bmap_navi_guide_land)
                : R.layout.bmap_navi_guide_port;
        // Inflated without a parent, so the view is not attached here; the caller attaches the
        // returned view.
        mView = inflater.inflate(layoutId, null);
        // Must follow the inflate call, because initLayout looks up every view inside mView.
        initLayout();

        return mView;
    }

    @Override
    public void release() {
        // Releases whichever guide view this layout bound and nulls the field. Later updates
        // null-check these fields, so after release they skip those views.
        if (mGuidePanelInfoState != null) {
            mGuidePanelInfoState.release();
            mGuidePanelInfoState = null;
        }

        if (panelInfoView != null) {
            panelInfoView.release();
            panelInfoView = null;
        }
    }

    /**
     * Binds the views. The land2 layout gets guideLineView and a PanelInfoView with the panel
     * callback and a fixed top background. The other layouts get a GuidePanelInfoState with
     * onGuidePanelInfoCallback. Only one of mGuidePanelInfoState and panelInfoView is bound, so
     * later methods null-check both to serve either layout.
     */
    private void initLayout() {
        ivSatellite = mView.findViewById(R.id.iv_satellite);
        rlBackground = mView.findViewById(R.id.rl_background);
        rlHudNone = mView.findViewById(R.id.rl_hud_none);
        rlHudNarrow = mView.findViewById(R.id.rl_hud_narrow);
        rlBackgroundLayout = mView.findViewById(R.id.rl_background_layout);
        rlTime = mView.findViewById(R.id.rl_time);
        tvCurrentRoadName = mView.findViewById(R.id.tv_current_road_name);
        tvSurplusDistanceTime = mView.findViewById(R.id.tv_surplus_distance_time);
        tvCurrentTime = mView.findViewById(R.id.tv_current_time);
        vBatteryView = mView.findViewById(R.id.iv_battery);
        mGuideHighwayView = mView.findViewById(R.id.iv_guide_highway);
        Theme theme = ThemeManager.get().getMapTheme();
        isSignalGood = BdLocationManager.get().ifSignalIsGood();
        // Sets the initial icon with the same drawable choice that setSateLite makes later.
        ivSatellite.setImageDrawable(theme.drawable(getContext(), isSignalGood ? net.fennora.sytaren.module.theme.dark.R.drawable.baidu_button_ic_sat_norm_day : net.fennora.sytaren.module.theme.dark.R.drawable.baidu_button_ic_sat_weak));
        if (BMapNaviManagerFactory.get().isLand()) {
            if (BMapNaviManagerFactory.get().isLand2()) {
                guideLineView = mView.findViewById(R.id.iv_guide_line);
                panelInfoView = mView.findViewById(R.id.iv_guide_panel);

                panelInfoView.setOnAnimationCallback(onGuidePanelInfoCallbackForPanel);
                rlBackground.setBackgroundResource(R.drawable.bg_mirror_navi_info_top_moto);
            } else {
                mGuidePanelInfoState = mView.findViewById(R.id.iv_guide_state);
                mGuidePanelInfoState.setOnAnimationCallback(onGuidePanelInfoCallback);
            }
        } else {
            mGuidePanelInfoState = mView.findViewById(R.id.iv_guide_state);
            mGuidePanelInfoState.setOnAnimationCallback(onGuidePanelInfoCallback);
        }
    }

    @Override
    public void onSignalLevelChanged(boolean isSignalGood, boolean isSignalEnablePosition) {
        // Only the first flag is kept; the icon depends on it alone.
        this.isSignalGood = isSignalGood;
        setSateLite(ThemeManager.get().getMapTheme());
    }

    /**
     * Picks the normal or the weak satellite drawable from the given theme, based on the cached
     * isSignalGood.
     */
    private void setSateLite(@NonNull Theme theme) {
        if (isSignalGood) {
            ivSatellite.setImageDrawable(theme.drawable(getContext(), net.fennora.sytaren.module.theme.dark.R.drawable.baidu_button_ic_sat_norm_day));
        } else {
            ivSatellite.setImageDrawable(theme.drawable(getContext(), net.fennora.sytaren.module.theme.dark.R.drawable.baidu_button_ic_sat_weak));
        }
    }

    @Override
    public void onRoadNameUpdate(String curRoadName) {
        tvCurrentRoadName.setText(curRoadName);
    }

    @Override
    public void onRemainInfoUpdate(int retainSegmentDistance, int totalRetainDistance) {
        // Cached so that onThemeChanged can redraw the same values.
        this.remainDistance = retainSegmentDistance;
        this.remainTime = totalRetainDistance;
        updateDistanceAndTime(retainSegmentDistance, totalRetainDistance);
    }

    /**
     * Does nothing when both values are 0, so the previous text stays. For a bike, the strings
     * come from BdNaviDataManager's bike info and the arguments serve only the zero test. For
     * other vehicles, the arguments are formatted as a distance and a time. Both paths build a
     * themed spannable, but only the non-bike path shows it.
     */
    private void updateDistanceAndTime(int retainSegmentDistance, int totalRetainDistance) {
        if (retainSegmentDistance != 0 || totalRetainDistance != 0) {
            String retainDistance;
            String retainTime;
            if (BMapBridge.get().getVehicleType() == BMapBridge.Vehicle.BIKE) {
                final BMapBridge.BikeNaviInfo bikeNaviInfo = BdNaviDataManager.get().getBikeNaviInfo();
                retainDistance = bikeNaviInfo.getRemainDistanceStr();
                retainTime = bikeNaviInfo.getRemainTimeStr();
            } else {
                retainDistance = BdMapUtils.getFormatNaviDistance(getContext(), retainSegmentDistance);
                retainTime = BdMapUtils.getCarNaviFormatTime(getContext(), totalRetainDistance, true);
            }
            L.d(TAG, "updateDistanceAndTime retainDistance=" + retainDistance + " retainTime=" + retainTime);
            final Theme theme = ThemeManager.get().getMapTheme();
            SpannableStringBuilder sb = BdMapUtils.createCrossDistanceString(getContext()
                    , retainDistance, 20
                    , theme.color(R.color.c_t1), 20
                    , theme.color(R.color.c_t1), true, true);

            if (!TextUtils.isEmpty(retainTime) && sb != null) {
                // A time string that splits on "-" into exactly two parts is appended as two
                // spans. Any other string, such as "x" or "x-y-z", is appended whole as one span.
                String[] times = retainTime.split("-");
                if (times.length == 2) {
                    sb.append(BdMapUtils.createCrossDistanceString(getContext()
                            , times[0], 20
                            , theme.color(R.color.c_t1), 20
                            , theme.color(R.color.c_t1), true, false));
                    sb.append(BdMapUtils.createCrossDistanceString(getContext()
                            , times[1], 20
                            , theme.color(R.color.c_t1), 20
                            , theme.color(R.color.c_t1), true, false));
                } else {
                    sb.append(BdMapUtils.createCrossDistanceString(getContext()
                            , retainTime, 20
                            , theme.color(R.color.c_t1), 20
                            , theme.color(R.color.c_t1), true, false));
                }
            }
            // A bike shows the plain distance and time joined by three spaces, and the spannable
            // built above is discarded.
            if (BMapBridge.get().getVehicleType() == BMapBridge.Vehicle.BIKE) {
                tvSurplusDistanceTime.setText(retainDistance + "   " + retainTime);
            } else {
                // If createCrossDistanceString gave null, the text is left unchanged.
                if (null != sb) tvSurplusDistanceTime.setText(sb);
            }
        }
    }


    @Override
    public void onEnlargeMapUpdate(BMapBridge.EnlargeMapInfo info) {
        // Whichever guide view this layout bound loads the enlarged map; info is not passed on.
        if (mGuidePanelInfoState != null) {
            mGuidePanelInfoState.loadEnlarge();
        }

        if (panelInfoView != null) {
            panelInfoView.loadEnlarge();
        }
    }

    /**
     * GuidePanelInfoState reloads without arguments, while guideLineView, present only in land2,
     * receives both arguments.
     */
    @Override
    public void onLaneInfoUpdate(int hasLaneInfo, List<BMapBridge.BNavLineInfo> laneInfoList) {
        if (mGuidePanelInfoState != null) {
            mGuidePanelInfoState.loadLaneInfo();
        }

        if (null != guideLineView) {
            guideLineView.loadLaneInfo(hasLaneInfo, laneInfoList);
        }

        // In portrait, the highway view's top margin is 56dp when GuidePanelInfoState shows a lane
        // line and 12dp otherwise. The params are set again only when the margin changes, which
        // avoids a needless layout pass.
        boolean hasLine = mGuidePanelInfoState != null && mGuidePanelInfoState.isShowNavLine();
        if (mGuideHighwayView != null && !BMapNaviManagerFactory.get().isLand()) {
            // Assumes the portrait layout places the highway view in a ConstraintLayout; any other
            // parent causes a ClassCastException.
            ConstraintLayout.LayoutParams layoutParams = (ConstraintLayout.LayoutParams) mGuideHighwayView.getLayoutParams();
            int topMargin = hasLine ? DisplayUtil.dp2Px(getContext(), 56) : DisplayUtil.dp2Px(getContext(), 12);
            if (layoutParams.topMargin != topMargin) {
                layoutParams.topMargin = topMargin;
                mGuideHighwayView.setLayoutParams(layoutParams);
            }
        }
    }

    @Override
    public void onHighWayInfoUpdate(int action, BMapBridge.HighwayPanelModel panelModel) {
        // Both parameters are ignored; the current model and action are read from
        // BdNaviDataManager.
        final BMapBridge.NavigationInfo naviInfo = BdNaviDataManager.get().getNavigationInfo();
        final BMapBridge.HighwayPanelModel model = naviInfo.getHighwayPanelModel();
        final BMapBridge.Action act = naviInfo.getHighwayAction();

        // An enlarged map shown in either guide view hides the highway panel.
        boolean isEnlarge = (mGuidePanelInfoState != null && mGuidePanelInfoState.isShowEnlarge())
                || (panelInfoView != null && panelInfoView.isShowEnlarge());
        if (mGuideHighwayView != null) {
            if (isEnlarge || BMapBridge.Action.HIDE == act || model == null) {
                mGuideHighwayView.setHighwayPanelInfo(null);
            } else {
                // The top panel wins. The bottom panel is shown only when the top one is null, and
                // the view is cleared when both are null.
                final BMapBridge.HighwayPanelInfo topPanel = model.getTopPanel();
                final BMapBridge.HighwayPanelInfo bottomPanel = model.getBottomPanel();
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

    /**
     * Does nothing before createRootView.
     */
    @Override
    public void onGuideViewModeChanged(int currentMode) {
        if (mView == null) {
            return;
        }
        // Posted so that it runs after layout, when the measured sizes and rlHudNone's right edge
        // are set.
        mView.post(() -> {
            int width = mView.getMeasuredWidth();
            // In landscape, rlHudNone's right edge marks where the free map area begins on the
            // left.
            int hudNoneWidth = BMapNaviManagerFactory.get().isLand() ? rlHudNone.getRight() : 0;
            if (BMapNaviManagerFactory.get().isLand()) {
                long left = width - hudNoneWidth;
                // x moves the map centre to the centre of the area right of the HUD, using integer
                // division. Example: width 1000 and hud 400 give left 600, so 300 + 400 - 500 =
                // 200. Any mode other than NORTH_2D shifts the map up by 15% of the height, so a
                // height of 600 gives -90; NORTH_2D gives 0.
                mController.offset(left / 2 + hudNoneWidth - width / 2
                        , currentMode != NORTH_2D ? -(long) (mView.getMeasuredHeight() * 0.15000000000000002) : 0);
            } else {
                // Portrait has no horizontal shift. Modes other than NORTH_2D move the map up by
                // 20% of the height, so a height of 600 gives -120.
                mController.offset(0, currentMode != NORTH_2D ? -(long) (mView.getMeasuredHeight() * 0.2) : 0);
            }
        });
    }

    @Override
    public void onThemeChanged(@NonNull Theme theme) {
        // In landscape this recolours the battery, time and distance text, sets the time
        // background and a distance background that depends on the layout, and refreshes the
        // satellite icon with the new theme. In portrait only the distance background changes.
        if (BMapNaviManagerFactory.get().isLand()) {
            if (vBatteryView != null) {
                vBatteryView.setBatteryColor(theme.color(net.fennora.sytaren.module.theme.dark.R.color.c_t1));
            }
            tvCurrentTime.setTextColor(theme.color(net.fennora.sytaren.module.theme.dark.R.color.c_t1));
            tvSurplusDistanceTime.setTextColor(theme.color(net.fennora.sytaren.module.theme.dark.R.color.c_t1));
            rlTime.setBackground(theme.drawable(getContext(), net.fennora.sytaren.module.theme.dark.R.drawable.bg_mirror_navi_info_text_bg));
            if (BMapNaviManagerFactory.get().isLand2()) {
                tvSurplusDistanceTime.setBackground(theme.drawable(getContext(), net.fennora.sytaren.module.theme.dark.R.drawable.bg_mirror_navi_distance_bottom));
            } else {
                tvSurplusDistanceTime.setBackground(theme.drawable(getContext(), net.fennora.sytaren.module.theme.dark.R.drawable.bg_mirror_navi_info_text_bg));
            }
            setSateLite(theme);
        } else {
            tvSurplusDistanceTime.setBackground(theme.drawable(getContext(), net.fennora.sytaren.module.theme.dark.R.drawable.bg_mirror_navi_distance_all));
        }

        /* 道路名背景 */
        tvCurrentRoadName.setBackground(theme.drawable(getContext(), net.fennora.sytaren.module.theme.dark.R.drawable.bg_mirror_navi_info_text_bg));
        tvCurrentRoadName.setTextColor(theme.color(net.fennora.sytaren.module.theme.dark.R.color.c_t1));
        // Redraws the cached distance and time, because the spannable's colours come from the
        // theme. Nothing is drawn while both cached values are 0.
        updateDistanceAndTime(remainDistance, remainTime);
    }
}
