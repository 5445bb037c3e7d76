/*
 * Mirrors the manage screen's flat list of AppListNewEntity rows and keeps the boundary between
 * the projected apps and the local apps. landscapeCount is refreshed from the size of
 * AppInfoManager's full app list by resetPosition and is the base offset for local rows.
 * onPackageAdd inserts a row for a local app at that offset plus its index in the local list;
 * onPackageRemove deletes the first row whose package matches, ignoring case, and then recomputes
 * the offset.
 */
package net.fennora.sytaren.thirdapp.present;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import net.fennora.sytaren.common.base.BaseHolder;
import net.fennora.sytaren.thirdapp.entity.AppInfo;
import net.fennora.sytaren.thirdapp.entity.AppListNewEntity;
import net.fennora.sytaren.utils.L;

public class MirrorAppListPositionHelper extends BaseHolder<AppListNewEntity> implements Cloneable {
    private static final String TAG = "AppListNewPositionHelper";

    /**
     * 第一个横屏应用的位置
     */
    private int landscapeCount;

    /**
     * Returns the projected-app count from the last resetPosition; it stays 0 until resetPosition
     * has been called.
     */
    public int findLandscapePosition() {
        return landscapeCount;
    }

    /**
     * 第一个竖排应用的位置
     */
    public int findLocalPosition() {
        // One past the projected-app count, which is the base that onPackageAdd adds the local
        // index to.
        return landscapeCount + 1;
    }

    /**
     * Returns the index of the first AppInfo row whose package name matches ignoring case; null or
     * no match gives -1, and header rows are skipped by the instanceof check.
     */
    public int getAppPosition(@Nullable String packageName) {
            if(packageName==null) {
            return -1;
        }
        for (int i = 0; i < size(); i++) {
            AppListNewEntity item = get(i);
            if (item != null) {
                if (item.getT() instanceof AppInfo) {
                    if (((AppInfo) item.getT()).getPackage_name() != null && packageName.equalsIgnoreCase(((AppInfo) item.getT()).getPackage_name())) {
                        return i;
                    }
                }
            }
        }
        return -1;
    }

    /**
     * Marks an existing AppInfo row at that position as type 1; rows of other kinds are left
     * alone.
     */
    public void onAppAdd(int endPosition) {
        L.d(TAG, "onAppAdd, endPosition = " + endPosition);
        AppListNewEntity entity = get(endPosition);
        if (entity != null) {
            if (entity.getT() instanceof AppInfo) {
                entity.setType(1);
            }
        }
    }

    public void onAppDelete(int endIndex) {
        L.d(TAG, "onAppDelete, endIndex = " + endIndex);
        AppListNewEntity entity = get(endIndex);
        if (entity != null) {
            if (entity.getT() instanceof AppInfo) {
                entity.setType(5);
            }
        }
    }

    public int onPackageAdd(AppInfo appInfo) {
        // Apps that are not in the local list are not inserted and give -1.
        int index = AppInfoManager.getInstance().getLocalList().indexOf(appInfo);
        if (index == -1) {
            return -1;
        }
        // With 3 projected apps and a local index of 2, the row goes to 3 + 1 + 2 = 6.
        int position = findLocalPosition() + index;
        AppListNewEntity entity = new AppListNewEntity();
        entity.setT(appInfo);
        entity.setType(5);
        // An equal row that is already present is not added again, but its computed position is
        // still returned.
        if (!contains(entity)) {
            add(position, entity);
        }
        return position;
    }

    public int onPackageRemove(AppInfo appInfo) {
        int position = -1;
        if (appInfo != null && appInfo.getPackage_name() != null) {
            for (int i = 0; i < size(); i++) {
                AppListNewEntity item = get(i);
                if (item != null) {
                    if (item.getT() instanceof AppInfo) {
                        AppInfo tmp2 = (AppInfo) item.getT();
                        if (appInfo.getPackage_name().equalsIgnoreCase(tmp2.getPackage_name())) {
                            position = i;
                            break;
                        }
                    }
                }
            }
        }
        if (position != -1) {
            // The list shifts after the removal, so onAppDelete then acts on the row that moved
            // into the freed index.
            AppListNewEntity remove = remove(position);
            if (remove != null) {
                if (remove.getType() == 1) {
                    onAppDelete(position);
                }
            }
            resetPosition();
        }
        return position;
    }

    public void resetPosition() {
        // The count comes from AppInfoManager, not from the rows of this list.
        int tmp1 = AppInfoManager.getInstance().getAllAppInfos().size();
        landscapeCount = tmp1;
    }

    @NonNull
    @Override
    public String defineVersionKey() {
        return "AppListNewPositionHelper";
    }

    @Override
    public void onUpdateVersion(int oldVersion, int newVersion) {
    }

    @Override
    public int getVersion() {
        return 0;
    }
}
