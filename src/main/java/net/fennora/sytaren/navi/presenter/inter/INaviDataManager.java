package net.fennora.sytaren.navi.presenter.inter;

import android.content.Context;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.amap.api.navi.enums.AMapNaviParallelRoadStatus;
import com.amap.api.navi.model.AMapCalcRouteResult;
import com.amap.api.navi.model.AMapLaneInfo;
import com.amap.api.navi.model.AMapModelCross;
import com.amap.api.navi.model.AMapNaviCameraInfo;
import com.amap.api.navi.model.AMapNaviCross;
import com.amap.api.navi.model.AMapNaviLocation;
import com.amap.api.navi.model.AMapNaviPathSituationInfo;
import com.amap.api.navi.model.AMapNaviTrafficFacilityInfo;
import com.amap.api.navi.model.AMapServiceAreaInfo;
import com.amap.api.navi.model.AimLessModeCongestionInfo;
import com.amap.api.navi.model.AimLessModeStat;
import com.amap.api.navi.model.NaviInfo;
import com.amap.api.navi.model.NaviLatLng;

import java.util.List;

import net.fennora.sytaren.navi.driver.bean.NavigationCompleteData;
import net.fennora.sytaren.navi.presenter.bean.AgainNavigationData;
import net.fennora.sytaren.navi.presenter.inter.listener.IAimlessModeListener;
import net.fennora.sytaren.navi.presenter.inter.listener.IFollowLocationListener;
import net.fennora.sytaren.navi.presenter.inter.listener.IPlanRoutesListener;
import net.fennora.sytaren.navi.state.ActionFrom;
import net.fennora.sytaren.navi.state.CarType;
import net.fennora.sytaren.navi.state.NavigationPage;
import net.fennora.sytaren.navi.state.NavigationStopType;

public interface INaviDataManager {
    /**
     * Interface fields are implicitly public static final, so every implementation shares this log
     * tag.
     */
    String TAG = "NaviDataManager";


    /**
     * status may be null, and implementations must accept that.
     */
    void notifyParallelRoad(@Nullable AMapNaviParallelRoadStatus status);

    /**
     * update navigation information
     *
     * @param data data
     */
    void onNaviInfoUpdate(@NonNull NaviInfo data);

    /**
     * start navigation
     */
    void onStartNavigation(int naviType);

    /**
     * arrive destination
     */
    void onArriveDestination();

    /**
     * gps weak
     */
    void onGpsSignalWeak(boolean isWeak);

    /**
     * upwards
     */
    void onUpdateCarUpwards(boolean isUpwards, boolean isInTunnel);

    /**
     * traffic status update
     */
    void onTrafficStatusUpdate();

    /**
     * show cross
     *
     * @param cross cross info
     */
    void onShowCross(@Nullable AMapNaviCross cross);

    /**
     * hide cross
     */
    void onHideCross();

    /**
     * show lane info
     *
     * @param laneInfo laneInfo
     */
    void onShowLaneInfo(AMapLaneInfo[] laneInfo, byte[] bytes, byte[] bytes2);
    /**
     * This single-lane overload sits beside the array form above, and an implementation has to
     * provide both.
     */
    void onShowLaneInfo(AMapLaneInfo laneInfo);

    /**
     * hide lane info
     *
     */
    void onHideLaneInfo();

    /**
     * show simple cross
     *
     * @param aMapModelCross
     */
    void onShowModeCross(@Nullable AMapModelCross aMapModelCross);

    /**
     * hide simple cross
     *
     */
    void onHideModeCross();

    /**
     * update traffic facility info
     *
     * @param facilityInfo traffic facility infomation
     */
    void onUpdateTrafficFacility(@Nullable AMapNaviTrafficFacilityInfo[] facilityInfo);


    /**
     * text may be null, so implementations must not assume there is something to speak.
     */
    void onPlayNavigationText(int type, @Nullable String text);


    void setBroadcastMode(int scene, ActionFrom from);

    void onRecordNavigationTimeArrive();

    void refreshNavigationData();

    void refreshNavigationSetting();

    void onReCalculateRouteForYaw();

    void onReCalculateRouteForTrafficJam();

    void onPlayRing(int type);


    void onLocationChange(@NonNull AMapNaviLocation location);

    /**
     * Either camera may be null, independently. currentDistance is passed in the same call as both
     * cameras.
     */
    void updateIntervalCameraInfo(@Nullable AMapNaviCameraInfo aMapCameraInfo,@Nullable AMapNaviCameraInfo aMapNextCameraInfo,int currentDistance);

    /**
     * May return null, so callers must check before using the location.
     */
    @Nullable AMapNaviLocation getCurrentLocation();

    void onEmulatorNavigationFinish();

    /**
     * plan route again
     */
    void againPlanRoutes();

    /**
     * plan routes
     *
     * @param context     context
     * @param start       start point
     * @param end         end point
     * @param endList     way list point
     * @param planRoutesListener listener
     */
    void planRoutes(Context context, @NonNull NaviLatLng start, @NonNull NaviLatLng end, @Nullable List<NaviLatLng> endList
            , @NonNull IPlanRoutesListener planRoutesListener);

    /**
     * result has no nullability annotation, so implementations should not assume it is non-null.
     */
    void onRouteFailure(AMapCalcRouteResult result);

    void onPlanMultipleRoutesSuccess(AMapCalcRouteResult result);






    /**
     * update aimless mode traffic facility info
     *
     * @param facilityInfo traffic facility infomation
     */
    void onUpdateAimlessModeElecCameraInfo(@Nullable AMapNaviTrafficFacilityInfo[] facilityInfo);

    /**
     * update aimless mode congestion info
     */
    void updateAimlessModeCongestionInfo(@Nullable AimLessModeCongestionInfo aimLessModeCongestionInfo);

    /**
     * update aimless mode statistics
     */
    void updateAimlessModeStatistics(@Nullable AimLessModeStat aimLessModeStat);

    /**
     * The array may be null.
     */
    void updateCameraInfo(@Nullable AMapNaviCameraInfo[] aMapCameraInfo);

    /**
     * situationInfo carries no annotation, so a null array is not ruled out.
     */
    void onUpdatePathSituation(AMapNaviPathSituationInfo[] situationInfo);

    /**
     * start follow
     *
     * @param listener listener
     * @return start success
     */
    boolean startFollow(@NonNull IFollowLocationListener listener);

    /**
     * stop follow
     *
     * @param listener listener
     */
    void stopFollow(@NonNull IFollowLocationListener listener);

    /**
     * start aimless mode
     *
     * @param endType type
     * @param listener listener
     * @return start success
     */
    boolean startAimless(int endType, @NonNull IAimlessModeListener listener);

    /**
     * stop aimless mode
     *
     * @param listener listener
     */
    void stopAimless(@NonNull IAimlessModeListener listener);

    /**
     * None of the three arguments is annotated. navigationData carries the start, end, address,
     * classFrom and orderId needed to navigate again.
     */
    void stopNavigation(NavigationPage page, NavigationStopType type, AgainNavigationData navigationData);
    
    void onNavigationComplete(NavigationCompleteData data);
    
    /**
     * The array may be null.
     */
    void onServiceAreaUpdate(@Nullable AMapServiceAreaInfo[] aMapServiceAreaInfos);


    void destroy();

    void refreshLogoPosition();

    /**
     * carType has no annotation, so implementations should decide how to handle null.
     */
    void setCurrentCarType(CarType carType);
}
