/*
 * Mutable holder for one navigation update: icon type, remaining distance for the whole route and
 * for the current step, remaining time, speed and road name. Each value is a public field with a
 * plain getter and setter, so callers may write fields directly or through setters. Nothing
 * validates or converts the values, and a new instance starts with zeros and a null road name.
 */
package net.fennora.sytaren.ble.wrapper;

public class NaviInfoWrapper {

    public int iconType;
    public int pathRetainDistance;
    public int currStepRetainDistance;
    public int pathRetainTime;
    public int currentSpeed;

    public String currentRoadName;

    public int getCurrStepRetainDistance() {
        return currStepRetainDistance;
    }

    public String getCurrentRoadName() {
        return currentRoadName;
    }

    public int getCurrentSpeed() {
        return currentSpeed;
    }

    public int getIconType() {
        return iconType;
    }

    public int getPathRetainDistance() {
        return pathRetainDistance;
    }

    public int getPathRetainTime() {
        return pathRetainTime;
    }

    public void setCurrStepRetainDistance(int currStepRetainDistance) {
        this.currStepRetainDistance = currStepRetainDistance;
    }

    public void setCurrentRoadName(String currentRoadName) {
        this.currentRoadName = currentRoadName;
    }

    public void setCurrentSpeed(int currentSpeed) {
        this.currentSpeed = currentSpeed;
    }

    public void setIconType(int iconType) {
        this.iconType = iconType;
    }

    public void setPathRetainDistance(int pathRetainDistance) {
        this.pathRetainDistance = pathRetainDistance;
    }

    public void setPathRetainTime(int pathRetainTime) {
        this.pathRetainTime = pathRetainTime;
    }
}
