/*
 * Fills a split-screen guidance panel from navigation callbacks, choosing a landscape or portrait
 * layout when the root is created. Guide updates write the distance, turn icon and road names, and
 * other callbacks write the current road name, lane guidance and speed. The lane view and its
 * container start hidden and show only while lane data is displayed. Theme changes restyle the
 * road-info block from the given theme, but the HUD view always gets the dark theme.
 * createRootView must run first, since every other method uses the views it looks up.
 */
package net.sytaren.baidumap.view.mirror;

import android.content.Context;
import android.graphics.Bitmap;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;

import java.util.List;

import net.sytaren.baidumap.base.adapter.IViewFinder;
import net.sytaren.baidumap.base.adapter.ViewFinder;
import net.sytaren.baidumap.bridge.EngineBaiduBridge;
import net.sytaren.baidumap.inter.OnGuidePanelUpdateListener;
import net.sytaren.baidumap.utils.BdMapUtils;
import net.sytaren.baidumap.utils.GuideUtils;
import net.sytaren.baidumap.view.mirror.car.SplitHudView;
import net.sytaren.baidumap.view.mirror.guide.GuideLineView;
import net.sytaren.baidumap.view.mirror.guide.GuideSpeedView;
import net.fennora.sytaren.baidumap.R;
import net.fennora.sytaren.bridge.BMapBridge;
import net.fennora.sytaren.theme.Theme;
import net.fennora.sytaren.theme.ThemeManager;
import net.fennora.sytaren.utils.DimenUtil;
import net.fennora.sytaren.utils.L;

public class GuidePanelSplit implements IGuidePanel {
    private static final String TAG = "GuidePanelSplit";
    private GuideSpeedView mGuidePanelSpeed;
    private OnGuidePanelUpdateListener mListener;
    private IViewFinder mViewFinder;
    /**
     * Root view. It is null until createRootView runs, and onGuideViewModeChanged checks that
     * before posting.
     */
    private View view;
    private ConstraintLayout layout_guide_line;
    private GuideLineView guideLineView;
    private SplitHudView splitHudView;

    public GuidePanelSplit() {
    }

    public Context getContext() {
        // Goes through the view finder, so it throws before createRootView has set mViewFinder.
        return mViewFinder.getConvertView().getContext();
    }

    @NonNull
    @Override
    public View createRootView(Context context) {
        // The mirror orientation is read only here, so a later orientation change does not swap
        // the inflated layout.
        view = LayoutInflater.from(context).inflate(EngineBaiduBridge.getImpl().isMirrorLand() ? R.layout.navi_guide_split_land : R.layout.navi_guide_split_port, null);
        mViewFinder = ViewFinder.create(view);
        layout_guide_line = (ConstraintLayout) mViewFinder.getView(R.id.layout_guide_line);
        guideLineView = (GuideLineView) mViewFinder.getView(R.id.iv_guide_line);
        splitHudView = (SplitHudView) mViewFinder.getView(R.id.iv_guide_hud);
        // Both start hidden; onLaneInfoUpdate decides later whether to show them.
        guideLineView.setVisibility(View.GONE);
        layout_guide_line.setVisibility(View.GONE);
        mGuidePanelSpeed = (GuideSpeedView) mViewFinder.getView(R.id.iv_guide_speed);
        return view;
    }

    @Override
    public void setOnGuidePanelUpdateListener(OnGuidePanelUpdateListener listener) {
        mListener = listener;
    }

    @Override
    public void onThemeChanged(@NonNull Theme theme) {
        if(splitHudView != null){
            // The HUD ignores the passed theme and always receives the dark theme from the theme
            // manager.
            splitHudView.onThemeChanged(ThemeManager.get().forceGetDarkTheme());
        }
        mViewFinder.setBackground(R.id.ll_current_road_info, theme.drawable(getContext(), R.drawable.bg_mirror_navi_info_text_bg));
        mViewFinder.setTextColor(R.id.tv_current_road_name, theme.color(R.color.c_t1));
    }

    @Override
    public void onEnlargeMapUpdate(BMapBridge.EnlargeMapInfo enlargeMapInfo) {
    }

    @Override
    public void onRemainInfoUpdate(int remainDistance, int remainTime) {
    }

    @Override
    public void onSignalLevelChanged(boolean parallel, boolean sidesParallelExist) {

    }

    @Override
    public void onRoadNameUpdate(String name) {
        mViewFinder.setText(R.id.tv_current_road_name, name);
    }

    @Override
    public void onGuideInfoUpdate(@NonNull BMapBridge.BNaviGuideInfo guideInfo) {
        int distance = guideInfo.getDistance();
        String crossDistance = BdMapUtils.getFormatNaviDistance(getContext(), distance);
        String nextCrossText = GuideUtils.getSpannable(crossDistance, true);
        String spanUnitText = GuideUtils.getSpannable(crossDistance, false);
        Bitmap turnIcon = guideInfo.getTurnIcon();
        String roadName = guideInfo.getRoadName();
        // Sizes and colours are looked up from resources on every update. They are passed as
        // pairs, together with the fixed suffix text, to build the styled distance string.
        int dimensionPixelSize = DimenUtil.getDimensionPixelSize(getContext(), R.dimen.t_10);
        int color = getContext().getResources().getColor(R.color.c_t1);
        int dimensionPixelSize1 = DimenUtil.getDimensionPixelSize(getContext(), R.dimen.t_1);
        int color2 = getContext().getResources().getColor(R.color.c_t1);
        int dimensionPixelSize2 = DimenUtil.getDimensionPixelSize(getContext(), R.dimen.t_1);
        int color3 = getContext().getResources().getColor(R.color.c_t6);
        SpannableStringBuilder formatDistanceEnlarge = BdMapUtils.buildCrossDistance(crossDistance, dimensionPixelSize, color, dimensionPixelSize1, color2, " 进入", dimensionPixelSize2, color3);
        L.d(TAG, "onGuideInfoUpdate crossDistance=" + crossDistance + " , nextCrossText=" + nextCrossText + " , spanUnitText=" + spanUnitText + " ,distance=" + distance + " ,turnIcon=" + turnIcon + " ,formatDistanceEnlarge=" + formatDistanceEnlarge);
        // Zero distance shows fixed text plus the same suffix. A non-zero distance updates the
        // field only when both the number and unit parts are non-empty; otherwise the previous
        // text stays.
        if (distance == 0) {
            mViewFinder.setText(R.id.tv_next_cross_distance_enlarge, "现在" + " 进入");
        } else if (!TextUtils.isEmpty(nextCrossText) && !TextUtils.isEmpty(spanUnitText)) {
            mViewFinder.setText(R.id.tv_next_cross_distance_enlarge, formatDistanceEnlarge);
        }

        if (turnIcon != null) {
            mViewFinder.setImageResource(R.id.iv_next_cross_enlarge, turnIcon);
            mViewFinder.setImageResource(R.id.iv_next_cross_enlarge_n, turnIcon);

        }
        if (!TextUtils.isEmpty(roadName)) {
            mViewFinder.setText(R.id.tv_next_road_name_enlarge, roadName);
            mViewFinder.setText(R.id.tv_next_road_name_enlarge_n, roadName);
        }
    }

    @Override
    public void onLaneInfoUpdate(int backgroundLine, List<BMapBridge.BNavLineInfo> lineInfos) {
        if (guideLineView != null) {
            guideLineView.loadLaneInfo(backgroundLine, lineInfos);
            // The lane view is shown only when its displayed child id is non-zero. The container
            // copies that visibility, so with no lanes neither view takes space.
            guideLineView.setVisibility(guideLineView.getDisplayedChildId() == 0 ? View.GONE : View.VISIBLE);
            layout_guide_line.setVisibility(guideLineView.getVisibility());
            if (layout_guide_line != null)
                layout_guide_line.post(() -> {
                    guideLineView.setDriverWayViewWidth(layout_guide_line.getWidth());
                    L.d("GuidePanelSplit", "onGuideInfoUpdate guideLineView.getWidth()=" + layout_guide_line.getWidth());
                });
        }
    }

    @Override
    public void onSpeedUpdate(int speed, int type) {
        mGuidePanelSpeed.setSpeed(speed, type);
        // A positive type is shown as text in the speed-limit field, while zero or negative hides
        // that field. The speed view receives both values either way.
        if (type > 0) {
            mViewFinder.setVisibility(R.id.tv_speed_limit, View.VISIBLE);
            mViewFinder.setText(R.id.tv_speed_limit, String.valueOf(type));
        } else {
            mViewFinder.setVisibility(R.id.tv_speed_limit, View.GONE);
        }
    }

    @Override
    public void onGuideViewModeChanged(int mode) {
        View view = this.view;
        if (view == null) return;
        this.view.post(() -> {
            if (mListener != null) {
                // Mode 2 uses a percent of 0.5, so the offset is 0. Otherwise the percent is 0.66
                // in landscape and 0.75 in portrait. For a measured height of 1000, landscape
                // gives (0.5 - 0.66) * 1000, about -160, and portrait gives -250; the cast to long
                // truncates toward zero.
                float defaultPercent = EngineBaiduBridge.getImpl().isLand(getContext()) ? 0.66F : 0.75F;
                float percent = (mode == 2) ? 0.5F : defaultPercent;
                mListener.setTargetScreen(0L, (long) ((0.5F - percent) * this.view.getMeasuredHeight()));
            }
        });

    }

    @Override
    public void release() {

    }
}
