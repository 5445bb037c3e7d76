/*
 * Produces and caches application icons as bitmaps, keyed by package name, behind a lazily created
 * shared instance. Callers use the blocking getLocalAppIconWithBitmap or its listener overload. On
 * a cache miss the listener overload computes on a new sub thread and posts the result to the main
 * thread, where it is cached and delivered. getAppIconBitmap first tries the installed package's
 * own resources. For twin space it then tries the APK path reported by VMBridge, a bundled
 * drawable for a few known packages, or an icon downloaded from iconPath; anything still missing
 * becomes the system default activity icon. Every result is capped at 480 pixels wide and, when
 * square, cropped of its transparent border.
 */
package net.fennora.sytaren.utils;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.PixelFormat;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.util.DisplayMetrics;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import java.io.File;
import java.util.HashMap;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import net.fennora.sytaren.CBThreadPoolExecutor;
import net.fennora.sytaren.bridge.VMBridge;
import net.fennora.sytaren.common.R;
import net.fennora.sytaren.common.base.MainApplication;

public class AppIconCacheContainer {
    public static AppIconCacheContainer instance;
    public final AppIconCache iconCache;
    /**
     * Maps a fixed set of package names to bundled drawable ids, used when neither the installed
     * app nor the twin space yields an icon; it is read under the instance lock in
     * getAppIconBitmap.
     */
    public final HashMap packageIconResIds = new HashMap<>();

    public AppIconCacheContainer() {
        packageIconResIds.put("com.autonavi.minimap", R.drawable.icon_gaode);
        packageIconResIds.put("com.baidu.BaiduMap", R.drawable.icon_baidu);
        packageIconResIds.put("cn.kuwo.player", R.drawable.icon_kuwo);
        packageIconResIds.put("com.ss.android.ugc.aweme", R.drawable.icon_douyin);
        packageIconResIds.put("com.tencent.mm", R.drawable.icon_weixin);
        packageIconResIds.put("com.youku.phone", R.drawable.icon_youku);
        packageIconResIds.put("com.smile.gifmaker", R.drawable.icon_kuaishou);
        packageIconResIds.put("com.tencent.qqlive", R.drawable.icon_qqlive);
        packageIconResIds.put("com.ximalaya.ting.android", R.drawable.icon_ximalaya);
        iconCache = new AppIconCache(20 * 1024 * 1024);
    }

    /**
     * Double-checked lazy creation: the unlocked null check skips locking after the first call,
     * and the second check inside the class lock keeps two racing first callers from both
     * constructing.
     */
    public static AppIconCacheContainer getInstance() {
        if (instance == null) {
            synchronized (AppIconCacheContainer.class) {
                if (instance == null) {
                    instance = new AppIconCacheContainer();
                }
            }
        }
        return instance;
    }

    /**
     * 功能描述: 获取默认的应用下载图片
     *
     * @return bitmap 默认图标
     */
    @NonNull
    public static Bitmap getAppDownloadDefaultIcon() {
        // Decodes the bundled default icon anew on each call; the result is not put in iconCache.
        return BitmapFactory.decodeResource(MainApplication.getInstance().getResources(), R.drawable.icon_default);
    }

    /**
     * returns null if params not available or the package is not installed.
     *
     * @param context     necessary context.
     * @param packageName packageName of the app.
     * @return drawable icon or null.
     */
    @Nullable
    public static Drawable getLocalAppIconWithNullable(@NonNull final Context context, @Nullable String packageName) {
        // Empty or null names return null without querying the package manager; an uninstalled
        // package is logged and also yields null.
        if (TextUtils.isEmpty(packageName)) {
            return null;
        }
        Drawable appIcon;
        PackageManager packageManager = context.getPackageManager();
        try {
            appIcon = packageManager.getApplicationIcon(packageName);
        } catch (PackageManager.NameNotFoundException e) {
            L.e("AppIconCacheContainer", e);
            appIcon = null;
        }
        return appIcon;
    }

    @Nullable
    public static Drawable getVMAppIconWithDrawable(@NonNull Context context, @NonNull String packageName) {
        L.d("AppIconCacheContainer", "getVMAppIconWithDrawable: packageName=" + packageName);
        PackageManager packageManager = context.getPackageManager();
        Drawable appIconDrawable = null;
        try {
            // VMBridge reports where the twin-space copy of the APK lives; an empty path skips
            // parsing and returns null.
            String appPath = VMBridge.getImpl().getInstalledAppPath(packageName);
            if (!TextUtils.isEmpty(appPath)) {

                PackageInfo packageInfo = packageManager.getPackageArchiveInfo(appPath,
                        PackageManager.GET_ACTIVITIES);
                ApplicationInfo appInfo = packageInfo.applicationInfo;
                // An ApplicationInfo parsed from an archive carries no source paths, so both are
                // pointed at the APK, letting loadIcon read the icon from that file's resources.
                appInfo.sourceDir = appPath;
                appInfo.publicSourceDir = appPath;
                appIconDrawable = appInfo.loadIcon(packageManager);
            }
        } catch (Exception e) {
            L.e("AppIconCacheContainer", e.getMessage());
        }
        return appIconDrawable;
    }

    /**
     * Runs the whole lookup on the calling thread, then hands the bitmap to the main thread so
     * that caching and the listener callback both happen there.
     */
    public final void loadAppIconAsync(Context context, String packageName, boolean useTwinSpace, String iconPath, AppIconLoadListener appIconLoadListener) {
        Bitmap bitmap = getAppIconBitmap(context, packageName, useTwinSpace, iconPath);
        CBThreadPoolExecutor.runOnMainThread(() -> {
            notifyIconLoaded(packageName, bitmap, appIconLoadListener);
        });
    }

    public final void notifyIconLoaded(String packageName, Bitmap bitmap, AppIconLoadListener appIconLoadListener) {
        // Because caching happens only here on the main thread, two misses for the same package
        // that arrive before this runs both compute the icon.
        iconCache.put(packageName, bitmap);
        L.d("AppIconCacheContainer", "getLocalAppIconWithBitmap() packageName=" + packageName + " w*h==" + bitmap.getWidth() + "x" + bitmap.getHeight());
        appIconLoadListener.onAppIconLoad(bitmap);
    }

    public final Bitmap getAppIconBitmap(Context context, String packageName, boolean useTwinSpace, String iconPath) {
        long st = System.currentTimeMillis();
        PackageManager packageManager = context.getPackageManager();
        Bitmap bitmap = null;
        if (!TextUtils.isEmpty(packageName)) {
            Drawable appIconDrawable = null;
            Resources resources = context.getResources();
            DisplayMetrics metrics = resources.getDisplayMetrics();
            try {
                // Loading through a context of the target package resolves its icon id against
                // that package's own resources rather than this app's.
                Context otherContext = context.createPackageContext(packageName, Context.CONTEXT_IGNORE_SECURITY);
                PackageInfo packageInfo = packageManager.getPackageInfo(packageName, 0);
                // Asking for densityDpi + 40 picks a denser resource than the screen's, for a
                // larger bitmap; on a 480 dpi screen this requests 520 dpi. Any failure, such as a
                // package that is not installed, leaves appIconDrawable null.
                appIconDrawable = otherContext.getResources().getDrawableForDensity(packageInfo.applicationInfo.icon, metrics.densityDpi + 40);
            } catch (Exception e) {
                L.e("AppIconCacheContainer", e);
            }

            if (appIconDrawable == null) {
                // Fallbacks beyond the installed package run only for twin space; otherwise a
                // missing icon goes straight to the default activity icon below.
                if (useTwinSpace) {
                    appIconDrawable = getVMAppIconWithDrawable(context, packageName);
                    if (appIconDrawable == null) {
                        // The lock on this instance means at most one thread at a time runs the
                        // bundled-drawable, download and decode steps.
                        synchronized (this) {
                            Integer resId = (Integer) packageIconResIds.get(packageName);
                            if (resId != null && resId > 0) {
                                bitmap = BitmapFactory.decodeResource(MainApplication.getInstance().getResources(), resId);
                            } else if (iconPath != null && iconPath.length() > 0) {
                                // The download is stored under the hash of iconPath, so a file
                                // left by an earlier call is reused without a network request.
                                File cacheFile = new File(FileStorageManager.getDownloadDir(), iconPath.hashCode() + "");
                                if (!cacheFile.exists()) {
                                    long timeout = System.currentTimeMillis();
                                    L.d("AppIconCacheContainer", "downloadIcon packageName:" + packageName + ", iconPath:" + iconPath + ", start");
                                    // IconDownloadTask releases the latch when it finishes.
                                    // Waiting at most two seconds bounds how long this thread
                                    // blocks, after which the file is checked again whatever state
                                    // the download is in.
                                    final CountDownLatch latch = new CountDownLatch(1);
                                    CBThreadPoolExecutor.runOnNewSubThread(new IconDownloadTask(iconPath, cacheFile, latch));
                                    try {
                                        latch.await(2, TimeUnit.SECONDS);
                                    } catch (InterruptedException e) {
                                        L.e("AppIconCacheContainer", e);
                                    }
                                    L.d("AppIconCacheContainer", "downloadIcon packageName:" + packageName + ", cacheFile:" + cacheFile.getAbsolutePath() + ", cost:" + (System.currentTimeMillis() - timeout));
                                }
                                if (cacheFile.exists()) {
                                    BitmapFactory.Options opts = new BitmapFactory.Options();
                                    opts.inJustDecodeBounds = true;
                                    BitmapFactory.decodeFile(cacheFile.getAbsolutePath(), opts);
                                    // The first pass reads only the dimensions. The sample size is
                                    // the smaller whole ratio to 192 pixels, so a 960x768 image
                                    // gives 5 and 4, uses 4, and decodes to 240x192. Images under
                                    // 192 pixels give 0, which BitmapFactory treats as 1.
                                    int widthRatio = opts.outWidth / 192;
                                    int heightRatio = opts.outHeight / 192;
                                    int minRatio = Math.min(widthRatio, heightRatio);
                                    opts.inJustDecodeBounds = false;
                                    opts.inSampleSize = minRatio;
                                    bitmap = BitmapFactory.decodeFile(cacheFile.getAbsolutePath(), opts);
                                }

                            }
                            L.d("AppIconCacheContainer", "getDownloadIconByFile Bitmap:" + bitmap);
                        }
                    }
                }
            }
            // Reached when every fallback failed, or when a drawable was found that still needs
            // converting; the system default activity icon fills any remaining gap.
            if (bitmap == null) {
                if (appIconDrawable == null) {
                    appIconDrawable = packageManager.getDefaultActivityIcon();
                }
                bitmap = getBitmapFromIcon(appIconDrawable);
            }
        } else {
            // A null or empty package name skips all lookups and uses the default activity icon.
            bitmap = getBitmapFromIcon(packageManager.getDefaultActivityIcon());
        }
        // Wide bitmaps are scaled uniformly to 480 pixels wide with filtering; for example,
        // 960x960 becomes 480x480 using sx 0.5.
        if (bitmap.getWidth() > 480) {
            int maxWidth = 480;
            // 图标宽度
            int width = bitmap.getWidth();
            // 计算缩放比例
            float sx = (float) maxWidth / width;
            // 矩阵对象
            Matrix matrix = new Matrix();
            // 缩放图片动作
            matrix.postScale(sx, sx);
            bitmap = Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);
        }
        int reallyWidth = bitmap.getWidth();
        int reallyHeight = bitmap.getHeight();
        Bitmap removeBorderBitmap = null;
        // Only square bitmaps are trimmed. The loop walks the middle row from the left to the
        // first pixel with non-zero alpha, steps back one pixel, and crops that margin from all
        // four sides. A 192x192 icon whose first visible pixel is at x 12 gives offsetX 11 and a
        // 170x170 crop starting at (11, 11).
        if (reallyWidth == reallyHeight) {
            int hY = reallyHeight / 2;
            int offsetX = 0;
            while (offsetX < reallyWidth) {
                int currentPixel = bitmap.getPixel(offsetX, hY);
                if (Color.alpha(currentPixel) != 0) {
                    break;
                }
                offsetX++;
            }
            if (offsetX > 0) {
                //回退一个像素
                offsetX--;
            }
            // When the whole middle row is transparent, offsetX ends at width minus one and the
            // crop size is no longer positive, so createBitmap throws; the exception is logged and
            // the uncropped bitmap is returned.
            if (offsetX != 0) {
                try {
                    int newWidth = reallyWidth - 2 * offsetX;
                    int newHeight = reallyHeight - 2 * offsetX;
                    removeBorderBitmap = Bitmap.createBitmap(bitmap, offsetX, offsetX, newWidth, newHeight);
                } catch (Exception e) {
                    L.e("AppIconCacheContainer", e, "width:" + reallyWidth + ", height:" + reallyHeight + ", offsetX:" + offsetX);
                }
            } else {
                removeBorderBitmap = bitmap;
            }
        } else {
            // Non-square bitmaps are logged and returned without trimming.
            L.e("AppIconCacheContainer", "removeTransparentBorder() packageName:" + packageName + ", width:" + reallyWidth + ", height:" + reallyHeight);
        }
        L.d("AppIconCacheContainer", "getLocalAppIconWithBitmap() removeTransparentBorder " + packageName + " ,useTwinSpace=" + useTwinSpace + " ,iconOnlinePath=" + iconPath + " cost:" + (System.currentTimeMillis() - st));
        if (removeBorderBitmap != null) {
            return removeBorderBitmap;
        }
        return bitmap;
    }

    @NonNull
    public Bitmap getLocalAppIconWithBitmap(@NonNull final Context context, @Nullable final String packageName, boolean useTwinSpace, @Nullable String iconPath) {
        L.d("AppIconCacheContainer", "getLocalAppIconWithBitmap() on subThread -> packageName:" + packageName + " useTwinSpace:" + useTwinSpace);
        // Blocking lookup: on a miss the icon is computed on the calling thread and cached before
        // returning.
        Bitmap cache = iconCache.get(packageName);
        if (null != cache) {
            return cache;
        } else {
            Bitmap bitmap = getAppIconBitmap(context, packageName, useTwinSpace, iconPath);
            iconCache.put(packageName, bitmap);
            return bitmap;
        }
    }

    /**
     * will be called on sub thread using a new thread.
     * <p>
     * notify when get appIcon bitmap done. runs on sub thread, callback on main thread.
     *
     * @param context          necessary context.
     * @param packageName      packageName of the app.
     * @param appIconLoadListener loadListener to notify onLoadListener.
     */
    public void getLocalAppIconWithBitmap(@NonNull final Context context, @Nullable final String packageName, final @NonNull AppIconLoadListener appIconLoadListener, boolean useTwinSpace, @Nullable String iconPath) {
        // A hit calls the listener at once on the calling thread; a miss starts a new sub thread,
        // and the listener is later called on the main thread.
        final Bitmap cache = iconCache.get(packageName);
        if (null != cache) {
            appIconLoadListener.onAppIconLoad(cache);
        }else {
            CBThreadPoolExecutor.runOnNewSubThread(() -> loadAppIconAsync(context, packageName, useTwinSpace, iconPath, appIconLoadListener));
        }
    }

    /**
     * clear icon cache memory.
     */
    public void onLowMemory() {
        L.d("AppIconCacheContainer", "onLowMemory()");
        iconCache.clearMemory();
    }

    /**
     * trim icon cache memory.
     *
     * @param level to trim level of memory cleared.
     */
    public void onTrimMemory(int level) {
        L.d("AppIconCacheContainer", String.format("onTrimMemory(%s)", level));
        iconCache.trimMemory(level);
    }

    /**
     * clear icon cache memory.
     */
    public void release() {
        L.d("AppIconCacheContainer", "release()");
        iconCache.clearMemory();
    }

    /**
     * A BitmapDrawable hands back its own backing bitmap. Any other drawable is drawn at its
     * intrinsic size onto a new bitmap, which uses RGB_565 only when the drawable reports itself
     * opaque, since it then needs no alpha channel.
     */
    public static Bitmap getBitmapFromIcon(@NonNull Drawable drawable) {
        if (drawable instanceof BitmapDrawable) {
            return ((BitmapDrawable) drawable).getBitmap();
        }

        int width = drawable.getIntrinsicWidth();
        int height = drawable.getIntrinsicHeight();
        drawable.setBounds(0, 0, width, height);
        Bitmap.Config config = drawable.getOpacity() != PixelFormat.OPAQUE ? Bitmap.Config.ARGB_8888 : Bitmap.Config.RGB_565;
        Bitmap bitmap = Bitmap.createBitmap(width, height, config);
        Canvas canvas = new Canvas(bitmap);
        drawable.draw(canvas);
        return bitmap;
    }
}
