/*
 * Holds the rows of the combined app list as AppListNewEntity items; in AppListNewPresenter's
 * layout type 1 rows hold fixed apps, types 2 and 3 the section titles and type 5 the local apps.
 * landscapePosition, set by resetPosition from the size of AppInfoManager's full list, anchors
 * where the local section starts. onPackageAdd inserts a type 5 row at an index derived from that
 * anchor, onPackageRemove drops a row by package name, and onAppAdd and onAppDelete switch a row
 * between types 1 and 5.
 */
package net.fennora.sytaren.thirdapp.present;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import java.util.List;

import net.fennora.sytaren.common.base.BaseHolder;
import net.fennora.sytaren.common.base.MainApplication;
import net.fennora.sytaren.common.utils.HolderSPUtils;
import net.fennora.sytaren.thirdapp.entity.AppInfo;
import net.fennora.sytaren.thirdapp.entity.AppListNewEntity;
import net.fennora.sytaren.utils.L;
import net.fennora.sytaren.utils.PageSetting;

public class AppListNewPositionHelper extends BaseHolder<AppListNewEntity> {

    /**
     * Size of AppInfoManager's full app list minus one; only resetPosition changes it, so it must
     * be called after the rows are rebuilt or shrink.
     */
    private int landscapePosition;
    @Override
    @NonNull
    public String defineVersionKey() {
        return "AppListNewPositionHelper";
    }


    @Override
    public int getVersion() {
        return 0;
    }

    @Override
    public void onUpdateVersion(int oldVersion, int newVersion) {

    }

    public AppListNewPositionHelper() {

    }

    public int findLocalPosition() {
        return this.landscapePosition + 1;
    }

    public int findLandscapePosition() {
        return this.landscapePosition;
    }

    public int onPackageAdd(AppInfo appInfo) {
        int index = AppInfoManager.getInstance().getLocalList().indexOf(appInfo);
        if (index != -1) {
            // The row index is two past landscapePosition plus the package's index in the local
            // list. Example: landscapePosition 3 and index 0 give 5. The index is returned even
            // when an equal row already exists and nothing is inserted.
            int realIndex = findLocalPosition() + 1 + index;
            AppListNewEntity<AppInfo> obj = new AppListNewEntity<>();
            obj.setT(appInfo);
            obj.setType(5);
            if (!contains(obj))
                add(realIndex, obj);
            return realIndex;
        }
        return -1;
    }

    public void onAppAdd(int position) {
        L.d("AppListNewPositionHelper", "onAppAdd, endPosition = " + position);
        // Out-of-range positions are ignored, and only rows holding an AppInfo are switched to
        // type 1.
        if (position < size()) {
            Object item = get(position);
            if (item != null && item instanceof AppListNewEntity) {
                Object tt = ((AppListNewEntity) item).getT();
                if (tt instanceof AppInfo) {
                    ((AppListNewEntity) item).setType(1);
                }
            }

        }
    }

    public int onPackageRemove(AppInfo appInfo) {
        int index = -1;
        if (appInfo != null && appInfo.getPackage_name() != null) {
            for (int i = 0; i < size(); i++) {
                AppListNewEntity<?> entity = get(i);
                // Package names are compared ignoring case, and the first match wins.
                if (entity != null && entity.getT() instanceof AppInfo
                        && appInfo.getPackage_name().equalsIgnoreCase(((AppInfo) entity.getT()).getPackage_name())) {
                    index = i;
                    break;
                }
            }
        }
        if (index != -1 && index < size()) {
            AppListNewEntity removeObj = remove(index);
            // After removal the following row occupies index, so when the removed row was type 1
            // it is that following row that onAppDelete switches to type 5.
            if (removeObj != null && removeObj.getType() == 1) {
                onAppDelete(index);
            }

            resetPosition();


        }
        return index;
    }

    public void onAppDelete(int endIndex) {
        L.d("AppListNewPositionHelper", "onAppDelete, endIndex = " + endIndex);
        if (endIndex < size()) {
            Object item = get(endIndex);
            if (item != null && item instanceof AppListNewEntity) {
                Object tt = ((AppListNewEntity) item).getT();
                if (tt instanceof AppInfo) {
                    ((AppListNewEntity) item).setType(5);
                }
            }

        }
    }

    public void resetPosition() {
        // Recomputes the anchor from the manager's current list, not from the rows held here.
        List<AppInfo> localList = AppInfoManager.getInstance().getAllAppInfos();
        landscapePosition = localList.size() - 1;
    }

    public int getAppPosition(@Nullable String pkgName) {
        if (pkgName == null) {
            return -1;
        }

        // Case-insensitive lookup over rows holding an AppInfo; title rows are skipped, and -1
        // means a null name or no match.
        for (int i = 0; i < size(); i++) {
            AppListNewEntity<?> appListNewEntity = get(i);
            if (appListNewEntity == null) continue;
            if (appListNewEntity.getT() instanceof AppInfo) {
                String name = ((AppInfo) appListNewEntity.getT()).getPackage_name();
                if (pkgName.equalsIgnoreCase(name)) {
                    return i;
                }
            }
        }

        return -1;
    }

    /**
     * Counts home array entries whose flag, keyed by this class name plus the index, is true; a
     * missing flag counts as true, so with no stored flags the result equals the home array size.
     */
    public static int getTotalFixCount() {
        int count = 0;
        for (int i = 0; i < PageSetting.getHomeArray().size(); i++) {
            if (HolderSPUtils.getBoolean(MainApplication.getInstance(), "AppListNewPositionHelper" + i ,true)) {
                count++;
            }
        }
        return count;
    }
}
