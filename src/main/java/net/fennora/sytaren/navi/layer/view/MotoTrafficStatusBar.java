/*
 * Wraps the navigation SDK's TrafficProgressBar, inflated from a layout, and forwards the total
 * distance, remaining distance and traffic segments to it.
 */
package net.fennora.sytaren.navi.layer.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.amap.api.navi.model.AMapTrafficStatus;
import com.amap.api.navi.view.TrafficProgressBar;

import java.util.List;

import net.fennora.sytaren.navi.R;

public class MotoTrafficStatusBar extends FrameLayout {

    public TrafficProgressBar trafficProgressBar;

    public MotoTrafficStatusBar(@NonNull Context context) {
        this(context, null);
    }

    public MotoTrafficStatusBar(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public MotoTrafficStatusBar(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        inflate(context, R.layout.view_mirror_trafficbar, this);
        // The bar is looked up by the SDK's view id in the inflated layout and cast to
        // TrafficProgressBar.
        trafficProgressBar = (TrafficProgressBar) findViewById(R.id.navi_sdk_apiTmcBarView);
        ImageView carView = (ImageView) findViewById(R.id.navi_sdk_apiTmcBarCar);
    }

    /**
     * Any Throwable raised by the bar while updating is printed and swallowed, so callers never
     * see a failed update and the bar keeps its previous state.
     */
    public void update( int totalDistance,  int remainDistance,  List<AMapTrafficStatus> trafficstatuses) {
        try {
            trafficProgressBar.update( totalDistance,  remainDistance,  trafficstatuses);
        } catch ( Throwable e) {
            e.printStackTrace();
        }
    }
}
