package com.dalvero.custom.review.widget.pop;

import static org.junit.Assert.assertEquals;

import android.app.Activity;

import com.dalvero.custom.review.bluetooth.common.BleConstant;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

/**
 * The bike home's battery-data upload popup (BikeHomeBluetoothVM) shows the charger's reading while the bike is
 * connected.
 */
@RunWith(RobolectricTestRunner.class)
public class UploadChargerItemPopTest {
    @Test
    public void showingWhileConnectedShowsTheBatteryData() {
        ActivityController<Activity> page = Robolectric.buildActivity(Activity.class).setup();
        int connectStatus = BleConstant.connectStatus;
        BleConstant.connectStatus = 3;
        try {
            UploadChargerItemPop pop = new UploadChargerItemPop(page.get());
            pop.setMax(2);
            pop.setCurrentBatteryData("当前电池温度：30℃");
            pop.show();
            assertEquals("当前电池温度：30℃", pop.tv_current_battery_data.getText().toString());
        } finally {
            BleConstant.connectStatus = connectStatus;
            page.pause().stop().destroy();
        }
    }
}
