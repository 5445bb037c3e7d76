package net.fennora.sytaren.navi.layer.view;

import android.content.Context;

import androidx.annotation.NonNull;

import net.fennora.sytaren.navi.R;
import net.fennora.sytaren.navi.driver.bean.RouteData;

/**
 * A planned route in the route list of the landscape route page.
 */
public class MirrorRouteLandItem extends MirrorRouteItem {

    public MirrorRouteLandItem(@NonNull Context context, @NonNull RouteData routeData) {
        super(context, routeData, R.layout.view_mirror_route_item_land);
    }
}
