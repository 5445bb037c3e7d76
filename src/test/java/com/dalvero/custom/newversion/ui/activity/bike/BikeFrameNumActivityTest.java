package com.dalvero.custom.newversion.ui.activity.bike;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.bluetooth.BluetoothManager;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.blankj.utilcode.util.Utils;
import com.dalvero.custom.R;
import com.dalvero.custom.newversion.dataStore.BikeDatastore;
import com.dalvero.custom.newversion.domain.data.bike.UserBikeData;
import com.dalvero.custom.review.net.normal.model.UserBikeModel;

import com.dalvero.custom.newversion.dataStore.UserDataStore;
import com.dalvero.custom.review.utils.sp.SPUserUtils;
import org.junit.After;
import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import java.util.List;
import java.util.concurrent.TimeUnit;

import localserver.LocalServer;

import static com.dalvero.custom.Screens.waitFor;
import static com.dalvero.custom.newversion.ui.activity.user.LoginActivityTest.logIn;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Bind a bike by typing its frame number, through the bind guide and the bind screen. */
@RunWith(RobolectricTestRunner.class)
public class BikeFrameNumActivityTest {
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
        SPUserUtils.loginOutClear();
        UserDataStore.INSTANCE.loginOutClear();
        BikeDatastore.INSTANCE.clearBikeData();
    }

    /** The next activity the program started, opened as Android would open it. */
    private static <T extends Activity> T next(Class<T> type) {
        Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(type.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    private static View inDialog(int id) {
        for (Dialog dialog : ShadowDialog.getShownDialogs()) {
            View view = dialog.isShowing() ? dialog.getWindow().getDecorView().findViewById(id) : null;
            if (view != null) return view;
        }
        return null;
    }

    /** The user types the frame number, reads the bind guide and taps bind on the bind screen. */
    private static BindBikeActivity openBindScreenAndTapBind(String frameNumber) throws Exception {
        shadowOf(RuntimeEnvironment.getApplication()).clearNextStartedActivities();
        BikeFrameNumActivity frameNum = Robolectric.buildActivity(BikeFrameNumActivity.class).setup().get();
        ((TextView) frameNum.findViewById(R.id.et_input)).setText(frameNumber);
        frameNum.findViewById(R.id.btn_bind).performClick();
        waitFor(() -> shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity() != null);
        BikeBindGuideActivity guide = next(BikeBindGuideActivity.class);
        guide.findViewById(R.id.btn_sure).performClick();
        BindBikeActivity bind = next(BindBikeActivity.class);
        bind.findViewById(R.id.btn_bind).performClick();
        ShadowLooper.idleMainLooper();
        // A bike never activated asks the user to accept the Beidou service agreement first.
        inDialog(R.id.cb).performClick();
        inDialog(R.id.tv_sure).performClick();
        return bind;
    }

    @Test
    public void bikeFoundByItsFrameNumberIsBoundToTheUser() throws Exception {
        // A bike without a Bluetooth module: the app binds it over the network alone.
        LocalServer.Bike bike = server.addBike("8600000000000401", "LYF2025000401", "DalveRo S7", 365);
        logIn(server, "13800000401", true);
        BindBikeActivity bind = openBindScreenAndTapBind("LYF2025000401");
        waitFor(bind::isFinishing);

        assertEquals("13800000401", bike.owner);
        assertEquals("13800000401", bike.agreementSignedBy);
        assertEquals("8600000000000401", BikeDatastore.INSTANCE.getBikeCode16());
        next(BikeBindSuccessNoCustomCardActivity.class);
        // The user's bike list now holds it.
        List<UserBikeData> bikes = UserBikeModel.userBikeService.getBikeList().blockingFirst().getData();
        assertEquals(1, bikes.size());
        assertEquals("LYF2025000401", bikes.get(0).getChassisnumber());
    }

    @Test
    public void bluetoothBikeThatDoesNotAnswerIsNotBound() throws Exception {
        LocalServer.Bike bike = server.addBike("8600000000000402", "LYF2025000402", "DalveRo S7", 365);
        server.setBikeBluetooth(bike.code16, "C0:00:00:00:04:02");
        logIn(server, "13800000402", true);
        Application app = RuntimeEnvironment.getApplication();
        shadowOf(app.getSystemService(BluetoothManager.class).getAdapter()).setEnabled(true);
        shadowOf(app).grantPermissions(Manifest.permission.BLUETOOTH_CONNECT, Manifest.permission.BLUETOOTH_SCAN,
                Manifest.permission.BLUETOOTH_ADVERTISE);
        BindBikeActivity bind = openBindScreenAndTapBind("LYF2025000402");
        // The app connects to the bike's MAC over BLE; the bike is out of reach and the connection times out.
        ShadowLooper.idleMainLooper(16, TimeUnit.SECONDS);

        assertTrue(shownInDialog("蓝牙连接失败,请重试"));
        assertFalse(bind.isFinishing());
        assertNull(bike.owner);
        assertTrue(UserBikeModel.userBikeService.getBikeList().blockingFirst().getData().isEmpty());
    }

    private static boolean shownInDialog(String text) {
        for (Dialog dialog : ShadowDialog.getShownDialogs()) {
            if (contains(dialog.getWindow().getDecorView(), text)) return true;
        }
        return false;
    }

    private static boolean contains(View view, String text) {
        if (view instanceof TextView && text.contentEquals(((TextView) view).getText())) return true;
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                if (contains(((ViewGroup) view).getChildAt(i), text)) return true;
            }
        }
        return false;
    }
}
