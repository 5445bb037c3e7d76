/*
 * Summarizes one route: strategy, traffic light count, total time and distance with display text,
 * a road status bitmap and the road names along it. The Context setters store each raw value
 * together with its MapUtil-formatted text. The int constructor sets only allDistance, leaving
 * formatDistance null until setAllDistance runs.
 */
package net.fennora.sytaren.navi.driver.bean;

import android.content.Context;
import android.graphics.Bitmap;

import androidx.annotation.NonNull;

import java.util.List;

import net.fennora.sytaren.navi.utils.MapUtil;

public class SingleRouteData {

    public int stragety;
    public int trafficLightSize;
    public int allTime;
    public int allDistance;
    public Bitmap roadStatus;
    public List<String> wayRoad;
    public String formatTime;
    public String formatDistance;

    public SingleRouteData() {
    }

    public int getAllDistance() {
        return allDistance;
    }

    public int getAllTime() {
        return allTime;
    }

    public String getFormatDistance() {
        return formatDistance;
    }

    public String getFormatTime() {
        return formatTime;
    }

    public Bitmap getRoadStatus() {
        return roadStatus;
    }

    public int getStragety() {
        return stragety;
    }

    public int getTrafficLightSize() {
        return trafficLightSize;
    }

    public void setAllDistance(@NonNull Context context, int allDistance) {
        this.allDistance = allDistance;
        this.formatDistance = MapUtil.getFormatDistance(context,allDistance);
    }

    public void setAllTime(@NonNull Context context, int allTime) {
        this.allTime = allTime;
        this.formatTime = MapUtil.getFormatUseTime(context,allTime);
    }

    public void setRoadStatus(Bitmap roadStatus) {
        this.roadStatus = roadStatus;
    }

    public void setStragety(int stragety) {
        this.stragety = stragety;
    }

    public void setTrafficLightSize(int trafficLightSize) {
        this.trafficLightSize = trafficLightSize;
    }

    public void setWayRoad(List<String> wayRoad) {
        this.wayRoad = wayRoad;
    }

    /**
     * Joins road names with "-". For ["A","B"] the loop builds "A-B-" and the trailing dash is
     * cut, giving "A-B". An empty list leaves "", since the length check fails. wayRoad must be
     * set first, because the loop reads it directly.
     */
    @NonNull
    public String getFormatWayRoad(){
        String strRoad = "";
        for (String road :wayRoad) {
            strRoad += road + "-";
        }
        if (strRoad.length() > 1){
            strRoad = strRoad.substring(0,strRoad.length() -1);
        }
        return strRoad;
    }

    public SingleRouteData(int allDistance) {
        this.allDistance = allDistance;
    }
}
