package net.fennora.sytaren.theme;

import static org.junit.Assert.assertTrue;

import android.content.Context;

import androidx.test.core.app.ApplicationProvider;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ThemeManagerTest {

    @Test
    public void autoModeFollowsTheCarsDayAndNightState() throws Exception {
        Context context = ApplicationProvider.getApplicationContext();
        ThemeSetting.setThemeMode(context, ThemeMode.AUTO);
        ThemeManager manager = ThemeManager.get();
        manager.init(context, null);
        // init reads the default group's config on the "ThemeManager" thread
        long deadline = System.currentTimeMillis() + 5000;
        while (!"theme".equals(manager.getTheme(context).dir()) && System.currentTimeMillis() < deadline) {
            Thread.sleep(20);
        }

        manager.setCarNightMode(true, "test");
        assertTrue(manager.getTheme(context).isDark());

        manager.setCarNightMode(false, "test");
        assertTrue(manager.getTheme(context).isLight());
    }
}
