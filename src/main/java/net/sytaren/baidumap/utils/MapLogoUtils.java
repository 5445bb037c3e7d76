/*
 * Hides the map logo view and logs child view resource names.
 */
package net.sytaren.baidumap.utils;

import android.util.Log;
import android.view.View;
import android.view.ViewGroup;

import com.baidu.mapapi.map.TextureMapView;

public class MapLogoUtils {
    public static void setMapLogoGone(View viewGroup) {
        // For a TextureMapView, the second child is set to GONE only when it is present and not
        // already gone.
        if (viewGroup instanceof TextureMapView) {
            ViewGroup mapView = (TextureMapView) viewGroup;
            if (mapView.getChildCount() > 1 && mapView.getChildAt(1) != null) {
                // the second child of the map view holds the logo
                View logoView = mapView.getChildAt(1);
                if (logoView.getVisibility() != View.GONE) {
                    logoView.setVisibility(View.GONE);
                    return;
                }
            }

        } else if (viewGroup instanceof ViewGroup) {
            try {
                ViewGroup resultValue = (ViewGroup) viewGroup;
                for (int i = 0; i < resultValue.getChildCount(); i++) {
                    View childView = resultValue.getChildAt(i);
                    if (i == 4) {
                        if (childView instanceof ViewGroup) {
                            for (int j = 0; j < ((ViewGroup) childView).getChildCount(); j++) {
                                View childChildView = ((ViewGroup) childView).getChildAt(j);
                                // getResourceName throws for an id with no resource name, and the
                                // empty catch below then ends all logging for this call.
                                String resourceName = childView.getResources().getResourceName(childChildView.getId());
                                Log.d("MapLogoUtils", "childView resourceName= " + resourceName);
                            }
                        }
                    }
                    String resourceName = childView.getResources().getResourceName(childView.getId());
                    Log.d("MapLogoUtils", "resourceName= " + resourceName);
                }
            } catch (Exception e) {
            }
        }
    }
}
