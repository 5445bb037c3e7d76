package net.fennora.sytaren.thirdapp.inter;

import net.fennora.sytaren.thirdapp.entity.AppInfo;

/**
 * 手机上安装/卸载应用的观察者，由 InstallAppBroadcastReceiver 按 {@link #getInstallActionOrder()}
 * 从小到大依次通知。
 */
public interface InstallPackageAction {

    int getInstallActionOrder();

    void onPackageAdd(AppInfo appInfo);

    void onPackageRemove(AppInfo appInfo);
}
