package net.fennora.sytaren.system.pay;

import android.app.Application;

import net.fennora.sytaren.EcActivity;
import net.fennora.sytaren.ec.EcManager;
import net.fennora.sytaren.ec.SdkProcessRule;
import net.fennora.sytaren.system.pay.view.H5PersonalPayCover;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static com.dalvero.custom.Screens.find;

/**
 * Pay: buying Pro opens the H5 pay page over the projection screen; when the page starts a payment, Alipay
 * is not installed and no pay SDK is in the app, so the page is told "not paid" and Pro stays unpaid.
 */
@RunWith(RobolectricTestRunner.class)
public class ConnectProTest {

    @Rule
    public final SdkProcessRule sdk = new SdkProcessRule();

    @Test
    public void purchaseAnswersNotPaid() {
        Application app = RuntimeEnvironment.getApplication();
        EcManager.getManager().preInit(app, ""); // as SDKManager.initSdk does
        EcActivity ec = Robolectric.buildActivity(EcActivity.class).setup().get();

        ConnectPro pro = CustomChargeManger.getInstance().getConnectPro();
        pro.onPurchase(ec, 2, 1, BasePro.getSaveUUid()); // as the personal centre's VIP entry does
        ShadowLooper.idleMainLooper();
        H5PersonalPayCover payPage = find(ec.getCoverRoot(), H5PersonalPayCover.class);
        assertNotNull(payPage);
        assertTrue(payPage.isShown());

        payPage.phoneObject.setStartPay("ali", "trade-1"); // the page's "pay with Alipay"
        ShadowLooper.idleMainLooper();
        assertEquals(0, payPage.phoneObject.payResult);
        assertEquals("javascript:phoneGetDataAsyncCallback('0')", shadowOf(payPage.getWeb()).getLastLoadedUrl());

        payPage.phoneObject.setStartPay("card", "trade-2"); // another pay type: the app's pay service
        ShadowLooper.idleMainLooper();
        assertEquals(0, payPage.phoneObject.payResult);
        assertFalse(pro.isPayed());
    }

}
