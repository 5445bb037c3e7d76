package net.fennora.sytaren.system.fragment.personal;

import android.app.Application;
import android.view.View;
import android.widget.TextView;

import net.fennora.sytaren.EcActivity;
import net.fennora.sytaren.bridge.ActivityBridge;
import net.fennora.sytaren.common.view.OnSingleClickListener;
import net.fennora.sytaren.ec.EcManager;
import net.fennora.sytaren.ec.SdkProcessRule;
import net.fennora.sytaren.log.BundleInt;
import net.fennora.sytaren.system.R;

import java.util.concurrent.TimeUnit;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

/** On the page to have the sensors learnt automatically, the help action in the title shows the help popup. */
@RunWith(RobolectricTestRunner.class)
public class TPMSAutoStudyTyreFragmentTest {

    @Rule
    public final SdkProcessRule sdk = new SdkProcessRule();

    @Test
    public void helpActionShowsTheHelpPopup() {
        Application app = RuntimeEnvironment.getApplication();
        EcManager.getManager().preInit(app, "");
        EcActivity ec = Robolectric.buildActivity(EcActivity.class).setup().get();
        ActivityBridge.getImpl().showOperateOnPhone(BundleInt.createBundle("show_page", 1));
        ShadowLooper.idleMainLooper();
        TPMSAutoStudyTyreFragment page = new TPMSAutoStudyTyreFragment();
        ActivityBridge.getImpl().addFragment(page);
        ShadowLooper.idleMainLooper();
        assertTrue(page.isVisible());

        new OnSingleClickListener() { // the click guard's last-click time is global, kept from earlier tests
            @Override
            public void onSingleClick(View view) {
            }
        }.resetClickTime();
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS); // reset to 0, it still skips a tap in a test clock's first 600 ms
        page.mTitle.findViewById(R.id.tv_action).performClick();
        ShadowLooper.idleMainLooper();
        assertNotNull(page.mHelpPopupWindow);
        assertTrue(page.mHelpPopupWindow.mPopupWindow.isShowing());
        TextView hint = page.mHelpPopupWindow.mPopupWindow.getContentView().findViewById(R.id.tv_hint);
        assertEquals(ec.getString(R.string.tyre_study_help), hint.getText().toString());
    }
}
