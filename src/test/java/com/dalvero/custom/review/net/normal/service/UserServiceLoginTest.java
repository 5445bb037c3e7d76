package com.dalvero.custom.review.net.normal.service;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.dalvero.custom.newversion.commonBle.bleRsa.RSACoderUtil;
import com.dalvero.custom.newversion.commonNet.baseNet.HttpResult;
import com.dalvero.custom.newversion.commonNet.baseNet.RetrofitManager;
import com.dalvero.custom.newversion.domain.data.user.LoginData;
import com.dalvero.custom.newversion.utils.common.ParamsUtils;

import java.util.HashMap;

import localserver.LocalServer;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The SMS-code login as the app sends it (RSA-encrypted phone and code) through its Retrofit service. */
@RunWith(RobolectricTestRunner.class)
public class UserServiceLoginTest {
    private final LocalServer server = new LocalServer();

    @After
    public void stop() {
        server.stop();
    }

    @Test
    public void onlyTheIssuedCodeLogsIn() throws Exception {
        String url = server.start();
        UserService service = RetrofitManager.Companion.getInstance().setBaseUrl(url)
                .init(RuntimeEnvironment.getApplication()).createService(UserService.class);
        String phone = "13800000000";

        HttpResult<String> sent = service.sendCaptcha(ParamsUtils.INSTANCE.getParam("sign",
                RSACoderUtil.INSTANCE.encryptByPublicKey(phone))).blockingFirst();
        assertTrue(sent.getOk());
        String code = server.lastCode(phone);

        HashMap<String, String> wrong = new HashMap<>();
        wrong.put("cellphone", phone);
        wrong.put("sign", RSACoderUtil.INSTANCE.encryptByPublicKey(code.equals("000000") ? "111111" : "000000"));
        HttpResult<LoginData> refused = service.login(wrong).blockingFirst();
        assertFalse(refused.getOk());
        assertEquals("captcha_error", refused.getError());

        HashMap<String, String> right = new HashMap<>();
        right.put("cellphone", phone);
        right.put("sign", RSACoderUtil.INSTANCE.encryptByPublicKey(code));
        HttpResult<LoginData> login = service.login(right).blockingFirst();
        assertTrue(login.getOk());
        assertEquals(phone, login.getData().getCellphone());
        assertTrue(RSACoderUtil.INSTANCE.decryptByPublicKey(login.getData().getApptoken()).matches("[0-9a-f]{2,32}"));

        // Without the token, the user's own data is refused with the error BaseObserver logs out on.
        assertEquals("user_not_logged", service.fetchUserInfo().blockingFirst().getError());
    }
}
