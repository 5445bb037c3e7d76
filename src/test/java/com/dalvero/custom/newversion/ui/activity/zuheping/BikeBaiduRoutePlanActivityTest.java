package com.dalvero.custom.newversion.ui.activity.zuheping;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;
import android.view.ViewGroup;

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
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

/** Combined screen, Baidu: the route plan page opens with its controls; the navigation engine refuses to start, so no route and no guidance. */
@RunWith(RobolectricTestRunner.class)
public class BikeBaiduRoutePlanActivityTest {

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
    public void engineRefusesAndStartingNavigationIsRefused() {
        Intent intent = new Intent().putExtra("start_latitude", 39.90).putExtra("start_longitude", 116.40)
                .putExtra("end_latitude", 39.9087).putExtra("end_longitude", 116.3975).putExtra("end_name", "天安门广场");
        BikeBaiduRoutePlanActivity activity = Robolectric.buildActivity(BikeBaiduRoutePlanActivity.class, intent).setup().get();
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);

        assertEquals("导航初始化失败，请重试", lastToast());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.iv_close_navi).getVisibility());
        assertEquals(0, ((ViewGroup) activity.findViewById(R.id.navi_container)).getChildCount());

        activity.findViewById(R.id.btn_start_navi).performClick();
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        assertEquals("导航引擎未就绪，请重试", lastToast());
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
        assertFalse(activity.isFinishing());
    }
}
