/*
 * Turns location callbacks into one SubscriberResult success, ignoring guide-mode updates and null
 * data.
 */
package net.sytaren.baidumap.helper.result;

import com.baidu.mapapi.map.MyLocationData;

import net.sytaren.baidumap.inter.ApiLocationCallBack;
import net.fennora.sytaren.utils.L;

public abstract class OnLocationOneResultListener extends SubscriberResult<MyLocationData> implements ApiLocationCallBack {
    @Override
    public String TAG() {
        return "OnLocationOneResultListener";
    }

    @Override
    public void onReceiveLocation(MyLocationData myLocationData, boolean isGuide) {
        if (!isGuide && myLocationData != null) {
            // Only fixes whose latitude and longitude are both strictly above zero pass, so 0.0,
            // 0.0 or any negative coordinate is dropped and the request then ends through the
            // timeout error.
            if (myLocationData.latitude > 0 && myLocationData.longitude > 0) {
                L.d(TAG(), "onReceiveLocation: " +
                        myLocationData.latitude + " , " + myLocationData.longitude);
                onSubscriberSuccess(myLocationData);
            }
        }
    }
}
