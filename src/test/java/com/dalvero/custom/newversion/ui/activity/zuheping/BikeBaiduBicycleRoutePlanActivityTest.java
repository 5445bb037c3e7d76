package com.dalvero.custom.newversion.ui.activity.zuheping;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.Toast;

import com.blankj.utilcode.util.Utils;
import com.dalvero.custom.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.util.concurrent.TimeUnit;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Combined screen, Baidu bike navigation: the route plan page opens over the empty Baidu map with its controls; the bike engine does not start, so no route can be chosen. */
@RunWith(RobolectricTestRunner.class)
public class BikeBaiduBicycleRoutePlanActivityTest {

    /** The text of the last toast (ToastUtils shows its own view with the text in android.R.id.message). */
    private static String lastToast() {
        Toast toast = ShadowToast.getLatestToast();
        return toast == null ? null : ((TextView) toast.getView().findViewById(android.R.id.message)).getText().toString();
    }

    @Before
    public void setUp() {
        // utilcode (ToastUtils, ActivityUtils) tracks this test's application, not the first test's
        Utils.init(RuntimeEnvironment.getApplication());
    }

    @Test
    public void opensOverTheEmptyMapAndNoRouteCanBeStarted() {
        Intent intent = new Intent().putExtra("start_latitude", 39.90).putExtra("start_longitude", 116.40)
                .putExtra("end_latitude", 39.9087).putExtra("end_longitude", 116.3975).putExtra("end_name", "天安门广场");
        BikeBaiduBicycleRoutePlanActivity activity = Robolectric.buildActivity(BikeBaiduBicycleRoutePlanActivity.class, intent).setup().get();
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);

        assertEquals("导航引擎初始化失败，请重试", lastToast());
        View map = activity.findViewById(R.id.map_view);
        assertTrue(map.isShown() && map.getHeight() > 0);
        assertTrue(activity.findViewById(R.id.btn_start_navi).isShown());
        assertTrue(activity.getMBaiduMap().getOverlays().isEmpty());

        activity.findViewById(R.id.btn_start_navi).performClick();
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        assertEquals("请先选择路线", lastToast());
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
    }
}
