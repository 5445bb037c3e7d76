package com.dalvero.custom.newversion.ui.activity.bike;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.dalvero.custom.R;
import com.dalvero.custom.newversion.dataStore.AppDatastore;
import com.dalvero.custom.newversion.sdk.SDKManager;

import net.fennora.sytaren.EcActivity;
import net.fennora.sytaren.ec.EcManager;
import net.fennora.sytaren.ec.SdkProcessRule;
import net.fennora.sytaren.mirror.MirrorConnectView;
import net.fennora.sytaren.sdk_communication.PXCService;
import net.fennora.sytaren.view.MotoKeyInvalidView;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import java.net.ServerSocket;
import java.util.concurrent.TimeUnit;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static com.dalvero.custom.Screens.find;

/**
 * The bike home's dashboard-media guide opens the projection screen: the SDK key check refused the app's (absent)
 * key, and its cover shows why, with a retry; under it, the screen shows the ways to connect and
 * opens the phone's control port for the dashboard; no dashboard is there, so nothing connects.
 */
@RunWith(RobolectricTestRunner.class)
public class EcGuideConnActivityTest {

    @Rule
    public final SdkProcessRule sdk = new SdkProcessRule();

    @Test
    public void guideOpensTheProjectionScreenWhichWaitsForADashboard() throws Exception {
        // SDKManager initialises once a process; each Robolectric test has a new Application
        java.lang.reflect.Field once = SDKManager.class.getDeclaredField("isInit");
        once.setAccessible(true);
        once.set(null, false);
        // the user accepted the privacy agreement: the splash hands on to the SDKs, the projection SDK too
        AppDatastore.INSTANCE.setAgreement(true);
        SDKManager.initSdk();
        assertTrue(EcManager.getManager().sdkInitialized.get());

        EcGuideConnActivity guide = Robolectric.buildActivity(EcGuideConnActivity.class).setup().get();
        guide.findViewById(R.id.tv_sure).performClick();
        Intent next = shadowOf(guide).getNextStartedActivity();
        assertEquals(EcActivity.class.getName(), next.getComponent().getClassName());

        EcActivity ec = Robolectric.buildActivity(EcActivity.class, next).setup().get();
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);

        // no SDK key: the key check refused it, and its cover lies over the page with the reason and a retry
        MotoKeyInvalidView cover = find(ec.getWindow().getDecorView(), MotoKeyInvalidView.class);
        assertTrue(cover.isShown());
        assertTrue(cover.invalidText.isShown());
        assertEquals(ec.getString(R.string.moto_key_check_fail), cover.invalidText.getText().toString());
        assertTrue(cover.retryText.isShown());

        // under it, the waiting page: the connection types the phone offers
        View phoneContainer = ec.findViewById(R.id.phone_container);
        assertTrue(phoneContainer.isShown());
        MirrorConnectView connectView = find(phoneContainer, MirrorConnectView.class);
        assertNotNull(connectView);
        assertTrue(connectView.usbCard.isShown());
        assertEquals(ec.getString(R.string.usb_connect), ((TextView) connectView.usbCard.findViewById(R.id.tv_title)).getText().toString());
        // with the help for a dashboard that does not answer
        assertEquals(ec.getString(R.string.connect_not_response), ((TextView) connectView.usbCard.findViewById(R.id.tv_action)).getText().toString());
        assertTrue(connectView.wifiCard.isShown());

        // the phone listens on its control port for the dashboard (over USB or the network)
        PXCService pxc = PXCService.getInstance(ec);
        for (int i = 0; i < 50 && pxc.mServerCtrlSocket == null; i++) {
            Thread.sleep(100);
            ShadowLooper.idleMainLooper();
        }
        ServerSocket port = pxc.mServerCtrlSocket;
        assertNotNull(port);
        assertEquals(10922, port.getLocalPort());

        // no dashboard answers: nothing connects, the status stays "disconnected"
        ShadowLooper.idleMainLooper(5, TimeUnit.SECONDS);
        assertFalse(pxc.getPXCForCar().isConnecting());
        assertEquals(2, EcManager.getManager().ecStatus.get());
        assertTrue(connectView.isShown());
    }

}
