package net.fennora.sytaren.thirdapp.present;

import static org.junit.Assert.assertEquals;

import net.fennora.sytaren.common.base.MainApplication;
import net.fennora.sytaren.thirdapp.entity.AppInfo;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.lang.reflect.Constructor;

/** The local app list's default orientation, set when a car connects, is kept across a restart of the app. */
@RunWith(RobolectricTestRunner.class)
public class LocalListAppHolderTest {

    @Test
    public void defaultOrientationSetBeforeARestartAppliesToAppsAddedAfterIt() throws Exception {
        MainApplication.setInstance(RuntimeEnvironment.getApplication());
        newHolder().onOrientationChange(2);

        AppInfo app = new AppInfo();
        app.setPackage_name("com.example.music");
        newHolder().onDelete(app); // the restarted process's holder takes the app back into the local list
        assertEquals(2, app.getIs_landscape_srceen());
    }

    private static LocalListAppHolder newHolder() throws Exception {
        Constructor<LocalListAppHolder> constructor = LocalListAppHolder.class.getDeclaredConstructor();
        constructor.setAccessible(true);
        return constructor.newInstance();
    }
}
