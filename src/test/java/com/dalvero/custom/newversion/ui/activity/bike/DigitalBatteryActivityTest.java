package com.dalvero.custom.newversion.ui.activity.bike;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.TextView;

import com.clj.fastble.BleManager;
import com.dalvero.custom.R;
import com.dalvero.custom.newversion.commonBle.bleConstant.BleDeviceConstant;
import com.dalvero.custom.newversion.ui.viewModel.bike.DigitalBatteryVM;
import com.dalvero.custom.review.net.normal.model.ChargerModel;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.util.HashMap;
import java.util.List;

import localdevice.LocalBike;
import localserver.LocalServer;

/**
 * BLE battery: the battery screen asks the bike over BLE whether its charger is on line, then for the charger's
 * reading, shows the battery data the bike passes on and hands the reading to the server; its history link opens the
 * charger's charge history.
 */
@RunWith(RobolectricTestRunner.class)
public class DigitalBatteryActivityTest {
    private static final String MAC = "C4:DE:E2:10:20:41";
    private static final String CHARGER = "CH20261215201";
    private final BleBikeOwner owner = new BleBikeOwner();
    private ActivityController<DigitalBatteryActivity> screen;
    private LocalServer.Device charger;

    @Before
    public void setUp() throws Exception {
        owner.start("DBAT000000000001", MAC);
        charger = owner.server.addDevice(CHARGER, "charger", "DC-48V3A");
        HashMap<String, String> bind = new HashMap<>();
        bind.put("code16", "DBAT000000000001");
        bind.put("chargerId", CHARGER);
        ChargerModel.chargerService.bindCharger(bind).blockingFirst();
    }

    @After
    public void tearDown() {
        if (screen != null) screen.pause().stop().destroy();
        owner.stop();
        BleManager.getInstance().destroy();
        BleDeviceConstant.INSTANCE.setBikeDevice(null);
    }

    @Test
    public void showsTheChargingBatteryTheBikeReports() throws Exception {
        LocalBike bike = new LocalBike(MAC, "DalveRo-Smart-2041");
        bike.charger = "A1B2C3D4E5F6";
        bike.chargerOnline = true;
        bike.battery = 76;
        bike.batteryTemp = 25;
        bike.charged = 1300;
        bike.chargeSecondsLeft = 5400;
        bike.connectApp("100001");
        Intent open = new Intent().putExtra("chargerbind", true).putExtra("chargerid", CHARGER);
        screen = Robolectric.buildActivity(DigitalBatteryActivity.class, open).setup();
        DigitalBatteryActivity activity = screen.get();
        LocalBike.settle();

        // the charger is on line: the screen asks for its reading
        assertEquals(List.of("AT+BTNET_INFO", "AT+CHARGER_INFO"), bike.commands.subList(1, 3));
        assertEquals("充电器已连接", ((TextView) activity.findViewById(R.id.tv_hint)).getText().toString());
        DigitalBatteryVM vm = activity.getViewModel();
        assertEquals("76", ((TextView) activity.findViewById(R.id.tv_electric_num)).getText().toString());
        assertEquals("25.0", vm.getCurrentBatteryTemperature().get());
        assertEquals("1.3", vm.getCurrentChargeElectricity().get());
        assertEquals("剩余充电时长：1小时30分", vm.getLeftChargeTime().get().toString());
        // the reading went on to the server as the charger's live data: readings at 18-19, 25, 26-27, 40-41, 43
        LocalBike.await(() -> charger.reading.get("data") != null);
        String data = String.valueOf(charger.reading.get("data"));
        assertTrue(data, data.contains("02EE0000000000010514") && data.contains("26AC004C"));

        activity.getBinding().tvHistory.performClick();
        Intent history = shadowOf(activity).getNextStartedActivity();
        assertEquals(ChargerHistoryActivity.class.getName(), history.getComponent().getClassName());
        assertEquals(CHARGER, history.getStringExtra("chargerid"));
    }

    @Test
    public void anOfflineChargerIsNotAskedAndNoChargerMeansUnbound() throws Exception {
        LocalBike bike = new LocalBike(MAC, "DalveRo-Smart-2041");
        bike.charger = "A1B2C3D4E5F6";
        bike.connectApp("100001");
        Intent open = new Intent().putExtra("chargerbind", true).putExtra("chargerid", CHARGER);
        screen = Robolectric.buildActivity(DigitalBatteryActivity.class, open).setup();
        DigitalBatteryActivity activity = screen.get();
        TextView hint = activity.findViewById(R.id.tv_hint);
        LocalBike.settle();

        assertEquals("充电器未连接", hint.getText().toString());
        assertEquals("AT+BTNET_INFO", bike.lastCommand());

        // asked again, the bike knows no charger (an all-zero address): the screen offers to bind one
        bike.charger = null;
        activity.getBinding().ivRefresh.performClick();
        LocalBike.settle();
        assertEquals("AT+BTNET_INFO", bike.lastCommand());
        assertEquals("绑定充电器", hint.getText().toString());
        assertEquals("--", activity.getViewModel().getStrBatteryElectricity().get());
        assertEquals("", activity.getViewModel().getStrChargerid().get());
    }
}
