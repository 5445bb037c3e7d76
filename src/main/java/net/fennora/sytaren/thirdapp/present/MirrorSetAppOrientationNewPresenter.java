/*
 * Feeds an orientation-setting list to an IManagerAppUI. loadAppInfoList turns the apps passed in
 * a Bundle into page entries that carry each app's stored landscape value, and update writes
 * edited values to LandScapeHolder. Install events are forwarded to the UI. The constructor
 * registers with the install receiver and AppInfoManager, and onDestroy removes both
 * registrations, so calls to the two must be paired.
 */
package net.fennora.sytaren.thirdapp.present;

import android.content.Context;
import android.os.Bundle;

import androidx.annotation.NonNull;

import java.util.ArrayList;
import java.util.List;

import net.fennora.sytaren.thirdapp.entity.AppInfo;
import net.fennora.sytaren.thirdapp.inter.AppNotifyAction;
import net.fennora.sytaren.thirdapp.inter.InstallPackageAction;
import net.fennora.sytaren.thirdapp.receiver.InstallAppBroadcastReceiver;
import net.fennora.sytaren.thirdapp.ui.mirror.IManagerAppUI;
import net.fennora.sytaren.utils.L;

public class MirrorSetAppOrientationNewPresenter implements InstallPackageAction, AppNotifyAction {

    public IManagerAppUI managerUI;

    public MirrorSetAppOrientationNewPresenter(IManagerAppUI appUI, Context context) {
        managerUI = appUI;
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

    @Override
    public void onDeleteAction(int position, List<AppInfo> itemList) {
    }

    @Override
    public void onDeleteAction(int position, String appPackageName) {
    }

    /**
     * With a null UI the event is dropped.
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
     * Reads the "addedApp" parcelable list. If the list is absent the UI is not called; an empty
     * list, or one whose entries are all skipped, still delivers an empty list.
     */
    public void loadAppInfoList(Bundle data) {
        final ArrayList<IManagerAppUI.PageAppInfo> appInfoList = new ArrayList<>();
        final List<AppInfo> addedApps = data.getParcelableArrayList("addedApp");
        if (addedApps != null) {
            for (AppInfo info : addedApps) {
                // Null entries and the "blank" entry are not shown.
                if (info == null || "blank".equals(info.getPackage_name())) continue;
                IManagerAppUI.PageAppInfo pageAppInfo = new IManagerAppUI.PageAppInfo(3);
                pageAppInfo.app = info;
                // The shown selection starts from the app's stored landscape value.
                pageAppInfo.clickLandSpace = info.getIs_landscape_srceen();
                L.d("MirrorSetAppOrientationPresenter", "loadAppInfoList() " + info);
                appInfoList.add(pageAppInfo);
            }
            if (managerUI != null) {
                // No portrait name list is passed here, and the last argument is always true.
                managerUI.onLoadAppInfoList(appInfoList, null, true);
            }
        }
    }

    public void onDestroy() {
        InstallAppBroadcastReceiver.unRegistInstallPackageListener(this);
        AppInfoManager.getInstance().removeAppActions(this);
    }

    /**
     * Writes each app's current landscape value back to LandScapeHolder, passing false as the
     * third argument. An empty list only logs a size of 0.
     */
    public void update(@NonNull List<AppInfo> changedList) {
        int size = changedList.size();
        L.d("MirrorSetAppOrientationPresenter", "update() changedList.size: " + size);
        if (size > 0) {
            for (AppInfo info : changedList) {
                LandScapeHolder.getInstance().updateAppLandScape(info, info.getIs_landscape_srceen(), false);
            }
        }
    }
}
