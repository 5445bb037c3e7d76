package com.dalvero.custom.newversion.ui.activity.bike;

import com.blankj.utilcode.util.Utils;
import com.dalvero.custom.newversion.commonBle.bleRsa.RSACoderUtil;
import com.dalvero.custom.newversion.commonNet.baseNet.RetrofitManager;
import com.dalvero.custom.newversion.dataStore.BikeDatastore;
import com.dalvero.custom.newversion.dataStore.UserDataStore;
import com.dalvero.custom.newversion.utils.common.ParamsUtils;
import com.dalvero.custom.review.net.normal.service.UserBikeService;
import com.dalvero.custom.review.net.normal.service.UserService;

import localserver.LocalServer;

import org.robolectric.RuntimeEnvironment;

/**
 * A rider signed in to the local server stand-in through the app's own login service, owning one bike bound through
 * the binding service, and that bike chosen in BikeDatastore as the bike home leaves it.
 */
final class BleBikeOwner {
    final LocalServer server = new LocalServer();
    LocalServer.Bike bike;

    void start(String code16, String btMac) throws Exception {
        // What blankj's UtilsFileProvider does at start when the merged manifest declares it (this build's manifest
        // does not): its activity tracking (ActivityUtils.startActivity's top activity) follows this Application.
        Utils.init(RuntimeEnvironment.getApplication());
        String url = server.start();
        RetrofitManager retrofit = RetrofitManager.Companion.getInstance().setBaseUrl(url)
                .init(RuntimeEnvironment.getApplication());
        String token = BikeSession.logIn(server, retrofit.createService(UserService.class), "13900000001").getApptoken();
        UserDataStore.INSTANCE.setToken(RSACoderUtil.INSTANCE.decryptByPublicKey(token));

        bike = server.addBike(code16, "LDV" + code16, "DV-S1", 365);
        server.setBikeBluetooth(code16, btMac);
        retrofit.createService(UserBikeService.class).bindBike(ParamsUtils.INSTANCE.getParam("code16", code16))
                .blockingFirst();
        BikeDatastore.INSTANCE.setBikeCode16(code16);
        BikeDatastore.INSTANCE.setBikeMac(btMac);
    }

    void stop() {
        server.stop();
        UserDataStore.INSTANCE.setToken(null);
        BikeDatastore.INSTANCE.clearBikeData();
    }
}
