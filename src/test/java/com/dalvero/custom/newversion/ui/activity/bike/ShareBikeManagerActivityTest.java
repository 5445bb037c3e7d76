package com.dalvero.custom.newversion.ui.activity.bike;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.dalvero.custom.R;
import com.dalvero.custom.databinding.ActivityBikeShareAddUserBinding;
import com.dalvero.custom.newversion.commonNet.baseNet.RetrofitManager;
import com.dalvero.custom.newversion.dataStore.BikeDatastore;
import com.dalvero.custom.newversion.dataStore.UserDataStore;
import com.dalvero.custom.review.net.normal.service.BikeShareService;
import com.dalvero.custom.review.net.normal.service.UserBikeService;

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
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/** The owner shares the bike key with a member; once the member accepts the link, the member is listed. */
@RunWith(RobolectricTestRunner.class)
public class ShareBikeManagerActivityTest {
    private static final LocalServer server = new LocalServer();
    private static final String CODE16 = "8600000000000013";

    @BeforeClass
    public static void startServer() throws Exception {
        server.start();
    }

    @AfterClass
    public static void stopServer() {
        server.stop();
    }

    /** A signed-in owner whose bike (bound through the app's service) is the current one. */
    private static void ownerWithBike(String cellphone, String code16) {
        server.addBike(code16, "LYF" + code16.substring(6), "S7", 365);
        UserDataStore.setToken(server.addUser(cellphone, "车主"));
        UserDataStore.setNickname("车主");
        UserDataStore.setLogin(true);
        HashMap<String, String> bind = new HashMap<>();
        bind.put("code16", code16);
        RetrofitManager.Companion.getInstance().createService(UserBikeService.class).bindBike(bind).blockingFirst();
        BikeDatastore.INSTANCE.setBikeCode16(code16);
    }

    private static RecyclerView listed(ShareBikeManagerActivity activity, int rows) throws InterruptedException {
        RecyclerView list = activity.getBinding().recyclerAccount;
        for (int i = 0; i < 50 && list.getAdapter().getItemCount() < rows; i++) {
            Thread.sleep(100);
            ShadowLooper.idleMainLooper();
        }
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(2000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 2000);
        return list;
    }

    @Test
    public void sharedMemberAppearsInTheListOnceTheyAccept() throws Exception {
        ownerWithBike("13800000013", CODE16);

        ShareBikeManagerActivity manager = Robolectric.buildActivity(ShareBikeManagerActivity.class).setup().get();
        assertEquals(0, listed(manager, 0).getAdapter().getItemCount());
        manager.getBinding().clAdd.performClick();
        Intent next = shadowOf(manager).getNextStartedActivity();
        assertEquals(BikeShareAddUserActivity.class.getName(), next.getComponent().getClassName());

        BikeShareAddUserActivity add = Robolectric.buildActivity(BikeShareAddUserActivity.class, next).setup().get();
        ActivityBikeShareAddUserBinding form = add.getBinding();
        form.etNickname.setText("家人");
        form.btnSure.performClick();
        Intent key = null;
        for (int i = 0; i < 50 && key == null; i++) {
            Thread.sleep(100);
            ShadowLooper.idleMainLooper();
            key = shadowOf(add).getNextStartedActivity();
        }
        assertEquals(BikeShareKeyActivity.class.getName(), key.getComponent().getClassName());
        Matcher number = Pattern.compile("sharenumber=(\\d+)&nickname=车主").matcher(key.getStringExtra("shareUrl"));
        assertTrue(key.getStringExtra("shareUrl"), number.find());

        // The member opens the link and accepts (an H5 page outside the app).
        assertTrue(server.acceptShare(number.group(1), "13900000013", "小美"));
        ShareBikeManagerActivity again = Robolectric.buildActivity(ShareBikeManagerActivity.class).setup().get();
        View row = listed(again, 1).getChildAt(0);
        assertEquals("家人", ((TextView) row.findViewById(R.id.tv_name)).getText().toString());
        assertEquals("手机号：13900000013", ((TextView) row.findViewById(R.id.tv_cellphone)).getText().toString());
        assertEquals("共享有效期：至2099-01-01结束", ((TextView) row.findViewById(R.id.tv_validity)).getText().toString());
    }

    @Test
    public void noSeventhMemberCanBeAdded() throws Exception {
        ownerWithBike("13800000031", "8600000000000031");
        BikeShareService shares = RetrofitManager.Companion.getInstance().createService(BikeShareService.class);
        for (int i = 1; i <= 6; i++) {
            HashMap<String, String> code = new HashMap<>();
            code.put("code16", "8600000000000031");
            code.put("memberName", "成员" + i);
            code.put("validity", "2099-01-01");
            assertTrue(server.acceptShare(shares.getShareCode(code).blockingFirst().getData().getShareNumber(), "1390000003" + i, "成员" + i));
        }

        ShareBikeManagerActivity manager = Robolectric.buildActivity(ShareBikeManagerActivity.class).setup().get();
        assertEquals(6, listed(manager, 6).getAdapter().getItemCount());
        manager.getBinding().clAdd.performClick();
        assertNull(shadowOf(manager).getNextStartedActivity());
    }
}
