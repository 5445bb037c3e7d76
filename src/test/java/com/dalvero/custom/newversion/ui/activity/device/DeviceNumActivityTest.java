package com.dalvero.custom.newversion.ui.activity.device;

import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.dalvero.custom.Screens;
import com.dalvero.custom.R;
import com.dalvero.custom.newversion.dataStore.BikeDatastore;
import com.dalvero.custom.newversion.ui.activity.bike.BikeSession;
import com.dalvero.custom.review.net.normal.model.DeviceModel;
import com.dalvero.custom.review.net.normal.model.UserBikeModel;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import java.util.HashMap;
import java.util.concurrent.TimeUnit;

import localserver.LocalServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * A tire-pressure sensor typed in by number, refused for the current bike (it already has a front sensor), is
 * bound to the user's other bike chosen on the select-bike screen.
 */
@RunWith(RobolectricTestRunner.class)
public class DeviceNumActivityTest {
    private static final LocalServer server = new LocalServer();

    @BeforeClass
    public static void start() throws Exception {
        server.start();
    }

    @AfterClass
    public static void stop() {
        server.stop();
    }

    /** The shown device-info popup (its dialog's window). */
    private static View deviceInfoPop() {
        for (Dialog dialog : ShadowDialog.getShownDialogs()) {
            View window = dialog.getWindow().getDecorView();
            if (dialog.isShowing() && window.findViewById(R.id.tv_device_name) != null) return window;
        }
        return null;
    }

    @Test
    public void bindsASensorByNumberToTheChosenBike() throws Exception {
        BikeSession.logInWithBike(server, "13800000107", "TIRE000000000001", 365);
        server.addBike("TIRE000000000002", "FTIRE2", "DV-T2", 365);
        HashMap<String, String> second = new HashMap<>();
        second.put("code16", "TIRE000000000002");
        UserBikeModel.userBikeService.bindBike(second).blockingFirst();
        server.addDevice("100200300401", "bikeTirePressureExtFront", "胎压模块");
        LocalServer.Device sensor = server.addDevice("100200300402", "bikeTirePressureExtFront", "胎压模块");
        HashMap<String, Object> first = new HashMap<>();
        first.put("equipmentId", "100200300401");
        first.put("equipmentName", "bikeTirePressureExtFront");
        first.put("smart", true);
        first.put("code16", "TIRE000000000001");
        DeviceModel.deviceService.bindDevice(first).blockingFirst();

        DeviceNumActivity num = Robolectric.buildActivity(DeviceNumActivity.class,
                new Intent().putExtra("equipmentName", "bikeTirePressureExtFront")).setup().get();
        ((EditText) num.findViewById(R.id.et_num)).setText("100200300402");
        num.findViewById(R.id.btn_sure).performClick();
        Screens.waitFor(() -> deviceInfoPop() != null);
        View pop = deviceInfoPop();
        assertEquals("胎压模块", ((TextView) pop.findViewById(R.id.tv_device_name)).getText().toString());
        assertEquals("去选择其他车辆", ((TextView) pop.findViewById(R.id.btn_sure)).getText().toString());
        pop.findViewById(R.id.btn_sure).performClick();
        ShadowLooper.idleMainLooper();

        Intent choose = shadowOf(num).getNextStartedActivity();
        assertEquals(DeviceBindSelectBikeActivity.class.getName(), choose.getComponent().getClassName());
        DeviceBindSelectBikeActivity select = Robolectric.buildActivity(DeviceBindSelectBikeActivity.class, choose).setup().get();
        Screens.waitFor(() -> select.getAdapter().getItems().size() == 2);
        assertFalse(select.getAdapter().getItems().get(0).getBind());
        assertTrue(select.getAdapter().getItems().get(1).getBind());
        RecyclerView bikes = select.findViewById(R.id.recycler);
        bikes.scrollToPosition(1);
        ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
        bikes.findViewHolderForAdapterPosition(1).itemView.performClick();
        select.findViewById(R.id.btn_sure).performClick();
        Screens.waitFor(select::isFinishing);

        assertTrue(select.isFinishing());
        assertEquals("TIRE000000000002", sensor.code16);
        assertEquals("TIRE000000000002", BikeDatastore.INSTANCE.getBikeCode16());
    }
}
