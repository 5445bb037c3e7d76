package net.fennora.sytaren.mirror.vm;

import java.util.List;

import net.fennora.sytaren.bridge.VMBridge;
import net.fennora.sytaren.utils.L;

/**
 * 双开空间（VM）应用列表的回调，由 VmMirrorAppHelper 在主线程分发。子类只覆盖关心的事件；
 * 基类把每个事件记到日志。
 */
public abstract class VmAppListStatusCallback {

    private static final String TAG = "VmAppListStatusCallback";

    /** 白名单过滤后的应用列表第一次准备好。 */
    public void onVmListInited(List<VMBridge.InstallAppInfo> vmAppList) {
        L.d(TAG, "onVmListInited: " + (vmAppList == null ? 0 : vmAppList.size()));
    }

    /** VM 开机完成，带上当前应用列表。 */
    public void onVmPowerOn(List<VMBridge.InstallAppInfo> vmAppList) {
        L.d(TAG, "onVmPowerOn: " + (vmAppList == null ? 0 : vmAppList.size()));
    }

    /** VM 关机，带上关机前的应用列表。 */
    public void onVmPowerOff(List<VMBridge.InstallAppInfo> vmAppList) {
        L.d(TAG, "onVmPowerOff: " + (vmAppList == null ? 0 : vmAppList.size()));
    }

    /** 车机渠道变化后按新渠道的白名单重建的应用列表。 */
    public void onReceiveChannel(List<VMBridge.InstallAppInfo> vmAppList) {
        L.d(TAG, "onReceiveChannel: " + (vmAppList == null ? 0 : vmAppList.size()));
    }

    /** 某个应用的安装状态变化。 */
    public void onInstallAppStatusChanged(List<VMBridge.InstallAppInfo> vmAppList, VMBridge.InstallAppInfo appInfo, int installStatus) {
        L.d(TAG, "onInstallAppStatusChanged: " + appInfo + " status=" + installStatus);
    }

    /** 某个应用的卸载状态变化。 */
    public void onUnInstallAppStatusChanged(List<VMBridge.InstallAppInfo> vmAppList, VMBridge.InstallAppInfo appInfo, int installStatus) {
        L.d(TAG, "onUnInstallAppStatusChanged: " + appInfo + " status=" + installStatus);
    }
}
