package net.fennora.sytaren.thirdapp.inter;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import java.util.List;

import net.fennora.sytaren.thirdapp.entity.AppInfo;
import net.fennora.sytaren.thirdapp.present.AppInfoManager;

/**
 * The one entry to the projected app list: it pipes each change to the position, app-info and
 * local-list holders, and answers lookups from them.
 */
public interface AppHolderPiper {
    /** true when the list holds as many apps as the pages can show */
    boolean pageIsFull();

    void onInsertAction(int index, List<AppInfo> appInfos, AppInfoManager.InsertPositionListener insertPositionListener);

    void onInsertAction(int index, @NonNull AppInfo appInfo, @Nullable AppInfoManager.InsertPositionListener insertPositionListener);

    void onMoveAction(int begin, int end, @Nullable AppInfoManager.MovePositionListener movePositionListener);

    void onDeleteAction(int index, List<AppInfo> appInfos, AppInfoManager.DeletePositionListener deletePositionListener);

    void onDeleteAction(int index, @NonNull AppInfo appInfo, @Nullable AppInfoManager.DeletePositionListener deletePositionListener);

    void onCreate();

    void onDestroy();

    void onUpdate();

    int getPosition(String pkg);

    AppInfo getAppInfoByEcpAppPage(int ecp_app_page);

    AppInfo getAppInfo(int position);

    AppInfo getAppInfo(String packageName);

    List<AppInfo> getAllAppInfos();

    List<String> getPreAddAppPackges();
}
