/*
 * Home-screen card for the virtual-machine space, together with static entry points that decide
 * what a tap on it opens. A tap first diverts to the ADB guide layer or the loading layer when
 * those are needed; otherwise it calls topClick, which on some builds gates the launch behind the
 * overlay permission and then hands off to topClickInner. topClickInner picks a route from a
 * positive launchPage or from the shared static clickAppPackage. That route launches or installs
 * the target app inside the VM, or only shows the launcher layer, and then records the package in
 * recent-open history. Every route that shows VM UI finishes with showVmBackGroundLayer, which
 * brings the app forward or warns the user when it cannot.
 */
package net.fennora.sytaren.mirror;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Guideline;
import androidx.fragment.app.FragmentActivity;

import java.util.ArrayList;
import java.util.List;

import net.fennora.sytaren.ActivityStackManager;
import net.fennora.sytaren.CBThreadPoolExecutor;
import net.fennora.sytaren.MobclickAgent;
import net.fennora.sytaren.PermissionRequestActivity;
import net.fennora.sytaren.bridge.VMBridge;
import net.fennora.sytaren.common.base.MainApplication;
import net.fennora.sytaren.common.base.mirror.Layer;
import net.fennora.sytaren.common.base.mirror.LayerManager;
import net.fennora.sytaren.common.base.mirror.MToast;
import net.fennora.sytaren.common.debug.AppUtil;
import net.fennora.sytaren.common.field.NewMotion;
import net.fennora.sytaren.common.home.IHomeType;
import net.fennora.sytaren.common.utils.CheckFrontAppUtils;
import net.fennora.sytaren.common.view.IMirrorCard;
import net.fennora.sytaren.common.view.OnSingleClickListener;
import net.fennora.sytaren.ec.R;
import net.fennora.sytaren.ec.twinspace.TwinSpaceAppHistoryUtil;
import net.fennora.sytaren.ecsdk.DisplayService;
import net.fennora.sytaren.layer.TwinSpaceLauncherLayer;
import net.fennora.sytaren.layer.VirtualMachineLayer;
import net.fennora.sytaren.layer.VmLoadingLayer;
import net.fennora.sytaren.mirror.vm.AdbGuideLayer;
import net.fennora.sytaren.mirror.vm.VmBackgroundPresenter;
import net.fennora.sytaren.mirror.vm.VmFlowManager;
import net.fennora.sytaren.mirror.vm.VmMirrorAppHelper;
import net.fennora.sytaren.permission.CheckingPermission;
import net.fennora.sytaren.permission.CheckingPermissionEntityUtils;
import net.fennora.sytaren.theme.Theme;
import net.fennora.sytaren.theme.ThemeManager;
import net.fennora.sytaren.utils.AdbGuideManager;
import net.fennora.sytaren.utils.AppInfoUtil;
import net.fennora.sytaren.utils.ChannelUtil;
import net.fennora.sytaren.utils.L;
import net.fennora.sytaren.utils.OrientationManager;
import net.fennora.sytaren.utils.PermissionCheck;
import net.fennora.sytaren.utils.ScreenBrightnessUtils;
import net.fennora.sytaren.utils.SettingsCompat;

public class MirrorVMCard extends IMirrorCard {
    public static final String IS_FIRST_START_VM = "IS_FIRST_START_VM";
    public TextView titleView;
    public View blockView;
    /**
     * Package that the next top click should open, shared by every card and caller because it is
     * static. topClickInner reads it only when launchPage is not positive, and several paths reset
     * it to an empty string through setToClickApp so that a later tap opens the launcher instead.
     */
    public static String clickAppPackage;

    public MirrorVMCard(@NonNull Context context) {
        super(context);
    }

    @Override
    public IHomeType getCardType() {
        return IHomeType.VM;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // One channel gets its own portrait layout whose controller guideline is moved to 95% of
        // the parent; every other channel picks the land or port full-fill layout from the current
        // orientation.
        if (ChannelUtil.isAHJH01Channel()) {
            View.inflate(getContext(), R.layout.mirror_vm_card_port_ahjh01, this);
            Guideline guideline = findViewById(R.id.line_port_controller_begin);
            ConstraintLayout.LayoutParams params = ((ConstraintLayout.LayoutParams) guideline.getLayoutParams());
            params.guidePercent = 0.95f;
            guideline.setLayoutParams(params);
        } else  {
            View.inflate(getContext(), OrientationManager.get().isLand(getContext()) ? R.layout.mirror_full_fill_card_land : R.layout.mirror_full_fill_card_port, this);
        }
        // Views are looked up only after inflation, and onThemeChanged at the end of this method
        // reads titleView and blockView, so theming must stay after this point.
        blockView = findViewById(R.id.v_block);
        titleView = findViewById(R.id.tv_title);
        titleView.setText(ChannelUtil.isAHJH01Channel() ? R.string.vm_home_ahjh01 : R.string.phone_app_vm);
        // The block view's shared layout id is replaced with a card-specific id, so this card's
        // clickable area can be found separately from other cards built from the same layout.
        blockView.setId(R.id.v_manager_vm);
        blockView.setOnClickListener(new OnSingleClickListener() {
            @Override
            public void onSingleClick(View view) {
                // The order of checks matters: the ADB guide wins over the ROM download check, and
                // only when neither applies does the real launch run and the click action get
                // recorded.
                if (AdbGuideManager.getInstance().getNeedShowAdbGuide()) {
                    LayerManager.get().replaceAll(new AdbGuideLayer());
                    return;
                }
                if (VmFlowManager.getInstance().isRomNotDownloaded()) {
                    LayerManager.get().replaceAll(new VmLoadingLayer());
                    return;
                }
                topClick();
                MobclickAgent.onAction(NewMotion.HOME_CARD_CLICK, getResources().getString(R.string.phone_app_vm));
            }
        });
        ImageView iconView = findViewById(R.id.iv_icon);
        iconView.setImageDrawable(ThemeManager.get().getTheme(getContext()).drawable(getContext(), R.drawable.theme_ivi_cardhome_ic_twinspace));
        onThemeChanged(ThemeManager.get().getTheme(getContext()));
    }

    /**
     * Default entry that passes launchPage -1, which topClickInner treats as no page, so it falls
     * back to clickAppPackage or to the launcher.
     */
    public static void topClick() {
        topClick(-1);
    }

    public static void topClick(int launchPage) {
        // The overlay permission gate runs only when this channel or host-package check is true;
        // otherwise the call goes straight to topClickInner.
        boolean openVmAppNeedSystemAlertWindowPermission = ChannelUtil.isYQHQ02Channel() || TextUtils.equals("com.sunao.qm.qm_android", AppUtil.getPackageName());
        L.d("MirrorVMCard", "topClick: launchPage=" + launchPage + " ,mAppPackageName=" + clickAppPackage + " ,openVmAppNeedSystemAlertWindowPermission=" + openVmAppNeedSystemAlertWindowPermission);
        if (openVmAppNeedSystemAlertWindowPermission) {
            Activity topActivity = ActivityStackManager.getInstance().getTopActivity();
            // The permission request needs a FragmentActivity on top of the stack; without one, a
            // keep-app-open toast naming this app is shown and nothing launches.
            if (!(topActivity instanceof FragmentActivity)) {
                L.d("MirrorVMCard", "topClick: topActivity not FragmentActivity: " + topActivity);
                MToast.show(String.format(MainApplication.getInstance().getString(R.string.please_keep_app_open), AppInfoUtil.getSelfAppName(MainApplication.getInstance())));
                return;
            }
            FragmentActivity act = (FragmentActivity) topActivity;
            boolean isForeground = ActivityStackManager.getInstance().isAppStarted();
            boolean canDrawOverlay = SettingsCompat.hasSystemAlertWindowPermission(act);
            L.d("MirrorVMCard", "topClick: isForeground:" + isForeground + ", hasSystemAlertWindowPermission:" + canDrawOverlay);
            if (!canDrawOverlay) {
                // The list holds the permission only when it is not yet granted, and the callback
                // runs topClickInner only on success, so a refused request drops the click; the
                // return below stops the launch from also running here.
                List<CheckingPermission> permissionList = new ArrayList<>();
                CheckingPermission checkingPermission = CheckingPermissionEntityUtils.getCheckingPermissionFromType(act, 17);
                if (checkingPermission.checkPermission() != CheckingPermission.PermissionState.STATE_GRANT) {
                    permissionList.add(checkingPermission);
                }
                PermissionCheck.checkFennoRaPermissions(permissionList, isRequestOk -> {
                    L.d("MirrorVMCard", "topClick: isRequestOk=" + isRequestOk);
                    if (isRequestOk) {
                        topClickInner(launchPage);
                    }
                });
                return;
            }
        }
        topClickInner(launchPage);
    }

    public static void topClickInner(int launchPage) {
        L.d("MirrorVMCard", "topClickInner: launchPage=" + launchPage + " ,mAppPackageName=" + clickAppPackage);
        String packageName = null;
        // A positive launchPage wins over clickAppPackage: topClickInner(3) resolves the package
        // for page 3 and goes through topClickDA, while topClickInner(-1) with clickAppPackage set
        // goes through topClickByPackageName.
        if (launchPage > 0) {
            packageName = VMBridge.InstallAppInfo.getPackageName(launchPage);
            topClickDA(launchPage);
        } else if (!TextUtils.isEmpty(clickAppPackage)) {
            packageName = clickAppPackage;
            if (!TextUtils.isEmpty(packageName)) {
                topClickByPackageName();
            }
        } else {
            L.d("MirrorVMCard", "topClickInner: just show layer");
            setToClickApp("");
            TwinSpaceLauncherLayer.topClick(false);
            showVmBackGroundLayer();
        }
        // Runs on every route, including the launcher-only one, where packageName is still null.
        TwinSpaceAppHistoryUtil.saveRecentOpenedHistory(MainApplication.getInstance(), packageName);
    }

    /**
     * Route keyed by clickAppPackage. When the VM is not running, VirtualMachineLayer is opened
     * with the package. When the VM is running but the app has no install path, an install is
     * started from the VM app list and the pending package is cleared. Otherwise the app is
     * launched, killAppPolicy is applied, and the background layer is handled.
     */
    private static void topClickByPackageName() {
        L.d("MirrorVMCard", "topClickByPackageName: " + clickAppPackage);
        if (!VMBridge.getImpl().isRunning()) {
            L.d("MirrorVMCard", "topClickByPackageName: not start vm, show VirtualMachineLayer anyway");
            VirtualMachineLayer.topClick(clickAppPackage);
            showVmBackGroundLayer();
        } else {
            String pkg = clickAppPackage;
            if (TextUtils.isEmpty(VMBridge.getImpl().getInstalledAppPath(pkg))) {
                L.d("MirrorVMCard", "topClick: not install app, show toast & back to car page");

                VMBridge.InstallAppInfo installAppInfo = null;
                List<VMBridge.InstallAppInfo> appInfoList = VmMirrorAppHelper.getInstance().getVmAppList();
                // Linear search by package name; when nothing matches, no install starts, but the
                // pending package is still cleared and the toast still shows.
                for (VMBridge.InstallAppInfo info : appInfoList) {
                    if (TextUtils.equals(info.packageName, pkg)) {
                        installAppInfo = info;
                        break;
                    }
                }
                L.d("MirrorVMCard", "vmInstallApp() installApp:" + installAppInfo);
                if (null != installAppInfo) {
                    VmMirrorAppHelper.getInstance().installApk(installAppInfo.packageName);
                }
                // Clearing the pending package means the next tap opens the launcher unless a
                // caller sets a new package first.
                setToClickApp("");
                MToast.show("平行世界还未安装此应用，正在安装中，请稍后再点击图标");
            } else {
                L.d("MirrorVMCard", "topClick: show loading & launchApp");
                VmMirrorAppHelper.getInstance().launchApp(pkg, "topClickByPackageName");
                VmMirrorAppHelper.getInstance().killAppPolicy(pkg, "topClickByPackageName");
                showVmBackGroundLayer();
            }
        }
    }

    /**
     * Same decision tree as topClickByPackageName, but keyed by launchPage. The package comes from
     * VMBridge.InstallAppInfo.getPackageName, and a missing app is installed through
     * DisplayService.installVmApkByDA with the page id. An empty package name falls back to
     * VirtualMachineLayer.topClick(null) and clears the pending package, whether or not the VM is
     * running.
     */
    private static void topClickDA(int launchPage) {
        L.d("MirrorVMCard", "topClickDA: ");
        if (!VMBridge.getImpl().isRunning()) {
            L.d("MirrorVMCard", "topClickDA: not start vm, show VirtualMachineLayer anyway");
            String packageName = VMBridge.InstallAppInfo.getPackageName(launchPage);
            if (!TextUtils.isEmpty(packageName)) {
                VirtualMachineLayer.topClick(packageName);
            } else {
                L.d("MirrorVMCard", "topClick: just show layer");
                setToClickApp("");
                VirtualMachineLayer.topClick(null);
            }
            showVmBackGroundLayer();
        } else {
            String pkg = VMBridge.InstallAppInfo.getPackageName(launchPage);
            if (!TextUtils.isEmpty(pkg)) {
                if (TextUtils.isEmpty(VMBridge.getImpl().getInstalledAppPath(pkg))) {
                    L.d("MirrorVMCard", "topClickDA: not install app, show toast & back to car page");

                    DisplayService.installVmApkByDA(new int[]{launchPage});

                    // The host package name selects which of two not-installed message resources
                    // is shown.
                    MToast.show(MainApplication.getInstance().getPackageName().equals("com.navinfo.gw") ? R.string.vm_not_install_app_gwm05 : R.string.vm_not_install_app);
                    CBThreadPoolExecutor.getThreadPoolExecutor().executeDelay(new Runnable() {
                        @Override
                        public void run() {
                        }
                    }, 5000);
                } else {
                    L.d("MirrorVMCard", "topClickDA: show loading & launchApp");
                    VmMirrorAppHelper.getInstance().launchApp(pkg, "topClickDA");
                    // On this route killAppPolicy is skipped for one channel;
                    // topClickByPackageName applies it on every channel.
                    if(!ChannelUtil.isYF08Channel()){
                        VmMirrorAppHelper.getInstance().killAppPolicy(pkg, "topClickDA");
                    }
                    showVmBackGroundLayer();
                }
            } else {
                L.d("MirrorVMCard", "topClick: just show layer");
                setToClickApp("");
                VirtualMachineLayer.topClick(null);
                showVmBackGroundLayer();
            }
        }
    }

    /**
     * Chooses how to surface the VM after a launch. If the screen is off or locked, or the app is
     * in the background without overlay permission, the background dialog or toast with the
     * keep-app-open message is shown. If the app is in the background but has the permission, it
     * is switched to the foreground. If it is in the foreground with the screen on, nothing more
     * happens.
     */
    public static void showVmBackGroundLayer() {
        boolean isScreenOff = ScreenBrightnessUtils.isScreenOffOrLocked();
        Layer topLayer = LayerManager.get().getTop();
         boolean isForeground = ActivityStackManager.getInstance().isAppStarted();
        boolean hasSystemAlertWindowPermission = SettingsCompat.hasSystemAlertWindowPermission(MainApplication.getInstance());
        String log = "showVmBackGroundLayer: isScreenOff = " + isScreenOff + " ,isBackground=" + (!isForeground) + " ,hasSystemAlertWindowPermission=" + hasSystemAlertWindowPermission + " ,topLayer=" + topLayer;
        L.d("MirrorVMCard", log);
        if (isScreenOff || (!isForeground && !hasSystemAlertWindowPermission)) {
            L.d("MirrorVMCard", "showVmBackGroundLayer: showBackgroundDialog");
            VmBackgroundPresenter.get().showBackgroundDialogOrToast("MirrorVMCard", String.format(MainApplication.getInstance().getString(R.string.please_keep_app_open), AppInfoUtil.getSelfAppName(MainApplication.getInstance())));
        } else if (!isForeground) {
            L.d("MirrorVMCard", "showVmBackGroundLayer: switchForegroundIfOnBackground");
            Activity topActivity = ActivityStackManager.getInstance().getTopActivity();
            // The foreground switch is skipped while the permission request screen is the top
            // activity, so that screen stays on top.
            if (!(topActivity instanceof PermissionRequestActivity)) {
                CheckFrontAppUtils.switchForegroundIfOnBackground();
            }
        }
    }

    /**
     * Writes the shared pending package; an empty string counts as unset for TextUtils.isEmpty, so
     * the next topClickInner call takes the launcher-only branch.
     */
    public static void setToClickApp(String packageName) {
        clickAppPackage = packageName;
        L.d("MirrorVMCard", "setTopClickApp: " + clickAppPackage);
    }

    @Override
    public void onThemeChanged(Theme theme) {
        super.onThemeChanged(theme);
        titleView.setTextColor(theme.color(R.color.c_t1));
        blockView.setBackground(theme.drawable(getContext(), R.drawable.theme_bg_home_mirror_card));
        // The label is looked up only for the channel-specific layout and null-checked because
        // findViewById returns null when the inflated layout lacks that id.
        if (ChannelUtil.isAHJH01Channel()) {
            TextView themeTxt = findViewById(R.id.tv_label);
            if (null != themeTxt) {
                themeTxt.setTextColor(theme.color(R.color.c_t5));
            }
        }
    }
}
