package net.fennora.sytaren.thirdapp.inter;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import java.util.List;

import net.fennora.sytaren.thirdapp.entity.AppInfo;
import net.fennora.sytaren.thirdapp.present.AppInfoManager;
import net.fennora.sytaren.common.httpapi.response.UserAppsEntity;

/**
 * Changes of the projected app list that the position holder (the ordered package names) follows,
 * and the position of a package in it.
 */
public interface AppPositionActon {
    /** the package's position, or -1 when it is not in the list */
    int getPosition(@Nullable String pkgName);

    void onLoginAction(@NonNull List<UserAppsEntity> appAccounts);

    void onClearAction();

    void onInsertAction(int startPosition, @Nullable AppInfo appInfo, AppInfoManager.InsertPositionListener listener);

    void onInsertAction(int startPosition, List<AppInfo> appInfos, AppInfoManager.InsertPositionListener listener);

    void onDeleteAction(int startPosition, @Nullable AppInfo appInfo, AppInfoManager.DeletePositionListener listener);

    void onDeleteAction(int startPosition, List<AppInfo> appInfos, AppInfoManager.DeletePositionListener listener);

    void onMoveAction(int fromPosition, int toPosition, AppInfoManager.MovePositionListener listener);
}
