/*
 * Holds the summary figures of one recorded route as plain public fields, with matching getters
 * and setters. toString renders all of them for logging.
 */
package net.fennora.sytaren.common.entity;

public class RoutePathDBEntity {
    public String pathFileName;
    public float range;
    public float maxSpeed;
    public float useTime;
    /**
     * Stored as given, not computed. Nothing here derives it from range and useTime or keeps those
     * three values consistent, so whoever fills the entity must set each one.
     */
    public float averageSpeed;
    /**
     * Kept apart from useTime, which is never checked against endTime minus startTime.
     */
    public long startTime;
    public long endTime;

    public float getAverageSpeed() {
        return averageSpeed;
    }

    public long getEndTime() {
        return endTime;
    }

    public float getMaxSpeed() {
        return maxSpeed;
    }

    public String getPathFileName() {
        return pathFileName;
    }

    public float getRange() {
        return range;
    }

    public long getStartTime() {
        return startTime;
    }

    public float getUseTime() {
        return useTime;
    }

    public void setAverageSpeed(float averageSpeed) {
        this.averageSpeed = averageSpeed;
    }

    public void setEndTime(long endTime) {
        this.endTime = endTime;
    }

    public void setMaxSpeed(float maxSpeed) {
        this.maxSpeed = maxSpeed;
    }

    public void setPathFileName(String pathFileName) {
        this.pathFileName = pathFileName;
    }

    public void setRange(float range) {
        this.range = range;
    }

    public void setStartTime(long startTime) {
        this.startTime = startTime;
    }

    public void setUseTime(float useTime) {
        this.useTime = useTime;
    }

    @Override
    public String toString() {
        // Lists every field in declaration order. A null pathFileName prints as the text null
        // inside the quotes instead of throwing.
        return "RoutePathDBEntity{" +
                "pathFileName='" + pathFileName + '\'' +
                ", range=" + range +
                ", maxSpeed=" + maxSpeed +
                ", useTime=" + useTime +
                ", averageSpeed=" + averageSpeed +
                ", startTime=" + startTime +
                ", endTime=" + endTime +
                '}';
    }
}
