package net.fennora.sytaren.navi.presenter.overlay;

import android.content.Context;

import androidx.annotation.NonNull;

import com.amap.api.maps.AMap;
import com.amap.api.navi.model.AMapNaviPath;
import com.amap.api.navi.view.RouteOverLay;

/**
 * One planned route drawn on a map (start, end and via markers, traffic-coloured line, lights
 * and arrows), as AMap's RouteOverLay draws it. The route pages keep one per planned route.
 */
public class AMapRouteOverLay extends RouteOverLay {

    public AMapRouteOverLay(@NonNull AMap aMap, @NonNull AMapNaviPath path, @NonNull Context context) {
        super(aMap, path, context);
    }
}
