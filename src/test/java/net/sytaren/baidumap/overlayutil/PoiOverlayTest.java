package net.sytaren.baidumap.overlayutil;

import static org.junit.Assert.assertEquals;

import android.app.Application;

import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.search.core.PoiInfo;
import com.baidu.mapapi.search.poi.PoiResult;

import net.fennora.sytaren.common.base.MainApplication;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class PoiOverlayTest {

    @Test
    public void addingTheSameResultAgainKeepsTheMarkersLabels() {
        Application app = RuntimeEnvironment.getApplication();
        MainApplication.setInstance(app);
        BaiduMap map = new MapView(app).getMap();
        PoiInfo poi = new PoiInfo();
        poi.location = new LatLng(39.9087, 116.3975);
        List<PoiInfo> pois = new ArrayList<>();
        pois.add(poi);
        PoiResult result = new PoiResult();
        result.setPoiInfo(pois);

        PoiOverlay overlay = new PoiOverlay(map);
        overlay.setData(result, 3);
        overlay.addToMap();
        overlay.addToMap();

        assertEquals(1, map.getOverlays().size());
        assertEquals(3, map.getOverlays().get(0).getExtraInfo().getInt("key_label"));
    }
}
