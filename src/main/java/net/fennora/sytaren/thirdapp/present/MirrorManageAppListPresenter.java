/*
 * Presenter for the screen that manages which apps are projected. init rebuilds the shared
 * MirrorAppListPositionHelper as one flat list: a header row, the projected apps, a title row and
 * then the local apps, and hands it to the view. Single-app insert and delete events and package
 * installs and removals are passed on to the view, while clear, move and login events rebuild the
 * whole list.
 */
package net.fennora.sytaren.thirdapp.present;

import android.content.Context;

import java.util.List;

import net.fennora.sytaren.thirdapp.entity.AppInfo;
import net.fennora.sytaren.thirdapp.entity.AppListNewEntity;
import net.fennora.sytaren.thirdapp.inter.AppNotifyAction;
import net.fennora.sytaren.thirdapp.inter.InstallPackageAction;
import net.fennora.sytaren.thirdapp.inter.MirrorManageAppListView;
import net.fennora.sytaren.thirdapp.receiver.InstallAppBroadcastReceiver;
import net.fennora.sytaren.thirdapp.util.AppCommonUtils;

public class MirrorManageAppListPresenter implements AppNotifyAction, InstallPackageAction {


    public MirrorManageAppListView view;
    /**
     * 投放应用列表位置
     */
    public MirrorAppListPositionHelper positionList;

    /**
     * Registers with AppInfoManager and the install receiver; onDestroy must be called to remove
     * both registrations.
     */
    public MirrorManageAppListPresenter(Context context, MirrorManageAppListView view) {
        this.view = view;
        positionList = new MirrorAppListPositionHelper();

        AppInfoManager.getInstance().addAppActions(this);
        InstallAppBroadcastReceiver.registInstallPackageListener(this);
    }

    public MirrorAppListPositionHelper getPositionList() {
        return positionList;
    }

    public void init() {
        // Rows are rebuilt from scratch on every call, so row indexes the view holds are only
        // valid until the next init.
        positionList.clear();
        AppListNewEntity allAppTag = new AppListNewEntity();
        allAppTag.setT("");
        // Header row type 6 with an empty string as its payload.
        allAppTag.setType(6);
        positionList.add(allAppTag);
        final AppInfoManager instance = AppInfoManager.getInstance();
        List<AppInfo> allAppInfos = instance.getAllAppInfos();

        for (AppInfo appInfo : allAppInfos) {
            // Placeholder entries named "blank" get no row, though resetPosition still counts them
            // through getAllAppInfos.
            if (appInfo != null && !"blank".equals(appInfo.getPackage_name())) {
                AppListNewEntity entity = new AppListNewEntity();
                entity.setT(appInfo);
                // Projected apps use type 1, local apps below use type 5, the types the position
                // helper switches between.
                entity.setType(1);
                positionList.add(entity);
            }
        }
        String moreAppTitle = AppCommonUtils.getMoreAppTitle();
        AppListNewEntity moreTitle = new AppListNewEntity();
        moreTitle.setT(moreAppTitle);
        // Title row type 3 separates the projected apps from the local ones.
        moreTitle.setType(3);
        positionList.add(moreTitle);
        List<AppInfo> localApps = instance.getLocalList();
        for (AppInfo appInfo : localApps) {
            if (appInfo != null && !"blank".equals(appInfo.getPackage_name())) {
                AppListNewEntity entity = new AppListNewEntity();
                entity.setT(appInfo);
                entity.setType(5);
                positionList.add(entity);
            }
        }

        // Must run after the rows are built so the offset matches the list that is handed to the
        // view.
        positionList.resetPosition();
        // The view is called without a null check here, unlike the other callbacks.
        view.onDataLoad(positionList);
    }

    @Override
    public void onClearAction() {
        init();
    }

    @Override
    public void onInsertAction(int index, String packageName) {
        if (view != null) {
            view.onInsertAction(index, packageName);
        }

    }

    @Override
    public void onInsertAction(int index, List<AppInfo> appInfos) {
    }

    @Override
    public void onDeleteAction(int index, String packageName) {
        if (view != null) {
            view.onDeleteAction(index, packageName);
        }
    }

    @Override
    public void onDeleteAction(int index, List<AppInfo> appInfos) {
    }

    @Override
    public void onMoveAction(int fromIndex, int toIndex) {
        // A move rebuilds the whole list instead of moving a single row.
        init();
    }

    @Override
    public void onLoginAction(List<AppInfo> allAppInfos) {
        init();
    }

    public void onDestroy() {
        AppInfoManager.getInstance().removeAppActions(this);
        InstallAppBroadcastReceiver.unRegistInstallPackageListener(this);
    }

    @Override
    public void onPackageAdd(AppInfo appInfo) {
        if (view != null) {
            view.onPackageAdd(appInfo);
        }
    }

    @Override
    public void onPackageRemove(AppInfo appInfo) {
        if (view != null) {
            view.onPackageRemove(appInfo);
        }
    }

    @Override
    public int getInstallActionOrder() {
        // This presenter reports order 3; the projected list presenter reports 2.
        return 3;
    }
}
