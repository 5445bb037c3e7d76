package com.dalvero.custom.newversion.ui.activity.bike;

import com.dalvero.custom.newversion.commonBle.bleRsa.RSACoderUtil;
import com.dalvero.custom.newversion.commonNet.baseNet.RetrofitManager;
import com.dalvero.custom.newversion.dataStore.AppDatastore;
import com.dalvero.custom.newversion.dataStore.BikeDatastore;
import com.dalvero.custom.newversion.dataStore.UserDataStore;
import com.dalvero.custom.newversion.domain.data.user.LoginData;
import com.dalvero.custom.newversion.sdk.SDKManager;
import com.dalvero.custom.newversion.utils.common.ParamsUtils;
import com.dalvero.custom.review.net.normal.model.UserBikeModel;
import com.dalvero.custom.review.net.normal.service.UserService;
import com.blankj.utilcode.util.Utils;

import org.robolectric.RuntimeEnvironment;

import java.util.HashMap;

import localserver.LocalServer;

/**
 * What the bike data tests start from: a user logged in through the app's own login service (the session stored in
 * UserDataStore as the login screen stores it, which the requests' TokenInterceptor reads; the SharedPreferences copy
 * the splash screen restores from is left alone, as later tests in the JVM find it) and a bike the server knows, bound through the server's binding endpoint and selected
 * as the current bike.
 */
public final class BikeSession {
    private BikeSession() {
    }

    public static LocalServer.Bike logInWithBike(LocalServer server, String phone, String code16, int serviceDays) {
        // what utilcode's UtilsFileProvider does when the app starts (its manifest entry is not merged here): it knows
        // this test's Application and tracks its activities (ActivityUtils starts screens from the top one)
        Utils.init(RuntimeEnvironment.getApplication());
        LoginData data = logIn(server, RetrofitManager.Companion.getInstance().createService(UserService.class), phone);
        String token = RSACoderUtil.INSTANCE.decryptByPublicKey(data.getApptoken());
        UserDataStore.INSTANCE.setToken(token);
        UserDataStore.INSTANCE.setUserCode(data.getUsercode());
        UserDataStore.INSTANCE.setCellphone(phone);
        UserDataStore.INSTANCE.setLogin(true);

        LocalServer.Bike bike = server.addBike(code16, "F" + code16, "DV-" + code16.substring(0, 2), serviceDays);
        HashMap<String, String> bind = new HashMap<>();
        bind.put("code16", code16);
        if (!UserBikeModel.userBikeService.bindBike(bind).blockingFirst().getOk()) throw new IllegalStateException("not bound");
        BikeDatastore.INSTANCE.setBikeCode16(code16);
        // the privacy popup was accepted at the first start (the SDKs, AMap's among them, start only after it)
        AppDatastore.INSTANCE.setAgreement(true);
        SDKManager.initSdk();
        return bike;
    }

    /** The app's SMS-code login as its login screen sends it: the code the server sent to the phone, RSA-encrypted. */
    static LoginData logIn(LocalServer server, UserService users, String phone) {
        users.sendCaptcha(ParamsUtils.INSTANCE.getParam("sign", RSACoderUtil.INSTANCE.encryptByPublicKey(phone))).blockingFirst();
        HashMap<String, String> login = new HashMap<>();
        login.put("cellphone", phone);
        login.put("sign", RSACoderUtil.INSTANCE.encryptByPublicKey(server.lastCode(phone)));
        return users.login(login).blockingFirst().getData();
    }
}
