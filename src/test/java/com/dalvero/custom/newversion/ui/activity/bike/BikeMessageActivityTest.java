package com.dalvero.custom.newversion.ui.activity.bike;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.ConcatAdapter;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.loadState.LoadState;
import com.chad.library.adapter.base.loadState.trailing.TrailingLoadStateAdapter;

import com.dalvero.custom.R;
import com.dalvero.custom.databinding.ActivityBikeMessageBinding;
import com.dalvero.custom.newversion.dataStore.AppDatastore;
import com.dalvero.custom.newversion.dataStore.UserDataStore;
import com.dalvero.custom.newversion.sdk.SDKManager;

import localserver.LocalServer;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowLooper;

import java.util.concurrent.TimeUnit;

/** The message screen lists the messages the server holds for the user, by type. */
@RunWith(RobolectricTestRunner.class)
public class BikeMessageActivityTest {
    private static final LocalServer server = new LocalServer();

    @BeforeClass
    public static void startServer() throws Exception {
        server.start();
    }

    @AfterClass
    public static void stopServer() {
        server.stop();
    }

    /** The text of the first row, once the list has loaded one. */
    private static String firstRow(RecyclerView list, String expected) throws InterruptedException {
        String text = null;
        for (int i = 0; i < 50 && !expected.equals(text); i++) {
            Thread.sleep(100);
            ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
            list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(2000, View.MeasureSpec.EXACTLY));
            list.layout(0, 0, 1080, 2000);
            View row = list.getChildCount() > 0 ? list.getChildAt(0).findViewById(R.id.tv_content) : null;
            text = row == null ? null : ((TextView) row).getText().toString();
        }
        return text;
    }

    @Test
    public void bikeAndSystemMessagesAreListedUnderTheirTabs() throws Exception {
        AppDatastore.INSTANCE.setAgreement(true);
        SDKManager.initSdk();
        UserDataStore.setToken(server.addUser("13800000014", "骑友"));
        UserDataStore.setLogin(true);
        server.addMessage("13800000014", 0, "615627FL04000001", "车辆设防", "您的车辆已设防");
        server.addMessage("13800000014", 1, null, "系统通知", "新版本已发布");

        BikeMessageActivity activity = Robolectric.buildActivity(BikeMessageActivity.class).setup().get();
        ActivityBikeMessageBinding binding = activity.getBinding();
        RecyclerView list = binding.recycler;
        assertEquals("您的车辆已设防", firstRow(list, "您的车辆已设防"));
        // The system tab has an unread message: its dot shows.
        assertEquals(View.VISIBLE, binding.viewRedSystem.getVisibility());

        binding.clSystemMessage.performClick();
        assertEquals("新版本已发布", firstRow(list, "新版本已发布"));
    }

    @Test
    public void signLinkBeforeUserCodeIsKnownDoesNotCrash() throws Exception {
        AppDatastore.INSTANCE.setAgreement(true);
        SDKManager.initSdk();
        UserDataStore.setToken(server.addUser("13800000016", "骑友"));
        UserDataStore.setLogin(true);
        server.addMessage("13800000016", 0, "615627FL04000001", "论坛", "论坛活动",
                "0#h5#https://forum.example/?sign=$LYHYForumSign$");

        BikeMessageActivity activity = Robolectric.buildActivity(BikeMessageActivity.class).setup().get();
        RecyclerView list = activity.getBinding().recycler;
        assertEquals("论坛活动", firstRow(list, "论坛活动"));
        UserDataStore.setUserCode(""); // not fetched yet
        list.getChildAt(0).performClick(); // threw StringIndexOutOfBoundsException before the mend
        ShadowLooper.idleMainLooper();
        assertNull(Shadows.shadowOf(activity).getNextStartedActivity());
    }

    @Test
    public void aNextPageThatFailsToLoadOffersARetryInsteadOfSpinningOn() throws Exception {
        AppDatastore.INSTANCE.setAgreement(true);
        SDKManager.initSdk();
        UserDataStore.setToken(server.addUser("13800000017", "骑友"));
        UserDataStore.setLogin(true);
        // three pages of ten
        for (int i = 1; i <= 25; i++) {
            server.addMessage("13800000017", 0, "615627FL04000001", "车辆设防", "设防 " + i);
        }

        BikeMessageActivity activity = Robolectric.buildActivity(BikeMessageActivity.class).setup().get();
        RecyclerView list = activity.getBinding().recycler;
        assertEquals("设防 25", firstRow(list, "设防 25"));
        ConcatAdapter adapters = (ConcatAdapter) list.getAdapter();
        TrailingLoadStateAdapter<?> footer = (TrailingLoadStateAdapter<?>) adapters.getAdapters().get(adapters.getAdapters().size() - 1);
        server.stop(); // the network drops before the rider reaches the end of the list
        try {
            footer.invokeLoadMore();
            for (int i = 0; i < 50 && footer.getLoadState() instanceof LoadState.Loading; i++) {
                Thread.sleep(100);
                ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
            }
            assertTrue(footer.getLoadState().toString(), footer.getLoadState() instanceof LoadState.Error);
        } finally {
            server.start();
        }
    }
}
