package com.dalvero.custom.newversion.ui.experience.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.text.TextUtils;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.dalvero.custom.R;
import com.dalvero.custom.newversion.dataStore.BikeDatastore;
import com.dalvero.custom.newversion.domain.data.bike.BikeTripInfoData;
import com.dalvero.custom.newversion.domain.data.common.PatentImageData;
import com.dalvero.custom.newversion.ui.fragment.common.BikeModeFragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.concurrent.TimeUnit;

/** A bike model's page opens the demo bike home, which shows the built-in demo bike and forgets it on leaving; a demo trip's details. */
@RunWith(RobolectricTestRunner.class)
public class ExperienceBikeHomeActivityTest {

    @Test
    public void modelPageOpensTheDemoBikeWhichIsClearedOnLeaving() {
        BikeDatastore.INSTANCE.clearBikeData();
        AppCompatActivity host = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
        PatentImageData model = new PatentImageData(1L, "S86GT", 0, 0, "", null, null, null, false);
        host.getSupportFragmentManager().beginTransaction()
                .add(android.R.id.content, BikeModeFragment.Companion.newInstance(model, new ArrayList<>(), new ArrayList<>()))
                .commitNow();
        host.findViewById(R.id.ivDesc).performClick();
        Intent next = shadowOf(host).getNextStartedActivity();
        assertEquals(ExperienceBikeHomeActivity.class.getName(), next.getComponent().getClassName());

        ActivityController<ExperienceBikeHomeActivity> demo = Robolectric.buildActivity(ExperienceBikeHomeActivity.class, next).setup();
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        assertEquals("虚拟体验车", ((TextView) demo.get().findViewById(R.id.tv_bike_choose)).getText().toString());
        assertEquals("S86GT", BikeDatastore.INSTANCE.getBikeMode());
        assertEquals("615627FL04000001", BikeDatastore.INSTANCE.getBikeCode16());

        demo.pause().stop().destroy();
        assertTrue(TextUtils.isEmpty(BikeDatastore.INSTANCE.getBikeCode16()));
    }

    @Test
    public void demoTripDetailShowsTheEndTimeByTheEndAddress() {
        BikeTripInfoData trip = new BikeTripInfoData();
        trip.starttime = "2025-08-09 07:23:04";
        trip.endtime = "2025-08-09 07:44:56";
        trip.startaddress = "测试地址A";
        trip.endaddress = "测试地址B";
        Intent open = new Intent().putExtra("bikeTripeInfo", trip);
        ExperienceBikeCyclingTrackPortActivity detail =
                Robolectric.buildActivity(ExperienceBikeCyclingTrackPortActivity.class, open).setup().get();
        assertEquals("07:23:04 测试地址A", ((TextView) detail.findViewById(R.id.tv_start)).getText().toString());
        assertEquals("07:44:56 测试地址B", ((TextView) detail.findViewById(R.id.tv_end)).getText().toString());
    }
}
