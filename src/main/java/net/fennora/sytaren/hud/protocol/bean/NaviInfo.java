package net.fennora.sytaren.hud.protocol.bean;

/**
 * Navigation shown on the HUD: turn, distances, road, speed, remaining time and destination.
 */
public class NaviInfo {
    public byte status;
    public int crossCode;
    public int crossDestDis;
    public String roadName;
    public float speed;
    public int remainDis;
    public int remainTime;
    public String naviDestination;

    public byte getStatus() {
        return status;
    }

    public void setStatus(byte status) {
        this.status = status;
    }

    public int getCrossCode() {
        return crossCode;
    }

    public void setCrossCode(int crossCode) {
        this.crossCode = crossCode;
    }

    public int getCrossDestDis() {
        return crossDestDis;
    }

    public void setCrossDestDis(int crossDestDis) {
        this.crossDestDis = crossDestDis;
    }

    public String getRoadName() {
        return roadName;
    }

    public void setRoadName(String roadName) {
        this.roadName = roadName;
    }

    public float getSpeed() {
        return speed;
    }

    public void setSpeed(float speed) {
        this.speed = speed;
    }

    public int getRemainDis() {
        return remainDis;
    }

    public void setRemainDis(int remainDis) {
        this.remainDis = remainDis;
    }

    public int getRemainTime() {
        return remainTime;
    }

    public void setRemainTime(int remainTime) {
        this.remainTime = remainTime;
    }

    public String getNaviDestination() {
        return naviDestination;
    }

    public void setNaviDestination(String naviDestination) {
        this.naviDestination = naviDestination;
    }
}
