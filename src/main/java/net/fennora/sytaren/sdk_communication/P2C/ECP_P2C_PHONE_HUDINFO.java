/*
 * Builds the navigation head-up-display payload from a HUDINFO snapshot. A caller fills a HUDINFO
 * through its setters and attaches it with setHudinfo; isValid tells whether there is anything
 * worth sending. preRequest then writes each field as JSON, adds the device time zone and a
 * computed arrival time, and stores the text as bytes on the inherited request. The enums list
 * camera and turn-icon kinds that the int fields cameraType and naviIcon classify.
 */
package net.fennora.sytaren.sdk_communication.P2C;

import android.content.Context;
import android.text.TextUtils;

import androidx.annotation.NonNull;

import java.util.Calendar;
import java.util.TimeZone;

import net.fennora.sytaren.sdk_communication.SendCmdProcessor;
import net.fennora.sytaren.utils.L;

import org.json.JSONException;
import org.json.JSONObject;

public class ECP_P2C_PHONE_HUDINFO extends SendCmdProcessor {


    public final static int ECP_NAVI_STATUS_ACTIVE = 0x00;
    public final static int ECP_NAVI_STATUS_INACTIVE = 0x01;

    /**
     * Must be set before preRequest runs; preRequest dereferences it without a null check, and
     * isValid is the check that covers null.
     */
    public HUDINFO hudinfo;

    //构造函数
    public ECP_P2C_PHONE_HUDINFO(@NonNull Context context) {
        super(context);
    }

    public void setHudinfo(HUDINFO hudinfo) {
        this.hudinfo = hudinfo;
    }

    //构造数据参数
    @Override
    public int preRequest() {
        // Values come from the getters, so signalIntensity is sent as 1 or 2, not as a boolean.
        // With org.json, null road or destination names drop their keys instead of being sent as
        // null.
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("status", hudinfo.getStatus());
            jsonObject.put("currentRoad", hudinfo.getCurrentRoad());
            jsonObject.put("carDirection", hudinfo.getCarDirection());
            jsonObject.put("cameraType", hudinfo.getCameraType());
            jsonObject.put("cameraSpeed", hudinfo.getCameraSpeed());
            jsonObject.put("cameraDistance", hudinfo.getCameraDistance());
            jsonObject.put("naviIcon", hudinfo.getNaviIcon());
            jsonObject.put("nextRoad", hudinfo.getNextRoad());
            jsonObject.put("roadRemainingDistance", hudinfo.getRoadRemainingDistance());
            jsonObject.put("roadRemainingTime", hudinfo.getRoadRemainingTime());
            jsonObject.put("destinationRemainingDistance", hudinfo.getDestinationRemainingDistance());
            jsonObject.put("destinationRemainingTime", hudinfo.getDestinationRemainingTime());
            // Sends the device time-zone ID so the receiver can show arriveTime as local time;
            // arriveTime itself is epoch milliseconds, which do not depend on the zone.
            TimeZone tz = TimeZone.getDefault();
            jsonObject.put("arriveTimeZone", tz.getID());
            Calendar cl = Calendar.getInstance(tz);
            // The arrival time is now plus destinationRemainingTime seconds. For example, 600 s
            // gives the current time plus 600,000 ms. Zero or negative values leave it at the
            // current time.
            int time = hudinfo.getDestinationRemainingTime();
            if (time > 0) {
                cl.add(Calendar.SECOND, time);
            }
            jsonObject.put("arriveTime", cl.getTimeInMillis());
            jsonObject.put("signalIntensity", hudinfo.getSignalIntensity());
            jsonObject.put("naviDestination", hudinfo.getNaviDestination());
        } catch (JSONException e) {
            L.e("ECP_P2C_PHONE_HUDINFO", e);
        }
        // Logs the whole payload at debug level each time a request is built.
        L.d("ECP_P2C_PHONE_HUDINFO", jsonObject.toString());
        mCmdBaseReq.setByteData(jsonObject.toString().getBytes());
        return 0;
    }

    /**
     * True only when a HUDINFO is attached and at least one of its navigation fields is set.
     */
    public boolean isValid() {
        return hudinfo != null && hudinfo.isValid();
    }

    /**
     * Plain holder for one navigation update; the fields are public, so the setters and direct
     * assignment are interchangeable.
     */
    public static class HUDINFO {

        /**
         * status 0：active
         * 1：inactive
         */
        public int status;
        /**
         * currentRoad字符串：当前道路名称
         */
        public String currentRoad;
        /**
         * carDirection
         * 整型：车辆行驶方向（正北方向为0，顺时针增长）
         */
        public int carDirection;
        /**
         * 整型：前方拍照类型
         * cameraType分类型表示
         */
        public int cameraType;

        /**
         * 整型：车速摄像头限速值，单位km/H
         */
        public int cameraSpeed;

        /**
         * 整型：相机距离，单位M
         */
        public int cameraDistance;

        /**
         * 整型：导航转向指示
         * naviIcon 分类型表示
         */
        public int naviIcon;

        /**
         * 字符串：下一条道路名称
         */
        public String nextRoad;

        /**
         * 整型：当前道路剩余距离 单位 m
         */
        public int roadRemainingDistance;

        /**
         * 整型：当前道路剩余时间 单位 s
         */
        public int roadRemainingTime;

        /**
         * 整型：目的地剩余距离 单位：m
         */
        public int destinationRemainingDistance;

        /**
         * 整型：目的地剩余时间，单位：s
         */
        public int destinationRemainingTime;

        /**
         * 信号强度
         * true 发送 1:信号好
         * false 发送 2:信号弱
         */
        public boolean signalIntensity;

        /**
         * 字符串：目的地名称
         */
        public String naviDestination;

        public int getStatus() {
            return status;
        }

        public void setStatus(int status) {
            this.status = status;
        }

        public String getCurrentRoad() {
            return currentRoad;
        }

        public void setCurrentRoad(String currentRoad) {
            this.currentRoad = currentRoad;
        }

        public int getCarDirection() {
            return carDirection;
        }

        public void setCarDirection(int carDirection) {
            this.carDirection = carDirection;
        }

        public int getCameraType() {
            return cameraType;
        }

        public void setCameraType(int cameraType) {
            this.cameraType = cameraType;
        }

        public int getCameraSpeed() {
            return cameraSpeed;
        }

        public void setCameraSpeed(int cameraSpeed) {
            this.cameraSpeed = cameraSpeed;
        }

        public int getCameraDistance() {
            return cameraDistance;
        }

        public void setCameraDistance(int cameraDistance) {
            this.cameraDistance = cameraDistance;
        }

        public int getNaviIcon() {
            return naviIcon;
        }

        public void setNaviIcon(int naviIcon) {
            this.naviIcon = naviIcon;
        }

        public String getNextRoad() {
            return nextRoad;
        }

        public void setNextRoad(String nextRoad) {
            this.nextRoad = nextRoad;
        }

        public int getRoadRemainingDistance() {
            return roadRemainingDistance;
        }

        public void setRoadRemainingDistance(int roadRemainingDistance) {
            this.roadRemainingDistance = roadRemainingDistance;
        }

        public int getRoadRemainingTime() {
            return roadRemainingTime;
        }

        public void setRoadRemainingTime(int roadRemainingTime) {
            this.roadRemainingTime = roadRemainingTime;
        }

        public int getDestinationRemainingDistance() {
            return destinationRemainingDistance;
        }

        public void setDestinationRemainingDistance(int destinationRemainingDistance) {
            this.destinationRemainingDistance = destinationRemainingDistance;
        }

        public int getDestinationRemainingTime() {
            return destinationRemainingTime;
        }

        public void setDestinationRemainingTime(int destinationRemainingTime) {
            this.destinationRemainingTime = destinationRemainingTime;
        }

        /**
         * Translates the boolean into the wire code: true (good signal) becomes 1, and false, the
         * default, becomes 2.
         */
        public int getSignalIntensity() {
            int value;
            if (signalIntensity) {
                value = 1;
            } else {
                value = 2;
            }
            return value;
        }

        public void setSignalIntensity(boolean signalIntensity) {
            this.signalIntensity = signalIntensity;
        }

        public String getNaviDestination() {
            return naviDestination;
        }

        public void setNaviDestination(String naviDestination) {
            this.naviDestination = naviDestination;
        }

        /**
         * Status and signalIntensity are ignored here. A snapshot with only those set counts as
         * empty, while any non-empty road name or any non-zero number makes it valid.
         */
        public boolean isValid() {
            return !TextUtils.isEmpty(currentRoad) || carDirection != 0 || cameraType != 0 || cameraSpeed != 0 || cameraDistance != 0 || naviIcon != 0 || !TextUtils.isEmpty(nextRoad) || roadRemainingDistance != 0 || roadRemainingTime != 0 || destinationRemainingDistance != 0 || destinationRemainingTime != 0;
        }
    }

    @Override
    public int getCMD() {
        // Command id, returned as a literal rather than through a CMD constant as in the other
        // commands.
        return 0x020110;
    }

    /**
     * Camera kinds; each value equals the constant's ordinal, from 0 to 5, and getValue returns it
     * for the cameraType field.
     */
    public enum NAVI_CAMERA {
        NAVI_CAMERA_SPEED(0),//车速摄像头
        NAVI_CAMERA_SPY(1),//电子警察
        NAVI_CAMERA_REDLIGHT(2),//红绿灯摄像头
        NAVI_CAMERA_VIOLATION(3),//违章拍摄
        NAVI_CAMERA_BUS(4),//公交车专用
        NAVI_CAMERA_EMERGENCY(5);//应急车道

        int value;

        NAVI_CAMERA(int value) {
            this.value = value;
        }

        public int getValue() {
            return value;
        }
    }

    /**
     * Turn-indicator kinds for naviIcon. The naviIcon field is a plain int, so nothing here
     * converts between a constant and that field.
     */
    public enum NAVI_ICON {
        /**
         * NAVI_ICON_UNDEFINED 未定义（默认值）
         */
        NAVI_ICON_UNDEFINED(0),
        /**
         * NAVI_ICON_VEHICLE 车辆方向
         */
        NAVI_ICON_VEHICLE(1),
        /**
         * NAVI_ICON_LEFT 靠左行驶
         */
        NAVI_ICON_LEFT(2),
        /**
         * NAVI_ICON_RIGHT 靠右行驶
         */
        NAVI_ICON_RIGHT(3),
        /**
         * NAVI_LEFT_FRONT 左前方行驶
         */
        NAVI_ICON_LEFT_FRONT(4),
        /**
         * NAVI_RIGHT_FRONT 右前方行驶
         */
        NAVI_ICON_RIGHT_FRONT(5),
        /**
         * NAVI_LEFT_REAR 左后方行驶
         */
        NAVI_ICON_LEFT_REAR(6),
        /**
         * NAVI_RIGHT_REAR 右后方行驶
         */
        NAVI_ICON_RIGHT_REAR(7),
        /**
         * NAVI_TURN_LEFT 调头
         */
        NAVI_ICON_TURN_LEFT(8),
        /**
         * NAVI_GO_STRAIGHT 直行
         */
        NAVI_ICON_GO_STRAIGHT(9),
        /**
         * NAVI_ARRIVE_VIA_POINT 到达必经点
         */
        NAVI_ICON_ARRIVE_VIA_POINT(10),
        /**
         * NAVI_ENTER_ROUNDABOUT 进入环岛
         */
        NAVI_ICON_ENTER_ROUNDABOUT(11),
        /**
         * NAVI_EXIT_ROUNDABOUT 离开环岛
         */
        NAVI_ICON_EXIT_ROUNDABOUT(12),
        /**
         * NAVI_ARRIVE_SERVICE_AREA 到达服务区
         */
        NAVI_ICON_ARRIVE_SERVICE_AREA(13),
        /**
         * NAVI_ARRIVE_TOLLGATE 到达收费站
         */
        NAVI_ICON_ARRIVE_TOLLGATE(14),
        /**
         * NAVI_ARRIVE_DESTINATION 到达目的地
         */
        NAVI_ICON_ARRIVE_DESTINATION(15),
        /**
         * NAVI_ENTER_TUNNEL 进入隧道
         */
        NAVI_ICON_ENTER_TUNNEL(16),
        /**
         * NAVI_PASS_CROSSWALK 经过人行横道
         */
        NAVI_ICON_PASS_CROSSWALK(17),
        /**
         * NAVI_PASS_OVERPASS 经过人行天桥
         */
        NAVI_ICON_PASS_OVERPASS(18),
        /**
         * NAVI_PASS_UNDERGROUND 经过地下通道
         */
        NAVI_ICON_PASS_UNDERGROUND(19);

        NAVI_ICON(int i) {
        }
    }
}
