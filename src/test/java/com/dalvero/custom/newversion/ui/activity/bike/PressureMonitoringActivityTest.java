package com.dalvero.custom.newversion.ui.activity.bike;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.dalvero.custom.Screens;
import com.dalvero.custom.R;
import com.dalvero.custom.newversion.domain.data.device.WheelTireData;
import com.dalvero.custom.review.net.normal.model.DeviceModel;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.HashMap;

import localserver.LocalServer;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/**
 * The tire-pressure screen shows what the bike's bound sensors last reported (a low rear tire with its warning),
 * and a wheel opens its detail screen.
 */
@RunWith(RobolectricTestRunner.class)
public class PressureMonitoringActivityTest {
    private static final LocalServer server = new LocalServer();

    @BeforeClass
    public static void start() throws Exception {
        server.start();
    }

    @AfterClass
    public static void stop() {
        server.stop();
    }

    private static LocalServer.Device boundSensor(String id, String equipmentName, String code16) {
        LocalServer.Device sensor = server.addDevice(id, equipmentName, "胎压模块");
        HashMap<String, Object> bind = new HashMap<>();
        bind.put("equipmentId", id);
        bind.put("equipmentName", equipmentName);
        bind.put("smart", true);
        bind.put("code16", code16);
        DeviceModel.deviceService.bindDevice(bind).blockingFirst();
        return sensor;
    }

    private static String text(PressureMonitoringActivity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    @Test
    public void showsTheSensorsReadings() throws Exception {
        BikeSession.logInWithBike(server, "13800000108", "PRES000000000001", 365);
        LocalServer.Device front = boundSensor("100200300501", "bikeTirePressureExtFront", "PRES000000000001");
        server.setTireReading(front.equipmentId, "2.4", 0, "2026-12-15 08:00:00");
        LocalServer.Device rear = boundSensor("100200300502", "bikeTirePressureExtRear", "PRES000000000001");
        server.setTireReading(rear.equipmentId, "1.6", 1, "2026-12-15 08:05:00");

        PressureMonitoringActivity activity = Robolectric.buildActivity(PressureMonitoringActivity.class,
                new Intent().putExtra("code16", "PRES000000000001")).setup().get();
        Screens.waitFor(() -> text(activity, R.id.tv_pressure_number2).equals("1.6"));

        assertEquals("2.4", text(activity, R.id.tv_pressure_number));
        assertEquals(View.GONE, activity.findViewById(R.id.tv_bind_front).getVisibility());
        assertEquals(View.INVISIBLE, activity.findViewById(R.id.tv_front_abnormal).getVisibility());
        assertEquals("1.6", text(activity, R.id.tv_pressure_number2));
        assertEquals(View.VISIBLE, activity.findViewById(R.id.tv_rear_abnormal).getVisibility());
        assertEquals("胎压低，请检查轮胎状态", text(activity, R.id.tv_rear_abnormal));
        assertEquals("更新于2026-12-15 08:05:00", text(activity, R.id.tv_time));

        activity.findViewById(R.id.ll_front_wheel).performClick();
        Intent detail = shadowOf(activity).getNextStartedActivity();
        assertEquals(PressureDetailActivity.class.getName(), detail.getComponent().getClassName());
        assertEquals("100200300501", ((WheelTireData) detail.getSerializableExtra("frontWheelData")).getBtMac());
    }
}
