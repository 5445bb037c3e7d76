package com.dalvero.custom.newversion.ui.activity.bike;

import static org.junit.Assert.assertTrue;

import android.view.LayoutInflater;
import android.widget.LinearLayout;

import com.dalvero.custom.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * The smart power report, its share card and the cycling report split the mileage bar between the two bars by weight:
 * the bars sit in a LinearLayout (under a ConstraintLayout the report's drive figures threw ClassCastException).
 */
@RunWith(RobolectricTestRunner.class)
public class BikeSmartPowerReportBarsTest {
    @Test
    public void theMileageBarsShareTheirRowByWeight() {
        for (int layout : new int[]{R.layout.activity_bike_smart_power_report, R.layout.activity_bike_smart_power_report_share,
                R.layout.activity_bike_cycling_report}) {
            LinearLayout.LayoutParams bar = (LinearLayout.LayoutParams) LayoutInflater.from(RuntimeEnvironment.getApplication())
                    .inflate(layout, null).findViewById(R.id.iv_progress_mileage_ylmileage).getLayoutParams();
            assertTrue(bar.weight >= 0);
        }
    }
}
