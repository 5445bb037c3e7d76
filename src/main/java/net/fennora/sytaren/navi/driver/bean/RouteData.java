/*
 * Describes one route choice: id, engine type, toll and traffic-light figures with their show
 * flags, traffic statuses, strategy text, path points, total time and distance with display text,
 * a recommend flag, and the AMapNaviPath and AMapRouteOverLay behind it. setAllTime and
 * setAllDistance take a Context because they store the raw number and its MapUtil-formatted text
 * together. setPoints turns the SDK's NaviLatLng list into LatLng points.
 */
package net.fennora.sytaren.navi.driver.bean;

import android.content.Context;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.amap.api.maps.model.LatLng;
import com.amap.api.navi.model.AMapNaviPath;
import com.amap.api.navi.model.AMapTrafficStatus;
import com.amap.api.navi.model.NaviLatLng;

import java.util.ArrayList;
import java.util.List;

import net.fennora.sytaren.navi.presenter.overlay.AMapRouteOverLay;
import net.fennora.sytaren.navi.utils.MapUtil;

public class RouteData {

    /**
     * -10001 marks a route whose id has not been set.
     */
    public int routeId = -10001;
    public int engineType;
    public boolean showTollCost;
    public int tollCost;
    public int trafficLightCount;
    public boolean showTrafficLightCount;
    public List<AMapTrafficStatus> trafficStatuses;
    public String strategyText;
    public ArrayList<LatLng> points;
    public int allTime;
    public String formatTime;
    public int allDistance;
    public String formatDistance;
    public boolean recommend = false;

    public AMapNaviPath aMapNaviPath;
    public AMapRouteOverLay routeOverLay;


    public RouteData() {
    }

    public AMapNaviPath getAMapNaviPath() {
        return aMapNaviPath;
    }

    public int getAllDistance() {
        return allDistance;
    }

    public int getAllTime() {
        return allTime;
    }

    public int getEngineType() {
        return engineType;
    }

    public String getFormatDistance() {
        return formatDistance;
    }

    public String getFormatTime() {
        return formatTime;

    }

    /**
     * Returns the stored ArrayList itself, so a caller's changes alter this route's points.
     */
    public List<LatLng> getPoints() {
        return points;
    }

    public int getRouteId() {
        return routeId;
    }

    public String getStrategyText() {
        return strategyText;
    }

    public int getTollCost() {
        return tollCost;
    }

    public int getTrafficLightCount() {
        return trafficLightCount;
    }

    public List<AMapTrafficStatus> getTrafficStatuses() {
        return trafficStatuses;
    }

    public boolean isRecommend() {
        return recommend;
    }

    public boolean isShowTollCost() {
        return showTollCost;
    }

    public boolean isShowTrafficLightCount() {
        return showTrafficLightCount;
    }

    public void setAMapNaviPath(AMapNaviPath aMapNaviPath) {
        this.aMapNaviPath = aMapNaviPath;
    }

    /**
     * Keeps allDistance and formatDistance in step. Assigning the public field directly would
     * leave the text out of date.
     */
    public void setAllDistance(@NonNull Context context, int allDistance) {
        this.allDistance = allDistance;
        this.formatDistance = MapUtil.getFormatDistance(context, allDistance);
    }

    public void setAllTime(@NonNull Context context, int allTime) {
        this.allTime = allTime;
        this.formatTime = MapUtil.getFormatUseTime(context, allTime);
    }

    public void setEngineType(int engineType) {
        this.engineType = engineType;
    }

    /**
     * A non-null, non-empty input builds a fresh list, copying each latitude and longitude, so
     * three NaviLatLng in give three LatLng in the same order. Null or empty input leaves the
     * earlier points in place rather than clearing them.
     */
    public void setPoints(List<NaviLatLng> points) {
        if (points != null && points.size() > 0) {
            this.points = new ArrayList<>();
            for (NaviLatLng pint : points) {
                this.points.add(new LatLng(pint.getLatitude(), pint.getLongitude()));
            }
        }
    }

    public void setRecommend(boolean recommend) {
        this.recommend = recommend;
    }

    public void setRouteId(int routeId) {
        this.routeId = routeId;
    }

    public void setShowTollCost(boolean showTollCost) {
        this.showTollCost = showTollCost;
    }

    public void setShowTrafficLightCount(boolean showTrafficLightCount) {
        this.showTrafficLightCount = showTrafficLightCount;
    }

    public void setStrategyText(String strategyText) {
        this.strategyText = strategyText;
    }

    public void setTollCost(int tollCost) {
        this.tollCost = tollCost;
    }

    public void setTrafficLightCount(int trafficLightCount) {
        this.trafficLightCount = trafficLightCount;
    }

    public void setTrafficStatuses(List<AMapTrafficStatus> trafficStatuses) {
        this.trafficStatuses = trafficStatuses;
    }

    @Nullable
    public AMapRouteOverLay getRouteOverLay() {
        return routeOverLay;
    }

    /**
     * Accepts null, and getRouteOverLay returns whatever is stored here.
     */
    public void setRouteOverLay(@Nullable AMapRouteOverLay routeOverLay) {
        this.routeOverLay = routeOverLay;
    }
}
