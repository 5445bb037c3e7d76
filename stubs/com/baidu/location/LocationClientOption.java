// Stands in for the Baidu Location SDK (com.baidu.location.LocationClientOption), written from the callers; not the SDK.
package com.baidu.location;

public class LocationClientOption {
    public enum LocationMode { Hight_Accuracy, Battery_Saving, Device_Sensors }

    public boolean openGps;
    public String coorType;
    public boolean isNeedAddress;
    public boolean isNeedAltitude;
    public boolean onceLocation;
    public int scanSpan;
    public LocationMode locationMode = LocationMode.Hight_Accuracy;

    public void setOpenGps(boolean openGps) { this.openGps = openGps; }
    public void setCoorType(String coorType) { this.coorType = coorType; }
    public void setIsNeedAddress(boolean isNeedAddress) { this.isNeedAddress = isNeedAddress; }
    public void setIsNeedAltitude(boolean isNeedAltitude) { this.isNeedAltitude = isNeedAltitude; }
    public void setOnceLocation(boolean onceLocation) { this.onceLocation = onceLocation; }
    public void setScanSpan(int scanSpan) { this.scanSpan = scanSpan; }
    public void setLocationMode(LocationMode locationMode) { this.locationMode = locationMode; }
}
