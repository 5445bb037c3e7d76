package com.dalvero.custom.newversion.ui.activity.bike;

import android.Manifest;
import android.app.Application;
import android.app.Dialog;
import android.view.View;

import com.blankj.utilcode.util.Utils;
import com.dalvero.custom.R;
import com.dalvero.custom.Screens;
import com.dalvero.custom.newversion.dataStore.UserDataStore;
import com.dalvero.custom.review.utils.sp.SPUserUtils;

import org.junit.*;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import localserver.LocalServer;

import static com.dalvero.custom.Screens.waitFor;
import static com.dalvero.custom.newversion.ui.activity.user.LoginActivityTest.logIn;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/** Bind a bike by scanning its 16-digit code. */
@RunWith(RobolectricTestRunner.class)
public class BikeScanCode16ActivityTest {
    private static final LocalServer server = new LocalServer();

    @BeforeClass public static void startServer() throws Exception { server.start(); }

    @AfterClass public static void stopServer() { server.stop(); }

    @After
    public void tearDown() {
        Screens.closeAll();
        System.clearProperty("scan.code");
        SPUserUtils.loginOutClear();
        UserDataStore.INSTANCE.loginOutClear();
    }

    private static View inDialog(int id) {
        for (Dialog dialog : ShadowDialog.getShownDialogs()) {
            View view = dialog.isShowing() ? dialog.getWindow().getDecorView().findViewById(id) : null;
            if (view != null) return view;
        }
        return null;
    }

    @Test
    public void afterTheAlreadyBoundPopTheNextScannedCodeIsLookedUp() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        Utils.init(app);
        server.addBike("8600000000000411", "LYF2025000411", "DalveRo S7", 365).owner = "13900000411";
        server.addBike("8600000000000412", "LYF2025000412", "DalveRo S7", 365);
        logIn(server, "13800000411", true);
        shadowOf(app).grantPermissions(Manifest.permission.CAMERA);
        shadowOf(app).clearNextStartedActivities();
        System.setProperty("scan.code", "8600000000000411");
        Screens.setup(BikeScanCode16Activity.class);
        inDialog(R.id.tv_cancel).performClick();
        // The camera reads the code of a bike another user has bound: the app says so.
        waitFor(() -> inDialog(R.id.tv_change) != null);
        System.setProperty("scan.code", "8600000000000412");
        inDialog(R.id.tv_sure).performClick();
        // The user points the camera at the next bike's code: it is looked up and the bind guide opens.
        waitFor(() -> shadowOf(app).peekNextStartedActivity() != null);
        assertEquals(BikeBindGuideActivity.class.getName(),
                shadowOf(app).getNextStartedActivity().getComponent().getClassName());
    }
}
