package net.fennora.sytaren.activate.sdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import net.fennora.sytaren.common.base.MainApplication;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;

/** A dashboard's licence check against a licence server (a local stand-in) that refuses. */
@RunWith(RobolectricTestRunner.class)
public class LicenseManagerTest {

    @Test
    public void refusedLicenceIsReportedAndNothingIsSaved() throws Exception {
        MainApplication.setInstance(RuntimeEnvironment.getApplication());
        List<String> result = new ArrayList<>();
        try (MockWebServer server = new MockWebServer()) {
            // state 0: not registered, then registration refused
            server.enqueue(new MockResponse().setBody("<Doc><state>0</state></Doc>"));
            server.enqueue(new MockResponse().setBody("<Doc><state>0</state><data>refused</data></Doc>"));
            server.start();

            LicenseRequestData data = new LicenseRequestData();
            data.setType(2);
            data.setChannel("21304");
            data.setUuid("hu-1");
            data.setUrl(server.url("/activate").toString());
            Thread worker = new Thread(() -> LicenseManager.getInstance().checkLicense(data, new LicenseCallback() {
                @Override
                public void onLicenseSuccess() {
                    result.add("success");
                }

                @Override
                public void onLicenseFailed(boolean hasLocalLicense) {
                    result.add("failed local=" + hasLocalLicense);
                }

                @Override
                public void onLicenseFailed(String status, String d, String channel, String uuid) {
                    result.add("refused " + status + " " + d + " " + channel + " " + uuid);
                }
            }));
            worker.start();
            worker.join(20000);

            assertEquals(2, server.getRequestCount());
            assertEquals(1, result.size());
            assertEquals("refused 0 refused 21304 hu-1", result.get(0));
            assertFalse(new File(net.fennora.sytaren.utils.FileStorageManager.getLicenseDir(), data.getFileName()).exists());
        }
    }
}
