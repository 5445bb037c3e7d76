package com.dalvero.custom.newversion.ui.activity.bike;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.content.Intent;

import androidx.test.core.app.ApplicationProvider;

import com.clj.fastble.BleManager;
import com.dalvero.custom.R;
import com.dalvero.custom.newversion.commonBle.ShadowBike;
import com.dalvero.custom.newversion.commonBle.bleConstant.BleDeviceConstant;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

/**
 * J7: the power mode screen, opened from BikeMoreFunctionActivity's "power" tile with the extras it passes, sends
 * the chosen mode to the bike over BLE; once the bike has taken it, the screen saves it on the server.
 */
@RunWith(RobolectricTestRunner.class)
public class BikePowerModeActivityTest {
    private static final String MAC = "C4:DE:E2:10:20:31";
    private final BleBikeOwner owner = new BleBikeOwner();
    private ActivityController<BikePowerModeActivity> controller;

    @Before
    public void setUp() throws Exception {
        owner.start("A1B2C3D4E5F60718", MAC);
    }

    @After
    public void tearDown() {
        if (controller != null) controller.destroy();
        owner.stop();
        BleManager.getInstance().destroy();
        BleDeviceConstant.INSTANCE.setBikeDevice(null);
    }

    private BikePowerModeActivity open() {
        Intent intent = new Intent(ApplicationProvider.getApplicationContext(), BikePowerModeActivity.class)
                .putExtra("bikemode", "动力模式").putExtra("settingmode", "power").putExtra("settingvalue", "1");
        controller = Robolectric.buildActivity(BikePowerModeActivity.class, intent).setup();
        return controller.get();
    }

    @Test
    public void savingModeGoesToTheBikeThenToTheServer() throws Exception {
        ShadowBike bike = new ShadowBike(MAC, "DalveRo-Smart-2031");
        bike.connectApp("100001");
        BikePowerModeActivity screen = open();

        screen.findViewById(R.id.btn_save).performClick();
        ShadowBike.settle();
        assertEquals("AT+MODE_VERSION=3,90,100,20\r", bike.lastCommand());
        assertNull(owner.bike.settings.get("power"));

        bike.answer("+OK");
        ShadowBike.await(() -> owner.bike.settings.containsKey("power"));
        assertEquals("3", owner.bike.settings.get("power"));
    }
}
