/*
 * Wraps a reflectively loaded implementation of OldVM2BridgeInterface behind one lazily created
 * singleton and forwards each interface call to it. The implementation class is looked up once, in
 * the private constructor, and kept in mImpl. If loading fails, mImpl stays null and every
 * forwarding method falls back to a no-op, false or null, so callers never get a
 * NullPointerException from the bridge itself. The nested InstallRet, SurfaceInfo and IMEListener
 * types carry install results, surface parameters and input-method text between callers and the
 * implementation.
 */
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

import net.fennora.sytaren.utils.L;

public class OldVM2Bridge implements OldVM2BridgeInterface {
    private static final String TAG = "OldVM2Bridge";
    /**
     * Assigned only in the constructor and null when the implementation could not be loaded, which
     * is why every override checks it before delegating.
     */
    private OldVM2BridgeInterface mImpl;

    /**
     * volatile is required for the double-checked locking in getImpl, so another thread cannot see
     * the reference before the constructor has finished.
     */
    private static volatile OldVM2Bridge sInstance;

    /**
     * The unsynchronized first check skips the lock once the instance exists; the second check
     * inside the lock stops two racing threads from each constructing a bridge. The result is
     * never null, even when the implementation failed to load.
     */
    public static OldVM2Bridge getImpl() {
        if (sInstance == null) {
            synchronized (OldVM2Bridge.class) {
                if (sInstance == null) {
                    sInstance = new OldVM2Bridge();
                }
            }
        }
        return sInstance;
    }

    private OldVM2Bridge() {
        // The name comes from the runtime class, giving
        // net.fennora.sytaren.bridge.OldVM2BridgeImpl. The class needs an accessible no-argument
        // constructor for newInstance to succeed.
        String className = String.format("%sImpl", getClass().getName());
        // Any Exception from lookup, instantiation or the cast (a ClassCastException if the class
        // does not implement the interface) is logged and leaves mImpl null.
        try {
            Object object = Class.forName(className).newInstance();
            mImpl = (OldVM2BridgeInterface) object;
        } catch (Exception e) {
            L.e(TAG, String.format("not support %s", className));
        }
    }

    /**
     * Reports false when no implementation loaded, so callers can test this before relying on the
     * other calls.
     */
    @Override
    public boolean supportVM() {
        return mImpl != null && mImpl.supportVM();
    }

    @Override
    public void attachBaseContext(Context context) {
        if (mImpl != null) {
            mImpl.attachBaseContext(context);
        }
    }

    @Override
    public void onCreate() {
        if (mImpl != null) {
            mImpl.onCreate();
        }
    }

    /**
     * Returns null, not an empty list, when there is no implementation, so callers must handle
     * both cases.
     */
    @Nullable
    @Override
    public List<PackageInfo> getInstalledPackageList() {
        if (mImpl != null) {
            return mImpl.getInstalledPackageList();
        }
        return null;
    }

    @Override
    public boolean isInstallApp(@NonNull String packageName) {
        return mImpl != null && mImpl.isInstallApp(packageName);
    }

    /**
     * All four installApp overloads return null without an implementation, which is distinct from
     * an InstallRet whose success is false.
     */
    @Nullable
    @Override
    public InstallRet installApp(@NonNull ApplicationInfo applicationInfo) {
        if (mImpl != null) {
            return mImpl.installApp(applicationInfo);
        }
        return null;
    }

    @Nullable
    @Override
    public InstallRet installApp(@NonNull PackageInfo packageInfo) {
        if (mImpl != null) {
            return mImpl.installApp(packageInfo);
        }
        return null;
    }

    @Nullable
    @Override
    public InstallRet installApp(@NonNull String fullPath) {
        if (mImpl != null) {
            return mImpl.installApp(fullPath);
        }
        return null;
    }

    @Nullable
    @Override
    public InstallRet installApp(@NonNull File file) {
        if (mImpl != null) {
            return mImpl.installApp(file);
        }
        return null;
    }

    @Override
    public void uninstallApp(@NonNull String packageName) {
        if (mImpl != null) {
            mImpl.uninstallApp(packageName);
        }
    }

    /**
     * The launch methods report false both when there is no implementation and when the
     * implementation itself fails to launch.
     */
    @Override
    public boolean launchApp(@NonNull ApplicationInfo applicationInfo) {
        return mImpl != null && mImpl.launchApp(applicationInfo);
    }

    @Override
    public boolean launchApp(@NonNull PackageInfo packageInfo) {
        return mImpl != null && mImpl.launchApp(packageInfo);
    }

    @Override
    public boolean launchApp(@NonNull String packageName) {
        return mImpl != null && mImpl.launchApp(packageName);
    }

    @Override
    public boolean launchApkByVirtualDisplay(@NonNull String packageName) {
        return mImpl != null && mImpl.launchApkByVirtualDisplay(packageName);
    }

    /**
     * The surface and IME methods are silently ignored without an implementation, so a caller gets
     * no sign that nothing was shown.
     */
    @Override
    public void showInSurface(SurfaceInfo info) {
        if (mImpl != null) {
            mImpl.showInSurface(info);
        }
    }

    @Override
    public void hideInSurface() {
        if (mImpl != null) {
            mImpl.hideInSurface();
        }
    }

    @Override
    public void touchInSurface(MotionEvent event) {
        if (mImpl != null) {
            mImpl.touchInSurface(event);
        }
    }

    @Override
    public void setIMEText(String text, int start, int end) {
        if (mImpl != null) {
            mImpl.setIMEText(text, start, end);
        }
    }

    @Override
    public void setIMEListener(@Nullable IMEListener listener) {
        if (mImpl != null) {
            mImpl.setIMEListener(listener);
        }
    }

    /**
     * Immutable result of an install; msg and packageName are stored as given and may be null.
     */
    public static class InstallRet {
        public final String packageName;
        public final boolean success;
        public final String msg;

        public InstallRet(String packageName, boolean success, String msg) {
            this.packageName = packageName;
            this.success = success;
            this.msg = msg;
        }
    }

    public static class SurfaceInfo {
        public final int taskId;
        public final int width;
        public final int height;
        public final int densityDpi;
        public final Surface surface;

        /**
         * The argument order differs from the field order, with taskId fourth: new
         * SurfaceInfo(1080, 1920, 440, 7, s) gives width 1080, height 1920, densityDpi 440 and
         * taskId 7.
         */
        public SurfaceInfo(int width, int height, int densityDpi, int taskId, Surface surface) {
            this.width = width;
            this.height = height;
            this.densityDpi = densityDpi;
            this.taskId = taskId;
            this.surface = surface;
        }
    }

    /**
     * Receives text with the same (text, start, end) shape that setIMEText sends to the
     * implementation.
     */
    public interface IMEListener {
        void onIMEText(String text, int start, int end);
    }

}
