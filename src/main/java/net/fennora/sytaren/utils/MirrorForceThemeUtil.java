/*
 * Picks the theme for float-mirror covers: light by default, or dark when the SDK config check in
 * the static block succeeds as the class loads.
 */
package net.fennora.sytaren.utils;

import net.fennora.sytaren.config.KeyConfig;
import net.fennora.sytaren.theme.Theme;
import net.fennora.sytaren.theme.ThemeManager;

public class MirrorForceThemeUtil {

    public static boolean useLightTheme = true;

    static {
        if (KeyConfig.get().verifySdkConfig("LANT01")) {
            useLightTheme = false;
        }
    }

    public static Theme getFloatMirrorDefaultTheme() {
        return useLightTheme ? ThemeManager.get().forceGetLightTheme() : ThemeManager.get().forceGetDarkTheme();
    }
}
