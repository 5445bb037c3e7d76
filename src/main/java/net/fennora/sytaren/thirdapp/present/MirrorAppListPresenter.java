/*
 * Presenter for the projected app list. It loads AppInfoManager's full app list into the view,
 * dropping duplicates, and reloads it whenever a package is removed or card 0 is reset.
 */
package net.fennora.sytaren.thirdapp.present;

import android.content.Context;

import java.util.ArrayList;
import java.util.List;

import net.fennora.sytaren.common.inter.OnCardResetListener;
import net.fennora.sytaren.thirdapp.entity.AppInfo;
import net.fennora.sytaren.thirdapp.inter.InstallPackageAction;
import net.fennora.sytaren.thirdapp.inter.MirrorAppView;
import net.fennora.sytaren.thirdapp.receiver.InstallAppBroadcastReceiver;
import net.fennora.sytaren.utils.PageSetting;

public class MirrorAppListPresenter implements InstallPackageAction, OnCardResetListener {

    public MirrorAppView view;

    /**
     * Registers with the install receiver and the card-reset source at once; onDestroy must be
     * called to unregister both.
     */
    public MirrorAppListPresenter(Context context, MirrorAppView view) {
        this.view = view;

        InstallAppBroadcastReceiver.registInstallPackageListener(this);
        PageSetting.getInstance().addCardResetListener(this);
    }

    public void init() {
        ArrayList<AppInfo> appInfos = new ArrayList<>();
        List<AppInfo> allAppInfos = AppInfoManager.getInstance().getAllAppInfos();
        for (AppInfo appInfo : allAppInfos) {
            // Duplicates are dropped by list equality and the first occurrence keeps its order.
            if (!appInfos.contains(appInfo)) {
                appInfos.add(appInfo);
            }
        }
        // With no view the list is built and dropped.
        if (view != null) {
            view.onDataLoad(appInfos);
        }
    }

    public void onDestroy() {
        InstallAppBroadcastReceiver.unRegistInstallPackageListener(this);
        PageSetting.getInstance().removeCardResetListener(this);
    }

    @Override
    public void onPackageRemove(AppInfo appInfo) {
        // 只要有app卸载就重新初始化列表
        init();
    }

    @Override
    public void onPackageAdd(AppInfo appInfo) {
    }

    @Override
    public int getInstallActionOrder() {
        // This presenter reports order 2; the manage presenter reports 3.
        return 2;
    }

    @Override
    public void onResetCard(int cardIndex) {
        // Only card 0 triggers a reload.
        if (cardIndex == 0) {
            init();
        }
    }
}
