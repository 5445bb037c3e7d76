package net.fennora.sytaren.thirdapp.inter;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import java.util.List;

import net.fennora.sytaren.thirdapp.entity.AppInfo;
import net.fennora.sytaren.thirdapp.present.AppInfoManager;
import net.fennora.sytaren.common.httpapi.response.UserAppsEntity;

/**
 * Changes of the projected app list that the app-info holder follows: the list of the logged-in
 * account, clearing, inserts, deletes and moves (each reported back through its listener).
 */
public interface AppInfoAction {
    void onLoginAction(@NonNull List<UserAppsEntity> appAccounts);

    void onClearAction();

    void onInsertAction(int position, @Nullable AppInfo appInfo, AppInfoManager.InsertPositionListener listener);

    void onInsertAction(int startPosition, List<AppInfo> appInfos, AppInfoManager.InsertPositionListener listener);

    void onDeleteAction(int position, @Nullable AppInfo appInfo, AppInfoManager.DeletePositionListener listener);

    void onDeleteAction(int startPosition, List<AppInfo> appInfos, AppInfoManager.DeletePositionListener listener);

    void onMoveAction(int fromPosition, int toPosition, AppInfoManager.MovePositionListener listener);
}
