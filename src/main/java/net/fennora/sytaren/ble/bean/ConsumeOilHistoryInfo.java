/*
 * Pairs a date string with one oil-consumption reading. BleDataController keeps lists of these and
 * passes the last entry's date to TimeUtils.isToday before saving.
 */
package net.fennora.sytaren.ble.bean;

public class ConsumeOilHistoryInfo {
    private String date;
    private long oilConsume;

    public String getDate() {
        return date;
    }

    public long getOilConsume() {
        return oilConsume;
    }

    public void setDate(String date) {
        this.date = date;
    }

    public void setOilConsume(long oilConsume) {
        this.oilConsume = oilConsume;
    }

    @Override
    public String toString() {
        return "ConsumeOilHistoryInfo{" +
                "date='" + date + '\'' +
                ", oilConsume=" + oilConsume +
                '}';
    }
}
