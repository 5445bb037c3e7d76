package net.fennora.sytaren.system.present.impl;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkCapabilities;
import android.os.Looper;

import io.reactivex.rxjava3.core.Observable;

import java.lang.reflect.Proxy;
import java.net.SocketTimeoutException;

import net.fennora.sytaren.common.base.MainApplication;
import net.fennora.sytaren.common.base.mirror.DialogFactory;
import net.fennora.sytaren.common.base.mirror.MirrorStandardToast;
import net.fennora.sytaren.common.base.mirror.ToastContainer;
import net.fennora.sytaren.common.httpapi.response.EditUserInfoResponse;
import net.fennora.sytaren.system.R;
import net.fennora.sytaren.system.model.imodel.impl.EditUserInfoModel;
import net.fennora.sytaren.system.source_bean.StringBean;
import net.fennora.sytaren.system.view.sub_inter.IChangeNicknameView;
import net.fennora.sytaren.theme.ThemeManager;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowNetworkCapabilities;

/** Saving a new nickname on the personal details page: a save the server does not take tells the user so. */
@RunWith(RobolectricTestRunner.class)
public class ChangeNicknamePresentTest {
    private final Application app = RuntimeEnvironment.getApplication();
    private final Application heldApp = MainApplication.getInstance();
    private final StringBean heldStrings = StringBean.INSTANCE;

    @After
    public void tearDown() {
        DialogFactory.setPhoneToastContainer(null);
        StringBean.INSTANCE = heldStrings;
        MainApplication.setInstance(heldApp);
    }

    @Test
    public void aSaveThatTimesOutShowsTheUpdateFailedToast() throws InterruptedException {
        MainApplication.setInstance(app);
        ThemeManager.get().init(app, null);
        for (int i = 0; i < 250 && !"theme".equals(ThemeManager.get().getTheme(app).dir()); i++) Thread.sleep(20);
        ConnectivityManager cm = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkCapabilities validated = ShadowNetworkCapabilities.newInstance();
        shadowOf(validated).addCapability(NetworkCapabilities.NET_CAPABILITY_VALIDATED);
        shadowOf(cm).setNetworkCapabilities(cm.getActiveNetwork(), validated);
        ToastContainer phoneToasts = new ToastContainer(app);
        DialogFactory.setPhoneToastContainer(phoneToasts);
        IChangeNicknameView view = (IChangeNicknameView) Proxy.newProxyInstance(IChangeNicknameView.class.getClassLoader(),
                new Class<?>[]{IChangeNicknameView.class}, (proxy, method, args) -> null);
        ChangeNicknamePresent present = new ChangeNicknamePresent(app, view);
        // the server does not answer in time
        present.model = new EditUserInfoModel(app) {
            @Override
            public Observable<EditUserInfoResponse> getEditUserInfoResponse(String fieldName, String fieldValue) {
                return Observable.error(new SocketTimeoutException("timeout"));
            }
        };

        present.clickBtnSave("nick_name", "Rider");
        shadowOf(Looper.getMainLooper()).idle();

        assertNotNull("a toast is shown", phoneToasts.toast);
        assertEquals(app.getString(R.string.system_personal_details_data_update_failure),
                ((MirrorStandardToast) phoneToasts.toast).toastText.getText().toString());
        present.destroy();
    }
}
