package net.fennora.sytaren.navi.helper;

import androidx.annotation.NonNull;

import net.fennora.sytaren.navi.NewMapView;
import net.fennora.sytaren.utils.L;

/**
 * Passes the map commands spoken on the phone map to the current page.
 */
public class SpeechHelper extends BaseMapHelper {

    public SpeechHelper(@NonNull NewMapView mapView) {
        super(mapView);
    }

    @Override
    public void init() {
        L.d("SpeechHelper", "init() " + mMapView);
    }

    public synchronized void onSpeechZoomIn() {
        if (mDriver != null) {
            mDriver.onSpeechMapZoomIn();
        } else {
            mMapView.zoomIn();
        }
    }

    public synchronized void onSpeechZoomOut() {
        if (mDriver != null) {
            mDriver.onSpeechMapZoomOut();
        } else {
            mMapView.zoomOut();
        }
    }

    /**
     * @param mode map orientation mode asked for
     */
    public synchronized void onSpeechSetMapMode(int mode) {
        if (mDriver != null) {
            mDriver.onSpeechSetMapMode(mode);
        }
    }
}
