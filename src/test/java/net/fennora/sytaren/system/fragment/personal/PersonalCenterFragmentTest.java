package net.fennora.sytaren.system.fragment.personal;

import android.app.Application;
import android.content.Intent;

import net.fennora.sytaren.EcActivity;
import net.fennora.sytaren.bridge.ActivityBridge;
import net.fennora.sytaren.common.base.mirror.LayerManager;
import net.fennora.sytaren.ec.EcManager;
import net.fennora.sytaren.ec.R;
import net.fennora.sytaren.ec.SdkProcessRule;
import net.fennora.sytaren.log.BundleInt;
import net.fennora.sytaren.mirror.MirrorOperateOnPhone;
import net.fennora.sytaren.utils.Accounts;
import net.fennora.sytaren.utils.FileStorageManager;

import java.util.concurrent.TimeUnit;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * In the SDK's EcActivity, the "operate on the phone" page's account entry opens the SDK's personal centre, which
 * shows its entries; a signed-out user tapping the name gets the login page.
 */
@RunWith(RobolectricTestRunner.class)
public class PersonalCenterFragmentTest {

    @Rule
    public final SdkProcessRule sdk = new SdkProcessRule();

    @Test
    public void signedOutUserIsSentToLogin() {
        Application app = RuntimeEnvironment.getApplication();
        EcManager.getManager().preInit(app, ""); // as SDKManager.initSdk does
        assertTrue(Accounts.getToken(app) == null || Accounts.getToken(app).isEmpty());
        EcActivity ec = Robolectric.buildActivity(EcActivity.class).setup().get();

        // the account entry of the "operate on the phone" page (its page 1), shown through the SDK's activity bridge
        ActivityBridge.getImpl().showOperateOnPhone(BundleInt.createBundle("show_page", 1));
        ShadowLooper.idleMainLooper();
        assertTrue(LayerManager.get().getTop() instanceof MirrorOperateOnPhone);
        PersonalCenterFragment center = (PersonalCenterFragment) ActivityBridge.getImpl().getTopFragment();
        assertTrue(center.isVisible());
        assertTrue(center.rlSystemSettings.isShown());
        assertTrue(center.rlSystemUpdate.isShown());
        assertTrue(center.rlSystemAbout.isShown());
        assertTrue(center.mGvRight.getAdapter().getCount() > 0);

        center.mSingleClickListener.resetClickTime(); // the click guard's last-click time is global, kept from earlier tests
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS); // reset to 0, it still skips a tap in a test clock's first 600 ms
        center.getView().findViewById(R.id.rl_name).performClick();
        ShadowLooper.idleMainLooper();
        assertTrue(ActivityBridge.getImpl().getTopFragment() instanceof LoginFragment);
        LoginFragment login = (LoginFragment) ActivityBridge.getImpl().getTopFragment();
        assertTrue(login.getView().findViewById(R.id.et_phone).isShown());
        assertTrue(login.getView().findViewById(R.id.btn_login).isShown());
    }

    /** A downloaded update.apk goes to the installer as a content URI of the app's FileProvider, readable by it. */
    @Test
    public void downloadedUpdateOpensTheInstallerThroughTheFileProvider() {
        Application app = RuntimeEnvironment.getApplication();
        EcManager.getManager().preInit(app, "");
        FileStorageManager.mAppContext = app;
        FileStorageManager.mDirCache.clear();
        EcActivity ec = Robolectric.buildActivity(EcActivity.class).setup().get();
        ActivityBridge.getImpl().showOperateOnPhone(BundleInt.createBundle("show_page", 1));
        ShadowLooper.idleMainLooper();
        PersonalCenterFragment center = (PersonalCenterFragment) ActivityBridge.getImpl().getTopFragment();

        center.mUPdateHandler.sendEmptyMessage(PersonalCenterFragment.UPDATE_LOCAL_NEW_APK);
        ShadowLooper.idleMainLooper();
        Intent install = null;
        for (Intent next; (next = shadowOf(ec).getNextStartedActivity()) != null; ) install = next;
        assertEquals("application/vnd.android.package-archive", install.getType());
        assertEquals("content", install.getData().getScheme());
        assertEquals(app.getPackageName() + ".fileprovider", install.getData().getAuthority());
        assertTrue((install.getFlags() & Intent.FLAG_GRANT_READ_URI_PERMISSION) != 0);
    }
}
