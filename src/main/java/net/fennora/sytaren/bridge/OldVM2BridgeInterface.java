package net.fennora.sytaren.bridge;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.view.MotionEvent;
import android.view.Surface;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import java.io.File;
import java.util.List;

/**
 * The older VM2 (virtual machine) calls that OldVM2BridgeImpl carries out.
 */
public interface OldVM2BridgeInterface {
    boolean supportVM();

    void attachBaseContext(Context context);

    void onCreate();

    @Nullable List<PackageInfo> getInstalledPackageList();

    boolean isInstallApp(@NonNull String packageName);

    @Nullable OldVM2Bridge.InstallRet installApp(@NonNull ApplicationInfo applicationInfo);

    @Nullable OldVM2Bridge.InstallRet installApp(@NonNull PackageInfo packageInfo);

    @Nullable OldVM2Bridge.InstallRet installApp(@NonNull String fullPath);

    @Nullable OldVM2Bridge.InstallRet installApp(@NonNull File file);

    void uninstallApp(@NonNull String packageName);

    boolean launchApp(@NonNull ApplicationInfo applicationInfo);

    boolean launchApp(@NonNull PackageInfo packageInfo);

    boolean launchApp(@NonNull String packageName);

    boolean launchApkByVirtualDisplay(@NonNull String packageName);

    void showInSurface(OldVM2Bridge.SurfaceInfo info);

    void hideInSurface();

    void touchInSurface(MotionEvent event);

    void setIMEText(String text, int start, int end);

    void setIMEListener(@Nullable OldVM2Bridge.IMEListener listener);
}
