/*
 * Builds the row list for the combined app screen and keeps it in step with app changes. init
 * clears the AppListNewPositionHelper and fills it in a fixed order: fixed apps as type 1, the
 * landscape title as type 2, the more-apps title as type 3, then local apps as type 5, skipping
 * the "blank" sentinel in both app lists, before recomputing the helper's anchor and handing it to
 * the view. The constructor registers this object with AppInfoManager and
 * InstallAppBroadcastReceiver, and onDestroy must be called to unregister it. Login, clear and
 * move rebuild everything through init, while single inserts, deletes and package events are
 * forwarded to the view.
 */
package net.fennora.sytaren.thirdapp.present;

import android.content.Context;

import java.util.List;

import net.fennora.sytaren.thirdapp.R;
import net.fennora.sytaren.thirdapp.entity.AppInfo;
import net.fennora.sytaren.thirdapp.entity.AppListNewEntity;
import net.fennora.sytaren.thirdapp.inter.AppListNewView;
import net.fennora.sytaren.thirdapp.inter.AppNotifyAction;
import net.fennora.sytaren.thirdapp.inter.InstallPackageAction;
import net.fennora.sytaren.thirdapp.receiver.InstallAppBroadcastReceiver;
import net.fennora.sytaren.thirdapp.util.AppCommonUtils;

public class AppListNewPresenter implements AppNotifyAction, InstallPackageAction {

    public AppListNewView view;
    public Context context;
    public AppListNewPositionHelper positionHelper;

    public AppListNewPresenter(Context context, AppListNewView view) {
        this.context = context;
        this.view = view;
        // The helper is created once and reused; init clears and refills it rather than replacing
        // it.
        this.positionHelper = new AppListNewPositionHelper();
        AppInfoManager.getInstance().addAppActions(this);
        InstallAppBroadcastReceiver.registInstallPackageListener(this);
    }

    public void init() {
        positionHelper.clear();
        AppInfoManager manager = AppInfoManager.getInstance();

        List<AppInfo> fixList = manager.getAllAppInfos();
        for (AppInfo appInfo : fixList) {
            if (appInfo == null || "blank".equals(appInfo.getPackage_name())) continue;
            AppListNewEntity<AppInfo> obj = new AppListNewEntity<>();
            obj.setT(appInfo);
            obj.setType(1);
            positionHelper.add(obj);
        }

        //横屏设置部分
        String landScapeTitle = context.getString(R.string.landscape_setting);
        AppListNewEntity<String> landObj = new AppListNewEntity<>();
        landObj.setT(landScapeTitle);
        landObj.setType(2);
        positionHelper.add(landObj);

        //更多activity
        String moreAppTitle = AppCommonUtils.getMoreAppTitle();
        AppListNewEntity<String> moreObj = new AppListNewEntity<>();
        moreObj.setT(moreAppTitle);
        moreObj.setType(3);
        positionHelper.add(moreObj);

        List<AppInfo> localList = manager.getLocalList();
        for (AppInfo appInfo : localList) {
            if (appInfo == null || "blank".equals(appInfo.getPackage_name())) continue;
            AppListNewEntity<AppInfo> appObj = new AppListNewEntity<>();
            appObj.setT(appInfo);
            appObj.setType(5);
            positionHelper.add(appObj);
        }

        // Must follow the filling, since the anchor comes from the manager's current list size.
        positionHelper.resetPosition();

        view.onDataLoad(positionHelper);
    }

    public AppListNewPositionHelper getPositionList() {
        return positionHelper;
    }

    public void onDestroy() {
        AppInfoManager.getInstance().removeAppActions(this);
        InstallAppBroadcastReceiver.unRegistInstallPackageListener(this);
    }

    @Override
    public void onLoginAction(List<AppInfo> appInfos) {
        init();
    }

    @Override
    public void onClearAction() {
        init();
    }

    /**
     * Bulk inserts and deletes trigger no update here.
     */
    @Override
    public void onInsertAction(int startPosition, List<AppInfo> appInfos) {

    }

    @Override
    public void onInsertAction(int startPosition, String packageName) {
        // Each forwarding call does nothing while view is null.
        if (view != null)
            view.onInsertAction(startPosition, packageName);
    }

    @Override
    public void onDeleteAction(int startPosition, List<AppInfo> appInfos) {

    }

    @Override
    public void onDeleteAction(int position, String packageName) {
        if (view != null)
            view.onDeleteAction(position, packageName);
    }

    @Override
    public void onMoveAction(int fromPosition, int toPosition) {
        init();
    }

    @Override
    public void onPackageAdd(AppInfo appInfo) {
        if (view != null)
            view.onPackageAdd(appInfo);
    }

    @Override
    public void onPackageRemove(AppInfo appInfo) {
        if (view != null)
            view.onPackageRemove(appInfo);
    }

    @Override
    public int getInstallActionOrder() {
        return 3;
    }
}
