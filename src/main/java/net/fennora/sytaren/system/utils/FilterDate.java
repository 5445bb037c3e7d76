/*
 * Holds one list entry's city name, map size, sort letters, state, download flag and completion
 * code, all mutable. Entries sort by sortLetters alone, so two entries with equal letters compare
 * as equal whatever their other fields.
 */
package net.fennora.sytaren.system.utils;

import androidx.annotation.NonNull;

public class FilterDate implements Comparable<FilterDate> {
    public String cityName;
    public long mapSize;
    public String sortLetters;
    public int state;
    public boolean isDownLoad;
    public int completeCode;

    public void setDownLoad(boolean downLoad) {
        isDownLoad = downLoad;
    }

    public boolean isDownLoad() {
        return isDownLoad;
    }

    public FilterDate() {}

    /**
     * In the parameter order, isDownLoad and completeCode come before state, unlike the field
     * order.
     */
    public FilterDate(String cityName, long mapSize, String sortLetters, boolean isDownLoad, int completeCode, int state) {
        this.cityName = cityName;
        this.mapSize = mapSize;
        this.sortLetters = sortLetters;
        this.isDownLoad = isDownLoad;
        this.completeCode = completeCode;
        this.state = state;
    }

    public int getCompleteCode() {
        return completeCode;
    }

    public void setCompleteCode(int completeCode) {
        this.completeCode = completeCode;
    }

    public int getState() {
        return state;
    }

    public void setState(int state) {
        this.state = state;
    }

    public String getCityName() {
        return cityName;
    }

    public void setCityName(String cityName) {
        this.cityName = cityName;
    }

    public long getMapSize() {
        return mapSize;
    }

    public void setMapSize(long mapSize) {
        this.mapSize = mapSize;
    }

    public String getSortLetters() {
        return sortLetters;
    }

    public void setSortLetters(String sortLetters) {
        this.sortLetters = sortLetters;
    }

    @NonNull
    @Override
    public String toString() {
        return "FilterDate{" +
                "cityName='" + cityName + '\'' +
                ", mapSize=" + mapSize +
                ", sortLetters='" + sortLetters + '\'' +
                ", state=" + state +
                ", isDownLoad=" + isDownLoad +
                ", completeCode=" + completeCode +
                '}';
    }

    @Override
    public int compareTo(@NonNull FilterDate o) {
        // Orders by String.compareTo on sortLetters, which compares UTF-16 char values and is
        // case-sensitive. For example, "B" (66) sorts before "a" (97). sortLetters must be
        // non-null on both sides, or this throws NullPointerException.
        if (sortLetters.compareTo(o.sortLetters) < 0) {
            return -1;
        } else if (sortLetters.compareTo(o.sortLetters) > 0) {
            return 1;
        } else {
            return 0;
        }
    }
}
