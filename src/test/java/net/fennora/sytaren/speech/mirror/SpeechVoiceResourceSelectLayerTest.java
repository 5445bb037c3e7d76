package net.fennora.sytaren.speech.mirror;

import static org.junit.Assert.assertEquals;

import android.app.Activity;

import androidx.recyclerview.widget.RecyclerView;

import net.fennora.sytaren.common.base.MainApplication;
import net.fennora.sytaren.speech.adapter.SpeechResourceAdapter;
import net.fennora.sytaren.speech.model.VoiceResourceEntity;
import net.fennora.sytaren.speech.utils.SpeechResourceDownloader;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;

import java.util.Arrays;

/** The voice resource list: a reload that the engine delivers from its own thread. */
@RunWith(RobolectricTestRunner.class)
public class SpeechVoiceResourceSelectLayerTest {

    private ActivityController<Activity> controller;

    @After
    public void close() {
        SpeechResourceDownloader.getInstance().unRegisterDownLoadListener();
        if (controller != null) controller.pause().stop().destroy();
    }

    @Test
    public void aReloadFromAnotherThreadChangesTheShownListOnlyOnTheUiThread() throws Exception {
        MainApplication.setInstance(RuntimeEnvironment.getApplication());
        controller = Robolectric.buildActivity(Activity.class).setup();
        SpeechVoiceResourceSelectLayer layer = new SpeechVoiceResourceSelectLayer();
        layer.recyclerView = new RecyclerView(controller.get());
        controller.get().setContentView(layer.recyclerView);
        layer.resourceItems.add(new VoiceResourceEntity());
        layer.adapter = new SpeechResourceAdapter(controller.get(), layer.resourceItems, layer);
        layer.recyclerView.setAdapter(layer.adapter);
        ShadowLooper.idleMainLooper();

        Thread engine = new Thread(() -> layer.onResourceLoaded(Arrays.asList(new VoiceResourceEntity(), new VoiceResourceEntity())));
        engine.start();
        engine.join();
        // the shown list is the adapter's; it stays as it is until the UI thread takes the reload
        assertEquals(1, layer.adapter.getItemCount());
        ShadowLooper.idleMainLooper();
        assertEquals(2, layer.adapter.getItemCount());
    }
}
