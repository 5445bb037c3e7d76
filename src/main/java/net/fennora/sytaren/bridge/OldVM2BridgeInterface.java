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

    boolean isInstallApp(@NonNull String packageName);

    void uninstallApp(@NonNull String packageName);

    boolean launchApp(@NonNull ApplicationInfo applicationInfo);

    boolean launchApp(@NonNull PackageInfo packageInfo);

    boolean launchApp(@NonNull String packageName);

    boolean launchApkByVirtualDisplay(@NonNull String packageName);

    void showInSurface(SurfaceInfo info);

    void hideInSurface();

    void touchInSurface(MotionEvent event);

    void setIMEText(String text, int start, int end);

    void setIMEListener(@Nullable IMEListener listener);
}
