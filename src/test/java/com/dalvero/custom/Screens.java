package com.dalvero.custom;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.Choreographer;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.widget.TextView;

import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowChoreographer;
import org.robolectric.shadows.ShadowLooper;

import java.lang.ref.WeakReference;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;

import static org.junit.Assert.assertTrue;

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
     */
    public static void forMainScreen() {
        ShadowChoreographer.setPaused(true);
        dropBackgroundVsyncListeners();
    }

    /**
     * Robolectric hands a paused choreographer's vsync to the first of its clock listeners that finds one due. A
     * choreographer on a thread an earlier test left running (ExoPlayer's frame-release thread, which the projection
     * SDK's player starts and which lives as long as the JVM) would take every frame of the main thread's: its
     * listener goes.
     */
    private static void dropBackgroundVsyncListeners() {
        try {
            Field field = Class.forName("org.robolectric.shadows.ShadowPausedSystemClock").getDeclaredField("staticListeners");
            field.setAccessible(true);
            List<?> listeners = (List<?>) field.get(null);
            for (Object listener : listeners) {
                Looper looper = choreographerLooper(listener);
                if (looper != null && looper != Looper.getMainLooper()) listeners.remove(listener);
            }
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }

    /** The looper of the choreographer whose vsync receiver the clock listener serves, or null. */
    private static Looper choreographerLooper(Object listener) throws ReflectiveOperationException {
        for (Field captured : listener.getClass().getDeclaredFields()) {
            if (!captured.getType().getName().endsWith("$NativeDisplayEventReceiver")) continue;
            captured.setAccessible(true);
            Object nativeReceiver = captured.get(listener);
            Field ref = nativeReceiver.getClass().getDeclaredField("receiverRef");
            ref.setAccessible(true);
            Object receiver = ((WeakReference<?>) ref.get(nativeReceiver)).get();
            if (receiver == null) return null;
            for (Field outer : receiver.getClass().getDeclaredFields()) {
                if (outer.getType() != Choreographer.class) continue;
                outer.setAccessible(true);
                Field looper = Choreographer.class.getDeclaredField("mLooper");
                looper.setAccessible(true);
                return (Looper) looper.get(outer.get(receiver));
            }
        }
        return null;
    }

    public static <T extends Activity> ActivityController<T> setup(Class<T> type) {
        return setup(type, null);
    }

    public static <T extends Activity> ActivityController<T> setup(Class<T> type, Intent intent) {
        ActivityController<T> controller = Robolectric.buildActivity(type, intent);
        open.add(controller);
        return controller.setup();
    }

    /** The first view of that class in the tree under {@code view}, or null. */
    public static <T extends View> T find(View view, Class<T> type) {
        if (type.isInstance(view)) return type.cast(view);
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                T found = find(((ViewGroup) view).getChildAt(i), type);
                if (found != null) return found;
            }
        }
        return null;
    }

    /** The texts under {@code view}, each followed by "|", in tree order. */
    public static String texts(View view) {
        if (view instanceof TextView) return ((TextView) view).getText() + "|";
        StringBuilder all = new StringBuilder();
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) all.append(texts(((ViewGroup) view).getChildAt(i)));
        }
        return all.toString();
    }

    /** Each shown view under {@code view}, a line each, indented by depth: its id, class, size and place on the screen. */
    public static String views(View view) {
        if (!view.isShown()) return "";
        int[] at = new int[2];
        view.getLocationOnScreen(at);
        // an id made at run time (View.generateViewId) is no resource's
        String id = view.getId() == View.NO_ID ? "-" : view.getId() >>> 24 == 0 ? "#" + view.getId()
                : view.getResources().getResourceEntryName(view.getId());
        StringBuilder line = new StringBuilder();
        for (ViewParent parent = view.getParent(); parent instanceof View; parent = parent.getParent()) line.append(' ');
        line.append(id).append(' ').append(view.getClass().getSimpleName()).append(' ').append(view.getWidth()).append('x')
                .append(view.getHeight()).append(" at ").append(at[0]).append(',').append(at[1]);
        if (view instanceof TextView) line.append(" \"").append(((TextView) view).getText()).append('"');
        line.append('\n');
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) line.append(views(((ViewGroup) view).getChildAt(i)));
        }
        return line.toString();
    }

    /**
     * Runs the main looper, its clock moving, for up to 5 s until the condition holds (fails if it never does), then
     * what that left due.
     */
    public static void waitFor(BooleanSupplier condition) {
        boolean done = condition.getAsBoolean();
        for (int i = 0; i < 100 && !done; i++) {
            ShadowLooper.idleMainLooper(50, TimeUnit.MILLISECONDS);
            try { Thread.sleep(50); } catch (InterruptedException e) { throw new AssertionError(e); }
            done = condition.getAsBoolean();
        }
        assertTrue(done);
        ShadowLooper.idleMainLooper();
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
