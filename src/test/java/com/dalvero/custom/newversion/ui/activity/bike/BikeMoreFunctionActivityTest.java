package com.dalvero.custom.newversion.ui.activity.bike;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import androidx.recyclerview.widget.RecyclerView;
import androidx.test.core.app.ApplicationProvider;

import com.clj.fastble.BleManager;
import com.dalvero.custom.R;
import com.dalvero.custom.newversion.commonBle.bleConstant.BleDeviceConstant;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import localdevice.LocalBike;

/**
 * The bike's "more functions" list comes from the server; its power mode tile opens the power mode screen,
 * which sends the chosen mode to the bike over BLE and, once the bike has taken it, saves it on the server. With the
 * bike on and a controller version known, the list waits for the version the bike reports, read and uploaded.
 */
@RunWith(RobolectricTestRunner.class)
public class BikeMoreFunctionActivityTest {
    private static final String MAC = "C4:DE:E2:10:20:31";
    private final BleBikeOwner owner = new BleBikeOwner();
    private ActivityController<BikeMoreFunctionActivity> more;
    private ActivityController<BikePowerModeActivity> power;

    @Before
    public void setUp() throws Exception {
        owner.start("A1B2C3D4E5F60718", MAC);
        owner.server.addFunction(owner.bike.code16, "驾驶设置", "power", "动力模式", 0);
        owner.server.setFunctionSetting(owner.bike.code16, "power", "1");
    }

    @After
    public void tearDown() {
        if (power != null) power.destroy();
        if (more != null) more.destroy();
        owner.stop();
        BleManager.getInstance().destroy();
        BleDeviceConstant.INSTANCE.setBikeDevice(null);
    }

    @Test
    public void powerModeChosenOnTheScreenGoesToTheBikeThenToTheServer() throws Exception {
        LocalBike bike = new LocalBike(MAC, "DalveRo-Smart-2031");
        bike.connectApp("100001");
        Intent open = new Intent(ApplicationProvider.getApplicationContext(), BikeMoreFunctionActivity.class)
                .putExtra("acc", true);
        more = Robolectric.buildActivity(BikeMoreFunctionActivity.class, open).setup();
        RecyclerView list = more.get().findViewById(R.id.recycler);
        LocalBike.await(() -> list.getAdapter().getItemCount() == 2);
        LocalBike.settle();
        list.findViewHolderForAdapterPosition(1).itemView.performClick();
        Intent next = shadowOf(more.get()).getNextStartedActivity();
        assertEquals(BikePowerModeActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("1", next.getStringExtra("settingvalue"));

        power = Robolectric.buildActivity(BikePowerModeActivity.class, next).setup();
        bike.hold();
        power.get().findViewById(R.id.btn_save).performClick();
        LocalBike.settle();
        assertEquals("AT+MODE_VERSION=3,90,100,20", bike.lastCommand());
        // the server keeps the old mode until the bike has taken the new one
        assertEquals("1", owner.bike.settings.get("power"));

        bike.release();
        LocalBike.await(() -> "3".equals(owner.bike.settings.get("power")));
        assertEquals("3", owner.bike.settings.get("power"));
        assertEquals("3,90,100,20", bike.settings.get("MODE_VERSION"));
    }

    @Test
    public void controllerVersionReadFromTheBikeIsUploaded() throws Exception {
        LocalBike bike = new LocalBike(MAC, "DalveRo-Smart-2031");
        bike.controller = "1307";
        bike.connectApp("100001");
        Intent open = new Intent(ApplicationProvider.getApplicationContext(), BikeMoreFunctionActivity.class)
                .putExtra("acc", true).putExtra("ctrVersion", "1205");
        more = Robolectric.buildActivity(BikeMoreFunctionActivity.class, open).setup();
        LocalBike.await(() -> owner.bike.ctrVersion != null);
        // the major byte's two halves in binary, then the minor byte
        assertEquals("0001-0011-07", owner.bike.ctrVersion);
    }
}
