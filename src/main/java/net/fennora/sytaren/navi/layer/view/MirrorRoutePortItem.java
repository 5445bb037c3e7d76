package net.fennora.sytaren.navi.layer.view;

import android.content.Context;

import androidx.annotation.NonNull;

import net.fennora.sytaren.navi.R;
import net.fennora.sytaren.navi.driver.bean.RouteData;

/**
 * A planned route in the route tabs of the portrait route page.
 */
public class MirrorRoutePortItem extends MirrorRouteItem {

    public MirrorRoutePortItem(@NonNull Context context, @NonNull RouteData routeData) {
        super(context, routeData, R.layout.view_mirror_route_item_port);
    }
}
