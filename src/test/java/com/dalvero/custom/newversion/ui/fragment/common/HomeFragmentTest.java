package com.dalvero.custom.newversion.ui.fragment.common;

import android.app.Activity;
import android.app.Dialog;
import android.bluetooth.BluetoothDevice;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.blankj.utilcode.util.Utils;
import com.dalvero.custom.BaseApplication;
import com.dalvero.custom.R;
import com.clj.fastble.BleManager;
import com.dalvero.custom.Screens;
import com.dalvero.custom.newversion.commonBle.bleConstant.BleDeviceConstant;
import com.dalvero.custom.newversion.dataStore.AppDatastore;
import com.dalvero.custom.newversion.dataStore.BikeDatastore;
import com.dalvero.custom.newversion.dataStore.UserDataStore;
import com.dalvero.custom.newversion.ui.activity.bike.BikeFrameNumActivity;
import com.dalvero.custom.newversion.ui.activity.bike.BikeSelectActivity;
import com.dalvero.custom.newversion.ui.activity.common.MainActivity;
import com.dalvero.custom.newversion.ui.activity.common.SplashActivity;
import com.dalvero.custom.newversion.ui.activity.user.FinishUserinfoActivity;
import com.dalvero.custom.newversion.ui.activity.user.LoginActivity;
import com.dalvero.custom.newversion.ui.fragment.bike.BikeHomeFragment;
import com.dalvero.custom.newversion.widget.common.AutoScrollRecyclerView;
import com.dalvero.custom.review.net.normal.model.UserBikeModel;
import com.dalvero.custom.review.utils.sp.SPUserUtils;
import com.google.android.material.bottomnavigation.BottomNavigationView;

import org.junit.After;
import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowChoreographer;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.util.HashMap;
import java.util.List;
import java.util.concurrent.TimeUnit;

import localdevice.LocalBike;
import localserver.LocalServer;

import static com.dalvero.custom.Screens.waitFor;
import static com.dalvero.custom.newversion.ui.activity.user.LoginActivityTest.logIn;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The home tab: a user with a bound bike sees the bike home with the server's data, or the expired car-network service;
 * a new user without a bike binds one from the home, logging in first.
 */
@RunWith(RobolectricTestRunner.class)
public class HomeFragmentTest {
    private static final LocalServer server = new LocalServer();

    @BeforeClass
    public static void startServer() throws Exception {
        server.start();
    }

    @AfterClass
    public static void stopServer() {
        server.stop();
    }

    @Before
    public void initUtils() {
        Utils.init(RuntimeEnvironment.getApplication());
    }

    /** The app's stores outlive the test (utilcode keeps the first SharedPreferences it opens): the user logs out. */
    @After
    public void logOut() {
        Screens.closeAll();
        SPUserUtils.loginOutClear();
        UserDataStore.INSTANCE.loginOutClear();
        BikeDatastore.INSTANCE.clearBikeData();
        BleManager.getInstance().destroy();
        BleDeviceConstant.INSTANCE.setBikeDevice(null);
    }

    /** The first start: the user accepts the privacy agreement. */
    private static void acceptPrivacy() {
        AppDatastore.INSTANCE.setAgreement(false);
        Screens.setup(SplashActivity.class);
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        inDialog(R.id.btn_sure).performClick();
        BikeDatastore.INSTANCE.clearBikeData();
    }

    private static View inDialog(int id) {
        for (Dialog dialog : ShadowDialog.getShownDialogs()) {
            View view = dialog.isShowing() ? dialog.getWindow().getDecorView().findViewById(id) : null;
            if (view != null) return view;
        }
        return null;
    }

    /** A user who accepted the privacy agreement at the first start, logged in and bound this bike; the home tab opens. */
    private static BikeHomeFragment openHomeWithBoundBike(LocalServer.Bike bike, String phone) throws Exception {
        return openHomeWithBoundBike(bike, phone, R.id.menu_home);
    }

    /** The same, the user going to that tab while the home loads the bike. */
    private static BikeHomeFragment openHomeWithBoundBike(LocalServer.Bike bike, String phone, int tab) throws Exception {
        acceptPrivacy();
        logIn(server, phone, true);
        HashMap<String, String> bind = new HashMap<>();
        bind.put("code16", bike.code16);
        assertTrue(UserBikeModel.userBikeService.bindBike(bind).blockingFirst().getOk());

        MainActivity main = Screens.setup(MainActivity.class).get();
        ((BottomNavigationView) main.findViewById(R.id.bottom_navigation_view)).setSelectedItemId(tab);
        Fragment home = main.getSupportFragmentManager().findFragmentByTag("f0");
        waitFor(() -> home.getChildFragmentManager().findFragmentById(R.id.fragment_container) instanceof BikeHomeFragment
                && bike.chassisNumber.equals(BikeDatastore.INSTANCE.getBikeFrame()));
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        return (BikeHomeFragment) home.getChildFragmentManager().findFragmentById(R.id.fragment_container);
    }

    @Test
    public void boundBikeShowsItsHomeWithTheServersData() throws Exception {
        LocalServer.Bike bike = server.addBike("8600000000000501", "LYF2025000501", "DalveRo S7", 365);
        server.setBikeGps(bike.code16, "GPS000501");
        server.setBikePower(bike.code16, true);
        server.setBikeLocation(bike.code16, 30.2799, 120.1262, "杭州市西湖区文三路 90 号", System.currentTimeMillis());
        BikeHomeFragment bikeHome = openHomeWithBoundBike(bike, "13800000501");

        assertEquals("DalveRo S7", ((TextView) bikeHome.requireView().findViewById(R.id.tv_bike_choose)).getText().toString());
        waitFor(() -> "杭州市西湖区文三路 90 号".contentEquals(((TextView) bikeHome.requireView().findViewById(R.id.tv_address)).getText()));
        assertEquals("杭州市西湖区文三路 90 号", ((TextView) bikeHome.requireView().findViewById(R.id.tv_address)).getText().toString());
        assertEquals(View.GONE, bikeHome.requireView().findViewById(R.id.tv_car_service_overdue).getVisibility());
    }

    @Test
    public void bikeHomeLoadedBehindTheMineTabSettlesItsLayout() throws Exception {
        LocalServer.Bike bike = server.addBike("8600000000000505", "LYF2025000505", "DalveRo S7", 365);
        BikeHomeFragment bikeHome = openHomeWithBoundBike(bike, "13800000505", R.id.menu_user);

        // the home is not resumed: its top-banner pre-draw pass still runs on each frame, and asks for no new layout
        assertFalse(bikeHome.isResumed());
        assertFalse(bikeHome.requireView().findViewById(R.id.ll_wifi_ble).isLayoutRequested());
    }

    @Test
    public void bikeInRangeIsConnectedOverBleAndPairedForKeylessUnlock() throws Exception {
        LocalServer.Bike bike = server.addBike("8600000000000504", "LYF2025000504", "DalveRo S7", 365);
        server.setBikeBluetooth(bike.code16, "C4:DE:E2:10:25:04");
        server.addHomeFunction(bike.code16, "感应解锁", "感应解锁");
        LocalBike controller = new LocalBike(bike.btMac, "DalveRo-Smart-2504");
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).setSystemFeature(PackageManager.FEATURE_BLUETOOTH_LE, true);
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions("android.permission.BLUETOOTH_CONNECT",
                "android.permission.BLUETOOTH_SCAN", "android.permission.BLUETOOTH_ADVERTISE");
        openHomeWithBoundBike(bike, "13800000504");
        // the home finds the bike, shakes hands and reads its state
        waitFor(() -> controller.commands.contains("AT+ALARM_INFO"));
        assertTrue(controller.commands.get(0), controller.commands.get(0).startsWith("AT+HELLO="));

        // the bike has the keyless tile: the home queues the keyless order after the handshake, the bike turns keyless
        // on, then takes the phone's pairing request
        waitFor(() -> controller.device.getBondState() == BluetoothDevice.BOND_BONDED);
        assertTrue(controller.commands.containsAll(List.of("AT+ENABLE_HID_KEY=ON", "AT+BOND=1")));
    }

    @Test
    public void bikeChosenOnTheHomeShowsOnlyItsOwnControls() throws Exception {
        LocalServer.Bike s7 = server.addBike("8600000000000506", "LYF2025000506", "DalveRo S7", 365);
        server.addBikeControl(s7.code16, "protect", "设防", "");
        LocalServer.Bike s9 = server.addBike("8600000000000507", "LYF2025000507", "DalveRo S9", 365);
        server.addBikeControl(s9.code16, "findBike", "寻车", "");
        BikeHomeFragment bikeHome = openHomeWithBoundBike(s7, "13800000506");
        server.bindBike("13800000506", s9.code16);
        View fortify = bikeHome.requireView().findViewById(R.id.ll_fortify);
        View findBike = bikeHome.requireView().findViewById(R.id.ll_find_bike);
        assertEquals(View.VISIBLE, fortify.getVisibility());

        // the user picks the S9 in the home's bike choice
        bikeHome.requireView().findViewById(R.id.tv_bike_choose).performClick();
        Intent choice = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(BikeSelectActivity.class.getName(), choice.getComponent().getClassName());
        BikeSelectActivity select = Screens.setup(BikeSelectActivity.class, choice).get();
        RecyclerView bikes = select.findViewById(R.id.recycler);
        waitFor(() -> bikes.getAdapter().getItemCount() == 2 && bikes.findViewHolderForAdapterPosition(1) != null);
        int row = s9.code16.equals(select.getBikeSelectAdapter().getItems().get(0).getCode16()) ? 0 : 1;
        bikes.findViewHolderForAdapterPosition(row).itemView.performClick();

        // its home shows its find-bike tile, and no defence tile: the S9 has no such control
        waitFor(() -> findBike.getVisibility() == View.VISIBLE);
        assertEquals(s9.chassisNumber, BikeDatastore.INSTANCE.getBikeFrame());
        assertEquals(View.GONE, fortify.getVisibility());
    }

    @Test
    public void expiredCarNetworkServiceIsShownAndItsLiveDataRefused() throws Exception {
        LocalServer.Bike bike = server.addBike("8600000000000502", "LYF2025000502", "DalveRo S7", -1);
        server.setBikeGps(bike.code16, "GPS000502");
        server.setBikeLocation(bike.code16, 30.2799, 120.1262, "杭州市西湖区文三路 91 号", System.currentTimeMillis());
        BikeHomeFragment bikeHome = openHomeWithBoundBike(bike, "13800000502");

        assertEquals(View.VISIBLE, bikeHome.requireView().findViewById(R.id.tv_car_service_overdue).getVisibility());
        assertEquals(Boolean.TRUE, BaseApplication.Companion.getInstance().getSharedViewModel().isBikeNetOverdue().getValue());
        // bike/index/live answers bike_internet_expire: BaseObserver shows no error for it, and the home keeps no live data.
        assertNotEquals("杭州市西湖区文三路 91 号", ((TextView) bikeHome.requireView().findViewById(R.id.tv_address)).getText().toString());
        assertFalse(ShadowToast.showedToast("车联网服务已到期"));
        for (Toast toast : shadowOf(RuntimeEnvironment.getApplication()).getShownToasts()) {
            View view = toast.getView();
            if (view != null) assertNotEquals("车联网服务已到期", ((TextView) view.findViewById(android.R.id.message)).getText().toString());
        }
    }

    @Test
    public void newUserTapsBindOnTheHomeLogsInAndIsOfferedTheFrameNumber() throws Exception {
        server.addBike("8600000000000503", "LYF2025000503", "DalveRo S9", 365);
        Screens.forMainScreen();
        acceptPrivacy();
        MainActivity main = Screens.setup(MainActivity.class).get();
        // Without a bike the home offers the bike models; binding one asks the user to log in first.
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        waitFor(() -> main.findViewById(R.id.tvBind) != null);
        // the sale list stops scrolling itself (as under the user's finger); frames then run on their own again
        AutoScrollRecyclerView sale = main.findViewById(R.id.recycler_sale);
        sale.stopScroll();
        sale.stopAutoScroll();
        ShadowChoreographer.setPaused(false);
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS); // the frame the paused choreographer still held
        shadowOf(main).clearNextStartedActivities();
        main.findViewById(R.id.tvBind).performClick();
        assertEquals(LoginActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());

        LoginActivity login = logIn(server, "13800000503", true);
        // Android 13+ asks for notifications once (an earlier test in this JVM may have been asked): declined
        Intent permission = shadowOf(login).getNextStartedActivity();
        if (permission != null) shadowOf(login).receiveResult(permission, Activity.RESULT_CANCELED, null);
        waitFor(() -> inDialog(R.id.tv_input) != null);
        inDialog(R.id.tv_input).performClick();
        Intent next = shadowOf(main).getNextStartedActivity();
        while (next != null && next.getComponent().getClassName().equals(FinishUserinfoActivity.class.getName())) {
            next = shadowOf(main).getNextStartedActivity();
        }
        assertEquals(BikeFrameNumActivity.class.getName(), next.getComponent().getClassName());
    }
}
