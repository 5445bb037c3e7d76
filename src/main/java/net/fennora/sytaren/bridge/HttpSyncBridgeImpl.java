/*
 * Implements the sync bridge on top of the app's local stores. The login handlers record the user
 * id, report the sign-in to MobclickAgent and let the footmark store react, and both then sync
 * extra user info. Logout clears the stored user id and other per-user state. The
 * getNoLoginWaitSync methods return data saved before login that is still waiting to sync.
 * retrySync replays a fixed series of events through syncDatabaseData2Service on a pool thread,
 * where only type 5 leads to an upload. The application reference is fetched once in the
 * constructor and used by every method.
 */
package net.fennora.sytaren.bridge;

import android.app.Application;

import java.util.ArrayList;
import java.util.List;

import net.fennora.sytaren.CBThreadPoolExecutor;
import net.fennora.sytaren.MobclickAgent;
import net.fennora.sytaren.RunnableWithName;
import net.fennora.sytaren.amap3d.database.dao.UserFootMarkDao;
import net.fennora.sytaren.common.TrueMirrorPayManager;
import net.fennora.sytaren.common.base.MainApplication;
import net.fennora.sytaren.common.database.dao.SettingsDao;
import net.fennora.sytaren.common.database.http.HttpEvent;
import net.fennora.sytaren.common.httpapi.model.UserDestinationsEntity;
import net.fennora.sytaren.common.httpapi.model.UserSettingsEntity;
import net.fennora.sytaren.common.httpapi.response.LoginResponse;
import net.fennora.sytaren.common.httpapi.response.LoginResponseOnSdk;
import net.fennora.sytaren.common.httpapi.response.UserAppsEntity;
import net.fennora.sytaren.common.httpapi.response.UserFavoritesEntity;
import net.fennora.sytaren.common.httpapi.response.UserRemindEntity;
import net.fennora.sytaren.navi.database.dao.UserDestinationsDao;
import net.fennora.sytaren.navi.database.dao.UserFavoriteDao;
import net.fennora.sytaren.thirdapp.db.ThirdAppDao;
import net.fennora.sytaren.thirdapp.present.AppInfoManager;
import net.fennora.sytaren.utils.Accounts;
import net.fennora.sytaren.utils.ExtraUserInfoHelper;
import net.fennora.sytaren.utils.SpUtil;

public class HttpSyncBridgeImpl implements HttpSyncBridgeInterface {

    private final Application application;
    private final ExtraUserInfoHelper extraUserInfoHelper;

    public HttpSyncBridgeImpl() {
        application = MainApplication.getInstance();
        extraUserInfoHelper = new ExtraUserInfoHelper();
    }

    @Override
    public void uploadExtraDataToServer() {
        extraUserInfoHelper.upload(application);
    }

    @Override
    public void saveLoginSuccessData(LoginResponse response) {
        // A null response skips all storing and the sign-in report, yet syncExtraUserInfo still
        // runs at the end.
        if (response != null) {
            String userId = response.getUser_id();
            Accounts.putUserId(application, userId);
            MobclickAgent.onProfileSignIn("PHONE", userId);
            List<UserSettingsEntity> userSettingses = response.getUser_settings();
            SettingsDao.getInstance(application).saveLoginSuccessData(application, userSettingses);
            UserFootMarkDao.get().onLoginSuccess(application);

        }
        extraUserInfoHelper.syncExtraUserInfo();
    }

    @Override
    public void saveLoginSuccessDataOnSdk(LoginResponseOnSdk responseSdk) {
        // A response without a user skips storing the user, but syncExtraUserInfo below still
        // runs. Unlike the LoginResponse path, user settings are not saved here.
        if (responseSdk != null && responseSdk.getUser() != null) {
            String userId = responseSdk.getUser().getUser_id();
            Accounts.putUserId(application, userId);
            MobclickAgent.onProfileSignIn("PHONE", userId);
            UserFootMarkDao.get().onLoginSuccess(application);
        }
        extraUserInfoHelper.syncExtraUserInfo();
    }

    @Override
    public void syncDatabaseData2Service(HttpEvent event) {
        // The event must be non-null, since getType is called on it first; any type other than 5
        // returns without work, so an event of type 1 does nothing.
        int type = event.getType();
        // 只有个人数据同步事件需要上传
        if (type != 5) {
            return;
        }
        extraUserInfoHelper.upload(application);
    }

    @Override
    public List<UserSettingsEntity> getNoLoginWaitSyncUserSettings() {
        return SettingsDao.getInstance(application).queryNoLoginWaitSyncData(application);
    }

    @Override
    public List<UserDestinationsEntity> getNoLoginWaitSyncUserDestinations() {
        return UserDestinationsDao.get().queryNoLoginWaitSyncData(application);
    }

    @Override
    public List<UserFavoritesEntity> getNoLoginWaitSyncUserFavorites() {
        return UserFavoriteDao.get().queryNoLoginWaitSyncData(application);
    }



    @Override
    public List<UserRemindEntity> getNoLoginWaitSyncUserRemind() {
        // Reminders are not collected here: each call returns a new empty mutable list, so callers
        // find nothing to sync for them.
        return new ArrayList<>();
    }


    @Override
    public List<UserAppsEntity> getNoLoginWaitSyncUserApps() {
        return ThirdAppDao.getInstance().queryNoLoginWaitSyncData();
    }

    @Override
    public void clearPreAddAppsConfig() {
        // Every pre-added app package name is itself used as a SpUtil key and set to false, one
        // write per package; an empty list writes nothing.
        for (String string : AppInfoManager.getInstance().getPreAddAppPackges()) {
            SpUtil.put(application, string, Boolean.FALSE);
        }
    }



    @Override
    public void loginOut() {
        // Clears the stored user id first, then the destination and footmark data, then the values
        // under the two keys below, and finally calls removePaid on TrueMirrorPayManager.
        Accounts.clearUserId(application);
        UserDestinationsDao.get().loginOut(application);
        UserFootMarkDao.get().loginOut(application);
        SpUtil.remove(application, "SP_WECHAT_DEVICE_QR_URL");
        SpUtil.remove(application, "SP_WECHAT_DEVICE_ID");
        TrueMirrorPayManager.get().removePaid();
    }

    @Override
    public void retrySync() {
        // Runs on the shared pool so the caller returns at once; the seven events go through
        // syncDatabaseData2Service in this order on one pool thread, and only those whose getType
        // returns 5 cause an upload.
        CBThreadPoolExecutor.getThreadPoolExecutor().execute(new RunnableWithName("retrySync") {
            @Override
            public void run() {

                syncDatabaseData2Service(new HttpEvent("edit", 0));
                syncDatabaseData2Service(new HttpEvent("delete", 0));
                syncDatabaseData2Service(new HttpEvent(1));
                syncDatabaseData2Service(new HttpEvent(3));
                syncDatabaseData2Service(new HttpEvent(4));
                syncDatabaseData2Service(new HttpEvent(5));
                syncDatabaseData2Service(new HttpEvent(6));

            }
        });
    }
}
