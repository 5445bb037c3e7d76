/*
 * Produces PNG bytes for home-page icons keyed by an integer page id, and MD5 strings of those
 * bytes, for built-in pages, apps in the VM and installed third-party apps. Lookups go through
 * getPageIconData, which first maps fixed page ids to drawable resources and otherwise falls back
 * to the VM app list and then to the app info table. The app-specific loaders also serve the MD5
 * methods directly. Icon bytes share a ten-entry LRU cache and hashes share a sparse array, both
 * keyed by page id, so removeIconData has to run when a page's icon changes or stale bytes and
 * hashes keep being returned. getIconData packs the icons of many pages into one count-prefixed
 * buffer.
 */
package net.fennora.sytaren.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Environment;
import android.util.LruCache;
import android.util.SparseArray;

import androidx.annotation.Nullable;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.util.List;

import net.fennora.sytaren.bridge.VMBridge;
import net.fennora.sytaren.common.CustomMadeManager;
import net.fennora.sytaren.common.base.MainApplication;
import net.fennora.sytaren.ec.R;
import net.fennora.sytaren.log.DebugLogBuilderInt;
import net.fennora.sytaren.log.InstallAppInfoLog;
import net.fennora.sytaren.mirror.vm.VmMirrorAppHelper;
import net.fennora.sytaren.thirdapp.entity.AppInfo;
import net.fennora.sytaren.thirdapp.present.AppInfoManager;

/**
 * 主页icon数据工具类
 */
public class IconDataUtil {

    private static final String TAG = "IconDataUtil";

    /**
     * Scratch array handed to ByteUtils.getIntBytes each time getIconData writes an integer field.
     */
    public static final byte[] headerBytes = new byte[4];

    /**
     * Hashes keyed by page id; only non-empty strings are stored, so a missing or empty entry
     * always triggers recomputation.
     */
    public static final SparseArray<String> md5Cache = new SparseArray<>();
    /**
     * Holds at most ten icon byte arrays, since LruCache counts entries when sizeOf is not
     * overridden; an eleventh distinct page evicts the least recently used one.
     */
    public static final LruCache<Integer, byte[]> iconCache = new LruCache<>(10);

    public static synchronized String getPageMd5(Context context, int pageId) {
        String ret = md5Cache.get(pageId);
        // A hit returns at once; otherwise the hash is computed from getPageIconData, and the
        // result stays null when no icon can be resolved for the page.
        if(ret == null || ret.length() <= 0) {
            byte[] iconData = getPageIconData(context, pageId);
            if(iconData != null) {
                ret = MD5Utils.Md5(iconData);
                if(ret.length() > 0) {
                    md5Cache.put(pageId, ret);
                }
            }
        }
        return ret;
    }

    public static synchronized String getThirdAppMd5(Context context, AppInfo appInfo) {
        // Keyed by the app's page number, so it shares entries with getPageMd5 for the same page.
        String ret = md5Cache.get(appInfo.getEcpAppPage());
        if(ret == null || ret.length() <= 0) {
            byte[] iconData = getThirdAppIconData2(context, appInfo);
            ret = MD5Utils.Md5(iconData);
            if(ret.length() > 0) {
                md5Cache.put(appInfo.getEcpAppPage(), ret);
            }

        }
        L.d(TAG, "getThirdAppMd5: appInfo=" + appInfo + " ,ret=" + ret);
        return ret;
    }

    public static synchronized String getVmAppMd5(VMBridge.InstallAppInfo installAppInfo) {
        String ret = md5Cache.get(installAppInfo.ecpAppPage);
        if(ret == null || ret.length() <= 0) {
            byte[] iconData = getVmAppIconData2(installAppInfo);
            if(iconData == null) {
                // the default icon's MD5 is not cached
                Bitmap bitmap = AppIconCacheContainer.getAppDownloadDefaultIcon();
                ByteArrayOutputStream baos = new ByteArrayOutputStream();
                bitmap.compress(Bitmap.CompressFormat.PNG, 100, baos);
                ret = MD5Utils.Md5(baos.toByteArray());
            } else {
                ret = MD5Utils.Md5(iconData);
                if(ret.length() > 0) {
                    md5Cache.put(installAppInfo.ecpAppPage, ret);
                }
            }
        }
        return ret;
    }

    /**
     * Clears both caches for the page so the next hash or icon request reloads from resources or
     * the app icon source.
     */
    public static void removeIconData(int pageId) {
        md5Cache.remove(pageId);
        iconCache.remove(pageId);
    }

    /**
     * Writes the raw bytes to the public DCIM/Screenshots directory as <pageId>.png, overwriting
     * any earlier file; page 0 and null or empty data are skipped, a directory that cannot be
     * created ends the call, and write errors are ignored.
     */
    public static void saveIconData(int pageId, byte[] iconData) {
        if(pageId == 0 || iconData == null || iconData.length == 0)  return;
        String storageDir = Environment.DIRECTORY_DCIM;
        File dir = new File(Environment.getExternalStoragePublicDirectory(storageDir),
                "Screenshots");
        if (!dir.exists() && !dir.mkdirs()) {
            return;
        }
        File old = new File(dir, pageId + ".png");
        try (FileOutputStream fos = new FileOutputStream(old)) {
            fos.write(iconData);
            fos.flush();
        } catch (IOException e) {
        }
    }

    public static byte[] getPageIconData(Context context, int pageId) {
        // Cached bytes win over every lookup below, including the channel-dependent drawable
        // choices.
        byte[] ret = iconCache.get(pageId);
        if(ret != null && ret.length > 0) {
            return ret;
        }
        long startTime = System.currentTimeMillis();
        // -1 marks a page with no built-in drawable; since resource ids are positive, the resId >
        // 0 test below sends such pages to the app lookups.
        int resId = -1;
        switch (pageId) {
            case 14:
                resId = R.drawable.theme_ivi_cardhome_ic_localmusic;
                break;
            case 4:
                resId = R.drawable.theme_ivi_cardhome_ic_talk;
                break;
            case 1:
                CustomMadeManager.config().supportNavi();
                resId = R.drawable.theme_ivi_cardhome_ic_nav;
                break;
            case 15:
                resId = R.drawable.theme_ivi_cardhome_ic_wechat;
                break;
            case 101:
                // Pages 101, 99 and 100 pick a different drawable depending on the build channel.
                if (ChannelUtil.isYF08Channel()) {
                    resId = R.drawable.theme_ivi_cardhome_ic_mirror_for_yf;
                } else {
                    resId = R.drawable.theme_ivi_cardhome_ic_mirror;
                }
                break;
            case 11:
                resId = R.drawable.theme_ivi_cardhome_ic_himalaya;
                break;
            case 13:
                resId = R.drawable.theme_ivi_cardhome_ic_radio;
                break;
            case 12:
                resId = R.drawable.theme_ivi_cardhome_ic_qqmusic;
                break;
            case 16:
                resId = R.drawable.theme_ivi_cardhome_ic_setting;
                break;
            case 17:
                resId = R.drawable.theme_ivi_cardhome_ic_appmanage;
                break;
            case -500:
                resId = R.drawable.theme_ivi_cardhome_ic_vivo;
                break;
            case 125:
                resId = R.drawable.theme_ivi_cardhome_ic_weather;
                break;
            case 99:
                if(ChannelUtil.isYF08Channel()) {
                    resId = R.drawable.theme_ivi_home_ic_web;
                }else {
                    resId = R.drawable.theme_ivi_home_ic_round;
                }
                break;
            case 102:
                resId = R.drawable.theme_ivi_home_ic_add;
                break;
            case 124:
                resId = R.drawable.theme_ivi_cardhome_ic_game;
                break;
            case 100:
                if(ChannelUtil.isJSBD28Channel()) {
                    resId = R.drawable.theme_ivi_cardhome_ic_vm_panda;
                }else {
                    resId = R.drawable.theme_ivi_cardhome_ic_twinspace;
                }
                break;
            default:
                break;
        }
        // Built-in drawables are decoded and re-encoded as PNG at quality 100, so the bytes and
        // their hash come from the decoded pixels rather than the resource file.
        if(resId > 0) {
            Bitmap bitmap = BitmapFactory.decodeResource(context.getResources(), resId);
            if(bitmap != null) {
                ByteArrayOutputStream baos = new ByteArrayOutputStream();
                bitmap.compress(Bitmap.CompressFormat.PNG, 100, baos);
                ret = baos.toByteArray();
                iconCache.put(pageId, ret);
            }
        }else{
            AppInfoManager appInfoManager = AppInfoManager.getInstance();
            // VM apps are searched only when the VM is supported and VM main icons are not enabled
            // in Config; the first app whose ecpAppPage equals the page id ends the loop.
            if(VMBridge.getImpl().supportVM() && !Config.supportVmMainIcon()) {
                List<VMBridge.InstallAppInfo> vmAppList = VmMirrorAppHelper.getInstance().getVmAppList();
                for(VMBridge.InstallAppInfo installAppInfo : vmAppList) {
                    if(installAppInfo.ecpAppPage == pageId) {
                        ret = getVmAppIconData2(installAppInfo);
                        if(ret != null) {
                            iconCache.put(pageId, ret);
                        }else{
                            // The default download icon is returned but not cached, matching
                            // getVmAppMd5, so a later call retries the real VM icon.
                            Bitmap bitmap = AppIconCacheContainer.getAppDownloadDefaultIcon();
                            ByteArrayOutputStream baos = new ByteArrayOutputStream();
                            bitmap.compress(Bitmap.CompressFormat.PNG, 100, baos);
                            ret = baos.toByteArray();
                        }
                        InstallAppInfoLog.log("getIconData vmAppList find = ", installAppInfo, TAG);
                        break;
                    }
                }
                L.d(TAG, "getIconData vmAppList = " + vmAppList.size());
            }
            // Reached when no VM app matched or its icon was empty; a third-party app needs a
            // non-empty package name, and a page matching nothing returns null.
            if(ret == null || ret.length == 0) {
                AppInfo appInfo = appInfoManager.getAppInfoByEcpAppPage(pageId);
                if(appInfo != null) {
                    String packageName = appInfo.getPackage_name();
                    if(packageName != null && packageName.length() > 0) {
                        ret = getThirdAppIconData2(context, appInfo);
                        iconCache.put(pageId, ret);
                    }
                }
                L.d(TAG, "getIconData appInfo = " + appInfo);
            }
        }
        DebugLogBuilderInt.log(new StringBuilder("getIconData() cost: ").append(System.currentTimeMillis() - startTime)
                .append(" page: ").append(pageId).append(" ret.length: "), (ret != null ? ret.length : 0), TAG);
        return ret;
    }

    public static byte[] getThirdAppIconData2(Context context, AppInfo appInfo) {
        // Keyed by the app's page number, so bytes already cached by getPageIconData for that page
        // are reused here.
        byte[] ret = iconCache.get(appInfo.getEcpAppPage());
        if(ret != null && ret.length != 0) {
            return ret;
        }
        L.d(TAG, "getThirdAppIconData: appInfo=" + appInfo);
        long startTime = System.currentTimeMillis();
        // Loads the installed app's icon by package name, passing false and no icon path, whereas
        // getVmAppIconData2 passes true and the app's iconPath.
        Bitmap bitmap = AppIconCacheContainer.getInstance()
                .getLocalAppIconWithBitmap(context, appInfo.getPackage_name(), false, null);
        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        bitmap.compress(Bitmap.CompressFormat.PNG, 100, baos);
        ret = baos.toByteArray();
        iconCache.put(appInfo.getEcpAppPage(), ret);
        DebugLogBuilderInt.log(new StringBuilder("getThirdAppIconData() cost: ").append(System.currentTimeMillis() - startTime)
                .append(" appInfo: ").append(appInfo).append(" ret.length: "), ret.length, TAG);
        return ret;
    }

    public static byte[] getVmAppIconData2(VMBridge.InstallAppInfo installAppInfo) {
        // Same cache contract as the other loaders; when no bitmap is available it returns null
        // without caching, letting callers substitute the default icon.
        byte[] ret = iconCache.get(installAppInfo.ecpAppPage);
        if(ret != null && ret.length > 0) {
            return ret;
        }
        L.d(TAG, "getVmAppIconData() start");
        long startTime = System.currentTimeMillis();
        Bitmap bitmap = AppIconCacheContainer.getInstance()
                .getLocalAppIconWithBitmap(MainApplication.getInstance(), installAppInfo.packageName, true, installAppInfo.iconPath);
        if(bitmap != null) {
            ByteArrayOutputStream baos = new ByteArrayOutputStream();
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, baos);
            ret = baos.toByteArray();
            iconCache.put(installAppInfo.ecpAppPage, ret);
        }
        L.d(TAG, "getVmAppIconData() cost: " +
                (System.currentTimeMillis() - startTime) + " installAppInfo: " +
                installAppInfo + " ret: " + (ret == null ? "null" : ret.length));
        return ret;
    }

    /**
     * 打包多个page的icon：先写入数量，再依次写入page、1、数据长度和PNG数据
     */
    @Nullable
    public static byte[] getIconData(Context context, int[] pageIdList) throws IOException {
        // Null or empty input gives null, not a buffer with a zero count.
        if(pageIdList == null || pageIdList.length <= 0) return null;
        // The 10000 bytes per page only presize the stream; larger icons still fit.
        ByteArrayOutputStream baos = new ByteArrayOutputStream(pageIdList.length * 10000);
        int savedCount = 0;
        // Reserves four bytes for the page count, written as 0 here and overwritten once the loop
        // knows how many icons were written.
        baos.write(ByteUtils.getIntBytes(headerBytes, 0));
        for(int pageId : pageIdList) {
            byte[] iconData = getPageIconData(context, pageId);
            // Pages without an icon are left out entirely, so the count can be smaller than the
            // input length; e.g. pages {14, 999} with only 14 resolving yield a count of 1 and 4 +
            // 12 + n bytes, where n is that icon's PNG size.
            if(iconData != null && iconData.length > 0) {
                baos.write(ByteUtils.getIntBytes(headerBytes, pageId));
                // Each record is the page id, the constant 1, the byte length and then the PNG
                // bytes.
                baos.write(ByteUtils.getIntBytes(headerBytes, 1));
                int allSize = iconData.length;
                baos.write(ByteUtils.getIntBytes(headerBytes, allSize));
                baos.write(iconData);
                savedCount += 1;
            }
        }
        byte[] ret = baos.toByteArray();
        // Wraps the returned array itself, so putInt patches its first four bytes in place as a
        // little-endian int.
        ByteBuffer.wrap(ret).order(ByteOrder.LITTLE_ENDIAN).putInt(savedCount);
        return ret;
    }
}
