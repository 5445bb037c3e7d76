/*
 * Holds the apps found on the device through the launcher query, with a visible flag for each,
 * kept sorted by display name. onCreate fills the list from the package manager, skipping a fixed
 * set of packages. The AppLife and recommend callbacks then hide apps when they are inserted
 * elsewhere and show them again when they are deleted there. Install and uninstall events change
 * visibility without removing entries. defaultOrientation is read from preferences at
 * construction, stamped on every app added by onCreate or handed back by onDelete/onDeletes, and
 * replaced and saved again by onOrientationChange. Most public mutators are synchronized on the
 * singleton.
 */
package net.fennora.sytaren.thirdapp.present;

import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.regex.Pattern;

import net.fennora.sytaren.ChinesePinYinUtils.PinyinUtil;
import net.fennora.sytaren.common.base.BaseHolder;
import net.fennora.sytaren.common.base.MainApplication;
import net.fennora.sytaren.thirdapp.entity.AppInfo;
import net.fennora.sytaren.thirdapp.inter.AppLife;
import net.fennora.sytaren.thirdapp.inter.OnLocalAppDefaultOrientationChangeListener;
import net.fennora.sytaren.thirdapp.inter.RecommendAppAction;
import net.fennora.sytaren.utils.L;
import net.fennora.sytaren.utils.SpUtil;

class LocalListAppHolder extends BaseHolder<AppInfo> implements AppLife, RecommendAppAction, OnLocalAppDefaultOrientationChangeListener {
    @NonNull
    private String tag = "LocalListAppHolder";
    private static volatile LocalListAppHolder instance;

    /**
     * Preference key "default_orientation" falls back to 1 when nothing is saved yet.
     */
    private int defaultOrientation = SpUtil.getInt(MainApplication.getInstance(), "default_orientation", 1);

    private LocalListAppHolder() {
    }

    public static synchronized LocalListAppHolder getInstance() {
        if (instance == null) {
            instance = new LocalListAppHolder();
        }
        return instance;
    }

    // 列表中的应用隐藏，其余应用显示
    public final synchronized void updateVisible(@Nullable List<AppInfo> hiddenApps) {
        for (AppInfo appInfo : this) {
            if (hiddenApps != null && hiddenApps.contains(appInfo)) {
                if (appInfo.isVisible()) {
                    appInfo.setVisible(false);
                }
                continue;
            }
            if (!appInfo.isVisible()) {
                appInfo.setVisible(true);
            }
        }
    }

    /** Apps already in the projected list (the app-info holder) are hidden here, the others shown. */
    public final synchronized void syncWithAppInfoHolder(@Nullable AppInfoHolder holder) {
        // Delegates straight to updateVisible, so the holder is used as the list of apps to hide.
        updateVisible(holder);
    }

    @NonNull
    @Override
    public String defineVersionKey() {
        return tag;
    }

    @Override
    public void onCreate() {
        try {
            // Clearing first lets onCreate run again without keeping stale entries.
            if (!isEmpty()) {
                clear();
            }
            PackageManager pm = MainApplication.getInstance().getPackageManager();
            // Reuses the cached query result unless setNeedUpdate was called.
            launcherPackages = getAllLauncherPackage();
            addLauncherApps(launcherPackages, pm);
        } catch (Exception e) {
            // Any failure while loading is logged and leaves whatever entries were added before
            // it.
            L.e(tag, e);
        }
    }

    @Override
    public void onUpdate() {}

    @Override
    public void onDestroy() {
        // Only empties the list; the cached launcher query in launcherPackages stays.
        clear();
    }

    private List<ResolveInfo> launcherPackages = null;
    private boolean needUpdate = false;

    public synchronized List<ResolveInfo> getAllLauncherPackage() {
        // The package manager is asked again only on the first call or after setNeedUpdate, and
        // the flag is reset right after, so one request triggers one fresh query.
        if (launcherPackages == null || needUpdate) {
            Intent iCategoryLauncher = new Intent(Intent.ACTION_MAIN);
            iCategoryLauncher.addCategory(Intent.CATEGORY_LAUNCHER);
            launcherPackages = MainApplication.getInstance().getPackageManager().queryIntentActivities(iCategoryLauncher, 0);
            needUpdate = false;
            L.d(tag, "getAllLauncherPackage: allLauncherPackage.size=" + launcherPackages.size());
        }
        return launcherPackages;
    }

    @Nullable
    public AppInfo getAppInfo(String packageName) {
        // Linear scan that returns the first entry with exactly equal package name
        // (case-sensitive); entries with a null name are skipped, and no match gives null.
        for (AppInfo appInfo : this) {
            if (appInfo != null && appInfo.getPackage_name() != null && appInfo.getPackage_name().equals(packageName)) {
                return appInfo;
            }
        }
        return null;
    }

    /**
     * 添加apps
     */
    private void addLauncherApps(@Nullable List<ResolveInfo> resolves, @Nullable PackageManager pm) {
        // A null or empty list or a missing package manager adds nothing and leaves the list as it
        // was.
        if (resolves == null || resolves.isEmpty() || pm == null) return;
        long time = System.currentTimeMillis();
        for (ResolveInfo resolve : resolves) {
            String packageName = resolve.activityInfo.packageName;
            if (!isFilterPackage(packageName)) {
                AppInfo appInfo = new AppInfo();
                appInfo.setPackage_name(packageName);
                // The label comes from the resolved launcher activity and is trimmed before it is
                // used for sorting.
                appInfo.setName(resolve.loadLabel(pm).toString().trim());
                // Every app found here gets type 1, which onInstall later treats as visible.
                appInfo.setType(1);
                appInfo.setIs_landscape_srceen(defaultOrientation);
                try {
                    PackageInfo packageInfo = pm.getPackageInfo(packageName, 0);
                    appInfo.setVersionCode(packageInfo.versionCode);
                    appInfo.setVersionName(packageInfo.versionName);
                } catch (PackageManager.NameNotFoundException e) {
                    e.printStackTrace();
                }
                // A package with several launcher activities yields more than one resolve entry;
                // the contains check keeps one AppInfo per equal entry.
                if (contains(appInfo)) {
                    L.d(tag, "has add package = " + packageName);
                } else {
                    // New entries keep their default visible flag and are not sorted here;
                    // sortSelf is called only by the other mutators.
                    add(appInfo);
                }
            } else {
                L.d(tag, "skip add package = " + packageName);
            }
        }
        L.d(tag, "all appInfos = " + this);
        L.d(tag, "time3 = " + (System.currentTimeMillis() - time));
    }

    private boolean isFilterPackage(String packageName) {
        // Package names are compared ignoring case against a fixed set of names; the last branch
        // also drops this application's own package, compared exactly.
        if ("net.fennora.sytaren".equalsIgnoreCase(packageName)) {
            return true;
        } else if ("com.baidu.carlife".equalsIgnoreCase(packageName)) {
            return true;
        } else if ("net.fennora.sytaren.neutral".equalsIgnoreCase(packageName)) {
            return true;
        } else if ("net.fennora.sytaren.hzsc".equalsIgnoreCase(packageName)) {
            return true;
        } else if ("com.huawei.vassistant".equalsIgnoreCase(packageName)) {
            return true;
        } else if ("net.easycon.sytaren.xiaoruipai".equalsIgnoreCase(packageName)) {
            return true;
        } else if ("com.mideto.android.edrivelight".equalsIgnoreCase(packageName)) {
            return true;
        } else if (MainApplication.getInstance().getPackageName().equals(packageName)) {
            return true;
        }
        return false;
    }


    @Override
    public synchronized void onInsert(@NonNull AppInfo data) {
        // An app inserted elsewhere stays in this list but hidden; sorting only happens when a new
        // entry was added.
        int index = indexOf(data);
        if (index == -1) {
            data.setVisible(false);
            add(data);
            sortSelf();
        } else {
            get(index).setVisible(false);
        }
    }

    @Override
    public synchronized void onInserts(@NonNull List<AppInfo> datas) {
        // Unlike onInsert, the batch version does not sort, so new entries stay at the end until
        // another sort.
        for (AppInfo data : datas) {
            int index = indexOf(data);
            if (index == -1) {
                data.setVisible(false);
                add(data);
            } else {
                get(index).setVisible(false);
            }
        }
    }

    @Override
    public synchronized void onDelete(@NonNull AppInfo data) {
        if (data != null) {
            // The default orientation is written on the passed object; when an equal entry already
            // exists, only that entry's visible flag is changed and the stored orientation stays.
            data.setIs_landscape_srceen(defaultOrientation);
            int index = indexOf(data);
            if (index == -1) {
                data.setVisible(true);
                add(data);
            } else {
                get(index).setVisible(true);
            }
            sortSelf();
        }
    }

    @Override
    public synchronized void onDeletes(List<AppInfo> datas) {
        if (datas == null) {
            return;
        }
        for (AppInfo data : datas) {
            if (data != null) {
                data.setIs_landscape_srceen(defaultOrientation);
                int index = indexOf(data);
                if (index == -1) {
                    data.setVisible(true);
                    add(data);
                } else {
                    get(index).setVisible(true);
                }
            }
        }
        sortSelf();
    }

    @Override
    public synchronized void onInstall(@Nullable AppInfo appInfo) {
        if (appInfo != null) {
            // A newly added app is shown only when its type is 1, but an app already in the list
            // is made visible whatever its type.
            appInfo.setVisible(1 == appInfo.getType());
            int index = indexOf(appInfo);
            if (index == -1) {
                add(appInfo);
                sortSelf();
            } else {
                get(index).setVisible(true);
            }
        }
    }

    @Override
    public synchronized void onUnInstall(@Nullable AppInfo appInfo) {
        if (appInfo != null) {
            int index = indexOf(appInfo);
            // The entry is only hidden, not removed, so a later onInstall finds it by indexOf and
            // shows it again.
            if (index != -1) {
                get(index).setVisible(false);
            }
        }
    }

    public void setNeedUpdate() {
        this.needUpdate = true;
    }

    public void sortSelf() {
        // Relies on BaseHolder being a List, which Collections.sort requires.
        Collections.sort(this, comparator);
    }

    @NonNull
    private final Comparator<AppInfo> comparator = new Comparator<AppInfo>() {
        // Punctuation and whitespace are stripped before comparing, so "A-B" and "AB" are compared
        // as equal strings.
        final Pattern punctuationPattern = Pattern.compile("\\p{Punct}|\\p{Space}");

        @Override
        public int compare(@Nullable AppInfo first, @Nullable AppInfo second) {
            // A null app or a null name sorts before a named one.
            if (first == null && second == null) {
                return 0;
            } else if (first == null || (first.getName() == null)) {
                return -1;
            } else if (second == null || (second.getName() == null)) {
                return 1;
            } else {
                String firstName = first.getName();
                char[] firstArray = punctuationPattern.matcher(firstName).replaceAll("").trim().toCharArray();
                String secondName = second.getName();
                char[] secondArray = punctuationPattern.matcher(secondName).replaceAll("").trim().toCharArray();
                // Characters are compared up to the shorter length, and the first difference
                // decides, except when two different characters share the same first pinyin
                // reading; then the next position is compared.
                int min = Math.min(firstArray.length, secondArray.length);
                for (int i = 0; i < min; ++i) {
                    if (firstArray[i] != secondArray[i]) {
                        // At least one side is ASCII here: a non-ASCII character sorts before an
                        // ASCII one, and two ASCII characters compare by code, so 'B' (66) comes
                        // before 'a' (97).
                        if (firstArray[i] <= 127 || secondArray[i] <= 127) {
                            if (firstArray[i] > 127) {
                                return -1;//置前
                            } else if (secondArray[i] > 127) {
                                return 1; //置后
                            }
                            //若是英文 英文系统自动排序
                            return firstArray[i] - secondArray[i];
                        } else {
                            //其它字符 中文处理排序
                            String[] firstPinyinArray = PinyinUtil.toHanyuPinyinStringArrayFromCache(firstArray[i]);// 第一个字的拼音
                            String[] secondPinyinArray = PinyinUtil.toHanyuPinyinStringArrayFromCache(secondArray[i]); // 第二个字的拼音
                            // 若是中文标点
                            if ((firstPinyinArray == null || firstPinyinArray.length == 0)
                                    && (secondPinyinArray == null || secondPinyinArray.length == 0)) {
                                return firstArray[i] - secondArray[i];
                            } else if (firstPinyinArray == null || firstPinyinArray.length == 0) {
                                return -1;
                            } else if (secondPinyinArray == null || secondPinyinArray.length == 0) {
                                return 1;
                            }
                            if (!firstPinyinArray[0].equalsIgnoreCase(secondPinyinArray[0])) {
                                // Readings that differ are compared case-sensitively, although the
                                // equality check above ignores case.
                                return (firstPinyinArray[0].compareTo(secondPinyinArray[0]));
                            }
                        }
                    }
                }
                // With an equal prefix the longer name sorts first: "abc" against "ab" gives -1.
                if (secondArray.length == firstArray.length) {
                    return 0;
                } else if (secondArray.length > firstArray.length) {
                    return 1;
                } else {
                    return -1;
                }
            }
        }
    };

    @Override
    public void onOrientationChange(int orientation) {
        // Only affects apps stamped after this call; entries already in the list keep their
        // orientation.
        this.defaultOrientation = orientation;
        SpUtil.put(MainApplication.getInstance(), "default_orientation", orientation);
    }

    @Override
    public int getVersion() {
        return 0;
    }

    @Override
    public void onUpdateVersion(int oldVersion, int newVersion) {
    }
}
