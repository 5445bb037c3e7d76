// Stands in for the Baidu Navi SDK (com.baidu.navisdk.adapter.struct.BNRoutePlanItem), written from the callers; not the SDK.
package com.baidu.navisdk.adapter.struct;

/** One planned route as the route result lists it. */
public class BNRoutePlanItem {
    private double length;
    private String lengthStr;
    private int lights;
    private int passTime;
    private String passTimeStr;
    private String pusLabelName;
    private int toll;

    public double getLength() { return length; }
    public void setLength(double length) { this.length = length; }
    public String getLengthStr() { return lengthStr; }
    public void setLengthStr(String lengthStr) { this.lengthStr = lengthStr; }
    public int getLights() { return lights; }
    public void setLights(int lights) { this.lights = lights; }
    public int getPassTime() { return passTime; }
    public void setPassTime(int passTime) { this.passTime = passTime; }
    public String getPassTimeStr() { return passTimeStr; }
    public void setPassTimeStr(String passTimeStr) { this.passTimeStr = passTimeStr; }
    public String getPusLabelName() { return pusLabelName; }
    public void setPusLabelName(String pusLabelName) { this.pusLabelName = pusLabelName; }
    public int getToll() { return toll; }
    public void setToll(int toll) { this.toll = toll; }
}
