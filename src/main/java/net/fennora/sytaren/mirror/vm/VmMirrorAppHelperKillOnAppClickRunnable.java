/*
 * Applies the kill policy when an app is launched in the VM. It stamps the launch time into the
 * helper's running-process map and merges that map's keys into the live running-app order from
 * VMBridge. It then builds copies of the matching VM app list entries and kills other apps of the
 * launched app's class through helper.killApp. Last, it trims apps while the count stays above
 * two. A local size counter, not a fresh query, tracks how many apps remain after each kill.
 */
package net.fennora.sytaren.mirror.vm;

import android.os.SystemClock;
import android.text.TextUtils;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Iterator;
import java.util.List;

import net.fennora.sytaren.bridge.VMBridge;
import net.fennora.sytaren.log.DebugLogString;
import net.fennora.sytaren.log.ErrorLogInt;
import net.fennora.sytaren.log.StringBuilderInt;
import net.fennora.sytaren.utils.L;

    // 点击启动应用时的杀进程策略：记录点击时间，同类的媒体/导航应用只保留一个，运行数仍超过2时依次杀掉非导航应用，直到剩2个
    class VmMirrorAppHelperKillOnAppClickRunnable implements Runnable {
        public final String launchPackageName;
        public final VmMirrorAppHelper helper;
    
        public VmMirrorAppHelperKillOnAppClickRunnable(VmMirrorAppHelper helper, String launchPackageName) {
            this.helper = helper;
            this.launchPackageName = launchPackageName;
        }
    
        @Override
        public void run() {
            L.e("VmMirrorAppHelper", "killAppPolicyClickApp ===start check process===" + " toLaunchPackageName=" + this.launchPackageName);
            // elapsedRealtime is monotonic and keeps counting through deep sleep, so stored launch
            // times stay comparable when the wall clock changes.
            long launchAppTime = SystemClock.elapsedRealtime();
            // Recording the package before reading VMBridge means the launched app is counted even
            // if the VM does not list it as running yet.
            VmMirrorAppHelper.getRunningProcesses(this.helper).put(this.launchPackageName, launchAppTime);
            L.d("VmMirrorAppHelper", "killAppPolicyClickApp: topClickDA: app=" + this.launchPackageName + " ," + "clickinTime=" + launchAppTime);
            List<String> realPkgList = VMBridge.getImpl().getRunningAppOrderList();
            L.d("VmMirrorAppHelper", "killAppPolicyClickApp real runningApps size=" + realPkgList.size() + " " + Arrays.toString(realPkgList.toArray()));
            // Packages in the map but absent from VMBridge's list are appended after the live
            // ones, e.g. live [A,B] plus map keys {B,C} gives [A,B,C] and size 3.
            Iterator it = VmMirrorAppHelper.getRunningProcesses(this.helper).keySet().iterator();
            while (it.hasNext()) {
                String p = (String) it.next();
                if (!realPkgList.contains(p)) {
                    realPkgList.add(p);
                }
            }
            int size = realPkgList.size();
            L.d("VmMirrorAppHelper", StringBuilderInt.appendInt("killAppPolicyClickApp runningApps size=", size, " ").append(Arrays.toString(realPkgList.toArray())).toString());
            // With fewer than two apps there is nothing to trade off, so the policy returns before
            // building any lists or killing anything.
            if (size < 2) {
                ErrorLogInt.logError("killAppPolicyClickApp ===stop check process=== runningApps < 2, return! runningApps size=", size, "VmMirrorAppHelper");
                return;
            }
            ArrayList<VMBridge.InstallAppInfo> orderInfoList = new ArrayList<>();
            // Packages missing from the VM app list drop out here, so orderInfoList can be shorter
            // than size; the entries are new InstallAppInfo objects built from the list entries,
            // kept in running order.
            for (String pkgInList : realPkgList) {
                Iterator it2 = VmMirrorAppHelper.getVmAppListOf(this.helper).iterator();
                while (true) {
                    if (!it2.hasNext()) {
                        break;
                    }
                    VMBridge.InstallAppInfo appInfo = (VMBridge.InstallAppInfo) it2.next();
                    if (TextUtils.equals(appInfo.packageName, pkgInList)) {
                        orderInfoList.add(new VMBridge.InstallAppInfo(appInfo));
                        break;
                    }
                }
            }
            // A launched package that is not in the VM app list leaves launchAppInfo null, which
            // skips all class-based kills and leaves only the count trim.
            Iterator it3 = VmMirrorAppHelper.getVmAppListOf(this.helper).iterator();
            VMBridge.InstallAppInfo launchAppInfo = null;
            while (true) {
                if (!it3.hasNext()) {
                    break;
                }
                VMBridge.InstallAppInfo appInfo2 = (VMBridge.InstallAppInfo) it3.next();
                if (appInfo2.packageName.equals(this.launchPackageName)) {
                    launchAppInfo = appInfo2;
                    break;
                }
            }
            if (launchAppInfo != null) {
                if (VmMirrorAppHelper.isMusicApp(this.helper, launchAppInfo)) {
                    L.d("VmMirrorAppHelper", "killAppPolicyClickApp ===start 1 check Music ===");
                    Iterator it4 = orderInfoList.iterator();
                    while (it4.hasNext()) {
                        VMBridge.InstallAppInfo pkgInfo = (VMBridge.InstallAppInfo) it4.next();
                        if (!pkgInfo.equals(launchAppInfo) && VmMirrorAppHelper.isMusicApp(this.helper, pkgInfo)) {
                            DebugLogString.log(new StringBuilder("killAppPolicyClickApp killApp Music: ").append(pkgInfo.packageName).append(" "), pkgInfo.appName, "VmMirrorAppHelper");
                            this.helper.killApp(pkgInfo.packageName);
                            // Removing the killed entry keeps the later trim from killing it again
                            // and decrementing size a second time.
                            it4.remove();
                            size--;
                        }
                    }
                } else if (VmMirrorAppHelper.isNaviApp(this.helper, launchAppInfo)) {
                    L.d("VmMirrorAppHelper", "killAppPolicyClickApp ===start 2 check Navi ===");
                    Iterator it6 = orderInfoList.iterator();
                    while (it6.hasNext()) {
                        VMBridge.InstallAppInfo pkgInfo3 = (VMBridge.InstallAppInfo) it6.next();
                        if (!pkgInfo3.equals(launchAppInfo) && VmMirrorAppHelper.isNaviApp(this.helper, pkgInfo3)) {
                            DebugLogString.log(new StringBuilder("killAppPolicyClickApp killApp Navi: ").append(pkgInfo3.packageName).append(" "), pkgInfo3.appName, "VmMirrorAppHelper");
                            this.helper.killApp(pkgInfo3.packageName);
                            size--;
                        }
                    }
                } else {
                    L.d("VmMirrorAppHelper", "killAppPolicyClickApp ===start 3 check OtherType ===");
                    Iterator it7 = orderInfoList.iterator();
                    while (it7.hasNext()) {
                        VMBridge.InstallAppInfo pkgInfo4 = (VMBridge.InstallAppInfo) it7.next();
                        // For a launch that is neither music nor navi, every other running plain
                        // app is killed, while music and navi apps survive this step.
                        if (!pkgInfo4.equals(launchAppInfo) && !VmMirrorAppHelper.isMusicApp(this.helper, pkgInfo4) && !VmMirrorAppHelper.isNaviApp(this.helper, pkgInfo4)) {
                            DebugLogString.log(new StringBuilder("killAppPolicyClickApp killApp OtherType: ").append(pkgInfo4.packageName).append(" "), pkgInfo4.appName, "VmMirrorAppHelper");
                            this.helper.killApp(pkgInfo4.packageName);
                            it7.remove();
                            size--;
                        }
                    }
                }
            }
            // Launching the launcher package skips the count trim, so only the class-based kills
            // above apply.
            if (!TextUtils.equals(this.launchPackageName, "com.android.launcher3")) {
                // x leaves com.tencent.mm out of the count when the merged list holds it, e.g.
                // size 3 with it present gives x 2 and no trim, while without it x is 3 and
                // trimming starts.
                int x = size - 1;
                if (!realPkgList.contains("com.tencent.mm")) {
                    x = size;
                }
                if (x > 2) {
                    L.d("VmMirrorAppHelper", "killAppPolicyClickApp ===start 5 check runningApps size LauncherBackground===");
                    Iterator it8 = orderInfoList.iterator();
                    while (true) {
                        if (!it8.hasNext()) {
                            break;
                        }
                        VMBridge.InstallAppInfo pkgInfo5 = (VMBridge.InstallAppInfo) it8.next();
                        // The trim walks apps in running order, sparing the launched app and navi
                        // apps, e.g. [A,B,C,D] with none navi and D launched kills A, then B, and
                        // stops when size reaches 2.
                        if (!pkgInfo5.equals(launchAppInfo) && !VmMirrorAppHelper.isNaviApp(this.helper, pkgInfo5)) {
                            DebugLogString.log(new StringBuilder("killAppPolicyClickApp killApp LauncherBackground: ").append(pkgInfo5.packageName).append(" "), pkgInfo5.appName, "VmMirrorAppHelper");
                            this.helper.killApp(pkgInfo5.packageName);
                            size--;
                            if (size == 2) {
                                break;
                            }
                        }
                    }
                }
            }
            ErrorLogInt.logError("killAppPolicyClickApp ===stop check process=== runningApps size=", size, "VmMirrorAppHelper");
        }
    }
