/*
 * Shows one full-size child view inside a ViewAnimator, chosen from the virtual machine state. It
 * shows a download view when a ROM update is forced, or when the ROM is not installed or still
 * installing and no VM update is pending. It shows the installed-app view when boot has completed,
 * and a booting view otherwise. The app-list status callback stays registered for the layer's
 * whole life and swaps these views when the VM powers on or off. The ROM download listener and the
 * message callback are registered only while the download view exists. On create the layer may
 * start the VM on a background thread, and on create and on destroy it sends a page-status command
 * through PXCService if that service is connected.
 */
package net.fennora.sytaren.layer;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ViewAnimator;

import androidx.annotation.NonNull;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import net.fennora.sytaren.CBThreadPoolExecutor;
import net.fennora.sytaren.bridge.VMBridge;
import net.fennora.sytaren.common.base.MainApplication;
import net.fennora.sytaren.common.base.mirror.Layer;
import net.fennora.sytaren.common.base.mirror.LayerManager;
import net.fennora.sytaren.ec.R;
import net.fennora.sytaren.ec.twinspace.TwinSpaceBootingView;
import net.fennora.sytaren.ec.twinspace.TwinSpaceDownloadView;
import net.fennora.sytaren.log.DebugLogBuilderBool;
import net.fennora.sytaren.log.InstallAppInfoLog;
import net.fennora.sytaren.log.StringBuilderBoolPair;
import net.fennora.sytaren.mirror.PalaceGridItemTwinSpaceUpdate;
import net.fennora.sytaren.mirror.vm.VmAppListStatusCallback;
import net.fennora.sytaren.mirror.vm.VmFlowManager;
import net.fennora.sytaren.mirror.vm.VmMirrorAppHelper;
import net.fennora.sytaren.sdk_communication.P2C.ECP_P2C_PAGE_STATUS;
import net.fennora.sytaren.sdk_communication.PXCService;
import net.fennora.sytaren.theme.Theme;
import net.fennora.sytaren.utils.Config;
import net.fennora.sytaren.utils.L;
import net.fennora.sytaren.view.TwinSpaceMoreAppView;

public class TwinSpaceMoreAppLayer extends VmBaseLayer {
    public static final String TAG = "TwinSpaceMoreAppLayer";
    @NonNull
    @Override
    public String TAG() {
        return TAG;
    }

    @Override
    public int getLayoutId() {
        return R.layout.layer_twin_space_more_app;
    }
    public ViewGroup rootLayout;
    @Override
    public void onCreate(@NonNull View view) {
        super.onCreate(view);
        // onThemeChanged uses this field without a null check, so it must be assigned before any
        // theme change reaches the layer.
        rootLayout = view.findViewById(R.id.ll_root);
        animator = view.findViewById(R.id.view_animator);
        // animator is assigned on the line above because onVmPowerOn and onVmPowerOff, which can
        // fire once this callback is registered, add views to it and remove views from it.
        VmMirrorAppHelper.getInstance().registerVmAppListStatusCallback(appListCallback);
        // Read once here and used twice: it blocks the automatic VM start below and forces the
        // download view in the branch further down.
        boolean forceRomUpdate = TwinSpaceLauncherLayer.isForceRomUpdate();
        if(!Config.supportVirtualLauncher()){
            boolean isActivity = getContext() instanceof Activity;
            // result is not used
            VMBridge.getImpl().isLaunching();
            // The VM is started only if all of these hold: it is supported; either the config
            // allows startup on show or the context is an Activity; the ROM is installed; the VM
            // is not already running; and no forced update is pending.
            if (VMBridge.getImpl().supportVM()&&(Config.onlyStartupVmWhenShowIn()||isActivity)
                    && VmFlowManager.getInstance().isRomInstalled() && !VMBridge.getImpl().isRunning() && !forceRomUpdate) {
                L.d(TAG(), "onCreate: start VM");
                // startVMWithLastSize is run on a worker thread, off the thread that is creating
                // the layer.
                CBThreadPoolExecutor.runOnSubThread(() -> VmFlowManager.getInstance().startVMWithLastSize());
            }
        }
        ViewGroup.LayoutParams lp = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        // These flags are a one-time snapshot that picks the first child view; later state changes
        // arrive only through the registered callbacks.
        boolean isRomInstalling = VmFlowManager.getInstance().isRomInstalling();
        boolean isRomInstalled = VmFlowManager.getInstance().isRomInstalled();
        boolean isBootCompleted = VmFlowManager.getInstance().isBootCompleted();
        boolean isVmUpdate = PalaceGridItemTwinSpaceUpdate.isVmUpdate();
        DebugLogBuilderBool.log(StringBuilderBoolPair.buildBoolPair("isRomInstalled=", isRomInstalled, " isBootCompleted=", isBootCompleted, " isVmUpdate="), isVmUpdate, TAG());
        // A forced update takes precedence: the download view is shown even when the ROM is
        // installed and boot has completed.
        if (forceRomUpdate) {
            mDownloadView = new TwinSpaceDownloadView(getContext());
            animator.addView(mDownloadView, lp);
            VmFlowManager.getInstance().addRomDownloadListener(romDownloadListener);
            VmFlowManager.getInstance().addMessageCallback(messageCallback);
            L.d(TAG(), "addView(mTwinSpaceDownloadView)");
        } else if ((!isRomInstalled || isRomInstalling) && !isVmUpdate) {
            mDownloadView = new TwinSpaceDownloadView(getContext());
            animator.addView(mDownloadView, lp);
            VmFlowManager.getInstance().addRomDownloadListener(romDownloadListener);
            VmFlowManager.getInstance().addMessageCallback(messageCallback);
            L.d(TAG(), "addView(mTwinSpaceDownloadView)");
        } else {
            // With boot completed and isVmUpdate false, the app view is shown. Boot completed with
            // isVmUpdate true, or boot not yet completed, shows the booting view instead.
            if (isBootCompleted && !isVmUpdate) {
                mTwinSpaceMoreAppView = new TwinSpaceMoreAppView(getContext());
                animator.addView(mTwinSpaceMoreAppView, lp);

            } else {
                mTwinSpaceLoadingNewView = new TwinSpaceBootingView(getContext());
                animator.addView(mTwinSpaceLoadingNewView, lp);
                L.d(TAG(), "addView(mTwinSpaceLoadingNewView)");
            }
        }
        // The same page id is sent with status 1 here and with status 2 in onDestroy;
        // addSendCmdIfConnected is used, so the command is only sent while PXCService is
        // connected.
        L.d(TAG, "sendPageStatus: page=102 ,status=1");
        ECP_P2C_PAGE_STATUS ecp_p2C_page_status = new ECP_P2C_PAGE_STATUS(MainApplication.getInstance());
        ecp_p2C_page_status.setPageStatus(102, 1);
        PXCService.getInstance(MainApplication.getInstance()).getPXCForCar().addSendCmdIfConnected(ecp_p2C_page_status);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        L.d(TAG(), "onDestroy()");
        if (mTwinSpaceMoreAppView != null) {
            mTwinSpaceMoreAppView.onDestroy();
        }
        // The listeners are removed only when the download view still exists, which mirrors how
        // onCreate registered them. If onVmPowerOn already removed the download view, it
        // unregistered them and set the field to null.
        if (mDownloadView != null) {
            mDownloadView.onDestroy();
            VmFlowManager.getInstance().removeRomDownloadListener(romDownloadListener);
            VmFlowManager.getInstance().removeMessageCallback(messageCallback);
        }
        VmMirrorAppHelper.getInstance().unregisterVmAppListStatusCallback(appListCallback);
        mAppMap.clear();
        mAppList.clear();
        L.d(TAG, "sendPageStatus: page=102 ,status=2");
        ECP_P2C_PAGE_STATUS ecp_p2C_page_status = new ECP_P2C_PAGE_STATUS(MainApplication.getInstance());
        ecp_p2C_page_status.setPageStatus(102, 2);
        PXCService.getInstance(MainApplication.getInstance()).getPXCForCar().addSendCmdIfConnected(ecp_p2C_page_status);
    }

    @Override
    public void onThemeChanged(@NonNull Theme theme) {
        super.onThemeChanged(theme);
        // Only the root background is themed here; the child views are not passed the theme.
        rootLayout.setBackgroundColor(theme.color(R.color.c_bg));
    }


    /**
     * Finishes the first layer the LayerManager finds under this TAG; nothing happens if none is
     * open.
     */
    public static void popClick() {
        Layer layer = LayerManager.get().findLayerByTag(TAG);
        if (layer != null) {
            layer.finish();
        }
    }


    /**
     * A new layer is added unless the current top layer is already this class. An instance deeper
     * in the stack does not stop another one being added.
     */
    public static void topClick() {
        if (LayerManager.get().getTop() instanceof TwinSpaceMoreAppLayer) {
            L.d(TAG, "TwinSpaceMoreAppLayer already at the top level");
        } else {
            LayerManager.get().add(new TwinSpaceMoreAppLayer());
        }
    }

    public TwinSpaceMoreAppView mTwinSpaceMoreAppView;

    public ViewAnimator animator;
    public TwinSpaceDownloadView mDownloadView;
    public TwinSpaceBootingView mTwinSpaceLoadingNewView;
    public HashMap mAppMap = new HashMap<>();
    public ArrayList mAppList = new ArrayList<>();

    /**
     * Forwards each download event to the download view, and drops the event once that view has
     * been set to null.
     */
    public final VMBridge.VmRomDownloadListener romDownloadListener = new VMBridge.VmRomDownloadListener() {
        @Override
        public void completed(VMBridge.VmRomInfoBean romInfo) {
            if (mDownloadView != null) {
                mDownloadView.completed(romInfo);
            }
        }

        @Override
        public void error(VMBridge.VmRomInfoBean romInfo, int code) {
            if (mDownloadView != null) {
                mDownloadView.error(romInfo, code);
            }
        }

        @Override
        public void onProgress(VMBridge.VmRomInfoBean romInfo, int max, int progress) {
            if (mDownloadView != null) {
                mDownloadView.onProgress(romInfo, max, progress);
            }
        }

        @Override
        public void paused(VMBridge.VmRomInfoBean romInfo, int max, int progress) {
            if (mDownloadView != null) {
                mDownloadView.paused(romInfo, max, progress);
            }
        }

    };

    /**
     * Only Install and Launch progress is forwarded, and it is posted to the main thread for the
     * view update. The field is checked again inside the posted task because onVmPowerOn can set
     * it to null before the task runs.
     */
    public VMBridge.VmMessageCallback messageCallback = new VMBridge.VmMessageCallback() {
        @Override
        public String TAG() {
            return null;
        }
        @Override
        public void onStartVmError(VMBridge.StartVmStep step, int code, String msg) {
            super.onStartVmError(step, code, msg);
            L.d(TAG(), "onStartVmError");
        }

        @Override
        public void onStartVmProgress(VMBridge.StartVmStep step, int progress) {
            super.onStartVmProgress(step, progress);
            if (step == VMBridge.StartVmStep.Install ||
                    step == VMBridge.StartVmStep.Launch) {
                if (mDownloadView != null) {
                    CBThreadPoolExecutor.runOnMainThread(() -> {
                        if (mDownloadView != null) {
                            mDownloadView.onStartVmProgress(step, progress);
                        }
                    });
                }
            }
        }
    };

    /**
     * Install and uninstall changes reach the app view only while it exists; while the download or
     * booting view is shown, these events are not forwarded.
     */
    public final VmAppListStatusCallback appListCallback = new VmAppListStatusCallback() {
        @Override
        public void onInstallAppStatusChanged(List<VMBridge.InstallAppInfo> appList, VMBridge.InstallAppInfo info, int status) {
            if (mTwinSpaceMoreAppView != null) {
                mTwinSpaceMoreAppView.onInstallAppStatusChanged(appList, info, status);
            }
        }

        @Override
        public void onUnInstallAppStatusChanged(List<VMBridge.InstallAppInfo> appList, VMBridge.InstallAppInfo info, int status) {
            InstallAppInfoLog.log("onUnInstallAppStatusChanged: ", info, TwinSpaceMoreAppLayer.TAG);
            if (mTwinSpaceMoreAppView != null) {
                mTwinSpaceMoreAppView.onUnInstallAppStatusChanged(appList, info, status);
            }
        }

        @Override
        public void onReceiveChannel(List<VMBridge.InstallAppInfo> list) {
            L.d(TwinSpaceMoreAppLayer.this.TAG(), "onReceiveChannel:" + list.size());
            L.d(TwinSpaceMoreAppLayer.this.TAG(), "appList" + list.toString());
        }

        // Leaves the app view as the only child: it creates that view if missing, removes the
        // download view (unregistering its two listeners) and removes the booting view.
        @Override
        public void onVmPowerOn(List<VMBridge.InstallAppInfo> list) {
            L.d(TwinSpaceMoreAppLayer.TAG, "onVmPowerOn()");
            ViewGroup.LayoutParams lp = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
            if (mTwinSpaceMoreAppView == null) {
                mTwinSpaceMoreAppView = new TwinSpaceMoreAppView(getContext());
                animator.addView(mTwinSpaceMoreAppView, lp);
            }
            if(mDownloadView != null){
                animator.removeView(mDownloadView);
                mDownloadView = null;
                VmFlowManager.getInstance().removeRomDownloadListener(romDownloadListener);
                VmFlowManager.getInstance().removeMessageCallback(messageCallback);
            }
            if (mTwinSpaceLoadingNewView != null) {
                animator.removeView(mTwinSpaceLoadingNewView);
                mTwinSpaceLoadingNewView = null;
            }
        }

        // With a virtual launcher the whole layer finishes. Otherwise the app view is replaced by
        // a booting view, and a new booting view is created only if none is shown.
        @Override
        public void onVmPowerOff(List<VMBridge.InstallAppInfo> list) {
            L.d(TwinSpaceMoreAppLayer.TAG, "onVmPowerOff()");
            if(Config.supportVirtualLauncher()){
                TwinSpaceMoreAppLayer.this.finish();
            }else{
                if (mTwinSpaceMoreAppView != null) {
                    animator.removeView(mTwinSpaceMoreAppView);
                    mTwinSpaceMoreAppView = null;
                }
                if (mTwinSpaceLoadingNewView == null) {
                    ViewGroup.LayoutParams lp = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
                    mTwinSpaceLoadingNewView = new TwinSpaceBootingView(getContext());
                    animator.addView(mTwinSpaceLoadingNewView, lp);
                }
            }

        }
    };

}
