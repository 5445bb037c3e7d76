package com.dalvero.custom.newversion.ui.activity.bike;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.test.core.app.ApplicationProvider;

import com.clj.fastble.BleManager;
import com.dalvero.custom.R;
import com.dalvero.custom.newversion.commonBle.bleConstant.BleDeviceConstant;
import com.dalvero.custom.newversion.domain.data.bike.BikeFunction;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.time.Duration;
import java.util.List;

import localdevice.LocalBike;

/**
 * Keyless proximity unlock. The setting screen reads the mode from the bike; calibration reads the link's RSSI,
 * and a weak signal (|RSSI| over 65) moves the bike to the keen distance: the bike takes the command over BLE and
 * the server gets the new setting and the calibration.
 */
@RunWith(RobolectricTestRunner.class)
public class InsensibilitySettingActivityTest {
    private static final String MAC = "C4:DE:E2:10:20:33";
    private final BleBikeOwner owner = new BleBikeOwner();
    private ActivityController<InsensibilitySettingActivity> setting;
    private ActivityController<InsensibilityVerifyActivity> verify;

    @Before
    public void setUp() throws Exception {
        owner.start("A1B2C3D4E5F60720", MAC);
    }

    @After
    public void tearDown() {
        if (verify != null) verify.destroy();
        if (setting != null) setting.destroy();
        owner.stop();
        BleManager.getInstance().destroy();
        BleDeviceConstant.INSTANCE.setBikeDevice(null);
    }

    @Test
    public void weakSignalMovesTheBikeToKeenDistance() throws Exception {
        LocalBike bike = new LocalBike(MAC, "DalveRo-Smart-2033");
        bike.settings.put("ENABLE_HID_KEY", "ON");
        bike.settings.put("HID_KEY_DISTANCE_LEVEL", "1");
        bike.connectApp("100001");
        BikeFunction induction = new BikeFunction("bike", "感应解锁", "induction", "1", 1, 1, "感应解锁", "");
        Intent open = new Intent(ApplicationProvider.getApplicationContext(), InsensibilitySettingActivity.class)
                .putExtra("modeBean", induction).putExtra("code16", owner.bike.code16);
        setting = Robolectric.buildActivity(InsensibilitySettingActivity.class, open).setup();
        LocalBike.settle();
        // the screen reads the mode, then the distance, from the bike
        LocalBike.await(() -> owner.bike.settings.containsKey("induction"));
        assertEquals(List.of("AT+ENABLE_HID_KEY", "AT+HID_KEY_DISTANCE_LEVEL"), bike.commands.subList(1, 3));
        assertEquals("2", owner.bike.settings.get("induction"));

        setting.get().findViewById(R.id.cl_insensibility_verify).performClick();
        Intent next = shadowOf(setting.get()).getNextStartedActivity();
        verify = Robolectric.buildActivity(InsensibilityVerifyActivity.class, next).setup();
        TextView sure = verify.get().findViewById(R.id.btn_sure);
        bike.setRssi(-72);
        sure.performClick();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(4));
        assertEquals("弱", ((TextView) verify.get().findViewById(R.id.tv_rssi)).getText().toString());
        assertEquals(View.VISIBLE, verify.get().findViewById(R.id.iv_bg_keen).getVisibility());

        sure.performClick();
        LocalBike.settle();
        assertEquals("AT+HID_KEY_DISTANCE_LEVEL=3", bike.lastCommand());
        assertEquals("3", bike.settings.get("HID_KEY_DISTANCE_LEVEL"));
        // The calibration reading at normal distance, and again once the bike is at keen distance.
        List<String> calibrated = List.of("-72/2", "-72/3");
        LocalBike.await(() -> "3".equals(owner.bike.settings.get("induction"))
                && owner.bike.calibrations.containsAll(calibrated));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300));
        assertTrue(verify.get().isFinishing());
        assertTrue(owner.bike.calibrations.toString(), owner.bike.calibrations.containsAll(calibrated));
        assertEquals(View.VISIBLE, setting.get().findViewById(R.id.iv_bg_keen).getVisibility());
    }
}
