/*
 * Shows the summary at the end of a navigation trip as four values: distance, time, average speed
 * and maximum speed. It also offers exit and nearby-parking buttons that report to an
 * OnActionListener. Values arrive either as ready-made strings through setFootMarkData or from a
 * FootMarkModel through onAddToMap. onOrientationChanged moves the summary panel and the parking
 * button between a portrait and a landscape arrangement inside the one inflated layout.
 */
package net.fennora.sytaren.navi.driver.view;

import android.content.Context;
import android.content.res.Configuration;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import net.fennora.sytaren.amap3d.database.model.FootMarkModel;
import net.fennora.sytaren.common.view.OnSingleClickListener;
import net.fennora.sytaren.navi.R;

public class NavigationEndDriverView extends FrameLayout {
    private LinearLayout mainLayout;
    private TextView distanceText;
    private TextView timeText;
    private TextView avgSpeedText;
    private TextView maxSpeedText;
    private ImageView exitView;
    private ImageView parkView;
    private OnActionListener actionListener;

    public NavigationEndDriverView(@NonNull Context context) {
        super(context);
        initView(context);
    }

    public NavigationEndDriverView(@NonNull Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public NavigationEndDriverView(@NonNull Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    /**
     * Only the portrait layout is inflated; the landscape arrangement comes from changing layout
     * params in onOrientationChanged. The click listeners are instance fields, so they are already
     * set when this runs from a constructor.
     */
    private void initView(Context context) {
        inflate(context, R.layout.driver_navigation_end_view_port, this);
        mainLayout = (LinearLayout) findViewById(R.id.ll_main);
        distanceText = (TextView) findViewById(R.id.tv_distance);
        timeText = (TextView) findViewById(R.id.tv_time);
        avgSpeedText = (TextView) findViewById(R.id.tv_avg_speed);
        maxSpeedText = (TextView) findViewById(R.id.tv_max_speed);
        exitView = (ImageView) findViewById(R.id.iv_exit);
        parkView = (ImageView) findViewById(R.id.iv_park);
        exitView.setOnClickListener(exitClickListener);
        parkView.setOnClickListener(parkClickListener);
    }

    /**
     * Both views must sit in a RelativeLayout, or the casts fail. Their params are edited in
     * place, and a rule set to 0 removes that rule. In landscape the panel becomes a full-height
     * column on the left, with its width taken from a dimension, and the parking button sits at
     * the bottom, to the right of it. In portrait the panel becomes a full-width band along the
     * bottom, and the button sits above it at the right edge. Any other orientation value leaves
     * the layout unchanged.
     */
    public void onOrientationChanged(int orientation) {
        RelativeLayout.LayoutParams mainParam = (RelativeLayout.LayoutParams) mainLayout.getLayoutParams();
        RelativeLayout.LayoutParams parkParam = (RelativeLayout.LayoutParams) parkView.getLayoutParams();
        switch (orientation) {
            case Configuration.ORIENTATION_LANDSCAPE:
                mainParam.width = (int) getResources().getDimension(R.dimen.driver_navigation_end_map_land_margin_left);
                mainParam.height = ViewGroup.LayoutParams.MATCH_PARENT;
                mainParam.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM, 0);

                parkParam.addRule(RelativeLayout.ALIGN_PARENT_RIGHT, 0);
                parkParam.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM, RelativeLayout.TRUE);
                parkParam.addRule(RelativeLayout.ABOVE, 0);
                parkParam.addRule(RelativeLayout.RIGHT_OF, R.id.ll_main);
                break;
            case Configuration.ORIENTATION_PORTRAIT:
                mainParam.width = ViewGroup.LayoutParams.MATCH_PARENT;
                mainParam.height = (int) getResources().getDimension(R.dimen.driver_navigation_end_map_port_margin_bottom);
                mainParam.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM, RelativeLayout.TRUE);

                parkParam.addRule(RelativeLayout.ALIGN_PARENT_RIGHT, RelativeLayout.TRUE);
                parkParam.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM, 0);
                parkParam.addRule(RelativeLayout.ABOVE, R.id.ll_main);
                parkParam.addRule(RelativeLayout.RIGHT_OF, 0);
                break;
            default:
                break;
        }
    }

    public interface OnActionListener {

        void onExitClick();

        void onNearbyParkClick();
    }

    public void setActionListener(OnActionListener actionListener) {
        this.actionListener = actionListener;
    }

    /**
     * Strings are shown exactly as given, so formatting and units are up to the caller.
     */
    public void setFootMarkData(String totalDistance, String totalTime, String averageSpeed, String maxSpeed) {
        distanceText.setText(totalDistance);
        timeText.setText(totalTime);
        avgSpeedText.setText(averageSpeed);
        maxSpeedText.setText(maxSpeed);
    }

    private OnSingleClickListener exitClickListener = new OnSingleClickListener() {
        @Override
        public void onSingleClick(View view) {
            if (actionListener != null) {
                actionListener.onExitClick();
            }
        }
    };

    private OnSingleClickListener parkClickListener = new OnSingleClickListener() {
        @Override
        public void onSingleClick(View view) {
            if (actionListener != null) {
                actionListener.onNearbyParkClick();
            }
        }
    };

    /**
     * A null model shows "0" in all four fields; otherwise the model's own formatted values are
     * used.
     */
    public void onAddToMap(@Nullable FootMarkModel footMarkModel) {
        if(footMarkModel==null){
            distanceText.setText("0");
            timeText.setText("0");
            avgSpeedText.setText("0");
            maxSpeedText.setText("0");
        }else{
            distanceText.setText(footMarkModel.getFormatDistance());
            timeText.setText(footMarkModel.getFormatEndNavigationUseTime());
            avgSpeedText.setText(footMarkModel.getFormatAverageHourSpeed());
            maxSpeedText.setText(footMarkModel.getFormatMaxHourSpeed());
        }

    }
}
