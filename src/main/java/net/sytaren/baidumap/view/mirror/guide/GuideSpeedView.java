/*
 * Shows the current speed and turns red when the speed reaches the limit. setSpeed sets both the
 * number and the colours in one call, using the views found once in the constructor.
 */
package net.sytaren.baidumap.view.mirror.guide;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import net.fennora.sytaren.baidumap.R;
import net.fennora.sytaren.utils.L;

/**
 * Car speed view.
 */
public class GuideSpeedView extends RelativeLayout {

    private static final String TAG = "GuidePanelSpeed";

    private TextView viewSpeed;
    private TextView vSpeedUnit;
    private RelativeLayout vSpeedParent;

    public GuideSpeedView(@NonNull Context context) {
        this(context, null);
    }

    public GuideSpeedView(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, -1);
    }

    public GuideSpeedView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        inflate(context, R.layout.navi_guide_speed, this);
        vSpeedParent = findViewById(R.id.rl_speed_parent);
        viewSpeed = findViewById(R.id.tv_speed);
        vSpeedUnit = findViewById(R.id.tv_speed_unit);
    }

    public synchronized void setSpeed(int speed, int speedLimit) {
        L.d(TAG, "timeOut setSpeed:" + speed);
        // A negative speed shows "--" instead of a number; zero is shown as 0.
        if (speed >= 0) {
            viewSpeed.setText(String.valueOf(speed));
        } else {
            viewSpeed.setText("--");
        }
        // A limit of zero or below means no limit, so the style stays normal. Examples: speed 60
        // with limit 0 is normal, speed 49 with limit 50 is normal, and speed 50 with limit 50
        // uses the high style because the speed is no longer below the limit.
        if (speed < speedLimit || speedLimit <= 0){
            vSpeedParent.setBackgroundResource(R.drawable.guide_speed_bg_normal);
            viewSpeed.setTextColor(getResources().getColor(R.color.c_t17));
            vSpeedUnit.setTextColor(getResources().getColor(R.color.c_t17));
        }else {
            vSpeedParent.setBackgroundResource(R.drawable.guide_speed_bg_high);
            viewSpeed.setTextColor(getResources().getColor(R.color.c_navi_r));
            vSpeedUnit.setTextColor(getResources().getColor(R.color.c_navi_r));
        }
    }

}
