/*
 * Connects a forward geocoding search callback to SubscriberResult, so a geocode request gets the
 * timeout and main-thread delivery of that base class. A null result, or any error code other than
 * NO_ERROR, is still reported through onSubscriberSuccess, with null as the response, so onSuccess
 * has to handle null.
 */
package net.sytaren.baidumap.helper.result;

import com.baidu.mapapi.search.core.SearchResult;
import com.baidu.mapapi.search.geocode.GeoCodeResult;
import com.baidu.mapapi.search.geocode.OnGetGeoCoderResultListener;
import com.baidu.mapapi.search.geocode.ReverseGeoCodeResult;

import net.fennora.sytaren.utils.L;

public abstract class OnGeoCodeResultListener extends SubscriberResult<GeoCodeResult> implements OnGetGeoCoderResultListener {
    @Override
    public String TAG() {
        return "OnGeoCodeResultListener";
    }

    @Override
    public void onGetGeoCodeResult(GeoCodeResult result) {
        L.d(TAG(), "onGetGeoCodeResult: " + result);
        if (result == null || result.error != SearchResult.ERRORNO.NO_ERROR) {
            onSubscriberSuccess(null);
        } else {
            onSubscriberSuccess(result);
        }
    }

    @Override
    public void onGetReverseGeoCodeResult(ReverseGeoCodeResult result) {

    }
}
