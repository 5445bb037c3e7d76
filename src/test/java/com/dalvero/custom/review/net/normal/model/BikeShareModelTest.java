package com.dalvero.custom.review.net.normal.model;

import static org.junit.Assert.assertEquals;

import android.os.Looper;

import com.dalvero.custom.newversion.commonNet.baseNet.BaseObserver;
import com.dalvero.custom.newversion.commonNet.baseNet.HttpResult;
import com.dalvero.custom.newversion.dataStore.BikeDatastore;
import com.dalvero.custom.newversion.dataStore.UserDataStore;

import localserver.LocalServer;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicReference;

/** A member leaving a bike's share: the bike detail's toast and finish run in the answer, on the main thread. */
@RunWith(RobolectricTestRunner.class)
public class BikeShareModelTest {
    private static final LocalServer server = new LocalServer();

    @BeforeClass
    public static void startServer() throws Exception {
        server.start();
    }

    @AfterClass
    public static void stopServer() {
        server.stop();
    }

    @Test
    public void leavingAShareIsAnsweredOnTheMainThread() throws Exception {
        server.addUser("13800000031", "车主");
        server.addBike("8600000000000091", "LYF2026000091", "DalveRo S7", 365);
        server.bindBike("13800000031", "8600000000000091");
        UserDataStore.setToken(server.addUser("13800000032", "成员"));
        server.addShare("8600000000000091", "13800000032", "成员", "朋友", "2027-01-31");
        BikeDatastore.INSTANCE.setBikeCode16("8600000000000091");

        AtomicReference<Thread> answered = new AtomicReference<>();
        BikeShareModel.getInstance().exitShareBike(new BaseObserver<Object>() {
            @Override
            public void onSuccess(HttpResult<Object> result) {
                answered.set(Thread.currentThread());
            }
        });
        for (int i = 0; i < 50 && answered.get() == null; i++) {
            Thread.sleep(100);
            ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
        }
        assertEquals(Looper.getMainLooper().getThread(), answered.get());
    }
}
