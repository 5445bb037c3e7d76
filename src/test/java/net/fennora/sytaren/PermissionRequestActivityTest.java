package net.fennora.sytaren;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.widget.TextView;

import net.fennora.sytaren.common.base.MainApplication;
import net.fennora.sytaren.ec.EcManager;
import net.fennora.sytaren.ec.R;
import net.fennora.sytaren.ec.SdkProcessRule;
import net.fennora.sytaren.utils.PermissionCheck;
import net.fennora.sytaren.utils.PermissionRequestManager;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowLooper;

import java.util.Arrays;
import java.util.concurrent.TimeUnit;
import java.util.function.Supplier;

/**
 * The SDK's permission page: a page of the SDK that needs a permission (the map's location) asks through
 * PermissionCheck; a missing permission opens PermissionRequestActivity over the SDK's activity, which shows what it
 * asks for and asks the system; the user's answer goes back to the page that asked.
 */
@RunWith(RobolectricTestRunner.class)
public class PermissionRequestActivityTest {
    @Rule
    public final SdkProcessRule sdk = new SdkProcessRule();
    private ActivityController<EcActivity> ec;
    private final Boolean[] answer = new Boolean[1];

    @Before
    public void startSdk() {
        Application app = RuntimeEnvironment.getApplication();
        EcManager.getManager().preInit(app, ""); // as SDKManager.initSdk does
        MainApplication.setInstance(app);
        // the request queue and its thread are kept once a process; each test starts with a new one
        if (PermissionRequestManager.instance != null) PermissionRequestManager.instance.onDestroy();
        ec = Robolectric.buildActivity(EcActivity.class).setup();
    }

    @After
    public void closeSdk() {
        ec.pause().stop().destroy();
        if (PermissionRequestManager.instance != null) PermissionRequestManager.instance.onDestroy();
        ShadowLooper.idleMainLooper();
    }

    @Test
    public void missingLocationOpensThePermissionPageAndTheGrantGoesBackToTheAskingPage() {
        Application app = RuntimeEnvironment.getApplication();
        PermissionCheck.startCheckPermission(PermissionCheck.PERMISSION_LOCATION, granted -> answer[0] = granted);

        Intent next = waitFor(() -> shadowOf(ec.get()).getNextStartedActivity());
        assertEquals(PermissionRequestActivity.class.getName(), next.getComponent().getClassName());
        ActivityController<PermissionRequestActivity> page = Robolectric.buildActivity(PermissionRequestActivity.class, next).setup();
        ShadowLooper.idleMainLooper();
        TextView title = page.get().findViewById(R.id.tv_tittle);
        assertEquals(app.getString(R.string.please_open_location_permission), title.getText().toString());
        ShadowActivity.PermissionsRequest request = shadowOf(page.get()).getLastRequestedPermission();
        assertTrue(Arrays.toString(request.requestedPermissions),
                Arrays.asList(request.requestedPermissions).contains(Manifest.permission.ACCESS_FINE_LOCATION));

        // the user allows it in the system dialog
        shadowOf(app).grantPermissions(request.requestedPermissions);
        int[] results = new int[request.requestedPermissions.length];
        Arrays.fill(results, PackageManager.PERMISSION_GRANTED);
        page.get().onRequestPermissionsResult(request.requestCode, request.requestedPermissions, results);
        assertTrue(page.get().isFinishing());
        page.pause().stop().destroy();
        ShadowLooper.idleMainLooper(200, TimeUnit.MILLISECONDS);
        assertEquals(Boolean.TRUE, answer[0]);
    }

    @Test
    public void grantedLocationIsAnsweredAtOnceWithoutThePage() {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(
                Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION);
        PermissionCheck.startCheckPermission(PermissionCheck.PERMISSION_LOCATION, granted -> answer[0] = granted);
        assertEquals(Boolean.TRUE, answer[0]);
        ShadowLooper.idleMainLooper();
        assertNull(shadowOf(ec.get()).getNextStartedActivity());
    }

    @Test
    public void aQueuedRequestThatTheFirstPageGrantedLetsTheNextOneOpenItsPage() {
        Application app = RuntimeEnvironment.getApplication();
        Boolean[] front = new Boolean[1];
        PermissionCheck.startCheckPermission(PermissionCheck.PERMISSION_LOCATION, granted -> answer[0] = granted);
        Intent next = waitFor(() -> shadowOf(ec.get()).getNextStartedActivity());
        // two more pages ask before the first one shows: the same location, and the camera
        PermissionCheck.startCheckPermission(PermissionCheck.PERMISSION_FRONT_LOCATION, granted -> front[0] = granted);
        PermissionCheck.startCheckPermission(PermissionCheck.PERMISSION_CAMERA, null);

        ActivityController<PermissionRequestActivity> page = Robolectric.buildActivity(PermissionRequestActivity.class, next).setup();
        ShadowLooper.idleMainLooper();
        ShadowActivity.PermissionsRequest request = shadowOf(page.get()).getLastRequestedPermission();
        shadowOf(app).grantPermissions(request.requestedPermissions);
        int[] results = new int[request.requestedPermissions.length];
        Arrays.fill(results, PackageManager.PERMISSION_GRANTED);
        page.get().onRequestPermissionsResult(request.requestCode, request.requestedPermissions, results);
        page.pause().stop().destroy();
        ShadowLooper.idleMainLooper(200, TimeUnit.MILLISECONDS);
        assertEquals(Boolean.TRUE, answer[0]);
        waitFor(() -> front[0]);
        assertEquals(Boolean.TRUE, front[0]);

        // the location is granted now, so the camera's page opens next
        Intent camera = waitFor(() -> {
            Intent started = shadowOf(ec.get()).getNextStartedActivity();
            return started == null || started.getComponent() == null ? null : started;
        });
        assertEquals(PermissionRequestActivity.class.getName(), camera.getComponent().getClassName());
    }

    private static <T> T waitFor(Supplier<T> value) {
        T found = value.get();
        for (int i = 0; i < 100 && found == null; i++) {
            ShadowLooper.idleMainLooper();
            try { Thread.sleep(20); } catch (InterruptedException e) { throw new AssertionError(e); }
            found = value.get();
        }
        assertNotNull(found);
        return found;
    }
}
