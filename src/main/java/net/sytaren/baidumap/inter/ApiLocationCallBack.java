package net.sytaren.baidumap.inter;

import com.baidu.mapapi.map.MyLocationData;

/**
 * 定位回调。BdLocationManager 把每次定位交给 onReceiveLocation；实现者只覆写自己关心的回调。
 */
public interface ApiLocationCallBack {

    /**
     * @param isLastLocation true when the data is the last known fix rather than a new one
     */
    default void onReceiveLocation(MyLocationData myLocationData, boolean isLastLocation) {
    }

    default void onLocInForeground(MyLocationData loc, boolean forceToAnimation) {
    }
}
