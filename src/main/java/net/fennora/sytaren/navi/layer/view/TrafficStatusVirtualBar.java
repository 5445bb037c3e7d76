/*
 * Groups a traffic progress bar and its car marker in one inflated layout. The constructors
 * inflate the layout into this frame and look up both child views once. update then gives the bar
 * a route's traffic segments and total length, attaches the car marker, sets the cursor to the
 * distance already covered and forces a redraw.
 */
package net.fennora.sytaren.navi.layer.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.amap.api.navi.model.AMapTrafficStatus;
import com.amap.api.navi.view.TmcBarView;

import java.util.List;

import net.fennora.sytaren.navi.R;

public class TrafficStatusVirtualBar extends FrameLayout {
    public TmcBarView tmcBarView;
    public ImageView carView;

    public TrafficStatusVirtualBar(@NonNull Context context) {
        this(context, null);
    }

    public TrafficStatusVirtualBar(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public TrafficStatusVirtualBar(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        View.inflate(context, R.layout.view_mirror_trafficbar_virtual, this);
        tmcBarView = findViewById(R.id.navi_sdk_apiTmcBarView);
        carView = findViewById(R.id.navi_sdk_apiTmcBarCar);
    }

    /**
     * Any Throwable from the bar is caught and only its stack trace printed, so a failed update
     * never reaches the caller.
     */
    public void update(int totalLength, int pastLength, List<AMapTrafficStatus> apiTmcBarViews) {
        try {
            tmcBarView.setData(apiTmcBarViews, totalLength);
            tmcBarView.setCarView(carView);
            tmcBarView.setCursorPos(pastLength);
            tmcBarView.invalidate();
        } catch (Throwable e) {
            e.printStackTrace();
        }

    }
}
