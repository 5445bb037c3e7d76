package net.fennora.sytaren.bridge;

import java.util.List;

import net.fennora.sytaren.common.database.http.HttpEvent;
import net.fennora.sytaren.common.httpapi.model.UserDestinationsEntity;
import net.fennora.sytaren.common.httpapi.model.UserSettingsEntity;
import net.fennora.sytaren.common.httpapi.response.LoginResponse;
import net.fennora.sytaren.common.httpapi.response.LoginResponseOnSdk;
import net.fennora.sytaren.common.httpapi.response.UserAppsEntity;
import net.fennora.sytaren.common.httpapi.response.UserFavoritesEntity;
import net.fennora.sytaren.common.httpapi.response.UserRemindEntity;

/**
 * 用户数据与服务器同步的桥接接口（登录、退出、未登录时待同步的数据），实现为 HttpSyncBridgeImpl
 */
public interface HttpSyncBridgeInterface {

    void uploadExtraDataToServer();

    void saveLoginSuccessData(LoginResponse response);

    void saveLoginSuccessDataOnSdk(LoginResponseOnSdk responseSdk);

    void syncDatabaseData2Service(HttpEvent event);

    List<UserSettingsEntity> getNoLoginWaitSyncUserSettings();

    List<UserDestinationsEntity> getNoLoginWaitSyncUserDestinations();

    List<UserFavoritesEntity> getNoLoginWaitSyncUserFavorites();

    List<UserRemindEntity> getNoLoginWaitSyncUserRemind();

    List<UserAppsEntity> getNoLoginWaitSyncUserApps();

    void clearPreAddAppsConfig();

    void loginOut();

    void retrySync();
}
