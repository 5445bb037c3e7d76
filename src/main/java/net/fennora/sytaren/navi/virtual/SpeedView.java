/*
 * Shows the current speed, the speed-camera limit state and interval-camera info for navigation.
 * updateSpeed and updateSatellites set the number shown, or "--" when fewer than 4 satellites are
 * seen. updateSpeedCamera sets a limit that refreshTask clears again after the estimated time to
 * pass the camera. Every update ends in updateSpeedStyle, which switches between normal and high
 * styling.
 */
package net.fennora.sytaren.navi.virtual;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.amap.api.navi.model.AMapNaviCameraInfo;

import java.text.DecimalFormat;

import net.fennora.sytaren.navi.R;

public class SpeedView extends RelativeLayout {
    public View speedBackground;
    public View intervalSpeedParent;
    public TextView intervalSpeedText;
    public TextView cameraDistanceText;
    public RelativeLayout speedParent;
    public TextView speedText;
    public TextView speedUnitText;

    /**
     * Formats kilometres with one decimal; for example 1234 m becomes "1.2".
     */
    public DecimalFormat speedFormat = new DecimalFormat("0.0");

    /**
     * Whole km/h, truncated from the float input; a cameraSpeed of 0 means no active limit.
     */
    public int speedValue;
    public int cameraSpeed;
    public int satelliteCount;

    public SpeedView(Context context) {
        this(context, null);
    }

    public SpeedView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SpeedView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        inflate(context, R.layout.view_virtual_speed, this);
        speedBackground = findViewById(R.id.rl_speed_bg);
        intervalSpeedParent = findViewById(R.id.ll_interval_speed_parent);
        intervalSpeedText = findViewById(R.id.tv_interval_speed);
        cameraDistanceText = findViewById(R.id.tv_camera_remain_distance);
        speedParent = findViewById(R.id.rl_speed_parent);
        speedText = findViewById(R.id.tv_speed);
        speedUnitText = findViewById(R.id.tv_speed_unit);
    }

    /**
     * Clears the camera limit once the camera should have been passed, which returns the style to
     * normal.
     */
    public Runnable refreshTask = new Runnable() {
        @Override
        public void run() {
            cameraSpeed = 0;
            updateSpeedStyle();
        }
    };

    /**
     * Cancels a pending refreshTask so that it does not run after the view is removed.
     */
    public void onRemove() {
        removeCallbacks(refreshTask);
    }

    public void updateSatellites(int count) {
        satelliteCount = count;
        // With fewer than 4 satellites "--" is shown, but speedValue is kept and still drives the
        // style.
        if (count >= 4) {
            speedText.setText(String.valueOf(speedValue));
        } else {
            speedText.setText("--");
        }
        updateSpeedStyle();
    }

    public void updateSpeed(float speed) {
        // The cast truncates, so 59.9 becomes 59.
        speedValue = (int) speed;
        if (this.satelliteCount >= 4) {
            speedText.setText(String.valueOf(speedValue));
        } else {
            speedText.setText("--");
        }
        updateSpeedStyle();
    }

    public void updateSpeedCamera(@NonNull AMapNaviCameraInfo cameraInfo) {
        cameraSpeed = cameraInfo.getCameraSpeed();
        updateSpeedStyle();
        removeCallbacks(refreshTask);
        long distance = cameraInfo.getCameraDistance();
        // Converts km/h to m/s: at 72 km/h (20 m/s) a camera 500 m ahead gives 25000 ms, plus 100.
        // At zero speed or zero distance the 3000 ms default gives 3100.
        double speedMs = speedValue * 1000 / 3600.0;
        double delay = 3 * 1000;
        if (speedMs > 0 && distance > 0) {
            delay = (distance / speedMs) * 1000;
        }
        removeCallbacks(refreshTask);
        postDelayed(refreshTask, (long) delay + 100);
    }

    public void updateIntervalCameraInfo(@Nullable AMapNaviCameraInfo firstCameraInfo, @Nullable AMapNaviCameraInfo secondCameraInfo, int state) {
        // Uses the limit of the second camera, falling back to the first when the second is
        // missing or reports 0.
        int limitSpeed = secondCameraInfo == null ? 0 : secondCameraInfo.getCameraSpeed();
        if (limitSpeed == 0) {
            limitSpeed = firstCameraInfo == null ? 0 : firstCameraInfo.getCameraSpeed();
        }
        int speed = secondCameraInfo == null ? 0 : secondCameraInfo.getAverageSpeed();
        // Negative averages are shown as 0.
        if (speed < 0) {
            speed = 0;
        }
        float distance = secondCameraInfo == null ? 0 : secondCameraInfo.getIntervalRemainDistance();
        // 2: show the interval info, 3: hide it
        switch (state) {
            // State 2 shows the average speed and the remaining distance in km; state 3 hides the
            // panel; other states leave it unchanged.
            case 2:
                speedBackground.setVisibility(VISIBLE);
                intervalSpeedText.setText(String.format("%s", speed));
                cameraDistanceText.setText(speedFormat.format(distance / 1000.0f));
                // High background only when a limit is known and the average exceeds it, e.g. a
                // limit of 80 with an average of 85; an average equal to the limit stays normal.
                if (limitSpeed > 0 && speed > limitSpeed) {
                    speedBackground.setBackgroundResource(R.drawable.virtual_navi_interval_camera_bg_high);
                } else {
                    speedBackground.setBackgroundResource(R.drawable.virtual_navi_interval_camera_bg_normal);
                }
                break;
            case 3:
                speedBackground.setVisibility(GONE);
                break;
            default:
                break;
        }
    }

    public final void updateSpeedStyle() {
        // High styling needs a nonzero camera limit and a speed strictly above it; for example 81
        // against 80 is high, 80 against 80 is normal.
        if (cameraSpeed > 0 && speedValue > cameraSpeed) {
            speedParent.setBackgroundResource(R.drawable.virtual_navi_speed_bg_high);
            speedText.setTextColor(getResources().getColor(R.color.driver_navigation_speed_color_high));
            speedUnitText.setTextColor(getResources().getColor(R.color.driver_navigation_speed_color_high));
        } else {
            speedParent.setBackgroundResource(R.drawable.virtual_navi_speed_bg_normal);
            speedText.setTextColor(getResources().getColor(R.color.driver_navigation_speed_color_normal));
            speedUnitText.setTextColor(getResources().getColor(R.color.driver_navigation_speed_color_normal));
        }
    }

    public void onMapModeToNight() {

    }

    public void onMapModeToLight() {

    }
}
