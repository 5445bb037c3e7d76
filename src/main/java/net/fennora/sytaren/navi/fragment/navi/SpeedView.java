/*
 * Shows the driver's current speed and an interval-camera panel with average speed and remaining
 * distance. Three pieces of state are shared: the speed, the satellite count and the camera speed
 * limit. Each setter for one of them stores its value and then calls updateSpeedColor, so they can
 * be called in any order and the last call repaints with the latest values of all three. The
 * interval-camera panel is driven separately by updateIntervalCameraInfo and does not touch that
 * state.
 */
package net.fennora.sytaren.navi.fragment.navi;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.amap.api.navi.model.AMapNaviCameraInfo;

import java.text.DecimalFormat;

import net.fennora.sytaren.navi.R;

public class SpeedView extends RelativeLayout {

    public RelativeLayout speedParent;
    public TextView speedText;
    public TextView speedUnitText;
    public View intervalSpeedParent;

    public TextView intervalSpeedText;
    public TextView cameraRemainDistanceText;
    public View speedBackground;
    /**
     * Set by updateSpeed, truncated to an int. It stays 0 until the first call.
     */
    public int speed;
    /**
     * Starts at 0, so the speed text shows "--" until updateSatellites reports at least 4
     * satellites.
     */
    public int satelliteCount;
    /**
     * A value of 0 means no known limit, and updateSpeedColor then always uses the normal style.
     */
    public int cameraSpeedLimit;
    /**
     * Formats to one decimal place, for example 1234 m / 1000 gives "1.2". The decimal separator
     * follows the default locale.
     */
    public DecimalFormat  distanceFormat = new DecimalFormat("0.0");

    public SpeedView(Context context) {
        this(context, null);
    }

    public SpeedView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SpeedView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // Inflating attaches the layout as children of this view, so every findViewById below must
        // come after it.
        inflate(context, R.layout.view_speed, this);
        this.speedBackground = findViewById(R.id.rl_speed_bg);
        this.intervalSpeedParent = findViewById(R.id.ll_interval_speed_parent);
        this.intervalSpeedText = (TextView) findViewById(R.id.tv_interval_speed);
        this.cameraRemainDistanceText = (TextView) findViewById(R.id.tv_camera_remain_distance);
        this.speedParent = (RelativeLayout) findViewById(R.id.rl_speed_parent);
        this.speedText = (TextView) findViewById(R.id.tv_speed);
        this.speedUnitText = (TextView) findViewById(R.id.tv_speed_unit);
    }

    /**
     * The high style is used only when a limit is known and the speed is strictly above it. For
     * example, with a limit of 60, a speed of 61 is high and 60 is normal. With a limit of 0 the
     * style is always normal. The style is applied even while the text shows "--".
     */
    public final void updateSpeedColor() {
        if (cameraSpeedLimit > 0 && speed > cameraSpeedLimit) {
            speedParent.setBackgroundResource(R.drawable.driver_navigation_speed_bg_high);
            speedText.setTextColor(getResources().getColor(R.color.driver_navigation_speed_color_high));
            speedUnitText.setTextColor(getResources().getColor(R.color.driver_navigation_speed_color_high));
        } else {
            speedParent.setBackgroundResource(R.drawable.driver_navigation_speed_bg_normal);
            speedText.setTextColor(getResources().getColor(R.color.driver_navigation_speed_color_normal));
            speedUnitText.setTextColor(getResources().getColor(R.color.driver_navigation_speed_color_normal));
        }
    }

    public void updateIntervalCameraInfo(@Nullable AMapNaviCameraInfo remainCamera , @Nullable AMapNaviCameraInfo currentCamera, int state) {
        // Takes the limit from the current camera. If that camera is null or reports 0, the limit
        // from remainCamera is used instead.
        int cameraLimite = currentCamera == null ? 0 : currentCamera.getCameraSpeed();
        if (cameraLimite == 0) {
            cameraLimite = remainCamera == null ? 0 : remainCamera.getCameraSpeed();
        }
        // A negative average is clamped to 0 before it is shown or compared.
        int avgSpeed = currentCamera == null ? 0 : currentCamera.getAverageSpeed();
        if (avgSpeed < 0) {
            avgSpeed = 0;
        }
        // Divided by 1000 when displayed, for example 2360 becomes "2.4".
        float remainDistance = currentCamera == null ? 0 : currentCamera.getIntervalRemainDistance();
        // Only states 2 and 3 change the view. Every other value leaves the panel as it was.
        switch (state) {
            case -1:
            case 0:
            case 1: {
                break;
            }
            case 2: {
                speedBackground.setVisibility(VISIBLE);
                intervalSpeedText.setText(String.format("%s", avgSpeed));
                cameraRemainDistanceText.setText(distanceFormat.format(remainDistance / 1000f));
                // For example, a limit of 80 with an average of 85 gives the high background. A
                // limit of 0 always gives the normal one.
                if (cameraLimite > 0 && avgSpeed > cameraLimite) {
                    speedBackground.setBackgroundResource(R.drawable.driver_navigation_interval_camera_bg_high);
                } else {
                    speedBackground.setBackgroundResource(R.drawable.driver_navigation_interval_camera_bg_normal);
                }
                break;
            }
            case 3: {
                speedBackground.setVisibility(GONE);
                break;
            }
            default: {
                break;
            }
        }
    }

    /**
     * Redisplays the stored speed using the new count. Below 4 satellites the number is replaced
     * by "--".
     */
    public void updateSatellites(int satellites) {
        satelliteCount = satellites;
        if (satellites >= 4) {
            speedText.setText(String.valueOf(speed));
        } else {
            speedText.setText("--");
        }
        updateSpeedColor();
    }

    public void updateSpeed(float speed) {
        // The cast truncates toward zero, so 59.9 is shown as 59.
        this.speed = (int)speed;
        if (satelliteCount >= 4) {
            this.speedText.setText(String.valueOf(this.speed));
        } else {
            this.speedText.setText("--");
        }
        updateSpeedColor();
    }

    public void updateSpeedCamera(@Nullable AMapNaviCameraInfo[] aMapNaviCameraInfos) {
        // The limit is reset first, so a null or empty array leaves 0 and the normal colour.
        // Otherwise the limit is the highest camera speed in the array, for example cameras of 60
        // and 80 give 80.
        cameraSpeedLimit = 0;
        if (aMapNaviCameraInfos != null && aMapNaviCameraInfos .length > 0) {
            for (AMapNaviCameraInfo info : aMapNaviCameraInfos) {
                cameraSpeedLimit = Math.max(cameraSpeedLimit, info.getCameraSpeed());
            }
        }
        updateSpeedColor();
    }
}
