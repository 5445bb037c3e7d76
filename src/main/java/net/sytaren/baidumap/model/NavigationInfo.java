/*
 * Shared holder for the current guidance state: turn icon, next road name, distance, current road,
 * remaining distance and time, two update action codes and the enlarged map view.
 * getNaviGationInfo lazily creates one instance under the class lock. clear resets every field and
 * drops that instance, so the next getNaviGationInfo call returns a fresh object, while callers
 * that still hold the old reference keep a reset but detached one. onRoadNameUpdate,
 * onRemainInfoUpdate and clear lock on the instance, and the plain getters and setters take no
 * lock.
 */
package net.sytaren.baidumap.model;

import android.graphics.Bitmap;
import android.view.View;

/**
 * 导航数据模型
 */
public class NavigationInfo {

    /**
     * 导航数据的key
     */
    public static final String BAIDU_KEY_NAVI = "baiduMap_navi";

    /**
     * Null until the first getNaviGationInfo call, and null again after clear.
     */
    private static NavigationInfo sInstance;

    public Bitmap turnIcon;
    public String nextRoadName;
    public int distance;
    private String currentRoad;
    private int remainDistance;
    private int remainTime;
    /**
     * 放大图更新的action
     */
    int enlargeMapUpdate_action;
    /**
     * 车道信息更新的action
     */
    int laneInfoUpdate_action;
    /**
     * 放大图
     */
    private View enlargeMap;

    /**
     * @return 一个单例的 NavigationInfo
     */
    public static synchronized NavigationInfo getNaviGationInfo() {
        // The static synchronized method holds the class lock, so concurrent first calls share one
        // created object.
        if (null == sInstance) {
            sInstance = new NavigationInfo();
        }
        return sInstance;
    }

    public synchronized void onRoadNameUpdate(String roadName) {
        currentRoad = roadName;
    }

    /**
     * Updates both remaining values in one step under the instance lock, the same lock that clear
     * holds.
     */
    public synchronized void onRemainInfoUpdate(int remainDis, int remainTime) {
        remainDistance = remainDis;
        this.remainTime = remainTime;
    }

    public Bitmap getTurnIcon() {
        return turnIcon;
    }

    public String getNextRoadName() {
        return nextRoadName;
    }

    public int getDistance() {
        return distance;
    }

    public String getCurrentRoad() {
        return currentRoad;
    }

    public int getRemainDistance() {
        return remainDistance;
    }

    public int getRemainTime() {
        return remainTime;
    }

    public synchronized void clear() {
        turnIcon = null;
        // Resets the strings to empty rather than null, which differs from the null they hold on a
        // newly constructed instance.
        nextRoadName = "";
        distance = 0;
        currentRoad = "";
        remainDistance = 0;
        remainTime = 0;
        enlargeMapUpdate_action = 0;
        laneInfoUpdate_action = 0;
        enlargeMap = null;
        // Takes the class lock, which is the lock of the static synchronized getNaviGationInfo, so
        // dropping the instance cannot interleave with its lazy creation. The instance lock is
        // already held here, so the order is instance first, then class.
        synchronized (NavigationInfo.class) {
            sInstance = null;
        }
    }

    @Override
    public String toString() {
        return "NavigationInfo{"
                + "turnIcon=" + turnIcon
                + ", nextRoadName='" + nextRoadName + '\''
                + ", distance=" + distance
                + ", currentRoad='" + currentRoad + '\''
                + ", remainDistance=" + remainDistance
                + ", remainTime=" + remainTime
                + ", enlargeMapUpdate_action=" + enlargeMapUpdate_action
                + ", laneInfoUpdate_action=" + laneInfoUpdate_action
                + ", enlargeMap=" + enlargeMap
                + '}';
    }

    public void setTurnIcon(Bitmap turnIcon) {
        this.turnIcon = turnIcon;
    }

    public void setNextRoadName(String nextRoadName) {
        this.nextRoadName = nextRoadName;
    }

    public void setCurrentRoad(String currentRoad) {
        this.currentRoad = currentRoad;
    }

    public void setRemainDistance(int remainDistance) {
        this.remainDistance = remainDistance;
    }

    public void setRemainTime(int remainTime) {
        this.remainTime = remainTime;
    }

    public int getEnlargeMapUpdate_action() {
        return enlargeMapUpdate_action;
    }

    public void setEnlargeMapUpdate_action(int enlargeMapUpdate_action) {
        this.enlargeMapUpdate_action = enlargeMapUpdate_action;
    }

    public int getLaneInfoUpdate_action() {
        return laneInfoUpdate_action;
    }

    public void setLaneInfoUpdate_action(int laneInfoUpdate_action) {
        this.laneInfoUpdate_action = laneInfoUpdate_action;
    }

    public View getEnlargeMap() {
        return enlargeMap;
    }

    public void setEnlargeMap(View enlargeMap) {
        this.enlargeMap = enlargeMap;
    }

    public void setDistance(int distance) {
        this.distance = distance;
    }
}
