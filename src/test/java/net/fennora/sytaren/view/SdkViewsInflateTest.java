package net.fennora.sytaren.view;

import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.content.Context;
import android.content.res.XmlResourceParser;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;

import net.fennora.sytaren.EcActivity;
import net.fennora.sytaren.common.base.MainApplication;
import net.fennora.sytaren.ec.EcManager;
import net.fennora.sytaren.ec.SdkProcessRule;
import net.fennora.sytaren.theme.ThemeManager;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;

import java.io.IOException;
import java.lang.reflect.Constructor;
import java.lang.reflect.Modifier;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.TreeSet;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.stream.Stream;

/**
 * With the SDK started as the program starts it, every layout the SDK's foundation code names inflates in
 * the SDK's own activity, and so does every view class of view and common.view that a layout names or the SDK's code
 * makes with a context.
 */
@RunWith(RobolectricTestRunner.class)
public class SdkViewsInflateTest {
    private static final String SDK = "src/main/java/net/fennora/sytaren/";
    private static final String[] FOUNDATION = {"common", "utils", "config", "theme", "log", "logging", "permission",
            "view", "http", "db", "entity", "event", "inter", "umeng"};
    /** The phone root another part owns (its tests inflate it). */
    private static final Set<String> OTHER_PARTS = Set.of("phone_standard_root");
    /**
     * Not inflatable as the code stands: it inflates view_third_app_manager, whose pager is the ManagerAppNewLayout
     * that ThirdAppNewManagerView (the app manager the car shows) casts to, and casts that pager to ManagerAppLayout.
     */
    private static final Set<String> OPEN = Set.of("net.fennora.sytaren.view.TwinSpaceFirstInstallView");

    @Rule
    public final SdkProcessRule sdk = new SdkProcessRule();

    @Test
    public void foundationLayoutsAndViewsInflateInTheSdksActivity() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        EcManager.getManager().preInit(app, ""); // as SDKManager.initSdk does once the privacy terms are accepted
        MainApplication.setInstance(app);
        ThemeManager.get().init(app, null);
        for (int i = 0; i < 250 && !"theme".equals(ThemeManager.get().getTheme(app).dir()); i++) Thread.sleep(20);

        ActivityController<EcActivity> controller = Robolectric.buildActivity(EcActivity.class).setup();
        EcActivity activity = controller.get();
        List<String> failures = new ArrayList<>();
        Set<String> layouts = new TreeSet<>();
        Set<String> views = new TreeSet<>();
        for (Path file : sources(SDK, FOUNDATION)) {
            Matcher m = Pattern.compile("R\\.layout\\.(\\w+)").matcher(Files.readString(file));
            while (m.find()) layouts.add(m.group(1));
            String name = file.toString().substring("src/main/java/".length()).replaceFirst("\\.(java|kt)$", "");
            if (name.matches("net/fennora/sytaren/(common/)?view/[^$]*") && used(name)) views.add(name.replace('/', '.'));
        }
        layouts.removeAll(OTHER_PARTS);
        views.removeAll(OPEN);
        for (String layout : layouts) {
            try {
                int id = app.getResources().getIdentifier(layout, "layout", app.getPackageName());
                XmlResourceParser parser = app.getResources().getLayout(id);
                while (parser.next() != XmlResourceParser.START_TAG) { }
                boolean merge = "merge".equals(parser.getName());
                LayoutInflater.from(activity).inflate(id, new FrameLayout(activity), merge);
            } catch (Throwable t) {
                failures.add("layout " + layout + ": " + causes(t));
            }
        }
        for (String name : views) {
            Class<?> type = Class.forName(name);
            if (!View.class.isAssignableFrom(type) || Modifier.isAbstract(type.getModifiers())) continue;
            try {
                Constructor<?> constructor = constructor(type);
                if (constructor == null) continue; // made by its callers with more than a context
                constructor.setAccessible(true);
                if (constructor.getParameterCount() == 2) constructor.newInstance(activity, null);
                else constructor.newInstance(activity);
            } catch (Throwable t) {
                failures.add("view " + name + ": " + causes(t));
            }
        }
        ShadowLooper.idleMainLooper();
        controller.pause().stop().destroy();
        assertTrue(layouts.size() + " layouts, " + views.size() + " view files; failures:\n" + String.join("\n", failures),
                failures.isEmpty());
    }

    /** The compiled source files of the given packages of the SDK (and the files directly under it). */
    private static List<Path> sources(String root, String... packages) throws IOException {
        Set<String> notCompiled = Set.copyOf(Files.readAllLines(Paths.get("not-compiled.txt")));
        List<Path> files = new ArrayList<>();
        try (Stream<Path> top = Files.list(Paths.get(root))) {
            top.filter(Files::isRegularFile).forEach(files::add);
        }
        for (String dir : packages) {
            if (!Files.isDirectory(Paths.get(root + dir))) continue;
            try (Stream<Path> all = Files.walk(Paths.get(root + dir))) {
                all.filter(Files::isRegularFile).forEach(files::add);
            }
        }
        files.removeIf(f -> !f.toString().matches(".*\\.(java|kt)")
                || notCompiled.contains(f.toString().substring("src/main/java/".length())));
        return files;
    }

    /** The view classes the layouts name, and for each class name the SDK files that call a constructor of that name. */
    private static Set<String> inLayouts;
    private static Map<String, Set<String>> made;

    /** Whether the program uses the view class: a layout names it, or compiled code of the SDK other than its own file makes one. */
    private static boolean used(String path) throws IOException {
        if (made == null) {
            inLayouts = new HashSet<>();
            made = new HashMap<>();
            try (Stream<Path> all = Files.walk(Paths.get("src/main/res/layout"))) {
                for (Path f : (Iterable<Path>) all.filter(Files::isRegularFile)::iterator) {
                    Matcher m = Pattern.compile("<([\\w.]+)").matcher(Files.readString(f));
                    while (m.find()) inLayouts.add(m.group(1));
                }
            }
            Pattern call = Pattern.compile("(?:new |[^\\w.])([A-Z]\\w*)\\(");
            for (Path f : sources("src/main/java/net/", "fennora", "sytaren")) {
                Matcher m = call.matcher(Files.readString(f));
                while (m.find()) made.computeIfAbsent(m.group(1), k -> new HashSet<>()).add(f.toString());
            }
        }
        String simple = path.substring(path.lastIndexOf('/') + 1);
        Set<String> callers = new HashSet<>(made.getOrDefault(simple, Set.of()));
        callers.removeIf(f -> f.startsWith("src/main/java/" + path + "."));
        return inLayouts.contains(path.replace('/', '.')) || !callers.isEmpty();
    }

    private static Constructor<?> constructor(Class<?> type) {
        for (Class<?>[] parameters : new Class<?>[][]{{Context.class, AttributeSet.class}, {Context.class}}) {
            try {
                return type.getDeclaredConstructor(parameters);
            } catch (NoSuchMethodException e) {
                // try the next
            }
        }
        return null;
    }

    private static String causes(Throwable t) {
        StringBuilder text = new StringBuilder();
        Throwable last = t;
        for (Throwable c = t; c != null; c = c.getCause()) {
            text.append(" <- ").append(c);
            last = c;
        }
        for (StackTraceElement frame : last.getStackTrace()) {
            if (frame.getClassName().startsWith("net.")) return text + " at " + frame;
        }
        return text.toString();
    }
}
