package net.fennora.sytaren.navi.inter;

import android.graphics.Bitmap;
import android.graphics.Rect;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.amap.api.navi.model.AMapLaneInfo;
import com.amap.api.navi.model.AMapNaviCameraInfo;
import com.amap.api.navi.model.AMapServiceAreaInfo;
import com.amap.api.navi.model.AMapTrafficStatus;

import java.util.List;

import net.fennora.sytaren.navi.IAMapNaviController;
import net.fennora.sytaren.navi.presenter.NavigationInfo;
import net.fennora.sytaren.theme.Theme;

/**
 * Callbacks the navigation layer drives on a view. Only setHudParams and onNaviMapReady have
 * defaults, so implementers must supply every other method.
 */
public interface IVirtualNaviView {
    /**
     * update satellites
     * @param count count
     */
    void onUpdateSatellites(int count);

    /**
     * gps close
     */
    void onGpsClose();
    /**
     * update navi info. {@link NavigationInfo}
     * @param naviInfo {@link NavigationInfo}
     */
    void onUpdateNaviInfo(@NonNull NavigationInfo naviInfo);

    /**
     * update Speed
     * @param speed speed
     */
    void onUpdateSpeed(float speed);

    /**
     * update theme
     * @param theme {@link Theme}
     */
    void onThemeChanged(@NonNull Theme theme);

    /**
     * 拥堵情况上报
     * @param status
     */
    void onUpdateTraffic(int start, int end, List<AMapTrafficStatus> status);

    /**
     * on show lane info(lane info. and lane background icon.)
     * @param laneInfo lane info
     */
    void onShowLaneInfo(AMapLaneInfo laneInfo);

    /**
     * on hide lane info
     */
    void onHideLaneInfo();

    /**
     * on show cross icon
     * @param crossIcon cross icon
     */
    void onShowCross(Bitmap crossIcon);
    Rect getCrossArea();
    /**
     * on show cross 3d
     */
    void onShowModelCross();

    double getViewWidth();

    double getHudWidth();

    /**
     * on hide cross 3d
     */
    void onHideModelCross();

    /**
     * on hide cross icon
     */
    void onHideCross();


    /**
     * 更新摄像头信息
     * @param carInfo 普通电子眼
     * @param cruiseInfo 巡航的电子眼
     * @param type
     */
    void updateIntervalCameraInfo(AMapNaviCameraInfo carInfo, AMapNaviCameraInfo cruiseInfo, int type);

    /**
     * 更新测速摄像头信息
     */
    void updateSpeedCamera(@Nullable AMapNaviCameraInfo[] cameraInfo);

    /**
     * 更新服务区
     * @param serviceAreaInfos
     */
    void onServiceAreaUpdate(@Nullable AMapServiceAreaInfo[] serviceAreaInfos);

    /**
     * on destroy
     */
    void onDestroy();


    /**
     * Returns nothing despite its name; the caller passes in whether the map is open.
     */
    void isFullView(boolean isMapOpen);

    int getNextCrossIconEnLargeHeight();

    int getRlHeight();

    void setNoneHudParams();

    /**
     * The default does nothing, so views without HUD layout can leave it alone.
     */
    default void setHudParams(int nextCrossIconLargeWidth, int nextCrossIconLargeHeight, int ctLeft, int ctTop, int ctWidth, int ctHeight, int crossIconScale100) {

    }

    /**
     * The default does nothing; override it only where the view needs the controller once the map
     * is ready.
     */
    default void onNaviMapReady(@NonNull final IAMapNaviController controller) {

    }
}
