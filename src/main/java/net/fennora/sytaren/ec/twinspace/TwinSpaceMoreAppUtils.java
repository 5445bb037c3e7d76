/*
 * Orders and filters the twin space app list for display. The query methods read the VM app list
 * from VmMirrorAppHelper and keep entries by vmInstallState. Recommended apps go first, ordered by
 * sortIndex, and the rest follow, ordered by the pinyin initials of their names. Incremental
 * updates go through sortAppsWithAppInstallState. It queues each incoming state in pendingApps,
 * then drains the queue under sortLock, moves the matching entry to its new place in a list the
 * caller owns, and asks the view to refresh. sortApps takes the same lock, so a full re-sort and
 * an incremental move never run at the same time.
 */
package net.fennora.sytaren.ec.twinspace;

import android.text.TextUtils;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Iterator;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import net.fennora.sytaren.ChinesePinYinUtils.PinyinUtil;
import net.fennora.sytaren.bridge.VMBridge;
import net.fennora.sytaren.bridge.VMBridge.InstallAppInfo;
import net.fennora.sytaren.mirror.vm.VmMirrorAppHelper;
import net.fennora.sytaren.utils.L;
import net.fennora.sytaren.view.TwinSpaceMoreAppView;

public class TwinSpaceMoreAppUtils {
    private final static String TAG = "TwinSpaceMoreAppUtils";

    /**
     * Lock taken by sortApps and by the drain loop in sortAppsWithAppInstallState; these are the
     * only two methods here that take it.
     */
    public static Object sortLock = new Object();
    /**
     * Queue of state updates waiting to be applied. Updates are appended without the lock, so an
     * update posted while another thread is draining is picked up by that thread's loop.
     */
    public static CopyOnWriteArrayList<VMBridge.InstallAppInfo> pendingApps = new CopyOnWriteArrayList<>();

    /**
     * Picks the unit from the base-1024 logarithm and prints one decimal place. Example: for 1536,
     * log10(1536)/log10(1024) is about 1.06, which truncates to 1, so 1536/1024 = 1.5 and the
     * result is 1.5KB. For 1000 the group is 0, so it prints 1000.0B. The largest int, 2147483647,
     * reaches group 3 and prints 2.0GB, so the four units cover every positive int. Zero is
     * handled first because log10(0) is negative infinity.
     */
    public static String getStringFromFileSize(int fileSize) {
        if (fileSize == 0) {
            return "0B";
        }
        String[] units = new String[]{"B", "KB", "MB", "GB",};
        int digitGroups;
        double num = fileSize;
        digitGroups = (int) (Math.log10(num) / Math.log10(1024));
        return new DecimalFormat("#0.0").format(num / Math.pow(1024, digitGroups)) + units[digitGroups];
    }

    /**
     * Same computation as getStringFromFileSize but with one-letter units, and zero returns 0 with
     * no unit. For example, 1536 gives 1.5K.
     */
    public static String getShortStringFromFileSize(int fileSize) {
        if (fileSize == 0) {
            return "0";
        }
        String[] units = new String[]{"B", "K", "M", "G",};
        int digitGroups;
        double num = fileSize;
        digitGroups = (int) (Math.log10(num) / Math.log10(1024));
        return new DecimalFormat("#0.0").format(num / Math.pow(1024, digitGroups)) + units[digitGroups];
    }

    /**
     * Returns true at the first VM app whose type has bit 0x80 set; an empty list gives false.
     */
    public static boolean havePhoneInstalledAppInWhiteList() {
        for (VMBridge.InstallAppInfo install : VmMirrorAppHelper.getInstance().getVmAppList()) {
            if ((install.type & 0x80) == 0x80) {
                return true;
            }
        }
        return false;
    }



    /**
     * Puts the apps into buckets by vmInstallState and joins the buckets in this order: 2 or 4,
     * then 3, 7, 1, 6, 0, and finally every other state. Items keep their input order inside each
     * bucket. The result is a new list, and the input list is not modified.
     */
    public static List<InstallAppInfo> sortApps(@Nullable List<InstallAppInfo> vm_app) {
        synchronized (sortLock) {
            L.d(TAG, "sortApps:" + vm_app.size());
            List<InstallAppInfo> topApps = new ArrayList<>();
            List<InstallAppInfo> downloadingApps = new ArrayList<>();
            List<InstallAppInfo> bgApps = new ArrayList<>();
            List<InstallAppInfo> pauseApps = new ArrayList<>();
            List<InstallAppInfo> uninstalledApps = new ArrayList<>();
            List<InstallAppInfo> uninstallingApps = new ArrayList<>();
            List<InstallAppInfo> waitInstallApps = new ArrayList<>();
            List<InstallAppInfo> sortedAppList = new ArrayList<>();
            Iterator<InstallAppInfo> iterator = vm_app.iterator();
            while (iterator.hasNext()) {
                InstallAppInfo next = iterator.next();
                if (next.vmInstallState == 2 || next.vmInstallState == 4) {
                    topApps.add(next);
                } else if (next.vmInstallState == 3) {
                    pauseApps.add(next);
                } else if (next.vmInstallState == 7) {
                    downloadingApps.add(next);
                } else if (next.vmInstallState == 0) {
                    uninstalledApps.add(next);
                } else if (next.vmInstallState == 1) {
                    uninstallingApps.add(next);
                } else if (next.vmInstallState == 6) {
                    waitInstallApps.add(next);
                } else {
                    bgApps.add(next);
                }
            }


            sortedAppList.addAll(topApps);
            sortedAppList.addAll(pauseApps);
            sortedAppList.addAll(downloadingApps);
            sortedAppList.addAll(uninstallingApps);
            sortedAppList.addAll(waitInstallApps);
            sortedAppList.addAll(uninstalledApps);
            sortedAppList.addAll(bgApps);

            for (InstallAppInfo app : sortedAppList) {
                L.d(TAG, "sortApps: app = " + app);
            }
            return sortedAppList;
        }
    }

    @NonNull
    public static List<InstallAppInfo> getVmInstalledAppList() {
        // Only states 2 and 4 are kept. Each one becomes a new InstallAppInfo built from the VM
        // entry, so setting fields on a returned item does not touch the object in the helper's
        // list.
        ArrayList<InstallAppInfo> installedAppList = new ArrayList<>();
        for (InstallAppInfo install : VmMirrorAppHelper.getInstance().getVmAppList()) {
            if (install.vmInstallState == 2 ||
                    install.vmInstallState == 4) {

                InstallAppInfo docker = new InstallAppInfo(install);

                installedAppList.add(docker);
            }
        }

        ArrayList<InstallAppInfo> recommendAppInfoList = new ArrayList<>();
        ArrayList<InstallAppInfo> installedAppInfoList = new ArrayList<>();
        for (InstallAppInfo ud : installedAppList) {
            if (VmMirrorAppHelper.getInstance().isApkTypeRecommend(ud)) {
                recommendAppInfoList.add(ud);
            } else {
                installedAppInfoList.add(ud);
            }
        }

        sortAppsWithIndexAscending(recommendAppInfoList);
        sortAppsWithNameAscending(installedAppInfoList);

        ArrayList<InstallAppInfo> sortedAppList = new ArrayList<>();
        sortedAppList.addAll(recommendAppInfoList);
        sortedAppList.addAll(installedAppInfoList);

        L.d_tolong(TAG, "getVmInstalledAppList() sortedAppList size:" + sortedAppList.size() + "\n" + sortedAppList);
        return sortedAppList;
    }

    /**
     * Builds the main page list in three runs. First come installed apps (state 2 or 4), then the
     * helper's to-install list exactly as returned, then apps in state 8 or 9. The first and third
     * runs are new InstallAppInfo objects and follow the recommended-then-name order built in
     * temp. Entries in any other state appear only if they are in the to-install list.
     */
    @NonNull
    public static List<InstallAppInfo> getVmMainAppList() {
        List<InstallAppInfo> appList = VmMirrorAppHelper.getInstance().getVmAppList();
        ArrayList<InstallAppInfo> tempRecomApp = new ArrayList<>();
        ArrayList<InstallAppInfo> tempNormalApp = new ArrayList<>();
        for (InstallAppInfo ud : appList) {
            if (VmMirrorAppHelper.getInstance().isApkTypeRecommend(ud)) {
                tempRecomApp.add(ud);
            } else {
                tempNormalApp.add(ud);
            }
        }
        sortAppsWithIndexAscending(tempRecomApp);
        sortAppsWithNameAscending(tempNormalApp);

        ArrayList<InstallAppInfo> temp = new ArrayList<>();
        temp.addAll(tempRecomApp);
        temp.addAll(tempNormalApp);

        ArrayList<InstallAppInfo> hasInstallApps = new ArrayList<>();

        List<InstallAppInfo> toInstallList = VmMirrorAppHelper.getInstance().getVmToInstallList();
        ArrayList<InstallAppInfo> errorApps = new ArrayList<>();

        for (InstallAppInfo install : temp) {

            if (install.vmInstallState == 2 ||
                    install.vmInstallState == 4) {
                hasInstallApps.add(new InstallAppInfo(install));
                continue;
            }
            if (install.vmInstallState == 8
                    || install.vmInstallState == 9) {
                errorApps.add(new InstallAppInfo(install));
                continue;
            }


        }

        ArrayList<InstallAppInfo> vmAppList = new ArrayList<>();
        vmAppList.addAll(hasInstallApps);
        vmAppList.addAll(toInstallList);
        vmAppList.addAll(errorApps);

        L.d_tolong(TAG, "getVmMainAppList() vmAppList size:" + vmAppList.size() + "\n" + vmAppList);

        return vmAppList;
    }

    // true == vmAppList changed
    public static boolean sortAppsWithAppInstalled(@Nullable List<InstallAppInfo> vmAppList, @Nullable InstallAppInfo currentApp) {
        // Moves currentApp into the leading block of installed apps. The first loop finds the
        // existing entry by packageName. If its state is unchanged, the method returns false and
        // leaves the list as it was. Otherwise currentApp takes over that entry's sortIndex and
        // the entry is removed. If no entry matches, currentApp keeps its own sortIndex and is
        // still inserted.
        int removeIndex = 0;
        for (int i = 0; i < vmAppList.size(); i++) {
            InstallAppInfo installAppInfo = vmAppList.get(i);
            if (installAppInfo.packageName.equals(currentApp.packageName)) {
                removeIndex = i;
                if (installAppInfo.vmInstallState == currentApp.vmInstallState) {
                    L.d(TAG, "sortAppsWithAppInstalled: " + currentApp.appName + " vmInstallState : " + currentApp.vmInstallState + ", not change");
                    return false;
                }
                currentApp.sortIndex = installAppInfo.sortIndex;
                vmAppList.remove(i);
                L.d(TAG, "sortAppsWithAppInstalled: " + currentApp.appName + " removeIndex=" + removeIndex + " vmInstallState : " + installAppInfo.vmInstallState + "->" + currentApp.vmInstallState);
                break;
            }
        }
        // The insertion point is the first entry that is either not in state 2 or 4, or is
        // installed with a sortIndex at least as large as currentApp's. Example: take [A(state 2,
        // index 1), B(state 4, index 5), C(state 0)]. With sortIndex 3, the scan passes A and
        // stops at B, so currentApp lands between them. With sortIndex 9, the scan stops at C, at
        // position 2.
        int index = -1;
        for (int i = 0; i < vmAppList.size(); i++) {
            InstallAppInfo appInfo = vmAppList.get(i);
            if (appInfo.vmInstallState == 2 || appInfo.vmInstallState == 4) {
                if (appInfo.sortIndex >= currentApp.sortIndex) {
                    index = i;
                    L.d(TAG, "appInfo.sortIndex >= currentApp.sortIndex  index=" + index);
                    break;
                }
            } else {
                index = i;
                L.d(TAG, "!STATUS_INSTALL_ED && !STATUS_HAS_UPDATE  index=" + index);
                break;
            }
        }
        // Either every entry is installed with a smaller sortIndex or the list is empty, so
        // currentApp is appended at the end.
        if (index == -1) {
            index = vmAppList.size();
            L.d(TAG, "appInfo.sortIndex < currentApp.sortIndex  index=" + index);
        }
        L.d(TAG, "sortAppsWithAppInstalled: " + currentApp.appName + " insertIndex=" + index);
        vmAppList.add(index, currentApp);
        return true;
    }

    // true == vmAppList changed
    public static boolean sortAppsWithAppUninstalled(@Nullable List<InstallAppInfo> vmAppList, @Nullable InstallAppInfo currentApp) {
        // Here the old entry is not removed right away. Its sortIndex is copied to currentApp and
        // its state is changed in place, so the target index is computed on a list that still
        // holds it. An unchanged state returns false.
        int removeIndex = -1;
        for (int i = 0; i < vmAppList.size(); i++) {
            InstallAppInfo installAppInfo = vmAppList.get(i);
            if (installAppInfo.packageName.equals(currentApp.packageName)) {
                removeIndex = i;
                if (installAppInfo.vmInstallState == currentApp.vmInstallState) {
                    L.d(TAG, "sortAppsWithAppUninstalled() " + currentApp.appName + " vmInstallState : " + currentApp.vmInstallState + ", not change");
                    return false;
                }
                currentApp.sortIndex = installAppInfo.sortIndex;
                L.d(TAG, "sortAppsWithAppUninstalled() " + currentApp.appName + " removeIndex=" + removeIndex + " vmInstallState : " + installAppInfo.vmInstallState + "->" + currentApp.vmInstallState);
                // Because the old entry already carries the new state, the scans below don't treat
                // it as a boundary; in the state 0 branch, for instance, it does not end the
                // uninstalled run.
                installAppInfo.vmInstallState = currentApp.vmInstallState;
                break;
            }
        }
        int index = -1;
        // An app in state 0 joins the run of other state 0 entries, ordered by sortIndex. If there
        // is no such run, it goes before the first entry outside states 2, 4, 7 and 3.
        if (currentApp.vmInstallState == 0) {

            // 找到已卸载第一个的位置
            for (int i = 0; i < vmAppList.size(); i++) {
                InstallAppInfo appInfo = vmAppList.get(i);
                if (appInfo.vmInstallState == 0) {
                    if (!TextUtils.equals(appInfo.packageName, currentApp.packageName)) {
                        index = i;
                        break;
                    }
                }
            }
            if (index != -1) {// uninstalled is not null
                L.d(TAG, "sortAppsWithAppUninstalled() have Uninstalled app start at index:" + index);
                int startIndex = index;
                index = -1;
                // Scans from the first other state 0 entry. It stops at the end of the run, or at
                // the first other entry in the run whose sortIndex is at least currentApp's.
                // Example: if the run holds sortIndex values 2 and 6 and currentApp has 4, the
                // scan stops at 6, so currentApp goes just before it.
                for (int i = startIndex; i < vmAppList.size(); i++) {
                    InstallAppInfo installAppInfo = vmAppList.get(i);
                    if (installAppInfo.vmInstallState != 0) {
                        index = i;
                        L.d(TAG, "sortAppsWithAppUninstalled() appInfo.vmInstallState != InstallAppInfo.STATUS_UNINSTALL_ED  index=" + index);
                        break;
                    }
                    if (installAppInfo.sortIndex >= currentApp.sortIndex) {
                        if (!TextUtils.equals(installAppInfo.packageName, currentApp.packageName)) {
                            index = i;
                            L.d(TAG, "sortAppsWithAppUninstalled() appInfo.sortIndex >= currentApp.sortIndex  index=" + index);
                            break;
                        }
                    }
                }
                if (index == -1) {
                    index = vmAppList.size();
                    L.d(TAG, "sortAppsWithAppUninstalled() appInfo.sortIndex < currentApp.sortIndex  index=" + index);
                }
            } else {// have not uninstalled, sort after installed app
                L.d(TAG, "not have Uninstalled app");
                // Passes over entries in states 2, 4, 7 and 3 and over the app itself. The first
                // other entry marks the spot, so currentApp ends up after all of those.
                for (int i = 0; i < vmAppList.size(); i++) {
                    InstallAppInfo installAppInfo = vmAppList.get(i);
                    if (installAppInfo.vmInstallState == 2
                            || installAppInfo.vmInstallState == 4
                            || installAppInfo.vmInstallState == 7
                            || installAppInfo.vmInstallState == 3
                            || TextUtils.equals(installAppInfo.packageName, currentApp.packageName)) {
                        continue;
                    }
                    L.d(TAG, "sortAppsWithAppUninstalled() sort after app(installState=" + installAppInfo.vmInstallState + ") at index:" + i);
                    index = i;
                    break;
                }
                if (-1 == index) {// all sort at last
                    index = vmAppList.size();
                    L.d(TAG, "sortAppsWithAppUninstalled() sort after installed app at last, index:" + index);
                }

            }
        } else {
            L.d(TAG, "sortAppsWithAppUninstalled() state: UNINSTALL_ED_ON_PHONE");
            // Any state other than 0 comes here; the drain loop passes 5. The group starts at the
            // first other entry in state 5, 8 or 9. From there, the first other entry with a
            // sortIndex at least currentApp's marks the spot, whatever that entry's state is. If
            // no such group exists, currentApp goes to the end.
            for (int i =0; i < vmAppList.size(); i ++) {
                InstallAppInfo appInfo = vmAppList.get(i);
                if (appInfo.vmInstallState == 5
                        ||appInfo.vmInstallState == 8
                        ||appInfo.vmInstallState == 9) {
                    if (!TextUtils.equals(appInfo.packageName, currentApp.packageName)) {
                        index = i;
                        break;
                    }
                }

            }
            if (index != -1) {
                int startIndex = index;
                index = -1;
                for (int i =startIndex; i < vmAppList.size(); i ++) {
                    InstallAppInfo appInfo = vmAppList.get(i);
                    if (appInfo.sortIndex >= currentApp.sortIndex) {
                        if (!TextUtils.equals(appInfo.packageName, currentApp.packageName)) {
                            index = i;
                            break;
                        }
                    }
                }
                if (index == -1) {
                    index = vmAppList.size();
                }
            } else {
                index = vmAppList.size();
            }
        }
        if (index == -1) {
            index = 0;
        }
        // Both indices refer to the list that still holds the old entry. When the target is after
        // it, inserting first keeps removeIndex valid, and the removal then shifts currentApp back
        // one place, so it lands just before the element that was at index. Example: [X, Old, Y,
        // Z] with removeIndex 1 and index 3 becomes [X, Old, Y, cur, Z] and then [X, Y, cur, Z].
        // Otherwise the removal goes first, which leaves index unchanged because index is not
        // after removeIndex.
        L.d(TAG, "sortAppsWithAppUninstalled() " + currentApp.appName + " insertIndex=" + index + " removeIndex=" + removeIndex);
        // position exchange
        if (index > removeIndex) {
            vmAppList.add(index, currentApp);// add current after index
            vmAppList.remove(removeIndex);// remove before
        } else {
            vmAppList.remove(removeIndex);// remove before
            vmAppList.add(index, currentApp);// add current before index
        }
        return true;
    }

    /**
     * Applies the queued updates one at a time under sortLock. Each one is taken from the head of
     * pendingApps and wrapped in a new InstallAppInfo; that new object receives the sortIndex and
     * is what gets placed into vmAppList. State 2 goes to sortAppsWithAppInstalled, states 0 and 5
     * go to sortAppsWithAppUninstalled, and any other state is only logged. The view is cast to
     * TwinSpaceMoreAppView, and notifyPage is called after each move.
     */
    public static void sortAppsWithAppInstallState(View view, @Nullable List<InstallAppInfo> vmAppList, @Nullable InstallAppInfo busInstallState) {
        pendingApps.add(busInstallState);
        synchronized (sortLock) {
            while (pendingApps.size() > 0) {
                InstallAppInfo installAppInfo = new InstallAppInfo(pendingApps.get(0));
                pendingApps.remove(0);
                boolean isNotify = false;
                if (installAppInfo.vmInstallState == 2) {
                    isNotify = sortAppsWithAppInstalled(vmAppList, installAppInfo);
                } else if (installAppInfo.vmInstallState == 0
                        || installAppInfo.vmInstallState == 5) {
                    isNotify = sortAppsWithAppUninstalled(vmAppList, installAppInfo);
                } else {
                    L.e(TAG, "sortAppsWithAppInstallState() appInfo=" + installAppInfo);
                }
                if(isNotify) ((TwinSpaceMoreAppView) view).notifyPage();
            }
        }
    }

    /**
     * Compares the lower-cased first-letter strings from PinyinUtil.getFirstSpell. Names with the
     * same initials compare equal, so the stable Collections.sort keeps their earlier order.
     */
    public static int compareTimesAscending(String value1, String value2) {
        String firstSpell1 = PinyinUtil.getFirstSpell(value1).toLowerCase();
        String firstSpell2 = PinyinUtil.getFirstSpell(value2).toLowerCase();
        return firstSpell1.compareTo(firstSpell2);
    }

    public static void sortAppsWithNameAscending(List<InstallAppInfo> apps) {
        Collections.sort(apps, new Comparator<InstallAppInfo>() {
            @Override
            public int compare(InstallAppInfo o1, InstallAppInfo o2) {
                return compareTimesAscending(o1.appName, o2.appName);
            }
        });
    }

    public static void sortAppsWithIndexAscending(List<InstallAppInfo> apps) {
        Collections.sort(apps, new Comparator<InstallAppInfo>() {
            @Override
            public int compare(InstallAppInfo o1, InstallAppInfo o2) {
                // The difference gives ascending sortIndex order; entries with equal indices keep
                // their earlier order.
                return o1.sortIndex - o2.sortIndex;
            }
        });
    }
}
