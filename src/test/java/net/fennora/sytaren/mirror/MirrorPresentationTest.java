package net.fennora.sytaren.mirror;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static com.dalvero.custom.Screens.find;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.PixelFormat;
import android.hardware.display.DisplayManager;
import android.media.ImageReader;
import android.view.Display;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import net.fennora.custom.home.palace_grid.PalaceGridItemLayout;
import net.fennora.sytaren.PreInit;
import net.fennora.sytaren.common.base.IBaseActivityImpl;
import net.fennora.sytaren.common.base.ImDispatcher;
import net.fennora.sytaren.common.base.MainApplication;
import net.fennora.sytaren.common.base.ProjectionType;
import net.fennora.sytaren.common.base.TalkieEnableListener;
import net.fennora.sytaren.common.base.mirror.MirrorBasePresentation;
import net.fennora.sytaren.common.base.mirror.VirtualScreenRootManager;
import net.fennora.sytaren.common.view.OnSingleClickListener;
import net.fennora.sytaren.ec.EcManager;
import net.fennora.sytaren.ec.R;
import net.fennora.sytaren.theme.ThemeManager;
import net.fennora.sytaren.theme.ThemeMode;
import net.fennora.sytaren.theme.ThemeSetting;
import net.fennora.sytaren.thirdapp.present.AppInfoManager;
import net.fennora.sytaren.utils.OrientationManager;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowLooper;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

/**
 * The projected home. The car's display is a virtual display of the dashboard's size (1280x480, made as the
 * program makes it: a presentation display over an ImageReader); once it exists the program attaches it through
 * IBaseActivityImpl.onAttachedDisplayToWindow, which shows a MirrorPresentation on it.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class MirrorPresentationTest {
    private int displayId = -1;

    /** The display goes as the program lets it go (DisplayService's listener): presentation dismissed, root released. */
    @After
    public void detachDisplay() {
        if (displayId < 0) return;
        IBaseActivityImpl.getInstance(RuntimeEnvironment.getApplication()).onDetachedDisplayFromWindow(displayId);
        VirtualScreenRootManager.get().release(displayId);
        ShadowLooper.idleMainLooper();
    }

    @Test
    public void theCarDisplayShowsTheHomeWithItsDockStatusBarAndCardGrid() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        Display display = carDisplay(app);
        View window = attach(app, display);

        MirrorBasePresentation presentation = IBaseActivityImpl.getInstance(app).getPresentation(display.getDisplayId());
        assertTrue(presentation instanceof MirrorPresentation);
        assertTrue(presentation.isShowing());
        assertSame(display, presentation.getDisplay());
        assertEquals(1280, window.getWidth());
        assertEquals(480, window.getHeight());

        // the landscape home: dock at the start, status bar, and the home's card grid beside the dock
        View dock = window.findViewById(R.id.navigation_bar);
        assertTrue(dock instanceof SplitScreenNavigationLandBar && dock.isShown());
        assertTrue(window.findViewById(R.id.status_bar).isShown());
        ViewGroup pages = window.findViewById(R.id.page_container);
        assertEquals(1280 - dock.getWidth(), pages.getWidth());
        MirrorPalaceGridView grid = find(pages, MirrorPalaceGridView.class);
        assertTrue(grid.isShown());
        List<String> titles = new ArrayList<>();
        texts(grid, titles);
        assertTrue(titles.toString(), titles.contains(app.getString(R.string.theme_card)));
        assertTrue(titles.toString(), titles.contains(app.getString(R.string.ec_setting)));
        // phone apps are offered only once the car has said it takes them
        assertFalse(titles.toString(), titles.contains(app.getString(R.string.phone_app_manager)));
        save(window, "car-home");
    }

    @Test
    public void theAppManagerListsThePhonesLauncherAppsAndTheCarsBackKeyClosesIt() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        installLauncherApp(app, "com.example.maps", "Maps");
        installLauncherApp(app, "com.example.radio", "Radio");
        Display display = carDisplay(app);
        View window = attach(app, display);
        // once the car link is up, the program loads the phone's apps (EcManager.onPxcConnected2)
        PreInit.initLaterInitItems();
        long deadline = System.currentTimeMillis() + 5000;
        while (AppInfoManager.getInstance().getLocalList().size() < 2 && System.currentTimeMillis() < deadline) {
            Thread.sleep(20);
        }

        // the call the home's app manager card makes
        PalaceGridItemLocal.openPhoneMirrorAppManager(IBaseActivityImpl.getInstance(app).getPresentation(display.getDisplayId()).getContext());
        List<String> apps = new ArrayList<>();
        deadline = System.currentTimeMillis() + 5000;
        while (!apps.contains("Radio") && System.currentTimeMillis() < deadline) {
            ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
            apps.clear();
            View manager = window.findViewById(R.id.third_app_manager);
            if (manager != null) texts(manager, apps);
        }
        assertTrue(apps.toString(), apps.contains("Maps") && apps.contains("Radio"));
        save(window, "car-app-manager");

        // the car's back key closes the layer and the home shows again
        IBaseActivityImpl.getInstance(app).onCarBackPressed(display.getDisplayId());
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        assertEquals(null, window.findViewById(R.id.third_app_manager));
        assertTrue(window.findViewById(R.id.page_container).isShown());
    }

    @Test
    public void theThemeCardOpensTheThemeStoreWhereDarkTurnsTheCarScreenDark() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        ThemeSetting.setThemeMode(app, ThemeMode.LIGHT);
        Display display = carDisplay(app);
        View window = attach(app, display);
        Context car = IBaseActivityImpl.getInstance(app).getPresentation(display.getDisplayId()).getContext();
        assertTrue(ThemeManager.get().getTheme(car).isLight());

        card(find(window, MirrorPalaceGridView.class), app.getString(R.string.theme_card)).findViewById(R.id.iv_icon).performClick();
        ShadowLooper.idleMainLooper(2, TimeUnit.SECONDS);
        View store = window.findViewById(R.id.mirror_container);
        store.findViewById(R.id.tv_theme_setting).performClick();
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        View dark = store.findViewById(R.id.tv_dark);
        assertTrue(dark.isShown());
        dark.performClick();
        ShadowLooper.idleMainLooper(2, TimeUnit.SECONDS);

        assertEquals(ThemeMode.DARK, ThemeSetting.getThemeMode(app));
        long deadline = System.currentTimeMillis() + 5000;
        while (!ThemeManager.get().getTheme(car).isDark() && System.currentTimeMillis() < deadline) {
            ShadowLooper.idleMainLooper(50, TimeUnit.MILLISECONDS);
        }
        assertTrue(ThemeManager.get().getTheme(car).isDark());
        save(window, "car-theme-store-dark");
    }

    @Test
    public void theSplitMirrorPageShownAgainAfterADismissStillGetsTheTalkieTile() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        View window = attach(app, carDisplay(app));
        SplitMirrorManagerView page = find(window, SplitMirrorManagerView.class);
        page.show(false);
        page.dismiss(false);
        page.show(false);
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);

        // the dispatcher's call to its listeners when the talkie turns on
        for (TalkieEnableListener l : new ArrayList<>(ImDispatcher.get().talkieEnableListeners)) l.onTalkieEnabled(true);
        assertTrue(page.palaceGridHolder.findPositionWithPalaceGrid("talkie") >= 0);
        for (TalkieEnableListener l : new ArrayList<>(ImDispatcher.get().talkieEnableListeners)) l.onTalkieEnabled(false);
        page.dismiss(false);
    }

    /** Attaches the display as the program does once it exists, and returns the presentation's window. */
    private View attach(Application app, Display display) {
        displayId = display.getDisplayId();
        IBaseActivityImpl.getInstance(app).onAttachedDisplayToWindow(display, display.getDisplayId(), ProjectionType.STANDARD.value());
        ShadowLooper.idleMainLooper(2, TimeUnit.SECONDS);
        return IBaseActivityImpl.getInstance(app).getPresentation(display.getDisplayId()).getWindow().getDecorView();
    }

    private static void installLauncherApp(Application app, String packageName, String label) {
        ApplicationInfo info = new ApplicationInfo();
        info.packageName = packageName;
        info.nonLocalizedLabel = label;
        ResolveInfo resolve = new ResolveInfo();
        resolve.activityInfo = new ActivityInfo();
        resolve.activityInfo.packageName = packageName;
        resolve.activityInfo.name = packageName + ".MainActivity";
        resolve.activityInfo.applicationInfo = info;
        resolve.nonLocalizedLabel = label;
        PackageInfo pkg = new PackageInfo();
        pkg.packageName = packageName;
        pkg.applicationInfo = info;
        shadowOf(app.getPackageManager()).installPackage(pkg);
        shadowOf(app.getPackageManager()).addResolveInfoForIntent(
                new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER), resolve);
    }

    private static PalaceGridItemLayout card(View grid, String title) {
        List<PalaceGridItemLayout> cells = new ArrayList<>();
        all(grid, PalaceGridItemLayout.class, cells);
        for (PalaceGridItemLayout cell : cells) {
            List<String> texts = new ArrayList<>();
            texts(cell, texts);
            if (texts.contains(title)) return cell;
        }
        throw new AssertionError("no card " + title);
    }

    private static <T extends View> void all(View view, Class<T> type, List<T> out) {
        if (type.isInstance(view)) out.add(type.cast(view));
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) all(((ViewGroup) view).getChildAt(i), type, out);
        }
    }

    /**
     * The SDK pre-initialised as the program does it (SDKManager.initSdk: EcManager.preInit with no SDK key), and the
     * display the dashboard asked for, made as PresentationImageAvailableListener makes it.
     */
    private static Display carDisplay(Application app) {
        // taps are debounced against the last tap of any view (a static time); a new test's clock starts again
        new OnSingleClickListener() {
            @Override
            public void onSingleClick(View v) {
            }
        }.resetClickTime();
        EcManager.getManager().preInit(app, "");
        // pre-init runs once a process; each test has an Application of its own
        MainApplication.setInstance(app);

        ImageReader reader = ImageReader.newInstance(1280, 480, PixelFormat.RGBA_8888, 2);
        Display display = app.getSystemService(DisplayManager.class).createVirtualDisplay("ext-display1", 1280, 480, 160,
                reader.getSurface(), DisplayManager.VIRTUAL_DISPLAY_FLAG_PRESENTATION).getDisplay();
        OrientationManager.get().setMirrorSize(1280, 480);
        OrientationManager.get().setMirrorOrientation(OrientationManager.calculateMirrorOrientation(1280, 480, display.getDisplayId()), "test");
        return display;
    }

    private static void texts(View view, List<String> texts) {
        if (view instanceof TextView && view.isShown()) texts.add(((TextView) view).getText().toString());
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) texts(((ViewGroup) view).getChildAt(i), texts);
        }
    }

    private static void save(View view, String name) throws Exception {
        Bitmap bitmap = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888);
        view.draw(new Canvas(bitmap));
        new File("target/screens").mkdirs();
        try (FileOutputStream out = new FileOutputStream(new File("target/screens", name + ".png"))) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
    }
}
