/*
 * Keeps a list of at most three opened twin-space apps, newest first, as a JSON array in shared
 * preferences under VM_APP_RECENT_OPENED_APPS. Each save or remove reads the whole list through
 * getRecentOpenedHistory, edits it in memory and writes it back as one value. Saving first looks
 * the package up in VmMirrorAppHelper's installed-app list, so only apps found there are recorded.
 */
package net.fennora.sytaren.ec.twinspace;

import android.content.Context;
import android.text.TextUtils;

import com.google.gson.JsonArray;

import java.util.ArrayList;
import java.util.List;

import net.fennora.sytaren.bridge.VMBridge;
import net.fennora.sytaren.log.DebugLogInt;
import net.fennora.sytaren.mirror.vm.VmMirrorAppHelper;
import net.fennora.sytaren.utils.GsonUtils;
import net.fennora.sytaren.utils.L;
import net.fennora.sytaren.utils.SpUtil;

public class TwinSpaceAppHistoryUtil {
    public static final int RECENT_APP_LIST_SIZE_LIMIT = 3;
    public static final String VM_APP_RECENT_OPENED_APPS = "vm_app_recent_opened_apps";

    /**
     * 删除最近打开的 apk 记录
     *
     * @param context     上下文
     * @param packageName 应用的包名
     * @return 被移除记录的位置, -1 表示未移除
     */
    public static int removeRecentOpenedHistory(Context context, String packageName) {
        if (packageName == null) {
            L.d("TwinSpaceAppHistoryUtil", "removeRecentOpenedHistory: packageName == null");
            return -1;
        }
        List<VMBridge.InstallAppInfo> appInfos = getRecentOpenedHistory(context);
        int removedIndex = -1; // -1 表示移除失败
        // Stops at the first match, and the loop index is the returned position: removing the
        // second entry returns 1.
        for (int i = 0; i < appInfos.size(); i++) {
            VMBridge.InstallAppInfo appInfo = appInfos.get(i);
            if (TextUtils.equals(appInfo.packageName, packageName)) {
                appInfos.remove(i);
                removedIndex = i;
                break;
            }
        }

        DebugLogInt.log("removeRecentOpenedHistory: removedIndex=", removedIndex, "TwinSpaceAppHistoryUtil");

        // Preferences are rewritten only when an entry was actually removed.
        if (removedIndex != -1) {
            SpUtil.put(context, VM_APP_RECENT_OPENED_APPS, GsonUtils.toJson(appInfos));
        }

        return removedIndex;
    }

    /**
     * 获取最近打开的 apk 记录
     * 最新打开的在前
     *
     * @param context 上下文
     * @return 应用信息列表
     */
    public static List<VMBridge.InstallAppInfo> getRecentOpenedHistory(Context context) {
        String recentAppJson = SpUtil.getString(context, VM_APP_RECENT_OPENED_APPS, "");
        // Both branches return a new ArrayList, so callers may modify the result without touching
        // stored data until they save it.
        if (!TextUtils.isEmpty(recentAppJson)) { // 如果记录存在
            JsonArray jsonArray = GsonUtils.parseStringAsJsonArray(recentAppJson);
            List<VMBridge.InstallAppInfo> appInfos = new ArrayList<>();
            // 多个app信息
            for (int i = 0; i < jsonArray.size(); i++) {
                // Each array element is decoded on its own into an InstallAppInfo.
                appInfos.add(GsonUtils.fromJson(jsonArray.get(i), VMBridge.InstallAppInfo.class));
            }
            L.d_tolong("TwinSpaceAppHistoryUtil", "getRecentOpenedHistory: appInfos.size()=" + appInfos.size() + " " + appInfos);
            return appInfos;
        } else { // 记录不存在
            L.d("TwinSpaceAppHistoryUtil", "getRecentOpenedHistory: appInfos.size()=0");
            return new ArrayList<>();
        }
    }

    /**
     * 保存最近打开的 apk 记录
     *
     * @param context     上下文
     * @param packageName 应用的包名
     */
    public static void saveRecentOpenedHistory(Context context, String packageName) {
        if (packageName == null) {
            L.d("TwinSpaceAppHistoryUtil", "saveRecentOpenedHistory: packageName == null");
            return;
        }
        VMBridge.InstallAppInfo newOne = null;
        // 获取 Apk 信息
        for (VMBridge.InstallAppInfo appInfo : VmMirrorAppHelper.getInstance().getVmInstalledAppList()) {
            if (TextUtils.equals(appInfo.packageName, packageName)) {
                newOne = appInfo;
                break;
            }
        }
        if (newOne == null) {
            L.d("TwinSpaceAppHistoryUtil", "saveRecentOpenedHistory: " + packageName + " not find in VmInstalledAppList");
            return;
        }
        List<VMBridge.InstallAppInfo> oldList = getRecentOpenedHistory(context);
        // 移除同 packageName 的 apk
        for (int i = 0; i < oldList.size(); i++) {
            VMBridge.InstallAppInfo oldOne = oldList.get(i);
            if (TextUtils.equals(oldOne.packageName, newOne.packageName)) {
                oldList.remove(i);
                break;
            }
        }
        // 添加一个最新的
        oldList.add(0, newOne);
        // 只保留最近的几条记录
        while (oldList.size() > RECENT_APP_LIST_SIZE_LIMIT) {
            oldList.remove(RECENT_APP_LIST_SIZE_LIMIT);
        }
        String json = GsonUtils.toJson(oldList);
        L.d_tolong("TwinSpaceAppHistoryUtil", "saveRecentOpenedHistory: appInfos.size()=" + oldList.size() + " " + json);
        SpUtil.put(context, VM_APP_RECENT_OPENED_APPS, json);
    }

}
