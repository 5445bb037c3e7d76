package net.fennora.sytaren.carRecorder.database;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.content.Context;

import androidx.test.core.app.ApplicationProvider;

import java.io.File;
import java.nio.file.Files;
import java.util.List;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import net.fennora.sytaren.carRecorder.download.DownloadClient;
import net.fennora.sytaren.carRecorder.download.DownloadInfo;
import net.fennora.sytaren.carRecorder.listener.EventFileDownloadListener;
import net.fennora.sytaren.carRecorder.model.CarRecorderDownInfo;
import net.fennora.sytaren.common.base.MainApplication;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import okio.Buffer;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class CRecorderDataTest {

    @Test
    public void finishedDashCamDownloadMovesToTheCompleteList() {
        Application app = ApplicationProvider.getApplicationContext();
        // EcManager's pre-init hands the SDK its Application before any page runs
        MainApplication.setInstance(app);
        Context context = app;
        CRecorderData data = CRecorderData.getInstance();
        data.addDownloadTask(context, null, new CarRecorderDownInfo("clip_001.mp4", 2,
                "/dvr/clip_001.mp4", 0, "", 1, "/sdcard/dvr/clip_001.mp4"));

        List<CarRecorderDownInfo> incomplete = data.getIncompleteList(context);
        assertEquals(1, incomplete.size());

        data.setTaskState(context, incomplete.get(0).getSqlId(), 15, 2048L);

        assertTrue(data.getIncompleteList(context).isEmpty());
        List<CarRecorderDownInfo> complete = data.getCompleteList(context);
        assertEquals(1, complete.size());
        assertEquals("clip_001.mp4", complete.get(0).getFileName());
        assertEquals(2048L, complete.get(0).getTotalBytes());
    }

    @Test
    public void chunkedDashCamClipIsSavedWholeBeforeCompletion() throws Exception {
        Application app = ApplicationProvider.getApplicationContext();
        MainApplication.setInstance(app);
        byte[] clip = new byte[250_000];
        for (int i = 0; i < clip.length; i++) clip[i] = (byte) (i % 251);
        try (MockWebServer camera = new MockWebServer()) {
            // 200 with Transfer-Encoding: chunked, so no Content-Length
            camera.enqueue(new MockResponse().setChunkedBody(new Buffer().write(clip), 16384));
            camera.start();
            String url = camera.url("/dvr/clip_002.mp4").toString();
            File saved = new File(app.getExternalFilesDir(null), "clip_002.mp4");
            CRecorderData data = CRecorderData.getInstance();
            data.addDownloadTask(app, null, new CarRecorderDownInfo("clip_002.mp4", 2, url, 0, "", 1, saved.getPath()));
            int sqlId = data.getIncompleteList(app).get(0).getSqlId();

            // the same start as CRecorderDownManager.continueDownload, with its listener
            CountDownLatch done = new CountDownLatch(1);
            long[] lengthAtCompletion = {-1};
            DownloadClient.getInstance().start(url, saved.getPath(), sqlId, new EventFileDownloadListener() {
                @Override
                public void onCompleted(DownloadInfo info, long size) {
                    lengthAtCompletion[0] = saved.length();
                    try {
                        super.onCompleted(info, size);
                    } finally {
                        done.countDown();
                    }
                }

                @Override
                public void onError(DownloadInfo info, Exception e) {
                    try {
                        super.onError(info, e);
                    } finally {
                        done.countDown();
                    }
                }
            });
            assertTrue(done.await(20, TimeUnit.SECONDS));

            assertEquals(250_000L, lengthAtCompletion[0]);
            assertArrayEquals(clip, Files.readAllBytes(saved.toPath()));
            assertTrue(data.getIncompleteList(app).isEmpty());
            assertEquals("clip_002.mp4", data.getCompleteList(app).get(0).getFileName());
        }
    }
}
