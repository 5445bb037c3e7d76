/*
 * Turns package-added and package-removed broadcasts into callbacks on a static list of
 * InstallPackageAction listeners, ignoring broadcasts about this app's own package. Listeners join
 * and leave through the static register methods. On each handled broadcast the list is sorted by
 * install order, and then every non-null listener is called. Both branches first mark the
 * AppInfoManager resolve data as needing a refresh.
 */
package net.fennora.sytaren.thirdapp.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.text.TextUtils;

import androidx.annotation.NonNull;

import java.util.ArrayList;
import java.util.Collections;

import net.fennora.sytaren.thirdapp.entity.AppBaseEntity;
import net.fennora.sytaren.thirdapp.entity.AppInfo;
import net.fennora.sytaren.thirdapp.inter.InstallPackageAction;
import net.fennora.sytaren.thirdapp.present.AppInfoManager;
import net.fennora.sytaren.thirdapp.util.AppCommonUtils;
import net.fennora.sytaren.utils.L;

public class InstallAppBroadcastReceiver extends BroadcastReceiver {
    private final static String TAG = "InstallAppBroadcastReceiver";

    public InstallAppBroadcastReceiver() {
    }

    /**
     * Shared by all receiver instances and sorted in place, so the sorted order persists between
     * broadcasts.
     */
    public static ArrayList<InstallPackageAction> installPackageActions = new ArrayList<>();

    public static void sortInstallPackageActions() {
        // Null entries sort first; the rest sort ascending, so orders 3 and 1 give 1 then 3.
        Collections.sort(installPackageActions, (o1, o2) -> {
            if (o1 == null)
                return o2 == null ? 0 : -1;
            if (o2 == null)
                return 1;
            return o1.getInstallActionOrder() - o2.getInstallActionOrder();
        });
    }

    public static void registInstallPackageListener(@NonNull InstallPackageAction action) {
        L.d(TAG, "registInstallPackageListener: " + action);
        // contains uses equals, so registering the same listener twice leaves one entry.
        if (!installPackageActions.contains(action))
            installPackageActions.add(action);
    }

    public static void unRegistInstallPackageListener(@NonNull InstallPackageAction action) {
        L.d(TAG, "unRegistInstallPackageListener: " + action);
        installPackageActions.remove(action);
    }

    @Override
    public void onReceive(@NonNull Context context, @NonNull Intent intent) {
        L.v(TAG, "InstallAppBroadcastReceiver onReceive");
        Uri uri = intent.getData();
        // Package broadcasts carry a URI like package:com.example.app, whose scheme-specific part
        // is the package name; with no URI, the name is "".
        String packageName = uri != null ? uri.getSchemeSpecificPart() : "";
        // An empty name also passes this check, so it still reaches the action branches.
        if (TextUtils.isEmpty(packageName) ||
                (!packageName.equalsIgnoreCase(context.getPackageName()))) {
            if (TextUtils.equals(intent.getAction(), "android.intent.action.PACKAGE_ADDED")) {
                L.d(TAG, packageName + " add");
                AppInfoManager.getInstance().setNeedUpdateAllResolveInfo();
                try {
                    PackageManager pm = context.getPackageManager();
                    ApplicationInfo applicationInfo = pm.getApplicationInfo(packageName, 0);
                    // Only packages without FLAG_SYSTEM reach listeners; if no AppInfo can be
                    // built, listeners are skipped too.
                    if ((applicationInfo.flags & ApplicationInfo.FLAG_SYSTEM) == 0) {
                        //不是system
                        AppInfo appInfo = AppCommonUtils.getAppInfoFromPackageName(context, packageName);
                        if (appInfo != null) {
                            appInfo.setType(1);
                            sortInstallPackageActions();
                            for (InstallPackageAction action : installPackageActions) {
                                if (action != null)
                                    action.onPackageAdd(appInfo);
                            }
                        }
                    }
                } catch (PackageManager.NameNotFoundException e) {
                    // A package that cannot be found is only logged, and no listener is called.
                    L.e(TAG, e);
                }

            } else if (TextUtils.equals(intent.getAction(), "android.intent.action.PACKAGE_REMOVED")) {
                L.d(TAG, packageName + " remove");
                AppInfoManager.getInstance().setNeedUpdateAllResolveInfo();
                // A removed package can no longer be queried, so the AppInfo carries only its name
                // and the type a fresh AppBaseEntity holds.
                AppBaseEntity baseEntity = new AppBaseEntity();
                baseEntity.setPackage_name(packageName);
                AppInfo appInfo = new AppInfo();
                appInfo.setType(baseEntity.getType());
                appInfo.setPackage_name(baseEntity.getPackage_name());
                sortInstallPackageActions();
                for (InstallPackageAction action : installPackageActions) {
                    if (action != null)
                        action.onPackageRemove(appInfo);
                }
            }
        }
    }
}
