/*
 * Builds the app list for the landscape screen by copying AppInfoManager's full list, dropping the
 * sentinel entry whose package name is "blank", and passing the result to the view.
 */
package net.fennora.sytaren.thirdapp.present;

import android.content.Context;

import java.util.ArrayList;
import java.util.List;

import net.fennora.sytaren.thirdapp.entity.AppInfo;
import net.fennora.sytaren.thirdapp.inter.AppListLandScapeView;

public class AppListLandScapePresenter {

    public AppListLandScapeView view;

    public AppListLandScapePresenter(Context context, AppListLandScapeView view) {
        this.view = view;
    }

    public void init() {
        List<AppInfo> list = AppInfoManager.getInstance().getAllAppInfos();
        ArrayList<AppInfo> appInfoList = new ArrayList<>();
        appInfoList.addAll(list);
        if (!appInfoList.isEmpty()) {
            // Scans from the end, where the sentinel is normally kept, and removes only the first
            // match; working on a copy leaves the manager's list unchanged.
            for (int i = appInfoList.size() - 1; i >= 0; i--) {
                AppInfo appInfo = appInfoList.get(i);
                if (appInfo == null) continue;
                if ("blank".equals(appInfo.getPackage_name())) {
                    appInfoList.remove(appInfo);
                    break;
                }
            }
        }
        view.onDataLoaded(appInfoList);
    }

}
