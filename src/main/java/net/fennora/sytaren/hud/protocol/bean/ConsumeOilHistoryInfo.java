package net.fennora.sytaren.hud.protocol.bean;

/**
 * One day of fuel use reported by the vehicle.
 */
public class ConsumeOilHistoryInfo {
    public String date;
    public long oilConsume;

    public String getDate() {
        return date;
    }

    public void setDate(String date) {
        this.date = date;
    }

    public long getOilConsume() {
        return oilConsume;
    }

    public void setOilConsume(long oilConsume) {
        this.oilConsume = oilConsume;
    }
}
