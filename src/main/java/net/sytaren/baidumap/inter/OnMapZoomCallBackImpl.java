/*
 * Keeps the zoom-in and zoom-out buttons in step with the map zoom level and shows a toast when a
 * zoom limit is reached.
 */
package net.sytaren.baidumap.inter;

import android.content.Context;

import net.sytaren.baidumap.utils.DialogUtils;
import net.sytaren.baidumap.view.MapZoomButtonView;
import net.fennora.sytaren.CBThreadPoolExecutor;
import net.fennora.sytaren.baidumap.R;

public class OnMapZoomCallBackImpl implements OnMapZoomCallBack {

    private MapZoomButtonView mapZoomButtonView;
    private Context context;

    public OnMapZoomCallBackImpl(
        MapZoomButtonView mapZoomButtonView, Context context) {
        this.mapZoomButtonView = mapZoomButtonView;
        this.context = context;
    }

    @Override
    public void callBackZoomLevel(float zoomLevel, float maxZoomLevel, float minZoomLevel,
                                  boolean isTip) {
        // With no button view or no context the callback does nothing; otherwise the button
        // updates run on the main thread.
        if (mapZoomButtonView != null && context != null) {
            CBThreadPoolExecutor.runOnMainThread(() -> {
                // At or above the maximum, only zoom-out stays enabled; for example, zoom 21 with
                // maximum 21 disables zoom-in. The toast appears only when isTip is set and
                // zoom-in was still enabled, so repeated callbacks at the limit show it once.
                if (zoomLevel >= maxZoomLevel) {
                    if (mapZoomButtonView.isZoomInEnable() && isTip) {
                        DialogUtils.INSTANCE.showToast(context, context.getString(R.string.is_max_zoom_baidu));
                    }
                    mapZoomButtonView.setZoomInEnable(false);
                    mapZoomButtonView.setZoomOutEnable(true);
                } else if (zoomLevel <= minZoomLevel) {
                    if (mapZoomButtonView.isZoomOutEnable() && isTip) {
                        DialogUtils.INSTANCE.showToast(context, context.getString(R.string.is_min_zoom_baidu));
                    }
                    mapZoomButtonView.setZoomInEnable(true);
                    mapZoomButtonView.setZoomOutEnable(false);
                } else {
                    // Between the limits both buttons are enabled again, which undoes any earlier
                    // limit state.
                    mapZoomButtonView.setZoomInEnable(true);
                    mapZoomButtonView.setZoomOutEnable(true);
                }
            });
        }
    }
}
