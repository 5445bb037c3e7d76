/*
 * Connects a reverse geocoding search callback to SubscriberResult; forward geocode results are
 * only logged.
 */
package net.sytaren.baidumap.helper.result;

import com.baidu.mapapi.search.core.SearchResult;
import com.baidu.mapapi.search.geocode.GeoCodeResult;
import com.baidu.mapapi.search.geocode.OnGetGeoCoderResultListener;
import com.baidu.mapapi.search.geocode.ReverseGeoCodeResult;

import net.fennora.sytaren.utils.L;

public abstract class OnReverseGeoCodeResultListener extends SubscriberResult<ReverseGeoCodeResult> implements OnGetGeoCoderResultListener {
    @Override
    public String TAG() {
        return "onGetReverseGeoCodeResult";
    }

    @Override
    public void onGetGeoCodeResult(GeoCodeResult result) {
        L.d(TAG(), "onGetGeoCodeResult: " + result);
    }

    @Override
    public void onGetReverseGeoCodeResult(ReverseGeoCodeResult result) {
        L.d(TAG(), "onGetReverseGeoCodeResult: " + result);
        // A null result, or an error code other than NO_ERROR, is passed on as a success with a
        // null response, so onSuccess must handle null; the pending timeout is cancelled either
        // way.
        if (result == null || result.error != SearchResult.ERRORNO.NO_ERROR) {
            onSubscriberSuccess(null);
        } else {
            onSubscriberSuccess(result);
        }
    }
}
