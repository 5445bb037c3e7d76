package net.fennora.sytaren.ec.twinspace;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.graphics.Bitmap;
import android.util.Size;
import android.view.SurfaceView;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import java.io.File;
import java.util.ArrayList;
import java.util.List;
import net.fennora.sytaren.ActivityStackManager;
import net.fennora.sytaren.CBThreadPoolExecutor;
import net.fennora.sytaren.bridge.VMBridge;
import net.fennora.sytaren.common.base.MainApplication;
import net.fennora.sytaren.common.base.mirror.LayerManager;
import net.fennora.sytaren.common.base.mirror.MToast;
import net.fennora.sytaren.log.DebugLogBool;
import net.fennora.sytaren.log.DebugLogBoolPair;
import net.fennora.sytaren.log.DebugLogIntPair;
import net.fennora.sytaren.log.DebugLogInt;
import net.fennora.sytaren.log.DebugLogStrings;
import net.fennora.sytaren.log.ErrorLogInt;
import net.fennora.sytaren.ec.R;
import net.fennora.sytaren.ec.music.MusicControlManager;
import net.fennora.sytaren.ec.music.IMusicControlManager;
import net.fennora.sytaren.ec.EcManager;
import net.fennora.sytaren.layer.VmBaseLayer;
import net.fennora.sytaren.mirror.vm.RomDownLoadManager;
import net.fennora.sytaren.mirror.vm.VmAppListStatusCallback;
import net.fennora.sytaren.mirror.vm.VmFlowManager;
import net.fennora.sytaren.mirror.vm.VmMirrorAppHelper;
import net.fennora.sytaren.sdk_communication.P2C.ECP_P2C_NOTIFY_PARALLEL_WORLD_CACHE;
import net.fennora.sytaren.sdk_communication.P2C.ECP_P2C_PAGE_INSTALL_RESULT;
import net.fennora.sytaren.sdk_communication.PXCForCar;
import net.fennora.sytaren.sdk_communication.PXCService;
import net.fennora.sytaren.ecsdk.DisplayService;
import net.fennora.sytaren.utils.AppIconCacheContainer;
import net.fennora.sytaren.utils.SpUtil;
import net.fennora.sytaren.utils.TwinSpaceCacheUtils;

/**
 * The twin space (virtual phone) shown on the car (TwinSpaceManager).
 */
public interface ITwinSpaceManager {
    void setTwinSpaceCacheWarningCallback(@Nullable TwinSpaceCacheWarningCallback callback);

    boolean isRomInstall();

    boolean isRomDownloading();

    void startDownloadRom();

    void pauseDownloadRom();

    boolean isTwinSpaceRunning();

    void checkUpdateRom(@NonNull TwinSpaceRomUpdateCallback callback);

    void setCustomRomDownLoadCallback(RomDownLoadCallback downLoadCallback);

    List<TwinSpaceApp> getVmAppList();

    void unInstallApp(@NonNull TwinSpaceApp installApp);

    float getTwinSpaceRomVersion();

    void setTwinSpaceRunStatusCallback(@Nullable TwinSpaceRunStatusCallback callback);

    void setTwinSpaceAppRunningCallback(@Nullable TwinSpaceAppRunningCallback callback);

    void setRomDownloadCallback(@Nullable TwinSpaceRomDownloadCallback callback);

    void setAppStatusCallback(@Nullable TwinSpaceAppStatusCallback callback);

    void setCarEventCallback(@Nullable TwinSpaceCarEventCallback callback);

    void prepareRunningSurfaceView();

    SurfaceView createRunningSurfaceView(Context context);

    void releaseSurfaceView();

    void powerOnTwinSpace();

    void powerOnTwinSpace(@Nullable TwinSpacePowerOnParams params);

    void powerOffTwinSpace();

    void unInstallTwinSpace(@NonNull TwinSpaceUninstallCallback callback);

    boolean supportVm();

    boolean isLauncherForeground();

    boolean isTwinSpaceLaunching();

    void launchApp(@NonNull TwinSpaceApp app);

    void dispatchKeyEvent(int keyEvent);

    boolean isStorageNotEnough();

    boolean isTotalStorageOverflow();

    void installApp(@NonNull TwinSpaceApp app);

    void installAppByDownload(@NonNull TwinSpaceApp app);

    void pauseDownloadApp(@NonNull TwinSpaceApp app);

    void installAppByMarker(@NonNull TwinSpaceApp app);

    void setTwinSpaceRemindSize(long remindSize);

    long getTwinSpaceRemindSize();

    String getTwinSpaceRemindShowSize();

    void loadTwinSpaceRemindSize();

    void dispatchReachRemindSize();

    void dispatchStorageNotEnough(boolean front);

    Bitmap getAppIcon(@NonNull TwinSpaceApp app);

    void getTwinSpaceCacheInfo(@Nullable TwinSpaceCacheCallback callback);

    void clearTwinSpaceCacheInfo(List<String> pkgList, @Nullable TwinSpaceCacheCallback callback);

    void getTwinSpaceRemindList(@Nullable TwinSpaceRemindCallback callback);

    void release();
}
