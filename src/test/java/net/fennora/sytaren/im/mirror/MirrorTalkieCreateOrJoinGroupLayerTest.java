package net.fennora.sytaren.im.mirror;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.net.ConnectivityManager;
import android.net.NetworkCapabilities;
import android.os.Looper;
import android.view.View;

import java.time.Duration;
import java.util.List;

import localserver.GroupServer;

import net.fennora.sytaren.EcActivity;
import net.fennora.sytaren.PreInit;
import net.fennora.sytaren.common.base.mirror.LayerManager;
import net.fennora.sytaren.config.KeyConfig;
import net.fennora.sytaren.ec.EcManager;
import net.fennora.sytaren.ec.R;
import net.fennora.sytaren.ec.SdkProcessRule;
import net.fennora.sytaren.group.GroupManagerBridge;
import net.fennora.sytaren.log.BundleInt;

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
 * and joined on the join screen (opened in EcActivity's phone root) keeps it, with nothing asked of the group server
 * (the stand-in stubs/localserver/GroupServer, which the group client would reach through server.url).
 */
@RunWith(RobolectricTestRunner.class)
public class MirrorTalkieCreateOrJoinGroupLayerTest {
    @Rule
    public final SdkProcessRule sdk = new SdkProcessRule();

    private final GroupServer server = new GroupServer();
    private ActivityController<EcActivity> ec;

    @Before
    public void setUp() throws Exception {
        server.start(); // the program reaches it through server.url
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
    }

    @After
    public void tearDown() throws Exception {
        ec.pause().stop().destroy();
        server.stop();
    }

    @Test
    public void withoutAKeyTheGroupIsNotSetUpAndJoiningARoomStaysOnTheJoinScreen() throws Exception {
        assertNull(KeyConfig.sdkConfig().getTalkieProject());
        assertFalse(KeyConfig.sdkConfig().supportGroup());
        assertFalse(EcManager.getEcGroups().isInitGroup());

        EcManager.getEcGroups().login("rider", "secret", "android", ec.get());

        // as the room list's title action opens it, in the phone root's layer container
        LayerManager.get().add(new MirrorTalkieCreateOrJoinGroupLayer(), BundleInt.createBundle("show_page", 3));
        for (int i = 0; i < 50 && !(LayerManager.get().getTop() instanceof MirrorTalkieCreateOrJoinGroupLayer); i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        }
        MirrorTalkieCreateOrJoinGroupLayer join = (MirrorTalkieCreateOrJoinGroupLayer) LayerManager.get().getTop();
        assertEquals(R.id.mirror_container, ((View) join.getView().getParent()).getId());
        join.roomNumberInput.setText("123456");
        join.clickListener.resetClickTime(); // its listener drops taps closer than a second
        ShadowSystemClock.advanceBy(Duration.ofSeconds(2));
        join.joinButton.performClick();
        Thread.sleep(300);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));

        assertTrue(LayerManager.get().getTop() instanceof MirrorTalkieCreateOrJoinGroupLayer);
        assertFalse(GroupManagerBridge.getInstance().isGroupConnected());
        // nothing reached the group server's API: no login, no room joined
        assertEquals(List.of(), server.requests);
    }
}
