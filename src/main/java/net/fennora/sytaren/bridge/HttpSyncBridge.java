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
import net.fennora.sytaren.utils.L;

/**
 * Forwards every sync request to a class named after this one plus "Impl"
 * (net.fennora.sytaren.bridge.HttpSyncBridgeImpl), loaded by reflection. When that class cannot be
 * loaded, every request does nothing and the lists are null.
 */
public class HttpSyncBridge implements HttpSyncBridgeInterface {
    private static final String TAG = "HttpSyncBridge";
    private static volatile HttpSyncBridgeInterface sInstance;
    private HttpSyncBridgeInterface mImpl;

    public static HttpSyncBridgeInterface getImpl() {
        if (sInstance == null) {
            synchronized (HttpSyncBridge.class) {
                if (sInstance == null) {
                    sInstance = new HttpSyncBridge();
                }
            }
        }
        return sInstance;
    }

    public HttpSyncBridge() {
        // 通过反射加载同名 Impl 实现类
        String implName = String.format("%sImpl", getClass().getName());
        try {
            mImpl = (HttpSyncBridgeInterface) Class.forName(implName).newInstance();
        } catch (Exception e) {
            L.e(TAG, String.format("not support %s", implName));
        }
    }

    @Override
    public void uploadExtraDataToServer() {
        if (mImpl != null) {
            mImpl.uploadExtraDataToServer();
        }
    }

    @Override
    public void saveLoginSuccessData(LoginResponse response) {
        if (mImpl != null) {
            mImpl.saveLoginSuccessData(response);
        }
    }

    @Override
    public void saveLoginSuccessDataOnSdk(LoginResponseOnSdk responseSdk) {
        if (mImpl != null) {
            mImpl.saveLoginSuccessDataOnSdk(responseSdk);
        }
    }

    @Override
    public void syncDatabaseData2Service(HttpEvent event) {
        if (mImpl != null) {
            mImpl.syncDatabaseData2Service(event);
        }
    }

    @Override
    public List<UserSettingsEntity> getNoLoginWaitSyncUserSettings() {
        if (mImpl != null) {
            return mImpl.getNoLoginWaitSyncUserSettings();
        }
        return null;
    }

    @Override
    public List<UserDestinationsEntity> getNoLoginWaitSyncUserDestinations() {
        if (mImpl != null) {
            return mImpl.getNoLoginWaitSyncUserDestinations();
        }
        return null;
    }

    @Override
    public List<UserFavoritesEntity> getNoLoginWaitSyncUserFavorites() {
        if (mImpl != null) {
            return mImpl.getNoLoginWaitSyncUserFavorites();
        }
        return null;
    }

    @Override
    public List<UserRemindEntity> getNoLoginWaitSyncUserRemind() {
        if (mImpl != null) {
            return mImpl.getNoLoginWaitSyncUserRemind();
        }
        return null;
    }

    @Override
    public List<UserAppsEntity> getNoLoginWaitSyncUserApps() {
        if (mImpl != null) {
            return mImpl.getNoLoginWaitSyncUserApps();
        }
        return null;
    }

    @Override
    public void clearPreAddAppsConfig() {
        if (mImpl != null) {
            mImpl.clearPreAddAppsConfig();
        }
    }

    @Override
    public void loginOut() {
        if (mImpl != null) {
            mImpl.loginOut();
        }
    }

    @Override
    public void retrySync() {
        if (mImpl != null) {
            mImpl.retrySync();
        }
    }
}
