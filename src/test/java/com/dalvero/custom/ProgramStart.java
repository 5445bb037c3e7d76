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
 * -Dstart.extras=key=value,...). Views named by -Dstart.clicks (ids, default the privacy popup's btn_sure) are
 * clicked as a user would; each activity started next is opened in turn. Each screen (with the popups shown over it) is saved
 * as a PNG in target/screens and its visible text printed.
 *   mvn -B test -Dtest=ProgramStart [-Dstart.activity=...] [-Dstart.extras=...] [-Dstart.clicks=...]
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ProgramStart {
    private static final LocalServer server = new LocalServer();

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
        String name = System.getProperty("start.activity");
        Intent intent = name == null || name.isEmpty()
                ? context.getPackageManager().getLaunchIntentForPackage(context.getPackageName())
                : new Intent().setClassName(context, name);
        for (String extra : System.getProperty("start.extras", "").split(",")) {
            if (extra.contains("=")) intent.putExtra(extra.substring(0, extra.indexOf('=')), extra.substring(extra.indexOf('=') + 1));
        }
        String[] clicks = System.getProperty("start.clicks", "btn_sure").split(",");
        new File("target/screens").mkdirs();
        for (int screen = 1; intent != null && screen <= 5; screen++) {
            Class<? extends Activity> type = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
            Activity activity = Robolectric.buildActivity(type, intent).setup().get();
            ShadowLooper.idleMainLooper(2, java.util.concurrent.TimeUnit.SECONDS);
            save(activity, screen);
            for (String id : clicks) {
                int res = activity.getResources().getIdentifier(id, "id", context.getPackageName());
                View view = res == 0 ? null : find(activity, res);
                if (view != null && view.isShown()) {
                    view.performClick();
                    ShadowLooper.idleMainLooper(2, java.util.concurrent.TimeUnit.SECONDS);
                }
            }
            intent = shadowOf(activity).getNextStartedActivity();
        }
    }

    /** The view in the activity's window, else in a dialog shown over it (popups open in dialogs). */
    private static View find(Activity activity, int id) {
        View view = activity.getWindow().getDecorView().findViewById(id);
        for (Dialog dialog : ShadowDialog.getShownDialogs()) {
            if (view == null && dialog.isShowing() && dialog.getWindow() != null) {
                view = dialog.getWindow().getDecorView().findViewById(id);
            }
        }
        return view;
    }

    private static void save(Activity activity, int screen) throws Exception {
        View root = activity.getWindow().getDecorView();
        Bitmap bitmap = Bitmap.createBitmap(Math.max(root.getWidth(), 1), Math.max(root.getHeight(), 1), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        root.draw(canvas);
        List<String> texts = new ArrayList<>();
        collect(root, texts);
        for (Dialog dialog : ShadowDialog.getShownDialogs()) {
            if (dialog.isShowing() && dialog.getWindow() != null) {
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
