package net.fennora.sytaren.im.mirror;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkCapabilities;
import android.os.Looper;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.mideto.group.GroupServer;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import net.fennora.sytaren.EcActivity;
import net.fennora.sytaren.PreInit;
import net.fennora.sytaren.common.base.mirror.Layer;
import net.fennora.sytaren.common.base.mirror.LayerHost;
import net.fennora.sytaren.common.base.mirror.LayerManager;
import net.fennora.sytaren.common.base.mirror.LayerManagerImpl;
import net.fennora.sytaren.common.base.mirror.Owner;
import net.fennora.sytaren.config.KeyConfig;
import net.fennora.sytaren.ec.EcManager;
import net.fennora.sytaren.ec.SdkProcessRule;
import net.fennora.sytaren.group.GroupManagerBridge;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowNetworkCapabilities;
import org.robolectric.shadows.ShadowSystemClock;

/**
 * Group riding from the join screen. The group client is set up (GroupAppLication.init) by the SDK's init
 * (EcActivity: EcManager.init, PreInit.init) only once the key server's dispatch names a talkie project and allows
 * groups. The app holds no SDK key, so that gate refuses: the group login sends nothing, and a room number typed
 * and joined keeps the join screen, with nothing asked of the group server.
 */
@RunWith(RobolectricTestRunner.class)
public class MirrorTalkieCreateOrJoinGroupLayerTest {
    @Rule
    public final SdkProcessRule sdk = new SdkProcessRule();

    private final GroupServer server = new GroupServer();
    private ActivityController<EcActivity> ec;

    @Before
    public void setUp() throws Exception {
        System.setProperty("server.url", server.start());
        server.passwords.put("rider", "secret");
        server.userIds.put("rider", 7L);
        server.rooms.put(123456L, "Sunday ride");
        Application app = RuntimeEnvironment.getApplication();
        // a validated network, as NetUtils.isOpenNetWork asks
        ConnectivityManager cm = app.getSystemService(ConnectivityManager.class);
        NetworkCapabilities validated = ShadowNetworkCapabilities.newInstance();
        shadowOf(validated).addCapability(NetworkCapabilities.NET_CAPABILITY_VALIDATED);
        shadowOf(cm).setNetworkCapabilities(cm.getActiveNetwork(), validated);
        EcManager.getManager().preInit(app, ""); // as SDKManager.initSdk does
        PreInit.sdkInitDone.set(false); // once a process: an earlier test's EcActivity ran it
        ec = Robolectric.buildActivity(EcActivity.class).setup(); // its start runs EcManager.init, PreInit.init
        shadowOf(Looper.getMainLooper()).idle();
        // the phone root's layer container (PhoneStandardRoot's layout here has no mirror_container)
        FrameLayout layers = new FrameLayout(ec.get());
        ec.get().addContentView(layers, new ViewGroup.LayoutParams(-1, -1));
        Owner owner = new Owner() { };
        LayerManagerImpl[] manager = new LayerManagerImpl[1];
        manager[0] = new LayerManagerImpl(new LayerHost() {
            @NonNull @Override public ViewGroup getContainer(int id) { return layers; }
            @NonNull @Override public Context getContext() { return ec.get(); }
            @NonNull @Override public Owner getOwner() { return owner; }
            @NonNull @Override public LayerManagerImpl getLayerManager() { return manager[0]; }
            @Override public void onPause(@NonNull Layer layer) { }
            @Override public void onResume(@Nullable Layer layer) { }
        });
        LayerManager.get().setPhoneImpl(manager[0]);
    }

    @After
    public void tearDown() throws Exception {
        ec.pause().stop().destroy();
        System.clearProperty("server.url");
        server.web.shutdown();
    }

    @Test
    public void withoutAKeyTheGroupIsNotSetUpAndJoiningARoomStaysOnTheJoinScreen() throws Exception {
        assertNull(KeyConfig.sdkConfig().getTalkieProject());
        assertFalse(KeyConfig.sdkConfig().supportGroup());
        assertFalse(EcManager.getEcGroups().isInitGroup());

        EcManager.getEcGroups().login("rider", "secret", "android", ec.get());

        LayerManager.get().add(new MirrorTalkieCreateOrJoinGroupLayer()); // as the room list opens it
        for (int i = 0; i < 50 && !(LayerManager.get().getTop() instanceof MirrorTalkieCreateOrJoinGroupLayer); i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        }
        MirrorTalkieCreateOrJoinGroupLayer join = (MirrorTalkieCreateOrJoinGroupLayer) LayerManager.get().getTop();
        join.roomNumberInput.setText("123456");
        join.clickListener.resetClickTime(); // its listener drops taps closer than a second
        ShadowSystemClock.advanceBy(Duration.ofSeconds(2));
        join.joinButton.performClick();
        Thread.sleep(300);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));

        assertTrue(LayerManager.get().getTop() instanceof MirrorTalkieCreateOrJoinGroupLayer);
        assertFalse(GroupManagerBridge.getInstance().isGroupConnected());
        // the one request is PreInit's debug check (EcHttpSDK.initMidetoEnvironment): no group login, no room join
        List<String> paths = new ArrayList<>();
        for (int i = server.web.getRequestCount(); i > 0; i--) {
            paths.add(server.web.takeRequest().getPath());
        }
        assertEquals(List.of("/sdk/debug/verify"), paths);
    }
}
