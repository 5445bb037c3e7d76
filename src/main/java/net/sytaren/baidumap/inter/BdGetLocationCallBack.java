/*
 * Optional location-change callback whose default implementation ignores the update.
 */
package net.sytaren.baidumap.inter;

public interface BdGetLocationCallBack {

    default void onLocationChange(double lon, double lat, String highText) {

    }
}
