package com.dalvero.custom.newversion.ui.activity.bike;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.view.View;

import androidx.appcompat.widget.SwitchCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.dalvero.custom.R;
import com.dalvero.custom.newversion.commonNet.baseNet.RetrofitManager;
import com.dalvero.custom.newversion.dataStore.BikeDatastore;
import com.dalvero.custom.newversion.dataStore.UserDataStore;
import com.dalvero.custom.review.net.normal.service.NotificationService;

import localserver.LocalServer;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import java.util.HashMap;
import java.util.concurrent.TimeUnit;

/** Switching a bike notification off in the message settings saves it on the server and the switch follows. */
@RunWith(RobolectricTestRunner.class)
public class BikeMessageSettingActivityTest {
    private static final LocalServer server = new LocalServer();
    private static final String CODE16 = "8600000000000014";

    @BeforeClass
    public static void startServer() throws Exception {
        server.start();
    }

    @AfterClass
    public static void stopServer() {
        server.stop();
    }

    /** The setting row (after its group's header) once the list holds it with its switch in the given state. */
    private static View settingRow(RecyclerView list, boolean checked) throws InterruptedException {
        View row = null;
        for (int i = 0; i < 50 && (row == null || ((SwitchCompat) row.findViewById(R.id.theswitch)).isChecked() != checked); i++) {
            Thread.sleep(100);
            ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
            list.scrollToPosition(1);
            list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(2000, View.MeasureSpec.EXACTLY));
            list.layout(0, 0, 1080, 2000);
            RecyclerView.ViewHolder holder = list.findViewHolderForAdapterPosition(1);
            row = holder == null ? null : holder.itemView;
        }
        return row;
    }

    @Test
    public void switchingLockNoticeOffIsSavedOnTheServer() throws Exception {
        server.addNotificationSetting("bikeMessage", "设防提醒", "车辆设防后通知", 1);
        UserDataStore.setToken(server.addUser("13800000041", "骑友"));
        UserDataStore.setLogin(true);
        BikeDatastore.INSTANCE.setBikeCode16(CODE16);

        BikeMessageSettingActivity activity = Robolectric.buildActivity(BikeMessageSettingActivity.class).setup().get();
        RecyclerView list = activity.getBinding().recycler;
        View row = settingRow(list, true);
        assertTrue(((SwitchCompat) row.findViewById(R.id.theswitch)).isChecked());

        row.findViewById(R.id.ms_switch).performClick();
        assertFalse(((SwitchCompat) settingRow(list, false).findViewById(R.id.theswitch)).isChecked());
        HashMap<String, String> query = new HashMap<>();
        query.put("code16", CODE16);
        query.put("smart", String.valueOf(BikeDatastore.INSTANCE.getBikeIsSmart()));
        assertEquals(Integer.valueOf(0), RetrofitManager.Companion.getInstance().createService(NotificationService.class)
                .queryMessageSettingList(query).blockingFirst().getData().getBikeMessage().get(0).getSettingValue());
    }
}
