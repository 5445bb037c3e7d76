/*
 * Keeps the singleton model of the phone's app grid in step across three holders:
 * appPositionHolder (ordered package names), appInfoHolder (AppInfo entries sorted by position)
 * and localListAppHolder (installed apps). Loading runs on the thread pool through
 * InitAppInfoRunnable and InitLocalRunnable, each guarded by a flag under the class lock. Insert,
 * move and delete calls update the position holder first, then the info holder, then re-sort
 * through onUpdate, then the local list. Each call then requests a server sync and posts a
 * Runnable to the main thread that tells every registered AppNotifyAction. Support flags come from
 * preferences or the channel ID, and car client info can overwrite and persist them.
 */
package net.fennora.sytaren.thirdapp.present;

import android.content.pm.ResolveInfo;
import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import net.fennora.sytaren.CBThreadPoolExecutor;
import net.fennora.sytaren.RunnableWithName;
import net.fennora.sytaren.bridge.BuildConfigBridge;
import net.fennora.sytaren.bridge.HttpSyncBridge;
import net.fennora.sytaren.common.CustomMadeManager;
import net.fennora.sytaren.common.base.ConnectType;
import net.fennora.sytaren.common.base.MainApplication;
import net.fennora.sytaren.common.base.MediaProjectService;
import net.fennora.sytaren.common.database.http.HttpEvent;
import net.fennora.sytaren.common.debug.AppUtil;
import net.fennora.sytaren.common.httpapi.response.UserAppsEntity;
import net.fennora.sytaren.common.utils.CToast;
import net.fennora.sytaren.config.KeyConfig;
import net.fennora.sytaren.sdk_communication.C2P.ECP_C2P_CLIENT_INFO;
import net.fennora.sytaren.sdk_communication.PXCService;
import net.fennora.sytaren.thirdapp.R;
import net.fennora.sytaren.thirdapp.entity.AppInfo;
import net.fennora.sytaren.thirdapp.inter.AppHolderPiper;
import net.fennora.sytaren.thirdapp.inter.AppNotifyAction;
import net.fennora.sytaren.thirdapp.inter.InstallPackageAction;
import net.fennora.sytaren.thirdapp.receiver.InstallAppBroadcastReceiver;
import net.fennora.sytaren.utils.ChannelUtil;
import net.fennora.sytaren.utils.Config;
import net.fennora.sytaren.utils.L;
import net.fennora.sytaren.utils.SpUtil;

public class AppInfoManager implements AppHolderPiper, InstallPackageAction, CustomMadeManager.OnCustomMadeListener {
    /**
     * Volatile so the double-checked locking in getInstance never hands out a reference to an
     * instance that is only partly built.
     */
    public static volatile AppInfoManager sInstance;

    public static AppInfoManager getInstance() {
        if (sInstance == null) {
            synchronized (AppInfoManager.class) {
                if (sInstance == null) {
                    sInstance = new AppInfoManager();
                }
            }
        }
        return sInstance;
    }

    private static final String TAG = "AppInfoManager";

    public final AppPositionHolder appPositionHolder;
    public final AppInfoHolder appInfoHolder;
    public final LocalListAppHolder localListAppHolder;
    public Utils utils;
    /**
     * Set true only inside InitAppInfoRunnable while it holds the class lock, so the holders are
     * loaded at most once however often initAppInfoData is called.
     */
    public boolean appInfoInitialized = false;
    /**
     * Same one-time guard as appInfoInitialized, but for the local installed-app list built by
     * InitLocalRunnable.
     */
    public boolean localListInitialized = false;
    /**
     * The true default is overwritten by initSupportFlags in the constructor. Later
     * saveClientInfo, saveSupportMirror and onCustomMadeResult change it again and persist it
     * under "support_app".
     */
    public boolean supportApp = true;
    public boolean supportLandscapeAdaptive = true;

    /**
     * Package name of the placeholder entry in appPositionHolder; syncPositions places packages
     * that have no stored position at this entry's index.
     */
    public static final String BLANK = "blank";

    /**
     * Loads the support flags before registering for install broadcasts and customisation results,
     * so those callbacks already see initialised flags.
     */
    public AppInfoManager() {
        appPositionHolder = AppPositionHolder.getInstance();
        appInfoHolder = AppInfoHolder.getInstance();
        localListAppHolder = LocalListAppHolder.getInstance();
        if (utils == null) {
            utils = new Utils();
        }
        initSupportFlags();
        InstallAppBroadcastReceiver.registInstallPackageListener(this);
        CustomMadeManager.get().registerCustomMadeListener(this);
    }

    /**
     * Returns at once; the listener is called from the pool thread after the list is built, or
     * right away if it was already built.
     */
    public void initLocalListData(@Nullable OnRefreshAppListListener listener) {
        CBThreadPoolExecutor.getThreadPoolExecutor().execute(new InitLocalRunnable(listener));
    }

    public static class InitLocalRunnable extends RunnableWithName {

        public final OnRefreshAppListListener listener;

        public InitLocalRunnable(@Nullable OnRefreshAppListListener listener) {
            super("initLocalListData");
            this.listener = listener;
        }

        @Override
        public void run() {
            final long time = System.currentTimeMillis();
            final AppInfoManager appInfoManager = getInstance();
            // Locks the class object, the same monitor the notify runnables use, so building the
            // list never overlaps a listener broadcast.
            synchronized (AppInfoManager.class) {
                if (!appInfoManager.localListInitialized) {
                    appInfoManager.localListAppHolder.onCreate();
                    // Seeds the local list from whatever appInfoHolder holds at this moment, so
                    // the grid entries appear in it too.
                    appInfoManager.localListAppHolder.onInserts(appInfoManager.appInfoHolder);
                    L.d(TAG, "time2 = " + (System.currentTimeMillis() - time));
                    appInfoManager.localListInitialized = true;
                }
            }
            // Called even when the list was already built, so late callers still get their
            // refresh.
            if (listener != null) {
                listener.onRefreshAppList();
            }
        }
    }

    /**
     * With both preference keys present, the stored values win. Otherwise the channel ID decides:
     * empty or non-numeric turns both flags off, numeric turns both on. For example "1024" gives
     * true/true, while "abc" or "" gives false/false.
     */
    private void initSupportFlags() {
        String channelID = ChannelUtil.getLinkChannel(MainApplication.getInstance());
        if (SpUtil.contains(MainApplication.getInstance(), "support_app") && SpUtil.contains(MainApplication.getInstance(), "support_landscape_adaptive")) {
            supportApp = SpUtil.getBoolean(MainApplication.getInstance(), "support_app", true);

            // The card preference key is prefixed by the channel ID. The card only counts as
            // enabled when the media projection service can also use a system virtual display.
            boolean joviIsEnable = SpUtil.getBoolean(MainApplication.getInstance(), channelID + ".sp_is_show_jovi_card", false);
            joviIsEnable = joviIsEnable && MediaProjectService.getInstance().canUseSystemVirtualDisplay();
            // An enabled card can only switch app support off, never on.
            supportApp = supportApp && !(joviIsEnable);
            supportLandscapeAdaptive = SpUtil.getBoolean(MainApplication.getInstance(), "support_landscape_adaptive", true);
        } else {
            if (TextUtils.isEmpty(channelID)) {
                supportApp = false;
                supportLandscapeAdaptive = false;
            } else {
                try {
                    // The parsed value is discarded; parsing only tests whether the channel ID is
                    // all digits within long range.
                    Long.parseLong(channelID);
                    supportApp = true;
                    supportLandscapeAdaptive = true;
                } catch (Exception e) {
                    supportApp = false;
                    supportLandscapeAdaptive = false;
                }
            }
        }
        L.d(TAG, "init supportApp = " + supportApp + ",supportLandscapeAdaptive = " + supportLandscapeAdaptive);
    }

    public interface OnRefreshThirdAppListener {
        void onRefreshThirdApp();
    }

    /**
     * Works like initLocalListData but for the grid holders; the listener runs after loading, or
     * immediately if loading already happened.
     */
    public void initAppInfoData(@Nullable OnRefreshThirdAppListener listener) {
        CBThreadPoolExecutor.getThreadPoolExecutor().execute(new InitAppInfoRunnable(listener));
    }

    public static class InitAppInfoRunnable extends RunnableWithName {
        public final OnRefreshThirdAppListener listener;

        public InitAppInfoRunnable(@Nullable OnRefreshThirdAppListener listener) {
            super("initAppInfoData");
            this.listener = listener;
        }

        @Override
        public void run() {
            final long time = System.currentTimeMillis();
            final AppInfoManager appInfoManager = getInstance();
            synchronized (AppInfoManager.class) {
                if (!appInfoManager.appInfoInitialized) {
                    // The position holder must be created before syncPositions runs, because
                    // syncPositions reads each package's stored index from it while walking
                    // appInfoHolder.
                    appInfoManager.appPositionHolder.onCreate();
                    L.p(TAG, appInfoManager.appPositionHolder.toString());
                    appInfoManager.appInfoHolder.onCreate();
                    L.p(TAG, appInfoManager.appInfoHolder.toString());

                    Utils.syncPositions(appInfoManager.utils);

                    L.d(TAG, "time1 = " + (System.currentTimeMillis() - time));
                    L.p(TAG, appInfoManager.appInfoHolder.toString());
                    appInfoManager.appInfoInitialized = true;
                }
            }
            if (listener != null) {
                listener.onRefreshThirdApp();
            }
        }
    }

    /**
     * The checks run in a fixed order, and the first match decides. The first three Config build
     * checks return fixed answers before the key config is consulted. An enabled channel card then
     * blocks support. The stored supportApp flag only matters for SDK or neutral builds, and every
     * other build returns true.
     */
    public boolean isSupportApp() {
        if (Config.isFord()) {
            return false;
        }
        if (Config.isLHU()) {
            return true;
        }
        if (Config.isMotorGy()) {
            return false;
        }
        if (!KeyConfig.get().supportThirdApp()) {
            return false;
        }
        String channelID = ChannelUtil.getLinkChannel(MainApplication.getInstance());
        boolean joviIsEnable = SpUtil.getBoolean(MainApplication.getInstance(), channelID + ".sp_is_show_jovi_card", false) && MediaProjectService.getInstance().canUseSystemVirtualDisplay();
        if (joviIsEnable) {
            return false;
        }
        if (!supportApp && Config.isSdk()) {
            return false;
        }
        if (!supportApp && Config.isNeutral()) {
            return false;
        }
        return true;
    }

    /**
     * Non-neutral builds always report true unless the first Config check matched. Only neutral
     * builds use the flag from preferences or client info.
     */
    public boolean isSupportLandscapeAdaptive() {
        if (Config.isFord()) {
            return false;
        }
        if (!BuildConfigBridge.getImpl().isNeutral()) {
            return true;
        }
        return supportLandscapeAdaptive;
    }


    public final ArrayList<AppNotifyAction> appActions = new ArrayList<>(); //所有APP相关状态的观察者列表

    /**
     * Duplicates and null are ignored, so registering the same observer twice still gives it one
     * callback per event.
     */
    public synchronized void addAppActions(@Nullable AppNotifyAction appNotifyAction) {
        if (appNotifyAction != null && !appActions.contains(appNotifyAction)) {
            appActions.add(appNotifyAction);
        }
    }


    /**
     * Full means 51 or more entries in appInfoHolder; onPackageAdd uses this to refuse non-type-1
     * installs.
     */
    @Override
    public boolean pageIsFull() {
        return appInfoHolder.size() >= 51;
    }

    /**
     * True when the first Config build check matches or the car reports an NI product;
     * showLandScape then forces portrait.
     */
    public boolean hasLandException() {
        if (Config.isFord()) {
            return true;
        }
        if (PXCService.getInstance(MainApplication.getInstance()).getPXCForCar().isNiProduct()) {
            return true;
        }
        return false;
    }

    @Override
    public int getInstallActionOrder() {
        return 0;
    }

    /**
     * Re-reads the channel card flag after a customisation result. It can only turn supportApp
     * off, and it persists the result so initSupportFlags sees it on the next start.
     */
    @Override
    public void onCustomMadeResult() {
        String channelID = ChannelUtil.getLinkChannel(MainApplication.getInstance());
        boolean joviIsEnable = SpUtil.getBoolean(MainApplication.getInstance(), channelID + ".sp_is_show_jovi_card", false) && MediaProjectService.getInstance().canUseSystemVirtualDisplay();
        supportApp = supportApp && !(joviIsEnable);
        SpUtil.put(MainApplication.getInstance(), "support_app", supportApp);
        L.d(TAG, "onCustomMadeResult supportApp = " + supportApp + "supportJovi = " + joviIsEnable);
    }

    /**
     * Posted to the main thread by onLoginAction; it hands the reloaded appInfoHolder to every
     * observer while holding the class lock.
     */
    public static class LoginRunnable implements Runnable {

        @Override
        public void run() {
            final AppInfoManager appInfoManager = getInstance();
            synchronized (AppInfoManager.class) {
                for (AppNotifyAction action : appInfoManager.appActions) {
                    action.onLoginAction(appInfoManager.appInfoHolder);
                }
            }
        }
    }

    @Override
    @Deprecated
    public synchronized void onLoginAction(@Nullable List<UserAppsEntity> appInfoEntities) {
        L.d(TAG, "onLoginAction , appInfo = " + (appInfoEntities == null ? "null" : appInfoEntities.toString()));
        if (appInfoEntities == null || appInfoEntities.isEmpty()) {
            HttpSyncBridge.getImpl().syncDatabaseData2Service(new HttpEvent(3));
            return;
        }
        sortEntitiesByPosition(appInfoEntities);
        appPositionHolder.onLoginAction(appInfoEntities);
        appInfoHolder.onLoginAction(appInfoEntities);
        LocalListAppHolder.getInstance().syncWithAppInfoHolder(appInfoHolder);
        CBThreadPoolExecutor.runOnMainThread(new LoginRunnable());
    }

    /**
     * With third-party app support, supportApp is true. With only screen mirroring, it is true
     * only when the derived connect type is NI. With neither, it is false. A null clientInfo keeps
     * both flags but still updates orientation and re-persists the current flags.
     */
    public void saveClientInfo(ECP_C2P_CLIENT_INFO clientInfo) {
        if (clientInfo != null) {
            if (clientInfo.isSupportThirdPartyApp() || clientInfo.isSupportScreenMirroring()) {
                this.supportApp = clientInfo.isSupportThirdPartyApp() || clientInfo.calculateCarConnectType() == ConnectType.NI;
            } else {
                this.supportApp = false;
            }
            this.supportLandscapeAdaptive = clientInfo.isSupportLandscapeAdaptive();
        } else {
            L.e(TAG, "saveClientInfo clientInfo is null");
        }
        // Orientation is 2 for a DA product and 1 otherwise; the local list is told about it
        // before the flags are saved.
        int orientation = PXCService.getInstance(MainApplication.getInstance()).getPXCForCar().isDAProduct() ? 2 : 1;
        localListAppHolder.onOrientationChange(orientation);
        L.d(TAG, "saveClientInfo isSupportApp = " + supportApp + ",isSupportLandscapeAdaptive = " + supportLandscapeAdaptive);
        SpUtil.put(MainApplication.getInstance(), "support_app", supportApp);
        SpUtil.put(MainApplication.getInstance(), "support_landscape_adaptive", supportLandscapeAdaptive);
    }

    public synchronized void removeAppActions(@Nullable AppNotifyAction appNotifyAction) {
        if (appNotifyAction != null) {
            appActions.remove(appNotifyAction);
        }
    }

    public interface InsertPositionListener {
        void onInsertPositionFinish();
    }

    public interface DeletePositionListener {
        void onDeletePositionFinish();
    }

    public interface MovePositionListener {
        void onMovePositionFinish();
    }

    /**
     * Like the other notify runnables, this one iterates appActions under the class lock on the
     * main thread, after the data change is already done.
     */
    public static class ClearRunnable implements Runnable {

        @Override
        public void run() {
            final AppInfoManager appInfoManager = getInstance();
            synchronized (AppInfoManager.class) {
                for (AppNotifyAction action : appInfoManager.appActions) {
                    action.onClearAction();
                }
            }
        }
    }

    /**
     * Carries a single package's insert to the observers; the position comes from the caller, not
     * from appActions.
     */
    public static class InsetPackageRunnable implements Runnable {
        public final int position;
        public final String packageName;

        public InsetPackageRunnable(int position, String packageName) {
            this.position = position;
            this.packageName = packageName;
        }

        @Override
        public void run() {
            final AppInfoManager appInfoManager = getInstance();
            synchronized (AppInfoManager.class) {
                for (AppNotifyAction action : appInfoManager.appActions) {
                    action.onInsertAction(position, packageName);
                }
            }
        }
    }

    public static class DeletePackageRunnable implements Runnable {
        public final int position;
        public final String packageName;

        public DeletePackageRunnable(int position, String packageName) {
            this.position = position;
            this.packageName = packageName;
        }

        @Override
        public void run() {
            final AppInfoManager appInfoManager = getInstance();
            synchronized (AppInfoManager.class) {
                for (AppNotifyAction action : appInfoManager.appActions) {
                    action.onDeleteAction(position, packageName);
                }
            }
        }
    }

    public static class MoveAppsRunnable implements Runnable {
        public final int from;
        public final int to;

        public MoveAppsRunnable(int from, int to) {
            this.from = from;
            this.to = to;
        }

        @Override
        public void run() {
            final AppInfoManager appInfoManager = getInstance();
            synchronized (AppInfoManager.class) {
                for (AppNotifyAction action : appInfoManager.appActions) {
                    action.onMoveAction(from, to);
                }
            }
        }
    }

    /**
     * Batch form of InsetPackageRunnable; it passes the same list object that onInsertAction put
     * into the holders.
     */
    public static class InsetAppsRunnable implements Runnable {
        public final int position;
        public final List appInfos;

        public InsetAppsRunnable(int position, @NonNull List<AppInfo> appInfos) {
            this.position = position;
            this.appInfos = appInfos;
        }

        @Override
        public void run() {
            final AppInfoManager appInfoManager = getInstance();
            synchronized (AppInfoManager.class) {
                for (AppNotifyAction action : appInfoManager.appActions) {
                    action.onInsertAction(position, appInfos);
                }
            }
        }
    }

    public static class DeleteAppsRunnable implements Runnable {
        public final int position;
        public final List appInfos;

        public DeleteAppsRunnable(int position, @NonNull List<AppInfo> appInfos) {
            this.position = position;
            this.appInfos = appInfos;
        }

        @Override
        public void run() {
            final AppInfoManager appInfoManager = getInstance();
            synchronized (AppInfoManager.class) {
                for (AppNotifyAction action : appInfoManager.appActions) {
                    action.onDeleteAction(position, appInfos);
                }
            }
        }
    }

    @Override
    public synchronized void onInsertAction(int index, List<AppInfo> appInfos, InsertPositionListener insertPositionListener) {
        L.d(TAG, "onInsertAction index = " + index + " appInfo =" + (null == appInfos ? "null" : appInfos.toString()));
        if (null == appInfos || appInfos.isEmpty()) {
            return;
        }
        for (AppInfo appInfo : appInfos) {
            if (null == appInfo || TextUtils.isEmpty(appInfo.getPackage_name())) {
                return;
            }
        }
        if (isInvalidPosition(index)) {
            return;
        }
        appPositionHolder.onInsertAction(index, appInfos, insertPositionListener);
        appInfoHolder.onInsertAction(index, appInfos, insertPositionListener);
        onUpdate();
        LocalListAppHolder.getInstance().onInserts(appInfos);
        LocalListAppHolder.getInstance().sortSelf();
        if (insertPositionListener != null) {
            insertPositionListener.onInsertPositionFinish();
        }
        HttpSyncBridge.getImpl().syncDatabaseData2Service(new HttpEvent(3));
        // appInfos cannot be null here after the early return above, so the broadcast is always
        // posted once the batch is applied.
        if (appInfos != null) {
            CBThreadPoolExecutor.runOnMainThread(new InsetAppsRunnable(index, appInfos));
        }
    }

    @Override
    public synchronized void onInsertAction(int index, @NonNull AppInfo appInfo, @Nullable InsertPositionListener insertPositionListener) {
        L.d(TAG, "onInsertAction index = " + index + " appInfo =" + (null == appInfo ? "null" : appInfo.toString()));
        if (null == appInfo || TextUtils.isEmpty(appInfo.getPackage_name()) || isInvalidPosition(index)) {
            return;
        }
        appPositionHolder.onInsertAction(index, appInfo, insertPositionListener);
        appInfoHolder.onInsertAction(index, appInfo, insertPositionListener);
        onUpdate();
        localListAppHolder.onInsert(appInfo);
        if (insertPositionListener != null) {
            insertPositionListener.onInsertPositionFinish();
        }
        HttpSyncBridge.getImpl().syncDatabaseData2Service(new HttpEvent(3));
        if (appInfo.getPackage_name() != null) {
            CBThreadPoolExecutor.runOnMainThread(new InsetPackageRunnable(appInfo.getPosition(), appInfo.getPackage_name()));
        }
    }

    /**
     * Valid indexes are 0 to size minus one of appPositionHolder, and every index is invalid while
     * it is empty. For example, with 5 entries, -1 and 5 are rejected and 0 to 4 pass.
     */
    private boolean isInvalidPosition(int position) {
        if (appPositionHolder.isEmpty()) {
            return true;
        }
        if (position < 0 || position >= appPositionHolder.size()) {
            return true;
        }
        return false;
    }

    @Override
    public synchronized void onMoveAction(int begin, int end, @Nullable MovePositionListener movePositionListener) {
        L.d(TAG, "onMoveAction begin = " + begin + ", end = " + end);
        if (isInvalidPosition(begin) || isInvalidPosition(end) || begin == end) {
            return;
        }
        appPositionHolder.onMoveAction(begin, end, movePositionListener);
        onUpdate();
        if (movePositionListener != null) {
            movePositionListener.onMovePositionFinish();
        }
        HttpSyncBridge.getImpl().syncDatabaseData2Service(new HttpEvent(3));
        CBThreadPoolExecutor.runOnMainThread(new MoveAppsRunnable(begin, end));
    }

    @Override
    public synchronized void onDeleteAction(int index, List<AppInfo> appInfos, DeletePositionListener deletePositionListener) {
        L.d(TAG, "onDeleteAction index = " + index + "  appInfos =" + appInfos);
        if (appInfos == null) {
            return;
        }
        appPositionHolder.onDeleteAction(index, appInfos, deletePositionListener);
        appInfoHolder.onDeleteAction(index, appInfos, deletePositionListener);
        onUpdate();
        LocalListAppHolder.getInstance().onDeletes(appInfos);
        if (deletePositionListener != null) {
            deletePositionListener.onDeletePositionFinish();
        }
        HttpSyncBridge.getImpl().syncDatabaseData2Service(new HttpEvent(3));
        CBThreadPoolExecutor.runOnMainThread(new DeleteAppsRunnable(index, appInfos));
    }

    @Override
    public synchronized void onDeleteAction(int index, @NonNull AppInfo appInfo, @Nullable DeletePositionListener deletePositionListener) {
        L.d(TAG, "onDeleteAction index = " + index + " appInfo =" + (null == appInfo ? "null" : appInfo.toString()));
        if (null == appInfo || TextUtils.isEmpty(appInfo.getPackage_name()) || isInvalidPosition(index)) {
            return;
        }
        appPositionHolder.onDeleteAction(index, appInfo, deletePositionListener);
        appInfoHolder.onDeleteAction(index, appInfo, deletePositionListener);
        onUpdate();
        localListAppHolder.onDelete(appInfo);
        if (deletePositionListener != null) {
            deletePositionListener.onDeletePositionFinish();
        }
        HttpSyncBridge.getImpl().syncDatabaseData2Service(new HttpEvent(3));
        CBThreadPoolExecutor.runOnMainThread(new DeletePackageRunnable(appInfo.getPosition(), appInfo.getPackage_name()));
    }

    @Override
    public synchronized void onPackageRemove(@Nullable AppInfo appInfo) {
        L.d(TAG, "onPackageRemove appInfo = " + (null == appInfo ? "null" : appInfo.toString()));
        if (null == appInfo) {
            L.d(TAG, "onPackageRemove appInfo = null");
            return;
        }
        String pkg = appInfo.getPackage_name();
        if (pkg == null) {
            return;
        }

        int pos = appPositionHolder.getPosition(pkg);
        if (pos == -1) {
            localListAppHolder.onUnInstall(appInfo);
            return;
        }
        onDeleteAction(pos, appInfo, new PackageRemoveDeleteAction(localListAppHolder, appInfo));

    }

    /**
     * Listener that defers the local-list uninstall until the grid delete has updated both
     * holders.
     */
    public static class PackageRemoveDeleteAction implements DeletePositionListener {

        public final LocalListAppHolder localListAppHolder;
        public final AppInfo appInfo;

        public PackageRemoveDeleteAction(@NonNull LocalListAppHolder localListAppHolder, @NonNull AppInfo appInfo) {
            this.localListAppHolder = localListAppHolder;
            this.appInfo = appInfo;
        }

        @Override
        public void onDeletePositionFinish() {
            localListAppHolder.onUnInstall(appInfo);
        }
    }

    @Override
    public synchronized void onPackageAdd(@Nullable AppInfo appInfo) {
        if (null == appInfo) {
            return;
        }
        if (appInfo.getPackage_name() == null) {
            return;
        }
        if (1 == appInfo.getType()) {
            localListAppHolder.onInstall(appInfo);
            return;
        }

        if (pageIsFull()) {
            CToast.show(R.string.no_availabe_empty_position);
            return;
        }
        localListAppHolder.onInstall(appInfo);
    }


    @Override
    public void onCreate() {
    }


    /**
     * Unregisters the two listeners added in the constructor. sInstance still points at this
     * object afterwards, so getInstance returns it unregistered.
     */
    @Override
    public void onDestroy() {
        appPositionHolder.onUpdate();
        InstallAppBroadcastReceiver.unRegistInstallPackageListener(this);
        CustomMadeManager.get().unRegisterCustomMadeListener(this);
    }

    /**
     * Called after every grid mutation, so appInfoHolder stays sorted by the positions just
     * written.
     */
    @Override
    public void onUpdate() {
        appPositionHolder.onUpdate();
        appInfoHolder.onUpdate();
        sortAppInfos(this, appInfoHolder);
    }

    public class Utils {

        // 以appPositionHolder中的位置为准；不在其中的包插入到blank位置，之后按appInfoHolder的顺序重建appPositionHolder
        public static void syncPositions(Utils utils) {
            boolean needSort = false;
            AppInfoManager appInfoManager;
            for (AppInfo appInfo : utils.getOuter().appInfoHolder) {
                if (null == appInfo || TextUtils.isEmpty(appInfo.getPackage_name())) {
                    continue;
                }

                int pos = utils.getOuter().appPositionHolder.getPosition(appInfo.getPackage_name());
                if (pos != -1) {
                    appInfo.setPosition(pos);
                    continue;
                }

                pos = Math.max(utils.getOuter().appPositionHolder.getPosition(BLANK), 0);
                utils.getOuter().appPositionHolder.add(pos, appInfo.getPackage_name());
                appInfo.setPosition(pos);
                utils.getOuter().appInfoHolder.blankAppInfo.setPosition(pos + 1);
                needSort = true;
            }
            appInfoManager = utils.getOuter();
            sortAppInfos(appInfoManager, utils.getOuter().appInfoHolder);
            // Positions are rebuilt only after an insert. Afterwards appPositionHolder lists the
            // packages in appInfoHolder's sorted order, and each AppInfo's position equals its
            // index, counting from 0.
            if (needSort) {
                utils.getOuter().appPositionHolder.clear();
                int index = 0;
                for (AppInfo appInfo : utils.getOuter().appInfoHolder) {
                    utils.getOuter().appPositionHolder.add(appInfo.getPackage_name());
                    if (index != appInfo.getPosition()) {
                        appInfo.setPosition(index);
                    }
                    index++;
                }
                utils.getOuter().appPositionHolder.onUpdate();
            }
        }


        /**
         * Gives the static syncPositions access to the manager that owns this Utils instance.
         */
        private AppInfoManager getOuter() {
            return AppInfoManager.this;
        }
    }


    /**
     * Ascending order by server position; Collections.sort is stable, so entries with equal
     * positions keep their order.
     */
    private static void sortEntitiesByPosition(List<UserAppsEntity> appInfoEntities) {
        Collections.sort(appInfoEntities, (appInfo1, appInfo2) -> {
            int position1 = appInfo1.getPosition();
            int position2 = appInfo2.getPosition();
            return position1 - position2;
        });
    }

    private static void sortByPosition(List<AppInfo> appInfoEntities) {
        Collections.sort(appInfoEntities, (appInfo1, appInfo2) -> {
            int position1 = appInfo1.getPosition();
            int position2 = appInfo2.getPosition();
            return position1 - position2;
        });
    }

    /**
     * The manager argument is unused; this only sorts appInfos ascending by position.
     */
    private static void sortAppInfos(AppInfoManager appInfoManager, List<AppInfo> appInfos) {
        sortByPosition(appInfos);
    }


    @Override
    public int getPosition(String pkg) {
        for (int i = 0; i < appInfoHolder.size(); i++) {
            AppInfo appInfo = appInfoHolder.get(i);
            if (!TextUtils.isEmpty(appInfo.getPackage_name()) && appInfo.getPackage_name().equals(pkg)) {
                return i;
            }
        }
        return appPositionHolder.getPosition(pkg);
    }

    @Nullable
    @Override
    public AppInfo getAppInfoByEcpAppPage(int ecp_app_page) {
        return appInfoHolder.getAppInfoByEcpAppPage(ecp_app_page);
    }

    @Nullable
    @Override
    public AppInfo getAppInfo(int position) {
        return appInfoHolder.getAppInfo(position);
    }

    @Nullable
    @Override
    public AppInfo getAppInfo(String packageName) {
        return appInfoHolder.getAppInfo(packageName);
    }

    public List<ResolveInfo> getAllLauncherPackage() {
        return localListAppHolder.getAllLauncherPackage();
    }

    /**
     * Returns a new list, so callers can change it without altering the holder; the AppInfo
     * objects inside are shared.
     */
    public synchronized List<AppInfo> getAllLocalAppInfos() {
        return new ArrayList<>(localListAppHolder);
    }

    @Override
    public synchronized List<AppInfo> getAllAppInfos() {
        return new ArrayList<>(appInfoHolder);
    }

    @NonNull
    public AppInfo getBlankAppInfo() {
        return appInfoHolder.blankAppInfo;
    }

    @NonNull
    @Override
    public List<String> getPreAddAppPackges() {
        return appInfoHolder.getPreAddAppPackges();
    }

    /**
     * Removing both keys makes the next initSupportFlags derive the flags from the channel ID
     * again.
     */
    public void clearClientInfos() {
        SpUtil.remove(MainApplication.getInstance(), "support_app");
        SpUtil.remove(MainApplication.getInstance(), "support_landscape_adaptive");
    }

    public synchronized int getAllAppInfoSize() {
        return appInfoHolder.size();
    }

    @Nullable
    public AppInfo getInstalledAppInfo(String pkg) {
        return localListAppHolder.getAppInfo(pkg);
    }

    @NonNull
    public synchronized List<AppInfo> getLocalList() {
        ArrayList<AppInfo> list = new ArrayList<>();
        for (AppInfo appInfo : localListAppHolder) {
            if (appInfo.isVisible()) {
                list.add(appInfo);
            }
        }
        return list;
    }

    /**
     * Counts only non-null visible entries, so the result matches the index in getLocalList. For
     * example, with visible x, hidden y and visible z, asking for z gives 1. An unknown or null
     * pkg gives -1.
     */
    public synchronized int findLocalPosition(@Nullable String pkg) {
        int position = -1;
        for (AppInfo appInfo : localListAppHolder) {
            if (null == appInfo || !appInfo.isVisible()) {
                continue;
            }
            if (null != appInfo) {
                position++;
            }
            if (null != pkg && pkg.equals(appInfo.getPackage_name())) {
                return position;
            }
        }
        return -1;
    }

    /**
     * Only supportApp is touched; supportLandscapeAdaptive keeps its current value.
     */
    public void saveSupportMirror(boolean isSupport) {
        L.d(TAG, "saveSupportMirror isSupportApp = " + isSupport);
        this.supportApp = isSupport;
        SpUtil.put(MainApplication.getInstance(), "support_app", isSupport);
    }

    public void setNeedUpdateAllResolveInfo() {
        localListAppHolder.setNeedUpdate();
    }

    /**
     * Returns false whenever hasLandException is true. Otherwise the "forceLandscape" preference
     * decides, defaulting to true when it has never been set.
     */
    public boolean showLandScape() {
        if (hasLandException()) {
            return false;
        }
        return SpUtil.getBoolean(MainApplication.getInstance(), "forceLandscape", true);
    }

    public interface OnRefreshAppListListener {
        void onRefreshAppList();
    }

    /**
     * Works on a copy of the local list and keeps only entries that are still installed on the
     * device and are not in the fixed own-package list. Skipped entries are logged one by one.
     */
    public synchronized List<AppInfo> getLocalInstalledList() {
        final long currentTimeMillis = System.currentTimeMillis();
        List<String> ignoredPkgs = Arrays.asList(new String[]{"net.fennora.sytaren",
                "net.fennora.sytaren.neutral",
                "net.fennora.sytaren.motofun",
                "net.fennora.sytaren.easyride",
                "net.fennora.sytaren.guangyang"
        });
        ArrayList<AppInfo> installedAppInfos = new ArrayList<>(localListAppHolder);
        ArrayList<AppInfo> filteredAppInfos = new ArrayList<>();
        for (AppInfo appInfo : installedAppInfos) {
            if (AppUtil.isAppInstalled(MainApplication.getInstance(), appInfo.getPackage_name()) && !ignoredPkgs.contains(appInfo.getPackage_name())) {
                filteredAppInfos.add(appInfo);
            } else {
                L.d(TAG, appInfo.getPackage_name() + " not installed or belonging to filtering app");
            }
        }
        L.d(TAG, "getLocalInstalledList cost: " + (System.currentTimeMillis() - currentTimeMillis));
        return filteredAppInfos;
    }

    @Override
    @Deprecated
    public synchronized void onClearAction() {
        L.d(TAG, "onClearAction");
        appInfoHolder.onClearAction();
        appPositionHolder.onClearAction();
        AppInfoHolder holder = AppInfoHolder.getInstance();
        LocalListAppHolder.getInstance().syncWithAppInfoHolder(holder);
        CBThreadPoolExecutor.runOnMainThread(new ClearRunnable());
    }
}
