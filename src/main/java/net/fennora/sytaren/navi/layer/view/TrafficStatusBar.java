/*
 * Wraps the AMap TmcBarView traffic bar and its car icon, inflated from a layout in the
 * constructor; update pushes the latest traffic segments and car position and redraws.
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

public class TrafficStatusBar extends FrameLayout {
    public TmcBarView tmcBarView;
    public ImageView carImageView;

    public TrafficStatusBar(@NonNull Context context) {
        this(context, null);
    }

    public TrafficStatusBar(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public TrafficStatusBar(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        View.inflate(context, R.layout.view_mirror_trafficbar, this);
        tmcBarView = findViewById(R.id.navi_sdk_apiTmcBarView);
        carImageView = findViewById(R.id.navi_sdk_apiTmcBarCar);
    }

    /**
     * Sets the data before attaching the car view and placing the cursor, then forces a redraw.
     * Any Throwable from the SDK is caught and printed, so bad traffic data cannot end the caller.
     */
    public void update(int remain, int progress, List<AMapTrafficStatus> trafficData) {
        try {
            //更新数据
            tmcBarView.setData(trafficData, remain);
            tmcBarView.setCarView(carImageView);
            tmcBarView.setCursorPos(progress);
            tmcBarView.invalidate();
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }

}
