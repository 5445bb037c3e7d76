package com.dalvero.custom.newversion.ui.activity.bike;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.view.View;

import com.clj.fastble.BleManager;
import com.dalvero.custom.R;
import com.dalvero.custom.newversion.commonBle.bleConstant.BleDeviceConstant;
import com.dalvero.custom.newversion.dataStore.BikeDatastore;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import localdevice.LocalBike;

/**
 * Unbinding the bike (the screen BikeDetailActivity opens for an owner's bike): after the user confirms, the
 * server drops the binding, the app lets go of the bike's BLE link and forgets the bike.
 */
@RunWith(RobolectricTestRunner.class)
public class BikeUnbindActivityTest {
    private static final String MAC = "C4:DE:E2:10:20:32";
    private final BleBikeOwner owner = new BleBikeOwner();
    private ActivityController<BikeUnbindActivity> controller;

    @Before
    public void setUp() throws Exception {
        owner.start("A1B2C3D4E5F60719", MAC);
    }

    @After
    public void tearDown() {
        if (controller != null) controller.destroy();
        owner.stop();
        BleManager.getInstance().destroy();
        BleDeviceConstant.INSTANCE.setBikeDevice(null);
    }

    private static View inDialog(int id) {
        for (Dialog dialog : ShadowDialog.getShownDialogs()) {
            View view = dialog.isShowing() ? dialog.getWindow().getDecorView().findViewById(id) : null;
            if (view != null) return view;
        }
        return null;
    }

    @Test
    public void confirmedUnbindDropsTheBindingAndTheBleLink() throws Exception {
        new LocalBike(MAC, "DalveRo-Smart-2032").connectApp("100001");
        controller = Robolectric.buildActivity(BikeUnbindActivity.class).setup();
        BikeUnbindActivity screen = controller.get();

        screen.findViewById(R.id.btn_sure).performClick();
        LocalBike.settle();
        assertEquals("13900000001", owner.bike.owner);
        assertTrue(BleManager.getInstance().isConnected(MAC));
        inDialog(R.id.tv_sure).performClick();
        LocalBike.await(screen::isFinishing);

        assertTrue(screen.isFinishing());
        assertNull(owner.bike.owner);
        assertTrue(BikeDatastore.INSTANCE.getBikeCode16() == null || BikeDatastore.INSTANCE.getBikeCode16().isEmpty());
        LocalBike.settle();
        assertFalse(BleManager.getInstance().isConnected(MAC));
        assertEquals("", BleDeviceConstant.INSTANCE.getBikeDevice().getMac());
    }
}
