/*
 * Builds and maintains the app list for a mirror app-management screen. On load it fetches a
 * customization response, then on a worker thread orders the stored and local apps by their
 * position in a bundled JSON white list, and hands the merged list and the portrait package names
 * to the UI on the main thread. Later add and remove edits go through AppInfoManager insert and
 * delete calls anchored at the "blank" entry's position, and their callbacks reset the page
 * through NotifyResetAppRunnable. The orientation fields filled by loading decide the landscape
 * value stamped on added apps. The constructor's two registrations must be undone by onDestroy.
 */
package net.fennora.sytaren.thirdapp.present;

import android.content.Context;

import androidx.annotation.NonNull;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;

import net.fennora.sytaren.CBThreadPoolExecutor;
import net.fennora.sytaren.common.CustomMadeManager;
import net.fennora.sytaren.common.httpapi.model.PortAppInfo;
import net.fennora.sytaren.common.httpapi.response.CustomMadeResponse;
import net.fennora.sytaren.thirdapp.entity.AppInfo;
import net.fennora.sytaren.thirdapp.inter.AppNotifyAction;
import net.fennora.sytaren.thirdapp.inter.InstallPackageAction;
import net.fennora.sytaren.thirdapp.receiver.InstallAppBroadcastReceiver;
import net.fennora.sytaren.thirdapp.ui.mirror.IManagerAppUI;
import net.fennora.sytaren.utils.L;
import net.fennora.sytaren.utils.PageSetting;

import org.json.JSONArray;

public class MirrorManageAppNewPresenter implements InstallPackageAction, AppNotifyAction {

    public final IManagerAppUI managerUI;
    /**
     * Lazily created. update(List, List) sets it to null first, so whether it is non-null
     * afterwards shows whether the delete callback has already run.
     */
    public NotifyResetAppRunnable resetAppRunnable = null;
    public final Context context;

    public MirrorManageAppNewPresenter(IManagerAppUI managerUI, Context context) {
        this.managerUI = managerUI;
        this.context = context;
        // onDestroy removes both of these registrations, so it must be called when the screen is
        // torn down.
        InstallAppBroadcastReceiver.registInstallPackageListener(this);
        AppInfoManager.getInstance().addAppActions(this);
    }

    @Override
    public void onClearAction() {

    }

    @Override
    public int getInstallActionOrder() {
        return 2;
    }

    @Override
    public void onMoveAction(int from, int to) {
    }

    @Override
    public void onInsertAction(int position, List<AppInfo> itemList) {
    }

    @Override
    public void onInsertAction(int position, String item) {
    }

    /**
     * Logs the new size, builds the reset runnable on first use and runs it. update(List, List)
     * uses this as its insert callback.
     */
    private void onInsertReset(AppInfoManager appInfoManager) {
        L.d(MirrorManageAppNewPresenter.class.getSimpleName(), "onInsertAction() current AppInfosize: " + appInfoManager.getAllAppInfoSize());
        if (resetAppRunnable == null) resetAppRunnable = new NotifyResetAppRunnable();
        resetAppRunnable.run();
    }

    /**
     * The same reset as onInsertReset, used as the delete callback of update(List, boolean).
     */
    private void onDeleteReset(AppInfoManager appInfoManager) {
        L.d(MirrorManageAppNewPresenter.class.getSimpleName(), "onDeleteAction() current AppInfosize: " + appInfoManager.getAllAppInfoSize());
        if (resetAppRunnable == null) resetAppRunnable = new NotifyResetAppRunnable();
        resetAppRunnable.run();
    }

    @Override
    public void onDeleteAction(int position, List<AppInfo> itemList) {
    }

    @Override
    public void onDeleteAction(int position, String appPackageName) {
    }

    /**
     * Forwards install events to the UI; with a null UI the event is dropped.
     */
    @Override
    public void onPackageAdd(AppInfo info) {
        if (managerUI != null) {
            managerUI.onPackageAdd(info);
        }
    }

    @Override
    public void onPackageRemove(AppInfo info) {
        if (managerUI != null) {
            managerUI.onPackageRemove(info);
        }
    }

    @Override
    public void onLoginAction(List<AppInfo> defAppInfoList) {

    }

    /**
     * Predicts the list size after the pending edits and returns one less than that total. For
     * example, 5 current entries with 2 to add and 1 to remove give 6, and 5 is returned.
     */
    public int getTotalSize(@NonNull List<AppInfo> addList, @NonNull List<AppInfo> removeList) {
        int addSize = addList.size();
        int removeSize = removeList.size();
        int currentSize = AppInfoManager.getInstance().getAllAppInfos().size();
        int result = currentSize + addSize - removeSize;
        L.d(MirrorManageAppNewPresenter.class.getSimpleName(), String.format("getTotalSize() addSize:%s removeSize:%s currentSize:%s totalSize:%s", addSize, removeSize, currentSize, result));
        return result - 1;
    }

    public void update(@NonNull List<AppInfo> addList, @NonNull List<AppInfo> removeList) {
        // With nothing to apply there is no manager call and no reset.
        if (addList.isEmpty() && removeList.isEmpty()) return;
        // Cleared so the check in the remove-only branch can tell whether the delete callback has
        // already created a new runnable.
        resetAppRunnable = null;
        AppInfoManager appInfoManager = AppInfoManager.getInstance();
        // The delete callback only creates the runnable; it does not run it.
        if (!removeList.isEmpty())
            appInfoManager.onDeleteAction(appInfoManager.getPosition("blank"), removeList, () -> {
                L.d(MirrorManageAppNewPresenter.class.getSimpleName(), "onDeleteAction() current AppInfosize: " + appInfoManager.getAllAppInfoSize());
                resetAppRunnable = new NotifyResetAppRunnable();
            });
        if (!addList.isEmpty()) {
            L.d(MirrorManageAppNewPresenter.class.getSimpleName(), "update() thirdPartyLandSpace: " + thirdPartyLandscape + " portraitPackageNameList: " + portraitPackageNames);
            // When apps are added, the insert callback runs the reset, so a combined add and
            // remove ends with one reset.
            appInfoManager.onInsertAction(appInfoManager.getPosition("blank"), addList, () -> onInsertReset(appInfoManager));
        } else if (resetAppRunnable != null) {
            resetAppRunnable.run();
        }
    }

    /**
     * Sorts by ascending index. A null index is placed after a set one only when it is the first
     * argument; otherwise the two compare as equal. buildAppInfoList always sets an index, so only
     * the first branch applies there.
     */
    public final Comparator<IManagerAppUI.PageAppInfo> indexComparator = (Comparator<IManagerAppUI.PageAppInfo>) (o1, o2) -> {
        if (o1.index != null && o2.index != null) {
            return o1.index - o2.index;
        } else if (o2.index != null) {
            return 1;
        } else {
            return 0;
        }
    };

    /**
     * Runs on a worker thread. Reads the bundled white list as UTF-8 JSON and maps each package
     * name to its array position; a repeated name keeps its last position.
     */
    private void buildAppInfoList(CustomMadeResponse appResponse) {
        InputStream inputStream = null;
        ByteArrayOutputStream outStream = null;
        Context context = this.context;
        HashMap<String, Integer> stringIntegerHashMap = new HashMap<>();
        try {
            inputStream = context.getAssets().open("mirrorWhiteList.json");
            outStream = new ByteArrayOutputStream();
            byte[] buffer = new byte[1024];
            int readLen;
            while ((readLen = inputStream.read(buffer)) > 0) {
                outStream.write(buffer, 0, readLen);
            }
            String json = new String(outStream.toByteArray(), StandardCharsets.UTF_8);
            JSONArray arr = new JSONArray(json);
            for (int i = 0; i < arr.length(); i++) {
                stringIntegerHashMap.put(arr.optString(i), i);
            }
        } catch (Exception e) {
            L.e(MirrorManageAppNewPresenter.class.getSimpleName(), e);
        } finally {
            if (inputStream != null) {
                try {
                    inputStream.close();
                } catch (IOException e) {
                    L.e(MirrorManageAppNewPresenter.class.getSimpleName(), e);
                }
            }
            if (outStream != null) {
                try {
                    outStream.close();
                } catch (IOException e) {
                    L.e(MirrorManageAppNewPresenter.class.getSimpleName(), e);
                }
            }
        }
        // apps missing from the white list are ordered after it
        int maxIndex = stringIntegerHashMap.size();
        // maxIndex is shared by both loops, so unlisted local apps are numbered after unlisted
        // added apps. Because the sort is stable and these indices rise in iteration order,
        // unlisted apps keep their source order. Example: list ["a","b"] gives a=0, b=1 and
        // maxIndex 2; added apps [x, b, y] get 2, 1, 3 and sort to b, x, y.
        final ArrayList<IManagerAppUI.PageAppInfo> addedList = new ArrayList<>();
        List<AppInfo> customApps = AppInfoManager.getInstance().getAllAppInfos();
        for (AppInfo customApp : customApps) {
            // Null entries and the "blank" entry are left out of the shown list.
            if (customApp == null || "blank".equals(customApp.getPackage_name())) continue;
            Integer index = stringIntegerHashMap.get(customApp.getPackage_name());
            if (index == null) {
                index = maxIndex++;
            }
            // true marks apps from getAllAppInfos; the local apps below get false.
            addedList.add(new IManagerAppUI.PageAppInfo(customApp, true, index));
        }
        Collections.sort(addedList, indexComparator);
        final ArrayList<IManagerAppUI.PageAppInfo> localList = new ArrayList<>();
        List<AppInfo> localApps = AppInfoManager.getInstance().getLocalList();
        for (AppInfo app : localApps) {
            if (app == null || "blank".equals(app.getPackage_name())) continue;
            Integer index = stringIntegerHashMap.get(app.getPackage_name());
            if (index == null) {
                index = maxIndex++;
            }
            localList.add(new IManagerAppUI.PageAppInfo(app, false, index));
        }
        Collections.sort(localList, indexComparator);
        // Added apps always come before local apps, and each group is sorted on its own.
        final ArrayList<IManagerAppUI.PageAppInfo> appInfoList = new ArrayList<>();
        appInfoList.addAll(addedList);
        appInfoList.addAll(localList);
        final boolean landscape = appResponse.isThirdPartyLandscape();
        List<PortAppInfo> portraitApps = appResponse.getPortrait_applications();
        final ArrayList<String> portraitNames = new ArrayList<>();
        // A null or empty portrait list leaves portraitNames empty, which then clears
        // portraitPackageNames on the main thread.
        if (portraitApps != null && !portraitApps.isEmpty()) {
            for (PortAppInfo portraitApp : portraitApps) {
                portraitNames.add(portraitApp.getApp_package_name());
            }
        }
        boolean supportChangeOrientation = appResponse.isForceLandscapeSwitchOpen();
        L.d(MirrorManageAppNewPresenter.class.getSimpleName(), "loadAppInfoList2() portraitPackageNameList: " + portraitNames + ", supportChangeOrientation: " + supportChangeOrientation + ", thirdPartyLandSpace: " + landscape);
        // The fields and the UI callback are updated on the main thread because this method runs
        // on a worker thread.
        CBThreadPoolExecutor.runOnMainThread(() -> {
            thirdPartyLandscape = landscape;
            portraitPackageNames.clear();
            portraitPackageNames.addAll(portraitNames);
            if (managerUI != null) {
                managerUI.onLoadAppInfoList(appInfoList, portraitPackageNames, supportChangeOrientation);
            }
        });
    }
    /**
     * Both fields are written only inside the main-thread post in buildAppInfoList. update(List,
     * boolean) reads them, so before the first load every app it stamps gets 1.
     */
    public final ArrayList<String> portraitPackageNames = new ArrayList<>();
    public boolean thirdPartyLandscape;

    /**
     * True when the manager holds more than one entry.
     */
    public boolean hasSetOrientationAppList() {
        List<AppInfo> allAppInfos = AppInfoManager.getInstance().getAllAppInfos();
        return allAppInfos.size() > 1;
    }

    public void loadAppInfoList() {
        // The response callback moves to a worker thread because buildAppInfoList reads an asset
        // file; its UI update then returns to the main thread.
        CustomMadeManager.get().getCustomMade(response -> CBThreadPoolExecutor.runOnSubThread(() -> buildAppInfoList(response)));
    }

    public void onDestroy() {
        InstallAppBroadcastReceiver.unRegistInstallPackageListener(this);
        AppInfoManager.getInstance().removeAppActions(this);
    }

    /**
     * Stamps each changed app before passing it on. Apps in portraitPackageNames get 1; otherwise
     * they get 2 when thirdPartyLandscape is set, else 1. For example, with thirdPartyLandscape
     * true a listed portrait app gets 1 and any other app gets 2. The same stamping happens for
     * removals.
     */
    public void update(@NonNull List<AppInfo> changedList, boolean isAdd) {
        if (changedList.isEmpty()) return;
        AppInfoManager appInfoManager = AppInfoManager.getInstance();
        int position = appInfoManager.getPosition("blank");
        for (AppInfo info : changedList) {
            if (portraitPackageNames.contains(info.getPackage_name())) {
                info.setIs_landscape_srceen(1);
            } else if (thirdPartyLandscape) {
                info.setIs_landscape_srceen(2);
            } else {
                info.setIs_landscape_srceen(1);
            }
        }

        // Both callbacks run the reset. Unlike update(List, List), this path does not clear
        // resetAppRunnable first, so an existing instance is reused.
        if (isAdd) {
            appInfoManager.onInsertAction(position, changedList, () -> {
                L.d(MirrorManageAppNewPresenter.class.getSimpleName(), "onInsertAction() current AppInfosize: " + appInfoManager.getAllAppInfoSize());
                if (resetAppRunnable == null) resetAppRunnable = new NotifyResetAppRunnable();
                resetAppRunnable.run();
            });
        } else {
            appInfoManager.onDeleteAction(position, changedList, () -> onDeleteReset(appInfoManager));
        }
    }

    /**
     * Holds no state, so one instance serves every reset; each run calls notifyReset(0).
     */
    public static class NotifyResetAppRunnable implements Runnable {

        @Override
        public void run() {
            PageSetting.getInstance().notifyReset(0);
        }
    }
}
