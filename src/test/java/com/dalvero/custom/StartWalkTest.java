package com.dalvero.custom;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.util.List;

import static org.junit.Assert.assertEquals;

/**
 * The ways in from the start on a phone of 360 x 740 dp, each tapped as a finger does (ProgramStart's taps): the privacy
 * popup, the tabs, the sign-in, the bike list, and the log-out's confirmation. A control on the way that is not shown,
 * 0 px, off the screen or not reached by the touch fails it.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "zh-rCN-w360dp-h740dp", shadows = ProgramStart.BoundService.class)
public class StartWalkTest {
    private static final String WALK = "btn_sure,menu_help,wait,back,menu_service,wait,menu_user,wait,menu_home,wait,"
            + "tvBind,et_phone=13800000000,tv_send_code,et_code=@code,cb,btn_login,wait,"
            + "tv_bike_choose,wait,recycler#1,wait,menu_user,wait,iv_setting,wait,btn_logout,tv_sure,wait";

    @BeforeClass
    public static void startServer() throws Exception {
        ProgramStart.startServer();
    }

    @AfterClass
    public static void stopServer() {
        ProgramStart.stopServer();
    }

    @Test
    public void eachControlOnTheWayInIsReachedByATouch() throws Exception {
        System.setProperty("start.clicks", WALK);
        System.setProperty("start.server", "src/test/java/com/dalvero/custom/start-server.txt");
        ProgramStart start = new ProgramStart();
        try {
            start.start();
        } finally {
            start.close();
            System.clearProperty("start.clicks");
            System.clearProperty("start.server");
        }
        assertEquals(List.of(), start.faults);
    }
}
