package net.fennora.sytaren.system.fragment;

import android.app.Application;
import android.widget.TextView;

import java.time.Duration;

import net.fennora.sytaren.EcActivity;
import net.fennora.sytaren.bridge.ActivityBridge;
import net.fennora.sytaren.ec.EcManager;
import net.fennora.sytaren.ec.SdkProcessRule;
import net.fennora.sytaren.log.BundleInt;
import net.fennora.sytaren.system.R;
import net.fennora.sytaren.system.fragment.personal.PersonalCenterFragment;
import net.fennora.sytaren.system.view.FennoraSettingView;
import net.fennora.sytaren.system.view.SmartHardwareSettingView;
import net.fennora.sytaren.system.view.StandardSettingView;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowSystemClock;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/** The SDK's phone-side settings page, opened from the personal centre in EcActivity, shows its three sections. */
@RunWith(RobolectricTestRunner.class)
public class SettingsNewFragmentTest {

    @Rule
    public final SdkProcessRule sdk = new SdkProcessRule();

    @Test
    public void settingsEntryOpensThePageWithItsSections() throws InterruptedException {
        Application app = RuntimeEnvironment.getApplication();
        EcManager.getManager().preInit(app, ""); // as SDKManager.initSdk does
        ActivityController<EcActivity> ec = Robolectric.buildActivity(EcActivity.class).setup();
        try {
            // the personal centre: the account entry of the "operate on the phone" page (its page 1)
            ActivityBridge.getImpl().showOperateOnPhone(BundleInt.createBundle("show_page", 1));
            ShadowLooper.idleMainLooper();
            PersonalCenterFragment center = (PersonalCenterFragment) ActivityBridge.getImpl().getTopFragment();
            center.mSingleClickListener.resetClickTime(); // the click guard's last-click time is global
            ShadowSystemClock.advanceBy(Duration.ofSeconds(1)); // and a tap within 600 ms of uptime 0 counts as a repeat
            center.rlSystemSettings.performClick();
            ShadowLooper.idleMainLooper();

            SettingsNewFragment settings = (SettingsNewFragment) ActivityBridge.getImpl().getTopFragment();
            // the sections are inflated off the main thread and added when the main looper runs the callback
            for (int i = 0; i < 100 && settings.vSmartHardwareSettingView == null; i++) {
                Thread.sleep(50);
                ShadowLooper.idleMainLooper();
            }
            StandardSettingView standard = (StandardSettingView) settings.vStandardSettingView;
            FennoraSettingView fennora = (FennoraSettingView) settings.vFennoraSettingView;
            SmartHardwareSettingView hardware = (SmartHardwareSettingView) settings.vSmartHardwareSettingView;
            assertTrue(settings.vBack.isShown());
            assertShows(standard.tvStandardSettingTitle, R.string.settings_new_standard_title);
            assertShows(standard.tvScreenAlwaysOnTitle, R.string.settings_new_screen_always_on_title);
            assertShows(fennora.tvStandardSettingTitle, R.string.settings_new_fennora_title);
            assertShows(fennora.tvClearConnectPairTitle, R.string.settings_new_clear_connect_pair_title);
            assertShows(hardware.tvBleHudTitle, R.string.settings_new_ble_hud_title); // shown: the SDK supports a HUD

            // while projecting, the wake-up and fix-card rows can't be changed; they can again once it ends
            settings.onEasyConnect(true);
            assertFalse(standard.vItemFixCard.isEnabled());
            assertFalse(standard.vMvm.isEnabled());
            settings.onEasyConnect(false);
            assertTrue(standard.vItemFixCard.isEnabled());
            assertTrue(standard.vMvm.isEnabled());

            // the wake-up choice the user makes is what the page shows when it opens again
            standard.vMvm.performClick();
            StandardSettingView reopened = new StandardSettingView(ec.get());
            reopened.onCreate();
            assertEquals(standard.vMvm.isChecked(), reopened.vMvm.isChecked());
            reopened.onDestroy();
        } finally {
            ec.pause().stop().destroy();
        }
    }

    private static void assertShows(TextView view, int text) {
        assertTrue(view.isShown());
        assertEquals(view.getContext().getString(text), view.getText().toString());
    }
}
