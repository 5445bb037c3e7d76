package net.fennora.sytaren.carRecorder.database;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.content.Context;

import androidx.test.core.app.ApplicationProvider;

import java.util.List;

import net.fennora.sytaren.carRecorder.model.CarRecorderDownInfo;
import net.fennora.sytaren.common.base.MainApplication;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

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
}
