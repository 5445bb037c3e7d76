package com.dalvero.custom.newversion.ui.activity.zuheping;

import android.content.Intent;
import android.view.ViewGroup;

import com.baidu.mapapi.map.MapView;
import com.blankj.utilcode.util.Utils;
import com.dalvero.custom.R;
import com.dalvero.custom.newversion.utils.common.NaviKeepAliveService;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import java.util.concurrent.TimeUnit;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Combined screen, Baidu: the guide page opens over the empty navigation map with its keep-alive service; back ends guidance and the service. */
@RunWith(RobolectricTestRunner.class)
public class BikeBaiduGuideActivityTest {

    @Before
    public void setUp() {
        // utilcode (ToastUtils, ActivityUtils) tracks this test's application, not the first test's
        Utils.init(RuntimeEnvironment.getApplication());
    }

    @Test
    public void opensOverTheEmptyMapAndBackEndsGuidance() {
        BikeBaiduGuideActivity activity = Robolectric.buildActivity(BikeBaiduGuideActivity.class).setup().get();
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);

        Intent service = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService();
        assertEquals(NaviKeepAliveService.class.getName(), service.getComponent().getClassName());
        assertEquals(BikeBaiduGuideActivity.class.getName(), service.getStringExtra("target_activity"));
        ViewGroup guidePage = (ViewGroup) ((ViewGroup) activity.findViewById(R.id.guide_container)).getChildAt(0);
        assertTrue(guidePage.getChildAt(0) instanceof MapView);

        activity.getOnBackPressedDispatcher().onBackPressed();
        assertTrue(activity.isFinishing());
        assertEquals(NaviKeepAliveService.class.getName(),
                shadowOf(RuntimeEnvironment.getApplication()).getNextStoppedService().getComponent().getClassName());
    }
}
