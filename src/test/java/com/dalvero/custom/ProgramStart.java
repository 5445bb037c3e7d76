package com.dalvero.custom;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.List;

import localserver.LocalServer;

import static org.robolectric.Shadows.shadowOf;

/**
 * Starts the program as Android does, under Robolectric (its host here), against the local server stand-in:
 * the manifest's Application, then the launcher activity, or the activity named by -Dstart.activity (extras as
 * -Dstart.extras=key=value,...). The steps of -Dstart.clicks (default the privacy popup's btn_sure) are done in order
 * as a user would, each on the view with that id in the topmost screen or popup that shows it (waiting for it up to
 * 10 s): "id" taps it, "id=text" types the text ("@code": the code the server sent to the number typed last), "back"
 * presses back; "id@n" taps the n-th shown view with that id, or the list row holding it. Each activity started is opened in turn, a permission it asks for is allowed, and each screen, with the popups over it, is saved
 * as a PNG in target/screens with its visible text printed; so is the screen the user ends on.
 * -Dstart.bikes=code16:frameNumber:model,... registers bikes in the server first, as the factory does;
 * -Dstart.server=<file> fills the server before the start: a call a line, a public method of LocalServer and its
 * arguments separated by "|" (addTrip|8600000000000042|2026-12-14 08:00:00|2026-12-14 08:40:00|5200); blank lines
 * and "#" comments are skipped. Each toast shown is printed as it shows.
 *   mvn -B test -Dtest=ProgramStart [-Dstart.activity=...] [-Dstart.extras=...] [-Dstart.clicks=...] [-Dstart.bikes=...] [-Dstart.server=...]
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ProgramStart {
    private static final LocalServer server = new LocalServer();
    private final List<Activity> screens = new ArrayList<>();
    private int toasts;

    @BeforeClass
    public static void startServer() throws Exception {
        server.start();
    }

    @AfterClass
    public static void stopServer() {
        server.stop();
    }

    @Test
    public void start() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        // The push SDK's services are declared in its own manifest, not merged into this one: as Android does not
        // bind a service it can't find, bindService fails here (Robolectric would connect it with no component).
        shadowOf(RuntimeEnvironment.getApplication()).setThrowInBindService(new SecurityException("not declared"));
        for (String bike : System.getProperty("start.bikes", "").split(",")) {
            String[] fields = bike.split(":");
            if (fields.length == 3) server.addBike(fields[0], fields[1], fields[2], 365);
        }
        String seed = System.getProperty("start.server", "");
        for (String line : seed.isEmpty() ? List.<String>of() : java.nio.file.Files.readAllLines(new File(seed).toPath())) {
            if (!line.isBlank() && !line.startsWith("#")) call(line.split("\\|", -1));
        }
        String name = System.getProperty("start.activity");
        Intent intent = name == null || name.isEmpty()
                ? context.getPackageManager().getLaunchIntentForPackage(context.getPackageName())
                : new Intent().setClassName(context, name);
        for (String extra : System.getProperty("start.extras", "").split(",")) {
            if (extra.contains("=")) intent.putExtra(extra.substring(0, extra.indexOf('=')), extra.substring(extra.indexOf('=') + 1));
        }
        new File("target/screens").mkdirs();
        open(intent);
        settle();
        String typed = "";
        for (String step : System.getProperty("start.clicks", "btn_sure").split(",")) {
            if (step.equals("back")) {
                top().onBackPressed();
                settle();
                continue;
            }
            if (step.equals("wait")) {
                for (int i = 0; i < 5; i++) settle();
                continue;
            }
            String id = step.contains("=") ? step.substring(0, step.indexOf('=')) : step;
            int n = id.contains("@") ? Integer.parseInt(id.substring(id.indexOf('@') + 1)) : 1;
            id = id.replaceFirst("@.*", "");
            int res = context.getResources().getIdentifier(id, "id", context.getPackageName());
            View view = null;
            for (int i = 0; i < 50 && res != 0 && (view = find(res, n)) == null; i++) settle();
            if (view == null) {
                System.out.println("== no view " + id + " shown");
            } else if (step.contains("=")) {
                String text = step.substring(step.indexOf('=') + 1);
                if (text.equals("@code")) text = server.lastCode(typed);
                else typed = text;
                ((TextView) view).setText(text);
            } else {
                // "id@n": the tap lands on the n-th such view or, where it takes no taps, on the list row holding it
                while (step.contains("@") && !view.isClickable() && view.getParent() instanceof View) view = (View) view.getParent();
                view.performClick();
            }
            settle();
        }
        save(top(), screens.size() + 1);
    }

    /** Calls the server's public method of that name and number of arguments, the arguments converted to its types. */
    private static void call(String[] fields) throws Exception {
        for (java.lang.reflect.Method method : LocalServer.class.getMethods()) {
            Class<?>[] types = method.getParameterTypes();
            if (!method.getName().equals(fields[0]) || types.length != fields.length - 1) continue;
            Object[] args = new Object[types.length];
            for (int i = 0; i < types.length; i++) {
                String value = fields[i + 1];
                args[i] = types[i] == int.class ? Integer.valueOf(value) : types[i] == long.class ? Long.valueOf(value)
                        : types[i] == double.class ? Double.valueOf(value) : types[i] == boolean.class ? Boolean.valueOf(value) : value;
            }
            method.invoke(server, args);
            return;
        }
        throw new IllegalArgumentException("no server call " + String.join("|", fields));
    }

    /** Lets the program run about 0.2 s (its looper, its requests to the server), opening the activities it starts. */
    private void settle() throws Exception {
        for (int i = 0; i < 4; i++) {
            ShadowLooper.idleMainLooper(50, java.util.concurrent.TimeUnit.MILLISECONDS);
            Thread.sleep(50);
            Intent next;
            while ((next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null) {
                if (next.getComponent() != null) {
                    open(next);
                } else if (next.hasExtra("android.content.pm.extra.REQUEST_PERMISSIONS_NAMES")) {
                    // The user allows what the screen asks for.
                    String[] names = next.getStringArrayExtra("android.content.pm.extra.REQUEST_PERMISSIONS_NAMES");
                    shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(names);
                    int[] granted = new int[names.length];
                    shadowOf(top()).receiveResult(next, Activity.RESULT_OK, new Intent()
                            .putExtra("android.content.pm.extra.REQUEST_PERMISSIONS_NAMES", names)
                            .putExtra("android.content.pm.extra.REQUEST_PERMISSIONS_RESULTS", granted));
                }
            }
            // What the user is told: each toast shown, as it shows.
            List<android.widget.Toast> shown = shadowOf(RuntimeEnvironment.getApplication()).getShownToasts();
            for (; toasts < shown.size(); toasts++) {
                View view = shown.get(toasts).getView();
                TextView message = view == null ? null : view.findViewById(android.R.id.message);
                System.out.println("== toast: " + (message != null ? message.getText()
                        : org.robolectric.util.ReflectionHelpers.getField(shadowOf(shown.get(toasts)), "text")));
            }
        }
    }

    private void open(Intent intent) throws Exception {
        if (screens.size() >= 30) return;
        Class<? extends Activity> type = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
        Activity activity = Robolectric.buildActivity(type, intent).setup().get();
        screens.add(activity);
        ShadowLooper.idleMainLooper(1, java.util.concurrent.TimeUnit.SECONDS);
        save(activity, screens.size());
    }

    /** The screen on top: the last opened that is not finishing. */
    private Activity top() {
        for (int i = screens.size() - 1; i > 0; i--) {
            if (!screens.get(i).isFinishing()) return screens.get(i);
        }
        return screens.get(0);
    }

    /** The n-th shown view with this id in a popup (popups open in dialogs), else in the topmost screen that has it. */
    private View find(int id, int n) {
        List<View> windows = new ArrayList<>();
        for (Dialog dialog : ShadowDialog.getShownDialogs()) {
            if (dialog.isShowing() && dialog.getWindow() != null) windows.add(dialog.getWindow().getDecorView());
        }
        for (int i = screens.size() - 1; i >= 0; i--) {
            if (!screens.get(i).isFinishing()) windows.add(screens.get(i).getWindow().getDecorView());
        }
        for (View window : windows) {
            List<View> shown = new ArrayList<>();
            collect(window, id, shown);
            if (shown.size() >= n) return shown.get(n - 1);
        }
        return null;
    }

    private static void collect(View view, int id, List<View> shown) {
        if (!view.isShown()) return;
        if (view.getId() == id) shown.add(view);
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) collect(((ViewGroup) view).getChildAt(i), id, shown);
        }
    }

    private static void save(Activity activity, int screen) throws Exception {
        View root = activity.getWindow().getDecorView();
        Bitmap bitmap = Bitmap.createBitmap(Math.max(root.getWidth(), 1), Math.max(root.getHeight(), 1), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        root.draw(canvas);
        List<String> texts = new ArrayList<>();
        collect(root, texts);
        for (Dialog dialog : ShadowDialog.getShownDialogs()) {
            android.content.Context owner = dialog.getContext();
            while (!(owner instanceof Activity) && owner instanceof android.content.ContextWrapper) {
                owner = ((android.content.ContextWrapper) owner).getBaseContext();
            }
            if (dialog.isShowing() && dialog.getWindow() != null && owner == activity) {
                dialog.getWindow().getDecorView().draw(canvas);
                collect(dialog.getWindow().getDecorView(), texts);
            }
        }
        File file = new File("target/screens", screen + "-" + activity.getClass().getSimpleName() + ".png");
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("== " + activity.getClass().getName() + " -> " + file + "\n" + String.join("\n", texts));
    }

    private static void collect(View view, List<String> texts) {
        if (!view.isShown()) return;
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) texts.add(((TextView) view).getText().toString());
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) collect(((ViewGroup) view).getChildAt(i), texts);
        }
    }
}
