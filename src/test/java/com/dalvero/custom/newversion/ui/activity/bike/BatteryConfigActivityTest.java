package com.dalvero.custom.newversion.ui.activity.bike;

import android.content.Intent;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import com.dalvero.custom.R;
import com.dalvero.custom.Screens;
import com.dalvero.custom.newversion.commonNet.UploadBodyUtils;
import com.dalvero.custom.review.net.normal.model.UserBikeModel;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.util.HashMap;

import localserver.LocalServer;

import static org.junit.Assert.assertEquals;

/** The saved battery configuration, read back as the page opens again, shows the uploaded battery picture. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class BatteryConfigActivityTest {
    private static final LocalServer server = new LocalServer();

    @BeforeClass
    public static void start() throws Exception {
        server.start();
    }

    @AfterClass
    public static void stop() {
        server.stop();
    }

    @Test
    public void showsTheSavedPicture() throws Exception {
        LocalServer.Bike bike = BikeSession.logInWithBike(server, "13800000107", "BCFG000000000001", 365);
        server.setBatterySpecs(bike.code16, "48,60", "72,60,48", "20,32", "35,26,23", "均衡舒适=1,100,25,30;极致性能=4,120,30,35");
        String picture = UserBikeModel.userBikeService.userCommonUpload(UploadBodyUtils.INSTANCE.image2MultipartBody(
                new File("src/test/java/com/dalvero/custom/start-picture.png"), "file")).blockingFirst().getData();
        HashMap<String, Object> saved = new HashMap<>();
        saved.put("code16", bike.code16);
        saved.put("batterytype", "锂电");
        saved.put("voltage", "60");
        saved.put("capacityah", "26");
        saved.put("image", picture);
        saved.put("boosted", false);
        UserBikeModel.userBikeService.batterySettingSave(saved).blockingFirst();

        Intent intent = new Intent(RuntimeEnvironment.getApplication(), BatteryConfigActivity.class).putExtra("batteryDefaultData",
                UserBikeModel.userBikeService.getBatterySettingDefaultValue(bike.code16).blockingFirst().getData());
        BatteryConfigActivity activity = Robolectric.buildActivity(BatteryConfigActivity.class, intent).setup().get();
        RecyclerView pictures = activity.findViewById(R.id.recycler);
        Screens.waitFor(() -> pictures.getChildCount() == 1
                && ((ImageView) pictures.getChildAt(0).findViewById(R.id.iv_image)).getDrawable() != null);

        assertEquals(picture, activity.getImageAdapter().getItems().get(0));
    }
}
