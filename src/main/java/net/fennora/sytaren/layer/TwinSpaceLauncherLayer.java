/*
 * Virtual-machine desktop layer. onCreate may start the VM, then adds one first child to the
 * ViewAnimator. That child is a download view when a forced ROM update is needed or the ROM isn't
 * ready, a booting view while boot is pending or an update is flagged, and the launcher grid
 * otherwise. App-list callbacks then swap these children as the VM powers on or off. ROM download
 * and start-progress callbacks are forwarded only while the download view exists. Listeners
 * registered in onCreate are released on power-on or in onDestroy. Static helpers open this layer,
 * replacing all layers, or close it by tag.
 */
package net.fennora.sytaren.layer;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ViewAnimator;

import androidx.annotation.NonNull;

import java.util.List;

import net.fennora.sytaren.CBThreadPoolExecutor;
import net.fennora.sytaren.bridge.VMBridge;
import net.fennora.sytaren.common.base.SplitMirrorManager;
import net.fennora.sytaren.common.base.mirror.Layer;
import net.fennora.sytaren.common.base.mirror.LayerManager;
import net.fennora.sytaren.common.base.mirror.MToast;
import net.fennora.sytaren.log.DebugLogBoolPair;
import net.fennora.sytaren.log.DebugLogBuilderBool;
import net.fennora.sytaren.log.StringBuilderBoolPair;
import net.fennora.sytaren.ec.R;
import net.fennora.sytaren.ec.twinspace.TwinSpaceBootingView;
import net.fennora.sytaren.ec.twinspace.TwinSpaceDownloadView;
import net.fennora.sytaren.ec.twinspace.TwinSpaceMoreAppUtils;
import net.fennora.sytaren.mirror.MirrorVMCard;
import net.fennora.sytaren.mirror.PalaceGridItemTwinSpaceUpdate;
import net.fennora.sytaren.mirror.vm.RomDownLoadManager;
import net.fennora.sytaren.mirror.vm.VmAppListStatusCallback;
import net.fennora.sytaren.mirror.vm.VmFlowManager;
import net.fennora.sytaren.mirror.vm.VmMirrorAppHelper;
import net.fennora.sytaren.mirror.vm.VmWhiteAppListHelper;
import net.fennora.sytaren.theme.Theme;
import net.fennora.sytaren.utils.Config;
import net.fennora.sytaren.utils.L;
import net.fennora.sytaren.utils.SpUtil;
import net.fennora.sytaren.view.TwinSpacePalaceGridView;

/**
 * 虚拟机桌面
 */
public class TwinSpaceLauncherLayer extends VmBaseLayer {
    public static final String TAG = "TwinSpaceLauncherLayer";
    public ViewGroup rootLayout;
    public ViewAnimator viewAnimator;
    public TwinSpacePalaceGridView palaceGridView;
    public TwinSpaceBootingView bootingView;
    public TwinSpaceDownloadView downloadView;


    @Override
    public String TAG() {
        return TAG;
    }

    @Override
    public int getLayoutId() {
        return R.layout.layer_twin_space_launcher;
    }

    @Override
    public void onCreate(@NonNull View v) {
        super.onCreate(v);
        rootLayout = v.findViewById(R.id.ll_root);
        viewAnimator = v.findViewById(R.id.view_animator);
        // Registered before any child is added, so power-on and power-off events can swap children
        // from the start. It is unregistered in onDestroy.
        VmMirrorAppHelper.getInstance().registerVmAppListStatusCallback(appListStatusCallback);
        //启动VM
        boolean isActivity = getContext() instanceof Activity;
        // Computed once and reused for both the VM-start check and the choice of first child.
        boolean forceRomUpdate = isForceRomUpdate();
        // Every condition must hold. For example, VM support, the ROM installed, neither running
        // nor launching, no forced update, and either the only-when-shown config or an Activity
        // context together start the VM. If any one of them is false, nothing starts.
        if (VMBridge.getImpl().supportVM() &&
                (Config.onlyStartupVmWhenShowIn() || isActivity)
                && VmFlowManager.getInstance().isRomInstalled()
                && !VMBridge.getImpl().isRunning()
                && !VMBridge.getImpl().isLaunching()
                && !forceRomUpdate) {
            L.d(TAG(), "onCreate: start VM");
            VmFlowManager.getInstance().startVMWithLastSize();
        }

        ViewGroup.LayoutParams layoutParams = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        boolean isRomInstalling = VmFlowManager.getInstance().isRomInstalling();
        boolean isRomInstalled = VmFlowManager.getInstance().isRomInstalled();
        boolean isBootCompleted = VmFlowManager.getInstance().isBootCompleted();
        boolean isVmUpdate = PalaceGridItemTwinSpaceUpdate.isVmUpdate();
        DebugLogBuilderBool.log(StringBuilderBoolPair.buildBoolPair("isRomInstalled=", isRomInstalled, " isRomInstalling=", isRomInstalling, ",isBootCompleted=").append(isBootCompleted)
                .append(" isVmUpdate=").append(isVmUpdate).append(" ,isForceRomUpdate="), forceRomUpdate, TAG());
        // Installed and not installing, with boot completed and no update flag, gives the launcher
        // grid. The same state before boot completes gives the booting view. The update flag alone
        // also gives the booting view, even if the ROM isn't installed. A forced update always
        // gives the download view.
        if (!forceRomUpdate && ((isRomInstalled && !isRomInstalling) || isVmUpdate)) {
            if (!isBootCompleted || isVmUpdate) {
                bootingView = new TwinSpaceBootingView(getContext());
                viewAnimator.addView(bootingView, layoutParams);
                L.d(TAG(), "addView(mTwinSpaceBootingView)");
            } else {
                addLauncherView();
            }
        } else {
            downloadView = new TwinSpaceDownloadView(getContext());
            viewAnimator.addView(downloadView, layoutParams);
            // The download listeners are registered only in this branch. They are removed together
            // with the download view on power-on, or in onDestroy.
            VmFlowManager.getInstance().addRomDownloadListener(romDownloadListener);
            VmFlowManager.getInstance().addMessageCallback(vmMessageCallback);
            L.d(TAG(), "addView(mTwinSpaceDownloadView)");
        }
    }

    /**
     * VM请求轻应用列表的回调
     */
    public final VmAppListStatusCallback appListStatusCallback = new VmAppListStatusCallback() {
        @Override
        public void onReceiveChannel(List<VMBridge.InstallAppInfo> appList) {
            // Only logs the received list; no view changes here.
            L.d(TwinSpaceLauncherLayer.this.TAG(), "onReceiveChannel:" + appList.size());
            L.d(TwinSpaceLauncherLayer.this.TAG(), "appList" + appList);
        }

        @Override
        public void onVmPowerOff(List<VMBridge.InstallAppInfo> appList) {
            // Removes the grid and shows a booting view, creating one only if none exists, so
            // repeated power-off events don't stack booting views.
            L.d(TAG, "onVmPowerOff()");
            if (palaceGridView != null) {
                viewAnimator.removeView(palaceGridView);
                palaceGridView = null;
            }
            ViewGroup.LayoutParams layoutParams = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.MATCH_PARENT);
            if (bootingView == null) {
                bootingView = new TwinSpaceBootingView(getContext());
                viewAnimator.addView(bootingView, layoutParams);
            }
        }

        @Override
        public void onVmPowerOn(List<VMBridge.InstallAppInfo> appList) {
            L.d(TAG, "onVmPowerOn()");
            // The grid is added first, which does nothing if it already exists. Then the download
            // and booting views are removed. The download listeners are unregistered only when a
            // download view was present, matching where they were registered.
            addLauncherView();
            if (downloadView != null) {
                viewAnimator.removeView(downloadView);
                downloadView = null;
                VmFlowManager.getInstance().removeRomDownloadListener(romDownloadListener);
                VmFlowManager.getInstance().removeMessageCallback(vmMessageCallback);
            }
            if (bootingView != null) {
                viewAnimator.removeView(bootingView);
                bootingView = null;
            }
        }
    };

    private void addLauncherView() {
        // Does nothing before onCreate has found the animator. Creates the grid only once, so
        // repeated calls leave one grid.
        if (viewAnimator == null) {
            L.e(TAG(), "onAddLauncherView error ,viewAnimator is NULL");
            return;
        }
        if (palaceGridView == null) {
            ViewGroup.LayoutParams layoutParams = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
            palaceGridView = new TwinSpacePalaceGridView(getContext());
            viewAnimator.addView(palaceGridView, layoutParams);
            // The flag defaults to true and is written false after the first grid creation,
            // whether or not the toast showed. So the import hint appears at most once while the
            // stored preference survives.
            if (SpUtil.getBoolean(getContext(), "IS_FIRST_START_LAUNCHER", true)) {
                //启动成功第一次需根据白名单以及手机已安装的APP 做相应的应用导入操作提示.
                if (!VmMirrorAppHelper.getInstance().vmAppListOnlyFromWhiteList() && TwinSpaceMoreAppUtils.havePhoneInstalledAppInWhiteList()) {
                    MToast.show(R.string.vm_first_import_label);
                }
                SpUtil.put(getContext(), "IS_FIRST_START_LAUNCHER", Boolean.FALSE);
            }
        } else {
            L.d(TAG(), "Launcher view is exists,viewAnimator getCurrentView：" + viewAnimator.getCurrentView());
        }
    }

    /**
     * @return true表示需要强制更新，false表示不需要
     */
    public static boolean isForceRomUpdate() {
        // Checked only when the ROM is installed but boot hasn't completed; every other state
        // returns false. Inside, a downloading ROM marked forceUpdate returns true. Otherwise a
        // missing backup file plus a missing key file returns true. Example: installed, not
        // booted, no downloading ROM info, no backup and key missing gives true. The same state
        // with a backup present gives false.
        boolean isRomInstalled = VmFlowManager.getInstance().isRomInstalled();
        boolean isBootCompleted = VmFlowManager.getInstance().isBootCompleted();
        if (isRomInstalled && !isBootCompleted) {
            // The installed version is only logged and takes no part in the decision.
            float realVmRomVersion =  VMBridge.getImpl().getInstalledRomVersionCode();
            VMBridge.VmRomInfoBean romInfo = RomDownLoadManager.getInstance().getDownloadingRomInfoBean();
            L.d(TAG, "isForceRomUpdate realVmRomVersion=" + realVmRomVersion  + " ,romInfo=" + romInfo);
            if (romInfo != null) {
                if (romInfo.forceUpdate) {
                    L.e(TAG, "isForceRomUpdate TRUE  111");
                    return true;
                }
            }
            boolean isRomBackupFileExist = VmFlowManager.getInstance().isRomBackupFileExist();
            boolean romKeyFileMissing = VmFlowManager.getInstance().isRomKeyFileMissing();
            DebugLogBoolPair.log("isForceRomUpdate isRomBackupFileExist=", isRomBackupFileExist, " ,isRomKeyFileMissing=", romKeyFileMissing, TAG);
            if (!isRomBackupFileExist && romKeyFileMissing) {
                L.e(TAG, "isForceRomUpdate TRUE  222");
                return true;
            }
        }
        L.d(TAG, "isForceRomUpdate FALSE");
        return false;
    }

    /**
     * 注册Vm 下载状态监听
     */
    public final VMBridge.VmRomDownloadListener romDownloadListener = new VMBridge.VmRomDownloadListener() {
        @Override
        public void completed(VMBridge.VmRomInfoBean vmRomInfoBean) {
            // Each download callback is forwarded only while downloadView exists, since power-on
            // clears it.
            if (downloadView != null) {
                downloadView.completed(vmRomInfoBean);
            }
        }

        @Override
        public void error(VMBridge.VmRomInfoBean vmRomInfoBean, int errCode) {
            if (downloadView != null) {
                downloadView.error(vmRomInfoBean, errCode);
            }
        }

        @Override
        public void onProgress(VMBridge.VmRomInfoBean vmRomInfoBean, int receivedSize, int totalSize) {
            if (downloadView != null) {
                downloadView.onProgress(vmRomInfoBean, receivedSize, totalSize);
            }
        }

        @Override
        public void paused(VMBridge.VmRomInfoBean vmRomInfoBean, int receivedSize, int totalSize) {
            if (downloadView != null) {
                downloadView.paused(vmRomInfoBean, receivedSize, totalSize);
            }
        }
    };

    public VMBridge.VmMessageCallback vmMessageCallback = new VMBridge.VmMessageCallback() {
        @Override
        public String TAG() {
            return null;
        }

        @Override
        public void onStartVmError(VMBridge.StartVmStep startVmStep, int error, String msg) {
            super.onStartVmError(startVmStep, error, msg);
            L.d(TAG(), "onStartVmError" );
        }

        // downloadView is read into a local once, so the null check and the call use the same
        // reference. By the time this runs on the main thread the field may already have been
        // cleared.
        public final void dispatchStartVmProgress(VMBridge.StartVmStep startVmStep, int progress) {
            TwinSpaceDownloadView view = downloadView;
            if (view != null) {
                view.onStartVmProgress(startVmStep, progress);
            }
        }

        @Override
        public void onStartVmProgress(VMBridge.StartVmStep step, int progress) {
            super.onStartVmProgress(step, progress);
            L.d(TAG, "onStartVmProgress"  + "  step=" + step + " ,progress=" +  progress );
            // Only the Install and Launch steps reach the view; other steps are just logged.
            // downloadView is checked before posting and again when the posted task runs.
            if (step == VMBridge.StartVmStep.Install || step == VMBridge.StartVmStep.Launch) {
                if (downloadView != null) {
                    CBThreadPoolExecutor.runOnMainThread(() -> dispatchStartVmProgress(step, progress));
                }
            }
        }
    };

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Only the grid and download view get destroy calls here; the booting view gets none.
        // Listener removal depends on the download view still existing, mirroring where the
        // listeners were registered.
        VmMirrorAppHelper.getInstance().unregisterVmAppListStatusCallback(appListStatusCallback);
        if (palaceGridView != null) {
            palaceGridView.onDestroy();
        }
        if (downloadView != null) {
            downloadView.onDestroy();
            VmFlowManager.getInstance().removeRomDownloadListener(romDownloadListener);
            VmFlowManager.getInstance().removeMessageCallback(vmMessageCallback);
        }
    }

    public static void popClick() {
        // Finds this layer by its tag and finishes it; it does nothing when no such layer is
        // present.
        final Layer layer = LayerManager.get().findLayerByTag(TAG);
        if (layer != null) {
            layer.finish();
        }
    }

    /**
     * 跳转到虚拟机桌面
     */
    public static void topClick(boolean isSplitMirror) {
        // Returns early if this layer is already on top. When the whitelist isn't loaded, it shows
        // a network-error toast and stays. Otherwise it stops split mirroring, replaces the whole
        // layer stack with a new instance, and then shows the VM background layer, in that order.
        Layer layer = LayerManager.get().getTop();
        if (layer instanceof TwinSpaceLauncherLayer) {
            L.d(TAG, "TwinSpaceLauncherLayer already at the top level");
            return;
        }
        if (!VmWhiteAppListHelper.getInstance().isWhiteAppListSuccess()) {
            //白名单有问题 ，不能进入虚拟机桌面
            MToast.show(R.string.im_network_error);
            return;
        }
        SplitMirrorManager.getInstance().stopMirror();
        LayerManager.get().replaceAll(new TwinSpaceLauncherLayer());
        MirrorVMCard.showVmBackGroundLayer();
    }

    @Override
    public void onThemeChanged(@NonNull Theme theme) {
        super.onThemeChanged(theme);
        // Only the root background is themed here; the animator's children receive no theme call
        // from this method.
        rootLayout.setBackgroundColor(theme.color(R.color.c_bg));
    }
}
