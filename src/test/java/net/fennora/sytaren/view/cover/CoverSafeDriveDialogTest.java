package net.fennora.sytaren.view.cover;

import android.app.Application;
import android.view.View;

import net.fennora.sytaren.EcActivity;
import net.fennora.sytaren.common.view.OnSingleClickListener;
import net.fennora.sytaren.common.view.SafeDriverDialogInterface;
import net.fennora.sytaren.ec.EcManager;
import net.fennora.sytaren.ec.R;
import net.fennora.sytaren.ec.SdkProcessRule;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import static org.junit.Assert.assertTrue;

/** Closing the safe-drive cover tells its listener that all of it is dismissed. */
@RunWith(RobolectricTestRunner.class)
public class CoverSafeDriveDialogTest {

    @Rule
    public final SdkProcessRule sdk = new SdkProcessRule();

    @Test
    public void closeReportsDismissAll() {
        Application app = RuntimeEnvironment.getApplication();
        EcManager.getManager().preInit(app, "");
        EcActivity ec = Robolectric.buildActivity(EcActivity.class).setup().get();
        CoverSafeDriveDialog cover = new CoverSafeDriveDialog(ec);
        List<Boolean> dismissed = new ArrayList<>();
        cover.setActionListener((isShowing, isSure) -> dismissed.add(isShowing));
        cover.show();

        new OnSingleClickListener() { // the click guard's last-click time is global, kept from earlier tests
            @Override
            public void onSingleClick(View view) {
            }
        }.resetClickTime();
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS); // reset to 0, it still skips a tap in a test clock's first 600 ms
        cover.findViewById(R.id.ll_close).performClick();
        assertTrue(dismissed.size() > 0);
        assertTrue(!dismissed.contains(false));
    }
}
