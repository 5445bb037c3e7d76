/*
 * Builds and drives a circular mirror navigation guide panel. createRootView inflates the layout,
 * wraps it in a view finder, registers this object as a TextWatcher on both guide lines and
 * applies safe-area margins. Navigation callbacks then fill in the remaining distance and time,
 * the turn guidance (one branch for bikes, another for every other vehicle) and the junction
 * enlarge map, which hides the top HUD while it is shown. mView and mViewFinder are set only in
 * createRootView, so it must run before the other callbacks. release detaches the watchers, and
 * theme changes recolour text and swap the HUD backgrounds.
 */
package net.sytaren.baidumap.view.mirror;

import android.content.Context;
import android.graphics.Bitmap;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.widget.TextViewCompat;

import java.util.List;

import net.sytaren.baidumap.base.adapter.IViewFinder;
import net.sytaren.baidumap.base.adapter.ViewFinder;
import net.sytaren.baidumap.bridge.EngineBaiduBridge;
import net.sytaren.baidumap.inter.OnGuidePanelUpdateListener;
import net.sytaren.baidumap.model.SafeAreaConfig;
import net.sytaren.baidumap.utils.BdMapUtils;
import net.sytaren.baidumap.utils.BdNaviDataManager;
import net.sytaren.baidumap.utils.TextViewUtils;
import net.sytaren.baidumap.view.RoundSurfaceView;
import net.fennora.sytaren.baidumap.R;
import net.fennora.sytaren.bridge.BMapBridge;
import net.fennora.sytaren.theme.Theme;
import net.fennora.sytaren.utils.DimenUtil;
import net.fennora.sytaren.utils.L;

/**
 * The class also acts as a TextWatcher so it can hide the default hint once guide text arrives.
 */
public class GuidePanelCircle implements IGuidePanel, TextWatcher {
    private static final String TAG = "GuidePanelCircle";

    /**
     * The distance formatter joins number and unit with this separator, and splitString then
     * splits on the same one, so both calls must use this shared value.
     */
    private final String separator = "/";
    /**
     * May stay null; onGuideViewModeChanged then skips the target-screen adjustment.
     */
    private OnGuidePanelUpdateListener mListener;

    private View mView;
    private IViewFinder mViewFinder;

    /**
     * Valid only after createRootView; before that mView is null and this throws
     * NullPointerException.
     */
    public Context getContext() {
        return mView.getContext();
    }

    @Override
    @NonNull
    public View createRootView(Context context) {
        // The layout is inflated with a null parent, so the root's XML layout params are not
        // applied until the caller adds the view to a container.
        mView = LayoutInflater.from(context).inflate(R.layout.mirror_navi_guide_circle, null);
        mViewFinder = ViewFinder.create(mView);

        // Both guide lines share this watcher, so text in either one hides the default hint in
        // afterTextChanged.
        mViewFinder.addTextChangedListener(R.id.tv_guide_one, this);
        mViewFinder.addTextChangedListener(R.id.tv_guide_two, this);

        // initLayout reads views through mViewFinder, so it has to run after the finder is created
        // above.
        initLayout();
        return mView;

    }

    @Override
    public void release() {
        // Undoes the two registrations made in createRootView; calling it before createRootView
        // fails on the null mViewFinder.
        mViewFinder.removeTextChangedListener(R.id.tv_guide_one, this);
        mViewFinder.removeTextChangedListener(R.id.tv_guide_two, this);
    }

    @Override
    public void setOnGuidePanelUpdateListener(OnGuidePanelUpdateListener listener) {
        mListener = listener;
    }

    private void initLayout() {
        RoundSurfaceView vEnlargeView = mViewFinder.getView(R.id.iv_cross_enlarge);
        vEnlargeView.setRadius(new float[]{0, 0, 0, 0, 0, 0, 0, 0});
        setLayoutParams();
    }

    // 设置安全区域参数
    private void setLayoutParams() {
        // Without a safe-area config the margins from the XML layout are kept unchanged.
        SafeAreaConfig safeAreaConfig = EngineBaiduBridge.getImpl().getSafeAreaConfig();
        if (safeAreaConfig == null) {
            L.d(TAG, "setLayoutParams safeAreaConfig is NULL");
            return;
        }
        L.d(TAG, "setLayoutParams " + safeAreaConfig);
        // 设置HUD幅面
        ViewGroup vTopHUD = mViewFinder.getView(R.id.cv_top_hud);
        // A new ConstraintLayout params object is built from the existing params, and its
        // constraints are set explicitly below. Width 0 with start and end tied to the parent
        // makes the HUD span the parent's width minus the left and right margins.
        ConstraintLayout.LayoutParams hudParams = new ConstraintLayout.LayoutParams(vTopHUD.getLayoutParams());
        hudParams.width = 0;
        hudParams.startToStart = ConstraintLayout.LayoutParams.PARENT_ID;
        hudParams.endToEnd = ConstraintLayout.LayoutParams.PARENT_ID;
        hudParams.topToTop = ConstraintLayout.LayoutParams.PARENT_ID;
        hudParams.topMargin = safeAreaConfig.getCircleTopHudMargin();
        hudParams.leftMargin = safeAreaConfig.getCommonMarginStart();
        hudParams.rightMargin = safeAreaConfig.getCommonMarginENd();
        vTopHUD.setLayoutParams(hudParams);
        // 设置路口图布局的边距
        FrameLayout vIconLayout = mViewFinder.getView(R.id.iv_cross_layout);
        // Unlike the HUD, these params are cast and edited in place, so the XML constraints stay.
        // The cast requires the parent to be a ConstraintLayout.
        ConstraintLayout.LayoutParams iconParams = (ConstraintLayout.LayoutParams) vIconLayout.getLayoutParams();
        iconParams.leftMargin = safeAreaConfig.getCommonMarginStart();
        iconParams.rightMargin = safeAreaConfig.getCommonMarginENd();
        iconParams.topMargin = safeAreaConfig.getCommonMarginTop();
        iconParams.bottomMargin = safeAreaConfig.getCommonMarginBottom();
        vIconLayout.setLayoutParams(iconParams);
        vIconLayout.requestLayout();
    }

    /**
     * 处理视图模式切换
     */
    @Override
    public void onGuideViewModeChanged(int mode) {
        // A mode change that arrives before createRootView is dropped.
        if (mView == null) {
            L.e(TAG, "onGuideViewModeChanged mView is null");
            return;
        }
        // Runs later through the view's message queue, so the HUD bottom and the measured height
        // read below come from a later UI-thread pass, not from the caller's moment.
        mView.post(() -> {
            if (mListener != null) {
                // 处理目标展示区域
                if (mode == 2) {
                    ViewGroup vTopHUD = mViewFinder.getView(R.id.cv_top_hud);
                    mListener.setTargetScreen(0, -vTopHUD.getBottom() / 2);
                } else {
                    // Other modes shift up by 30% of the panel height. A height of 1001 gives
                    // -300.3, and the cast truncates that to -300.
                    long targetCenterY = (long) (mView.getMeasuredHeight() * -0.3f);
                    mListener.setTargetScreen(0, targetCenterY);
                }
            }
        });
    }

    @Override
    public void onRemainInfoUpdate(int ramainDistance, int ramainTime) {
        String strDistanceAndUnit[];

        // Bikes take the distance from the bike navi info string rather than the ramainDistance
        // argument. Either branch must yield at least two parts, the number at index 0 and the
        // unit at index 1, or the setText calls below throw ArrayIndexOutOfBoundsException.
        if (BMapBridge.get().getVehicleType() == BMapBridge.Vehicle.BIKE) {
            String remainDistanceStr = BdNaviDataManager.get().getBikeNaviInfo().getRemainDistanceStr();
            strDistanceAndUnit = BdMapUtils.splitNum(remainDistanceStr);
        } else {
            String formatDistance = BdMapUtils.getFormatNaviDistanceByCycle(ramainDistance, separator);
            strDistanceAndUnit = BdMapUtils.splitString(formatDistance, separator);
        }

        String formatRemainTime = BdMapUtils.getFormatArriveTime(ramainTime);
        mViewFinder.setText(R.id.tv_cross_time_remain, formatRemainTime);
        // Both arrival views are made visible on every update, and the unit text goes into
        // tv_cross_arr.
        mViewFinder.setVisibility(R.id.tv_arr, View.VISIBLE);
        mViewFinder.setVisibility(R.id.tv_cross_arr, View.VISIBLE);
        mViewFinder.setText(R.id.tv_cross_distance_remain, strDistanceAndUnit[0]);
        mViewFinder.setText(R.id.tv_cross_arr, strDistanceAndUnit[1]);
    }

    @Override
    public void onGuideInfoUpdate(@NonNull BMapBridge.BNaviGuideInfo bnGuideInfo) {
        // 车型区分
        if (BMapBridge.get().getVehicleType() == BMapBridge.Vehicle.BIKE) {
            onBikeGuideInfoUpdate();
        } else {
            onMotoGuideInfoUpdate();
        }
    }

    private void onMotoGuideInfoUpdate() {
        BMapBridge.BNaviGuideInfo naviGuideInfo = BdNaviDataManager.get().getNavigationInfo().getNaviGuideInfo();
        // When no guide info exists, nothing is updated and the previous text and icon stay on
        // screen.
        if (naviGuideInfo != null) {
            int crossDistance = naviGuideInfo.getDistance();
            Bitmap turnIcon = naviGuideInfo.getTurnIcon();
            String roadName = naviGuideInfo.getRoadName();
            String formatNaviDistanceByCycle = BdMapUtils.getFormatNaviDistanceByCycle(crossDistance, separator);
            String[] strDistanceAndUnit = BdMapUtils.splitString(formatNaviDistanceByCycle, separator);
            L.d(TAG, "onGuideInfoUpdate crossDistance: " + formatNaviDistanceByCycle);

            // A null icon leaves the previously shown turn icon in place.
            if (turnIcon != null) {
                mViewFinder.setImageResource(R.id.iv_next_cross_enlarge, turnIcon);
            }

            TextView tvGuideOne = mViewFinder.getView(R.id.tv_guide_one);
            TextView tvGuideTwo = mViewFinder.getView(R.id.tv_guide_two);
            // Each line is limited to one line, and the auto-size calls below shrink the text
            // between 12 and 24 dp in 1 dp steps so it fits.
            tvGuideOne.setMaxLines(1);
            tvGuideTwo.setMaxLines(1);
            // At zero distance a fixed prompt replaces the number-plus-unit text.
            if (crossDistance == 0) {
                tvGuideOne.setText("现在 进入");
            } else {
                // Number and unit are joined without the separator. For example, parts 1.2 and km
                // would show as 1.2km.
                tvGuideOne.setText(strDistanceAndUnit[0] + strDistanceAndUnit[1]);
            }
            tvGuideTwo.setText(roadName);
            TextViewCompat.setAutoSizeTextTypeUniformWithConfiguration(tvGuideOne, DimenUtil.dp2PixelSize(getContext(), 12), DimenUtil.dp2PixelSize(getContext(), 24), DimenUtil.dp2PixelSize(getContext(), 1), TypedValue.COMPLEX_UNIT_PX);
            TextViewCompat.setAutoSizeTextTypeUniformWithConfiguration(tvGuideTwo, DimenUtil.dp2PixelSize(getContext(), 12), DimenUtil.dp2PixelSize(getContext(), 24), DimenUtil.dp2PixelSize(getContext(), 1), TypedValue.COMPLEX_UNIT_PX);
        }
    }

    private void onBikeGuideInfoUpdate() {
        BMapBridge.BikeNaviInfo bNbikeNaviInfo = BdNaviDataManager.get().getBikeNaviInfo();

        String guideOne = bNbikeNaviInfo.getGuideOne();
        String guideTwo = bNbikeNaviInfo.getGuideTwo();
        // TextUtils.isEmpty is true for both null and "", so either case hides that line.
        boolean guideOneNull = TextUtils.isEmpty(guideOne);
        boolean guideTwoNull = TextUtils.isEmpty(guideTwo);

        TextView vGuideOne = mViewFinder.getView(R.id.tv_guide_one);
        TextView vGuideTwo = mViewFinder.getView(R.id.tv_guide_two);

        // A line that is alone gets up to two lines. When both lines have text, each gets one line
        // plus auto-size. The two-line branch makes no auto-size call, so any auto-size set by an
        // earlier update stays on the view.
        if (guideOneNull) {
            mViewFinder.setVisibility(R.id.tv_guide_one, View.GONE);
        } else {
            mViewFinder.setVisibility(R.id.tv_guide_one, View.VISIBLE);
            mViewFinder.setText(R.id.tv_guide_one, guideOne);
            TextViewUtils.enlargeAndBoldNumbersInTextView(vGuideOne, 32);
            if (guideTwoNull) {
                vGuideOne.setMaxLines(2);
            } else {
                vGuideOne.setMaxLines(1);
                TextViewCompat.setAutoSizeTextTypeUniformWithConfiguration(vGuideOne, DimenUtil.dp2PixelSize(getContext(), 12), DimenUtil.dp2PixelSize(getContext(), 24), DimenUtil.dp2PixelSize(getContext(), 1), TypedValue.COMPLEX_UNIT_PX);
            }
        }

        if (guideTwoNull) {
            mViewFinder.setVisibility(R.id.tv_guide_two, View.GONE);
        } else {
            mViewFinder.setVisibility(R.id.tv_guide_two, View.VISIBLE);
            mViewFinder.setText(R.id.tv_guide_two, guideTwo);
            TextViewUtils.enlargeAndBoldNumbersInTextView(vGuideTwo, 32);
            if (guideOneNull) {
                vGuideTwo.setMaxLines(2);
            } else {
                vGuideTwo.setMaxLines(1);
                TextViewCompat.setAutoSizeTextTypeUniformWithConfiguration(vGuideTwo, DimenUtil.dp2PixelSize(getContext(), 12), DimenUtil.dp2PixelSize(getContext(), 24), DimenUtil.dp2PixelSize(getContext(), 1), TypedValue.COMPLEX_UNIT_PX);
            }
        }

        BMapBridge.IBikeRouteIconInfo bikeRouteIconInfo = bNbikeNaviInfo.getRouteIconInfo();
        // The icon is replaced only when a drawable exists; otherwise the last icon remains.
        if (bikeRouteIconInfo != null && bikeRouteIconInfo.getIconDrawable() != null) {
            mViewFinder.setImageDrawable(R.id.iv_next_cross_enlarge, bikeRouteIconInfo.getIconDrawable());
        }

    }

    @Override
    public void onRoadNameUpdate(String roadName) {

    }

    @Override
    public void onLaneInfoUpdate(int i, List<BMapBridge.BNavLineInfo> list) {

    }

    @Override
    public void onEnlargeMapUpdate(BMapBridge.EnlargeMapInfo enlargeMapInfo) {
        RoundSurfaceView vEnlargeView = mViewFinder.getView(R.id.iv_cross_enlarge);
        BMapBridge.NavigationInfo navigationInfo = BMapBridge.get().getNavigationInfo();
        // Enlarge state is read from BMapBridge rather than from the enlargeMapInfo argument. The
        // function returns early when the navigation info, the enlarge info or the enlarge action
        // is null.
        if (navigationInfo == null || navigationInfo.getEnlargeMapInfo() == null
                || navigationInfo.getEnlargeMapInfo().getEnlargeAction() == null) {
            L.e(TAG, "onEnlargeMapUpdate navigationInfo is null");
            return;
        }
        // 处理路口放大图
        if (vEnlargeView == null) {
            L.e(TAG, "onEnlargeMapUpdate vEnlargeView is null");
            return;
        }
        // While the map is shown, the HUD is made INVISIBLE rather than GONE, so it keeps its
        // space and getBottom stays meaningful. Otherwise the map is cleared and the HUD shown
        // again.
        if (isShowEnlarge()) {
            vEnlargeView.setEnlargeMap(navigationInfo.getEnlargeMapInfo().getEnlargeMap());
            mViewFinder.setVisibility(R.id.cv_top_hud, View.INVISIBLE);
        } else {
            vEnlargeView.setEnlargeMap(null);
            mViewFinder.setVisibility(R.id.cv_top_hud, View.VISIBLE);
        }
    }

    /**
     * True only for a SHOW or UPDATE action with a non-null bitmap. For example, SHOW with a null
     * bitmap returns false, so onEnlargeMapUpdate clears the enlarge view.
     */
    public boolean isShowEnlarge() {
        BMapBridge.NavigationInfo navigationInfo = BMapBridge.get().getNavigationInfo();
        if (navigationInfo == null || navigationInfo.getEnlargeMapInfo() == null) {
            return false;
        }
        BMapBridge.Action enlargeAction = navigationInfo.getEnlargeMapInfo().getEnlargeAction();
        boolean nullBitmap = navigationInfo.getEnlargeMapInfo().getEnlargeMap() == null;
        boolean showEnlarge = enlargeAction != null && (enlargeAction == BMapBridge.Action.SHOW || enlargeAction == BMapBridge.Action.UPDATE);
        return showEnlarge && !nullBitmap;
    }

    @Override
    public void onThemeChanged(@NonNull Theme theme) {
        // The guide lines and the default hint share colour c_t14, and the remaining distance uses
        // c_t9. The HUD backgrounds are resolved through the theme from the dark theme module's
        // drawable ids.
        mViewFinder.setTextColor(R.id.tv_guide_one, theme.color(R.color.c_t14));
        mViewFinder.setTextColor(R.id.tv_guide_two, theme.color(R.color.c_t14));
        mViewFinder.setTextColor(R.id.tv_cross_distance_remain, theme.color(R.color.c_t9));
        mViewFinder.setTextColor(R.id.tv_show_default_text, theme.color(R.color.c_t14));
        mViewFinder.setBackground(R.id.v_top_content_left, theme.drawable(getContext(), net.fennora.sytaren.module.theme.dark.R.drawable.round_creen_hud_left));
        mViewFinder.setBackground(R.id.v_top_content_right, theme.drawable(getContext(), net.fennora.sytaren.module.theme.dark.R.drawable.round_creen_hud_right));
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {

    }

    @Override
    public void afterTextChanged(Editable s) {
        // 引导文字有内容后隐藏默认提示
        if (!TextUtils.isEmpty(s.toString())) {
            mViewFinder.setVisibility(R.id.tv_show_default_text, View.GONE);
        }
    }

}
