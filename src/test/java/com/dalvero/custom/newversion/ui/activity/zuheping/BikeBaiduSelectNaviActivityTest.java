package com.dalvero.custom.newversion.ui.activity.zuheping;

import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.search.core.PoiInfo;
import com.blankj.utilcode.util.Utils;
import com.dalvero.custom.R;
import com.dalvero.custom.newversion.dataStore.BikeDatastore;
import com.dalvero.custom.newversion.room.AppDatabase;
import com.dalvero.custom.newversion.room.RoomUtils;
import com.dalvero.custom.newversion.room.entity.BaiduNaviRecordEntity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import java.util.List;
import java.util.concurrent.Callable;
import java.util.concurrent.Executors;
import java.util.concurrent.TimeUnit;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static com.dalvero.custom.Screens.waitFor;

/** Combined screen, Baidu: the destination search answers "no result"; a stored destination is read back and opens the route plan. */
@RunWith(RobolectricTestRunner.class)
public class BikeBaiduSelectNaviActivityTest {

    /** Room refuses the main thread: the test reads the table from another one. */
    private static <T> T offMain(Callable<T> read) {
        try {
            return Executors.newSingleThreadExecutor().submit(read).get(5, TimeUnit.SECONDS);
        } catch (Exception e) {
            throw new AssertionError(e);
        }
    }

    private static List<BaiduNaviRecordEntity> stored() {
        return offMain(RoomUtils.INSTANCE::queryBaiduNaviRecords);
    }

    @Before
    public void setUp() {
        // utilcode (ToastUtils, ActivityUtils) tracks this test's application, not the first test's
        Utils.init(RuntimeEnvironment.getApplication());
        offMain(() -> { AppDatabase.Companion.getSingleton().baiduNaviRecordDao().deleteAllBaiduNaviRecords(); return null; });
        BikeDatastore.INSTANCE.setBikeZuHePingNaviType("easyNavigationDM");
    }

    @Test
    public void searchFindsNothingAndAStoredDestinationOpensTheRoutePlan() {
        BikeDatastore.INSTANCE.setBikeNaviAgree(true);
        PoiInfo place = new PoiInfo();
        place.name = "天安门广场";
        place.location = new LatLng(39.9087, 116.3975);
        BaiduNaviRecordEntity record = new BaiduNaviRecordEntity();
        record.setName(place.name);
        record.setNaviJson(place);
        record.setUpdateTime("2026-01-01 08:00:00");
        RoomUtils.INSTANCE.insertBaiduNaviRecord(record);
        waitFor(() -> stored().size() == 1);

        ActivityController<BikeBaiduSelectNaviActivity> screen = Robolectric.buildActivity(BikeBaiduSelectNaviActivity.class,
                new Intent().putExtra("latitude", 39.90).putExtra("longitude", 116.40)).setup();
        BikeBaiduSelectNaviActivity activity = screen.get();
        waitFor(() -> activity.getRecordAdapter().getItems().size() == 1);
        assertEquals(View.VISIBLE, activity.findViewById(R.id.cl_records).getVisibility());

        ((EditText) activity.findViewById(R.id.et_navi)).setText("故宫");
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        assertEquals(View.VISIBLE, activity.findViewById(R.id.cl_navi).getVisibility());
        assertEquals(0, activity.getAdapter().getItems().size());

        RecyclerView records = activity.findViewById(R.id.recycler);
        records.measure(0, 0);
        records.layout(0, 0, 1080, 1920);
        View row = records.getChildAt(0);
        assertEquals("天安门广场", ((TextView) row.findViewById(R.id.tv_name)).getText().toString());
        row.performClick();
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);

        Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(BikeBaiduRoutePlanActivity.class.getName(), next.getComponent().getClassName());
        assertEquals(39.9087, next.getDoubleExtra("end_latitude", 0), 1e-9);
        assertEquals("天安门广场", next.getStringExtra("end_name"));
        waitFor(() -> !stored().get(0).getUpdateTime().equals("2026-01-01 08:00:00"));
        assertEquals(1, stored().size());
        screen.pause().stop().destroy();
    }

    @Test
    public void decliningTheNavigationNoticeClosesTheScreen() {
        BikeDatastore.INSTANCE.setBikeNaviAgree(false);
        ActivityController<BikeBaiduSelectNaviActivity> screen = Robolectric.buildActivity(BikeBaiduSelectNaviActivity.class).setup();
        BikeBaiduSelectNaviActivity activity = screen.get();
        shadowOf(Looper.getMainLooper()).idle();
        Dialog dialog = ShadowDialog.getLatestDialog();
        dialog.findViewById(R.id.tv_cancel).performClick();
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        assertTrue(activity.isFinishing());
        assertTrue(!BikeDatastore.INSTANCE.getBikeNaviAgree());
        screen.pause().stop().destroy();
    }
}
