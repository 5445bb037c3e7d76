package net.fennora.sytaren.navi.driver;

import android.widget.FrameLayout;

import androidx.fragment.app.FragmentActivity;

import com.dalvero.custom.newversion.dataStore.AppDatastore;
import com.dalvero.custom.newversion.sdk.SDKManager;

import net.fennora.sytaren.ec.SdkProcessRule;
import net.fennora.sytaren.navi.NewMapView;
import net.fennora.sytaren.navi.database.model.SearchAddress;
import net.fennora.sytaren.navi.driver.bean.DriverData;
import net.fennora.sytaren.navi.driver.bean.SearchResultDriverData;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.Arrays;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;

/**
 * The search-result page of the phone map (NewMapView): one marker for each of the first ten results that have a
 * point, the selected result's marker highlighted.
 */
@RunWith(RobolectricTestRunner.class)
public class SearchResultDriverTest {

    @Rule
    public final SdkProcessRule sdk = new SdkProcessRule();

    @Test
    public void pickingTheSecondResultHighlightsItsMarkerWhenTheFirstHasNoPoint() {
        AppDatastore.INSTANCE.setAgreement(true);
        SDKManager.initSdk(); // once a process: the AMap privacy consent
        ActivityController<FragmentActivity> page = Robolectric.buildActivity(FragmentActivity.class).setup();
        FrameLayout parent = new FrameLayout(page.get());
        NewMapView map = new NewMapView(page.get());
        parent.addView(map);
        page.get().setContentView(parent);
        map.onCreate(null);
        SearchAddress noPoint = new SearchAddress();
        noPoint.setName("西湖景区");
        noPoint.setDistrict("西湖区");
        SearchAddress lake = new SearchAddress();
        lake.setName("西湖");
        lake.setDistrict("西湖区");
        lake.setPoint_latitude("30.25");
        lake.setPoint_longitude("120.14");
        SearchResultDriverData results = new SearchResultDriverData();
        results.setKeyWord("西湖");
        results.setPoiItems(new ArrayList<>(Arrays.asList(noPoint, lake)));
        DriverData data = new DriverData();
        data.setOrderId(-1);
        data.setSearchResultDriverData(results);
        SearchResultDriver driver = new SearchResultDriver(map);
        driver.addSelfToMapView(data);
        ShadowLooper.idleMainLooper();

        // the list's second row is tapped: without the mend the missing first marker throws
        driver.actionListener.onPageSelected(1, lake);

        assertEquals(1, driver.poiMarkers.size());
        assertSame(driver.poiMarkers.get(0), driver.currentMarker);
        assertEquals(0.7f, driver.currentMarker.getZIndex(), 0f);
        driver.onRemove();
        map.onDestroy();
        page.pause().stop().destroy();
    }
}
