/*
 * Shows the current vehicle speed and, during an interval speed check, that section's average
 * speed and remaining distance. The speed, camera limit and interval limit are kept in fields that
 * separate update calls set. updateSpeed(), updateSpeedCamera() and updateSatellites() each rerun
 * updateSpeedColor(), which switches the speed badge to its high style when the speed exceeds
 * either limit. The speed number is replaced by "--" unless at least four satellites are reported.
 * The constructor seeds the satellite count, speed and interval state from LocationProviderProxy
 * and NaviInfoManagerHelper, so a newly created view matches navigation already in progress.
 */
package net.fennora.sytaren.navi.layer.view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.amap.api.navi.model.AMapNaviCameraInfo;

import java.text.DecimalFormat;

import net.fennora.sytaren.baidumap.layer.MapLogUtil;
import net.fennora.sytaren.navi.R;
import net.fennora.sytaren.navi.helper.NaviInfoManagerHelper;
import net.fennora.sytaren.navi.location.LocationProviderProxy;
import net.fennora.sytaren.utils.L;

/**
 * 车机速度
 */
public class MirrorSpeedView extends RelativeLayout {

    public View speedBackground;
    public RelativeLayout speedParent;
    public TextView speedView;
    public TextView speedUnitView;
    public View intervalParent;
    public TextView intervalSpeedView;
    public TextView cameraDistanceView;

    /**
     * Last speed passed to updateSpeed(), truncated to an int.
     */
    public int speed;
    /**
     * Interval section limit set by updateIntervalCameraInfo(). A value of 0 means no limit and
     * disables that over-speed check.
     */
    public int speedLimit;
    /**
     * Highest limit among the current speed cameras. A value of 0 means no camera and disables
     * that over-speed check.
     */
    public int cameraSpeed;

    public DecimalFormat distanceFormat = new DecimalFormat("0.0");
    /**
     * Gates whether the speed number is shown. The initial value comes from the provider's cached
     * count.
     */
    public int satellites; //卫星个数

    public MirrorSpeedView(Context context) {
        this(context, null);
    }

    public MirrorSpeedView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    @SuppressLint("SetTextI18n")
    public MirrorSpeedView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        inflate(context, R.layout.view_mirror_speed, this);
        satellites = LocationProviderProxy.get().getmCacheSatellites();
        MapLogUtil.log(new StringBuilder("satellites："), satellites, "MirrorSpeedView");
        speedBackground = findViewById(R.id.rl_speed_bg);
        intervalParent = findViewById(R.id.ll_interval_speed_parent);
        intervalSpeedView = findViewById(R.id.tv_interval_speed);
        cameraDistanceView = findViewById(R.id.tv_camera_remain_distance);
        speedParent = findViewById(R.id.rl_speed_parent);
        speedView = findViewById(R.id.tv_speed);
        L.d("MirrorSpeedView", "getSpeed：" + LocationProviderProxy.get().getSpeed());
        // Seeds the speed text only when the provider reports something other than -1 or 0;
        // otherwise the layout's default text stays.
        if (LocationProviderProxy.get().getSpeed() != -1 && LocationProviderProxy.get().getSpeed() != 0.0) {
            speedView.setText("" + (int) (LocationProviderProxy.get().getSpeed() / 3.6f));
        }
        speedUnitView = findViewById(R.id.tv_speed_unit);
        updateSpeedColor();
        AMapNaviCameraInfo startCameraInfo = NaviInfoManagerHelper.getInstance().getStartCameraInfo();
        AMapNaviCameraInfo endCameraInfo = NaviInfoManagerHelper.getInstance().getEndCameraInfo();
        L.d("MirrorSpeedView", "startAmapCameraInfo:" + startCameraInfo + "   endAmapCameraInfo:" + endCameraInfo);
        // With neither interval camera known, the interval panel keeps the visibility set in the
        // layout.
        if (startCameraInfo == null && endCameraInfo == null) return;
        updateIntervalCameraInfo(startCameraInfo, endCameraInfo, NaviInfoManagerHelper.getInstance().getStatus());
    }

    /**
     * Example: updateSpeed(59.9f) stores 59. With 4 or more satellites it shows "59", and with 3
     * satellites it shows "--".
     */
    public void updateSpeed(float speed) {
        this.speed = (int) speed;
        int DEFAULT_STATELLITES = 4; //卫星保护数量
        MapLogUtil.log(new StringBuilder("satellites = ").append(satellites).append("   speed:"), this.speed, "MirrorSpeedView");
        if (satellites >= DEFAULT_STATELLITES && this.speed != -1) {
            speedView.setText(String.valueOf(this.speed));
        } else {
            speedView.setText("--");
        }
        updateSpeedColor();
    }

    /**
     * Resets to 0 first, so a null or empty array clears the camera limit. Several cameras keep
     * the largest limit; limits of 60 and 80 give 80.
     */
    public void updateSpeedCamera(@Nullable AMapNaviCameraInfo[] speedCameraInfos) {
        cameraSpeed = 0;
        if (speedCameraInfos != null && speedCameraInfos.length > 0) {
            for (AMapNaviCameraInfo speedCameraInfo : speedCameraInfos) {
                cameraSpeed = Math.max(cameraSpeed, speedCameraInfo.getCameraSpeed());
            }
        }
        MapLogUtil.log(new StringBuilder("cameraSpeed = "), cameraSpeed, "MirrorSpeedView");
        updateSpeedColor();
    }

    /**
     * Re-evaluates the same four-satellite gate against the speed already stored, so a fix that
     * improves or drops updates the text without a new speed.
     */
    public void updateSatellites(int satellites) {
        this.satellites = satellites;
        int DEFAULT_STATELLITES = 4; //卫星保护数量
        MapLogUtil.log(new StringBuilder("satellites = ").append(this.satellites).append("   speed:"), this.speed, "MirrorSpeedView");
        if (this.satellites >= DEFAULT_STATELLITES && this.speed != -1) {
            speedView.setText(String.valueOf(this.speed));
        } else {
            speedView.setText("--");
        }
        updateSpeedColor();
    }

    private void updateSpeedColor() {
        if (speedParent == null) return;
        // Either limit alone can trigger the high style. Example: cameraSpeed 60 and speed 65
        // gives high, and cameraSpeed 0 with speedLimit 0 is always normal.
        if ((cameraSpeed > 0 && speed > cameraSpeed) || (speedLimit > 0 && speed > speedLimit)) {
            speedParent.setBackgroundResource(R.drawable.theme_bg_navi_speed_high);
            speedView.setTextColor(getResources().getColor(R.color.c_navy_w));
            speedUnitView.setTextColor(getResources().getColor(R.color.c_navy_w));
        } else {
            speedParent.setBackgroundResource(R.drawable.theme_bg_navi_speed_normal);
            speedView.setTextColor(getResources().getColor(R.color.c_map_navi));
            speedUnitView.setTextColor(getResources().getColor(R.color.c_map_navi));
        }
    }

    public void updateIntervalCameraInfo(@Nullable AMapNaviCameraInfo startCameraInfo, @Nullable AMapNaviCameraInfo endCameraInfo, int status) {
        // The limit comes from the end camera. The start camera's limit is used when the end
        // camera is null or reports 0. This changes the over-speed check but does not recolour the
        // badge until the next speed or camera update.
        speedLimit = endCameraInfo == null ? 0 : endCameraInfo.getCameraSpeed();
        if (speedLimit == 0) {
            speedLimit = startCameraInfo == null ? 0 : startCameraInfo.getCameraSpeed();
        }
        // Average speed through the section, clamped so a negative report shows as 0.
        int speed = endCameraInfo != null ? endCameraInfo.getAverageSpeed() : 0;
        speed = speed < 0 ? 0 : speed;
        float remainDistance = endCameraInfo != null ? endCameraInfo.getIntervalRemainDistance() : 0;
        // Status 2 shows and fills the interval panel and status 3 hides it. Any other status
        // leaves the panel unchanged.
        switch (status) {
            case 2:
                speedBackground.setVisibility(VISIBLE);
                intervalSpeedView.setText(String.format("%s", speed));
                // The distance is divided by 1000 and formatted with one decimal; 12800 shows
                // "12.8".
                cameraDistanceView.setText(distanceFormat.format(remainDistance / 1000));
                // The interval badge compares the section's average speed, not the current speed,
                // with the limit.
                if (speedLimit > 0 && speed > speedLimit) {
                    speedBackground.setBackgroundResource(R.drawable.theme_bg_navi_interval_speed_high);
                } else {
                    speedBackground.setBackgroundResource(R.drawable.theme_bg_navi_interval_speed_normal);
                }
                break;
            case 3:
                speedBackground.setVisibility(GONE);
                break;
        }
    }
}
