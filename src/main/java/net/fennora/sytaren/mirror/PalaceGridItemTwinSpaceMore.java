/*
 * Drives the grid tile that opens the list of further apps in the virtual machine space and
 * reflects the VM's state in its title. A click stops split mirroring, brings up the more-apps
 * layer, by top click when virtual launcher support is on and otherwise by replacing all layers,
 * and then shows the VM background layer. VM lifecycle callbacks funnel into updateVmStepTitle,
 * with boot, shutdown and start errors all reset to the Running title. ROM download progress is
 * posted to the main thread in setProgress.
 */
package net.fennora.sytaren.mirror;

import android.content.Context;

import androidx.annotation.NonNull;

import net.fennora.sytaren.CBThreadPoolExecutor;
import net.fennora.sytaren.bridge.VMBridge;
import net.fennora.sytaren.common.base.SplitMirrorManager;
import net.fennora.sytaren.common.base.mirror.LayerManager;
import net.fennora.sytaren.log.ErrorLogInt;
import net.fennora.sytaren.ec.R;
import net.fennora.sytaren.layer.TwinSpaceMoreAppLayer;
import net.fennora.sytaren.utils.Config;
import net.fennora.sytaren.utils.L;
import net.fennora.custom.home.palace_grid.PalaceGrid;
import net.fennora.custom.home.palace_grid.ProgressStatus;

public class PalaceGridItemTwinSpaceMore extends PalaceGridItemTwinSpace {

    public static final String KEY_TWIN_SPACE = "twinSpace_more";

    public PalaceGridItemTwinSpaceMore(@NonNull Context context, @NonNull PalaceGrid palaceGrid) {
        super(context, palaceGrid);
    }

    @Override
    public boolean performClick() {
        L.d("PalaceGridItemTwinSpaceMore", "performClick");
        SplitMirrorManager.getInstance().stopMirror();
        if (Config.supportVirtualLauncher()) {
            TwinSpaceMoreAppLayer.topClick();
        } else {
            LayerManager.get().replaceAll(new TwinSpaceMoreAppLayer());
        }
        MirrorVMCard.showVmBackGroundLayer();
        return false;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // Install takes priority over Running; with neither, the title is left as the superclass
        // set it.
        if (VMBridge.getImpl().isRomInstalling()) {
            updateVmStepTitle(VMBridge.StartVmStep.Install,0);
        } else if (VMBridge.getImpl().isRunning()) {
            updateVmStepTitle(VMBridge.StartVmStep.Running,0);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        setTitle(R.string.vm_app_manager_download_paused_);
        setProgressStatus(ProgressStatus.PAUSE);
    }

    @Override
    public void onBootCompleted() {
        super.onBootCompleted();
        updateVmStepTitle(VMBridge.StartVmStep.Running, 0);
    }

    @Override
    public void onVmShutDown() {
        super.onVmShutDown();
        updateVmStepTitle(VMBridge.StartVmStep.Running, 0);
    }

    @Override
    public void onStartVmProgress(VMBridge.StartVmStep step, int progress) {
        super.onStartVmProgress(step,progress);
        updateVmStepTitle(step,progress);
    }

    @Override
    public void onStartVmError(VMBridge.StartVmStep step, int resultCode, String error) {
        super.onStartVmError(step, resultCode, error);
        updateVmStepTitle(VMBridge.StartVmStep.Running, 0);
    }

    @Override
    public void setProgress(float progress, byte downloadStatus) {
        CBThreadPoolExecutor.runOnMainThread(() -> {
            L.d("PalaceGridItemTwinSpaceMore", "setProgress progress=" + progress + " status=" + downloadStatus);
            // progress is truncated but not scaled, so 42.7 shows 42.
            int progressInt = (int) progress;
            if (downloadStatus > 0) {
                setTitle(R.string.vm_app_manager_downloading_);
                setProgress(progressInt);
            } else if (downloadStatus == -2 || downloadStatus == -1) {
                setTitle(R.string.vm_app_manager_download_paused_);
                setProgress(progressInt);
                setProgressStatus(ProgressStatus.PAUSE);
            } else if (downloadStatus == -3) {//下载完成
                // Completion restores the grid's configured title and a full bar in the default
                // style.
                setTitle(palaceGrid.title);
                setProgress(100);
                setProgressStatus(ProgressStatus.DEFAULT);
            } else if (downloadStatus == 0) {
                // Status 0 resets the style only while no ROM is installed; statuses below -3 are
                // logged as errors.
                if (VMBridge.getImpl().isRomNotInstalled()) {
                    L.d("PalaceGridItemTwinSpaceMore", "ready download");
                    setProgressStatus(ProgressStatus.DEFAULT);
                } else {
                    L.d("PalaceGridItemTwinSpaceMore", "ROM installed");
                }

            } else {
                ErrorLogInt.logError("download error: ", downloadStatus, "PalaceGridItemTwinSpaceMore");
            }
        });
    }

    /**
     * Launch shows the starting text; Install shows the grid title at progress 100 and the
     * installing text otherwise; Running shows the grid title. Each of these then restores the
     * default progress style, while any other step changes nothing.
     */
    public final void updateVmStepTitle(VMBridge.StartVmStep step, int progress) {
        L.d("PalaceGridItemTwinSpaceMore", "setVmInstallState  step:" + step);
        // 0: step not handled, -1: title already set
        int resId = 0;
        if (VMBridge.StartVmStep.Launch == step) {
            resId = R.string.vm_app_manager_starting_;
        } else if (VMBridge.StartVmStep.Install == step) {
            resId = -1;
            if (progress == 100) {
                setTitle(palaceGrid.title);
            } else {
                setTitle(R.string.vm_app_manager_installing_);
            }
        } else if (VMBridge.StartVmStep.Running == step) {
            resId = -1;
            setTitle(palaceGrid.title);
        }

        if (resId != 0) {
            if (resId != -1) {
                setTitle(resId);
            }
            setProgressStatus(ProgressStatus.DEFAULT);
        }
    }
}
