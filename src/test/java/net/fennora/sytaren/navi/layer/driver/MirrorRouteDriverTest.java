package net.fennora.sytaren.navi.layer.driver;

import android.Manifest;
import android.app.Application;
import android.content.Context;
import android.location.GnssStatus;
import android.location.Location;
import android.location.LocationManager;
import android.net.ConnectivityManager;
import android.net.NetworkCapabilities;
import android.os.Bundle;
import android.os.SystemClock;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.dalvero.custom.R;
import com.dalvero.custom.newversion.dataStore.AppDatastore;
import com.dalvero.custom.newversion.sdk.SDKManager;

import net.fennora.sytaren.EcActivity;
import net.fennora.sytaren.common.base.MapSwitchManager;
import net.fennora.sytaren.common.view.OnSingleClickListener;
import net.fennora.sytaren.ec.EcManager;
import net.fennora.sytaren.ec.SdkProcessRule;
import net.fennora.sytaren.navi.database.dao.UserHistoryDao;
import net.fennora.sytaren.navi.database.model.SearchAddress;
import net.fennora.sytaren.navi.location.LocationProviderProxy;
import net.fennora.sytaren.navi.presenter.NaviDataManager;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowNetworkCapabilities;

import java.util.concurrent.TimeUnit;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static com.dalvero.custom.Screens.waitFor;
import static com.dalvero.custom.Screens.texts;

/**
 * The route request from the phone's map page in EcActivity. A destination kept in the search history (a point
 * with coordinates) is offered for navigation in the history list; its route button asks for a route from the GPS fix
 * (Robolectric's GNSS and location shadows, read by AMap's location client) to the stored point. AMap's navigation
 * engine is native (ARM only): under Robolectric AMapNavi comes back without it, so the test ends where the route page
 * hands the request to AMapNavi. Auto-cruise is switched off in the navi settings, as its cruise mode runs on that
 * engine too.
 */
@RunWith(RobolectricTestRunner.class)
public class MirrorRouteDriverTest {

    @Rule
    public final SdkProcessRule sdk = new SdkProcessRule();

    private Application app;
    private ActivityController<EcActivity> ec;
    private View navigate;

    @Before
    public void openTheMapPage() {
        app = RuntimeEnvironment.getApplication();
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION);
        AppDatastore.INSTANCE.setAgreement(true);
        SDKManager.initSdk(); // once a process: the AMap privacy consent
        EcManager.getManager().preInit(app, ""); // as SDKManager.initSdk does, with this test's application
        ec = Robolectric.buildActivity(EcActivity.class).setup();
        ShadowLooper.idleMainLooper(2, TimeUnit.SECONDS);
        // the SDK sets its location providers up once a process (PreInit): here with this test's application
        LocationProviderProxy.get().destroy();
        LocationProviderProxy.get().init(app);
        NaviDataManager.setting().getCarSettings().setAutoAimless(false);
        NaviDataManager.get().setEndAddress(null); // no route request yet in this process
        NaviDataManager.get().resetRoutesListener();
        UserHistoryDao.get().deleteAll(app);
        SearchAddress westLake = new SearchAddress();
        westLake.setName("西湖");
        westLake.setType(2);
        westLake.setPoint_latitude("30.2590");
        westLake.setPoint_longitude("120.1300");
        UserHistoryDao.get().addHistory(app, westLake);

        LocationManager lm = (LocationManager) app.getSystemService(Context.LOCATION_SERVICE);
        shadowOf(lm).setProviderEnabled(LocationManager.GPS_PROVIDER, true);
        MapSwitchManager.get().toMap(); // the map page follows the GPS position
        ShadowLooper.idleMainLooper(2, TimeUnit.SECONDS);
    }

    /** Opens the search page over the map and finds the stored point in its history list. */
    private void openHistory() {
        ViewGroup drivers = ec.get().findViewById(R.id.fl_map_view);
        tap(drivers.getChildAt(0).findViewById(R.id.ll_search));
        ShadowLooper.idleMainLooper(2, TimeUnit.SECONDS);
        RecyclerView history = drivers.getChildAt(drivers.getChildCount() - 1).findViewById(R.id.history_view);
        waitFor(() -> { history.measure(0, 0); history.layout(0, 0, 1080, 1920); return history.getChildCount() > 0; });
        View row = history.getChildAt(0);
        assertEquals("西湖", ((TextView) row.findViewById(R.id.tv_name)).getText().toString());
        navigate = row.findViewById(R.id.iv_navigation);
        assertEquals(View.VISIBLE, navigate.getVisibility()); // a stored point offers navigation
    }

    @After
    public void close() {
        ec.pause().stop().destroy();
        LocationProviderProxy.get().destroy();
        if (NaviDataManager.getAMapNavi(NaviDataManager.get()) != null) NaviDataManager.get().destroyAMapNavi();
        UserHistoryDao.get().deleteAll(app);
    }

    private void validatedNetwork() {
        ConnectivityManager cm = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkCapabilities validated = ShadowNetworkCapabilities.newInstance();
        shadowOf(validated).addCapability(NetworkCapabilities.NET_CAPABILITY_VALIDATED);
        shadowOf(cm).setNetworkCapabilities(cm.getActiveNetwork(), validated);
    }

    /** A GPS fix with eight satellites in use, once a second until AMap's location client has taken one. */
    private void gpsFix() throws InterruptedException {
        LocationManager lm = (LocationManager) app.getSystemService(Context.LOCATION_SERVICE);
        for (int s = 0; s < 10 && LocationProviderProxy.get().getCurrentLocation() == null; s++) {
            GnssStatus.Builder satellites = new GnssStatus.Builder();
            for (int i = 1; i <= 8; i++) {
                satellites.addSatellite(GnssStatus.CONSTELLATION_GPS, i, 40f, 45f, i * 40f, true, true, true, false, 0f, false, 0f);
            }
            shadowOf(lm).simulateGnssStatusStarted();
            shadowOf(lm).simulateGnssStatusFirstFix(1000);
            shadowOf(lm).simulateGnssStatus(satellites.build());
            Location fix = new Location(LocationManager.GPS_PROVIDER);
            fix.setLatitude(30.2500);
            fix.setLongitude(120.1600);
            fix.setAccuracy(5f);
            fix.setTime(System.currentTimeMillis());
            fix.setElapsedRealtimeNanos(SystemClock.elapsedRealtimeNanos());
            Bundle extras = new Bundle();
            extras.putInt("satellites", 8);
            fix.setExtras(extras);
            shadowOf(lm).simulateLocation(fix);
            ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
            Thread.sleep(100);
        }
        assertNotNull(LocationProviderProxy.get().getCurrentLocation());
    }

    /** The click guard's last-click time is global: one kept from an earlier test (another clock) would swallow the tap. */
    private static void tap(View view) {
        ((OnSingleClickListener) shadowOf(view).getOnClickListener()).resetClickTime();
        view.performClick();
    }

    private void tapNavigate() {
        tap(navigate);
    }

    /** The toast the tap showed; it is gone 5 s later. */
    private String toast() {
        ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
        String shown = texts(ec.get().findViewById(R.id.layer_toast));
        ShadowLooper.idleMainLooper(5, TimeUnit.SECONDS);
        return shown;
    }

    @Test
    public void historyPointIsRoutedFromTheGpsFixAndHandedToAMapNavi() throws InterruptedException {
        gpsFix();
        validatedNetwork();
        openHistory();

        NullPointerException engineMissing = assertThrows(NullPointerException.class, this::tapNavigate);
        // the request reached AMapNavi, which has no engine here: its settings (and every call into it) answer null
        assertTrue(engineMissing.getMessage(), engineMissing.getMessage().contains("AMapNavi.getNaviSetting()"));
        SearchAddress destination = NaviDataManager.get().getEndAddress();
        assertNotNull(destination);
        assertEquals("西湖", destination.getName());
        assertEquals(30.2590, destination.getExitNaviPoint().getLatitude(), 1e-6);
        assertEquals(120.1300, destination.getExitNaviPoint().getLongitude(), 1e-6);
        // the route page's listener waits for AMap's answer
        assertTrue(NaviDataManager.get().planRoutesListener instanceof MirrorRouteDriver.MirrorRouteListener);
    }

    @Test
    public void withoutANetworkNoRouteIsRequested() {
        openHistory();
        ViewGroup drivers = ec.get().findViewById(R.id.fl_map_view);
        int pages = drivers.getChildCount();
        tapNavigate();
        assertEquals(app.getString(R.string.stander_network_avoid) + "|", toast());
        assertEquals(pages, drivers.getChildCount()); // no route page
    }
}
