/*
 * Keeps the user's app order as a lazily created singleton list of package names and persists it
 * to shared preferences as one ";"-joined string. onCreate reads the string back, keeping only
 * installed packages plus the "blank" sentinel; the insert, delete and move actions edit the list,
 * and onUpdate hands saveTask to the thread pool to rewrite the stored string.
 * AppInfoHolder.onUpdate reads each package's index through getPosition. The list and
 * positionBuilder are guarded by this object's monitor, which the action methods, saveTask and
 * onLoginAction take.
 */
package net.fennora.sytaren.thirdapp.present;

import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import java.util.List;

import net.fennora.sytaren.CBThreadPoolExecutor;
import net.fennora.sytaren.common.base.BaseHolder;
import net.fennora.sytaren.common.base.MainApplication;
import net.fennora.sytaren.common.httpapi.response.UserAppsEntity;
import net.fennora.sytaren.common.utils.HolderSPUtils;
import net.fennora.sytaren.thirdapp.entity.AppInfo;
import net.fennora.sytaren.thirdapp.inter.AppPositionActon;
import net.fennora.sytaren.thirdapp.util.AppCommonUtils;

class AppPositionHolder extends BaseHolder<String> implements AppPositionActon {

    private static AppPositionHolder instance;

    private AppPositionHolder() {
    }

    @NonNull
    private StringBuilder positionBuilder = new StringBuilder();
    /**
     * Rebuilds the stored string under the monitor, dropping packages no longer installed by the
     * cached check, except "blank". An empty list returns early, so the stored value is not
     * overwritten with nothing.
     */
    private final Runnable saveTask = () -> {
        synchronized (AppPositionHolder.this) {
            if (size() == 0) {
                return;
            }

            if (positionBuilder.length() > 0) {
                positionBuilder.delete(0, positionBuilder.length());
            }

            for (int i = 0; i < size(); i++) {
                String pk = get(i);
                if (AppCommonUtils.isAppExistByCache(pk, MainApplication.getInstance()) || "blank".equals(pk)) {
                    positionBuilder.append(pk);
                    positionBuilder.append(";");
                } else {
                    remove(pk);
                    // The next element moves into slot i after the removal, so i steps back to
                    // avoid skipping it.
                    i--;
                }
            }

            HolderSPUtils.put(MainApplication.getInstance(), "sp_thirdapp_postiion", positionBuilder.toString());
        }
    };

    @Override
    @NonNull
    public String defineVersionKey() {
        return "AppPositionHolder";
    }

    public static synchronized AppPositionHolder getInstance() {
        if (instance == null) {
            instance = new AppPositionHolder();
        }
        return instance;
    }

    @Override
    public int getPosition(@Nullable String pkgName) {
        // Null or empty names give -1, as do packages not in the list; AppInfoHolder.onUpdate
        // treats -1 as no stored order.
        if (pkgName == null || TextUtils.isEmpty(pkgName)) {
            return -1;
        }

        return indexOf(pkgName);
    }

    @Override
    public synchronized void onClearAction() {
        clear();
        // Resets to only the sentinel and writes that name directly instead of waiting for
        // saveTask; splitting "blank" on ";" reads back the same single entry.
        add("blank");
        HolderSPUtils.put(MainApplication.getInstance(), "sp_thirdapp_postiion", "blank");
    }

    @Override
    public synchronized void onInsertAction(int startPosition, @Nullable AppInfo appInfo, AppInfoManager.InsertPositionListener listener) {
        if (appInfo == null || TextUtils.isEmpty(appInfo.getPackage_name())) {
            return;
        }


        String pk = appInfo.getPackage_name();
        // A start equal to size() appends; any other value inserts at that index.
        if (startPosition == size()) {
            add(pk);
        } else {
            add(startPosition, pk);
        }
    }

    @Override
    public synchronized void onInsertAction(int startPosition, List<AppInfo> appInfos, AppInfoManager.InsertPositionListener listener) {
        if (appInfos == null || appInfos.isEmpty()) {
            return;
        }

        // Names go to consecutive indices from startPosition, keeping the given order.
        for (int i = 0; i < appInfos.size(); i++) {
            AppInfo info = appInfos.get(i);
            String pk = info.getPackage_name();
            if (startPosition == size()) {
                add(pk);
            } else {
                add(startPosition, pk);
            }
            startPosition++;
        }
    }

    @Override
    public synchronized void onDeleteAction(int startPosition, @Nullable AppInfo appInfo, AppInfoManager.DeletePositionListener listener) {
        if (appInfo == null || TextUtils.isEmpty(appInfo.getPackage_name())) {
            return;
        }


        remove(appInfo.getPackage_name());
    }

    @Override
    public synchronized void onDeleteAction(int startPosition, List<AppInfo> appInfos, AppInfoManager.DeletePositionListener listener) {
        if (appInfos == null || appInfos.isEmpty()) {
            return;
        }

        // Stops at the first entry without a package name, so entries after it are left in place.
        for (AppInfo info : appInfos) {
            if (info == null || TextUtils.isEmpty(info.getPackage_name())) {
                return;
            }
            remove(info.getPackage_name());
        }
    }

    @Override
    public synchronized void onMoveAction(int fromPosition, int toPosition, AppInfoManager.MovePositionListener listener) {
        // Removes by index and reinserts at toPosition in the shortened list. Example: [a,b,c,d]
        // moving 0 to 2 gives [b,c,a,d].
        String pkgName = remove(fromPosition);
        if (fromPosition < toPosition) {
            add(toPosition, pkgName);
        } else if (fromPosition > toPosition) {
            add(toPosition, pkgName);
        }
    }

    @Override
    public boolean add(String s) {
        // A null or empty name is refused unless an equal one is already present; any other name
        // is appended, duplicates included.
        if (TextUtils.isEmpty(s) && !contains(s)) {
            return false;
        }

        return super.add(s);
    }

    @Override
    public void add(int index, String s) {
        if (TextUtils.isEmpty(s) && !contains(s)) {
            return;
        }

        super.add(index, s);
    }

    @Override
    public synchronized void onCreate() {
        // The default "blank" makes a first start load just the sentinel.
        String[] pkgNames = HolderSPUtils.getString(MainApplication.getInstance(), "sp_thirdapp_postiion", "blank").split(";");
        for (String pkgName : pkgNames) {
            if (AppCommonUtils.isAppExistByCache(pkgName, MainApplication.getInstance()) || "blank".equals(pkgName)) {
                add(pkgName);
            }
        }

        // The sentinel is added if the stored string lacked it, then onUpdate schedules a save so
        // the filtered list replaces the stored string.
        if (!contains("blank")) {
            super.add("blank");
        }

        onUpdate();
    }

    @Override
    public synchronized void onDestroy() {
        // Saves synchronously on the caller's thread before clearing, so the latest order is
        // stored; the monitor is reentrant, so saveTask's own lock does not block here.
        saveTask.run();
        clear();
    }

    @Override
    public synchronized void onUpdate() {
        // saveTask reads the list when it runs, so it stores the order current at that time rather
        // than at this call.
        CBThreadPoolExecutor.getThreadPoolExecutor().removeExecuteDelay(saveTask);
        CBThreadPoolExecutor.getThreadPoolExecutor().execute(saveTask);
    }

    @Override
    public int getVersion() {
        return 0;
    }

    @Override
    public void onUpdateVersion(int oldVersion, int newVersion) {

    }

    @Override
    public synchronized void onLoginAction(@NonNull List<UserAppsEntity> appAccounts) {
        // Rebuilds both the list and the string from server order in one pass and writes the
        // string directly.
        if (positionBuilder.length() > 0) {
            positionBuilder.delete(0, positionBuilder.length());
        }

        super.clear();
        for (int i = 0; i < appAccounts.size(); i++) {
            String packageName = appAccounts.get(i).getApp_package_name();
            // Skips null names, duplicates and packages not installed; the loop stops once more
            // than 50 names are held.
            if (packageName != null && !contains(packageName)
                    && AppCommonUtils.isAppExistByCache(packageName, MainApplication.getInstance())) {

                positionBuilder.append(packageName);
                positionBuilder.append(";");
                super.add(packageName);

                if (size() > 50) {
                    break;
                }
            }
        }

        // The sentinel is appended last if the server list did not include it.
        if (!contains("blank")) {
            super.add("blank");
            positionBuilder.append("blank");
            positionBuilder.append(";");
        }

        HolderSPUtils.put(MainApplication.getInstance(), "sp_thirdapp_postiion", positionBuilder.toString());
    }
}
