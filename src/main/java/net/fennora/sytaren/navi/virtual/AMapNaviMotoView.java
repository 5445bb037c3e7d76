/*
 * Drives an in-navigation overlay: the constructor inflates one of two layouts, chosen by the
 * configured navigation layout style, binds its child views and sizes the lane strip once the lane
 * container has a width. Navigation callbacks then refresh distances, turn icons, road names,
 * cameras, speed, satellite state, traffic and theme colours. onShowCross and onHideCross swap
 * between a junction-image panel and a guidance panel by reconnecting the speed view in one shared
 * ConstraintSet, toggling visibility and re-anchoring the lane strip. The fields crossShown,
 * viewWidth, maxLaneCount and isLayout2 carry state between these callbacks, and onDestroy clears
 * the one delayed GPS-icon task.
 */
package net.fennora.sytaren.navi.virtual;

import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.graphics.Typeface;
import android.graphics.drawable.GradientDrawable;
import android.os.Handler;
import android.os.Looper;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.style.TextAppearanceSpan;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.ConstraintSet;
import androidx.constraintlayout.widget.Guideline;

import com.amap.api.navi.model.AMapLaneInfo;
import com.amap.api.navi.model.AMapNaviCameraInfo;
import com.amap.api.navi.model.AMapServiceAreaInfo;
import com.amap.api.navi.model.AMapTrafficStatus;
import com.amap.api.navi.view.MirrorDriverWayView;

import java.util.List;

import net.fennora.sytaren.baidumap.StringBuilderBoolLogger;
import net.fennora.sytaren.baidumap.layer.MapLogUtil;
import net.fennora.sytaren.common.view.BatteryView;
import net.fennora.sytaren.config.KeyConfig;
import net.fennora.sytaren.navi.R;
import net.fennora.sytaren.navi.inter.IVirtualNaviView;
import net.fennora.sytaren.navi.layer.view.CrossDrawable;
import net.fennora.sytaren.navi.layer.view.MirrorSpeedView;
import net.fennora.sytaren.navi.layer.view.NaviOverspeedView;
import net.fennora.sytaren.navi.layer.view.TrafficStatusVirtualBar;
import net.fennora.sytaren.navi.location.LocationProviderProxy;
import net.fennora.sytaren.navi.presenter.NaviDataManager;
import net.fennora.sytaren.navi.presenter.NavigationInfo;
import net.fennora.sytaren.navi.utils.MapUtil;
import net.fennora.sytaren.theme.Theme;
import net.fennora.sytaren.theme.ThemeManager;
import net.fennora.sytaren.utils.DimenUtil;
import net.fennora.sytaren.utils.L;
import net.fennora.sytaren.view.TimeView;

public class AMapNaviMotoView extends RelativeLayout implements IVirtualNaviView {
    /**
     * Bound to the main looper so work posted here touches views on the UI thread; it also carries
     * the delayed GPS-icon reset.
     */
    public final Handler handler = new Handler(Looper.getMainLooper());
    public Context context;
    /**
     * Cloned once from rootLayout in the constructor; onShowCross and onHideCross edit and
     * re-apply this same copy, so their connections replace each other rather than starting from
     * fresh XML each time.
     */
    public final ConstraintSet constraintSet;
    public MirrorSpeedView speedView;
    public BatteryView batteryView;
    public TimeView timeView;
    public TextView nextCrossSpanText;
    public TextView kmText;
    public FrameLayout driveFragment;
    public View mCrossView;
    public LinearLayout laneLayout;
    public LinearLayout distanceLayout;
    public ConstraintLayout rootLayout;
    public View mHudView;
    public View rlTime;
    public TextView currentRoadNameText;
    public ImageView satelliteImage;
    public View guidelinePort;
    public ImageView mNextCrossIcon;
    public TextView nextCrossDistanceText;
    public TextView nextCrossDistanceEnlargeText;
    public TextView nextRoadNameEnlargeMotoText;

    public ImageView crossEnlargeImage;
    public NaviOverspeedView overspeedView;
    public TextView surplusDistanceTimeText;
    public MirrorDriverWayView driveWayView;
    public VirtualServerAreaView serverAreaView;
    public TrafficStatusVirtualBar trafficStatusBar;
    public Guideline guideline66;
    public ImageView mNextCrossIconEnlarge;
    /**
     * Width of the lane container in pixels, captured once after its first layout; it stays 0
     * until then.
     */
    public float viewWidth;
    /**
     * How many lanes of the default size fit across viewWidth; onShowLaneInfo compares it with the
     * lane count to pick fixed or scaled lane sizes.
     */
    public int maxLaneCount;
    public TextView nextRoadNameEnlargeText;
    /**
     * True when the configured layout style is 2; it selects the inflated layout, some
     * backgrounds, and whether the lane strip is re-anchored.
     */
    public boolean isLayout2;
    /**
     * Set only by updateDriveWayLayout; onShowLaneInfo reads it so the drive fragment stays hidden
     * while the junction image is showing.
     */
    public boolean crossShown = false;

    /**
     * Delegates to the three-argument constructor, where all inflation and binding happens.
     */
    public AMapNaviMotoView(Context context) {
        this(context, null);
        this.context = context;
    }

    public AMapNaviMotoView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
        this.context = context;
    }

    public AMapNaviMotoView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
        constraintSet = new ConstraintSet();
        // Read before inflation because it decides which layout resource is inflated into this
        // view.
        isLayout2 = KeyConfig.sdkConfig().getMapNaviLayoutStyle() == 2;
        StringBuilderBoolLogger.logBoolean(new StringBuilder("getBaiduLayoutType: isLayout2:"), isLayout2, "VirtualNaviView");
        if (isLayout2) {
            View.inflate(context, R.layout.layout_virtual_navi_auto2_moto2, this);
        } else {
            View.inflate(context, R.layout.layout_virtual_navi_auto2_moto, this);
        }
        speedView = findViewById(R.id.speed_view);
        // The speed view stays in the layout but takes no space when the configuration does not
        // support showing vehicle speed.
        if (!KeyConfig.sdkConfig().supportDisplayVehicleSpeed()) {
            speedView.setVisibility(GONE);
        }
        batteryView = findViewById(R.id.iv_battery);
        timeView = findViewById(R.id.tv_current_time);
        nextCrossSpanText = findViewById(R.id.tv_next_cross_span);
        kmText = findViewById(R.id.tv_km);
        driveFragment = findViewById(R.id.drive_fragment);
        mCrossView = findViewById(R.id.rl_background_cross);
        laneLayout = findViewById(R.id.lv_LineLayout);
        distanceLayout = findViewById(R.id.ll_distance);
        rootLayout = findViewById(R.id.root_constrait);
        // Must run after inflation and after rootLayout is found, since it snapshots the
        // constraints the layout starts with.
        constraintSet.clone(rootLayout);
        mHudView = findViewById(R.id.rl_background);
        rlTime = findViewById(R.id.rl_time);
        currentRoadNameText = findViewById(R.id.tv_current_road_name);
        satelliteImage = findViewById(R.id.img_satelite);
        guidelinePort = findViewById(R.id.guideline_port);
        mNextCrossIconEnlarge = findViewById(R.id.iv_next_cross_enlarge);
        mNextCrossIcon = findViewById(R.id.iv_next_cross_enlarge_moto);
        nextCrossDistanceEnlargeText = findViewById(R.id.tv_next_cross_distance_enlarge);
        nextCrossDistanceText = findViewById(R.id.tv_next_cross_distance);
        nextRoadNameEnlargeText = findViewById(R.id.tv_next_road_name_enlarge);
        nextRoadNameEnlargeMotoText = findViewById(R.id.tv_next_road_name_enlarge_moto);
        crossEnlargeImage = findViewById(R.id.iv_cross_enlarge);
        overspeedView = findViewById(R.id.navi_overspeed);
        LinearLayout llSurplusParent = findViewById(R.id.ll_surplus_parent);
        surplusDistanceTimeText = findViewById(R.id.tv_surplus_distance_time);
        driveWayView = findViewById(R.id.drive_way_container);
        // The listener removes itself on its first call, so the width and lane capacity are
        // measured only once and are not updated on later size changes.
        driveWayView.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                driveWayView.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                viewWidth = driveWayView.getWidth();
                // Each lane is budgeted 50dp divided by 1.54, and the integer cast truncates. For
                // example, at density 2 that is 100 px / 1.54 ≈ 64.9 px, so a 400 px container
                // gives 400 / 64.9 ≈ 6.16, which becomes 6 lanes.
                maxLaneCount = (int) (viewWidth / (float) (DimenUtil.dp2Pixel(getContext(), 50) / 1.54f));
                MapLogUtil.log(new StringBuilder("maxLaneCount = "), maxLaneCount, "VirtualNaviView");
            }
        });
        serverAreaView = findViewById(R.id.server_are_view);
        // Moves the service-area view to the end of its parent's child order so it draws above its
        // siblings.
        serverAreaView.bringToFront();
        trafficStatusBar = findViewById(R.id.navigation_road_status_view);
        guideline66 = findViewById(R.id.guideline_66);
        // The traffic bar is hidden for bicycle and e-bike modes; onHideCross applies the same
        // rule again when it restores the guidance panel.
        boolean hideCutRes = NaviDataManager.setting().isBicycleType() || NaviDataManager.setting().isEleBike();
        trafficStatusBar.setVisibility(hideCutRes ? GONE : VISIBLE);
        // The listener only unregisters itself on the first layout pass and changes no state.
        getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                getViewTreeObserver().removeOnGlobalLayoutListener(this);
            }
        });
    }

    @Nullable
    public static SpannableStringBuilder createCrossDistanceString(Context context, @NonNull String distance, int layer1Size, int layer1Color, int layer2Size, int layer2Color, boolean isLarge, boolean isTime) {
        SpannableStringBuilder trafficName = null;
        if (distance.contains("/")) {
            String[] kmAndMeters = distance.split("/");
            trafficName = new SpannableStringBuilder();
            SpannableString ssKm = new SpannableString(kmAndMeters[0]);
            ssKm.setSpan(new TextAppearanceSpan(null, Typeface.BOLD, DimenUtil.dp2PixelSize(context, layer1Size), ColorStateList.valueOf(layer1Color), null), 0, ssKm.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            trafficName.append(ssKm);

            SpannableString ssName = new SpannableString(kmAndMeters[1]);
            ssName.setSpan(new TextAppearanceSpan(null, Typeface.NORMAL, DimenUtil.dp2PixelSize(context, layer2Size), ColorStateList.valueOf(layer2Color), null), 0, ssName.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            trafficName.append(ssName);
            if (isTime) {
                trafficName.append("   ");
            }
        }
        return trafficName;

    }

    /**
     * Uses the same slash split as createCrossDistanceString: for "12/km" it returns "12" when
     * isKm is true and "km" otherwise. Text without a slash returns null.
     */
    public static String pickDistancePart(String distanceValue, boolean isKm) {
        if (distanceValue.contains("/")) {
            String[] kmAndMeters = distanceValue.split("/");
            if (isKm) {
                return kmAndMeters[0];
            }
            return kmAndMeters[1];
        }
        return null;
    }

    /**
     * These static helpers read or write the given view's public fields directly and do no other
     * work.
     */
    public static MirrorDriverWayView getDriveWayView(AMapNaviMotoView virtualNaviView) {
        return virtualNaviView.driveWayView;
    }

    public static float getMotoViewWidth(AMapNaviMotoView virtualNaviView) {
        return virtualNaviView.viewWidth;
    }

    public static void setMotoViewWidth(AMapNaviMotoView virtualNaviView, float currentWidth) {
        virtualNaviView.viewWidth = currentWidth;
    }

    public static void setMaxLaneCount(AMapNaviMotoView virtualNaviView, int currentLineCount) {
        virtualNaviView.maxLaneCount = currentLineCount;
    }

    public static int getMaxLaneCount(AMapNaviMotoView virtualNaviView) {
        return virtualNaviView.maxLaneCount;
    }

    public static ImageView getSatelliteImage(AMapNaviMotoView virtualNaviView) {
        return virtualNaviView.satelliteImage;
    }

    @Override
    public void setHudParams(int left, int top, int right, int vHudBottom, int width, int height, int padding) {

    }

    @Override
    public double getViewWidth() {
        return getWidth();
    }

    @Override
    public double getHudWidth() {
        return mHudView.getWidth();
    }

    @Override
    public void isFullView(boolean isFull) {
        handler.post(() -> {
            if (isFull) {
                rlTime.setVisibility(GONE);
                currentRoadNameText.setVisibility(GONE);
            } else {
                rlTime.setVisibility(VISIBLE);
                currentRoadNameText.setVisibility(VISIBLE);
            }
        });
    }

    @Override
    public int getNextCrossIconEnLargeHeight() {
        return crossEnlargeImage.getHeight();
    }

    @Override
    public int getRlHeight() {
        return rlTime.getHeight();
    }

    @NonNull
    @Override
    public Rect getCrossArea() {
        Rect area = new Rect();
        crossEnlargeImage.getHitRect(area);
        L.e("VirtualNaviView", "getCrossArea: area = " + area.toString());
        return area;
    }

    @Override
    public void setNoneHudParams() {
        // Posted so the change runs after the current layout pass. It pins the junction image's
        // top below the cross panel and its bottom to the 66 guideline.
        mHudView.post(() -> {
            ConstraintLayout.LayoutParams params = (ConstraintLayout.LayoutParams) crossEnlargeImage.getLayoutParams();
            params.topToBottom = mCrossView.getId();
            params.bottomToBottom = guideline66.getId();
            crossEnlargeImage.requestLayout();
        });
    }

    @Override
    public void updateSpeedCamera(@Nullable AMapNaviCameraInfo[] speedCameraInfos) {
        speedView.updateSpeedCamera(speedCameraInfos);
        overspeedView.updateSpeedCamera(speedCameraInfos);
    }

    @Override
    public void updateIntervalCameraInfo(AMapNaviCameraInfo currentCamera, AMapNaviCameraInfo nextCamera, int cameraSpeed) {
        speedView.updateIntervalCameraInfo(currentCamera, nextCamera, cameraSpeed);
    }

    @Override
    public void onServiceAreaUpdate(@Nullable AMapServiceAreaInfo[] amapServiceAreaInfos) {
        // Guarded because findViewById can return null if the inflated layout lacks this id.
        if (serverAreaView != null) {
            serverAreaView.onServiceAreaUpdate(amapServiceAreaInfos);
        }
    }

    @Override
    public void onHideCross() {
        L.d("VirtualNaviView", "onHideCross: ");
        constraintSet.connect(R.id.speed_view, ConstraintSet.LEFT, R.id.rl_background, ConstraintSet.RIGHT);
        constraintSet.applyTo(rootLayout);
        serverAreaView.setVisibility(VISIBLE);
        crossEnlargeImage.setVisibility(GONE);
        mNextCrossIconEnlarge.setVisibility(VISIBLE);
        mHudView.setVisibility(VISIBLE);
        laneLayout.setVisibility(INVISIBLE);
        distanceLayout.setVisibility(VISIBLE);
        nextRoadNameEnlargeText.setVisibility(VISIBLE);
        mCrossView.setVisibility(INVISIBLE);
        surplusDistanceTimeText.setVisibility(VISIBLE);
        trafficStatusBar.setVisibility(NaviDataManager.setting().isBicycleType() || NaviDataManager.setting().isEleBike() ? GONE : VISIBLE);
        rlTime.setVisibility(VISIBLE);
        // crossShown is cleared at once here, while onShowCross sets it only inside its posted
        // block.
        updateDriveWayLayout(false);
    }

    @Override
    public void onShowCross(@NonNull Bitmap crossBitmap) {
        L.d("VirtualNaviView", "onShowCross: " + crossBitmap.getHeight() + "   width:" + crossBitmap.getWidth());
        constraintSet.connect(R.id.speed_view, ConstraintSet.LEFT, R.id.rl_background_cross, ConstraintSet.RIGHT);
        constraintSet.applyTo(rootLayout);
        serverAreaView.setVisibility(INVISIBLE);
        mCrossView.setVisibility(VISIBLE);
        laneLayout.setVisibility(VISIBLE);
        mHudView.setVisibility(INVISIBLE);
        distanceLayout.setVisibility(INVISIBLE);
        nextRoadNameEnlargeText.setVisibility(INVISIBLE);
        mNextCrossIconEnlarge.setVisibility(INVISIBLE);
        crossEnlargeImage.setVisibility(VISIBLE);
        surplusDistanceTimeText.setVisibility(INVISIBLE);
        trafficStatusBar.setVisibility(INVISIBLE);
        // Posted so mCrossView has been measured; its width and height only become meaningful
        // after layout.
        mCrossView.post(() -> {
            if (mCrossView != null) {
                Rect src = new Rect(0, 0, crossBitmap.getWidth(), crossBitmap.getHeight());
                Rect des = new Rect(0, 0, mCrossView.getWidth(), mCrossView.getHeight());

                int cornerRadius = 8;
                Bitmap desBitmap = Bitmap.createBitmap(des.width(), des.height(), crossBitmap.getConfig());
                Canvas canvas = new Canvas(desBitmap);

                canvas.drawBitmap(crossBitmap, src, des, null);
                // The drawable wraps the original bitmap with an 8dp corner radius converted to
                // pixels for this display, and FIT_XY stretches it to the image view's bounds.
                crossEnlargeImage.setImageDrawable(new CrossDrawable(crossBitmap, TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, cornerRadius, getResources().getDisplayMetrics())));
                crossEnlargeImage.setScaleType(ImageView.ScaleType.FIT_XY);
                Rect rect = new Rect();
                crossEnlargeImage.getGlobalVisibleRect(rect);
                // Runs inside the posted block, so crossShown becomes true and the lane strip
                // moves under the junction image only after layout.
                updateDriveWayLayout(true);
                L.d("VirtualNaviView", "onShowCross: vCrossEnlarge rect = " + rect.toString());
            }
        });
    }

    @Override
    public void onHideModelCross() {
        serverAreaView.setVisibility(VISIBLE);
    }

    @Override
    public void onShowModelCross() {
        serverAreaView.setVisibility(INVISIBLE);
    }

    @Override
    public void onThemeChanged(@NonNull Theme theme) {
        if (satelliteImage != null && satelliteImage.getTag() instanceof Integer) {
            onUpdateSatellites((Integer) satelliteImage.getTag());
        }

        kmText.setTextColor(theme.color(R.color.c_t14));

        GradientDrawable rightGd = new GradientDrawable();
        // Corner radii are raw pixels given as top-left, top-right, bottom-right, bottom-left x/y
        // pairs, so all four corners use 8 px.
        rightGd.setCornerRadii(new float[]{8, 8, 8, 8, 8, 8, 8, 8});
        rightGd.setColor(theme.color(R.color.c_nav_info_bg));
        rlTime.setBackground(rightGd);
        timeView.setTextColor(theme.color(R.color.c_t18));
        batteryView.setBatteryColor(theme.color(R.color.c_t18));

        GradientDrawable gdSurplus = new GradientDrawable();
        // Only the two top corners are rounded here; the bottom edge stays square.
        gdSurplus.setCornerRadii(new float[]{8, 8, 8, 8, 0, 0, 0, 0});
        gdSurplus.setColor(theme.color(R.color.c_nav_info_bg));
        surplusDistanceTimeText.setTextColor(theme.color(R.color.c_t18));

        // Layout 2 gets a flat background colour, and the rounded gdSurplus drawable is used only
        // in the other layout.
        if (isLayout2) {
            surplusDistanceTimeText.setBackgroundColor(theme.color(R.color.c_nav_info_bg));
        } else {
            surplusDistanceTimeText.setBackground(gdSurplus);
        }

        GradientDrawable roadNameGd = new GradientDrawable();
        roadNameGd.setCornerRadii(new float[]{8, 8, 8, 8, 8, 8, 8, 8});
        roadNameGd.setColor(theme.color(R.color.c_nav_info_bg));
        currentRoadNameText.setTextColor(theme.color(R.color.c_t18));
        currentRoadNameText.setBackground(roadNameGd);
    }

    @Override
    public void onHideLaneInfo() {
        driveWayView.removeAllViews();
        mHudView.setBackground(getResources().getDrawable(isLayout2 ? R.drawable.bg_virtual_navi_info_top_moto : R.drawable.bg_virtual_navi_info_hud_moto_bg));
        driveWayView.setVisibility(INVISIBLE);
        driveFragment.setVisibility(View.INVISIBLE);
    }

    @Override
    public void onDestroy() {
        // Removing resetGpsIconRunnable stops a pending delayed icon change from running after
        // teardown.
        serverAreaView.onRemove();
        driveWayView.setAMapNaviView(null);
        handler.removeCallbacks(resetGpsIconRunnable);
    }

    @Override
    public void onGpsClose() {
        onUpdateSatellites(0);
    }

    @Override
    public void onUpdateNaviInfo(@NonNull NavigationInfo naviInfo) {
        // The span built in the condition is thrown away; it only checks that the formatted
        // distance contains "/". For text of the form X/Y, X goes to both distance texts and Y to
        // the span and unit texts. Without a slash these four texts keep their previous values.
        String dis = MapUtil.getFormatNaviDistance(context, naviInfo.getCurStepRetainDistance());
        if (createCrossDistanceString(context, dis, 22, getResources().getColor(R.color.white), 14, getResources().getColor(R.color.white), true, false) != null) {
            String km = pickDistancePart(dis, true);
            String spanKm = pickDistancePart(dis, true);
            String exceptKm = pickDistancePart(dis, false);
            nextCrossDistanceEnlargeText.setText(km);
            nextCrossDistanceText.setText(spanKm);
            nextCrossSpanText.setText(exceptKm);
            kmText.setText(exceptKm);
        }
        // The turn icon is only replaced when one is available, so a null keeps the previous icon.
        Bitmap crossIcon = naviInfo.getRoadCrossIcon(context);
        if (crossIcon != null) {
            mNextCrossIconEnlarge.setImageBitmap(crossIcon);
            mNextCrossIcon.setImageBitmap(crossIcon);
        }

        String nextRoadName = naviInfo.getNextRoadName();
        nextRoadNameEnlargeText.setText(nextRoadName);
        nextRoadNameEnlargeMotoText.setText(nextRoadName);

        int allDistance = naviInfo.getRetainAllDistance();
        int allTime = naviInfo.getRetainAllTime();
        String allDis = MapUtil.getFormatNaviDistance(context, allDistance);
        String allTimeStr = MapUtil.getCarNaviFormatTime(context, allTime, true);

        // The remaining distance is padded with three trailing spaces as a separator. The time
        // text is split on "-", and each piece is styled the same way, so each piece should
        // contain "/" in the same X/Y form.
        SpannableStringBuilder style = createCrossDistanceString(context, allDis, 16, getResources().getColor(R.color.white), 10, getResources().getColor(R.color.white), true, true);

        if (!TextUtils.isEmpty(allTimeStr) && style != null) {
            String[] allTimeCut = allTimeStr.split("-");
            if (allTimeCut.length == 2) {
                style.append(createCrossDistanceString(context, allTimeCut[0], 16, getResources().getColor(R.color.white), 10, getResources().getColor(R.color.white), true, false));
                style.append(createCrossDistanceString(context, allTimeCut[1], 16, getResources().getColor(R.color.white), 10, getResources().getColor(R.color.white), true, false));
            } else {
                style.append(createCrossDistanceString(context, allTimeStr, 16, getResources().getColor(R.color.white), 10, getResources().getColor(R.color.white), true, false));
            }
        }
        if (style != null) {
            // toString drops every span, so only the plain text is shown, and trim removes the
            // padding spaces at the end.
            surplusDistanceTimeText.setText(style.toString().trim());
        }
        currentRoadNameText.setText(naviInfo.getCurrentRoadName());
    }

    @Override
    public void onShowLaneInfo(AMapLaneInfo aMapLaneInfo) {
        if (aMapLaneInfo != null) {
            int height;
            int width;
            if (maxLaneCount > aMapLaneInfo.laneCount) { // 最大车道数 大于 当前车道
                height = (int) DimenUtil.dp2Pixel(getContext(), 54);
                width = (int) DimenUtil.dp2Pixel(getContext(), 36);
            } else {
                width = (int) ((viewWidth / aMapLaneInfo.laneCount - DimenUtil.dp2Pixel(getContext(), 1)));
                height = (int) (width * 1.5f);
            }
            MapLogUtil.log(new StringBuilder("count = ").append(aMapLaneInfo.laneCount).append(", width = ").append(width).append(", height = "), height, "VirtualNaviView");
            mHudView.setBackground(getResources().getDrawable(R.drawable.bg_virtual_navi_info_top_moto));
            driveWayView.setDriverViewParams(width, height, aMapLaneInfo.laneCount);
            driveWayView.loadDriveWayBitmap(aMapLaneInfo);
            driveWayView.bringToFront();
            driveWayView.setVisibility(VISIBLE);
            // The drive fragment is shown only in the first layout and only while the junction
            // image is not showing.
            if (!crossShown && !isLayout2) {
                driveFragment.setVisibility(View.VISIBLE);
            }
        }
    }

    @Override
    public void onUpdateSatellites(int satellites) {
        satelliteImage.setTag(satellites);
        speedView.updateSatellites(satellites);
        if (satellites >= 4) {
            handler.removeCallbacks(resetGpsIconRunnable);
            satelliteImage.setImageDrawable(ThemeManager.get().getMapTheme().drawable(getContext(), R.drawable.theme_ivi_map_ic_gps_moto));
        } else if (satellites == 0 && LocationProviderProxy.get().getmSatellites() >= 4) {
            satelliteImage.setImageDrawable(ThemeManager.get().getMapTheme().drawable(getContext(), R.drawable.theme_ivi_map_ic_gps_moto));
            handler.postDelayed(resetGpsIconRunnable, 1100);
        } else {
            handler.removeCallbacks(resetGpsIconRunnable);
            satelliteImage.setImageResource(R.drawable.theme_ivi_map_ic_gps_red_moto);
        }
    }

    /**
     * Pending on the handler only after a zero-satellite report; a later onUpdateSatellites or
     * onDestroy removes it before it runs.
     */
    public final Runnable resetGpsIconRunnable = new Runnable() {
        @Override
        public void run() {
            satelliteImage.setImageResource(R.drawable.theme_ivi_map_ic_gps_red_moto);
        }
    };

    @Override
    public void onUpdateSpeed(float speed) {
        speedView.updateSpeed(speed);
        overspeedView.updateSpeed(speed);
    }

    @Override
    public void onUpdateTraffic(int distance, int remainTime, List<AMapTrafficStatus> list) {
        trafficStatusBar.update(distance, remainTime, list);
        trafficStatusBar.setRotation(90);
    }

    /**
     * Records crossShown and, in the first layout only, replaces the lane strip's layout params
     * with new ones. With the junction shown, it is centred on the cross panel and bottom-aligned
     * with the junction image; otherwise it sits centred below the HUD panel. Its height is 50dp
     * in both cases.
     */
    private void updateDriveWayLayout(boolean isShow) {
        crossShown = isShow;
        trafficStatusBar.setRotation(90);
        if (!isLayout2) {
            if (isShow) {
                ConstraintLayout.LayoutParams lp = new ConstraintLayout.LayoutParams(ConstraintLayout.LayoutParams.WRAP_CONTENT, ConstraintLayout.LayoutParams.WRAP_CONTENT);
                lp.leftToLeft = R.id.rl_background_cross;
                lp.rightToRight = R.id.rl_background_cross;
                lp.bottomToBottom = R.id.iv_cross_enlarge;
                lp.width = ConstraintSet.WRAP_CONTENT;
                lp.height = DimenUtil.dp2PixelSize(getContext(), 50);
                driveWayView.setLayoutParams(lp);
            } else {
                ConstraintLayout.LayoutParams lp = new ConstraintLayout.LayoutParams(ConstraintLayout.LayoutParams.WRAP_CONTENT, ConstraintLayout.LayoutParams.WRAP_CONTENT);
                lp.leftToLeft = R.id.rl_background;
                lp.rightToRight = R.id.rl_background;
                lp.topToBottom = R.id.rl_background;
                lp.width = ConstraintSet.WRAP_CONTENT;
                lp.height = DimenUtil.dp2PixelSize(getContext(), 50);
                driveWayView.setLayoutParams(lp);
            }
        }
    }
}
