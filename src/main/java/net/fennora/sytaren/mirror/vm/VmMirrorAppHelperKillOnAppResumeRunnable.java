/*
 * Applies the kill policy when an app in the VM comes to the foreground. It reads the running-app
 * order from VMBridge and maps it to copies of the matching VM app list entries. For a resumed
 * music app, navi app, or app that isWechatApp rejects, it kills other running apps of the same
 * class through helper.killApp. It then trims the rest toward two; which apps it spares depends on
 * whether the launcher resumed. Unlike the click policy, only VMBridge's list is counted, and the
 * helper's launch-time map is not merged in.
 */
package net.fennora.sytaren.mirror.vm;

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

// 应用 resume 时的杀进程策略：同类的媒体/导航应用只保留一个，运行数仍超过2时依次杀掉其余应用，直到剩2个
    class VmMirrorAppHelperKillOnAppResumeRunnable implements Runnable {
        public final String resumePackageName;
        public final VmMirrorAppHelper helper;
    
        public VmMirrorAppHelperKillOnAppResumeRunnable(VmMirrorAppHelper helper, String resumePackageName) {
            this.helper = helper;
            this.resumePackageName = resumePackageName;
        }
    
        @Override
        public void run() {
            L.e("VmMirrorAppHelper", "killAppPolicyAppResume ===start check process===" + " onResumePackageName=" + this.resumePackageName);
            List<String> runningApps = VMBridge.getImpl().getRunningAppOrderList();
            int size = runningApps.size();
            L.d("VmMirrorAppHelper", StringBuilderInt.appendInt("killAppPolicyAppResume runningApps size=", size, " ").append(Arrays.toString(runningApps.toArray())).toString());
            if (size < 2) {
                ErrorLogInt.logError("killAppPolicyAppResume ===stop check process=== runningApps < 2, return! runningApps size=", size, "VmMirrorAppHelper");
                return;
            }
            ArrayList<VMBridge.InstallAppInfo> orderInfoList = new ArrayList<>();
            // Unknown packages drop out of orderInfoList but stay in size, so kills reach only VM
            // app list entries, e.g. 4 running with one unknown gives 3 entries and size 4.
            for (String pkgInList : runningApps) {
                Iterator it = VmMirrorAppHelper.getVmAppListOf(this.helper).iterator();
                while (true) {
                    if (!it.hasNext()) {
                        break;
                    }
                    VMBridge.InstallAppInfo appInfo = (VMBridge.InstallAppInfo) it.next();
                    if (TextUtils.equals(appInfo.packageName, pkgInList)) {
                        orderInfoList.add(new VMBridge.InstallAppInfo(appInfo));
                        break;
                    }
                }
            }
            Iterator it2 = VmMirrorAppHelper.getVmAppListOf(this.helper).iterator();
            VMBridge.InstallAppInfo resumeAppInfo = null;
            while (true) {
                if (!it2.hasNext()) {
                    break;
                }
                VMBridge.InstallAppInfo appInfo2 = (VMBridge.InstallAppInfo) it2.next();
                if (appInfo2.packageName.equals(this.resumePackageName)) {
                    resumeAppInfo = appInfo2;
                    break;
                }
            }
            // An unknown resumed package leaves resumeAppInfo null, which skips the class-based
            // kills; the background trim then has no entry to spare as the resumed app.
            if (resumeAppInfo != null) {
                if (VmMirrorAppHelper.isMusicApp(this.helper, resumeAppInfo)) {
                    L.d("VmMirrorAppHelper", "killAppPolicyAppResume ===start 1 check Music ===");
                    Iterator it3 = orderInfoList.iterator();
                    while (it3.hasNext()) {
                        VMBridge.InstallAppInfo pkgInfo = (VMBridge.InstallAppInfo) it3.next();
                        if (!pkgInfo.equals(resumeAppInfo) && VmMirrorAppHelper.isMusicApp(this.helper, pkgInfo)) {
                            DebugLogString.log(new StringBuilder("killAppPolicyAppResume killApp Music: ").append(pkgInfo.packageName).append(" "), pkgInfo.appName, "VmMirrorAppHelper");
                            this.helper.killApp(pkgInfo.packageName);
                            // Removing the killed entry keeps the trims below from killing and
                            // counting the same app twice.
                            it3.remove();
                            size--;
                        }
                    }
                } else if (VmMirrorAppHelper.isNaviApp(this.helper, resumeAppInfo)) {
                    L.d("VmMirrorAppHelper", "killAppPolicyAppResume ===start 2 check Navi ===");
                    Iterator it4 = orderInfoList.iterator();
                    while (it4.hasNext()) {
                        VMBridge.InstallAppInfo pkgInfo2 = (VMBridge.InstallAppInfo) it4.next();
                        if (!pkgInfo2.equals(resumeAppInfo) && VmMirrorAppHelper.isNaviApp(this.helper, pkgInfo2)) {
                            DebugLogString.log(new StringBuilder("killAppPolicyAppResume killApp Navi: ").append(pkgInfo2.packageName).append(" "), pkgInfo2.appName, "VmMirrorAppHelper");
                            this.helper.killApp(pkgInfo2.packageName);
                            size--;
                        }
                    }
                } else if (!VmMirrorAppHelper.isWechatApp(this.helper, resumeAppInfo)) {
                    L.d("VmMirrorAppHelper", "killAppPolicyAppResume ===start 3 check NonWechatOtherType ===");
                    Iterator it5 = orderInfoList.iterator();
                    while (it5.hasNext()) {
                        VMBridge.InstallAppInfo pkgInfo3 = (VMBridge.InstallAppInfo) it5.next();
                        // Only plain apps are killed here; music, navi and isWechatApp apps are
                        // all kept, besides the resumed one.
                        if (!pkgInfo3.equals(resumeAppInfo) && !VmMirrorAppHelper.isWechatApp(this.helper, pkgInfo3) && !VmMirrorAppHelper.isMusicApp(this.helper, pkgInfo3) && !VmMirrorAppHelper.isNaviApp(this.helper, pkgInfo3)) {
                            DebugLogString.log(new StringBuilder("killAppPolicyAppResume killApp NonWechatOtherType: ").append(pkgInfo3.packageName).append(" "), pkgInfo3.appName, "VmMirrorAppHelper");
                            this.helper.killApp(pkgInfo3.packageName);
                            it5.remove();
                            size--;
                        }
                    }
                }
            }
            // With the launcher resumed, the trim keeps the helper's last front app and all music
            // and navi apps, e.g. size 4 with entries [A,B,C], none music or navi and A last in
            // front, kills B, then C, and stops at 2.
            if (TextUtils.equals(this.resumePackageName, "com.android.launcher3")) {
                if (size > 2) {
                    L.d("VmMirrorAppHelper", "killAppPolicyAppResume ===start 4 check runningApps size LauncherForeground===");
                    Iterator it6 = orderInfoList.iterator();
                    while (true) {
                        if (!it6.hasNext()) {
                            break;
                        }
                        VMBridge.InstallAppInfo pkgInfo4 = (VMBridge.InstallAppInfo) it6.next();
                        if (!TextUtils.equals(VmMirrorAppHelper.getLastFrontAppPkg(this.helper), pkgInfo4.packageName) && !VmMirrorAppHelper.isMusicApp(this.helper, pkgInfo4) && !VmMirrorAppHelper.isNaviApp(this.helper, pkgInfo4)) {
                            DebugLogString.log(new StringBuilder("killAppPolicyAppResume killApp LauncherForeground: ").append(pkgInfo4.packageName).append(" "), pkgInfo4.appName, "VmMirrorAppHelper");
                            this.helper.killApp(pkgInfo4.packageName);
                            size--;
                            if (size == 2) {
                                break;
                            }
                        }
                    }
                }
            } else if ((runningApps.contains("com.tencent.mm") ? size - 1 : size) > 2) {
                L.d("VmMirrorAppHelper", "killAppPolicyAppResume ===start 5 check runningApps size LauncherBackground===");
                Iterator it7 = orderInfoList.iterator();
                while (true) {
                    if (!it7.hasNext()) {
                        break;
                    }
                    VMBridge.InstallAppInfo pkgInfo5 = (VMBridge.InstallAppInfo) it7.next();
                    // This trim spares the resumed app, navi apps and isWechatApp apps, but may
                    // kill music apps that the class step left alive.
                    if (!pkgInfo5.equals(resumeAppInfo) && !VmMirrorAppHelper.isNaviApp(this.helper, pkgInfo5) && !VmMirrorAppHelper.isWechatApp(this.helper, pkgInfo5)) {
                        DebugLogString.log(new StringBuilder("killAppPolicyAppResume killApp LauncherBackground: ").append(pkgInfo5.packageName).append(" "), pkgInfo5.appName, "VmMirrorAppHelper");
                        this.helper.killApp(pkgInfo5.packageName);
                        size--;
                        if ((runningApps.contains("com.tencent.mm") ? size - 1 : size) == 2) {
                            break;
                        }
                    }
                }
            }
            ErrorLogInt.logError("killAppPolicyAppResume ===stop check process=== runningApps size=", size, "VmMirrorAppHelper");
        }
    }
