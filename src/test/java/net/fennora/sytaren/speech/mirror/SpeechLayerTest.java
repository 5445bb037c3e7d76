package net.fennora.sytaren.speech.mirror;

import android.Manifest;
import android.app.Application;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkCapabilities;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import net.fennora.sytaren.EcActivity;
import net.fennora.sytaren.common.view.OnSingleClickListener;
import net.fennora.sytaren.ec.EcManager;
import net.fennora.sytaren.ec.R;
import net.fennora.sytaren.ec.SdkProcessRule;
import net.fennora.sytaren.mirror.staggered.PhoneContentView;
import net.fennora.sytaren.speech.engine.EngineManager;

import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowNetworkCapabilities;

import java.util.Arrays;
import java.util.concurrent.TimeUnit;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static com.dalvero.custom.Screens.find;
import static com.dalvero.custom.Screens.waitFor;

/**
 * The voice assistant: the phone home's voice card opens the speech page in the phone's speech container. No
 * speech engine is here (the iFlytek stand-in refuses to create a recogniser), so the page answers as the program
 * does for a recogniser error it has no own text for: it shows one of its "network unavailable" lines and closes.
 */
@RunWith(RobolectricTestRunner.class)
public class SpeechLayerTest {

    @Rule
    public final SdkProcessRule sdk = new SdkProcessRule();

    private ActivityController<EcActivity> ec;

    @After
    public void close() {
        EngineManager.dismissAllSpeech();
        if (ec != null) ec.pause().stop().destroy();
        ShadowLooper.idleMainLooper();
    }

    @Test
    public void theVoiceCardOpensTheSpeechPageWhichAnswersThatItCannotListen() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        shadowOf(app).grantPermissions(Manifest.permission.RECORD_AUDIO);
        ConnectivityManager cm = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkCapabilities online = ShadowNetworkCapabilities.newInstance(); // the network is up: the answer is not about it
        shadowOf(online).addCapability(NetworkCapabilities.NET_CAPABILITY_VALIDATED);
        shadowOf(cm).setNetworkCapabilities(cm.getActiveNetwork(), online);
        EcManager.getManager().preInit(app, ""); // as SDKManager.initSdk does
        ec = Robolectric.buildActivity(EcActivity.class).setup();
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS); // a tap counts once the click guard's 600 ms from the clock's start are past

        View card = card(find(ec.get().getWindow().getDecorView(), PhoneContentView.class), app.getString(R.string.main_card_speech));
        View voice = card.findViewById(R.id.iv_root);
        ((OnSingleClickListener) shadowOf(voice).getOnClickListener()).resetClickTime(); // its last-tap time is global, kept from earlier tests
        voice.performClick();

        // the page's text, taken while the page shows it (it closes right after)
        ShadowLooper looper = shadowOf(Looper.getMainLooper());
        String said = "";
        SpeechLayer page = null;
        for (int i = 0; i < 2000 && said.isEmpty(); i++) {
            if (looper.isIdle()) Thread.sleep(2); else looper.runOneTask();
            if (EngineManager.getTop() instanceof SpeechLayer) {
                page = (SpeechLayer) EngineManager.getTop();
                said = page.recognizedText.getText().toString();
            }
        }
        assertEquals(R.id.mirror_speech_container, ((View) page.getView().getParent()).getId());
        assertTrue(page.getView().isShown());
        assertTrue(said, Arrays.asList(app.getResources().getStringArray(R.array.speech_random_net_unavailable)).contains(said));

        waitFor(() -> EngineManager.getTop() == null); // closed by the answer's TTS entry, from the TTS play thread
        assertNull(EngineManager.getTop());
        assertEquals(null, page.getView().getParent());
    }

    /** The home's card with that title. */
    private static View card(PhoneContentView home, String title) {
        View grid = home.findViewById(R.id.recycler_view);
        for (int i = 0; i < ((ViewGroup) grid).getChildCount(); i++) {
            TextView name = ((ViewGroup) grid).getChildAt(i).findViewById(R.id.tv_title);
            if (name != null && title.contentEquals(name.getText())) return ((ViewGroup) grid).getChildAt(i);
        }
        throw new AssertionError("no card " + title);
    }

}
