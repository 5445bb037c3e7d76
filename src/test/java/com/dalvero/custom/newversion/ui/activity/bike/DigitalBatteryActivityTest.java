package com.dalvero.custom.newversion.ui.activity.bike;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.TextView;

import com.clj.fastble.BleManager;
import com.dalvero.custom.R;
import com.dalvero.custom.newversion.commonBle.ShadowBike;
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

import localserver.LocalServer;

/**
 * J11 BLE battery: the battery screen asks the bike over BLE whether its charger is on line, then for the charger's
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

    /** The charger's data as the bike passes it on: 5 bytes ahead, 44 bytes of readings, 2 after. */
    private static String chargerFrame() {
        byte[] data = new byte[44];
        data[18] = 0x02; data[19] = (byte) 0xEE;   // battery temperature: 750 -> 75.0 - 50 = 25 °C
        data[25] = 1;                               // state 1: charging
        data[26] = 0x05; data[27] = 0x14;           // charged so far: 1300 -> 1.3
        data[40] = 0x26; data[41] = (byte) 0xAC;    // time left: 9900 - 4500 = 5400 s
        data[43] = 76;                              // battery level %
        StringBuilder hex = new StringBuilder("AA01020304");
        for (byte b : data) hex.append(String.format("%02X", b & 0xff));
        return hex.append("0000").toString();
    }

    @Test
    public void showsTheChargingBatteryTheBikeReports() throws Exception {
        ShadowBike bike = new ShadowBike(MAC, "DalveRo-Smart-2041");
        bike.connectApp("100001");
        Intent open = new Intent().putExtra("chargerbind", true).putExtra("chargerid", CHARGER);
        screen = Robolectric.buildActivity(DigitalBatteryActivity.class, open).setup();
        DigitalBatteryActivity activity = screen.get();
        ShadowBike.settle();
        assertEquals("AT+BTNET_INFO\r", bike.lastCommand());

        // the charger is on line: the screen asks for its reading
        bike.answer("+BTNET_INFO=1,A1B2C3D4E5F6,1,0");
        ShadowBike.settle();
        assertEquals("充电器已连接", ((TextView) activity.findViewById(R.id.tv_hint)).getText().toString());
        assertEquals("AT+CHARGER_INFO\r", bike.lastCommand());

        bike.answerPlain(chargerFrame());
        DigitalBatteryVM vm = activity.getViewModel();
        assertEquals("76", ((TextView) activity.findViewById(R.id.tv_electric_num)).getText().toString());
        assertEquals("25.0", vm.getCurrentBatteryTemperature().get());
        assertEquals("1.3", vm.getCurrentChargeElectricity().get());
        assertEquals("剩余充电时长：1小时30分", vm.getLeftChargeTime().get().toString());
        // the reading went on to the server as the charger's live data
        ShadowBike.await(() -> charger.reading.get("data") != null);
        assertTrue(String.valueOf(charger.reading.get("data")).contains(chargerFrame()));

        activity.getBinding().tvHistory.performClick();
        Intent history = shadowOf(activity).getNextStartedActivity();
        assertEquals(ChargerHistoryActivity.class.getName(), history.getComponent().getClassName());
        assertEquals(CHARGER, history.getStringExtra("chargerid"));
    }

    @Test
    public void anOfflineChargerIsNotAskedAndNoChargerMeansUnbound() throws Exception {
        ShadowBike bike = new ShadowBike(MAC, "DalveRo-Smart-2041");
        bike.connectApp("100001");
        Intent open = new Intent().putExtra("chargerbind", true).putExtra("chargerid", CHARGER);
        screen = Robolectric.buildActivity(DigitalBatteryActivity.class, open).setup();
        DigitalBatteryActivity activity = screen.get();
        TextView hint = activity.findViewById(R.id.tv_hint);
        ShadowBike.settle();

        bike.answer("+BTNET_INFO=1,A1B2C3D4E5F6,0,0");
        assertEquals("充电器未连接", hint.getText().toString());
        assertEquals("AT+BTNET_INFO\r", bike.lastCommand());

        // asked again, the bike knows no charger (an all-zero address): the screen offers to bind one
        activity.getBinding().ivRefresh.performClick();
        ShadowBike.settle();
        bike.answer("+BTNET_INFO=1,000000000000,0,0");
        assertEquals("绑定充电器", hint.getText().toString());
        assertEquals("--", activity.getViewModel().getStrBatteryElectricity().get());
        assertEquals("", activity.getViewModel().getStrChargerid().get());
    }
}
