/*
 * Keeps the ordered list of AppInfo entries as a lazily created singleton, with a sentinel entry
 * whose package name is "blank" normally kept behind the regular apps, and mirrors changes into
 * ThirdAppDao. Each AppInfo's position field is kept equal to its list index by updatePositions,
 * which add, remove and the bulk actions call after shifting elements. onCreate fills the list
 * from the database, onLoginAction rebuilds it from server accounts, onUpdate copies the order
 * held by AppPositionHolder onto the position fields, and clear or onDestroy leave only the
 * sentinel. New entries are refused once the list holds more than 50.
 */
package net.fennora.sytaren.thirdapp.present;

import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import java.util.ArrayList;
import java.util.List;

import net.fennora.sytaren.common.base.BaseHolder;
import net.fennora.sytaren.common.base.MainApplication;
import net.fennora.sytaren.common.httpapi.response.UserAppsEntity;
import net.fennora.sytaren.common.utils.HolderSPUtils;
import net.fennora.sytaren.thirdapp.db.ThirdAppDao;
import net.fennora.sytaren.thirdapp.entity.AppInfo;
import net.fennora.sytaren.thirdapp.inter.AppInfoAction;
import net.fennora.sytaren.thirdapp.util.AppCommonUtils;
import net.fennora.sytaren.utils.Accounts;
import net.fennora.sytaren.utils.L;

class AppInfoHolder extends BaseHolder<AppInfo> implements AppInfoAction {

    /**
     * Single shared instance, created on the first getInstance call under the class lock.
     */
    private static AppInfoHolder instance;
    /**
     * Sentinel marking the end of the user's apps; regular entries are inserted at its index so
     * they land before it, and clear re-adds it.
     */
    @NonNull
    AppInfo blankAppInfo;

    private AppInfoHolder() {
        // The field has no initializer, so construction creates the sentinel and appends it
        // through add, which gives it position 0.
        if (blankAppInfo == null) {
            blankAppInfo = new AppInfo();
            blankAppInfo.setPackage_name("blank");
            add(blankAppInfo);
        }
    }

    public static synchronized AppInfoHolder getInstance() {
        if (instance == null) {
            instance = new AppInfoHolder();
        }
        return instance;
    }

    @Override
    public void clear() {
        super.clear();

        // super.clear empties the list, so the sentinel is re-added at index 0 and the holder is
        // not left without it.
        blankAppInfo.setPosition(0);
        add(blankAppInfo);
    }

    @Override
    @NonNull
    public String defineVersionKey() {
        return "AppInfoHolder";
    }

    @Override
    public int getVersion() {
        return 0;
    }

    @Override
    public void onUpdateVersion(int oldVersion, int newVersion) {
    }

    @Override
    @Nullable
    public AppInfo getAppInfo(int position) {
        // Out-of-range positions return null instead of reaching get.
        if (position >= size() || position < 0) {
            return null;
        }

        return get(position);
    }

    @Override
    @Nullable
    public AppInfo getAppInfo(String package_name) {
        // Linear scan by exact package name; entries without a name are skipped, and a null
        // argument matches nothing, so null is returned.
        for (AppInfo info : this) {
            if (info == null || info.getPackage_name() == null) {
                continue;
            }

            if (info.getPackage_name().equals(package_name)) {
                return info;
            }
        }

        return null;
    }

    @Override
    @Nullable
    public AppInfo getAppInfoByEcpAppPage(int page) {
        for (AppInfo info : this) {
            if (info == null) {
                continue;
            }

            // A page of 0 means the entry has no page, so asking for page 0 always returns null.
            int ecpPage = info.getEcpAppPage();
            if (ecpPage == 0) {
                continue;
            }

            if (page == ecpPage) {
                return info;
            }
        }

        return null;
    }


    @Override
    public void onClearAction() {
        // All database rows are removed, while the in-memory clear re-adds the sentinel, which is
        // not written back.
        ThirdAppDao.getInstance().deleteAll();
        clear();
    }

    @Override
    public void onDeleteAction(int position, @Nullable AppInfo t, AppInfoManager.DeletePositionListener listener) {
        if (t == null) {
            return;
        }

        // remove shifts later positions before taking the element out, then the row is deleted
        // from the database.
        remove(t);
        ThirdAppDao.getInstance().deleteApp(MainApplication.getInstance(), t);
    }

    @Override
    public void onDeleteAction(int startPosition, List<AppInfo> t, AppInfoManager.DeletePositionListener listener) {
        if (t == null) {
            return;
        }

        removeAll(t);

        // After removing items at arbitrary indices, positions are renumbered from 0 so each
        // equals its index again.
        updatePositions(0, true);

        L.d("AppInfoHolder", "deleteAll() ret: " + ThirdAppDao.getInstance().deleteAll(t));
    }

    /**
     * Shifts positions down by one from the removed item's stored position (clamped to 0..size-1),
     * then removes it, so it relies on that position matching the current index. Example: with
     * [A0,B1,C2,blank3], removing B sets B0, C1, blank2, then drops B, leaving C1 and blank2.
     */
    public boolean remove(@Nullable AppInfo t) {
        if (t == null) {
            return false;
        }
        int position = t.getPosition();
        updatePositions(
                position < 0 ? 0 : Math.min(position, size() - 1),
                false);
        return super.remove(t);
    }

    @Override
    public void onInsertAction(int position, @Nullable AppInfo t, AppInfoManager.InsertPositionListener listener) {
        if (t == null) {
            return;
        }

        // add places t just before the sentinel and renumbers, then the row is written to the
        // database.
        add(t);
        ThirdAppDao.getInstance().add(t);
    }

    @Override
    public void onInsertAction(int startPosition, List<AppInfo> t, AppInfoManager.InsertPositionListener listener) {
        if (t == null) {
            return;
        }

        // The start is clamped to 0..size()-1, the last index being the sentinel's slot, so new
        // items go no further than in front of it.
        startPosition = Math.max(startPosition, 0);
        {
            int first = size() - 1;
            startPosition = Math.min(first, startPosition);
        }
        // Example: with [A,blank] and startPosition 5, the clamp gives 1; X is inserted at 1
        // giving [A,X,blank], then Y at 2 giving [A,X,Y,blank]. An entry already present is
        // instead moved to just before the last element.
        for (AppInfo info : t) {
            if (info == null || info.getPackage_name() == null) {
                continue;
            }
            if (!contains(info)) {
                info.setPosition(startPosition);
                super.add(Math.min(size() - 1, startPosition), info);
            } else {
                super.remove(info);
                info.setPosition(startPosition);
                super.add(size() - 1, info);
            }
            startPosition++;
        }

        // Inserts and moves leave positions out of step, so all are renumbered from 0 before the
        // whole given list is saved.
        updatePositions(0, true);

        ThirdAppDao.getInstance().addAll(t);
    }

    @Override
    public void onLoginAction(@NonNull List<UserAppsEntity> appAccounts) {
        // Starts from just the sentinel; accounts are then added in server order.
        clear();

        try {
            int position = 0;
            for (UserAppsEntity account : appAccounts) {
                if (account == null) {
                    continue;
                }

                String packageName = account.getApp_package_name();
                if (packageName == null) {
                    continue;
                }

                // Only packages installed on the device are kept, apart from a "blank" entry.
                if (!AppCommonUtils.isAppExist(packageName, MainApplication.getInstance()) && !"blank".equals(packageName)) {
                    continue;
                }

                AppInfo info = new AppInfo();
                info.setIs_landscape_srceen(account.getIs_landscape());
                info.setPackage_name(account.getApp_package_name());
                info.setUserId(Accounts.getUserId(MainApplication.getInstance()));
                // add then sets the final position from the sentinel's index and renumbers,
                // replacing this counter value.
                info.setPosition(position++);

                add(info);

                // Stops once more than 50 entries are held; add itself refuses entries once size
                // exceeds 50.
                if (size() > 50) {
                    break;
                }
            }
        } catch (Exception e) {
            L.e("AppInfoHolder", e);
        }

        // Runs even after an exception, so the database is replaced with whatever the list holds
        // at that point, sentinel included.
        ThirdAppDao.getInstance().deleteAll();
        ThirdAppDao.getInstance().addAll(this);
    }

    @Override
    public void onUpdate() {
        // Copies each package's index in AppPositionHolder onto its position field; packages
        // unknown there (-1) keep their value, and the list order itself does not change.
        AppPositionHolder localHolder = AppPositionHolder.getInstance();
        for (AppInfo info : this) {
            int positionInfo = info.getPosition();
            int positionLocal = localHolder.getPosition(info.getPackage_name());
            if (positionInfo != positionLocal && positionLocal != -1) {
                info.setPosition(positionLocal);
            }
        }
    }

    @Override
    public void onMoveAction(int fromPosition, int toPosition, AppInfoManager.MovePositionListener listener) {
        // remove(int) is the list's index removal, so it does not go through remove(AppInfo) and
        // does not pre-shift positions.
        AppInfo info = remove(fromPosition);
        // toPosition counts in the list before removal; taking out an earlier element moves later
        // indices down by one, so toPosition - 1 is the same slot. Example: [A,B,C,D] moving 0 to
        // 3 removes A and inserts at 2, giving [B,C,A,D].
        if (fromPosition < toPosition) {
            if (info != null) {
                add(toPosition - 1, info);
            }
        } else {
            if (info != null) {
                add(toPosition, info);
            }
        }
    }

    /**
     * With add true each index is written as the position; with false index - 1 is written, used
     * just before an element is removed so the remaining ones already carry their shifted
     * positions.
     */
    private void updatePositions(int startIndex, boolean add) {
        for (int i = startIndex; i < size(); i++) {
            AppInfo info = get(i);
            info.setPosition(add ? i : i - 1);
        }
    }

    @Override
    public boolean add(@Nullable AppInfo info) {
        if (info == null || info.getPackage_name() == null) {
            return false;
        }

        // The check is size() > 50, so the list can reach 51 entries before adds are refused.
        int max = 50;
        if (size() > max) {
            return false;
        }

        // The sentinel is appended at the end; if already present it is removed and re-added,
        // which moves it to the end.
        if (info.equals(blankAppInfo)) {
            if (!contains(info)) {
                info.setPosition(size());
                return super.add(info);
            } else {
                remove(info);
                return add(info);
            }
        } else {
            int position;
            // A new entry goes at the sentinel's index, or at 0 when the sentinel is missing
            // (indexOf gives -1), and everything from there is renumbered.
            if (!contains(info)) {
                position = Math.max(indexOf(blankAppInfo), 0);
                info.setPosition(position);
                super.add(position, info);
            } else {
                // An existing entry is moved to just before the last element; when the sentinel is
                // last, its index after the removal is that same slot.
                super.remove(info);

                position = Math.max(indexOf(blankAppInfo), 0);
                info.setPosition(position);
                super.add(size() - 1, info);
            }
            updatePositions(position, true);
            return true;
        }
    }

    @Override
    public void add(int position, @Nullable AppInfo info) {
        if (info == null) {
            return;
        }

        int max = 50;
        if (size() > max) {
            return;
        }

        // Unlike add(AppInfo), this overload does not keep the sentinel last: a position at or
        // past size() appends after it.
        if (!contains(info)) {
            if (position < size()) {
                info.setPosition(position);
                super.add(position, info);
                updatePositions(position, true);
            } else {
                info.setPosition(size());
                super.add(info);
            }
        } else {
            // When moving forward, position is used in the already shortened list without
            // adjustment. Example: [A,B,C,blank] with A moved to 2 gives [B,C,A,blank].
            int oldPosition = indexOf(info);
            super.remove(info);
            if (position < oldPosition) {
                info.setPosition(position);
                super.add(position, info);
                updatePositions(position, true);
            } else {
                if (position < size()) {
                    info.setPosition(position);
                    super.add(position, info);
                    updatePositions(position, true);
                } else {
                    info.setPosition(size());
                    super.add(info);
                }
            }
        }
    }

    @NonNull
    public List<String> getPreAddAppPackges() {
        // Returns a new empty list on each call, so addPreAddApps adds nothing from it.
        List<String> packageNameList = new ArrayList<>();

        return packageNameList;
    }

    private void addPreAddApps() {
        List<String> packageNameList = getPreAddAppPackges();
        String userId = Accounts.getUserId(MainApplication.getInstance());
        for (int i = 0; i < packageNameList.size(); i++) {
            // A preference flag keyed by the package name marks it as pre-added so each package is
            // offered once; it is added only when no user id is stored and it is not already
            // present.
            if (!HolderSPUtils.getBoolean(MainApplication.getInstance(), packageNameList.get(i), false)) {
                AppInfo appInfo = AppCommonUtils.getAppInfoFromPackageName(MainApplication.getInstance(), packageNameList.get(i));
                if (appInfo != null && TextUtils.isEmpty(userId) && !contains(appInfo)) {
                    add(appInfo);
                    HolderSPUtils.put(MainApplication.getInstance(), packageNameList.get(i), Boolean.TRUE);
                    ThirdAppDao.getInstance().add(appInfo);
                }
            }
        }
    }

    @Override
    public void onCreate() {
        try {
            // Loads saved rows, then pre-added apps; any exception is logged and the holder keeps
            // what was loaded up to that point.
            List<AppInfo> list = ThirdAppDao.getInstance().queryAll();
            addAll(list);

            addPreAddApps();
        } catch (Exception e) {
            L.e("AppInfoHolder", e);
        }
    }

    @Override
    public void onDestroy() {
        // clear re-adds the sentinel, so afterwards the list holds only that entry.
        clear();
    }
}
