/*
 * Keeps a virtual machine's app catalogue in step with the phone and drives installs, uninstalls
 * and launches inside it. One instance merges filtered phone apps, a white list and the VM's
 * installed apps into importAppList, then vmAppList, giving each entry a vmInstallState. VMBridge
 * callbacks, package broadcasts and download events update those entries and are relayed to
 * listeners on the main thread. Installs and uninstalls each go through a queue whose head is
 * worked on until a finishing callback removes it. init() must run before launches: it creates the
 * two handler threads that pace launches and bring the launcher forward.
 */
package net.fennora.sytaren.mirror.vm;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.os.Environment;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;
import android.os.Message;
import android.os.StatFs;
import android.text.TextUtils;
import android.text.format.Formatter;
import android.view.KeyEvent;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.liulishuo.filedownloader.BaseDownloadTask;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.atomic.AtomicInteger;

import net.fennora.sytaren.ActivityStackManager;
import net.fennora.sytaren.CBThreadPoolExecutor;
import net.fennora.sytaren.bridge.VMBridge;
import net.fennora.sytaren.common.base.BaseActivity;
import net.fennora.sytaren.common.base.MainApplication;
import net.fennora.sytaren.common.base.mirror.Layer;
import net.fennora.sytaren.common.base.mirror.LayerManager;
import net.fennora.sytaren.common.debug.AppUtil;
import net.fennora.sytaren.common.httpapi.HttpApiBase;
import net.fennora.sytaren.common.httpapi.api.VMRecordHttp;
import net.fennora.sytaren.common.utils.CheckAppTypeUtil;
import net.fennora.sytaren.log.DebugLogString;
import net.fennora.sytaren.log.DebugLogBuilderInt;
import net.fennora.sytaren.log.DebugLogBool;
import net.fennora.sytaren.log.DebugLogBuilderBool;
import net.fennora.sytaren.log.PxcForCarProvider;
import net.fennora.sytaren.log.DebugLogStrings;
import net.fennora.sytaren.log.StringBuilderMixed;
import net.fennora.sytaren.log.DebugLogIntPair;
import net.fennora.sytaren.log.InstallAppInfoLog;
import net.fennora.sytaren.ec.EcManager;
import net.fennora.sytaren.ec.ReflectUtil;
import net.fennora.sytaren.ecsdk.DisplayService;
import net.fennora.sytaren.layer.DrivingCoverLayer;
import net.fennora.sytaren.layer.VirtualMachineLayer;
import net.fennora.sytaren.sdk_communication.P2C.ECP_P2C_NOTIFY_PARALLEL_WORLD_AUDIO_SOURCE;
import net.fennora.sytaren.sdk_communication.P2C.ECP_P2C_PAGE_INSTALL_RESULT;
import net.fennora.sytaren.sdk_communication.P2C.ECP_P2C_PAGE_STATUS;
import net.fennora.sytaren.sdk_communication.PXCBasePair;
import net.fennora.sytaren.sdk_communication.PXCService;
import net.fennora.sytaren.thirdapp.entity.AppInfo;
import net.fennora.sytaren.thirdapp.inter.InstallPackageAction;
import net.fennora.sytaren.thirdapp.receiver.InstallAppBroadcastReceiver;
import net.fennora.sytaren.utils.ChannelUtil;
import net.fennora.sytaren.utils.Config;
import net.fennora.sytaren.utils.DAShortcutManager;
import net.fennora.sytaren.utils.L;
import net.fennora.sytaren.utils.OrientationManager;
import net.fennora.sytaren.utils.SpUtil;

public class VmMirrorAppHelper {
    /**
     * Both HandlerThreads are created and started in init() and quit in release(). Their loopers
     * back handler1 and handler2, so the handler fields stay null until init() has run with the VM
     * enabled.
     */
    public HandlerThread handlerThread1;
    public HandlerThread handlerThread2;
    public OnTwinSpaceAppProcessStatusCallback twinSpaceProcessCallback;
    public ThreadHandler1 handler1;
    public ThreadHandler2 handler2;
    /**
     * Package that launchAppInner last decided to start. onAppResume reads it again when the
     * launcher resumes, so the early start message names the same package as the delayed one it
     * replaces.
     */
    public String startingAppPkg;
    /**
     * Null until init() replaces it. True from the moment launchAppInner sends HOME to reach the
     * launcher until the launcher resumes or handler2 processes the start message. onAppResume
     * resends the start message only while it is true.
     */
    public AtomicBoolean waitingLauncherOnResume;
    public final AtomicBoolean initialized;
    /**
     * Mirrors the preference sp_has_import_default_app. onBootCompleted treats false as the signal
     * to run the one-time default import and then stores true; onDeleteComplete stores false again
     * so the next boot imports afresh.
     */
    public boolean hasImportDefaultApp;
    /**
     * Holds the value hasImportDefaultApp had when init() read it; later changes to
     * hasImportDefaultApp do not update it.
     */
    public boolean firstTimeImportDefaultApp;
    /**
     * Updated together with lastFrontAppPkg in onAppResume. This happens only when the resumed
     * package differs from the current one and is either running or the launcher. Both are reset
     * to empty on shutdown and on delete.
     */
    public String currentFrontAppPkg;
    public String lastFrontAppPkg;
    /**
     * Packages for which launchApp may switch the resolution to 4x3 when no resolution has been
     * saved for them.
     */
    public final List fourByThreeApps;
    /**
     * Packages whose launch compares the current resolution with full screen or 4x3 instead of
     * their saved type; also queried through dontAllowChangeResolution.
     */
    public final List dontChangeDpiApps;
    public boolean showedVmUserApp;
    /**
     * Phone apps that passed isFilterApp, each built with type 16512. That is 0x4000 | 0x80, so
     * isApkTypeLocalDownload and isApkTypeRecommend both hold for them. Rebuilt by initAppList and
     * kept current by onPackageAdd and onPackageRemove.
     */
    public final CopyOnWriteArrayList localInstallAppList;
    public final CopyOnWriteArrayList whiteAppList;
    /**
     * Output of calculateImportAppList and input of calculateVmAppList. It holds copies, so
     * changing it does not alter whiteAppList, localInstallAppList or vmInstalledAppList.
     */
    public final CopyOnWriteArrayList importAppList;
    /**
     * The list that every query and listener sees. setVmAppList replaces it with a fresh list,
     * while the VMBridge and download callbacks change the state and progress of its entries in
     * place. Getters hand out copies.
     */
    public CopyOnWriteArrayList vmAppList;
    /**
     * Filled lazily from VMBridge by getVmInstalledAppList. It grows on install state 2, shrinks
     * on uninstall state 2 and is cleared on delete.
     */
    public CopyOnWriteArrayList vmInstalledAppList;
    /**
     * FIFO of package names waiting to be installed. The head is the one in progress and stays in
     * the queue until onInstallAppState reports a finishing state. installApk rejects duplicates.
     */
    public final LinkedBlockingQueue toInstallApkSet;
    /**
     * Uninstall counterpart of toInstallApkSet, worked head first by unInstallNextApk and advanced
     * by onUnInstallAppState.
     */
    public final LinkedBlockingQueue toUnInstallApkSet;
    /**
     * Set when install state 1 arrives and cleared when a finishing state arrives.
     * calculateVmAppList gives this package state 1, and onUnInstallAppState uses it to recognise
     * the removal step of an update.
     */
    public String installingApk;
    public String uninstallingApk;
    public boolean firstImportingApp;
    /**
     * A plain ArrayList. dispatchOnMainThread iterates a copy, so a listener may unregister itself
     * while being called.
     */
    public final ArrayList vmAppListCallbacks;
    public final CopyOnWriteArrayList appInstallCallbacks;
    /**
     * Maps package name to the time in milliseconds it last resumed or was clicked, written by
     * killAppPolicy. Every access locks the map itself. init() replaces the map, so callers fetch
     * it again rather than keep an old reference.
     */
    public HashMap runningProcesses;
    /**
     * Number of launches queued on handler1 or started within the last second. launchApp
     * increments it, and message 3, sent one second after each launch runs, decrements it. A
     * positive value makes the next launch wait 1000 ms.
     */
    public AtomicInteger launchQueueCount;
    /**
     * Whether the most recent launchApp call was for the launcher. An app launch is dropped while
     * launches are pending unless this is true.
     */
    public AtomicBoolean lastLaunchIsLauncher;
    public VMBridge.VmProcessStatusCallback vmProcessStatusListener;
    public VMBridge.OnRequestPermissionPageStatusCallback permissionPageStatusCallback;
    public final VMBridge.VmSwitchStatusCallback switchStatusCallback;
    public final List disableApps;
    public ArrayList launcherApps;
    public final VMBridge.VmMessageCallback vmMessageCallback;
    /**
     * True when every running VM app is a navigation app. Recomputed on the pool after each
     * main-process start or stop and read by changeAudioSource.
     */
    public boolean onlyNaviRunning;
    public final InstallPackageAction installPackageAction;
    public final VMBridge.AppInstallCallback appInstallCallback;
    public CopyOnWriteArrayList downloadListeners;
    public VMBridge.VmAppDownloadListener downloadListener;
    /**
     * Package currently treated as a fresh import rather than an update, or empty when there is
     * none. Maintained by diffInstallAndUpdate and read by appInstallingIsUpdating.
     */
    public String appImportingPkg;

    public static OnTwinSpaceAppProcessStatusCallback getTwinSpaceProcessCallback(VmMirrorAppHelper helper) {
        return helper.twinSpaceProcessCallback;
    }

    public static HashMap getRunningProcesses(VmMirrorAppHelper helper) {
        return helper.runningProcesses;
    }

    /**
     * Builds dataDir/apks/<appName>.apk from the app's name, not its package, so two entries with
     * the same appName share one file. Example: appName Foo gives <dataDir>/apks/Foo.apk.
     * Download, progress and pause lookups all derive their task from this path.
     */
    public static String getAppDownloadSavePath(VMBridge.InstallAppInfo info) {
        File saveFile = new File(MainApplication.getInstance().getApplicationInfo().dataDir, "/apks/" + info.appName + ".apk");
        L.d("VmMirrorAppHelper", "getAppDownloadSavePath: " + saveFile.getAbsolutePath() + ">>>文件" + (saveFile.exists() ? "存在" : "不存在"));
        return saveFile.getAbsolutePath();
    }

    /**
     * Alias of dispatchOnMainThread used by the callbacks, so every listener call lands on the
     * main thread.
     */
    public static void dispatchCallback(List callbacks, Dispatcher dispatcher) {
        dispatchOnMainThread(callbacks, dispatcher);
    }

    public static void setVmAppList(VmMirrorAppHelper helper, CopyOnWriteArrayList appList) {
        helper.vmAppList = appList;
    }

    public static void diffInstallAndUpdate(VmMirrorAppHelper helper, VMBridge.InstallAppInfo info, String from) {
        helper.diffInstallAndUpdate(info, from);
    }

    public static void setHasImportDefaultApp(VmMirrorAppHelper helper, boolean hasImport) {
        helper.hasImportDefaultApp = hasImport;
    }

    /**
     * Opens a market search for the app name. FLAG_ACTIVITY_NEW_TASK is required because the
     * activity is started from the application context. Returns true once startActivity returns,
     * and false if it throws, for example when no activity handles the market URI.
     */
    public static boolean installByAppName(String appName) {
        try {
            Uri uri = Uri.parse("market://search?q=" + appName);
            Intent intent = new Intent("android.intent.action.VIEW", uri);
            L.d("VmMirrorAppHelper", "installByAppName: " + intent);
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            MainApplication.getInstance().startActivity(intent);
            return true;
        } catch (Exception e) {
            L.e("VmMirrorAppHelper", e);
        }
        return false;
    }

    public static boolean isNaviApp(VmMirrorAppHelper helper, VMBridge.InstallAppInfo info) {
        return isNavi(info);
    }

    public static CopyOnWriteArrayList getVmAppListOf(VmMirrorAppHelper helper) {
        return helper.vmAppList;
    }

    /**
     * Same as installByAppName, but opens the details page for the package. Failures are only
     * logged, so the caller cannot tell whether it worked.
     */
    public static void installByPackageName(String packageName) {
        try {
            Uri uri = Uri.parse("market://details?id=" + packageName);
            Intent intent = new Intent("android.intent.action.VIEW", uri);
            L.d("VmMirrorAppHelper", "installByPackageName: " + intent);
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            MainApplication.getInstance().startActivity(intent);
            return;
        } catch (Exception e) {
            L.e("VmMirrorAppHelper", e);
        }
    }

    /**
     * A null list keeps the previous white list. Otherwise each entry is copied, so later type
     * changes in importAppList don't touch the white list. In white-list mode, the packages whose
     * type has music bit 1 are handed to VMBridge for media metadata; in the other mode that call
     * is skipped.
     */
    public static void updateWhiteList(VmMirrorAppHelper helper, List whiteList, String from) {
        if (whiteList != null) {
            helper.whiteAppList.clear();
            CopyOnWriteArrayList whiteApps = helper.whiteAppList;
            ArrayList copies = new ArrayList();
            Iterator listIt = whiteList.iterator();
            while (listIt.hasNext()) {
                copies.add(new VMBridge.InstallAppInfo((VMBridge.InstallAppInfo) listIt.next()));
            }
            whiteApps.addAll(copies);
        }
        L.d("VmMirrorAppHelper", "updateWhiteList from " + from + " mWhiteAppList: " + helper.whiteAppList);
        if (helper.vmAppListOnlyFromWhiteList()) {
            L.d("VmMirrorAppHelper", "updateWhiteList: updateMediaMetadataPackages");
            ArrayList<String> musicPackages = new ArrayList<>();
            Iterator whiteAppListIt = helper.whiteAppList.iterator();
            while (whiteAppListIt.hasNext()) {
                VMBridge.InstallAppInfo whiteInfo = (VMBridge.InstallAppInfo) whiteAppListIt.next();
                if ((whiteInfo.type & 1) == 1) {
                    musicPackages.add(whiteInfo.packageName);
                }
            }
            VMBridge.getImpl().setUpdateMediaMetadataPackages(musicPackages);
            return;
        }
        L.d("VmMirrorAppHelper", "updateWhiteList: use all phone app, not set updateMediaMetadataPackages");
    }

    /**
     * Despite the name, it only ever clears the flag; launchAppInner sets it to true directly.
     */
    public static void setWaitingLauncherOnResume(VmMirrorAppHelper helper, String from) {
        helper.waitingLauncherOnResume.set(false);
        L.d("VmMirrorAppHelper", "setWaitingLauncherOnResume: false ,from=" + from);
    }

    public static CopyOnWriteArrayList getVmInstalledApps(VmMirrorAppHelper helper) {
        return helper.vmInstalledAppList;
    }

    /**
     * Rebuilds importAppList in one of two modes. White-list mode copies the white list, tags
     * pre-installed packages and fills local-download entries from the matching phone app. The
     * other mode unions VM-only apps with the phone apps and derives each type from
     * CheckAppTypeUtil and the white list. Callers follow it with calculateVmAppList, since VM
     * install states are not set here.
     */
    public static void calculateImportAppList(VmMirrorAppHelper helper) {
        if (helper.vmAppListOnlyFromWhiteList()) {
            List preInstallList = VmWhiteAppListHelper.getInstance().getPreInstallAppList();
            helper.importAppList.clear();
            CopyOnWriteArrayList importList = helper.importAppList;
            ArrayList copiedWhiteList = new ArrayList();
            Iterator whiteAppListIt = helper.whiteAppList.iterator();
            while (whiteAppListIt.hasNext()) {
                copiedWhiteList.add(new VMBridge.InstallAppInfo((VMBridge.InstallAppInfo) whiteAppListIt.next()));
            }
            importList.addAll(copiedWhiteList);
            Iterator importIt = helper.importAppList.iterator();
            // The label lets a local-download entry that found its phone match skip the 0x2000
            // check below.
            For:
            while (importIt.hasNext()) {
                VMBridge.InstallAppInfo importInfo = (VMBridge.InstallAppInfo) importIt.next();
                // Pre-installed packages get the 0x1000 bit, which removePreInstallApp later
                // clears.
                if (preInstallList.contains(importInfo.packageName)) {
                    importInfo.type |= 0x1000;
                }
                // A local-download entry takes version, state and size from the phone app that
                // equals it. With no match, it is removed unless uninstalling on the phone is
                // supported. Removing while iterating is allowed because a CopyOnWriteArrayList
                // iterator walks the snapshot taken when it was created.
                if ((importInfo.type & 0x4000) == 16384) {
                    Iterator matchIt = helper.localInstallAppList.iterator();
                    while (matchIt.hasNext()) {
                        VMBridge.InstallAppInfo matchInfo = (VMBridge.InstallAppInfo) matchIt.next();
                        if (importInfo.equals(matchInfo)) {
                            importInfo.versionCode = matchInfo.versionCode;
                            importInfo.versionName = matchInfo.versionName;
                            importInfo.vmInstallState = matchInfo.vmInstallState;
                            importInfo.size = matchInfo.size;
                            continue For;
                        }
                    }
                    if (!Config.supportUnInstallAppOnPhone()) {
                        InstallAppInfoLog.log("calculateImportAppList() ECP_PAGE_TYPE_LOCAL_DOWNLOAD remove: ", importInfo, "VmMirrorAppHelper");
                        helper.importAppList.remove(importInfo);
                    }
                    continue;
                }
                // Entries with the 0x2000 bit (isApkType360Download) are dropped when uninstalling
                // on the phone is unsupported.
                if ((importInfo.type & 0x2000) == 8192 && !Config.supportUnInstallAppOnPhone()) {
                    InstallAppInfoLog.log("calculateImportAppList() ECP_PAGE_TYPE_360_DOWNLOAD remove: ", importInfo, "VmMirrorAppHelper");
                    helper.importAppList.remove(importInfo);
                }
            }
            L.d("VmMirrorAppHelper", "calculateImportAppList() preInstallAppList: " + preInstallList);
        } else {
            helper.importAppList.clear();
            Iterator iterator = helper.vmInstalledAppList.iterator();
            while (iterator.hasNext()) {
                VMBridge.InstallAppInfo importInfo = (VMBridge.InstallAppInfo) iterator.next();
                if (!helper.localInstallAppList.contains(importInfo)) {
                    helper.importAppList.add(new VMBridge.InstallAppInfo(importInfo));
                }
            }
            CopyOnWriteArrayList importApps = helper.importAppList;
            ArrayList phoneCopies = new ArrayList();
            Iterator phoneIt = helper.localInstallAppList.iterator();
            while (phoneIt.hasNext()) {
                phoneCopies.add(new VMBridge.InstallAppInfo((VMBridge.InstallAppInfo) phoneIt.next()));
            }
            importApps.addAll(phoneCopies);
            iterator = helper.importAppList.iterator();
            while (iterator.hasNext()) {
                VMBridge.InstallAppInfo importInfo = (VMBridge.InstallAppInfo) iterator.next();
                // Every entry is reset to 64 (isApkTypeExperience) plus a category bit: map gives
                // 8 (isNavi), music gives 1 (isMusic), anything else gives 4; then 0x4000 is
                // added. Example: a phone music app not on the white list ends with 64 | 1 |
                // 0x4000 = 16449.
                importInfo.type = 64;
                String appType = CheckAppTypeUtil.getAppType(importInfo.packageName);
                if (appType.equals("map")) {
                    importInfo.type |= 8;
                } else if (appType.equals("music")) {
                    importInfo.type |= 1;
                } else {
                    importInfo.type |= 4;
                }
                importInfo.type |= 0x4000;
                Iterator matchIt = helper.whiteAppList.iterator();
                while (matchIt.hasNext()) {
                    VMBridge.InstallAppInfo matchInfo = (VMBridge.InstallAppInfo) matchIt.next();
                    // A white-list match keeps its sort index and type, but swaps 0x40 for 0x80
                    // and 0x2000 for 0x4000. Example: white type 0x2008 becomes 0x2088, then
                    // 0x0088, then 0x4088 = 16520.
                    if (importInfo.equals(matchInfo)) {
                        importInfo.sortIndex = matchInfo.sortIndex;
                        importInfo.type = (matchInfo.type & 0xFFFFFFBF | 0x80);
                        importInfo.type &= 0xFFFFDFFF;
                        importInfo.type |= 0x4000;
                        break;
                    }
                }
            }
        }
        L.d("VmMirrorAppHelper", "calculateImportAppList() mImportAppList: " + helper.importAppList.size() + " ," + helper.importAppList);
    }

    /**
     * Derives each import entry's vmInstallState from the VM installed list and the queues. The
     * new list shares the InstallAppInfo objects of importAppList, so the states written here also
     * appear there. In white-list mode, VM apps missing from the result are queued for uninstall;
     * cached black-list apps are removed and queued for uninstall in either mode.
     */
    public static ArrayList calculateVmAppList(VmMirrorAppHelper helper, String from) {
        L.d("VmMirrorAppHelper", "calculateVmAppList: from=" + from);
        List vmInstalledList = getInstance().getVmInstalledAppList();
        L.d("VmMirrorAppHelper", "calculateVmAppList() vmInstalledAppList size:" + vmInstalledList.size() + "\n" + vmInstalledList);
        L.d("VmMirrorAppHelper", "calculateVmAppList() mImportAppList size:" + helper.importAppList.size() + "\n" + helper.importAppList);
        ArrayList<VMBridge.InstallAppInfo> result = new ArrayList<>(helper.importAppList);
        Iterator resultIt = result.iterator();
        while (resultIt.hasNext()) {
            VMBridge.InstallAppInfo entry = (VMBridge.InstallAppInfo) resultIt.next();
            Iterator installedIt = vmInstalledList.iterator();
            while (installedIt.hasNext()) {
                VMBridge.InstallAppInfo installed = (VMBridge.InstallAppInfo) installedIt.next();
                if (entry.equals(installed)) {
                    // A higher import version than the installed one marks an update. Example:
                    // import versionCode 120 against installed 110 gives 4; equal codes give 2.
                    // Entries that are not installed keep the state they already had.
                    entry.vmInstallState = (entry.versionCode > installed.versionCode ? 4 : 2);
                    entry.size = installed.size;
                    break;
                }
            }
            // In-flight and queued work overrides the installed state in this order: installing 1,
            // uninstalling 3, queued install 6, queued uninstall 7. isToUnInstall also requires
            // the VM to hold an installed path.
            if (TextUtils.equals(helper.installingApk, entry.packageName)) {
                entry.vmInstallState = 1;
            } else if (TextUtils.equals(helper.uninstallingApk, entry.packageName)) {
                entry.vmInstallState = 3;
            } else if (helper.isToInstall(entry.packageName)) {
                entry.vmInstallState = 6;
            } else if (helper.isToUnInstall(entry.packageName)) {
                entry.vmInstallState = 7;
            }
            // A download task on a 0x2000 entry overrides everything: 8 while downloading, 9
            // otherwise, with the task's progress copied in.
            if ((helper.isApkType360Download(entry)) && (helper.hasDownloadTask(entry))) {
                entry.vmInstallState = (helper.isVmAppDownloading(entry) ? 8 : 9);
                entry.progress = helper.getDownloadVmAppProgress(entry);
            }
        }
        // In white-list mode the result is the full list of allowed apps, so anything installed in
        // the VM but absent from it is queued for uninstall.
        if (helper.vmAppListOnlyFromWhiteList()) {
            Iterator installedListIt = vmInstalledList.iterator();
            while (installedListIt.hasNext()) {
                VMBridge.InstallAppInfo installedInfo = (VMBridge.InstallAppInfo) installedListIt.next();
                if (!result.contains(installedInfo)) {
                    helper.unInstallApk(installedInfo.packageName);
                }
            }
        }
        L.d_tolong("VmMirrorAppHelper", "calculateVmAppList() vmAppList size:" + result.size() + "\n" + result);
        // Black-listed apps are taken out of the result and queued for uninstall, even if already
        // installed.
        if (VmWhiteAppListHelper.getInstance().getmCacheBlackAppList().size() > 0) {
            L.d("VmMirrorAppHelper", "removeBlockApp");
            Iterator ite = VmWhiteAppListHelper.getInstance().getmCacheBlackAppList().iterator();
            while (ite.hasNext()) {
                VMBridge.InstallAppInfo blackInfo = (VMBridge.InstallAppInfo) ite.next();
                if (result.contains(blackInfo)) {
                    result.remove(blackInfo);
                    helper.unInstallApk(blackInfo.packageName);
                }
            }
        }
        return result;
    }

    /**
     * Runs on the main thread, so listeners may touch UI. The size check and the copy happen when
     * the runnable runs, not when it is posted, so listeners registered in between are included.
     * Null entries are skipped.
     */
    public static void dispatchOnMainThread(final List callbacks, Dispatcher dispatcher) {
        CBThreadPoolExecutor.runOnMainThread(new Runnable() {
            @Override
            public void run() {
                if (callbacks.size() > 0) {
                    Iterator it = new ArrayList(callbacks).iterator();
                    while (true) {
                        if (!it.hasNext()) {
                            return;
                        }
                        Object listener = it.next();
                        if (listener != null) {
                            dispatcher.callback(listener);
                        }
                    }
                }
            }
        });
    }

    public static void setLastFrontAppPkg(VmMirrorAppHelper helper, String packageName) {
        helper.lastFrontAppPkg = packageName;
    }

    public static void setFirstImportingApp(VmMirrorAppHelper helper, boolean importing) {
        helper.firstImportingApp = importing;
    }

    /**
     * True when bit 1 of type is set. Example: type 16449 is music, type 16388 (0x4004) is not.
     */
    public static boolean isMusic(VMBridge.InstallAppInfo info) {
        boolean music = true;
        if ((info.type & 1) != 1) {
            music = false;
        }
        L.d("VmMirrorAppHelper", "isMusic: " + info.packageName + " : " + music);
        return music;
    }

    public static boolean isMusicApp(VmMirrorAppHelper helper, VMBridge.InstallAppInfo info) {
        return isMusic(info);
    }

    public static AtomicBoolean getInitialized(VmMirrorAppHelper helper) {
        return helper.initialized;
    }

    public static void setCurrentFrontAppPkg(VmMirrorAppHelper helper, String packageName) {
        helper.currentFrontAppPkg = packageName;
    }

    public static void setOnlyNaviRunning(VmMirrorAppHelper helper, boolean onlyNavi) {
        helper.onlyNaviRunning = onlyNavi;
    }

    /**
     * True when the 8 bit of type is set, the same bit calculateImportAppList adds for map apps.
     */
    public static boolean isNavi(VMBridge.InstallAppInfo info) {
        boolean navi = false;
        if ((info.type & 0x8) == 8) {
            navi = true;
        }
        L.d("VmMirrorAppHelper", "isNavi: " + info.packageName + " : " + navi);
        return navi;
    }

    public static boolean isWechatApp(VmMirrorAppHelper helper, VMBridge.InstallAppInfo info) {
        return isWechat(info);
    }

    public static ArrayList getVmAppListCallbacks(VmMirrorAppHelper helper) {
        return helper.vmAppListCallbacks;
    }

    /**
     * Matches one fixed package name exactly; the type bits play no part.
     */
    public static boolean isWechat(VMBridge.InstallAppInfo info) {
        boolean wechat = TextUtils.equals(info.packageName, "com.tencent.mm");
        L.d("VmMirrorAppHelper", "isWechat: " + info.packageName + " : " + wechat);
        return wechat;
    }

    public static void clearAppImportingPkg(VmMirrorAppHelper helper) {
        helper.appImportingPkg = "";
    }

    public static String getLastFrontAppPkg(VmMirrorAppHelper helper) {
        return helper.lastFrontAppPkg;
    }

    public static void setInstallingApk(VmMirrorAppHelper helper, String packageName) {
        helper.installingApk = packageName;
    }

    public static String getCurrentFrontAppPkg(VmMirrorAppHelper helper) {
        return helper.currentFrontAppPkg;
    }

    public static void setUninstallingApk(VmMirrorAppHelper helper, String packageName) {
        helper.uninstallingApk = packageName;
    }

    /**
     * Orders two packages by the install time stored in sp_install_app_list, which is written on
     * install state 2 and removed on uninstall. A null name or missing time returns 1 for the
     * first package and -1 for the second, so unknown apps sort last. Example: times 1000 and 2000
     * give -1. Values that are not Long give 0.
     */
    public static int getComparatorResult(String packageName1, String packageName2) {
        if (packageName1 == null) {
            return 1;
        }
        if (packageName2 == null) {
            return -1;
        }
        final Map<String, ?> installTimes = MainApplication.getInstance().getSharedPreferences("sp_install_app_list", 0).getAll();
        final Object time1 = installTimes.get(packageName1);
        Object time2 = installTimes.get(packageName2);
        if (time1 == null) {
            return 1;
        }
        if (time2 == null) {
            return -1;
        }
        L.d("VmMirrorAppHelper", "getComparatorResult->" + packageName1 + ":" + time1 + ", " + packageName2 + ":" + time2);
        if ((time1 instanceof Long)) {
            if ((time2 instanceof Long)) {
                long longObj1 = ((Long) time1).longValue();
                long longObj2 = ((Long) time2).longValue();
                if (longObj1 > longObj2) {
                    return 1;
                }
                if (longObj1 == longObj2) {
                    return 0;
                }
                return -1;
            }
        }
        return 0;
    }

    /**
     * The holder class is initialised on first use, and JVM class initialisation is thread-safe,
     * so exactly one instance is created without locking.
     */
    public static VmMirrorAppHelper getInstance() {
        return VmMirrorAppHelperHolder.get();
    }

    /**
     * Returns the byte length of the base APK at sourceDir only, so split APK files are not
     * counted. Returns 0 when the package is unknown or the path is not a file.
     */
    public static long getPackageSizeForPhone(String packageName) {
        try {
            ApplicationInfo appInfo = MainApplication.getInstance().getPackageManager().getApplicationInfo(packageName, 0);
            File apkFile = new File(appInfo.sourceDir);
            if ((apkFile.isFile()) && (apkFile.exists())) {
                return apkFile.length();
            }
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return 0L;
    }

    public static ThreadHandler2 getHandler2(VmMirrorAppHelper helper) {
        return helper.handler2;
    }

    public static AtomicBoolean getLastLaunchIsLauncher(VmMirrorAppHelper helper) {
        return helper.lastLaunchIsLauncher;
    }

    public static ThreadHandler1 getHandler1(VmMirrorAppHelper helper) {
        return helper.handler1;
    }

    public static boolean getHasImportDefaultApp(VmMirrorAppHelper helper) {
        return helper.hasImportDefaultApp;
    }

    public static LinkedBlockingQueue getToInstallApkSet(VmMirrorAppHelper helper) {
        return helper.toInstallApkSet;
    }

    public static LinkedBlockingQueue getToUnInstallApkSet(VmMirrorAppHelper helper) {
        return helper.toUnInstallApkSet;
    }

    /**
     * True only when VMBridge supports a VM and the link channel is one of three fixed ids. The
     * switch status callback skips sending the page list when this is true.
     */
    public static boolean needHandleViewPlaceHolder() {
        String linkChannel = ChannelUtil.getLinkChannel(MainApplication.getInstance());
        L.d("VmMirrorAppHelper", "linkChannel is: " + linkChannel);
        if ((VMBridge.getImpl().supportVM())
                && (("29128".equals(linkChannel)) || ("29130".equals(linkChannel)) || ("29131".equals(linkChannel)))) {
            L.d("VmMirrorAppHelper", "needHandleViewPlaceHolder true");
            return true;
        }
        L.d("VmMirrorAppHelper", "needHandleViewPlaceHolder false");
        return false;
    }

    public static CopyOnWriteArrayList getImportAppList(VmMirrorAppHelper helper) {
        return helper.importAppList;
    }

    public static AtomicBoolean getWaitingLauncherOnResume(VmMirrorAppHelper helper) {
        return helper.waitingLauncherOnResume;
    }

    public static String getStartingAppPkg(VmMirrorAppHelper helper) {
        return helper.startingAppPkg;
    }

    public static void installNextApk(VmMirrorAppHelper helper) {
        helper.installNextApk();
    }

    /**
     * Peeks rather than polls: the package stays at the head until onUnInstallAppState removes it.
     * That is what lets unInstallApk tell whether uninstall work is already under way.
     */
    public static void unInstallNextApk(VmMirrorAppHelper helper) {
        if (helper.toUnInstallApkSet.size() > 0) {
            String packageName = (String) helper.toUnInstallApkSet.peek();
            L.d("VmMirrorAppHelper", "unInstallNextApk: " + packageName);
            VMBridge.getImpl().uninstallApk(packageName);
            return;
        }
        L.e("VmMirrorAppHelper", "unInstallNextApk return because size 0");
    }

    public static CopyOnWriteArrayList getWhiteAppListOf(VmMirrorAppHelper helper) {
        return helper.whiteAppList;
    }

    public static CopyOnWriteArrayList getLocalInstallAppList(VmMirrorAppHelper helper) {
        return helper.localInstallAppList;
    }

    public static boolean isOnlyNaviRunning(VmMirrorAppHelper helper) {
        return helper.onlyNaviRunning;
    }

    public static String getInstallingApk(VmMirrorAppHelper helper) {
        return helper.installingApk;
    }

    public static CopyOnWriteArrayList getAppInstallCallbacks(VmMirrorAppHelper helper) {
        return helper.appInstallCallbacks;
    }

    public static CopyOnWriteArrayList getDownloadListeners(VmMirrorAppHelper helper) {
        return helper.downloadListeners;
    }

    public static AtomicInteger getLaunchQueueCount(VmMirrorAppHelper helper) {
        return helper.launchQueueCount;
    }

    /**
     * Duplicates are ignored, so a listener registered twice is still called once per event.
     */
    public void addAppInstallCallback(VMBridge.AppInstallCallback callback) {
        if (!this.appInstallCallbacks.contains(callback)) {
            L.d("VmMirrorAppHelper", "addAppInstallCallback: " + callback);
            this.appInstallCallbacks.add(callback);
        }
    }

    /**
     * True while an install is in progress for a package that is not the current fresh import,
     * meaning diffInstallAndUpdate found the app already in the VM.
     */
    public boolean appInstallingIsUpdating(VMBridge.InstallAppInfo info) {
        return (1 == info.vmInstallState) && (!TextUtils.equals(this.appImportingPkg, info.packageName));
    }

    /**
     * Drops only the pending handler2 start and launcher-kill messages. Launches already queued on
     * handler1 and the waiting flag are left as they are.
     */
    public void cancelLaunchApp() {
        this.handler2.removeMessages(2);
        this.handler2.removeMessages(1);
        L.d("VmMirrorAppHelper", "cancelLaunchApp: mToStartAppPkg=" + this.startingAppPkg + " ,mWaitingLauncherOnResume=" + this.waitingLauncherOnResume.get());
    }

    /**
     * Acts only while onlyNaviRunning is true. It sends the car 1 when the VM navigation app
     * speaks and 2 otherwise, through addSendCmdIfConnected, so nothing goes out without a
     * connection.
     */
    public void changeAudioSource(boolean isVmNaviSpeaking) {
        L.d("VmMirrorAppHelper", "changeAudioSource: isOnlyNaviRunning=" + this.onlyNaviRunning + " ,isVmNaviSpeaking = " + isVmNaviSpeaking);
        if (this.onlyNaviRunning) {
            int audioSource = isVmNaviSpeaking ? 1 : 2;
            ECP_P2C_NOTIFY_PARALLEL_WORLD_AUDIO_SOURCE p2cSource = new ECP_P2C_NOTIFY_PARALLEL_WORLD_AUDIO_SOURCE(MainApplication.getInstance(), audioSource);
            PXCService.getInstance(MainApplication.getInstance()).getPXCForCar().addSendCmdIfConnected(p2cSource);
        }
    }

    public boolean dontAllowChangeResolution(String packageName) {
        return this.dontChangeDpiApps.contains(packageName);
    }

    /**
     * Reuses the task for the save path. A running task whose status is -2 is continued. Every
     * other case goes to startDownload with this helper's own listener, which mirrors progress
     * into vmAppList before forwarding it.
     */
    public void downloadVmApp(@NonNull VMBridge.InstallAppInfo info) {
        String downloadSavePath = getAppDownloadSavePath(info);
        BaseDownloadTask baseDownloadTask = VmAppDownloadUtils.getInstance().getDownloadTask(info, downloadSavePath);
        if ((baseDownloadTask != null)
                && (baseDownloadTask.isRunning())
                && (-2 == VmAppDownloadUtils.getInstance().getDownloadStatus(baseDownloadTask))) {
            VmRomDownloadUtils.getInstance().continueDownload(baseDownloadTask);
            return;
        }
        VmAppDownloadUtils.getInstance().startDownload(baseDownloadTask, info, this.downloadListener);
    }

    public int getDownloadVmAppProgress(@NonNull VMBridge.InstallAppInfo info) {
        String savePath = getAppDownloadSavePath(info);
        BaseDownloadTask downloadTask = VmAppDownloadUtils.getInstance().getDownloadTask(info, savePath);
        return VmAppDownloadUtils.getInstance().getProgress(downloadTask);
    }

    /**
     * Rebuilds launcherApps from every activity that answers the HOME intent. isFilterApp reads
     * launcherApps, so this must run before phone apps are filtered.
     */
    public List<String> getHomeApps(Context context) {
        this.launcherApps.clear();
        PackageManager packageManager = context.getPackageManager();
        Intent homeIntent = new Intent("android.intent.action.MAIN");
        homeIntent.addCategory("android.intent.category.HOME");
        Iterator it = packageManager.queryIntentActivities(homeIntent, PackageManager.MATCH_DEFAULT_ONLY).iterator();
        while (it.hasNext()) {
            String launcherPackageName = ((ResolveInfo) it.next()).activityInfo.packageName;
            this.launcherApps.add(launcherPackageName);
        }
        L.d("VmMirrorAppHelper", "getHomeApps: " + this.launcherApps);
        return this.launcherApps;
    }

    /**
     * Returns a copy of the first matching entry, or null, so callers can't change vmAppList
     * states through it.
     */
    @Nullable
    public VMBridge.InstallAppInfo getInstallAppInfoByPackageName(@NonNull String packageName) {
        Iterator ite = vmAppList.iterator();
        while (ite.hasNext()) {
            VMBridge.InstallAppInfo appInfo = (VMBridge.InstallAppInfo) ite.next();
            if (packageName.equals(appInfo.packageName)) {
                return new VMBridge.InstallAppInfo(appInfo);
            }
        }
        return null;
    }

    /**
     * Linear search by ecpAppPage; the first match wins and a copy is returned.
     */
    @Nullable
    public VMBridge.InstallAppInfo getInstallAppInfoByPage(int page) {
        Iterator ite = vmAppList.iterator();
        while (true) {
            if (!ite.hasNext()) {
                return null;
            }
            VMBridge.InstallAppInfo appInfo = (VMBridge.InstallAppInfo) ite.next();
            if (page == appInfo.ecpAppPage) {
              return new VMBridge.InstallAppInfo(appInfo);
            }
        }
    }

    /**
     * Copies each entry, so listeners receiving this list can't change the shared states.
     */
    @NonNull
    public List<VMBridge.InstallAppInfo> getVmAppList() {
        ArrayList<VMBridge.InstallAppInfo> copies = new ArrayList();
        Iterator ite = vmAppList.iterator();

        while (ite.hasNext()) {
          VMBridge.InstallAppInfo appInfo = (VMBridge.InstallAppInfo) ite.next();
          copies.add(new VMBridge.InstallAppInfo(appInfo));
        }

        return copies;
    }
    
    /**
     * Synchronized so two threads don't both fill the empty list. VMBridge is queried only while
     * the cache is empty, so an empty VM is asked again on each call. The live list is returned,
     * not a copy.
     */
    public synchronized List<VMBridge.InstallAppInfo> getVmInstalledAppList() {
        if (this.vmInstalledAppList.size() == 0) {
            List list = VMBridge.getImpl().getVmInstalledAppList();
            CopyOnWriteArrayList installedApps = this.vmInstalledAppList;
            ArrayList copies = new ArrayList();
            Iterator ite = list.iterator();
            while (ite.hasNext()) {
              copies.add(new VMBridge.InstallAppInfo((VMBridge.InstallAppInfo) ite.next()));
            }
            installedApps.addAll(copies);
        }

        L.d("VmMirrorAppHelper", "getVmInstalledAppList: " + this.vmInstalledAppList.size());
        return this.vmInstalledAppList;
    }

    /**
     * Walks the queue in order and collects copies of vmAppList entries in state 6 or 1, so the
     * result follows install order. Example: queue [a, b] with a installing and b queued gives [a,
     * b].
     */
    @NonNull
    public List<VMBridge.InstallAppInfo> getVmToInstallList() {
        ArrayList<VMBridge.InstallAppInfo> result = new ArrayList();
        List<VMBridge.InstallAppInfo> vmApps = getVmAppList();
        Iterator queueIt = this.toInstallApkSet.iterator();
        while (queueIt.hasNext()) {
            String packageName = (String) queueIt.next();
            Iterator vmAppIt = vmApps.iterator();
            while (vmAppIt.hasNext()) {
                VMBridge.InstallAppInfo appInfo = (VMBridge.InstallAppInfo) vmAppIt.next();
                if (((appInfo.vmInstallState == 6) || (appInfo.vmInstallState == 1)) && (packageName.equals(appInfo.packageName)))
                  result.add(new VMBridge.InstallAppInfo(appInfo));
            }
        }
        return result;
    }

    public boolean hasDownloadTask(@NonNull VMBridge.InstallAppInfo info) {
        String savePath = getAppDownloadSavePath(info);
        BaseDownloadTask downloadTask = VmAppDownloadUtils.getInstance().getDownloadTask(info, savePath);
        return VmAppDownloadUtils.getInstance().hasDownloadTask(downloadTask);
    }

    public boolean hasShowedVmUserApp() {
        DebugLogBuilderBool.log(new StringBuilder("hasShowedVmUserApp: "), this.showedVmUserApp, "VmMirrorAppHelper");
        return this.showedVmUserApp;
    }

    /**
     * Duplicates are ignored. When the queue was empty, the install starts at once and the entry
     * is not marked 6. Otherwise the entry is marked queued (6) in vmAppList and listeners are
     * told with state 6.
     */
    public void installApk(String packageName) {
        if (this.toInstallApkSet.contains(packageName)) {
            return;
        }
        this.toInstallApkSet.add(packageName);
        L.d("VmMirrorAppHelper", "installApk() mToInstallApkSet: " + packageName + " ,mToInstallApkSet=" + this.toInstallApkSet);

        if (this.toInstallApkSet.size() == 1) {
            installNextApk();
            return;
        }

        Iterator vmAppListIt = this.vmAppList.iterator();
        VMBridge.InstallAppInfo appInfo;
        while (true) {
            if (!vmAppListIt.hasNext()) {
                appInfo = null;
                break;
            }
            appInfo = (VMBridge.InstallAppInfo) vmAppListIt.next();
            if (appInfo.packageName.equals(packageName)) {
                appInfo.vmInstallState = 6;
                break;
            }
        }

        InstallAppInfoLog.log("installApk: appInfo=", appInfo, "VmMirrorAppHelper");
        if (appInfo != null) {
            final VMBridge.InstallAppInfo installAppInfo = new VMBridge.InstallAppInfo(appInfo);
            dispatchOnMainThread(this.vmAppListCallbacks, new Dispatcher<VmAppListStatusCallback>() {
                @Override
                public void callback(VmAppListStatusCallback callback) {
                    callback.onInstallAppStatusChanged(VmMirrorAppHelper.this.getVmAppList(), installAppInfo, 6);
                }
            });
        }
    }

    /**
     * Only entries with the 0x2000 bit are downloaded; other types are ignored.
     */
    public void installAppByDownload(@NonNull VMBridge.InstallAppInfo info) {
        InstallAppInfoLog.log("installAppByDownload: ", info, "VmMirrorAppHelper");
        if ((info.type & 0x2000) == 8192) {
            installByDownloadUrl(info);
        }
    }

    public boolean vmAppListOnlyFromWhiteList() {
        boolean onlyFromWhiteList = VmWhiteAppListHelper.getInstance().getCacheAppListOnlyFromWhiteList();
        DebugLogBool.log("vmAppListOnlyFromWhiteList: ", onlyFromWhiteList, "VmMirrorAppHelper");
        return onlyFromWhiteList;
    }

    /**
     * Does nothing when the VM is disabled, leaving the handlers and waitingLauncherOnResume null.
     * Each thread is started before its handler is built, because getLooper needs a running
     * thread. Callbacks are registered after the handlers exist, since vmMessageCallback posts to
     * handler2.
     */
    public void init() {
        if (!VMBridge.getImpl().enableVm()) {
            L.e("VmMirrorAppHelper", "init not enableVm ");
            return;
        }
        L.d("VmMirrorAppHelper", "init:");
        this.runningProcesses = new HashMap<>();
        this.waitingLauncherOnResume = new AtomicBoolean(false);
        this.handlerThread1 = new HandlerThread("VmMirrorAppHelper1");
        this.handlerThread1.start();
        this.handler1 = new ThreadHandler1(this.handlerThread1.getLooper());
        this.handlerThread2 = new HandlerThread("VmMirrorAppHelper2");
        this.handlerThread2.start();
        this.handler2 = new ThreadHandler2(this.handlerThread2.getLooper());
        InstallAppBroadcastReceiver.registInstallPackageListener(this.installPackageAction);
        VmFlowManager.getInstance().addMessageCallback(this.vmMessageCallback);
        VMBridge.getImpl().registerAppInstallCallback(this.appInstallCallback);
        VMBridge.getImpl().setProcessStatusCallback(this.vmProcessStatusListener);
        VMBridge.getImpl().setRequestPermissionPageStatusCallback(this.permissionPageStatusCallback);
        VmWhiteAppListHelper.getInstance().initCache(MainApplication.getInstance());
        this.hasImportDefaultApp = SpUtil.getBoolean(MainApplication.getInstance(), "sp_has_import_default_app", false);
        this.firstTimeImportDefaultApp = this.hasImportDefaultApp;
        L.d("VmMirrorAppHelper", "construct: mFirstTimeImportDefaultApp=mHasImportDefaultApp=" + this.hasImportDefaultApp);
        VMBridge.getImpl().registerVmSwitchStatusCallback(switchStatusCallback);
    }

    /**
     * Clears and refills localInstallAppList, then fetches the white list asynchronously. The
     * callback updates the white list, rebuilds importAppList and vmAppList, marks the helper
     * initialised and notifies listeners through onVmListInited. Until that callback runs,
     * isInit() is false and onReceiveChannel is ignored.
     */
    public void initAppList(List<AppInfo> localInstalledList) {
        if (!VMBridge.getImpl().enableVm()) {
            L.e("VmMirrorAppHelper", "initAppList not enableVm ");
            return;
        }
        long startTime = System.currentTimeMillis();
        this.localInstallAppList.clear();

        if (localInstalledList != null) {
            L.d("VmMirrorAppHelper", "initAppList() localInstalledList.size(): " + localInstalledList.size());
            // launcherApps must be current before isFilterApp runs below.
            getHomeApps(MainApplication.getInstance());
            Iterator ite = localInstalledList.iterator();

            while (ite.hasNext()) {
              AppInfo appInfo = (AppInfo) ite.next();
              if (!isFilterApp(appInfo))
                this.localInstallAppList.add(new VMBridge.InstallAppInfo(appInfo.getName(), appInfo.getPackage_name(), appInfo.getVersionCode(), appInfo.getVersionName(), 0, "", "", "", 16512, getPackageSizeForPhone(appInfo.getPackage_name()), 0));
            }
        }

        L.d("VmMirrorAppHelper", "initAppList() mLocalInstallAppList.size(): " + this.localInstallAppList.size() + " cost:" + (System.currentTimeMillis() - startTime));
        L.d("VmMirrorAppHelper", "initAppList() vmInstalledAppList.size(): " + getInstance().getVmInstalledAppList().size());
        VmWhiteAppListHelper.getInstance().getWhiteAppList(new VmWhiteAppListHelper.OnGetWhiteAppListCallback() {
            @Override
            public void onGetWhiteAppList(@Nullable List<VMBridge.InstallAppInfo> list) {
              VmMirrorAppHelper.updateWhiteList(VmMirrorAppHelper.this, list, "initAppList");

              VmMirrorAppHelper.calculateImportAppList(VmMirrorAppHelper.this);
              VmMirrorAppHelper.setVmAppList(VmMirrorAppHelper.this, new CopyOnWriteArrayList(VmMirrorAppHelper.calculateVmAppList(VmMirrorAppHelper.this, "initAppList")));

              VmMirrorAppHelper.getInitialized(VmMirrorAppHelper.this).set(true);
              DAShortcutManager.preload(MainApplication.getInstance());

              VmMirrorAppHelper.dispatchCallback(VmMirrorAppHelper.getVmAppListCallbacks(VmMirrorAppHelper.this), new Dispatcher<VmAppListStatusCallback>() {
                @Override
                public void callback(VmAppListStatusCallback statusCallback) {
                  statusCallback.onVmListInited(VmMirrorAppHelper.this.getVmAppList());
                }
              });
            }
        });
    }

    /**
     * Opens the URL with ACTION_VIEW in a new task. An empty or null URL and a failed start both
     * return false.
     */
    public boolean installByBrowser(String url) {
        try {
            if ((url != null) && (url.length() > 0)) {
                Intent intent = new Intent("android.intent.action.VIEW");
                intent.setData(Uri.parse(url));
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                L.d("VmMirrorAppHelper", "installByBrowser: " + intent);
                MainApplication.getInstance().startActivity(intent);
                return true;
            }
        } catch (Exception e) {
            L.e("VmMirrorAppHelper", e);
        }
        return false;
    }

    /**
     * Requires a download path. The download runs through the singleton, which is this same
     * object.
     */
    public boolean installByDownloadUrl(VMBridge.InstallAppInfo info) {
        if (TextUtils.isEmpty(info.downloadPath)) {
            L.e("VmMirrorAppHelper", "app download url is null");
            return false;
        }
        getInstance().downloadVmApp(info);
        return true;
    }

    /**
     * Both names are required. The screen is woken on the top activity when it is a BaseActivity.
     * Then a market search by app name is tried, with the package details page as fallback; the
     * fallback result is not checked, so true is returned once it runs.
     */
    public boolean installByMarker(String packageName, String appName) {
        try {
            L.d("VmMirrorAppHelper", "installByMarker() packageName:" + packageName + ", appName:" + appName);
            if ((TextUtils.isEmpty(packageName)) || (TextUtils.isEmpty(appName))) {
                return false;
            }
            Activity topActivity = ActivityStackManager.getInstance().getTopActivity();
            if ((topActivity instanceof BaseActivity)) {
                ((BaseActivity) topActivity).lightScreenAndDarkLater();
            }
            if (installByAppName(appName)) {
                return true;
            }
            installByPackageName(packageName);
            return true;
        } catch (Exception e) {
            L.e("VmMirrorAppHelper", e);
        }
        return false;
    }

    public boolean isApkType360Download(@NonNull VMBridge.InstallAppInfo info) {
        if ((info.type & 0x2000) == 8192) {
            return true;
        }
        return false;
    }

    public boolean isApkTypeExperience(@NonNull VMBridge.InstallAppInfo info) {
        if ((info.type & 0x40) == 64) {
            return true;
        }
        return false;
    }

    public boolean isApkTypeLocalDownload(@NonNull VMBridge.InstallAppInfo info) {
        if ((info.type & 0x4000) == 16384) {
            return true;
        }
        return false;
    }

    public boolean isApkTypeRecommend(@NonNull VMBridge.InstallAppInfo info) {
        if ((info.type & 0x80) == 128) {
            return true;
        }
        return false;
    }

    /**
     * Checks in this order: the disable list, launcher packages, system apps, minSdkVersion above
     * 25, and split APKs. Any exception, including an unknown package, filters the app out.
     */
    public boolean isFilterApp(@NonNull AppInfo appInfo) {
        if (this.disableApps.contains(appInfo.getPackage_name())) {
            L.d("VmMirrorAppHelper", "isFilterApp--> DISABLE_APPS contains appInfo:" + appInfo.getName() + ",Unable to support twin space");
            return true;
        }

        if (this.launcherApps.contains(appInfo.getPackage_name())) {
            L.d("VmMirrorAppHelper", "isFilterApp--> Launcher App appInfo:" + appInfo.getName() + ",Unable to support twin space");
            return true;
        }

        try {
            PackageManager packageManager = MainApplication.getInstance().getPackageManager();
            ApplicationInfo applicationInfo = packageManager.getApplicationInfo(appInfo.getPackage_name(), PackageManager.GET_META_DATA);

            // Bit 0x1 of flags is ApplicationInfo.FLAG_SYSTEM.
            if ((applicationInfo.flags & 0x1) != 0) {
                L.d("VmMirrorAppHelper", "isFilterApp--> System App appInfo:" + appInfo.getName() + ",Unable to support twin space");
                return true;
            }

            if (applicationInfo.minSdkVersion > 25) {
                L.d("VmMirrorAppHelper", "isFilterApp--> appInfo:" + appInfo.getName() + ",minSdkVersion is " + applicationInfo.minSdkVersion + ",Unable to support twin space");
                return true;
            }

            ArrayList<String> splitApkAllowList = new ArrayList<>();
            splitApkAllowList.add("com.youku.phone");
            splitApkAllowList.add("com.autonavi.minimap");

            File file = new File(applicationInfo.sourceDir);
            Objects.requireNonNull(file.getParentFile());
            // Counts .apk files in the directory that holds the base APK. Example: base.apk plus
            // one split config APK gives 2.
            File[] files = file.getParentFile().listFiles();
            int apkCount = 0;
            if (files != null) {
                int j = files.length;
                for (int k = 0; k < j; k++) {
                    file = files[k];
                    String fileName = file.getName();
                    if ((file.isFile()) && (fileName.endsWith(".apk"))) {
                        L.d("VmMirrorAppHelper", "apkFile=" + file.getPath());
                        apkCount++;
                    }
                }
                L.d("VmMirrorAppHelper", "apkFileCount=" + apkCount);

                // Split APKs are not supported unless the package is explicitly allowed
                if ((!splitApkAllowList.contains(appInfo.getPackage_name())) && (apkCount > 1)) {
                    return true;
                }
            }
        } catch (Exception e) {
            L.e("VmMirrorAppHelper", "Exception:" + e);
            return true;
        }
        return false;
    }

    public boolean isFirstTimeImportDefaultApp() {
        return this.firstTimeImportDefaultApp;
    }

    public boolean isInit() {
        return this.initialized.get();
    }

    /**
     * The threshold is 2147483648 bytes, which is 2 GiB of available space on the data partition.
     * Example: 1.5 GiB free gives true.
     */
    public boolean isPhoneStorageNotEnough() {
        StatFs statFs = new StatFs(Environment.getDataDirectory().getPath());
        long blockSize = statFs.getBlockSizeLong();
        long availableSpace = statFs.getAvailableBlocksLong() * blockSize;
        String availableText = Formatter.formatFileSize(MainApplication.getInstance(), availableSpace);
        boolean notEnough = false;
        if (availableSpace < 2147483648L) {
            notEnough = true;
        }
        L.d("VmMirrorAppHelper", "isPhoneStorageNotEnough: " + notEnough + " ,availableSpace=" + availableText);
        return notEnough;
    }

    public boolean isToInstall(String packageName) {
        boolean toInstall = this.toInstallApkSet.contains(packageName);
        L.d("VmMirrorAppHelper", "isToInstall: " + toInstall + " ," + packageName);
        return toInstall;
    }

    /**
     * Returns false without looking at the queue when the VM reports no installed path, so a
     * queued uninstall of an app already gone is not shown as 7.
     */
    public boolean isToUnInstall(String packageName) {
        String installedPath = VMBridge.getImpl().getInstalledAppPath(packageName);
        if (TextUtils.isEmpty(installedPath)) {
            DebugLogStrings.log("isToUnInstall: return false, vm not install app: ", packageName, "VmMirrorAppHelper");
            return false;
        }
        boolean toUnInstall = this.toUnInstallApkSet.contains(packageName);
        L.d("VmMirrorAppHelper", "isToUnInstall: " + toUnInstall + " ," + packageName);
        return toUnInstall;
    }

    public boolean isVmAppDownloading(@NonNull VMBridge.InstallAppInfo info) {
        String savePath = getAppDownloadSavePath(info);
        BaseDownloadTask downloadTask = VmAppDownloadUtils.getInstance().getDownloadTask(info, savePath);
        return VmAppDownloadUtils.getInstance().isDownloading(downloadTask);
    }

    public boolean ismFirstImportingApp() {
        return this.firstImportingApp;
    }

    /**
     * Drops the package's timestamp from runningProcesses under its lock before stopping the app
     * in the VM.
     */
    public void killApp(String packageName) {
        L.e("VmMirrorAppHelper", "killApp: " + packageName);
        HashMap processes = this.runningProcesses;
        synchronized (processes) {
            processes.remove(packageName);
        }
        VMBridge.getImpl().forceStopApp(packageName);
    }

    /**
     * Ignored until initAppList's callback has set initialized. After that it refetches the white
     * list for the channel, rebuilds both lists and notifies listeners through onReceiveChannel.
     */
    public void onReceiveChannel(String channel) {
        L.d("VmMirrorAppHelper", "onReceiveChannel: " + channel);
        if (!VMBridge.getImpl().enableVm()) {
            L.e("VmMirrorAppHelper", "onReceiveChannel not enableVm");
            return;
        }
        if (!this.initialized.get()) {
            L.e("VmMirrorAppHelper", "onReceiveChannel() return because is not init channel:" + channel);
            return;
        }
        VmWhiteAppListHelper.getInstance().getWhiteAppList(channel, new VmWhiteAppListHelper.OnGetWhiteAppListCallback() {
            @Override
            public void onGetWhiteAppList(List<VMBridge.InstallAppInfo> list) {
              VmMirrorAppHelper.updateWhiteList(VmMirrorAppHelper.this, list, "onReceiveChannel");

              VmMirrorAppHelper.calculateImportAppList(VmMirrorAppHelper.this);
              VmMirrorAppHelper.setVmAppList(VmMirrorAppHelper.this, new CopyOnWriteArrayList(VmMirrorAppHelper.calculateVmAppList(VmMirrorAppHelper.this, "onReceiveChannel")));

              VmMirrorAppHelper.dispatchCallback(VmMirrorAppHelper.getVmAppListCallbacks(VmMirrorAppHelper.this), new Dispatcher<VmAppListStatusCallback>() {
                @Override
                public void callback(VmAppListStatusCallback statusCallback) {
                  statusCallback.onReceiveChannel(VmMirrorAppHelper.this.getVmAppList());
                }
              });
            }
        });
    }

    /**
     * Closes apps by page or by type. With pageType <= 0, only the first entry whose ecpAppPage
     * equals page is stopped; otherwise every entry whose type contains all bits of pageType is
     * stopped. Example: pageType 9 matches types with both 8 and 1 set. When forceStopApp returns
     * true, the car side is sent to background.
     */
    public void onReceiveClosePage(int page, int pageType, int channel) {
        DebugLogBuilderInt.log(StringBuilderMixed.buildMixed("onReceiveClosePage: page=", page, " ,pageType=", pageType, " ,channel="), channel, "VmMirrorAppHelper");
        // With both values <= 0 there is nothing to match, so the request is dropped.
        if (page <= 0 && pageType <= 0) {
            L.d("VmMirrorAppHelper", "onReceiveClosePage: invalid, return!");
            return;
        }
        if (!VMBridge.getImpl().isRunning()) {
            L.e("VmMirrorAppHelper", "onReceiveClosePage() twin space not running");
            return;
        }
        ArrayList<VMBridge.InstallAppInfo> closeList = new ArrayList<>();
        Iterator vmAppListIt = this.vmAppList.iterator();
        if (pageType <= 0) {
            while (vmAppListIt.hasNext()) {
                VMBridge.InstallAppInfo appInfo = (VMBridge.InstallAppInfo) vmAppListIt.next();
                if (appInfo.ecpAppPage == page) {
                    closeList.add(new VMBridge.InstallAppInfo(appInfo));
                    break;
                }
            }
        } else {
            while (vmAppListIt.hasNext()) {
                VMBridge.InstallAppInfo appInfo = (VMBridge.InstallAppInfo) vmAppListIt.next();
                if ((appInfo.type & pageType) == pageType) {
                    closeList.add(new VMBridge.InstallAppInfo(appInfo));
                }
            }
        }
        if (VMBridge.getImpl().forceStopApp(closeList)) {
            PxcForCarProvider.getPxcForCar().switchEc2Background("onReceiveClosePage:page=" + page + " ,pageType=" + pageType);
        }
    }

    public void pauseDownloadVmApp(@NonNull VMBridge.InstallAppInfo info) {
        VmAppDownloadUtils.getInstance().pauseDownload(VmAppDownloadUtils.getInstance().getDownloadTask(info, getAppDownloadSavePath(info)));
    }

    public void registerDownloadVmAppListener(@NonNull VMBridge.VmAppDownloadListener listener) {
        if (!this.downloadListeners.contains(listener)) {
            this.downloadListeners.add(listener);
        }
    }

    /**
     * Duplicates are ignored and logged.
     */
    public void registerVmAppListStatusCallback(VmAppListStatusCallback callback) {
        if (this.vmAppListCallbacks.contains(callback)) {
            L.w("VmMirrorAppHelper", "registerVmAppListStatusCallback: return: " + callback);
            return;
        }
        this.vmAppListCallbacks.add(callback);
        L.w("VmMirrorAppHelper", "registerVmAppListStatusCallback: add: " + callback);
    }

    /**
     * Unregisters every callback init() registered, then empties and quits both threads. The
     * handler fields become null, so launches need init() again.
     */
    public void release() {
        L.d("VmMirrorAppHelper", "release:");
        InstallAppBroadcastReceiver.unRegistInstallPackageListener(this.installPackageAction);
        VmFlowManager.getInstance().removeMessageCallback(this.vmMessageCallback);
        VMBridge.getImpl().unRegisterAppInstallCallback(this.appInstallCallback);
        VMBridge.getImpl().unregisterVmSwitchStatusCallback(switchStatusCallback);
        VMBridge.getImpl().setProcessStatusCallback(null);
        VMBridge.getImpl().setRequestPermissionPageStatusCallback(null);

        if (this.handler1 != null) {
            this.handler1.removeCallbacksAndMessages(null);
            this.handler1 = null;
        }
        
        if (this.handlerThread1 != null) {
            this.handlerThread1.quit();
            this.handlerThread1 = null;
        }

        if (this.handler2 != null) {
            this.handler2.removeCallbacksAndMessages(null);
            this.handler2 = null;
        }

        if (this.handlerThread2 != null) {
            this.handlerThread2.quit();
            this.handlerThread2 = null;
        }
    }

    public void removeAppInstallCallback(VMBridge.AppInstallCallback callback) {
        L.d("VmMirrorAppHelper", "removeAppInstallCallback: " + callback);
        this.appInstallCallbacks.remove(callback);
    }

    /**
     * Only the first import entry with the package is examined. Its 0x1000 bit is cleared (XOR
     * after checking the bit is set), copied to the matching vmAppList entry and reported to the
     * car. The result is true only when the bit was set. The helper's pre-install record is
     * dropped for any match.
     */
    public boolean removePreInstallApp(String packageName) {
        VMBridge.InstallAppInfo preInstallApp = null;
        Iterator importIt = this.importAppList.iterator();
        while (importIt.hasNext()) {
            VMBridge.InstallAppInfo importInfo = (VMBridge.InstallAppInfo) importIt.next();
            if (importInfo.packageName.equals(packageName)) {
                VmWhiteAppListHelper.getInstance().removePreInstallApp(packageName);
                if ((importInfo.type & 0x1000) == 4096) {
                    importInfo.type ^= 0x1000;
                    Iterator vmAppIt = this.vmAppList.iterator();
                    while (vmAppIt.hasNext()) {
                        VMBridge.InstallAppInfo vmAppInfo = (VMBridge.InstallAppInfo) vmAppIt.next();
                        if (vmAppInfo.equals(importInfo)) {
                            vmAppInfo.type = importInfo.type;
                            break;
                        }
                    }
                    preInstallApp = importInfo;
                    break;
                }
            }
        }
        InstallAppInfoLog.log("removePreInstallApp() preInstallApp:", preInstallApp, "VmMirrorAppHelper");
        if (preInstallApp != null) {
            ECP_P2C_PAGE_INSTALL_RESULT installResult = new ECP_P2C_PAGE_INSTALL_RESULT(MainApplication.getInstance());
            ArrayList<ECP_P2C_PAGE_INSTALL_RESULT.InstallResult> results = new ArrayList<>();
            // The state goes through convertVmInstallState before sending. Note and progress are
            // left as empty and 0.
            results.add(new ECP_P2C_PAGE_INSTALL_RESULT.InstallResult(preInstallApp.ecpAppPage, preInstallApp.type, VMBridge.getImpl().convertVmInstallState(preInstallApp.vmInstallState), "", 0.0F, preInstallApp.size));
            installResult.setInstallResultList(results);
            PXCService.getInstance(MainApplication.getInstance()).getPXCForCar().addSendCmdIfConnected(installResult);
            return true;
        }
        return false;
    }

    /**
     * Reports ROM install progress to the car with fixed page 100 and type 256.
     */
    public void sendRomStatus2Car(int installState) {
        sendRomStatus2Car(installState, "", 0.0F);
    }

    public void sendRomStatus2Car(int installState, String note) {
        sendRomStatus2Car(installState, note, 0.0F);
    }

    /**
     * The ROM size is divided by 1048576 (2^20), turning bytes into MiB. Example: 3145728 gives 3.
     */
    public void sendRomStatus2Car(int installState, String note, float progress) {
        ECP_P2C_PAGE_INSTALL_RESULT installResult = new ECP_P2C_PAGE_INSTALL_RESULT(MainApplication.getInstance());
        installResult.setInstallResultList(Collections.singletonList(new ECP_P2C_PAGE_INSTALL_RESULT.InstallResult(100, 256, installState, note, progress, VmFlowManager.getInstance().getRomPackageSize() / 1048576)));
        PXCService.getInstance(MainApplication.getInstance()).getPXCForCar().addSendCmdIfConnected(installResult);
    }

    public void setOnTwinSpaceAppProcessStatusCallback(@Nullable OnTwinSpaceAppProcessStatusCallback callback) {
        this.twinSpaceProcessCallback = callback;
    }

    public void setShowedVmUserApp(boolean ShowedVmUserApp) {
        this.showedVmUserApp = ShowedVmUserApp;
        DebugLogBuilderBool.log(new StringBuilder("setShowedVmUserApp: "), this.showedVmUserApp, "VmMirrorAppHelper");
    }

    /**
     * Mirrors installApk. Duplicates are ignored, and an empty queue starts the uninstall at once.
     * Otherwise the entry is marked queued (7) and listeners get onUnInstallAppStatusChanged with
     * 1.
     */
    public void unInstallApk(String packageName) {
        if (this.toUnInstallApkSet.contains(packageName)) {
            DebugLogStrings.log("unInstallApk return because mToUnInstallApkSet contains ", packageName, "VmMirrorAppHelper");
            return;
        }
        this.toUnInstallApkSet.add(packageName);
        L.d("VmMirrorAppHelper", "unInstallApk: " + packageName + " ,mToUnInstallApkSet=" + this.toUnInstallApkSet);

        if (this.toUnInstallApkSet.size() == 1) {
            unInstallNextApk(this);
            return;
        }

        Iterator vmAppListIt = this.vmAppList.iterator();
        VMBridge.InstallAppInfo appInfo;
        while (true) {
            if (!vmAppListIt.hasNext()) {
                appInfo = null;
                break;
            }
            appInfo = (VMBridge.InstallAppInfo) vmAppListIt.next();
            if (appInfo.packageName.equals(packageName)) {
                appInfo.vmInstallState = 7;
                break;
            }
        }

        InstallAppInfoLog.log("unInstallApk: appInfo=", appInfo, "VmMirrorAppHelper");
        if (appInfo != null) {
            final VMBridge.InstallAppInfo installAppInfo = new VMBridge.InstallAppInfo(appInfo);
            dispatchOnMainThread(this.vmAppListCallbacks, new Dispatcher<VmAppListStatusCallback>() {
                @Override
                public void callback(VmAppListStatusCallback callback) {
                    callback.onUnInstallAppStatusChanged(getVmAppList(), installAppInfo, 1);
                }
            });
        }
    }

    public void unRegisterDownloadVmAppListener(@NonNull VMBridge.VmAppDownloadListener listener) {
        this.downloadListeners.remove(listener);
    }

    public void unregisterVmAppListStatusCallback(VmAppListStatusCallback callback) {
        this.vmAppListCallbacks.remove(callback);
        L.w("VmMirrorAppHelper", "unregisterVmAppListStatusCallback: remove: " + callback);
    }

    /**
     * Tracks whether the install in progress is a fresh import. The import ends when its package
     * reaches 0, 5, 2 or 4; a state 1 for another package clears it; a state 1 for a package with
     * no VM installed path starts it. Example: new app X reports 1 with no path, so
     * appImportingPkg becomes X, and its later 2 clears it. An installed app Y reporting 1 leaves
     * it empty.
     */
    private void diffInstallAndUpdate(VMBridge.InstallAppInfo installAppInfo, String mesage) {
        L.d("VmMirrorAppHelper", "diffInstallAndUpdate: from=" + mesage + ", mAppImportingPkg=" + this.appImportingPkg + " ," + installAppInfo);
        if ((TextUtils.equals(this.appImportingPkg, installAppInfo.packageName))
                && ((0 == installAppInfo.vmInstallState) || (5 == installAppInfo.vmInstallState)
                || (2 == installAppInfo.vmInstallState) || (4 == installAppInfo.vmInstallState))) {
          this.appImportingPkg = "";
        }

        if ((1 == installAppInfo.vmInstallState) && (!TextUtils.equals(this.appImportingPkg, installAppInfo.packageName))) {
          this.appImportingPkg = "";
        }

        if ((1 == installAppInfo.vmInstallState)
                && ((TextUtils.isEmpty(VMBridge.getImpl().getInstalledAppPath(installAppInfo.packageName)))
                || (TextUtils.equals(this.appImportingPkg, installAppInfo.packageName)))) {
          this.appImportingPkg = installAppInfo.packageName;
        }

        DebugLogString.log(new StringBuilder("diffInstallAndUpdate: end mAppImportingPkg="), this.appImportingPkg, "VmMirrorAppHelper");
    }

    /**
     * When storage is short, every queued package is set back to 0, listeners get state 3 and the
     * queue is cleared. Otherwise the head is installed 100 ms later on the pool. If the head is
     * not in vmAppList, nothing is started and it stays queued.
     */
    private void installNextApk() {
        if (this.toInstallApkSet.size() > 0) {
            if (EcManager.getTwinSpaceManager().isStorageNotEnough()) {
                L.w("VmMirrorAppHelper", "installNextApk storage not enough");
                EcManager.getTwinSpaceManager().dispatchStorageNotEnough(false);
                Iterator mToInstallApkIt = this.toInstallApkSet.iterator();
                Iterator vmAppListIt;
                while (mToInstallApkIt.hasNext()) {
                    String apkPackageName = (String) mToInstallApkIt.next();
                    vmAppListIt = this.vmAppList.iterator();
                    while (vmAppListIt.hasNext()) {
                        final VMBridge.InstallAppInfo appInfo = (VMBridge.InstallAppInfo) vmAppListIt.next();
                        if (appInfo.packageName.equals(apkPackageName)) {
                            appInfo.vmInstallState = 0;
                            diffInstallAndUpdate(appInfo, "resetToInstallAppListState");
                            dispatchOnMainThread(this.vmAppListCallbacks, new Dispatcher<VmAppListStatusCallback>() {
                                @Override
                                public void callback(VmAppListStatusCallback callback) {
                                    callback.onInstallAppStatusChanged(VmMirrorAppHelper.this.getVmAppList(), new VMBridge.InstallAppInfo(appInfo), 3);
                                }
                            });
                            break;
                        }
                    }
                }
                // The queue is cleared after the states are reset, so none of these packages is
                // retried.
                this.toInstallApkSet.clear();
                return;
            }
        } else {
            return;
        }

        final String packageName = (String) this.toInstallApkSet.peek();
        Iterator vmAppListIt = this.vmAppList.iterator();

        while (vmAppListIt.hasNext()) {
            final VMBridge.InstallAppInfo appInfo = (VMBridge.InstallAppInfo) vmAppListIt.next();
            if (appInfo.packageName.equals(packageName)) {
                L.ps("VmMirrorAppHelper", "installNextApk() mToInstallApkSet: " + this.toInstallApkSet + ", installAppInfo: " + appInfo);

                Runnable delayRunnable = new Runnable() {
                    @Override
                    public void run() {
                        VMBridge.getImpl().installApk(appInfo);
                    }
                };
                
                // The install call runs on the pool rather than on the calling thread.
                CBThreadPoolExecutor.getThreadPoolExecutor().executeDelay(delayRunnable, 100);
                break;
            }
        }
    }

    /**
     * Called only for an app's main process, the one whose process name equals its package name.
     */
    public interface OnTwinSpaceAppProcessStatusCallback {
        void onProcessStart(@NonNull String packageName);

        void onProcessStop(@NonNull String packageName);
    }

    /**
     * Adapter that calls one listener from a list handed to dispatchOnMainThread.
     */
    public interface Dispatcher<T> {
        void callback(T value);
    }

    public static class VmMirrorAppHelperHolder {
        public static final VmMirrorAppHelper instance = new VmMirrorAppHelper();

        public static VmMirrorAppHelper get() {
            return instance;
        }
    }

    /**
     * Sets up the fixed lists, the empty state and every callback object. Registration happens
     * later in init(), so building the instance makes no calls to VMBridge.
     */
    private VmMirrorAppHelper() {
        List naviTypeAppList = Arrays.asList(new String[]{"com.google.android.apps.maps", "com.ovital.ovitalMap",
                "com.hema.wxdtdh", "com.momorufeng.jiejing", "com.tencent.map", "com.baidu.BaiduMap",
                "com.baidu.naviauto", "com.autonavi.minimap", "com.autonavi.amapauto", "cld.navi.mainframe"});
        List musicTypeAppList = Arrays.asList(new String[]{"com.spotify.music", "com.tencent.qqmusic", "com.tencent.qqmusiccar",
                "com.tencent.qqmusicpad", "com.tencent.qqmusiclite", "com.ximalaya.ting.android",
                "com.ximalaya.ting.android.car", "cn.kuwo.player", "cn.kuwo.kwmusichd", "com.kugou.android",
                "com.kugou.android.auto", "com.netease.cloudmusic", "cmccwm.mobilemusic",
                "com.ubestkid.beilehu.android"});
        this.initialized = new AtomicBoolean(false);
        this.hasImportDefaultApp = false;
        this.firstTimeImportDefaultApp = false;
        this.currentFrontAppPkg = "";
        this.lastFrontAppPkg = "";
        this.fourByThreeApps = Arrays.asList(new String[]{"com.tencent.qqmusicpad", "com.tencent.qqmusic", "io.dushu.fandengreader", "com.tencent.wemeet.app", "com.luojilab.player"});
        this.dontChangeDpiApps = Arrays.asList(new String[]{"com.ximalaya.ting.android"});
        this.showedVmUserApp = false;
        this.localInstallAppList = new CopyOnWriteArrayList();
        this.whiteAppList = new CopyOnWriteArrayList();
        this.importAppList = new CopyOnWriteArrayList();
        this.vmAppList = new CopyOnWriteArrayList();
        this.vmInstalledAppList = new CopyOnWriteArrayList();
        this.toInstallApkSet = new LinkedBlockingQueue();
        this.toUnInstallApkSet = new LinkedBlockingQueue();
        this.installingApk = null;
        this.uninstallingApk = null;
        this.firstImportingApp = false;
        this.vmAppListCallbacks = new ArrayList();
        this.appInstallCallbacks = new CopyOnWriteArrayList();
        this.runningProcesses = new HashMap();
        this.launchQueueCount = new AtomicInteger(0);
        this.lastLaunchIsLauncher = new AtomicBoolean(false);

        // Ignores secondary processes. Both start and stop recompute onlyNaviRunning on the pool.
        // It is true only if every running package is in vmAppList and isNavi; an unknown package
        // or a non-navigation app ends the scan with false, and an empty running list also gives
        // false. Example: running [map, music] gives false.
        vmProcessStatusListener = new VMBridge.VmProcessStatusCallback() {
            @Override
            public void onProcessStart(@NonNull VMBridge.ProcessInfo processInfo) {
                if (processInfo.packageName.equals(processInfo.processName)) {
                    L.w("VmMirrorAppHelper", "onProcessStart: " + processInfo.packageName);
                    final VmMirrorAppHelper helper = VmMirrorAppHelper.this;
                    String from = "onProcessStart: " + processInfo.packageName;
                    L.e("VmMirrorAppHelper", "changeAudioSource: from=" + from);
                    Runnable runnable = new Runnable() {
                        @Override
                        public void run() {
                            boolean onlyNavi = false;
                            // The running list is read on the pool thread, so the result reflects
                            // the VM when the task runs, not when the event arrived.
                            for (String runningPkg : VMBridge.getImpl().getRunningAppOrderList()) {
                                VMBridge.InstallAppInfo runningInfo = helper.getInstallAppInfoByPackageName(runningPkg);
                                if (runningInfo == null || !VmMirrorAppHelper.isNaviApp(helper, runningInfo)) {
                                    onlyNavi = false;
                                    break;
                                }
                                onlyNavi = true;
                            }
                            VmMirrorAppHelper.setOnlyNaviRunning(helper, onlyNavi);
                        }
                    };
                    CBThreadPoolExecutor.getThreadPoolExecutor().execute(runnable);
                    if (VmMirrorAppHelper.getTwinSpaceProcessCallback(VmMirrorAppHelper.this) != null) {
                        VmMirrorAppHelper.getTwinSpaceProcessCallback(VmMirrorAppHelper.this).onProcessStart(processInfo.packageName);
                    }
                }
            }

            @Override
            public void onProcessStop(@NonNull VMBridge.ProcessInfo processInfo) {
                if (processInfo.packageName.equals(processInfo.processName)) {
                    L.e("VmMirrorAppHelper", "onProcessStop: " + processInfo.packageName);
                    if (VmMirrorAppHelper.getTwinSpaceProcessCallback(VmMirrorAppHelper.this) != null) {
                        VmMirrorAppHelper.getTwinSpaceProcessCallback(VmMirrorAppHelper.this).onProcessStop(processInfo.packageName);
                    }
                    // Removed under the map's lock, the same lock that killAppPolicy and killApp
                    // use.
                    HashMap processes = VmMirrorAppHelper.getRunningProcesses(VmMirrorAppHelper.this);
                    synchronized (processes) {
                        processes.remove(processInfo.packageName);
                    }
                    ReflectUtil.onVmAppStoped(processInfo.packageName);
                    final VmMirrorAppHelper helper = VmMirrorAppHelper.this;
                    String from = "onProcessStop: " + processInfo.packageName;
                    L.e("VmMirrorAppHelper", "changeAudioSource: from=" + from);
                    Runnable runnable = new Runnable() {
                        @Override
                        public void run() {
                            boolean onlyNavi = false;
                            for (String runningPkg : VMBridge.getImpl().getRunningAppOrderList()) {
                                VMBridge.InstallAppInfo runningInfo = helper.getInstallAppInfoByPackageName(runningPkg);
                                if (runningInfo == null || !VmMirrorAppHelper.isNaviApp(helper, runningInfo)) {
                                    onlyNavi = false;
                                    break;
                                }
                                onlyNavi = true;
                            }
                            VmMirrorAppHelper.setOnlyNaviRunning(helper, onlyNavi);
                        }
                    };
                    CBThreadPoolExecutor.getThreadPoolExecutor().execute(runnable);
                }
            }
        };

        // Forwards a permission page status to the car together with the app's page and type. This
        // happens only when status is positive and the package is in vmAppList.
        permissionPageStatusCallback = new VMBridge.OnRequestPermissionPageStatusCallback() {
            @Override
            public void onRequestPermissionPageStatus(String packageName, int status) {
                L.d("VmMirrorAppHelper", "onRequestPermissionPageStatus() packageName:" + packageName + ", status:" + status);
                if ((status > 0) && (packageName != null) && (packageName.length() > 0)) {
                    VMBridge.InstallAppInfo appInfo = VmMirrorAppHelper.this.getInstallAppInfoByPackageName(packageName);
                    if (appInfo != null) {
                        int page = appInfo.ecpAppPage;
                        int type = appInfo.type;
                        L.d("VmMirrorAppHelper", "sendPageStatus: page=" + page);
                        Application application = MainApplication.getInstance();
                        PXCBasePair pxcForCar = PXCService.getInstance(application).getPXCForCar();
                        ECP_P2C_PAGE_STATUS pageStatus = new ECP_P2C_PAGE_STATUS(application);
                        pageStatus.setPageStatus(page, status, type);
                        pxcForCar.addSendCmdIfConnected(pageStatus);
                    }
                }
            }
        };

        // Sends the page list on VM switch changes unless needHandleViewPlaceHolder is true.
        switchStatusCallback = () -> {
            L.d("VmMirrorAppHelper", "VmSwitchStatusCallback: sendPageList:");
            if (!VmMirrorAppHelper.needHandleViewPlaceHolder()) {
                DisplayService.sendPageList(MainApplication.getInstance());
            }
        };

        this.disableApps = Arrays.asList(new String[]{"com.miui.virtualsim", "mark.via"});
        this.launcherApps = new ArrayList();

        // Reacts to VM lifecycle events. App resumes drive front-app tracking and the launcher
        // hand-off of launchAppInner; boot, delete and shutdown rebuild or reset state.
        vmMessageCallback = new VMBridge.VmMessageCallback() {
            @Override
            public void onAppResume(String packageName) {
                super.onAppResume(packageName);
                // When the launcher comes forward, the pending launcher kill is cancelled. If
                // launchAppInner was waiting, the start message is sent now instead of waiting for
                // its 3000 ms fallback, which is removed first.
                if (VMBridge.getImpl().isLauncherForeground()) {
                    VmMirrorAppHelper.getHandler2(VmMirrorAppHelper.this).removeMessages(2);
                    if (VmMirrorAppHelper.getWaitingLauncherOnResume(VmMirrorAppHelper.this).get()) {
                        VmMirrorAppHelper.setWaitingLauncherOnResume(VmMirrorAppHelper.this, "onAppResume");
                        VmMirrorAppHelper.getHandler2(VmMirrorAppHelper.this).removeMessages(1);
                        Message startAppMessage = new Message();
                        startAppMessage.what = 1;
                        startAppMessage.obj = VmMirrorAppHelper.getStartingAppPkg(VmMirrorAppHelper.this);
                        VmMirrorAppHelper.getHandler2(VmMirrorAppHelper.this).sendMessage(startAppMessage);
                    }
                }

                List<String> runningAppList = VMBridge.getImpl().getRunningAppOrderList();
                // Front tracking changes only on a real switch to a running app or the launcher.
                // The resume time is then recorded and, for apps other than the launcher, a usage
                // record is posted.
                if ((!TextUtils.equals(VmMirrorAppHelper.getCurrentFrontAppPkg(VmMirrorAppHelper.this), packageName)) && ((runningAppList.contains(packageName)) || (TextUtils.equals(packageName, "com.android.launcher3")))) {
                    VmMirrorAppHelper.setLastFrontAppPkg(VmMirrorAppHelper.this, VmMirrorAppHelper.getCurrentFrontAppPkg(VmMirrorAppHelper.this));
                    VmMirrorAppHelper.setCurrentFrontAppPkg(VmMirrorAppHelper.this, packageName);
                    DebugLogString.log(new StringBuilder("onAppResume: mLastFrontAppPkg=").append(VmMirrorAppHelper.getLastFrontAppPkg(VmMirrorAppHelper.this)).append(" ,mCurrentFrontAppPkg="), VmMirrorAppHelper.getCurrentFrontAppPkg(VmMirrorAppHelper.this), TAG());
                    VmMirrorAppHelper.this.killAppPolicy(packageName, "onAppResume");
                    if (!TextUtils.equals(packageName, "com.android.launcher3")) {
                        L.d("VmMirrorAppHelper", "uploadVmAppRecord: " + packageName);
                        VMRecordHttp http = new VMRecordHttp();
                        http.setBody(http.getBody(packageName));
                        http.setOnJsonHttpResponseListener(new HttpApiBase.JsonHttpResponseListener() {
                            @Override
                            public void onSuccess(Object result, String response) {
                                L.d("VmMirrorAppHelper", "uploadVmAppRecord onSuccess: " + packageName);
                            }

                            @Override
                            public void onFailure(Throwable throwable, String response) {
                                L.e("VmMirrorAppHelper", "uploadVmAppRecord onFailure: " + packageName + " ," + throwable);
                            }
                        });
                        http.post();
                    }
                }
            }

            @Override
            public String TAG() {
                return "VmMirrorAppHelper";
            }

            // Clears the process times, then on the pool rebuilds vmAppList, notifies listeners
            // with onVmPowerOn and sends the page list. After a 2 s pause it either queues updates
            // or runs the one-time default import.
            @Override
            public void onBootCompleted() {
                super.onBootCompleted();
                HashMap processes = VmMirrorAppHelper.getRunningProcesses(VmMirrorAppHelper.this);
                synchronized (processes) {
                    processes.clear();
                }
                Runnable bootCompletedRunnable = new Runnable() {
                    @Override
                    public void run() {
                        VmMirrorAppHelper.setVmAppList(VmMirrorAppHelper.this, new CopyOnWriteArrayList(VmMirrorAppHelper.calculateVmAppList(VmMirrorAppHelper.this, "onBootCompleted")));
                        VmMirrorAppHelper.dispatchCallback(VmMirrorAppHelper.getVmAppListCallbacks(VmMirrorAppHelper.this), new Dispatcher<VmAppListStatusCallback>() {
                            @Override
                            public void callback(VmAppListStatusCallback statusCallback) {
                                statusCallback.onVmPowerOn(VmMirrorAppHelper.this.getVmAppList());
                            }
                        });
                        DisplayService.sendPageListWithSubThread(MainApplication.getInstance());
                        boolean needAutoImportAppFromHost = false;
                        if((!ChannelUtil.isYQHQ02Channel()) && (!TextUtils.equals("com.sunao.qm.qm_android", AppUtil.getPackageName()))) {
                            needAutoImportAppFromHost = false;
                        }
                        L.d("VmMirrorAppHelper", "needAutoImportAppFromHost: " + needAutoImportAppFromHost);
                        L.d("VmMirrorAppHelper", "onBootCompleted() needAutoImportAppFromHost=" + needAutoImportAppFromHost);
                        try {
                            Thread.sleep(2000L);
                        } catch (InterruptedException ex) {
                        }
                        DebugLogBuilderBool.log(new StringBuilder("onBootCompleted() mHasImportDefaultApp:"), VmMirrorAppHelper.getHasImportDefaultApp(VmMirrorAppHelper.this), "VmMirrorAppHelper");
                        // Default apps were imported before, so every entry in state 4 (newer
                        // version than the installed one) is queued through installApk.
                        if (VmMirrorAppHelper.getHasImportDefaultApp(VmMirrorAppHelper.this)) {
                            boolean updateVmApp = false;
                            Iterator vmAppListIt = getVmAppList().iterator();
                            while (vmAppListIt.hasNext()) {
                                VMBridge.InstallAppInfo appInfo = (VMBridge.InstallAppInfo) vmAppListIt.next();
                                if (appInfo.vmInstallState == 4) {
                                  InstallAppInfoLog.log("onBootCompleted: update: ", appInfo, TAG());
                                  VmMirrorAppHelper.this.installApk(appInfo.packageName);
                                  updateVmApp = true;
                                }
                            }
                            DebugLogBool.log("onBootCompleted: hasUpdateTask: ", updateVmApp, TAG());
                        } else {
                            // The flag is stored before importing, so an import cut short is not
                            // repeated on the next boot. Phone apps on the white list are imported
                            // in white-list order, up to Config.getDefaultImportAppMaxNum().
                            // Example: a limit of 3 with 5 matching apps queues the first 3.
                            VmMirrorAppHelper.setHasImportDefaultApp(VmMirrorAppHelper.this, true);
                            VmMirrorAppHelper.setFirstImportingApp(VmMirrorAppHelper.this, true);
                            SpUtil.put(MainApplication.getInstance(), "sp_has_import_default_app", VmMirrorAppHelper.getHasImportDefaultApp(VmMirrorAppHelper.this));
                            L.d_tolong("VmMirrorAppHelper", "onBootCompleted: mHasImportDefaultApp mWhiteAppList size:" + VmMirrorAppHelper.getWhiteAppListOf(VmMirrorAppHelper.this).size() + "\n" + VmMirrorAppHelper.getWhiteAppListOf(VmMirrorAppHelper.this));
                            int autoImportDefaultAppMaxNum = Config.getDefaultImportAppMaxNum();
                            int autoImportAppCount = 0;
                            Iterator whiteAppListIt = VmMirrorAppHelper.getWhiteAppListOf(VmMirrorAppHelper.this).iterator();
                            while (whiteAppListIt.hasNext()) {
                                VMBridge.InstallAppInfo appInfo = (VMBridge.InstallAppInfo) whiteAppListIt.next();
                                if ((VmMirrorAppHelper.getLocalInstallAppList(VmMirrorAppHelper.this).contains(appInfo)) && (autoImportAppCount < autoImportDefaultAppMaxNum)) {
                                    autoImportAppCount++;
                                    InstallAppInfoLog.log("first start app, auto import: ", appInfo, TAG());
                                    VmMirrorAppHelper.this.installApk(appInfo.packageName);
                                }
                            }
                            DebugLogIntPair.log("onBootCompleted: defaultImportAppMaxNum=", autoImportDefaultAppMaxNum, " ,importCount=", autoImportAppCount, "VmMirrorAppHelper");
                        }
                    }
                };
                CBThreadPoolExecutor.getThreadPoolExecutor().executeImmediately(bootCompletedRunnable);
            }

            // After the VM data is deleted, every cache, queue and launch counter is reset.
            // vmAppList is rebuilt from importAppList alone, so entries carry the states
            // calculateImportAppList gives and no VM states.
            @Override
            public void onDeleteComplete() {
                super.onDeleteComplete();
                VmMirrorAppHelper.setHasImportDefaultApp(VmMirrorAppHelper.this, false);
                SpUtil.put(MainApplication.getInstance(), "sp_has_import_default_app", Boolean.FALSE);
                VmMirrorAppHelper.clearAppImportingPkg(VmMirrorAppHelper.this);
                VmMirrorAppHelper.setLastFrontAppPkg(VmMirrorAppHelper.this, "");
                VmMirrorAppHelper.setCurrentFrontAppPkg(VmMirrorAppHelper.this, "");
                HashMap processes = VmMirrorAppHelper.getRunningProcesses(VmMirrorAppHelper.this);
                synchronized (processes) {
                    processes.clear();
                }
                VmMirrorAppHelper.getLaunchQueueCount(VmMirrorAppHelper.this).set(0);
                VmMirrorAppHelper.getLastLaunchIsLauncher(VmMirrorAppHelper.this).set(false);
                // Drops launches queued on handler1 together with their decrement messages, which
                // is why the counter is reset above.
                VmMirrorAppHelper.getHandler1(VmMirrorAppHelper.this).removeCallbacksAndMessages(null);
                VmMirrorAppHelper.getVmAppListOf(VmMirrorAppHelper.this).clear();
                VmMirrorAppHelper.getVmInstalledApps(VmMirrorAppHelper.this).clear();
                VmMirrorAppHelper.getToInstallApkSet(VmMirrorAppHelper.this).clear();
                VmMirrorAppHelper.getToUnInstallApkSet(VmMirrorAppHelper.this).clear();
                VmMirrorAppHelper.calculateImportAppList(VmMirrorAppHelper.this);
                VmMirrorAppHelper.setVmAppList(VmMirrorAppHelper.this, new CopyOnWriteArrayList(VmMirrorAppHelper.getImportAppList(VmMirrorAppHelper.this)));
                DAShortcutManager.preload(MainApplication.getInstance());

                VmMirrorAppHelper.dispatchCallback(VmMirrorAppHelper.getVmAppListCallbacks(VmMirrorAppHelper.this), new Dispatcher<VmAppListStatusCallback>() {
                  @Override
                  public void callback(VmAppListStatusCallback statusCallback) {
                    statusCallback.onVmListInited(VmMirrorAppHelper.this.getVmAppList());
                  }
                });
            }

            // Resets front-app, process and launch state but keeps the lists. Listeners get
            // onVmPowerOff from a pool thread via dispatch to the main thread.
            @Override
            public void onVmShutDown() {
                super.onVmShutDown();
                VmMirrorAppHelper.clearAppImportingPkg(VmMirrorAppHelper.this);
                VmMirrorAppHelper.setLastFrontAppPkg(VmMirrorAppHelper.this, "");
                VmMirrorAppHelper.setCurrentFrontAppPkg(VmMirrorAppHelper.this, "");
                HashMap processes = VmMirrorAppHelper.getRunningProcesses(VmMirrorAppHelper.this);
                synchronized (processes) {
                    processes.clear();
                }
                VmMirrorAppHelper.getLaunchQueueCount(VmMirrorAppHelper.this).set(0);
                VmMirrorAppHelper.getLastLaunchIsLauncher(VmMirrorAppHelper.this).set(false);
                VmMirrorAppHelper.getHandler1(VmMirrorAppHelper.this).removeCallbacksAndMessages(null);
                
                CBThreadPoolExecutor.getThreadPoolExecutor().execute(() -> {
                  VmMirrorAppHelper.dispatchCallback(VmMirrorAppHelper.getVmAppListCallbacks(VmMirrorAppHelper.this), new Dispatcher<VmAppListStatusCallback>() {
                    @Override
                    public void callback(VmAppListStatusCallback statusCallback) {
                      statusCallback.onVmPowerOff(VmMirrorAppHelper.this.getVmAppList());
                    }
                  });
                  DisplayService.sendPageList(MainApplication.getInstance());
                });
            }
        };

        this.onlyNaviRunning = false;
        // Reports order 2 through getInstallActionOrder to the broadcast receiver.
        InstallPackageAction packageAction = new InstallPackageAction() {
            @Override
            public int getInstallActionOrder() {
                return 2;
            }

            // Filtered apps are ignored. launcherApps is refreshed, the app is added to the phone
            // list unless already present, and both lists are rebuilt. With the VM running, an
            // entry in state 4 is queued for update, while one in state 0 is reported to listeners
            // with 2.
            @Override
            public void onPackageAdd(AppInfo addedApp) {
                if (!VmMirrorAppHelper.this.isFilterApp(addedApp)) {
                    VmMirrorAppHelper.this.getHomeApps(MainApplication.getInstance());

                    VMBridge.InstallAppInfo phoneAppInfo;
                    phoneAppInfo = new VMBridge.InstallAppInfo(addedApp.getName(), addedApp.getPackage_name(), addedApp.getVersionCode(), addedApp.getVersionName(), 0, "", "", "", 16512, VmMirrorAppHelper.getPackageSizeForPhone(addedApp.getPackage_name()), 0);

                    InstallAppInfoLog.log("onPackageAdd: ", phoneAppInfo, "VmMirrorAppHelper");
                    // Index search by package name; -1 means the app is not yet in the phone list,
                    // which avoids duplicates when the broadcast repeats.
                    int appIndex = 0;
                    while (true) {
                        if (appIndex >= VmMirrorAppHelper.getLocalInstallAppList(VmMirrorAppHelper.this).size()) {
                            appIndex = -1;
                            break;
                        }
                        if (((VMBridge.InstallAppInfo) VmMirrorAppHelper.getLocalInstallAppList(VmMirrorAppHelper.this).get(appIndex)).packageName.equals(addedApp.getPackage_name())) {
                            break;
                        }
                        appIndex++;
                    }

                    if (appIndex == -1) {
                        VmMirrorAppHelper.getLocalInstallAppList(VmMirrorAppHelper.this).add(phoneAppInfo);
                    }
                    DAShortcutManager.removeIcon(phoneAppInfo.ecpAppPage);

                    VmMirrorAppHelper.calculateImportAppList(VmMirrorAppHelper.this);
                    VmMirrorAppHelper.setVmAppList(VmMirrorAppHelper.this, new CopyOnWriteArrayList(VmMirrorAppHelper.calculateVmAppList(VmMirrorAppHelper.this, "onPackageAdd")));

                    if (VMBridge.getImpl().isRunning()) {
                        Iterator vmAppListIt = VmMirrorAppHelper.getVmAppListOf(VmMirrorAppHelper.this).iterator();
                        while (vmAppListIt.hasNext()) {
                            VMBridge.InstallAppInfo appInfo = (VMBridge.InstallAppInfo) vmAppListIt.next();
                            if (appInfo.packageName.equals(addedApp.getPackage_name())) {
                                if (appInfo.vmInstallState == 4) {
                                    VmMirrorAppHelper.this.installApk(appInfo.packageName);
                                    return;
                                } else if (appInfo.vmInstallState == 0) {
                                    final VMBridge.InstallAppInfo newAppinfo = appInfo;
                                    VmMirrorAppHelper.dispatchCallback(VmMirrorAppHelper.getVmAppListCallbacks(VmMirrorAppHelper.this), new Dispatcher<VmAppListStatusCallback>() {
                                        @Override
                                        public void callback(VmAppListStatusCallback statusCallback) {
                                            statusCallback.onUnInstallAppStatusChanged(VmMirrorAppHelper.this.getVmAppList(), new VMBridge.InstallAppInfo(newAppinfo), 2);
                                        }
                                    });
                                    boolean needAutoImportAppFromHost = false;
                                    if((!ChannelUtil.isYQHQ02Channel()) && (!TextUtils.equals("com.sunao.qm.qm_android", AppUtil.getPackageName()))) {
                                        needAutoImportAppFromHost = false;
                                    }
                                    L.d("VmMirrorAppHelper", "needAutoImportAppFromHost: " + needAutoImportAppFromHost);
                                    L.d("VmMirrorAppHelper", "onPackageAdd: needAutoImportAppFromHost=" + needAutoImportAppFromHost);
                                }
                                return;
                            }
                        }
                    }
                }
            }

            // Removes the app from the phone list and the install queue; the next install starts
            // only when the removed package was the one installing. A matching import entry is
            // marked 5 and the lists are rebuilt. Listeners then get state 2 unless the app is
            // still installed in the VM.
            @Override
            public void onPackageRemove(AppInfo removedApp) {
                L.d("VmMirrorAppHelper", "onPackageRemove() appInfo:" + removedApp);
                int appIndex = 0;
                while (true) {
                    if (appIndex >= VmMirrorAppHelper.getLocalInstallAppList(VmMirrorAppHelper.this).size()) {
                        appIndex = -1;
                        break;
                    }
                    if (((VMBridge.InstallAppInfo) VmMirrorAppHelper.getLocalInstallAppList(VmMirrorAppHelper.this).get(appIndex)).packageName.equals(removedApp.getPackage_name())) {
                        break;
                    }
                    appIndex++;
                }
                if (appIndex != -1) {
                    VmMirrorAppHelper.getLocalInstallAppList(VmMirrorAppHelper.this).remove(appIndex);
                }

                // The queue removal runs first and must succeed for installNextApk to be reached.
                if (VmMirrorAppHelper.getToInstallApkSet(VmMirrorAppHelper.this).remove(removedApp.getPackage_name()) && (VmMirrorAppHelper.getInstallingApk(VmMirrorAppHelper.this) != null) && (TextUtils.equals(VmMirrorAppHelper.getInstallingApk(VmMirrorAppHelper.this), removedApp.getPackage_name()))) {
                    VmMirrorAppHelper.installNextApk(VmMirrorAppHelper.this);
                }

                VMBridge.InstallAppInfo uninstallAppInfo = null;
                Iterator importAppListIt = VmMirrorAppHelper.getImportAppList(VmMirrorAppHelper.this).iterator();
                while (importAppListIt.hasNext()) {
                    VMBridge.InstallAppInfo appInfo = (VMBridge.InstallAppInfo) importAppListIt.next();
                    if (appInfo.packageName.equals(removedApp.getPackage_name())) {
                        appInfo.vmInstallState = 5;
                        uninstallAppInfo = appInfo;
                        break;
                    }
                }

                InstallAppInfoLog.log("onPackageRemove() uninstallAppInfo:", uninstallAppInfo, "VmMirrorAppHelper");
                if (uninstallAppInfo != null) {
                    VmMirrorAppHelper.calculateImportAppList(VmMirrorAppHelper.this);
                    VmMirrorAppHelper.setVmAppList(VmMirrorAppHelper.this, new CopyOnWriteArrayList(VmMirrorAppHelper.calculateVmAppList(VmMirrorAppHelper.this, "onPackageRemove")));
                    Iterator vmInstalledAppIt = VmMirrorAppHelper.getVmInstalledApps(VmMirrorAppHelper.this).iterator();
                    while (vmInstalledAppIt.hasNext()) {
                        VMBridge.InstallAppInfo appInfo = (VMBridge.InstallAppInfo) vmInstalledAppIt.next();
                        if (uninstallAppInfo.packageName.equals(appInfo.packageName)) {
                            DebugLogString.log(new StringBuilder("The install app is already in the install state for vm , packageName : "), uninstallAppInfo.packageName, "VmMirrorAppHelper");
                            return;
                        }
                    }

                    if (uninstallAppInfo.vmInstallState == 5) {
                        L.d("VmMirrorAppHelper", "onPackageRemove: dispatchCallback");
                        final VMBridge.InstallAppInfo uninstallApp = uninstallAppInfo;
                        VmMirrorAppHelper.dispatchCallback(VmMirrorAppHelper.getVmAppListCallbacks(VmMirrorAppHelper.this), new Dispatcher<VmAppListStatusCallback>() {
                            @Override
                            public void callback(VmAppListStatusCallback statusCallback) {
                                statusCallback.onUnInstallAppStatusChanged(VmMirrorAppHelper.this.getVmAppList(), new VMBridge.InstallAppInfo(uninstallApp), 2);
                            }
                        });
                    }
                }
            }
        };
        this.installPackageAction = packageAction;

        // Turns VMBridge install and uninstall reports into vmAppList states, relays them to both
        // listener lists and advances the matching queue.
        appInstallCallback = new VMBridge.AppInstallCallback() {
            @Override
            public String TAG() {
                return "VmMirrorAppHelper";
            }

            @Override
            public void onInstallAppState(String pkgName, int state) {
                super.onInstallAppState(pkgName, state);
                // A report for the last vmAppList entry ends the first-import phase, whatever the
                // state.
                if ((VmMirrorAppHelper.getVmAppListOf(VmMirrorAppHelper.this) != null) && (VmMirrorAppHelper.getVmAppListOf(VmMirrorAppHelper.this).size() > 0) && (VmMirrorAppHelper.getVmAppListOf(VmMirrorAppHelper.this).get(VmMirrorAppHelper.getVmAppListOf(VmMirrorAppHelper.this).size() - 1) != null) && (TextUtils.equals(((VMBridge.InstallAppInfo) VmMirrorAppHelper.getVmAppListOf(VmMirrorAppHelper.this).get(VmMirrorAppHelper.getVmAppListOf(VmMirrorAppHelper.this).size() - 1)).packageName, pkgName))) {
                    VmMirrorAppHelper.setFirstImportingApp(VmMirrorAppHelper.this, false);
                }

                Iterator vmAppListIt = VmMirrorAppHelper.getVmAppListOf(VmMirrorAppHelper.this).iterator();
                       while (vmAppListIt.hasNext()) {
                           final VMBridge.InstallAppInfo appInfo = (VMBridge.InstallAppInfo) vmAppListIt.next();
                           if (appInfo.packageName.equals(pkgName)) {
                               DAShortcutManager.removeIcon(appInfo.ecpAppPage);
                               // State 3 sets local-download entries back to 0 and others to 5.
                               // State 1 marks installing. State 2 marks installed and records the
                               // size, install time and installed list. Other states give 0 only
                               // while the VM runs or the ROM is absent.
                               if (state == 3) {
                                   if (VmMirrorAppHelper.this.isApkTypeLocalDownload(appInfo)) {
                                       appInfo.vmInstallState = 0;
                                   } else {
                                       appInfo.vmInstallState = 5;
                                   }
                               } else if (state == 1) {
                                   VmMirrorAppHelper.setInstallingApk(VmMirrorAppHelper.this, pkgName);
                                   appInfo.vmInstallState = 1;
                               } else if (state == 2) {
                                   appInfo.vmInstallState = 2;
                                   String vmInstalledAppPath = VMBridge.getImpl().getInstalledAppPath(pkgName);
                                   long apkSize;
                                   if ((vmInstalledAppPath != null) && (vmInstalledAppPath.length() > 0)) {
                                       try {
                                           // Flag 1 is PackageManager.GET_ACTIVITIES. The size is
                                           // the file length, counted only when the archive
                                           // parses; otherwise it is 0.
                                           PackageInfo packageInfo = MainApplication.getInstance().getPackageManager().getPackageArchiveInfo(vmInstalledAppPath, 1);
                                           if (packageInfo != null) {
                                               packageInfo.applicationInfo.sourceDir = vmInstalledAppPath;
                                               packageInfo.applicationInfo.publicSourceDir = vmInstalledAppPath;
                                               apkSize = new File(vmInstalledAppPath).length();
                                           } else {
                                               apkSize = 0L;
                                           }
                                       } catch (Exception e) {
                                           L.e("VmMirrorAppHelper", e);
                                           apkSize = 0L;
                                       }
                                   } else {
                                       apkSize = 0L;
                                   }
                                   appInfo.size = apkSize;

                                   String packageName = appInfo.packageName;
                                   // commit() writes synchronously, and getComparatorResult reads
                                   // this time.
                                   MainApplication.getInstance().getSharedPreferences("sp_install_app_list", Context.MODE_PRIVATE).edit().putLong(packageName, System.currentTimeMillis()).commit();
                                   VmMirrorAppHelper.getVmInstalledApps(VmMirrorAppHelper.this).add(new VMBridge.InstallAppInfo(appInfo));
                                   Runnable installTask = new Runnable() {
                                       @Override
                                       public void run() {
                                           DAShortcutManager.preload(MainApplication.getInstance());
                                       }
                                   };
                                   CBThreadPoolExecutor.getThreadPoolExecutor().execute(installTask);
                                   if (ChannelUtil.isYF08Channel()) {
                                       DisplayService.sendPageList(MainApplication.getInstance());
                                   }
                               } else if (VMBridge.getImpl().isRunning() || !VmFlowManager.getInstance().isRomInstalled()) {
                                   appInfo.vmInstallState = 0;
                               }

                               InstallAppInfoLog.log("onInstallAppState() appInfo:", appInfo, "VmMirrorAppHelper");
                               VmMirrorAppHelper.diffInstallAndUpdate(VmMirrorAppHelper.this, appInfo, "onInstallAppState");
                               VmMirrorAppHelper.dispatchCallback(VmMirrorAppHelper.getVmAppListCallbacks(VmMirrorAppHelper.this), new Dispatcher<VmAppListStatusCallback>() {
                                   @Override
                                   public void callback(VmAppListStatusCallback statusCallback) {
                                       statusCallback.onInstallAppStatusChanged(VmMirrorAppHelper.this.getVmAppList(), new VMBridge.InstallAppInfo(appInfo), state);
                                   }
                               });
                               final String installAppPkg = pkgName;
                               final int installStatus = state;
                               VmMirrorAppHelper.dispatchCallback(VmMirrorAppHelper.getAppInstallCallbacks(VmMirrorAppHelper.this), new Dispatcher<VMBridge.AppInstallCallback>() {
                                   @Override
                                   public void callback(VMBridge.AppInstallCallback installCallback) {
                                       installCallback.onInstallAppState(installAppPkg, installStatus);
                                   }
                               });
                               // Finishing states 2, 5 and 0 free the queue head and start the
                               // next install; state 1 keeps the head in place.
                               if ((appInfo.vmInstallState == 2) || (appInfo.vmInstallState == 5) || (appInfo.vmInstallState == 0)) {
                                   VmMirrorAppHelper.getToInstallApkSet(VmMirrorAppHelper.this).remove(pkgName);
                                   VmMirrorAppHelper.setInstallingApk(VmMirrorAppHelper.this, null);
                                   VmMirrorAppHelper.getToInstallApkSet(VmMirrorAppHelper.this).remove(pkgName);
                                   VmMirrorAppHelper.installNextApk(VmMirrorAppHelper.this);
                               }
                               // Only the first match is handled. A report for a package not in
                               // vmAppList changes nothing and does not advance the queue.
                               return;
                           }
                       }
            }

            // State 1 marks uninstalling (3). State 2 clears the install record and removes the
            // app, unless this is the removal step of an update; an app still on the phone stays
            // listed as 0. Other states restore 2 while the VM runs.
            @Override
            public void onUnInstallAppState(String pkgName, int state) {
                super.onUnInstallAppState(pkgName, state);
                ReflectUtil.onUnInstallAppState(pkgName, state);
                VMBridge.InstallAppInfo uninstallAppInfo = null;

                Iterator vmAppListIt = getVmAppListOf(VmMirrorAppHelper.this).iterator();
                while (vmAppListIt.hasNext()) {
                    VMBridge.InstallAppInfo vmAppInfo = (VMBridge.InstallAppInfo) vmAppListIt.next();
                    if (vmAppInfo.packageName.equals(pkgName)) {
                        uninstallAppInfo = vmAppInfo;

                        if (state == 1) {
                            VmMirrorAppHelper.setUninstallingApk(VmMirrorAppHelper.this, pkgName);
                            uninstallAppInfo.vmInstallState = 3;
                            if (ChannelUtil.isYF08Channel()) {
                                DisplayService.sendPageList(MainApplication.getInstance());
                            }
                        } else if (state == 2) {
                            String path = VMBridge.getImpl().getInstalledAppPath(pkgName);
                            // The VM still has a path and the package is being installed, so this
                            // removal belongs to an update. Nothing is shown and the uninstall
                            // queue is not advanced.
                            if ((!TextUtils.isEmpty(path)) && (TextUtils.equals(VmMirrorAppHelper.getInstallingApk(VmMirrorAppHelper.this), pkgName))) {
                                DebugLogString.log(new StringBuilder("onUnInstallAppState: isUpdating, not show uninstall state. mInstallingApk=").append(VmMirrorAppHelper.getInstallingApk(VmMirrorAppHelper.this)).append(" ,packageName=").append(pkgName).append(" ,path="), path, "VmMirrorAppHelper");
                                return;
                            }

                            // 0x2000 entries and apps no longer on the phone are marked 5 and,
                            // outside white-list mode, dropped from vmAppList. Phone apps stay
                            // listed as 0, ready to import again.
                            if (((uninstallAppInfo.type & 0x2000) == 8192) || (!VmMirrorAppHelper.getLocalInstallAppList(VmMirrorAppHelper.this).contains(uninstallAppInfo))) {
                                uninstallAppInfo.vmInstallState = 5;
                                if (!VmMirrorAppHelper.this.vmAppListOnlyFromWhiteList()) {
                                    VmMirrorAppHelper.getVmAppListOf(VmMirrorAppHelper.this).remove(uninstallAppInfo);
                                }
                            } else {
                                uninstallAppInfo.vmInstallState = 0;
                            }

                            String packageName = uninstallAppInfo.packageName;
                            MainApplication.getInstance().getSharedPreferences("sp_install_app_list", Context.MODE_PRIVATE).edit().remove(packageName).commit();
                            VmMirrorAppHelper.getVmInstalledApps(VmMirrorAppHelper.this).remove(uninstallAppInfo);
                            if (ChannelUtil.isYF08Channel()) {
                                DisplayService.sendPageList(MainApplication.getInstance());
                            }
                        } else if (VMBridge.getImpl().isRunning()) {
                            uninstallAppInfo.vmInstallState = 2;
                        }

                        InstallAppInfoLog.log("onUnInstallAppState() appInfo:", uninstallAppInfo, "VmMirrorAppHelper");
                        VmMirrorAppHelper.diffInstallAndUpdate(VmMirrorAppHelper.this, uninstallAppInfo, "onUnInstallAppState");
                        final VMBridge.InstallAppInfo appInfo = uninstallAppInfo;
                        VmMirrorAppHelper.dispatchCallback(VmMirrorAppHelper.getVmAppListCallbacks(VmMirrorAppHelper.this), new Dispatcher<VmAppListStatusCallback>() {
                            @Override
                            public void callback(VmAppListStatusCallback statusCallback) {
                                statusCallback.onUnInstallAppStatusChanged(VmMirrorAppHelper.this.getVmAppList(), new VMBridge.InstallAppInfo(appInfo), state);
                            }
                        });
                        final String installAppPkg = pkgName;
                        final int installStatus = state;
                        VmMirrorAppHelper.dispatchCallback(VmMirrorAppHelper.getAppInstallCallbacks(VmMirrorAppHelper.this), new Dispatcher<VMBridge.AppInstallCallback>() {
                            @Override
                            public void callback(VMBridge.AppInstallCallback installCallback) {
                                installCallback.onUnInstallAppState(installAppPkg, installStatus);
                            }
                        });
                        break;
                    }
                }

                // The uninstall queue advances when the package is not in vmAppList or has reached
                // 0, 2 or 5. Example: state 1 sets 3 and returns here, so the head remains until
                // state 2.
                if (uninstallAppInfo != null && uninstallAppInfo.vmInstallState != 0 &&
                        uninstallAppInfo.vmInstallState != 2 &&
                        uninstallAppInfo.vmInstallState != 5) {
                  return;
                }

                VmMirrorAppHelper.setUninstallingApk(VmMirrorAppHelper.this, null);
                L.d("VmMirrorAppHelper", "onUnInstallAppState() remove " + pkgName + " ret:" + VmMirrorAppHelper.getToUnInstallApkSet(VmMirrorAppHelper.this).remove(pkgName));
                unInstallNextApk(VmMirrorAppHelper.this);
            }
        };

        this.downloadListeners = new CopyOnWriteArrayList();
        // Mirrors download events into the vmAppList entry that equals the reported app, then
        // forwards them to every registered listener. Success queues the install.
        downloadListener = new VMBridge.VmAppDownloadListener() {
            @Override
            public void onAppDownloadBegin(@NonNull VMBridge.InstallAppInfo appInfo) {
                Iterator downloadListenerIt = getDownloadListeners(VmMirrorAppHelper.this).iterator();
                while (downloadListenerIt.hasNext()) {
                    ((VMBridge.VmAppDownloadListener) downloadListenerIt.next()).onAppDownloadBegin(appInfo);
                }
            }

            @Override
            public void onAppDownloadError(@NonNull VMBridge.InstallAppInfo appInfo, @NonNull Throwable throwable) {
                // An error after some progress shows as 9, before any progress as 5. Example:
                // progress 40 gives 9, progress 0 gives 5.
                appInfo.vmInstallState = (appInfo.progress > 0 ? 9 : 5);
                Iterator installAppListIt = VmMirrorAppHelper.getVmAppListOf(VmMirrorAppHelper.this).iterator();
                while (installAppListIt.hasNext()) {
                    VMBridge.InstallAppInfo installAppInfo = (VMBridge.InstallAppInfo) installAppListIt.next();
                    if (installAppInfo.equals(appInfo)) {
                        installAppInfo.vmInstallState = appInfo.vmInstallState;
                        break;
                    }
                }

                Iterator downloadListenerIt = getDownloadListeners(VmMirrorAppHelper.this).iterator();
                while (downloadListenerIt.hasNext()) {
                    ((VMBridge.VmAppDownloadListener) downloadListenerIt.next()).onAppDownloadError(appInfo, throwable);
                }
            }

            @Override
            public void onAppDownloadPaused(@NonNull VMBridge.InstallAppInfo appInfo, int progress) {
                appInfo.vmInstallState = 9;
                appInfo.progress = progress;
                Iterator installAppListIt = VmMirrorAppHelper.getVmAppListOf(VmMirrorAppHelper.this).iterator();
                while (installAppListIt.hasNext()) {
                    VMBridge.InstallAppInfo installAppInfo = (VMBridge.InstallAppInfo) installAppListIt.next();
                    if (installAppInfo.equals(appInfo)) {
                        installAppInfo.vmInstallState = appInfo.vmInstallState;
                        installAppInfo.progress = appInfo.progress;
                        break;
                    }
                }

                Iterator downloadListenerIt = getDownloadListeners(VmMirrorAppHelper.this).iterator();
                while (downloadListenerIt.hasNext()) {
                    ((VMBridge.VmAppDownloadListener) downloadListenerIt.next()).onAppDownloadPaused(appInfo, progress);
                }
            }

            @Override
            public void onAppDownloadProgress(@NonNull VMBridge.InstallAppInfo appInfo, int progress) {
                appInfo.vmInstallState = 8;
                appInfo.progress = progress;
                Iterator installAppListIt = VmMirrorAppHelper.getVmAppListOf(VmMirrorAppHelper.this).iterator();
                while (installAppListIt.hasNext()) {
                    VMBridge.InstallAppInfo installAppInfo = (VMBridge.InstallAppInfo) installAppListIt.next();
                    if (installAppInfo.equals(appInfo)) {
                        installAppInfo.vmInstallState = appInfo.vmInstallState;
                        installAppInfo.progress = appInfo.progress;
                        break;
                    }
                }

                Iterator downloadListenerIt = getDownloadListeners(VmMirrorAppHelper.this).iterator();
                while (downloadListenerIt.hasNext()) {
                    ((VMBridge.VmAppDownloadListener) downloadListenerIt.next()).onAppDownloadProgress(appInfo, progress);
                }
            }

            @Override
            public void onAppDownloadSuccess(@NonNull VMBridge.InstallAppInfo appInfo) {
                Iterator installAppListIt = VmMirrorAppHelper.getVmAppListOf(VmMirrorAppHelper.this).iterator();
                while (installAppListIt.hasNext()) {
                    VMBridge.InstallAppInfo installAppInfo = (VMBridge.InstallAppInfo) installAppListIt.next();
                    if (installAppInfo.equals(appInfo)) {
                        installAppInfo.localApkPath = appInfo.localApkPath;
                        InstallAppInfoLog.log("onAppDownloadSuccess: ", installAppInfo, "VmMirrorAppHelper");
                        break;
                    }
                }

                Iterator downloadListenerIt = getDownloadListeners(VmMirrorAppHelper.this).iterator();
                while (downloadListenerIt.hasNext()) {
                    ((VMBridge.VmAppDownloadListener) downloadListenerIt.next()).onAppDownloadSuccess(appInfo);
                }
                // installApk ignores the package if it is already queued.
                VmMirrorAppHelper.this.installApk(appInfo.packageName);
            }
        };
        appImportingPkg = "";
        L.d("VmMirrorAppHelper", "mNaviTypeAppList=" + Arrays.toString(naviTypeAppList.toArray()));
        L.d("VmMirrorAppHelper", "mMusicTypeAppList=" + Arrays.toString(musicTypeAppList.toArray()));
    }

    /**
     * Paces launches. Message 1 launches msg.obj and message 2 the launcher; each schedules
     * message 3 one second later to decrement launchQueueCount. The counter therefore covers
     * pending launches plus those started in the last second.
     */
    public class ThreadHandler1 extends Handler {
        public ThreadHandler1(Looper looper) {
            super(looper);
        }

        @Override
        public void handleMessage(@NonNull Message msg) {
            L.d("VmMirrorAppHelper", "ThreadHandler1 handleMessage: " + msg.what + " " + msg.obj);
            switch (msg.what) {
                case 1:
                    // Message 3 is scheduled before the launch runs, so the counter still drops
                    // when launchAppInner returns early.
                    sendEmptyMessageDelayed(3, 1000);
                    VmMirrorAppHelper.launchAppInner(VmMirrorAppHelper.this, (String) msg.obj);
                    return;
                case 2:
                    sendEmptyMessageDelayed(3, 1000);
                    VmMirrorAppHelper.launchAppInner(VmMirrorAppHelper.this, "com.android.launcher3");
                    return;
                case 3:
                    VmMirrorAppHelper.getLaunchQueueCount(VmMirrorAppHelper.this).addAndGet(-1);
                    return;
                default:
                    return;
            }
        }
    }

    /**
     * Message 1 starts the app chosen by launchAppInner and shows its loading layer. Message 2
     * kills the launcher in the VM and sends HOME.
     */
    public class ThreadHandler2 extends Handler {
        public ThreadHandler2(Looper looper) {
            super(looper);
        }

        @Override
        public void handleMessage(@NonNull Message msg) {
            super.handleMessage(msg);
            DebugLogBuilderInt.log(new StringBuilder("ThreadHandler2 handleMessage: msg.what="), msg.what, "VmMirrorAppHelper");
            switch (msg.what) {
                case 1:
                    // Starting the app cancels the pending launcher kill and ends the wait for the
                    // launcher.
                    VmMirrorAppHelper.getHandler2(VmMirrorAppHelper.this).removeMessages(2);
                    VmMirrorAppHelper.setWaitingLauncherOnResume(VmMirrorAppHelper.this, "MSG_START_APP");
                    final String launchPkg = (String) msg.obj;
                    CBThreadPoolExecutor.runOnMainThread(new Runnable() {
                        @Override
                        public void run() {
                            Layer layerVm;
                            Layer topLayer;
                            boolean isVmFront;
                            topLayer = LayerManager.get().getTopExcludeSpeech();
                            isVmFront = topLayer instanceof VirtualMachineLayer;
                            L.d("VmMirrorAppHelper", "MSG_START_APP: isVmFront=" + isVmFront + " ,topLayer=" + topLayer);

                            // If the VM layer is already on top, it only shows loading for the
                            // app. Under a driving cover, the existing VM layer is used; otherwise
                            // topClick brings up the VM layer.
                            if (isVmFront) {
                                ((VirtualMachineLayer) topLayer).setAppStartLoading(launchPkg);
                                return;
                            }

                            layerVm = LayerManager.get().findLayerByTag("VirtualMachineLayer");
                            if (topLayer instanceof DrivingCoverLayer && layerVm != null) {
                                L.d("VmMirrorAppHelper", "MSG_START_APP: layerVm showed, DrivingCoverLayer showed");
                                ((VirtualMachineLayer) layerVm).setAppStartLoading(launchPkg);
                            } else {
                                VirtualMachineLayer.topClick(launchPkg);
                            }
                        }
                    });
                    String vmFrontAppPkg = VMBridge.getImpl().getForegroundPackageName();
                    L.d("VmMirrorAppHelper", "MSG_START_APP: vmFrontAppPkg=" + vmFrontAppPkg + " ,toLaunchPkg=" + launchPkg);
                    // launchApp is skipped when the app is already in the foreground.
                    if (!TextUtils.equals(vmFrontAppPkg, launchPkg)) {
                        VMBridge.getImpl().launchApp(launchPkg);
                    }
                    return;
                case 2:
                    VmMirrorAppHelper.this.killApp("com.android.launcher3");
                    VMBridge.getImpl().dispatchKeyEvent(KeyEvent.KEYCODE_HOME);
                    return;
                default:
                    return;
            }
        }
    }

    /**
     * For resume and click sources, it records the current time for the package in
     * runningProcesses on the pool, under the map's lock. Other sources record nothing.
     */
    public void killAppPolicy(final String currentVmFrontAppPkg, String from) {
        L.d("VmMirrorAppHelper", "killAppPolicy: pkg=" + currentVmFrontAppPkg + " ,from=" + from);
        if (TextUtils.equals(from, "onAppResume")) {
            L.e("VmMirrorAppHelper", "killAppPolicyAppResume: onResumePackageName=" + currentVmFrontAppPkg);
            Runnable killAppRunnable = new Runnable() {
              @Override
              public void run() {
                HashMap processes = VmMirrorAppHelper.getRunningProcesses(VmMirrorAppHelper.this);
                synchronized (processes) {
                    processes.put(currentVmFrontAppPkg, System.currentTimeMillis());
                }
              }
            };

            CBThreadPoolExecutor.getThreadPoolExecutor().execute(killAppRunnable);
            return;
        }
        if (TextUtils.equals(from, "topClickDA") || TextUtils.equals(from, "topClickByPackageName")) {
            L.e("VmMirrorAppHelper", "killAppPolicyClickApp: toLaunchPackageName=" + currentVmFrontAppPkg);
            Runnable killAppRunnable = new Runnable() {
              @Override
              public void run() {
                HashMap processes = VmMirrorAppHelper.getRunningProcesses(VmMirrorAppHelper.this);
                synchronized (processes) {
                    processes.put(currentVmFrontAppPkg, System.currentTimeMillis());
                }
              }
            };
            CBThreadPoolExecutor.getThreadPoolExecutor().execute(killAppRunnable);
        } else {
            TextUtils.equals(from, "onDestroy");
        }
    }

    /**
     * Launcher requests are always queued, 1000 ms later if launches are pending. App requests are
     * dropped while launches are pending unless the last one was the launcher. The app's
     * resolution is applied before queueing, and the launch waits 1000 ms when launches are
     * pending or the resolution changed. Example: an empty queue and unchanged resolution give 0
     * ms.
     */
    public void launchApp(final String packageName, String from) {
        L.d("VmMirrorAppHelper", "launchApp: " + packageName + " ,mToLaunchQueueCount=" + launchQueueCount.get() + " ,mLastLaunchIsLauncher=" + lastLaunchIsLauncher.get() + " ,from=" + from);
        VmDpiResolutionManager.ResolutionType appSavedType = VmDpiResolutionManager.getInstance().queryResolutionAndDpiIsSave(packageName);
        L.d("VmMirrorAppHelper", "appSavedType:" + appSavedType);
        if (TextUtils.equals("com.android.launcher3", packageName)) {
            int delayTime = 0;
            if (launchQueueCount.get() > 0) {
                delayTime = 1000;
            }
            launchQueueCount.addAndGet(1);
            lastLaunchIsLauncher.set(true);

            handler1.sendEmptyMessageDelayed(2, delayTime);
            return;
        }

        if (launchQueueCount.get() > 0 && !lastLaunchIsLauncher.get()) {
            DebugLogStrings.log("launchApp: ignore launch ", packageName, "VmMirrorAppHelper");
            return;
        }

        boolean isSameResolution = false;
        // With no saved type and mirror screen type 1, the app is switched to 4x3 and that is
        // stored. isSameResolution stays false, so the launch waits 1000 ms.
        if (this.fourByThreeApps.contains(packageName)) {
            if (appSavedType == VmDpiResolutionManager.ResolutionType.RESOLUTION_TYPE_DEFAULT && OrientationManager.get().getMirrorScreenType() == 1) {
                VmDpiResolutionManager.getInstance().modifyResolution(packageName, VmDpiResolutionManager.ResolutionType.RESOLUTION_TYPE_4X3);
                VmDpiResolutionManager.getInstance().setmResolutionType(VmDpiResolutionManager.ResolutionType.RESOLUTION_TYPE_4X3);
            } else {
                if (VmDpiResolutionManager.getInstance().getmResolutionType() == appSavedType) {
                    isSameResolution = true;
                } else {
                    VmDpiResolutionManager.getInstance().modifyResolution(packageName, appSavedType);
                    isSameResolution = false;
                }
                VmDpiResolutionManager.getInstance().setmResolutionType(appSavedType);
            }
        } else if (dontChangeDpiApps.contains(packageName)) {
            // The current type is compared with full screen, or with 4x3 when mirror screen type
            // is 1. The type modified and stored is still appSavedType.
            VmDpiResolutionManager.ResolutionType recoveryResolution = VmDpiResolutionManager.ResolutionType.RESOLUTION_TYPE_FULL_SCREEN;
            if (1 == OrientationManager.get().getMirrorScreenType()) {
                recoveryResolution = VmDpiResolutionManager.ResolutionType.RESOLUTION_TYPE_4X3;
            }
            L.d("VmMirrorAppHelper", "mDontChangeApps_DPI: " + packageName + " ,type=" + recoveryResolution);

            if (VmDpiResolutionManager.getInstance().getmResolutionType() == recoveryResolution) {
                isSameResolution = true;
            } else {
                VmDpiResolutionManager.getInstance().modifyResolution(packageName, appSavedType);
                isSameResolution = false;
            }
            VmDpiResolutionManager.getInstance().setmResolutionType(appSavedType);
        } else {
            if (VmDpiResolutionManager.getInstance().getmResolutionType() == appSavedType) {
                isSameResolution = true;
            } else {
                VmDpiResolutionManager.getInstance().modifyResolution(packageName, appSavedType);
                isSameResolution = false;
            }
            VmDpiResolutionManager.getInstance().setmResolutionType(appSavedType);
        }

        int delayTime = 0;
        if (launchQueueCount.get() > 0) {
            delayTime = 1000;
        }
        // A resolution change needs time to take effect before the app is started
        if (delayTime != 0 || !isSameResolution) {
            delayTime = 1000;
        }
        L.d("VmMirrorAppHelper", "delay:" + delayTime + "  ,isSame:" + isSameResolution);

        // Counted at queue time; ThreadHandler1 decrements it one second after the launch runs.
        launchQueueCount.addAndGet(1);
        lastLaunchIsLauncher.set(false);
        Message launchAppMsg = new Message();
        launchAppMsg.what = 1;
        launchAppMsg.obj = packageName;
        handler1.sendMessageDelayed(launchAppMsg, delayTime);
    }

    /**
     * Runs on handler1's thread and returns early when the VM is not running. The launcher is
     * brought forward with HOME and killed 2000 ms later. An app starts at once when the launcher
     * or the app is already in front, or the channel is YF08. Otherwise HOME is sent and the start
     * is scheduled at 3000 ms as a fallback; onAppResume sends it earlier once the launcher
     * resumes.
     */
    public static void launchAppInner(VmMirrorAppHelper helper, String pkg) {
        L.d("VmMirrorAppHelper", "launchAppInner: " + pkg);

        // Any launcher kill scheduled by an earlier launch is cancelled, so it cannot hit the
        // launcher this launch relies on.
        helper.handler2.removeMessages(2);

        if (!VMBridge.getImpl().isRunning()) {
            L.w("VmMirrorAppHelper", "launchAppInner: vm not running, return!");
            return;
        }

        if (TextUtils.equals("com.android.launcher3", pkg)) {
            L.d("VmMirrorAppHelper", "launchLauncher() from:" + "packageName " + pkg);
            VMBridge.getImpl().dispatchKeyEvent(KeyEvent.KEYCODE_HOME);
            helper.handler2.removeMessages(2);
            Message killAppMsg = new Message();
            killAppMsg.what = 2;
            // Message 2 kills the launcher and sends HOME again 2000 ms later, unless a start
            // message or another launch cancels it first.
            helper.handler2.sendMessageDelayed(killAppMsg, 2000);
            return;
        } else {
            helper.startingAppPkg = pkg;
            helper.handler2.removeMessages(1);
            Message startAppMsg = new Message();
            startAppMsg.what = 1;
            startAppMsg.obj = helper.startingAppPkg;

            String currentVmFrontApp = VMBridge.getImpl().getForegroundPackageName();
            // Return to the launcher first and start the app once the launcher has resumed
            if (!VMBridge.getImpl().isLauncherForeground() && !TextUtils.equals(currentVmFrontApp, pkg) && !ChannelUtil.isYF08Channel()) {
                L.d("VmMirrorAppHelper", "launchLauncher() from:" + "wait launcherLauncher");
                VMBridge.getImpl().dispatchKeyEvent(KeyEvent.KEYCODE_HOME);
                helper.handler2.removeMessages(2);
                Message killAppMsg = new Message();
                killAppMsg.what = 2;
                helper.handler2.sendMessageDelayed(killAppMsg, 2000);
                helper.waitingLauncherOnResume.set(true);
                L.d("VmMirrorAppHelper", "setWaitingLauncherOnResume: true ,from=launchAppInner");
                // Fallback start in case the launcher's resume never arrives; onAppResume removes
                // it when it sends the start itself.
                helper.handler2.sendMessageDelayed(startAppMsg, 3000);
                return;
            } else {
                helper.waitingLauncherOnResume.set(false);
                L.d("VmMirrorAppHelper", "setWaitingLauncherOnResume: false ,from=launchAppInner");
                helper.handler2.sendMessage(startAppMsg);
                return;
            }
        }
    }
}
