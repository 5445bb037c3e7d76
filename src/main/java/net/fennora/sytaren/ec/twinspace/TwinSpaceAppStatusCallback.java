package net.fennora.sytaren.ec.twinspace;

import android.app.Activity;

import java.util.List;

/**
 * Apps in the twin space: installs, removals, downloads, pages the car opens, and install requests from the car.
 */
public interface TwinSpaceAppStatusCallback {
    void onInstallAppStatusChanged(List<TwinSpaceApp> appList, TwinSpaceApp app, TwinSpaceInstallStatus status);

    void onUninstallAppStatusChanged(List<TwinSpaceApp> appList, TwinSpaceApp app, TwinSpaceInstallStatus status);

    void onAppListChanged(List<TwinSpaceApp> appList);

    void onAppDownloadStatusChanged(List<TwinSpaceApp> appList, TwinSpaceApp app, int progress);

    void onAppDownloadError(List<TwinSpaceApp> appList, TwinSpaceApp app);

    void onSupportVm(boolean isSuccess);

    void onAppOpenPage(TwinSpaceApp app);

    void onAppClosePage(TwinSpaceApp app);

    void onReceiveInstallApp(TwinSpaceApp app);

    void onReceiveInstallAppByDownload(Activity activity, TwinSpaceApp app);

    void onReceiveInstallAppByMarker(Activity activity, TwinSpaceApp app);
}
