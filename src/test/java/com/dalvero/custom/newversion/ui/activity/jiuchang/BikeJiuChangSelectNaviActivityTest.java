package com.dalvero.custom.newversion.ui.activity.jiuchang;

import android.app.Dialog;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.amap.api.services.core.LatLonPoint;
import com.amap.api.services.core.PoiItemV2;
import com.blankj.utilcode.util.Utils;
import com.dalvero.custom.R;
import com.dalvero.custom.newversion.dataStore.BikeDatastore;
import com.dalvero.custom.newversion.room.AppDatabase;
import com.dalvero.custom.newversion.room.RoomUtils;
import com.dalvero.custom.newversion.room.entity.JiuChangeNaviRecordEntity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowSettings;
import org.robolectric.util.ReflectionHelpers;

import java.util.List;
import java.util.concurrent.Callable;
import java.util.concurrent.Executors;
import java.util.concurrent.TimeUnit;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static com.dalvero.custom.Screens.waitFor;

/** Jiuchang TFT: the meter engine answers the destination search with "not connected"; a stored destination is read back and re-stored when chosen. */
@RunWith(RobolectricTestRunner.class)
public class BikeJiuChangSelectNaviActivityTest {

    /**
     * The text of the last toast. ToastUtils shows its own view with the text in android.R.id.message; with the
     * overlay permission granted it adds that view to the window manager itself instead of showing a Toast.
     */
    private static String lastToast() {
        List<View> windows = ReflectionHelpers.getField(
                ReflectionHelpers.callStaticMethod(ReflectionHelpers.loadClass(BikeJiuChangSelectNaviActivityTest.class.getClassLoader(),
                        "android.view.WindowManagerGlobal"), "getInstance"), "mViews");
        for (int i = windows.size() - 1; i >= 0; i--) {
            TextView message = windows.get(i).findViewById(android.R.id.message);
            if (message != null) return message.getText().toString();
        }
        return null;
    }

    /** Room refuses the main thread: the test reads the table from another one. */
    private static <T> T offMain(Callable<T> read) {
        try {
            return Executors.newSingleThreadExecutor().submit(read).get(5, TimeUnit.SECONDS);
        } catch (Exception e) {
            throw new AssertionError(e);
        }
    }

    private static List<JiuChangeNaviRecordEntity> stored() {
        return offMain(RoomUtils.INSTANCE::queryJiuChangNaviRecords);
    }

    @Before
    public void setUp() {
        // utilcode (ToastUtils, ActivityUtils) tracks this test's application, not the first test's
        Utils.init(RuntimeEnvironment.getApplication());
        offMain(() -> { AppDatabase.Companion.getSingleton().jiuChangeNaviRecordDao().deleteAllJiuChangNaviRecords(); return null; });
        BikeDatastore.INSTANCE.setBikeNaviAgree(true);
    }

    @Test
    public void searchIsRefusedWithoutAMeterAndAStoredDestinationIsChosenAgain() {
        ShadowSettings.setCanDrawOverlays(true);
        JiuChangeNaviRecordEntity record = new JiuChangeNaviRecordEntity();
        record.setName("西湖");
        record.setNaviJson(new PoiItemV2("B0FFF", new LatLonPoint(30.2431, 120.1501), "西湖", "杭州市西湖区"));
        record.setUpdateTime("2026-01-01 08:00:00");
        RoomUtils.INSTANCE.insertJiuChangNaviRecord(record);
        waitFor(() -> stored().size() == 1);

        BikeJiuChangSelectNaviActivity activity = Robolectric.buildActivity(BikeJiuChangSelectNaviActivity.class).setup().get();
        waitFor(() -> activity.getRecordAdapter().getItems().size() == 1);
        assertEquals(View.VISIBLE, activity.findViewById(R.id.cl_records).getVisibility());

        ((EditText) activity.findViewById(R.id.et_navi)).setText("西湖");
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        assertEquals("搜索失败", lastToast());
        assertEquals(0, activity.getAdapter().getItems().size());

        RecyclerView records = activity.findViewById(R.id.recycler);
        View row = records.getChildAt(0);
        assertEquals("西湖", ((TextView) row.findViewById(R.id.tv_name)).getText().toString());
        row.performClick();
        waitFor(() -> !stored().get(0).getUpdateTime().equals("2026-01-01 08:00:00"));
        assertEquals(30.2431, stored().get(0).getNaviJson().getLatLonPoint().getLatitude(), 1e-9);
    }

    @Test
    public void withoutTheOverlayPermissionTheScreenAsksAndClosesWhenRefused() {
        ShadowSettings.setCanDrawOverlays(false);
        BikeJiuChangSelectNaviActivity activity = Robolectric.buildActivity(BikeJiuChangSelectNaviActivity.class).setup().get();
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        Dialog dialog = ShadowDialog.getLatestDialog();
        dialog.findViewById(R.id.tv_cancel).performClick();
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        assertTrue(activity.isFinishing());
    }
}
