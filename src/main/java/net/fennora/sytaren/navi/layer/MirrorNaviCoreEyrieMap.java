/*
 * Hosts a map navigation view, created through a reflection helper, as the only child of a
 * FrameLayout, filling it. All public calls delegate to that child. The constructor sets the map's
 * day or night type from the current theme. create, pause, resume and destroy forward the host's
 * lifecycle to the child. initViewOptions applies one full set of display options. onLayout
 * records the view size, which setMapViewPadding reuses, and pushes it to the child.
 */
package net.fennora.sytaren.navi.layer;

import android.content.Context;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.Rect;
import android.os.Bundle;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.amap.api.maps.AMap;
import com.amap.api.maps.CameraUpdateFactory;
import com.amap.api.maps.model.LatLng;
import com.amap.api.navi.AMapNaviViewListener;
import com.amap.api.navi.AMapNaviViewOptions;
import com.amap.api.navi.enums.MapStyle;
import com.amap.api.navi.model.RouteOverlayOptions;
import com.amap.api.navi.view.AbstractNaviView;
import com.amap.api.reflect.AMapReflectUtil;
import com.autonavi.ae.maps.CoreMapViewPadding;

import net.fennora.sytaren.navi.MapContextWrapper;
import net.fennora.sytaren.navi.R;
import net.fennora.sytaren.navi.presenter.NaviDataManager;
import net.fennora.sytaren.navi.utils.MapUtil;
import net.fennora.sytaren.theme.OnThemeChangedListener;
import net.fennora.sytaren.theme.Theme;
import net.fennora.sytaren.theme.ThemeManager;
import net.fennora.sytaren.utils.L;

/**
 * Registered as a theme listener, it only restyles the map when the theme changes. Construction
 * fails outright if the child view cannot be made.
 */
public class MirrorNaviCoreEyrieMap extends FrameLayout implements OnThemeChangedListener {

    /**
     * Set once in the constructor and never null afterwards, since a null result throws instead.
     */
    public AbstractNaviView naviView;
    /**
     * Taken from the child once at construction. getMap() asks the child again on every call
     * instead of returning this field.
     */
    public AMap aMap;

    /**
     * Size from the most recent onLayout. Both fields stay 0 until the first layout pass.
     */
    public int viewWidth;
    public int viewHeight;

    public OnActionListener actionListener;

    public MirrorNaviCoreEyrieMap(Context context) {
        this(context, null);
    }

    public MirrorNaviCoreEyrieMap(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public MirrorNaviCoreEyrieMap(Context context, AttributeSet attrs, int defStyleAttr) {
        // The incoming context is wrapped before reaching the superclass, so getContext() below
        // returns the wrapper, and the child view is created with it.
        super(new MapContextWrapper(context), attrs, defStyleAttr);
        AbstractNaviView naviView = AMapReflectUtil.createAMapNaviCoreEyrieView(getContext());
        if (naviView == null) {
            throw new RuntimeException("create AMapNaviCoreEyrieView null");
        } else {
            this.naviView = naviView;
        }
        // The theme is read only here. Later theme changes arrive through onThemeChanged, which
        // switches the map style but never calls setMapType again.
        boolean isNight = ThemeManager.get().getMapTheme().isMapNight();
        AMapReflectUtil.updateMapViewIsNight(this.naviView, isNight);
        aMap = this.naviView.getMap();
        if (isNight) {
            aMap.setMapType(AMap.MAP_TYPE_NIGHT);
        } else {
            aMap.setMapType(AMap.MAP_TYPE_NAVI);
        }
        // The child fills this layout in both directions.
        this.addView(this.naviView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    public void setAMapNaviViewListener(AMapNaviViewListener listener) {
        this.naviView.addAMapNaviViewListener(listener);
    }

    public void setOrientation(boolean isLand) {
        naviView.setIsLandscapeScreen(isLand);
    }

    public void setShowMode(int mode) {
        naviView.updateMapShowMode(mode);
    }

    public AMapNaviViewOptions getViewOptions() {
        return naviView.getViewOptions();
    }

    public void setViewOptions(AMapNaviViewOptions options) {
        naviView.setViewOptions(options);
    }

    public void setCustomizedLockCenter(double lat, double lng) {
        naviView.setCustomizedLockCenter(lat, lng);
    }

    public void setNaviMode(int mode) {
        naviView.setNaviMode(mode);
    }

    /**
     * onCreate on the child runs before the reflection tweaks and the camera move, which act on
     * the created view.
     */
    public void create(@Nullable Bundle savedInstanceState) {
        L.d("MirrorNaviCoreEyrieMap", Thread.currentThread() + " onCreate(@" + hashCode() + ")");
        naviView.onCreate(savedInstanceState);
        AMapReflectUtil.setWidgetSpeedEffective(naviView, false);
        AMapReflectUtil.setShowCameraDistance(naviView, true);
        // 车标旋转外圆半径：192 像素按屏幕密度换算
        int carCompassRadius = (int) (96.0 * 2 / getContext().getResources().getDisplayMetrics().density);
        AMapReflectUtil.setCarCompassRadius(naviView, carCompassRadius);
        // The current point is preferred and the path start point is the fallback. If both are
        // null, the camera is left where it is. Otherwise it jumps there at zoom 18.
        LatLng latLng = NaviDataManager.get().getCurrentPoint();
        if (latLng == null) {
            latLng = NaviDataManager.get().getPathStartPoint();
        }
        if (latLng != null) {
            aMap.moveCamera(CameraUpdateFactory.newLatLngZoom(latLng, 18));
        }
    }

    public void pause() {
        naviView.onPause();
    }

    public void resume() {
        naviView.onResume();
    }

    public void destroy() {
        // The elapsed milliseconds around the child's onDestroy are logged, on the calling thread.
        long start = System.currentTimeMillis();
        naviView.onDestroy();
        L.d("MirrorNaviCoreEyrieMap", String.format("%s --> onDestroy(@%s), cost:%s",
                Thread.currentThread(), hashCode(), System.currentTimeMillis() - start));
    }

    public void setMapViewPadding(Rect rect) {
        // Passes the width and height stored by onLayout. If this is called before the first
        // layout, the child receives 0 for both.
        naviView.setMapViewPadding(rect, viewWidth, viewHeight);
    }

    @Override
    public void onThemeChanged(@NonNull Theme theme) {
        // The child's current options are read, only the map style is changed, and they are
        // written back, so every other setting made by initViewOptions survives a theme switch.
        AMapNaviViewOptions naviViewOptions = naviView.getViewOptions();
        naviViewOptions.setMapStyle(theme.isMapNight() ? MapStyle.NIGHT : MapStyle.DAY, null);
        naviView.setViewOptions(naviViewOptions);
    }

    public void initViewOptions(boolean isNight) {
        // It starts from the child's existing options object, so any option not set below keeps
        // its previous value.
        AMapNaviViewOptions naviViewOptions = naviView.getViewOptions();
        // 设置是否自动切换夜间模式
        naviViewOptions.setAutoNaviViewNightMode(false);
        // 设置是否显示导航箭头
        naviViewOptions.setNaviArrowVisible(true);
        // 设置是否自动绘制路径到地图。
        // 开启此功能并启动导航成功后，将会通过AMapNaviView在地图上绘制路径，
        // 关闭此功能后，AMapNaviView将需要设置导航路线数据后在进行绘制
        naviViewOptions.setAutoDrawRoute(true);
        // 设置是否显示导航界面布局
        naviViewOptions.setLayoutVisible(false);
        // 设置是否显示路况光柱条
        naviViewOptions.setTrafficBarEnabled(false);
        // 设置是否自动调节zoom以及地图中心点位置
        naviViewOptions.setAutoChangeZoom(false);
        // 设置是否显示模型路口放大图
        naviViewOptions.setModeCrossDisplayShow(false);
        // 设置是否显示实景路口放大图
        naviViewOptions.setRealCrossDisplayShow(false);
        // Set to true while the model and real-scene cross displays above are both set to false.
        naviViewOptions.setEyrieCrossDisplay(true);
        // 设置是否显示当前路线交通路况
        naviViewOptions.setTrafficLine(true);
        // 车标通过路径之后是否显示灰色
        naviViewOptions.setAfterRouteAutoGray(true);
        // 设置是否自动锁车(如果一段时间没有手动地图的话)
        naviViewOptions.setAutoLockCar(true);

        // 设置不绘制备选路线
        naviViewOptions.setDrawBackUpOverlay(false);

        // 手动操作地图后自动锁车的延迟时间 7s
        naviViewOptions.setLockMapDelayed(7000L);
        // 设置引导线颜色
        naviViewOptions.setLeaderLineEnabled(Color.RED);
        // 设置地图日夜样式
        naviViewOptions.setMapStyle(isNight ? MapStyle.NIGHT : MapStyle.DAY, null);

        // 设置起点Marker样式
        naviViewOptions.setStartPointBitmap(
                MapUtil.createTransparentStartPointBitmap(getContext()));

        // 设置四角方向图标
        naviViewOptions.setFourCornersBitmap(BitmapFactory.decodeResource(
                getResources(), R.drawable.ec_amap_navi_direction));
        // 设置终点Marker样式
        naviViewOptions.setEndPointBitmap(
                BitmapFactory.decodeResource(getResources(), R
                        .drawable.theme_ivi_map_img_end));
        // 设置途径点Marker样式
        naviViewOptions.setWayPointBitmap(
                BitmapFactory.decodeResource(getResources(), R.drawable
                        .theme_ivi_map_img_after));
        // 设置地图倾斜角度
        naviViewOptions.setTilt(35);
        // 设置地图缩放级别
        naviViewOptions.setZoom(18);

        // A fresh overlay options object holds one texture for each traffic state and one for the
        // route already passed.
        RouteOverlayOptions overlayOptions = new RouteOverlayOptions();
        // 未知路况纹理
        overlayOptions.setUnknownTraffic(BitmapFactory.decodeResource(getResources(),
                R.drawable.ec_amap_navi_lbs_custtexture));
        // 通畅(General)
        overlayOptions.setSmoothTraffic(BitmapFactory.decodeResource(getResources(),
                R.drawable.ec_amap_navi_lbs_custtexture_green));
        // 缓慢(Slow)
        overlayOptions.setSlowTraffic(BitmapFactory.decodeResource(getResources(),
                R.drawable.ec_amap_navi_lbs_custtexture_slow));
        // 拥堵(Congestion)
        overlayOptions.setJamTraffic(BitmapFactory.decodeResource(getResources(),
                R.drawable.ec_amap_navi_lbs_custtexture_bad));
        // 严重拥堵
        overlayOptions.setVeryJamTraffic(BitmapFactory.decodeResource(getResources(),
                R.drawable.ec_amap_navi_lbs_custtexture_grayred));
        // 已走过路线的纹理
        overlayOptions.setPassRoute(BitmapFactory.decodeResource(getResources(),
                R.drawable.ec_amap_navi_lbs_pass_custtexture));

        // Line width comes from MapUtil for the current resources. The overlay is attached to the
        // view options before those options are applied.
        overlayOptions.setLineWidth(MapUtil.getMapRouteWidth(getResources()));
        overlayOptions.setOnRouteCameShow(true);
        naviViewOptions.setRouteOverlayOptions(overlayOptions);

        // Nothing set above reaches the child until this single setViewOptions call. setNaviMode
        // runs only after the options are in place.
        naviView.setViewOptions(naviViewOptions);
        setNaviMode(1);
    }

    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        L.d("MirrorNaviCoreEyrieMap", Thread.currentThread() + " " +
                "onDetachedFromWindow(@" + hashCode() + ")");
    }

    public boolean isRouteOverviewNow() {
        // Returns true only when the child's show mode equals 2.
        return naviView.getMapShowMode() == 2;
    }

    public void zoomIn() {
        naviView.zoomIn();
    }

    public void zoomOut() {
        naviView.zoomOut();
    }

    public AMap getMap() {
        return naviView.getMap();
    }

    public void initViewOptions() {
        // Reads the theme at call time, so the result follows the theme current at that moment,
        // not at construction.
        initViewOptions(ThemeManager.get().getMapTheme().isMapNight());
    }

    public interface OnActionListener {
        void onSurfaceCreated();
    }

    public void setActionListener(OnActionListener actionListener) {
        this.actionListener = actionListener;
    }

    @Override
    public void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        // The size is compared with the stored values, so padding and the eagle position are
        // pushed only when the size changes. Going from 0x0 to 1920x720 triggers it, and a later
        // pass at 1920x720 skips it.
        if (viewWidth != getWidth() || viewHeight != getHeight()) {
            viewWidth = getWidth();
            viewHeight = getHeight();
            // Only the screen width and height are set on the new padding object. Its other fields
            // keep the values its constructor gives them.
            CoreMapViewPadding pagePadding = new CoreMapViewPadding();
            pagePadding.screenWidth = viewWidth;
            pagePadding.screenHeight = viewHeight;
            AMapReflectUtil.setPagePadding(naviView, pagePadding);
            AMapReflectUtil.setEaglePosition(naviView, viewWidth, viewHeight);
        }
    }
}
