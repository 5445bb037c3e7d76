/*
 * Keeps a per-app orientation flag and writes it back. isLandscapeApp reads the entry from
 * AppInfoHolder, and updateAppLandScape sets the flag on the given AppInfo, saves it to that
 * package's database row, and can also push database data to the service.
 */
package net.fennora.sytaren.thirdapp.present;

import androidx.annotation.Nullable;

import net.fennora.sytaren.bridge.HttpSyncBridge;
import net.fennora.sytaren.common.database.http.HttpEvent;
import net.fennora.sytaren.thirdapp.db.ThirdAppDao;
import net.fennora.sytaren.thirdapp.entity.AppInfo;

public class LandScapeHolder {
    public static LandScapeHolder instance;

    /**
     * Creates the instance lazily on first call; the field is public, so code can also read or
     * replace it directly.
     */
    public static synchronized LandScapeHolder getInstance() {
        if (instance == null) {
            instance = new LandScapeHolder();
        }
        return instance;
    }

    public boolean isLandscapeApp(String packageName) {
        AppInfo appInfo = AppInfoHolder.getInstance().getAppInfo(packageName);
        if (appInfo == null) {
            return false;
        }
        // An unknown package gives false, and any stored value other than 2 also gives false.
        return 2 == appInfo.getIs_landscape_srceen();
    }

    public void updateAppLandScape(@Nullable AppInfo appInfo, int orientation) {
        // Always requests the service sync.
        updateAppLandScape(appInfo, orientation, true);
    }

    public void updateAppLandScape(@Nullable AppInfo appInfo, int orientation, boolean sync) {
        if (appInfo == null) {
            return;
        }
        appInfo.setIs_landscape_srceen(orientation);
        // The object is changed first so the value written is the new one; the row is matched by
        // package name.
        ThirdAppDao.getInstance().updateByColumName(
                    "is_landscape_srceen", appInfo.getIs_landscape_srceen()
                    , "packageName", appInfo.getPackage_name());
        if (sync) {
            HttpSyncBridge.getImpl().syncDatabaseData2Service(new HttpEvent(3));
        }
    }
}
