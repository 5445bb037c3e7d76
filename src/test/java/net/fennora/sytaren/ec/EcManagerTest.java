package net.fennora.sytaren.ec;

import android.app.Application;
import android.view.View;

import net.fennora.sytaren.EcActivity;
import net.fennora.sytaren.common.view.OnSingleClickListener;
import net.fennora.sytaren.ecsdk.SDKDispatcher;
import net.fennora.sytaren.view.MotoKeyInvalidView;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static com.dalvero.custom.Screens.find;

/**
 * The SDK key check: the app passes no key (it holds none), so the projection screen is covered with the
 * key-check failure, a retry asks the key server (a local stand-in that refuses) and stays refused, and a
 * connection to a dashboard is refused before it starts.
 */
@RunWith(RobolectricTestRunner.class)
public class EcManagerTest {

    @Rule
    public final SdkProcessRule sdk = new SdkProcessRule();

    @Test
    public void withoutAValidKeyProjectionIsRefused() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        EcManager.getManager().preInit(app, ""); // as SDKManager.initSdk does

        ActivityController<EcActivity> controller = Robolectric.buildActivity(EcActivity.class).setup();
        EcActivity ec = controller.get();
        ShadowLooper.idleMainLooper();
        MotoKeyInvalidView cover = find(ec.getWindow().getDecorView(), MotoKeyInvalidView.class);
        assertNotNull(cover);
        assertTrue(cover.isShown());
        assertEquals(ec.getString(R.string.moto_key_check_fail), cover.invalidText.getText().toString());

        try (MockWebServer keyServer = new MockWebServer()) {
            keyServer.enqueue(new MockResponse().setBody("{\"code\":-1,\"message\":\"invalid key\",\"context\":{\"isExpired\":0}}"));
            keyServer.start();
            System.setProperty("server.url", keyServer.url("/").toString());

            // the click guard's last-click time is global, kept from earlier tests; reset to 0, it still skips a tap
            // in the first 600 ms of a test's clock
            ((OnSingleClickListener) shadowOf(cover.retryText).getOnClickListener()).resetClickTime();
            ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
            cover.retryText.performClick();
            assertEquals(View.VISIBLE, cover.loadingDialogView.getVisibility());
            for (int i = 0; i < 50 && cover.loadingDialogView.getVisibility() == View.VISIBLE; i++) {
                Thread.sleep(100);
                ShadowLooper.idleMainLooper();
            }
            assertEquals("/v3.3.3/project-config.json", keyServer.takeRequest().getPath());
        } finally {
            System.clearProperty("server.url");
        }
        assertEquals(View.GONE, cover.loadingDialogView.getVisibility());
        assertTrue(cover.isShown());
        assertEquals(View.VISIBLE, cover.verifyFailLayout.getVisibility());
        assertEquals(ec.getString(R.string.moto_key_check_fail), cover.invalidText.getText().toString());
        assertFalse(SDKDispatcher.getDispatcher().isKeyValid());

        List<String> results = new ArrayList<>();
        EcManager.getManager().connectDevice("02:00:00:00:00:01", new net.fennora.sytaren.common.base.WifiDirectConnectHelper.OnQrConnectResultListener() {
            @Override
            public void onSuccess() {
                results.add("connected");
            }

            @Override
            public void onError(int code, String message) {
                results.add(code + " " + message);
            }
        });
        assertEquals(List.of("1 " + ec.getString(R.string.moto_key_check_fail)), results);
        controller.pause().stop().destroy();
    }

}
