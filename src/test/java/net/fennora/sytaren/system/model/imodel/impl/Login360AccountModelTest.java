package net.fennora.sytaren.system.model.imodel.impl;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;

import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import net.fennora.sytaren.system.view.sub_inter.ILoginView;

import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Protocol;
import okhttp3.Response;
import okhttp3.ResponseBody;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

/** Logging in with a 360 account: when the account's user id can't be had, the login page is told the login failed. */
@RunWith(RobolectricTestRunner.class)
public class Login360AccountModelTest {

    @Test
    public void aTokenTheAccountServerRefusesEndsTheLoginAsFailed() throws InterruptedException {
        ActivityController<Activity> screen = Robolectric.buildActivity(Activity.class).setup();
        List<String> calls = new ArrayList<>();
        List<Object> results = new ArrayList<>();
        ILoginView view = (ILoginView) Proxy.newProxyInstance(ILoginView.class.getClassLoader(),
                new Class<?>[]{ILoginView.class}, (proxy, method, args) -> {
                    synchronized (calls) {
                        calls.add(method.getName());
                        if (args != null) results.addAll(Arrays.asList(args));
                    }
                    return null;
                });
        Login360AccountModel model = new Login360AccountModel(screen.get(), view);
        // the account server answers an expired token with an error and no user id
        model.mHttpClient = new OkHttpClient.Builder().addInterceptor(chain -> new Response.Builder()
                .request(chain.request()).protocol(Protocol.HTTP_1_1).code(200).message("OK")
                .body(ResponseBody.create("{\"error_code\":\"4010202\",\"error\":\"access token expired\"}",
                        MediaType.get("application/json"))).build()).build();

        model.on360AccessToken("token");
        for (int i = 0; i < 500; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            synchronized (calls) {
                if (calls.contains("loginResult")) break;
            }
            Thread.sleep(10);
        }

        synchronized (calls) {
            assertEquals(Arrays.asList("hideProgress", "loginResult"), calls);
            assertEquals(Arrays.asList(false), results);
        }
        screen.pause().stop().destroy();
    }
}
