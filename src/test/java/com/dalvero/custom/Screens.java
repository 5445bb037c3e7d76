package com.dalvero.custom;

import android.app.Activity;
import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowChoreographer;

import java.util.ArrayList;
import java.util.List;

import static org.robolectric.Shadows.shadowOf;

/**
 * The screens a test opens, closed again after it (all tests share one JVM: a screen left open keeps its views,
 * subscribers and self-repeating work alive into the next test).
 */
public final class Screens {
    private static final List<ActivityController<?>> open = new ArrayList<>();

    private Screens() {
    }

    /**
     * For tests that show the main screen: its home's sale list scrolls itself every 10 ms, and frames that move the
     * clock by themselves would keep idling going for ever; here frames run only when the test moves the clock.
     * Umeng's push service, which the SDKs' init binds, gets a component name (Robolectric names none unless told).
     */
    public static void forMainScreen() {
        ShadowChoreographer.setPaused(true);
        Application app = RuntimeEnvironment.getApplication();
        shadowOf(app).setComponentNameAndServiceForBindService(new ComponentName(app, "push"), null);
    }

    public static <T extends Activity> ActivityController<T> setup(Class<T> type) {
        return setup(type, null);
    }

    public static <T extends Activity> ActivityController<T> setup(Class<T> type, Intent intent) {
        ActivityController<T> controller = Robolectric.buildActivity(type, intent);
        open.add(controller);
        return controller.setup();
    }

    /** Destroys the screens opened through {@link #setup}, the last first. */
    public static void closeAll() {
        for (int i = open.size() - 1; i >= 0; i--) {
            try {
                open.get(i).destroy();
            } catch (RuntimeException e) {
                System.err.println("Screens: closing " + open.get(i).get() + ": " + e);
            }
        }
        open.clear();
    }
}
