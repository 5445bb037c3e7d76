package net.fennora.sytaren.utils;

import net.fennora.sytaren.theme.ThemeGroup;
import net.fennora.sytaren.theme.ThemeManager;

/**
 * Channel themes that depend on the connected car. When a car whose link channel has its own theme group
 * (Ford) connects, the group was just set; the themes are worked out again so the layers shown for this car
 * use the group's theme from the first frame.
 */
public final class CustomThemeHelper {
    private static final String TAG = "CustomThemeHelper";

    private CustomThemeHelper() {
    }

    /** A car of a channel-themed group is connected (PXC): applies that group's theme. */
    public static void onPxcConnected() {
        ThemeGroup group = ThemeManager.get().getThemeGroup();
        L.d(TAG, "onPxcConnected() group: " + group);
        if (group == ThemeGroup.FORD) {
            ThemeManager.get().refreshThemes(TAG + " onPxcConnected()");
        }
    }
}
