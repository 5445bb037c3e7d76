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

    /**
     * For observers that need only the package name: notified after the data holders (order 3),
     * subclasses override installPackageSuccess / uninstallPackageSuccess.
     */
    abstract class ByPackageName implements InstallPackageAction {
        @Override
        public int getInstallActionOrder() {
            return 3;
        }

        @Override
        public void onPackageAdd(AppInfo appInfo) {
            if (appInfo != null) {
                installPackageSuccess(appInfo.getPackage_name());
            }
        }

        @Override
        public void onPackageRemove(AppInfo appInfo) {
            if (appInfo != null) {
                uninstallPackageSuccess(appInfo.getPackage_name());
            }
        }

        public void installPackageSuccess(String packageName) {
        }

        public void uninstallPackageSuccess(String packageName) {
        }
    }
}
