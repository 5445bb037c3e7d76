package net.fennora.sytaren.thirdapp.ui.fragment;

import android.app.Application;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.view.View;
import android.widget.TextView;

import net.fennora.sytaren.EcActivity;
import net.fennora.sytaren.PreInit;
import net.fennora.sytaren.bridge.ActivityBridge;
import net.fennora.sytaren.ec.EcManager;
import net.fennora.sytaren.ec.SdkProcessRule;
import net.fennora.sytaren.thirdapp.R;
import net.fennora.sytaren.thirdapp.present.AppInfoManager;

import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Issue #12: the phone-side app list, opened in the SDK's EcActivity as the phone home's "add app" slot opens it
 * (ActivityBridge.addFragment). It lists the phone's launcher apps below its title rows, and follows installs and
 * removals that the program's package receiver reports.
 */
@RunWith(RobolectricTestRunner.class)
public class AppListNewFragmentTest {

    @Rule
    public final SdkProcessRule sdk = new SdkProcessRule();

    private ActivityController<EcActivity> ec;

    @After
    public void close() {
        if (ec != null) ec.pause().stop().destroy(); // the list's presenter leaves the app and install listeners
        ShadowLooper.idleMainLooper();
    }

    @Test
    public void listsThePhonesLauncherAppsAndFollowsInstallsAndRemovals() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        installLauncherApp(app, "com.example.maps", "Maps");
        EcManager.getManager().preInit(app, ""); // as SDKManager.initSdk does
        // the phone's app list is loaded once a process and caches the launcher query: this test's phone has other apps
        AppInfoManager.getInstance().localListInitialized = false;
        AppInfoManager.getInstance().setNeedUpdateAllResolveInfo();
        ec = Robolectric.buildActivity(EcActivity.class).setup();
        AppInfoManager.getInstance().initLocalListData(null); // as PreInit.initLaterInitItems does (once a process)
        long deadline = System.currentTimeMillis() + 5000;
        while (!AppInfoManager.getInstance().localListInitialized && System.currentTimeMillis() < deadline) {
            Thread.sleep(20);
        }

        ActivityBridge.getImpl().addFragment(new AppListNewFragment()); // as the home's blank app slot does
        ShadowLooper.idleMainLooper(200, TimeUnit.MILLISECONDS);
        AppListNewFragment list = (AppListNewFragment) ActivityBridge.getImpl().getTopFragment();
        assertTrue(list.isVisible());
        assertTrue(list.titleView.isShown());
        assertEquals(List.of("Maps"), appNames(list));

        // an app installed on the phone joins the list, in name order
        installLauncherApp(app, "com.example.atlas", "Atlas");
        deliver(app, Intent.ACTION_PACKAGE_ADDED, "com.example.atlas");
        assertEquals(List.of("Atlas", "Maps"), appNames(list));

        // a removed app leaves it
        deliver(app, Intent.ACTION_PACKAGE_REMOVED, "com.example.maps");
        assertEquals(List.of("Atlas"), appNames(list));
    }

    /** The system's package broadcast, to the receiver the SDK's init registered (once a process, on the Application of its time). */
    private static void deliver(Application app, String action, String packageName) {
        PreInit.appInstallReceiver.onReceive(app, new Intent(action, Uri.fromParts("package", packageName, null)));
        ShadowLooper.idleMainLooper(200, TimeUnit.MILLISECONDS);
    }

    /**
     * The names the list's app rows show, top to bottom. Read row by row, scrolled to each: once a row's icon and
     * button images are in (Glide and the icon cache load them on their own threads, sooner when an earlier test
     * warmed them) a row is taller than the screen, and only the rows in view are laid out.
     */
    private static List<String> appNames(AppListNewFragment list) {
        List<String> names = new ArrayList<>();
        for (int i = 0; i < list.recyclerView.getAdapter().getItemCount(); i++) {
            list.recyclerView.scrollToPosition(i);
            ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
            View row = list.recyclerView.findViewHolderForAdapterPosition(i).itemView;
            TextView name = row.findViewById(R.id.tv_app_name);
            if (name != null && name.getText().length() > 0) names.add(name.getText().toString());
        }
        list.recyclerView.scrollToPosition(0);
        ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
        return names;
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
}
